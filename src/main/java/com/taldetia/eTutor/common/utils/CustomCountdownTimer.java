package com.taldetia.eTutor.common.utils;

/** Holder of the nested CustomCountdownTimer types. */
public class CustomCountdownTimer
{
	// Identifiers of the custom countdown timers
	public enum eCustomTimerIds {
	
		/**
		 * Each constant names one of the two countdown timers.
		 */
		appTimerId,
		serverTimerId
	}
}
