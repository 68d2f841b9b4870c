/*
 * Drives a remote-control screen for one infrared child device of type "004". It shows TV keys and
 * a four-sector direction pad, sends each press to the server as a named operation, and can switch
 * to a learning mode where a press opens a guide screen for that key instead. Results from HTTP
 * callbacks, EventBus pushes and the pie chart's handler are turned into Messages and routed
 * through callBackUiThread, which updates the views by message code. Per-key boolean tags, filled
 * from subset/getControlKeys, decide how keys look: showControl dims unlearned keys and showLearn
 * highlights the first unlearned one. An infrared data download is tracked by isLoading, the
 * progress overlay and pushed progress events, and when it ends the keys are fetched again.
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
 * Implements View.OnClickListener itself, so one onClick serves every key registered in
 * initListener; the same view ids map either to learning numbers or to operation names, depending
 * on isLearn.
 */
public class TvA2Fragment extends BaseFragment implements View.OnClickListener{
    private View fragView;
    private PieChartView chartView;
    /**
     * Key views that take taps; each has a learned tag below, and most have a matching ...Bg view
     * that carries the learning highlight animation instead of the key itself.
     */
    private TextView mOpenClose, mVoice, mNoVoice, mOk, mHome, mMenu, mBack, mSignal,mFrequencyChannel;
    private TextView mVolAdd, mVolReduce, mChAdd, mChReduce, numerOne, numerTwo, numerThree, numerFour, numerFive,loadBackTv;
    private TextView tv_cancel_load;
    private TextView numerSix, numerSeven, numerEight, numerNine, numerZero;
    private TextView mUp, mDown, mLeft, mRight;
    /**
     * Background views behind the keys; the only thing done to them is starting and clearing the
     * learning highlight animation.
     */
    private TextView mOpenCloseBg, mVoiceBg, mNoVoiceBg, mOkBg, mHomeBg, mMenuBg, mBackBg, mSignalBg;
    private TextView mVolAddBg, mVolReduceBg, mChAddBg, mChReduceBg, numerOneBg, numerTwoBg, numerThreeBg, numerFourBg, numerFiveBg;
    private TextView numerSixBg, numerSevenBg, numerEightBg, numerNineBg, numerZeroBg;
    /**
     * Icons drawn on some keys; controlShowAlph dims them together with their key, and
     * setLearnAlph returns them to full opacity.
     */
    private ImageView mVoicePic, mNoVoicePic, mHomePic, mMenuPic, mBackPic, mVolAddPic;
    private ImageView mVolRedPic, mChAddPic, mChRedPic;
    /**
     * localControlIv shows while a LocalControlEvent carries "1"; greenCircle shows and pulses
     * while the device is reported on.
     */
    private ImageView localControlIv, greenCircle;
    private LinearLayout learningLl;
    private TextView learnInstruction;
    private String tvName;
    private HorizontalProgressBarWithNumber mProgressBar;
    /**
     * Id of the direction sector last pressed, released or long-pressed, where 0 is down, 1 left,
     * 2 up and 3 right as the switches in setPanClick map them.
     */
    public int mId;
    //顶部进度布局、学习引导布局
    private RelativeLayout progressRl,rl_learn_guide;


    /**
     * The device is set on the field, not passed through arguments; a recreated fragment gets it
     * back from its saved state in onCreate. initView, onResume and every request read devicesBean,
     * so it must be set before the view is created. getInstance does this.
     */
    public static TvA2Fragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean){
        TvA2Fragment tvA2Fragment = new TvA2Fragment();
        tvA2Fragment.devicesBean = devicesBean;
        return  tvA2Fragment;
    }

    /**
     * Server record of the device. Its id, model, brand, rid and cancel flag feed the requests,
     * and subsetModify and the end of a download write back into it, so later reads see the new
     * name or flag.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private TitleView mTitleView;

    /**
     * Loaded once in initView and reused both for the pulsing online indicator and for the
     * learning highlight on one key at a time.
     */
    private AlphaAnimation mAlphaAnimation;

    /**
     * True while infrared data is downloading; the title bar's back and function buttons do
     * nothing until it is false again. It is posted in a CanloopEvent when initView sets it true
     * and when the download completes.
     */
    private boolean isLoading = false;
    private String ziId;
    private String userId;
    /**
     * String form of devicesBean's cancel flag, compared with "1" in showLoadDiaolog to decide
     * whether to prompt for a reload.
     */
    private String cancelFlag;
    /**
     * Decides what every key press means: false sends the operation to the device, true opens the
     * learning guide for that key.
     */
    private boolean isLearn = false;
    private TextView progressTv;
    //控制是电视还是机顶盒，默认是电视
    private boolean isTv = true;

    //是否显示学习引导
    private boolean isShowLearnGuide = false;
    private String tvStateTag;

    //按键是否已学习
    private boolean mOpenCloseTag, mVoiceTag, mNoVoiceTag, mOkTag, mHomeTag;
    /**
     * The tags are only ever set to true, by setIsLearned, so a key once seen as learned stays
     * learned for the life of this fragment instance.
     */
    private boolean mMenuTag, mBackTag, mSignalTag, mVolAddTag, mVolReduceTag, mChAddTag, mChReduceTag;
    private boolean numerOneTag, numerTwoTag, numerThreeTag, numerFourTag, numerFiveTag, numerSixTag;
    private boolean numerSevenTag, numerEightTag, numerNineTag, numerZeroTag, mUpTag, mDownTag, mLeftTag, mRightTag;


    /**
     * Created in onCreate with the default constructor, so it runs on the looper of the thread
     * that calls onCreate; the pie chart receives it, and delayed pad actions are posted to it.
     */
    private UIHandle mHandler;
    /**
     * Set at the start of initView. showLoadDiaolog checks it because setUserVisibleHint can be
     * called before any view exists.
     */
    private boolean isInit = false;

    /**
     * Pushed on/off state. The raw JSON goes to case 241, which filters on the device type itself.
     */
    public void onEventMainThread(AppControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil",msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * The local-control flag string goes to case 236, where exactly "1" shows the local control
     * icon.
     */
    public void onEventMainThread(LocalControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil",msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * Download progress push. It is parsed here only to drop other device types' progress; case
     * 127 parses the raw string again.
     */
    public void onEventMainThread(LoadEvent loadEvent) {
        String msg = loadEvent.getMsg();
        NettyEntity nettyEntity = JSON.parseObject(msg, NettyEntity.class);
        String deviceType = nettyEntity.getDeviceType();
        // Only messages for type "004" go on; any other type is dropped without effect.
        if(deviceType.equals("004")){
            Log.e("nettyUtilTv",msg);
            Message message = new Message();
            message.what = 127;
            message.obj = msg;
            callBackUiThread(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // devicesBean is read from saved state only when getInstance did not set it, that is, when
        // the system recreated the fragment from saved state.
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registering here pairs with unregistering in onDestroy, so the onEventMainThread methods
        // receive events for the whole life of the fragment.
        EventBus.getDefault().register(this);
        // Built here so the handler exists before initView passes it to the pie chart.
        mHandler = new UIHandle(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as JSON so that onCreate can parse it back into the same bean type after
        // recreation.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragView = View.inflate(getActivity(), R.layout.activity_tv_a2, null);

        // initView must run before initListener, since the listeners are attached to views that
        // initView looks up.
        initView(fragView);
        initListener();
        return fragView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On calls made before initView, showLoadDiaolog does nothing because isInit is still
        // false.
        showLoadDiaolog(getUserVisibleHint());
    }

    /**
     * Prompts to reload infrared data when the device's cancel flag is 1, but only once the
     * fragment is visible and its view is built. It is called from setUserVisibleHint and again at
     * the end of initView, so the prompt can appear whichever of the two happens last.
     */
    private void showLoadDiaolog(boolean isVisibleToUser){
        if (isVisibleToUser) {
            if (isInit) {
                // Appending "" turns the numeric flag into a string, so a flag of 1 becomes "1"
                // and any other value skips the dialog.
                cancelFlag = devicesBean.getCancelFlag()+"";
                if (cancelFlag.equals("1")) {
                    // CanloopEvent(true) is posted before the dialog is built and shown.
                    EventBus.getDefault().post(new CanloopEvent(true));
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
                        @Override
                        public void callback(int type) {
                            // Callback type 0 closes the whole activity, type 1 requests the
                            // infrared data again through reloadInfrared, and any other type does
                            // nothing.
                            if (type == 0) {
                                getActivity().finish();
                            } else if (type == 1) {
                                reloadInfrared("004");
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the online indicator is refreshed each time this screen comes
        // back from another activity.
        queryDeviceLastInfo(devicesBean.getId(), "004");
        // After a key is learned in TvLearnGuideA2Activity, the fragment resumes with isLearn
        // still true. The key list is then fetched again, so case 139 moves the highlight on to
        // the next unlearned key.
        if (isLearn) {
            subsetGetControlKeys();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The key fetch that normally closes the loading dialog may not have returned, so the
        // dialog is closed here as well.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 查询设备最新状态
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        NetWorkUtil instans = NetWorkUtil.instans();

        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId",deviceId);
        params.put("deviceType",deviceType);
        instans.requestPostByAsynew("zidevice/queryDeviceLastInfo?", params, new NetWorkUtil.ReqCallBack() {
            // 请求成功
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity deviceStateEntity = JSON.parseObject(result, DeviceStateEntity.class);
                // Flag 1 posts code 242 with the parsed entity, and case 242 shows or hides the
                // online indicator from its openFlag.
                int flag = deviceStateEntity.getFlag();
                if (1 == flag) {
                    Message message = Message.obtain();
                    message.what = 242;
                    message.obj = deviceStateEntity;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);

                } else {
                    // Code 243, used for both server rejection and transport failure, has no case
                    // in callBackUiThread, so the indicator keeps whatever state it had.
                    Message message = Message.obtain();
                    message.what = 243;
                    message.obj = deviceStateEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            // 请求失败
            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }


    private void initView(View view) {
        // Set first so that the showLoadDiaolog call at the end of this method goes ahead.
        isInit = true;
        tvName = devicesBean.getDeviceBrand();
        ziId = devicesBean.getZiId();
        // The arguments must hold "loadStatus", and "loadErrorType" when loadStatus is "1"; get
        // returns null for a missing key, and toString on that null throws a NullPointerException.
        String loadStatus = getArguments().get("loadStatus").toString();
        // A pending download applies here only when loadStatus is "1", the fragment is visible and
        // loadErrorType is this device type "004". The && order means loadErrorType is read only
        // when the first two conditions hold.
        if (loadStatus.equals("1") && getUserVisibleHint()
                && getArguments().get("loadErrorType").toString().equals("004")) {
            isLoading = true;
            EventBus.getDefault().post(new CanloopEvent(isLoading));
        } else {
            isLoading = false;
        }
        mFrequencyChannel = view.findViewById(R.id.tv_channel);
        rl_learn_guide = view.findViewById(R.id.rl_learn_guide);
        localControlIv=view.findViewById(R.id.iv_local_control);
        greenCircle=view.findViewById(R.id.iv_online_green_circle);
        learnInstruction=view.findViewById(R.id.tv_learn_instruction);
        learningLl=view.findViewById(R.id.ll_learning);
        loadBackTv=view.findViewById(R.id.tv_load_back);
        tv_cancel_load = view.findViewById(R.id.tv_cancel_load);
        mDown= view.findViewById(R.id.iv_down);
        mLeft= view.findViewById(R.id.iv_left);
        mUp= view.findViewById(R.id.iv_up);
        mRight= view.findViewById(R.id.iv_right);
        mOpenClose= view.findViewById(R.id.tv_tv_open);
        mVoice= view.findViewById(R.id.tv_tv_voice);
        mNoVoice= view.findViewById(R.id.tv_no_voice);
        mOk= view.findViewById(R.id.tv_tv_ok);
        mHome= view.findViewById(R.id.tv_tv_home);
        mMenu= view.findViewById(R.id.tv_tv_menu);
        mBack= view.findViewById(R.id.tv_tv_back);
        mSignal= view.findViewById(R.id.tv_tv_signal);
        mVolAdd= view.findViewById(R.id.tv_tv_voladd);
        mVolReduce= view.findViewById(R.id.tv_tv_volreduce);
        mChAdd= view.findViewById(R.id.tv_tv_chadd);
        mChReduce= view.findViewById(R.id.tv_tv_chreduce);
        numerOne= view.findViewById(R.id.tv_tv_one);
        numerTwo= view.findViewById(R.id.tv_tv_two);
        numerThree= view.findViewById(R.id.tv_tv_three);
        numerFour= view.findViewById(R.id.tv_tv_four);
        numerFive= view.findViewById(R.id.tv_tv_five);
        numerSix= view.findViewById(R.id.tv_tv_six);
        numerSeven= view.findViewById(R.id.tv_tv_seven);
        numerEight= view.findViewById(R.id.tv_tv_eight);
        numerNine= view.findViewById(R.id.tv_tv_nine);
        numerZero= view.findViewById(R.id.tv_tv_zero);
        mOpenCloseBg= view.findViewById(R.id.tv_tv_open_bg);
        mVoiceBg= view.findViewById(R.id.tv_tv_voice_bg);
        mNoVoiceBg= view.findViewById(R.id.tv_no_voice_bg);
        mOkBg= view.findViewById(R.id.tv_tv_ok_bg);
        mHomeBg= view.findViewById(R.id.tv_tv_home_bg);
        mMenuBg= view.findViewById(R.id.tv_tv_menu_bg);
        mBackBg= view.findViewById(R.id.tv_tv_back_bg);
        mSignalBg= view.findViewById(R.id.tv_tv_signal_bg);
        mVolAddBg= view.findViewById(R.id.tv_tv_voladd_bg);
        mVolReduceBg= view.findViewById(R.id.tv_tv_volreduce_bg);
        mChAddBg= view.findViewById(R.id.tv_tv_chadd_bg);
        mChReduceBg= view.findViewById(R.id.tv_tv_chreduce_bg);
        numerOneBg= view.findViewById(R.id.tv_tv_one_bg);
        numerTwoBg= view.findViewById(R.id.tv_tv_two_bg);
        numerThreeBg= view.findViewById(R.id.tv_tv_three_bg);
        numerFourBg= view.findViewById(R.id.tv_tv_four_bg);
        numerFiveBg= view.findViewById(R.id.tv_tv_five_bg);
        numerSixBg= view.findViewById(R.id.tv_tv_six_bg);
        numerSevenBg= view.findViewById(R.id.tv_tv_seven_bg);
        numerEightBg= view.findViewById(R.id.tv_tv_eight_bg);
        numerNineBg= view.findViewById(R.id.tv_tv_nine_bg);
        numerZeroBg= view.findViewById(R.id.tv_tv_zero_bg);
        mVoicePic= view.findViewById(R.id.iv_tv_voice);
        mNoVoicePic= view.findViewById(R.id.iv_no_voice);
        mHomePic= view.findViewById(R.id.iv_tv_home);
        mMenuPic= view.findViewById(R.id.iv_tv_menu);
        mBackPic= view.findViewById(R.id.iv_tv_back);
        mVolAddPic= view.findViewById(R.id.iv_tv_add);
        mVolRedPic= view.findViewById(R.id.iv_tv_reduce);
        mChAddPic= view.findViewById(R.id.iv_tv_ch_add);
        mChRedPic= view.findViewById(R.id.iv_tv_ch_reduce);
        progressRl= view.findViewById(R.id.rl_progress_top);
        progressTv= view.findViewById(R.id.tv_progress_top);
        mProgressBar= view.findViewById(R.id.pg_horizontal_fan);

        //标题栏
        mTitleView= view.findViewById(R.id.title_tv);
        mTitleView.clearBackGroud();
        // A null brand falls back to "电视"; an empty brand is shown as it is.
        if (tvName != null) {
            mTitleView.setHead(tvName);
        } else {
            mTitleView.setHead("电视");
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        //透明度动画
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim_device);

        //标题栏点击监听
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            //返回键
            @Override
            public void onBack() {
                // Back in the title bar is ignored while a download is running, so the progress
                // overlay cannot be left this way.
                if (!isLoading) {
                    getActivity().finish();
                }
            }
            //右侧功能键
            @Override
            public void onFunction() {
                if (!isLoading) {
                    // While learning, the function button ends learning mode: isLearn goes false
                    // before the fetch, so case 139 restores the control look, and the
                    // CanloopEvent then carries false. Otherwise the button opens the device menu.
                    if (isLearn) {
                        isLearn = false;
                        subsetGetControlKeys();
                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                    }else {
                        final DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog(getContext(), new Callback() {
                            @Override
                            public void callback(int type) {
                                // Menu choice 1 asks before deleting, 4 enters learning mode, 5
                                // renames, 3 opens VoiceDeclareActivity tagged "004", and any
                                // other value does nothing.
                                switch (type) {
                                    case 1:
                                        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
                                            @Override
                                            public void callback(int type) {
                                                if (type == 1) {
                                                    // Deletion is sent only when the confirm callback
                                                    // reports type 1.
                                                    deleteChildDevice("004",ziId);
                                                }
                                            }
                                        });
                                        confirmDialog.setContent(R.string.sure_delete_device);
                                        confirmDialog.setCancleBtn(R.string.cancel);
                                        confirmDialog.setSureBtn(R.string.sure);
                                        confirmDialog.setCancelable(false);
                                        confirmDialog.show();
                                        break;
                                    case 4:
                                        // isLearn must be true before the fetch, because case 139
                                        // reads it to choose showLearn over showControl.
                                        isLearn = true;
                                        subsetGetControlKeys();
                                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                                        break;
                                    case 5:
                                        ConfirmNameDialog confirmNameDialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                            @Override
                                            public void callback(int type, String content) {
                                                if (type == 1) {
                                                    // A name made only of spaces is dropped. Any other
                                                    // name is sent untrimmed, so " TV " keeps its
                                                    // spaces.
                                                    if (TextUtils.isEmpty(content.trim())) {
                                                        return;
                                                    }
                                                    subsetModify(content);
                                                }
                                            }
                                        });
                                        // Input is limited to 12 ems and starts from the title now
                                        // shown, which is the brand, the fallback, or a name set
                                        // earlier by subsetModify.
                                        confirmNameDialog.setMaxEms(12);
                                        confirmNameDialog.setOldName(mTitleView.getHead());
                                        confirmNameDialog.setContent("修改设备名称");
                                        confirmNameDialog.setCancleBtn(R.string.cancel);
                                        confirmNameDialog.setSureBtn(R.string.sure);
                                        confirmNameDialog.setCancelable(false);
                                        confirmNameDialog.show();
                                        break;

                                    case 3:
                                        Intent intent3 = new Intent(getContext(), VoiceDeclareActivity.class);
                                        intent3.putExtra("tag","004");
                                        startActivity(intent3);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        deviceBottomDialog.setContent();
                        deviceBottomDialog.setContent(tvName);
                        deviceBottomDialog.setCancelable(false);
                        // The window is anchored to the bottom and stretched to the full screen
                        // width, so the menu opens as a strip along the lower edge.
                        Window dialogWindow = deviceBottomDialog.getWindow();
                        dialogWindow.setGravity(Gravity.BOTTOM);

                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialogWindow.setAttributes(lp);
                        deviceBottomDialog.show();
                    }
                }
            }

            @Override
            public void onFunctionText() {
            }
        });

        chartView = view.findViewById(R.id.pieChartView);
        // Four equal 90-degree sectors fill the 360-degree pad. Their ids 0 to 3 come back through
        // FanItem.getId(), and setPanClick maps them to down, left, up and right.
        chartView.setFanClickAbleData(new double[]{90.0, 90.0, 90.0, 90.0}, new int[]{0, 0, 0, 0}, 0.0, mHandler);
        setPanClick();
        // 如果正在加载，显示加载进度，否则获取按键学习状态
        if (isLoading) {
            // During a download only the overlay shows and the keys are not fetched; case 127
            // fetches them when the download completes.
            progressRl.setVisibility(View.VISIBLE);
        } else {
            //隐藏进度条布局
            progressRl.setVisibility(View.GONE);
            //获取学习状态
            subsetGetControlKeys();
        }
        // Called here too, because setUserVisibleHint may have run while isInit was still false; a
        // fragment that was already visible can show the reload prompt now.
        showLoadDiaolog(getUserVisibleHint());
    }

    //电视设备远程修改
    private void subsetModify(final String deviceName) {
        NetWorkUtil instans = NetWorkUtil.instans();

        HashMap<String,Object> params = new HashMap<>();
        params.put("deviceId",devicesBean.getId());
        params.put("deviceModel",devicesBean.getDeviceModel());
        params.put("deviceType",devicesBean.getDeviceType());
        params.put("ziId",ziId);
        // A blank name is left out of the body, and the other fields are sent unchanged.
        if (!TextUtils.isEmpty(deviceName)) {
            params.put("name",deviceName);
        }
        instans.requestPostByAsyBody("subset/modify?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity response = JSON.parseObject(result, BaseVersion5Entity.class);
                int flag = response.getFlag();
                if (1 == flag) {
                    // The bean is updated before code 71 is posted, because case 71 takes the new
                    // title from devicesBean and not from the message.
                    devicesBean.setDeviceName(deviceName);
                    Message message = Message.obtain();
                    message.what = 71;
                    message.obj = response;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 72;
                    message.obj = response.getMsg();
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
     * 重新加载红外数据
     */
    private void reloadInfrared(String deviceType) {
        // Called for its effect only; the returned instance is not kept.
        NettyHandlerUtil.getInstance();

        final NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();

        // The child device's ziId is sent as "macId", together with the device's rid.
        params.put("macId", ziId);         /*子设备星链的ID*/
        params.put("deviceType", deviceType);
        params.put("rid", devicesBean.getRid());                 /*红外库ID*/
        instans.requestPostByAsynewApi("infrared/yky/download?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + s);
                SimpleEntty simpleEntty = JSON.parseObject(s, SimpleEntty.class);
                // Any response, whatever its flag, posts 260 and shows the progress overlay. Only
                // a transport failure posts 136, whose message is shown as a toast.
                Message message = Message.obtain();
                message.what = 260;
                message.obj = simpleEntty;
                callBackUiThread(message);
            }

            @Override
            public void onFail(String s) {
                Message message = Message.obtain();
                message.what = 136;
                message.obj = s;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 方向盘点击方法
     */
    private void setPanClick() {
        // In learning mode a sector press shows its highlight and opens the guide. In control mode
        // a press only prepares the highlight, and the command is sent on release in onUp.
        chartView.setOnFanClick(new OnFanItemClickListener() {
            @Override
            public void onFanClick(FanItem fanPieceBean) {
                mId = fanPieceBean.getId();
                if (isLearn) {
                    switch (mId) {
                        // Sector ids become learning numbers 0→3 (down), 1→4 (left), 2→2 (up) and
                        // 3→5 (right); these are passed to TvLearnGuideA2Activity.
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
                    switch (mId) {
                        case 0:
                            // An unlearned direction is disabled and its highlight is not shown;
                            // onUp checks the same tag and sends nothing for it.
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
                        default:
                    }
                }


            }


            @Override
            public void onUp(final FanItem fanPieceBean) {
                // A null item keeps the id stored on press, so the release still acts on the
                // sector last touched.
                if (fanPieceBean != null) {
                    mId = fanPieceBean.getId();
                }

                if (isLearn) {
                    // The 200 ms delay keeps the highlight visible briefly after release. The
                    // runnable keeps the sector released, so a new press within 200 ms does not
                    // change which sector it acts on.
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
                            }
                        }
                    }, 200);
                } else {
                    // With the long-press flag set, the highlight is hidden at once and this
                    // branch sends no command.
                    if (PieChartView.isLongClickModule1) {
                        Log.i("OnTouchListener", "处理长按---处理抬起"+mId );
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
                            default:
                        }
                    } else {
                        // upId copies mId now, so the runnable acts on the sector released here
                        // even if a new press changes mId within the 200 ms.
                        final int upId = mId;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("OnTouchListener", "点击---处理抬起"+upId );
                                switch (upId) {
                                    // Example: releasing sector 2 with mUpTag true sends "up"
                                    // after 200 ms and then hides the up highlight; with mUpTag
                                    // false only the highlight is hidden.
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
                                }
                            }
                        }, 200);
                    }
                }
            }

            //长按
            @Override
            public void onFanLongClick(FanItem fanPieceBean) {
                mId = fanPieceBean.getId();
                // A long press is handled only in control mode and only while
                // PieChartView.isLongClickModule1 is set. It then shows or disables the sector
                // exactly as a control-mode press does.
                if (!isLearn && PieChartView.isLongClickModule1) {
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
                        default:
                    }
                }
            }
        });

    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        // Key taps go to onClick; the channel button alone uses NoDoubleClickListener and opens
        // its own activity.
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
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
        // Setting a listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the keys beneath; onClick has no case for its id.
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
                // The device id is sent under both "deviceId" and "id", nameTag is an empty
                // string, and the type is fixed to "004".
                intent.putExtra("deviceId", devicesBean.getId());
                intent.putExtra("ziId", ziId);
                intent.putExtra("nameTag", "");
                intent.putExtra("id",devicesBean.getId());
                intent.putExtra("deviceType","004");
                intent.putExtra("deviceModel",devicesBean.getDeviceModel());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Learning numbers: the direction sectors use 2 to 5 in setPanClick, the other named keys
        // use 6 to 13 and 31 to 33, digits 1 to 9 map to 21 to 29, digit 0 maps to 30, and the
        // set-top-box key uses 1.
        if (isLearn) {
            switch (view.getId()) {
                case R.id.tv_tv_open:
                    toLearnByNmber(10);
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
                case R.id.tv_tv_signal:
                    toLearnByNmber(31);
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
                case R.id.tv_tv_voice:
                    // The set-top-box key can be learned only after "powerbox" is among the
                    // learned keys; until then a toast asks to add a set-top box first.
                    if (mVoiceTag) {
                        toLearnByNmber(1);
                    } else {
                        ToastUtil.show(getContext(), "请先添加机顶盒");
                    }
                    break;
                case R.id.tv_load_back:
                    // Saving true under ziId + "004" makes case 139 show the learning guide the
                    // next time keys load for this device. EventCloseEntity is posted before the
                    // activity finishes.
                    SharedpreferencesUtil.save(ziId + "004", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    getActivity().finish();
                    break;
                // In learning mode, taps on the cancel-download button and on the guide overlay
                // fall through here and do nothing.
                default:
            }
        } else {
            switch (view.getId()) {
                // Control mode sends fixed operation names: the home key sends "boot", and a digit
                // key sends the digit itself, such as "7". Digit keys are never disabled by
                // controlShowAlph, so they send even when not learned.
                case R.id.tv_tv_open:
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
                case R.id.tv_tv_signal:
                    subsetControl("signal");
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
                case R.id.tv_tv_voice:
                    if (mVoiceTag) {
                        subsetControl("powerbox");
                    } else {
                        ToastUtil.show(getContext(), "请先添加机顶盒");
                    }
                    break;
                case R.id.tv_load_back:
                    SharedpreferencesUtil.save(ziId + "004", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    getActivity().finish();
                    break;
                case R.id.tv_cancel_load:
                    // The download is cancelled on the server; cancelDownload closes the activity
                    // only when the request succeeds.
                    cancelDownload();
                    break;
                case R.id.rl_learn_guide:
                    // Tapping the guide hides it and stores false under the same preference key.
                    // It then stays hidden on later loads, unless a download completing in this
                    // fragment sets isShowLearnGuide.
                    rl_learn_guide.setVisibility(View.GONE);
                    isShowLearnGuide = false;
                    SharedpreferencesUtil.save(ziId + "004", false);
                    break;
                default:
            }
        }


    }

    /**
     * 电视远程控制
     *
     * @param oper
     */
    private void subsetControl(String oper) {
        // ShakeUtil.setShake runs on every press before the request is made, even when the request
        // later fails.
        ShakeUtil.setShake(getContext());
        NetWorkUtil instans = NetWorkUtil.instans();

        HashMap<String,Object> params = new HashMap<>();
        params.put("deviceId",devicesBean.getId());
        params.put("deviceModel",devicesBean.getDeviceModel());
        params.put("deviceType","004");
        params.put("ziId",ziId);
        params.put("oper",oper);
        instans.requestPostByAsyBody("subset/control?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty response = JSON.parseObject(result, SimpleEntty.class);
                int flag = response.getFlag();
                // Success with flag 1 changes nothing on screen. Any other flag, or a transport
                // failure, posts 170, whose message is shown as a toast.
                if (1 != flag) {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = response.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 选择学习的按键
     * @param number
     */
    private void toLearnByNmber(int number) {
        Intent intent = new Intent(getContext(), TvLearnGuideA2Activity.class);
        // The number chosen in onClick or setPanClick tells the guide screen which key to learn.
        intent.putExtra("learnGuide", number);
        intent.putExtra("ziId", ziId);
        // "isTv" is always sent as true here, whatever the isTv field holds.
        intent.putExtra("isTv", true);
        intent.putExtra("deviceId", devicesBean.getId());
        intent.putExtra("deviceModel", devicesBean.getDeviceModel());
        // Request code 1004. The learned state is fetched again in onResume when this screen
        // returns in learning mode.
        startActivityForResult(intent, 1004);

    }

    /**
     * 取消同步
     */
    private void cancelDownload() {
        NetWorkUtil instans = NetWorkUtil.instans();

        HashMap<String, String> params = new HashMap<>();
        // Only ziId and the type "004" are sent, so the cancel is keyed on the child device, not
        // on devicesBean's id.
        params.put("ziId",ziId);
        params.put("deviceType","004");
        instans.requestPostByAsynewApi("infrared/yky/cancelDownload?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + result);
                // The activity closes only when the cancel succeeds. A failure shows a toast, and
                // the screen stays on the progress overlay.
                getActivity().finish();
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Single dispatch point for results, keyed on message codes. 23/24 delete, 71/72 rename, 241
     * pushed on/off, 236 local control, 242 queried on/off, 260 reload accepted, 127 download
     * progress, 170 control failure, 139 learned keys, 136 reload failure, 140/120 key fetch
     * failure. Any other code is ignored.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 23:
                AddChildDeviceEntity success = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(getContext(), success.getMsg());
                // delayFinish is given 2000 ms after the deletion toast is shown.
                delayFinish(2000L);
                break;
            case 24:
                String stringFail = (String) msg.obj;
                ToastUtil.show(getContext(), stringFail);
                break;
            case 71:
                // The title comes from devicesBean, which subsetModify updated before posting this
                // code.
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 72:
                String stringmodify = (String) msg.obj;
                ToastUtil.show(getContext(), stringmodify);
                break;
            case 241:
                NettyEntity nettyEntity4 = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                String deviceType = nettyEntity4.getDeviceType();
                String openFlag = nettyEntity4.getOpenFlag();
                // Only "004" messages with a non-empty openFlag change anything. "1" means on and
                // any other value means off, and each case shows its own toast.
                if(deviceType.equals("004")&&!TextUtils.isEmpty(openFlag)){
                    if(openFlag.equals("1")){
                        greenCircle.setVisibility(View.VISIBLE);
                        greenCircle.startAnimation(mAlphaAnimation);
                        ToastUtil.show(getContext(),"电视已打开");
                    }else {
                        greenCircle.setVisibility(View.GONE);
                        greenCircle.clearAnimation();
                        ToastUtil.show(getContext(),"电视已关闭");
                    }
                }
                break;
            case 236:
                // Exactly "1" shows the local control icon; any other string, empty included,
                // hides it.
                if (((String) msg.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 242:
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity)msg.obj;
                // Written as "1".equals(...), so a null openFlag counts as off instead of
                // throwing; getData() must still return an object.
                if ("1".equals(deviceStateEntity.getData().getOpenFlag())) {
                    greenCircle.setVisibility(View.VISIBLE);
                    greenCircle.startAnimation(mAlphaAnimation);
                } else {
                    greenCircle.setVisibility(View.GONE);
                    greenCircle.clearAnimation();
                }
                break;
            case 260:
                progressRl.setVisibility(View.VISIBLE);
                break;
            case 136:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 127:
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Both counts arrive as strings, and a value that is not a number makes parseInt
                // throw.
                int loadNum = Integer.parseInt(nettyEntity.getLoadNum());
                int countNum = Integer.parseInt(nettyEntity.getCountNum());
                progressRl.setVisibility(View.VISIBLE);
                // Example: loadNum 3 of countNum 12 gives 0.25, so the progress is 25. A countNum
                // of 0 gives NaN or Infinity in float division rather than an exception.
                mProgressBar.setProgress((int) ((loadNum / (float) countNum) * 100));
                float i = loadNum / (float) countNum;
                // Dividing two equal nonzero ints as floats gives exactly 1.0, so completion needs
                // loadNum == countNum. For example, 12 of 12 completes, while 13 of 12 gives about
                // 1.08 and never completes.
                if (i == 1) {
                    isLoading = false;
                    progressTv.setText(R.string.load_complete);
                    isShowLearnGuide = true;
                    progressRl.setVisibility(View.GONE);
                    // A loading dialog covers the 2000 ms wait. The key fetch's case 139, 140 or
                    // 120 dismisses it, and an already showing dialog is not replaced.
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        initLoadDialog();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The keys are fetched only after the delay, and with isShowLearnGuide
                            // now true, case 139 also shows the learning guide.
                            subsetGetControlKeys();
                        }
                    }, 2000);
                    //更新设备下载状态
                    devicesBean.setCancelFlag(0);
                    // This CanloopEvent now carries false, because isLoading was cleared above.
                    EventBus.getDefault().post(new CanloopEvent(isLoading));
                }
                break;
            case 140:
            case 120:
                // 140 carries a server rejection and 120 a transport failure of the key fetch;
                // both close the loading dialog before the toast.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 170:
                //请求失败
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 139:
                Key5Entity result41 = (Key5Entity) msg.obj;
                // Tags are merged before the layout is chosen, so the view reflects the keys just
                // fetched.
                setIsLearned(result41);
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The guide shows after a download completed in this fragment, or while the saved
                // preference for ziId + "004" is true.
                if (isShowLearnGuide || SharedpreferencesUtil.get(ziId + "004")) {
                    rl_learn_guide.setVisibility(View.VISIBLE);
                } else {
                    rl_learn_guide.setVisibility(View.GONE);
                }
                break;
            default:
                break;

        }
    }


    //根据已学习按键的名字设置按键标志
    private void setIsLearned(Key5Entity result3) {
        // Null or empty data leaves every tag unchanged, and unknown names are ignored. "power"
        // and "poweroff" both mark the power key, and "powerbox" also sets isTv to false.
        List<Key5Entity.DataBean> data = result3.getData();
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                String name = data.get(i).getName();
                switch (name) {
                    case "power":
                    case "poweroff":
                        mOpenCloseTag = true;
                        break;
                    case "ok":
                        mOkTag = true;
                        break;
                    case "boot":
                        mHomeTag = true;
                        break;
                    case "powerbox":
                        isTv = false;
                        mVoiceTag = true;
                        break;
                    case "menu":
                        mMenuTag = true;
                        break;
                    case "back":
                        mBackTag = true;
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
                    case "signal":
                        mSignalTag = true;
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
                    case "up":
                        mUpTag = true;
                        break;
                    case "right":
                        mRightTag = true;
                        break;
                    case "mute":
                        mNoVoiceTag = true;
                        break;
                }
            }
        }
    }

    /**
     * 删除子设备
     *
     * @param mobile_brand 子设备类型
     * @param ziId         子设备id
     */
    private void deleteChildDevice(String mobile_brand, String ziId) {
        NetWorkUtil instans = NetWorkUtil.instans();

        HashMap<String, String> params = new HashMap<>();
        params.put("ziId",ziId);
        params.put("deviceType",mobile_brand);
        // Flag 1 posts 23 with the entity for its toast and the delayed close; any other flag, or
        // a transport failure, posts 24 with a message string.
        instans.requestPostByAsynew("zidevice/delConnDevice?",params,new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + result);
                int flag = addChildDeviceEntity.getFlag();
                if (1 == flag) {
                    Message message = Message.obtain();
                    message.obj = addChildDeviceEntity;
                    message.what = 23;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.obj = addChildDeviceEntity.getMsg();
                    message.what = 24;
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

    //如果isLearn为true，显示学习控件
    private void showLearn() {
        // The title's function slot switches from the menu icon to the save text; showControl
        // switches it back.
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        learningLl.setVisibility(View.VISIBLE);
        // Every key is first enabled at full opacity, so keys that showControl disabled can be
        // tapped to learn them.
        setLearnAlph();
        // Highlights the first unlearned key in this order: power, set-top box, up, down, left,
        // right, OK, home, menu, back, volume +/-, channel +/-, signal, mute. Example: with power
        // and up learned but down not, "向下" is shown and mDown pulses. Digit keys are not in the
        // chain, and when every listed key is learned the power key is highlighted again.
        if (!mOpenCloseTag) {
            showTopTxtAndAlpha(getString(R.string.Switch), mOpenCloseBg);
        } else if (!mVoiceTag && !isTv) {
            showTopTxtAndAlpha("机顶盒", mVoiceBg);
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
        } else {//如果所有按键均已经学习。默认显示开关
            showTopTxtAndAlpha(getString(R.string.Switch), mOpenCloseBg);
        }
    }

    //显示文本和透明度动画
    private void showTopTxtAndAlpha(String txt, TextView view) {
        learningLl.setVisibility(View.VISIBLE);
        learnInstruction.setText(txt);
        // Clearing first stops the previous highlight, so only one key pulses at a time.
        clearAlph();
        view.startAnimation(mAlphaAnimation);
    }

    /**
     * Stops the animation on every background view and on the four direction keys, which covers
     * every view showLearn can highlight.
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

    /**
     * 设置学习模式下按键的透明度
     */
    private void setLearnAlph() {
        // Digit keys and the direction pad are not listed, since controlShowAlph never dims them.
        mOpenClose.setAlpha(1.0f);
        mOpenClose.setEnabled(true);
        mVoice.setAlpha(1.0f);
        mVoice.setEnabled(true);
        mNoVoice.setAlpha(1.0f);
        mNoVoice.setEnabled(true);
        mOk.setAlpha(1.0f);
        mOk.setEnabled(true);
        mHome.setAlpha(1.0f);
        mHome.setEnabled(true);
        mBack.setAlpha(1.0f);
        mBack.setEnabled(true);
        mSignal.setAlpha(1.0f);
        mSignal.setEnabled(true);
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
        mVoicePic.setAlpha(1.0f);
        mNoVoicePic.setAlpha(1.0f);
        mHomePic.setAlpha(1.0f);
        mMenuPic.setAlpha(1.0f);
        mBackPic.setAlpha(1.0f);
        mVolAddPic.setAlpha(1.0f);
        mVolRedPic.setAlpha(1.0f);
        mChAddPic.setAlpha(1.0f);
        mChRedPic.setAlpha(1.0f);
    }

    /**
     * 控制模式的显示状态
     */
    private void showControl() {
        // Restores the menu icon that showLearn hid, hides the learning strip and stops any
        // highlight before opacity is set per key.
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);
        clearAlph();
        controlShowAlph();
    }

    private void controlShowAlph() {
        // An unlearned key goes to half opacity and is disabled; a learned key is at full opacity
        // and enabled.
        if (!mOpenCloseTag) {
            mOpenClose.setAlpha(0.5f);
            mOpenClose.setEnabled(false);
        } else {
            mOpenClose.setAlpha(1.0f);
            mOpenClose.setEnabled(true);
        }
        // The set-top-box key is dimmed but stays enabled, so a tap still reaches onClick and
        // shows the "add a set-top box first" toast.
        if (!mVoiceTag) {
            mVoice.setAlpha(0.5f);
            mVoicePic.setAlpha(0.5f);
        } else {
            mVoice.setAlpha(1.0f);
            mVoicePic.setAlpha(1.0f);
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
        if (!mSignalTag) {
            mSignal.setAlpha(0.5f);
            mSignal.setEnabled(false);
        } else {
            mSignal.setAlpha(1.0f);
            mSignal.setEnabled(true);
        }
    }

    //加载弹窗
    private LoadingDialog mLoadingDialog;

    /**
     * Each call replaces the field with a new dialog; case 127 creates one only when none is
     * showing.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    //获取是否学习过按键
    private void subsetGetControlKeys() {
        NetWorkUtil instans = NetWorkUtil.instans();

        HashMap<String, String> params = new HashMap<>();
        // The query is made by device id, model and ziId, with the type fixed to "004".
        params.put("deviceId",devicesBean.getId());
        params.put("deviceModel",devicesBean.getDeviceModel());
        params.put("deviceType","004");
        params.put("ziId",ziId);
        // On success with flag 1 the keys are posted as code 139. Other results post code 140 or
        // 120, which dismiss the loading dialog and show the error.
        instans.requestGetByAsy("subset/getControlKeys?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("subsetGetControlKeys", "onSuccess()" + result);
                Key5Entity response = JSON.parseObject(result, Key5Entity.class);
                int flag = response.getFlag();
                if (1 == flag) {
                    Message message = Message.obtain();
                    message.what = 139;
                    message.obj = response;
                    callBackUiThread(message);

                } else {
                    Message message = Message.obtain();
                    message.what = 140;
                    message.obj = response.getMsg();
                    callBackUiThread(message);

                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 120;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * The handler holds the fragment only through a WeakReference, so the handler itself does not
     * keep the fragment reachable.
     */
    private static class UIHandle extends Handler {
        WeakReference<TvA2Fragment> weakReference;

        public UIHandle(TvA2Fragment mFragment) {
            weakReference = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that the pie chart sends through this handler reach the same switch as
            // network and event results.
            weakReference.get().callBackUiThread(msg);
        }
    }
}
