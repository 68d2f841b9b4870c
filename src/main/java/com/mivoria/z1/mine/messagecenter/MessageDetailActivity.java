/*
 * Shows one system message from intent extras and lets the user delete it. The title's function
 * text opens a ConfirmDialog, and confirming calls deleteMessage(). The network callback turns the
 * reply into a Message with what 61 for success or 62 for failure. callBackUiThread then either
 * returns the stored position and finishes, or shows the error text.
 */
package com.mivoria.z1.mine.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 系统消息详情。extras：msg 内容、name 类型、data 时间、id、position（列表位置）。
 * 右上角删除：删除成功后把 position 带回 MssageCenterActivity（requestCode 1007），由列表移除该条。
 */
public class MessageDetailActivity extends BaseActivity {

    private String id;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        Intent intent = getIntent();
        // id is sent to the server as it is. position is only echoed back, and it is -1 if the
        // caller left it out.
        id = intent.getStringExtra("id");
        position = intent.getIntExtra("position", -1);
        ((TextView) findViewById(R.id.tv_msg_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_msg_date)).setText(intent.getStringExtra("data"));
        ((TextView) findViewById(R.id.tv_msg_content)).setText(intent.getStringExtra("msg"));
        TitleView titleView = findViewById(R.id.title_message_detail);
        titleView.setHead(R.string.message_detail);
        // The title's function text is the delete action, which opens the confirmation below.
        titleView.setHeadFuntionTxt(R.string.message_delete);
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back finishes without a result, so the caller receives no position.
                finish();
            }

            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
                ConfirmDialog dialog = new ConfirmDialog(MessageDetailActivity.this, new Callback() {
                    @Override
                    public void callback(int result) {
                        // Only result 1 sends the delete request.
                        if (result == 1) {
                            deleteMessage();
                        }
                    }
                });
                dialog.setContent(R.string.message_delete_confirm);
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.message_delete);
                dialog.show();
            }
        });
    }

    private void deleteMessage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // Posts a single "id" parameter to the delete endpoint, and the reply is handled in one of
        // the two callbacks below.
        NetWorkUtil.instans().requestPostByAsynew("sysMsg/deleteSysMsg?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("deleteMessage", "onSuccess: " + result);
                SimpleEntty entity = JSON.parseObject(result, SimpleEntty.class);
                Message message = Message.obtain();
                // Flag 1 means deleted (61). Any other flag goes to 62, and the server's msg text
                // becomes the toast.
                message.what = 1 == entity.getFlag() ? 61 : 62;
                message.obj = entity.getMsg();
                callBackUiThread(message);
            }

            @Override
            public void onFail(String error) {
                // A transport failure shares code 62 and carries the error string.
                Message message = Message.obtain();
                message.what = 62;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 61:
                // The returned position is exactly the one received, including -1 when it was
                // absent.
                Intent data = new Intent();
                data.putExtra("position", position);
                setResult(RESULT_OK, data);
                finish();
                break;
            // Any other message code is ignored.
            case 62:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }
}
