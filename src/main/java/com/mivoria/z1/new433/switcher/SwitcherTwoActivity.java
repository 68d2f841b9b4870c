/*
 * Second socket-adding screen: lists seven appliance names and starts the learning step with the
 * chosen index as plugType. Each row copies ziId, deviceType, largeClass and deviceAddress from
 * this screen's intent. It then adds addressId, isFirst "1", plugType and the row's display name,
 * and starts SwitcherStepOneActivity without finishing. No request is made here, so
 * callBackUiThread does nothing.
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
 * 433插座添加：选择插座所接的电器（plugType "0" 插座 … "6" 电蚊香，名称同 SwitchFragment 的标题），然后进入 SwitcherStepOneActivity 学习。
 * 需要 extras: ziId, deviceType, largeClass, deviceAddress；icon 可选。
 */
public class SwitcherTwoActivity extends BaseActivity {

    /**
     * Each index equals a plugType; SwitcherModifyActivity maps plugType back to a name through a
     * list in the same order, so the two lists must change together.
     */
    private static final int[] TYPE_NAMES = {R.string.chazuo, R.string.tai_deng, R.string.chu_dian, R.string.bi_cha,
            R.string.reshui_hu, R.string.qunuan_qi, R.string.dianwen_xiang};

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
        tv_declare.setText("请选择插座所接的电器");
        ll_type_list = (LinearLayout) findViewById(R.id.ll_type_list);
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_type_choose, ll_type_list, false);
            item.setText(TYPE_NAMES[i]);
            final int position = i;
            item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(SwitcherTwoActivity.this, SwitcherStepOneActivity.class);
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                    intent.putExtra("largeClass", getIntent().getExtras().get("largeClass").toString());
                    intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                    // 房间码同时作为 addressId 传给学习步骤
                    intent.putExtra("addressId", getIntent().getExtras().get("deviceAddress").toString());
                    // This screen always sends isFirst as "1".
                    intent.putExtra("isFirst", "1");
                    // 序号即 plugType，例如"台灯"为 "1"
                    intent.putExtra("plugType", String.valueOf(position));
                    // The name is resolved to its localized string here, so the next screen
                    // receives text rather than a resource id.
                    intent.putExtra("name", getString(TYPE_NAMES[position]));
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
