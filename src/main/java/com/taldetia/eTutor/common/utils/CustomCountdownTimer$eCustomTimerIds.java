package com.taldetia.eTutor.common.utils;

// Identifiers of the custom countdown timers
public enum CustomCountdownTimer$eCustomTimerIds {
	
	/**
	 * Each constant names one of the two countdown timers.
	 */
	appTimerId,
	serverTimerId
}
