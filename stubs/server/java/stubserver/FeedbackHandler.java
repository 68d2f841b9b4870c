/* Stand-in for the app's cloud server and hubs (not the real service): feedback/... (feedback types, pictures, save). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * feedback/types: FeedBackTypeEntity data[{type, name, content}].
 * feedback/upload: a picture (multipart), counted; obj = the stored path.
 * feedback/save: type, description, deviceId, phone/email, attachments -> stored; the account gets a system message
 * that the feedback arrived. An unknown type or a description outside 5-200 characters is refused.
 */
final class FeedbackHandler implements Handler {
    static final String[][] TYPES = {
            {"1", "功能异常", "功能异常："},
            {"2", "设备问题", "设备问题："},
            {"3", "产品建议", "我的建议："},
            {"4", "其他", ""}};

    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        if (r.sub.equals("upload")) {
            st.feedbackUploads++;
            return Req.ok("上传成功").fluentPut("obj", "userfiles/feedback/" + st.nextId() + ".jpg");
        }
        StubState.Account a = r.user();
        switch (r.sub) {
            case "types": {
                if (a == null) return Req.unauth();
                JSONArray data = new JSONArray();
                for (String[] t : TYPES) {
                    data.add(new JSONObject(true).fluentPut("type", t[0]).fluentPut("name", t[1]).fluentPut("content", t[2]));
                }
                return Req.ok("查询成功").fluentPut("data", data);
            }
            case "save": {
                if (a == null) return Req.unauth();
                String type = r.p("type"), text = r.p("description") == null ? "" : r.p("description").trim();
                String name = null;
                for (String[] t : TYPES) if (t[0].equals(type)) name = t[1];
                if (name == null) return Req.fail(0, "请选择问题分类");
                if (text.length() < 5 || text.length() > 200) return Req.fail(0, "字数限制在5-200个");
                JSONObject f = new JSONObject(true).fluentPut("id", st.nextId()).fluentPut("userId", a.userId)
                        .fluentPut("type", type).fluentPut("description", text).fluentPut("deviceId", r.p("deviceId"))
                        .fluentPut("phone", r.p("phone")).fluentPut("email", r.p("email"))
                        .fluentPut("attachments", r.p("attachments"));
                st.feedbacks.add(f);
                st.addSysMsg(a, "意见反馈", "您反馈的“" + name + "”问题我们已收到，感谢您的支持！");
                return Req.ok("提交成功");
            }
            default:
                return null;
        }
    }
}
