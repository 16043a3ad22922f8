// Starts the chat server for the runs: Debian's ejabberd (package ejabberd) with the settings in
// stubs/xmpp/ejabberd.yml, as its own node kmall-xmpp@localhost with a fresh store under
// /tmp/kmall-ejabberd, serving the stand-in's certificate, with the module mod_kmall_privacy.erl
// (compiled by erlc); it is stopped when the JVM ends.
package xmpp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Key;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Comparator;
import java.util.stream.Stream;

/** Runs ejabberd on 127.0.0.1:5222 once per JVM. */
public final class XmppStandIn {

    private static final String STARTED = "xmpp.stand-in.started";
    private static final Path DIR = Paths.get("/tmp/kmall-ejabberd");
    private static final char[] PASSWORD = "changeit".toCharArray();

    private XmppStandIn() {
    }

    /** Starts the server (stopping one left over by an earlier run); calling it again is harmless. */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try {
            if (listening()) {
                ctl("stop");
                if (!Files.exists(DIR) || listening()) {
                    // Debian's own ejabberd service (node ejabberd@localhost) holds the port.
                    new ProcessBuilder("ejabberdctl", "stop").inheritIO().start().waitFor();
                }
                waitFor(false);
            }
            if (Files.exists(DIR)) {
                try (Stream<Path> old = Files.walk(DIR)) {
                    old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            Files.createDirectories(DIR.resolve("spool"));
            Files.createDirectories(DIR.resolve("logs"));
            for (String name : new String[] {"ejabberd.yml", "ejabberdctl.cfg"}) {
                Files.copy(Paths.get("stubs", "xmpp", name), DIR.resolve(name),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            Files.write(DIR.resolve("stand-in.pem"), pem());
            run("erlc", "-o", Files.createDirectories(DIR.resolve("ebin")).toString(),
                    Paths.get("stubs", "xmpp", "mod_kmall_privacy.erl").toAbsolutePath().toString());
            run("chown", "-R", "ejabberd:ejabberd", DIR.toString());
            ctl("start");
            waitFor(true);
            System.setProperty(STARTED, "true");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> ctl("stop")));
        } catch (Exception e) {
            throw new IllegalStateException("XMPP stand-in did not start", e);
        }
    }

    /** The stand-in's key and certificate (key store named by stand-in.keystore) as PEM. */
    private static byte[] pem() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = Files.newInputStream(Paths.get(System.getProperty("stand-in.keystore")))) {
            store.load(in, PASSWORD);
        }
        Key key = store.getKey("stand-in", PASSWORD);
        Base64.Encoder base64 = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII));
        String text = "-----BEGIN PRIVATE KEY-----\n" + base64.encodeToString(key.getEncoded())
                + "\n-----END PRIVATE KEY-----\n-----BEGIN CERTIFICATE-----\n"
                + base64.encodeToString(store.getCertificate("stand-in").getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static void ctl(String command) {
        try {
            run("ejabberdctl", "-n", "kmall-xmpp@localhost", "-f", DIR.resolve("ejabberd.yml").toString(),
                    "-c", DIR.resolve("ejabberdctl.cfg").toString(), "-s", DIR.resolve("spool").toString(),
                    "-l", DIR.resolve("logs").toString(), command);
        } catch (IOException | InterruptedException e) {
            System.err.println("ejabberdctl " + command + ": " + e);
        }
    }

    private static void run(String... command) throws IOException, InterruptedException {
        new ProcessBuilder(command).directory(DIR.toFile()).inheritIO().start().waitFor();
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 5222), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void waitFor(boolean up) throws InterruptedException {
        for (int i = 0; i < 150 && listening() != up; i++) {
            Thread.sleep(200);
        }
        if (listening() != up) {
            throw new IllegalStateException("ejabberd did not " + (up ? "start" : "stop"));
        }
    }
}
