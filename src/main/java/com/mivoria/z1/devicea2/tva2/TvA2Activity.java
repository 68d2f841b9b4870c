/*
 * Runs an infrared TV remote screen for the child device named by the ziId extra. At startup it
 * either waits on pushed download progress or fetches the device's stored keys. Every HTTP result
 * and EventBus push becomes a Message, handled by the switch on msg.what in callBackUiThread. Key
 * lists set the m...Tag flags, which showControl uses to enable or dim buttons. In learn mode
 * (isLearn) every button and pie sector opens TvLearnGuideA2Activity instead of sending. Sends go
 * over Netty when Constans.isLocalControl is set, otherwise through the controllerDevice HTTP
 * call.
 */
package com.mivoria.z1.devicea2.tva2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.database.entity.entitya2.KeyEntity;
import com.mivoria.z1.database.entity.entitya2.LearnWhatEvent;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.tv.FanItem;
import com.mivoria.z1.device.tv.OnFanItemClickListener;
import com.mivoria.z1.device.tv.PieChartView;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.ConnectNettyUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Click handling relies on the superclass. initListener passes this as a View.OnClickListener, and
 * mHandler, used for the delayed sector releases and finishes, is inherited from BaseActivity.
 */
public class TvA2Activity extends BaseActivity {
    /**
     * Text keys of the remote. Each is wired to onClick, which either sends its code or, in learn
     * mode, opens the learn guide for that key.
     */
    private TextView mOpenClose;
    private TextView mVoice;
    private TextView mOk;
    private TextView mHome;
    private TextView mMenu;
    private TextView mBack;
    private TextView mVolAdd;
    private TextView mVolReduce;
    /**
     * Icons drawn beside some text keys. showControl and showLearn change their alpha together
     * with the key, but never their enabled state.
     */
    private ImageView mVoicePic;
    private ImageView mHomePic;
    private ImageView mMenuPic;
    private ImageView mBackPic;
    private ImageView mVolAddPic;
    private ImageView mVolRedPic;

    /**
     * Highlight overlays for the four pie sectors. They are made visible on press and set
     * INVISIBLE again on release, either at once or after 200 ms.
     */
    private TextView mDown;
    private TextView mLeft;
    private TextView mUp;
    private TextView mRight;

    /**
     * Learned-key marks. They are shown only in learn mode, for keys whose is...Learn flag is set,
     * and are hidden by clearMark and showControl.
     */
    private ImageView mDownMark;
    private ImageView mLeftMark;
    private ImageView mUpMark;
    private ImageView mRightMark;
    private ImageView mOkMark;
    private ImageView mOpenCloseMark;
    private ImageView mMenuMark;
    private ImageView mHomeMark;
    private ImageView mBackMark;
    private ImageView mVoiceMark;
    private ImageView mVolAddMark;
    private ImageView mVolReduceMark;

    /**
     * Loaded in initView from R.anim.alpha_anim_device and started on greenCircle whenever the TV
     * is reported as on.
     */
    private AlphaAnimation mAlphaAnimation;

    /**
     * Whether the server's key list contains the key. Only a 139 result sets them, and only to
     * true, so a key once reported stays usable for the life of this activity. They gate both the
     * enabling in showControl and the sector sends in onUp.
     */
    private boolean mDownTag;
    private boolean mLeftTag;
    private boolean mUpTag;
    private boolean mRightTag;
    private boolean mOkTag;
    private boolean mOpenCloseTag;
    private boolean mMenuTag;
    private boolean mHomeTag;
    private boolean mBackTag;
    private boolean mVoiceTag;
    private boolean mVolAddTag;
    private boolean mVolReduceTag;

    private PieChartView chartView;
    /**
     * Id of the last touched pie sector: 0 down, 1 left, 2 up, 3 right, as the switches use them.
     * onUp keeps the old value when it gets a null item.
     */
    public int mId;
    private TitleView mTitleView;
    private HorizontalProgressBarWithNumber mProgressBar;
    private LinearLayout learningLl;
    private RelativeLayout progressRl;
    private TextView progressTv;
    private TextView loadBackTv;
    private TextView tv_cancel_load;
    private LoadingDialog mLoadingDialog;
    /**
     * Copied from the tvStateTag extra. A value of "1" means no download is running; any other
     * value starts the screen in the loading state.
     */
    private String tvStateTag;
    /**
     * True while infrared data is still downloading. It blocks the title bar's back and function
     * buttons, and case 127 clears it when progress reaches 100%.
     */
    private boolean isLoading = false;
    /**
     * Switches the whole screen between sending keys and learning them. Option 4 of the bottom
     * dialog sets it and the title function button clears it; each change is followed by a fresh
     * key fetch.
     */
    private boolean isLearn = false;
    /**
     * Passed to every learn-guide launch. It starts true, and a pushKey of "0d" in a 139 result
     * sets it to false.
     */
    private boolean isTv = true;// 是否是电视
    private String ziId;
    private String tvName;
    private String deviceIp = "";
    private ImageView localControlIv;
    private ImageView greenCircle;
    /**
     * Per-key learned flags, set from 213 pushes using the same key indices as the learn guide.
     * They only decide which marks appear in onResume and showLearn.
     */
    private boolean isOpenCloseLearn = false;
    private boolean isJidingheLearn = false;
    private boolean isOkLearn = false;
    private boolean isHomeLearn = false;
    private boolean isBackLearn = false;
    private boolean isMenuLearn = false;
    private boolean isVolAddLearn = false;
    private boolean isVolReduceLearn = false;
    private boolean isDownLearn = false;
    private boolean isLeftLearn = false;
    private boolean isUpLearn = false;
    private boolean isRightLearn = false;
    /**
     * Value of the optional cancelFlag extra. A value of "1" makes initView ask whether to
     * download the data again.
     */
    private String cancelFlag;
    private static final int MSG_PROGRESS_UPDATE = 0x110;
    /**
     * Set when a download finishes, so the next 139 result shows the learn guide overlay even if
     * the stored preference is false.
     */
    private boolean isShowLearnGuide = false;
    // 新手引导
    private RelativeLayout rl_learn_guide;
    private String userId;

    /**
     * Each onEventMainThread handler turns a pushed string into a Message with its own what code,
     * so pushes and HTTP results share one switch in callBackUiThread. AppControlEvent carries the
     * TV on/off JSON, handled as 241.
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
     * LocalControlEvent becomes 236. A payload of "1" shows the local-control icon; anything else
     * hides it.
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
     * LoadEvent carries download-progress JSON with countNum and loadNum, handled as 127.
     */
    public void onEventMainThread(LoadEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 127;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * LearnWhatEvent carries the index of a key just learned, handled as 213. That case only sets
     * a flag; the mark appears on the next onResume or showLearn.
     */
    public void onEventMainThread(LearnWhatEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 213;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * The title bar's back button does nothing while isLoading, but the system back key always
     * leaves. During a download it first posts EventCloseEntity on EventBus.
     */
    @Override
    public void onBackPressed() {
        if (isLoading) {
            EventBus.getDefault().post(new EventCloseEntity("关闭"));
            finish();
        } else {
            finish();
        }
    }

    /**
     * initView must run before initListener, because initListener attaches this to the views that
     * initView looks up. In the reverse order those fields would still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_a2);

        initView();
        initListener();
    }

    /**
     * Runs on first start and again on return from TvLearnGuideA2Activity. Each time it re-queries
     * the on/off state. In learn mode it also shows marks for keys reported learned while the
     * guide was on top; marks are only added here, never hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 先获取设备状态
        queryDeviceLastInfo(getIntent().getExtras().get("id").toString(), "004");
        if (isLearn) {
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
            if (isVolAddLearn) {
                mVolAddMark.setVisibility(View.VISIBLE);
            }
            if (isVolReduceLearn) {
                mVolReduceMark.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 查询设备状态
     */
    private void queryDeviceLastInfo(String deviceId, String deviceStateType) {
        String url = "zidevice/queryDeviceLastInfo?";
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        params.put("deviceType", deviceStateType);
        instance.requestPostByAsynew(url, params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + response);
                DeviceStateEntity mOpenEntity = JSON.parseObject(response, DeviceStateEntity.class);
                if (1 == mOpenEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 242;
                    msg.obj = mOpenEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 243;
                    msg.obj = mOpenEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 243;
                msg.obj = obj;
                callBackUiThread(msg);
            }

        });
    }

    /**
     * Reads the tvStateTag, tvName and ziId extras with toString, so all three must be present. It
     * then binds views, sets up the title bar and the pie chart, and picks the start path.
     * tvStateTag "1" hides the progress panel and fetches keys at once; any other value shows the
     * panel and waits for 127 pushes.
     */
    private void initView() {
        tvStateTag = getIntent().getExtras().get("tvStateTag").toString();
        tvName = getIntent().getExtras().get("tvName").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        if (tvStateTag.equals("1")) {
            isLoading = false;
        } else {
            isLoading = true;
        }
        rl_learn_guide = findViewById(R.id.rl_learn_guide);
        localControlIv = findViewById(R.id.iv_local_control);
        greenCircle = findViewById(R.id.iv_online_green_circle);
        learningLl = (LinearLayout) findViewById(R.id.ll_learning);
        loadBackTv = (TextView) findViewById(R.id.tv_load_back);
        tv_cancel_load = (TextView) findViewById(R.id.tv_cancel_load);
        mDown = (TextView) findViewById(R.id.iv_down);
        mLeft = (TextView) findViewById(R.id.iv_left);
        mUp = (TextView) findViewById(R.id.iv_up);
        mRight = (TextView) findViewById(R.id.iv_right);
        mOpenClose = (TextView) findViewById(R.id.tv_tv_open);
        mVoice = (TextView) findViewById(R.id.tv_tv_voice);
        mOk = (TextView) findViewById(R.id.tv_tv_ok);
        mHome = (TextView) findViewById(R.id.tv_tv_home);
        mMenu = (TextView) findViewById(R.id.tv_tv_menu);
        mBack = (TextView) findViewById(R.id.tv_tv_back);
        mVolAdd = (TextView) findViewById(R.id.tv_tv_voladd);
        mVolReduce = (TextView) findViewById(R.id.tv_tv_volreduce);

        mDownMark = (ImageView) findViewById(R.id.iv_down_bg);
        mLeftMark = (ImageView) findViewById(R.id.iv_left_bg);
        mUpMark = (ImageView) findViewById(R.id.iv_up_bg);
        mRightMark = (ImageView) findViewById(R.id.iv_right_bg);
        mOpenCloseMark = (ImageView) findViewById(R.id.tv_tv_open_mark);
        mVoiceMark = (ImageView) findViewById(R.id.tv_tv_voice_mark);
        mOkMark = (ImageView) findViewById(R.id.tv_tv_ok_mark);
        mHomeMark = (ImageView) findViewById(R.id.tv_tv_home_mark);
        mMenuMark = (ImageView) findViewById(R.id.tv_tv_menu_mark);
        mBackMark = (ImageView) findViewById(R.id.tv_tv_back_mark);
        mVolAddMark = (ImageView) findViewById(R.id.tv_tv_voladd_mark);
        mVolReduceMark = (ImageView) findViewById(R.id.tv_tv_volreduce_mark);

        mVoicePic = (ImageView) findViewById(R.id.iv_tv_voice);
        mHomePic = (ImageView) findViewById(R.id.iv_tv_home);
        mMenuPic = (ImageView) findViewById(R.id.iv_tv_menu);
        mBackPic = (ImageView) findViewById(R.id.iv_tv_back);
        mVolAddPic = (ImageView) findViewById(R.id.iv_tv_add);
        mVolRedPic = (ImageView) findViewById(R.id.iv_tv_reduce);

        progressRl = (RelativeLayout) findViewById(R.id.rl_progress_top);
        progressTv = (TextView) findViewById(R.id.tv_progress_top);
        mProgressBar = ((HorizontalProgressBarWithNumber) findViewById(R.id.pg_horizontal_fan));
        mTitleView = (TitleView) findViewById(R.id.title_tv);
        mTitleView.clearBackGroud();
        if (tvName != null)
            mTitleView.setHead(tvName);
        else
            mTitleView.setHead("电视");
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.alpha_anim_device);

        // onBack finishes only when no download is running. onFunction first clears all marks.
        // Then, unless loading, it either saves learning (isLearn false, then a key refetch so 139
        // redraws via showControl) or opens the bottom dialog.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                if (!isLoading) {
                    finish();
                }
            }

            @Override
            public void onFunction() {
                clearMark();
                if (!isLoading) {
                    if (isLearn) { // 保存
                        isLearn = false;
                        selectConnDevicePushkey();
                    } else { // 功能
                        DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog(TvA2Activity.this, new Callback() {
                            @Override
                            public void callback(int type) {
                                // 点击弹框
                                switch (type) {
                                    // Option 1 deletes the device only after the confirm dialog
                                    // returns 1. Option 4 enters learn mode and refetches keys, so
                                    // the 139 result draws the screen with showLearn.
                                    case 1:
                                        ConfirmDialog confirmDialog = new ConfirmDialog(TvA2Activity.this, new Callback() {
                                            @Override
                                            public void callback(int type) {
                                                if (type == 1) {
                                                    deleteChildDevice("004", ziId);
                                                }
                                            }
                                        });
                                        confirmDialog.setContent(R.string.sure_delete_device);
                                        confirmDialog.setCancleBtn(R.string.cancel);
                                        confirmDialog.setSureBtn(R.string.sure);
                                        confirmDialog.setCancelable(false);
                                        confirmDialog.show();
                                        break;
                                    case 3: // 语音说明
                                        Intent intent = new Intent(TvA2Activity.this, VoiceDeclareActivity.class);
                                        intent.putExtra("tag", "004");
                                        startActivity(intent);
                                        break;
                                    case 4: // 开始学习
                                        isLearn = true;
                                        selectConnDevicePushkey();
                                        break;
                                }
                            }
                        });
                        deviceBottomDialog.setContent();
                        deviceBottomDialog.setContent(tvName);
                        deviceBottomDialog.setCancelable(false);
                        // Anchors the dialog to the bottom edge and stretches it to full width by
                        // editing its window attributes before show.
                        Window dialogWindow = deviceBottomDialog.getWindow();
                        dialogWindow.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams p = dialogWindow.getAttributes();
                        p.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        dialogWindow.setAttributes(p);
                        deviceBottomDialog.show();
                    }
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        // Four equal sectors of 90 each fill a full circle, and all picture entries are 0. The
        // switches in setPanClick handle sector ids 0 to 3.
        chartView = (PieChartView) findViewById(R.id.pieChartView);
        double[] datas1 = new double[]{90, 90, 90, 90};
        int[] textview_pic = {0, 0, 0, 0};
        chartView.setFanClickAbleData(datas1, textview_pic, 0, mHandler);
        // The listener is attached before any key fetch, so sector touches are handled while the
        // tags are still all false; in that case nothing is sent.
        setPanClick();
        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
            // During a download the keys are fetched only after progress reaches 100%, in case
            // 127.
            selectConnDevicePushkey();
        }

        // cancelFlag "1" asks whether to reload. The dialog's 0 closes the screen; 1 calls
        // reloadInfrared, which also needs the rid extra.
        if (getIntent().getExtras().get("cancelFlag") != null) {
            cancelFlag = getIntent().getExtras().get("cancelFlag").toString();
            if (cancelFlag.equals("1")) {
                ConfirmDialog cd = new ConfirmDialog(TvA2Activity.this, new Callback() {
                    @Override
                    public void callback(int type) {
                        switch (type) {
                            case 0:
                                finish();
                                break;
                            case 1: //确定
                                reloadInfrared("004");
                                break;
                        }
                    }
                });
                cd.setContent(R.string.Data_not_downloaded_reloaded);
                cd.setCancleBtn(R.string.cancel);
                cd.setSureBtn(R.string.sure);
                cd.setCancelable(false);
                cd.show();
            }
        }
        // Runs on every initView, with ziId and the deviceIp field. onDestroy closes the link with
        // NettyManager.closeCtx only when Constans.isLocalControl is set.
        ConnectNettyUtil.connectNetty(ziId, deviceIp, this);
    }

    /**
     * Only the local-control Netty context is closed in this method.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Constans.isLocalControl) {
            NettyManager.closeCtx();
        }
    }

    /**
     * Hides all twelve learned-key marks. onFunction calls it before saving or opening the menu,
     * so no stale marks stay visible. The learned flags themselves stay set.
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
        mMenuMark.setVisibility(View.GONE);
        mVoiceMark.setVisibility(View.GONE);
        mVolAddMark.setVisibility(View.GONE);
        mVolReduceMark.setVisibility(View.GONE);
    }

    /**
     * Posts macId, deviceType and the rid extra. Any successful response, whatever its content,
     * becomes 135 and shows the progress panel. A network failure becomes 136 and a toast with the
     * error text.
     */
    private void reloadInfrared(String deviceType) {
        NettyHandlerUtil.getInstance();
        String url = "infrared/yky/download?";
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("macId", ziId);
        params.put("deviceType", deviceType);
        params.put("rid", getIntent().getExtras().get("rid").toString());
        instance.requestPostByAsynewApi(url, params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty yykEntty = JSON.parseObject(response, SimpleEntty.class);
                Message msg = Message.obtain();
                msg.what = 135;
                msg.obj = yykEntty;
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 136;
                msg.obj = obj;
                callBackUiThread(msg);

            }

        });
    }


    /**
     * Touch flow per sector: onFanClick shows the highlight, or in learn mode opens the guide.
     * onFanLongClick gives the same highlight for a long press. onUp clears it and, for a plain
     * click outside learn mode, sends the key.
     */
    private void setPanClick() {
        chartView.setOnFanClick(new OnFanItemClickListener() {
            @Override
            public void onFanClick(FanItem item) {
                mId = item.getId();
                if (isLearn) {
                    switch (mId) {
                        // Learn mode maps sectors to the guide's key indices: 0 to 3, 1 to 4, 2 to
                        // 2, 3 to 5. These are the same indices a 213 push uses to set
                        // isDownLearn, isLeftLearn, isUpLearn and isRightLearn. All launches share
                        // request code 1004.
                        case 0:
                            mDown.setVisibility(View.VISIBLE);
                            Intent intent3 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                            intent3.putExtra("learnGuide", 3);
                            intent3.putExtra("ziId", ziId);
                            intent3.putExtra("isTv", isTv);
                            intent3.putExtra("isTv", isTv);
                            startActivityForResult(intent3, 1004);
                            break;
                        case 1:
                            mLeft.setVisibility(View.VISIBLE);
                            Intent intent4 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                            intent4.putExtra("learnGuide", 4);
                            intent4.putExtra("ziId", ziId);
                            intent4.putExtra("isTv", isTv);
                            startActivityForResult(intent4, 1004);
                            break;
                        case 2:
                            mUp.setVisibility(View.VISIBLE);
                            Intent intent5 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                            intent5.putExtra("learnGuide", 2);
                            intent5.putExtra("ziId", ziId);
                            intent5.putExtra("isTv", isTv);
                            startActivityForResult(intent5, 1004);
                            break;
                        case 3:
                            mRight.setVisibility(View.VISIBLE);
                            Intent intent6 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                            intent6.putExtra("learnGuide", 5);
                            intent6.putExtra("ziId", ziId);
                            intent6.putExtra("isTv", isTv);
                            startActivityForResult(intent6, 1004);
                            break;
                    }
                } else {
                    // Outside learn mode a click only highlights a sector whose key exists.
                    // Without its tag the overlay is disabled and stays hidden, and onUp will not
                    // send.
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

            // Long presses are ignored in learn mode and handled only when
            // PieChartView.isLongClickModule1 is set. The highlight rules match onFanClick.
            @Override
            public void onFanLongClick(FanItem item) {
                mId = item.getId();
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
            public void onUp(FanItem item) {
                if (item != null) {
                    mId = item.getId();
                }
                // Learn mode only hides the highlight 200 ms later. The guide launched from
                // onFanClick does the actual learning.
                if (isLearn) {
                    final int upId = mId;
                    mHandler.postDelayed(new Runnable() {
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
                    // After a handled long press, the release hides the highlight at once and
                    // sends nothing.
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
                        // mId is captured when this runnable is posted, so a touch on another
                        // sector within the 200 ms does not change which key is sent. The send
                        // happens on release, and only if that sector's key exists.
                        final int upId = mId;
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                Log.i("OnTouchListener", "点击---处理抬起" + upId);
                                switch (upId) {
                                    case 0:
                                        if (mDownTag) {
                                            // Each sent code is "04" plus the upper-case form of
                                            // the pushKey that gates it: pushKey "03" sets
                                            // mDownTag, which gates "0403". Local control wraps
                                            // the code with ToolsUtil.completeAiInfo and sends it
                                            // through NettyManager; otherwise controllerDevice
                                            // posts it.
                                            if (Constans.isLocalControl) {
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0403"));
                                            } else {
                                                controllerDevice("0403");
                                            }
                                        }
                                        mDown.setVisibility(View.INVISIBLE);
                                        break;
                                    case 1:
                                        if (mLeftTag) {
                                            if (Constans.isLocalControl) {
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0404"));
                                            } else {
                                                controllerDevice("0404");
                                            }
                                        }
                                        mLeft.setVisibility(View.INVISIBLE);
                                        break;
                                    case 2:
                                        if (mUpTag) {
                                            if (Constans.isLocalControl) {
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0402"));
                                            } else {
                                                controllerDevice("0402");
                                            }
                                        }
                                        mUp.setVisibility(View.INVISIBLE);
                                        break;
                                    case 3:
                                        if (mRightTag) {
                                            if (Constans.isLocalControl) {
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0405"));
                                            } else {
                                                controllerDevice("0405");
                                            }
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

    /**
     * Registers this for the eight keys, the two download-panel buttons, the progress panel and
     * the guide overlay. The pie sectors use setPanClick instead.
     */
    private void initListener() {
        mOpenClose.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mVolAdd.setOnClickListener(this);
        mVolReduce.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
        // progressRl has no case in onClick. Giving it a click listener makes it clickable, so
        // taps on the panel are consumed instead of reaching the keys below it.
        progressRl.setOnClickListener(this);
        rl_learn_guide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In learn mode every key opens TvLearnGuideA2Activity with its key index: open 10, voice
        // 1, ok 6, home 7, back 8, menu 9, volume up 11, volume down 12. These match the indices
        // that case 213 maps to the learned flags.
        if (isLearn) {
            switch (v.getId()) {
                case R.id.tv_tv_open: // 开关键
                    Intent intent1 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                    intent1.putExtra("learnGuide", 10);
                    intent1.putExtra("ziId", ziId);
                    intent1.putExtra("isTv", isTv);
                    startActivityForResult(intent1, 1004);
                    break;
                case R.id.tv_tv_voice:  // 机顶盒
                    // The voice key can be learned only once a 0d pushKey has set mVoiceTag.
                    // Otherwise a toast asks the user to add the set-top box first.
                    if (mVoiceTag) {
                        Intent intent2 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                        intent2.putExtra("learnGuide", 1);
                        intent2.putExtra("ziId", ziId);
                        intent2.putExtra("isTv", isTv);
                        startActivityForResult(intent2, 1004);
                    } else {
                        ToastUtil.show(this, "请先添加机顶盒");
                    }
                    break;
                case R.id.tv_tv_ok:
                    Intent intent7 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                    intent7.putExtra("learnGuide", 6);
                    intent7.putExtra("ziId", ziId);
                    intent7.putExtra("isTv", isTv);
                    startActivityForResult(intent7, 1004);
                    break;
                case R.id.tv_tv_home:
                    Intent intent8 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                    intent8.putExtra("learnGuide", 7);
                    intent8.putExtra("ziId", ziId);
                    intent8.putExtra("isTv", isTv);
                    startActivityForResult(intent8, 1004);
                    break;
                case R.id.tv_tv_back:
                    Intent intent9 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                    intent9.putExtra("learnGuide", 8);
                    intent9.putExtra("ziId", ziId);
                    intent9.putExtra("isTv", isTv);
                    startActivityForResult(intent9, 1004);
                    break;
                case R.id.tv_tv_menu:
                    Intent intent10 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                    intent10.putExtra("learnGuide", 9);
                    intent10.putExtra("ziId", ziId);
                    intent10.putExtra("isTv", isTv);
                    startActivityForResult(intent10, 1004);
                    break;
                case R.id.tv_tv_voladd:
                    Intent intent11 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                    intent11.putExtra("learnGuide", 11);
                    intent11.putExtra("ziId", ziId);
                    intent11.putExtra("isTv", isTv);
                    startActivityForResult(intent11, 1004);
                    break;
                case R.id.tv_tv_volreduce:
                    Intent intent12 = new Intent(TvA2Activity.this, TvLearnGuideA2Activity.class);
                    intent12.putExtra("learnGuide", 12);
                    intent12.putExtra("ziId", ziId);
                    intent12.putExtra("isTv", isTv);
                    startActivityForResult(intent12, 1004);
                    break;
                // tv_load_back acts the same in both modes. It stores true under ziId + "004", the
                // key case 139 reads to decide on the learn guide. It then posts EventCloseEntity
                // and finishes.
                case R.id.tv_load_back:
                    SharedpreferencesUtil.save(ziId + "004", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    finish();
                    break;
            }
        } else {
            switch (v.getId()) {
                // Dismissing the guide overlay stores false under the same key. Later 139 results
                // then show it only when isShowLearnGuide is set.
                case R.id.rl_learn_guide:
                    rl_learn_guide.setVisibility(View.GONE);
                    isShowLearnGuide = false;
                    SharedpreferencesUtil.save(ziId + "004", false);
                    break;
                case R.id.tv_cancel_load:
                    cancelDownload();
                    break;
                case R.id.tv_load_back:
                    SharedpreferencesUtil.save(ziId + "004", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    finish();
                    break;
                case R.id.tv_tv_open:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0401"));
                    } else {
                        controllerDevice("0401");
                    }
                    break;
                // showControl only dims the voice key and never disables it, unlike the other
                // keys. This tag check is what stops a send and shows the toast instead.
                case R.id.tv_tv_voice:
                    if (mVoiceTag) {
                        if (Constans.isLocalControl) {
                            NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("040D"));
                        } else {
                            controllerDevice("040D");
                        }
                    } else {
                        ToastUtil.show(this, "请先添加机顶盒");
                    }
                    break;
                case R.id.tv_tv_ok:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0406"));
                    } else {
                        controllerDevice("0406");
                    }
                    break;
                case R.id.tv_tv_home:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0407"));
                    } else {
                        controllerDevice("0407");
                    }
                    break;
                case R.id.tv_tv_back:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0408"));
                    } else {
                        controllerDevice("0408");
                    }
                    break;
                case R.id.tv_tv_menu:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0409"));
                    } else {
                        controllerDevice("0409");
                    }
                    break;
                case R.id.tv_tv_voladd:
                    Log.i("onLongClick", "TvControlActivity onLongClick()点击音量加");
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("040A"));
                    } else {
                        controllerDevice("040A");
                    }
                    break;
                case R.id.tv_tv_volreduce:
                    Log.i("onLongClick", "TvControlActivity onLongClick()点击音量减");
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("040B"));
                    } else {
                        controllerDevice("040B");
                    }
                    break;
            }
        }
    }

    /**
     * Posts ziId and device type 004. Success closes the screen without reading the response;
     * failure shows the error text and stays.
     */
    private void cancelDownload() {
        String url = "infrared/yky/cancelDownload?";
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", ziId);
        params.put("deviceType", "004");
        instance.requestPostByAsynewApi(url, params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + response);
                finish();
            }

            @Override
            public void onFail(String obj) {
                ToastUtil.show(TvA2Activity.this, obj);

            }

        });
    }

    /**
     * Single dispatcher for HTTP results and EventBus pushes, keyed by msg.what. msg.obj holds an
     * entity or a string depending on the code, and each case casts it to match.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 23: // 删除设备成功
                AddChildDeviceEntity childEntity = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(this, childEntity.getMsg());
                // Finishing is delayed 2000 ms through mHandler so the success toast can be read
                // first.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
            case 24: // 删除设备失败
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 135: // 重新下载红外码
                progressRl.setVisibility(View.VISIBLE);
                break;
            case 136: // 重新下载红外码失败
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 241: // 设备开关状态推送
                // Only messages for device type 004 are acted on. openFlag "1" shows the pulsing
                // green circle; any other value hides it and stops the animation.
                NettyEntity entity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                if (entity.getDeviceType().equals("004")) {
                    if (entity.getOpenFlag().equals("1")) {
                        greenCircle.setVisibility(View.VISIBLE);
                        greenCircle.startAnimation(mAlphaAnimation);
                        ToastUtil.show(this, "电视已打开");
                    } else {
                        greenCircle.setVisibility(View.GONE);
                        greenCircle.clearAnimation();
                        ToastUtil.show(this, "电视已关闭");
                    }
                }
                break;
            case 242: // 查询到的设备状态
                // Same on/off handling as 241, but fed by the result of queryDeviceLastInfo;
                // getData() must be non-null.
                if (((DeviceStateEntity) msg.obj).getData().getOpenFlag().equals("1")) {
                    greenCircle.setVisibility(View.VISIBLE);
                    greenCircle.startAnimation(mAlphaAnimation);
                    ToastUtil.show(this, "电视已打开");
                } else {
                    greenCircle.setVisibility(View.GONE);
                    greenCircle.clearAnimation();
                    ToastUtil.show(this, "电视已关闭");
                }
                break;
            case 236:
                // msg.obj is the event's string and equals compares content, so only exactly "1"
                // shows the icon.
                if (msg.obj.equals("1")) { // 局域网控制
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 213: // 已学习的按键
                // Maps the learn guide's key index to its learned flag; unknown indices are
                // ignored. The flag only shows a mark on the next onResume or showLearn.
                switch ((String) msg.obj) {
                    case "1":
                        isJidingheLearn = true;
                        break;
                    case "2":
                        isUpLearn = true;
                        break;
                    case "3":
                        isDownLearn = true;
                        break;
                    case "4":
                        isLeftLearn = true;
                        break;
                    case "5":
                        isRightLearn = true;
                        break;
                    case "6":
                        isOkLearn = true;
                        break;
                    case "7":
                        isHomeLearn = true;
                        break;
                    case "8":
                        isBackLearn = true;
                        break;
                    case "9":
                        isMenuLearn = true;
                        break;
                    case "10":
                        isOpenCloseLearn = true;
                        break;
                    case "11":
                        isVolAddLearn = true;
                        break;
                    case "12":
                        isVolReduceLearn = true;
                        break;
                }
                break;
            case 127: // 下载进度
                // countNum and loadNum must parse as integers, or Integer.parseInt throws
                // NumberFormatException.
                NettyEntity loadEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                String countNum = loadEntity.getCountNum();
                String loadNum = loadEntity.getLoadNum();
                int countInt = Integer.parseInt(countNum);
                int loadInt = Integer.parseInt(loadNum);
                // Float division: countNum 40 and loadNum 10 give 0.25, shown as 25. Only loadNum
                // equal to a non-zero countNum gives exactly 1. A count of 0 yields Infinity or
                // NaN instead of an exception, and the panel stays.
                float progressFloat = (float) loadInt / (float) countInt;
                mProgressBar.setProgress((int) (progressFloat * 100));
                // On completion the panel is hidden, the loading dialog is shown unless already
                // visible, and the key fetch waits 2000 ms. Its 139 result dismisses the dialog
                // and, since isShowLearnGuide is now true, shows the learn guide.
                if (progressFloat == 1) {
                    isLoading = false;
                    progressTv.setText(R.string.load_complete);
                    isShowLearnGuide = true;
                    progressRl.setVisibility(View.GONE);
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing())
                        initLoadDialog();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            selectConnDevicePushkey();
                        }
                    }, 2000);
                }
                break;
            case 139: // 已有的按键
                KeyEntity keyEntity = (KeyEntity) msg.obj;
                // A null or empty key list changes no tags, but the screen is still redrawn and
                // the dialog dismissed below.
                if (keyEntity.getObj() != null && keyEntity.getObj().size() != 0) {
                    for (int i = 0; i < keyEntity.getObj().size(); i++) {
                        Log.i("getPushKey", "FanA2Activity callBackUiThread()" + keyEntity.getObj().get(i)
                                .getPushKey());
                        // pushKey values match case-sensitively, so only lower-case "0a" and "0b"
                        // set the volume tags. "0d" also makes isTv false for later guide
                        // launches.
                        switch (keyEntity.getObj().get(i).getPushKey()) {
                            case "01":
                                mOpenCloseTag = true;
                                break;
                            case "02":
                                mUpTag = true;
                                break;
                            case "03":
                                mDownTag = true;
                                break;
                            case "04":
                                mLeftTag = true;
                                break;
                            case "05":
                                mRightTag = true;
                                break;
                            case "06":
                                mOkTag = true;
                                break;
                            case "07":
                                mHomeTag = true;
                                break;
                            case "08":
                                mBackTag = true;
                                break;
                            case "09":
                                mMenuTag = true;
                                break;
                            case "0a":
                                mVolAddTag = true;
                                break;
                            case "0b":
                                mVolReduceTag = true;
                                break;
                            case "0d":
                                isTv = false;
                                mVoiceTag = true;
                                break;
                        }
                    }
                }
                // In learn mode the tags are not used for enabling; showLearn opens every key.
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                // The learn guide shows if a download just finished or if the stored boolean under
                // ziId + "004" is true.
                if (isShowLearnGuide || SharedpreferencesUtil.get(ziId + "004")) {
                    rl_learn_guide.setVisibility(View.VISIBLE);
                } else {
                    rl_learn_guide.setVisibility(View.GONE);
                }
                break;
            // A failed fetch redraws with whatever tags are already set, so keys stay dimmed until
            // a 139 result arrives.
            case 140: // 获取按键失败
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }

    /**
     * Posts ziId and deviceType. Flag 1 yields 23 with the entity: a toast, then finish after 2 s.
     * Other flags and network failures yield 24, shown as a toast with the message text.
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        String url = "zidevice/delConnDevice?";
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", ziId);
        params.put("deviceType", deviceType);
        instance.requestPostByAsynew(url, params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                AddChildDeviceEntity updataEntity = JSON.parseObject(response, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: "+response);
                if (1 == updataEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = updataEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = updataEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = obj;
                callBackUiThread(msg);
            }

        });
    }

    /**
     * Besides showing marks for learned keys, it makes every key opaque and enabled whatever its
     * tag, so unlearned keys can be learned too.
     */
    private void showLearn() {
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        learningLl.setVisibility(View.VISIBLE);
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
        if (isVolAddLearn) {
            mVolAddMark.setVisibility(View.VISIBLE);
        }
        if (isVolReduceLearn) {
            mVolReduceMark.setVisibility(View.VISIBLE);
        }
        mOpenClose.setAlpha(1f);
        mOpenClose.setEnabled(true);
        mVoice.setAlpha(1f);
        mVoice.setEnabled(true);
        mOk.setAlpha(1f);
        mOk.setEnabled(true);
        mHome.setAlpha(1f);
        mHome.setEnabled(true);
        mBack.setAlpha(1f);
        mBack.setEnabled(true);
        mMenu.setAlpha(1f);
        mMenu.setEnabled(true);
        mVolAdd.setAlpha(1f);
        mVolAdd.setEnabled(true);
        mVolReduce.setAlpha(1f);
        mVolReduce.setEnabled(true);
        mVoicePic.setAlpha(1f);
        mHomePic.setAlpha(1f);
        mMenuPic.setAlpha(1f);
        mBackPic.setAlpha(1f);
        mVolAddPic.setAlpha(1f);
        mVolRedPic.setAlpha(1f);
    }

    /**
     * Hides the learning panel and all marks. Each key whose tag is set gets alpha 1 and is
     * enabled; a key without its tag gets alpha 0.5 and is disabled. The voice key is only dimmed.
     */
    private void showControl() {
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);
        mOpenCloseMark.setVisibility(View.GONE);
        mUpMark.setVisibility(View.GONE);
        mDownMark.setVisibility(View.GONE);
        mLeftMark.setVisibility(View.GONE);
        mRightMark.setVisibility(View.GONE);
        mOkMark.setVisibility(View.GONE);
        mHomeMark.setVisibility(View.GONE);
        mBackMark.setVisibility(View.GONE);
        mMenuMark.setVisibility(View.GONE);
        mVoiceMark.setVisibility(View.GONE);
        mVolAddMark.setVisibility(View.GONE);
        mVolReduceMark.setVisibility(View.GONE);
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
        } else {
            mVoice.setAlpha(1f);
            mVoicePic.setAlpha(1f);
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
    }

    /**
     * Creates a fresh LoadingDialog on each call. Case 127 calls it only when none is showing, and
     * cases 139 and 140 dismiss it.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Fetches the device's stored keys. Flag 1 yields 139 with the KeyEntity; other flags and
     * network failures yield 140 with the message. It is called at start when not loading, after a
     * finished download, and when learning starts or is saved.
     */
    private void selectConnDevicePushkey() {
        String url = "yky/selectConnDevicePushkey?";
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "004");
        params.put("ziId", ziId);
        instance.requestPostByAsynew(url, params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("selectConnDevicePushkey", "ShareDeviceActivity onSuccess()" + response);
                KeyEntity keyEntity = JSON.parseObject(response, KeyEntity.class);
                if (1 == keyEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 139;
                    msg.obj = keyEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 140;
                    msg.obj = keyEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 140;
                msg.obj = obj;
                callBackUiThread(msg);
            }

        });
    }

    /**
     * Pattern {0, 100} with repeat index -1 vibrates once for 100 ms, starting straight away,
     * without repeating.
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Posts the code with ziId as macId, and the stored userphone value (or an empty string) as
     * userId. The response is only logged, and a failure shows nothing to the user.
     */
    private void controllerDevice(String code) {
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("macId", ziId);
        params.put("sendMsg", code);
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

}
