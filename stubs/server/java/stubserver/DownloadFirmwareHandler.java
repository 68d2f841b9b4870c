/* Stand-in for the app's cloud server (not the real service): download/firmware-<version>.bin (hub firmware file). */
package stubserver;

/** download/firmware-<version>.bin: StubState.hubFirmware() for the current version, 404 otherwise. */
final class DownloadFirmwareHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("firmware-" + r.st.hubFirmwareVersion + ".bin")) return null;
        return r.st.hubFirmware();
    }
}
