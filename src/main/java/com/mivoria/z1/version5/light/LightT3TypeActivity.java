/*
 * First step for adding a T3/T5 switch panel: it lists the four key-count options from
 * LIGHT_NAMES. Tapping one forwards ziId, addressId and deviceModel, a 1-based lightNumber and an
 * optional panelType to LightClickActivity. No request is sent, and the page finishes when an
 * EventBusEntity is delivered.
 */
package com.mivoria.z1.version5.light;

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
 * T3/T5 智能面板添加第一步：选择面板的按键数（一键到四键），然后进入 LightClickActivity 对码。
 * 需要 extras: ziId, deviceModel ("3" T3 或 "4" T5), addressId；panelType、icon 可选。
 */
public class LightT3TypeActivity extends BaseActivity {

    /**
     * The order of this array matters: index i is sent as lightNumber i+1, so reordering it
     * changes the light count passed on.
     */
    private static final int[] LIGHT_NAMES = {R.string.panel_one_big, R.string.panel_two_big, R.string.panel_three_big, R.string.panel_four_big};

    private TitleView mTitleView;
    private TextView tv_declare;
    private LinearLayout ll_type_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_choose);
        initView();
    }

    // 添加流程结束后关闭页面
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil", event.getMsg());
        finish();
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_type_choose);
        mTitleView.setHead(R.string.Add_smart_switch_panel);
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
        tv_declare.setText(R.string.rf2_panel_keys_declare);
        ll_type_list = (LinearLayout) findViewById(R.id.ll_type_list);
        for (int i = 0; i < LIGHT_NAMES.length; i++) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_type_choose, ll_type_list, false);
            item.setText(LIGHT_NAMES[i]);
            // 路数从1开始，例如"二键面板"传 lightNumber "2"
            final String lightNumber = String.valueOf(i + 1);
            // The double-click guard stops two pairing pages from opening on a fast double tap.
            item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(LightT3TypeActivity.this, LightClickActivity.class);
                    // Extras are read at tap time, so a missing ziId, addressId or deviceModel
                    // throws only when a row is tapped.
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
                    intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                    intent.putExtra("lightNumber", lightNumber);
                    // panelType is optional and forwarded only when present.
                    if (getIntent().getExtras().get("panelType") != null) {
                        intent.putExtra("panelType", getIntent().getExtras().get("panelType").toString());
                    }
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
