/*
 * Part of the stand-in back end (see StandInServer): the file store the app uploads to through
 * the served Aliyun OSS SDK (api/OssUploader), in place of the OSS bucket, for every area.
 *
 * The staff's aliPath (the upload address the app keeps at login, AppConfig.getUploadUrl(): the
 * endpoint OssUploader gives the SDK, and the base of the files' addresses) is this file store.
 * getAppFileStsAuth.do hands out temporary credentials (kept in ossCredentials): access key,
 * secret, security token, the bucket and one new object key per requested file. The SDK then sends
 * PUT /<bucket-less path>/<key> with the security token: the bytes are kept (ossObjects, Base64)
 * and GET <aliPath><key> serves them, as does GET /files/<key> on the server's own port.
 *
 * The file store listens on a port of its own, because the SDK (2.9.5) writes the request path of
 * a non-OSS host as "//<key>", which the JDK's HttpServer refuses: it reads plain HTTP/1.1 itself,
 * one request per connection.
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class UploadEndpoints {
    static final String BUCKET = "files";

    private UploadEndpoints() {
    }

    static void register(StandInServer server) {
        final Store store = server.getStore();
        final ServerSocket files;
        try {
            files = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("no port for the file store", e);
        }
        server.closeOnStop(files);
        String aliPath = "http://127.0.0.1:" + files.getLocalPort() + "/";
        for (JsonElement element : store.list("staff")) {
            element.getAsJsonObject().addProperty("aliPath", aliPath);
        }
        Thread acceptor = new Thread(() -> {
            while (!files.isClosed()) {
                try {
                    Socket socket = files.accept();
                    Thread worker = new Thread(() -> serve(store, socket), "standin-files");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "standin-files-accept");
        acceptor.setDaemon(true);
        acceptor.start();

        // the same files on the server's own port, under /files/ (the addresses other areas build)
        server.registerContext("/" + BUCKET + "/", exchange -> {
            byte[] kept;
            synchronized (store) {
                kept = file(store, exchange.getRequestURI().getPath().substring(BUCKET.length() + 2));
            }
            exchange.getRequestBody().close();
            exchange.sendResponseHeaders(kept == null ? 404 : 200, kept == null || kept.length == 0 ? -1 : kept.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (kept != null) {
                    out.write(kept);
                }
            }
        });
        server.register("/eduboss/MobileInterface/getAppFileStsAuth.do", request -> {
            JsonObject staff = request.staff();
            int count = request.intParam("fileCount", 1);
            if (count < 1) {
                return Replies.refused("文件数量不正确");
            }
            JsonObject credentials = new JsonObject();
            credentials.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
            credentials.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            credentials.addProperty("securityToken", UUID.randomUUID().toString());
            credentials.addProperty("bucketName", BUCKET);
            JsonArray keys = new JsonArray();
            String folder = String.valueOf(request.param("clientType")).toLowerCase(Locale.ROOT) + "/"
                    + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/";
            for (int i = 0; i < count; i++) {
                keys.add(folder + UUID.randomUUID().toString().replace("-", ""));
            }
            credentials.add("objectKeys", keys);
            JsonObject issued = credentials.deepCopy();
            issued.addProperty("userId", Replies.text(staff, "userId"));
            store.list("ossCredentials").add(issued);
            return Replies.entity(credentials);
        });
    }

    /** Keeps a file under its key (an upload, or a file another endpoint received). */
    static void keep(Store store, String key, byte[] bytes) {
        JsonObject object = store.find("ossObjects", "key", key);
        if (object == null) {
            object = new JsonObject();
            object.addProperty("key", key);
            store.list("ossObjects").add(object);
        }
        object.addProperty("size", bytes.length);
        object.addProperty("data", Base64.getEncoder().encodeToString(bytes));
    }

    /** The bytes kept under the key, or null. */
    static byte[] file(Store store, String key) {
        JsonObject object = store.find("ossObjects", "key", key);
        return object == null ? null : Base64.getDecoder().decode(Replies.text(object, "data"));
    }

    /** One request: PUT keeps the body under the path (the key), GET sends it back. */
    private static void serve(Store store, Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String requestLine = line(in);
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (String header = line(in); header != null && !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
                }
            }
            String method = requestLine.split(" ")[0];
            String key = requestLine.split(" ")[1];
            if (key.contains("?")) {
                key = key.substring(0, key.indexOf('?'));
            }
            key = java.net.URLDecoder.decode(key.replaceFirst("^/+", ""), "UTF-8");
            byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
            for (int read = 0; read < body.length; ) {
                int n = in.read(body, read, body.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            int status;
            byte[] reply = new byte[0];
            String etag = null;
            synchronized (store) {
                if ("PUT".equals(method)) {
                    String token = headers.get("x-oss-security-token");
                    if (token == null || store.find("ossCredentials", "securityToken", token) == null) {
                        status = 403;
                        reply = error("InvalidAccessKeyId", "The security token you provided is not valid.");
                    } else {
                        keep(store, key, body);
                        status = 200;
                        etag = UUID.nameUUIDFromBytes(body).toString().replace("-", "").toUpperCase(Locale.ROOT);
                    }
                } else {
                    byte[] kept = file(store, key);
                    status = kept == null ? 404 : 200;
                    reply = kept == null ? error("NoSuchKey", "The specified key does not exist.") : kept;
                }
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : " Error").append("\r\n");
            head.append("x-oss-request-id: standin\r\n");
            if (etag != null) {
                head.append("ETag: \"").append(etag).append("\"\r\n");
            }
            if (status != 200) {
                head.append("Content-Type: application/xml\r\n");
            }
            head.append("Content-Length: ").append(reply.length).append("\r\nConnection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken connection answers nothing
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0; c = in.read()) {
            if (c == '\n') {
                String text = line.toString("ISO-8859-1");
                return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
            }
            line.write(c);
        }
        return line.size() == 0 ? null : line.toString("ISO-8859-1");
    }

    private static byte[] error(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>standin</RequestId><HostId>standin</HostId></Error>").getBytes(StandardCharsets.UTF_8);
    }
}
