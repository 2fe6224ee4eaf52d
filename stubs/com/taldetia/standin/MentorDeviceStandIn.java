// Stand-in for the mentor device (the ezMentor app): a TCP server on loopback port 49100.
package com.taldetia.standin;

import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPacket;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the mentor device (the ezMentor app, reached over Wi-Fi Direct as group owner or
 * over its hotspot): a TCP server on this machine's loopback, port 49100 (the port
 * TcpSocketHelper connects to), exchanging Java-serialized EzMentorLinkPackets with object
 * streams, one reply per student packet, as MentorSessionPeer plays the host's side over the
 * content folder it is given. It serves one session per connection until stopped.
 *
 * Start: java -cp target/classes:&lt;commons-io jar&gt; com.taldetia.standin.MentorDeviceStandIn
 *        --content DIR [--host-id ID] [--exp-date yyyy-MM-dd] [--command Cmd,arg…] [--ask-user-db] [--out DIR]
 */
public class MentorDeviceStandIn implements AutoCloseable
{
	public static final int PORT = 49100;

	private final MentorSessionPeer.Options options;
	private final ServerSocket server;
	private final Thread thread;
	private volatile MentorSessionPeer lastSession = null;
	private volatile Socket current = null;
	private volatile Exception failure = null;

	public MentorDeviceStandIn(MentorSessionPeer.Options options) throws IOException
	{
		this.options = options;
		server = new ServerSocket();
		server.setReuseAddress(true);
		// the port is the one the app connects to; another run on this machine may hold it a while
		for (long end = System.currentTimeMillis() + 30000; ; )
		{
			try
			{
				server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
				break;
			}
			catch (java.net.BindException busy)
			{
				if (System.currentTimeMillis() > end)
					throw busy;
				sleep();
			}
		}
		thread = new Thread(this::serve, "mentor-device-standin");
		thread.setDaemon(true);
		thread.start();
	}

	static void sleep()
	{
		try
		{
			Thread.sleep(200);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** The session of the last connection (what the student sent). */
	public MentorSessionPeer session()
	{
		return lastSession;
	}

	public Exception failure()
	{
		return failure;
	}

	private void serve()
	{
		while (!server.isClosed())
		{
			try (Socket socket = server.accept())
			{
				current = socket;
				socket.setSoTimeout(60000);
				MentorSessionPeer peer = new MentorSessionPeer(options);
				lastSession = peer;
				ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
				out.flush();
				ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
				while (!peer.isEnded())
				{
					EzMentorLinkPacket reply = peer.answer((EzMentorLinkPacket) in.readObject());
					if (reply == null)
						break;
					out.reset();
					out.writeObject(reply);
					out.flush();
				}
				// let the student read the last reply and close its side
				try
				{
					while (in.readObject() != null) { }
				}
				catch (IOException | ClassNotFoundException end) { }
			}
			catch (Exception e)
			{
				if (!server.isClosed())
					failure = e;
			}
		}
	}

	@Override
	public void close() throws IOException
	{
		server.close();
		Socket socket = current;
		if (socket != null)
			socket.close();
		try
		{
			thread.join(5000);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	public static void main(String[] args) throws Exception
	{
		MentorDeviceStandIn standIn = new MentorDeviceStandIn(MentorSessionPeer.parse(args));
		System.out.println("Mentor device stand-in on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + PORT);
		standIn.thread.join();
	}
}
