/*
 * Stand-in for the box server (main.box.example, data.site.example), which can't be had here: an
 * HTTP and an HTTPS server on 127.0.0.1 that the app reaches through the JVM's proxy settings. From
 * games.json beside it, it serves the home page's slides, hot games 10 a page, new games and
 * recommended games, a game's details by gid, the images in pic/ and each game's apk; it takes the
 * multipart posts of network/API.java, keeps their files in a temporary folder and answers with
 * the fields and files that it got.
 */
package boxserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BoxServer {

    private static final Path DIR = Paths.get("stubs", "boxserver");
    private static final int PAGE_SIZE = 10;

    private static final String PASSWORD = "boxserver";
    private static Path keys;

    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final Path uploads;
    /** Each request to index/..., as its name and form, e.g. "hotgame {pagecode=2, ...}". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private BoxServer() throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(DIR.resolve("games.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        uploads = Files.createTempDirectory("boxserver-uploads");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(pool);
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secure.setExecutor(pool);
        server.createContext("/index.php/home/index/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                index(exchange);
            }
        });
        server.createContext("/pic/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = DIR.resolve("pic").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
                send(exchange, Files.exists(file) ? 200 : 404, "image/png",
                        Files.exists(file) ? Files.readAllBytes(file) : new byte[0]);
            }
        });
        server.createContext("/apk/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject game = game(exchange.getRequestURI().getPath().replaceAll(".*/|\\.apk$", ""));
                // The body is the game's JSON text, not an Android package, though the type names
                // one; a real apk download serves the package file itself.
                send(exchange, game == null ? 404 : 200, "application/vnd.android.package-archive",
                        String.valueOf(game).getBytes(StandardCharsets.UTF_8));
            }
        });
        secure.createContext("/GoldBox/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                upload(exchange);
            }
        });
        server.start();
        secure.start();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                while (!proxy.isClosed()) {
                    try {
                        tunnel(proxy.accept());
                    } catch (IOException e) {
                        // stopped
                    }
                }
            }
        });
    }

    /** The HTTPS side's TLS, with a key for both hosts that keytool makes once per run. */
    private static synchronized SSLContext tls() throws IOException {
        try {
            if (keys == null) {
                keys = Files.createTempDirectory("boxserver-tls").resolve("box.p12");
                new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", keys.toString(), "-storepass", PASSWORD, "-keyalg", "RSA",
                        "-dname", "CN=main.box.example", "-ext", "SAN=dns:main.box.example,dns:data.site.example")
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509");
            factory.init(KeyStore.getInstance(keys.toFile(), PASSWORD.toCharArray()), PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Answers a CONNECT from the HTTPS proxy setting and joins the client to the HTTPS side. */
    private void tunnel(final Socket client) throws IOException {
        InputStream in = client.getInputStream();
        for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; )
            last = last << 8 | c;
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        final Socket target = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
        pipe(client, target);
        pipe(target, client);
    }

    private void pipe(final Socket from, final Socket to) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try (Socket in = from; Socket out = to) {
                    in.getInputStream().transferTo(out.getOutputStream());
                } catch (IOException e) {
                    // a side closed
                }
            }
        });
    }

    public static BoxServer start() throws IOException {
        return new BoxServer();
    }

    /** Points the JVM's proxies, and so OkHttp, Retrofit and Glide, at this server; trusts its key. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", keys.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
        try {
            proxy.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
    }

    private void index(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        requests.add(name + " " + form);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int page = form.containsKey("pagecode") ? Integer.parseInt(form.get("pagecode")) : 1;
        JsonElement answer;
        switch (name) {
        case "gameSlide":
            answer = data.get("slides");
            break;
        case "hotgame":
            answer = lists(page(games(null, host), page));
            break;
        case "newgame_index":
            answer = lists(page(games("new", host), page));
            break;
        case "index":
            JsonArray beans = new JsonArray();
            for (JsonElement game : page(games("recommend", host), page)) {
                JsonObject bean = new JsonObject();
                bean.add("gameId", game.getAsJsonObject().get("id"));
                bean.add("gameName", game.getAsJsonObject().get("gamename"));
                bean.add("pic", game.getAsJsonObject().get("pic"));
                beans.add(bean);
            }
            answer = beans;
            break;
        case "gameDetails":
            answer = withUrls(game(form.get("gid")), host);
            break;
        default:
            answer = null;
        }
        send(exchange, answer == null ? 404 : 200, "application/json",
                String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The games, or those that have the flag, with the addresses of their icon and apk. */
    private JsonArray games(String flag, String host) {
        JsonArray games = new JsonArray();
        for (JsonElement game : data.getAsJsonArray("games")) {
            if (flag == null || game.getAsJsonObject().has(flag))
                games.add(withUrls(game.getAsJsonObject(), host));
        }
        return games;
    }

    private JsonObject game(String id) {
        for (JsonElement game : data.getAsJsonArray("games")) {
            if (game.getAsJsonObject().get("id").getAsString().equals(id))
                return game.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject withUrls(JsonObject game, String host) {
        if (game == null)
            return null;
        JsonObject copy = game.deepCopy();
        copy.addProperty("pic", host + "/pic/game.png");
        copy.addProperty("downloadurl", host + "/apk/" + game.get("id").getAsString() + ".apk");
        return copy;
    }

    private static JsonArray page(JsonArray games, int page) {
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(games.size(), page * PAGE_SIZE); i++)
            result.add(games.get(i));
        return result;
    }

    private static JsonObject lists(JsonArray games) {
        JsonObject result = new JsonObject();
        result.add("lists", games);
        return result;
    }

    private void upload(final HttpExchange exchange) throws IOException {
        JsonObject fields = new JsonObject();
        JsonArray files = new JsonArray();
        try {
            Map<String, List<FileItem>> items = new FileUpload(new DiskFileItemFactory(0, uploads.toFile()))
                    .parseParameterMap(new RequestContext() {
                        @Override
                        public String getCharacterEncoding() {
                            return "UTF-8";
                        }

                        @Override
                        public String getContentType() {
                            return exchange.getRequestHeaders().getFirst("Content-Type");
                        }

                        @Override
                        public int getContentLength() {
                            return -1;
                        }

                        @Override
                        public InputStream getInputStream() {
                            return exchange.getRequestBody();
                        }
                    });
            for (List<FileItem> named : items.values()) {
                for (FileItem item : named) {
                    if (item.isFormField()) {
                        fields.addProperty(item.getFieldName(), item.getString("UTF-8"));
                        continue;
                    }
                    Path kept = uploads.resolve(Paths.get(item.getName()).getFileName());
                    item.write(kept.toFile());
                    JsonObject file = new JsonObject();
                    file.addProperty("field", item.getFieldName());
                    file.addProperty("name", item.getName());
                    file.addProperty("size", Files.size(kept));
                    files.add(file);
                }
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("path", exchange.getRequestURI().getPath());
        answer.add("fields", fields);
        answer.add("files", files);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty())
                continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
