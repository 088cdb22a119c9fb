/*
 * Stand-in for the app's backend, which can't be had: one small HTTPS server on localhost (StubHttps) for the
 * inventory feed (R.string.inventory_url) and the voucher check (R.string.voucher_base_url).
 * GET /inventory serves the catalogue file catalogue.json kept beside this file, with the file's time as
 * Last-Modified, and answers 304 when If-Modified-Since is not older than the file.
 * GET /voucher?vid=CODE answers every voucher as not valid: a purchase server always refuses.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BackendServer {

    public static final int PORT = 18443;

    /** The pattern of HTTP dates, as DateConversionUtils.PATTERN_RFC1123 writes them. */
    private static final String HTTP_DATE = "EEE, dd MMM yyyy HH:mm:ss zzz";

    private final HttpsServer server;
    private final File catalogue;

    public BackendServer(int port, File catalogue) throws IOException, GeneralSecurityException {
        this.catalogue = catalogue;
        server = StubHttps.create(port);
        server.createContext("/inventory", this::serveInventory);
        server.createContext("/voucher", this::serveVoucher);
    }

    /** Starts the server on PORT with the catalogue kept beside this file. */
    public static BackendServer start() throws IOException, GeneralSecurityException {
        BackendServer backend = new BackendServer(PORT, StubHttps.file("catalogue.json"));
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void serveInventory(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            StubHttps.send(exchange, 405, "");
            return;
        }
        // HTTP dates have whole seconds
        long lastModified = catalogue.lastModified() / 1000 * 1000;
        String ifModifiedSince = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (ifModifiedSince != null) {
            try {
                Date since = new SimpleDateFormat(HTTP_DATE, Locale.US).parse(ifModifiedSince);
                if (lastModified <= since.getTime()) {
                    StubHttps.send(exchange, 304, "");
                    return;
                }
            } catch (ParseException e) {
                // an unreadable date asks for the whole catalogue
            }
        }
        SimpleDateFormat httpDate = new SimpleDateFormat(HTTP_DATE, Locale.US);
        httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Last-Modified", httpDate.format(new Date(lastModified)));
        StubHttps.send(exchange, 200, new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8));
    }

    private void serveVoucher(HttpExchange exchange) throws IOException {
        String voucherId = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("vid=")) {
                    voucherId = URLDecoder.decode(pair.substring(4), "UTF-8");
                }
            }
        }
        if (voucherId == null) {
            StubHttps.send(exchange, 400, "");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("sku", null);
        answer.addProperty("voucher_id", voucherId);
        answer.addProperty("valid", false);
        StubHttps.send(exchange, 200, answer.toString());
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in on https://localhost:" + PORT);
    }
}
