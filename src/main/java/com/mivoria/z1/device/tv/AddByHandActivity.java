/*
 * Finds a working air-conditioner code group by hand: the group list passed in is split into
 * mGroups and walked one index at a time. The test button sends the current group's code to the
 * host. Yes opens the control screen in test mode with that group. No moves to the next group, or
 * opens the failure screen after the last one. Button taps and network replies all go through
 * callBackUiThread as codes 1 to 3, and any EventBusEntity received closes the screen.
 */
package com.mivoria.z1.device.tv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.device.airconditioner.AirhandFailActivity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手动匹配空调（A1）：按所选品牌的码库组号（tmp_group_list，"3,17,250,"）逐套发测试码，
 * 空调有响应就带着这一组进入控制页的测试模式（airStateTag "2"，mGroupList 为组号），
 * 全部试完都没响应则进入 AirhandFailActivity。
 */
public class AddByHandActivity extends BaseActivity {
    private TitleView mTitleView;
    private TextView mBrandTv, mGroupTv;
    private String ziId, tmpBrand;
    /**
     * Group numbers as decimal strings; the list is empty when no group list was passed.
     */
    private List<String> mGroups = new ArrayList<>();
    /**
     * Position in mGroups of the group being tried; it starts at 0 and only increases.
     */
    private int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_hand);
        // ziId must be present in the extras; tmp_brand and tmp_group_list may be missing.
        ziId = getIntent().getExtras().get("ziId").toString();
        tmpBrand = getIntent().getStringExtra("tmp_brand");
        String groupList = getIntent().getStringExtra("tmp_group_list");
        if (groupList != null) {
            // Example: "3,17,250," gives 3, 17 and 250; blank pieces, such as the one between two
            // adjacent commas, are dropped.
            for (String g : groupList.split(",")) {
                if (g.trim().length() > 0) mGroups.add(g.trim());
            }
        }
        mTitleView = (TitleView) findViewById(R.id.title_add_by_hand);
        mTitleView.setHead(R.string.add_by_hand);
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
        mBrandTv = (TextView) findViewById(R.id.tv_hand_brand);
        mGroupTv = (TextView) findViewById(R.id.tv_hand_group);
        mBrandTv.setText(tmpBrand == null ? "" : tmpBrand);
        findViewById(R.id.bt_hand_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRound();
            }
        });
        findViewById(R.id.bt_hand_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 2;
                callBackUiThread(message);
            }
        });
        findViewById(R.id.bt_hand_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 3;
                callBackUiThread(message);
            }
        });
        showGroup();
    }

    private void showGroup() {
        // Passes the 1-based index and the total to the format, for example 2 and 3 for the second
        // of three groups.
        mGroupTv.setText(getString(R.string.hand_group_index, mIndex + 1, mGroups.size()));
    }

    /**
     * 组号转成四位命令，低字节在前：5 -> "0500"，500 -> "f401"（与 AirA1Fragment 相同）
     */
    private String groupCode(int group) {
        // Example: 17 is "11", two digits, giving "1100"; 250 is "fa", giving "fa00"; 300 is
        // "12c", three digits, giving "2c" then "0" then "1", that is "2c01".
        String s = Integer.toHexString(group);
        switch (s.length()) {
            case 1:
                return "0" + s + "00";
            case 2:
                return s + "00";
            case 3:
                return s.substring(1, 3) + "0" + s.substring(0, 1);
            default:
                return s;
        }
    }

    /**
     * 发送当前这一组的测试码
     */
    private void sendRound() {
        // With no groups there is nothing to send, and the tap is ignored.
        if (mGroups.isEmpty()) return;
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("macId", ziId);
        // Sends the group at mIndex, so after a no the next test tap tries the next group.
        params.put("code", groupCode(Integer.parseInt(mGroups.get(mIndex))));
        util.requestPostByAsynewApi("infrared/cmd/sendRound?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("AddByHandActivity", "sendRound onSuccess: " + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                Message message = new Message();
                message.what = 1;
                message.obj = entty;
                // Code 1 in callBackUiThread handles the reply; a failed request only shows a
                // toast.
                callBackUiThread(message);
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtil.show(AddByHandActivity.this, errMsg);
            }
        });
    }

    /**
     * Every EventBusEntity delivered here closes the screen, whatever its message is.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        Log.e("nettyUtil", eventBusEntity.getMsg());
        Message message = new Message();
        message.what = 1008;
        callBackUiThread(message);
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 1://测试码已发出
                SimpleEntty entty = (SimpleEntty) msg.obj;
                // Flag 1 means the host accepted the code; any other flag shows the server's text.
                if (entty.getFlag() == 1) {
                    ToastUtil.show(this, getString(R.string.hand_test_sent));
                } else {
                    ToastUtil.show(this, entty.getMsg());
                }
                break;
            case 2://有响应，进入控制页测试这一组
                // Without any groups there is nothing to open the control screen with.
                if (mGroups.isEmpty()) break;
                Intent intent;
                // App ids 1103 and 1105 use the room-based control screen; every other id uses
                // DeviceControlActivity.
                if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                    intent = new Intent(this, DeviceControlByRoomActivity.class);
                } else {
                    intent = new Intent(this, DeviceControlActivity.class);
                }
                // The control page gets only the one confirmed group, for example "17", not the
                // whole list. The brand fills both name fields and is blank when missing.
                intent.putExtra("airStateTag", "2");
                intent.putExtra("mGroupList", mGroups.get(mIndex));
                intent.putExtra("ziId", ziId);
                intent.putExtra("airName", tmpBrand == null ? "" : tmpBrand);
                intent.putExtra("deviceBrand", tmpBrand == null ? "" : tmpBrand);
                intent.putExtra("id", "air");
                startActivity(intent);
                finish();
                break;
            case 3://无响应，下一组
                // Example with three groups: a no at index 0 or 1 moves to 1 or 2, and a no at
                // index 2 opens AirhandFailActivity. With no groups, the first no goes straight to
                // the failure screen.
                if (mIndex + 1 < mGroups.size()) {
                    mIndex++;
                    showGroup();
                } else {
                    Intent intentFail = new Intent(this, AirhandFailActivity.class);
                    intentFail.putExtra("tmp_brand", tmpBrand);
                    intentFail.putExtra("ziId", ziId);
                    startActivity(intentFail);
                    finish();
                }
                break;
            // Sent from onEventMainThread.
            case 1008:
                finish();
                break;
        }
    }
}
