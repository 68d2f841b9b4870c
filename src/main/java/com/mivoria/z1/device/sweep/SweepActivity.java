/*
 * Drives a remote-control screen for one sub-device of type "005" that has two modes: learning,
 * where each key is taught through SweepLearnGuideActivity, and control, where each learned key
 * sends its four-character code. The mode starts from the "sweepStateTag" extra and flips through
 * the title button and bottom dialog. Each flip re-queries the server's learned-code list so the
 * eight learned flags can be refreshed before the screen is redrawn. Network callbacks and bus
 * events do not touch views directly; they are turned into Message codes and routed through
 * callBackUiThread. The four direction keys come from PieChartView sector callbacks, and the four
 * text buttons come from onClick.
 */
package com.mivoria.z1.device.sweep;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.StudyEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.tv.FanItem;
import com.mivoria.z1.device.tv.OnFanItemClickListener;
import com.mivoria.z1.device.tv.PieChartView;
import com.mivoria.z1.device.tv.SweepListActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.ConnectNettyUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * Keeps per-screen state in fields, and the learned flags decide both what is enabled in control
 * mode and which key learning mode prompts next.
 */
public class SweepActivity extends BaseActivity {

    /**
     * Passed to ConnectNettyUtil.connectNetty together with ziId at the end of initView; no method
     * in this class assigns it.
     */
    private String deviceIp = "";

    private PieChartView chartView;
    private TextView mOpenClose;
    private TextView mAlong;
    private TextView mOk;
    private TextView mStrong;
    private TextView mOpenCloseBg;
    private TextView mAlongBg;
    private TextView mOkBg;
    private TextView mStrongBg;
    /**
     * Last sector id reported by the pie chart, where 0 is down, 1 is left, 2 is up and 3 is
     * right. onTouchEvent reads it later, so it must hold the most recent sector even after the
     * callback returns.
     */
    public int mId;
    private String userId;
    /**
     * Sub-device id taken from the launch extras; it goes into every server request and every
     * learning-guide intent, so a wrong value would query and delete the wrong device.
     */
    private String ziId;
    /**
     * True while the screen is in learning mode. Click, fan and title handlers all branch on it,
     * and it is set before queryStudyValue so the reply redraws the matching layout.
     */
    private boolean isLearn;
    private TitleView mTitleView;
    private ImageView localControlIv;
    private TextView learnComplete;
    private TextView learnInstruction;
    private LinearLayout learningLl;
    private LinearLayout sweepContinueLearnLl;
    private String sweepName;
    /**
     * Learned flags, one per key; setIsLearned is the only writer and only ever sets them to true,
     * so within one activity instance a key never becomes unlearned again.
     */
    private boolean mOpenCloseTag;
    private boolean mAlongTag;
    private boolean mOkTag;
    private boolean mStrongTag;
    private boolean mDownTag;
    private boolean mLeftTag;
    private boolean mUpTag;
    private boolean mRightTag;
    /**
     * Check marks shown over keys already learned; learnShowMark and onActivityResult make them
     * visible and only clearMark hides them.
     */
    private ImageView mOpenCloseMark;
    private ImageView mAlongMark;
    private ImageView mOkMark;
    private ImageView mStrongMark;
    private ImageView mDownMark;
    private ImageView mLeftMark;
    private ImageView mUpMark;
    private ImageView mRightMark;
    /**
     * Online indicator that is shown and animated when the device reports openFlag "1", and hidden
     * otherwise.
     */
    private ImageView greenCircle;

    /**
     * Remote bus event; the raw JSON text is wrapped as message 241 so the parsing and view
     * updates stay in callBackUiThread.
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
     * Local-control bus event; its text is forwarded as message 236, where "1" shows the
     * local-control icon.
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
     * Loaded once in initView and started on whichever learning prompt or online indicator needs
     * to blink.
     */
    private AlphaAnimation mAlphaAnimation;
    private TextView mDown;
    private TextView mLeft;
    private TextView mUp;
    private TextView mRight;

    /**
     * initView must run before initListener, because the listeners attach to views that initView
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep_control);
        initView();
        initListener();
    }

    /**
     * Reads the launch extras, binds every view, sets up the title and chart, shows a first
     * layout, then asks the server which keys are learned and opens the Netty link. A missing
     * "ziId", "sweepStateTag" or "sweepName" extra stops it at the first get().
     */
    private void initView() {
        userId = SharedpreferencesUtil.get("userphone", "");

        // Used in every request and guide intent later, so it is read before anything that needs
        // it.
        ziId = getIntent().getExtras().get("ziId").toString();

        // A value of "0" starts in learning mode; any other value starts in control mode.
        String sweepStateTag = (String) getIntent().getExtras().get("sweepStateTag");
        if (sweepStateTag.equals("0")) {
            isLearn = true;
        } else {
            isLearn = false;
        }

        localControlIv = (ImageView) findViewById(R.id.iv_local_control);
        greenCircle = (ImageView) findViewById(R.id.iv_online_green_circle);

        learnInstruction = (TextView) findViewById(R.id.tv_learn_instruction);
        learnComplete = (TextView) findViewById(R.id.tv_learn_complete);
        learningLl = (LinearLayout) findViewById(R.id.ll_learning);
        sweepContinueLearnLl = (LinearLayout) findViewById(R.id.ll_sweep_continue_learn);

        mDown = (TextView) findViewById(R.id.iv_down);
        mLeft = (TextView) findViewById(R.id.iv_left);
        mUp = (TextView) findViewById(R.id.iv_up);
        mRight = (TextView) findViewById(R.id.iv_right);

        //控制界面
        mOpenClose = (TextView) findViewById(R.id.tv_sweep_open);
        mOk = (TextView) findViewById(R.id.tv_sweep_ok);
        mAlong = (TextView) findViewById(R.id.tv_along);
        mStrong = (TextView) findViewById(R.id.tv_strong);

        //学习界面
        mOpenCloseBg = (TextView) findViewById(R.id.tv_sweep_open_bg);
        mOkBg = (TextView) findViewById(R.id.tv_sweep_ok_bg);
        mAlongBg = (TextView) findViewById(R.id.tv_along_bg);
        mStrongBg = (TextView) findViewById(R.id.tv_strong_bg);
        mDownMark = (ImageView) findViewById(R.id.iv_down_bg);
        mLeftMark = (ImageView) findViewById(R.id.iv_left_bg);
        mUpMark = (ImageView) findViewById(R.id.iv_up_bg);
        mRightMark = (ImageView) findViewById(R.id.iv_right_bg);
        mOpenCloseMark = (ImageView) findViewById(R.id.tv_sweep_open_mark);
        mOkMark = (ImageView) findViewById(R.id.tv_sweep_ok_mark);
        mAlongMark = (ImageView) findViewById(R.id.tv_along_mark);
        mStrongMark = (ImageView) findViewById(R.id.tv_strong_mark);


        // The chart's sectors are the only input for the four direction keys, which is why no
        // click listener is set on mUp, mDown, mLeft or mRight.
        chartView = (PieChartView) findViewById(R.id.pieChartView);

        // Four equal values of 90 give four same-sized sectors, and the sector ids 0 to 3 are what
        // the fan callbacks switch on.
        chartView.setFanClickAbleData(new double[]{90, 90, 90, 90},
                new int[]{0, 0, 0, 0},
                0, getHandler());
        setPanClick();
        mTitleView = (TitleView) findViewById(R.id.title_sweep);
        // An empty name falls back to the fixed default title; otherwise the extra is read a
        // second time and used as given.
        String sweepNameTemp = getIntent().getExtras().get("sweepName").toString();
        if (TextUtils.isEmpty(sweepNameTemp)) {
            sweepName = "扫地机";
        } else {
            sweepName = getIntent().getExtras().get("sweepName").toString();
        }
        mTitleView.setHead(sweepName);
        mTitleView.clearBackGroud();
        // The title's function button does double duty. In learning mode showLearn labels it as
        // save, and in control mode showControl gives it the more icon.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // Blinking prompts and check marks belong to learning mode, so they are cleared
                // before either mode change.
                clearAlph();
                clearMark();
                // Save: leave learning mode and re-query, and the reply of message 31 then calls
                // showControl with the refreshed flags.
                if (isLearn) {
                    isLearn = false;
                    queryStudyValue();
                } else {
                    // Control mode opens a full-width bottom menu titled with the current device
                    // name.
                    DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog(SweepActivity.this,  new Callback() {


                        @Override
                        public void callback(int position) {
                            // Menu positions: 1 delete, 2 rename through SweepListActivity, 3
                            // voice help, 4 enter learning mode.
                            switch (position) {
                                case 1:
                                    ConfirmDialog confirmDialog = new ConfirmDialog(SweepActivity.this, new Callback() {
                                        @Override
                                        public void callback(int position) {
                                            // Only the confirm button (position 1) deletes; any
                                            // other position just closes the dialog.
                                            if (position == 1) {
                                                //申请删除设备
                                                deleteChildDevice("005", ziId);
                                            }
                                        }
                                    });
                                    confirmDialog.setContent(R.string.sure_delete_device);
                                    confirmDialog.setCancleBtn(R.string.cancel);
                                    confirmDialog.setSureBtn(R.string.sure);
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.show();
                                    break;
                                case 2:
                                    // Request code 1009 returns a "deviceName" extra that
                                    // onActivityResult puts in the title and in sweepName.
                                    Intent intent = new Intent(SweepActivity.this, SweepListActivity.class);
                                    intent.putExtra("ziId", ziId);
                                    intent.putExtra("nameTag", "name");
                                    intent.putExtra("id", getIntent().getExtras().get("id").toString());
                                    intent.putExtra("deviceType", "005");
                                    startActivityForResult(intent, 1009);
                                    break;

                                case 3:
                                    Intent intent1 = new Intent(SweepActivity.this, VoiceDeclareActivity.class);
                                    intent1.putExtra("tag", "005");
                                    startActivity(intent1);
                                    break;
                                case 4:
                                    // Setting isLearn before the query makes the reply draw the
                                    // learning layout.
                                    isLearn = true;
                                    queryStudyValue();
                                    break;

                            }


                        }
                    });
                    deviceBottomDialog.setContent(sweepName);
                    deviceBottomDialog.setCancelable(false);

                    // The dialog is pinned to the bottom of the screen and stretched to full width
                    // before show().
                    Window window = deviceBottomDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                    deviceBottomDialog.show();
                }
            }

            @Override
            public void onFunctionText() {

            }
        });

        // Assumes the resource is an alpha animation; the cast fails if it is any other type.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.alpha_anim_device);
        // At this point every learned flag is still false. Learning mode therefore prompts the
        // open/close key first, and control mode dims and disables all four buttons until the
        // message 31 reply redraws them.
        if (isLearn) {
            showLearn();
        } else {
            showControl();
        }
        queryStudyValue();
        // Runs after the views exist, because the bus events it can lead to update localControlIv
        // and greenCircle.
        ConnectNettyUtil.connectNetty(ziId, deviceIp, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Netty context is closed only when the screen ran in local-control mode.
        if (Constans.isLocalControl) {
            NettyManager.closeCtx();
        }
    }

    /**
     * Asks the server to remove this sub-device. A reply with flag 1 becomes message 23 (toast,
     * then finish), and any other flag or a failure becomes message 24 (toast only).
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceType", deviceType);
        util.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                // The whole parsed entity is passed on, because case 23 needs its message text for
                // the toast.
                AddChildDeviceEntity addChildDeviceEntity = com.alibaba.fastjson.JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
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
                // Transport failures share code 24 with server refusals, so the user sees the
                // error text in both cases.
                Message message = Message.obtain();
                message.what = 24;
                message.obj = error;
                callBackUiThread(message);

            }

        });
    }

    /**
     * Hides the "learning complete" label and all eight check marks; learnShowMark never hides a
     * mark, so this is the only reset.
     */
    private void clearMark() {
        learnComplete.setVisibility(View.GONE);
        mOpenCloseMark.setVisibility(View.GONE);
        mUpMark.setVisibility(View.GONE);
        mDownMark.setVisibility(View.GONE);
        mLeftMark.setVisibility(View.GONE);
        mRightMark.setVisibility(View.GONE);
        mOkMark.setVisibility(View.GONE);
        mStrongMark.setVisibility(View.GONE);
        mAlongMark.setVisibility(View.GONE);
    }

    /**
     * Stops every learning prompt: the three button backgrounds plus open/close, and the four
     * arrow views that stand in for the direction keys.
     */
    private void clearAlph() {
        mAlongBg.clearAnimation();
        mStrongBg.clearAnimation();
        mOkBg.clearAnimation();
        mRight.clearAnimation();
        mLeft.clearAnimation();
        mDown.clearAnimation();
        mUp.clearAnimation();
        mOpenCloseBg.clearAnimation();
    }

    /**
     * Control layout: more icon in the title, learning panels hidden, and unlearned buttons
     * dimmed.
     */
    private void showControl() {
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);
        sweepContinueLearnLl.setVisibility(View.GONE);
        controlShowAlph();

    }

    /**
     * Each of the four text buttons is half-transparent and disabled unless its key is learned, so
     * onClick in control mode only fires for learned keys. Direction keys are gated separately, in
     * the fan callbacks.
     */
    private void controlShowAlph() {
        if (!mOpenCloseTag) {
            mOpenClose.setAlpha((float) 0.5);
            mOpenClose.setEnabled(false);
        } else {
            mOpenClose.setAlpha((float) 1.0);
            mOpenClose.setEnabled(true);
        }
        if (!mAlongTag) {
            mAlong.setAlpha((float) 0.5);
            mAlong.setEnabled(false);
        } else {
            mAlong.setAlpha((float) 1.0);
            mAlong.setEnabled(true);
        }
        if (!mOkTag) {
            mOk.setAlpha((float) 0.5);
            mOk.setEnabled(false);
        } else {
            mOk.setAlpha((float) 1.0);
            mOk.setEnabled(true);
        }
        if (!mStrongTag) {
            mStrong.setAlpha((float) 0.5);
            mStrong.setEnabled(false);
        } else {
            mStrong.setAlpha((float) 1.0);
            mStrong.setEnabled(true);
        }
    }

    /**
     * Learning layout: all buttons are usable, learned keys get marks, and the first unlearned key
     * in a fixed order gets the instruction and a blinking prompt.
     */
    private void showLearn() {
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        learnComplete.setVisibility(View.GONE);
        learningLl.setVisibility(View.VISIBLE);
        sweepContinueLearnLl.setVisibility(View.GONE);
        setLearnAlph();
        learnShowMark();
        // The order is open/close, up, down, left, right, recharge (ok), edge mode (along) and
        // strong mode. For example, with open/close and up learned, the down branch runs: the down
        // instruction is shown, mDown blinks, and the earlier prompts are cleared.
        if (!mOpenCloseTag) {
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            learnInstruction.setText(R.string.Switch);
            mOpenCloseBg.startAnimation(mAlphaAnimation);

        } else if (!mUpTag) {
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            learnInstruction.setText("向上");
            mUp.startAnimation(mAlphaAnimation);
            mOpenCloseBg.clearAnimation();
        } else if (!mDownTag) {
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            learnInstruction.setText("向下");
            mDown.startAnimation(mAlphaAnimation);
            mUp.clearAnimation();
            mOpenCloseBg.clearAnimation();
        } else if (!mLeftTag) {
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            learnInstruction.setText("向左");
            mLeft.startAnimation(mAlphaAnimation);
            mDown.clearAnimation();
            mUp.clearAnimation();
            mOpenCloseBg.clearAnimation();
        } else if (!mRightTag) {
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            learnInstruction.setText("向右");
            mRight.startAnimation(mAlphaAnimation);
            mLeft.clearAnimation();
            mDown.clearAnimation();
            mUp.clearAnimation();
            mOpenCloseBg.clearAnimation();
        } else if (!mOkTag) {
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            learnInstruction.setText("回充");
            mOkBg.startAnimation(mAlphaAnimation);
            mRight.clearAnimation();
            mLeft.clearAnimation();
            mDown.clearAnimation();
            mUp.clearAnimation();
            mOpenCloseBg.clearAnimation();
        } else if (!mAlongTag) {
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            learnInstruction.setText(R.string.Edgeways_mode);
            mAlongBg.startAnimation(mAlphaAnimation);
            mOkBg.clearAnimation();
            mRight.clearAnimation();
            mLeft.clearAnimation();
            mDown.clearAnimation();
            mUp.clearAnimation();
            mOpenCloseBg.clearAnimation();
        } else if (!mStrongTag) {
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            learnInstruction.setText(R.string.Strong_mode);
            mStrongBg.startAnimation(mAlphaAnimation);
            mOkBg.clearAnimation();
            mRight.clearAnimation();
            mLeft.clearAnimation();
            mDown.clearAnimation();
            mUp.clearAnimation();
            mAlongBg.clearAnimation();
            mOpenCloseBg.clearAnimation();
        } else {
            learningLl.setVisibility(View.GONE);
            learnComplete.setVisibility(View.VISIBLE);
            clearAlph();
        }

    }

    /**
     * Undoes controlShowAlph so that unlearned buttons can be tapped to start learning them.
     */
    private void setLearnAlph() {
        mOpenClose.setAlpha((float) 1.0);
        mOpenClose.setEnabled(true);
        mAlong.setAlpha((float) 1.0);
        mAlong.setEnabled(true);
        mOk.setAlpha((float) 1.0);
        mOk.setEnabled(true);
        // An alpha of 1 is the same full opacity as 1.0 above.
        mStrong.setAlpha(1);
        mStrong.setEnabled(true);
    }

    /**
     * Only ever shows marks, one per learned flag; marks already visible from onActivityResult
     * stay visible.
     */
    private void learnShowMark() {
        if (mOpenCloseTag) {
            mOpenCloseMark.setVisibility(View.VISIBLE);
        }
        if (mAlongTag) {
            mAlongMark.setVisibility(View.VISIBLE);
        }
        if (mOkTag) {
            mOkMark.setVisibility(View.VISIBLE);
        }
        if (mStrongTag) {
            mStrongMark.setVisibility(View.VISIBLE);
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

    /**
     * Fetches the learned-code list for this sub-device and type "005". A flag 1 reply becomes
     * message 31, which updates the flags and redraws the current mode, and anything else becomes
     * toast message 32.
     */
    private void queryStudyValue() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceType", "005");
        params.put("ziId", ziId);
        util.requestPostByAsynew("zidevice/queryStudyValue?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("queryStudyValue", "onSuccess: " + result);
                // The entity goes through unchanged; case 31 still checks it for null before
                // reading flags.
                StudyEntity studyEntity = com.alibaba.fastjson.JSON.parseObject(result, StudyEntity.class);
                if (1 == studyEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 31;
                    message.obj = studyEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 32;
                    message.obj = studyEntity.getMsg();
                    callBackUiThread(message);

                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 32;
                message.obj = error;
                callBackUiThread(message);

            }

        });
    }


    /**
     * The activity itself handles the clicks; the four direction keys are not registered here
     * because they are driven by the chart.
     */
    private void initListener() {
        mOpenClose.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mStrong.setOnClickListener(this);
        mAlong.setOnClickListener(this);

        sweepContinueLearnLl.setOnClickListener(this);
    }

    /**
     * Direction handling is split across three callbacks: a tap sets state, a long press starts a
     * repeat, and release either sends the command or ends the long press. Each callback records
     * the sector in mId first.
     */
    private void setPanClick() {
        chartView.setOnFanClick(new OnFanItemClickListener() {
            @Override
            public void onFanClick(FanItem fanItem) {
                // 点击事件代码
                mId = fanItem.getId();
                // In learning mode a tap shows the sector's arrow and opens the guide. The guide
                // number follows the key order used in onActivityResult: down 3, left 4, up 2,
                // right 5.
                if (isLearn) {
                    switch (mId) {
                        case 0:
                            mDown.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(SweepActivity.this, SweepLearnGuideActivity.class);
                            intent.putExtra("learnGuide", 3);
                            intent.putExtra("ziId", ziId);
                            startActivityForResult(intent, 1004);
                            break;
                        case 1:
                            mLeft.setVisibility(View.VISIBLE);
                            Intent intent1 = new Intent(SweepActivity.this, SweepLearnGuideActivity.class);
                            intent1.putExtra("learnGuide", 4);
                            intent1.putExtra("ziId", ziId);
                            startActivityForResult(intent1, 1004);
                            break;
                        case 2:
                            mUp.setVisibility(View.VISIBLE);
                            Intent intent2 = new Intent(SweepActivity.this, SweepLearnGuideActivity.class);
                            intent2.putExtra("learnGuide", 2);
                            intent2.putExtra("ziId", ziId);
                            startActivityForResult(intent2, 1004);
                            break;
                        case 3:
                            mRight.setVisibility(View.VISIBLE);
                            Intent intent3 = new Intent(SweepActivity.this, SweepLearnGuideActivity.class);
                            intent3.putExtra("learnGuide", 5);
                            intent3.putExtra("ziId", ziId);
                            startActivityForResult(intent3, 1004);
                            break;
                        default:

                            break;
                    }
                } else {
                    // A plain tap in control mode only enables or disables the arrow; the command
                    // is sent later, from onUp, after 200 ms.
                    Log.i("OnTouchListener", "点击---处理" + mId);
                    switch (mId) {
                        case 0:
                            // An unlearned direction is disabled, and a learned one is enabled and
                            // made visible so the press shows feedback.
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
                            break;

                    }
                }

            }

            @Override
            public void onFanLongClick(FanItem fanItem) {
                // Long presses start a repeat only in control mode, only while the chart reports
                // long-click mode, and only for learned directions.
                mId = fanItem.getId();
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
                                // Each direction sends its own code, the same string that
                                // setIsLearned maps to that direction's flag.
                                longPressSao("0503");
                            }
                            break;
                        case 1:
                            if (!mLeftTag) {
                                mLeft.setEnabled(false);
                            } else {
                                mLeft.setEnabled(true);
                                mLeft.setVisibility(View.VISIBLE);
                                longPressSao("0504");
                            }
                            break;
                        case 2:
                            if (!mUpTag) {
                                mUp.setEnabled(false);
                            } else {
                                mUp.setEnabled(true);
                                mUp.setVisibility(View.VISIBLE);
                                longPressSao("0502");
                            }
                            break;
                        case 3:
                            if (!mRightTag) {
                                mRight.setEnabled(false);
                            } else {
                                mRight.setEnabled(true);
                                mRight.setVisibility(View.VISIBLE);
                                longPressSao("0505");
                            }
                            break;
                        default:
                            break;

                    }
                }
            }

            @Override
            public void onUp(FanItem fanItem) {
                // On release the arrow that was shown on press is hidden again in every mode;
                // learning mode only hides it, after a short delay.
                mId = fanItem.getId();
                if (isLearn) {
                    // The released sector is kept, so a touch on another sector within 200 ms does
                    // not change which arrow is hidden.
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
                    // Ending a long press hides the arrow at once and sends the matching cancel
                    // for the same code that longPressSao used.
                    if (PieChartView.isLongClickModule1) {
                        Log.i("OnTouchListener", "处理长按---处理抬起" + mId);
                        switch (mId) {
                            case 0:
                                mDown.setVisibility(View.INVISIBLE);
                                cancleLongPress("0503");
                                break;
                            case 1:
                                mLeft.setVisibility(View.INVISIBLE);
                                cancleLongPress("0504");
                                break;
                            case 2:
                                mUp.setVisibility(View.INVISIBLE);
                                cancleLongPress("0502");
                                break;
                            case 3:
                                mRight.setVisibility(View.INVISIBLE);
                                cancleLongPress("0505");
                                break;


                            default:
                                break;

                        }
                    } else {
                        // A short tap fires its command on release, after a 200 ms delay. It is
                        // sent only when that direction is learned, and the arrow is hidden either
                        // way.
                        final int upId = mId;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("OnTouchListener", "点击---处理抬起" + upId);
                                switch (upId) {
                                    case 0:
                                        if (mDownTag) {
                                            // The path is chosen at send time from the global
                                            // local-control flag. The local path wraps the code
                                            // with ToolsUtil.completeAiInfo before handing it to
                                            // NettyManager.
                                            if (Constans.isLocalControl) {
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0503"));
                                            } else {
                                                sendAirControlOrder("0503");
                                            }

                                        }
                                        mDown.setVisibility(View.INVISIBLE);
                                        break;
                                    case 1:
                                        if (mLeftTag) {
                                            if (Constans.isLocalControl) {
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0504"));
                                            } else {
                                                sendAirControlOrder("0504");
                                            }

                                        }
                                        mLeft.setVisibility(View.INVISIBLE);
                                        break;
                                    case 2:
                                        if (mUpTag) {
                                            if (Constans.isLocalControl) {
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0502"));
                                            } else {
                                                sendAirControlOrder("0502");
                                            }

                                        }
                                        mUp.setVisibility(View.INVISIBLE);
                                        break;
                                    case 3:
                                        if (mRightTag) {
                                            if (Constans.isLocalControl) {
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0505"));
                                            } else {
                                                sendAirControlOrder("0505");
                                            }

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
     * 长按
     */
    private void longPressSao(String messageType) {
    }

    /**
     * 取消长按
     */
    private void cancleLongPress(String messageType) {
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // In learning mode each button opens the guide with its own number: open/close 1, recharge
        // 6, edge 7, strong 8. The result comes back under request code 1004.
        if (isLearn) {
            switch (view.getId()) {
                case R.id.tv_sweep_open:
                    Intent intent = new Intent(SweepActivity.this, SweepLearnGuideActivity.class);
                    intent.putExtra("learnGuide", 1);
                    intent.putExtra("ziId", ziId);
                    startActivityForResult(intent, 1004);
                    break;
                case R.id.tv_sweep_ok:
                    Intent intent1 = new Intent(SweepActivity.this, SweepLearnGuideActivity.class);
                    intent1.putExtra("learnGuide", 6);
                    intent1.putExtra("ziId", ziId);
                    startActivityForResult(intent1, 1004);
                    break;
                case R.id.tv_strong:
                    Intent intent2 = new Intent(SweepActivity.this, SweepLearnGuideActivity.class);
                    intent2.putExtra("learnGuide", 8);
                    intent2.putExtra("ziId", ziId);
                    startActivityForResult(intent2, 1004);
                    break;
                case R.id.tv_along:
                    Intent intent3 = new Intent(SweepActivity.this, SweepLearnGuideActivity.class);
                    intent3.putExtra("learnGuide", 7);
                    intent3.putExtra("ziId", ziId);
                    startActivityForResult(intent3, 1004);
                    break;
                default:
                    break;

            }

        } else {
            // In control mode each button sends its learned code, locally through NettyManager or
            // through sendAirControlOrder. A button whose key is unlearned is disabled by
            // controlShowAlph and never gets here.
            switch (view.getId()) {

                case R.id.tv_sweep_open:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0506"));
                    } else {
                        sendAirControlOrder("0506");
                    }

                    break;
                case R.id.tv_sweep_ok:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0501"));
                    } else {
                        sendAirControlOrder("0501");
                    }

                    break;
                case R.id.tv_along:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0507"));
                    } else {
                        sendAirControlOrder("0507");
                    }

                    break;
                case R.id.tv_strong:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0508"));
                    } else {
                        sendAirControlOrder("0508");
                    }

                    break;
                // Entering learning mode this way works like menu option 4: the flag is set first,
                // so the re-query's reply draws the learning layout.
                case R.id.ll_sweep_continue_learn:
                    isLearn = true;
                    queryStudyValue();
                    break;
            }

        }

    }

    /**
     * 扫地机控制指令
     */
    private void sendAirControlOrder(String messageType) {
    }

    /**
     * The pattern waits 0 ms, vibrates 100 ms, and with repeat index -1 plays once.
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{0, 100}, -1);
    }

    /**
     * Touches that no child view consumes end here. On release the arrow of the last reported
     * sector is hidden, and returning true consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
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
                        break;
                }
                break;
        }
        return true;
    }

    /**
     * Single dispatch point for every result code posted by the network callbacks and bus events
     * in this class.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            // Deletion succeeded: the server message is shown, then the screen closes after 2
            // seconds so the toast can be read.
            case 23:
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(this, addChildDeviceEntity.getMsg());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
            // Learned list received: the flags are updated first, then the layout for the current
            // mode is rebuilt from them. An entity with a null list leaves the flags as they were.
            case 31:
                StudyEntity studyEntity = (StudyEntity) msg.obj;
                if (studyEntity != null) {
                    setIsLearned(studyEntity);
                }
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                break;
            // Error codes from deletion (24), the study query (32) and the last-info query (243)
            // all carry plain text and show it as a toast.
            case 24:
            case 32:
            case 243:
            case 62:
                ToastUtil.show(this, (String) msg.obj);
                break;
            // Any value other than "1" hides the local-control icon.
            case 236:
                String localModel = (String) msg.obj;
                if (localModel.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            // Raw Netty JSON is parsed here. Only messages for device type "005" change the online
            // indicator, and openFlag "1" means open.
            case 241:
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                if (nettyEntity.getDeviceType().equals("005")) {
                    if (nettyEntity.getOpenFlag().equals("1")) {
                        greenCircle.setVisibility(View.VISIBLE);
                        greenCircle.startAnimation(mAlphaAnimation);
                        ToastUtil.show(this, "扫地机已打开");
                    } else {
                        greenCircle.setVisibility(View.GONE);
                        greenCircle.clearAnimation();
                        ToastUtil.show(this, "扫地机已关闭");
                    }
                }
                break;
            // Same open/closed handling as 241, but reading openFlag from the data of the
            // last-info reply.
            case 242:
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity) msg.obj;
                if (deviceStateEntity.getData().getOpenFlag().equals("1")) {
                    greenCircle.setVisibility(View.VISIBLE);
                    greenCircle.startAnimation(mAlphaAnimation);
                    ToastUtil.show(this, "扫地机已打开");
                } else {
                    greenCircle.setVisibility(View.GONE);
                    greenCircle.clearAnimation();
                    ToastUtil.show(this, "扫地机已关闭");
                }
                break;

        }

    }

    /**
     * Each known code in the list sets one flag, and unknown codes and duplicates change nothing.
     * For example, ["0506", "0502"] sets mOpenCloseTag and mUpTag, so showLearn next prompts the
     * down key.
     */
    private void setIsLearned(StudyEntity studyEntity) {
        if (studyEntity.getObj() != null) {
            for (int i = 0; i < studyEntity.getObj().size(); i++) {
                String s1 = studyEntity.getObj().get(i);
                switch (s1) {
                    case "0506":
                        mOpenCloseTag = true;

                        break;
                    case "0507":
                        mAlongTag = true;
                        break;
                    case "0501":
                        mOkTag = true;
                        break;
                    case "0508":
                        mStrongTag = true;
                        break;
                    case "0503":
                        mDownTag = true;
                        break;
                    case "0504":
                        mLeftTag = true;
                        break;
                    case "0502":
                        mUpTag = true;
                        break;
                    case "0505":
                        mRightTag = true;
                        break;
                }
            }

        }


    }

    /**
     * Refreshes the online state on every resume. In learning mode it also re-queries learned
     * keys, so keys taught in the guide just closed are picked up and showLearn moves to the next
     * prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryDeviceLastInfo(getIntent().getExtras().get("id").toString(), "005");
        if (isLearn) {
            queryStudyValue();
        }
    }

    /**
     * 查询设备最近一次更新数据
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        // Fetches the last reported state of the device with the given id and type. A flag 1 reply
        // becomes message 242 and drives the online indicator; anything else becomes toast 243.
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceType", deviceType);
        util.requestPostByAsynew("zidevice/queryDeviceLastInfo?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity deviceStateEntity = com.alibaba.fastjson.JSON.parseObject(result, DeviceStateEntity.class);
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
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = error;
                callBackUiThread(message);

            }

        });
    }

    /**
     * Handles the two screens this activity starts for a result; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // A guide that returns its "learnGuide" number gets its key's check mark shown at
            // once, using the same 1 to 8 numbering the launches use. The learned flags themselves
            // only change when the next study query arrives.
            case 1004:
                if (intent != null) {
                    if (intent.getExtras().get("learnGuide") != null) {
                        // The extra must be an Integer; the switch on it unboxes it, and numbers
                        // outside 1 to 8 match no case.
                        Integer learnGuide = (Integer) intent.getExtras().get("learnGuide");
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
                                mAlongMark.setVisibility(View.VISIBLE);
                                break;
                            case 8:
                                mStrongMark.setVisibility(View.VISIBLE);
                                break;
                        }

                    }
                }
                break;
            // The returned name is trimmed and replaces both the title and sweepName, so the next
            // bottom menu shows the new name too.
            case 1009:
                if (intent != null && intent.getExtras().get("deviceName") != null) {
                    sweepName = intent.getExtras().get("deviceName").toString().trim();
                    mTitleView.setHead(sweepName);
                }
                break;
        }
    }
}
