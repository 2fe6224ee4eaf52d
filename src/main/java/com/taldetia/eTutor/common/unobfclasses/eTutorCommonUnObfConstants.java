package com.taldetia.eTutor.common.unobfclasses;

/**
 * 
 * Unobfuscated constants, common to all modules
 */
public class eTutorCommonUnObfConstants {

	// Serial version id ranges used in various classes
	public static final long s_liSerialVersionUIDRangeStart						= 1000000000;
	/**
	 * Each constant is the start of a band of s_liSerialVersionUIDBandPerSubGroup IDs. For
	 * example, 1000001000 is one band of 1000 above s_liSerialVersionUIDRangeStart.
	 */
	public static final long s_liSerialVersionUIDRange_EzLinkPacket				= 1000001000;
	public static final long s_liSerialVersionUIDRange_EzLinkPacketBase				= 1000000000;
	public static final long s_liSerialVersionUIDRange_CommonEnd			= 1000101000;
	public static final long s_liSerialVersionUIDRange_WinuxEnd				= 1000202000;
	// EzMentorLink related
	public static final long s_liSerialVersionUIDRange_EzMentorLinkPackageClasses			= 1000203000;

	public static final long s_liSerialVersionUIDRange_AndroidEnd			= 1000304000;
	/**
	 * 1000204000 is the band right after EzMentorLinkPackageClasses at 1000203000.
	 */
	public static final long s_liSerialVersionUIDRange_EzMentorLinkPacket				= 1000204000;	

	/**
	 * 1000102000 lies between CommonEnd and WinuxEnd.
	 */
	public static final long MirrorWeblibPackageClasses = 1000102000;
	/* All versions are 1000 apart for each sub-group */
	public static final long s_liSerialVersionUIDBandPerSubGroup = 1000;
}
