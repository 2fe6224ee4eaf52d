/*
 * Maps elapsed time within duration to a value moving from begin by change.
 */
package com.taldetia.prism.app.imageviewer.easing;

public interface EasingFunction {

	public double easeOut(double time, double begin, double change,
			double duration);

	public double easeInOut(double time, double begin, double change,
			double duration);

}
