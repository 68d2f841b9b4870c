/*
 * Shows one row per panel type and starts the pairing page for the row tapped. deviceType "018"
 * offers the four-key and six-key scene panels. Any other type offers the curtain and sheer
 * panels. The tap forwards ziId, addressId, deviceModel, deviceType, the row's subtype and, if
 * present, icon to CurtainAndWindowClickActivity. This page stays open underneath and finishes
 * when an EventBusEntity is delivered. No network request is made here.
 */
package com.mivoria.z1.version5.curtainandWindow;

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
 * 选择面板的类型（subtype），然后进入 CurtainAndWindowClickActivity 对码。
 * deviceType "009"：窗帘面板 subtype "0"，纱帘面板 "1"；"018" 情景面板：四键 "0"，六键 "1"。
 * 需要 extras: ziId, addressId, deviceModel, deviceType；icon 可选。
 */
public class CurtainTypeActivity extends BaseActivity {

    private TitleView mTitleView;
    private TextView tv_declare;
    private LinearLayout ll_type_list;
    private String deviceType;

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
        // Only deviceType is read here. The other extras are read when a row is tapped, so a
        // missing one fails at tap time, not at launch.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        mTitleView = (TitleView) findViewById(R.id.title_type_choose);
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
        ll_type_list = (LinearLayout) findViewById(R.id.ll_type_list);
        String[] names;
        // Only "018" is special-cased. Any other deviceType, "021" included, gets the curtain and
        // sheer choices.
        if (deviceType.equals("018")) {
            mTitleView.setHead("添加情景面板");
            tv_declare.setText("请选择情景面板的按键数");
            names = new String[]{"四键情景面板", "六键情景面板"};
        } else {
            mTitleView.setHead("添加智能面板");
            tv_declare.setText("请选择面板控制的设备类型");
            names = new String[]{"窗帘面板", "纱帘面板"};
        }
        for (int i = 0; i < names.length; i++) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_type_choose, ll_type_list, false);
            item.setText(names[i]);
            // 序号即 subtype："0" 或 "1"
            final String subtype = String.valueOf(i);
            // The double-click guard stops a fast double tap from opening the pairing page twice.
            item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(CurtainTypeActivity.this, CurtainAndWindowClickActivity.class);
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
                    intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("subtype", subtype);
                    // icon is forwarded only when the extra exists.
                    if (getIntent().getExtras().get("icon") != null) {
                        intent.putExtra("icon", getIntent().getExtras().get("icon").toString());
                    }
                    startActivity(intent);
                }
            });
            ll_type_list.addView(item);
        }
    }

    /**
     * Nothing sends messages here, so there is nothing to handle.
     */
    @Override
    public void callBackUiThread(Message msg) {
    }
}
