package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's lesson and camp API server (hosts x.school.example, lessons.example,
 * api.learning.example and zf.school.example), which can't be had here. It keeps its users, lessons,
 * camps and outlines from stubs/server/data.json in memory, answers by the route in "s=" and serves
 * the pictures beside that file. The app reaches it through the JVM's http.proxyHost and
 * http.proxyPort, set to this server, and for https through https.proxyHost and https.proxyPort,
 * set to its tunnel, with javax.net.ssl.trustStore set to KEYSTORE, its certificate made by keytool.
 */
public class ApiServer {
    private static final Path DIR = Path.of("stubs", "server");
    public static final String KEYSTORE = "target/apiserver.p12";
    public static final String PASSWORD = "apiserver";
    private static final List<String> TIMES = Arrays.asList("startTime", "endTime", "starttime", "endtime",
            "studytimea", "studytimeb", "starttimeoutline");

    private final JsonObject data;
    private final Set<String> signups = new HashSet<>();
    private final HttpServer server;
    private final HttpsServer tls;
    private final ServerSocket tunnel;

    public ApiServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("data.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement row : all()) {
            for (String key : TIMES) {
                JsonObject object = row.getAsJsonObject();
                if (object.has(key) && object.get(key).getAsLong() != 0) {
                    object.addProperty(key, now + object.get(key).getAsLong());
                }
            }
        }
        for (JsonElement signup : data.getAsJsonArray("signups")) {
            signups.add(signup.getAsString());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        tls.createContext("/", this::handle);
        tls.start();
        tunnel = new ServerSocket(0, 50, server.getAddress().getAddress());
        new Thread(this::connect).start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public int getTunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    private static SSLContext sslContext() throws IOException {
        try {
            if (!Files.exists(Path.of(KEYSTORE))) {
                Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", KEYSTORE, "-storepass", PASSWORD, "-alias", "apiserver", "-keyalg", "RSA",
                        "-validity", "3650", "-dname", "CN=apiserver", "-ext",
                        "SAN=dns:x.school.example,dns:lessons.example,dns:api.learning.example,dns:zf.school.example")
                        .inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * The https proxy: answers each CONNECT and joins the connection to the https server.
     */
    private void connect() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) {
                    last = last << 8 | c;
                }
                Socket target = new Socket(tls.getAddress().getAddress(), tls.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                pipe(in, target.getOutputStream(), target);
                pipe(target.getInputStream(), client.getOutputStream(), client);
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(InputStream in, OutputStream out, Socket closing) {
        new Thread(() -> {
            try (Socket ignored = closing) {
                in.transferTo(out);
            } catch (IOException ignored) {
            }
        }).start();
    }

    private JsonArray all() {
        JsonArray rows = new JsonArray();
        rows.addAll(data.getAsJsonArray("lessons"));
        rows.addAll(data.getAsJsonArray("camps"));
        for (Map.Entry<String, JsonElement> outline : data.getAsJsonObject("outlines").entrySet()) {
            rows.addAll(outline.getValue().getAsJsonArray());
        }
        return rows;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.endsWith(".png")) {
            Path file = DIR.resolve(path.substring(path.lastIndexOf('/') + 1));
            body = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
            status = body.length > 0 ? 200 : 404;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            // s=/Module/Controller/action/key1/value1/key2/value2...
            String[] parts = params.getOrDefault("s", "").split("/");
            for (int i = 4; i + 1 < parts.length; i += 2) {
                params.put(parts[i], parts[i + 1]);
            }
            String answer = parts.length > 3 ? answer(parts[2] + "/" + parts[3], params) : null;
            if (answer == null) {
                status = 404;
                answer = "";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private String answer(String route, Map<String, String> params) {
        JsonObject lesson = find(data.getAsJsonArray("lessons"), "id", params.getOrDefault("id", params.get("classid")));
        JsonObject user = find(data.getAsJsonArray("users"), "authcode", params.get("code"));
        String signup = params.get("code") + ":" + params.get("classid");
        switch (route) {
            case "Classinfo/getdetail":
            case "Classinfo/getdetail2":
                return lesson == null ? null : lesson.toString();
            case "Classinfo/android":
                if (lesson == null) {
                    return null;
                }
                StringBuilder page = new StringBuilder("<html><body><h3>" + lesson.get("className").getAsString() + "</h3>");
                for (JsonElement other : data.getAsJsonArray("lessons")) {
                    String id = other.getAsJsonObject().get("id").getAsString();
                    if (!other.equals(lesson)) {
                        page.append("<p><a href=\"javascript:question.over('").append(id).append("','')\">")
                                .append(other.getAsJsonObject().get("className").getAsString()).append("</a></p>");
                    }
                }
                return page.append("</body></html>").toString();
            case "Yygj/isliveapplywx":
            case "Yygj/isapplywx":
                return signups.contains(signup) && lesson != null ? lesson.toString() : "2";
            case "Yygj/signupnowlive":
                if (user == null || lesson == null) {
                    return null;
                }
                if (signups.contains(signup)) {
                    return "0";
                }
                if (user.get("kq").getAsInt() < lesson.get("KQ").getAsInt()) {
                    return "2";
                }
                signups.add(signup);
                return "1";
            case "Yygj/signupnow":
                if (user == null || lesson == null) {
                    return null;
                }
                int balance = user.get("kq").getAsInt() - lesson.get("KQ").getAsInt();
                if (balance < 0) {
                    return "2";
                }
                user.addProperty("kq", balance);
                signups.add(signup);
                return "1";
            case "Yygj/chongzhiapp":
                // An order for the amount; nothing is credited, since no payment reaches this server.
                return "subject=KQ&total_amount=" + params.get("score") + "&user=" + params.get("code")
                        + "&out_trade_no=" + System.nanoTime();
            case "Login/applogin":
                JsonObject login = find(data.getAsJsonArray("users"), "username", params.get("username"));
                if (login == null || !login.get("password").getAsString().equals(params.get("password"))) {
                    return "2";
                }
                JsonObject userinfo = new JsonObject();
                userinfo.add("username", login.get("username"));
                userinfo.add("authcode", login.get("authcode"));
                return userinfo.toString();
            case "Camp/learninglist":
                JsonArray camps = data.getAsJsonArray("camps").deepCopy();
                for (JsonElement camp : camps) {
                    camp.getAsJsonObject().addProperty("nowtime", System.currentTimeMillis() / 1000);
                }
                return listdata(camps);
            case "Camp/outline":
                JsonElement outline = data.getAsJsonObject("outlines").get(params.get("id"));
                return outline == null ? null : listdata(outline.getAsJsonArray());
            case "Camp/outlinevideo":
                JsonElement entries = data.getAsJsonObject("outlines").get(params.get("studyid"));
                JsonObject entry = entries == null ? null : find(entries.getAsJsonArray(), "id", params.get("id"));
                return entry == null ? null
                        : find(data.getAsJsonArray("lessons"), "id", entry.get("classid").getAsString()).toString();
            default:
                return null;
        }
    }

    private static String listdata(JsonArray rows) {
        JsonObject list = new JsonObject();
        list.add("listdata", rows);
        return list.toString();
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
