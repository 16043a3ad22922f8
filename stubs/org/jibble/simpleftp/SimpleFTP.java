// Replacement for org.jibble's SimpleFTP (not a Maven artifact): just the members this app calls, on top of
// commons-net's FTPClient.
package org.jibble.simpleftp;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.IOException;

public class SimpleFTP {

    private final FTPClient client = new FTPClient();

    public SimpleFTP() {
    }

    /** Connects and logs in; throws when either is refused (the connection is then closed again). */
    public synchronized void connect(String host, int port, String user, String pass) throws IOException {
        if (client.isConnected()) {
            throw new IOException("SimpleFTP is already connected. Disconnect first.");
        }
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            String reply = client.getReplyString();
            client.disconnect();
            throw new IOException("SimpleFTP received an unknown response when connecting to the FTP server: " + reply);
        }
        if (!client.login(user, pass)) {
            String reply = client.getReplyString();
            client.disconnect();
            throw new IOException("SimpleFTP was unable to log in with the supplied password: " + reply);
        }
    }

    /** Switches to binary transfers; returns whether the server agreed. */
    public synchronized boolean bin() throws IOException {
        return client.setFileType(FTP.BINARY_FILE_TYPE);
    }

    /** Changes the working directory; returns whether the server agreed. */
    public synchronized boolean cwd(String dir) throws IOException {
        return client.changeWorkingDirectory(dir);
    }

    /** Logs out and closes the connection. */
    public synchronized void disconnect() throws IOException {
        try {
            if (client.isConnected()) {
                client.logout();
            }
        } finally {
            client.disconnect();
        }
    }
}
