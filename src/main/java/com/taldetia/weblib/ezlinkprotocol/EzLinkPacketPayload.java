package com.taldetia.weblib.ezlinkprotocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class implements the payload of the packets sent across the link.
 **/
 
public class EzLinkPacketPayload implements Serializable
{
	/** Serialization - Changing this will invalidate the old data on server - */
	private static final long serialVersionUID = 1L;

	/** List of all the objects being sent across the wire */
	private ArrayList<Object> m_alPacketPayload = null;
	
	/** Constructor */
	public EzLinkPacketPayload ()
	{
		m_alPacketPayload = new ArrayList<Object>();
	}
	
	/** Add to the payload */
	public void addElement(Object obj)
	{
		m_alPacketPayload.add(obj);
	}
	
	/** get the packet payload of specific index */
	public Object getElement(int nIndex)
	{
		if ( m_alPacketPayload == null || nIndex >= m_alPacketPayload.size() )
			return null;
		
		// Got the object.
		return m_alPacketPayload.get(nIndex);
			
	}
	
	public ArrayList<Object> getPacketPayload() {return m_alPacketPayload;}

}
