/*
 * Runs the screen that asks the server to start learning mode for a new device and then registers
 * the device once it has been triggered twice. initView reads the intent extras, sends the study
 * request and wires the retry button, while onResume starts a 30-second countdown. In
 * callBackUiThread, case 7 counts down and reschedules message 7 on mHandler. Trigger events reach
 * onEventMainThread, and for type "023" model "3" each is parsed into a YblEntity and kept in
 * mYblEntities. A repeated report calls subsetAdd. Both network calls report back through
 * callBackUiThread with codes 288, 293 or 294, and the shared isAdd flag keeps a second add from
 * starting while one is pending.
 */
package com.mivoria.z1.ybl.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity4.YblPanelEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: ZwaveAddActivity 添加
 */
public class ZwaveAddActivity extends BaseActivity {

    private TitleView mTitleView;
    private StateButton mStateButton;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Holds each first-time report. Entries are only ever added, so the retry button does not
     * clear them, and a device already stored by an earlier attempt goes straight to the add path.
     */
    private List<YblEntity> mYblEntities = new ArrayList<>();
    private TextView tv_panel_press;
    private TextView tv_below_pic;
    /**
     * Countdown value. Starting from 30, the ticks show 29 down to 1, and the tick after that
     * shows the retry button, so the wait is about 30 seconds.
     */
    private int sec = 30;
    /**
     * True while no add request is pending. It is cleared just before subsetAdd and set again by a
     * failed add (294) or by the retry button.
     */
    private boolean isAdd = true;
    private Button restartButton;
    private ImageView panelTypeIv;
    /**
     * Stays null when the launching intent has no "deviceModel" extra.
     */
    private String deviceModel;
    private String deviceType;
    private String panelType;

    // 触发面板
    public void onEventMainThread(YblPanelEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg + msg.length());
        // Makes the check of the list and isAdd, and the add that follows, one step per event.
        synchronized (this) {
            // 判断设备类型
            if (deviceType.equals("023") && deviceModel.equals("3")) {
                YblEntity yblEntity = JSON.parseObject(msg, YblEntity.class);
                // A device must report twice. The first report is only stored. A report that
                // contains() finds in the list calls subsetAdd once, for the first stored entry whose
                // context code matches, unless an add is already pending.
                if (mYblEntities.contains(yblEntity)) {//包含 监听
                    for (int i = 0; i < mYblEntities.size(); i++) {
                        if (isAdd && mYblEntities.get(i).getContext().getCode().equals(yblEntity.getContext().getCode())) {
                            isAdd = false;
                            subsetAdd(yblEntity);
                        }
                    }
                } else { // 添加
                    // The first report hides the list and prompts the user to trigger the lock a
                    // second time.
                    mYblEntities.add(yblEntity);
                    mRecyclerView.setVisibility(View.GONE);
                    tv_below_pic.setVisibility(View.VISIBLE);
                    tv_below_pic.setText("请再次触发门锁");
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zwave_add);
        initView();
        NettyHandlerUtil.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing any pending tick first keeps a second resume from starting a parallel chain,
        // which would make the countdown run twice as fast.
        mHandler.removeMessages(7);
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }

    private void initView() {
        // Only deviceModel is optional. deviceType, panelType and, later, ziId are read with
        // toString and no null check, so the launching screen must supply them.
        if (getIntent().getExtras().get("deviceModel") != null) {
            deviceModel = getIntent().getExtras().get("deviceModel").toString();
        }
        deviceType = getIntent().getExtras().get("deviceType").toString();
        panelType = getIntent().getExtras().get("panelType").toString();
        mStateButton = (StateButton) findViewById(R.id.bt_sec);
        restartButton = (Button) findViewById(R.id.bt_restart_config);
        panelTypeIv = (ImageView) findViewById(R.id.iv_panel_type);
        tv_panel_press = (TextView) findViewById(R.id.tv_panel_press);
        tv_below_pic = (TextView) findViewById(R.id.tv_below_pic);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.rc_light_list);
        mTitleView = (TitleView) findViewById(R.id.title_panel_two);
        // 标题
        switch (deviceType) {
            case "023":
                mTitleView.setHead("添加设备");
                break;

        }

        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {// 返回
                finish();
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {

            }
        });
        // 请求学习
        subsetStudy();

        // 重试
        restartButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                isAdd = true;
                sec = 30;
                mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                mStateButton.setVisibility(View.VISIBLE);
                restartButton.setVisibility(View.GONE);
                // The previous countdown stopped at its last tick without rescheduling, so this
                // starts a fresh chain from 30.
                mHandler.sendEmptyMessageDelayed(7, 1000);
                // 重新连接 请求学习
                subsetStudy();
            }
        });
    }


    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 7:// 倒计时
                // Example: with sec at 2, this branch sets it to 1, shows 1 and schedules one more
                // tick. That tick finds 1, which is not above 1, and swaps the countdown for the
                // retry button.
                if (sec > 1) {
                    sec--;
                    mHandler.sendEmptyMessageDelayed(7, 1000);
                    mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                } else {// 不能连接
                    mStateButton.setVisibility(View.GONE);
                    restartButton.setVisibility(View.VISIBLE);
                }
                break;

            // On success the new device id from the response data and the ziId extra are handed to
            // the room control screen. A "关闭" event is then posted on EventBus for any subscribers
            // before this screen closes.
            case 293://  添加设备成功
                BaseVersion5Entity baseVersion5Entity = (BaseVersion5Entity) msg.obj;
                Intent intent = new Intent(ZwaveAddActivity.this, DeviceControlByRoomActivity.class);
                intent.putExtra("tvStateTag", "0");
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                intent.putExtra("id", baseVersion5Entity.getData().getId());
                intent.putExtra("tvName", "门锁");
                startActivity(intent);
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                finish();
                break;
            case 288:// 学习请求失败
                ToastUtil.show(ZwaveAddActivity.this, (String) msg.obj);
                // Setting sec to 0 makes a still-pending tick take the else branch and stop
                // instead of counting on.
                sec = 0;
                mStateButton.setVisibility(View.GONE);
                restartButton.setVisibility(View.VISIBLE);
                break;
            // A failed add re-arms the add and shows a toast; the countdown and the stored list
            // are left as they are.
            case 294:// 出错 // 添加设备失败
                isAdd = true;
                ToastUtil.show(ZwaveAddActivity.this, (String) msg.obj);
                break;
        }

    }

    /**
     * 请求学习
     */
    private void subsetStudy() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("deviceModel", deviceModel);
        headers.put("deviceType", deviceType);
        headers.put("ziId", getIntent().getExtras().get("ziId").toString());
        // The identifying values travel in the headers map and the body is an empty JSON object. A
        // flag of 1 in the parsed reply counts as success.
        netWorkUtil.requestPostByAsyBody("subset/study?", headers, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetStudy", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // callBackUiThread has no case for 71; 288 shows the message and the retry button.
                if (1 == baseVersion5Entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = baseVersion5Entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 288;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 288;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    // 第二次触发 添加
    private void subsetAdd(YblEntity yblEntity) {
        // The panelType extra is stored on the entity as its device count before it is serialized.
        yblEntity.setDeviceCount(panelType);
        // && binds tighter than ||, so this reads as 013, 012, (023 with model 2), 014, 016 or
        // 015. For the lock handled here (023, model 3) it is false and the context code is not
        // copied.
        if (deviceType.equals("013") || deviceType.equals("012") || deviceType.equals("023") && deviceModel.equals("2") || deviceType.equals("014") || deviceType.equals("016") || deviceType.equals("015")) {
            yblEntity.setCode(yblEntity.getContext().getCode());
        }

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> headers = new HashMap<>();
        // Unlike subsetStudy, these values are read again from the extras rather than from the
        // fields, and addressId is added.
        headers.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        headers.put("deviceType", getIntent().getExtras().get("deviceType").toString());
        headers.put("ziId", getIntent().getExtras().get("ziId").toString());
        headers.put("addressId", getIntent().getExtras().get("addressId").toString());
        // The body is the whole entity, including the device count set above, serialized with
        // fastjson.
        netWorkUtil.requestPostByAsyBody("subset/add?", headers, JSONObject.toJSONString(yblEntity), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // A flag of 1 leads to the room screen through 293. Any other flag or a failed
                // request goes to 294, which re-arms isAdd so a further trigger can retry the add.
                if (1 == baseVersion5Entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 293;
                    msg.obj = baseVersion5Entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 294;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 294;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }
}
