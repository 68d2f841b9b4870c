/* Stand-in for the app's cloud server and hubs (not the real service): util/picValidateCode (picture code for sharing a hub). */
package stubserver;

/** util/picValidateCode (session in the body): draws a new 4-digit code as a PNG and keeps it for this session. */
final class UtilPicCodeHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("picValidateCode")) return null;
        String code = r.st.digits(4);
        r.st.picCodes.put("session:" + r.params.get("session"), code);
        r.st.lastPicCode = code;
        StubServer.log("PICCODE session " + code);
        return CodeHandler.png(code);
    }
}
