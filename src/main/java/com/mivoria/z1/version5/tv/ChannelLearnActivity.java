/*
 * Records the sequence of remote keys to send for one TV channel and saves it as a favourite
 * channel. Each digit button appends one key entity to the keys list, which drives a five-column
 * grid; the clear button empties that list. Save refuses an empty list, otherwise it posts the
 * list as a JSON body together with four intent extras, and the reply comes back through
 * callBackUiThread as code 171 or 172.
 */
package com.mivoria.z1.version5.tv;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entity5.ChannelLearnEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 为一个系统频道设置切台按键：按数字键依次录入遥控器要发的按键，保存后调 tvchannel/add? 加入常用频道。
 * 成功后发 EventBusEntity("关闭")：频道列表页关闭，常用频道页重新加载。
 * 需要 extras：tvChannelId、ziId、deviceId、deviceModel。
 */
public class ChannelLearnActivity extends BaseActivity {
    /**
     * Keys in the order they were pressed; for example, pressing 1, 2 and 5 gives three entities
     * with keys "1", "2" and "5", posted in that order.
     */
    private final List<ChannelLearnEntity> keys = new ArrayList<>();
    private ChannelKeyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_learn);
        TitleView titleView = (TitleView) findViewById(R.id.title_channel_learn);
        titleView.setHead("频道按键");
        titleView.setTitleListener(new OnTitleItemClickListener() {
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
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_channel_key);
        // Five keys per grid row, so a sixth key starts a second row.
        rv.setLayoutManager(new GridLayoutManager(this, 5));
        mAdapter = new ChannelKeyAdapter(this, keys);
        rv.setAdapter(mAdapter);
        LinearLayout digits = (LinearLayout) findViewById(R.id.ll_channel_digits);
        // Every child of the digit row is cast to TextView, and the key value of each button is
        // its visible text.
        for (int i = 0; i < digits.getChildCount(); i++) {
            final TextView digit = (TextView) digits.getChildAt(i);
            digit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelLearnEntity entity = new ChannelLearnEntity();
                    entity.setKey(digit.getText().toString());
                    keys.add(entity);
                    // A full refresh is used for each appended key.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        findViewById(R.id.bt_channel_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keys.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.bt_channel_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is never sent without at least one key.
                if (keys.isEmpty()) {
                    ToastUtil.show(ChannelLearnActivity.this, "请先输入频道按键");
                    return;
                }
                tvchannelAdd();
            }
        });
    }

    private void tvchannelAdd() {
        HashMap<String, Object> params = new HashMap<>();
        // All four extras must be present: get returns null for a missing key, and toString on
        // that null throws before any request is made.
        params.put("tvChannelId", getIntent().getExtras().get("tvChannelId").toString());
        params.put("deviceId", getIntent().getExtras().get("deviceId").toString());
        params.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        // The server parameter macId is filled from the ziId extra.
        params.put("macId", getIntent().getExtras().get("ziId").toString());
        NetWorkUtil.instans().requestPostByAsyBody("tvchannel/add?", params, JSON.toJSONString(keys), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String info) {
                Log.i("tvchannelAdd", "onSuccess: " + info);
                BaseVersion5Entity entity = JSON.parseObject(info, BaseVersion5Entity.class);
                Message msg = Message.obtain();
                // Flag 1 becomes 171; any other flag, or a network failure, becomes 172 with a
                // text to show.
                msg.what = entity.getFlag() == 1 ? 171 : 172;
                msg.obj = entity.getMsg();
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String info) {
                Message msg = Message.obtain();
                msg.what = 172;
                msg.obj = info;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 171:
                ToastUtil.show(this, "添加成功");
                // 关闭频道列表，常用频道页收到后刷新
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                finish();
                break;
            case 172:
                // String.valueOf prints "null" rather than throwing when no message came back.
                ToastUtil.show(this, String.valueOf(msg.obj));
                break;
        }
    }
}
