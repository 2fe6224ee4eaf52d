package com.taldetia.weblib.ezMentorLinkProtocol;

import com.taldetia.weblib.EzLinkPacketBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * This class implements a packet which is sent by EzMentor over the EzLink link.
**/
public class EzMentorLinkPacket extends EzLinkPacketBase implements Serializable
{
	/** Serialization. Changing this will invalidate the old data on server - */
	private static final long serialVersionUID = -157563070442061118L;
	
	/** This is the current request encoded as short string. The same strings should be maintained in both the client and server. */
	private String m_strCurRequest = null;
	

	/** The Device ID of the device that is making this request. */
	private String m_strDeviceId;
	
	/**
	 * Constructor. Create the packet for request.
	 *  @param	strDeviceId	The device ID of the requesting device.
	 * 
	 * */
	public EzMentorLinkPacket(String strDeviceId, String strCurRequest, int nFlags, Object reqPackage) {

		super(nFlags, reqPackage);
		m_strDeviceId = strDeviceId;
		m_strCurRequest = strCurRequest;
	}
	
	/** Static method to read the input packet sent by the client. On error, it throws an exception */
	public static EzMentorLinkPacket readInputPacket(InputStream is) throws IOException, ClassNotFoundException {
		return (EzMentorLinkPacket)EzLinkPacketBase.readInputPacketFromStream(is);
	}

	/** Creates an outgoing packet and writes it to the stream */
	public static EzMentorLinkPacket writeOutputPacket(OutputStream os, String strDeviceId, String curRequest, int flags, Object reqPackage) throws IOException {
		EzMentorLinkPacket outputPacket = new EzMentorLinkPacket(strDeviceId, curRequest, flags, reqPackage);
		 
		return (EzMentorLinkPacket)EzLinkPacketBase.writeOutputPacket(os, outputPacket);
	}
	
	/** Accessors */
	public String getDeviceId()  {return m_strDeviceId;}
	public String getRequest()   {return m_strCurRequest;}
}
