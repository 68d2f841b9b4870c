/*
 * Runs a remote-control screen for one sub-device of type "006". It fetches the list of learned
 * keys from the server, then works in one of two modes chosen by isLearn. In control mode,
 * unlearned keys are dimmed and disabled, and taps send the key's name as a control command. In
 * learn mode, it names and blinks the first unlearned key in a fixed order, and each tap opens a
 * learn guide for that key. Network replies, EventBus events and handler messages all end in
 * callBackUiThread, which switches on a numeric message code; the per-key boolean tags it fills
 * decide how every key is drawn.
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
import com.mivoria.z1.database.entity.SignalEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.StudyValueEntity;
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
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.version5.tv.FrequencyChannelActivity;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that every key button and the continue-learn row share one
 * onClick dispatcher. The pie sectors, the channel entry and the two volume keys' press tracking
 * use their own listeners.
 */
public class TvA1BoxFragment extends BaseFragment implements View.OnClickListener {

    private TitleView mTitleView;
    private String mSignalOrder = "";
    /**
     * Sub-device id copied from devicesBean in initView. It is sent as ziId with every request and
     * every learn-guide launch, and as the target of a delete.
     */
    private String ziId;
    private String deviceIp = "";
    /**
     * Read in initView from the shared-preferences key "userphone", defaulting to an empty string
     * when nothing is stored.
     */
    private String userId;
    /**
     * Title text: the device brand, or 电视 when the brand is empty. A deviceName returned with
     * request code 1009 replaces it, and it is also the heading of the bottom dialog.
     */
    private String tvName;
    private TextView mFrequencyChannel;
    /**
     * Shown while the latest message 236 carries "1" and hidden for any other value.
     */
    private ImageView localControlIv;
    /**
     * On-state indicator driven by messages 241 and 242. It is visible and blinking while the
     * device reports openFlag "1", and gone otherwise.
     */
    private ImageView greenCircle;
    private View fragView;
    /**
     * Digit buttons. In learn mode a tap opens the learn guide; in control mode it sends the digit
     * as the oper value.
     */
    private TextView numerOne, numerTwo, numerThree, numerFour, numerFive, numerSix, numerSeven, numerEight, numerNine, numerZero;
    /**
     * The four arrows are never clicked directly. setPanClick shows and hides them as the pie
     * sectors underneath are pressed and released.
     */
    private TextView mUp, mDown, mLeft, mRight, mOk, mMenu, mBack, mHome, mOpenClose, mVoice, mNoVoice, mVolAdd, mVolReduce, mSignal;
    /**
     * Digit blink layers. showTopTxtAndAlpha starts mAlphaAnimation on one of them to point at the
     * next digit to learn.
     */
    private TextView numerTwoBg, numerThreeBg, numerFourBg, numerFiveBg, numerSevenBg, numerSixBg, numerEightBg, numerNineBg, numerZeroBg, numerOneBg;
    /**
     * Function-key blink layers. clearAlph stops all of them together, so at most one key blinks
     * at a time.
     */
    private TextView mVolReduceBg, mMenuBg, mBackBg, mHomeBg, mOkBg, mSignalBg, mVolAddBg, mNoVoiceBg, mVoiceBg, mOpenCloseBg;
    /**
     * Check marks drawn over keys already learned. learnShowMark and onActivityResult only ever
     * make them visible; clearMark is the one place that hides them.
     */
    private ImageView numerOneMark, numerTwoMark, numerThreeMark, numerFourMark, numerFiveMark, numerSixMark, numerSevenMark, numerEightMark, numerNineMark, numerZeroMark;
    private ImageView mDownMark, mLeftMark, mUpMark, mRightMark, mVolReduceMark, mMenuMark, mBackMark, mHomeMark, mOkMark, mSignalMark, mVolAddMark, mNoVoiceMark, mVoiceMark, mOpenCloseMark;
    private TextView jidingheVisible,tvVisible;
    private TextView learnInstruction, learnComplete;
    private LinearLayout learningLl,tvContinueLearnLl;
    /**
     * Icons drawn inside some function keys. controlShowAlph gives each the same alpha as its key
     * so a dimmed key looks dimmed as a whole.
     */
    private ImageView mVoicePic, mNoVoicePic, mHomePic, mMenuPic, mBackPic, mVolAddPic, mVolRedPic;
    /**
     * True once the key list names that digit. No code here sets a tag back to false, so a later
     * list can add learned keys but never remove one while the fragment lives.
     */
    private boolean numerOneTag, numerTwoTag, numerThreeTag, numerFourTag, numerFiveTag, numerSixTag, numerSevenTag, numerEightTag, numerNineTag, numerZeroTag;
    /**
     * Same rule for the function and arrow keys. These tags decide enabled state and alpha in
     * control mode, the check marks in learn mode, and which key showLearn prompts next.
     */
    private boolean mDownTag, mLeftTag, mUpTag, mRightTag, mVolReduceTag, mMenuTag, mBackTag, mHomeTag, mOkTag, mSignalTag, mVolAddTag, mNoVoiceTag, mVoiceTag, mOpenCloseTag;
    /**
     * Must be non-null before initView runs. getInstance sets it, and onCreate restores it from
     * saved state when the system recreates the fragment.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private PieChartView chartView;
    /**
     * True in learn mode, false in control mode. It is set from the tvStateTag argument and
     * flipped by the title button, dialog option 4 and the continue-learn row. Each flip is
     * followed by a CanloopEvent post.
     */
    private boolean isLearn;

    private int longId;
    /**
     * A single animation instance, loaded once. It is shared by whichever key layer is blinking
     * and by greenCircle.
     */
    private AlphaAnimation mAlphaAnimation;
    /**
     * Created in onCreate, before onCreateView. initView hands it to chartView, and the volume
     * touch listeners and onUp post delayed runnables on it.
     */
    private UIHandle mHandler;
    /**
     * False when devicesBean's assistFlag is "1", true otherwise. A returned key named "power"
     * also sets it to false.
     */
    private boolean isTv;

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep the fragment
     * strongly reachable. Any message handled here goes straight to callBackUiThread.
     */
    private static class UIHandle extends Handler {
        WeakReference<TvA1BoxFragment> weakReference;

        public UIHandle(TvA1BoxFragment activity) {
            weakReference = new WeakReference<TvA1BoxFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * greenrobot EventBus calls a method named onEventMainThread on the main thread for each
     * posted event of its parameter type, once this object is registered in onCreate. The event
     * text is a JSON string and becomes message 241. It is passed to callBackUiThread directly
     * rather than through mHandler.
     */
    public void onEventMainThread(AppControlEvent appControlEvent) {
        String msg = appControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * Local-control state arrives as text and becomes message 236: "1" shows localControlIv, and
     * any other value hides it.
     */
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        String msg = localControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * devicesBean is parsed back from saved state only when getInstance has not set it, which is
     * the case when the system rebuilt the fragment with its no-argument constructor. This must
     * happen here, before onCreateView, because initView reads the bean at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Paired with unregister in onDestroy. Both onEventMainThread methods receive events
        // between these two calls.
        EventBus.getDefault().register(this);
        mHandler = new UIHandle(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as fastjson text under "devicesBean". onCreate parses the same key back into a
        // DevicesBean.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    /**
     * devicesBean is kept in a field and the saved state, not in the arguments Bundle (the caller
     * replaces it). initView dereferences it, so it must be non-null.
     */
    public static TvA1BoxFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        TvA1BoxFragment fragment = new TvA1BoxFragment();
        fragment.devicesBean = devicesBean;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. initView must run before initListener, because the listeners
        // are attached to views that initView looks up.
        fragView = View.inflate(getActivity(), R.layout.activity_tv_control_box, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    /**
     * Id of the pie sector last pressed: 0 down, 1 left, 2 up, 3 right. Each fan click, long click
     * and release overwrites it.
     */
    public int mId;

    /**
     * Reads identity and mode, looks up every view, wires the sector and title listeners, paints
     * the current mode, and then fetches the learned-key list. On a fresh fragment every tag is
     * false, so the first paint dims or prompts everything; message 31 repaints once the list
     * arrives.
     */
    private void initView(View view) {
        userId = SharedpreferencesUtil.get("userphone", "");
        ziId = devicesBean.getZiId();
        // assistFlag "1" gives isTv false, and any other value gives true. A null assistFlag would
        // throw here, so the bean must carry one.
        if (devicesBean.getAssistFlag().equals("1")) {
            isTv = false;
        } else {
            isTv = true;
        }
        // The arguments Bundle must hold tvStateTag. "0" starts in learn mode, and any other value
        // starts in control mode.
        if(getArguments().get("tvStateTag").toString().equals("0")){
            isLearn = true;
        }else{
            isLearn = false;
        }

        // Tells EventBus subscribers which mode the screen opens in. Every later change of isLearn
        // posts the same event with the new value.
        EventBus.getDefault().post(new CanloopEvent(isLearn));
        mFrequencyChannel = view.findViewById(R.id.tv_channel);
        localControlIv = view.findViewById(R.id.iv_local_control);
        greenCircle = view.findViewById(R.id.iv_online_green_circle);
        learnInstruction = view.findViewById(R.id.tv_learn_instruction);
        learnComplete = view.findViewById(R.id.tv_learn_complete);
        learningLl = view.findViewById(R.id.ll_learning);
        tvContinueLearnLl = view.findViewById(R.id.ll_tv_continue_learn);
        jidingheVisible = view.findViewById(R.id.tv_jidinghe_visible);
        tvVisible = view.findViewById(R.id.tv_tv_visible);

        // Arrow views double as sector highlights: setPanClick makes one visible on press and
        // INVISIBLE after release.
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

        mDownMark = view.findViewById(R.id.iv_down_bg);
        mLeftMark = view.findViewById(R.id.iv_left_bg);
        mUpMark = view.findViewById(R.id.iv_up_bg);
        mRightMark = view.findViewById(R.id.iv_right_bg);
        mOpenCloseMark = view.findViewById(R.id.tv_tv_open_mark);
        mVoiceMark = view.findViewById(R.id.tv_tv_voice_mark);
        mNoVoiceMark = view.findViewById(R.id.tv_no_voice_mark);
        mOkMark = view.findViewById(R.id.tv_tv_ok_mark);
        mHomeMark = view.findViewById(R.id.tv_tv_home_mark);
        mMenuMark = view.findViewById(R.id.tv_tv_menu_mark);
        mBackMark = view.findViewById(R.id.tv_tv_back_mark);
        mSignalMark = view.findViewById(R.id.tv_tv_signal_mark);
        mVolAddMark = view.findViewById(R.id.tv_tv_voladd_mark);
        mVolReduceMark = view.findViewById(R.id.tv_tv_volreduce_mark);
        numerOneMark = view.findViewById(R.id.tv_tv_one_mark);
        numerTwoMark = view.findViewById(R.id.tv_tv_two_mark);
        numerThreeMark = view.findViewById(R.id.tv_tv_three_mark);
        numerFourMark = view.findViewById(R.id.tv_tv_four_mark);
        numerFiveMark = view.findViewById(R.id.tv_tv_five_mark);
        numerSixMark = view.findViewById(R.id.tv_tv_six_mark);
        numerSevenMark = view.findViewById(R.id.tv_tv_seven_mark);
        numerEightMark = view.findViewById(R.id.tv_tv_eight_mark);
        numerNineMark = view.findViewById(R.id.tv_tv_nine_mark);
        numerZeroMark = view.findViewById(R.id.tv_tv_zero_mark);

        mVoicePic = view.findViewById(R.id.iv_tv_voice);
        mNoVoicePic = view.findViewById(R.id.iv_no_voice);
        mHomePic = view.findViewById(R.id.iv_tv_home);
        mMenuPic = view.findViewById(R.id.iv_tv_menu);
        mBackPic = view.findViewById(R.id.iv_tv_back);
        mVolAddPic = view.findViewById(R.id.iv_tv_add);
        mVolRedPic = view.findViewById(R.id.iv_tv_reduce);
        chartView = view.findViewById(R.id.pieChartView);
        // Four equal entries, one for each sector id 0 to 3 that setPanClick handles. mHandler is
        // passed along with them.
        chartView.setFanClickAbleData(new double[]{90, 90, 90, 90}, new int[]{0, 0, 0, 0},
                0.0, mHandler);
        // Must run after chartView is found and before the user can touch it, since sector presses
        // are ignored until the listener is set.
        setPanClick();

        // Reused for every blink, both on key layers and on greenCircle.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim_device);

        mTitleView = view.findViewById(R.id.title_tv);
        // An empty or null brand falls back to the fixed title 电视.
        if(TextUtils.isEmpty(devicesBean.getDeviceBrand())){
            tvName = "电视";
        }else{
            tvName = devicesBean.getDeviceBrand();
        }
        mTitleView.setHead(tvName);
        mTitleView.clearBackGroud();
        // The title's function slot changes meaning with the mode: showLearn puts a save text
        // there, and showControl puts the more icon there.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onFunction() {
                // Both clears run first, so no blink or check mark from the old mode carries into
                // the new one. learnShowMark redraws the marks whenever showLearn runs later.
                clearAlph();
                clearMark();

                // In learn mode this button is the save text. Pressing it leaves learn mode,
                // refetches the keys, repaints in control mode and posts the mode change.
                if(isLearn){
                    isLearn = false;
                    subsetGetControlKeys();
                    showControl();
                    EventBus.getDefault().post(new CanloopEvent(isLearn));
                }else{
                    // In control mode this button opens a bottom sheet. Its callback codes are 3
                    // for the voice screen, 1 for delete and 4 for entering learn mode; any other
                    // code does nothing.
                    DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog(getContext(), new Callback() {
                        @Override
                        public void callback(int i) {
                            switch (i){
                                case 3:
                                    // Opens VoiceDeclareActivity with tag "006", the same
                                    // device-type string used in every request in this fragment.
                                    Intent intent = new Intent(getContext(), VoiceDeclareActivity.class);
                                    intent.putExtra("tag", "006");
                                    startActivity(intent);
                                    break;
                                case 1:

                                    // Deletion runs only when the confirm dialog calls back with
                                    // 1. setCancelable(false) keeps the dialog open on back press,
                                    // so the user must answer it.
                                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
                                        @Override
                                        public void callback(int tag) {
                                            if (tag == 1) {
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
                                //添加学习
                                case 4:
                                    // showLearn runs before the fetch so the learn layout appears
                                    // at once. Message 31 later repaints it with the fresh list.
                                    isLearn = true;
                                    showLearn();
                                    subsetGetControlKeys();
                                    EventBus.getDefault().post(new CanloopEvent(isLearn));

                                    break;


                            }
                        }
                    });

                    // The sheet cannot be dismissed with back. Its window is pinned to the bottom
                    // and set to full width before show, because show uses the attributes set at
                    // that point.
                    deviceBottomDialog.setContent(tvName);
                    deviceBottomDialog.setCancelable(false);
                    Window dialogWindow = deviceBottomDialog.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                    p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度充满屏幕
                    dialogWindow.setAttributes(p);
                    deviceBottomDialog.show();

                }

            }

            @Override
            public void onFunctionText() {

            }
        });

        if (isLearn) {
            showLearn();
        } else {
            showControl();
        }
        // The fetch runs on every view creation, whatever the mode, so the tags catch up with the
        // server state.
        subsetGetControlKeys();

    }

    /**
     * 删除电视
     * @param deviceType
     * @param ziId
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        // POSTs ziId and deviceType to zidevice/delConnDevice. Flag 1 becomes message 23, which
        // shows the server text and calls delayFinish(2000). Any other flag, or a transport
        // failure, becomes message 24 carrying the text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceType", deviceType);

        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(response, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: "+response);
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
            public void onFail(String reason) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = reason;
                callBackUiThread(message);

            }
        });
    }

    /**
     * Hides learnComplete and every check mark, arrows included. This is needed because
     * learnShowMark only turns marks on, so marks from an earlier pass would otherwise stay
     * visible.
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
     * Stops the blink on every key. The arrows blink on the arrow views themselves, while the
     * other keys blink on their Bg layers; both kinds are cleared here.
     */
    private void clearAlph() {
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
     * Control-mode look: the title shows the more icon, the learn prompt and continue row are
     * hidden, and controlShowAlph sets each key's state from its tag.
     */
    private void showControl() {
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);
        tvContinueLearnLl.setVisibility(View.GONE);
        controlShowAlph();
    }

    /**
     * An unlearned key drops to 0.5 alpha and is disabled, so its onClick never fires; a learned
     * key returns to full alpha and is enabled. For example, with only mOkTag true, OK is bright
     * and clickable while every other button is dimmed. Arrows are not handled here; the sector
     * handlers check their tags instead.
     */
    private void controlShowAlph() {
        if (!mOpenCloseTag) {
            mOpenClose.setAlpha(0.5f);
            mOpenClose.setEnabled(false);
        } else {
            mOpenClose.setAlpha(1f);
            mOpenClose.setEnabled(true);

        }
        if (!mVoiceTag) {
            mVoice.setAlpha(0.5f);
            mVoicePic.setAlpha(0.5f);
            mVoice.setEnabled(false);
        } else {
            mVoice.setAlpha(1f);
            mVoicePic.setAlpha(1f);
            mVoice.setEnabled(true);
        }
        if (!mNoVoiceTag) {
            mNoVoice.setAlpha(0.5f);
            mNoVoicePic.setAlpha(0.5f);
            mNoVoice.setEnabled(false);
        } else {
            mNoVoice.setAlpha(1f);
            mNoVoicePic.setAlpha(1f);
            mNoVoice.setEnabled(true);
        }
        if (!mOkTag) {
            mOk.setAlpha(0.5f);
            mOk.setEnabled(false);
        } else {
            mOk.setAlpha(1f);
            mOk.setEnabled(true);
        }
        if (!mHomeTag) {
            mHome.setAlpha(0.5f);
            mHomePic.setAlpha(0.5f);
            mHome.setEnabled(false);
        } else {
            mHome.setAlpha(1f);
            mHomePic.setAlpha(1f);
            mHome.setEnabled(true);
        }
        if (!mBackTag) {
            mBack.setAlpha(0.5f);
            mBackPic.setAlpha(0.5f);
            mBack.setEnabled(false);
        } else {
            mBack.setAlpha(1f);
            mBackPic.setAlpha(1f);
            mBack.setEnabled(true);
        }
        if (!mMenuTag) {
            mMenu.setAlpha(0.5f);
            mMenuPic.setAlpha(0.5f);
            mMenu.setEnabled(false);
        } else {
            mMenu.setAlpha(1f);
            mMenuPic.setAlpha(1f);
            mMenu.setEnabled(true);
        }
        if (!mVolAddTag) {
            mVolAdd.setAlpha(0.5f);
            mVolAddPic.setAlpha(0.5f);
            mVolAdd.setEnabled(false);
        } else {
            mVolAdd.setAlpha(1f);
            mVolAddPic.setAlpha(1f);
            mVolAdd.setEnabled(true);
        }
        if (!mVolReduceTag) {
            mVolReduce.setAlpha(0.5f);
            mVolRedPic.setAlpha(0.5f);
            mVolReduce.setEnabled(false);
        } else {
            mVolReduce.setAlpha(1f);
            mVolRedPic.setAlpha(1f);
            mVolReduce.setEnabled(true);
        }
        // Digits and the signal key have no separate icon, so only the button itself changes
        // alpha.
        if (!numerOneTag) {
            numerOne.setAlpha(0.5f);
            numerOne.setEnabled(false);
        } else {
            numerOne.setAlpha(1f);
            numerOne.setEnabled(true);
        }if (!numerTwoTag) {
            numerTwo.setAlpha(0.5f);
            numerTwo.setEnabled(false);
        } else {
            numerTwo.setAlpha(1f);
            numerTwo.setEnabled(true);
        }if (!numerThreeTag) {
            numerThree.setAlpha(0.5f);
            numerThree.setEnabled(false);
        } else {
            numerThree.setAlpha(1f);
            numerThree.setEnabled(true);
        }if (!numerFourTag) {
            numerFour.setAlpha(0.5f);
            numerFour.setEnabled(false);
        } else {
            numerFour.setAlpha(1f);
            numerFour.setEnabled(true);
        }if (!numerFiveTag) {
            numerFive.setAlpha(0.5f);
            numerFive.setEnabled(false);
        } else {
            numerFive.setAlpha(1f);
            numerFive.setEnabled(true);
        }if (!numerSixTag) {
            numerSix.setAlpha(0.5f);
            numerSix.setEnabled(false);
        } else {
            numerSix.setAlpha(1f);
            numerSix.setEnabled(true);
        }if (!numerSevenTag) {
            numerSeven.setAlpha(0.5f);
            numerSeven.setEnabled(false);
        } else {
            numerSeven.setAlpha(1f);
            numerSeven.setEnabled(true);
        }if (!numerEightTag) {
            numerEight.setAlpha(0.5f);
            numerEight.setEnabled(false);
        } else {
            numerEight.setAlpha(1f);
            numerEight.setEnabled(true);
        }if (!numerNineTag) {
            numerNine.setAlpha(0.5f);
            numerNine.setEnabled(false);
        } else {
            numerNine.setAlpha(1f);
            numerNine.setEnabled(true);
        }if (!numerZeroTag) {
            numerZero.setAlpha(0.5f);
            numerZero.setEnabled(false);
        } else {
            numerZero.setAlpha(1f);
            numerZero.setEnabled(true);
        }if (!mSignalTag) {
            mSignal.setAlpha(0.5f);
            mSignal.setEnabled(false);
        } else {
            mSignal.setAlpha(1f);
            mSignal.setEnabled(true);
        }
    }

    /**
     * Learn-mode look: the title shows a save text, every key is re-enabled, learned keys get
     * check marks, and the first unlearned key in the chain below is named and made to blink.
     */
    private void showLearn() {
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        learnComplete.setVisibility(View.GONE);
        learningLl.setVisibility(View.VISIBLE);
        tvContinueLearnLl.setVisibility(View.GONE);
        setLearnAlph();
        learnShowMark();

        // The chain checks keys in this order: power, voice, up, down, left, right, OK, HOME,
        // menu, back, vol+, vol-, digits 1 to 9, 0, signal, mute. For example, with power and
        // voice learned but up not, the prompt reads 向上 and the mUp arrow blinks. Reordering these
        // branches changes the order in which the user is guided.
        if (!mOpenCloseTag) {
            showTopTxtAndAlpha(getString(R.string.Switch), mOpenCloseBg);
        } else if (!mVoiceTag) {
            showTopTxtAndAlpha(getString(R.string.tv2), mVoiceBg);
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
            // Every tag is true: the prompt row is hidden, the completion text is shown, and no
            // key blinks.
            learningLl.setVisibility(View.GONE);
            learnComplete.setVisibility(View.VISIBLE);
            clearAlph();

        }


    }

    /**
     * Shows the prompt row with the key name, then clears all blinks before starting
     * mAlphaAnimation on the target, so exactly one key blinks afterwards.
     */
    private void showTopTxtAndAlpha(String name, TextView textView) {
        learningLl.setVisibility(View.VISIBLE);
        learnComplete.setVisibility(View.GONE);
        learnInstruction.setText(name);
        clearAlph();
        textView.startAnimation(mAlphaAnimation);

    }

    /**
     * Undoes the dimming from controlShowAlph, so any key, learned or not, can be tapped in learn
     * mode to start or redo its learning.
     */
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
        mNoVoicePic.setAlpha(1f);
        mHomePic.setAlpha(1f);
        mMenuPic.setAlpha(1f);
        mBackPic.setAlpha(1f);
        mVolAddPic.setAlpha(1f);
        mVolRedPic.setAlpha(1f);
        numerOne.setAlpha(1f);
        numerOne.setEnabled(true);
        numerTwo.setAlpha(1f);
        numerTwo.setEnabled(true);
        numerThree.setAlpha(1f);
        numerThree.setEnabled(true);
        numerFour.setAlpha(1f);
        numerFour.setEnabled(true);
        numerFive.setAlpha(1f);
        numerFive.setEnabled(true);
        numerSix.setAlpha(1f);
        numerSix.setEnabled(true);
        numerSeven.setAlpha(1f);
        numerSeven.setEnabled(true);
        numerEight.setAlpha(1f);
        numerEight.setEnabled(true);
        numerNine.setAlpha(1f);
        numerNine.setEnabled(true);
        numerZero.setAlpha(1f);
        numerZero.setEnabled(true);

    }

    /**
     * Shows a mark for each key whose tag is true and never hides one. Callers that need a clean
     * slate call clearMark first.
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
        if (numerOneTag) {
            numerOneMark.setVisibility(View.VISIBLE);
        }
        if (numerTwoTag) {
            numerTwoMark.setVisibility(View.VISIBLE);
        }
        if (numerThreeTag) {
            numerThreeMark.setVisibility(View.VISIBLE);
        }
        if (numerFourTag) {
            numerFourMark.setVisibility(View.VISIBLE);
        }
        if (numerFiveTag) {
            numerFiveMark.setVisibility(View.VISIBLE);
        }
        if (numerSixTag) {
            numerSixMark.setVisibility(View.VISIBLE);
        }
        if (numerSevenTag) {
            numerSevenMark.setVisibility(View.VISIBLE);
        }
        if (numerEightTag) {
            numerEightMark.setVisibility(View.VISIBLE);
        }
        if (numerNineTag) {
            numerNineMark.setVisibility(View.VISIBLE);
        }
        if (numerZeroTag) {
            numerZeroMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据设备ID查询按键
     */
    private void subsetGetControlKeys() {
        // GETs subset/getControlKeys for this device and sub-device with deviceType "006". Flag 1
        // passes the parsed Key5Entity as message 31, which updates the tags and repaints the
        // current mode. Any other flag, or a failure, is posted as message 32 with the text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", "006");
        params.put("ziId", ziId);
        netWorkUtil.requestGetByAsy("subset/getControlKeys?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.i("subsetGetControlKeys","onSuccess()"+response);
                Key5Entity key5Entity = JSON.parseObject(response, Key5Entity.class);
                if (1 == key5Entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 31;
                    message.obj = key5Entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 32;
                    message.obj = key5Entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String reason) {
                Message message = Message.obtain();
                message.what = 32;
                message.obj = reason;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Every key button and the continue-learn row go to onClick. The arrows are reached only
     * through the pie sectors, and the channel entry and both volume keys get extra listeners
     * below.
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
        mFrequencyChannel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the channel screen for this device. Both deviceId and id carry
                // devicesBean.getId(), with deviceType "006" and an empty nameTag.
                Intent intent = new Intent(getContext(), FrequencyChannelActivity.class);
                intent.putExtra("deviceId", devicesBean.getId());
                intent.putExtra("ziId", ziId);
                intent.putExtra("nameTag","");
                intent.putExtra("id", devicesBean.getId());
                intent.putExtra("deviceType", "006");
                intent.putExtra("deviceModel", devicesBean.getDeviceModel());
                startActivity(intent);
            }
        });

        /**
         * 定义变量区分长按与单击操作
         */
        mVolAdd.setOnTouchListener(new View.OnTouchListener() {
            boolean isLongClickModule = false;//定义一个变量，区分是否长按
            boolean isUp = false;
            boolean isLongClicking = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取触摸时间
                final long cTime = System.currentTimeMillis();

                // A press posts a runnable due 200 ms later. If no ACTION_UP has set isUp by then,
                // the runnable calls longPressTv with "040A"; otherwise it only logs.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isUp = false;
                    Log.i("OnTouchListenerDown", "TvControlActivity onTouch()" + cTime);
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

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Setting isUp here makes a runnable still pending within the 200 ms skip the
                    // long-press call, which leaves the short tap to onClick.
                    isUp = true;
                    long iTime = System.currentTimeMillis() - cTime;
                    Log.i("OnTouchListenerUp", "TvControlActivity onTouch()" + iTime);
                    if (iTime >= 200) {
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


                // Of the two volume listeners, only the vol+ one handles ACTION_OUTSIDE; it passes
                // the same code to cancleLongPress.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    Log.i("OnTouchListenerOut", "TvControlActivity onTouch()");
                    cancleLongPress("040A");
                }
                // Returning false lets the view's own touch handling run, so the same tap still
                // reaches onClick and sends volplus in control mode or opens the guide in learn
                // mode.
                return false;
            }
        });

        // Uses the same press-and-release timing as vol+, but with code "040B" and no
        // ACTION_OUTSIDE branch.
        mVolReduce.setOnTouchListener(new View.OnTouchListener() {
            boolean isLongClickModule = false;//定义一个变量，区分是否长按
            boolean isUp = false;
            boolean isLongClicking = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取触摸时间
                final long cTime = System.currentTimeMillis();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isUp = false;
                    Log.i("OnTouchListenerDown", "TvControlActivity onTouch()" + cTime);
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

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isUp = true;
                    long iTime = System.currentTimeMillis() - cTime;
                    Log.i("OnTouchListenerUp", "TvControlActivity onTouch()" + iTime);
                    if (iTime >= 200) {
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
     * 长按
     */
    private void longPressTv(String ir) {
    }

    private void cancleLongPress(String s) {
    }



    /**
     * 设置风扇的点击监听
     */
    private void setPanClick() {
        // Sector ids map the same way everywhere in this listener: 0 down, 1 left, 2 up, 3 right.
        // That gives learn numbers 3, 4, 2, 5, long-press codes 0403, 0404, 0402, 0405, and oper
        // strings down, left, up, right.
        chartView.setOnFanClick(new OnFanItemClickListener() {
            @Override
            public void onFanClick(FanItem fanItem) {
                mId = fanItem.getId();
                // In learn mode a tap lights the arrow and opens its learn guide; onUp hides the
                // arrow again 200 ms after release. Unlearned arrows can be tapped here too, since
                // nothing disables them in learn mode.
                if (isLearn) {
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
                    // No command is sent on the tap itself. An unlearned arrow is disabled, a
                    // learned one is enabled and lit, and onUp sends the command after release.
                    Log.i("OnTouchListener", "点击---处理" + mId);
                    switch (mId) {
                        case 0:
                            if (!mDownTag) {
                                // Only the down arrow is also made non-clickable; the other three
                                // are only disabled.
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

            @Override
            public void onFanLongClick(FanItem fanItem) {
                mId = fanItem.getId();
                // Acts only in control mode, and only while the static
                // PieChartView.isLongClickModule1 is set. A learned arrow is lit and its code goes
                // to longPressTv; an unlearned one is disabled and nothing is sent.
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
                                    longPressTv("0403");
                                }

                                break;
                            case 1:
                                if (!mLeftTag) {
                                    mLeft.setEnabled(false);
                                } else {
                                    mLeft.setEnabled(true);
                                    mLeft.setVisibility(View.VISIBLE);
                                    longPressTv("0404");
                                }

                                break;
                            case 2:
                                if (!mUpTag) {
                                    mUp.setEnabled(false);
                                } else {
                                    mUp.setEnabled(true);
                                    mUp.setVisibility(View.VISIBLE);
                                    longPressTv("0402");
                                }

                                break;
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
            }

            /**
             * 扇向上抬起的监听
             * @param pie 点击到的扇，有可能为null
             */
            @Override
            public void onUp(FanItem pie) {
                if (pie != null) {
                    mId = pie.getId();
                }
                // While learning, the pressed arrow's highlight is hidden 200 ms after release.
                // The runnable keeps the sector released, so another fan event within those 200 ms
                // does not change which arrow it hides.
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
                            }
                        }
                    }, 200);
                } else {
                    // A long-press release hides the arrow and passes the matching code to
                    // cancleLongPress at once, with no 200 ms delay, so the codes stay paired with
                    // those sent in onFanLongClick.
                    if (PieChartView.isLongClickModule1) {
                        Log.i("OnTouchListener", "处理长按---处理抬起" + mId);
                        switch (mId) {
                            case 0:
                                mDown.setVisibility(View.INVISIBLE);
                                cancleLongPress("0403");
                                break;
                            case 1:
                                mLeft.setVisibility(View.INVISIBLE);
                                cancleLongPress("0404");
                                break;
                            case 2:
                                mUp.setVisibility(View.INVISIBLE);
                                cancleLongPress("0402");
                                break;
                            case 3:
                                mRight.setVisibility(View.INVISIBLE);
                                cancleLongPress("0405");
                                break;
                        }
                    } else {
                        // A plain tap sends its command 200 ms after release, and only if that
                        // direction is learned. The highlight is hidden either way. As above, the
                        // sector released is kept.
                        final int upId = mId;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("OnTouchListener", "点击---处理抬起" + upId);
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
                                }
                            }
                        }, 200);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only enabled views reach this method. In control mode controlShowAlph has disabled the
        // unlearned keys, while setLearnAlph enables every key in learn mode.
        if (isLearn) {
            // Each button sends its own learn number to the guide, and onActivityResult maps the
            // same numbers back to marks. For example, signal sends 31, and a returned 31 shows
            // mSignalMark. The continue-learn row has no case here, so tapping it in learn mode
            // does nothing.
            switch (view.getId()) {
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
            // Each key sends the same name that the key list uses for it, so setIsLearned marks a
            // key learned under the string it sends here: for example, "volplus" for vol+,
            // "powertv" for the open key and "boot" for HOME.
            switch (view.getId()) {
                case R.id.tv_tv_open:
                    subsetControl("powertv");
                    break;
                case R.id.tv_tv_voice:
                    subsetControl("power");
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
                case R.id.ll_tv_continue_learn:
                    // Switches to learn mode and refetches the keys. The learn layout appears when
                    // message 31 arrives and callBackUiThread calls showLearn, since isLearn is
                    // true by then.
                    isLearn = true;
                    subsetGetControlKeys();
                    EventBus.getDefault().post(new CanloopEvent(isLearn));
                    break;
            }
        }

    }

    private void sentControlOrder(String orderKey) {
        if (Constans.isLocalControl) {
            ShakeUtil.setShake(getContext());
            NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(orderKey));
        } else {
            sendAirControlOrder(orderKey);

        }
    }

    /**
     * 前往对应学习界面
     *
     * @param i
     */
    private void toLearnByNmber(int i) {
        // Starts the learn guide with request code 1004, which onActivityResult checks. The learn
        // number, ziId, deviceId and deviceModel go in as extras, and isTv is passed as false.
        Intent intent = new Intent(getContext(), TvLearnGuideActivity.class);
        intent.putExtra("learnGuide", i);
        intent.putExtra("ziId", ziId);
        intent.putExtra("isTv", false);
        intent.putExtra("deviceId", devicesBean.getId());
        intent.putExtra("deviceModel", devicesBean.getDeviceModel());
        startActivityForResult(intent, 1004);
    }


    private void sendAirControlOrder(String orderKey) {
        ShakeUtil.setShake(getContext());
        if (DensityUtil.isNetworkConnected(getContext())) {
            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("macId", ziId);
            params.put("sendMsg", orderKey);
            netWorkUtil.requestPostByAsyn(ziId, "service?method=controllerDevice&mobileLogin=true&isValidatjeesiteLogin=false&", params, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String response) {
                    Log.i("sendAirControlOrder", "onSuccess: " + response);
                    SimpleEntty simpleEntty = JSON.parseObject(response, SimpleEntty.class);
                    if (1 == simpleEntty.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 61;
                        message.obj = simpleEntty;
                        callBackUiThread(message);
                    } else if (5003 == simpleEntty.getFlag()) {
                        NettyHandlerUtil.getInstance();
                    } else {
                        Message message = Message.obtain();
                        message.what = 62;
                        message.obj = simpleEntty.getMsg();
                        callBackUiThread(message);

                    }
                }

                @Override
                public void onFail(String reason) {
                    Message message = Message.obtain();
                    message.what = 62;
                    message.obj = reason;
                    callBackUiThread(message);

                }
            });
        } else {
            ToastUtil.show(getContext(), R.string.net_error);
        }

    }

    /**
     * Single handler for every message code. Network callbacks, both EventBus methods and UIHandle
     * all call it, and the network callbacks call it directly, so it runs on whatever thread they
     * use. Codes with no case below, such as 24, 32 and 243, change nothing on screen.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 23:
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) msg.obj;
                // Shows the server's own text for the delete, then calls delayFinish(2000).
                ToastUtil.show(getContext(), addChildDeviceEntity.getMsg());
                delayFinish(2000);
                break;
            case 62://发送控制
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 101:
            case 170:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 31:
                // A successful key list fills the tags, then redraws whichever mode is current, so
                // the screen reflects the server's list.
                Key5Entity key5Entity = (Key5Entity) msg.obj;

                setIsLearned(key5Entity);

                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                break;
            case 236:
                // "1" shows the local-control icon, and any other text hides it.
                String localControl = (String) msg.obj;
                if (localControl.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241:
                // The event text is parsed as a NettyEntity, and only deviceType "006" is handled.
                // An empty openFlag changes nothing. "1" shows and blinks greenCircle with an on
                // toast; any other value hides it and shows an off toast.
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                if (nettyEntity.getDeviceType().equals("006")) {
                    if (!TextUtils.isEmpty(nettyEntity.getOpenFlag())) {
                        if (nettyEntity.getOpenFlag().equals("1")) {
                            greenCircle.setVisibility(View.VISIBLE);
                            greenCircle.startAnimation(mAlphaAnimation);

                            ToastUtil.show(getContext(),"机顶盒已打开");

                        } else {
                            greenCircle.setVisibility(View.GONE);
                            greenCircle.clearAnimation();

                            ToastUtil.show(getContext(),"机顶盒已关闭");

                        }
                    }

                }
                break;
            case 242:
                // This is the reply from queryDeviceLastInfo. It sets the same indicator as 241
                // but shows no toast, so restoring the state on each onResume stays silent.
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity) msg.obj;
                if (deviceStateEntity.getData().getOpenFlag().equals("1")) {
                    greenCircle.setVisibility(View.VISIBLE);
                    greenCircle.startAnimation(mAlphaAnimation);
                } else {
                    greenCircle.setVisibility(View.GONE);
                    greenCircle.clearAnimation();
                }
                break;


        }
    }

    /**
     * For each returned key name, sets the matching tag to true. Unknown names are skipped, and a
     * null or empty list returns early with every tag unchanged. A null name would throw in the
     * string switch. For example, a list with "ok" and "5" sets only mOkTag and numerFiveTag.
     */
    private void setIsLearned(Key5Entity key5Entity) {
        List<Key5Entity.DataBean> lis = key5Entity.getData();
        if (lis == null || lis.size() == 0) {
            return;
        } else {
            for (int i = 0; i < lis.size(); i++) {
                String name = lis.get(i).getName();
                switch (name) {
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
                    case "9":
                        numerNineTag = true;
                        break;
                    case "up":
                        mUpTag = true;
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
                    case "powertv":
                        mOpenCloseTag = true;
                        break;
                    case "boot":
                        mHomeTag = true;
                        break;
                    case "power":
                        // A "power" key also clears isTv, besides marking the voice button as
                        // learned.
                        isTv = false;
                        mVoiceTag = true;
                        break;
                    case "mute":
                        mNoVoiceTag = true;
                        break;
                    case "menu":
                        mMenuTag = true;
                        break;
                    case "ok":
                        mOkTag = true;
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
                }

            }
        }


    }

    private void setIsLearned(JSONObject jsonObject) {
        if (!jsonObject.isNull("0")) {
            numerZeroTag = true;
        }
        if (!jsonObject.isNull("1")) {
            numerOneTag = true;
        }
        if (!jsonObject.isNull("2")) {
            numerTwoTag = true;
        }
        if (!jsonObject.isNull("3")) {
            numerThreeTag = true;
        }
        if (!jsonObject.isNull("4")) {
            numerFourTag = true;
        }
        if (!jsonObject.isNull("5")) {
            numerFiveTag = true;
        }
        if (!jsonObject.isNull("6")) {
            numerSixTag = true;
        }
        if (!jsonObject.isNull("7")) {
            numerSevenTag = true;
        }
        if (!jsonObject.isNull("8")) {
            numerEightTag = true;
        }
        if (!jsonObject.isNull("9")) {
            numerNineTag = true;
        }
        if (!jsonObject.isNull("down")) {
            mDownTag = true;
        }
        if (!jsonObject.isNull("up")) {
            mUpTag = true;
        }
        if (!jsonObject.isNull("left")) {
            mLeftTag = true;
        }
        if (!jsonObject.isNull("right")) {
            mRightTag = true;
        }
        if (!jsonObject.isNull("power")) {
            mOpenCloseTag = true;
        }
        if (!jsonObject.isNull("poweroff")) {
            mOpenCloseTag = true;
        }
        if (!jsonObject.isNull("ok")) {
            mOkTag = true;
        }
        if (!jsonObject.isNull("vol+")) {
            mVolAddTag = true;
        }
        if (!jsonObject.isNull("vol-")) {
            mVolReduceTag = true;
        }
        if (!jsonObject.isNull("boot")) {
            mHomeTag = true;
        }

        if (!jsonObject.isNull("back")) {
            mBackTag = true;
        }
        jsonObject.isNull("recall");

        if (!jsonObject.isNull("signal")) {
            mSignalTag = true;
            try {
                JSONObject jsonobject1 = jsonObject.getJSONObject("signal");
                SignalEntity signalEntity = JSON.parseObject(String.valueOf(jsonobject1), SignalEntity.class);
                mSignalOrder = signalEntity.getCmds().get(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!jsonObject.isNull("menu")) {
            mMenuTag = true;
        }
        if (!jsonObject.isNull("powerbox")) {
            mVoiceTag = true;
        }
        if (!jsonObject.isNull("mute")) {
            mNoVoiceTag = true;
        }

    }

    private void setIsLearned(StudyValueEntity studyValueEntity) {
        if (studyValueEntity.getObj() != null) {
            studyValueEntity.getObj().getSignal();
            String pushKey = studyValueEntity.getObj().getSignal().getPushKey();

            switch (pushKey) {
                case "0401":
                    if (isTv) {
                        mOpenCloseTag = true;

                    } else {
                        mVoiceTag = true;

                    }

                    break;
                case "0402":
                    mUpTag = true;
                    break;
                case "0403":
                    mDownTag = true;
                    break;
                case "0404":
                    mLeftTag = true;
                    break;
                case "0405":
                    mRightTag = true;
                    break;
                case "0406":
                    mOkTag = true;
                    break;
                case "0407":
                    mHomeTag = true;
                    break;
                case "0408":
                    mBackTag = true;
                    break;
                case "0409":
                    mMenuTag = true;
                    break;
                case "040A":
                    mVolAddTag = true;
                    break;
                case "040B":
                    mVolReduceTag = true;
                    break;
                case "040C":
                    mVoiceTag = true;
                    break;
                case "040D":
                    mOpenCloseTag = true;
                    break;
                case "0410":
                    numerZeroTag = true;
                    break;
                case "0411":
                    numerOneTag = true;
                    break;
                case "0412":
                    numerTwoTag = true;
                    break;
                case "0413":
                    numerThreeTag = true;
                    break;
                case "0414":
                    numerFourTag = true;
                    break;
                case "0415":
                    numerFiveTag = true;
                    break;
                case "0416":
                    numerSixTag = true;
                    break;
                case "0417":
                    numerSevenTag = true;
                    break;
                case "0418":
                    numerEightTag = true;
                    break;
                case "0419":
                    numerNineTag = true;
                    break;
                case "041A":
                    mSignalTag = true;
                    break;
            }
        }


    }


    /**
     * Runs on every resume, including after the learn guide returns. It fetches the device's last
     * state (message 242), and in learn mode it refetches the key list so the key just learned
     * gets its tag and the prompt moves to the next one.
     */
    @Override
    public void onResume() {
        super.onResume();

        queryDeviceLastInfo(devicesBean.getId(),"006");
        if(isLearn){
            subsetGetControlKeys();

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate, after which neither onEventMainThread
        // method is called.
        EventBus.getDefault().unregister(this);
    }

    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        // POSTs deviceId and deviceType to zidevice/queryDeviceLastInfo. Flag 1 gives message 242
        // carrying the parsed DeviceStateEntity; any other flag, or a failure, gives message 243
        // with the text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceType", deviceType);

        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + response);
                DeviceStateEntity searchMessageEntity = JSON.parseObject(response, DeviceStateEntity.class);
                if (1 == searchMessageEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 242;
                    message.obj = searchMessageEntity;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 243;
                    message.obj = searchMessageEntity.getMsg();
                    callBackUiThread(message);

                }
            }

            @Override
            public void onFail(String reason) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = reason;
                callBackUiThread(message);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1009) {
            // When data is non-null, its extras Bundle must be non-null too. The returned name is
            // trimmed before it replaces the title.
            if (data != null && data.getExtras().get("deviceName") != null) {
                tvName = data.getExtras().get("deviceName").toString().trim();
                mTitleView.setHead(tvName);
            }
        } else if (requestCode == 1004) {
            // A returned learn number only shows the matching check mark. The tag itself changes
            // through a later key-list fetch, such as the one in onResume.
            if (data != null && data.getExtras().get("learnGuide") != null) {
                // The number is the one toLearnByNmber sent. For example, 21 to 29 map to digits 1
                // to 9, 30 to zero and 31 to signal; an unknown number shows nothing.
                int i = (int) data.getExtras().get("learnGuide");
                switch (i) {
                    case 1:
                        mVoiceMark.setVisibility(View.VISIBLE);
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
                }
            }
        }
    }

    /**
     * 遥控本地设备
     *
     * @param oper
     */
    private void subsetControl(String oper) {
        // Calls ShakeUtil.setShake, then POSTs subset/control with an empty JSON body and the key
        // name as oper. Success gives no message; a flag other than 1, or a failure, shows its
        // text through message 170.
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", "006");
        params.put("ziId", ziId);
        params.put("oper", oper);

        netWorkUtil.requestPostByAsyBody("subset/control?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty simpleEntty = JSON.parseObject(response, SimpleEntty.class);
                if (1 != simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String reason) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = reason;
                callBackUiThread(message);

            }
        });


    }

}
