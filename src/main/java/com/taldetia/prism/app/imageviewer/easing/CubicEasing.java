/*
 * Cubic easing curves: easeInOut speeds up to the midpoint and then slows down, easeOut only slows
 * down, both mapping 0..duration onto begin..begin+change.
 */
package com.taldetia.prism.app.imageviewer.easing;

public class CubicEasing implements EasingFunction {

	@Override
	public double easeInOut(double time, double begin, double change,
			double duration) {
		if ((time /= duration / 2) < 1)
			return change / 2 * time * time * time + begin;
		return change / 2 * ((time -= 2) * time * time + 2) + begin;
	}

	@Override
	public double easeOut(double time, double begin, double change,
			double duration) {
		return change * ((time = time / duration - 1) * time * time + 1)
				+ begin;
	}

}
