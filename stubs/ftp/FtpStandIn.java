// A stand-in for the app's FTP server (friend profile photos, job seeker photos), which can't be had
// here: an embedded Apache FtpServer on 127.0.0.1:21 with the code's account FTP_USER/FTP_PASSWORD,
// keeping the uploaded files under target/ftp-root, where a test can look at them.
package ftp;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

/** Starts the FTP stand-in once per JVM; its files live under {@link #root()}. */
public final class FtpStandIn {

    private static final String STARTED = "ftp.stand-in.started";

    private FtpStandIn() {
    }

    /** The folder the server shows as "/" (it holds the code's folders home/FTP_USER/profile, var/jkt/job). */
    public static Path root() {
        return Paths.get("target", "ftp-root").toAbsolutePath();
    }

    /** Serves on 127.0.0.1:21; calling it again (also from another Robolectric sandbox) is harmless. */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try {
            Files.createDirectories(root().resolve("home/FTP_USER/profile"));
            Files.createDirectories(root().resolve("var/jkt/job"));
            Files.createDirectories(root().resolve("home/FTP_USER/chat"));
            FtpServerFactory serverFactory = new FtpServerFactory();
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress("127.0.0.1");
            listener.setPort(21);
            serverFactory.addListener("default", listener.createListener());
            BaseUser user = new BaseUser();
            user.setName("FTP_USER");
            user.setPassword("FTP_PASSWORD");
            user.setHomeDirectory(root().toString());
            user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
            serverFactory.getUserManager().save(user);
            FtpServer server = serverFactory.createServer();
            server.start();
            System.setProperty(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException("FTP stand-in did not start", e);
        }
    }
}
