package com.taldetia.ezappframework.net.tcp;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.weblib.EzLinkPacketBase;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

/*
 * This is a generic helper class to exchange objects
 *    over TCP, using simple ready-made java classes.
 *
 * This puts all 'how to do' details here and
 *    exposes only high level functions.
 *
 */
public class TcpSocketHelper
{
	// Logging related
    private final static EzAppLibraryDebugUnit.eDebugOptionInClass  debugOption =
        EzAppLibraryDebugUnit.eDebugOptionInClass.EzNetTcpSocketHelper;

    // General purpose TCP socket helper class
    private Socket socket 						= null;
    private ObjectOutputStream  outputStream	= null;
    private ObjectInputStream   inputStream 	= null;
    private boolean				connected       = false;
    private int currentTimeout = 0;


    private void initStreams()
      throws IOException
    {
        // Create various ready made stream tunnels
        //	across the socket
        outputStream = new ObjectOutputStream(socket.getOutputStream());
        inputStream  = new EzLinkPacketBase.PacketObjectInputStream( socket.getInputStream() );
    }


    private void setSocketOptions(int timeoutInMsec)
    {
        try {
            socket.setKeepAlive(true);
            socket.setTcpNoDelay(true);
            socket.setSoTimeout(timeoutInMsec);
            currentTimeout = timeoutInMsec;

        } catch (Exception myException) {
            EzAppLibraryDebugUnit.logException(
                debugOption,
                "setSocketParams",
                myException.getMessage(),
                myException);
        }
    }


    public void close()
        throws IOException
    {
        // Do it cleanly
        try {
            outputStream.close();
            inputStream.close();
            socket.close();
        } finally {
            outputStream = null;
            inputStream  = null;
            socket       = null;
            connected    = false;
        }
    }


    public boolean connect(InetAddress serverAddress)
      throws IOException
    {
        // Setup streams and socket options once as part of
        //    connection.
        boolean successful = true;

        // If already connected or no address given, fail
        if ((socket != null) || (serverAddress == null)) {
            successful = false;

            return successful;
        }

        socket = new Socket(serverAddress, 49100/*COMM_PORT_NUMBER*/ );

        // Set socket parameters such as keep-alive
        // Wait for 15 minutes
        int longTimeout = 15*60*1000;
        this.setSocketOptions(longTimeout);

        try {
            this.initStreams();
        } catch (IOException streamException) {
            socket.close();
            socket       = null;
            outputStream = null;
            inputStream  = null;
            throw streamException;
        }

        // All operations set-up, the connected state is set to true
        connected = true;

        return successful;
    }


    public Object receive()
      throws IOException, ClassNotFoundException
    {
        // Blocking receive with the default timeout
        final int infiniteTimeout = -1;

        Object receivedPacket = this.receiveWithTimeout(infiniteTimeout);

        return receivedPacket;
    }


    public Object receiveWithTimeout(int timeoutInMinutes)
      throws IOException, ClassNotFoundException
    {
        // Receive API with user specifiable timeout
        // If timeout > 1, use that value in minutes
        // elif connected
        //    Wait for 15 minutes
        // Else
        //    Wait for 3 minutes
        int actualTimeoutInMsec;

        if (timeoutInMinutes > 1) {
            // Use timeout provided by user as is
            actualTimeoutInMsec = timeoutInMinutes * 60 * 1000;
        } else if (connected) {
            int minTimeToWaitMinutes = 15;

            actualTimeoutInMsec = minTimeToWaitMinutes * 60 * 1000;
        } else
        {
            actualTimeoutInMsec = 3 * 60 * 1000;
        }

        if (currentTimeout != actualTimeoutInMsec) {
            // Change the socket timeout only when it differs
            currentTimeout = actualTimeoutInMsec;
            socket.setSoTimeout(actualTimeoutInMsec);
        }

        // Return the object we got from server
        EzAppLibraryDebugUnit.logMessage(
            debugOption, "receiveNextPacket", "Timeout set to " + currentTimeout + " msec");
        Object receivedPacket = inputStream.readObject();

        return receivedPacket;
    }


    public void send(Object objectToSend)
        throws IOException
    {
        // Send a single object, followed by flush
        outputStream.reset();
        outputStream.writeObject(objectToSend);
        outputStream.flush();
    }

}
