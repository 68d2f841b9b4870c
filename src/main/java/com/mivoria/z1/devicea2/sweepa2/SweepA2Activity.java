/*
 * Drives a remote-control screen for one infrared device of type "005", bound to the id passed in
 * as the "ziId" extra. Network replies and EventBus events are each wrapped in a Message and
 * handed to callBackUiThread, which switches on message.what to update the views. The key list
 * fetched by selectConnDevicePushkey decides which buttons work. The screen has two modes chosen
 * by isLearn. In control mode a press sends a key code, over the Netty link when
 * Constans.isLocalControl is set and through the controllerDevice HTTP call otherwise; in learning
 * mode a press opens SweepLearnGuideA2Activity for that key. While an infrared library download is
 * unfinished (isLoading), a progress panel stays up until the loaded count reaches the total.
 */
package com.mivoria.z1.devicea2.sweepa2;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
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
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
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
import java.util.List;

/**
 * 扫地机
 */
public class SweepA2Activity extends BaseActivity {

    /**
     * Marks shown over each key in learning mode once the device reports that key as learned (the
     * is...Learn flags below); showControl hides them all.
     */
    private ImageView mUpMark, mDownMark, mLeftMark, mRightMark, mOpenCloseMark, mOkMark, mAlongMark, mStrongMark,
            localControlIv, greenCircle;
    private PieChartView chartView;
    private TitleView mTitleView;
    /**
     * Key labels. The four direction labels are shown while their fan sector is touched and hidden
     * on release; the other four are the function buttons wired in initListener.
     */
    private TextView mUp, mDown, mLeft, mRight, mOpenClose, mOk, mAlong, mStrong, loadBackTv,
            tv_cancel_load, tv_tv_ok;
    private LoadingDialog mLoadingDialog;
    /**
     * sweepStateTag and cancelFlag are read from the intent extras in initView; a sweepStateTag of
     * "1" means the download has finished.
     */
    private String cancelFlag, userId, sweepStateTag;
    /**
     * Set to true only in callBackUiThread case 139, when the key list contains the matching push
     * key. They are never cleared while the activity lives, so a key that was listed once stays
     * usable until the screen is recreated.
     */
    private boolean mUpTag, mDownTag, mLeftTag, mRightTag, mOpenCloseTag, mOkTag, mAlongTag, mStrongTag;

    /**
     * True while learning mode is on. Bottom-menu choice 4 sets it and the title function button
     * clears it, and every press path checks it first.
     */
    private boolean isLearn = false;
    private LinearLayout learningLl, fanTopLl, fanContinueLearnLl;
    private RelativeLayout rl_learn_guide;
    private TextView progressTv;
    private HorizontalProgressBarWithNumber mProgressBar;
    private RelativeLayout progressRl;
    private static final int MSG_PROGRESS_UPDATE = 0x110;
    /**
     * True while the infrared library download is unfinished. It blocks the title back and menu
     * buttons, and case 127 clears it once the loaded count equals the total.
     */
    private boolean isLoading = false;
    private String deviceIp = "";
    /**
     * Sector id of the last fan touch, shared by the three fan callbacks; the switches below treat
     * 0 as down, 1 as left, 2 as up and 3 as right.
     */
    public int mId;
    private AlphaAnimation mAlphaAnimation;
    /**
     * Which keys the device reports as learned. Case 213 sets them from the key numbers "1" to
     * "8", and onResume and showLearn read them to show the marks; nothing here resets them.
     */
    private boolean isOpenLearn = false, isAlongLearn = false, isOkLearn = false,
            isUpLearn = false, isDownlearn = false, isLeftLearn = false, isRightLearn = false,
            isStrongLearn = false;
    /**
     * Device id from the "ziId" extra. It is sent with every request, passed to each guide screen,
     * and forms the learning-guide preference key ziId + "005".
     */
    private String ziId;
    /**
     * Turns the learning-guide overlay on after a download completes, even when the saved
     * preference is off.
     */
    private boolean isShowLearnGuide = false;
    private String sweepName;

    /**
     * 控制事件
     */
    public void onEventMainThread(AppControlEvent appControlEvent) {
        String json = appControlEvent.getMsg();
        Log.e("nettyUtil", json);
        Message message = new Message();
        message.what = 241;
        message.obj = json;
        callBackUiThread(message);
    }

    /**
     * 本地控制
     */
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        String localType = localControlEvent.getMsg();
        Log.e("nettyUtil", localType);
        Message message = new Message();
        message.what = 236;
        message.obj = localType;
        callBackUiThread(message);
    }

    /**
     * 获取加载进度
     */
    public void onEventMainThread(LoadEvent loadEvent) {
        String loadNum = loadEvent.getMsg();
        Log.e("nettyUtil", loadNum);
        Message message = new Message();
        message.what = 127;
        message.obj = loadNum;
        callBackUiThread(message);
    }

    /**
     * 裸板学习的是什么
     */
    public void onEventMainThread(LearnWhatEvent learnWhatEvent) {
        String learnWhat = learnWhatEvent.getMsg();
        Log.e("nettyUtil", learnWhat);
        Message message = new Message();
        message.what = 213;
        message.obj = learnWhat;
        callBackUiThread(message);
    }


    /**
     * Unlike the title back button, the system back key always leaves. During a download it first
     * posts an EventCloseEntity so that subscribers can react to the close.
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
     * initView must run before initListener, because the listeners attach to views that initView
     * looks up. initView also starts the first key-list fetch and the Netty connection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep_a2);
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the last stored device state on every resume, so the on/off indicator is
        // refreshed after returning from a guide or any other screen. The "id" extra is required;
        // if it is missing, toString throws.
        queryDeviceLastInfo(getIntent().getExtras().get("id").toString(), "005");

        // While learning, re-shows marks for keys reported learned while the guide screen was in
        // front. Marks are only turned on here, never off.
        if (isLearn) {
            if (isOpenLearn) {
                mOpenCloseMark.setVisibility(View.VISIBLE);
            }
            if (isUpLearn) {
                mUpMark.setVisibility(View.VISIBLE);
            }
            if (isDownlearn) {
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
            if (isAlongLearn) {
                mAlongMark.setVisibility(View.VISIBLE);
            }
            if (isStrongLearn) {
                mStrongMark.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取设备最新一条有效信息
     *
     * @param deviceId
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        // A reply with flag 1 posts message 242 carrying the whole entity. Any other flag, or a
        // failed request, posts 243 with the message text.
        NetWorkUtil.instans().requestPostByAsynew("zidevice/queryDeviceLastInfo?", new HashMap<String, String>() {
            {
                put("deviceId", deviceId);
                put("deviceType", deviceType);
            }
        }, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity deviceStateEntity = JSON.parseObject(result, DeviceStateEntity.class);
                if (1 == deviceStateEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 242;
                    message.obj = deviceStateEntity;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 243;
                    message.obj = deviceStateEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Reads the required extras first; if "sweepStateTag", "sweepName" or "ziId" is missing,
     * toString throws before any view is wired.
     */
    private void initView() {
        sweepStateTag = getIntent().getExtras().get("sweepStateTag").toString();
        sweepName = getIntent().getExtras().get("sweepName").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        // Only the exact tag "1" counts as finished. Any other value starts the screen in loading
        // mode with the progress panel shown.
        if (sweepStateTag.equals("1")) {//加载真正完成
            isLoading = false;
        } else {//加载没有加载完成
            isLoading = true;
        }
        rl_learn_guide = (RelativeLayout) findViewById(R.id.rl_learn_guide);
        tv_tv_ok = (TextView) findViewById(R.id.tv_tv_ok);

        localControlIv = (ImageView) findViewById(R.id.iv_local_control);
        greenCircle = (ImageView) findViewById(R.id.iv_online_green_circle);

        learningLl = (LinearLayout) findViewById(R.id.ll_learning);
        loadBackTv = (TextView) findViewById(R.id.tv_load_back);
        tv_cancel_load = (TextView) findViewById(R.id.tv_cancel_load);
        mDown = (TextView) findViewById(R.id.iv_down);
        mLeft = (TextView) findViewById(R.id.iv_left);
        mUp = (TextView) findViewById(R.id.iv_up);
        mRight = (TextView) findViewById(R.id.iv_right);
        mOpenClose = (TextView) findViewById(R.id.tv_sweep_open);
        mOk = (TextView) findViewById(R.id.tv_sweep_ok);
        mAlong = (TextView) findViewById(R.id.tv_along);
        mStrong = (TextView) findViewById(R.id.tv_strong);

        mDownMark = (ImageView) findViewById(R.id.iv_down_bg);
        mLeftMark = (ImageView) findViewById(R.id.iv_left_bg);
        mUpMark = (ImageView) findViewById(R.id.iv_up_bg);
        mRightMark = (ImageView) findViewById(R.id.iv_right_bg);
        mOpenCloseMark = (ImageView) findViewById(R.id.tv_sweep_open_mark);
        mOkMark = (ImageView) findViewById(R.id.tv_sweep_ok_mark);
        mAlongMark = (ImageView) findViewById(R.id.tv_along_mark);
        mStrongMark = (ImageView) findViewById(R.id.tv_strong_mark);

        chartView = (PieChartView) findViewById(R.id.pieChartView);
        // Four 90-degree sectors form the direction pad; the fan callbacks in setPanClick handle
        // sector ids 0 to 3.
        chartView.setFanClickAbleData(new double[]{90, 90, 90, 90}, new int[]{0, 0, 0, 0}, 0, mHandler);
        setPanClick();

        progressRl = (RelativeLayout) findViewById(R.id.rl_progress_top);
        progressTv = (TextView) findViewById(R.id.tv_progress_top);
        mProgressBar = (HorizontalProgressBarWithNumber) findViewById(R.id.pg_horizontal_fan);
        mTitleView = (TitleView) findViewById(R.id.title_sweep_a2);
        mTitleView.clearBackGroud();
        if (sweepName != null) {
            mTitleView.setHead(sweepName);
        } else {
            mTitleView.setHead("扫地机");
        }
        // The animation is loaded once and reused by cases 241 and 242 to pulse the online circle.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.alpha_anim_device);//获取到动画
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        // Both title buttons do nothing while isLoading is set, so during a download the screen
        // can only be left with the system back key or the panel's own buttons.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                if (!isLoading) {
                    finish();
                }
            }

            @Override
            public void onFunction() {
                if (!isLoading) {
                    // In learning mode this button is the save action that showLearn sets up.
                    // isLearn must be cleared before the refetch, because case 139 chooses between
                    // showLearn and showControl from it when the reply arrives.
                    if (isLearn) {
                        isLearn = false;
                        selectConnDevicePushkey();
                    } else {
                        // Menu choices as the dialog reports them: 1 asks to delete the device, 3
                        // opens the voice statement screen, and 4 turns learning on and refetches
                        // the keys so that case 139 calls showLearn.
                        DeviceBottomDialog deviceDialog = new DeviceBottomDialog(SweepA2Activity.this, new Callback() {
                            @Override
                            public void callback(int num) {
                                switch (num) {
                                    case 1: // 删除设备
                                        // Deletion proceeds only on the confirm choice 1; any
                                        // other choice does nothing here.
                                        ConfirmDialog confirmDialog = new ConfirmDialog(SweepA2Activity.this, new Callback() {
                                            @Override
                                            public void callback(int num) {
                                                switch (num) {
                                                    case 1: // 确定
                                                        deleteChildDevice("005", ziId);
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
                                    case 3: //  语音声明
                                        Intent mIntent = new Intent(SweepA2Activity.this, VoiceDeclareActivity.class);
                                        mIntent.putExtra("tag","005");
                                        startActivity(mIntent);
                                        break;
                                    case 4: // 红外库学习
                                        isLearn = true;
                                        selectConnDevicePushkey();
                                        break;
                                }
                            }
                        });
                        deviceDialog.setContent();
                        deviceDialog.setContent(sweepName);
                        deviceDialog.setCancelable(false);
                        // Pins the menu dialog to the bottom edge at full screen width.
                        Window dialogWnd = deviceDialog.getWindow();
                        dialogWnd.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams dialogLp = dialogWnd.getAttributes();
                        dialogLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        dialogWnd.setAttributes(dialogLp);
                        deviceDialog.show();
                    }
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        // When the download is finished the key list is fetched now. Otherwise it is fetched only
        // after case 127 sees the loaded count reach the total.
        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
            selectConnDevicePushkey();
        }
        // A "cancelFlag" of "1" offers to resume an interrupted download: confirm (1) calls
        // reloadInfrared, and cancel (0) leaves the screen. The dialog is set not to be dismissed
        // by the back key.
        if (getIntent().getExtras().get("cancelFlag") != null) {
            cancelFlag = getIntent().getExtras().get("cancelFlag").toString();
            if (cancelFlag.equals("1")) {
                ConfirmDialog continueLoadDialog = new ConfirmDialog(SweepA2Activity.this, new Callback() {
                    @Override
                    public void callback(int num) {
                        switch (num) {
                            case 1: // 继续下载
                                reloadInfrared("005");
                                break;
                            case 0:
                                finish();
                                break;
                        }
                    }
                });
                continueLoadDialog.setContent(R.string.Data_not_downloaded_reloaded);
                continueLoadDialog.setCancleBtn(R.string.cancel);
                continueLoadDialog.setSureBtn(R.string.sure);
                continueLoadDialog.setCancelable(false);
                continueLoadDialog.show();
            }
        }
        // Opens the device connection for this ziId as the last step of setup, after every view
        // has been looked up.
        ConnectNettyUtil.connectNetty(ziId, deviceIp, this);

    }

    @Override
    protected void onDestroy() {
        // The Netty context is closed on exit only in local-control mode.
        super.onDestroy();
        if (Constans.isLocalControl) {
            NettyManager.closeCtx();
        }
    }

    /**
     * 重新加载红外库
     */
    private void reloadInfrared(String deviceType) {
        // Called for its effect only; the returned instance is discarded.
        NettyHandlerUtil.getInstance();
        // Asks the server to download the library for this device again, and "rid" must be present
        // in the intent extras. Success posts 135, which reopens the progress panel without
        // checking the reply body; failure posts 136 for a toast.
        NetWorkUtil.instans().requestPostByAsynewApi("infrared/yky/download?", new HashMap<String, String>() {
            {
                put("macId", ziId);
                put("deviceType", deviceType);
                put("rid", getIntent().getExtras().get("rid").toString());
            }
        }, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                Message message = Message.obtain();
                message.what = 135;
                message.obj = simpleEntty;
                callBackUiThread(message);
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 136;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }


    /**
     * The direction keys get no listener here; the fan chart callbacks in setPanClick drive them
     * instead.
     */
    private void initListener() {
        mOpenClose.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mStrong.setOnClickListener(this);
        mAlong.setOnClickListener(this);
        progressRl.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
        tv_tv_ok.setOnClickListener(this);
        rl_learn_guide.setOnClickListener(this);
    }

    /**
     * The code treats onUp as the release of a touch that onFanClick or onFanLongClick handled
     * first, and the static PieChartView.isLongClickModule1 tells each branch which kind of touch
     * it was. In control mode a command is sent only on the release of a short touch, and only if
     * that key's tag is set.
     */
    private void setPanClick() {
        chartView.setOnFanClick(new OnFanItemClickListener() {
            @Override
            public void onFanClick(FanItem item) {
                mId = item.getId();
                // In learning mode a touch shows the sector's label and opens the guide with that
                // key's number: down 3, left 4, up 2, right 5. These are the same numbers case 213
                // uses for those keys, and every guide starts with request code 1004.
                if (isLearn) {//红外库学习
                    switch (mId) {
                        case 0:
                            mDown.setVisibility(View.VISIBLE);
                            Intent downIntent = new Intent(SweepA2Activity.this, SweepLearnGuideA2Activity.class);
                            downIntent.putExtra("learnGuide", 3);
                            downIntent.putExtra("ziId", ziId);
                            startActivityForResult(downIntent, 1004);
                            break;
                        case 1:
                            mLeft.setVisibility(View.VISIBLE);
                            Intent leftIntent = new Intent(SweepA2Activity.this, SweepLearnGuideA2Activity.class);
                            leftIntent.putExtra("learnGuide", 4);
                            leftIntent.putExtra("ziId", ziId);
                            startActivityForResult(leftIntent, 1004);
                            break;
                        case 2:
                            mUp.setVisibility(View.VISIBLE);
                            Intent upIntent = new Intent(SweepA2Activity.this, SweepLearnGuideA2Activity.class);
                            upIntent.putExtra("learnGuide", 2);
                            upIntent.putExtra("ziId", ziId);
                            startActivityForResult(upIntent, 1004);
                            break;
                        case 3:
                            mRight.setVisibility(View.VISIBLE);
                            Intent rightIntent = new Intent(SweepA2Activity.this, SweepLearnGuideA2Activity.class);
                            rightIntent.putExtra("learnGuide", 5);
                            rightIntent.putExtra("ziId", ziId);
                            startActivityForResult(rightIntent, 1004);
                            break;
                    }
                } else {
                    // A short touch on a key the device lacks disables its label. On a listed key
                    // the label is enabled and shown until onUp hides it. Only mDown is also made
                    // unclickable.
                    if (!PieChartView.isLongClickModule1) {//检测是否是长按的功能
                        Log.i("OnTouchListener", "点击---处理" + mId);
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
            public void onFanLongClick(FanItem item) {
                mId = item.getId();
                // Long touches show or disable labels in the same way as short ones, and nothing
                // is sent, neither here nor in onUp's long-touch branch.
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
                mId = item.getId();
                if (isLearn) {
                    // The sector is taken when the block is scheduled, so a second fan touch
                    // within the 200 ms does not change which label is hidden.
                    final int id = mId;
                    delayExecute(() -> {
                        switch (id) {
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
                        return null;
                    }, 200);
                } else {
                    // The label from a long touch is hidden at once, and no command is sent.
                    if (PieChartView.isLongClickModule1) {//是长按事件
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
                    } else {//点击短按事件
                        // The sector is captured for the delayed block, as in the learning branch,
                        // so the code sent matches the touch that scheduled it. After 200 ms the
                        // key's code is sent if its tag is set: in local mode it is wrapped by
                        // completeAiInfo and sent over Netty, otherwise controllerDevice sends it.
                        // The label is hidden either way. Example: a short tap on sector 2 with
                        // mUpTag true sends "0502".
                        final int id = mId;
                        delayExecute(() -> {
                            Log.i("OnTouchListener", "点击---处理抬起" + id);
                            switch (id) {
                                case 0:
                                    if (mDownTag) {
                                        if (Constans.isLocalControl) {
                                            String msg = ToolsUtil.completeAiInfo("0503");
                                            NettyManager.sendBleMsg2Server(msg);
                                        } else {
                                            controllerDevice("0503");
                                        }
                                    }

                                    mDown.setVisibility(View.INVISIBLE);
                                    break;
                                case 1:
                                    if (mLeftTag) {
                                        if (Constans.isLocalControl) {
                                            String msg = ToolsUtil.completeAiInfo("0504");
                                            NettyManager.sendBleMsg2Server(msg);
                                        } else {
                                            controllerDevice("0504");
                                        }
                                    }
                                    mLeft.setVisibility(View.INVISIBLE);
                                    break;
                                case 2:
                                    if (mUpTag) {
                                        if (Constans.isLocalControl) {
                                            String msg = ToolsUtil.completeAiInfo("0502");
                                            NettyManager.sendBleMsg2Server(msg);
                                        } else {
                                            controllerDevice("0502");
                                        }
                                    }

                                    mUp.setVisibility(View.INVISIBLE);
                                    break;
                                case 3:
                                    if (mRightTag) {
                                        if (Constans.isLocalControl) {
                                            String msg = ToolsUtil.completeAiInfo("0505");
                                            NettyManager.sendBleMsg2Server(msg);
                                        } else {
                                            controllerDevice("0505");
                                        }
                                    }

                                    mRight.setVisibility(View.INVISIBLE);
                                    break;
                            }
                            return null;
                        }, 200);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // In learning mode each function button opens the guide with its key number (open 1, ok 6,
        // strong 8, along 7), the same numbers case 213 maps back to marks.
        if (isLearn) {
            Intent learnIntent;
            switch (v.getId()) {
                case R.id.tv_sweep_open:
                    learnIntent = new Intent(SweepA2Activity.this, SweepLearnGuideA2Activity.class);
                    learnIntent.putExtra("learnGuide", 1);
                    learnIntent.putExtra("ziId", ziId);
                    startActivityForResult(learnIntent, 1004);
                    break;

                case R.id.tv_sweep_ok:
                    learnIntent = new Intent(SweepA2Activity.this, SweepLearnGuideA2Activity.class);
                    learnIntent.putExtra("learnGuide", 6);
                    learnIntent.putExtra("ziId", ziId);
                    startActivityForResult(learnIntent, 1004);
                    break;

                case R.id.tv_strong:
                    learnIntent = new Intent(SweepA2Activity.this, SweepLearnGuideA2Activity.class);
                    learnIntent.putExtra("learnGuide", 8);
                    learnIntent.putExtra("ziId", ziId);
                    startActivityForResult(learnIntent, 1004);
                    break;

                case R.id.tv_along:
                    learnIntent = new Intent(SweepA2Activity.this, SweepLearnGuideA2Activity.class);
                    learnIntent.putExtra("learnGuide", 7);
                    learnIntent.putExtra("ziId", ziId);
                    startActivityForResult(learnIntent, 1004);
                    break;

                // Saves true under ziId + "005" (for a ziId of "A1" the key is "A1005"), which
                // makes case 139 show the learning-guide overlay the next time the key list loads.
                // It then posts an EventCloseEntity and leaves.
                case R.id.tv_load_back:
                    SharedpreferencesUtil.save(ziId + "005", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    finish();
                    break;
            }
        } else {
            // In control mode each function button sends its code, with the same local-or-HTTP
            // choice as the direction pad. showControl disables the buttons for keys the device
            // lacks, and a disabled view gets no click.
            switch (v.getId()) {
                case R.id.tv_sweep_open:
                    if (Constans.isLocalControl) {
                        String msg = ToolsUtil.completeAiInfo("0506");
                        NettyManager.sendBleMsg2Server(msg);
                    } else {
                        controllerDevice("0506");
                    }
                    break;

                case R.id.tv_sweep_ok:
                    if (Constans.isLocalControl) {
                        String msg = ToolsUtil.completeAiInfo("0501");
                        NettyManager.sendBleMsg2Server(msg);
                    } else {
                        controllerDevice("0501");
                    }
                    break;

                case R.id.tv_strong:
                    if (Constans.isLocalControl) {
                        String msg = ToolsUtil.completeAiInfo("0508");
                        NettyManager.sendBleMsg2Server(msg);
                    } else {
                        controllerDevice("0508");
                    }
                    break;

                case R.id.tv_along:
                    if (Constans.isLocalControl) {
                        String msg = ToolsUtil.completeAiInfo("0507");
                        NettyManager.sendBleMsg2Server(msg);
                    } else {
                        controllerDevice("0507");
                    }
                    break;

                case R.id.tv_load_back:
                    SharedpreferencesUtil.save(ziId + "005", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    finish();
                    break;
                case R.id.tv_cancel_load:
                    cancelDownload();
                    break;
                // Dismissing the guide overlay saves false under ziId + "005", so the overlay
                // stays hidden on later loads unless a finished download sets isShowLearnGuide
                // again.
                case R.id.rl_learn_guide:
                    rl_learn_guide.setVisibility(View.GONE);
                    isShowLearnGuide = false;
                    SharedpreferencesUtil.save(ziId + "005", false);
                    break;
            }
        }
    }

    /**
     * 取消下载设备的
     */
    private void cancelDownload() {
        // Success closes the screen without reading the reply; failure keeps the screen open and
        // shows the error text.
        NetWorkUtil.instans().requestPostByAsynewApi("infrared/yky/cancelDownload?", new HashMap<String, String>() {
            {
                put("ziId", ziId);
                put("deviceType", "005");
            }
        }, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + result);
                finish();
            }

            @Override
            public void onFail(String result) {
                ToastUtil.show(SweepA2Activity.this, result);
            }
        });
    }

    /**
     * Single dispatcher for every result on this screen, keyed by message.what: 23/24 deletion,
     * 127 progress, 135/136 reload, 139/140 key list, 236 local-control flag, 241/242 on/off state
     * and 213 learned key. Any other code falls through the switch unhandled.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 23: // 删除设备
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(this, addChildDeviceEntity.getMsg());
                // Waits two seconds so the deletion toast can be seen before the screen closes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2 * 1000);
                break;
            case 24: // 删除失败
                String error = (String) msg.obj;
                ToastUtil.show(this, error);
                break;
            case 127:
                // Progress is loadNum over countNum as a truncated percentage: 10 of 40 gives
                // 0.25, so the bar is set to 25. A non-numeric count throws NumberFormatException.
                // Completion needs a ratio of exactly 1, that is, loaded equal to total; a total
                // of 0 gives NaN or infinity, which never equals 1.
                NettyEntity netty = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                float allLoad = Integer.parseInt(netty.getCountNum());
                float currentLoad = Integer.parseInt(netty.getLoadNum());
                mProgressBar.setProgress((int) ((currentLoad / allLoad) * 100));
                if (currentLoad / allLoad == 1) {
                    isLoading = false;
                    progressTv.setText(R.string.load_complete);
                    isShowLearnGuide = true;
                    progressRl.setVisibility(View.GONE);
                    // On completion at most one loading dialog is shown, and the key list is
                    // fetched two seconds later; case 139 or case 140 then dismisses that dialog.
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        initLoadDialog();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectConnDevicePushkey();
                        }
                    }, 2 * 1000);
                }
                break;
            case 139: // 获得扫地机某个功能
                KeyEntity keyEntity = (KeyEntity) msg.obj;
                List<KeyEntity.ObjEntity> objList = keyEntity.getObj();
                // Maps each pushed key to its tag: "01" ok, "02" up, "03" down, "04" left, "05"
                // right, "06" open/close, "07" along, "08" strong. Unknown keys are skipped. A
                // null or empty list leaves every tag as it was, so on a first load all keys stay
                // disabled.
                if (objList != null && objList.size() != 0) {
                    for (int i = 0; i < objList.size(); i++) {
                        Log.i("getPushKey", "FanA2Activity callBackUiThread()" + objList.get(i).getPushKey());
                        switch (objList.get(i).getPushKey()) {
                            case "01":
                                mOkTag = true;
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
                                mOpenCloseTag = true;
                                break;
                            case "07":
                                mAlongTag = true;
                                break;
                            case "08":
                                mStrongTag = true;
                                break;
                        }
                    }
                }
                // The mode comes from isLearn at the moment the reply is handled, so callers set
                // or clear isLearn before fetching.
                if (isLearn) {//红外库学习
                    showLearn();
                } else {
                    showControl();
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The guide overlay shows if a download has just finished or if the saved flag for
                // ziId + "005" is true; it is hidden only when both are off.
                if (!isShowLearnGuide && !SharedpreferencesUtil.get(ziId + "005")) {
                    rl_learn_guide.setVisibility(View.GONE);
                } else {
                    rl_learn_guide.setVisibility(View.VISIBLE);
                }
                break;
            case 135:
                //重新下载红外库
                progressRl.setVisibility(View.VISIBLE);
                break;
            case 136:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 140:
                // A failed key fetch also closes the completion loading dialog, so it does not
                // stay on screen.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 236://本地控制
                String localContr = (String) msg.obj;
                if (localContr.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241://扫地机操作
                NettyEntity netEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Only state reports for device type "005" are used. An openFlag of "1" shows and
                // pulses the online circle; any other value hides it and stops the animation. A
                // missing deviceType or openFlag throws on equals.
                if (netEntity.getDeviceType().equals("005")) {
                    if (netEntity.getOpenFlag().equals("1")) {
                        greenCircle.setVisibility(View.VISIBLE);
                        greenCircle.startAnimation(mAlphaAnimation);
                        ToastUtil.show(SweepA2Activity.this, "扫地机已打开");
                    } else {
                        greenCircle.setVisibility(View.GONE);
                        greenCircle.clearAnimation();
                        ToastUtil.show(SweepA2Activity.this, "扫地机已关闭");
                    }
                }
                break;
            case 242://设备最后一条状态,初始化扫地机状态
                // Same on/off display as case 241, taken from the stored last state; a null data
                // object throws here.
                if (((DeviceStateEntity) msg.obj).getData().getOpenFlag().equals("1")) {
                    greenCircle.setVisibility(View.VISIBLE);
                    greenCircle.startAnimation(mAlphaAnimation);
                    ToastUtil.show(SweepA2Activity.this, "扫地机已打开");
                } else {
                    greenCircle.setVisibility(View.GONE);
                    greenCircle.clearAnimation();
                    ToastUtil.show(SweepA2Activity.this, "扫地机已关闭");
                }
                break;
            case 213://裸板学习是什么
                // Sets the learned flag for key numbers "1" to "8"; unknown values are ignored.
                // The marks appear at the next onResume or showLearn, not here.
                String learnWhat = (String) msg.obj;
                switch (learnWhat) {
                    case "1":
                        isOpenLearn = true;
                        break;
                    case "2":
                        isUpLearn = true;
                        break;
                    case "3":
                        isDownlearn = true;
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
                        isAlongLearn = true;
                        break;
                    case "8":
                        isStrongLearn = true;
                        break;
                }
                break;
        }
    }


    /**
     * Each call builds and shows a new dialog, and case 127 calls it only when none is showing.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(SweepA2Activity.this);
        mLoadingDialog.show();
    }

    /**
     * 删除关联的设备
     *
     * @param deviceType
     */
    private void deleteChildDevice(String deviceType, String macId) {
        // Flag 1 posts 23, which shows a toast and leaves after two seconds. Other flags and
        // failed requests post 24, which only shows the message.
        NetWorkUtil.instans().requestPostByAsynew("zidevice/delConnDevice?", new HashMap<String, String>() {
            {
                put("ziId", macId);
                put("deviceType", deviceType);
            }
        }, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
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
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * In learning mode the title function becomes the save text and marks appear for learned keys.
     * All four function buttons are enabled at full opacity whatever their tags, so keys the
     * device lacks can still be learned.
     */
    private void showLearn() {
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        learningLl.setVisibility(View.VISIBLE);
        if (isOpenLearn) {
            mOpenCloseMark.setVisibility(View.VISIBLE);
        }
        if (isUpLearn) {
            mUpMark.setVisibility(View.VISIBLE);
        }
        if (isDownlearn) {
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
        if (isAlongLearn) {
            mAlongMark.setVisibility(View.VISIBLE);
        }
        if (isStrongLearn) {
            mStrongMark.setVisibility(View.VISIBLE);
        }
        mOpenClose.setAlpha(1);
        mOpenClose.setEnabled(true);
        mAlong.setAlpha(1);
        mAlong.setEnabled(true);
        mOk.setAlpha(1);
        mOk.setEnabled(true);
        mStrong.setAlpha(1);
        mStrong.setEnabled(true);
    }

    /**
     * Restores the menu icon and hides the learning bar and every mark. Each function button whose
     * tag is off is dimmed to half opacity and disabled. The direction labels are left alone,
     * because each fan touch checks their tags.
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
        mStrongMark.setVisibility(View.GONE);
        mAlongMark.setVisibility(View.GONE);
        if (!mOpenCloseTag) {
            mOpenClose.setAlpha(0.5f);
            mOpenClose.setEnabled(false);
        } else {
            mOpenClose.setAlpha(1f);
            mOpenClose.setEnabled(true);
        }
        if (!mOkTag) {
            mOk.setAlpha(0.5f);
            mOk.setEnabled(false);
        } else {
            mOk.setAlpha(1f);
            mOk.setEnabled(true);
        }
        if (!mAlongTag) {
            mAlong.setAlpha(0.5f);
            mAlong.setEnabled(false);
        } else {
            mAlong.setAlpha(1f);
            mAlong.setEnabled(true);
        }
        if (!mStrongTag) {
            mStrong.setAlpha(0.5f);
            mStrong.setEnabled(false);
        } else {
            mStrong.setAlpha(1f);
            mStrong.setEnabled(true);
        }
    }

    /**
     * 获得每个扫地机的功能
     */
    private void selectConnDevicePushkey() {
        // Fetches the keys this device supports. Flag 1 posts 139 with the parsed entity; any
        // other flag, or a failed request, posts 140 with the message text.
        NetWorkUtil.instans().requestPostByAsynew("yky/selectConnDevicePushkey?", new HashMap<String, String>() {
            {
                put("deviceType", "005");
                put("ziId", ziId);
            }
        }, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectConnDevicePushkey", "ShareDeviceActivity onSuccess()" + result);
                KeyEntity keyEntity = JSON.parseObject(result, KeyEntity.class);
                if (1 == keyEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 139;
                    message.obj = keyEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 140;
                    message.obj = keyEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 140;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * One vibration: no delay, then 100 ms on. A repeat index of -1 plays the pattern once.
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        long[] pattern = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Sends a key code over HTTP, with the saved "userphone" value as user id (empty if none is
     * saved) and ziId as mac id. Success is only logged; a failure shows the error text.
     */
    private void controllerDevice(String key) {
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("macId", ziId);
        params.put("sendMsg", key);
        networkUtil.requestPostByAsyn(ziId, "service?method=controllerDevice&mobileLogin=true&isValidatjeesiteLogin=false&", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("controllerDevice", "onSuccess: " + response);
            }

            @Override
            public void onFail(String error) {
                ToastUtil.show(SweepA2Activity.this, error);
            }
        });
    }
}
