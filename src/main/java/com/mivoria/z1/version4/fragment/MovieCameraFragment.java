/*
 * Runs a remote-control screen for one infrared child device whose type code is "028". It fetches
 * which keys have been learned, dims the unlearned ones, and sends a key name to the server when a
 * learned button or arrow sector is pressed. A learn mode sends each key tap to
 * LearnGuideA2Activity instead, and pulses the next unlearned key as a hint. Most network replies
 * and EventBus events become a Message with a numeric what code, and callBackUiThread handles it
 * as the one place that updates views. The shared flags isLoading and isLearn gate navigation and
 * switch the handlers between control and learning. onCreate must create mHandler before
 * onCreateView runs initView, because initView hands it to the chart.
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
import com.mivoria.z1.database.entity.entity5.Key5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.device.tv.FanItem;
import com.mivoria.z1.device.tv.OnFanItemClickListener;
import com.mivoria.z1.device.tv.PieChartView;
import com.mivoria.z1.devicea2.LearnGuideA2Activity;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class  MovieCameraFragment extends BaseFragment implements View.OnClickListener {

    private View fragView;
    private TitleView mTitleView;
    private LoadingDialog mLoadingDialog;
    private DeviceEntityV4.DataBean.DevicesBean devicesBean; // 当前设备信息
    /**
     * Text form of devicesBean's cancel flag, rebuilt on each showLoadDiaolog call; the value "1"
     * triggers the reload prompt.
     */
    private String cancelFlag;
    /**
     * While true, the title back and function buttons do nothing, and initView shows the progress
     * panel instead of fetching keys; case 127 clears it once the download completes.
     */
    private boolean isLoading = false;//是否在加载按键
    /**
     * Switched on by bottom-dialog option 4 and off by the title function button; onClick, the
     * chart listener and case 139 all branch on it.
     */
    private boolean isLearn = false ;//是否在学习按键
    private RelativeLayout progressRl;
    private HorizontalProgressBarWithNumber mProgressBar;
    private TextView progressTv;
    private boolean isTv = true;

    private TextView mDown;
    private TextView mLeft;
    private TextView mUp;
    private TextView mRight;

    private TextView mOpenClose;
    private TextView mNoVoice;
    private TextView mOk;
    private TextView mMenu;
    private TextView mBack;
    private TextView mSignal;
    private TextView mAuto;
    private TextView mReset;
    private ImageView mVolAddPic;
    private TextView mVolAdd;

    private ImageView mVolRedPic;
    private TextView mVolReduce;

    private ImageView mChAddPic;
    private TextView mChAdd;

    private ImageView mChRedPic;
    private TextView mChReduce;

    private TextView mOpenCloseBg;
    private TextView mNoVoiceBg;
    private TextView mOkBg;
    private TextView mMenuBg;
    private TextView mBackBg;
    private TextView mSignalBg;
    private TextView mAutoBg;
    private TextView mResetBg;
    private TextView mVolAddBg;
    private TextView mVolReduceBg;
    private TextView mChAddBg;
    private TextView mChReduceBg;
    private TextView loadBackTv;
    private TextView tv_cancel_load;

    private RelativeLayout rl_learn_guide;//进入学习指导画面
    private LinearLayout learningLl;//学习画面
    private TextView learnInstruction;//学习指导

    private ImageView greenCircle;
    private AlphaAnimation mAlphaAnimation;
    private ImageView localControlIv;
    /**
     * These learned flags are only ever set to true, in setIsLearned, so once a key is reported as
     * learned it stays enabled for the life of this fragment.
     */
    private boolean mUpTag;//上
    private boolean mDownTag;//下
    private boolean mLeftTag;//左
    private boolean mRightTag;//右
    private boolean mOpenCloseTag;//开关
    private boolean mNoVoiceTag;//静音
    private boolean mOkTag;//ok
    private boolean mMenuTag;//菜单
    private boolean mBackTag;//返回
    private boolean mVolAddTag;//音量加
    private boolean mVolReduceTag;//音量减
    private boolean mChAddTag;//大小加
    private boolean mChReduceTag;//大小减
    private boolean mSignalTag;//信号
    private boolean mResetTag;//重置
    private boolean mAutoTag;//自动调整
    private String tvName;
    private String ziId;
    private String userId;
    /**
     * Set when a download reaches 100 percent; case 139 shows the learn guide overlay when this or
     * the saved preference for ziId+"028" is true.
     */
    private boolean isShowLearnGuide = false;//是否显示学习指导画面
    /**
     * setUserVisibleHint can arrive before onCreateView; showLoadDiaolog checks this flag so it
     * does nothing until initView has run.
     */
    private boolean isInit = false;

    /**
     * The bean is stored straight in a field rather than in the arguments, which is why
     * onSaveInstanceState serialises it; initView still reads "loadStatus" and "loadErrorType"
     * from getArguments(), so the caller must also supply those arguments.
     */
    public static MovieCameraFragment getInstance(DeviceEntityV4.DataBean.DevicesBean bean) {
        MovieCameraFragment fragment = new MovieCameraFragment();
        fragment.devicesBean = bean;
        return fragment;
    }
    /**
     * With greenrobot EventBus, methods named onEventMainThread are delivered on the main thread;
     * the raw JSON is passed on as code 241 and parsed in callBackUiThread.
     */
    public void onEventMainThread(AppControlEvent event){
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }
    /**
     * Passes the raw message string on as code 236; callBackUiThread compares it with "1" to show
     * or hide the local-control icon.
     */
    public void onEventMainThread(LocalControlEvent event){
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }
    /**
     * Progress events for every device type arrive here; only those whose deviceType is "028" are
     * passed on as code 127, still as raw JSON, which callBackUiThread parses again.
     */
    public void onEventMainThread(LoadEvent event){
        String msg = event.getMsg();
        NettyEntity nettyEntity = JSON.parseObject(msg, NettyEntity.class);
        String deviceType = nettyEntity.getDeviceType();
        if (deviceType.equals("028")){
            Log.e("nettyUtilTv", msg);
            Message message = new Message();
            message.what = 127;
            message.obj = msg;
            callBackUiThread(message);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the framework recreates the fragment, the field set by getInstance is null, so the
        // bean is rebuilt from the JSON saved in onSaveInstanceState.
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // This registration is paired with the unregister call in onDestroy; without it, none of
        // the onEventMainThread methods receive events.
        EventBus.getDefault().register(this);
        // Must exist before onCreateView, because initView passes mHandler to the pie chart.
        mHandler = new UIHandle(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a JSON string under the same key that onCreate reads back.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initListener, because the listeners are attached to the views
        // that initView looks up.
        fragView = View.inflate(getActivity(), R.layout.activity_movie_camera, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    /**
     * Routes messages from the pie chart into callBackUiThread; it holds the fragment through a
     * WeakReference so a queued message does not keep the fragment strongly reachable.
     */
    private static class UIHandle extends Handler {

        WeakReference<MovieCameraFragment> weakReference;

        public UIHandle(MovieCameraFragment activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Chart messages go through the same dispatcher as network results, so one switch
            // handles both.
            weakReference.get().callBackUiThread(msg);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, it checks again whether the device needs its code
        // library reloaded.
        showLoadDiaolog(getUserVisibleHint());
    }

    /**
     * Shows the reload prompt only when the page is visible and initView has already run. It reads
     * the cancel flag from devicesBean, so after case 127 resets that flag to 0 the prompt no
     * longer appears.
     */
    private void showLoadDiaolog(boolean isVisibleToUser) {
        if (isVisibleToUser){
            if (isInit) {
                // Concatenating with "" turns the flag into text whatever its type, so the
                // comparison below works on a string.
                cancelFlag = "" + devicesBean.getCancelFlag();
                if (cancelFlag.equals("1")) {
                    // Posts CanloopEvent(true) before the dialog opens; case 127 later posts
                    // CanloopEvent(false) once a download completes.
                    EventBus.getDefault().post(new CanloopEvent(true));
                    ConfirmDialog confirmDialog =
                            new ConfirmDialog(getContext(), new Callback() {
                                @Override
                                public void callback(int which) {
                                    switch (which) {
                                        case 0:
                                            // Button index 0 closes the host activity.
                                            getActivity().finish();
                                            break;

                                        case 1:
                                            // Button index 1 asks the server to download the code
                                            // library again; success shows the progress panel
                                            // through code 260.
                                            reloadInfrared("028");
                                            break;
                                    }
                                }
                            });
                    confirmDialog.setContent(R.string.Data_not_downloaded_reloaded);
                    confirmDialog.setCancleBtn(R.string.cancel);
                    confirmDialog.setSureBtn(R.string.sure);
                    // The dialog cannot be cancelled, so the user must pick one of the two
                    // buttons.
                    confirmDialog.setCancelable(false);
                    confirmDialog.show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the online indicator on every resume, for example after returning from the
        // learning activity.
        queryDeviceLastInfo(devicesBean.getId(), "028");
        // Learning happens in LearnGuideA2Activity, and isLearn is still true on return, so the
        // key list is fetched again and the newly learned keys appear.
        if (isLearn){
            subsetGetControlKeys();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; after this point the fragment receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks the server for the device's last state. A reply with flag 1 becomes code 242, which
     * turns the green online circle on or off.
     */
    private void queryDeviceLastInfo(String id, String deviceType) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("deviceId", id);
        paraMap.put("deviceType", deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", paraMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String reslut) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + reslut);
                DeviceStateEntity tempEntity = JSON.parseObject(reslut, DeviceStateEntity.class);
                if (1 == tempEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 242;
                    msg.obj = tempEntity;
                    msg.arg1 =  R.string.position;
                    // Called straight from the network callback rather than through mHandler, so
                    // it runs on whichever thread delivers the callback.
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 243;
                    msg.obj = tempEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message msgs = Message.obtain();
                msgs.what = 243;
                msgs.obj = msg;
                callBackUiThread(msgs);
            }
        });
    }

    /**
     * Runs once per view creation: it looks up every view, sets up the title bar and the
     * four-sector arrow chart, and then either shows the download progress or fetches the learned
     * keys. It sets isInit first so that showLoadDiaolog, called at the end, can act.
     */
    private void initView(View view) {
        isInit = true;
        tvName = devicesBean.getDeviceBrand();
        ziId = devicesBean.getZiId();
        //loadStatus为1表示加载失败，loadErrorType为加载失败的设备类型
        if (getArguments().get("loadStatus").toString().equals("1") && getUserVisibleHint()
                && getArguments().get("loadErrorType").toString().equals("028")) {
            isLoading = true;
            // Posts CanloopEvent(true) while a download is in progress.
            EventBus.getDefault().post(new CanloopEvent(isLoading));
        } else {
            isLoading = false;
        }


        rl_learn_guide = (RelativeLayout) view.findViewById(R.id.rl_learn_guide);
        localControlIv = (ImageView) view.findViewById(R.id.iv_local_control);
        greenCircle = (ImageView) view.findViewById(R.id.iv_online_green_circle);
        learnInstruction = (TextView) view.findViewById(R.id.tv_learn_instruction);
        learningLl = (LinearLayout) view.findViewById(R.id.ll_learning);
        loadBackTv = (TextView) view.findViewById(R.id.tv_load_back);
        tv_cancel_load = (TextView) view.findViewById(R.id.tv_cancel_load);
        mDown = (TextView)view.findViewById(R.id.iv_down);
        mLeft = (TextView)view.findViewById(R.id.iv_left);
        mUp = (TextView)view.findViewById(R.id.iv_up);
        mRight = (TextView)view.findViewById(R.id.iv_right);
        mOpenClose = (TextView)view.findViewById(R.id.tv_tv_open);
        mNoVoice = (TextView)view.findViewById(R.id.tv_no_voice);
        mOk = (TextView)view.findViewById(R.id.tv_tv_ok);
        mMenu = (TextView)view.findViewById(R.id.tv_tv_menu);
        mBack = (TextView)view.findViewById(R.id.tv_tv_back);
        mSignal = (TextView)view.findViewById(R.id.tv_tv_signal);
        mAuto = (TextView)view.findViewById(R.id.tv_auto);
        mReset = (TextView)view.findViewById(R.id.tv_reset);
        mVolAdd = (TextView)view.findViewById(R.id.tv_tv_voladd);
        mVolReduce = (TextView)view.findViewById(R.id.tv_tv_volreduce);
        mChAdd = (TextView)view.findViewById(R.id.tv_tv_chadd);
        mChReduce = (TextView)view.findViewById(R.id.tv_tv_chreduce);
        mOpenCloseBg = (TextView)view.findViewById(R.id.tv_tv_open_bg);
        mNoVoiceBg = (TextView)view.findViewById(R.id.tv_no_voice_bg);
        mOkBg = (TextView)view.findViewById(R.id.tv_tv_ok_bg);
        mMenuBg = (TextView)view.findViewById(R.id.tv_tv_menu_bg);
        mBackBg = (TextView)view.findViewById(R.id.tv_tv_back_bg);
        mSignalBg = (TextView)view.findViewById(R.id.tv_tv_signal_bg);
        mAutoBg = (TextView)view.findViewById(R.id.tv_auto_bg);
        mResetBg = (TextView)view.findViewById(R.id.tv_reset_bg);
        mVolAddBg = (TextView)view.findViewById(R.id.tv_tv_voladd_bg);
        mVolReduceBg = (TextView)view.findViewById(R.id.tv_tv_volreduce_bg);
        mChAddBg = (TextView)view.findViewById(R.id.tv_tv_chadd_bg);
        mChReduceBg = (TextView)view.findViewById(R.id.tv_tv_chreduce_bg);
        mVolAddPic = (ImageView) view.findViewById(R.id.iv_tv_add);
        mVolRedPic = (ImageView) view.findViewById(R.id.iv_tv_reduce);
        mChAddPic = (ImageView) view.findViewById(R.id.iv_tv_ch_add);
        mChRedPic = (ImageView) view.findViewById(R.id.iv_tv_ch_reduce);

        progressRl = (RelativeLayout) view.findViewById(R.id.rl_progress_top);
        progressTv = (TextView) view.findViewById(R.id.tv_progress_top);
        mProgressBar = (HorizontalProgressBarWithNumber) view.findViewById(R.id.pg_horizontal_fan);

        mTitleView = (TitleView)view.findViewById(R.id.title_tv);
        mTitleView.clearBackGroud();
        // Uses the device brand as the heading, falling back to a fixed label when the brand is
        // null.
        if (tvName != null){
            mTitleView.setHead(tvName);
        }else {
            mTitleView.setHead("投影仪");
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        // This one AlphaAnimation is shared by the online circle and the learning hint, and
        // clearAlph stops it on the hint views.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim_device);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Leaving is blocked while a download is in progress.
                if (!isLoading){
                    getActivity().finish();
                }
            }

            @Override
            public void onFunction() {
                if (!isLoading) {
                    // In learn mode, the function button acts as the way out: it clears isLearn
                    // and refetches keys, so case 139 redraws the control layout.
                    if (isLearn) {
                        isLearn = false;
                        subsetGetControlKeys();
                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                    } else {
                        DeviceBottomDialog mDeviceBottomDialog = new DeviceBottomDialog(getContext(), new Callback() {
                            @Override
                            public void callback(int which) {
                                switch (which) {
                                    // Option 5 renames the device; the dialog reports which 1 for
                                    // confirm.
                                    case 5://修改设备名称
                                        ConfirmNameDialog dialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                            @Override
                                            public void callback(int which, String devicename) {
                                                if (which == 1) {
                                                    // A name made only of spaces is ignored and no
                                                    // request is sent.
                                                    if (TextUtils.isEmpty(devicename.trim())) {//判断用户的输入，是否为空
                                                        return;
                                                    }
                                                    subsetModify(devicename);
                                                }
                                            }
                                        });
                                        // The new name is limited to 12 ems, and the dialog is
                                        // prefilled with the current heading.
                                        dialog.setMaxEms(12);
                                        dialog.setOldName(mTitleView.getHead());
                                        dialog.setContent("修改设备名称");
                                        dialog.setCancleBtn(com.mivoria.z1.R.string.cancel);
                                        dialog.setSureBtn(com.mivoria.z1.R.string.sure);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                        break;
                                    // Option 4 enters learn mode; the refetched keys make case 139
                                    // call showLearn.
                                    case 4://进入学习界面
                                        isLearn = true;
                                        subsetGetControlKeys();
                                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                                        break;
                                    case 3:
                                        ToastUtil.show(getContext(), "暂无语令说明");
                                        break;
                                    // Option 1 deletes the device, but only after the confirm
                                    // dialog reports which 1.
                                    case 1://删除设备
                                        ConfirmDialog confirmDialog =
                                                new ConfirmDialog(getContext(), new Callback() {
                                                    @Override
                                                    public void callback(int which) {
                                                        switch (which) {
                                                            case 1:
                                                                deleteChildDevice("028", ziId);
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
                                }
                            }
                        });
                        mDeviceBottomDialog.setContent();
                        mDeviceBottomDialog.setContent(tvName);
                        mDeviceBottomDialog.setCancelable(false);
                        // Anchors the bottom dialog to the bottom of the screen and stretches it
                        // to full width.
                        Window window = mDeviceBottomDialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(params);
                        mDeviceBottomDialog.show();
                    }
                }
            }

            @Override
            public void onFunctionText() {

            }
        });

        chartView = (PieChartView) view.findViewById(R.id.pieChartView);
        // Four 90-degree sectors that add up to 360; setPanClick switches on the sector ids, 0 to
        // 3, that the chart reports.
        chartView.setFanClickAbleData(new double[]{90, 90, 90, 90},
                new int[]{
                        0, 0, 0,
                        0}, 0.00, mHandler);// 顺时针开始分割

        // Must run after chartView is assigned above.
        setPanClick();

        // While loading, keys are not fetched here; case 127 fetches them 2000 ms after the
        // download completes.
        if (isLoading){
            progressRl.setVisibility(View.VISIBLE);
        }else {
            progressRl.setVisibility(View.GONE);
            subsetGetControlKeys();//获取可点击的按键
        }
        // Covers a visibility hint that arrived before isInit was set, when showLoadDiaolog would
        // have returned without acting.
        showLoadDiaolog(getUserVisibleHint());
    }

    /**
     * Renames the device on the server. On flag 1, the new name is written into devicesBean before
     * code 71 is sent, because case 71 reads the heading from the bean.
     */
    private void subsetModify(final String devicename) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String,Object> bodyParaMap = new HashMap<>();
        bodyParaMap.put("deviceId",devicesBean.getId());
        bodyParaMap.put("deviceModel",devicesBean.getDeviceModel());
        bodyParaMap.put("deviceType",devicesBean.getDeviceType());
        bodyParaMap.put("ziId",ziId);
        // An empty name is left out of the body map entirely.
        if (!TextUtils.isEmpty(devicename)){
            bodyParaMap.put("name",devicename);
        }
        // A fixed empty JSON body is sent along with the map.
        String bodys = "{}";

        netWorkUtil.requestPostByAsyBody("subset/modify?",bodyParaMap,bodys,new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String reslut) {
                Log.i("subsetModify","ShareDeviceActivity onSuccess()" + reslut);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(reslut,BaseVersion5Entity.class);
                if (1 == baseVersion5Entity.getFlag()){
                    devicesBean.setDeviceName(devicename);
                    Message msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = baseVersion5Entity;
                    callBackUiThread(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 72;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message msgs = Message.obtain();
                msgs.what = 72;
                msgs.obj = msg;
                callBackUiThread(msgs);
            }
        });
    }

    /**
     * Asks the server to download the code library again; the device is identified by ziId sent as
     * macId, plus the bean's rid.
     */
    private void reloadInfrared(String deviceType){
        NettyHandlerUtil.getInstance();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("macId",ziId);
        paraMap.put("deviceType",deviceType);
        paraMap.put("rid",devicesBean.getRid());
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", paraMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String reslut) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + reslut);
                SimpleEntty baseEntty = JSON.parseObject(reslut, SimpleEntty.class);
                Message msg = Message.obtain();
                // Any successful reply shows the progress panel, whatever its flag; the progress
                // itself arrives later through LoadEvent as code 127.
                msg.what = 260;
                msg.obj = baseEntty;
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String msg) {
                Message msgs = Message.obtain();
                // A failed request shows its message as a toast through code 136.
                msgs.what = 136;
                msgs.obj = msg;
                callBackUiThread(msgs);
            }
        });
    }
    /**
     * Created in onCreate and passed to the chart, whose messages UIHandle forwards to
     * callBackUiThread.
     */
    private UIHandle mHandler;
    private PieChartView chartView;
    /**
     * Connects the arrow chart. The sector ids are 0 down, 1 left, 2 up and 3 right. A press shows
     * the arrow, a release hides it, and in control mode the command is sent on release rather
     * than on press.
     */
    private void setPanClick() {

        chartView.setOnFanClick(new OnFanItemClickListener() {
            @Override
            public void onFanClick(FanItem fanItem) {
                // Stored in the shared field mId; onUp reads it when the release reports no
                // sector.
                mId = fanItem.getId();
                // In learn mode, pressing a sector shows its arrow and opens the learning activity
                // for that key name.
                if (isLearn){
                    switch (mId) {
                        case 2:// tv_up
                                mUp.setVisibility(View.VISIBLE);
                                toLearnByNmber("up");
                            break;
                        case 1:// tv_left
                                mLeft.setVisibility(View.VISIBLE);
                                toLearnByNmber("left");
                            break;
                        case 0:// tv_down
                                mDown.setVisibility(View.VISIBLE);
                                toLearnByNmber("down");

                            break;
                        case 3:// tv_right
                                mRight.setVisibility(View.VISIBLE);
                                toLearnByNmber("right");
                            break;
                        default:
                            break;
                    }
                }else {
                    // In control mode, pressing a sector only enables and shows the arrow if that
                    // direction has been learned; an unlearned arrow is disabled and no command is
                    // ever sent for it.
                    switch (mId) {
                        case 2:// tv_up
                            if (!mUpTag) {
                                mUp.setEnabled(false);
                            } else {
                                mUp.setEnabled(true);
                                mUp.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:// tv_left
                            if (!mLeftTag) {
                                mLeft.setEnabled(false);
                            } else {
                                mLeft.setEnabled(true);
                                mLeft.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 0:// tv_down
                            if (!mDownTag) {
                                mDown.setClickable(false);
                                mDown.setEnabled(false);
                            } else {
                                mDown.setEnabled(true);
                                mDown.setVisibility(View.VISIBLE);
                            }

                            break;
                        case 3:// tv_right
                            if (!mRightTag) {
                                mRight.setEnabled(false);
                            } else {
                                mRight.setEnabled(true);
                                mRight.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFanLongClick(final FanItem fanItem) {
                mId = fanItem.getId();
                if (!isLearn){
                    if (PieChartView.isLongClickModule1) {
                        Log.i("OnTouchListener", "处理长按---处理" + mId);
                        switch (mId) {
                            case 2:// tv_up
                                if (!mUpTag) {
                                    mUp.setEnabled(false);
                                } else {
                                    mUp.setEnabled(true);
                                    mUp.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 1:// tv_left
                                if (!mLeftTag) {
                                    mLeft.setEnabled(false);
                                } else {
                                    mLeft.setEnabled(true);
                                    mLeft.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 0:// tv_down
                                if (!mDownTag) {
                                    mDown.setClickable(false);
                                    mDown.setEnabled(false);
                                } else {
                                    mDown.setEnabled(true);
                                    mDown.setVisibility(View.VISIBLE);
                                }

                                break;
                            case 3:// tv_right
                                if (!mRightTag) {
                                    mRight.setEnabled(false);
                                } else {
                                    mRight.setEnabled(true);
                                    mRight.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void onUp(final FanItem fanItem) {
                // When the release reports no sector, mId keeps the id from the last click or long
                // click.
                if (fanItem != null) {
                    mId = fanItem.getId();
                }
                // 抬起
                if (isLearn){
                        // The 200 ms delay keeps the pressed arrow visible briefly before it is
                        // hidden. The lambda uses the sector taken on release.
                        final int upId = mId;
                        delayExec(() -> {
                            switch (upId) {
                                case 2:// tv_up
                                    mUp.setVisibility(View.INVISIBLE);

                                    break;
                                case 1:// tv_left
                                    mLeft.setVisibility(View.INVISIBLE);
                                    break;
                                case 0:// tv_down
                                    mDown.setVisibility(View.INVISIBLE);
                                    break;
                                case 3:// tv_right
                                    mRight.setVisibility(View.INVISIBLE);
                                    break;
                                default:
                                    break;
                            }
                            return null;
                        }, 200L);
                }else if (PieChartView.isLongClickModule1) {
                    Log.i("OnTouchListener", "处理长按---处理抬起" + mId);

                    switch (mId) {
                        case 2:// tv_up
                            mUp.setVisibility(View.INVISIBLE);

                            break;
                        case 1:// tv_left
                            mLeft.setVisibility(View.INVISIBLE);
                            break;
                        case 0:// tv_down
                            mDown.setVisibility(View.INVISIBLE);
                            break;
                        case 3:// tv_right
                            mRight.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            break;
                    }

                } else {
                    // Copied because mId is a public field that the next touch overwrites. For
                    // example, release on up (2) and then touch down (0) within 200 ms: the
                    // delayed block still sends "up".
                    final int upId = mId;
                    delayExec(() -> {
                        Log.i("OnTouchListener", "点击---处理抬起" + upId);
                        switch (upId) {
                            case 2:// tv_up

                                // The command is sent only for a learned direction, but the arrow
                                // is hidden in every case.
                                if (mUpTag) {
                                    subsetControl("up");
                                }

                                mUp.setVisibility(View.INVISIBLE);
                                break;
                            case 1:// tv_left
                                if (mLeftTag) {
                                    subsetControl("left");
                                }
                                mLeft.setVisibility(View.INVISIBLE);
                                break;
                            case 0:// tv_down
                                if (mDownTag) {
                                    subsetControl("down");
                                }
                                mDown.setVisibility(View.INVISIBLE);
                                break;
                            case 3:// tv_right
                                if (mRightTag) {
                                    subsetControl("right");

                                }
                                mRight.setVisibility(View.INVISIBLE);

                                break;
                            default:
                                break;
                        }
                        return null;

                    },200L);
                }
            }
        });

    }
    /**
     * Written by every click, long click and release on the chart, and read by the chart
     * listener's branches.
     */
    public int mId; // 标记当前的ID
    /**
     * The buttons share this fragment's onClick, while the four arrows are driven by the chart
     * listener instead. progressRl is registered too, but onClick has no case for it, so tapping
     * the panel does nothing.
     */
    private void initListener() {
        mOpenClose.setOnClickListener(this);
        mNoVoice.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSignal.setOnClickListener(this);
        mAuto.setOnClickListener(this);
        mReset.setOnClickListener(this);
        mVolAdd.setOnClickListener(this);
        mVolReduce.setOnClickListener(this);
        mChAdd.setOnClickListener(this);
        mChReduce.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
        progressRl.setOnClickListener(this);
        rl_learn_guide.setOnClickListener(this);
    }
    /**
     * Stops the pulse on every key background and arrow, so that a following startAnimation leaves
     * exactly one view pulsing.
     */
    private void clearAlph(){
        mVolReduceBg.clearAnimation();
        mVolAddBg.clearAnimation();
        mChReduceBg.clearAnimation();
        mChAddBg.clearAnimation();
        mBackBg.clearAnimation();
        mSignalBg.clearAnimation();
        mAutoBg.clearAnimation();
        mResetBg.clearAnimation();
        mMenuBg.clearAnimation();
        mOkBg.clearAnimation();
        mRight.clearAnimation();
        mLeft.clearAnimation();
        mDown.clearAnimation();
        mUp.clearAnimation();
        mOpenCloseBg.clearAnimation();
        mNoVoiceBg.clearAnimation();
    }
    /**
     * In learn mode, every button is enabled at full opacity so that any key can be taught again,
     * whether or not it is already learned.
     */
    private void setLearnAlph(){
        mOpenClose.setAlpha(1.0f);
        mOpenClose.setEnabled(true);
        mNoVoice.setAlpha(1.0f);
        mNoVoice.setEnabled(true);
        mOk.setAlpha(1.0f);
        mOk.setEnabled(true);
        mBack.setAlpha(1.0f);
        mBack.setEnabled(true);
        mSignal.setAlpha(1.0f);
        mSignal.setEnabled(true);
        mAuto.setAlpha(1.0f);
        mAuto.setEnabled(true);
        mReset.setAlpha(1.0f);
        mReset.setEnabled(true);
        mMenu.setAlpha(1.0f);
        mMenu.setEnabled(true);
        mVolAdd.setAlpha(1.0f);
        mVolAdd.setEnabled(true);
        mVolReduce.setAlpha(1.0f);
        mVolReduce.setEnabled(true);
        mChAdd.setAlpha(1.0f);
        mChAdd.setEnabled(true);
        mChReduce.setAlpha(1.0f);
        mChReduce.setEnabled(true);
        mVolAddPic.setAlpha(1.0f);
        mVolRedPic.setAlpha(1.0f);
        mChAddPic.setAlpha(1.0f);
        mChRedPic.setAlpha(1.0f);
    }
    /**
     * Dims and disables each unlearned key. For example, with volplus learned and volminus not,
     * vol+ and its icon stay at alpha 1, while vol- and its icon drop to 0.5 and stop taking taps.
     * The arrows are not handled here; the chart listener handles them.
     */
    private void controlShowAlph(){
        if (!mOpenCloseTag){
            mOpenClose.setAlpha(0.5f);
            mOpenClose.setEnabled(false);
        }else {
            mOpenClose.setAlpha(1.0f);
            mOpenClose.setEnabled(true);
        }
        if (!mNoVoiceTag){
            mNoVoice.setAlpha(0.5f);
            mNoVoice.setEnabled(false);
        }else {
            mNoVoice.setAlpha(1.0f);
            mNoVoice.setEnabled(true);
        }
        if (!mOkTag){
            mOk.setAlpha(0.5f);
            mOk.setEnabled(false);
        }else {
            mOk.setAlpha(1.0f);
            mOk.setEnabled(true);
        }

        if (!mBackTag){
            mBack.setAlpha(0.5f);
            mBack.setEnabled(false);
        }else {
            mBack.setAlpha(1.0f);
            mBack.setEnabled(true);
        }

        if (!mMenuTag){
            mMenu.setAlpha(0.5f);
            mMenu.setEnabled(false);
        }else {
            mMenu.setAlpha(1.0f);
            mMenu.setEnabled(true);
        }

        if (!mVolAddTag){
            mVolAdd.setAlpha(0.5f);
            mVolAddPic.setAlpha(0.5f);
            mVolAdd.setEnabled(false);

        }else {
            mVolAdd.setAlpha(1.0f);
            mVolAddPic.setAlpha(1.0f);
            mVolAdd.setEnabled(true);
        }

        if (!mVolReduceTag){
            mVolReduce.setAlpha(0.5f);
            mVolRedPic.setAlpha(0.5f);
            mVolReduce.setEnabled(false);
        }else {
            mVolReduce.setAlpha(1.0f);
            mVolRedPic.setAlpha(1.0f);
            mVolReduce.setEnabled(true);
        }

        if (!mChAddTag){
            mChAdd.setAlpha(0.5f);
            mChAddPic.setAlpha(0.5f);
            mChAdd.setEnabled(false);
        }else {
            mChAdd.setAlpha(1.0f);
            mChAddPic.setAlpha(1.0f);
            mChAdd.setEnabled(true);
        }

        if (!mChReduceTag){
            mChReduce.setAlpha(0.5f);
            mChRedPic.setAlpha(0.5f);
            mChReduce.setEnabled(false);
        }else {
            mChReduce.setAlpha(1.0f);
            mChRedPic.setAlpha(1.0f);
            mChReduce.setEnabled(true);
        }

        if (!mSignalTag){
            mSignal.setAlpha(0.5f);
            mSignal.setEnabled(false);
        }else {
            mSignal.setAlpha(1.0f);
            mSignal.setEnabled(true);
        }
        if (!mResetTag){
            mReset.setAlpha(0.5f);
            mReset.setEnabled(false);
        }else {
            mReset.setAlpha(1.0f);
            mReset.setEnabled(true);
        }

        if (!mAutoTag){
            mAuto.setAlpha(0.5f);
            mAuto.setEnabled(false);
        }else {
            mAuto.setAlpha(1.0f);
            mAuto.setEnabled(true);
        }

    }

    /**
     * The key name strings here must match those in setIsLearned and the chart listener; otherwise
     * a learned key would never be enabled.
     */
    @Override
    public void onClick(View v) {
        // In learn mode, each key opens the learning activity for its name. tv_cancel_load and
        // rl_learn_guide have no case here, so they do nothing while learning.
        if (isLearn) {
            switch (v.getId()) {
                case R.id.tv_tv_open:
                    toLearnByNmber("power");
                    break;
                case R.id.tv_no_voice:
                    toLearnByNmber("mute");
                    break;
                case R.id.tv_tv_ok:
                    toLearnByNmber("ok");
                    break;
                case R.id.tv_tv_menu:
                    toLearnByNmber("menu");
                    break;
                case R.id.tv_tv_back:
                    toLearnByNmber("exit");
                    break;
                case R.id.tv_tv_signal:
                    toLearnByNmber("signal");
                    break;
                case R.id.tv_auto:
                    toLearnByNmber("auto");
                    break;
                case R.id.tv_reset:
                    toLearnByNmber("reset");
                    break;
                case R.id.tv_tv_voladd:
                    toLearnByNmber("volplus");
                    break;
                case R.id.tv_tv_volreduce:
                    toLearnByNmber("volminus");
                    break;
                case R.id.tv_tv_chadd:
                    toLearnByNmber("zoomplus");
                    break;
                case R.id.tv_tv_chreduce:
                    toLearnByNmber("zoomminus");
                    break;
                // Saves true under ziId+"028", posts EventCloseEntity, then closes the host
                // activity.
                case R.id.tv_load_back:
                    SharedpreferencesUtil.save(ziId+ "028", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    getActivity().finish();
                    break;
                default:
                    break;
            }

        } else {
            // In control mode, each enabled key sends its name to the server.
            switch (v.getId()) {
                case R.id.tv_tv_open:
                    subsetControl("power");
                    break;
                case R.id.tv_no_voice:
                    subsetControl("mute");
                    break;
                case R.id.tv_tv_ok:
                    subsetControl("ok");
                    break;
                case R.id.tv_tv_menu:
                    subsetControl("menu");
                    break;
                case R.id.tv_tv_back:
                    subsetControl("exit");
                    break;
                case R.id.tv_tv_signal:
                    subsetControl("signal");
                    break;
                case R.id.tv_auto:
                    subsetControl("auto");
                    break;
                case R.id.tv_reset:
                    subsetControl("reset");
                    break;
                case R.id.tv_tv_voladd:
                    subsetControl("volplus");
                    break;
                case R.id.tv_tv_volreduce:
                    subsetControl("volminus");
                    break;
                case R.id.tv_tv_chadd:
                    subsetControl("zoomplus");
                    break;
                case R.id.tv_tv_chreduce:
                    subsetControl("zoomminus");
                    break;
                case R.id.tv_load_back:
                    SharedpreferencesUtil.save(ziId+"028", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    getActivity().finish();
                    break;
                case R.id.tv_cancel_load:
                    cancelDownload();
                    break;
                // Hides the guide and saves false, so the next key refresh keeps it hidden until
                // the preference is set to true again.
                case R.id.rl_learn_guide:
                    rl_learn_guide.setVisibility(View.GONE);
                    isShowLearnGuide = false;
                    SharedpreferencesUtil.save(ziId+"028", false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends one key command to the server. The phone vibrates first on every call, even if the
     * request then fails. A successful reply with flag 1 is silent; any other flag, and any
     * failure, shows its message as a toast through code 170.
     */
    private void subsetControl(final String typeStr){
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String,Object> bodyParaMap = new HashMap<>();
        bodyParaMap.put("deviceId",devicesBean.getId());
        bodyParaMap.put("deviceModel",devicesBean.getDeviceModel());
        bodyParaMap.put("deviceType","028");
        bodyParaMap.put("ziId",ziId);
        bodyParaMap.put("oper",typeStr);

        String bodys = "{}";
        netWorkUtil.requestPostByAsyBody("subset/control?",bodyParaMap,bodys,new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl","ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty =  JSON.parseObject(result,SimpleEntty.class);
                if(1 != entty.getFlag()){
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message msgs = Message.obtain();
                msgs.what = 170;
                msgs.obj = msg;
                callBackUiThread(msgs);
            }
        });
    }
    /**
     * Request code 1004; isLearn stays true meanwhile, so onResume refetches keys when the user
     * comes back.
     */
    private void toLearnByNmber(String typeStr) {
        Intent intent = new Intent(getContext(), LearnGuideA2Activity.class);
        intent.putExtra("learnGuide", typeStr);
        intent.putExtra("ziId", ziId);
        intent.putExtra("deviceId", devicesBean.getId());
        intent.putExtra("deviceModel", devicesBean.getDeviceModel());
        intent.putExtra("deviceType", "028");
        startActivityForResult(intent,1004);
    }
    /**
     * Cancels an in-progress download. On any successful reply the host activity closes; on
     * failure the message is shown directly, not through callBackUiThread.
     */
    private void cancelDownload() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("ziId", ziId);
        paraMap.put("deviceType", "028");
        netWorkUtil.requestPostByAsynew("infrared/yky/cancelDownload?", paraMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String reslut) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + reslut);
                getActivity().finish();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(getContext(), msg);
            }
        });

    }

    /**
     * The single dispatcher for every what code. It is called directly from the network callbacks,
     * from the EventBus methods, and from UIHandle, so it runs on whichever thread makes the call.
     * Codes without a case reach default and are ignored.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what){
            case 242:
                    // Code 242 reads the open flag from the server state: "1" shows the pulsing
                    // green circle, and any other value hides it.
                    DeviceStateEntity entity = (DeviceStateEntity) msg.obj;
                    String openFlag = entity.getData().getOpenFlag();
                    if ("1".equals(openFlag)) {//已打开
                        greenCircle.setVisibility(View.VISIBLE);
                        greenCircle.startAnimation(mAlphaAnimation);
                    } else {
                        greenCircle.setVisibility(View.GONE);
                        greenCircle.clearAnimation();
                    }

                break;
            case 23://删除设备成功
                // Code 23 means the delete succeeded: it shows the server's message and closes the
                // screen 2000 ms later.
                AddChildDeviceEntity tempEntity = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(getContext(), tempEntity.getMsg());
                delayFinish(2000L);
                break;
            case 24:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 71://修改设备名
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 72:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 139:
                // Code 139 applies the keys in order: it updates the learned flags, redraws for
                // learn or control mode, dismisses the loading dialog opened by case 127, and then
                // decides whether to show the guide.
                Key5Entity loadKeyEntity = (Key5Entity) msg.obj;
                setIsLearned(loadKeyEntity);
                if (isLearn) {//进入学习界面
                    showLearn();
                } else {//退出学习界面
                    showControl();
                }

                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (isShowLearnGuide || SharedpreferencesUtil.get(ziId+"028")){
                    rl_learn_guide.setVisibility(View.VISIBLE);
                }else {
                    rl_learn_guide.setVisibility(View.GONE);

                }

                break;
            // Code 120 is a failed key fetch and code 140 a reply with a flag other than 1; both
            // dismiss the loading dialog so it does not stay open.
            case 120:
            case 140:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(),(String)msg.obj);
                break;
            case 136:
            case 170:
                ToastUtil.show(getContext(),(String)msg.obj);
                break;
            case 260:
                // Code 260 only reveals the panel; the bar is filled in by case 127.
                progressRl.setVisibility(View.VISIBLE);
                break;
            case 127://netty发送红外码库下载进度
                    // Worked example: countNum "40" and loadNum "10" give 10/40 = 0.25, so the bar
                    // shows 25.
                    NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                    // parseInt throws on text that is not numeric. A count of 0 makes the ratio
                    // NaN or Infinity, so the equality check below is false.
                    float count = Integer.parseInt(nettyEntity.getCountNum());
                    float load = Integer.parseInt(nettyEntity.getLoadNum());
                progressRl.setVisibility(View.VISIBLE);
                mProgressBar.setProgress((int) (100 * (load / count)));
                    // The ratio equals 1 only when loadNum equals countNum, so completion is
                    // detected only at exactly 100 percent.
                    if (load/count == 1) {
                        isLoading = false;
                        progressTv.setText(R.string.load_complete);
                        isShowLearnGuide = true;
                        progressRl.setVisibility(View.GONE);
                        // Opens a loading dialog for the 2000 ms wait before keys are fetched;
                        // case 139, or case 120 or 140, dismisses it.
                        if (mLoadingDialog == null || mLoadingDialog.isShowing() == false) {
                            initLoadDialog();
                        }
                        delayExec(() -> {
                            subsetGetControlKeys();
                            return null;
                        }, 2000L);
                        // Resetting the cancel flag keeps showLoadDiaolog from prompting for a
                        // reload after a completed download.
                        devicesBean.setCancelFlag(0);
                        EventBus.getDefault().post(new CanloopEvent(isLoading));

                    }
                    break;

            case 236:
                String mLocal = (String) msg.obj;
                // Code 236 shows the local-control icon only when the event text is exactly "1".
                if (mLocal.equals("1")){
                    localControlIv.setVisibility(View.VISIBLE);
                }else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241://异地控制红外控制
                NettyEntity infraredEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Code 241 ignores events for other device types and events with an empty open
                // flag; otherwise it updates the circle and shows a toast.
                if (infraredEntity.getDeviceType().equals("028")) {
                    String openFlag1 = infraredEntity.getOpenFlag();
                    if (!TextUtils.isEmpty(openFlag1)){
                        if (openFlag1.equals("1")) {//已打开
                            greenCircle.setVisibility(View.VISIBLE);
                            greenCircle.startAnimation(mAlphaAnimation);
                            ToastUtil.show(getContext(), "投影仪已打开");
                        } else {
                            greenCircle.setVisibility(View.GONE);
                            greenCircle.clearAnimation();
                            ToastUtil.show(getContext(), "投影仪已关闭");
                        }
                    }

                }
                break;
            default:
                break;
        }
    }
    /**
     * Marks each key that appears in the server's list as learned. A null or empty list changes
     * nothing, and names without a case are skipped. Flags for keys missing from the list keep
     * their earlier value, because nothing here sets a flag to false.
     */
    private void setIsLearned(Key5Entity entity) {
        List<Key5Entity.DataBean> dataList = entity.getData();
        if (dataList != null) {
            if (dataList.size() == 0) {
                return;
            }
            for (int i = 0; i < dataList.size(); i++) {
                String learnedName = dataList.get(i).getName();
                switch (learnedName) {
                    case "exit":
                        mBackTag = true;
                        break;
                    case "auto":
                        mAutoTag = true;
                        break;
                    case "down":
                        mDownTag = true;
                        break;
                    case "left":
                        mLeftTag = true;
                        break;
                    case "menu":
                        mMenuTag = true;
                        break;
                    case "mute":
                        mNoVoiceTag = true;
                        break;
                    case "ok":
                        mOkTag = true;
                        break;
                    // Both "power" and "poweroff" mark the single power button as learned.
                    case "power":
                    case "poweroff":
                        mOpenCloseTag = true;
                        break;
                    case "reset":
                        mResetTag = true;
                        break;
                    case "right":
                        mRightTag = true;
                        break;
                    case "signal":
                        mSignalTag = true;
                        break;
                    case "up":
                        mUpTag = true;
                        break;
                    case "volminus":
                        mVolReduceTag = true;
                        break;
                    case "volplus":
                        mVolAddTag = true;
                        break;
                    case "zoomplus":
                        mChAddTag = true;
                        break;
                    case "zoomminus":
                        mChReduceTag = true;
                        break;
                }
            }
        } else {
            return;
        }
    }

    /**
     * Deletes the child device. The ziId parameter shadows the field, and the only caller passes
     * the field. Flag 1 leads to code 23; anything else leads to code 24.
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String,String> paraMap = new HashMap<>();
        paraMap.put("ziId", ziId);
        paraMap.put("deviceType",deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", paraMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity tempEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + result);
                if (1 == tempEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = tempEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = tempEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message msgs = Message.obtain();
                msgs.what = 24;
                msgs.obj = msg;
                callBackUiThread(msgs);
            }
        });

    }
    /**
     * Switches to learn mode and points the user at the first unlearned key, in a fixed order:
     * power, up, down, left, right, OK, menu, back, vol+, vol-, zoom+, zoom-, signal, reset, auto,
     * mute. For example, with power and up learned but down not, the hint text is set and the down
     * arrow pulses.
     */
    private void showLearn(){
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        learningLl.setVisibility(View.VISIBLE);
        setLearnAlph();
        // Power always comes first; until it is learned, no other key gets the hint.
        if (!mOpenCloseTag){
            showTopTxtAndAlpha(getString(R.string.Switch),mOpenCloseBg);
        }else {
            if (!mUpTag) {
                showTopTxtAndAlpha("向上",mUp);
            }else if (!mDownTag){
                showTopTxtAndAlpha("向下",mDown);
            }else if (!mLeftTag){
                showTopTxtAndAlpha("向左",mLeft);
            }else if (!mRightTag){
                showTopTxtAndAlpha("向右",mRight);
            }else if (!mOkTag){
                showTopTxtAndAlpha("OK",mOkBg);
            }else if (!mMenuTag){
                showTopTxtAndAlpha("菜单",mMenuBg);
            }else if (!mBackTag){
                showTopTxtAndAlpha("返回",mBackBg);
            }else if (!mVolAddTag){
                showTopTxtAndAlpha("音量+",mVolAddBg);
            }else if (!mVolReduceTag){
                showTopTxtAndAlpha("音量-",mVolReduceBg);
            }else if (!mChAddTag){
                showTopTxtAndAlpha("大小+",mChAddBg);
            }else if (!mChReduceTag){
                showTopTxtAndAlpha("大小-",mChReduceBg);
            }else if (!mSignalTag){
                showTopTxtAndAlpha("输入选择",mSignalBg);
            }else if (!mResetTag){
                showTopTxtAndAlpha("重置",mResetBg);
            }else if (!mAutoTag){
                showTopTxtAndAlpha("自动调整",mAutoBg);
            }else if (!mNoVoiceTag){
                showTopTxtAndAlpha("静音",mNoVoiceBg);
            }else {
                showTopTxtAndAlpha(getString(R.string.Switch),mOpenCloseBg);
            }

        }
    }
    /**
     * Shows the hint text and pulses v; clearAlph runs first so that no earlier hint keeps
     * pulsing.
     */
    private void showTopTxtAndAlpha(String text,TextView v){
        learningLl.setVisibility(View.VISIBLE);
        learnInstruction.setText(text);
        clearAlph();
        v.startAnimation(mAlphaAnimation);
    }
    /**
     * Restores the control layout: it brings back the more icon, hides the learning panel, stops
     * every pulse, and dims the unlearned keys.
     */
    private void showControl(){
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);
        clearAlph();
        controlShowAlph();
    }

    /**
     * Creates and shows a new dialog each call, replacing the reference held in mLoadingDialog.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }
    /**
     * Fetches the learned key list with a GET request: a reply with flag 1 becomes code 139, any
     * other flag code 140, and a failure code 120. It is called from initView, from onResume while
     * learning, from both title-menu paths, and 2000 ms after a download completes.
     */
    private void subsetGetControlKeys() {//获取可点击的按键
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String,String> paraMap = new HashMap<>();
        paraMap.put("deviceId",devicesBean.getId());
        paraMap.put("deviceModel",devicesBean.getDeviceModel());
        paraMap.put("deviceType","028");
        paraMap.put("ziId",ziId);
        netWorkUtil.requestGetByAsy("subset/getControlKeys?",paraMap,new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("subsetGetControlKeys","onSuccess()" + result);
                Key5Entity tempEntity =  JSON.parseObject(result,Key5Entity.class);
                if (1 == tempEntity.getFlag()){
                    Message msg = Message.obtain();
                    msg.what = 139;
                    msg.obj = tempEntity;
                    callBackUiThread(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 140;
                    msg.obj = tempEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message msgs = Message.obtain();
                msgs.what = 120;
                msgs.obj = msg;
                callBackUiThread(msgs);
            }
        });
    }

}
