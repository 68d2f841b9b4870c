/* Stand-in for the app's cloud server and hubs (not the real service): one handler per first path segment. */
package stubserver;

/** Answers the requests whose first path segment it is registered under in StubServer's table. */
public interface Handler {
    /** Returns a fastjson JSONObject (sent as JSON), a byte[] (sent as PNG), or null (unknown path, 404). */
    Object handle(Req r);
}
