/*
 * Lists every TV channel of a device and binds the tapped one to the hardware channel chosen on
 * the previous screen. onCreate sets up the title bar and calls getTvChannelList, which requests
 * the device's channels using the "id" intent extra. The result reaches callBackUiThread as code
 * 303, which builds the list, or 304, which shows a toast. A tap calls tvchannelBind with that
 * channel's id. Code 169 then posts an EventBusEntity and closes the screen, while 170 shows the
 * error text. Any EventBusEntity delivered to onEventMainThread reloads the list.
 */
package com.mivoria.z1.version5.tv;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 快捷频道绑定界面
 *
 */

public class ChannelChangeBindActivity extends BaseActivity {
    private TitleView mTitleView;
    private RecyclerView frequencyChannelRv;
    private ChannelChangeBindAdapter mAdapter;
    /**
     * The adapter is given this same reference, and positions reported by its click listener are
     * used to index into it.
     */
    private List<HouseEntity.DataBean> dataList;

    /**
     * The event's content is ignored: every delivered EventBusEntity rebuilds the list through a
     * new request.
     */
    public void onEventMainThread(EventBusEntity event) {
        getTvChannelList();
    }

    @Override
    public void callBackUiThread(Message msg) {
        // 303 and 304 come from getTvChannelList, while 169 and 170 come from tvchannelBind. Both
        // 304 and 170 carry a String that is shown as a toast.
        switch (msg.what) {
            case 170:
            case 304:
                ToastUtil.show(ChannelChangeBindActivity.this, (String) msg.obj);
                break;
            case 303:
                HouseEntity httpCommEntity = (HouseEntity) msg.obj;
                dataList = httpCommEntity.getData();
                RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(ChannelChangeBindActivity.this);
                //设置RecyclerView布局管理器
                frequencyChannelRv.setLayoutManager(layoutManager);
                //创建适配器，将数据传递给适配器
                mAdapter = new ChannelChangeBindAdapter(this, dataList, false);
                ///设置适配器
                frequencyChannelRv.setAdapter(mAdapter);
                //点击电视频道，绑定到选中的硬件频道
                mAdapter.setmOnItemClickListener(new OnRecyclerListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The adapter reports the row position and this list is read at that
                        // index, so both must hold the same entries in the same order. For
                        // example, tapping row 0 binds the id of dataList.get(0).
                        tvchannelBind(String.valueOf(dataList.get(position).getId()));
                    }

                    @Override
                    public void onLongClick(RecyclerView.ViewHolder holder, int position) {

                    }
                });
                break;
            case 169:
                // The event is posted before finish so that a subscriber, such as
                // ChannelBindActivity.onEventMainThread, can refetch its bindings. The handlers
                // shown here do not read the event's text.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                finish();
                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_change_bind);
        initView();
    }


    private void initView() {
        frequencyChannelRv = (RecyclerView) findViewById(R.id.rv_channel_bind);
        mTitleView = (TitleView) findViewById(R.id.title_frequency_channel);
        mTitleView.setHead("快捷频道");
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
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
     * 联网请求绑定数据
     */
    private void tvchannelBind(String
                                       userChannelId) {
        NetWorkUtil net = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        // hardwareChannel is the slot number string, "1" to "10", that the previous screen put in
        // the intent. The extra must be present, because toString() is called on it.
        params.put("hardwareChannel", getIntent().getExtras().get("hardwareChannel").toString());
        params.put("userChannelId", userChannelId);
        // 请求体为空对象 {}
        net.requestPostByAsyBody("tvchannel/bind?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String info) {
                Log.i("tvchannelBind", "ShareDeviceActivity onSuccess()" + info);
                final BaseVersion5Entity baseVersion5Entity = JSON.parseObject(info, BaseVersion5Entity.class);
                // Flag 1 is success and leads to 169. Any other flag, or onFail, leads to 170 with
                // the server message or the failure text.
                if (1 == baseVersion5Entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = baseVersion5Entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String info) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = info;
                callBackUiThread(msg);
            }
        });

    }
    /**
     * 联网请求数据
     * 获取设备的频道
     */
    private void getTvChannelList() {

        NetWorkUtil net = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // This request leaves out the onlyHardwareBind parameter that the hardware channel screen
        // sends, so it is not asking for bound channels only.
        params.put("deviceId", getIntent().getExtras().get("id").toString());

        net.requestGetByAsy("tvchannel/list?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String info) {
                ToastUtil.i("getTvChannelList", "onSuccess()" + info);
                final HouseEntity httpCommEntity = JSON.parseObject(info, HouseEntity.class);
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
