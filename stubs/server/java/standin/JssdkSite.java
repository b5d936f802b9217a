/*
 * Stand-in for the JS SDK services under http://gov-portal.example/jmopen/ (utils.Constant): the app check and
 * the key lookup are the app's licence server and always refuse; the ticket, file-upload and statistics services
 * and the page services that portal.json names ("jssdk" -> "services") answer from the request and that data.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers requests under /jmopen/ by their last path segment: checkapp.do and getkeysecret.do
 * always refuse, getticket.do issues a ticket for a login name, fileupload.do keeps a multipart
 * file in memory, and statistics.do records the parameters. Any other path is served from a stored
 * upload or from a page service of portal.json's jssdk.services, which are read once at
 * construction. The tickets, uploads and statistics are filled only by the synchronized handle, so
 * requests change them one at a time. A path it cannot answer returns false, leaving the request
 * to another site.
 */
public class JssdkSite implements StandInServer.Site {

    /**
     * Page services keyed by full request path, each naming a "key" field and holding its "rows".
     */
    private final JsonObject services;
    /** Tickets given (ticket -> login name), files uploaded (path -> bytes), statistics recorded. */
    public final Map<String, String> tickets = new LinkedHashMap<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    public final List<Map<String, String>> statistics = new ArrayList<>();

    public JssdkSite() {
        try (InputStream in = PortalSite.resource("portal.json")) {
            services = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("jssdk").getAsJsonObject("services");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized boolean handle(StandInServer.Request r) throws IOException {
        if (!r.path.startsWith("/jmopen/")) return false;
        // Only the last segment counts, so /jmopen/a/getticket.do is treated as getticket.do.
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject reply = new JsonObject();
        switch (name) {
            case "checkapp.do":
                // The licence server: no app is ever valid here.
                reply.addProperty("isvalid", "false");
                reply.addProperty("message", "应用未授权");
                break;
            case "getkeysecret.do":
                reply.addProperty("message", "页面未授权");
                break;
            case "getticket.do": {
                String login = r.param("LOGIN_NAME");
                reply.addProperty("result", String.valueOf(login != null && !login.isEmpty()));
                if (login != null && !login.isEmpty()) {
                    // The ticket count in the digest makes each ticket new: login "a" with
                    // uniquecode "u" gives the MD5 of "au0" first and of "au1" next; a missing
                    // uniquecode enters as "null".
                    String ticket = PortalSite.md5(login + r.param("uniquecode") + tickets.size());
                    tickets.put(ticket, login);
                    reply.addProperty("ticket", ticket);
                }
                break;
            }
            case "fileupload.do": {
                String saved = saveUpload(r);
                reply.addProperty("result", String.valueOf(saved != null));
                // videojson carries the absolute URL that the default branch later serves the file
                // from.
                if (saved != null) reply.addProperty("videojson", saved);
                break;
            }
            case "statistics.do":
                statistics.add(new LinkedHashMap<>(r.params));
                reply.addProperty("result", "true");
                break;
            default:
                // Uploads are matched on the whole path, and before the page services.
                if (uploads.containsKey(r.path)) {
                    r.reply(200, "application/octet-stream", uploads.get(r.path));
                    return true;
                }
                if (!services.has(r.path)) return false;
                reply = lookup(services.getAsJsonObject(r.path), r);
        }
        // Every handled case, refusals included, replies 200 with JSON.
        r.json(200, reply.toString());
        return true;
    }

    /** A page service: the rows of its table whose key field equals the posted value of that field. */
    private JsonObject lookup(JsonObject service, StandInServer.Request r) {
        String key = service.get("key").getAsString();
        // A missing parameter gives null, which no row value equals, so the reply is result
        // "false" with an empty data array; rows lacking the key field compare as "".
        String wanted = r.param(key);
        JsonObject reply = new JsonObject();
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (JsonElement row : service.getAsJsonArray("rows")) {
            if (PortalSite.str(row.getAsJsonObject(), key).equals(wanted)) rows.add(row);
        }
        reply.addProperty("result", String.valueOf(rows.size() > 0));
        reply.add("data", rows);
        return reply;
    }

    /** Keeps the file part of a multipart upload and answers the path it is served under. */
    private String saveUpload(StandInServer.Request r) {
        String type = r.header("Content-Type");
        // Everything after "boundary=" is taken as the boundary: for "multipart/form-data;
        // boundary=XY" the delimiter is "--XY".
        if (type == null || !type.contains("boundary=")) return null;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            // A part's headers run from its boundary line to the first blank line, and its content
            // ends two bytes, the CRLF, before the next boundary.
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(body, boundary, at + boundary.length);
            // A part without a header end or a following boundary ends the search with no upload.
            if (headersEnd < 0 || next < 0) return null;
            String headers = new String(body, at, headersEnd - at, StandardCharsets.UTF_8);
            int fileAt = headers.indexOf("filename=\"");
            if (fileAt >= 0) {
                // Only the first part with a filename is kept, under a path numbered by the upload
                // count: the first upload of a.png is /jmopen/upload/1/a.png.
                String fileName = headers.substring(fileAt + 10, headers.indexOf('"', fileAt + 10));
                String path = "/jmopen/upload/" + (uploads.size() + 1) + "/" + fileName;
                uploads.put(path, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                return "http://" + r.host + path;
            }
            at = next;
        }
        return null;
    }

    /**
     * Byte-by-byte search starting at from, a negative start taken as zero; -1 when part does not
     * occur or is longer than data.
     */
    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }
}
