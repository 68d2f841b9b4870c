/*
 * Runs the control screen for one infrared air-conditioner child device of type "001". It shows
 * power, temperature, mode, wind speed and the next timer, sends control commands, and tracks the
 * download of the device's infrared codes. Server replies and EventBus pushes are packed into a
 * Message whose what code picks a branch in callBackUiThread, the one place where replies change
 * the views. devicesBean must be set by getInstance, or restored from saved state, before the view
 * is built, because initView, onResume and every request read it or the ziId taken from it.
 * EventBus stays registered from onCreate to onDestroy, and onResume refreshes the state each time
 * the screen returns.
 */
package com.mivoria.z1.version4.fragment;

import android.annotation.SuppressLint;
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
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.AirStateEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.CanloopEvent;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.database.entity.entitya2.KeyEntity;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmValueDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.aboutversion.feature.Callback3;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.childdevice.SwitcherTimeActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the device record, the last parsed push and the default-state settings as state shared by
 * the event handlers, the dialogs and the network callbacks. The fragment's arguments must carry
 * loadStatus and loadErrorType, because initView reads both with toString.
 */
public class AirA2Fragment extends BaseFragment implements View.OnClickListener {

    private View fragView;
    private TitleView mTitleView;
    //空调顶部背景
    private RelativeLayout airTopBg;
    //加载返回
    private TextView loadBackTv;
    //取消下载
    private TextView tv_cancel_load;
    //温度
    private TextView airTempicon;
    //C
    private TextView airTempoC;
    //风速
    private TextView airWindIcon;
    //模式图标
    private ImageView airIconStation;
    //本地控制图标
    private ImageView localControlIv;
    //空调
    private TextView mOpenClose, mCloseAir, mLeftRight, mUpDown, mCold, mWarm, mSleep, mAdd, mReduce, mWindSpeed;
    private TextView mTiming;
    private RelativeLayout progressRl;
    private RelativeLayout mProgressTop;
    private TextView progressTv;
    private HorizontalProgressBarWithNumber mProgressBar;
    //节能
    private TextView mSavePower;
    //空调状态开关
    private boolean mOpenCloseTag = false, mLeftRightTag = false, mUpDownTag = false, mSavePowerTag = false;
    //空调模式
    private boolean mColdTag = false, mWarmTag = false, mSleepTag = false;
    //空调调温
    private boolean mAddTag = false, mReduceTag = false;
    //空调风速
    private boolean mWindSpeedTag = false;
    private boolean isOpen = false;
    private TextView tv_next_time, tv_next_time_state, tv_next_week;
    private Context context;
    /**
     * Device shown on this screen. getInstance sets it and onCreate can rebuild it from JSON. It
     * supplies the ziId, name, model, id and cancel flag used everywhere else.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    /**
     * Copied from devicesBean in initView. ziId addresses the device in every request and filters
     * the incoming control pushes and download progress.
     */
    private String airName, ziId;
    private String airStateTag;
    /**
     * Spinner shown once a download finishes. The push-key reply, case 139 or 140, dismisses it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Last parsed push. onEventMainThread(LoadEvent) writes it just before calling case 127, which
     * reads macId and the counts from this field rather than from the message object.
     */
    private NettyEntity nettyEntity;
    /**
     * True while infrared codes are downloading. Back and the menu button do nothing while it is
     * set. Case 127 clears it when the download completes.
     */
    private boolean isLoading = false;
    private String deviceIp = "";
    /**
     * Text form of the device's cancel flag. The value "1" makes showLoadDiaolog offer a reload of
     * undownloaded data.
     */
    private String cancelFlag;
    /**
     * Set at the start of initView so that showLoadDiaolog does nothing when setUserVisibleHint
     * fires before the view exists.
     */
    private boolean isInit=false;
    /**
     * Default power-on state sent by subsetOpeninitSet, as entries named mode and temperature. The
     * detail reply (case 198) fills it, or onFunction seeds cold and 26 when it is empty.
     */
    private List<ModelSetEntity.DataBean.ControlListEntity.SettingsBean> settings = new ArrayList<>();
    private boolean openInit = false; // 是否有默认启动

    /**
     * netty Handler
     **/
    @SuppressLint("HandlerLeak")
    private static class UIHandle extends Handler {

        WeakReference<AirA2Fragment> weakReference;

        public UIHandle(AirA2Fragment activity) {
            weakReference = new WeakReference<AirA2Fragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * Stores the device only on the instance field, which onSaveInstanceState keeps across
     * recreation as JSON. The caller still has to supply the loadStatus and loadErrorType
     * arguments that initView reads.
     */
    public static AirA2Fragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        AirA2Fragment fragment = new AirA2Fragment();
        fragment.devicesBean = devicesBean;
        return fragment;
    }

    /**
     * 子线程向主线一更新ui
     **/
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        // EventBus calls onEventMainThread methods on the main thread. The local-control flag is
        // passed on unparsed as case 236.
        String msg = localControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message mes = new Message();
        mes.what = 236;
        mes.obj = msg;
        callBackUiThread(mes);
    }

    public void onEventMainThread(LoadEvent loadEvent) {
        String msg = loadEvent.getMsg();
        // Parsed into the shared nettyEntity field because case 127 reads that field, not mes.obj.
        nettyEntity = JSON.parseObject(msg, NettyEntity.class);
        // Only device types 001 and 057 count as download progress here. The check that macId
        // matches this device's ziId happens later, in case 127.
        if(nettyEntity.getDeviceType().equals("001")||nettyEntity.getDeviceType().equals("057")){
            Log.e("nettyUtilAir", msg);
            Message mes = new Message();
            mes.what = 127;
            mes.obj = msg;
            callBackUiThread(mes);
        }
    }

    public void onEventMainThread(AppControlEvent appControlEvent) {
        String msg = appControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        nettyEntity = JSON.parseObject(msg, NettyEntity.class);
        // Pushes without a context, or for another device, are dropped. Case 42 parses the same
        // JSON again from mes.obj.
        if (nettyEntity.getContext() != null && nettyEntity.getContext().getMacId().equals(ziId)) {
            Message mes = new Message();
            mes.what = 42;
            mes.obj = msg;
            callBackUiThread(mes);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance sets devicesBean only on the first instance. After the system recreates the
        // fragment the field is null, so it is rebuilt from the JSON saved under the key
        // devicesBean.
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // 初始化EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole device record is stored as one JSON string. onCreate reads it back only when
        // the field is null.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without the container. initView must run before initListener,
        // because the listeners are attached to the views that initView looks up.
        this.fragView = View.inflate(getActivity(), R.layout.activity_air_a2, null);
        initView(fragView);
        initListener();
        return fragView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The undownloaded-data check runs again each time this page becomes visible, but only
        // after initView has run.
        showLoadDiaolog(isVisibleToUser);
    }

    /**
     * 判断有没有未下载的数据
     * @param isVisibleToUser
     */
    private void showLoadDiaolog(boolean isVisibleToUser) {
        // Needs both visibility and a built view. cancelFlag is read again from devicesBean
        // because case 127 sets it to 0 after a finished download, which stops the prompt from
        // coming back.
        if (isVisibleToUser && isInit) {
            cancelFlag = devicesBean.getCancelFlag() + "";
            if (cancelFlag.equals("1")) {
                // Signals true before the dialog opens. A failed reload request (case 136) later
                // posts false.
                EventBus.getDefault().post(new CanloopEvent(true));
                ConfirmDialog dialog1 = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        // The dialog cannot be cancelled, so the user has to choose: 0 closes the
                        // host activity, and 1 asks the server to download the codes for type 001
                        // again.
                        if (flag == 0) {
                             getActivity().finish();
                        } else if (flag == 1) {
                            reloadInfrared("001");
                        }
                    }
                });
                dialog1.setContent(R.string.Data_not_downloaded_reloaded);
                dialog1.setCancleBtn(R.string.cancel);
                dialog1.setSureBtn(R.string.sure);
                dialog1.setCancelable(false);
                dialog1.show();
            }
        }

    }

    private void initView(View root) {
        // Marked as built before the visibility checks below, so the showLoadDiaolog call near the
        // end of this method can show its dialog.
        isInit=true;
        // Name and ziId are cached here, once per view creation. A rename updates devicesBean and
        // the title, but airName keeps the old value.
        airName = devicesBean.getDeviceName();
        ziId = devicesBean.getZiId();
        cancelFlag = devicesBean.getCancelFlag() + "";
        // Download mode starts only when loadStatus is "1", loadErrorType is "001" and this page
        // is visible. CanloopEvent carries the flag out, and the overlay visibility at the end of
        // this method follows it.
        if (getArguments().get("loadStatus").toString().equals("1") && getUserVisibleHint() && getArguments().get("loadErrorType").toString().equals("001")) {
            isLoading = true;
            EventBus.getDefault().post(new CanloopEvent(isLoading));
        } else {
            isLoading = false;
        }
        localControlIv=root.findViewById(R.id.iv_local_control);
        mProgressTop = root.findViewById(R.id.rl_progress_top);
        //空调顶部背景
        airTopBg = root.findViewById(R.id.rl_air_top_bg);
        //加载返回界面
        loadBackTv = root.findViewById(R.id.tv_load_back);
        //取消下载
        tv_cancel_load = root.findViewById(R.id.tv_cancel_load);
        //空调温度
        airTempicon = root.findViewById(R.id.tv_air_temp_icon);
        //空调度数
        airTempoC = root.findViewById(R.id.tv_air_temp_oc);
        //空调风速
        airWindIcon = root.findViewById(R.id.tv_air_wind_icon);
        //模式图标
        airIconStation = root.findViewById(R.id.iv_air_icon_station);
        //空调
        mOpenClose = root.findViewById(R.id.tv_fan_open);
        mCloseAir = root.findViewById(R.id.tv_close_air);
        mLeftRight = root.findViewById(R.id.tv_right_left);
        mUpDown = root.findViewById(R.id.tv_up_down);
        mCold = root.findViewById(R.id.tv_cold);
        mWarm = root.findViewById(R.id.tv_warm);
        mSleep = root.findViewById(R.id.tv_sleep);
        mAdd = root.findViewById(R.id.tv_temperature_add);
        mReduce = root.findViewById(R.id.tv_temperature_reduce);
        mWindSpeed = root.findViewById(R.id.tv_air_wind_speed);
        mTiming = root.findViewById(R.id.tv_timing);
        //下次定时
        tv_next_time = root.findViewById(R.id.tv_next_time);
        tv_next_time_state = root.findViewById(R.id.tv_next_time_state);
        tv_next_week = root.findViewById(R.id.tv_next_week);


        //加载界面
        progressRl = root.findViewById(R.id.rl_progress_top);
        progressTv = root.findViewById(R.id.tv_progress_top);
        mProgressBar = root.findViewById(R.id.pg_horizontal_fan);




        /**自定义TitleView **/
        mTitleView = root.findViewById(R.id.title_aircondition);
        mTitleView.clearBackGroud();
        // A device with no name gets a fixed title.
        if (airName != null) {
            mTitleView.setHead(airName);
        } else {
            mTitleView.setHead("空调");
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setTitleListener(
                new OnTitleItemClickListener() {
                    @Override
                    public void onBack() {
                        // Back does nothing while isLoading is set. During a download only
                        // tv_load_back or a successful cancel closes the screen.
                        if(!isLoading){
                            getActivity().finish();
                        }

                    }

                    @Override
                    public void onFunction() {
                        if(!isLoading){
                            DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                                @Override
                                public void callback(int flag) {
                                    // Bottom menu choices: 1 deletes after a confirmation, 3 opens
                                    // VoiceDeclareActivity with tag 001, 4 edits the default
                                    // power-on state, and 5 renames the device. Any other flag
                                    // does nothing.
                                    if (flag == 1) {
                                        ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                                            @Override
                                            public void callback(int flag) {
                                                if (flag == 1) {
                                                    // Runs only when the user confirms. The delete
                                                    // request names the device by type 001 and ziId.
                                                    deleteChildDevice("001", ziId);
                                                }
                                            }
                                        });
                                        dialog.setContent(R.string.sure_delete_device);
                                        dialog.setCancleBtn(R.string.cancel);
                                        dialog.setSureBtn(R.string.sure);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    } else if (flag == 3) {
                                        Intent intent1 = new Intent(getContext(), VoiceDeclareActivity.class);
                                        intent1.putExtra("tag", "001");
                                        startActivity(intent1);
                                    } else if (flag == 4) {
                                        // With no saved default state, the dialog starts from mode
                                        // cold and temperature 26. These seeded entries stay in
                                        // settings even if the user cancels.
                                        if(settings.size()==0){
                                            ModelSetEntity.DataBean.ControlListEntity.SettingsBean settingsBean1=new ModelSetEntity.DataBean.ControlListEntity.SettingsBean();
                                            settingsBean1.setName("mode");
                                            settingsBean1.setValue("cold");

                                            ModelSetEntity.DataBean.ControlListEntity.SettingsBean settingsBean2=new ModelSetEntity.DataBean.ControlListEntity.SettingsBean();
                                            settingsBean2.setName("temperature");
                                            settingsBean2.setValue("26");

                                            settings.add(settingsBean1);
                                            settings.add(settingsBean2);
                                        }
                                        ConfirmValueDialog valueDialog = new ConfirmValueDialog(getActivity(),settings,"001",devicesBean.getDeviceModel(),new Callback3() {
                                            @Override
                                            public void callback(int flag, String tempValue, String windValue) {
                                                // On save, each entry named mode takes windValue and
                                                // every other entry takes tempValue, and then the
                                                // whole list is sent. With the seeded list this
                                                // gives mode = windValue and temperature =
                                                // tempValue.
                                                if(flag == 1){
                                                    for(ModelSetEntity.DataBean.ControlListEntity.SettingsBean settingsBean:settings){
                                                        if(settingsBean.getName().equals("mode")){
                                                            settingsBean.setValue(windValue);
                                                        }else{
                                                            settingsBean.setValue(tempValue);
                                                        }
                                                    }
                                                    subsetOpeninitSet();
                                                }

                                            }
                                        });
                                        valueDialog.setTopTxt("设置默认状态");
                                        valueDialog.setContent("温度");
                                        valueDialog.setCancleBtn(R.string.cancel);
                                        valueDialog.setSureBtn(R.string.save);
                                        valueDialog.setCancelable(false);
                                        valueDialog.show();
                                    }else if(flag == 5){
                                        ConfirmNameDialog dialog1 = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                            @Override
                                            public void callback(int flag, String names) {
                                                if (flag == 1) {
                                                    // A name that is empty or only whitespace closes the
                                                    // dialog without sending a request.
                                                    if(TextUtils.isEmpty(names.trim())){
                                                        return;
                                                    }else{
                                                        subsetModify(names);
                                                    }
                                                }
                                            }
                                        });
                                        dialog1.setMaxEms(12);
                                        // The old name comes from the title currently shown, which
                                        // case 71 updates after a successful rename.
                                        dialog1.setOldName(mTitleView.getHead());
                                        dialog1.setContent("修改设备名称");
                                        dialog1.setCancleBtn(R.string.cancel);
                                        dialog1.setSureBtn(R.string.sure);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }
                                }
                            });
                            dialog.setContent();
                            // openInit comes from the detail reply (case 198). When it is true the
                            // item is labelled for setting the default state; otherwise setLearn
                            // decides the label.
                            if(openInit){
                                dialog.setLearnTxt("设置默认状态");
                            }else{
                                dialog.setLearn();
                            }
                            dialog.setContent(devicesBean.getDeviceName());
                            dialog.setCancelable(false);
                            //底部弹出，宽度铺满
                            Window window = dialog.getWindow();
                            window.setGravity(Gravity.BOTTOM);
                            WindowManager.LayoutParams layoutParams = window.getAttributes();
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            window.setAttributes(layoutParams);
                            dialog.show();
                        }

                    }

                    @Override
                    public void onFunctionText() {

                    }
                }
        );
        //有未下载的数据时提示重新下载
        if (getArguments().get("loadErrorType").toString().equals("0")) {
                // The prompt is checked while building the view only when loadErrorType is "0".
                // For "001" the progress overlay is shown instead.
                showLoadDiaolog(getUserVisibleHint());
        }
        // The overlay starts out following isLoading as decided above. Cases 262 and 127 show it
        // later.
        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
        }
    }

    private void subsetModify(String names) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("ziId", ziId);
        // The name is sent only when it is not empty. The device fields go in params, and the body
        // is an empty JSON object.
        if (!TextUtils.isEmpty(names)) {
            params.put("name", names);
        }
        netWorkUtil.requestPostByAsyBody("subset/modify?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + response);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(response, BaseVersion5Entity.class);
                if (1 == baseVersion5Entity.getFlag()) {
                    // devicesBean must take the new name before case 71 runs, because case 71
                    // copies the title from devicesBean.
                    devicesBean.setDeviceName(names);
                    Message mes = Message.obtain();
                    mes.what = 71;
                    mes.obj = baseVersion5Entity;
                    callBackUiThread(mes);
                } else {
                    Message mes = Message.obtain();
                    mes.what = 72;
                    mes.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(mes);
                }
            }

            @Override
            public void onFail(String response) {
                Message mes = Message.obtain();
                mes.what = 72;
                mes.obj = response;
                callBackUiThread(mes);
            }
        });
    }

    private void initListener() {
        // Every control view sends its clicks to onClick. mProgressTop has no case there, so its
        // clicks fall through to the default branch.
        mOpenClose.setOnClickListener(this);
        mCloseAir.setOnClickListener(this);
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

    //删除设备
    private void deleteChildDevice(String deviceType, String zid) {
        // Only ziId and deviceType are sent. On flag 1, case 23 shows the server message and then
        // calls delayFinish(2000); any other flag, or a failure, goes to case 24, which shows the
        // error text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", zid);
        params.put("deviceType", deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                AddChildDeviceEntity addChildDeviceEntity1 = JSON.parseObject(response, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + response);
                if (1 == addChildDeviceEntity1.getFlag()) {
                    Message mes = Message.obtain();
                    mes.what = 23;
                    mes.obj = addChildDeviceEntity1;
                    callBackUiThread(mes);
                } else {
                    Message mes = Message.obtain();
                    mes.what = 24;
                    mes.obj = addChildDeviceEntity1.getMsg();
                    callBackUiThread(mes);
                }
            }

            @Override
            public void onFail(String response) {
                Message mes = Message.obtain();
                mes.what = 24;
                mes.obj = response;
                callBackUiThread(mes);
            }
        });
    }

    //红外重新下载
    private void reloadInfrared(String deviceType) {
        // The download is addressed by macId, which is the ziId, together with the device's rid.
        // On success, case 262 only shows the overlay; the actual progress arrives later as
        // LoadEvent pushes.
        NettyHandlerUtil.getInstance();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("macId", ziId);
        params.put("deviceType", deviceType);
        params.put("rid", devicesBean.getRid());
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty simpleEntty = JSON.parseObject(response, SimpleEntty.class);
                Message mes = Message.obtain();
                // Flag 1 is the only success value. Any other flag, or a network failure, goes to
                // case 136 with the message text.
                if (1 == simpleEntty.getFlag()) {
                    mes.what = 262;
                    mes.obj = simpleEntty;
                } else {
                    mes.what = 136;
                    mes.obj = simpleEntty.getMsg();
                }
                callBackUiThread(mes);
            }

            @Override
            public void onFail(String response) {
                Message mes = Message.obtain();
                mes.what = 136;
                mes.obj = response;
                callBackUiThread(mes);
            }
        });
    }

    /**
     * Single dispatch point keyed by message.what. 42 is pushed state, 127 download progress, 236
     * local control, 45/46 next timer, 125/126 last status, 198/199 detail, 71/72 rename or
     * default-state save, 23/24 delete, 139/140 push keys, 170 control failure, 262 download
     * request, 136 download request failure. Any code without a case shows nothing.
     */
    private void callBackUiThread(Message message) {
        switch (message.what) {
            case 42:
                // The power flag, speed and model come from the push's lastInfo when it has a
                // context, and from its top-level fields otherwise. Temperature stays an empty
                // string when absent, so setAirLastState leaves the temperature text as it was.
                String map = null;
                String xfengSpeed=null;
                String xmodel=null;
                String xtemp = "";
                nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                if (nettyEntity.getContext() != null) {
                    map = nettyEntity.getContext().getLastInfo().getOpenFlag();
                    xfengSpeed=nettyEntity.getContext().getLastInfo().getSpeed();
                    xmodel=nettyEntity.getContext().getLastInfo().getModel();
                }else {
                    map = nettyEntity.getSwitch();
                    xfengSpeed=nettyEntity.getSpeed();
                    xmodel=nettyEntity.getModel();
                }

                if (nettyEntity.getContext() != null) {
                    if (nettyEntity.getContext().getLastInfo().getTemp() != null) {
                        xtemp = nettyEntity.getContext().getLastInfo().getTemp();
                    }
                } else if (nettyEntity.getTemp() != null) {
                    xtemp = nettyEntity.getTemp().toString();
                }
                // Rendering is shared with the detail reply for model 2, so a pushed state and a
                // queried state look the same.
                setAirLastState(xfengSpeed, xmodel, map, xtemp);
                break;
            case 262:
                // Shown for a flag-1 download reply; progress then arrives through case 127.
                progressRl.setVisibility(View.VISIBLE);
                break;
            case 71:
                // Shared by rename and by the default-state save. After a default-state save the
                // title is simply set to the current name again and a save confirmation is shown.
                mTitleView.setHead(devicesBean.getDeviceName());
                ToastUtil.show(getContext(),"保存成功");
                break;
            case 72:
                ToastUtil.show(getContext(),(String)message.obj);
                break;
            case 127:
                // Uses the nettyEntity stored by the LoadEvent handler. Progress for any other
                // device is ignored.
                if (nettyEntity.getMacId().equals(ziId)) {
                    // countNum is the total number of pieces and loadNum the number received so
                    // far. Both arrive as strings and are parsed as integers.
                    int postion1 = Integer.parseInt(nettyEntity.getCountNum());
                    int postion2 = Integer.parseInt(nettyEntity.getLoadNum());

                    progressRl.setVisibility(View.VISIBLE);
                    //下载进度百分比
                    mProgressBar.setProgress(100000 / postion1 * postion2 / 1000);
                    // The integer quotient loadNum/countNum is 1 only once loadNum reaches
                    // countNum: 200/200 gives 1, while 199/200 gives 0 and keeps the download
                    // running. A loadNum of 1 never counts as completion.
                    if (postion2 / postion1 == 1 && postion2 != 1) {
                        isLoading = false;
                        progressTv.setText(R.string.load_complete);
                        progressRl.setVisibility(View.GONE);
                        // A spinner covers the 2-second wait before the push keys are requested.
                        // Case 139 or 140 dismisses it.
                        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                            initLoadDialog();
                        }
                        delayExec(()->{
                            selectConnDevicePushkey();
                            return null;
                        },2000L);
                        // Setting the flag to 0 stops showLoadDiaolog from prompting again on the
                        // next visibility change. CanloopEvent(false) reports that the download
                        // has ended.
                        devicesBean.setCancelFlag(0);
                        EventBus.getDefault().post(new CanloopEvent(isLoading));
                    }
                }
                break;
            case 23:
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) message.obj;
                ToastUtil.show(getContext(), addChildDeviceEntity.getMsg());
                delayFinish(2000);
                break;
            case 45:
                Z1TimeEntity z1TimeEntity = (Z1TimeEntity) message.obj;
                // A non-empty min field means a countdown timer. Minutes below 60 are shown as
                // minutes; larger values are split into hours and minutes, so 135 gives 2 hours 15
                // minutes and 120 gives 2 hours. cmdType "1" reads as switching on, and anything
                // else as switching off.
                if (z1TimeEntity.getObj() != null && !TextUtils.isEmpty(z1TimeEntity.getObj().getMin())) {
                    String type = z1TimeEntity.getObj().getCmdType();
                    int minute = Integer.parseInt(z1TimeEntity.getObj().getMin());
                    if (minute < 60) {
                        if (type.equals("1")) {
                            tv_next_time.setText(minute + "分钟后开启");
                        } else {
                            tv_next_time.setText(minute + "分钟后关闭");
                        }
                    } else {
                        int n = minute % 60;
                        int s = minute / 60;
                        if (n == 0) {
                            if (type.equals("1")) {
                                tv_next_time.setText(s + "小时后开启");
                            } else {
                                tv_next_time.setText(s + "小时后关闭");
                            }
                        } else {
                            if (type.equals("1")) {
                                tv_next_time.setText(s + "小时" + n + "分钟后" + "开启");
                            } else {
                                tv_next_time.setText(s + "小时" + n + "分钟后" + "关闭");
                            }
                        }
                    }
                    // A countdown timer has no weekday, so the weekday text is cleared.
                    tv_next_week.setText("");
                } else {
                    if (z1TimeEntity.getObj() != null) {
                        // Otherwise this is a weekly timer. Week codes 1 to 7 map to Sunday
                        // through Saturday, and any other code leaves the previous weekday text.
                        // The time and the on or off state are shown beside it.
                        switch (z1TimeEntity.getObj().getWeek().toString()) {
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
                        tv_next_time.setText(z1TimeEntity.getObj().getTime().toString());
                        if (z1TimeEntity.getObj().getCmdType().toString().equals("1")) {
                            tv_next_time_state.setText(R.string.open);
                        } else {
                            tv_next_time_state.setText(getString(R.string.close));
                        }
                    } else {
                        // When there is no timer object at all, all three timer fields are
                        // cleared.
                        tv_next_week.setText("");
                        tv_next_time.setText("");
                        tv_next_time_state.setText("");
                    }
                }
                break;
            // A failed timer query keeps whatever timer text was already shown.
            case 46:
                break;
            case 125:
                AirStateEntity airStateEntity = (AirStateEntity) message.obj;
                // Same rendering as setAirLastState, taken from the last-status reply. A switch
                // value of "1" shows temperature, mode and speed; any other value, or a missing
                // object, shows the closed state.
                if (airStateEntity.getObj() != null && airStateEntity.getObj().getAirSwitch() != null && airStateEntity.getObj().getAirSwitch().toString().equals("1")) {
                    isOpen = true;
                    //温度
                    if (airStateEntity.getObj().getTemp() != null) {
                        airTempoC.setVisibility(View.VISIBLE);
                        String airTemp = " " + airStateEntity.getObj().getTemp().toString();
                        airTempicon.setText(airTemp);
                    }
                    //模式
                    if (airStateEntity.getObj().getModel() != null) {
                        switch (airStateEntity.getObj().getModel().toString()) {
                            case "1":
                                airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_refrigeration_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_cold));
                                break;
                            case "2":
                                airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_dehumidify_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_chushi));
                                break;
                            case "3":
                                airIconStation.setVisibility(View.GONE);
                                break;
                            case "4":
                                airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_heating_back));
                                airIconStation.setVisibility(View.VISIBLE);
                                airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_hot));
                                break;
                        }
                    }
                    //风速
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
                } else {
                    // The closed state replaces the background, shows the closed text and hides
                    // the temperature unit, mode icon and wind text. A later power-on then redraws
                    // them.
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
            // Control failures and delete failures show the server or network message unchanged.
            case 24:
            case 170:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 136:
                ToastUtil.show(getContext(), (String) message.obj);
                // A failed download request posts the false signal that ends the state started by
                // the reload prompt.
                EventBus.getDefault().post(new CanloopEvent(false));
                break;
            case 139:
                KeyEntity keyEntity = (KeyEntity) message.obj;
                List<KeyEntity.ObjEntity> obj = keyEntity.getObj();
                if (obj != null && obj.size() != 0) {
                    for (int i = 0; i < obj.size(); i++) {
                        Log.i("getPushKey", "FanA2Activity callBackUiThread()" + obj.get(i).getPushKey());
                        switch (obj.get(i).getPushKey()) {
                            default:

                        }
                    }
                }
                // The spinner from case 127 is dismissed whether or not any keys arrived.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case 140:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 236:

                String localData= (String) message.obj;
                // Only the exact value "1" shows the local-control icon. Any other value hides it.
                if(localData.equals("1")){
                    localControlIv.setVisibility(View.VISIBLE);
                }else{
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 198:
                SafeVoiceEntity safeVoiceEntity = (SafeVoiceEntity) message.obj;
                // openInit sets the label of the menu item in onFunction. A non-empty openInit
                // list replaces settings entirely, while an empty or missing list keeps the
                // current entries.
                if (safeVoiceEntity.getData().getAbilities() != null) {
                    openInit = safeVoiceEntity.getData().getAbilities().isOpenInit();
                }
                if (safeVoiceEntity.getData().getOpenInit() != null && safeVoiceEntity.getData().getOpenInit().size() != 0) {
                    settings.clear();
                    for (SafeVoiceEntity.DataBean.KeysBean keysBean : safeVoiceEntity.getData().getOpenInit()) {
                        ModelSetEntity.DataBean.ControlListEntity.SettingsBean settingsBean = new ModelSetEntity.DataBean.ControlListEntity.SettingsBean();
                        settingsBean.setName(keysBean.getName());
                        settingsBean.setValue(keysBean.getValue());
                        settings.add(settingsBean);
                    }
                }
                // Model 2 takes its displayed state from this detail reply, because onResume skips
                // the last-status and timer queries for it.
                if(devicesBean.getDeviceModel().equals("2")){
                    if (safeVoiceEntity.getData().getLastInfo() != null) {
                        SafeVoiceEntity.DataBean.LastInfoBean lastInfoBean=safeVoiceEntity.getData().getLastInfo();
                        setAirLastState(lastInfoBean.getSpeed(), lastInfoBean.getModel(), lastInfoBean.getOpenFlag(), lastInfoBean.getTemp());
                    }
                }

                break;
            case 199:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 设置空调开关和状态
     *
     * @param xfengSpeed 风速
     * @param xmodel     模式
     * @param map        开关，"1"为开
     * @param xtemp      温度
     */
    private void setAirLastState(String xfengSpeed, String xmodel, String map, String xtemp) {
        // map is the power flag, with "1" meaning on. The off branch resets the background, texts
        // and icon so that no earlier mode stays visible.
        if (map.toString().equals("1")) {
            isOpen = true;
            //温度
            if (!xtemp.isEmpty()) {
                airTempoC.setVisibility(View.VISIBLE);
                xtemp = " " + xtemp;
                airTempicon.setText(xtemp);
            }
            //模式
            if (xmodel != null) {
                // Mode codes: 1 uses the refrigeration background and cold icon, 2 the dehumidify
                // background and icon, 3 hides the icon but keeps the previous background, and 4
                // uses the heating background and hot icon. Any other code changes nothing.
                switch (xmodel.toString()) {
                    case "1":
                        airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_refrigeration_back));
                        airIconStation.setVisibility(View.VISIBLE);
                        airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_cold));
                        break;
                    case "2":
                        airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_dehumidify_back));
                        airIconStation.setVisibility(View.VISIBLE);
                        airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_chushi));
                        break;
                    case "3":
                        airIconStation.setVisibility(View.GONE);
                        break;
                    case "4":
                        airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_heating_back));
                        airIconStation.setVisibility(View.VISIBLE);
                        airIconStation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_hot));
                        break;
                }
            }
            //风速
            if (xfengSpeed != null) {
                // Speed codes 0 to 3 show automatic, low, medium and high wind. Any other code
                // keeps the previous text.
                switch (xfengSpeed.toString()) {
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
            airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_close_back));
            isOpen = false;
            airTempicon.setText("已关闭");
            airTempoC.setVisibility(View.GONE);
            airIconStation.setVisibility(View.GONE);
            airWindIcon.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Each control button sends one oper string through subsetControl; the sleep button sends
        // dehumidification. Timing, load-back and cancel are handled here without a control
        // command.
        switch (v.getId()) {
            case R.id.tv_fan_open:
                subsetControl("power");
                break;
            case R.id.tv_close_air:
                subsetControl("poweroff");
                break;
            case R.id.tv_right_left:
                subsetControl("windHorizontal");
                break;
            case R.id.tv_up_down:
                subsetControl("windVertical");
                break;
            case R.id.tv_save_power:
                subsetControl("0109");
                break;
            case R.id.tv_cold:
                subsetControl("cold");
                break;
            case R.id.tv_warm:
                subsetControl("heat");
                break;
            case R.id.tv_sleep:
                subsetControl("dehumidification");
                break;
            case R.id.tv_temperature_add:
                subsetControl("tempUp");
                break;
            case R.id.tv_temperature_reduce:
                subsetControl("tempDown");
                break;
            case R.id.tv_air_wind_speed:
                subsetControl("windSpeed");
                break;
            case R.id.tv_timing:
                // Passes the ids the timer screen needs to address this device. On return,
                // onResume refreshes the next-timer text unless the model is "2".
                Intent intent2 = new Intent(getContext(), SwitcherTimeActivity.class);
                intent2.putExtra("ziId", ziId);
                intent2.putExtra("id", devicesBean.getId());
                intent2.putExtra("deviceModel", devicesBean.getDeviceModel());
                intent2.putExtra("deviceType", devicesBean.getDeviceType());
                startActivity(intent2);
                break;
            case R.id.tv_load_back:
                // Posts EventCloseEntity and then finishes the host activity. This is the path out
                // of the screen while isLoading blocks the title's back button.
                EventBus.getDefault().post(new EventCloseEntity("关闭"));
                getActivity().finish();
                break;
            case R.id.tv_cancel_load:
                cancelDownload();
                break;
            default:
                break;
        }
    }

    //取消下载
    private void cancelDownload() {
        // Cancels the pending code download for this ziId with type 001.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceType", "001");
        netWorkUtil.requestPostByAsynewApi("infrared/yky/cancelDownload?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + response);
                // The screen closes only on success; a failed cancel leaves it open with its
                // message shown.
                getActivity().finish();
            }

            @Override
            public void onFail(String response) {
                ToastUtil.show(getContext(), response);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Model "2" skips the timer and last-status queries and gets its state from the detail
        // reply (case 198). Every model requests the detail on each resume, which also reloads the
        // default-state settings.
        if (!devicesBean.getDeviceModel().equals("2")) {
            //查询下次定时
            queryNextTimer();
            queryAirLastStatus();
        }

        subsetGetDetail();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate. Without it EventBus would keep a reference to
        // this fragment and keep delivering pushes to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询下次定时
     */
    private void queryNextTimer() {
        // On flag 1 the timer is shown through case 45. Any other flag, or a failure, goes to case
        // 46, which leaves the display as it was.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        netWorkUtil.requestPostByAsynew("zidevice/queryNextTimer?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + response);
                Z1TimeEntity z1TimeEntity = JSON.parseObject(response, Z1TimeEntity.class);
                if (1 == z1TimeEntity.getFlag()) {
                    Message mes = Message.obtain();
                    mes.what = 45;
                    mes.obj = z1TimeEntity;
                    callBackUiThread(mes);
                } else {
                    Message mes = Message.obtain();
                    mes.what = 46;
                    mes.obj = z1TimeEntity.getMsg();
                    callBackUiThread(mes);
                }
            }

            @Override
            public void onFail(String response) {
                Message mes = Message.obtain();
                mes.what = 46;
                mes.obj = response;
                callBackUiThread(mes);
            }
        });
    }

    private void subsetGetDetail() {
        // A GET with the device id, model, type 001 and ziId. On flag 1, case 198 refreshes
        // openInit, the settings and, for model "2", the displayed state; otherwise case 199 shows
        // the message.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", "001");
        params.put("ziId", ziId);
        netWorkUtil.requestGetByAsy("subset/getDetail?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.i("subsetGetDetail", "onSuccess()" + response);
                SafeVoiceEntity baseVersion5Entity = JSON.parseObject(response, SafeVoiceEntity.class);
                if (1 == baseVersion5Entity.getFlag()) {
                    Message mes = Message.obtain();
                    mes.what = 198;
                    mes.obj = baseVersion5Entity;
                    callBackUiThread(mes);
                } else {
                    Message mes = Message.obtain();
                    mes.what = 199;
                    mes.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(mes);
                }
            }

            @Override
            public void onFail(String response) {
                Message mes = Message.obtain();
                mes.what = 199;
                mes.obj = response;
                callBackUiThread(mes);
            }
        });
    }

    /**
     * 查询空调上次开关机状态
     */
    private void queryAirLastStatus() {
        // On flag 1 the reply is shown through case 125. A failure goes to case 126 and leaves the
        // shown state unchanged; arg1 is not read by that case.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        netWorkUtil.requestPostByAsynew("zidevice/queryAirLastStatus?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("queryAirLastStatus", "ShareDeviceActivity onSuccess()" + response);
                AirStateEntity airStateEntity = JSON.parseObject(response, AirStateEntity.class);
                if (1 == airStateEntity.getFlag()) {
                    Message mes = Message.obtain();
                    mes.what = 125;
                    mes.obj = airStateEntity;
                    mes.arg1 = R.string.position;
                    callBackUiThread(mes);
                } else {
                    Message mes = Message.obtain();
                    mes.what = 126;
                    mes.obj = airStateEntity.getMsg();
                    callBackUiThread(mes);
                }
            }

            @Override
            public void onFail(String response) {
                Message mes = Message.obtain();
                mes.what = 126;
                mes.obj = response;
                callBackUiThread(mes);
            }
        });
    }

    /**
     * 控制空调操作
     *
     * @param oper 操作指令，如 power、poweroff、tempUp、tempDown、heat、cold、
     *             windHorizontal、windVertical、dehumidification、windSpeed
     */
    private void subsetControl(String oper) {
        // The phone vibrates before the request is sent. Only failures are reported (case 170), so
        // a successful command changes the display only through a later push (case 42) or a later
        // query.
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", "001");
        params.put("ziId", ziId);
        params.put("oper", oper);
        netWorkUtil.requestPostByAsyBody("subset/control?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty simpleEntty = JSON.parseObject(response, SimpleEntty.class);
                // A reply with flag 1 is ignored here. Any other flag shows its message as a
                // toast.
                if (1 != simpleEntty.getFlag()) {
                    Message mes = Message.obtain();
                    mes.what = 170;
                    mes.obj = simpleEntty.getMsg();
                    callBackUiThread(mes);
                }
            }

            @Override
            public void onFail(String response) {
                Message mes = Message.obtain();
                mes.what = 170;
                mes.obj = response;
                callBackUiThread(mes);
            }
        });
    }

    private void initLoadDialog() {
        // Returns early when a spinner is already showing, so repeated completion messages never
        // stack several dialogs.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    //选择连接设备的推送Key
    private void selectConnDevicePushkey() {
        // Requested 2 seconds after a download finishes. Both outcomes dismiss the spinner, and a
        // failure also shows its message.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceType", "001");
        params.put("ziId", ziId);
        netWorkUtil.requestPostByAsynew("yky/selectConnDevicePushkey?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("selectConnDevicePushkey", "ShareDeviceActivity onSuccess()" + response);
                KeyEntity keyEntity = JSON.parseObject(response, KeyEntity.class);
                if (1 == keyEntity.getFlag()) {
                    Message mes = Message.obtain();
                    mes.what = 139;
                    mes.obj = keyEntity;
                    callBackUiThread(mes);
                } else {
                    Message mes = Message.obtain();
                    mes.what = 140;
                    mes.obj = keyEntity.getMsg();
                    callBackUiThread(mes);
                }
            }

            @Override
            public void onFail(String response) {
                Message mes = Message.obtain();
                mes.what = 140;
                mes.obj = response;
                callBackUiThread(mes);
            }
        });
    }

    //设置空调默认启动
    private void subsetOpeninitSet() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", "001");
        params.put("ziId", ziId);
        // The device fields go in the query params, and the settings list, serialized with
        // fastjson, is the request body. With the seeded defaults it holds one entry for mode and
        // one for temperature.
        netWorkUtil.requestPostByAsyBody("subset/openInit/set?", params, JSONObject.toJSONString(settings), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("sceneModeTriggerSet", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty baseVersion5Entity = JSON.parseObject(response, SimpleEntty.class);
                // Success shares case 71 with rename. Any other flag, or a failure, shares case 72
                // and shows the message.
                if (1 == baseVersion5Entity.getFlag()) {
                    Message mes = Message.obtain();
                    mes.what = 71;
                    mes.obj = baseVersion5Entity;
                    callBackUiThread(mes);
                } else {
                    Message mes = Message.obtain();
                    mes.what = 72;
                    mes.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(mes);
                }
            }

            @Override
            public void onFail(String response) {
                Message mes = Message.obtain();
                mes.what = 72;
                mes.obj = response;
                callBackUiThread(mes);
            }
        });
    }


}
