/*
 * Drives an air-conditioner control panel for one device of type "040". It reads the device's last
 * state and next timer from the server, sends control commands, and lets the user rename or delete
 * the device. Every server callback and every EventBus event is turned into a Message with a
 * numeric code and passed to callBackUiThread, the one place that changes the views. The device
 * bean must come from getInstance or from saved state before onCreateView runs, because initView
 * copies ziId and other values from it that onResume's queries and all later requests use. Pushed
 * state (AppControlEvent) and polled state (queryDeviceLastInfo) are drawn by the same rendering
 * rules.
 */
package com.mivoria.z1.version5.fragment;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.CanloopEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.childdevice.SwitcherTimeActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements View.OnClickListener itself, so initListener registers this one instance on every
 * button and onClick dispatches by view id.
 */
public class TempControlFragment extends BaseFragment implements View.OnClickListener {

    private TextView mOpenClose;
    private TextView mCloseAir;
    private TextView mLeftRight;
    private TextView mUpDown;
    private TextView mSavePower;
    private TextView mCold;
    private TextView mWarm;
    private TextView mSleep;
    private TextView mAdd;
    private TextView mReduce;
    private TextView mWindSpeed;
    private TextView mTiming;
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
    private TextView airTempoC;
    private ImageView airIconStation;
    private TextView airTempicon;
    private TextView airWindIcon;
    private ImageView localControlIv;
    private RelativeLayout mProgressTop;
    private RelativeLayout airTopBg;
    /**
     * Set true when a drawn state has openFlag "1" and false otherwise, by both case 42 and case
     * 125 of callBackUiThread.
     */
    private boolean isOpen = false;
    private TextView tv_next_time;
    private TextView tv_next_time_state;
    private TextView tv_next_week;
    private String cancelFlag;
    private TitleView mTitleView;
    private RelativeLayout progressRl;
    private TextView progressTv;
    /**
     * True only when the arguments report loadStatus "1" with loadErrorType "040" and the page was
     * visible as the view was built. While true, the title's back and more buttons do nothing.
     */
    private boolean isLoading = false;
    private TextView loadBackTv;
    private TextView tv_cancel_load;
    private HorizontalProgressBarWithNumber mProgressBar;
    private String deviceIp = "";
    private View fragView;
    /**
     * Device this panel controls, set by getInstance or rebuilt from the "devicesBean" JSON in
     * onCreate. initView, onResume and every request method read it, so it must be non-null before
     * onCreateView.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private boolean isInit = false;
    /**
     * Copied from devicesBean in initView. It is sent with the timer, control, rename and delete
     * requests, and compared against pushed AppControlEvent messages so that those for other
     * devices are dropped.
     */
    private String ziId;
    /**
     * Device brand, shown as the content line of the bottom menu dialog.
     */
    private String airName;
    /**
     * Last pushed message, parsed by onEventMainThread(AppControlEvent); case 42 of
     * callBackUiThread parses message.obj again and overwrites it.
     */
    private NettyEntity nettyEntity;
    /**
     * Spinner shown during a rename. initLoadDialog creates it and cases 71 and 72 dismiss it, so
     * those cases rely on subsetModify having created it first.
     */
    private LoadingDialog mLoadingDialog;
    private String airStateTag;
    private Context context;

    /**
     * The device bean is kept in a field and the saved state, not in the arguments Bundle. Callers
     * set the arguments separately.
     */
    public static TempControlFragment getInstance(DeviceEntityV4.DataBean.DevicesBean item) {
        TempControlFragment tempControlFragment = new TempControlFragment();
        // When the framework recreates the fragment it uses the no-argument constructor, so this
        // field comes back only through onSaveInstanceState and onCreate.
        tempControlFragment.devicesBean = item;
        return tempControlFragment;
    }

    /**
     * 本地控制刷新空调面板
     *
     * @param event 本地控制刷新空调面板
     */
    public void onEventMainThread(LocalControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        // Local-control state travels as the raw string; code 236 shows the local-control icon
        // only when it equals "1".
        Message msgLocal = new Message();
        msgLocal.what = 236;
        msgLocal.obj = msg;
        callBackUiThread(msgLocal);
    }

    /**
     * netty消息接收
     *
     * @param msgEvent netty消息接收
     */
    public void onEventMainThread(AppControlEvent msgEvent) {
        String msg = msgEvent.getMsg();
        Log.e("nettyUtil", msg);
        nettyEntity = JSON.parseObject(msg, NettyEntity.class);
        // Parsed here only to filter by ziId. A message for another device is dropped without
        // touching the views, and a matching one is passed on as its raw JSON string.
        if (nettyEntity.getZiId().equals(ziId)) {
            Message msgOnNetty = new Message();
            msgOnNetty.what = 42;
            msgOnNetty.obj = msg;
            callBackUiThread(msgOnNetty);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the bean only when getInstance did not set it, which is the case after the
        // system recreates the fragment. The key matches the one written in onSaveInstanceState.
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registration starts delivery to both onEventMainThread methods and is undone in
        // onDestroy, so events arrive for the whole fragment lifetime, not only while it is
        // resumed.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialized with fastjson so that onCreate can parse it back into the same bean class.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        fragView = View.inflate(getActivity(), R.layout.activity_temp_control, null);
        // initView must run before initListener, because initListener uses the views that initView
        // looks up.
        initView(fragView);
        initListener();
        return fragView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the framework flag is stored. initView reads it once through getUserVisibleHint, so
        // later visibility changes do not alter isLoading.
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both queries run on every resume, so returning from SwitcherTimeActivity reloads the
        // next timer and the current state. ziId is already set here because onCreateView runs
        // before onResume.
        queryNextTimer();
        queryDeviceLastInfo(devicesBean.getId(), "040");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks the server for this device's next scheduled on or off action. A flag of 1 passes the
     * Z1TimeEntity as code 45 to be drawn. Any other flag, or a transport failure, passes the
     * message text as code 46, which callBackUiThread has no case for, so the timer labels keep
     * their old text.
     */
    private void queryNextTimer() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("ziId", ziId);
        bodyMap.put("deviceId", devicesBean.getId());
        netWorkUtil.requestPostByAsynew("zidevice/queryNextTimer?", bodyMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + json);
                Z1TimeEntity simpleEntty = JSON.parseObject(json, Z1TimeEntity.class);
                if (1 == simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 45;
                    message.obj = simpleEntty;
                    callBackUiThread(message);

                } else {
                    Message failMsg = Message.obtain();
                    failMsg.what = 46;
                    failMsg.obj = simpleEntty.getMsg();
                    callBackUiThread(failMsg);
                }
            }

            @Override
            public void onFail(String failInfo) {
                Message msg = Message.obtain();
                msg.what = 46;
                msg.obj = failInfo;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 查询设备最新状态
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("deviceId", deviceId);
        bodyMap.put("deviceType", deviceType);
        // Flag 1 passes the whole DeviceStateEntity as code 125 for rendering. Other flags and
        // failures go out as code 126 with the message text, which leaves the panel unchanged.
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", bodyMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + json);
                DeviceStateEntity deviceStateEntity = JSON.parseObject(json, DeviceStateEntity.class);
                if (1 == deviceStateEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 125;
                    message.obj = deviceStateEntity;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);

                } else {
                    Message failMsg = Message.obtain();
                    failMsg.what = 126;
                    failMsg.obj = deviceStateEntity.getMsg();
                    callBackUiThread(failMsg);
                }
            }

            @Override
            public void onFail(String failInfo) {
                Message msg = Message.obtain();
                msg.what = 126;
                msg.obj = failInfo;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Copies device values into fields, decides the loading state from the arguments, looks up
     * every view and sets up the title bar. The arguments must hold "loadStatus", and also
     * "loadErrorType" whenever loadStatus is "1" and the page is visible, because both are read
     * through toString.
     */
    private void initView(View view) {
        isInit = true;
        airName = devicesBean.getDeviceBrand();
        ziId = devicesBean.getZiId();
        cancelFlag = devicesBean.getCancelFlag() + "";
        // Example: loadStatus "1", page visible and loadErrorType "040" set isLoading and post
        // CanloopEvent(true). loadStatus "1" with another loadErrorType leaves isLoading false, as
        // does any other loadStatus.
        if (getArguments().get("loadStatus").toString().equals("1")) {
            if (getUserVisibleHint() && getArguments().get("loadErrorType").toString().equals("040")) {
                isLoading = true;
                // isLoading is true at this point, so the posted event always carries true.
                EventBus.getDefault().post(new CanloopEvent(isLoading));
            } else {
                isLoading = false;
            }
        } else {
            isLoading = false;
        }
        localControlIv = view.findViewById(R.id.iv_local_control);
        mProgressTop = view.findViewById(R.id.rl_progress_top);
        airTopBg = view.findViewById(R.id.rl_air_top_bg);
        loadBackTv = view.findViewById(R.id.tv_load_back);
        tv_cancel_load = view.findViewById(R.id.tv_cancel_load);

        airTempicon = view.findViewById(R.id.tv_air_temp_icon);
        airTempoC = view.findViewById(R.id.tv_air_temp_oc);
        airWindIcon = view.findViewById(R.id.tv_air_wind_icon);
        airIconStation = view.findViewById(R.id.iv_air_icon_station);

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
        mTiming = (TextView) view.findViewById(R.id.tv_timing);
        tv_next_time = view.findViewById(R.id.tv_next_time);
        tv_next_time_state = view.findViewById(R.id.tv_next_time_state);
        tv_next_week = view.findViewById(R.id.tv_next_week);
        // Same id as mProgressTop, so both fields hold one view: clicks are registered through
        // mProgressTop, and code 262 shows it through progressRl.
        progressRl = view.findViewById(R.id.rl_progress_top);
        progressTv = view.findViewById(R.id.tv_progress_top);
        mProgressBar = (HorizontalProgressBarWithNumber) view.findViewById(R.id.pg_horizontal_fan);

        mTitleView = (TitleView) view.findViewById(R.id.title_aircondition);
        mTitleView.clearBackGroud();
        // An empty device name falls back to a fixed default title.
        if (devicesBean.getDeviceName().isEmpty()) {
            mTitleView.setHead("空调控制器");
        } else {
            mTitleView.setHead(devicesBean.getDeviceName());
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back and the more menu are both blocked while isLoading is set.
                if (!isLoading) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFunction() {
                if (!isLoading) {
                    DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                        @Override
                        public void callback(int type) {
                            // Menu type 1 opens a delete confirmation and type 3 a rename box; any
                            // other type does nothing.
                            switch (type) {
                                case 1:
                                    ConfirmDialog comfailDialog = new ConfirmDialog(getContext(), new Callback() {
                                        @Override
                                        public void callback(int type) {
                                            switch (type) {
                                                // Only the confirm button's type 1 starts the
                                                // delete, and that request runs without the loading
                                                // dialog.
                                                case 1:
                                                    subsetDelete();
                                                    break;
                                            }
                                        }
                                    });
                                    comfailDialog.setContent(R.string.sure_delete_device);
                                    comfailDialog.setCancleBtn(R.string.cancel);
                                    comfailDialog.setSureBtn(R.string.sure);
                                    comfailDialog.setCancelable(false);
                                    comfailDialog.show();
                                    break;
                                case 3:
                                    RenameNameDialog dialog2 = new RenameNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                        @Override
                                        public void callback(final int type, final String deviceName) {
                                            switch (type) {
                                                case 1:
                                                    // Blank names are dropped here, so subsetModify
                                                    // always receives a name with visible characters.
                                                    // The name is sent untrimmed.
                                                    if (TextUtils.isEmpty(deviceName.trim())) {
                                                        return;
                                                    }
                                                    subsetModify(deviceName);
                                                    break;
                                            }
                                        }
                                    });
                                    dialog2.setMaxEms(12);
                                    dialog2.setContent("修改设备名称");
                                    dialog2.setCancleBtn(R.string.cancel);
                                    dialog2.setSureBtn(R.string.sure);
                                    dialog2.setCancelable(false);
                                    dialog2.show();
                                    break;
                            }
                        }
                    });
                    dialog.setTop("修改设备名称");
                    dialog.setModifyName();
                    dialog.setContent();
                    dialog.setLearn();
                    dialog.setContent(airName);
                    dialog.setCancelable(false);
                    // Pinned to the bottom at full screen width. The changed attributes must be
                    // set back on the window for the width to take effect.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams l = window.getAttributes();
                    l.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(l);
                    dialog.show();
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
    }

    /**
     * 修改设备名
     */
    private void subsetModify(final String deviceName) {
        // Shows the spinner before sending. Cases 71 and 72 both dismiss it, so it closes on
        // success, on server rejection and on transport failure.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("deviceId", devicesBean.getId());
        bodyMap.put("deviceModel", devicesBean.getDeviceModel());
        bodyMap.put("deviceType", "040");
        bodyMap.put("ziId", ziId);
        // The name is left out of the body when empty.
        if (!TextUtils.isEmpty(deviceName)) {
            bodyMap.put("name", deviceName);
        }
        // Fields go in bodyMap with the literal "{}" as the third argument, the same call shape
        // that subsetDelete and subsetControl use.
        netWorkUtil.requestPostByAsyBody("subset/modify?", bodyMap, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + json);
                BaseVersion5Entity baseEntty = JSON.parseObject(json, BaseVersion5Entity.class);
                if (1 == baseEntty.getFlag()) {
                    // The bean is updated before posting 71, because that case reads the new title
                    // from devicesBean. On failure the old name stays.
                    devicesBean.setDeviceName(deviceName);
                    Message message = Message.obtain();
                    message.what = 71;
                    message.obj = baseEntty;
                    callBackUiThread(message);

                } else {
                    Message failMsg = Message.obtain();
                    failMsg.what = 72;
                    failMsg.obj = baseEntty.getMsg();
                    callBackUiThread(failMsg);
                }
            }

            @Override
            public void onFail(String failInfo) {
                Message msg = Message.obtain();
                msg.what = 72;
                msg.obj = failInfo;
                callBackUiThread(msg);
            }

        });
    }

    /**
     * Routes every command button, the progress area and both load controls to onClick.
     */
    private void initListener() {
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
        mTiming.setOnClickListener(this);
        mProgressTop.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
    }

    /**
     * 删除设备
     */
    private void subsetDelete() {
        // Flag 1 posts code 23, which shows a success toast and calls delayFinish(2000). Anything
        // else posts 24, which toasts the server's message or the failure text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("deviceId", devicesBean.getId());
        bodyMap.put("deviceModel", devicesBean.getDeviceModel());
        bodyMap.put("deviceType", "040");
        bodyMap.put("ziId", ziId);
        netWorkUtil.requestPostByAsyBody("subset/delete?", bodyMap, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + json);
                SimpleEntty simpleEntty = JSON.parseObject(json, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 23;
                    message.obj = simpleEntty;
                    callBackUiThread(message);

                } else {
                    Message failMsg = Message.obtain();
                    failMsg.what = 24;
                    failMsg.obj = simpleEntty.getMsg();
                    callBackUiThread(failMsg);
                }
            }

            @Override
            public void onFail(String failInfo) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = failInfo;
                callBackUiThread(msg);
            }

        });
    }

    /**
     * Applies each result code to the views: 23/24 delete, 42 pushed state, 45 next timer, 61/62
     * control results (no change), 71/72 rename, 125/126 polled state, 236 local control and 262
     * progress area. Codes with no case, such as 46, are ignored. The shown code calls it directly
     * from the network callbacks and the event handlers.
     */
    private void callBackUiThread(Message message) {
        switch (message.what) {
            case 23://删除设备结果
                ToastUtil.show(getContext(), "删除成功");
                delayFinish(2000);

                break;
            case 24://删除设备结果
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 42:
                // Parses the raw JSON again rather than using the field set in onEventMainThread;
                // both come from the same message.
                nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                // openFlag "1" means on. Temperature, mode and speed are each drawn only if
                // present, so absent values keep what was shown before. Any other flag draws the
                // closed state and clears the temperature, mode icon and wind label.
                if (nettyEntity.getOpenFlag().equals("1")) {
                    isOpen = true;
                    if (nettyEntity.getTemp() != null) {
                        airTempoC.setVisibility(View.VISIBLE);
                        airTempicon.setText(" " + nettyEntity.getTemp().toString());
                    }
                    if (nettyEntity.getModel() != null) {
                        // Modes cold, heat and ventilate set both the background and the mode
                        // icon. "3" only hides the icon and keeps the current background. Unknown
                        // modes change nothing.
                        switch (nettyEntity.getModel().toString()) {
                            case "cold":
                                airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_refrigeration_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_cold));
                                break;
                            case "heat":
                                airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_heating_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_hot));
                                break;
                            case "3":
                                airIconStation.setVisibility(View.GONE);
                                break;
                            case "ventilate":
                                airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_dehumidify_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_wind));
                                break;
                        }
                    }
                    if (nettyEntity.getSpeed() != null) {
                        // Speeds low, medium, high and auto map to fixed labels; any other value
                        // leaves the label unchanged.
                        switch (nettyEntity.getSpeed().toString()) {
                            case "low":
                                airWindIcon.setText("低速风");
                                break;
                            case "medium":
                                airWindIcon.setText("中速风");
                                break;
                            case "high":
                                airWindIcon.setText("高速风");
                                break;
                            case "auto":
                                airWindIcon.setText("自动风");
                                break;
                        }
                    }
                } else {
                    airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_close_back));
                    isOpen = false;
                    airTempicon.setText("已关闭");
                    airTempoC.setVisibility(View.GONE);
                    airIconStation.setVisibility(View.GONE);
                    airWindIcon.setText("");
                }
                break;
            case 45:
                Z1TimeEntity simpleEnttyNext = (Z1TimeEntity) message.obj;

                // A non-empty min field means a countdown. Otherwise the response carries a
                // weekday and a clock time.
                if (simpleEnttyNext.getObj() != null && !TextUtils.isEmpty(simpleEnttyNext.getObj().getMin())) {
                    String cmdType = simpleEnttyNext.getObj().getCmdType();
                    // The value counts minutes. Example: 45 gives "45 minutes", 120 gives "2
                    // hours", and 135 gives 135/60 = 2 hours plus 135%60 = 15 minutes. cmdType "1"
                    // picks the opening text and any other value the closing text.
                    int hour = Integer.parseInt(simpleEnttyNext.getObj().getMin());
                    if (hour < 60) {
                        if (cmdType.equals("1")) {
                            tv_next_time.setText(hour + "分钟后开启");
                        } else {
                            tv_next_time.setText(hour + "分钟后关闭");
                        }

                    } else {
                        int min = hour % 60;
                        int hour1 = hour / 60;
                        if (min == 0) {
                            if (cmdType.equals("1")) {
                                tv_next_time.setText(hour1 + "小时后开启");
                            } else {
                                tv_next_time.setText(hour1 + "小时后关闭");
                            }

                        } else {
                            if (cmdType.equals("1")) {
                                tv_next_time.setText(hour1 + "小时" + min + "分钟后开启");
                            } else {
                                tv_next_time.setText(hour1 + "小时" + min + "分钟后关闭");
                            }
                        }
                    }
                    // The countdown text already names open or close, so the weekday is cleared.
                    // tv_next_time_state is not touched here.
                    tv_next_week.setText("");
                } else {
                    if (simpleEnttyNext.getObj() != null) {
                        // Weekday codes 1 to 7 run from Sunday to Saturday, the numbering of
                        // java.util.Calendar.DAY_OF_WEEK. Any other code leaves the old weekday
                        // text.
                        switch (simpleEnttyNext.getObj().getWeek().toString()) {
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

                        tv_next_time.setText(simpleEnttyNext.getObj().getTime().toString());
                        // cmdType "1" shows the open string; any other value shows the close
                        // string.
                        if (simpleEnttyNext.getObj().getCmdType().toString().equals("1")) {
                            tv_next_time_state.setText(R.string.open);

                        } else {
                            tv_next_time_state.setText(getString(R.string.close));

                        }

                    } else {
                        // With no timer at all, all three labels are cleared.
                        tv_next_week.setText("");
                        tv_next_time.setText("");
                        tv_next_time_state.setText("");
                    }

                }
                break;
            // Control results change nothing here; the panel is redrawn only by pushed (42) or
            // polled (125) state.
            case 61://设备接口控制结果
                break;
            case 62://设备接口控制结果
                break;
            case 71://修改设备名称结果
                // Relies on initLoadDialog having run, which subsetModify does before it sends.
                mLoadingDialog.dismiss();
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 72://修改设备名称结果
                mLoadingDialog.dismiss();
                break;
            case 125:
                DeviceStateEntity deviceState = (DeviceStateEntity) message.obj;
                DeviceStateEntity.DataBean data = deviceState.getData();
                // Same rendering as case 42, except that a missing data block or openFlag counts
                // as closed.
                if (data != null && data.getOpenFlag() != null && data.getOpenFlag().equals("1")) {
                    isOpen = true;
                    if (data.getTemp() != null) {
                        airTempoC.setVisibility(View.VISIBLE);
                        airTempicon.setText(" " + data.getTemp());
                    }
                    if (data.getModel() != null) {
                        switch (data.getModel()) {
                            case "cold":
                                airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_refrigeration_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_cold));
                                break;
                            case "heat":
                                airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_heating_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_hot));
                                break;
                            case "3":
                                airIconStation.setVisibility(View.GONE);
                                break;
                            case "ventilate":
                                airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_dehumidify_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_wind));
                                break;
                        }
                    }
                    if (data.getSpeed() != null) {
                        switch (data.getSpeed().toString()) {
                            case "low":
                                airWindIcon.setText("低速风");
                                break;
                            case "medium":
                                airWindIcon.setText("中速风");
                                break;
                            case "high":
                                airWindIcon.setText("高速风");
                                break;
                            case "auto":
                                airWindIcon.setText("自动风");
                                break;
                        }
                    }
                } else {
                    airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_close_back));
                    isOpen = false;
                    airTempicon.setText("已关闭");
                    airTempoC.setVisibility(View.GONE);
                    airIconStation.setVisibility(View.GONE);
                    airWindIcon.setText("");
                }
                break;
            case 126:
                break;
            case 236://本地控制刷新空调面板
                String msgLocal = (String) message.obj;
                // Only "1" shows the local-control icon; any other string hides it.
                if (msgLocal.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 262:
                // Reveals the progress area that mProgressTop also points to.
                progressRl.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each command button sends one oper string to subsetControl, chosen by view id: for
        // example, tv_right_left sends windSpeedHigh, tv_up_down sends windSpeedMedium and
        // tv_save_power sends windSpeedLow. A new button needs both a case here and a listener in
        // initListener.
        switch (v.getId()) {
            case R.id.tv_fan_open:
                subsetControl("power");
                break;
            case R.id.tv_close_air:
                subsetControl("poweroff");
                break;
            case R.id.tv_right_left:
                subsetControl("windSpeedHigh");
                break;
            case R.id.tv_up_down:
                subsetControl("windSpeedMedium");
                break;
            case R.id.tv_save_power:
                subsetControl("windSpeedLow");
                break;
            case R.id.tv_cold:
                subsetControl("cold");
                break;
            case R.id.tv_warm:
                subsetControl("heat");
                break;
            case R.id.tv_sleep:
                subsetControl("ventilate");
                break;
            case R.id.tv_temperature_add:
                subsetControl("tempUp");
                break;
            case R.id.tv_temperature_reduce:
                subsetControl("tempDown");
                break;
            case R.id.tv_air_wind_speed:
                subsetControl("windSpeedAuto");
                break;
            case R.id.tv_timing:
                // Opens the timer screen with this device's ziId, id and type "040". onResume
                // refreshes the next timer when the user comes back.
                Intent intent = new Intent(getContext(), SwitcherTimeActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("id", devicesBean.getId());
                intent.putExtra("deviceType", "040");
                startActivity(intent);
                break;
            case R.id.tv_load_back:
                // Posts EventCloseEntity before finishing, so subscribers elsewhere receive the
                // close.
                EventBus.getDefault().post(new EventCloseEntity("关闭"));
                getActivity().finish();
                break;
            case R.id.tv_cancel_load:
                break;
        }
    }


    /**
     * Calls ShakeUtil.setShake first, so the feedback happens before, and regardless of, the
     * network result. It then posts the same device fields as rename and delete plus oper.
     * Outcomes go to codes 61 and 62, which leave the views alone.
     */
    private void subsetControl(String oper) {
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("deviceId", devicesBean.getId());
        bodyMap.put("deviceModel", devicesBean.getDeviceModel());
        bodyMap.put("deviceType", "040");
        bodyMap.put("ziId", ziId);
        bodyMap.put("oper", oper);
        netWorkUtil.requestPostByAsyBody("subset/control?", bodyMap, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + json);
                SimpleEntty simpleEntty = JSON.parseObject(json, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 61;
                    message.obj = simpleEntty;
                    callBackUiThread(message);

                } else {
                    Message failMsg = Message.obtain();
                    failMsg.what = 62;
                    failMsg.obj = simpleEntty.getMsg();
                    callBackUiThread(failMsg);
                }
            }

            @Override
            public void onFail(String failInfo) {
                Message msg = Message.obtain();
                msg.what = 62;
                msg.obj = failInfo;
                callBackUiThread(msg);
            }

        });
    }

    /**
     * A new dialog is made only when none exists or the last one is no longer showing, so repeated
     * renames do not stack spinners. The field then refers to the dialog that is showing.
     */
    private void initLoadDialog() {
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new LoadingDialog(getContext());
            mLoadingDialog.show();
        }
    }

    /**
     * Handler that forwards each message to callBackUiThread on the looper it is bound to. It
     * holds the fragment only through a WeakReference, so a queued message does not keep the
     * fragment alive.
     */
    private static class UIHandle extends Handler {
        WeakReference<TempControlFragment> weakReference;

        public UIHandle(TempControlFragment tempControlFragment) {
            weakReference = new WeakReference<TempControlFragment>(tempControlFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

}
