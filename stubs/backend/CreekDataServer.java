/*
 * Stand-in for the app's backend, an Apex REST service and its map page, which can't be had here.
 * It serves, on 127.0.0.1, what the app calls:
 *   POST /services/apexrest/CCNodeREST              the records of data.json changed after LastAppUpdate
 *   POST /services/apexrest/CritterSurveyFromMobile creates or updates a survey
 *   GET  /DisplayMapPage?id=ID                      a plain page with the survey's site and location
 *   GET  /files/NAME                                the placeholder images and videos the data names
 * URLs in data.json start with "/": the server puts its own address in front.
 */
package backend;

import android.text.TextUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CreekDataServer {
    private static final String[] RECORD_LISTS = {"UpdatedImages", "UpdatedCritters", "UpdatedNodes"};

    public final String url;
    private final HttpServer server;
    private final File files;
    private final JSONObject data;
    private final Map<String, JSONObject> surveys = new LinkedHashMap<>();

    /** Serves dir/data.json and dir/files on a free port of 127.0.0.1. */
    public CreekDataServer(File dir) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
        files = new File(dir, "files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/services/apexrest/CCNodeREST", ex -> handle(ex, () ->
                answer(ex, 200, "application/json", changedSince(new JSONObject(body(ex)).optString("LastAppUpdate")).toString())));
        server.createContext("/services/apexrest/CritterSurveyFromMobile", ex -> handle(ex, () -> saveSurvey(ex)));
        server.createContext("/DisplayMapPage", ex -> handle(ex, () -> mapPage(ex)));
        server.createContext("/files/", ex -> handle(ex, () -> sendFile(ex)));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The survey stored under id, or null. */
    public JSONObject getSurvey(String id) {
        synchronized (surveys) {
            return surveys.get(id);
        }
    }

    private interface Handler {
        void run() throws IOException, JSONException;
    }

    private void handle(HttpExchange ex, Handler handler) throws IOException {
        try {
            handler.run();
        } catch (JSONException e) {
            answer(ex, 400, "text/plain", "Bad JSON: " + e.getMessage());
        }
    }

    /**
     * The records modified after the given date ("yyyy-MM-dd HH:mm:ss", as in data.json, so the
     * text order is the time order), with ChildNodes derived from every node's ParentNode__c;
     * {} when nothing changed.
     */
    JSONObject changedSince(String since) throws JSONException {
        JSONObject out = new JSONObject();
        for (String list : RECORD_LISTS) {
            JSONArray changed = new JSONArray();
            JSONArray records = data.getJSONArray(list);
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                if (record.getString("LastModifiedDate").compareTo(since) > 0) {
                    changed.put(withHost(record));
                }
            }
            if (changed.length() > 0) out.put(list, changed);
        }
        JSONArray videos = data.getJSONArray("TYVideos");
        JSONArray changedVideos = new JSONArray();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (video.getString("LastModifiedDate").compareTo(since) > 0) {
                changedVideos.put(url + video.getString("url"));
            }
        }
        if (changedVideos.length() > 0) out.put("UpdatedTYVideos", changedVideos);
        if (out.length() > 0) out.put("ChildNodes", childNodes());
        return out;
    }

    private JSONObject childNodes() throws JSONException {
        JSONArray nodes = data.getJSONArray("UpdatedNodes");
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < nodes.length(); i++) sorted.add(nodes.getJSONObject(i));
        sorted.sort(Comparator.comparingInt(node -> node.optInt("OrderInList__c")));
        JSONObject children = new JSONObject();
        for (JSONObject node : sorted) {
            String parent = node.optString("ParentNode__c", "");
            if (!parent.isEmpty()) {
                if (!children.has(parent)) children.put(parent, new JSONArray());
                children.getJSONArray(parent).put(node.getString("Id"));
            }
        }
        return children;
    }

    private JSONObject withHost(JSONObject record) throws JSONException {
        JSONObject copy = new JSONObject(record.toString());
        for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = record.get(key);
            if (value instanceof String && ((String) value).startsWith("/")) copy.put(key, url + value);
        }
        return copy;
    }

    /**
     * Without an Id a new survey is created; with a known one its fields are updated
     * (UserDeletedOn marks it deleted). The answer is a JSON string ending in ":" and the id.
     */
    private void saveSurvey(HttpExchange ex) throws IOException, JSONException {
        JSONObject fields = new JSONObject(body(ex));
        String id = fields.optString("Id", "");
        String message;
        synchronized (surveys) {
            if (id.isEmpty()) {
                id = String.format("a0S%06d", surveys.size() + 1);
                surveys.put(id, new JSONObject());
                message = "New CritterSurveyFromMobile Created:" + id;
            } else if (surveys.containsKey(id)) {
                message = "CritterSurveyFromMobile Updated:" + id;
            } else {
                answer(ex, 404, "application/json", JSONObject.quote("No CritterSurveyFromMobile with Id " + id));
                return;
            }
            JSONObject survey = surveys.get(id);
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                survey.put(key, fields.get(key));
            }
            survey.put("Id", id);
        }
        answer(ex, 200, "application/json", JSONObject.quote(message));
    }

    private void mapPage(HttpExchange ex) throws IOException, JSONException {
        String query = ex.getRequestURI().getQuery();
        JSONObject survey = query != null && query.startsWith("id=") ? getSurvey(query.substring(3)) : null;
        if (survey == null || survey.has("UserDeletedOn")) {
            answer(ex, 404, "text/html", "<html><body><p>No such survey.</p></body></html>");
            return;
        }
        answer(ex, 200, "text/html", "<html><body><h1>" + TextUtils.htmlEncode(survey.optString("Site"))
                + "</h1><p>Location: " + TextUtils.htmlEncode(survey.optString("SurveyLat", "not mapped"))
                + ", " + TextUtils.htmlEncode(survey.optString("SurveyLng", "")) + "</p></body></html>");
    }

    private void sendFile(HttpExchange ex) throws IOException {
        File file = new File(files, ex.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getParentFile().equals(files)) {
            answer(ex, 404, "text/plain", "Not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "video/mp4");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
