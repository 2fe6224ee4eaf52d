// Stand-in for the update server's MentorServlet: an HTTP server on loopback port 8080.
package com.taldetia.standin;

import com.sun.net.httpserver.HttpServer;
import com.taldetia.weblib.EzLinkPacketBase;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the update server's MentorServlet: an HTTP server on this machine's loopback,
 * port 8080, path /ezMentorServlet/MentorServlet (what ServerConnector posts to, with
 * ?DeviceId=&lt;id&gt;). Each POST body is one Java-serialized EzMentorLinkPacket; the reply body is
 * the next packet of the session MentorSessionPeer plays (one session per DeviceId, a new one at
 * each intro), over the content folder it is given. Files go out in 10 MB fragments, as the server
 * route expects. Point the app at it with ota_update/@server_addr="http://127.0.0.1" in
 * _cfg/ezPrismConfig.xml.
 *
 * Start: java -cp target/classes:&lt;commons-io jar&gt; com.taldetia.standin.UpdateServerStandIn
 *        --content DIR [--host-id ID] [--exp-date yyyy-MM-dd] [--command Cmd,arg…] [--ask-user-db] [--out DIR]
 */
public class UpdateServerStandIn implements AutoCloseable
{
	public static final int PORT = 8080;
	public static final String PATH = "/ezMentorServlet/MentorServlet";

	private final MentorSessionPeer.Options options;
	private final HttpServer server;
	private final Map<String, MentorSessionPeer> sessions = new HashMap<>();
	private volatile MentorSessionPeer lastSession = null;
	private volatile Exception failure = null;

	public UpdateServerStandIn(MentorSessionPeer.Options options) throws IOException
	{
		this.options = options;
		options.fragmentSize = 10000000;
		// the port is the one the app posts to; another run on this machine may hold it a while
		HttpServer bound = null;
		for (long end = System.currentTimeMillis() + 30000; bound == null; )
		{
			try
			{
				bound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			}
			catch (java.net.BindException busy)
			{
				if (System.currentTimeMillis() > end)
					throw busy;
				MentorDeviceStandIn.sleep();
			}
		}
		server = bound;
		server.createContext(PATH, exchange -> {
			try
			{
				if (!"POST".equals(exchange.getRequestMethod()))
				{
					exchange.sendResponseHeaders(405, -1);
					return;
				}
				String query = exchange.getRequestURI().getQuery();
				String deviceId = query != null && query.startsWith("DeviceId=") ? query.substring(9) : "";
				EzMentorLinkPacket in;
				try (InputStream body = exchange.getRequestBody())
				{
					in = (EzMentorLinkPacket) EzLinkPacketBase.readInputPacketFromStream(body);
				}
				MentorSessionPeer peer;
				synchronized (sessions)
				{
					peer = sessions.get(deviceId);
					if (peer == null || peer.isEnded() || in.getReqPackage() != null && peer.studentInfo != null
							&& "IntroInfo".equals(((com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.EzMentorXferPackage) in.getReqPackage()).m_strXferDataType))
					{
						peer = new MentorSessionPeer(options);
						sessions.put(deviceId, peer);
					}
				}
				lastSession = peer;
				EzMentorLinkPacket reply = peer.answer(in);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				if (reply != null)
					EzLinkPacketBase.writeOutputPacket(bytes, reply);
				exchange.getResponseHeaders().set("Content-Type", "application/x-java-serialized-object");
				exchange.sendResponseHeaders(200, bytes.size() == 0 ? -1 : bytes.size());
				try (OutputStream out = exchange.getResponseBody())
				{
					bytes.writeTo(out);
				}
			}
			catch (Exception e)
			{
				failure = e;
				exchange.sendResponseHeaders(500, -1);
			}
			finally
			{
				exchange.close();
			}
		});
		server.start();
	}

	/** The session of the last student that posted (what it sent). */
	public MentorSessionPeer session()
	{
		return lastSession;
	}

	public Exception failure()
	{
		return failure;
	}

	@Override
	public void close()
	{
		server.stop(0);
	}

	public static void main(String[] args) throws Exception
	{
		new UpdateServerStandIn(MentorSessionPeer.parse(args));
		System.out.println("Update server stand-in on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + PORT + PATH);
	}
}
