/*
 * Screen for deleting the signed-in account. It shows the stored phone number with its middle
 * digits masked and offers two routes: a verification check in another screen, or a confirm dialog
 * that posts the delete request directly. The request callback wraps the server reply in a
 * Message, with code 169 when the flag is 1 and 170 for any other flag or a network failure, and
 * callBackUiThread acts on it. On 169 it blanks the stored session, token, password and background
 * keys, closes the Netty context, and one second later finishes and opens the login screen.
 */
package com.mivoria.z1.mine.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class UserDeleteActivity extends BaseActivity {

    private TitleView mTitle;
    private TextView number;
    private Button bt_msg;
    private Button bt_pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_delete);
        initView();
        // initView has to run first because setPhone writes into the number view that initView
        // looks up.
        initData();
    }

    private void initView() {
        number = (TextView) findViewById(R.id.number);
        bt_msg = findViewById(R.id.bt_msg);
        bt_pw = findViewById(R.id.bt_pw);
        mTitle = findViewById(R.id.title_nickname);
        mTitle.setHead("注销帐号");
        mTitle.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });

        bt_msg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The verification route never deletes anything here; it only hands tag=msgCheck
                // to the phone check screen.
                Intent intent = new Intent(UserDeleteActivity.this, PhoneCheckAndModifyActivity.class);
                intent.putExtra("tag", "msgCheck");
                startActivity(intent);
            }
        });
        bt_pw.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ConfirmDialog cd = new ConfirmDialog(UserDeleteActivity.this, new Callback() {
                    @Override
                    public void callback(int which) {
                        // 1 means the user confirmed
                        if (which == 1) {
                            // Any other value of which, such as the cancel button, closes the
                            // dialog without sending a request.
                            userDelete();
                        }
                    }
                });
                cd.setContent("确定是否注销帐号");// 设置dialog 的提示信息
                cd.setCancleBtn(R.string.cancel);// 设置显示的取消按钮名称
                cd.setSureBtn(R.string.sure);// 设置显示的确定按钮名称
                cd.setCancelable(false);// 是否可用取消
                cd.show();
            }
        });
    }

    /**
     * The request has an empty parameter map and a "{}" body; its outcome reaches the screen only
     * through callBackUiThread.
     */
    private void userDelete() {
        Map<String, String> params = new HashMap<>();
        NetWorkUtil.instans().requestPostByAsyBody("user/delete?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("tvchannelDel", "ShareDeviceActivity onSuccess()" + result);
                final BaseVersion5Entity respontEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                // With flag 1 the whole entity is passed on as 169; otherwise only the server's
                // msg text is passed as 170, so case 170 can show it as a toast.
                if (1 == respontEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = respontEntity;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = respontEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 170;
                // Network failures reuse code 170 with the error string, so they are shown the
                // same way as a server rejection.
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }


    private void initData() {
        // A missing key falls back to the empty string, which setPhone treats as nothing to show.
        String phone = SharedpreferencesUtil.get("userphone", "");
        setPhone(phone);
    }

    /**
     * Masks characters 3 to 6 and keeps the rest, e.g. 12345678901 becomes 123****8901 and a
     * 7-character string keeps only its first three. Strings of 6 or fewer characters, empty or
     * null leave the TextView as the layout set it.
     */
    private void setPhone(String pstr) {
        if (!TextUtils.isEmpty(pstr)) {
            if (pstr.length() > 6) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < pstr.length(); i++) {
                    char c = pstr.charAt(i);
                    if (i >= 3 && i <= 6) {
                        sb.append('*');
                    } else {
                        sb.append(c);
                    }
                }
                number.setText("将" + sb.toString() + "所绑定的帐号注销");
            }
        }
    }

    /**
     * 重点为更新UI的方法，url回调的主要方法， 是如果没有更新UI，建议查找原因
     *
     * @param msg 回调的msg
     */

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 10:
                // Code 10 returns result 1006 to the caller before closing the screen.
                setResult(1006, new Intent(UserDeleteActivity.this, PersonCenterActivity.class));
                finish();
                break;
            case 11:
                ToastUtil.show(UserDeleteActivity.this, (String) msg.obj);
                break;
            case 169:
                ToastUtil.show(UserDeleteActivity.this, "注销成功");
                // Clearing these keys before the login screen opens means no stored session, token
                // or password is left for the next sign-in.
                SharedpreferencesUtil.save("sessionId", "");
                SharedpreferencesUtil.save("tokenId", "");
                SharedpreferencesUtil.save("password", "");
                SharedpreferencesUtil.save("mainBgUrl", "");
                NettyHandlerUtil.closeCtx();
                // The finish and the login start wait 1000 ms after the success toast.
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing login screen in the
                // task instead of stacking a new one on top.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        Intent intent = new Intent(UserDeleteActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }, 1000);
                break;
            case 170:
                ToastUtil.show(UserDeleteActivity.this, (String) msg.obj);
                break;

        }
    }
}
