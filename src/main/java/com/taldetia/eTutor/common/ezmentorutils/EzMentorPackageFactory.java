/*
 * Builds the objects sent over the EzMentor link: an intro transfer package that carries device
 * details, and an unknown-request packet that carries an optional text note. Each builder starts
 * from a new EzMentorXferPackage and fills in only the fields it needs. ContentEntry is a small
 * holder for a name, a value and a flag. The methods share no state, so they can be called in any
 * order.
 */
package com.taldetia.eTutor.common.ezmentorutils;

import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPacket;
import com.taldetia.weblib.ezlinkprotocol.EzLinkPacketPayload;

public class EzMentorPackageFactory
{
    public static EzMentorLinkPackageClasses.EzMentorXferPackage createIntroPackage(
        String m_strIcSyStUserId,
        String m_strDeviceName,
        String m_strDeviceType, 
        String m_strAndroidVersion,
        String m_strEzTabAppVersion,
        String m_strLocaleName,
        String m_strTimeZoneId,
        String m_deviceKey, 
        Object inAddlObject)
    {
        EzMentorLinkPackageClasses.EzMentorXferPackage orgXferPkg = new EzMentorLinkPackageClasses.EzMentorXferPackage();
        
        // SET the fields in the package
        orgXferPkg.m_strXferDataType = EzMentorLinkConstants.eXferDataTypes.IntroInfo.name();
        
        // The arguments are not in parameter order: the device key goes first, then the user id,
        // and the last constructor argument is passed as null.
        EzMentorLinkPackageClasses.DeviceInfo orgDeviceInfo =  new EzMentorLinkPackageClasses.DeviceInfo(
                m_deviceKey,
                m_strIcSyStUserId, 
                m_strDeviceName, 
                m_strDeviceType,
                m_strAndroidVersion,
                m_strEzTabAppVersion,
                m_strLocaleName,
                m_strTimeZoneId,
                null);
        
        orgXferPkg.m_objXferContent = orgDeviceInfo;
        // The caller's extra object is attached as it is, so it may be null.
        orgXferPkg.m_objAddlInfo = inAddlObject;
        
        return orgXferPkg;
    }

    public static EzMentorLinkPacket createUnknownRequestPacket(
        String m_strIcSyStUserId,
        String inStrAddlInfo,
        String inStrMyXferDataType)
    {
        String strSenderIcSyStUserId = m_strIcSyStUserId;                        
        EzLinkPacketPayload arrMultipleInfo = null;
            
        EzMentorLinkPackageClasses.EzMentorXferPackage orgXferPackage = new EzMentorLinkPackageClasses.EzMentorXferPackage();
        // When the note is null, m_objAddlInfo is left unset rather than given an empty payload.
        if(inStrAddlInfo != null)
        {
            arrMultipleInfo = new EzLinkPacketPayload();
            // The payload holds exactly one element, the note string.
            arrMultipleInfo.addElement(inStrAddlInfo);
            orgXferPackage.m_objAddlInfo = arrMultipleInfo;
        }
        // A null type leaves the data type at whatever the package constructor set.
        if(inStrMyXferDataType != null)
        {
            orgXferPackage.m_strXferDataType = inStrMyXferDataType;
        }
        
        // Form the link packet
        EzMentorLinkPacket orgEzLinkPacket = new EzMentorLinkPacket(
            strSenderIcSyStUserId,
            EzMentorLinkConstants.eReqRespType.UnknownRequest.name(),
            0, 
            orgXferPackage);

        return orgEzLinkPacket;
    }

    /**
     * Pairs a key name and a value with a boolean; the constructor always sets all three fields.
     */
    public static class ContentEntry {
        boolean flag = false;
        String name;
        String value;

        public ContentEntry(String m_strKeyName, String m_strKeyValue, boolean m_boolFlag) {
            name = m_strKeyName;
            value = m_strKeyValue;
            flag = m_boolFlag;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isFlag() {
            return flag;
        }
    }
}
