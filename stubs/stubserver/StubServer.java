// Stands in for the app's HTTP API server (RetrofitClient's base URL) and for the speed test's
// download host. Plain JDK (com.sun.net.httpserver), no other dependency:
//   java stubs/stubserver/StubServer.java [port=8080] [dataDir=stubs/stubserver]
// Routes: POST /api/feedback  stores the body as one line of dataDir/feedback.log
//         POST /api/config    answers by the body's configKey from dataDir/update-config.json
//         GET  /download?bytes=N  streams N bytes (default 100 MB)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Pattern CONFIG_KEY = Pattern.compile("\"configKey\"\\s*:\\s*\"([^\"]*)\"");
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File feedbackFile;
    private final File configFile;

    private StubServer(int port, File dataDir) throws IOException {
        dataDir.mkdirs();
        feedbackFile = new File(dataDir, "feedback.log");
        configFile = new File(dataDir, "update-config.json");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/feedback", this::feedback);
        server.createContext("/api/config", this::config);
        server.createContext("/download", this::download);
        server.setExecutor(pool);
        server.start();
    }

    public static StubServer start(int port, File dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Every feedback body received, oldest first. */
    public synchronized List<String> feedbacks() {
        try {
            return feedbackFile.exists() ? Files.readAllLines(feedbackFile.toPath(), StandardCharsets.UTF_8)
                    : Collections.<String>emptyList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void feedback(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replace('\n', ' ');
        synchronized (this) {
            Files.write(feedbackFile.toPath(), (body + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        reply(ex, 200, "success", "\"ok\"");
    }

    private void config(HttpExchange ex) throws IOException {
        Matcher m = CONFIG_KEY.matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String data = null;
        if (m.find() && configFile.exists()) {
            data = valueOf(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8), m.group(1));
        }
        if (data == null) reply(ex, 404, "no config for this configKey", "null");
        else reply(ex, 200, "success", data);
    }

    private void download(HttpExchange ex) throws IOException {
        long n = 100L * 1024 * 1024;
        String q = ex.getRequestURI().getQuery();
        if (q != null && q.startsWith("bytes=")) n = Long.parseLong(q.substring(6));
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, n == 0 ? -1 : n);
        byte[] buf = new byte[64 * 1024];
        try (OutputStream out = ex.getResponseBody()) {
            for (long left = n; left > 0; left -= buf.length) out.write(buf, 0, (int) Math.min(buf.length, left));
        } catch (IOException clientGone) {
            // the speed test may stop reading early
        }
    }

    private static void reply(HttpExchange ex, int code, String message, String data) throws IOException {
        byte[] out = ("{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":" + data + "}")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The JSON object or array stored under "key" at any level of json, as text; null when absent. */
    static String valueOf(String json, String key) {
        Matcher m = Pattern.compile(Pattern.quote("\"" + key + "\"") + "\\s*:").matcher(json);
        if (!m.find()) return null;
        int i = m.end();
        while (i < json.length() && Character.isWhitespace(json.charAt(i))) i++;
        int depth = 0;
        boolean inString = false;
        for (int j = i; j < json.length(); j++) {
            char c = json.charAt(j);
            if (inString) {
                if (c == '\\') j++;
                else if (c == '"') inString = false;
            } else if (c == '"') inString = true;
            else if (c == '{' || c == '[') depth++;
            else if ((c == '}' || c == ']') && --depth == 0) return json.substring(i, j + 1);
        }
        return null;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/stubserver");
        StubServer s = start(port, dataDir);
        System.out.println("StubServer on http://127.0.0.1:" + s.port() + "/ data in " + dataDir.getAbsolutePath());
    }
}
