/*
 * Screen for operating an infrared air conditioner attached to a hub identified by ziId. It shows
 * the unit's power, temperature, mode and fan speed, plus the next scheduled timer. Network
 * replies and EventBus pushes are all wrapped in a Message whose what code picks a branch in
 * callBackUiThread, and that method is where the status views get updated. Buttons send command
 * codes through NettyManager when Constans.isLocalControl is set, and through the controllerDevice
 * server call otherwise. When the screen opens during an infrared code download, isLoading holds
 * back the title bar actions until code 127 sees the download finish; the push keys are then
 * fetched and the loading dialog dismissed.
 */
package com.mivoria.z1.devicea2.aira2;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.AirStateEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SecondEvent;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.database.entity.entitya2.KeyEntity;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.ConnectNettyUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Registers itself as the click listener for its buttons, so onClick dispatches on the view id. It
 * uses callBackUiThread and mHandler from BaseActivity, and all asynchronous results are funnelled
 * into callBackUiThread.
 */
public class AirA2Activity extends BaseActivity {
    private TitleView mTitleView;
    private ImageView localControlIv;
    private HorizontalProgressBarWithNumber mProgressBar;

    private TextView loadBackTv;
    private TextView tv_cancel_load;
    private TextView airTempicon;
    private TextView airTempoC;
    private TextView airWindIcon;
    private TextView progressTv;
    private ImageView airIconStation;
    private TextView mOpenClose;
    private TextView mLeftRight;
    private TextView mUpDown;
    private TextView mCold;
    private TextView mWarm;
    private TextView mSleep;
    private TextView mSavePower;
    private TextView mAdd;
    private TextView mReduce;
    private TextView mWindSpeed;
    private TextView mTiming;

    private TextView tv_next_time;
    private TextView tv_next_time_state;
    private TextView tv_next_week;
    private RelativeLayout airTopBg;
    private RelativeLayout progressRl;
    private RelativeLayout mProgressTop;

    private boolean mOpenCloseTag = false;
    private boolean mLeftRightTag = false;
    private boolean mUpDownTag = false;
    private boolean mSavePowerTag = false;
    private boolean mColdTag = false;
    private boolean mWarmTag = false;
    private boolean mSleepTag = false;
    private boolean mAddTag = false;
    private boolean mReduceTag = false;
    private boolean mWindSpeedTag = false;

    private static final int MSG_PROGRESS_UPDATE = 0x110;
    /**
     * Last known power state. Status replies (codes 125 and 42) set it, and the power button flips
     * it as soon as it is pressed. It decides which of the two power codes the next press sends.
     */
    private boolean isOpen = false;
    /**
     * True while an infrared code download is running. While true it blocks the title back and
     * menu actions, and back presses also post EventCloseEntity. It is set only in initView and
     * cleared only when code 127 sees the download complete.
     */
    private boolean isLoading = false;
    /**
     * Holds the most recent push parsed in code 42 or 127; each new push replaces it.
     */
    private NettyEntity nettyEntity;
    /**
     * Copied from the intent; "1" means no download is pending, any other value starts the screen
     * in loading mode.
     */
    private String airStateTag;
    private String airName;
    /**
     * Hub identifier from the intent. It is sent with every request and compared with the macId of
     * download progress pushes, so progress for other hubs is ignored.
     */
    private String ziId;
    private String deviceIp = "";
    /**
     * Optional intent extra; "1" makes initView offer to reload the infrared codes.
     */
    private String cancelFlag;
    /**
     * Null until the first completed download; shown after completion and dismissed by code 139 or
     * 140.
     */
    private LoadingDialog mLoadingDialog;



    /**
     * eventbus 接收
     *
     * @param localControlEvent
     */
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        // EventBus calls onEventMainThread methods on the main thread. This message becomes code
        // 236, which shows the local control icon only for the value "1".
        String msg = localControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    public void onEventMainThread(LoadEvent localControlEvent) {
        // Download progress arrives here as raw JSON and is handled as code 127.
        String msg = localControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 127;
        message.obj = msg;
        callBackUiThread(message);
    }

    public void onEventMainThread(SecondEvent secondEvent) {
        // Live state pushes arrive here as raw JSON and are rendered as code 42, the same way as
        // the stored status from code 125.
        String msg = secondEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 42;
        message.obj = msg;
        callBackUiThread(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_a2);
        // initView must run first because initListener attaches listeners to the views it looks
        // up.
        initView();
        initListener();
    }

    private void initView() {
        // The extras airStateTag, airName and ziId must all be present. get returns null for a
        // missing key, and toString on it throws NullPointerException.
        airStateTag = getIntent().getExtras().get("airStateTag").toString();
        airName = getIntent().getExtras().get("airName").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        mProgressTop = findViewById(R.id.rl_progress_top);
        airTopBg = findViewById(R.id.rl_air_top_bg);
        localControlIv = findViewById(R.id.iv_local_control);
        // Any tag other than "1" starts the screen in loading mode. NettyHandlerUtil.getInstance()
        // is called only for its effect, and its return value is discarded.
        if (airStateTag.equals("1")){
            isLoading = false;
        }else {
            NettyHandlerUtil.getInstance();
            isLoading = true;
        }
        loadBackTv = findViewById(R.id.tv_load_back);
        tv_cancel_load = findViewById(R.id.tv_cancel_load);
        airTempicon = findViewById(R.id.tv_air_temp_icon);
        airTempoC = findViewById(R.id.tv_air_temp_oc);
        airWindIcon = findViewById(R.id.tv_air_wind_icon);
        airIconStation = findViewById(R.id.iv_air_icon_station);
        mOpenClose = (TextView) findViewById(R.id.tv_fan_open);
        mLeftRight = (TextView) findViewById(R.id.tv_right_left);
        mUpDown = (TextView) findViewById(R.id.tv_up_down);
        mCold = (TextView) findViewById(R.id.tv_cold);
        mWarm = (TextView) findViewById(R.id.tv_warm);
        mSleep = (TextView) findViewById(R.id.tv_sleep);
        mAdd = (TextView) findViewById(R.id.tv_temperature_add);
        mReduce = (TextView) findViewById(R.id.tv_temperature_reduce);
        mWindSpeed = (TextView) findViewById(R.id.tv_air_wind_speed);
        mTiming = (TextView) findViewById(R.id.tv_timing);
        tv_next_time = findViewById(R.id.tv_next_time);
        tv_next_time_state = findViewById(R.id.tv_next_time_state);
        tv_next_week = findViewById(R.id.tv_next_week);
        progressRl = findViewById(R.id.rl_progress_top);
        progressTv = findViewById(R.id.tv_progress_top);
        mProgressBar = (HorizontalProgressBarWithNumber) findViewById(R.id.pg_horizontal_fan);
        mTitleView = findViewById(R.id.title_aircondition);
        // The title bar shows the device name from the intent, and its function icon opens the
        // device menu.
        mTitleView.clearBackGroud();
        if (airName != null) {
            mTitleView.setHead(airName);
        } else {
            mTitleView.setHead("空调");
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        // Both title actions do nothing while isLoading is true, so the title bar cannot close the
        // screen or open the menu mid-download. The system back key takes a separate path in
        // onBackPressed.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                if (!isLoading) {
                    finish();
                }
            }

            @Override
            public void onFunction() {
                if (!isLoading) {
                    DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog(AirA2Activity.this, new Callback() {
                        @Override
                        public void callback(int which_button) {
                            // Button 1 asks for confirmation before removing this air conditioner
                            // (type "001") from the hub. Button 3 opens the voice instructions
                            // screen for the same type, and any other button is ignored.
                            switch (which_button) {
                                case 1:
                                    ConfirmDialog confirmDialog = new ConfirmDialog(AirA2Activity.this, new Callback() {
                                        @Override
                                        public void callback(int which_button) {
                                            // Only the confirm button (1) starts the delete; the
                                            // cancel button (0) just lets the dialog close.
                                            switch (which_button) {
                                                case 0:
                                                    break;

                                                case 1:
                                                    deleteChildDevice("001", ziId);
                                                    break;
                                            }
                                        }
                                    });

                                    confirmDialog.setContent(R.string.sure_delete_device);

                                    confirmDialog.setCancleBtn(R.string.cancel);
                                    confirmDialog.setSureBtn(R.string.sure);
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.show();
                                    break;
                                case 3:
                                    Intent intent = new Intent(AirA2Activity.this, VoiceDeclareActivity.class);
                                    intent.putExtra("tag", "001");
                                    startActivity(intent);
                                    break;

                            }
                        }
                    });
                    deviceBottomDialog.setContent();
                    deviceBottomDialog.setLearn();
                    deviceBottomDialog.setContent(airName);

                    deviceBottomDialog.setCancelable(false);
                    // The dialog is pinned to the bottom and stretched to full width by changing
                    // its window attributes before show().
                    Window window = deviceBottomDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                    window.setAttributes(lp);
                    deviceBottomDialog.show();
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        // The progress panel starts visible exactly when the screen opens in loading mode.
        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
        }
        // With cancelFlag "1" the user must choose: cancel (0) closes the screen, and sure (1)
        // calls reloadInfrared, which also needs the rid extra in the intent.
        if (getIntent().getExtras().get("cancelFlag") != null) {
            cancelFlag = getIntent().getExtras().get("cancelFlag").toString();
            if (cancelFlag.equals("1")) {
                ConfirmDialog confirmDialog = new ConfirmDialog(AirA2Activity.this, new Callback() {

                    @Override
                    public void callback(int which_button) {
                        switch (which_button) {
                            case 0:
                                finish();
                                break;
                            case 1:
                                reloadInfrared("001");
                                break;
                        }
                    }
                });
                confirmDialog.setContent(R.string.Data_not_downloaded_reloaded);
                confirmDialog.setCancleBtn(R.string.cancel);
                confirmDialog.setSureBtn(R.string.sure);
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }
        }
        // connectNetty runs on every create with the hub id. onDestroy closes the connection only
        // when Constans.isLocalControl is set.
        ConnectNettyUtil.connectNetty(ziId, deviceIp, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Outside local control mode the NettyManager context is left untouched when the screen is
        // destroyed.
        if (Constans.isLocalControl) {
            NettyManager.closeCtx();
        }
    }

    private void initListener() {
        // Each view here routes taps to onClick, which picks the command by view id.
        mOpenClose.setOnClickListener(this);
        mLeftRight.setOnClickListener(this);
        mUpDown.setOnClickListener(this);
        mCold.setOnClickListener(this);
        mWarm.setOnClickListener(this);
        mSleep.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mReduce.setOnClickListener(this);
        mWindSpeed.setOnClickListener(this);
        mTiming.setOnClickListener(this);
        mProgressTop.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
    }

    /**
     * Sends one command code to the hub through the server. The request carries the user's phone
     * number from preferences as userId, the hub id as macId and the code as sendMsg. The reply is
     * only logged and a failure is ignored, so the displayed state changes only when a later push
     * or status query arrives.
     */
    private void controllerDevice(String deviceType) {
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("macId", ziId);
        params.put("sendMsg", deviceType);
        networkUtil.requestPostByAsyn(ziId, "service?method=controllerDevice&mobileLogin=true&isValidatjeesiteLogin=false&", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("controllerDevice", "onSuccess: " + response);
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * A reply with flag 1 becomes code 23, which shows a toast and then closes the screen. Any
     * other flag, or a network failure, becomes code 24, which only shows the message.
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceType", deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity deleteChildDeviceInfo = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + result);
                if (1 == deleteChildDeviceInfo.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 23;
                    message.obj = deleteChildDeviceInfo;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 24;
                    message.obj = deleteChildDeviceInfo.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String reason) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = reason;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 重新下载红外码
     */
    private void reloadInfrared(String deviceType) {
        // Asks the server to download the infrared codes again for this hub, using the rid extra.
        // The reply is forwarded as code 135 without checking its flag, and that only reveals the
        // progress panel. The actual progress arrives later as LoadEvent pushes handled by code
        // 127.
        NettyHandlerUtil.getInstance();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("macId", ziId);
        params.put("deviceType", deviceType);
        params.put("rid", getIntent().getExtras().get("rid").toString());
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                Message message = Message.obtain();
                message.what = 135;
                message.obj = simpleEntty;
                callBackUiThread(message);
            }

            @Override
            public void onFail(String reason) {
                Message message = Message.obtain();
                message.what = 136;
                message.obj = reason;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Codes come in success/failure pairs from the request methods (45/46, 125/126, 139/140,
        // 23/24, 135/136). The remaining codes come from EventBus pushes: 236, 42 and 127.
        switch (msg.what) {
            case 45:
                Z1TimeEntity z1TimeEntity = (Z1TimeEntity) msg.obj;
                // With no countdown (obj missing, or min empty), the next timer is shown as
                // weekday, clock time and action. With a countdown, only the remaining time is
                // shown and the weekday is cleared.
                if (z1TimeEntity.getObj() == null || TextUtils.isEmpty(z1TimeEntity.getObj().getMin())) {
                    if (z1TimeEntity.getObj() != null) {
                        // Week values "1" to "7" map Sunday to Saturday in that order. Any other
                        // value leaves the earlier weekday text in place.
                        String cmdType = z1TimeEntity.getObj().getWeek().toString();
                        switch (cmdType) {
                            case "1":
                                tv_next_week.setText(R.string.Sunday);
                                break;
                            case "2":
                                tv_next_week.setText(R.string.Monday);
                                break;
                            case "3":
                                tv_next_week.setText(R.string.Tuesday);
                                break;
                            case "4":
                                tv_next_week.setText(R.string.Wednesday);
                                break;
                            case "5":
                                tv_next_week.setText(R.string.Thursday);
                                break;
                            case "6":
                                tv_next_week.setText(R.string.Friday);
                                break;
                            case "7":
                                tv_next_week.setText(R.string.Saturday);
                                break;
                        }
                        tv_next_time.setText(z1TimeEntity.getObj().getTime().toString());
                        // A cmdType of "1" means the timer turns the unit on; any other value is
                        // shown as turning it off.
                        if (z1TimeEntity.getObj().getCmdType().toString().equals("1")) {
                            tv_next_time_state.setText(R.string.open);
                        } else {
                            tv_next_time_state.setText(R.string.close);
                        }
                    } else {
                        // With no timer at all, the weekday, time and action labels are cleared.
                        tv_next_week.setText("");
                        tv_next_time.setText("");
                        tv_next_time_state.setText("");
                    }
                } else {
                    String cmd = z1TimeEntity.getObj().getCmdType();
                    // min must parse as an int, or parseInt throws NumberFormatException.
                    int minute = Integer.parseInt(z1TimeEntity.getObj().getMin());
                    // For example, 45 gives "45分钟后开启" or "45分钟后关闭". 120 gives h=2 and m=0, so only
                    // hours are shown. 125 gives h=2 and m=5, so "2小时5分钟后…".
                    if (minute < 60) {
                        if (cmd.equals("1")) {
                            tv_next_time.setText(minute + "分钟后开启");
                        } else {
                            tv_next_time.setText(minute + "分钟后关闭");
                        }
                    } else {
                        int m = minute % 60;
                        int h = minute / 60;
                        if (m == 0) {
                            if (cmd.equals("1")) {
                                tv_next_time.setText(h + "小时后开启");
                            } else {
                                tv_next_time.setText(h + "小时后关闭");
                            }
                        } else {
                            if (cmd.equals("1")) {
                                tv_next_time.setText(h + "小时" + m + "分钟后开启");
                            } else {
                                tv_next_time.setText(h + "小时" + m + "分钟后关闭");
                            }
                        }
                    }
                    tv_next_week.setText("");
                }
                break;

            case 236:
                // The value "1" shows the local control icon; every other value hides it.
                if (((String) msg.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 23:
                ToastUtil.show(this, ((AddChildDeviceEntity) msg.obj).getMsg());
                // finish runs 2000 ms later on mHandler, so the success toast appears while the
                // screen is still open.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
            case 24:
            case 136:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 125:
                AirStateEntity airStateEntityLast = (AirStateEntity) msg.obj;
                // The unit counts as on only if obj, its airSwitch and the value "1" are all
                // present. A missing obj or switch is drawn as off.
                if (airStateEntityLast.getObj() != null && airStateEntityLast.getObj().getAirSwitch() != null && airStateEntityLast.getObj().getAirSwitch().toString().equals("1")) {
                    isOpen = true;
                    // The temperature gets a leading space, and the °C label is shown only when a
                    // temperature is present.
                    if (airStateEntityLast.getObj().getTemp() != null) {
                        airTempoC.setVisibility(View.VISIBLE);
                        airTempicon.setText(" " + airStateEntityLast.getObj().getTemp().toString());
                    }
                    if (airStateEntityLast.getObj().getModel() != null) {
                        String model = airStateEntityLast.getObj().getModel().toString();

                        // Modes 1 and 4 swap both the top background and the icon. Mode 2 changes
                        // only the icon, so the background from the earlier mode stays. Mode 3
                        // hides the icon, and other values change nothing.
                        switch (model) {
                            case "1"://制冷
                                airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_refrigeration_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_cold));
                                break;
                            case "2"://除湿
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_chushi));
                                break;
                            case "3":
                                airIconStation.setVisibility(View.GONE);
                                break;
                            case "4"://制热
                                airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_heating_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_hot));
                                break;
                        }

                    }
                    if (airStateEntityLast.getObj().getSpeed() != null) {
                        String speed = airStateEntityLast.getObj().getSpeed().toString();
                        // Values "0" to "3" choose the fan speed label; any other value leaves the
                        // previous label.
                        switch (speed) {
                            //风速 0=自动风 1=低风    2=中风     3=高风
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
                        }
                    }
                } else {
                    // Off state: closed background, "已关闭" text, and the °C label, mode icon and
                    // fan label hidden or cleared.
                    airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_close_back));
                    isOpen = false;
                    airTempicon.setText("已关闭");
                    airTempoC.setVisibility(View.GONE);
                    airIconStation.setVisibility(View.GONE);
                    airWindIcon.setText("");
                }
                break;
            case 42:
                // Renders the same way as code 125, but from a raw JSON push where the fields sit
                // at the top level instead of under obj.
                nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                if (nettyEntity.getSwitch() != null && nettyEntity.getSwitch().toString().equals("1")) {//开启
                    isOpen = true;
                    if (nettyEntity.getTemp() != null) {
                        airTempoC.setVisibility(View.VISIBLE);
                        airTempicon.setText(" " + nettyEntity.getTemp().toString());
                    }
                    if (nettyEntity.getModel() != null) {
                        String model = nettyEntity.getModel().toString();
                        switch (model) {
                            case "1"://制冷
                                airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_refrigeration_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_cold));
                                break;
                            case "2"://除湿
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_chushi));
                                break;
                            case "3":
                                airIconStation.setVisibility(View.GONE);
                                break;
                            case "4"://制热
                                airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_heating_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_hot));
                                break;
                        }

                    }
                    if (nettyEntity.getSpeed() != null) {
                        String speed = nettyEntity.getSpeed().toString();
                        switch (speed) {
                            //风速 0=自动风 1=低风    2=中风     3=高风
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
                        }
                    }
                } else {
                    airTopBg.setBackground(getResources().getDrawable(R.drawable.pic_close_back));
                    isOpen = false;
                    airTempicon.setText("已关闭");
                    airTempoC.setVisibility(View.GONE);
                    airIconStation.setVisibility(View.GONE);
                    airWindIcon.setText("");
                }
                break;
            case 127:
                nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Only progress pushes whose macId equals ziId move this bar. getMacId must not be
                // null, or equals throws.
                if (nettyEntity.getMacId().equals(ziId)) {
                    // Both counts arrive as strings. countNum must be a non-zero integer, or the
                    // division below throws ArithmeticException.
                    int countNum = Integer.parseInt(nettyEntity.getCountNum());
                    int loadNum = Integer.parseInt(nettyEntity.getLoadNum());
                    // Integer arithmetic runs left to right and gives a percentage. For countNum
                    // 200 and loadNum 50: 100000/200 = 500, times 50 = 25000, divided by 1000 =
                    // 25.
                    mProgressBar.setProgress(100000 / countNum * loadNum / 1000);
                    Log.i("setProgress", "AirA2Activity callBackUiThread()" + 100 / countNum * loadNum);
                    // Integer division equals 1 once loadNum reaches countNum (200/200 = 1), so
                    // completion is caught on the push where both counts match.
                    if (loadNum / countNum == 1) {
                        isLoading = false;
                        progressTv.setText(R.string.load_complete);
                        progressRl.setVisibility(View.GONE);
                        // A new LoadingDialog is built only when none is showing, so repeated
                        // completion pushes do not stack dialogs.
                        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                            initLoadDialog();
                        }
                        // The push keys are fetched 2000 ms after completion. Their reply, code
                        // 139 or 140, is what dismisses the loading dialog.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectConnDevicePushkey();
                            }
                        }, 2000);

                    }
                }
                break;
            case 135:
                // The server accepted the reload request, so the progress panel is shown again to
                // receive code 127 updates.
                progressRl.setVisibility(View.VISIBLE);
                break;
            case 140:
                // Failure to fetch push keys: the loading dialog is closed and the reason is
                // shown.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 139:
                KeyEntity result = (KeyEntity) msg.obj;
                // Each returned push key is logged. The dialog below is dismissed whether the list
                // is null, empty or filled.
                List<KeyEntity.ObjEntity> objList = result.getObj();
                if (objList != null && objList.size() != 0) {
                    for (int i = 0; i < objList.size(); i++) {
                        Log.i("getPushKey", "FanA2Activity callBackUiThread()" + objList.get(i).getPushKey());
                        // An entry with a null push key is skipped before the check, so the loading
                        // dialog below is still dismissed.
                        if (objList.get(i).getPushKey() == null) {
                            continue;
                        }
                        Objects.requireNonNull(objList.get(i).getPushKey());
                    }
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            // Codes with no case here, such as 46 and 126 from the failure paths, are
            // ignored.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every control button follows the same pattern. In local control mode the code is wrapped
        // by ToolsUtil.completeAiInfo and sent through NettyManager; otherwise it goes to the
        // server through controllerDevice.
        switch (v.getId()) {
            // Leaving during a download posts EventCloseEntity("关闭") before closing, the same as a
            // back press while loading.
            case R.id.tv_load_back:
                EventBus.getDefault().post(new EventCloseEntity("关闭"));
                finish();
                break;
            case R.id.tv_cancel_load:
                // The screen closes only after the server confirms the cancellation; see
                // cancelDownload.
                cancelDownload();
                break;
            case R.id.tv_fan_open:
                // Sends the off code when isOpen is true and the on code otherwise, then flips
                // isOpen right away without waiting for a reply. The next status (125 or 42)
                // overwrites the guess.
                if (isOpen) {
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("010c"));
                    } else {
                        controllerDevice("010c");
                    }
                    isOpen = false;
                } else {
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0101"));
                    } else {
                        controllerDevice("0101");
                    }
                    isOpen = true;
                }
                break;
            case R.id.tv_right_left:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0106"));
                } else {
                    controllerDevice("0106");
                }
                break;
            case R.id.tv_up_down:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0107"));
                } else {
                    controllerDevice("0107");
                }
                break;
            case R.id.tv_save_power:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0109"));
                } else {
                    controllerDevice("0109");
                }
                break;
            case R.id.tv_cold:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("010d"));
                } else {
                    controllerDevice("010d");
                }
                break;
            case R.id.tv_warm:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("010e"));
                } else {
                    controllerDevice("010e");
                }
                break;
            case R.id.tv_sleep:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("010f"));
                } else {
                    controllerDevice("010f");
                }
                break;
            case R.id.tv_temperature_add:
                // The displayed temperature is not changed here; it updates only when a state
                // reply or push arrives.
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0102"));
                } else {
                    controllerDevice("0102");
                }
                break;
            case R.id.tv_temperature_reduce:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0103"));
                } else {
                    controllerDevice("0103");
                }
                break;
            case R.id.tv_air_wind_speed:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0105"));
                } else {
                    controllerDevice("0105");
                }
                break;
        }
    }

    /**
     * Asks the server to stop the download for type "001" on this hub. Success closes the screen.
     * A failure shows the reason and keeps the user on the screen, still in loading mode.
     */
    private void cancelDownload() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceType", "001");
        netWorkUtil.requestPostByAsynewApi("infrared/yky/cancelDownload?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + result);
                finish();
            }

            @Override
            public void onFail(String reason) {
                ToastUtil.show(AirA2Activity.this, reason);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen. During a download it first posts EventCloseEntity("关闭"),
        // as the load-back button does.
        if (isLoading) {
            EventBus.getDefault().post(new EventCloseEntity("关闭"));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both queries run on every resume, not only on create, so the timer and state are
        // refreshed after returning from the voice instructions screen or any other screen.
        queryNextTimer();
        queryAirLastStatus();
    }

    private void queryNextTimer() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        // A reply with flag 1 forwards the whole Z1TimeEntity as code 45; any other flag, or a
        // failure, becomes code 46.
        netWorkUtil.requestPostByAsynew("zidevice/queryNextTimer?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + result);
                Z1TimeEntity z1TimeEntity = JSON.parseObject(result, Z1TimeEntity.class);
                if (1 == z1TimeEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 45;
                    message.obj = z1TimeEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 46;
                    message.obj = z1TimeEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String reason) {
                Message message = Message.obtain();
                message.what = 46;
                message.obj = reason;
                callBackUiThread(message);
            }
        });
    }

    private void queryAirLastStatus() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        // Fetches the last state the server holds for this hub. With flag 1 it becomes code 125,
        // drawn like a live push, so the screen shows a state before any push arrives.
        netWorkUtil.requestPostByAsynew("zidevice/queryAirLastStatus?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryAirLastStatus", "ShareDeviceActivity onSuccess()" + result);
                AirStateEntity airStateEntity = JSON.parseObject(result, AirStateEntity.class);
                if (1 == airStateEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 125;
                    message.obj = airStateEntity;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 126;
                    message.obj = airStateEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String reason) {
                Message message = Message.obtain();
                message.what = 126;
                message.obj = reason;
                callBackUiThread(message);
            }
        });
    }

    //	震动方法
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 100};   //等待0毫秒，震动100毫秒
        vibrator.vibrate(pattern, -1);  //-1表示不重复，0表示一直重复
    }

    private void initLoadDialog() {
        // Always builds a fresh dialog and replaces the field, so callers check whether one is
        // already showing.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }
    private void selectConnDevicePushkey() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceType", "001");
        params.put("ziId", ziId);
        // A reply with flag 1 forwards the KeyEntity as code 139. Any other flag, or a network
        // failure, becomes code 140 with a message. Both paths dismiss the loading dialog opened
        // at download completion.
        netWorkUtil.requestPostByAsynew("yky/selectConnDevicePushkey?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectConnDevicePushkey", "ShareDeviceActivity onSuccess()" + result);
                KeyEntity keyEntity = JSON.parseObject(result, KeyEntity.class);
                if (1 == keyEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 139;
                    message.obj = keyEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 140;
                    message.obj = keyEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String reason) {
                Message message = Message.obtain();
                message.what = 140;
                message.obj = reason;
                callBackUiThread(message);
            }
        });
    }
}
