/*
 * Drives a TV remote-control screen with two modes, learning and control. The mode starts from the
 * "tvStateTag" argument and can be switched from the title bar or the continue-learn row. In both
 * modes, per-key learned flags are filled from the subset/getControlKeys reply. In learn mode,
 * tapping a key opens TvLearnGuideActivity for it while the first unlearned key pulses as a
 * prompt. In control mode, learned keys send an operation name to subset/control and unlearned
 * keys are dimmed and disabled. Network replies, EventBus events and messages sent to mHandler all
 * reach callBackUiThread as Message objects, which switches on the what code to update views.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mivoria.z1.database.entity.entity5.Key5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.tv.FanItem;
import com.mivoria.z1.device.tv.OnFanItemClickListener;
import com.mivoria.z1.device.tv.PieChartView;
import com.mivoria.z1.device.tv.TvLearnGuideActivity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.tv.FrequencyChannelActivity;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Screen state is rebuilt from two sources only: isLearn, and the per-key learned flags (the
 * fields ending in Tag). The flags start false and only setIsLearned ever sets them. devicesBean
 * must be present before onCreateView, either from getInstance or from the saved state.
 */
public class TvA1Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Its id, model and ziId go with every request and every started activity here. getInstance
     * sets it, and onCreate rebuilds it from the JSON that onSaveInstanceState stored under
     * "devicesBean".
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;

    /**
     * Starts false when assistFlag is "1" and true otherwise. setIsLearned also sets it to false
     * when a "powerbox" key is learned.
     */
    private boolean isTv;
    /**
     * True while the learn screen is active. It is flipped by the title function button, by option
     * 4 of the bottom dialog and by the continue-learn row, and each flip is followed by a
     * CanloopEvent carrying the new value.
     */
    private boolean isLearn;
    private View fragView;

    private String deviceIp = "";
    private String userId;
    private String ziId;
    private LinearLayout learningLl;
    private LinearLayout tvContinueLearnLl;
    private TextView learnInstruction;
    private TextView learnComplete;
    private TextView jidingheVisible;
    private TextView tvVisible;
    /**
     * Pressable keys. The four direction views double as the lit arrows over the pie chart, which
     * setPanClick shows and hides, and they carry the learn prompt pulse themselves.
     */
    private TextView mDown, mLeft, mUp, mRight, mOpenClose, mVoice, mNoVoice, mOk, mHome, mMenu, mBack, mSignal, mVolAdd, mVolReduce, mChAdd, mChReduce;
    /**
     * Background views for the non-direction keys. In learn mode the prompt pulse runs on these
     * rather than on the key, as chosen in showLearn and stopped in clearAlph.
     */
    private TextView mOpenCloseBg, mVoiceBg, mNoVoiceBg, mOkBg, mHomeBg, mMenuBg, mBackBg, mSignalBg, mVolAddBg, mVolReduceBg, mChAddBg, mChReduceBg;
    /**
     * Mark images flag a key as learned on the learn screen. Pic images are key icons that
     * controlShowAlph dims together with their key.
     */
    private ImageView mDownMark, mLeftMark, mUpMark, mRightMark, mOpenCloseMark, mVoiceMark, mNoVoiceMark, mOkMark, mHomeMark, mMenuMark, mBackMark, mSignalMark, mVolAddMark, mVolReduceMark, mChAddMark, mChReduceMark,
            mVoicePic, mNoVoicePic, mHomePic, mMenuPic, mBackPic, mVolAddPic, mVolRedPic, mChAddPic, mChRedPic;
    /**
     * Shown only when a LocalControlEvent carries exactly "1".
     */
    private ImageView localControlIv;
    /**
     * Online indicator, shown and pulsing when the device reports openFlag "1" and hidden
     * otherwise.
     */
    private ImageView greenCircle;
    private TextView numerOne, numerTwo, numerThree, numerFour, numerFive, numerSix, numerSeven, numerEight, numerNine, numerZero;
    private TextView numerOneBg, numerTwoBg, numerThreeBg, numerFourBg, numerFiveBg, numerSixBg, numerSevenBg, numerEightBg, numerNineBg, numerZeroBg;
    private ImageView numerOneMark, numerTwoMark, numerThreeMark, numerFourMark, numerFiveMark, numerSixMark, numerSevenMark, numerEightMark, numerNineMark, numerZeroMark;
    /**
     * One learned flag per key, filled from the server key list in setIsLearned. A false flag dims
     * and disables the key in control mode and makes it a candidate for the learn prompt in
     * showLearn.
     */
    private boolean mOpenCloseTag, mVoiceTag, mNoVoiceTag, mOkTag, mHomeTag, mBackTag, mSignalTag, mMenuTag, mVolAddTag, mVolReduceTag, mChAddTag, mChReduceTag, mDownTag, mLeftTag, mUpTag, mRightTag;
    private boolean numerOneTag, numerTwoTag, numerThreeTag, numerFourTag, numerFiveTag, numerSixTag, numerSevenTag, numerEightTag, numerNineTag, numerZeroTag;
    private TextView mFrequencyChannel;
    /**
     * A single animation instance, loaded once in initView, that is reused both for the learn
     * prompt pulse and for greenCircle.
     */
    private AlphaAnimation mAlphaAnimation;
    /**
     * Id of the last pie-chart fan item touched (0 down, 1 left, 2 up, 3 right). Every fan click,
     * long click and release overwrites it.
     */
    public int mId;

    private PieChartView chartView;
    /**
     * Title text, taken from the device brand with a literal fallback. It is also the content of
     * the bottom menu dialog and is replaced by a 1009 result.
     */
    private String tvName;
    private int longId;
    private TitleView mTitleView;
    private String mSignalOrder = "";
    /**
     * Created in onCreate, so it is bound to the thread that runs onCreate. It runs the delayed
     * runnables of the touch and fan listeners and forwards every Message it receives to
     * callBackUiThread.
     */
    private UIHandle mHandler;

    /**
     * Stores the device in a plain field rather than in the arguments Bundle, which is why
     * onSaveInstanceState and onCreate persist and restore it as JSON. Callers still have to set
     * the "tvStateTag" argument, because initView reads it without a null check.
     */
    public static TvA1Fragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        TvA1Fragment fragment = new TvA1Fragment();
        fragment.devicesBean = devicesBean;
        return fragment;
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread. The raw text is wrapped
     * as what 241, so callBackUiThread parses it as a NettyEntity and updates the on/off
     * indicator.
     */
    public void onEventMainThread(AppControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message mess = new Message();
        mess.what = 241;
        mess.obj = msg;
        callBackUiThread(mess);
    }

    //收到本地控制信息
    public void onEventMainThread(LocalControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message mess = new Message();
        mess.what = 236;
        mess.obj = msg;
        callBackUiThread(mess);
    }

    /**
     * Static nested handler that holds the fragment through a WeakReference, so the handler object
     * itself keeps no strong link to the fragment while messages wait in its queue.
     */
    private static class UIHandle extends Handler {
        WeakReference<TvA1Fragment> weakReference;

        public UIHandle(TvA1Fragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving here take the same switch as the direct callBackUiThread calls
            // elsewhere, so a code only needs one case to be handled from either path.
            weakReference.get().callBackUiThread(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance fills devicesBean on that one instance only. When the system recreates the
        // fragment the field is null, so it is rebuilt from the "devicesBean" JSON string. On a
        // first launch there is no saved state and the given value stays.
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registration is paired with the unregister call in onDestroy, covering the whole
        // lifetime between the two callbacks.
        EventBus.getDefault().register(this);

        // Must exist before onCreateView, because initView passes mHandler to the pie chart and
        // the touch listeners post delayed work on it.
        mHandler = new UIHandle(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Counterpart of the restore in onCreate. The device is serialized with fastjson so it
        // survives the fragment being recreated.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = View.inflate(getActivity(), R.layout.activity_tv_control, null);
        // initView has to run before initListener, because the listeners are attached to the views
        // that initView looks up.
        initView(fragView);
        initListener();
        return fragView;
    }

    private void initView(View fragView) {
        userId = SharedpreferencesUtil.get("userphone", "");
        ziId = devicesBean.getZiId();
        // An assistFlag of "1" clears isTv. getAssistFlag must not return null here, or the equals
        // call throws.
        if (devicesBean.getAssistFlag().equals("1")) {
            isTv = false;
        } else {
            isTv = true;
        }
        // A "tvStateTag" argument of "0" opens the learn screen, and any other value opens the
        // control screen. The argument must be present, since toString is called on it directly.
        if (getArguments().get("tvStateTag").toString().equals("0")) {
            isLearn = true;
        } else {
            isLearn = false;
        }
        // Announces the starting mode to other subscribers, just as every later mode switch does.
        EventBus.getDefault().post(new CanloopEvent(isLearn));
        mFrequencyChannel = fragView.findViewById(R.id.tv_channel);
        localControlIv = fragView.findViewById(R.id.iv_local_control);
        greenCircle = fragView.findViewById(R.id.iv_online_green_circle);
        learnInstruction = fragView.findViewById(R.id.tv_learn_instruction);
        learnComplete = fragView.findViewById(R.id.tv_learn_complete);
        learningLl = fragView.findViewById(R.id.ll_learning);
        tvContinueLearnLl = fragView.findViewById(R.id.ll_tv_continue_learn);
        jidingheVisible = fragView.findViewById(R.id.tv_jidinghe_visible);
        tvVisible = fragView.findViewById(R.id.tv_tv_visible);
        mDown = fragView.findViewById(R.id.iv_down);
        mLeft = fragView.findViewById(R.id.iv_left);
        mUp = fragView.findViewById(R.id.iv_up);
        mRight = fragView.findViewById(R.id.iv_right);

        mOpenClose = fragView.findViewById(R.id.tv_tv_open);
        mVoice = fragView.findViewById(R.id.tv_tv_voice);
        mNoVoice = fragView.findViewById(R.id.tv_no_voice);
        mOk = fragView.findViewById(R.id.tv_tv_ok);
        mHome = fragView.findViewById(R.id.tv_tv_home);
        mMenu = fragView.findViewById(R.id.tv_tv_menu);
        mBack = fragView.findViewById(R.id.tv_tv_back);
        mSignal = fragView.findViewById(R.id.tv_tv_signal);
        mVolAdd = fragView.findViewById(R.id.tv_tv_voladd);
        mVolReduce = fragView.findViewById(R.id.tv_tv_volreduce);
        mChAdd = fragView.findViewById(R.id.tv_tv_chadd);
        mChReduce = fragView.findViewById(R.id.tv_tv_chreduce);

        numerOne = fragView.findViewById(R.id.tv_tv_one);
        numerTwo = fragView.findViewById(R.id.tv_tv_two);
        numerThree = fragView.findViewById(R.id.tv_tv_three);
        numerFour = fragView.findViewById(R.id.tv_tv_four);
        numerFive = fragView.findViewById(R.id.tv_tv_five);
        numerSix = fragView.findViewById(R.id.tv_tv_six);
        numerSeven = fragView.findViewById(R.id.tv_tv_seven);
        numerEight = fragView.findViewById(R.id.tv_tv_eight);
        numerNine = fragView.findViewById(R.id.tv_tv_nine);
        numerZero = fragView.findViewById(R.id.tv_tv_zero);

        mOpenCloseBg = fragView.findViewById(R.id.tv_tv_open_bg);
        mVoiceBg = fragView.findViewById(R.id.tv_tv_voice_bg);
        mNoVoiceBg = fragView.findViewById(R.id.tv_no_voice_bg);
        mOkBg = fragView.findViewById(R.id.tv_tv_ok_bg);
        mHomeBg = fragView.findViewById(R.id.tv_tv_home_bg);
        mMenuBg = fragView.findViewById(R.id.tv_tv_menu_bg);
        mBackBg = fragView.findViewById(R.id.tv_tv_back_bg);
        mSignalBg = fragView.findViewById(R.id.tv_tv_signal_bg);
        mVolAddBg = fragView.findViewById(R.id.tv_tv_voladd_bg);
        mVolReduceBg = fragView.findViewById(R.id.tv_tv_volreduce_bg);
        mChAddBg = fragView.findViewById(R.id.tv_tv_chadd_bg);
        mChReduceBg = fragView.findViewById(R.id.tv_tv_chreduce_bg);
        numerOneBg = fragView.findViewById(R.id.tv_tv_one_bg);
        numerTwoBg = fragView.findViewById(R.id.tv_tv_two_bg);
        numerThreeBg = fragView.findViewById(R.id.tv_tv_three_bg);
        numerFourBg = fragView.findViewById(R.id.tv_tv_four_bg);
        numerFiveBg = fragView.findViewById(R.id.tv_tv_five_bg);
        numerSixBg = fragView.findViewById(R.id.tv_tv_six_bg);
        numerSevenBg = fragView.findViewById(R.id.tv_tv_seven_bg);
        numerEightBg = fragView.findViewById(R.id.tv_tv_eight_bg);
        numerNineBg = fragView.findViewById(R.id.tv_tv_nine_bg);
        numerZeroBg = fragView.findViewById(R.id.tv_tv_zero_bg);

        mDownMark = fragView.findViewById(R.id.iv_down_bg);
        mLeftMark = fragView.findViewById(R.id.iv_left_bg);
        mUpMark = fragView.findViewById(R.id.iv_up_bg);
        mRightMark = fragView.findViewById(R.id.iv_right_bg);
        mOpenCloseMark = fragView.findViewById(R.id.tv_tv_open_mark);
        mVoiceMark = fragView.findViewById(R.id.tv_tv_voice_mark);
        mNoVoiceMark = fragView.findViewById(R.id.tv_no_voice_mark);
        mOkMark = fragView.findViewById(R.id.tv_tv_ok_mark);
        mHomeMark = fragView.findViewById(R.id.tv_tv_home_mark);
        mMenuMark = fragView.findViewById(R.id.tv_tv_menu_mark);
        mBackMark = fragView.findViewById(R.id.tv_tv_back_mark);
        mSignalMark = fragView.findViewById(R.id.tv_tv_signal_mark);
        mVolAddMark = fragView.findViewById(R.id.tv_tv_voladd_mark);
        mVolReduceMark = fragView.findViewById(R.id.tv_tv_volreduce_mark);
        mChAddMark = fragView.findViewById(R.id.tv_tv_chadd_mark);
        mChReduceMark = fragView.findViewById(R.id.tv_tv_chreduce_mark);
        numerOneMark = fragView.findViewById(R.id.tv_tv_one_mark);
        numerTwoMark = fragView.findViewById(R.id.tv_tv_two_mark);
        numerThreeMark = fragView.findViewById(R.id.tv_tv_three_mark);
        numerFourMark = fragView.findViewById(R.id.tv_tv_four_mark);
        numerFiveMark = fragView.findViewById(R.id.tv_tv_five_mark);
        numerSixMark = fragView.findViewById(R.id.tv_tv_six_mark);
        numerSevenMark = fragView.findViewById(R.id.tv_tv_seven_mark);
        numerEightMark = fragView.findViewById(R.id.tv_tv_eight_mark);
        numerNineMark = fragView.findViewById(R.id.tv_tv_nine_mark);
        numerZeroMark = fragView.findViewById(R.id.tv_tv_zero_mark);

        mVoicePic = fragView.findViewById(R.id.iv_tv_voice);
        mNoVoicePic = fragView.findViewById(R.id.iv_no_voice);
        mHomePic = fragView.findViewById(R.id.iv_tv_home);
        mMenuPic = fragView.findViewById(R.id.iv_tv_menu);
        mBackPic = fragView.findViewById(R.id.iv_tv_back);
        mVolAddPic = fragView.findViewById(R.id.iv_tv_add);
        mVolRedPic = fragView.findViewById(R.id.iv_tv_reduce);
        mChAddPic = fragView.findViewById(R.id.iv_tv_ch_add);
        mChRedPic = fragView.findViewById(R.id.iv_tv_ch_reduce);

        chartView = fragView.findViewById(R.id.pieChartView);
        // Four equal shares give four fan items, ids 0 to 3, which setPanClick maps to down, left,
        // up and right. mHandler is handed over, so anything the chart sends through it reaches
        // callBackUiThread.
        chartView.setFanClickAbleData(new double[]{90, 90, 90, 90},
                new int[]{0, 0, 0, 0},
                0,
                mHandler);
        setPanClick();


        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim_device);
        mTitleView = (TitleView) fragView.findViewById(R.id.title_tv);
        // A blank brand (null or empty) falls back to the literal title "电视". Otherwise the brand
        // string is used as is.
        if (TextUtils.isEmpty(devicesBean.getDeviceBrand())) {
            tvName = "电视";
        } else {
            tvName = devicesBean.getDeviceBrand();
        }
        mTitleView.setHead(tvName);
        mTitleView.clearBackGroud();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunctionText() {

            }

            // The title function button has two roles. On the learn screen it is the save button
            // and returns to control mode. On the control screen it opens the bottom menu. Pulses
            // and learned marks are cleared first in both cases, so none carry over to the next
            // screen.
            @Override
            public void onFunction() {
                clearAlph();
                clearMark();
                if (isLearn) {
                    isLearn = false;
                    // Refetching makes the control view reflect keys learned during this session.
                    // showControl draws now with the current flags and again when reply 31
                    // arrives.
                    subsetGetControlKeys();
                    showControl();
                    EventBus.getDefault().post(new CanloopEvent(isLearn));
                } else {
                    // Menu positions: 1 asks for confirmation and then deletes the device, 3 opens
                    // VoiceDeclareActivity with tag "004", and 4 enters learn mode. Any other
                    // position does nothing here.
                    final DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                        @Override
                        public void callback(int position) {
                            switch (position) {
                                case 1:
                                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
                                        @Override
                                        public void callback(int position) {
                                            if (position == 1) {

                                                // Runs only on the confirm button (position 1). The
                                                // deletion uses the TV type code "004" that all
                                                // requests here share, plus this device's ziId.
                                                deleteChildDevice("004", ziId);
                                            }

                                        }
                                    });
                                    confirmDialog.setContent(R.string.sure_delete_device);
                                    confirmDialog.setCancleBtn(R.string.cancel);
                                    confirmDialog.setSureBtn(R.string.sure);
                                    // Not cancelable, so only its two buttons close it.
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.show();

                                    break;
                                case 3:
                                    Intent intent = new Intent(getContext(), VoiceDeclareActivity.class);
                                    intent.putExtra("tag", "004");
                                    startActivity(intent);

                                    break;
                                case 4:
                                    // Switches to the learn screen at once with the current flags,
                                    // then refetches them. Reply 31 redraws the learn screen with
                                    // the fresh list, and the prompt moves if new keys turned up.
                                    isLearn = true;
                                    showLearn();
                                    subsetGetControlKeys();
                                    EventBus.getDefault().post(new CanloopEvent(isLearn));

                                    break;
                            }
                        }
                    });

                    dialog.setContent(tvName);
                    dialog.setCancelable(false);
                    // Docks the dialog at the bottom edge across the full width. FILL_PARENT is
                    // the older Android name for MATCH_PARENT.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
                    window.setAttributes(layoutParams);
                    dialog.show();
                }
            }
        });

        // The first draw uses whatever flags are set at this point, all false on a fresh fragment.
        // In control mode every key therefore starts dimmed until reply 31 arrives and
        // controlShowAlph runs again.
        if (isLearn) {
            showLearn();
        } else {
            showControl();
        }

        // The reply (what 31) sets the flags and redraws whichever mode is active when it arrives,
        // so this call must stay after the first draw.
        subsetGetControlKeys();
    }

    /**
     * Posts ziId and deviceType to zidevice/delConnDevice. A reply flag of 1 becomes message 23
     * carrying the parsed entity. A different flag becomes message 24 with the reply text, and a
     * transport failure becomes message 24 with the error text. For 23, callBackUiThread shows the
     * reply message and calls delayFinish with 2000.
     */
    private void deleteChildDevice(final String deviceType, final String childZiId) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", childZiId);
        map.put("deviceType", deviceType);
        instans.requestPostByAsynew("zidevice/delConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity entity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 23;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 24;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Hides the learned marks of every key, digits included, together with the learn-complete
     * text. The title function button calls it before any screen change, because learnShowMark and
     * onActivityResult only ever make marks visible.
     */
    private void clearMark() {
        learnComplete.setVisibility(View.GONE);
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
        mNoVoiceMark.setVisibility(View.GONE);
        mVolAddMark.setVisibility(View.GONE);
        mVolReduceMark.setVisibility(View.GONE);
        mChAddMark.setVisibility(View.GONE);
        mChReduceMark.setVisibility(View.GONE);

        numerOneMark.setVisibility(View.GONE);
        numerTwoMark.setVisibility(View.GONE);
        numerThreeMark.setVisibility(View.GONE);
        numerFourMark.setVisibility(View.GONE);
        numerFiveMark.setVisibility(View.GONE);
        numerSixMark.setVisibility(View.GONE);
        numerSevenMark.setVisibility(View.GONE);
        numerEightMark.setVisibility(View.GONE);
        numerNineMark.setVisibility(View.GONE);
        numerZeroMark.setVisibility(View.GONE);

    }

    /**
     * Stops the prompt pulse wherever it may run. For the four direction keys the pulse sits on
     * the key view itself, and for the others on its background view, mirroring the targets in
     * showLearn. Any new prompt target must be added here too, or its pulse keeps running after
     * the prompt moves on.
     */
    private void clearAlph() {
        mVolReduceBg.clearAnimation();
        mVolAddBg.clearAnimation();
        mChReduceBg.clearAnimation();
        mChAddBg.clearAnimation();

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

    //显示控制界面
    private void showControl() {
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);
        tvContinueLearnLl.setVisibility(View.GONE);
        // 学习标志显示透明度
        controlShowAlph();
    }

    //控制界面，未学习的按键半透明且不可用
    private void controlShowAlph() {
        if (!mOpenCloseTag) {
            mOpenClose.setAlpha(0.5f);
            mOpenClose.setEnabled(false);
        } else {
            mOpenClose.setAlpha(1.0f);
            mOpenClose.setEnabled(true);
        }
        if (!mVoiceTag) {
            mVoice.setAlpha(0.5f);
            mVoicePic.setAlpha(0.5f);
            mVoice.setEnabled(false);
        } else {
            mVoice.setAlpha(1.0f);
            mVoicePic.setAlpha(1.0f);
            mVoice.setEnabled(true);
        }

        if (!mNoVoiceTag) {
            mNoVoice.setAlpha(0.5f);
            mNoVoicePic.setAlpha(0.5f);
            mNoVoice.setEnabled(false);
        } else {
            mNoVoice.setAlpha(1.0f);
            mNoVoicePic.setAlpha(1.0f);
            mNoVoice.setEnabled(true);
        }

        if (!mOkTag) {
            mOk.setAlpha(0.5f);
            mOk.setEnabled(false);
        } else {
            mOk.setAlpha(1.0f);
            mOk.setEnabled(true);
        }

        if (!mHomeTag) {
            mHome.setAlpha(0.5f);
            mHomePic.setAlpha(0.5f);
            mHome.setEnabled(false);
        } else {
            mHome.setAlpha(1.0f);
            mHomePic.setAlpha(1.0f);
            mHome.setEnabled(true);
        }

        if (!mBackTag) {
            mBack.setAlpha(0.5f);
            mBackPic.setAlpha(0.5f);
            mBack.setEnabled(false);
        } else {
            mBack.setAlpha(1.0f);
            mBackPic.setAlpha(1.0f);
            mBack.setEnabled(true);
        }

        if (!mMenuTag) {
            mMenu.setAlpha(0.5f);
            mMenuPic.setAlpha(0.5f);
            mMenu.setEnabled(false);
        } else {
            mMenu.setAlpha(1.0f);
            mMenuPic.setAlpha(1.0f);
            mMenu.setEnabled(true);
        }

        if (!mVolAddTag) {
            mVolAdd.setAlpha(0.5f);
            mVolAddPic.setAlpha(0.5f);
            mVolAdd.setEnabled(false);
        } else {
            mVolAdd.setAlpha(1.0f);
            mVolAddPic.setAlpha(1.0f);
            mVolAdd.setEnabled(true);
        }

        if (!mVolReduceTag) {
            mVolReduce.setAlpha(0.5f);
            mVolRedPic.setAlpha(0.5f);
            mVolReduce.setEnabled(false);
        } else {
            mVolReduce.setAlpha(1.0f);
            mVolRedPic.setAlpha(1.0f);
            mVolReduce.setEnabled(true);
        }

        if (!mChAddTag) {
            mChAdd.setAlpha(0.5f);
            mChAddPic.setAlpha(0.5f);
            mChAdd.setEnabled(false);
        } else {
            mChAdd.setAlpha(1.0f);
            mChAddPic.setAlpha(1.0f);
            mChAdd.setEnabled(true);
        }

        if (!mChReduceTag) {
            mChReduce.setAlpha(0.5f);
            mChRedPic.setAlpha(0.5f);
            mChReduce.setEnabled(false);
        } else {
            mChReduce.setAlpha(1.0f);
            mChRedPic.setAlpha(1.0f);
            mChReduce.setEnabled(true);
        }

        if (!numerOneTag) {
            numerOne.setAlpha(0.5f);
            numerOne.setEnabled(false);
        } else {
            numerOne.setAlpha(1.0f);
            numerOne.setEnabled(true);
        }

        if (!numerTwoTag) {
            numerTwo.setAlpha(0.5f);
            numerTwo.setEnabled(false);
        } else {
            numerTwo.setAlpha(1.0f);
            numerTwo.setEnabled(true);
        }

        if (!numerThreeTag) {
            numerThree.setAlpha(0.5f);
            numerThree.setEnabled(false);
        } else {
            numerThree.setAlpha(1.0f);
            numerThree.setEnabled(true);
        }

        if (!numerFourTag) {
            numerFour.setAlpha(0.5f);
            numerFour.setEnabled(false);
        } else {
            numerFour.setAlpha(1.0f);
            numerFour.setEnabled(true);
        }

        if (!numerFiveTag) {
            numerFive.setAlpha(0.5f);
            numerFive.setEnabled(false);
        } else {
            numerFive.setAlpha(1.0f);
            numerFive.setEnabled(true);
        }

        if (!numerSixTag) {
            numerSix.setAlpha(0.5f);
            numerSix.setEnabled(false);
        } else {
            numerSix.setAlpha(1.0f);
            numerSix.setEnabled(true);
        }

        if (!numerSevenTag) {
            numerSeven.setAlpha(0.5f);
            numerSeven.setEnabled(false);
        } else {
            numerSeven.setAlpha(1.0f);
            numerSeven.setEnabled(true);
        }

        if (!numerEightTag) {
            numerEight.setAlpha(0.5f);
            numerEight.setEnabled(false);
        } else {
            numerEight.setAlpha(1.0f);
            numerEight.setEnabled(true);
        }

        if (!numerNineTag) {
            numerNine.setAlpha(0.5f);
            numerNine.setEnabled(false);
        } else {
            numerNine.setAlpha(1.0f);
            numerNine.setEnabled(true);
        }

        if (!numerZeroTag) {
            numerZero.setAlpha(0.5f);
            numerZero.setEnabled(false);
        } else {
            numerZero.setAlpha(1.0f);
            numerZero.setEnabled(true);
        }

        if (!mSignalTag) {
            mSignal.setAlpha(0.5f);
            mSignal.setEnabled(false);
        } else {
            mSignal.setAlpha(1.0f);
            mSignal.setEnabled(true);
        }
    }

    //显示学习界面
    private void showLearn() {
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        learnComplete.setVisibility(View.GONE);
        learningLl.setVisibility(View.VISIBLE);
        tvContinueLearnLl.setVisibility(View.GONE);
        // 学习标志显示透明度
        setLearnAlph();

        learnShowMark();

        // Scan order: power, up, down, left, right, OK, home, menu, back, volume up, volume down,
        // channel up, channel down, signal, mute. Example: with only power and up learned,
        // mOpenCloseTag and mUpTag are true, so the chain stops at mDownTag and prompts "向下" on
        // mDown. Digits and the powerbox key are not in this chain.
        if (!mOpenCloseTag) {
            showTopTxtAndAlpha(getString(R.string.Switch), mOpenCloseBg);
        } else if (!mUpTag) {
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
        } else if (!mChAddTag) {
            showTopTxtAndAlpha("频道+", mChAddBg);
        } else if (!mChReduceTag) {
            showTopTxtAndAlpha("频道-", mChReduceBg);
        } else if (!mSignalTag) {
            showTopTxtAndAlpha("信号源", mSignalBg);
        } else if (!mNoVoiceTag) {
            showTopTxtAndAlpha("静音", mNoVoiceBg);
        } else {
            learningLl.setVisibility(View.GONE);
            learnComplete.setVisibility(View.VISIBLE);
            clearAlph();
        }
    }

    /**
     * Shows the banner and hides learnComplete, so the two states never appear together. clearAlph
     * runs before startAnimation, so exactly one key pulses at a time even though the same
     * animation instance is reused.
     */
    private void showTopTxtAndAlpha(String data, TextView textView) {
        learningLl.setVisibility(View.VISIBLE);
        learnComplete.setVisibility(View.GONE);
        learnInstruction.setText(data);
        clearAlph();
        textView.startAnimation(mAlphaAnimation);
    }

    //学习界面，学习标志显示
    private void setLearnAlph() {
        mOpenClose.setAlpha(1f);
        mOpenClose.setEnabled(true);
        mVoice.setAlpha(1f);
        mVoice.setEnabled(true);
        mNoVoice.setAlpha(1f);
        mNoVoice.setEnabled(true);
        mOk.setAlpha(1f);
        mOk.setEnabled(true);
        mHome.setAlpha(1f);
        mHome.setEnabled(true);
        mBack.setAlpha(1f);
        mBack.setEnabled(true);
        mSignal.setAlpha(1f);
        mSignal.setEnabled(true);
        mMenu.setAlpha(1f);
        mMenu.setEnabled(true);
        mVolAdd.setAlpha(1f);
        mVolAdd.setEnabled(true);
        mVolReduce.setAlpha(1f);
        mVolReduce.setEnabled(true);
        mChAdd.setAlpha(1f);
        mChAdd.setEnabled(true);
        mChReduce.setAlpha(1f);
        mChReduce.setEnabled(true);
        mNoVoicePic.setAlpha(1f);
        mHomePic.setAlpha(1f);
        mMenuPic.setAlpha(1f);
        mBackPic.setAlpha(1f);
        mVolAddPic.setAlpha(1f);
        mVolRedPic.setAlpha(1f);
        mChAddPic.setAlpha(1f);
        mChRedPic.setAlpha(1f);
    }

    /**
     * Only makes marks visible and never hides one; hiding is left to clearMark. Digit marks are
     * not set here; onActivityResult shows them as each learn result returns.
     */
    private void learnShowMark() {
        if (mOpenCloseTag) {
            mOpenCloseMark.setVisibility(View.VISIBLE);
        }
        if (mVoiceTag) {
            mVoiceMark.setVisibility(View.VISIBLE);
        }
        if (mNoVoiceTag) {
            mNoVoiceMark.setVisibility(View.VISIBLE);
        }
        if (mOkTag) {
            mOkMark.setVisibility(View.VISIBLE);
        }
        if (mHomeTag) {
            mHomeMark.setVisibility(View.VISIBLE);
        }
        if (mBackTag) {
            mBackMark.setVisibility(View.VISIBLE);
        }
        if (mSignalTag) {
            mSignalMark.setVisibility(View.VISIBLE);
        }
        if (mMenuTag) {
            mMenuMark.setVisibility(View.VISIBLE);
        }
        if (mVolAddTag) {
            mVolAddMark.setVisibility(View.VISIBLE);
        }
        if (mVolReduceTag) {
            mVolReduceMark.setVisibility(View.VISIBLE);
        }
        if (mChAddTag) {
            mChAddMark.setVisibility(View.VISIBLE);
        }
        if (mChReduceTag) {
            mChReduceMark.setVisibility(View.VISIBLE);
        }
        if (mDownTag) {
            mDownMark.setVisibility(View.VISIBLE);
        }
        if (mLeftTag) {
            mLeftMark.setVisibility(View.VISIBLE);
        }
        if (mUpTag) {
            mUpMark.setVisibility(View.VISIBLE);
        }
        if (mRightTag) {
            mRightMark.setVisibility(View.VISIBLE);
        }
    }

    // 查询设备控制属性
    private void subsetGetControlKeys() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "004");
        map.put("ziId", ziId);
        instans.requestGetByAsy("subset/getControlKeys?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("subsetGetControlKeys", "onSuccess()" + result);
                Key5Entity entity = JSON.parseObject(result, Key5Entity.class);
                //成功
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 31;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 32;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 32;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * The function keys, digit keys and the continue-learn row share onClick, which branches on
     * isLearn. The channel view and the two volume keys get their own listeners as well.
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
        mChAdd.setOnClickListener(this);
        mChReduce.setOnClickListener(this);
        tvContinueLearnLl.setOnClickListener(this);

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

        // Opens FrequencyChannelActivity with the same device id, ziId, model and type code used
        // by the requests, and an empty "nameTag".
        mFrequencyChannel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), FrequencyChannelActivity.class);
                intent.putExtra("deviceId", devicesBean.getId());
                intent.putExtra("ziId", ziId);
                intent.putExtra("nameTag", "");
                intent.putExtra("id", devicesBean.getId());
                intent.putExtra("deviceType", "004");
                intent.putExtra("deviceModel", devicesBean.getDeviceModel());
                startActivity(intent);
            }
        });

        // Touch handling layered on top of the click. ACTION_DOWN schedules a check 200 ms later
        // on mHandler, and if no ACTION_UP has set isUp by then, longPressTv receives "040A".
        // Returning false leaves the event to the view, so a short tap still reaches onClick and
        // sends "volplus".
        mVolAdd.setOnTouchListener(new View.OnTouchListener() {
            boolean isLongClickModule = false;
            boolean isLongClicking = false;
            // Shared between the touch events and the delayed runnable they schedule. It belongs
            // to this one listener instance, so the two volume keys do not interfere.
            private boolean isUp = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                long downTime = System.currentTimeMillis();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isUp = false;
                    Log.i("OnTouchListenerDown", "TvControlActivity onTouch()" + downTime);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isUp) {
                                Log.i("OnTouchListenerDown", "TvControlActivity onTouch()我开始长按了");
                                longPressTv("040A");
                            } else {
                                Log.i("OnTouchListenerDown", "TvControlActivity onTouch()我已经抬起了");
                            }
                        }
                    }, 200);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    isUp = true;
                    long i = (System.currentTimeMillis() - downTime);
                    Log.i("OnTouchListenerUp", "TvControlActivity onTouch()" + i);
                    if (i >= 200) {
                        Log.i("OnTouchListenerUp", "TvControlActivity onTouch()长按");
                        isLongClickModule = true;
                    } else {
                        Log.i("OnTouchListenerUp", "TvControlActivity onTouch()非长按");
                        isLongClickModule = false;
                    }
                    if (isLongClickModule) {
                        Log.i("OnTouchListenerUp", "TvControlActivity onTouch()取消长按控制");
                        cancleLongPress("040A");
                    }
                    if (isLongClickModule) {
                        isLongClickModule = false;
                        isLongClicking = false;
                    }
                }
                // A touch reported outside the view also passes "040A" to cancleLongPress.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    Log.i("OnTouchListenerOut", "TvControlActivity onTouch()");
                    cancleLongPress("040A");
                }
                return false;
            }
        });

        // Same hold detection as the volume-up key, with "040B" and without the ACTION_OUTSIDE
        // branch. Returning false again lets a tap reach onClick with "volminus".
        mVolReduce.setOnTouchListener(new View.OnTouchListener() {
            boolean isLongClickModule = false;
            boolean isLongClicking = false;
            private boolean isUp = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                long downTime = System.currentTimeMillis();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isUp = false;
                    Log.i("OnTouchListenerDown", "TvControlActivity onTouch()" + downTime);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isUp) {
                                Log.i("OnTouchListenerDown", "TvControlActivity onTouch()我开始长按了");
                                longPressTv("040B");
                            } else {
                                Log.i("OnTouchListenerDown", "TvControlActivity onTouch()我已经抬起了");
                            }
                        }
                    }, 200);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    isUp = true;
                    long i = (System.currentTimeMillis() - downTime);
                    Log.i("OnTouchListenerUp", "TvControlActivity onTouch()" + i);
                    if (i >= 200) {
                        isLongClickModule = true;
                    } else {
                        isLongClickModule = false;
                    }
                    if (isLongClickModule) {
                        cancleLongPress("040B");
                    }
                    if (isLongClickModule) {
                        isLongClickModule = false;
                        isLongClicking = false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Maps the pie chart's fan ids to the direction keys: 0 down, 1 left, 2 up, 3 right. In learn
     * mode a press lights the arrow and opens the learn guide. In control mode the command is sent
     * on release rather than on press. Long presses go through longPressTv and cancleLongPress
     * only while PieChartView.isLongClickModule1 is set.
     */
    private void setPanClick() {
        chartView.setOnFanClick(new OnFanItemClickListener() {

            @Override
            public void onFanClick(FanItem item) {
                mId = item.getId();
                // Learn numbers for the directions are down 3, left 4, up 2 and right 5.
                // onActivityResult uses the same numbers to show the direction marks.
                if (isLearn) {
                    switch (mId) {
                        //向下
                        case 0:
                            mDown.setVisibility(View.VISIBLE);
                            toLearnByNmber(3);
                            break;
                        //向左
                        case 1:
                            mLeft.setVisibility(View.VISIBLE);
                            toLearnByNmber(4);
                            break;
                        //向上
                        case 2:
                            mUp.setVisibility(View.VISIBLE);
                            toLearnByNmber(2);
                            break;
                        //向右
                        case 3:
                            mRight.setVisibility(View.VISIBLE);
                            toLearnByNmber(5);
                            break;
                    }
                } else {
                    // On press in control mode, a learned direction is only lit; the command waits
                    // for onUp. An unlearned direction is disabled and stays hidden.
                    Log.i("OnTouchListener", "点击---处理" + mId);
                    switch (mId) {
                        //向下
                        case 0:
                            if (!mDownTag) {
                                mDown.setClickable(false);
                                mDown.setEnabled(false);
                            } else {
                                mDown.setEnabled(true);
                                mDown.setVisibility(View.VISIBLE);
                            }
                            break;
                        //向左
                        case 1:
                            if (!mLeftTag) {
                                mLeft.setEnabled(false);
                            } else {
                                mLeft.setEnabled(true);
                                mLeft.setVisibility(View.VISIBLE);
                            }
                            break;
                        //向上
                        case 2:
                            if (!mUpTag) {
                                mUp.setEnabled(false);
                            } else {
                                mUp.setEnabled(true);
                                mUp.setVisibility(View.VISIBLE);
                            }
                            break;
                        //向右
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

            @Override
            public void onFanLongClick(FanItem item) {
                mId = item.getId();
                // Acts only in control mode while the chart's static isLongClickModule1 flag is
                // set. A learned direction is lit and longPressTv receives its key string; an
                // unlearned one is disabled.
                if (!isLearn && PieChartView.isLongClickModule1) {
                    Log.i("OnTouchListener", "处理长按---处理" + mId);
                    switch (mId) {
                        //向下
                        case 0:
                            if (!mDownTag) {
                                mDown.setClickable(false);
                                mDown.setEnabled(false);
                            } else {
                                mDown.setEnabled(true);
                                mDown.setVisibility(View.VISIBLE);
                                longPressTv("0403");
                            }
                            break;
                        //向左
                        case 1:
                            if (!mLeftTag) {
                                mLeft.setEnabled(false);
                            } else {
                                mLeft.setEnabled(true);
                                mLeft.setVisibility(View.VISIBLE);
                                longPressTv("0404");
                            }
                            break;
                        //向上
                        case 2:
                            if (!mUpTag) {
                                mUp.setEnabled(false);
                            } else {
                                mUp.setEnabled(true);
                                mUp.setVisibility(View.VISIBLE);
                                longPressTv("0402");
                            }
                            break;
                        //向右
                        case 3:
                            if (!mRightTag) {
                                mRight.setEnabled(false);
                            } else {
                                mRight.setEnabled(true);
                                mRight.setVisibility(View.VISIBLE);
                                longPressTv("0405");
                            }
                            break;
                    }
                }
            }

            @Override
            public void onUp(FanItem item) {
                // A release may arrive without an item, in which case mId keeps the id from the
                // press.
                if (item != null) {
                    mId = item.getId();
                }
                if (isLearn) {
                    // mId is a public field rewritten by every fan event, so the id is copied into
                    // a final local before the 200 ms delay. A later touch cannot change which
                    // arrow this runnable hides.
                    final int upId = mId;
                    // In learn mode the arrow stays lit for 200 ms after release and then hides.
                    // The guide activity was already started by onFanClick.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (upId) {
                                //向下
                                case 0:
                                    mDown.setVisibility(View.INVISIBLE);
                                    break;
                                //向左
                                case 1:
                                    mLeft.setVisibility(View.INVISIBLE);
                                    break;
                                //向上
                                case 2:
                                    mUp.setVisibility(View.INVISIBLE);
                                    break;
                                //向右
                                case 3:
                                    mRight.setVisibility(View.INVISIBLE);
                                    break;
                            }
                        }
                    }, 200);
                } else if (PieChartView.isLongClickModule1) {
                    Log.i("OnTouchListener", "处理长按---处理抬起" + mId);
                    //长按，执行完行为
                    switch (mId) {
                        //向下
                        case 0:
                            mDown.setVisibility(View.INVISIBLE);
                            cancleLongPress("0403");
                            break;
                        //向左
                        case 1:
                            mLeft.setVisibility(View.INVISIBLE);
                            cancleLongPress("0404");
                            break;
                        //向上
                        case 2:
                            mUp.setVisibility(View.INVISIBLE);
                            cancleLongPress("0402");
                            break;
                        //向右
                        case 3:
                            mRight.setVisibility(View.INVISIBLE);
                            cancleLongPress("0405");
                            break;
                    }
                } else {
                    // Plain tap: after 200 ms the direction name is sent with subsetControl if
                    // learned, then the arrow hides. Example: lifting on fan 2 with mUpTag true
                    // sends "up"; with it false the arrow just hides.
                    final int upId = mId;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("OnTouchListener", "点击---处理抬起" + upId);
                            //点击，执行完按键行为后，展示灭灯的按键
                            switch (upId) {
                                //向下
                                case 0:
                                    if (mDownTag) {
                                        subsetControl("down");
                                    }
                                    mDown.setVisibility(View.INVISIBLE);
                                    break;
                                //向左
                                case 1:
                                    if (mLeftTag) {
                                        subsetControl("left");
                                    }
                                    mLeft.setVisibility(View.INVISIBLE);
                                    break;
                                //向上
                                case 2:
                                    if (mUpTag) {
                                        subsetControl("up");
                                    }
                                    mUp.setVisibility(View.INVISIBLE);
                                    break;
                                //向右
                                case 3:
                                    if (mRightTag) {
                                        subsetControl("right");
                                    }
                                    mRight.setVisibility(View.INVISIBLE);
                                    break;
                            }
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * Each key has two actions. In learn mode its id opens the learn guide with a learn number. In
     * control mode it sends the operation name that the server key list uses. Keys disabled by
     * controlShowAlph deliver no clicks, so in control mode only learned keys reach the second
     * switch.
     */
    @Override
    public void onClick(View view) {
        if (isLearn) {
            switch (view.getId()) {
                // Learn numbers: power 10, voice 1, mute 13, OK 6, home 7, menu 9, back 8, signal
                // 31, volume up 11, volume down 12, channel up 32, channel down 33. Digits 1 to 9
                // are 21 to 29, and digit 0 is 30.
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
                case R.id.tv_tv_chadd:
                    toLearnByNmber(32);
                    break;
                case R.id.tv_tv_chreduce:
                    toLearnByNmber(33);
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
                    toLearnByNmber(30);
                    break;
            }
        } else {
            switch (view.getId()) {
                // The continue-learn row has no learn-mode case and is handled only here. It sets
                // isLearn and refetches the keys, and the reply (what 31) draws the learn screen.
                case R.id.ll_tv_continue_learn:
                    isLearn = true;
                    subsetGetControlKeys();
                    EventBus.getDefault().post(new CanloopEvent(isLearn));
                    break;
                // Operation names match those read in setIsLearned. For example, the home key
                // sends "boot", the voice key "powerbox" and the number keys their digit.
                case R.id.tv_tv_open:
                    subsetControl("power");
                    break;
                case R.id.tv_tv_voice:
                    subsetControl("powerbox");
                    break;
                case R.id.tv_no_voice:
                    subsetControl("mute");
                    break;
                case R.id.tv_tv_ok:
                    subsetControl("ok");
                    break;
                case R.id.tv_tv_home:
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
                case R.id.tv_tv_chadd:
                    subsetControl("chplus");
                    break;
                case R.id.tv_tv_chreduce:
                    subsetControl("chminus");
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
            }
        }
    }

    /**
     * Starts TvLearnGuideActivity for result 1004 with the learn number and the device fields,
     * always with isTv true. The returned learn number is read in onActivityResult to show the
     * matching mark.
     */
    private void toLearnByNmber(int learnGuide) {
        Intent intent = new Intent(getContext(), TvLearnGuideActivity.class);
        intent.putExtra("learnGuide", learnGuide);
        intent.putExtra("ziId", ziId);
        intent.putExtra("isTv", true);
        intent.putExtra("deviceId", devicesBean.getId());
        intent.putExtra("deviceModel", devicesBean.getDeviceModel());
        startActivityForResult(intent, 1004);
    }

    /**
     * Single dispatcher for results, switching on what. 23: delete succeeded. 31: key list. 62,
     * 101 and 170: show the text. 236: local-control icon. 241: pushed state. 242: queried state.
     * It touches views directly, so it has to run on the main thread; main-thread EventBus events
     * and mHandler messages arrive there.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 23:
                AddChildDeviceEntity entity = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(getContext(), entity.getMsg());
                delayFinish(2000);
                break;
            case 31:
                Key5Entity key5Entity = (Key5Entity) msg.obj;
                // Flags are updated first, then the screen for the mode active at reply time is
                // drawn. A mode switch made while the request was in flight therefore still gets
                // the right screen.
                setIsLearned(key5Entity);
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                break;
            case 62:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 101:
            case 170:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 236:
                if (((String) msg.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241:
                // The pushed payload is parsed as a NettyEntity, and messages for other device
                // types are ignored. An empty openFlag leaves the indicator unchanged. "1" shows
                // and pulses greenCircle with a toast; any other value hides it with a toast.
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                if (nettyEntity.getDeviceType().equals("004")) {
                    if (!TextUtils.isEmpty(nettyEntity.getOpenFlag())) {
                        if (nettyEntity.getOpenFlag().equals("1")) {
                            greenCircle.setVisibility(View.VISIBLE);
                            greenCircle.startAnimation(mAlphaAnimation);
                            ToastUtil.show(getContext(), "电视已打开");
                        } else {
                            greenCircle.setVisibility(View.GONE);
                            greenCircle.clearAnimation();
                            ToastUtil.show(getContext(), "电视已关闭");
                        }
                    }
                }
                break;
            case 242:
                // Same indicator logic as 241, but driven by the queried state and without a
                // toast. getData and its openFlag must be non-null here.
                DeviceStateEntity entity1 = (DeviceStateEntity) msg.obj;

                if (entity1.getData().getOpenFlag().equals("1")) {
                    greenCircle.setVisibility(View.VISIBLE);
                    greenCircle.startAnimation(mAlphaAnimation);
                } else {
                    greenCircle.setVisibility(View.GONE);
                    greenCircle.clearAnimation();
                }
                break;
        }
    }

    //根据已学习的按键设置标志
    private void setIsLearned(Key5Entity key5Entity) {
        List<Key5Entity.DataBean> key5EntityData = key5Entity.getData();
        if (key5EntityData != null && key5EntityData.size() != 0) {
            for (int i = 0; i < key5EntityData.size(); i++) {
                switch (key5EntityData.get(i).getName()) {
                    case "poweroff":
                    case "power":
                        mOpenCloseTag = true;
                        break;
                    case "powerbox":
                        mVoiceTag = true;
                        isTv = false;
                        break;
                    case "mute":
                        mNoVoiceTag = true;
                        break;
                    case "ok":
                        mOkTag = true;
                        break;
                    case "boot":
                        mHomeTag = true;
                        break;
                    case "menu":
                        mMenuTag = true;
                        break;
                    case "back":
                        mBackTag = true;
                        break;
                    case "signal":
                        mSignalTag = true;
                        break;
                    case "volplus":
                        mVolAddTag = true;
                        break;
                    case "volminus":
                        mVolReduceTag = true;
                        break;
                    case "chplus":
                        mChAddTag = true;
                        break;
                    case "chminus":
                        mChReduceTag = true;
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
                    case "9":
                        numerNineTag = true;
                        break;
                    case "0":
                        numerZeroTag = true;
                        break;
                    case "down":
                        mDownTag = true;
                        break;
                    case "left":
                        mLeftTag = true;
                        break;
                    case "right":
                        mRightTag = true;
                        break;
                    case "up":
                        mUpTag = true;
                        break;
                }

            }
        }
    }

    /**
     * Queries the current on/off state on every resume. In learn mode it also refetches the keys,
     * because returning from TvLearnGuideActivity resumes this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryDeviceLastInfo(devicesBean.getId(), "004");


        if (isLearn) {
            subsetGetControlKeys();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);

    }

    // 设备状态查询
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceType);
        instans.requestPostByAsynew("zidevice/queryDeviceLastInfo?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity entity = JSON.parseObject(result, DeviceStateEntity.class);
                //成功
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.arg1 = R.string.position;
                    message.what = 242;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 243;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });

    }

    /**
     * Request 1004 returns the learn number sent by toLearnByNmber, and the matching mark appears
     * at once without waiting for a new key list. The cases use the same numbers as onClick and
     * onFanClick, so, for example, 32 marks channel up and 4 marks left.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1004:
                // When data is present its extras must be non-null. A result without "learnGuide"
                // changes nothing.
                if (data != null && data.getExtras().get("learnGuide") != null) {
                    int learnGuide = (int) data.getExtras().get("learnGuide");
                    switch (learnGuide) {
                        case 1:
                            mOpenCloseMark.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            mUpMark.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            mDownMark.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            mLeftMark.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            mRightMark.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            mOkMark.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            mHomeMark.setVisibility(View.VISIBLE);
                            break;
                        case 8:
                            mBackMark.setVisibility(View.VISIBLE);
                            break;
                        case 9:
                            mMenuMark.setVisibility(View.VISIBLE);
                            break;
                        // On this page the guide learns "power" for 1 and 10 alike (the open key).
                        case 10:
                            mOpenCloseMark.setVisibility(View.VISIBLE);
                            break;
                        case 11:
                            mVolAddMark.setVisibility(View.VISIBLE);
                            break;
                        case 12:
                            mVolReduceMark.setVisibility(View.VISIBLE);
                            break;
                        case 13:
                            mNoVoiceMark.setVisibility(View.VISIBLE);
                            break;
                        case 21:
                            numerOneMark.setVisibility(View.VISIBLE);
                            break;
                        case 22:
                            numerTwoMark.setVisibility(View.VISIBLE);
                            break;
                        case 23:
                            numerThreeMark.setVisibility(View.VISIBLE);
                            break;
                        case 24:
                            numerFourMark.setVisibility(View.VISIBLE);
                            break;
                        case 25:
                            numerFiveMark.setVisibility(View.VISIBLE);
                            break;
                        case 26:
                            numerSixMark.setVisibility(View.VISIBLE);
                            break;
                        case 27:
                            numerSevenMark.setVisibility(View.VISIBLE);
                            break;
                        case 28:
                            numerEightMark.setVisibility(View.VISIBLE);
                            break;
                        case 29:
                            numerNineMark.setVisibility(View.VISIBLE);
                            break;
                        case 30:
                            numerZeroMark.setVisibility(View.VISIBLE);
                            break;
                        case 31:
                            mSignalMark.setVisibility(View.VISIBLE);
                            break;
                        case 32:
                            mChAddMark.setVisibility(View.VISIBLE);
                            break;
                        case 33:
                            mChReduceMark.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                break;
            // Request 1009 carries a new device name, which is trimmed and shown in the title.
            // Since tvName is updated too, the bottom dialog shows the new name.
            case 1009:
                if (data != null && data.getExtras().get("deviceName") != null) {
                    tvName = data.getExtras().get("deviceName").toString().trim();
                    mTitleView.setHead(tvName);
                }
                break;
        }
    }

    /**
     * Calls ShakeUtil.setShake, then posts to subset/control with the operation as "oper", the
     * device fields as parameters and "{}" as the body. Success is silent. A flag other than 1, or
     * a failure, becomes message 170, which shows the text.
     */
    private void subsetControl(String operation) {
        ShakeUtil.setShake(getContext());
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "004");
        map.put("ziId", ziId);
        map.put("oper", operation);
        instans.requestPostByAsyBody("subset/control?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if (1 != entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }

    private void cancleLongPress(String s) {
    }

    private void longPressTv(String s) {
    }
}
