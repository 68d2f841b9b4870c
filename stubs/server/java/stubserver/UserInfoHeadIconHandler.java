/* Stand-in for the app's cloud server and hubs (not the real service): userInfo/uploadHeadIcon (avatar upload). */
package stubserver;

/**
 * userInfo/uploadHeadIcon: multipart {session, parentId, file}; the picture is kept and the account's avatar becomes
 * its address (profile avatar/headUrl, served under userfiles/) -> obj = that address.
 */
final class UserInfoHeadIconHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("uploadHeadIcon")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        if (Req.empty(r.p("file"))) return Req.fail(0, "请选择图片");
        a.avatar = r.server.baseUrl() + r.keep("file", "userfiles/userphoto/" + a.userId + "_" + r.st.nextId() + ".jpg");
        return Req.ok("上传成功").fluentPut("obj", a.avatar);
    }
}
