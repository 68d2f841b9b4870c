/* Stand-in for the app's cloud server and hubs (not the real service): one HTTP request as the handlers see it. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Req {
    public final String method;
    /** Path below api/, ysz/v1/ or the root, e.g. "login/quickLogin"; seg is its first segment, sub the rest. */
    public final String path, seg, sub;
    /** Query and form parameters (a repeated key keeps its values joined by ","). */
    public final Map<String, String> params;
    /** JSON body (requestPostByAsyBody), empty when the body was a form. */
    public final JSONObject body;
    public final StubState st;
    public final StubServer server;

    Req(StubServer server, String method, String path, Map<String, String> params, JSONObject body) {
        this.server = server;
        this.st = server.state();
        this.method = method;
        this.path = path;
        int i = path.indexOf('/');
        this.seg = i < 0 ? path : path.substring(0, i);
        this.sub = i < 0 ? "" : path.substring(i + 1);
        this.params = params;
        this.body = body;
    }

    /** A parameter from the query/form, else from the JSON body. */
    public String p(String k) {
        String v = params.get(k);
        return v != null ? v : body.getString(k);
    }

    /** The signed-in account named by "session" (or "JSESSIONID"), null when signed out. */
    public StubState.Account user() {
        String s = params.get("session");
        return st.bySession(s != null ? s : params.get("JSESSIONID"));
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    public static JSONObject ok(String msg) {
        return fail(1, msg);
    }

    public static JSONObject fail(int flag, String msg) {
        return new JSONObject().fluentPut("flag", flag).fluentPut("msg", msg);
    }

    /** flag -401: the app sends the user back to LoginActivity. */
    public static JSONObject unauth() {
        return fail(-401, "登录已失效，请重新登录");
    }

    static Map<String, String> form(String s, Map<String, String> into) {
        if (s == null) return into;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = dec(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : dec(pair.substring(eq + 1));
            into.merge(k, v, (a, b) -> a + "," + b);
        }
        return into;
    }

    /** multipart/form-data (read as ISO-8859-1, byte for byte): text parts become params; a file part gives its file
     *  name, and its bytes under "&lt;name&gt;:bytes". */
    static void multipart(String raw, String contentType, Map<String, String> into) {
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (head < 0 || !n.find()) continue;
            String value = part.substring(head + 4).replaceFirst("\r\n$", "");
            into.put(n.group(1), n.group(3) != null ? n.group(3) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (n.group(3) != null) into.put(n.group(1) + ":bytes", value);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Keeps an uploaded file part's bytes under path (served again at that path) and answers the path. */
    public String keep(String part, String path) {
        st.files.put(path, params.get(part + ":bytes").getBytes(StandardCharsets.ISO_8859_1));
        return path;
    }

    static Map<String, String> newParams() {
        return new HashMap<>();
    }
}
