/*
 * Shows the state of one infrared-controlled air conditioner attached to a hub and sends its
 * commands. The "airStateTag" argument picks one of three modes. Tags "0" and "2" are pairing or
 * test modes: a four-hex-digit group code is built into sendMsg, buttons send raw hex codes
 * through airAutoTest, and the title button registers the device with addChildDevice. Any other
 * tag is normal control: buttons send named operations through subsetControl, and the title button
 * offers delete, voice help and rename. Network callbacks and EventBus events are packed into a
 * Message whose what code selects the view update in callBackUiThread. The isAdd and isTestControl
 * flags, set in initView and cleared after a successful registration, decide which path each
 * button and state update takes.
 */
package com.mivoria.z1.version4.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.AirControlEvent;
import com.mivoria.z1.database.entity.AirStateEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.childdevice.SwitcherTimeActivity;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Created through getInstance. The caller must also attach an arguments bundle holding
 * "airStateTag", and the host activity's intent extras must hold "ziId", because initView reads
 * both without null checks. The pairing tags also read "GroupNum1", "mGroupList" and, on
 * registration in test mode, "deviceBrand" from those extras.
 */
public class AirA1Fragment extends BaseFragment implements View.OnClickListener {

    private View fragView;
    /**
     * isAdd is true only for tag "0" and isTestControl only for tag "2"; both false means normal
     * control. Both become false together once addChildDevice succeeds.
     */
    private boolean isAdd, isTestControl;
    private TitleView mTitleView;
    /**
     * Static, so groupNum1 outlives the fragment. If a later pairing launch carries no "GroupNum1"
     * extra, the value from an earlier instance (or 0 on first use) is encoded instead.
     */
    static int groupNum = 1, groupNum1, groupNum2, groupNum3;
    /**
     * Four hex digits of group code, low byte first and then high byte. It is built in initView
     * for tags "0" and "2" and sent by airAutoSureOrder and airAutoSendOrder; in normal mode
     * nothing assigns it.
     */
    private String sendMsg;
    private ImageView localControlIv;  //局域网控制
    private TextView mOpenClose, mCloseAir, mLeftRight, mUpDown, mSavePower, mCold, mWarm, mSleep;
    private TextView mAdd, mReduce, mWindSpeed, mTiming;
    private TextView mTestTv;
    /**
     * In the pairing modes ziId comes from the intent extra; in normal mode it is replaced by
     * devicesBean.getZiId(). It keys every request and filters incoming AirControlEvent messages.
     */
    private String ziId, userId, airStateTag;
    /**
     * Set by getInstance, or parsed back from JSON in onCreate after the fragment is recreated.
     * Normal mode, rename and the timer screen dereference it, so they need it to be non-null.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private RelativeLayout airTopBg, rl_main_screen, mAirControl;
    private ImageView airIconStation, airSleepIcon;
    private TextView airTempicon, airTempoC, airWindIcon;
    /**
     * Written by codes 42 and 125 to record whether the last applied state had the switch on.
     */
    private boolean isOpen;
    //图标
    private FrameLayout mTimingFl;
    private TextView tv_next_time, tv_next_time_state, tv_next_week;

    /**
     * deviceId stays empty when devicesBean is null, and subsetControl and subsetModify then send
     * it as an empty string.
     */
    private String deviceIp = "", deviceId = "";

    /**
     * Title text: the bean's brand only when the tag is "1" and the brand is non-empty; otherwise
     * the fixed air-conditioner label.
     */
    private String airName;


    /**
     * Stores the bean directly on the instance rather than in arguments, which is why
     * onSaveInstanceState serialises it for recreation.
     */
    public static AirA1Fragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        AirA1Fragment airFragment = new AirA1Fragment();
        airFragment.devicesBean = devicesBean;
        return airFragment;
    }

    //eventbus
    public void onEventMainThread(LocalControlEvent eventbus) {
        // Once the fragment is registered, greenrobot EventBus delivers each posted
        // LocalControlEvent to a method named onEventMainThread on the main thread. The text is
        // forwarded under code 236, where "1" shows the local-network control icon and any other
        // value hides it.
        String msg = eventbus.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * When the system recreates the fragment through its no-argument constructor, the field set by
     * getInstance is lost, so it is parsed back from the JSON saved under "devicesBean".
     * Registration here is paired with unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a fastjson string under the same key that onCreate reads back.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must finish before initListener, because the button fields that initListener
        // registers are only looked up at the end of initView.
        fragView = View.inflate(getActivity(), R.layout.activity_air_condition, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    private void initView(View view) {
        // The hub id and mode tag are read first, because the pairing branches below send a
        // command immediately using ziId.
        ziId = getActivity().getIntent().getExtras().get("ziId").toString();
        userId = SharedpreferencesUtil.get("userphone", "");
        airStateTag = getArguments().get("airStateTag").toString();
        // Pairing mode "0" encodes the group number as a two-byte hex string, low byte first. For
        // example, 5 gives "0500", 26 gives "1a00", and 300 ("12c") gives "2c" + "0" + "1" =
        // "2c01". Values needing four or more hex digits, including negatives, match no case and
        // leave sendMsg as it was.
        if (airStateTag.equals("0")) {
            isAdd = true;
            if (getActivity().getIntent().getExtras().get("GroupNum1") != null) {
                groupNum1 = (int) getActivity().getIntent().getExtras().get("GroupNum1");
            }
            String s = Integer.toHexString(groupNum1);
            int l = s.length();
            switch (l) {
                case 1:
                    sendMsg = "0" + s + "00";
                    break;
                case 2:
                    sendMsg = s + "00";
                    break;
                case 3:
                    sendMsg = s.substring(1, 3) + "0" + s.substring(0, 1);
                    break;
            }
            // The search-info command goes out right away; in this mode setAirStage below follows
            // it with airAutoSendOrder.
            airAutoSureOrder(sendMsg);
        } else if (airStateTag.equals("2")) {
            isAdd = false;
            isTestControl = true;
            int num = -1;
            if (getActivity().getIntent().getExtras().get("mGroupList") != null) {
                String mGroupList = (String) getActivity().getIntent().getExtras().get("mGroupList");
                try {
                    num = Integer.parseInt(mGroupList);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (num != -1) {
                    String s = Integer.toHexString(num);
                    int l = s.length();
                    switch (l) {
                        case 1:
                            sendMsg = "0" + s + "00";
                            break;
                        case 2:
                            sendMsg = s + "00";
                            break;
                        case 3:
                            sendMsg = s.substring(1, 3) + "0" + s.substring(0, 1);
                            break;
                    }
                }
            }
            airAutoSureOrder(sendMsg);
        } else {
            // Normal mode takes the hub id from the bean, so devicesBean must be non-null for
            // every tag other than "0" and "2".
            ziId = devicesBean.getZiId();
            isAdd = false;
            isTestControl = false;
        }
        airSleepIcon = (ImageView) view.findViewById(R.id.iv_icon_pinxian);
        airTopBg = (RelativeLayout) view.findViewById(R.id.rl_air_top_bg);
        localControlIv = (ImageView) view.findViewById(R.id.iv_local_control);
        airIconStation = (ImageView) view.findViewById(R.id.iv_air_icon_station);
        airTempicon = (TextView) view.findViewById(R.id.tv_air_temp_icon);
        airTempoC = (TextView) view.findViewById(R.id.tv_air_temp_oc);
        airWindIcon = (TextView) view.findViewById(R.id.tv_air_wind_icon);
        mTimingFl = (FrameLayout) view.findViewById(R.id.fl_timing);
        mTestTv = (TextView) view.findViewById(R.id.tv_air_top_test);
        rl_main_screen = (RelativeLayout) view.findViewById(R.id.rl_main_screen);
        mAirControl = (RelativeLayout) view.findViewById(R.id.rl_activity_control);
        mTiming = (TextView) view.findViewById(R.id.tv_timing);
        //计时图标和下次开关信息
        tv_next_time = (TextView) view.findViewById(R.id.tv_next_time);
        tv_next_time_state = (TextView) view.findViewById(R.id.tv_next_time_state);
        tv_next_week = (TextView) view.findViewById(R.id.tv_next_week);
        mTitleView = (TitleView) view.findViewById(R.id.title_aircondition);
        if (devicesBean != null) {
            deviceId = devicesBean.getId();
            if (TextUtils.isEmpty(devicesBean.getDeviceBrand()) == false && airStateTag.equals("1")) {
                airName = devicesBean.getDeviceBrand();
            } else {
                airName = "空调";
            }

        } else {
            airName = "空调";
        }
        mTitleView.setHead(airName);
        mTitleView.clearBackGroud();
        // onBack finishes the host activity. onFunction handles the right-hand title button, whose
        // text or icon setAirStage chooses per mode.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {
                // In both pairing modes the title button confirms the device by registering it.
                // Add mode uses the brand passed here; test mode reads it from the intent extra
                // inside addChildDevice.
                if (isAdd) {
                    addChildDevice("001", "空调");
                } else if (isTestControl) {
                    addChildDevice("001", "空调");
                } else {
                    // Normal mode opens a bottom sheet. Option 1 deletes after a non-cancelable
                    // confirmation, option 3 opens the voice instructions screen with tag "001",
                    // and option 5 renames; other option values do nothing here.
                    DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog
                            (getContext(), new Callback() {
                                @Override
                                public void callback(int option) {
                                    switch (option) {
                                        case 1:
                                            ConfirmDialog confirmDialog = new ConfirmDialog
                                                    (getContext(), new Callback() {
                                                        @Override
                                                        public void callback(int option) {
                                                            if (option == 1) {
                                                                deleteChildDevice("001", ziId);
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
                                            Intent intent = new Intent(getContext(), VoiceDeclareActivity.class);
                                            intent.putExtra("tag", "001");
                                            startActivity(intent);
                                            break;
                                        case 5:
                                            ConfirmNameDialog conFirmName = new ConfirmNameDialog
                                                    (getContext(), new RenameNameDialog.Callback1() {
                                                        @Override
                                                        public void callback(int option, String text) {
                                                            // Only the confirm option renames, and a name that
                                                            // is blank after trimming is dropped before any
                                                            // request. The dialog starts from the current title
                                                            // text and is limited by setMaxEms(12).
                                                            if (option == 1) {
                                                                if (TextUtils.isEmpty(text.trim()))
                                                                    return;
                                                                subsetModify(text);
                                                            }
                                                        }
                                                    });
                                            conFirmName.setMaxEms(12);
                                            conFirmName.setOldName(mTitleView.getHead());
                                            conFirmName.setContent("修改设备名称");
                                            conFirmName.setCancleBtn(R.string.cancel);
                                            conFirmName.setSureBtn(R.string.sure);
                                            conFirmName.setCancelable(false);
                                            conFirmName.show();
                                            break;
                                    }
                                }
                            });
                    deviceBottomDialog.setContent();
                    deviceBottomDialog.setLearn();
                    deviceBottomDialog.setCancelable(false);
                    // The window is moved to the bottom and widened to match the parent before
                    // show, so the sheet spans the screen width.
                    Window window = deviceBottomDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(params);
                    deviceBottomDialog.show();
                }
            }
        });
        // Runs after the title view is configured, because it changes the title's function text or
        // icon and which screen sections are visible. In normal mode it also starts the timer and
        // status queries.
        setAirStage();
        mOpenClose = (TextView) view.findViewById(R.id.tv_fan_open);
        mCloseAir = (TextView) view.findViewById(R.id.tv_close_air);
        mLeftRight = (TextView) view.findViewById(R.id.tv_right_left);
        mUpDown = (TextView) view.findViewById(R.id.tv_up_down);
        mSavePower = (TextView) view.findViewById(R.id.tv_save_power);
        mCold = (TextView) view.findViewById(R.id.tv_cold);
        mWarm = (TextView) view.findViewById(R.id.tv_warm);
        mSleep = (TextView) view.findViewById(R.id.tv_sleep);
        mAdd = (TextView) view.findViewById(R.id.tv_temperature_add);
        mReduce = (TextView) view.findViewById(R.id.tv_temperature_reduce);
        mWindSpeed = (TextView) view.findViewById(R.id.tv_air_wind_speed);
    }

    @Override
    public void onResume() {
        // The timer and last state are refreshed on every resume. Together with setAirStage, the
        // first normal-mode display therefore sends each query twice; in the pairing modes they
        // run with the intent's ziId.
        super.onResume();
        queryNextTimer();
        queryAirLastStatus();
    }

    private void subsetModify(final String name) {
        // Renames the device on the server. On flag 1 the bean's name is updated before code 71 is
        // posted, because the 71 handler takes the title from the bean. Any other flag, or a
        // failure, posts code 72, whose text is shown as a toast.
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("ziId", ziId);
        // A null or empty name is left out of the parameters rather than sent as an empty value.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        network.requestPostByAsyBody("subset/modify?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == baseVersion5Entity.getFlag()) {
                    devicesBean.setDeviceName(name);
                    Message message = Message.obtain();
                    message.what = 71;
                    message.obj = baseVersion5Entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 72;
                    message.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message message = Message.obtain();
                message.what = 72;
                message.obj = errMsg;
                callBackUiThread(message);
            }
        });
    }

    private void initListener() {
        // All listeners route to onClick, which branches on the clicked view's id.
        mOpenClose.setOnClickListener(this);
        mCloseAir.setOnClickListener(this);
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

    private void airAutoSureOrder(String code) {
        // Posts to the infrared search-info endpoint, with the hub id as macId and the current
        // sendMsg field as code. The result is only logged and failures are ignored.
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("macId", ziId);
        params.put("code", sendMsg);
        Log.i("airAutoSureOrder", "AirConditionActivity airAutoSureOrder()" + sendMsg);
        network.requestPostByAsynewApi("infrared/cmd/sendSearchInfo?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("airAutoSureOrder", "onSuccess: " + result);
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }

    private void airAutoSendOrder() {
        // Same parameters as airAutoSureOrder but sent to the round endpoint; setAirStage calls it
        // only in add mode.
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("macId", ziId);
        params.put("code", sendMsg);
        network.requestPostByAsynewApi("infrared/cmd/sendRound?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("airAutoSendOrder", "onSuccess: " + result);
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }

    /**
     * 查询下次计时信息
     */
    private void queryNextTimer() {
        // Asks the server for this hub's next scheduled switch. Flag 1 posts code 45 with the
        // parsed entity; any other flag posts 46 with the server message, and a transport failure
        // posts 46 with the error text.
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        network.requestPostByAsynew("zidevice/queryNextTimer?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + result);
                Z1TimeEntity timeEntity = JSON.parseObject(result, Z1TimeEntity.class);
                if (1 == timeEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 45;
                    message.obj = timeEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 46;
                    message.obj = timeEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message message = Message.obtain();
                message.what = 46;
                message.obj = errMsg;
                callBackUiThread(message);
            }
        });
    }


    private void queryAirLastStatus() {
        // Fetches the last reported air-conditioner state. Flag 1 posts code 125, which the
        // handler renders like a live code-42 event; otherwise code 126 carries the message.
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        network.requestPostByAsynew("zidevice/queryAirLastStatus?", params, new NetWorkUtil.ReqCallBack() {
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
            public void onFail(String errMsg) {
                Message message = Message.obtain();
                message.what = 126;
                message.obj = errMsg;
                callBackUiThread(message);
            }
        });
    }

    //空调
    private void addChildDevice(String deviceType, final String deviceBrand) {
        // Registers the air conditioner under the hub, with both deviceId and deviceType set to
        // the type code passed in ("001" from the title button). In test mode the brand comes from
        // the "deviceBrand" intent extra, which must then be present. Flag 1 leads to code 21,
        // which switches the screen to normal mode; anything else, or a failure, leads to code 22
        // and a toast.
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", ziId);
        params.put("deviceId", deviceType);
        params.put("deviceType", deviceType);
        if (isAdd) {
            params.put("deviceBrand", deviceBrand);
        } else {
            params.put("deviceBrand", getActivity().getIntent().getExtras().get("deviceBrand").toString());
        }
        network.requestPostByAsynew("zidevice/addZiConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addChildDeviceEntity =
                        JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = addChildDeviceEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message message = Message.obtain();
                message.what = 22;
                message.obj = errMsg;
                callBackUiThread(message);
            }
        });
    }


    //删除子设备
    private void deleteChildDevice(String deviceType, final String childZiId) {
        // Removes the device identified by the given id; the confirm dialog passes the current
        // ziId. Flag 1 posts code 23, whose handler shows a toast and calls delayFinish(2000);
        // otherwise code 24 shows the message as a toast.
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", childZiId);
        params.put("deviceType", deviceType);
        network.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addChildDeviceEntity =
                        JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + result);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 23;
                    message.obj = addChildDeviceEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 24;
                    message.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = errMsg;
                callBackUiThread(message);
            }
        });
    }

    private void setAirStage() {
        // Every branch keeps the control panel visible. Add and test modes show the confirm title
        // text and the test hint and hide the main status screen; only add mode also calls
        // airAutoSendOrder. Normal mode replaces the title text with the more icon, shows the
        // status screen and queries timer and state. It runs again with both flags false after a
        // successful registration.
        if (isAdd) {
            mAirControl.setVisibility(View.VISIBLE);
            mTitleView.setHeadFuntionTxt(R.string.sure);
            rl_main_screen.setVisibility(View.GONE);
            mTestTv.setVisibility(View.VISIBLE);
            airAutoSendOrder();
        } else if (isTestControl) {
            mAirControl.setVisibility(View.VISIBLE);
            mTitleView.setHeadFuntionTxt(R.string.sure);
            rl_main_screen.setVisibility(View.GONE);
            mTestTv.setVisibility(View.VISIBLE);
        } else {
            mAirControl.setVisibility(View.VISIBLE);
            mTitleView.setHeadFuntionTxtGone();
            mTitleView.setHeadFuntion(R.drawable.icon_device_more);
            rl_main_screen.setVisibility(View.VISIBLE);
            mTestTv.setVisibility(View.GONE);
            queryNextTimer();
            queryAirLastStatus();
        }
    }

    private void airAutoTest(String sendMsg) {
        // Sends one raw hex key code to the hub through the controllerDevice service path. onClick
        // calls it only in the pairing modes, and the result is only logged.
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("macId", ziId);
        params.put("code", sendMsg);
        network.requestPostByAsynewApi("service?method=controllerDevice&mobileLogin=true&isValidatjeesiteLogin=false&", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("airAutoSendOrder", "onSuccess: " + result);
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fan_open:
                if (!isAdd && !isTestControl) {
                    subsetControl("power");
                } else {
                    airAutoTest("0101");
                }
                break;
            case R.id.tv_temperature_add:
                if (!isAdd && !isTestControl) {
                    subsetControl("tempUp");
                } else {
                    airAutoTest("0102");
                }
                break;
            case R.id.tv_temperature_reduce:
                if (!isAdd && !isTestControl) {
                    subsetControl("tempDown");
                } else {
                    airAutoTest("0103");
                }
                break;
            case R.id.tv_close_air:
                if (!isAdd && !isTestControl) {
                    subsetControl("poweroff");
                } else {
                    airAutoTest("010c");
                }
                break;
            case R.id.tv_right_left:
                if (!isAdd && !isTestControl) {
                    subsetControl("windHorizontal");
                } else {
                    airAutoTest("0106");
                }
                break;
            case R.id.tv_up_down:
                if (!isAdd && !isTestControl) {
                    subsetControl("windVertical");
                } else {
                    airAutoTest("0107");
                }
                break;
            case R.id.tv_save_power:
                if (!isAdd && !isTestControl) {
                    subsetControl("0109");
                } else {
                    airAutoTest("0109");
                }
                break;
            case R.id.tv_cold:
                if (!isAdd && !isTestControl) {
                    subsetControl("cold");
                } else {
                    airAutoTest("010d");
                }
                break;
            case R.id.tv_warm:
                if (!isAdd && !isTestControl) {
                    subsetControl("heat");
                } else {
                    airAutoTest("010e");
                }
                break;
            case R.id.tv_sleep:
                if (!isAdd && !isTestControl) {
                    subsetControl("sleep");
                } else {
                    airAutoTest("010f");
                }
                break;
            case R.id.tv_air_wind_speed:
                if (!isAdd && !isTestControl) {
                    subsetControl("windSpeed");
                } else {
                    airAutoTest("0105");
                }
                break;
            case R.id.tv_timing:
                Intent intent = new Intent(getContext(), SwitcherTimeActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("id", devicesBean.getId());
                intent.putExtra("deviceType", "001");
                startActivity(intent);
                break;
        }
    }

    private void subsetControl(String oper) {
        // Vibrates through ShakeUtil, then posts the operation for this device with fixed model
        // "0" and type "001". A reply with flag 1 posts nothing; only other flags and failures
        // post code 170 with the message.
        ShakeUtil.setShake(getContext());
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceModel", "0");
        params.put("deviceType", "001");
        params.put("ziId", ziId);
        params.put("oper", oper);
        network.requestPostByAsyBody("subset/control?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 != simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = errMsg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Holds the fragment through a WeakReference, so a queued message does not by itself keep the
     * fragment reachable, and forwards each message to callBackUiThread.
     */
    private static class UIHandle extends Handler {
        WeakReference<AirA1Fragment> weakReference;

        public UIHandle(AirA1Fragment mFragment) {
            weakReference = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AirA1Fragment mFragment = weakReference.get();
            mFragment.callBackUiThread(msg);
        }
    }

    /**
     * Single dispatcher for all results, keyed by message.what. Code 42 is live state, 45 the next
     * timer, 125 stored state and 236 the local-control flag. Codes 21 and 23 report a successful
     * add and delete, 71 a rename, and 22, 24, 62 and 72 show their carried text as a toast. What
     * codes without a case fall through and change nothing. It touches views directly, so it has
     * to run on the main thread, as the EventBus handlers ensure.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 42:
                NettyEntity eventbus = JSON.parseObject(msg.obj.toString(),
                        NettyEntity.class);
                // Java gives && higher precedence than ||, so this reads as tag "1" OR (not test
                // AND not add). Live updates are therefore skipped in the pairing modes.
                if (airStateTag.equals("1") || !isTestControl && !isAdd) {
                    // A switch value of "1" means on, and temperature, mode, fan speed and screen
                    // are applied only for fields that are present. Modes "1" and "4" set the
                    // cooling or heating background, while "2" and "3" change only the icon, so
                    // the previous background stays. Any other switch value, or none, shows the
                    // closed state.
                    if (eventbus.getSwitch() != null && eventbus.getSwitch().toString().equals("1")) {
                        isOpen = true;
                        if (eventbus.getTemp() != null) {
                            airTempoC.setVisibility(View.VISIBLE);
                            airTempicon.setText(" " + eventbus.getTemp().toString() + "\u2103");
                        }
                        if (eventbus.getModel() != null) {
                            switch (eventbus.getModel().toString()) {
                                case "1":
                                    airTopBg.setBackground
                                            (getResources().getDrawable(R.drawable.pic_refrigeration_back));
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
                                    airTopBg.setBackground
                                            (getResources().getDrawable(R.drawable.pic_heating_back));
                                    airIconStation.setVisibility(View.VISIBLE);
                                    airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_hot));
                                    break;
                            }
                        }
                        // Speed codes 0 to 3 map to auto, low, medium and high fan; an unknown
                        // code leaves the previous text.
                        if (eventbus.getSpeed() != null) {
                            switch (eventbus.getSpeed().toString()) {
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
                        // Screen "1" shows airSleepIcon and "0" hides it; other values change
                        // nothing.
                        if (eventbus.getScreen() != null) {
                            switch (eventbus.getScreen().toString()) {
                                case "0":
                                    airSleepIcon.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    airSleepIcon.setVisibility(View.VISIBLE);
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
                }
                break;
            case 71: {
                mTitleView.setHead(devicesBean.getDeviceName());
            }
            break;
            case 72: {
                ToastUtil.show(getContext(), (String) msg.obj);
            }
            break;
            case 22: {
                ToastUtil.show(getContext(), (String) msg.obj);
            }
            break;
            case 21: {
                AddChildDeviceEntity bean = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(getContext(), bean.getMsg());
                // After a successful registration, a closing EventBusEntity post is handed to
                // delayExec with delay 0. Both flags are then cleared and setAirStage redraws the
                // screen in normal mode, which also starts the timer and state queries.
                delayExec(() -> {
                    EventBus.getDefault().post(new EventBusEntity("关闭"));
                    return null;
                }, 0);
                isAdd = false;
                isTestControl = false;
                setAirStage();
            }
            break;
            case 23: {
                AddChildDeviceEntity bean = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(getContext(), bean.getMsg());
                delayFinish(2000);
            }
            break;
            case 24: {
                ToastUtil.show(getContext(), (String) msg.obj);
            }
            break;
            case 45: {
                Z1TimeEntity timeEntity = (Z1TimeEntity) msg.obj;
                // A missing obj clears all three labels. If obj exists but min is empty, a weekday
                // schedule is shown: week "1" is Sunday through "7" Saturday, followed by the
                // time, and cmdType "1" selects open, anything else close.
                if (timeEntity.getObj() == null || TextUtils.isEmpty(timeEntity.getObj().getMin())) {
                    if (timeEntity.getObj() == null) {
                        tv_next_week.setText("");
                        tv_next_time.setText("");
                        tv_next_time_state.setText("");
                        break;
                    }
                    switch (timeEntity.getObj().getWeek().toString()) {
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
                    }
                    tv_next_time.setText(timeEntity.getObj().getTime().toString());
                    if (timeEntity.getObj().getCmdType().toString().equals("1")) {
                        tv_next_time_state.setText(R.string.open);
                    } else {
                        tv_next_time_state.setText(getString(R.string.close));
                    }
                } else {
                    // A non-empty min is a countdown in minutes. For example, 135 gives hour 2 and
                    // min 15, so the text reads two hours fifteen minutes until the switch; 120
                    // drops the minute part; 45 stays in minutes. cmdType "1" picks the switch-on
                    // wording and anything else switch-off, and the weekday label is cleared.
                    String cmdType = timeEntity.getObj().getCmdType();
                    int minutes = Integer.parseInt(timeEntity.getObj().getMin());
                    if (minutes >= 60) {
                        int min = minutes % 60;
                        int hour = minutes / 60;
                        if (min == 0) {
                            if (cmdType.equals("1")) {
                                tv_next_time.setText(hour + "小时后开启");
                            } else {
                                tv_next_time.setText(hour + "小时后关闭");
                            }
                        } else {
                            if (cmdType.equals("1")) {
                                tv_next_time.setText(hour + "小时" + min + "分钟后开启");
                            } else {
                                tv_next_time.setText(hour + "小时" + min + "分钟后关闭");
                            }
                        }
                    } else {
                        if (cmdType.equals("1")) {
                            tv_next_time.setText(minutes + "分钟后开启");
                        } else {
                            tv_next_time.setText(minutes + "分钟后关闭");
                        }
                    }
                    tv_next_week.setText("");
                }
            }

            break;
            case 62: {
                ToastUtil.show(getContext(), (String) msg.obj);
            }

            break;
            case 125: {
                // Same rendering as code 42, but read from the stored-status entity's airSwitch,
                // temp, model, speed and airScreen fields; a null obj counts as switched off.
                AirStateEntity airStateEntity = (AirStateEntity) msg.obj;
                if (airStateTag.equals("1") || !isTestControl && !isAdd) {
                    if (airStateEntity.getObj() != null && airStateEntity.getObj().getAirSwitch() != null &&
                            airStateEntity.getObj().getAirSwitch().toString().equals("1") ) {
                        isOpen = true;
                        if (airStateEntity.getObj().getTemp() != null) {
                            airTempoC.setVisibility(View.VISIBLE);
                            airTempicon.setText(" " + airStateEntity.getObj().getTemp().toString() + "\u2103");
                        }
                        if (airStateEntity.getObj().getModel() != null) {
                            switch (airStateEntity.getObj().getModel().toString()) {
                                case "1":
                                    airTopBg.setBackground
                                            (getResources().getDrawable(R.drawable.pic_refrigeration_back));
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
                                    airTopBg.setBackground
                                            (getResources().getDrawable(R.drawable.pic_heating_back));
                                    airIconStation.setVisibility(View.VISIBLE);
                                    airIconStation.setImageDrawable(getResources().getDrawable(R.drawable.icon_hot));
                                    break;
                            }
                        }

                        if (airStateEntity.getObj().getSpeed() != null) {
                            switch (airStateEntity.getObj().getSpeed().toString()) {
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
                        if (airStateEntity.getObj().getAirScreen() != null) {
                            switch (airStateEntity.getObj().getAirScreen().toString()) {
                                case "0":
                                    airSleepIcon.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    airSleepIcon.setVisibility(View.VISIBLE);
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
                }
            }
            break;
            case 236:
                // Compared as a string, so any value other than exactly "1", including empty,
                // hides the icon.
                if (((String) msg.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
        }
    }

    //nettyUtil
    public void onEventMainThread(AirControlEvent eventbus) {
        // Each AirControlEvent is parsed here only to compare its ziId with this fragment's, so
        // events from other hubs are dropped. The raw text is then passed on under code 42 and
        // parsed again in the handler.
        String msg = eventbus.getMsg();
        Log.e("nettyUtil", msg);
        NettyEntity nettyEntity = JSON.parseObject(msg, NettyEntity.class);
        if (nettyEntity.getZiId().equals(ziId)) {
            Message message = new Message();
            message.what = 42;
            message.obj = msg;
            callBackUiThread(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus no longer holds this fragment or
        // delivers events to it.
        EventBus.getDefault().unregister(this);
    }
}
