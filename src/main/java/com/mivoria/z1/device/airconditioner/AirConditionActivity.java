/*
 * Drives one infrared air-conditioner screen in three modes picked by the intent extra
 * airStateTag: "0" to add and pair a new unit, "2" to test an existing pairing, any other value
 * for normal control. In pairing and test modes it builds a four-digit hex code from a group
 * number and posts it to the infrared endpoints; confirming then registers the child device
 * through addChildDevice, which flips the screen into normal mode. In normal mode it asks the
 * server for the next timer and the last known state. Every network callback and EventBus event is
 * turned into a Message and routed through callBackUiThread, which holds all view updates in one
 * switch keyed on msg.what. Buttons send fixed command codes, either over the local Netty link
 * when Constans.isLocalControl is set or through sendAirControlOrder otherwise.
 */
package com.mivoria.z1.device.airconditioner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.AirStateEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SecondEvent;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.ConnectNettyUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 空调
 */
public class AirConditionActivity extends BaseActivity {

    private TitleView mTitleView;
    private TextView mOpenClose;
    private TextView mSavePower;
    private TextView mCold;
    private TextView mWarm;
    private TextView mAdd;
    private TextView mReduce;
    private TextView mSleep, mLeftRight, mUpDown;
    private TextView mWindSpeed;
    private String userId;
    /**
     * True only in pairing mode (airStateTag "0"); cleared once addChildDevice succeeds, so
     * setAirStage then shows the normal control screen.
     */
    private boolean isAdd;
    private TextView mTiming;
    private RelativeLayout mAirControl;
    /**
     * Local guess of the power state; set from each status payload and flipped by the power
     * button, so it picks which of the two power codes the next tap sends.
     */
    private boolean isOpen;
    private FrameLayout mTimingFl;
    /**
     * Device id read from the "ziId" extra; used as ziId or macId in every request and to open the
     * Netty link.
     */
    private String ziId;
    private TextView mTestTv;
    private RelativeLayout rl_main_screen;
    private String airName;
    /**
     * Stays empty in this class; it is passed to ConnectNettyUtil.connectNetty as is.
     */
    private String deviceIp = "";
    private RelativeLayout airTopBg;
    private TextView airTempicon, airTempoC;
    private TextView airWindIcon;
    private ImageView airSleepIcon, localControlIv, airIconStation;
    /**
     * True only in test mode (airStateTag "2"); like isAdd it makes the title button confirm the
     * pairing and hides the status area.
     */
    private boolean isTestControl;
    /**
     * Static, so these keep their values across launches of this screen: if an intent omits
     * GroupNum1, the previous launch's value (or 0) is used to build the code.
     */
    static int groupNum = 1;
    static int groupNum1 = 0;
    static int groupNum2 = 0;
    static int groupNum3 = 0;
    /**
     * Four-digit hex code built in initData; read by airAutoSureOrder and airAutoSendOrder, so it
     * must be set before setAirStage runs.
     */
    private String sendMsg;
    /**
     * These three views show the next timer: a countdown or a clock time, the weekday, and the
     * on/off state.
     */
    private TextView tv_next_time;
    private TextView tv_next_time_state;
    private TextView tv_next_week;

    /**
     * 本地控制的时候，监听返回的数据
     *
     * @param event1
     */
    public void onEventMainThread(LocalControlEvent event1) {
        // Called by EventBus on the main thread, matched by method name and event type; the
        // payload is a string where "1" means the local link is up.
        String response = event1.getMsg();
        Log.e("nettyUtil", response);
        //将信息在handler中处理
        Message msg = new Message();
        msg.what = 236;
        msg.obj = response;
        // Called directly rather than sent through a Handler, so the view update in case 236 runs
        // at once on this thread.
        callBackUiThread(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_condition);
        // initData must come first: it finds the views that initListener wires up, and a null view
        // there would throw.
        initData();
        initListener();
    }

    private void initData() {

        // Empty string when no phone number is stored; sent as userId only by airAutoSureOrder.
        userId = SharedpreferencesUtil.get("userphone", "");
        // The intent must carry extras with "ziId"; a missing extra throws on toString, and the
        // same holds for "airStateTag" and "airName" below.
        ziId = getIntent().getExtras().get("ziId").toString();

        String airStateTag = (String) getIntent().getExtras().get("airStateTag");
        // "0" is pairing mode, "2" test mode, anything else normal control; a missing tag throws
        // here because equals is called on null.
        if (airStateTag.equals("0")) {
            isAdd = true;

            if (getIntent().getExtras().get("GroupNum") != null) {
                // The four GroupNum extras are stored when present, but only groupNum1 feeds the
                // code built below.
                groupNum = (Integer) getIntent().getExtras().get("GroupNum");
            }
            if (getIntent().getExtras().get("GroupNum1") != null) {
                groupNum1 = (Integer) getIntent().getExtras().get("GroupNum1");
            }
            if (getIntent().getExtras().get("GroupNum2") != null) {
                groupNum2 = (Integer) getIntent().getExtras().get("GroupNum2");
            }
            if (getIntent().getExtras().get("GroupNum3") != null) {
                groupNum3 = (Integer) getIntent().getExtras().get("GroupNum3");
            }

            // Builds the code as low byte then high byte. Group 5 is hex "5", giving "0500"; group
            // 171 is "ab", giving "ab00"; group 300 is "12c", so "2c" plus "0" plus "1" gives
            // "2c01".
            String temp = Integer.toHexString(groupNum1);
            int len = temp.length();
            //把十六进制编号拼成四位命令
            switch (len) {
                case 1:
                    sendMsg = "0" + temp + "00";
                    break;
                case 2:
                    sendMsg = temp + "00";
                    break;
                case 3:
                    sendMsg = temp.substring(1, 3) + "0" + temp.substring(0, 1);
                    break;
                // Values of 4096 or more, and negative ones, give four or more hex digits and fall
                // here, so sendMsg keeps its old value.
                default:
                    break;

            }
            //发送空调编号
            airAutoSureOrder(sendMsg);
        } else if (airStateTag.equals("2")) {
            isAdd = false;
            isTestControl = true;

            // Test mode takes the group from the string extra mGroupList instead. If it is missing
            // or not a number, sendMsg is not built here, yet airAutoSureOrder is still called.
            if (getIntent().getExtras().get("mGroupList") != null) {
                String mGroupList = (String) getIntent().getExtras().get("mGroupList");
                // -1 marks a group that failed to parse, so the code-building step is skipped.
                int mGroupNumber = -1;
                try {
                    mGroupNumber = Integer.parseInt(mGroupList);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (mGroupNumber != -1) {
                    // Same low-byte-then-high-byte layout as the pairing branch; for example group
                    // 18 is hex "12", giving "1200".
                    String temp = Integer.toHexString(mGroupNumber);
                    int len = temp.length();
                    //把十六进制编号拼成四位命令
                    switch (len) {
                        case 1:
                            sendMsg = "0" + temp + "00";
                            break;
                        case 2:
                            sendMsg = temp + "00";
                            break;
                        case 3:
                            sendMsg = temp.substring(1, 3) + "0" + temp.substring(0, 1);
                            break;
                        default:
                            break;
                    }
                }

            }
            //发送空调编号
            airAutoSureOrder(sendMsg);

        } else {
            // Normal control: neither flag is set, so setAirStage shows the status area and loads
            // timer and state.
            isAdd = false;
            isTestControl = false;
        }

        // Views that setAirStage and callBackUiThread change must be found before setAirStage is
        // called below.
        airSleepIcon = (ImageView) findViewById(R.id.iv_icon_pinxian);
        airTopBg = (RelativeLayout) findViewById(R.id.rl_air_top_bg);
        localControlIv = (ImageView) findViewById(R.id.iv_local_control);
        airIconStation = (ImageView) findViewById(R.id.iv_air_icon_station);
        airTempicon = (TextView) findViewById(R.id.tv_air_temp_icon);
        airTempoC = (TextView) findViewById(R.id.tv_air_temp_oc);
        airWindIcon = (TextView) findViewById(R.id.tv_air_wind_icon);
        mTimingFl = (FrameLayout) findViewById(R.id.fl_timing);
        mTestTv = (TextView) findViewById(R.id.tv_air_top_test);
        rl_main_screen = (RelativeLayout) findViewById(R.id.rl_main_screen);
        mAirControl = (RelativeLayout) findViewById(R.id.rl_activity_control);
        mTiming = (TextView) findViewById(R.id.tv_timing);
        tv_next_time = (TextView) findViewById(R.id.tv_next_time);
        tv_next_time_state = (TextView) findViewById(R.id.tv_next_time_state);
        tv_next_week = (TextView) findViewById(R.id.tv_next_week);
        mTitleView = (TitleView) findViewById(R.id.title_aircondition);


        // An empty airName extra falls back to the literal 空调 for the title; a missing one throws
        // on toString.
        if (TextUtils.isEmpty(getIntent().getExtras().get("airName").toString())) {
            airName = "空调";
        } else {
            airName = getIntent().getExtras().get("airName").toString();
        }
        mTitleView.setHead(airName);
        mTitleView.clearBackGroud();
        // The right-hand title button changes role with the mode: in pairing and test modes it
        // confirms the device; in normal mode it opens the bottom menu.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
                // Both pairing and test modes register the device with type "001"; the brand
                // argument is used only when isAdd is set.
                if (isAdd) {
                    addChildDevice("001", "空调");
                } else {
                    if (isTestControl) {
                        addChildDevice("001", "空调");
                    } else {
                        // Bottom menu callback: tag 1 asks for confirmation and then deletes the
                        // device, tag 3 opens VoiceDeclareActivity with tag "001", and other tags
                        // do nothing.
                        DeviceBottomDialog boottomDialog = new DeviceBottomDialog(AirConditionActivity.this, new Callback() {
                            @Override
                            public void callback(int tag) {
                                if (tag == 1) {
                                    ConfirmDialog confirmDialog = new ConfirmDialog(AirConditionActivity.this, new Callback() {
                                        @Override
                                        public void callback(int tag) {
                                            if (tag == 1) {
                                                // Deletion success arrives as msg.what 23, which
                                                // closes this screen two seconds later.
                                                deleteChildDevice("001", ziId);
                                            }
                                        }
                                    });
                                    confirmDialog.setContent(R.string.sure_delete_device);
                                    confirmDialog.setCancleBtn(R.string.cancel);
                                    confirmDialog.setSureBtn(R.string.sure);
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.show();
                                } else if (tag == 3) {
                                    Intent intent = new Intent(AirConditionActivity.this, VoiceDeclareActivity.class);
                                    intent.putExtra("tag", "001");
                                    startActivity(intent);
                                }
                            }
                        });
                        boottomDialog.setContent();
                        boottomDialog.setLearn();
                        boottomDialog.setCancelable(false);
                        // Moves the menu window to the bottom and stretches it to full width
                        // before it is shown.
                        Window window = boottomDialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置宽度
                        window.setAttributes(lp);
                        boottomDialog.show();
                    }
                }
            }
        });
        // Must run after sendMsg is built above, because pairing mode sends it through
        // airAutoSendOrder straight away.
        setAirStage();

        mOpenClose = (TextView) findViewById(R.id.tv_fan_open);
        mLeftRight = (TextView) findViewById(R.id.tv_right_left);
        mUpDown = (TextView) findViewById(R.id.tv_up_down);
        mSavePower = (TextView) findViewById(R.id.tv_save_power);
        mCold = (TextView) findViewById(R.id.tv_cold);
        mWarm = (TextView) findViewById(R.id.tv_warm);
        mSleep = (TextView) findViewById(R.id.tv_sleep);
        mAdd = (TextView) findViewById(R.id.tv_temperature_add);
        mReduce = (TextView) findViewById(R.id.tv_temperature_reduce);
        mWindSpeed = (TextView) findViewById(R.id.tv_air_wind_speed);
        // Opens the local Netty link for this device; its replies come back as SecondEvent and
        // LocalControlEvent, handled at the end of this class.
        ConnectNettyUtil.connectNetty(ziId, deviceIp, AirConditionActivity.this);
    }

    private void initListener() {
        // The activity itself is the listener, so each tap arrives in onClick and is dispatched by
        // view id.
        mOpenClose.setOnClickListener(this);
        mLeftRight.setOnClickListener(this);
        mUpDown.setOnClickListener(this);
        mSavePower.setOnClickListener(this);
        mCold.setOnClickListener(this);
        mWarm.setOnClickListener(this);
        mSleep.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mReduce.setOnClickListener(this);
        mWindSpeed.setOnClickListener(this);
        mTimingFl.setOnClickListener(this);
        mTiming.setOnClickListener(this);
    }


    /**
     * 空调控制的编号
     */
    private void airAutoSureOrder(String airOrder) {
        // Posts the group code to infrared/cmd/sendSearchInfo with the user and device ids; the
        // result is only logged.
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("macId", ziId);
        // The request uses the sendMsg field rather than the airOrder argument; both callers pass
        // that same field.
        params.put("sendMsg", sendMsg);
        Log.i("airAutoSureOrder", "AirConditionActivity airAutoSureOrder()" + sendMsg);
        // Failures are dropped, so the user gets no sign that the code was not delivered.
        util.requestPostByAsynewApi("infrared/cmd/sendSearchInfo?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("airAutoSureOrder", "onSuccess: " + result);
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }

    /**
     * 添加子设备
     *
     * @param deviceType 品类
     */
    private void addChildDevice(String deviceType, String deviceBrand) {
        // Registers the child device with deviceId and deviceType both set to the given type; the
        // result is handed to callBackUiThread as 21 on success or 22 on failure.
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        //子ID
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        //设备ID
        params.put("deviceId", deviceType);
        //设备类型
        params.put("deviceType", deviceType);
        //设备品牌
        if (isAdd) {
            params.put("deviceBrand", deviceBrand);
        } else {
            // Outside pairing mode (that is, in test mode) the brand must come from the
            // "deviceBrand" extra, or this line throws.
            params.put("deviceBrand", getIntent().getExtras().get("deviceBrand").toString());
        }
        util.requestPostByAsynew("zidevice/addZiConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                //解析数据
                AddChildDeviceEntity entity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                // The server marks success with flag 1; any other flag sends the server's message
                // to be shown as a toast.
                if (1 == entity.getFlag()) {//成功
                    Message msg = Message.obtain();
                    msg.what = 21;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {//失败
                    Message msg = Message.obtain();
                    msg.what = 22;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                // Network failures share code 22 with server-side rejections, so both end up as
                // the same toast.
                Message msg = Message.obtain();
                msg.what = 22;
                msg.obj = errMsg;
                callBackUiThread(msg);

            }
        });
    }

    /**
     * 删除子设备
     *
     * @param deviceType 品类
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        // Removes the child device; success goes back as 23 and failure as 24, using the same flag
        // test as addChildDevice.
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        //子ID
        params.put("ziId", ziId);
        //设备类型
        params.put("deviceType", deviceType);
        util.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                //解析数据
                AddChildDeviceEntity entity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + result);
                if (1 == entity.getFlag()) {//成功
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {//失败
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = errMsg;
                callBackUiThread(msg);

            }
        });
    }

    private void setAirStage() {
        // Shows the controls in every mode. Pairing and test hide the status area, show the test
        // banner and label the title button; normal mode shows the status area and a "more" icon.
        if (isAdd) {
            mAirControl.setVisibility(View.VISIBLE);
            mTitleView.setHeadFuntionTxt(R.string.sure);
            rl_main_screen.setVisibility(View.GONE);
            mTestTv.setVisibility(View.VISIBLE);

            //发送匹配命令
            airAutoSendOrder();
        } else {
            if (isTestControl) {
                mAirControl.setVisibility(View.VISIBLE);
                mTitleView.setHeadFuntionTxt(R.string.sure);
                rl_main_screen.setVisibility(View.GONE);
                mTestTv.setVisibility(View.VISIBLE);
            } else {
                // Normal mode is also reached after a successful add, through case 21, which then
                // loads the timer and state for the new device.
                mAirControl.setVisibility(View.VISIBLE);
                mTitleView.setHeadFuntionTxtGone();
                mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                rl_main_screen.setVisibility(View.VISIBLE);
                mTestTv.setVisibility(View.GONE);

                //查询定时列表数据
                queryNextTimer();
                //查询最后的状态数据
                queryAirLastStatus();
            }
        }

    }


    /**
     * 发送空调匹配遥控的命令
     */
    private void airAutoSendOrder() {
        // Posts the current sendMsg as code to infrared/cmd/sendRound; a null sendMsg is sent as
        // is, and failures are ignored.
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        //关联的自联网ID
        params.put("macId", ziId);
        //匹配遥控的命令
        params.put("code", sendMsg);
        util.requestPostByAsynewApi("infrared/cmd/sendRound?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("airAutoSendOrder", "onSuccess: " + result);
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }

    /*************************************************************
     * 数据调度模块
     *************************************************************/

    /**
     * 查询离下一次定时时间的间隔时间
     */
    private void queryNextTimer() {
        // Asks for the next timer of this device; success goes to case 45 with a Z1TimeEntity,
        // failure to 46, which this class does not handle.
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        //ziId
        params.put("ziId", ziId);
        util.requestPostByAsynew("zidevice/queryNextTimer?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + result);
                //解析数据
                Z1TimeEntity entity = JSON.parseObject(result, Z1TimeEntity.class);
                if (1 == entity.getFlag()) {//成功
                    Message msg = Message.obtain();
                    msg.what = 45;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {//失败
                    Message msg = Message.obtain();
                    msg.what = 46;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 46;
                msg.obj = errMsg;
                callBackUiThread(msg);

            }
        });
    }

    /**
     * 查询空调最后的状态
     */
    private void queryAirLastStatus() {
        // Asks for the last stored state; success goes to case 125, where it is drawn only in
        // normal mode.
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        //ziId
        params.put("ziId", ziId);
        util.requestPostByAsynew("zidevice/queryAirLastStatus?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryAirLastStatus", "ShareDeviceActivity onSuccess()" + result);
                //解析数据
                AirStateEntity entity = JSON.parseObject(result, AirStateEntity.class);
                if (1 == entity.getFlag()) {//成功
                    Message msg = Message.obtain();
                    msg.what = 125;
                    msg.obj = entity;
                    // arg1 carries a string resource id, but case 125 does not read it.
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {//失败
                    Message msg = Message.obtain();
                    msg.what = 126;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 126;
                msg.obj = errMsg;
                callBackUiThread(msg);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Netty context is closed only when local control is on; otherwise the remote
        // connection is left as is.
        if (Constans.isLocalControl) {
            NettyManager.closeCtx();
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Single routing point for every async result. The network callbacks and both event
        // handlers put a code in msg.what, and a code with no case here, such as 46 or 126, is
        // ignored.
        switch (msg.what) {
            case 21:
                // Tells other screens through EventBus with an EventBusEntity carrying 关闭; it is
                // queued on mHandler with zero delay, so it runs after this message finishes.
                ToastUtil.show(this, ((AddChildDeviceEntity) msg.obj).getMsg());
                //成功之后关闭设备
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventBusEntity("关闭"));
                    }
                }, 0);
                // Clearing both flags and running setAirStage again switches this same screen to
                // normal mode without restarting it.
                isAdd = false;
                isTestControl = false;
                setAirStage();
                break;
            case 22:
            case 24:
                ToastUtil.show(this, (String) msg.obj);
                break;
            // Delete success shows the server message, then finishes the screen after 2000 ms.
            case 23:
                ToastUtil.show(this, ((AddChildDeviceEntity) msg.obj).getMsg());
                //删除成功之后关闭页面
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();

                    }
                }, 2000);
                break;
            case 45:
                Z1TimeEntity mg = (Z1TimeEntity) msg.obj;
                // A non-empty min field means a countdown is shown. Otherwise the weekday and
                // clock time of the next timer are shown, and the fields are blank when there is
                // no timer at all.
                if (mg.getObj() != null && !TextUtils.isEmpty(mg.getObj().getMin())) {
                    String cmdType = mg.getObj().getCmdType();
                    // Throws NumberFormatException if min is not an integer; cmdType "1" means an
                    // "on" timer and any other value an "off" timer.
                    int min = Integer.parseInt(mg.getObj().getMin());
                    if (min < 60) {
                        //说明0分到59分钟之内的
                        if (cmdType.equals("1")) {
                            //说明是开启的
                            tv_next_time.setText(min + "分钟后开启");
                        } else {
                            tv_next_time.setText(min + "分钟后关闭");
                        }
                    } else {
                        // Splits minutes into hours and leftover minutes. For example 125 becomes
                        // 2 hours and 5 minutes, 2小时5分钟后开启, while 120 gives 2小时后开启 with no minutes
                        // part.
                        int min1 = min % 60;
                        int hour = min / 60;
                        if (min1 == 0) {
                            if (cmdType.equals("1")) {
                                //说明是开启的
                                tv_next_time.setText(hour + "小时后开启");
                            } else {
                                tv_next_time.setText(hour + "小时后关闭");
                            }

                        } else {
                            if (cmdType.equals("1")) {
                                //说明是开启的
                                tv_next_time.setText(hour + "小时" + min1 + "分钟后开启");
                            } else {
                                tv_next_time.setText(hour + "小时" + min1 + "分钟后关闭");
                            }
                        }


                    }

                    // The countdown leaves tv_next_time_state unchanged and clears the weekday.
                    tv_next_week.setText("");
                } else {
                    if (mg.getObj() != null) {
                        String week = mg.getObj().getWeek().toString();
                        // Week codes run from "1" for Sunday to "7" for Saturday; any other value
                        // leaves the previous weekday text showing.
                        switch (week) {
                            case "1":
                                tv_next_week.setText("周日");
                                break;
                            case "2":
                                tv_next_week.setText("周一");
                                break;
                            case "3":
                                tv_next_week.setText("周二");
                                break;
                            case "4":
                                tv_next_week.setText("周三");
                                break;
                            case "5":
                                tv_next_week.setText("周四");
                                break;
                            case "6":
                                tv_next_week.setText("周五");
                                break;
                            case "7":
                                tv_next_week.setText("周六");
                                break;
                            default:
                                break;
                        }

                        // In the weekday branch the time and cmdType must be non-null, or toString
                        // throws.
                        tv_next_time.setText(mg.getObj().getTime().toString());
                        String cmdType = mg.getObj().getCmdType().toString();
                        if (cmdType.equals("1")) {
                            //说明是开着的
                            tv_next_time_state.setText(R.string.open);
                        } else {
                            tv_next_time_state.setText(getString(R.string.close));
                        }

                    } else {
                        //无数据
                        tv_next_week.setText("");
                        tv_next_time.setText("");
                        tv_next_time_state.setText("");
                    }
                }

                break;
            case 62:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 125:
                // Draws the server's last known state; case 42 draws the same fields from live
                // Netty pushes, so the two branches must be kept in step.
                AirStateEntity entity = (AirStateEntity) msg.obj;
                // && binds tighter than ||, so this reads as tag "1", or neither flag set. After a
                // successful add, the tag is still "0" but both flags are false, so the state is
                // drawn.
                if (getIntent().getExtras().get("airStateTag").equals("1") || !isTestControl && !isAdd) {//来源正常1  测试2 新增0
                    // The device counts as on only when airSwitch is "1"; a missing object or any
                    // other value falls through to the closed display.
                    if (entity.getObj() != null && entity.getObj().getAirSwitch() != null && entity.getObj().getAirSwitch().toString().equals("1")) {
                        isOpen = true;
                        // A missing temperature leaves the old text in place rather than clearing
                        // it.
                        if (entity.getObj().getTemp() != null) {
                            airTempoC.setVisibility(View.VISIBLE);
                            airTempicon.setText(" " + entity.getObj().getTemp().toString() + "℃");
                        }
                        // Only models "1" and "4" replace the top background, so a switch from 1
                        // to 2 keeps the old background while the icon changes.
                        if (entity.getObj().getModel() != null) {
                            switch (entity.getObj().getModel().toString()) {
                                case "1":
                                    airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_refrigeration_back));
                                    airIconStation.setVisibility(View.VISIBLE);
                                    airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_cold));
                                    break;
                                case "2":
                                    airIconStation.setVisibility(View.VISIBLE);
                                    airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_chushi));
                                    break;
                                case "3":
                                    airIconStation.setVisibility(View.GONE);
                                    break;
                                case "4":
                                    airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_heating_back));
                                    airIconStation.setVisibility(View.VISIBLE);
                                    airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_hot));
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Speed "0" to "3" map to auto, low, medium and high; other values keep
                        // the last label.
                        if (entity.getObj().getSpeed() != null) {
                            switch (entity.getObj().getSpeed().toString()) {
                                case "0":
                                    airWindIcon.setText("自动风");
                                    break;
                                case "1":
                                    airWindIcon.setText("低速风");
                                    break;
                                case "2":
                                    airWindIcon.setText("中速风");
                                    break;
                                case "3":
                                    airWindIcon.setText("高速风");
                                    break;
                                default:
                                    break;
                            }
                        }

                        // airScreen "1" shows the small icon and "0" hides it; other values leave
                        // it unchanged.
                        if (entity.getObj().getAirScreen() != null) {
                            switch (entity.getObj().getAirScreen().toString()) {
                                case "0":
                                    airSleepIcon.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    airSleepIcon.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // Closed display: the background is reset, isOpen is cleared so the next
                        // power tap sends the "on" code, and the temperature, mode icon and wind
                        // label are hidden or emptied.
                        airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_close_back));
                        isOpen = false;
                        airTempicon.setText("已关闭");
                        airTempoC.setVisibility(View.GONE);
                        airIconStation.setVisibility(View.GONE);
                        airWindIcon.setText("");
                    }

                }
                break;
            case 42:
                // The message text is JSON from a SecondEvent; its switch and screen fields match
                // airSwitch and airScreen in case 125.
                NettyEntity entity1 = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Same mode test as case 125, so live pushes are ignored while pairing or testing.
                if (getIntent().getExtras().get("airStateTag").equals("1") || !isTestControl && !isAdd) {//来源正常1  测试2 新增0
                    // Like case 125, only a switch value of "1" counts as on, and a missing field
                    // shows the closed display.
                    if (entity1.getSwitch() != null && entity1.getSwitch().toString().equals("1")) {
                        isOpen = true;
                        if (entity1.getTemp() != null) {
                            airTempoC.setVisibility(View.VISIBLE);
                            airTempicon.setText(" " + entity1.getTemp().toString() + "℃");
                        }

                        if (entity1.getModel() != null) {
                            switch (entity1.getModel().toString()) {
                                case "1":
                                    airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_refrigeration_back));
                                    airIconStation.setVisibility(View.VISIBLE);
                                    airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_cold));
                                    break;
                                case "2":
                                    airIconStation.setVisibility(View.VISIBLE);
                                    airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_chushi));
                                    break;
                                case "3":
                                    airIconStation.setVisibility(View.GONE);
                                    break;
                                case "4":
                                    airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_heating_back));
                                    airIconStation.setVisibility(View.VISIBLE);
                                    airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_hot));
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (entity1.getSpeed() != null) {
                            switch (entity1.getSpeed().toString()) {
                                case "0":
                                    airWindIcon.setText("自动风");
                                    break;
                                case "1":
                                    airWindIcon.setText("低速风");
                                    break;
                                case "2":
                                    airWindIcon.setText("中速风");
                                    break;
                                case "3":
                                    airWindIcon.setText("高速风");
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Same screen icon rule as case 125: "1" shows it, "0" hides it, other
                        // values leave it.
                        if (entity1.getScreen() != null) {
                            switch (entity1.getScreen().toString()) {
                                case "0":
                                    airSleepIcon.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    airSleepIcon.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }
                        }

                    } else {
                        // Same closed display as case 125, including clearing isOpen.
                        airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_close_back));
                        isOpen = false;
                        airTempicon.setText("已关闭");
                        airTempoC.setVisibility(View.GONE);
                        airIconStation.setVisibility(View.GONE);
                        airWindIcon.setText("");
                    }

                }
                break;
            case 236:
                // Local link status from a LocalControlEvent: "1" shows the local-control icon,
                // any other string hides it, and a null payload throws.
                String isConnected = (String) msg.obj;
                if (isConnected.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Each button sends a fixed command code. With Constans.isLocalControl set, the code is
        // wrapped by ToolsUtil.completeAiInfo and sent over Netty; otherwise it goes to
        // sendAirControlOrder.
        switch (v.getId()) {
            case R.id.tv_fan_open:
                // The power button picks its code from isOpen and flips the flag at once, without
                // waiting for a reply; the next status message can set it back.
                if (isOpen) {
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("010c"));
                    } else {
                        sendAirControlOrder("010c");
                    }
                    isOpen = false;
                } else {
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0101"));
                    } else {
                        sendAirControlOrder("0101");
                    }
                    isOpen = true;
                }
                break;
            // Cooling, heating and power-save send a single code each, with no local state change;
            // the display updates only when a status message arrives.
            case R.id.tv_cold:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("010d"));
                } else {
                    sendAirControlOrder("010d");
                }
                break;
            case R.id.tv_warm:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("010e"));
                } else {
                    sendAirControlOrder("010e");
                }

                break;
            case R.id.tv_save_power:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0109"));
                } else {
                    sendAirControlOrder("0109");
                }
                break;
            // The temperature up and down buttons send relative steps, so the shown temperature
            // changes only when the device reports back.
            case R.id.tv_temperature_add:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0102"));
                } else {
                    sendAirControlOrder("0102");
                }
                break;
            case R.id.tv_temperature_reduce:
                //发送降温的命令
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0103"));
                } else {
                    sendAirControlOrder("0103");
                }
                break;
            case R.id.tv_right_left:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0106"));
                } else {
                    sendAirControlOrder("0106");
                }
                break;
            case R.id.tv_up_down:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0107"));
                } else {
                    sendAirControlOrder("0107");
                }
                break;
            // Wind speed sends one code per tap; the next speed value is shown only after a later
            // status report.
            case R.id.tv_air_wind_speed:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0105"));
                } else {
                    sendAirControlOrder("0105");
                }
                break;
            case R.id.tv_sleep:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("010f"));
                } else {
                    sendAirControlOrder("010f");
                }
                break;
            default:
                break;
        }
    }

    private void sendAirControlOrder(String order) {

    }

    /***
     * 设置震动
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    public void onResume() {
        // Re-queries timer and state on every resume, so changes made elsewhere appear on return;
        // case 125 still ignores the state while pairing or testing.
        super.onResume();
        NettyHandlerUtil.getInstance();
        queryNextTimer();
        queryAirLastStatus();

    }


    public void onEventMainThread(SecondEvent event1) {
        // Live state pushed over the Netty link arrives here as a JSON string and is drawn by case
        // 42 at once on the main thread.
        String response = event1.getMsg();
        Log.e("nettyUtil", response);
        //将信息在handler中处理
        Message msg = new Message();
        msg.what = 42;
        msg.obj = response;
        callBackUiThread(msg);
    }
}
