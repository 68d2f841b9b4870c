/*
 * Shows a remote-control screen for a device of type "003" and sends each button press to either a
 * local connection through NettyManager or the server's subset/control endpoint. It also tracks
 * which keys have been learned, and it follows an infrared data download. Server replies and
 * EventBus events are packed into a Message with an integer code and handed to callBackUiThread,
 * which updates the views for each code. The shared state is devicesBean, the per-key tags filled
 * from the push-key query, and the isLearn and isLoading flags, which change what clicks and title
 * actions do. devicesBean must be set (through getInstance or saved state) and the arguments
 * "loadStatus" and "loadErrorType" must exist before onCreateView, because initView reads them
 * straight away.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.CanloopEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.database.entity.entitya2.KeyEntity;
import com.mivoria.z1.database.entity.entitya2.LearnWhatEvent;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.devicea2.LearnGuideA2Activity;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick serves every registered button. Its meaning depends on isLearn: in learn mode a
 * press opens the learning screen for that key, and otherwise it sends a control command.
 */
public class FanA2Fragment extends BaseFragment implements View.OnClickListener {


    private ImageView localControlIv, windAddIv, winReduceIv;
    private TextView openFan, closeFan, timing, windSpeed, windReduce, shakeHead, windType,
            tv_cancel_load, learnComplete, openFanBg, closeFanBg, timingBg, windSpeedBg, windReduceBg, shakeheadbg, windTypeBg;
    private HorizontalProgressBarWithNumber mProgressBar;
    private String fanName;
    /**
     * String copy of devicesBean's cancel flag. The value "1" makes showLoadDiaolog offer to
     * reload the infrared data.
     */
    private String cancelFlag;
    /**
     * Supplied by getInstance as a plain field rather than an argument, so onSaveInstanceState and
     * onCreate carry it across recreation as JSON. initView, onResume and every request read it
     * without a null check.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private RotateAnimation rotateAnimation;
    private ImageView fanBladeIv;
    private TextView loadBackTv;
    private ImageView openFanMark, closeFanMark, windSpeedMark, timingMark, windTypeMark, shakeHeadMark;
    private LoadingDialog mLoadingDialog;
    private View fragView;
    private RelativeLayout rl_learn_guide;
    private String ziId;
    /**
     * fanTopLl and learningLl are shown only in learn mode (showLearn) and hidden by showControl.
     */
    private LinearLayout fanTopLl, learningLl, fanContinueLearnLl;
    private TextView learnInstruction;
    /**
     * isLearn selects learn or control behaviour for clicks, the title button and the key-query
     * result. The seven *Tag flags record learned keys; they are set to true only in case 139.
     * isLoading blocks back and title actions while a download runs. isInit stays false until
     * initView has found the views, which keeps showLoadDiaolog from running too early.
     */
    private boolean isLearn = false, openTag = false, closeTag = false, shakeTag = false, windTag = false,
            windReduceTag = false, timeTag = false, windTypeTag = false, isLoading = false,
            isOpenLearn = false, isCloselearn = false, isShakeLearn = false, isSpeedLearn = false, isTypeLearn = false,
            isTimelearn = false, isShowLearnGuide = false, isInit = false;
    private AlphaAnimation mAlphaAnimation;
    private RelativeLayout progressRl;
    private TextView progressTv;
    private TitleView mTitleView;


    /**
     * EventBus calls onEventMainThread handlers on the main thread. The raw message string is
     * passed on under code 241, where it is parsed for device type and open flag.
     */
    public void onEventMainThread(AppControlEvent event) {

        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * Passes the local-control status string under code 236. Case 236 shows the local-control icon
     * only when the string is "1".
     */
    public void onEventMainThread(LocalControlEvent event) {

        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * Parses the message once only to filter by device type "003". The raw string is forwarded, so
     * case 127 parses it again to read the counts. The device type is compared with equals, so a
     * message without one throws here.
     */
    public void onEventMainThread(LoadEvent event) {
        String msg = event.getMsg();
        NettyEntity nettyEntity = JSON.parseObject(msg, NettyEntity.class);
        if (nettyEntity.getDeviceType().equals("003")) {
            Log.e("nettyUtilFan", msg);
            Message message = new Message();
            message.what = 127;
            message.obj = msg;
            callBackUiThread(message);
        }


    }

    public void onEventMainThread(LearnWhatEvent learnWhatEvent) {
    }

    /**
     * Stores the bean directly on the new instance. Whoever creates the fragment must still supply
     * arguments holding "loadStatus" and "loadErrorType", since initView calls toString on both.
     */
    public static FanA2Fragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        FanA2Fragment fragment = new FanA2Fragment();
        fragment.devicesBean = devicesBean;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the field is empty, meaning the framework recreated the fragment, and
        // a saved bundle exists. A bean set through getInstance is never overwritten.
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registration lasts from onCreate until onDestroy, so events can arrive while the view is
        // not shown.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as JSON under the same key that onCreate reads back.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container passed in is not used for layout parameters.
        fragView = View.inflate(getActivity(), R.layout.activity_fan_a2, null);
        initView(fragView);
        initListener();
        return fragView;
    }


    /**
     * The pager can call this before the view exists. showLoadDiaolog checks isInit, so early
     * calls do nothing, and initView repeats the check once the views are ready.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean visible = getUserVisibleHint();
        showLoadDiaolog(visible);
    }


    /**
     * Acts only when the page is visible and initView has run. If the cancel flag is "1", it posts
     * CanloopEvent(true) and shows a dialog that cannot be dismissed: position 1 (sure) starts
     * reloadInfrared("003") and position 0 (cancel) finishes the host activity.
     */
    private void showLoadDiaolog(boolean visible) {
        if (visible && isInit) {
            // Concatenating with "" turns whatever getCancelFlag returns into text. For example,
            // the int 1 becomes "1". Case 127 sets the flag to 0 after a completed download, so
            // the prompt does not appear again.
            cancelFlag = devicesBean.getCancelFlag() + "";
            if (cancelFlag.equals("1")) {
                EventBus.getDefault().post(new CanloopEvent(true));
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new com.mivoria.z1.mine.aboutversion.feature.Callback() {
                    @Override
                    public void callback(int position) {
                        switch (position) {
                            case 1:
                                reloadInfrared("003");

                                break;
                            case 0:
                                getActivity().finish();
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the fan's running state each time the page resumes. In learn mode it also
        // reloads the learned keys, so keys learned in LearnGuideA2Activity show up on return.
        queryDeviceLastInfo(devicesBean.getId(), "003");
        if (isLearn) {
            selectConnDevicePushkey();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询设备状态
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        // Posts deviceId and deviceType. A reply with flag 1 is forwarded as code 242 with the
        // whole entity, which sets the blade animation. Any other flag, or a failed request, sends
        // code 243 with the message text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String data) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + data);
                DeviceStateEntity deviceStateEntity = JSON.parseObject(data, DeviceStateEntity.class);
                if (1 == deviceStateEntity.getFlag()) {
                    {
                        Message message = Message.obtain();
                        message.what = 242;
                        message.obj = deviceStateEntity;
                        message.arg1 = R.string.position;
                        callBackUiThread(message);
                    }
                } else {
                    {
                        Message message = Message.obtain();
                        message.what = 243;
                        message.obj = deviceStateEntity.getMsg();
                        callBackUiThread(message);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }


    private void initView(View fragView) {
        // Set first so that the showLoadDiaolog call at the end of this method, and any later
        // visibility change, can act.
        isInit = true;
        fanName = devicesBean.getDeviceBrand();
        ziId = devicesBean.getZiId();
        // Loading mode needs all three conditions. For example, loadStatus "1" with loadErrorType
        // "003" on a visible page sets isLoading and posts CanloopEvent(true). If any one differs,
        // the fragment starts in control mode.
        if (getArguments().get("loadStatus").toString().equals("1") && getUserVisibleHint() && getArguments().get("loadErrorType").toString().equals("003")) {
            isLoading = true;
            EventBus.getDefault().post(new CanloopEvent(isLoading));
        } else {
            isLoading = false;
        }
        localControlIv = (ImageView) fragView.findViewById(R.id.iv_local_control);
        windAddIv = (ImageView) fragView.findViewById(R.id.iv_wind_add);
        winReduceIv = (ImageView) fragView.findViewById(R.id.iv_wind_reduce);
        progressRl = (RelativeLayout) fragView.findViewById(R.id.rl_progress_top);
        rl_learn_guide = (RelativeLayout) fragView.findViewById(R.id.rl_learn_guide);
        loadBackTv = (TextView) fragView.findViewById(R.id.tv_load_back);
        tv_cancel_load = (TextView) fragView.findViewById(R.id.tv_cancel_load);
        openFan = (TextView) fragView.findViewById(R.id.tv_fan_open);
        openFanBg = (TextView) fragView.findViewById(R.id.tv_fan_open_bg);
        closeFan = (TextView) fragView.findViewById(R.id.tv_fan_close);
        closeFanBg = (TextView) fragView.findViewById(R.id.tv_fan_close_bg);
        timing = (TextView) fragView.findViewById(R.id.tv_timing);
        timingBg = (TextView) fragView.findViewById(R.id.tv_timing_bg);
        windSpeed = (TextView) fragView.findViewById(R.id.tv_wind_speed);
        windSpeedBg = (TextView) fragView.findViewById(R.id.tv_wind_speed_bg);
        windReduce = (TextView) fragView.findViewById(R.id.tv_tv_windreduce);
        windReduceBg = (TextView) fragView.findViewById(R.id.tv_tv_windreduce_bg);
        shakeHead = (TextView) fragView.findViewById(R.id.tv_shake_head);
        shakeheadbg = (TextView) fragView.findViewById(R.id.tv_shake_head_bg);
        windType = (TextView) fragView.findViewById(R.id.tv_wind_type);
        windTypeBg = (TextView) fragView.findViewById(R.id.tv_wind_type_bg);
        fanTopLl = (LinearLayout) fragView.findViewById(R.id.ll_fan_top);
        learnInstruction = (TextView) fragView.findViewById(R.id.tv_learn_instruction);
        learningLl = (LinearLayout) fragView.findViewById(R.id.ll_learning);
        fanBladeIv = (ImageView) fragView.findViewById(R.id.iv_fan_blade);
        progressTv = (TextView) fragView.findViewById(R.id.tv_progress_top);
        mProgressBar = (HorizontalProgressBarWithNumber) fragView.findViewById(R.id.pg_horizontal_fan);
        mTitleView = (TitleView) fragView.findViewById(R.id.title_fan);
        mTitleView.clearBackGroud();
        // The title falls back to the generic fan string when the bean has no brand.
        if (fanName != null) {
            mTitleView.setHead(fanName);
        } else {
            mTitleView.setHead(R.string.fan);
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        // Loaded once and shared by cases 242 and 241, which start or clear it on the blade image.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotate360_fan_anim);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // While a download is running, the back action in the title is ignored.
                if (!isLoading) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {
                // The title's function button is inactive during loading. In learn mode it leaves
                // learn mode; otherwise it opens the bottom menu.
                if (!isLoading) {
                    if (isLearn) {
                        // Cleared before the query so that case 139 takes the showControl branch
                        // when the result arrives.
                        isLearn = false;
                        selectConnDevicePushkey();
                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                    } else {
                        DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog(getContext(), new com.mivoria.z1.mine.aboutversion.feature.Callback() {
                            @Override
                            public void callback(int position) {
                                switch (position) {
                                    // Menu positions handled: 1 asks to confirm deletion, 3 opens
                                    // the voice screen, 4 enters learn mode, 5 renames. Other
                                    // positions do nothing.
                                    case 1:

                                        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new com.mivoria.z1.mine.aboutversion.feature.Callback() {
                                            @Override
                                            public void callback(int position) {
                                                switch (position) {
                                                    case 1:
                                                        deleteChildDevice("003", ziId);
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
                                        Intent intent = new Intent(getContext(), VoiceDeclareActivity.class);
                                        intent.putExtra("tag", "003");
                                        startActivity(intent);
                                        break;
                                    case 4: //学习

                                        // Set before the query so that case 139 calls showLearn
                                        // and highlights the first unlearned key.
                                        isLearn = true;
                                        selectConnDevicePushkey();
                                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                                        break;
                                    case 5: //修改设备名称

                                        ConfirmNameDialog confirmNameDialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                            @Override
                                            public void callback(int position, String text) {
                                                switch (position) {
                                                    case 1:
                                                        // Names that are empty or only whitespace are
                                                        // ignored. Otherwise the text is sent untrimmed.
                                                        if (TextUtils.isEmpty(text.trim())) {
                                                            return;
                                                        }
                                                        subsetModify(text);
                                                        break;
                                                }
                                            }
                                        });
                                        // The rename field is limited to 12 ems and prefilled with
                                        // the current title text.
                                        confirmNameDialog.setMaxEms(12);
                                        confirmNameDialog.setOldName(mTitleView.getHead());
                                        confirmNameDialog.setContent("修改设备名称");
                                        confirmNameDialog.setCancleBtn(R.string.cancel);
                                        confirmNameDialog.setSureBtn(R.string.sure);
                                        confirmNameDialog.setCancelable(false);
                                        confirmNameDialog.show();
                                        break;
                                }
                            }
                        });
                        deviceBottomDialog.setContent();
                        deviceBottomDialog.setContent(fanName); //设备名称
                        deviceBottomDialog.setCancelable(false);
                        Window window = deviceBottomDialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        // A width of -1 equals MATCH_PARENT, so the bottom dialog spans the full
                        // screen width.
                        attributes.width = -1;
                        window.setAttributes(attributes);
                        deviceBottomDialog.show();
                    }
                }
            }
        });

        // While loading, only the progress bar is shown and the key query is skipped. Case 127
        // runs the query once the download completes.
        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
            selectConnDevicePushkey();
        }
        // Covers the case where the page was already visible before its view was created, which
        // setUserVisibleHint could not handle because isInit was still false.
        showLoadDiaolog(getUserVisibleHint());
    }

    private void subsetModify(String name) {
        // The name is added to the body only when it is non-empty. On flag 1, the bean's name is
        // updated before code 71 is sent, because case 71 reads it back from the bean into the
        // title and fanName. Any other flag, or a failure, sends the message under code 72.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", devicesBean.getDeviceType());
        map.put("ziId", ziId);
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        netWorkUtil.requestPostByAsyBody("subset/modify?", map, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String data) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + data);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(data, BaseVersion5Entity.class);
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
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 72;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 红外下载
     */
    private void reloadInfrared(String deviceType) {
        NettyHandlerUtil.getInstance();
        // Requests the infrared data with macId set to ziId and the bean's rid. Flag 1 leads to
        // code 259, which enters loading mode and waits for LoadEvent progress. Anything else
        // leads to code 136, which shows the message and posts CanloopEvent(false).
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("macId", ziId);
        map.put("deviceType", deviceType);
        map.put("rid", devicesBean.getRid());
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + data);
                SimpleEntty simpleEntty = JSON.parseObject(data, SimpleEntty.class);
                Message message = Message.obtain();
                if (1 == simpleEntty.getFlag()) {
                    message.what = 259;
                    message.obj = simpleEntty;
                } else {
                    message.what = 136;
                    message.obj = simpleEntty.getMsg();
                }
                callBackUiThread(message);
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 136;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }


    private void initListener() {
        openFan.setOnClickListener(this);
        closeFan.setOnClickListener(this);
        timing.setOnClickListener(this);
        windSpeed.setOnClickListener(this);
        windReduce.setOnClickListener(this);
        shakeHead.setOnClickListener(this);
        windType.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
        // Registering a listener makes the progress overlay clickable, and onClick has no case for
        // its id, so taps on it have no effect.
        progressRl.setOnClickListener(this);
        rl_learn_guide.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Learn numbers passed on: 1 open, 2 shake head, 3 speed up, 4 timer, 5 wind type, 6
        // close, 7 speed down.
        if (isLearn) {
            switch (view.getId()) {
                case R.id.tv_fan_open:
                    toLearnByNmber(1);
                    break;
                case R.id.tv_shake_head:
                    toLearnByNmber(2);
                    break;
                case R.id.tv_wind_speed:
                    toLearnByNmber(3);
                    break;
                case R.id.tv_timing:
                    toLearnByNmber(4);
                    break;
                case R.id.tv_fan_close:
                    toLearnByNmber(6);
                    break;
                case R.id.tv_wind_type:
                    toLearnByNmber(5);
                    break;
                case R.id.tv_tv_windreduce:
                    toLearnByNmber(7);
                    break;
                case R.id.tv_load_back:
                    // Saving true under ziId + "003" makes case 139 show the learn guide the next
                    // time this device's keys load. While a download is running, an
                    // EventCloseEntity is also posted before the activity finishes.
                    SharedpreferencesUtil.save(ziId + "003", true);
                    if (isLoading) {
                        EventBus.getDefault().post(new EventCloseEntity("关闭"));
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                    break;
            }
        } else {
            // In local-control mode each button vibrates, sends its own four-character code
            // through NettyManager and returns before subsetControl runs. Otherwise subsetControl
            // sends the named operation to the server, and it vibrates on its own.
            switch (view.getId()) {
                case R.id.tv_cancel_load:
                    cancelDownload();
                    break;
                case R.id.tv_fan_open:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0301"));
                        return;
                    }
                    subsetControl("power");
                    break;
                case R.id.tv_fan_close:
                    // The blade stops spinning as soon as close is pressed, before either path
                    // sends its command, so the view does not wait for a state update.
                    fanBladeIv.clearAnimation();
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0305"));
                        return;
                    }
                    subsetControl("poweroff");
                    break;
                case R.id.tv_shake_head:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0302"));
                        return;
                    }
                    subsetControl("oscillation");
                    break;
                case R.id.tv_wind_speed:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0303"));
                        return;
                    }
                    subsetControl("speedplus");
                    break;
                case R.id.tv_tv_windreduce:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0307"));
                        return;
                    }
                    subsetControl("speedreduce");
                    break;
                case R.id.tv_timing:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0304"));
                        return;
                    }
                    subsetControl("timer");
                    break;
                case R.id.tv_wind_type:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0306"));
                        return;
                    }
                    subsetControl("mode");
                    break;
                case R.id.tv_load_back:
                    SharedpreferencesUtil.save(ziId + "003", true);
                    if (isLoading) {
                        EventBus.getDefault().post(new EventCloseEntity("关闭"));
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                    break;
                case R.id.rl_learn_guide:
                    // Dismissing the guide clears both the in-memory flag and the saved
                    // preference, which is the condition case 139 checks.
                    rl_learn_guide.setVisibility(View.GONE);
                    isShowLearnGuide = false;
                    SharedpreferencesUtil.save(ziId + "003", false);
                    break;


            }
        }

    }

    private void toLearnByNmber(int i) {
        // Passes the key number plus the identifiers the learning screen needs. Request code 1004
        // identifies the call; onResume's key query picks up the new state while isLearn holds.
        Intent intent = new Intent(getContext(), LearnGuideA2Activity.class);
        intent.putExtra("learnGuide", i);
        intent.putExtra("ziId", ziId);
        intent.putExtra("deviceType", "003");
        intent.putExtra("deviceId", devicesBean.getId());
        intent.putExtra("deviceModel", devicesBean.getDeviceModel());
        startActivityForResult(intent, 1004);
    }

    private void cancelDownload() {
        // Asks the server to cancel the download for this ziId and type "003". On success the host
        // activity finishes; on failure the error is shown as a toast and the page stays.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceType", "003");
        netWorkUtil.requestPostByAsynewApi("infrared/yky/cancelDownload?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String data) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + data);
                getActivity().finish();
            }

            @Override
            public void onFail(String error) {
                ToastUtil.show(getContext(), error);

            }
        });
    }


    /**
     * The central dispatcher. It is called directly by network callbacks and EventBus handlers and
     * switches on message.what. Codes without a case, such as 243, fall through with no effect.
     */
    private void callBackUiThread(Message message) {
        String msg;
        KeyEntity keyEntity;
        List<KeyEntity.ObjEntity> obj;
        switch (message.what) {
            case 242:
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity) message.obj;

                // A flag of "1" spins the blade; any other value stops it. A missing flag throws
                // on equals.
                String openFlag = deviceStateEntity.getData().getOpenFlag();
                if (openFlag.equals("1")) {
                    fanBladeIv.startAnimation(rotateAnimation);
                } else {
                    fanBladeIv.clearAnimation();
                }
                break;
            case 23:
                AddChildDeviceEntity entity = (AddChildDeviceEntity) message.obj;
                msg = entity.getMsg();
                ToastUtil.show(getContext(), msg);
                // Shows the server's deletion message, then calls the base class's delayFinish
                // with 2000.
                delayFinish(2000);

                break;
            case 24:
                msg = (String) message.obj;
                ToastUtil.show(getContext(), msg);
                break;
            case 127:
                NettyEntity nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                // Float division keeps the fraction: countNum "40" and loadNum "10" give 0.25 and
                // a bar at 25. Integer division would give 0 until the end.
                float loadProgress = Integer.parseInt(nettyEntity.getCountNum());
                float hasLoadProgress = Integer.parseInt(nettyEntity.getLoadNum());
                progressRl.setVisibility(View.VISIBLE);
                mProgressBar.setProgress((int) ((hasLoadProgress / loadProgress) * 100));
                // Completion is detected only when the ratio is exactly 1, for example 40 of 40.
                if ((hasLoadProgress / loadProgress) == 1f) {
                    isLoading = false;
                    progressTv.setText(R.string.load_complete);
                    // Completion leaves loading mode and marks the learn guide to be shown. It
                    // opens a loading dialog unless one is already showing, and queries keys after
                    // 2000 so case 139 can fill the tags and dismiss that dialog. It clears the
                    // cancel flag so the reload prompt is not offered again, and posts
                    // CanloopEvent(false).
                    isShowLearnGuide = true;
                    progressRl.setVisibility(View.GONE);
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        initLoadDialog();
                    }
                    // The lambda returns null because delayExec in the base class expects a
                    // value-returning callback.
                    delayExec(() -> {
                        selectConnDevicePushkey();
                        return null;
                    }, 2000);
                    devicesBean.setCancelFlag(0);
                    EventBus.getDefault().post(new CanloopEvent(isLoading));
                }
                break;

            case 259:
                // The server accepted the reload, so back and title actions are blocked until case
                // 127 reports completion.
                isLoading = true;
                progressRl.setVisibility(View.VISIBLE);
                break;
            case 236:
                String statusLocat = (String) message.obj;
                if (statusLocat.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241:
                // Only messages for type "003" that carry a non-empty open flag change the blade
                // and show the opened or closed toast. Others are ignored.
                NettyEntity nettyEntityApp = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                if (nettyEntityApp.getDeviceType().equals("003")) {
                    if (!TextUtils.isEmpty(nettyEntityApp.getOpenFlag())) {
                        if (nettyEntityApp.getOpenFlag().equals("1")) {
                            fanBladeIv.startAnimation(rotateAnimation);
                            ToastUtil.show(getContext(), "风扇已打开");
                        } else {
                            fanBladeIv.clearAnimation();
                            ToastUtil.show(getContext(), "风扇已关闭");
                        }
                    }
                }
                break;
            case 71:
                // subsetModify already stored the new name in devicesBean, so this only copies it
                // into fanName and the title.
                fanName = devicesBean.getDeviceName();
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 72:
            case 182:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 136:
                ToastUtil.show(getContext(), (String) message.obj);
                // A failed reload ends the busy state that showLoadDiaolog signalled with
                // CanloopEvent(true).
                EventBus.getDefault().post(new CanloopEvent(false));
                break;
            case 140:
                // The dialog may not exist, for example when the query ran from initView rather
                // than after a download, so it is dismissed only when present and showing.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;

            case 139:
                keyEntity = (KeyEntity) message.obj;
                obj = keyEntity.getObj();
                // Each returned push key from "01" to "07" sets one tag; unknown keys are ignored.
                // An empty or null list leaves all tags as they were, because nothing here resets
                // them to false.
                if (obj != null && obj.size() != 0) {
                    for (int i = 0; i < obj.size(); i++) {
                        Log.i("getPushKey", "FanA2Activity callBackUiThread()" + obj.get(i).getPushKey());
                        String key = obj.get(i).getPushKey();
                        switch (key) {
                            case "01":
                                openTag = true;
                                break;
                            case "02":
                                shakeTag = true;
                                break;
                            case "03":
                                windTag = true;
                                break;
                            case "04":
                                timeTag = true;
                                break;
                            case "05":
                                closeTag = true;
                                break;
                            case "06":
                                windTypeTag = true;
                                break;
                            case "07":
                                windReduceTag = true;
                                break;
                        }
                    }
                }
                // The same result drives both screens: learn mode highlights the next key to
                // learn, control mode enables only the learned buttons.
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                // The guide appears right after a finished download, or whenever the saved
                // preference for this device is true.
                if (isShowLearnGuide || SharedpreferencesUtil.get(ziId + "003")) {
                    rl_learn_guide.setVisibility(View.VISIBLE);
                } else {
                    rl_learn_guide.setVisibility(View.GONE);
                }


                break;


        }

    }

    private void initLoadDialog() {
        // A new dialog is created each time; case 139 and case 140 dismiss it.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    /**
     * 删除子设备
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        // Asks the server to remove this sub-device. Flag 1 leads to code 23, which shows the
        // message and calls delayFinish; anything else, or a failed request, leads to code 24 with
        // the message as a toast.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceType", deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String data) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(data, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + data);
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
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }


    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep the fragment
     * reachable, and passes each message to callBackUiThread.
     */
    private static class UIHandle extends Handler {
        WeakReference<FanA2Fragment> weakReference;

        public UIHandle(FanA2Fragment fragment) {
            weakReference = new WeakReference<FanA2Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    private void showLearn() {
        // The pulse animation is loaded again on each entry to learn mode and shared by every
        // highlighted background.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim_device);
        mTitleView.setHeadFuntionTxt(R.string.save);
        // The title's function slot switches to the save text, and the more-menu icon is hidden.
        mTitleView.setHeadFuntionGone();
        fanTopLl.setVisibility(View.VISIBLE);
        learningLl.setVisibility(View.VISIBLE);
        // Every button is enabled at full opacity so that unlearned keys can be pressed to start
        // learning them.
        setLearnAlph();
        showLearnInstruction();
    }

    private void showLearnInstruction() {
        // Checks keys in a fixed order: open, close, shake head, speed up, speed down, wind type,
        // timer. The first unlearned one gets the instruction text and a pulsing background. For
        // example, with open and close learned but shake head not, shake head is highlighted. When
        // all are learned, open is highlighted again.
        if (!openTag) {
            // Clears every background first so that only one pulses at a time.
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.open);
            openFanBg.startAnimation(mAlphaAnimation);
            return;
        }
        if (!closeTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(getString(R.string.close));
            closeFanBg.startAnimation(mAlphaAnimation);
            return;
        }
        if (!shakeTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.shake_head);
            shakeheadbg.startAnimation(mAlphaAnimation);
            return;
        }
        if (!windTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.wind_speed_add);
            windSpeedBg.startAnimation(mAlphaAnimation);
            return;
        }
        if (!windReduceTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.wind_speed_reduce);
            windReduceBg.startAnimation(mAlphaAnimation);
            return;
        }
        if (!windTypeTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.wind_type);
            windTypeBg.startAnimation(mAlphaAnimation);
            return;
        }
        if (!timeTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.time);
            timingBg.startAnimation(mAlphaAnimation);
            return;
        }
        clearAlph();
        learningLl.setVisibility(View.VISIBLE);
        learnInstruction.setText(R.string.open);
        openFanBg.startAnimation(mAlphaAnimation);
    }

    private void clearAlph() {
        shakeheadbg.clearAnimation();
        windSpeedBg.clearAnimation();
        windReduceBg.clearAnimation();
        timingBg.clearAnimation();
        openFanBg.clearAnimation();
        closeFanBg.clearAnimation();
        windTypeBg.clearAnimation();
    }

    private void learnShowMark() {
        if (isCloselearn) {
            closeFanMark.setVisibility(View.VISIBLE);
        }
        if (isOpenLearn) {
            openFanMark.setVisibility(View.VISIBLE);
        }
        if (isShakeLearn) {
            shakeHeadMark.setVisibility(View.VISIBLE);
        }
        if (isTypeLearn) {
            windTypeMark.setVisibility(View.VISIBLE);
        }
        if (isTimelearn) {
            timingMark.setVisibility(View.VISIBLE);
        }
        if (isSpeedLearn) {
            windSpeedMark.setVisibility(View.VISIBLE);
        }
    }

    private void setLearnAlph() {
        // The speed up and speed down icons share their buttons' opacity so each pair looks like
        // one control.
        windSpeed.setAlpha(1f);
        windAddIv.setAlpha(1f);
        windSpeed.setEnabled(true);
        windReduce.setAlpha(1f);
        winReduceIv.setAlpha(1f);
        windReduce.setEnabled(true);
        shakeHead.setAlpha(1f);
        shakeHead.setEnabled(true);
        openFan.setAlpha(1f);
        openFan.setEnabled(true);
        windType.setAlpha(1f);
        windType.setEnabled(true);
        timing.setAlpha(1f);
        timing.setEnabled(true);
        closeFan.setAlpha(1f);
        closeFan.setEnabled(true);

    }

    private void showControl() {
        // Stops any learn highlight, puts back the more-menu icon and hides the learning panels.
        clearAlph();
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        fanTopLl.setVisibility(View.GONE);
        learningLl.setVisibility(View.GONE);

        // Each unlearned key is shown at half opacity and disabled; each learned key is full and
        // enabled. For example, keys "01" and "05" alone enable only open and close.
        if (!windTag) {
            windSpeed.setAlpha(0.5f);
            windAddIv.setAlpha(0.5f);
            windSpeed.setEnabled(false);
        } else {
            windSpeed.setAlpha(1f);
            windAddIv.setAlpha(1f);
            windSpeed.setEnabled(true);
        }
        if (!windReduceTag) {
            windReduce.setAlpha(0.5f);
            winReduceIv.setAlpha(0.5f);
            windReduce.setEnabled(false);
        } else {
            windReduce.setAlpha(1f);
            winReduceIv.setAlpha(1f);
            windReduce.setEnabled(true);
        }

        if (!shakeTag) {
            shakeHead.setAlpha(0.5f);
            shakeHead.setEnabled(false);
        } else {
            shakeHead.setAlpha(1f);
            shakeHead.setEnabled(true);
        }

        if (!openTag) {
            openFan.setAlpha(0.5f);
            openFan.setEnabled(false);
        } else {
            openFan.setAlpha(1f);
            openFan.setEnabled(true);
        }

        if (!closeTag) {
            closeFan.setAlpha(0.5f);
            closeFan.setEnabled(false);

        } else {
            closeFan.setAlpha(1f);
            closeFan.setEnabled(true);
        }


        if (!timeTag) {
            timing.setAlpha(0.5f);
            timing.setEnabled(false);
        } else {
            timing.setAlpha(1f);
            timing.setEnabled(true);
        }

        if (!windTypeTag) {
            windType.setAlpha(0.5f);
            windType.setEnabled(false);
        } else {
            windType.setAlpha(1f);
            windType.setEnabled(true);
        }
    }

    private void clearMark() {
        openFanMark.setVisibility(View.GONE);
        closeFanMark.setVisibility(View.GONE);
        windSpeedMark.setVisibility(View.GONE);
        timingMark.setVisibility(View.GONE);
        windTypeMark.setVisibility(View.GONE);
        shakeHeadMark.setVisibility(View.GONE);
    }

    /**
     * 查询虚拟按键是否学习
     */
    private void selectConnDevicePushkey() {
        // Loads the learned keys for this ziId and type "003". Flag 1 sends code 139 with the
        // entity. Any other flag, or a failure, sends code 140, which dismisses any loading dialog
        // and shows the message.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceType", "003");
        map.put("ziId", ziId);
        netWorkUtil.requestPostByAsynew("yky/selectConnDevicePushkey?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String data) {
                Log.i("selectConnDevicePushkey", "ShareDeviceActivity onSuccess()" + data);
                KeyEntity keyEntity = JSON.parseObject(data, KeyEntity.class);
                if (1 == keyEntity.getFlag()) {
                    {
                        Message message = Message.obtain();
                        message.what = 139;
                        message.obj = keyEntity;
                        callBackUiThread(message);
                    }
                } else {
                    {
                        Message message = Message.obtain();
                        message.what = 140;
                        message.obj = keyEntity.getMsg();
                        callBackUiThread(message);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 140;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 控制设备
     */
    private void subsetControl(String oper) {
        // Vibrates before sending, so feedback does not wait for the server. The body carries the
        // operation name, such as "power" or "speedplus". A reply with flag 1 produces no message;
        // any other flag, or a failed request, shows its text through code 182. The blade
        // animation is changed only by codes 241 and 242, not by this reply.
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "003");
        map.put("ziId", ziId);
        map.put("oper", oper);
        netWorkUtil.requestPostByAsyBody("subset/control?", map, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String data) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + data);
                SimpleEntty simpleEntty = JSON.parseObject(data, SimpleEntty.class);
                if (1 != simpleEntty.getFlag()) {
                    {
                        Message message = Message.obtain();
                        message.what = 182;
                        message.obj = simpleEntty.getMsg();
                        callBackUiThread(message);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 182;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }


}
