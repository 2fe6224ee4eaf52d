package com.taldetia.weblib;

import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * This class implements the base class for EzLink packet used by both student computers
 * as well as by the EzMentor Android APP.
 *
 */
public class EzLinkPacketBase implements Serializable
{
	/**
	* Serialization: Changing this number will invalidate the old data that
	* was stored and would require re-creation.
	*
	*/
	private static final long serialVersionUID = 7958965870359319176L;

	/** Flags */
	private int m_nFlags = 0;

	/**
	 * Package attached to this Packet (payload, if any).
	 * Clients can set this anytime during the packet's lifetime. The "Transport" level of this
	 * packet (transport in the OSI sense) does not look at this member package at all.
	 * It is a transparent pipe through which it goes.
	 */
	private Object m_reqPackage = null;

	/** Constructor */
	public EzLinkPacketBase(int nFlags, Object reqPackage)
	{
		m_nFlags = nFlags;
		m_reqPackage = reqPackage;
	}

	/**
	 * Reads the input packet from stream. Note: This method will not do any transport level filtering.
	 * This method simply converts the binary stream to the object.
	 */
	public static Object readInputPacketFromStream(InputStream is) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new PacketObjectInputStream(is);
		Object packet = ois.readObject();
		return packet;
	}

	/**
	 * Object stream that resolves only the classes that packets carry: this product's own, those of
	 * java.lang and java.util, and arrays of them. Any other class is refused before it is loaded.
	 */
	public static class PacketObjectInputStream extends ObjectInputStream {
		public PacketObjectInputStream(InputStream is) throws IOException {
			super(is);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			String name = desc.getName().replaceAll("^\\[+L?|;$", "");
			boolean primitiveArray = desc.getName().startsWith("[") && name.length() == 1;
			if (!primitiveArray && !name.startsWith("com.taldetia.") && !name.startsWith("java.lang.") && !name.startsWith("java.util.")) {
				throw new InvalidClassException(desc.getName(), "not a packet class");
			}
			return super.resolveClass(desc);
		}
	}

	/**
	 * Write our output packet to the stream. Note that this call closes the object stream,
	 * and with it the given output stream, after writing.
	 * This can throw an IOException (case when the network goes down or whatever).
	 */
	public static Object writeOutputPacket(OutputStream os, Object outputPacket) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(os);
		oos.writeObject(outputPacket);
		oos.flush();
		oos.close();
		return outputPacket;
	}
	
	/** Convenience function to get rid of big packages and set to null, so it can be GCed easily. If this contains a big package, this will make sure it is nulled out too so GC gets that soon. */
	public void clearPackage() {
		try {
			if ( this.m_reqPackage instanceof EzMentorLinkPackageClasses.EzMentorXferPackage ) {
				((EzMentorLinkPackageClasses.EzMentorXferPackage)this.m_reqPackage).m_objXferContent = null;
			}
			
			this.m_reqPackage = null;
		}
		catch ( Exception ex ) {
			// Ignore any exception in this case.
		}
	}

	/** @{ */
	/** Accessors */
	public int getFlags() {return m_nFlags;}
	public Object getReqPackage() {return m_reqPackage;}

	/** Mutators... */
	public void setFlags(int nFlags) {m_nFlags = nFlags;}
	public void setReqPackage(Object reqPackage) {m_reqPackage = reqPackage;}
	/** @} */
}
