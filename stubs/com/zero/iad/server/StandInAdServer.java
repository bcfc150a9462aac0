/*
 * Stand-in for the SDK's self ad server (the address ServerManager.getServerUrl() names), which
 * can't be had here. A small JDK HTTP server on 127.0.0.1 that answers AdServerRequest's POST with
 * the ads an inventory file lists for the requested placement, in the answer shape
 * JsonUtil.parseResponse reads. Point the SDK at it with the system property tad.server.url.
 */
package com.zero.iad.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Inventory file (read again for every request, so it may change while the server runs):
 * <pre>
 * {"placements": {"PLACEMENT_ID": [
 *   {"source": "self", "title": "...", "description": "...",
 *    "image": {"url": "http://...", "w": 320, "h": 50}, "icon": {"url": "http://...", "w": 64, "h": 64},
 *    "landing_url": "http://...", "imptrackers": ["http://...?ad=1"], "clktrackers": ["http://...?ad=1"]},
 *   {"source": "admob", "adm": "AdMob ad unit id(s), comma separated", "admob_type": 1},
 *   {"source": "facebook", "adm": "Facebook placement id"}]}}
 * </pre>
 * The ads are answered in their order, as bids under seats named by their source. Other keys of an
 * entry (adid, cid, adm, html_flag, img_fill_type, deeplink, webview, wait_time, cta, ...) go into
 * its bid as they are. The image gives the bid's iurl, w and h; for a native request, title,
 * description, description2, image and icon answer the request's assets by their ids.
 */
public class StandInAdServer {
    private final File inventory;
    private final HttpServer server;

    private StandInAdServer(File inventory) throws IOException {
        this.inventory = inventory;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInAdServer start(File inventory) throws IOException {
        return new StandInAdServer(inventory);
    }

    /** The address to give the SDK as tad.server.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the server on the inventory file named as argument and prints its address. */
    public static void main(String[] args) throws IOException {
        StandInAdServer server = start(new File(args[0]));
        System.out.println("-Dtad.server.url=" + server.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            body = answer(request).toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(JsonObject request) throws IOException {
        JsonObject imp = request.getAsJsonArray("imp").get(0).getAsJsonObject();
        String placementId = imp.getAsJsonObject("ext").get("slot_id").getAsString();
        JsonObject placements = JsonParser.parseString(new String(Files.readAllBytes(inventory.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("placements");
        JsonArray ads = placements.has(placementId) ? placements.getAsJsonArray(placementId) : new JsonArray();
        JsonArray seatbids = new JsonArray();
        JsonObject seatbid = null;
        for (int i = 0; i < ads.size(); i++) {
            JsonObject ad = ads.get(i).getAsJsonObject();
            String source = ad.get("source").getAsString();
            if (seatbid == null || !seatbid.get("seat").getAsString().equals(source)) {
                seatbid = new JsonObject();
                seatbid.addProperty("seat", source);
                seatbid.add("bid", new JsonArray());
                seatbids.add(seatbid);
            }
            seatbid.getAsJsonArray("bid").add(toBid(ad, imp, placementId + "-" + (i + 1)));
        }
        JsonObject response = new JsonObject();
        response.add("id", request.get("id"));
        response.add("seatbid", seatbids);
        return response;
    }

    private static JsonObject toBid(JsonObject ad, JsonObject imp, String id) {
        JsonObject bid = ad.deepCopy();
        for (String key : new String[]{"source", "title", "description", "description2", "image", "icon"}) {
            bid.remove(key);
        }
        bid.addProperty("id", id);
        bid.add("impid", imp.get("id"));
        if (!bid.has("adid")) {
            bid.addProperty("adid", id);
        }
        if (!bid.has("cid")) {
            bid.addProperty("cid", id);
        }
        if (ad.has("image")) {
            JsonObject image = ad.getAsJsonObject("image");
            bid.add("iurl", image.get("url"));
            bid.add("w", image.get("w"));
            bid.add("h", image.get("h"));
        }
        if (imp.has("native")) {
            JsonArray assets = new JsonArray();
            for (JsonElement element : imp.getAsJsonObject("native").getAsJsonArray("assets")) {
                JsonObject asked = element.getAsJsonObject();
                JsonObject asset = new JsonObject();
                if (asked.has("title") && ad.has("title")) {
                    asset.add("title", text("text", ad.get("title")));
                } else if (asked.has("img")) {
                    int type = asked.getAsJsonObject("img").get("type").getAsInt();
                    String key = type == 1 ? "icon" : type == 3 ? "image" : "";
                    if (ad.has(key)) {
                        asset.add("img", ad.get(key));
                    }
                } else if (asked.has("data")) {
                    int type = asked.getAsJsonObject("data").get("type").getAsInt();
                    String key = type == 2 ? "description" : type == 10 ? "description2" : "";
                    if (ad.has(key)) {
                        asset.add("data", text("value", ad.get(key)));
                    }
                }
                if (asset.size() > 0) {
                    asset.add("id", asked.get("id"));
                    assets.add(asset);
                }
            }
            bid.add("assets", assets);
        }
        return bid;
    }

    private static JsonObject text(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }
}
