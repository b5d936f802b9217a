/*
 * Stand-in for the portal interfaces (jmportal/interfaces/*.do), the user centre (nmgzw/interfaces/login.do,
 * nmggrzx.do), the QR web login (sso/thirdlogin/qrcoderesult, qrcodelogin) and the portal's images and
 * downloads. Every reply is computed from portal.json beside it and the request's parameters, in the shapes
 * that the app's parsers read.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the portal, user-centre and QR login paths from one JSON object read from portal.json,
 * which publish, withdraw and replace change while the server runs. handle routes by path; the
 * portal interfaces, all but getLicenceInfoAndPicture.do, first need a tokenuuid derived from
 * uniquecode and uuid. Many replies carry a flag that digests their content, and infoList
 * remembers which titleids each flag covered, so a client sending that flag back learns how many
 * items are new. The QR flow is two calls on one code: qrcoderesult marks it scanned, then
 * qrcodelogin confirms it once for a known user. A request it cannot answer returns false for
 * another site.
 */
public class PortalSite implements StandInServer.Site {

    private final JsonObject data;
    /** QR codes scanned (code -> state) and confirmed (code -> login name). */
    private final Map<String, String> scanned = new LinkedHashMap<>();
    /**
     * Public, so callers outside can read which login confirmed each code; once a code is here
     * both QR calls answer "0" for it.
     */
    public final Map<String, String> confirmed = new LinkedHashMap<>();
    /** Info list flags given out, each with the ids of the items its columns held then. */
    private final Map<String, Set<String>> listed = new HashMap<>();

    public PortalSite() {
        // Read from the /standin/ resources beside this class, like every other resource here.
        try (InputStream in = resource("portal.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Publishes an info item (an entry of portal.json's "infos") while the server runs. */
    public synchronized void publish(JsonObject info) {
        // Lists sort by time, so where the item lands in infos does not matter; the next request
        // sees it.
        data.getAsJsonArray("infos").add(info);
    }

    /** Withdraws the published or listed info item with this titleid. */
    public synchronized void withdraw(String titleId) {
        JsonArray infos = data.getAsJsonArray("infos");
        // Walking backwards keeps the indices still to visit valid as items are removed, and every
        // item with that titleid goes.
        for (int i = infos.size() - 1; i >= 0; i--) {
            if (str(infos.get(i).getAsJsonObject(), "titleid").equals(titleId)) infos.remove(i);
        }
    }

    /** Replaces a section of portal.json (e.g. "splash", "version", "channels") while the server runs; returns the old one. */
    public synchronized JsonElement replace(String section, JsonElement value) {
        // Gives null when the section did not exist.
        JsonElement old = data.get(section);
        data.add(section, value);
        return old;
    }

    static InputStream resource(String name) {
        return PortalSite.class.getResourceAsStream("/standin/" + name);
    }

    @Override
    public boolean handle(StandInServer.Request r) throws IOException {
        String path = r.path;
        // Only the last path segment names the interface, whatever folders precede it.
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("/jmportal/interfaces/")) {
            // A bad token is still HTTP 200, with modecode 403 in the body.
            if (!"getLicenceInfoAndPicture.do".equals(name) && !tokenValid(r)) {
                r.json(200, error("403", "tokenuuid 校验失败").toString());
                return true;
            }
            JsonObject reply = portal(name, r);
            // An interface name that portal does not know falls through to other sites.
            if (reply == null) return false;
            r.json(200, reply.toString());
            return true;
        }
        if (path.endsWith("/nmgzw/interfaces/login.do")) {
            r.json(200, login(r).toString());
            return true;
        }
        if (path.endsWith("/nmgzw/interfaces/nmggrzx.do")) {
            r.json(200, dothing(r).toString());
            return true;
        }
        if (path.endsWith("/sso/thirdlogin/qrcoderesult") || path.endsWith("/sso/thirdlogin/qrcodelogin")) {
            r.reply(200, "text/plain;charset=UTF-8", qrcode(name, r).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (path.contains("/jmportal/images/")) {
            // Any name listed in images gets the same blank.png.
            for (JsonElement image : data.getAsJsonArray("images")) {
                if (image.getAsString().equals(name)) {
                    r.reply(200, "image/png", StandInServer.readAll(resource("blank.png")));
                    return true;
                }
            }
            return false;
        }
        if (path.contains("/jmportal/download/") && data.getAsJsonObject("downloads").has(name)) {
            // A download's body is the string stored for it, as UTF-8 bytes.
            r.reply(200, "application/octet-stream",
                    data.getAsJsonObject("downloads").get(name).getAsString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        return false;
    }

    private boolean tokenValid(StandInServer.Request r) {
        String unique = r.param("uniquecode");
        String token = r.param("tokenuuid");
        // tokenuuid must be the lowercase MD5 of uniquecode, "318qwe" and uuid: uniquecode "u"
        // with uuid "v" needs md5("u318qwev"); a missing uuid enters as "null".
        return unique != null && token != null && token.equals(md5(unique + "318qwe" + r.param("uuid")));
    }

    private JsonObject portal(String name, StandInServer.Request r) {
        switch (name) {
            case "splash.do": {
                // Copied so the flag is not written into the stored splash section.
                JsonObject splash = data.getAsJsonObject("splash").deepCopy();
                splash.addProperty("flag", flag(splash));
                return splash;
            }
            case "version.do":
                return version(r.param("version"));
            case "first.do": {
                JsonObject first = new JsonObject();
                first.add("logoicon", data.getAsJsonObject("site").get("logoicon"));
                first.add("bgcolor", data.getAsJsonObject("site").get("bgcolor"));
                first.add("channels", data.getAsJsonArray("channels"));
                // The flag covers logo, colour and channels, so replacing channels changes it.
                first.addProperty("flag", flag(first));
                return first;
            }
            case "chancates.do":
                return children(r.param("channelid"), false);
            case "cates.do":
                return children(r.param("cateid"), true);
            case "infolist.do":
                return infoList(r);
            case "infodetail.do": {
                JsonObject info = info(r.param("titleid"));
                if (info == null) return error("404", "信息不存在");
                List<JsonObject> one = new ArrayList<>();
                one.add(info);
                return listReply(str(info, "resourceid"), one, 0);
            }
            case "infocontent.do":
                return content(r.param("titleid"), r.param("resourceid"), false);
            case "pic.do":
                return content(r.param("titleid"), r.param("resourceid"), true);
            case "pushinfolist.do":
                return pushList(r);
            case "getLicenceInfoAndPicture.do":
                return licence(r.param("listenNo"));
            default:
                return null;
        }
    }

    private JsonObject version(String current) {
        JsonObject v = data.getAsJsonObject("version");
        JsonObject reply = new JsonObject();
        // A missing version is a 400; the empty reply made above is then unused.
        if (current == null) return error("400", "缺少版本号");
        // hasnew is "0" at or above newversion: with newversion 2.0 and minversion 1.5, 2.0 gets
        // 0, 1.8 gets 1 and 1.4 gets 2.
        if (compare(current, str(v, "newversion")) >= 0) {
            reply.addProperty("hasnew", "0");
            return reply;
        }
        // Below the lowest supported version the update is forced.
        reply.addProperty("hasnew", compare(current, str(v, "minversion")) < 0 ? "2" : "1");
        JsonObject msg = new JsonObject();
        msg.add("newversion", v.get("newversion"));
        msg.add("prompt", v.get("prompt"));
        reply.add("updatemsg", msg);
        reply.add("downloadurl", v.get("downloadurl"));
        reply.add("html", v.get("html"));
        return reply;
    }

    /** chancates.do: the channel's columns; cates.do: the whole tree under the column (each row keeps its parid). */
    private JsonObject children(String parid, boolean tree) {
        // chancates.do gives the direct children only; cates.do walks depth-first, each column
        // followed by its subtree.
        JsonArray list = new JsonArray();
        addChildren(parid, tree, list);
        // A column without children is answered like an unknown one.
        if (list.size() == 0) return error("404", "栏目不存在");
        JsonObject reply = new JsonObject();
        reply.add("resource", list);
        reply.addProperty("flag", flag(reply));
        return reply;
    }

    private void addChildren(String parid, boolean tree, JsonArray into) {
        for (JsonObject column : objects("columns")) {
            if (column.get("parid").getAsString().equals(parid)) {
                into.add(column);
                if (tree) addChildren(str(column, "resourceid"), true, into);
            }
        }
    }

    /**
     * type 1: the newest page; type 2: the page after the item given by topid/orderid/time. infonum counts the
     * items newer than time, or else those published since the reply whose flag the client sends back.
     */
    private synchronized JsonObject infoList(StandInServer.Request r) {
        String resourceIds = r.param("resourceid");
        // resourceid may list several columns, comma-separated; one unknown id turns the whole
        // reply into a 404.
        if (resourceIds == null || resourceIds.isEmpty()) return error("400", "缺少栏目");
        // page is the page size, 10 when absent or not a number.
        int page = parseInt(r.param("page"), 10);
        JsonObject reply = new JsonObject();
        JsonArray resources = new JsonArray();
        // The titleids the client's flag covered, or null when the flag is absent or was never
        // given.
        Set<String> known = listed.get(r.param("flag"));
        Set<String> held = new HashSet<>();
        for (String id : resourceIds.split(",")) {
            JsonObject column = column(id);
            if (column == null) return error("404", "栏目不存在");
            List<JsonObject> items = newestFirst(id);
            // time wins over the flag: a client that sends time gets infonum by time, compared as
            // strings.
            String time = r.param("time") == null ? "" : r.param("time");
            int newer = 0;
            if (!time.isEmpty()) {
                for (JsonObject item : items) if (str(item, "time").compareTo(time) > 0) newer++;
            } else if (known != null) {
                for (JsonObject item : items) if (!known.contains(str(item, "titleid"))) newer++;
            }
            // held takes every item of the column, not just those on this page, so items beyond
            // the page are not counted new next time.
            for (JsonObject item : items) held.add(str(item, "titleid"));
            if ("2".equals(r.param("type"))) {
                int orderid = parseInt(r.param("orderid"), Integer.MAX_VALUE);
                List<JsonObject> older = new ArrayList<>();
                for (JsonObject item : items) {
                    int cmp = str(item, "time").compareTo(time);
                    // Older means an earlier time, or the same time with a smaller orderid; the
                    // next page carries no new count.
                    if (cmp < 0 || (cmp == 0 && item.get("orderid").getAsInt() < orderid)) older.add(item);
                }
                items = older;
                newer = 0;
            }
            // Each column is built as a one-column reply and only its resource entry is kept; the
            // flag is computed over all columns below.
            resources.add(listReply(id, items.subList(0, Math.min(page, items.size())), newer)
                    .getAsJsonArray("resource").get(0));
        }
        reply.add("resource", resources);
        reply.addProperty("flag", flag(reply));
        // Example: a reply covering items A and B stores flag f with {A, B}; if C is then
        // published and the client sends flag f without time, infonum is 1.
        listed.put(str(reply, "flag"), held);
        return reply;
    }

    private JsonObject listReply(String resourceId, List<JsonObject> items, int newer) {
        JsonObject column = column(resourceId);
        JsonObject resource = new JsonObject();
        resource.addProperty("resourceid", resourceId);
        resource.addProperty("resname", column == null ? "" : str(column, "resourcename"));
        // createtime is the time of the first item, the newest when the list is sorted newest
        // first.
        resource.addProperty("createtime", items.isEmpty() ? "" : str(items.get(0), "time"));
        resource.addProperty("infonum", String.valueOf(newer));
        JsonArray titles = new JsonArray();
        for (JsonObject item : items) titles.add(title(item));
        resource.add("resourcetitle", titles);
        JsonArray resources = new JsonArray();
        resources.add(resource);
        JsonObject reply = new JsonObject();
        reply.add("resource", resources);
        reply.addProperty("flag", flag(reply));
        return reply;
    }

    private JsonObject title(JsonObject item) {
        JsonObject t = new JsonObject();
        for (String key : new String[]{"titleid", "titletext", "titlesubtext", "time", "source", "imageurl", "url", "infotype"}) {
            t.addProperty(key, str(item, key));
        }
        t.add("orderid", item.get("orderid"));
        // topid is always 0 and orderid keeps the stored JSON value.
        t.addProperty("topid", 0);
        return t;
    }

    private JsonObject content(String titleId, String resourceId, boolean pics) {
        JsonObject item = null;
        // titleid takes precedence; with only resourceid the newest item of that column is shown.
        if (titleId != null && !titleId.isEmpty()) {
            item = info(titleId);
        } else if (resourceId != null && !resourceId.isEmpty()) {
            List<JsonObject> items = newestFirst(resourceId);
            item = items.isEmpty() ? null : items.get(0);
        }
        if (item == null) return error("404", "信息不存在");
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"titleid", "titletext", "subtitle", "time", "source", "titlecontent",
                "titlesubtext", "url", "downurl"}) {
            reply.addProperty(key, str(item, key));
        }
        reply.addProperty("commentnum", "0");
        // No counts are kept: comments are 0 and reads are seven per title character, so a
        // 10-character title shows 70.
        reply.addProperty("readnum", String.valueOf(str(item, "titletext").length() * 7));
        if (pics) {
            JsonArray list = new JsonArray();
            if (item.has("pics")) {
                for (JsonElement e : item.getAsJsonArray("pics")) {
                    // Copied before the item fields are added, so the stored pics stay unchanged.
                    JsonObject pic = e.getAsJsonObject().deepCopy();
                    pic.addProperty("titleid", str(item, "titleid"));
                    pic.addProperty("titletext", str(item, "titletext"));
                    pic.addProperty("source", str(item, "source"));
                    pic.addProperty("time", str(item, "time"));
                    list.add(pic);
                }
            }
            reply.add("pics", list);
        }
        return reply;
    }

    /** Push messages by send time: type 1 the newest page, type 2 those sent before sendtime. */
    private JsonObject pushList(StandInServer.Request r) {
        int page = parseInt(r.param("page"), 10);
        String sendtime = r.param("sendtime") == null ? "" : r.param("sendtime");
        List<JsonObject> pushes = objects("pushes");
        // objects returns a fresh list, so sorting by send time, newest first, leaves the stored
        // order alone.
        pushes.sort(Comparator.comparing((JsonObject p) -> str(p, "sendtime")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject push : pushes) {
            // type 2 keeps only pushes sent strictly before sendtime; times compare as strings.
            if ("2".equals(r.param("type")) && str(push, "sendtime").compareTo(sendtime) >= 0) continue;
            JsonObject item = info(str(push, "titleid")).deepCopy();
            // Each push shows its info item under the push's send time and the pseudo column
            // "push".
            item.add("time", push.get("sendtime"));
            item.addProperty("resourceid", "push");
            // The loop goes on over every push, but only the first page of them is kept.
            if (items.size() < page) items.add(item);
        }
        JsonObject reply = listReply("push", items, 0);
        // resname is set after listReply flagged the reply, so the flag is computed again.
        reply.getAsJsonArray("resource").get(0).getAsJsonObject().addProperty("resname", "消息");
        reply.addProperty("flag", flag(reply));
        return reply;
    }

    private JsonObject licence(String listenNo) {
        for (JsonObject licence : objects("licences")) {
            if (str(licence, "listenNo").equals(listenNo)) {
                JsonObject reply = new JsonObject();
                reply.add("originalFileName", licence.get("originalFileName"));
                reply.add("fileType", licence.get("fileType"));
                // The licence's file is a /standin/ resource sent as Base64 in fileContent.
                try (InputStream in = resource(str(licence, "file"))) {
                    reply.addProperty("fileContent", Base64.getEncoder().encodeToString(StandInServer.readAll(in)));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return reply;
            }
        }
        return error("404", "证照不存在");
    }

    private JsonObject login(StandInServer.Request r) {
        JsonObject reply = new JsonObject();
        // A missing utype matches users of any type.
        JsonObject user = user(r.param("account"), r.param("utype"));
        if (user == null) {
            // Failures are HTTP 200 with the code in state: 404 for an unknown account, 401 for a
            // wrong password.
            reply.addProperty("state", "404");
            reply.addProperty("error", "用户不存在");
        } else if (!str(user, "password").equals(r.param("password"))) {
            reply.addProperty("state", "401");
            reply.addProperty("error", "用户名或密码错误");
        } else {
            reply.addProperty("state", "200");
            reply.add("client_id", user.get("client_id"));
            reply.add("user", user.get("user"));
        }
        return reply;
    }

    /** The to-do lists of the user whose USER_ID is uuid (what the app sends). */
    private JsonObject dothing(StandInServer.Request r) {
        JsonObject reply = new JsonObject();
        JsonObject user = null;
        for (JsonObject u : objects("users")) {
            // An empty USER_ID never matches, and without a break the last matching user wins.
            if (!str(u.getAsJsonObject("user"), "USER_ID").isEmpty()
                    && str(u.getAsJsonObject("user"), "USER_ID").equals(r.param("uuid"))) user = u;
        }
        reply.addProperty("result", String.valueOf(user != null));
        if (user != null) {
            for (String key : new String[]{"wdbj", "wdsc", "wdpj"}) reply.add(key, user.get(key));
        }
        return reply;
    }

    /**
     * qrcoderesult: the state of a scanned code ("1" known and waiting, "0" unknown or used);
     * qrcodelogin: the confirmation of that code by the user posted in the form field {@code user}, recorded once.
     */
    private synchronized String qrcode(String name, StandInServer.Request r) {
        String code = null;
        for (JsonElement known : data.getAsJsonArray("qrcodes")) {
            String k = known.getAsString();
            // A known code counts when it appears as any parameter name or value; if several do,
            // the last listed wins.
            if (r.params.containsKey(k) || r.params.containsValue(k)) code = k;
        }
        boolean open = code != null && !confirmed.containsKey(code);
        if (name.equals("qrcoderesult")) {
            // Only an open code is marked scanned, so a confirmed code cannot be scanned again.
            if (open) scanned.put(code, "1");
            return open ? "1" : "0";
        }
        String loginName = null;
        if (r.param("user") != null) {
            // The user field is a JSON object whose loginname must be the account of a listed user
            // of any type.
            loginName = str(JsonParser.parseString(r.param("user")).getAsJsonObject(), "loginname");
        }
        // Confirmation needs an earlier qrcoderesult for the same code; afterwards the code is
        // closed for both calls.
        boolean ok = open && scanned.containsKey(code) && user(loginName, null) != null;
        if (ok) confirmed.put(code, loginName);
        return ok ? "1" : "0";
    }

    private JsonObject user(String account, String utype) {
        for (JsonObject user : objects("users")) {
            if (str(user, "account").equals(account) && (utype == null || str(user, "utype").equals(utype))) return user;
        }
        return null;
    }

    private JsonObject column(String id) {
        for (JsonObject column : objects("columns")) if (str(column, "resourceid").equals(id)) return column;
        return null;
    }

    private JsonObject info(String titleId) {
        for (JsonObject item : objects("infos")) if (str(item, "titleid").equals(titleId)) return item;
        return null;
    }

    private List<JsonObject> newestFirst(String resourceId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : objects("infos")) if (str(item, "resourceid").equals(resourceId)) items.add(item);
        // Sorted by time then orderid, both ascending, then reversed: newest time first and, at
        // equal times, the higher orderid first; times must sort as strings.
        items.sort(Comparator.comparing((JsonObject i) -> str(i, "time"))
                .thenComparingInt(i -> i.get("orderid").getAsInt()).reversed());
        return items;
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> list = new ArrayList<>();
        // A fresh list each call, holding the stored objects themselves.
        for (JsonElement e : data.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    static String str(JsonObject o, String key) {
        // Absent and JSON null fields read as "", so missing fields compare as empty rather than
        // throwing.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject error(String code, String message) {
        JsonObject e = new JsonObject();
        // Portal errors carry a modecode and a message; every caller here sends them with HTTP
        // 200.
        e.addProperty("modecode", code);
        e.addProperty("message", message);
        return e;
    }

    /** A reply's flag is a digest of its content, so it changes exactly when the content does. */
    private static String flag(JsonObject content) {
        // The old flag is removed first, so reflagging an already flagged reply, as pushList does,
        // gives the same result as flagging it fresh.
        JsonObject copy = content.deepCopy();
        copy.remove("flag");
        // The first 12 lowercase hex digits of the MD5.
        return md5(copy.toString()).substring(0, 12);
    }

    /**
     * Lowercase hex; also used for the portal tokens and for JssdkSite tickets.
     */
    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int compare(String a, String b) {
        // Numeric per dot-separated segment, with missing segments and non-numbers as 0: 1.10 is
        // above 1.9, and 1.2 equals 1.2.0; returns the first difference, not just its sign.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = parseInt(i < x.length ? x[i] : "0", 0) - parseInt(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int parseInt(String s, int dflt) {
        try {
            // A null string also throws NumberFormatException, so absent parameters get the
            // default.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
