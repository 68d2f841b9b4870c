/*
 * Shows an infrared remote for a TV or set-top-box child device of type "006". Each key either
 * sends a command or, in learn mode, opens a screen that teaches that key. The fragment gets its
 * DevicesBean from getInstance and loads the list of learned keys from the server. That list dims
 * and disables unlearned keys, or in learn mode picks the next key to blink. Network callbacks,
 * EventBus events and the handler all feed integer message codes into callBackUiThread, which
 * updates the views. The shared flags isLearn and isLoading decide what a tap does, and a
 * LoadEvent progress message reaching 100 % ends a download and triggers a delayed key reload.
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
import com.mivoria.z1.database.entity.entitya2.KeyEntity;
import com.mivoria.z1.database.entity.entitya2.LearnWhatEvent;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.tv.FanItem;
import com.mivoria.z1.device.tv.OnFanItemClickListener;
import com.mivoria.z1.device.tv.PieChartView;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.devicea2.tva2.TvLearnGuideA2Activity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.NoDoubleClickListener;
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
import com.mivoria.z1.version5.tv.FrequencyChannelActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 电视、机顶盒
 */
public class TvA2BoxFragment extends BaseFragment implements View.OnClickListener {

    private View fragView;
    /**
     * Loaded once in initView from R.anim.alpha_anim_device. The same instance blinks the next key
     * to learn and pulses the green online circle.
     */
    private AlphaAnimation mAlphaAnimation;
    /**
     * Set only by code 127 in callBackUiThread, to a percentage from 0 to 100 worked out from the
     * download counts.
     */
    private HorizontalProgressBarWithNumber mProgressBar;
    /**
     * Assigned by getInstance rather than stored in the arguments. It survives recreation only
     * through the JSON copy written in onSaveInstanceState and read back in onCreate. Most methods
     * use it without a null check.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private String userId;
    /**
     * Created by initLoadDialog once a download reaches 100 %. Dismissed when the following key
     * fetch reports back with code 139, 140 or 120, or in onDestroy.
     */
    private LoadingDialog mLoadingDialog;
    //学习指引
    private RelativeLayout rl_learn_guide;
    /**
     * Round direction pad. Its four sectors, ids 0 to 3, are handled as down, left, up and right
     * in that order by every switch in setPanClick.
     */
    private PieChartView chartView;
    private TitleView mTitleView;
    private TextView mOpenClose, mVoice, mNoVoice, mOk, mHome, mMenu, mBack, mSignal, mVolAdd, mVolReduce;
    private TextView loadBackTv, tv_cancel_load, progressTv;
    private TextView mUp, mDown, mLeft, mRight;
    private TextView numerOne, numerTwo, numerThree, numerFour, numerFive, numerSix, numerSeven, numerEight, numerNine, numerZero;
    //按键的背景
    private TextView mOpenCloseBg, mVoiceBg, mNoVoiceBg, mOkBg, mHomeBg,
            mMenuBg, mBackBg, mSignalBg, mVolAddBg, mVolReduceBg,
            numerOneBg, numerTwoBg, numerThreeBg, numerFourBg, numerFiveBg, numerSixBg, numerSevenBg, numerEightBg, numerNineBg, numerZeroBg;
    //按键的图标
    private ImageView mVoicePic, mNoVoicePic, mHomePic, mMenuPic, mBackPic, mVolAddPic, mVolRedPic;
    //已学习的标记
    private ImageView mOpenCloseMark, mUpMark, mDownMark, mLeftMark, mRightMark, mOkMark, mHomeMark, mBackMark,
            mSignalMark, mMenuMark, mVoiceMark, mVolAddMark, mVolReduceMark;
    /**
     * localControlIv is toggled by code 236. greenCircle shows the on or off state from codes 241
     * and 242.
     */
    private ImageView localControlIv, greenCircle;
    private TextView learnInstruction;
    /**
     * Strip holding the learn prompt text. showLearn and showTopTxtAndAlpha make it visible and
     * showControl hides it.
     */
    private LinearLayout learningLl;
    //进度条
    private RelativeLayout progressRl;
    /**
     * ziId is the child device id sent with almost every request and is the prefix of the
     * learn-guide preference key. cancelFlag holds the bean's cancel flag as text; only "1"
     * triggers the reload prompt.
     */
    private String ziId, cancelFlag;
    private TextView mFrequencyChannel;
    //是否正在加载指令
    private boolean isLoading = false;
    /**
     * Holds the fragment only through a WeakReference, so a queued message or runnable does not
     * keep a destroyed fragment reachable. Every message it receives is handed to
     * callBackUiThread.
     */
    private static class UIHandle extends Handler {
        WeakReference<TvA2BoxFragment> weakReference;
        public UIHandle(TvA2BoxFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * Created in onCreate. It carries the 200 ms pad-release runnables and the 2000 ms key reload
     * after a download, and is also passed to chartView. onDestroy clears everything still queued
     * on it.
     */
    private UIHandle mHandler;
    /**
     * Sector id, 0 to 3, of the most recent pad touch, overwritten by each pad callback. onUp
     * keeps the previous value when it gets a null item.
     */
    public int mId;
    //学习的状态标记
    private boolean isLearn = false;
    /**
     * Starts true and turns false once a learned "power" key appears in a key list. Nothing in
     * this class sets it back to true.
     */
    private boolean isTv = true;
    private boolean isOpenCloseLearn = false, isJidingheLearn = false, isOkLearn = false, isHomeLearn = false, isBackLearn = false, isMenuLearn = false,
            isVolAddLearn = false, isVolReduceLearn = false, isDownLearn = false, isLeftLearn = false, isUpLearn = false, isRightLearn = false;
    //按键是否已学习的标记
    private boolean mUpTag, mDownTag, mLeftTag, mRightTag, mOkTag, mHomeTag, mBackTag, mMenuTag, mVoiceTag, mNoVoiceTag, mOpenCloseTag, mSignalTag, mVolAddTag, mVolReduceTag,
            numerOneTag, numerTwoTag, numerThreeTag, numerFourTag, numerFiveTag, numerSixTag, numerSevenTag, numerEightTag, numerNineTag, numerZeroTag;
    //是否显示学习引导
    private boolean isShowLearnGuide = false;
    private String tvStateTag;
    /**
     * 视图是否已初始化
     */
    private boolean isInit = false;

    /**
     * Stores the bean on the new instance instead of in its arguments. The caller must still
     * supply arguments holding "loadStatus" and "loadErrorType", because initView reads both with
     * toString and a missing key throws a NullPointerException there.
     */
    public static TvA2BoxFragment getInstance(DeviceEntityV4.DataBean.DevicesBean bean) {
        TvA2BoxFragment fragment = new TvA2BoxFragment();
        fragment.devicesBean = bean;
        return fragment;
    }

    /**
     * Brand read from the bean in initView. It is the title (with 电视 when null) and the heading of
     * the bottom menu. A successful rename sets the title from the bean's device name and leaves
     * this field unchanged.
     */
    private String tvName;

    /**
     * 指令下载进度消息
     */
    public void onEventMainThread(LoadEvent loadEvent) {
        // EventBus calls this on the main thread for every LoadEvent, whichever device it came
        // from. The payload is parsed only to read its device type. For type "006" the raw JSON
        // string is forwarded as code 127, and case 127 parses it again to read the counts.
        String msg = loadEvent.getMsg();
        //消息可能是其他设备的,所以进行判断
        NettyEntity nettyEntity = JSON.parseObject(msg, NettyEntity.class);
        if (nettyEntity.getDeviceType().equals("006")) {
            Log.e("nettyUtilTv", msg);
            Message message = new Message();
            message.what = 127;
            message.obj = msg;
            callBackUiThread(message);
        }

    }


    /**
     * The bean can be null here only when the system recreated the fragment through its empty
     * constructor. In that case it is rebuilt from the JSON string that onSaveInstanceState stored
     * under "devicesBean".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registered here and unregistered in onDestroy. The onEventMainThread handlers therefore
        // receive events for the whole life of the fragment, even while its page is not the one on
        // screen.
        EventBus.getDefault().register(this);
        mHandler = new UIHandle(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written as JSON so the onCreate branch above can restore the bean under the same key.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    /**
     * initView must run before initListener, because initListener attaches listeners to views that
     * initView looks up; reversing them would dereference null fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = View.inflate(getActivity(), R.layout.activity_tv_a2_box, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    /**
     * Each change of the visible hint re-runs the reload-prompt check with the current hint.
     * Before initView has set isInit, the check does nothing, so early calls made before the view
     * exists are harmless.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showLoadDiaolog(getUserVisibleHint());
    }

    /**
     * Prompts to download the infrared data again when the bean's cancel flag is 1. The dialog
     * text says the data was not downloaded. It first posts CanloopEvent(true), then shows a
     * non-cancelable dialog: flag 0 finishes the activity and flag 1 calls reloadInfrared for type
     * "006". Both initView and setUserVisibleHint call this, so the prompt can appear each time
     * the page becomes visible while the flag is still 1. Only case 127 resets the flag, to 0,
     * when a download completes.
     */
    private void showLoadDiaolog(boolean isVisibleToUser) {
        if (isVisibleToUser && isInit) {
            // String concatenation turns the value into text, for example 1 becomes "1". Any other
            // value, including 0, skips the prompt.
            cancelFlag = "" + (devicesBean.getCancelFlag());
            if (cancelFlag.equals("1")) {
                EventBus.getDefault().post(new CanloopEvent(true));
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        if (flag == 0) {
                            getActivity().finish();
                        } else if (flag == 1) {
                            reloadInfrared("006");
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

    /**
     * The online state is queried again on every resume. In learn mode the learned keys are also
     * reloaded, so a key just taught in the learn screen shows as learned when the user comes
     * back. Outside learn mode the keys were already loaded by initView.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryDeviceLastInfo(devicesBean.getId(), "006");
        if (isLearn)
            subsetGetControlKeys();
    }

    /**
     * Unregistering stops further events from reaching a dead fragment.
     * removeCallbacksAndMessages(null) drops the pending pad runnables and the delayed key reload
     * so they cannot touch views afterwards. An open loading dialog is dismissed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 查询设备状态（绿圈）
     */
    private void queryDeviceLastInfo(String id, String deviceType) {
        // Posts deviceId and deviceType to zidevice/queryDeviceLastInfo. A flag of 1 sends the
        // parsed DeviceStateEntity as code 242, which sets the green circle from its openFlag. Any
        // other flag, and any network failure, sends code 243 with a message; callBackUiThread has
        // no case for 243, so nothing is shown. arg1 is filled in but case 242 does not read it.
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("deviceId", id);
        mHashMap.put("deviceType", deviceType);
        mNetWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", mHashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String message) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + message);

                DeviceStateEntity entity = JSON.parseObject(message, DeviceStateEntity.class);

                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 242;
                    msg.obj = entity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 243;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {

                Message msg = Message.obtain();
                msg.what = 243;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        // Set before anything else so that the showLoadDiaolog call at the end of this method, and
        // later visibility changes, pass its guard.
        isInit = true;
        tvName = devicesBean.getDeviceBrand();
        ziId = devicesBean.getZiId();
        //这窗口此时是加载页
        if (getArguments().get("loadStatus").toString().equals("1") && getUserVisibleHint() && getArguments().get("loadErrorType").toString().equals("006")) {
            // The page counts as mid-download only when loadStatus is "1", the page is visible
            // right now, and loadErrorType is this device type "006". For example, loadStatus 1
            // with another loadErrorType leaves isLoading false and loads keys at once. The
            // CanloopEvent tells listeners that a download is running.
            isLoading = true;
            EventBus.getDefault().post(new CanloopEvent(isLoading));
        } else {
            isLoading = false;
        }
        mFrequencyChannel = view.findViewById(R.id.tv_channel);
        rl_learn_guide = view.findViewById(R.id.rl_learn_guide);
        localControlIv = view.findViewById(R.id.iv_local_control);
        greenCircle = view.findViewById(R.id.iv_online_green_circle);
        learnInstruction = view.findViewById(R.id.tv_learn_instruction);
        learningLl = view.findViewById(R.id.ll_learning);
        loadBackTv = view.findViewById(R.id.tv_load_back);
        tv_cancel_load = view.findViewById(R.id.tv_cancel_load);
        mDown = view.findViewById(R.id.iv_down);
        mLeft = view.findViewById(R.id.iv_left);
        mUp = view.findViewById(R.id.iv_up);
        mRight = view.findViewById(R.id.iv_right);
        mOpenClose = view.findViewById(R.id.tv_tv_open);
        mVoice = view.findViewById(R.id.tv_tv_voice);
        mNoVoice = view.findViewById(R.id.tv_no_voice);
        mOk = view.findViewById(R.id.tv_tv_ok);
        mHome = view.findViewById(R.id.tv_tv_home);
        mMenu = view.findViewById(R.id.tv_tv_menu);
        mBack = view.findViewById(R.id.tv_tv_back);
        mSignal = view.findViewById(R.id.tv_tv_signal);
        mVolAdd = view.findViewById(R.id.tv_tv_voladd);
        mVolReduce = view.findViewById(R.id.tv_tv_volreduce);
        numerOne = view.findViewById(R.id.tv_tv_one);
        numerTwo = view.findViewById(R.id.tv_tv_two);
        numerThree = view.findViewById(R.id.tv_tv_three);
        numerFour = view.findViewById(R.id.tv_tv_four);
        numerFive = view.findViewById(R.id.tv_tv_five);
        numerSix = view.findViewById(R.id.tv_tv_six);
        numerSeven = view.findViewById(R.id.tv_tv_seven);
        numerEight = view.findViewById(R.id.tv_tv_eight);
        numerNine = view.findViewById(R.id.tv_tv_nine);
        numerZero = view.findViewById(R.id.tv_tv_zero);
        mOpenCloseBg = view.findViewById(R.id.tv_tv_open_bg);
        mVoiceBg = view.findViewById(R.id.tv_tv_voice_bg);
        mNoVoiceBg = view.findViewById(R.id.tv_no_voice_bg);
        mOkBg = view.findViewById(R.id.tv_tv_ok_bg);
        mHomeBg = view.findViewById(R.id.tv_tv_home_bg);
        mMenuBg = view.findViewById(R.id.tv_tv_menu_bg);
        mBackBg = view.findViewById(R.id.tv_tv_back_bg);
        mSignalBg = view.findViewById(R.id.tv_tv_signal_bg);
        mVolAddBg = view.findViewById(R.id.tv_tv_voladd_bg);
        mVolReduceBg = view.findViewById(R.id.tv_tv_volreduce_bg);
        numerOneBg = view.findViewById(R.id.tv_tv_one_bg);
        numerTwoBg = view.findViewById(R.id.tv_tv_two_bg);
        numerThreeBg = view.findViewById(R.id.tv_tv_three_bg);
        numerFourBg = view.findViewById(R.id.tv_tv_four_bg);
        numerFiveBg = view.findViewById(R.id.tv_tv_five_bg);
        numerSixBg = view.findViewById(R.id.tv_tv_six_bg);
        numerSevenBg = view.findViewById(R.id.tv_tv_seven_bg);
        numerEightBg = view.findViewById(R.id.tv_tv_eight_bg);
        numerNineBg = view.findViewById(R.id.tv_tv_nine_bg);
        numerZeroBg = view.findViewById(R.id.tv_tv_zero_bg);
        mVoicePic = view.findViewById(R.id.iv_tv_voice);
        mNoVoicePic = view.findViewById(R.id.iv_no_voice);
        mHomePic = view.findViewById(R.id.iv_tv_home);
        mMenuPic = view.findViewById(R.id.iv_tv_menu);
        mBackPic = view.findViewById(R.id.iv_tv_back);
        mVolAddPic = view.findViewById(R.id.iv_tv_add);
        mVolRedPic = view.findViewById(R.id.iv_tv_reduce);
        progressRl = view.findViewById(R.id.rl_progress_top);
        progressTv = view.findViewById(R.id.tv_progress_top);
        mProgressBar = view.findViewById(R.id.pg_horizontal_fan);
        mTitleView = view.findViewById(R.id.title_tv);
        //将背景色清除掉
        mTitleView.clearBackGroud();
        // The title falls back to 电视 when the bean has no brand.
        if (tvName != null) {
            mTitleView.setHead(tvName);
        } else {
            mTitleView.setHead("电视");
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        // The cast requires R.anim.alpha_anim_device to define an alpha animation; any other root
        // type would throw ClassCastException here.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim_device);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Leaving through the title bar is blocked while a download runs, so the progress
                // page cannot be closed mid-download this way.
                if (!isLoading)
                    getActivity().finish();
            }

            @Override
            public void onFunction() {
                // The title's right button is two controls in one. In learn mode showLearn turns
                // it into a save label, and pressing it leaves learn mode, reloads the keys so
                // showControl redraws, and posts CanloopEvent(false). Outside learn mode it opens
                // the device menu. While a download runs it does nothing.
                if (!isLoading) {
                    if (isLearn) {
                        isLearn = false;
                        subsetGetControlKeys();
                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                    } else {
                        DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                            @Override
                            public void callback(int flag) {
                                // Only flags 1, 3, 4 and 5 are handled: delete, voice help, learn
                                // and rename. Any other flag returned by the menu does nothing.
                                switch (flag) {

                                    case 1:
                                        //删除设备
                                        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
                                            @Override
                                            public void callback(int flag) {
                                                if (flag == 1) {
                                                    // Deletion needs this second confirmation and goes
                                                    // ahead only on flag 1.
                                                    deleteChildDevice("006", ziId);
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
                                        //跳转到语音说明页面
                                        Intent toDeclare = new Intent(getContext(), VoiceDeclareActivity.class);
                                        // The voice help page is told which device kind it
                                        // describes through the "tag" extra, the same "006" used
                                        // everywhere here.
                                        toDeclare.putExtra("tag", "006");
                                        startActivity(toDeclare);
                                        break;

                                    case 4:
                                        //学习遥控器
                                        isLearn = true;
                                        subsetGetControlKeys();
                                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                                        break;
                                    case 5:
                                        //更改设备名称
                                        ConfirmNameDialog confirmNameDialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                            @Override
                                            public void callback(int flag, String name) {
                                                if (flag == 1) {
                                                    // A name that is blank after trimming is dropped
                                                    // with no request. Otherwise the untrimmed name is
                                                    // sent.
                                                    if (TextUtils.isEmpty(name.trim())) {
                                                        return;
                                                    }
                                                    subsetModify(name);
                                                }
                                            }
                                        });
                                        // Input is limited to 12 ems and prefilled with the
                                        // current title, which may differ from tvName after an
                                        // earlier rename.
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
                        dialog.setContent();
                        dialog.setContent(tvName);
                        dialog.setCancelable(false);
                        // The menu is pinned to the bottom of the screen and stretched to full
                        // width through its window attributes before it is shown.
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                        dialog.show();
                    }

                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        chartView = view.findViewById(R.id.pieChartView);
        //四个方向键
        chartView.setFanClickAbleData(new double[]{90, 90, 90, 90}, new int[]{0, 0, 0, 0}, 0, mHandler);
        setPanClick();
        // While a download runs, the progress area replaces the key fetch. Keys are then loaded
        // only once progress reaches 100 % in case 127. Otherwise they load right away.
        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
            subsetGetControlKeys();
        }
        // Runs the reload prompt now that isInit is true, in case the page was already visible
        // before its view existed.
        showLoadDiaolog(getUserVisibleHint());
    }

    /**
     * 更改设备名称
     */
    private void subsetModify(final String deviceName) {
        // Posts the device fields and the new name to subset/modify with an empty JSON body; the
        // name is added only when non-empty. On flag 1 the bean's name is updated before code 71
        // is sent, because case 71 reads the title from the bean, so the order matters. Other
        // flags and network errors go out as code 72, which shows the message as a toast.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", devicesBean.getDeviceType());
        map.put("ziId", ziId);
        if (!TextUtils.isEmpty(deviceName)) {
            map.put("name", deviceName);
        }
        instans.requestPostByAsyBody("subset/modify?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String message) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + message);

                BaseVersion5Entity entity = JSON.parseObject(message, BaseVersion5Entity.class);

                if (1 == entity.getFlag()) {
                    devicesBean.setDeviceName(deviceName);
                    Message msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = entity;
                    callBackUiThread(msg);

                } else {

                    Message msg = Message.obtain();
                    msg.what = 72;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);

                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 72;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });

    }

    /**
     * 清除标记
     */
    private void clearMark() {
        mOpenCloseMark.setVisibility(View.GONE);
        mUpMark.setVisibility(View.GONE);
        mDownMark.setVisibility(View.GONE);
        mLeftMark.setVisibility(View.GONE);
        mRightMark.setVisibility(View.GONE);
        mOkMark.setVisibility(View.GONE);
        mHomeMark.setVisibility(View.GONE);
        mBackMark.setVisibility(View.GONE);
        mSignalMark.setVisibility(View.GONE);
        mMenuMark.setVisibility(View.GONE);
        mVoiceMark.setVisibility(View.GONE);
        mVolAddMark.setVisibility(View.GONE);
        mVolReduceMark.setVisibility(View.GONE);
    }


    /**
     * 重新下载红外数据
     */
    private void reloadInfrared(String deviceType) {
        // Asks infrared/yky/download to fetch the codes again for this device, sending ziId as
        // macId together with the bean's rid. Any successful reply sends code 260, whatever flag
        // it carries, and 260 only shows the progress area. The progress itself then arrives
        // through LoadEvent. A network failure shows the error as a toast through code 136.
        NettyHandlerUtil.getInstance();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("macId", ziId);
        hashMap.put("deviceType", deviceType);
        hashMap.put("rid", devicesBean.getRid());
        instans.requestPostByAsynewApi("infrared/yky/download?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String message) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + message);
                SimpleEntty mEntity = JSON.parseObject(message, SimpleEntty.class);
                //发送消息
                Message msg = Message.obtain();
                msg.what = 260;
                msg.obj = mEntity;
                callBackUiThread(msg);

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 136;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });

    }

    /**
     * Wires the direction pad. A tap shows the pressed arrow as feedback. In learn mode the tap at
     * once opens the learn screen for that direction. In control mode the command is sent only
     * after release, in onUp. Long presses and their releases act only when the static
     * PieChartView.isLongClickModule1 is set, and a long-press release sends no command.
     */
    private void setPanClick() {
        chartView.setOnFanClick(new OnFanItemClickListener() {

            /**
             * 点击的点击事件
             */
            @Override
            public void onFanClick(FanItem f) {
                mId = f.getId();
                if (isLearn) {
                    // Learn numbers follow the pad mapping: sector 0 (down) passes 3, 1 (left)
                    // passes 4, 2 (up) passes 2 and 3 (right) passes 5.
                    switch (mId) {
                        case 0:
                            mDown.setVisibility(View.VISIBLE);
                            toLearnByNmber(3);
                            break;
                        case 1:
                            mLeft.setVisibility(View.VISIBLE);
                            toLearnByNmber(4);
                            break;
                        case 2:
                            mUp.setVisibility(View.VISIBLE);
                            toLearnByNmber(2);
                            break;
                        case 3:
                            mRight.setVisibility(View.VISIBLE);
                            toLearnByNmber(5);
                            break;
                    }
                } else {
                    // A learned arrow is enabled and made visible as press feedback until onUp
                    // hides it. An unlearned arrow is disabled and left as it is, so the user sees
                    // no press. For down, clickability is also switched off.
                    switch (mId) {
                        case 0:
                            if (!mDownTag) {
                                mDown.setClickable(false);
                                mDown.setEnabled(false);
                            } else {
                                mDown.setEnabled(true);
                                mDown.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            if (!mLeftTag) {
                                mLeft.setEnabled(false);
                            } else {
                                mLeft.setEnabled(true);
                                mLeft.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            if (!mUpTag) {
                                mUp.setEnabled(false);
                            } else {
                                mUp.setEnabled(true);
                                mUp.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 3:
                            if (!mRightTag) {
                                mRight.setEnabled(false);
                            } else {
                                mRight.setEnabled(true);
                                mRight.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            }

            /**
             * 长按事件
             */
            @Override
            public void onFanLongClick(FanItem f) {
                // Gives the same per-arrow feedback as a tap, but only in control mode and only
                // while the pad reports long-click mode. In learn mode a long press does nothing
                // beyond updating mId.
                mId = f.getId();
                if (!isLearn) {
                    if (PieChartView.isLongClickModule1) {
                        Log.i("OnTouchListener", "处理长按---处理" + mId);
                        switch (mId) {
                            case 0:
                                if (!mDownTag) {
                                    mDown.setClickable(false);
                                    mDown.setEnabled(false);
                                } else {
                                    mDown.setEnabled(true);
                                    mDown.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 1:
                                if (!mLeftTag) {
                                    mLeft.setEnabled(false);
                                } else {
                                    mLeft.setEnabled(true);
                                    mLeft.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                if (!mUpTag) {
                                    mUp.setEnabled(false);
                                } else {
                                    mUp.setEnabled(true);
                                    mUp.setVisibility(View.VISIBLE);

                                }
                                break;
                            case 3:
                                if (!mRightTag) {
                                    mRight.setEnabled(false);
                                } else {
                                    mRight.setEnabled(true);
                                    mRight.setVisibility(View.VISIBLE);
                                }
                                break;

                        }
                    }
                }
            }

            @Override
            public void onUp(FanItem f) {
                // A null item keeps the previous mId, so the release acts on the sector touched
                // last.
                if (f != null) {
                    mId = f.getId();
                }
                // In learn mode the pressed arrow is hidden 200 ms after release; the runnable keeps
                // the sector released, so pressing another sector within that window changes
                // nothing.
                if (isLearn) {
                    final int upId = mId;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (upId) {
                                case 0:
                                    mDown.setVisibility(View.INVISIBLE);
                                    break;
                                case 1:
                                    mLeft.setVisibility(View.INVISIBLE);
                                    break;
                                case 2:
                                    mUp.setVisibility(View.INVISIBLE);
                                    break;
                                case 3:
                                    mRight.setVisibility(View.INVISIBLE);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, 200);
                } else {
                    // After a long press the arrow is hidden at once with no delay, and no command
                    // is sent for it.
                    if (PieChartView.isLongClickModule1) {
                        Log.i("OnTouchListener", "处理长按---处理抬起" + mId);
                        switch (mId) {
                            case 0:
                                mDown.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                mLeft.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                mUp.setVisibility(View.INVISIBLE);
                                break;
                            case 3:
                                mRight.setVisibility(View.INVISIBLE);
                                break;
                        }
                    } else {
                        //按钮点击事件的反馈
                        final int upId = mId;
                        // Posting through mHandler lets onDestroy cancel a release that has not
                        // fired yet. The command names sent, down, left, up and right, are the
                        // same names setIsLearned reads back from the server for the four arrows.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("OnTouchListener", "点击---处理抬起" + upId);
                                // A command goes out only after the 200 ms delay and only for a
                                // learned arrow. Like the learn branch, this uses the sector
                                // released.
                                switch (upId) {
                                    case 0:
                                        if (mDownTag) {
                                            subsetControl("down");
                                        }
                                        mDown.setVisibility(View.INVISIBLE);
                                        break;
                                    case 1:
                                        if (mLeftTag) {
                                            subsetControl("left");
                                        }

                                        mLeft.setVisibility(View.INVISIBLE);
                                        break;
                                    case 2:
                                        if (mUpTag) {
                                            subsetControl("up");
                                        }
                                        mUp.setVisibility(View.INVISIBLE);
                                        break;
                                    case 3:
                                        if (mRightTag) {
                                            subsetControl("right");
                                        }
                                        mRight.setVisibility(View.INVISIBLE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, 200);
                    }
                }
            }
        });
    }

    /**
     * Every key and the download controls share this fragment's onClick. The pad arrows are not
     * registered here, because setPanClick handles them. The channel button uses a
     * NoDoubleClickListener instead, which opens FrequencyChannelActivity with the device ids,
     * type "006", the model and an empty nameTag.
     */
    private void initListener() {
        mOpenClose.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mNoVoice.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSignal.setOnClickListener(this);
        mVolAdd.setOnClickListener(this);
        mVolReduce.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
        progressRl.setOnClickListener(this);
        rl_learn_guide.setOnClickListener(this);
        numerOne.setOnClickListener(this);
        numerTwo.setOnClickListener(this);
        numerThree.setOnClickListener(this);
        numerFour.setOnClickListener(this);
        numerFive.setOnClickListener(this);
        numerSix.setOnClickListener(this);
        numerSeven.setOnClickListener(this);
        numerEight.setOnClickListener(this);
        numerNine.setOnClickListener(this);
        numerZero.setOnClickListener(this);
        mFrequencyChannel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent(getContext(), FrequencyChannelActivity.class);
                // deviceId and id carry the same bean id under two names.
                intent.putExtra("deviceId", devicesBean.getId());
                intent.putExtra("ziId", ziId);
                intent.putExtra("nameTag", "");
                intent.putExtra("id", devicesBean.getId());
                intent.putExtra("deviceType", "006");
                intent.putExtra("deviceModel", devicesBean.getDeviceModel());
                startActivity(intent);
            }
        });
    }


    /**
     * 按钮控件的点击事件
     */
    @Override
    public void onClick(View v) {
        // Branches first on isLearn. In learn mode each key opens the learn screen with its own
        // number, for example OK passes 6 and the digit 1 passes 21. The learn-guide overlay and
        // the cancel-download button do nothing in that mode. In control mode the same keys send
        // the command names below through subsetControl. Keys disabled by controlShowAlph never
        // reach this method, since Android does not deliver clicks to disabled views.
        if (isLearn) {
            switch (v.getId()) {
                case R.id.tv_load_back:
                    // Saves true under ziId + "006" (ziId "A1" gives the key "A1006"), which makes
                    // the next key load show the learn guide. It then posts EventCloseEntity to
                    // listeners and finishes the activity. The control-mode branch does the same.
                    SharedpreferencesUtil.save(ziId + "006", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    getActivity().finish();
                    break;
                case R.id.tv_tv_one:
                    toLearnByNmber(21);
                    break;
                case R.id.tv_tv_two:
                    toLearnByNmber(22);
                    break;
                case R.id.tv_tv_three:
                    toLearnByNmber(23);
                    break;
                case R.id.tv_tv_four:
                    toLearnByNmber(24);
                    break;
                case R.id.tv_tv_five:
                    toLearnByNmber(25);
                    break;
                case R.id.tv_tv_six:
                    toLearnByNmber(26);
                    break;
                case R.id.tv_tv_seven:
                    toLearnByNmber(27);
                    break;
                case R.id.tv_tv_eight:
                    toLearnByNmber(28);
                    break;
                case R.id.tv_tv_nine:
                    toLearnByNmber(29);
                    break;
                case R.id.tv_tv_zero:
                    // Digits learn as 21 to 29 for 1 to 9 and 30 for zero. The signal key learns
                    // as 31.
                    toLearnByNmber(30);
                    break;
                case R.id.tv_tv_open:
                    toLearnByNmber(10);
                    break;
                case R.id.tv_tv_voice:
                    toLearnByNmber(1);
                    break;
                case R.id.tv_no_voice:
                    toLearnByNmber(13);
                    break;
                case R.id.tv_tv_ok:
                    toLearnByNmber(6);
                    break;
                case R.id.tv_tv_home:
                    toLearnByNmber(7);
                    break;
                case R.id.tv_tv_menu:
                    toLearnByNmber(9);
                    break;
                case R.id.tv_tv_back:
                    toLearnByNmber(8);
                    break;
                case R.id.tv_tv_signal:
                    toLearnByNmber(31);
                    break;
                case R.id.tv_tv_voladd:
                    toLearnByNmber(11);
                    break;
                case R.id.tv_tv_volreduce:
                    toLearnByNmber(12);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.rl_learn_guide:
                    // Dismissing the overlay stores false under the same preference key, so later
                    // key loads keep it hidden unless a download has just completed and set
                    // isShowLearnGuide.
                    rl_learn_guide.setVisibility(View.GONE);
                    isShowLearnGuide = false;
                    SharedpreferencesUtil.save(ziId + "006", false);
                    break;
                case R.id.tv_load_back:
                    SharedpreferencesUtil.save(ziId + "006", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    getActivity().finish();
                    break;
                case R.id.tv_tv_one:
                    subsetControl("1");
                    break;
                case R.id.tv_tv_two:
                    subsetControl("2");
                    break;
                case R.id.tv_tv_three:
                    subsetControl("3");
                    break;
                case R.id.tv_tv_four:
                    subsetControl("4");
                    break;
                case R.id.tv_tv_five:
                    subsetControl("5");
                    break;
                case R.id.tv_tv_six:
                    subsetControl("6");
                    break;
                case R.id.tv_tv_seven:
                    subsetControl("7");
                    break;
                case R.id.tv_tv_eight:
                    subsetControl("8");
                    break;
                case R.id.tv_tv_nine:
                    subsetControl("9");
                    break;
                case R.id.tv_tv_zero:
                    subsetControl("0");
                    break;
                case R.id.tv_tv_open:
                    subsetControl("powertv");
                    break;
                case R.id.tv_tv_voice:
                    // The voice-labelled key sends "power", which setIsLearned treats as the
                    // set-top-box key. The open key sends "powertv".
                    subsetControl("power");
                    break;
                case R.id.tv_no_voice:
                    subsetControl("mute");
                    break;
                case R.id.tv_tv_ok:
                    subsetControl("ok");
                    break;
                case R.id.tv_tv_home:
                    // The home key's command name is "boot", the same name setIsLearned maps to
                    // mHomeTag.
                    subsetControl("boot");
                    break;
                case R.id.tv_tv_menu:
                    subsetControl("menu");
                    break;
                case R.id.tv_tv_back:
                    subsetControl("back");
                    break;
                case R.id.tv_tv_signal:
                    subsetControl("signal");
                    break;
                case R.id.tv_tv_voladd:
                    subsetControl("volplus");
                    break;
                case R.id.tv_tv_volreduce:
                    subsetControl("volminus");
                    break;
                case R.id.tv_cancel_load:
                    // Only reachable outside learn mode; in learn mode the cancel button is
                    // ignored.
                    cancelDownload();
                    break;
            }
        }

    }


    /**
     * 控制事件
     */
    private void subsetControl(String oper) {
        // Vibrates first as touch feedback, then posts the command, with the fixed type "006" and
        // an empty JSON body, to subset/control. A reply with flag 1 shows nothing. Any other
        // flag, and any network error, is shown as a toast through code 170. Each call sends its
        // own request, so fast repeated taps send one request per tap.
        ShakeUtil.setShake(getContext());

        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "006");
        map.put("ziId", ziId);
        map.put("oper", oper);
        instance.requestPostByAsyBody("subset/control?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String message) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + message);

                SimpleEntty entty = JSON.parseObject(message, SimpleEntty.class);

                if (1 != entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);

                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 学习事件
     */
    private void toLearnByNmber(int learnNumber) {
        // Opens the learn screen for one key, given by the number chosen in onClick or on the pad,
        // for example 10 for the open key and 2 for up. isTv is always sent as false, whatever the
        // isTv field holds. The activity is started for a result with request code 1004. When it
        // returns, onResume reloads the keys because isLearn is still true.
        Intent mIntent = new Intent(getContext(), TvLearnGuideA2Activity.class);
        mIntent.putExtra("learnGuide", learnNumber);
        mIntent.putExtra("ziId", ziId);
        mIntent.putExtra("isTv", false);
        mIntent.putExtra("deviceId", devicesBean.getId());
        mIntent.putExtra("deviceModel", devicesBean.getDeviceModel());
        startActivityForResult(mIntent, 1004);
    }

    /**
     * 取消下载指令
     */
    private void cancelDownload() {
        // Asks the server to stop the running download for this ziId and type. On success the
        // activity is finished only if the fragment is still attached, since the reply can arrive
        // after detachment. On failure the error is shown as a toast and the page stays open.
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ziId", ziId);
        hashMap.put("deviceType", "006");
        mNetWorkUtil.requestPostByAsynewApi("infrared/yky/cancelDownload?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String message) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + message);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFail(String error) {
                ToastUtil.show(getContext(), error);

            }
        });

    }

    /**
     * 处理回调消息
     */
    private void callBackUiThread(Message msg) {
        // Central dispatcher keyed on msg.what. It runs on the thread of whoever calls it: network
        // callbacks and event handlers call it directly, and UIHandle forwards any handler message
        // to it. Codes without a case, such as 243, fall through with no effect. Several cases
        // cast msg.obj, so each sender must attach the type its case expects.
        switch (msg.what) {

            //删除设备成功
            case 23:
                // Delete succeeded: the server message is shown and delayFinish is asked to close
                // the page after 2000 ms.
                AddChildDeviceEntity obj = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(getContext(), obj.getMsg());
                delayFinish(2000);
                break;

            case 24:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;

            //修改名称成功
            case 71:
                mTitleView.setHead(devicesBean.getDeviceName());
                break;

            case 72:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;

            case 170:
                ToastUtil.show(getContext(), (String) msg.obj);

                break;

            case 236:
                // 236 carries the raw event string. Only exactly "1" shows the local control icon;
                // any other value hides it.
                if (((String) msg.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            //全局控制的开关状态消息
            case 241:
                // 241 is a pushed switch state. Events for other device types are skipped, and an
                // empty openFlag leaves the circle as it is. "1" shows and pulses the circle with
                // a toast saying the box is on; any other value hides it with an off toast.
                NettyEntity entityJson = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                if (entityJson.getDeviceType().equals("006")) {
                    if (!TextUtils.isEmpty(entityJson.getOpenFlag())) {
                        if (entityJson.getOpenFlag().equals("1")) {
                            greenCircle.setVisibility(View.VISIBLE);
                            greenCircle.startAnimation(mAlphaAnimation);
                            ToastUtil.show(getContext(), "机顶盒已打开");
                        } else {
                            greenCircle.setVisibility(View.GONE);
                            greenCircle.clearAnimation();
                            ToastUtil.show(getContext(), "机顶盒已关闭");
                        }
                    }
                }
                break;
            case 242:
                DeviceStateEntity entity = (DeviceStateEntity) msg.obj;
                // 242 comes from queryDeviceLastInfo and sets the same circle without a toast. The
                // constant is placed first in equals, so a null openFlag simply hides the circle.
                if ("1".equals(entity.getData().getOpenFlag())) {
                    greenCircle.setVisibility(View.VISIBLE);
                    greenCircle.startAnimation(mAlphaAnimation);
                } else {
                    greenCircle.setVisibility(View.GONE);
                    greenCircle.clearAnimation();
                }
                break;

            case 260:
                // 260 only reveals the progress area. The bar moves when LoadEvent messages arrive
                // as code 127.
                progressRl.setVisibility(View.VISIBLE);
                break;

            case 136:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;

            case 140:
            case 120:
                // 140 (the server declined) and 120 (network failure) from the key fetch only
                // close the loading dialog. The key flags and views keep their previous state.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;

            case 139:
                // Learned flags are merged into the existing ones, then the keys are redrawn for
                // the current mode. The learn guide is shown when a download has just completed
                // (isShowLearnGuide) or when the preference under ziId + "006" is true, and hidden
                // only when both are false.
                setIsLearned((Key5Entity) msg.obj);
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (!isShowLearnGuide && !SharedpreferencesUtil.get(ziId + "006")) {
                    rl_learn_guide.setVisibility(View.GONE);
                } else {
                    rl_learn_guide.setVisibility(View.VISIBLE);
                }
                break;

            case 127:
                // 127 carries the raw progress JSON. The counts are parsed as ints, and a
                // non-numeric value throws NumberFormatException. They are divided as floats:
                // loadNum 15 of countNum 60 gives 0.25, so the bar is set to 25.
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                float countNum = Integer.parseInt(nettyEntity.getCountNum());
                float loadNum = Integer.parseInt(nettyEntity.getLoadNum());
                progressRl.setVisibility(View.VISIBLE);
                mProgressBar.setProgress((int) (loadNum / countNum * 100));
                // Completion is detected by the ratio being exactly 1, for example 60 of 60.
                // Loading then ends, the guide is flagged to show, the progress area hides, and a
                // loading dialog appears unless one is already open. Keys are reloaded 2000 ms
                // later through mHandler. The cancel flag is reset to 0 so the reload prompt
                // stops, and CanloopEvent(false) is posted.
                if (loadNum / countNum == 1) {
                    isLoading = false;
                    progressTv.setText(R.string.load_complete);
                    isShowLearnGuide = true;
                    progressRl.setVisibility(View.GONE);
                    //加载框已显示时不再新建
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        initLoadDialog();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            subsetGetControlKeys();
                        }
                    }, 2000);
                    devicesBean.setCancelFlag(0);
                    EventBus.getDefault().post(new CanloopEvent(isLoading));
                }
                break;
        }
    }

    /**
     * 设置已学习的标记
     */
    private void setIsLearned(Key5Entity entity) {
        // Turns each key name in the server list into its learned flag. For example, the names up,
        // ok and 5 set mUpTag, mOkTag and numerFiveTag. Flags are only ever set here, never
        // cleared, so a key missing from a later list stays marked until the fragment is
        // recreated. Unknown names are ignored, and a null or empty list changes nothing. A null
        // name would throw, because a switch on a String calls its hashCode.
        List<Key5Entity.DataBean> dataBean = entity.getData();
        if (dataBean != null && dataBean.size() != 0) {
            for (int i = 0; i < dataBean.size(); i++) {
                String pushKey = dataBean.get(i).getName();
                switch (pushKey) {
                    case "down":
                        mDownTag = true;
                        break;
                    case "left":
                        mLeftTag = true;
                        break;
                    case "up":
                        mUpTag = true;
                        break;
                    case "right":
                        mRightTag = true;
                        break;
                    case "power":
                        //机顶盒键已学习
                        isTv = false;
                        mVoiceTag = true;
                        break;
                    case "mute":
                        mNoVoiceTag = true;
                        break;
                    case "ok":
                        mOkTag = true;
                        break;
                    case "menu":
                        mMenuTag = true;
                        break;
                    case "boot":
                        mHomeTag = true;
                        break;
                    case "back":
                        mBackTag = true;
                        break;
                    case "powertv":
                        mOpenCloseTag = true;
                        break;
                    case "0":
                        numerZeroTag = true;
                        break;
                    case "1":
                        numerOneTag = true;
                        break;
                    case "2":
                        numerTwoTag = true;
                        break;
                    case "3":
                        numerThreeTag = true;
                        break;
                    case "4":
                        numerFourTag = true;
                        break;
                    case "5":
                        numerFiveTag = true;
                        break;
                    case "6":
                        numerSixTag = true;
                        break;
                    case "7":
                        numerSevenTag = true;
                        break;
                    case "8":
                        numerEightTag = true;
                        break;
                    case "volplus":
                        mVolAddTag = true;
                        break;
                    case "volminus":
                        mVolReduceTag = true;
                        break;
                    case "signal":
                        mSignalTag = true;
                        break;
                    case "9":
                        numerNineTag = true;
                        break;
                }
            }
        }

    }

    private void setIsLearned(KeyEntity entity) {
        List<KeyEntity.ObjEntity> objList = entity.getObj();
        if (objList != null && objList.size() != 0) {
            for (int i = 0; i < objList.size(); i++) {
                String pushKey = objList.get(i).getPushKey();
                switch (pushKey) {
                    case "03":
                        mDownTag = true;
                        break;
                    case "04":
                        mLeftTag = true;
                        break;
                    case "02":
                        mUpTag = true;
                        break;
                    case "05":
                        mRightTag = true;
                        break;
                    case "0d":
                        isTv = false;
                        mVoiceTag = true;
                        break;
                    case "0c":
                        mNoVoiceTag = true;
                        break;
                    case "06":
                        mOkTag = true;
                        break;
                    case "09":
                        mMenuTag = true;
                        break;
                    case "07":
                        mHomeTag = true;
                        break;
                    case "08":
                        mBackTag = true;
                        break;
                    case "01":
                        mOpenCloseTag = true;
                        break;
                    case "10":
                        numerZeroTag = true;
                        break;
                    case "11":
                        numerOneTag = true;
                        break;
                    case "12":
                        numerTwoTag = true;
                        break;
                    case "13":
                        numerThreeTag = true;
                        break;
                    case "14":
                        numerFourTag = true;
                        break;
                    case "15":
                        numerFiveTag = true;
                        break;
                    case "16":
                        numerSixTag = true;
                        break;
                    case "17":
                        numerSevenTag = true;
                        break;
                    case "18":
                        numerEightTag = true;
                        break;
                    case "0a":
                        mVolAddTag = true;
                        break;
                    case "0b":
                        mVolReduceTag = true;
                        break;
                    case "19":
                        numerNineTag = true;
                        break;
                }
            }
        }
    }

    /**
     * 删除设备
     */
    private void deleteChildDevice(String deviceType, String childZiId) {
        // Posts the child ziId and the type to zidevice/delConnDevice. Flag 1 sends the parsed
        // entity as code 23, which shows its message and closes the page after a delay. Any other
        // flag, and network errors, send code 24, which only shows a toast.
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", childZiId);
        map.put("deviceType", deviceType);
        instance.requestPostByAsynew("zidevice/delConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String message) {
                AddChildDeviceEntity entity = JSON.parseObject(message, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + message);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = entity;
                    callBackUiThread(msg);

                } else {

                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);

                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });

    }

    /**
     * 在学习状态下
     */
    private void showLearn() {
        // Turns the title button into a save label, shows the learning strip and enables every key
        // through setLearnAlph. It then blinks the first unlearned key in a fixed order: power
        // switch, up, down, left, right, OK, home, menu, back, volume up and down, digits 1 to 9
        // then 0, signal, mute. Once every key in that order is learned it points back at the
        // power switch. For example, with the switch and up learned, 向下 is shown and the down
        // arrow blinks.
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        learningLl.setVisibility(View.VISIBLE);
        setLearnAlph();
        //如果开关键没有被学习到，则应该从开关键开始学习
        if (!mOpenCloseTag) {
            showTopTxtAndAlpha(getString(R.string.Switch), mOpenCloseBg);
        } else {
            if (!mVoiceTag && !isTv) {
                showTopTxtAndAlpha("机顶盒", mVoiceBg);
            } else {
                if (!mUpTag) {
                    showTopTxtAndAlpha("向上", mUp);
                } else if (!mDownTag) {
                    showTopTxtAndAlpha("向下", mDown);
                } else if (!mLeftTag) {
                    showTopTxtAndAlpha("向左", mLeft);
                } else if (!mRightTag) {
                    showTopTxtAndAlpha("向右", mRight);
                } else if (!mOkTag) {
                    showTopTxtAndAlpha("OK", mOkBg);
                } else if (!mHomeTag) {
                    showTopTxtAndAlpha("HOME", mHomeBg);
                } else if (!mMenuTag) {
                    showTopTxtAndAlpha("菜单", mMenuBg);
                } else if (!mBackTag) {
                    showTopTxtAndAlpha("返回", mBackBg);
                } else if (!mVolAddTag) {
                    showTopTxtAndAlpha("音量+", mVolAddBg);
                } else if (!mVolReduceTag) {
                    showTopTxtAndAlpha("音量-", mVolReduceBg);
                } else if (!numerOneTag) {
                    showTopTxtAndAlpha("1", numerOneBg);
                } else if (!numerTwoTag) {
                    showTopTxtAndAlpha("2", numerTwoBg);
                } else if (!numerThreeTag) {
                    showTopTxtAndAlpha("3", numerThreeBg);
                } else if (!numerFourTag) {
                    showTopTxtAndAlpha("4", numerFourBg);
                } else if (!numerFiveTag) {
                    showTopTxtAndAlpha("5", numerFiveBg);
                } else if (!numerSixTag) {
                    showTopTxtAndAlpha("6", numerSixBg);
                } else if (!numerSevenTag) {
                    showTopTxtAndAlpha("7", numerSevenBg);
                } else if (!numerEightTag) {
                    showTopTxtAndAlpha("8", numerEightBg);
                } else if (!numerNineTag) {
                    showTopTxtAndAlpha("9", numerNineBg);
                } else if (!numerZeroTag) {
                    showTopTxtAndAlpha("0", numerZeroBg);
                } else if (!mSignalTag) {
                    showTopTxtAndAlpha("信号源", mSignalBg);
                } else if (!mNoVoiceTag) {
                    showTopTxtAndAlpha("静音", mNoVoiceBg);
                } else {
                    showTopTxtAndAlpha(getString(R.string.Switch), mOpenCloseBg);
                }
            }
        }
    }

    /**
     * Puts the key's label into the learning strip and clears every other blink first, so only the
     * newly chosen key blinks among those showLearn can pick.
     */
    private void showTopTxtAndAlpha(String btnTxt, TextView textView) {
        learningLl.setVisibility(View.VISIBLE);
        learnInstruction.setText(btnTxt);
        clearAlph();
        textView.startAnimation(mAlphaAnimation);
    }

    /**
     * 清除动画的状态
     */
    private void clearAlph() {
        // Covers every view that showLearn can blink. A key added to showLearn must also be
        // cleared here, or its blink would remain when the next key is chosen or when showControl
        // runs.
        mVolReduceBg.clearAnimation();
        mVolAddBg.clearAnimation();
        mBackBg.clearAnimation();
        mSignalBg.clearAnimation();
        mMenuBg.clearAnimation();
        mHomeBg.clearAnimation();
        mOkBg.clearAnimation();
        mRight.clearAnimation();
        mLeft.clearAnimation();
        mDown.clearAnimation();
        mUp.clearAnimation();
        mOpenCloseBg.clearAnimation();
        mVoiceBg.clearAnimation();
        mNoVoiceBg.clearAnimation();
        numerOneBg.clearAnimation();
        numerTwoBg.clearAnimation();
        numerThreeBg.clearAnimation();
        numerFourBg.clearAnimation();
        numerFiveBg.clearAnimation();
        numerSixBg.clearAnimation();
        numerSevenBg.clearAnimation();
        numerEightBg.clearAnimation();
        numerNineBg.clearAnimation();
        numerZeroBg.clearAnimation();

    }

    /**
     * 学习状态下，显示是否已经学习过
     */
    private void learnShowMark() {
        if (isOpenCloseLearn) {
            mOpenCloseMark.setVisibility(View.VISIBLE);
        }
        if (isJidingheLearn) {
            mVoiceMark.setVisibility(View.VISIBLE);
        }

        if (isUpLearn) {
            mUpMark.setVisibility(View.VISIBLE);
        }
        if (isDownLearn) {
            mDownMark.setVisibility(View.VISIBLE);
        }
        if (isLeftLearn) {
            mLeftMark.setVisibility(View.VISIBLE);
        }
        if (isRightLearn) {
            mRightMark.setVisibility(View.VISIBLE);
        }

        if (isOkLearn) {
            mOkMark.setVisibility(View.VISIBLE);
        }

        if (isHomeLearn) {
            mHomeMark.setVisibility(View.VISIBLE);
        }

        if (isMenuLearn) {
            mMenuMark.setVisibility(View.VISIBLE);
        }

        if (isBackLearn) {
            mBackMark.setVisibility(View.VISIBLE);
        }

        if (mSignalTag) {
            mSignalMark.setVisibility(View.VISIBLE);
        }
        if (isVolAddLearn) {
            mVolAddMark.setVisibility(View.VISIBLE);
        }
        if (isVolReduceLearn) {
            mVolReduceMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In learn mode every key, learned or not, is set to full opacity and enabled so it can be
     * tapped to open its learn screen; this undoes the dimming from controlShowAlph. The pad
     * arrows are not touched here.
     */
    private void setLearnAlph() {
        mOpenClose.setAlpha(1);
        mOpenClose.setEnabled(true);
        mVoice.setAlpha(1);
        mVoice.setEnabled(true);
        mNoVoice.setAlpha(1);
        mNoVoice.setEnabled(true);
        mOk.setAlpha(1);
        mOk.setEnabled(true);
        mHome.setAlpha(1);
        mHome.setEnabled(true);
        mBack.setAlpha(1);
        mBack.setEnabled(true);
        mSignal.setAlpha(1);
        mSignal.setEnabled(true);
        mMenu.setAlpha(1);
        mMenu.setEnabled(true);
        mVolAdd.setAlpha(1);
        mVolAdd.setEnabled(true);
        mVolReduce.setAlpha(1);
        mVolReduce.setEnabled(true);
        mVoicePic.setAlpha(1);
        mNoVoicePic.setAlpha(1);
        mHomePic.setAlpha(1);
        mMenuPic.setAlpha(1);
        mBackPic.setAlpha(1);
        mVolAddPic.setAlpha(1);
        mVolRedPic.setAlpha(1);
        //数字键全部可使用
        numerOne.setAlpha(1);
        numerOne.setEnabled(true);
        numerTwo.setAlpha(1);
        numerTwo.setEnabled(true);
        numerThree.setAlpha(1);
        numerThree.setEnabled(true);
        numerFour.setAlpha(1);
        numerFour.setEnabled(true);
        numerFive.setAlpha(1);
        numerFive.setEnabled(true);
        numerSix.setAlpha(1);
        numerSix.setEnabled(true);
        numerSeven.setAlpha(1);
        numerSeven.setEnabled(true);
        numerEight.setAlpha(1);
        numerEight.setEnabled(true);
        numerNine.setAlpha(1);
        numerNine.setEnabled(true);
        numerZero.setAlpha(1);
        numerZero.setEnabled(true);
    }

    /**
     * 未进行学习状态下
     */
    private void showControl() {
        // Puts back the more icon, hides the text button and the learning strip, stops any blink,
        // then dims and disables the unlearned keys.
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);
        clearAlph();
        controlShowAlph();
    }

    /**
     * 设置透明度
     */
    private void controlShowAlph() {
        // Each key ends up either learned (alpha 1 and enabled) or unlearned (alpha 0.5 and
        // disabled, so onClick never fires for it). Keys with a separate icon dim that icon too.
        // The pad arrows are gated by their tags in setPanClick instead.
        if (!mOpenCloseTag) {
            mOpenClose.setAlpha(0.5f);
            mOpenClose.setEnabled(false);
        } else {
            mOpenClose.setAlpha(1);
            mOpenClose.setEnabled(true);
        }
        if (!mVoiceTag) {
            mVoice.setAlpha(0.5f);
            mVoicePic.setAlpha(0.5f);
            mVoice.setEnabled(false);
        } else {
            mVoice.setAlpha(1);
            mVoicePic.setAlpha(1);
            mVoice.setEnabled(true);
        }
        if (!mNoVoiceTag) {
            mNoVoice.setAlpha(0.5f);
            mNoVoicePic.setAlpha(0.5f);
            mNoVoice.setEnabled(false);
        } else {
            mNoVoice.setAlpha(1);
            mNoVoicePic.setAlpha(1);
            mNoVoice.setEnabled(true);
        }
        if (!mOkTag) {
            mOk.setAlpha(0.5f);
            mOk.setEnabled(false);
        } else {
            mOk.setAlpha(1);
            mOk.setEnabled(true);
        }
        if (!mHomeTag) {
            mHome.setAlpha(0.5f);
            mHomePic.setAlpha(0.5f);
            mHome.setEnabled(false);
        } else {
            mHome.setAlpha(1);
            mHomePic.setAlpha(1);
            mHome.setEnabled(true);
        }
        if (!mBackTag) {
            mBack.setAlpha(0.5f);
            mBackPic.setAlpha(0.5f);
            mBack.setEnabled(false);
        } else {
            mBack.setAlpha(1);
            mBackPic.setAlpha(1);
            mBack.setEnabled(true);
        }

        if (!mMenuTag) {
            mMenu.setAlpha(0.5f);
            mMenuPic.setAlpha(0.5f);
            mMenu.setEnabled(false);
        } else {
            mMenu.setAlpha(1);
            mMenuPic.setAlpha(1);
            mMenu.setEnabled(true);
        }
        if (!mVolAddTag) {
            mVolAdd.setAlpha(0.5f);
            mVolAddPic.setAlpha(0.5f);
            mVolAdd.setEnabled(false);
        } else {
            mVolAdd.setAlpha(1);
            mVolAddPic.setAlpha(1);
            mVolAdd.setEnabled(true);
        }
        if (!mVolReduceTag) {
            mVolReduce.setAlpha(0.5f);
            mVolRedPic.setAlpha(0.5f);
            mVolReduce.setEnabled(false);
        } else {
            mVolReduce.setAlpha(1);
            mVolRedPic.setAlpha(1);
            mVolReduce.setEnabled(true);
        }
        //数字键
        if (!numerOneTag) {
            numerOne.setAlpha(0.5f);
            numerOne.setEnabled(false);
        } else {
            numerOne.setAlpha(1);
            numerOne.setEnabled(true);
        }
        if (!numerTwoTag) {
            numerTwo.setAlpha(0.5f);
            numerTwo.setEnabled(false);
        } else {
            numerTwo.setAlpha(1);
            numerTwo.setEnabled(true);
        }
        if (!numerThreeTag) {
            numerThree.setAlpha(0.5f);
            numerThree.setEnabled(false);
        } else {
            numerThree.setAlpha(1);
            numerThree.setEnabled(true);
        }
        if (!numerFourTag) {
            numerFour.setAlpha(0.5f);
            numerFour.setEnabled(false);
        } else {
            numerFour.setAlpha(1);
            numerFour.setEnabled(true);
        }
        if (!numerFiveTag) {
            numerFive.setAlpha(0.5f);
            numerFive.setEnabled(false);
        } else {
            numerFive.setAlpha(1);
            numerFive.setEnabled(true);
        }
        if (!numerSixTag) {
            numerSix.setAlpha(0.5f);
            numerSix.setEnabled(false);
        } else {
            numerSix.setAlpha(1);
            numerSix.setEnabled(true);
        }
        if (!numerSevenTag) {
            numerSeven.setAlpha(0.5f);
            numerSeven.setEnabled(false);
        } else {
            numerSeven.setAlpha(1);
            numerSeven.setEnabled(true);
        }
        if (!numerEightTag) {
            numerEight.setAlpha(0.5f);
            numerEight.setEnabled(false);
        } else {
            numerEight.setAlpha(1);
            numerEight.setEnabled(true);
        }
        if (!numerNineTag) {
            numerNine.setAlpha(0.5f);
            numerNine.setEnabled(false);
        } else {
            numerNine.setAlpha(1);
            numerNine.setEnabled(true);
        }
        if (!numerZeroTag) {
            numerZero.setAlpha(0.5f);
            numerZero.setEnabled(false);
        } else {
            numerZero.setAlpha(1);
            numerZero.setEnabled(true);
        }
        if (!mSignalTag) {
            mSignal.setAlpha(0.5f);
            mSignal.setEnabled(false);
        } else {
            mSignal.setAlpha(1);
            mSignal.setEnabled(true);
        }
    }

    /**
     * 指令加载完成后显示的加载窗口
     */
    private void initLoadDialog() {

        // Always creates a new dialog; the only caller, case 127, first checks that none is
        // showing. The dialog is closed by the key fetch result codes 139, 140 or 120.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();

    }

    /**
     * 控制中心获取控制键值
     */
    private void subsetGetControlKeys() {
        // GETs subset/getControlKeys for this device with the fixed type "006". Flag 1 sends the
        // parsed Key5Entity as code 139, which marks learned keys and redraws. Any other flag
        // sends 140, and a network failure sends 120; both only close the loading dialog. It runs
        // from initView, from onResume in learn mode, from both learn-mode toggles, and 2000 ms
        // after a download completes.
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("deviceId", devicesBean.getId());
        hashMap.put("deviceModel", devicesBean.getDeviceModel());
        hashMap.put("deviceType", "006");
        hashMap.put("ziId", ziId);
        mNetWorkUtil.requestGetByAsy("subset/getControlKeys?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String message) {
                ToastUtil.i("subsetGetControlKeys", "onSuccess()" + message);
                Key5Entity entity = JSON.parseObject(message, Key5Entity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 139;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 140;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 120;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 查询已学习的按键
     */
    private void selectConnDevicePushkey() {
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("deviceType", "006");
        hashMap.put("ziId", ziId);
        mNetWorkUtil.requestPostByAsynew("yky/selectConnDevicePushkey?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String message) {
                Log.i("selectConnDevicePushkey", "ShareDeviceActivity onSuccess()" + message);
                //已学习的按键
                KeyEntity mEntity = JSON.parseObject(message, KeyEntity.class);
                if (1 == mEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 139;
                    msg.obj = mEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 140;
                    msg.obj = mEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 140;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });

    }

    /**
     * 设备开关状态消息
     */

    public void onEventMainThread(AppControlEvent event) {
        // Every pushed switch-state message is forwarded as code 241 without filtering; case 241
        // checks the device type itself.
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * 本地控制状态消息
     */

    public void onEventMainThread(LocalControlEvent event) {
        // Forwarded as code 236, where the whole event string is compared with "1" to show or hide
        // the local control icon.
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    public void onEventMainThread(LearnWhatEvent learnWhatEvent) {
    }
}
