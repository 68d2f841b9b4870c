/*
 * Shows the ten hardware channel slots of one device and the TV channel bound to each one, and
 * opens the binding screen for a tapped slot. onCreate builds the title bar and calls
 * getTvChannelList. That method requests the device's bound channels, using the "id" intent extra
 * as deviceId. The network callback wraps the outcome in a Message and hands it to
 * callBackUiThread: code 303 carries the parsed HouseEntity and builds the list, while 304 or 170
 * carry text shown as a toast. Any EventBusEntity delivered to onEventMainThread repeats the
 * request, so an event posted after a successful binding reloads the slots.
 */
package com.mivoria.z1.version5.tv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;
import java.util.List;

/**
 * 频道设置界面
 *
 */

public class ChannelBindActivity extends BaseActivity {
    private TitleView mTitleView;
    private RecyclerView frequencyChannelRv;
    private ChannelBindAdapter mAdapter;
    /**
     * Holds the entries from the last successful response; the adapter receives this same list
     * reference.
     */
    private List<HouseEntity.DataBean> dataList;

    /**
     * The event's content is not read: any EventBusEntity starts a fresh fetch, which rebuilds the
     * adapter through case 303.
     */
    public void onEventMainThread(EventBusEntity event) {
        getTvChannelList();
    }

    @Override
    public void callBackUiThread(Message msg) {
        // getTvChannelList produces 303 and 304; 170 is handled like 304, and msg.obj is cast to
        // String and shown as a toast.
        switch (msg.what) {
            case 170:
            case 304:
                ToastUtil.show(ChannelBindActivity.this, (String) msg.obj);
                break;
            case 303:
                HouseEntity httpCommEntity = (HouseEntity) msg.obj;
                dataList = httpCommEntity.getData();
                // A new layout manager and adapter are created on every successful response, so a
                // refetch replaces the whole list rather than updating single rows.
                RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(ChannelBindActivity.this);
                //设置RecyclerView布局管理器
                frequencyChannelRv.setLayoutManager(layoutManager);
                //创建适配器，将数据传递给适配器
                mAdapter = new ChannelBindAdapter(ChannelBindActivity.this, dataList,false);
                ///设置适配器
                frequencyChannelRv.setAdapter(mAdapter);
                // 点击硬件频道，跳转到电视频道列表选择要绑定的频道
                mAdapter.setmOnItemClickListener(new OnRecyclerListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent = new Intent(ChannelBindActivity.this, ChannelChangeBindActivity.class);
                        // Adapter positions 0 to 9 map to hardware channel numbers 1 to 10; for
                        // example, tapping the third row sends "3".
                        intent.putExtra("hardwareChannel", String.valueOf(position+1));
                        // The "ziId", "id" and "deviceModel" extras are copied from this
                        // activity's own intent with toString(), so the intent that starts this
                        // screen must carry all three. The next screen uses "id" as its deviceId.
                        intent.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                        intent.putExtra("nameTag", "");
                        intent.putExtra("id", getIntent().getExtras().get("id").toString());
                        intent.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                        intent.putExtra("deviceType","");
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(RecyclerView.ViewHolder holder, int position) {

                    }
                });
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_bind);
        initView();
    }


    private void initView() {
        frequencyChannelRv = (RecyclerView) findViewById(R.id.rv_channel_bind);
        mTitleView = (TitleView) findViewById(R.id.title_frequency_channel);
        mTitleView.setHead("频道设置");
        mTitleView.clearBackGroud();

        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });
        //联网请求数据
        getTvChannelList();
    }

    /**
     * 联网请求数据
     * 获取设备已绑定硬件频道的电视频道
     */
    private void getTvChannelList() {

        NetWorkUtil net = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", getIntent().getExtras().get("id").toString());
        // Asks only for TV channels that are bound to a hardware channel, which is what the
        // adapter matches against slot numbers.
        params.put("onlyHardwareBind", "true");

        net.requestGetByAsy("tvchannel/list?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String info) {
                ToastUtil.i("getTvChannelList", "onSuccess()" + info);
                final HouseEntity httpCommEntity = JSON.parseObject(info, HouseEntity.class);
                // A flag of 1 means success. Any other flag, or a transport failure in onFail,
                // ends as code 304 with the server message or the failure text.
                if (1 == httpCommEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 303;
                    msg.obj = httpCommEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 304;
                    msg.obj = httpCommEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String info) {
                Message msg = Message.obtain();
                msg.what = 304;
                msg.obj = info;
                callBackUiThread(msg);
            }
        });

    }

}
