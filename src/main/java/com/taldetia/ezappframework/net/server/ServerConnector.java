/*
 * Sends one serialized packet over HTTP to a fixed servlet path on a server and returns the open
 * connection to the caller. The constructor builds the base URL once. Each sendPacket call adds
 * the single query parameter, opens a new connection, sets five-minute timeouts and writes the
 * packet body; reading the reply is left to the caller.
 */
package com.taldetia.ezappframework.net.server;

import com.taldetia.eTutor.common.utils.EzSessionHtmlConstants;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit.eDebugOptionInClass;
import com.taldetia.weblib.EzLinkPacketBase;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPacket;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ServerConnector {
    /**
     * Debug option
     */
    private static final eDebugOptionInClass debugOption =
            eDebugOptionInClass.EzUrlHelper;

    private String url = null;
    private String paramName = null;
    private String paramValue = null;

    public ServerConnector(String serverUrl, String paramName, String paramValue) {
        // A null or empty server URL falls back to a built-in default host, and the servlet path
        // is then appended to either one.
        this.url = serverUrl == null || serverUrl.isEmpty() ? "http://learning-server.example" : serverUrl;
        this.url = this.url + EzSessionHtmlConstants.mirrorServletUrl;

        this.paramName = paramName;
        this.paramValue = paramValue;
    }

    public URLConnection sendPacket(EzMentorLinkPacket packet) {
        URLConnection urlConnection = null;
        try {
            // The parameter name and value are joined exactly as given, with no URL encoding.
            URL urlObj = new URL(url + "?" + paramName + "=" + paramValue);
            urlConnection = urlObj.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setDefaultUseCaches(false);

            /**
             * PACKET - Serialize
             */
            urlConnection.setRequestProperty("Content-Type", "application/x-java-serialized-object");

            // Configure Timeout values of the request
            urlConnection.setReadTimeout(5 * (60 * 1000));
            // Both timeouts are 5 × 60 × 1000 = 300000 ms, which is five minutes.
            urlConnection.setConnectTimeout(5 * (60 * 1000));

            // Send the Terminal request packet to the server
            OutputStream stream = urlConnection.getOutputStream();
            // The stream is not closed here, and the caller reads the reply through the returned
            // connection.
            EzLinkPacketBase.writeOutputPacket(stream, packet);
        }
        catch(Exception ex) {
            // Exceptions are logged, not thrown; the returned connection is null if the URL or
            // connection could not be created or the packet could not be sent.
            EzAppLibraryDebugUnit.logException(debugOption, "sendServerPacket", ex.getMessage(), ex);
            urlConnection = null;
        }

        return urlConnection;
    }
}
