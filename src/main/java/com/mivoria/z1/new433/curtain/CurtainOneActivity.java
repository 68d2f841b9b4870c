/*
 * First step of adding a 433 curtain controller: lists two device types and opens
 * CurtainsStepOneActivity for the chosen one. initView inflates one clickable row per TYPE_NAMES
 * entry, and the row's index becomes the largeClass extra. That extra is forwarded together with
 * ziId and addressId copied from this activity's own extras. Any EventBusEntity delivered to
 * onEventMainThread closes the screen.
 */
package com.mivoria.z1.new433.curtain;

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
 * 433智能窗帘控制器添加第一步：选择窗帘（largeClass "0"）或纱帘（"1"），然后进入 CurtainsStepOneActivity 学习。
 * 需要 extras: ziId, addressId；deviceModel、deviceType、icon 可选。
 */
public class CurtainOneActivity extends BaseActivity {

    /**
     * The index in this array is sent as largeClass, so reordering it swaps the types: 0 is
     * curtain and 1 is sheer curtain.
     */
    private static final String[] TYPE_NAMES = {"智能窗帘", "智能纱帘"};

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
        // The event's message is only logged; the screen closes whatever the event carries.
        Log.e("nettyUtil", event.getMsg());
        finish();
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_type_choose);
        mTitleView.setHead("添加智能窗帘");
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
        tv_declare.setText("请选择要添加的设备类型");
        ll_type_list = (LinearLayout) findViewById(R.id.ll_type_list);
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_type_choose, ll_type_list, false);
            item.setText(TYPE_NAMES[i]);
            // Copied to a final local so each listener keeps its own index; for example, the
            // second row always sends largeClass "1".
            final int position = i;
            item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(CurtainOneActivity.this, CurtainsStepOneActivity.class);
                    // ziId and addressId are read when a row is tapped, not at startup. Both must
                    // be present in the starting intent because toString is called on them.
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
                    intent.putExtra("largeClass", String.valueOf(position));
                    // This activity is not finished here, so backing out of the learning step
                    // returns to this choice.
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
