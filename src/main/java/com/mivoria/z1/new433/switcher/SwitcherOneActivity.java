/*
 * First socket-adding screen: lists two socket kinds and passes the chosen index on as largeClass.
 * initView inflates one row per TYPE_NAMES entry into ll_type_list. Tapping a row copies ziId,
 * deviceType and deviceAddress from this screen's intent and starts SwitcherTwoActivity, leaving
 * this screen open beneath it. No request is made here, so callBackUiThread is empty.
 */
package com.mivoria.z1.new433.switcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 433插座添加第一步：选择智能插座（largeClass "0"）或墙壁插座（"1"），然后进入 SwitcherTwoActivity 选择用途。
 * 需要 extras: ziId, deviceType, deviceAddress。
 */
public class SwitcherOneActivity extends BaseActivity {

    /**
     * Each entry's position becomes largeClass; for example, the second entry sends "1".
     */
    private static final String[] TYPE_NAMES = {"智能插座", "墙壁插座"};

    private TitleView mTitleView;
    private TextView tv_declare;
    private LinearLayout ll_type_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_choose);
        initView();
    }

    // 添加完成（"关闭"）后关闭页面
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil", event.getMsg());
        finish();
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_type_choose);
        mTitleView.setHead(R.string.Add_socket);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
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
        tv_declare = (TextView) findViewById(R.id.tv_declare);
        tv_declare.setText("请选择要添加的插座");
        ll_type_list = (LinearLayout) findViewById(R.id.ll_type_list);
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_type_choose, ll_type_list, false);
            item.setText(TYPE_NAMES[i]);
            // Copied to a final local so that each row's listener keeps its own index.
            final int position = i;
            item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(SwitcherOneActivity.this, SwitcherTwoActivity.class);
                    // All three extras are read at tap time and must be present in this screen's
                    // intent, or toString throws.
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                    intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                    intent.putExtra("largeClass", String.valueOf(position));
                    startActivity(intent);
                }
            });
            ll_type_list.addView(item);
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
