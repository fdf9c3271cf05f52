/*
 * Every request from either listener is answered under one lock on the server instance, so the
 * maps and ApiState see one handler at a time. busy also counts requests still waiting for that
 * lock. stop and reset are needed between runs because state lives only in memory.
 */
package re.snapwi.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Local replacement for the three servers the app talks to and that can't be had here:
 * the app's REST API (ApiState, on http://localhost:API_PORT), S3 object storage (path style
 * http://localhost:S3_PORT/bucket/key, PUT and GET) and Filestack's REST calls (under
 * http://localhost:API_PORT/filestack/api: file/upload, file/{handle}, file/{handle}/metadata,
 * store/s3). State starts from seed.json (system property "stubs.seed", default
 * stubs/server/seed.json) on every start or reset.
 * <p>
 * Tests: {@code StubServer s = StubServer.start(18080); ... s.stop();}. Command line: main [apiPort [s3Port]].
 */
public final class StubServer {
    /** The API port that R.array.root_end_points names; S3 listens on the next one. */
    public static final int PORT = 18080;
    public static final String BUCKET = "swtempca";
    static final String FILESTACK = "/filestack/api";

    final int apiPort, s3Port;
    private HttpServer api;
    private ServerSocket s3;
    private ApiState state;
    /** S3 objects by "bucket/key", and Filestack files by handle. */
    final Map<String, byte[]> objects = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final AtomicInteger busy = new AtomicInteger();

    private StubServer(int apiPort, int s3Port) {
        this.apiPort = apiPort;
        this.s3Port = s3Port;
    }

    public static StubServer start(int apiPort) throws IOException {
        return start(apiPort, apiPort + 1);
    }

    public static StubServer start(int apiPort, int s3Port) throws IOException {
        StubServer server = new StubServer(apiPort, s3Port);
        server.reset();
        server.api = server.listen(apiPort);
        server.s3 = server.listenS3(s3Port);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        StubServer server = start(port, args.length > 1 ? Integer.parseInt(args[1]) : port + 1);
        System.out.println("REST API:  " + server.apiUrl());
        System.out.println("S3:        " + server.s3Url() + "   (-Ds3.endpoint=" + server.s3Url() + ")");
        System.out.println("Filestack: " + server.filestackUrl() + "   (-Dfilestack.api.base=" + server.filestackUrl() + ")");
    }

    public void stop() {
        api.stop(0);
        try {
            s3.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Drops every change and reloads the seed. */
    public synchronized void reset() throws IOException {
        objects.clear();
        files.clear();
        String path = System.getProperty("stubs.seed", "stubs/server/seed.json");
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            state = new ApiState(this, new JsonParser().parse(in).getAsJsonObject());
        }
        System.setProperty("java.awt.headless", "true");
        for (Map.Entry<String, int[]> e : state.seedImages().entrySet()) {
            objects.put(BUCKET + "/" + e.getKey(), placeholder(e.getKey(), e.getValue()[0], e.getValue()[1]));
        }
    }

    /** The live state, for tests that check what the requests changed. */
    public synchronized ApiState state() {
        return state;
    }

    public String apiUrl() {
        return "http://localhost:" + apiPort;
    }

    public String s3Url() {
        return "http://localhost:" + s3Port;
    }

    public String filestackUrl() {
        return apiUrl() + FILESTACK;
    }

    String objectUrl(String key) {
        return s3Url() + "/" + BUCKET + "/" + key;
    }

    private HttpServer listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", ex -> {
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI(), ex.getRequestHeaders(), read(ex.getRequestBody(), -1));
            answer(req, false).send(ex);
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "stub-api-" + port)));
        server.start();
        return server;
    }

    /** How many requests are being answered now: tests wait for none before they look. */
    public int busy() {
        return busy.get();
    }

    private Reply answer(Req req, boolean isS3) {
        busy.incrementAndGet();
        try {
            synchronized (this) {
                return isS3 ? s3(req) : req.path.startsWith(FILESTACK + "/") ? filestack(req) : state.handle(req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Reply.json(500, ApiState.error(String.valueOf(e)));
        } finally {
            busy.decrementAndGet();
        }
    }

    /**
     * S3 gets a plain socket server: the AWS client reads the header "ETag" with exactly that
     * case, which HttpServer would send as "Etag". One request per connection.
     */
    private ServerSocket listenS3(int port) throws IOException {
        final ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    final Socket client = socket.accept();
                    daemon(() -> serveS3(client), "stub-s3-request").start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "stub-s3-" + port).start();
        return socket;
    }

    private void serveS3(Socket client) {
        try (Socket c = client; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            String[] request = line(in).split(" ");
            Headers headers = new Headers();
            for (String h; !(h = line(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.add(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.getFirst("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            String length = headers.getFirst("Content-Length");
            byte[] body = read(in, length == null ? 0 : Integer.parseInt(length));
            Req req = new Req(request[0], URI.create(request[1]), headers, body);
            Reply reply = answer(req, true);
            StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status + (reply.status < 300 ? " OK" : " Error") + "\r\n");
            reply.headers.put("Content-Type", reply.type);
            reply.headers.put("Content-Length", String.valueOf(reply.body.length));
            reply.headers.put("Connection", "close");
            for (Map.Entry<String, String> h : reply.headers.entrySet()) head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!req.method.equals("HEAD")) out.write(reply.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away, or sent no HTTP
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) != -1 && b != '\n'; ) if (b != '\r') line.append((char) b);
        return line.toString();
    }

    /** Reads n bytes, or to the end when n is negative. */
    private static byte[] read(InputStream in, int n) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int got; (n < 0 || out.size() < n) && (got = in.read(buffer, 0, n < 0 ? buffer.length : Math.min(buffer.length, n - out.size()))) > 0; ) {
            out.write(buffer, 0, got);
        }
        return out.toByteArray();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    // ---------------------------------------------------------------- S3 (path style)

    private Reply s3(Req r) {
        String name = r.path.substring(1);
        // Unlike S3, the bucket part of the name is never checked, so any bucket is accepted and
        // none gives NoSuchBucket. No request signature is verified. A PUT with a query string
        // (multipart upload parts or subresources) gets 501 instead of being carried out.
        if (name.indexOf('/') <= 0 || !r.method.matches("PUT|GET|HEAD") || r.method.equals("PUT") && !r.query.isEmpty()) {
            return Reply.xml(501, "NotImplemented", "Only single PUT and GET of objects");
        }
        if (r.method.equals("PUT")) {
            // The chunk signatures of an aws-chunked body are dropped without checking, where S3
            // rejects a body whose chunk signature does not match.
            byte[] data = String.valueOf(r.headers.getFirst("X-Amz-Content-Sha256")).startsWith("STREAMING-") ? unchunk(r.body) : r.body;
            objects.put(name, data);
            Reply reply = new Reply(200, "text/plain", new byte[0]);
            reply.headers.put("ETag", "\"" + md5(data) + "\"");
            return reply;
        }
        byte[] data = objects.get(name);
        if (data == null) {
            return Reply.xml(404, "NoSuchKey", "The specified key does not exist.");
        }
        // Unlike S3, which returns the Content-Type sent with the PUT, the type here is sniffed
        // from the bytes. Anything other than PNG or JPEG comes back as application/octet-stream.
        Reply reply = new Reply(200, mimeType(data), data);
        reply.headers.put("ETag", "\"" + md5(data) + "\"");
        return reply;
    }

    /** The payload of an aws-chunked body: chunks of "hex-size;chunk-signature=...\r\n" + data + "\r\n". */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int eol = at;
            while (eol < body.length && body[eol] != '\n') eol++;
            String size = new String(body, at, eol - at, StandardCharsets.ISO_8859_1).replaceAll("[;\r].*", "").trim();
            int n = Integer.parseInt(size, 16);
            if (n == 0) break;
            out.write(body, eol + 1, n);
            at = eol + 1 + n + 2;
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- Filestack REST

    private Reply filestack(Req r) {
        String[] parts = r.path.substring(FILESTACK.length() + 1).split("/");
        if (r.method.equals("POST") && r.path.equals(FILESTACK + "/file/upload")) {
            String handle = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            // Uploaded files are kept only in memory for this server's lifetime; reset and stop
            // lose them.
            files.put(handle, r.body);
            JsonObject o = new JsonObject();
            o.addProperty("handle", handle);
            o.addProperty("url", filestackUrl() + "/file/" + handle);
            o.addProperty("size", r.body.length);
            o.addProperty("mimetype", mimeType(r.body));
            return Reply.json(200, o);
        }
        if (r.method.equals("POST") && r.path.equals(FILESTACK + "/store/s3")) {
            String url = r.form().get("url");
            String handle = url == null ? null : url.replaceAll("[?#].*", "").replaceAll(".*/file/", "");
            byte[] data = handle == null ? null : files.get(handle);
            if (data == null) {
                return Reply.json(404, ApiState.error("No such file: " + url));
            }
            // The stored key's extension follows the sniffed type alone: any data that is not PNG,
            // including non-images, is stored under .jpg.
            String key = "fs_" + handle + (mimeType(data).equals("image/png") ? ".png" : ".jpg");
            objects.put(BUCKET + "/" + key, data);
            JsonObject o = new JsonObject();
            o.addProperty("container", BUCKET);
            o.addProperty("key", key);
            o.addProperty("url", url);
            o.addProperty("size", data.length);
            o.addProperty("type", mimeType(data));
            return Reply.json(200, o);
        }
        if (r.method.equals("GET") && parts[0].equals("file") && parts.length >= 2 && files.containsKey(parts[1])) {
            byte[] data = files.get(parts[1]);
            if (parts.length == 2) {
                return new Reply(200, mimeType(data), data);
            }
            if (parts.length == 3 && parts[2].equals("metadata")) {
                JsonObject o = new JsonObject();
                int[] size = imageSize(data);
                if (size != null && "true".equals(r.query.get("width"))) o.addProperty("width", size[0]);
                if (size != null && "true".equals(r.query.get("height"))) o.addProperty("height", size[1]);
                o.addProperty("size", data.length);
                o.addProperty("mimetype", mimeType(data));
                return Reply.json(200, o);
            }
        }
        return Reply.json(404, ApiState.error("Not found"));
    }

    // ---------------------------------------------------------------- helpers

    /** Width and height from the image's header, or null when the bytes are no image ImageIO reads. */
    static int[] imageSize(byte[] data) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) return null;
            ImageReader reader = readers.next();
            reader.setInput(in);
            return new int[]{reader.getWidth(0), reader.getHeight(0)};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static String mimeType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small solid-colour PNG with the seed image's proportions, its colour taken from its key. */
    private static byte[] placeholder(String key, int width, int height) throws IOException {
        double scale = Math.min(1, 320.0 / Math.max(width, height));
        BufferedImage image = new BufferedImage(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.45f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One request: method, path, decoded query, headers and body. */
    public static final class Req {
        final String method, path;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;

        Req(String method, URI uri, Headers headers, byte[] body) {
            this.method = method;
            path = uri.getRawPath().replaceAll("/+$", "");
            query = decode(uri.getRawQuery());
            this.headers = headers;
            this.body = body;
        }

        Map<String, String> form() {
            return decode(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject json() {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** This request's URL with offset replaced, as a next_url. */
        String withOffset(String base, int offset) {
            StringBuilder url = new StringBuilder(base).append(path).append("?");
            Map<String, String> params = new LinkedHashMap<>(query);
            params.put("offset", String.valueOf(offset));
            for (Map.Entry<String, String> p : params.entrySet()) {
                url.append(url.charAt(url.length() - 1) == '?' ? "" : "&").append(enc(p.getKey())).append('=').append(enc(p.getValue()));
            }
            return url.toString();
        }

        private static String enc(String s) {
            try {
                return URLEncoder.encode(s, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Map<String, String> decode(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                try {
                    map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (IOException | IllegalArgumentException ignored) {
                    // a malformed pair is skipped
                }
            }
            return map;
        }
    }

    /** One answer: status, content type, body and extra headers. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply xml(int status, String code, String message) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                    + "</Message><RequestId>local</RequestId></Error>";
            return new Reply(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        }

        void send(HttpExchange ex) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            boolean empty = body.length == 0 || ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(status, empty ? -1 : body.length);
            if (!empty) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
            ex.close();
        }
    }
}
