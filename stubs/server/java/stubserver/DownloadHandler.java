/* Stand-in for the app's cloud server and hubs (not the real service): download/<appId>-<version>.apk (app update file). */
package stubserver;

import java.nio.charset.StandardCharsets;

/**
 * download/<appId>-<version>.apk, the serviceUrl userInfo/updateUserInfoOfState hands out: bytes naming that app and
 * version (not an installable package), only for the published version (404 otherwise).
 */
final class DownloadHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.endsWith("-" + r.st.appVersion + ".apk")) return null;
        StringBuilder b = new StringBuilder("PK stand-in update ").append(r.sub).append('\n');
        while (b.length() < 64 * 1024) b.append(r.sub).append('\n');
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }
}
