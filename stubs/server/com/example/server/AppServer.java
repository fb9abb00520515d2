// Stand-in for the app's server, which is not to be had here: an HTTP server on 127.0.0.1 that
// answers from a data folder. apps.json holds each package's settings row; images/ holds the
// images, one category to a subfolder.
package com.example.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppServer {

    /** The paths and queries asked, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final File data;
    private final HttpServer server;

    public AppServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        requests.add(uri.toString());
        byte[] body = null;
        try {
            JSONObject apps = new JSONObject(new String(Files.readAllBytes(new File(data, "apps.json").toPath()), StandardCharsets.UTF_8));
            String path = uri.getPath();
            if (path.equals("/atv2.php")) {
                JSONArray rows = new JSONArray();
                String query = uri.getQuery() == null ? "" : uri.getQuery();
                for (String pair : query.split("&")) {
                    if (pair.startsWith("pk=") && apps.has(pair.substring(3))) {
                        rows.put(apps.getJSONObject(pair.substring(3)));
                    }
                }
                body = new JSONObject().put("HDwallact", rows).toString().getBytes(StandardCharsets.UTF_8);
            }
            for (Iterator<String> it = apps.keys(); body == null && it.hasNext(); ) {
                JSONObject row = apps.getJSONObject(it.next());
                if (path.equals(row.getString("la"))) {
                    body = latest().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith(row.getString("cta"))) {
                    File image = new File(new File(data, "images"), path.substring(row.getString("cta").length()));
                    body = image.isFile() ? Files.readAllBytes(image.toPath()) : null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private String latest() throws Exception {
        JSONArray images = new JSONArray();
        File[] categories = new File(data, "images").listFiles(File::isDirectory);
        if (categories != null) {
            Arrays.sort(categories);
            for (File category : categories) {
                String[] names = category.list();
                Arrays.sort(names);
                for (String name : names) {
                    images.put(new JSONObject().put("category_name", category.getName()).put("image", name));
                }
            }
        }
        return new JSONObject().put("HDwallpaper", images).toString();
    }
}
