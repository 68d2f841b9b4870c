/*
 * Shows the currently bound phone number and two buttons that pick how identity is checked before
 * the number is changed. Both buttons open PhoneCheckAndModifyActivity with a tag naming the
 * chosen check, and then this page closes.
 */
package com.mivoria.z1.mine.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 更换手机号入口：显示当前绑定的手机号（PersonCenterActivity 传入 content），
 * 先在 PhoneCheckAndModifyActivity 里用短信验证码（msgCheck）或登录密码（pwCheck）验证身份，再换新号码。
 */
public class ChangePhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        TitleView title = findViewById(R.id.title_change_phone);
        title.setHead("更换手机号");
        title.setTitleListener(new OnTitleItemClickListener() {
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
        // A missing content extra shows the label with an empty number instead of the text "null".
        String phone = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.tv_current_phone)).setText("当前绑定手机号：" + (phone == null ? "" : phone));
        findViewById(R.id.bt_msg).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                check("msgCheck");
            }
        });
        findViewById(R.id.bt_pw).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                check("pwCheck");
            }
        });
    }

    /**
     * tag is either "msgCheck" or "pwCheck". Calling finish after starting the next page means
     * back from that page does not return here.
     */
    private void check(String tag) {
        Intent intent = new Intent(this, PhoneCheckAndModifyActivity.class);
        intent.putExtra("tag", tag);
        startActivity(intent);
        finish();
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
