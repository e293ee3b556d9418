package com.melterio.tone.clone;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend (stubs/server/target/tone-server.jar, built by
 * {@code mvn -f stubs/server/pom.xml package}) as a subprocess of the test JVM.
 * <p>
 * The app fixes its URLs at first use (the CommonService singleton survives from test to test),
 * so all servers of one JVM use one port: {@link #host()} picks it once and puts it into the
 * System property host_url, which the app reads. Start a server per test class:
 * <pre>
 * &#64;BeforeClass public static void startServer() throws Exception { server = StandInServer.start(); }
 * &#64;AfterClass public static void stopServer() { server.stop(); }
 * </pre>
 * Each start is a fresh server with empty state.
 */
public class StandInServer {
    private static final Pattern SMS = Pattern.compile("SMS code for (\\S+) type \\d+: (\\d+)");
    private final Process process;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final StringBuffer output = new StringBuffer();

    private StandInServer(Process process) {
        this.process = process;
    }

    /**
     * This JVM's host URL, e.g. http://127.0.0.1:40123, also set as System property host_url.
     * Nothing listens there unless a server is started (a test of "no server" can use it alone).
     */
    public static String host() throws IOException {
        String host = System.getProperty("host_url");
        if (host == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                host = "http://127.0.0.1:" + socket.getLocalPort();
            }
            System.setProperty("host_url", host);
        }
        return host;
    }

    /**
     * Starts a server on {@link #host()}'s port and returns once it listens (at most 60 s).
     */
    public static StandInServer start() throws Exception {
        String port = host().replaceAll(".*:", "");
        File jar = new File("stubs/server/target/tone-server.jar");
        if (!jar.isFile()) {
            throw new IllegalStateException(jar + " is missing: mvn -f stubs/server/pom.xml package -DskipTests");
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-Dport=" + port, "-jar", jar.getPath())
                .redirectErrorStream(true).start();
        StandInServer server = new StandInServer(process);
        CountDownLatch listening = new CountDownLatch(1);
        Thread reader = new Thread(() -> server.read(listening), "stand-in-server");
        reader.setDaemon(true);
        reader.start();
        if (!listening.await(60, TimeUnit.SECONDS)) {
            server.stop();
            throw new IllegalStateException("stand-in server did not start:\n" + server.output);
        }
        return server;
    }

    private void read(CountDownLatch listening) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                output.append(line).append('\n');
                Matcher sms = SMS.matcher(line);
                if (sms.find()) {
                    smsCodes.put(sms.group(1), sms.group(2));
                } else if (line.startsWith("listening on ")) {
                    listening.countDown();
                }
            }
        } catch (IOException ignored) {
            // the process ended
        }
    }

    /**
     * The last SMS code the server sent to mobile; waits up to 5 s for one.
     */
    public String lastSmsCode(String mobile) {
        for (int i = 0; i < 250 && !smsCodes.containsKey(mobile); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        String code = smsCodes.get(mobile);
        if (code == null) {
            throw new IllegalStateException("no SMS code for " + mobile + ":\n" + output);
        }
        return code;
    }

    public void stop() {
        process.destroy();
        try {
            if (!process.waitFor(10, TimeUnit.SECONDS)) {
                process.destroyForcibly().waitFor();
            }
        } catch (InterruptedException e) {
            process.destroyForcibly();
        }
    }
}
