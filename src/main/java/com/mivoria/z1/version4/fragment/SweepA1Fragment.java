/*
 * Drives a remote-control screen for a device of type "005", titled by its brand or "扫地机". The
 * screen has a four-sector dial and four text buttons, and each control maps to one code from 0501
 * to 0508. In learn mode, each control opens SweepLearnGuideActivity to record its code, and the
 * screen prompts for the next control not yet learned. In control mode, only learned controls send
 * their code: over NettyManager when Constans.isLocalControl is set, otherwise as an HTTP request.
 * Learned flags come from the queryStudyValue request and only turn on. Network replies, EventBus
 * events and handler messages become a Message whose what code callBackUiThread switches on to
 * update the views.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.StudyEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.CanloopEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.sweep.SweepLearnGuideActivity;
import com.mivoria.z1.device.tv.FanItem;
import com.mivoria.z1.device.tv.OnFanItemClickListener;
import com.mivoria.z1.device.tv.PieChartView;
import com.mivoria.z1.device.tv.SweepListActivity;
import com.mivoria.z1.fragment.BaseFragment;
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
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Handles clicks of the four text buttons and the continue-learn row itself. The mode lives in
 * isLearn, which changes only in initView, the title's right button, bottom-sheet option 4 and the
 * continue-learn row. The mode is redrawn only by showLearn or showControl, mostly after the flag
 * query answers.
 */
public class SweepA1Fragment extends BaseFragment implements View.OnClickListener {
    private View fragView;
    /**
     * mDown, mLeft, mUp and mRight are the dial-sector views, shown while a sector is pressed and
     * hidden on release. mOpenClose, mOk, mAlong and mStrong are the text buttons wired in
     * initListener.
     */
    private TextView mDown, mLeft, mUp, mRight, mOpenClose, mOk, mAlong, mStrong;
    private ImageView localControlIv;
    private String sweepName, deviceIp = "";
    /**
     * Sector id of the latest dial touch: 0 down, 1 left, 2 up, 3 right. Every dial callback
     * overwrites it, so the delayed runnables copy it into upId before posting.
     */
    public int mId;
    private TitleView mTitleView;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run there. The dial also
     * receives it in initView.
     */
    private UIHandle mHandler;
    private PieChartView chartView;
    /**
     * One learned flag per code, set only by setIsLearned: 0501 mOkTag, 0502 mUpTag, 0503
     * mDownTag, 0504 mLeftTag, 0505 mRightTag, 0506 mOpenCloseTag, 0507 mAlongTag, 0508
     * mStrongTag. isLearn picks learn mode (true) or control mode (false).
     */
    private boolean mDownTag, mLeftTag, mUpTag, mRightTag, mOpenCloseTag, mOkTag, mAlongTag, mStrongTag, isLearn;
    private LinearLayout sweepContinueLearnLl;
    private LinearLayout learningLl;
    private TextView learnInstruction;
    private TextView learnComplete;
    /**
     * A single animation instance shared by the learn prompt and the online indicator. clearAlph
     * stops it on the learn views before it is started on another one.
     */
    private AlphaAnimation mAlphaAnimation;
    /**
     * Tick marks over controls already learned. learnShowMark and onActivityResult show them, and
     * clearMark hides all of them at once.
     */
    private ImageView mDownMark, mLeftMark, mUpMark, mRightMark, mOpenCloseMark, mOkMark, mAlongMark, mStrongMark;
    /**
     * Views that carry the blinking learn prompt for the four text buttons. For dial sectors, the
     * sector views themselves blink.
     */
    private TextView mOpenCloseBg, mOkBg, mAlongBg, mStrongBg;
    private ImageView greenCircle;//在线状态控件
    /**
     * Device id taken from devicesBean. It is sent as ziId to the guide screens, the study query
     * and the delete request, and as macId with control orders; queryDeviceLastInfo uses
     * devicesBean.getId() instead.
     */
    private String ziId;
    /**
     * Read from SharedpreferencesUtil under "userphone" and sent as userId with every control
     * order.
     */
    private String userId;
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;

    /**
     * Only sets devicesBean. The caller must still attach arguments holding "sweepStateTag", which
     * initView reads. devicesBean is a plain field, so after recreation it comes back only through
     * onSaveInstanceState.
     */
    public static SweepA1Fragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        SweepA1Fragment sweepA1Fragment=new SweepA1Fragment();
        sweepA1Fragment.devicesBean=devicesBean;
        return sweepA1Fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment has a null devicesBean because getInstance set it outside the
        // arguments. It is parsed back from the JSON that onSaveInstanceState stored.
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registration lasts until onDestroy, so both onEventMainThread methods receive events for
        // that whole span.
        EventBus.getDefault().register(this);
        // Must exist before onCreateView, because initView hands it to the dial and setPanClick
        // posts delayed work to it.
        mHandler = new UIHandle(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView has to run before initListener, because the listeners are set on the views that
        // initView looks up.
        fragView = View.inflate(getActivity(), R.layout.activity_sweep_control, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    /**
     * Holds the fragment through a weak reference, so messages queued on the handler do not keep
     * it reachable. Each message goes to callBackUiThread, the same switch that the network
     * replies feed.
     */
    private static class UIHandle extends Handler {
        WeakReference<SweepA1Fragment> weakReference;

        public UIHandle(SweepA1Fragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dial's messages share the result-code switch with the network and EventBus
            // paths.
            weakReference.get().callBackUiThread(msg);
        }

    }

    /**
     * Reads the mode and ids, binds the views, sets up the dial and title bar, then draws the
     * current mode with whatever flags are held (all false on a first run). It finally asks the
     * server for the real flags, and reply code 31 redraws the mode.
     */
    private void initView(View view) {
        userId = SharedpreferencesUtil.get("userphone", "");
        ziId = devicesBean.getZiId();
        // The "sweepStateTag" argument must be present. "0" opens the screen in learn mode; any
        // other value opens it in control mode.
        if (getArguments().get("sweepStateTag").toString().equals("0")) {
            isLearn = true;
        } else {
            isLearn = false;
        }
        // Announces the starting mode on the EventBus. Each later mode switch posts a new
        // CanloopEvent the same way.
        EventBus.getDefault().post(new CanloopEvent(isLearn));
        //local control
        localControlIv = (ImageView) view.findViewById(R.id.iv_local_control);
        greenCircle = (ImageView) view.findViewById(R.id.iv_online_green_circle);
        learnInstruction = (TextView) view.findViewById(R.id.tv_learn_instruction);
        learnComplete = (TextView) view.findViewById(R.id.tv_learn_complete);
        learningLl = (LinearLayout) view.findViewById(R.id.ll_learning);
        sweepContinueLearnLl = (LinearLayout) view.findViewById(R.id.ll_sweep_continue_learn);
        mDown = (TextView) view.findViewById(R.id.iv_down);
        mLeft = (TextView) view.findViewById(R.id.iv_left);
        mUp = (TextView) view.findViewById(R.id.iv_up);
        mRight = (TextView) view.findViewById(R.id.iv_right);
        mOpenClose = (TextView) view.findViewById(R.id.tv_sweep_open);
        mOk = (TextView) view.findViewById(R.id.tv_sweep_ok);
        mAlong = (TextView) view.findViewById(R.id.tv_along);
        mStrong = (TextView) view.findViewById(R.id.tv_strong);
        mOpenCloseBg = (TextView) view.findViewById(R.id.tv_sweep_open_bg);
        mOkBg = (TextView) view.findViewById(R.id.tv_sweep_ok_bg);
        mAlongBg = (TextView) view.findViewById(R.id.tv_along_bg);
        mStrongBg = (TextView) view.findViewById(R.id.tv_strong_bg);
        mDownMark = (ImageView) view.findViewById(R.id.iv_down_bg);
        mLeftMark = (ImageView) view.findViewById(R.id.iv_left_bg);
        mUpMark = (ImageView) view.findViewById(R.id.iv_up_bg);
        mRightMark = (ImageView) view.findViewById(R.id.iv_right_bg);
        mOpenCloseMark = (ImageView) view.findViewById(R.id.tv_sweep_open_mark);
        mOkMark = (ImageView) view.findViewById(R.id.tv_sweep_ok_mark);
        mAlongMark = (ImageView) view.findViewById(R.id.tv_along_mark);
        mStrongMark = (ImageView) view.findViewById(R.id.tv_strong_mark);
        //圆形拨盘
        chartView = (PieChartView) view.findViewById(R.id.pieChartView);
        // Four sector values of 90 each, one per sector id 0 to 3 handled in setPanClick. mHandler
        // is passed so the dial can send messages that reach callBackUiThread.
        chartView.setFanClickAbleData(new double[]{90, 90, 90, 90}, new int[]{0, 0, 0, 0}, 0, mHandler);
        setPanClick();
        mTitleView = (TitleView) view.findViewById(R.id.title_sweep);
        // An empty or null brand falls back to the fixed title. A rename returned to
        // onActivityResult under 1009 replaces it later.
        if (TextUtils.isEmpty(devicesBean.getDeviceBrand())) {
            sweepName = "扫地机";
        } else {
            sweepName = devicesBean.getDeviceBrand();
        }
        mTitleView.setHead(sweepName);
        //去除标题栏背景
        mTitleView.clearBackGroud();
        //title bar点击listener
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }

            // The right title item is the Save text in learn mode and the more icon in control
            // mode, as set by showLearn and showControl. Prompts and ticks are cleared first in
            // both cases. Leaving learn mode does not redraw at once: the flag query answers with
            // code 31, which then calls showControl.
            @Override
            public void onFunction() {
                clearAlph();
                clearMark();
                if (isLearn) {
                    isLearn = false;
                    queryStudyValue();
                    EventBus.getDefault().post(new CanloopEvent(isLearn));
                } else {

                    // Bottom-sheet callback ids: 1 deletes after confirmation, 2 renames through
                    // SweepListActivity with request code 1009, 3 opens VoiceDeclareActivity
                    // tagged "005", 4 enters learn mode.
                    DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                        @Override
                        public void callback(int id) {
                            switch (id) {

                                case 1: {
                                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
                                        @Override
                                        public void callback(int id) {
                                            // Only id 1 from the confirm dialog deletes; any other
                                            // id does nothing here.
                                            if (id == 1) {
                                                deleteChildDevice("005", ziId);

                                            }
                                        }
                                    });
                                    confirmDialog.setContent(R.string.sure_delete_device);
                                    confirmDialog.setCancleBtn(R.string.cancel);
                                    confirmDialog.setSureBtn(R.string.sure);
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.show();
                                }
                                break;

                                case 2: {
                                    // The result comes back to onActivityResult under 1009 and may
                                    // carry a new deviceName.
                                    Intent intent = new Intent(getContext(), SweepListActivity.class);
                                    intent.putExtra("ziId", ziId);
                                    intent.putExtra("nameTag", "name");
                                    intent.putExtra("id", devicesBean.getId());
                                    intent.putExtra("deviceType", "005");
                                    startActivityForResult(intent, 1009);
                                }
                                break;

                                case 3: {
                                    Intent intent = new Intent(getContext(), VoiceDeclareActivity.class);
                                    intent.putExtra("tag", "005");
                                    startActivity(intent);

                                }
                                break;

                                case 4: {
                                    // Switches to learn mode, but showLearn runs only when the
                                    // flag query answers with code 31.
                                    isLearn = true;
                                    queryStudyValue();
                                    EventBus.getDefault().post(new CanloopEvent(isLearn));
                                }
                                break;

                            }
                        }
                    });
                    dialog.setContent(sweepName);
                    dialog.setCancelable(false);
                    // Docks the sheet to the bottom edge and stretches it to full screen width
                    // before showing it.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(params);
                    dialog.show();

                }
            }

            @Override
            public void onFunctionText() {
            }

        });
        //显示操作控件
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim_device);
        if (isLearn) {
            showLearn();
        } else {
            showControl();
        }
        //优先显示已学习标志位，再显示图标
        queryStudyValue();
    }

    /**
     * 删除设备
     *
     * @param deviceType
     * @param ziId
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", ziId);
        params.put("deviceType", deviceType);
        // Reply flag 1 becomes code 23, which shows the server message and then calls
        // delayFinish(2000). Any other flag, or a transport failure, becomes code 24, which only
        // shows the text as a toast.
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                AddChildDeviceEntity entity = JSON.parseObject(s, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + s);
                if (1 == entity.getFlag()) {
                    //提示已删除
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
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Hides the completion text and all eight ticks. learnShowMark restores ticks only for learned
     * flags.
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

    //清除渐变效果
    private void clearAlph() {
        // Stops the blink on exactly the views that showLearnInstruction animates: the four
        // text-button backgrounds and the four sector views.
        mAlongBg.clearAnimation();
        mStrongBg.clearAnimation();
        mOkBg.clearAnimation();
        mRight.clearAnimation();
        mLeft.clearAnimation();
        mDown.clearAnimation();
        mUp.clearAnimation();
        mOpenCloseBg.clearAnimation();
    }

    //控制面板
    private void showControl() {
        // In control mode the title shows the more icon and both learn panels are hidden. Only
        // text buttons whose codes are learned remain usable.
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);
        sweepContinueLearnLl.setVisibility(View.GONE);
        controlShowAlph();
    }

    //control show alpha opreate
    private void controlShowAlph() {
        // Each unlearned text button is dimmed to half alpha and disabled, so onClick can send
        // only learned codes. Dial sectors are gated inside the dial callbacks instead.
        if (!mOpenCloseTag) {
            mOpenClose.setAlpha((float) 0.5);
            mOpenClose.setEnabled(false);
        } else {
            mOpenClose.setAlpha((float) 1);
            mOpenClose.setEnabled(true);
        }
        if (!mAlongTag) {
            mAlong.setAlpha((float) 0.5);
            mAlong.setEnabled(false);
        } else {
            mAlong.setAlpha((float) 1);
            mAlong.setEnabled(true);
        }
        if (!mOkTag) {
            mOk.setAlpha((float) 0.5);
            mOk.setEnabled(false);
        } else {
            mOk.setAlpha((float) 1);
            mOk.setEnabled(true);
        }
        if (!mStrongTag) {
            mStrong.setAlpha((float) 0.5);
            mStrong.setEnabled(false);
        } else {
            mStrong.setAlpha((float) 1);
            mStrong.setEnabled(true);
        }
    }

    //设置学习展示部分
    private void showLearn() {
        // In learn mode the title shows Save and every text button is enabled so any of them can
        // be learned. Ticks mark the learned controls, and the next unlearned control blinks.
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        learnComplete.setVisibility(View.GONE);
        learningLl.setVisibility(View.VISIBLE);
        sweepContinueLearnLl.setVisibility(View.GONE);
        setLearnAlph();
        //界面展示
        learnShowMark();
        //展示请求信息
        showLearnInstruction();
    }

    //显示请求信息
    private void showLearnInstruction() {
        // Prompts for the first unlearned control in this fixed order: open/close, up, down, left,
        // right, ok, along, strong. Example: with only 0506 and 0502 learned, open/close and up
        // are skipped, so the down sector blinks with "向下". With all eight learned, the prompt row
        // hides and learnComplete appears.
        if (!mOpenCloseTag) {
            // Clearing first means only one control blinks at a time, even though one animation
            // object is shared.
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.Switch);
            mOpenCloseBg.startAnimation(mAlphaAnimation);
        } else if (!mUpTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("向上");
            mUp.startAnimation(mAlphaAnimation);
        } else if (!mDownTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("向下");
            mDown.startAnimation(mAlphaAnimation);
        } else if (!mLeftTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("向左");
            mLeft.startAnimation(mAlphaAnimation);
        } else if (!mRightTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("向右");
            mRight.startAnimation(mAlphaAnimation);
        } else if (!mOkTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("回充");
            mOkBg.startAnimation(mAlphaAnimation);
        } else if (!mAlongTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.Edgeways_mode);
            mAlongBg.startAnimation(mAlphaAnimation);
        } else if (!mStrongTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.Strong_mode);
            mStrongBg.startAnimation(mAlphaAnimation);
        } else {
            learningLl.setVisibility(View.GONE);
            learnComplete.setVisibility(View.VISIBLE);
            clearAlph();
        }
    }

    //学习时背景操作
    private void setLearnAlph() {
        // Undoes the dimming and disabling from controlShowAlph. Without this, a button disabled
        // in control mode could not be clicked to start learning it.
        mOpenClose.setAlpha((float) 1);
        mOpenClose.setEnabled(true);
        mAlong.setAlpha((float) 1);
        mAlong.setEnabled(true);
        mOk.setAlpha((float) 1);
        mOk.setEnabled(true);
        mStrong.setAlpha((float) 1);
        mStrong.setEnabled(true);
    }

    //学习时是否已学习项
    private void learnShowMark() {
        // Shows a tick for each learned flag and hides none. Any hiding happens in clearMark.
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

    //查询扫地机已学习项
    private void queryStudyValue() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "005");
        params.put("ziId", ziId);
        // Reply flag 1 hands the StudyEntity over as code 31, which sets the flags and redraws
        // whichever mode isLearn holds at that moment. Other flags and failures carry the message
        // text as code 32.
        netWorkUtil.requestPostByAsynew("zidevice/queryStudyValue?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("queryStudyValue", "onSuccess: " + s);
                StudyEntity entity = JSON.parseObject(s, StudyEntity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 31;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 32;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 32;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });
    }

    //事件监听
    private void initListener() {
        // Only the four text buttons and the continue-learn row use onClick. The dial sectors get
        // their touches through the PieChartView callbacks registered in setPanClick.
        mOpenClose.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mStrong.setOnClickListener(this);
        mAlong.setOnClickListener(this);
        sweepContinueLearnLl.setOnClickListener(this);

    }

    //圆形拨盘点击
    private void setPanClick() {
        // In learn mode, a tap shows the pressed sector and opens its guide. In control mode, a
        // tap only updates the sector's enabled state; the code is sent on release in onUp, or
        // through the long-press pair when the dial's long-click flag is set.
        chartView.setOnFanClick(new OnFanItemClickListener() {

            @Override
            public void onFanClick(FanItem fan) {
                mId = fan.getId();
                if (isLearn) {
                    switch (mId) {
                        case 0: {
                            mDown.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(getContext(), SweepLearnGuideActivity.class);
                            // learnGuide numbers per control: 1 open/close, 2 up, 3 down, 4 left,
                            // 5 right, 6 ok, 7 along, 8 strong. All guides share request code
                            // 1004, so onActivityResult tells them apart by reading this number
                            // back.
                            intent.putExtra("learnGuide", 3);
                            intent.putExtra("ziId", ziId);
                            startActivityForResult(intent, 1004);
                        }
                        break;
                        case 1: {
                            mLeft.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(getContext(), SweepLearnGuideActivity.class);
                            intent.putExtra("learnGuide", 4);
                            intent.putExtra("ziId", ziId);
                            startActivityForResult(intent, 1004);
                        }
                        break;
                        case 2: {
                            mUp.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(getContext(), SweepLearnGuideActivity.class);
                            intent.putExtra("learnGuide", 2);
                            intent.putExtra("ziId", ziId);
                            startActivityForResult(intent, 1004);
                        }
                        break;
                        case 3: {
                            mRight.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(getContext(), SweepLearnGuideActivity.class);
                            intent.putExtra("learnGuide", 5);
                            intent.putExtra("ziId", ziId);
                            startActivityForResult(intent, 1004);
                        }
                        break;
                    }

                } else {

                    Log.i("OnTouchListener", "点击---处理" + mId);
                    switch (mId) {
                        case 0: {
                            // An unlearned sector is disabled. A learned one is enabled and shown
                            // pressed until onUp hides it.
                            if (!mDownTag) {
                                mDown.setClickable(false);
                                mDown.setEnabled(false);
                            } else {
                                mDown.setEnabled(true);
                                mDown.setVisibility(View.VISIBLE);

                            }
                        }
                        break;
                        case 1: {
                            if (!mLeftTag) {
                                mLeft.setEnabled(false);
                            } else {
                                mLeft.setEnabled(true);
                                mLeft.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case 2: {
                            if (!mUpTag) {
                                mUp.setEnabled(false);
                            } else {
                                mUp.setEnabled(true);
                                mUp.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                        case 3: {
                            if (!mRightTag) {
                                mRight.setEnabled(false);
                            } else {
                                mRight.setEnabled(true);
                                mRight.setVisibility(View.VISIBLE);
                            }

                        }
                        break;
                    }

                }
            }

            @Override
            public void onFanLongClick(FanItem fan) {
                mId = fan.getId();
                // Long presses act only in control mode and only while
                // PieChartView.isLongClickModule1 is set. onUp checks the same static flag to
                // choose how a release is handled.
                if (!isLearn && PieChartView.isLongClickModule1) {
                    Log.i("OnTouchListener", "处理长按---处理" + mId);
                    switch (mId) {
                        case 0: {
                            if (!mDownTag) {
                                mDown.setClickable(false);
                                mDown.setEnabled(false);
                            } else {
                                mDown.setEnabled(true);
                                mDown.setVisibility(View.VISIBLE);
                                // Sector codes match setIsLearned: 0503 down, 0504 left, 0502 up,
                                // 0505 right. longPressSao is reached only for learned sectors.
                                longPressSao("0503");
                            }
                        }
                        break;
                        case 1: {
                            if (!mLeftTag) {
                                mLeft.setEnabled(false);
                            } else {
                                mLeft.setEnabled(true);
                                mLeft.setVisibility(View.VISIBLE);
                                longPressSao("0504");
                            }
                        }
                        break;
                        case 2: {
                            if (!mUpTag) {
                                mUp.setEnabled(false);
                            } else {
                                mUp.setEnabled(true);
                                mUp.setVisibility(View.VISIBLE);
                                //长按
                                longPressSao("0502");
                            }
                        }
                        break;
                        case 3: {
                            if (!mRightTag) {
                                mRight.setEnabled(false);
                            } else {
                                mRight.setEnabled(true);
                                mRight.setVisibility(View.VISIBLE);
                                longPressSao("0505");
                            }
                        }
                        break;
                    }

                }
            }

            @Override
            public void onUp(FanItem fan) {
                mId = fan.getId();
                if (isLearn) {
                    final int upId = mId;
                    // In learn mode, release only hides the pressed sector after 200 ms. upId is
                    // captured so a later touch cannot change which view is hidden.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (upId) {
                                case 0: {
                                    mDown.setVisibility(View.INVISIBLE);
                                }
                                break;
                                case 1: {
                                    mLeft.setVisibility(View.INVISIBLE);
                                }
                                break;
                                case 2: {
                                    mUp.setVisibility(View.INVISIBLE);
                                }
                                break;
                                case 3: {
                                    mRight.setVisibility(View.INVISIBLE);
                                }
                                break;
                            }
                        }
                    }, 200);
                } else {
                    // In long-click mode, release hides the sector at once and calls
                    // cancleLongPress with the same code, whether or not the sector was learned.
                    if (PieChartView.isLongClickModule1) {
                        Log.i("OnTouchListener", "处理长按---处理抬起" + mId);
                        switch (mId) {
                            case 0: {
                                mDown.setVisibility(View.INVISIBLE);
                                cancleLongPress("0503");
                            }
                            break;
                            case 1: {
                                mLeft.setVisibility(View.INVISIBLE);
                                cancleLongPress("0504");
                            }
                            break;
                            case 2: {
                                mUp.setVisibility(View.INVISIBLE);
                                cancleLongPress("0502");
                            }
                            break;
                            case 3: {
                                mRight.setVisibility(View.INVISIBLE);
                                cancleLongPress("0505");

                            }
                            break;

                        }
                    } else {

                        // The command is sent on release, 200 ms after it, not on tap, and only
                        // for a sector whose code is learned. The runnable keeps the sector
                        // released, so a touch on another sector within those 200 ms does not
                        // change which code goes out.
                        final int upId = mId;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("OnTouchListener", "点击---处理抬起" + upId);
                                switch (upId) {
                                    case 0: {
                                        if (mDownTag) {
                                            //下发
                                            if (Constans.isLocalControl) {
                                                ShakeUtil.setShake(getContext());
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0503"));
                                            } else {
                                                sendAirControlOrder("0503");
                                            }
                                        }
                                        // The sector view is hidden after the send attempt,
                                        // whether or not the code was learned.
                                        mDown.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                    case 1: {
                                        if (mLeftTag) {
                                            if (Constans.isLocalControl) {
                                                ShakeUtil.setShake(getContext());
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0504"));
                                            } else {
                                                sendAirControlOrder("0504");
                                            }
                                        }
                                        mLeft.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                    case 2: {
                                        if (mUpTag) {
                                            if (Constans.isLocalControl) {
                                                ShakeUtil.setShake(getContext());
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0502"));
                                            } else {
                                                sendAirControlOrder("0502");
                                            }
                                        }
                                        mUp.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                    case 3: {
                                        if (mRightTag) {
                                            if (Constans.isLocalControl) {
                                                ShakeUtil.setShake(getContext());
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0505"));
                                            } else {
                                                sendAirControlOrder("0505");
                                            }
                                        }
                                        mRight.setVisibility(View.INVISIBLE);
                                    }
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
    public void onClick(View v) {
        // In learn mode, each text button opens its guide (learnGuide 1, 7, 6 or 8), and the
        // continue-learn row does nothing. In control mode, a button sends its code and the row
        // switches to learn mode.
        if (isLearn) {
            switch (v.getId()) {
                case R.id.ll_sweep_continue_learn:
                    break;
                case R.id.tv_sweep_open: {
                    Intent intent = new Intent(getContext(), SweepLearnGuideActivity.class);
                    intent.putExtra("learnGuide", 1);
                    intent.putExtra("ziId", ziId);
                    startActivityForResult(intent, 1004);
                }
                break;
                case R.id.tv_along: {
                    Intent intent = new Intent(getContext(), SweepLearnGuideActivity.class);
                    intent.putExtra("learnGuide", 7);
                    intent.putExtra("ziId", ziId);
                    startActivityForResult(intent, 1004);
                }
                break;
                case R.id.tv_sweep_ok: {
                    Intent intent = new Intent(getContext(), SweepLearnGuideActivity.class);
                    intent.putExtra("learnGuide", 6);
                    intent.putExtra("ziId", ziId);
                    startActivityForResult(intent, 1004);
                }
                break;
                case R.id.tv_strong: {
                    Intent intent = new Intent(getContext(), SweepLearnGuideActivity.class);
                    intent.putExtra("learnGuide", 8);
                    intent.putExtra("ziId", ziId);
                    startActivityForResult(intent, 1004);
                }
                break;
            }

        } else {

            switch (v.getId()) {
                // Text-button codes: 0506 open/close, 0501 ok, 0507 along, 0508 strong. Unlearned
                // buttons were disabled by controlShowAlph, so their clicks do not arrive here.
                case R.id.tv_sweep_open:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0506"));
                    } else {
                        sendAirControlOrder("0506");
                    }
                    break;
                case R.id.tv_sweep_ok:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0501"));
                    } else {
                        sendAirControlOrder("0501");
                    }
                    break;
                case R.id.tv_along:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0507"));
                    } else {
                        sendAirControlOrder("0507");
                    }
                    break;
                case R.id.tv_strong:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0508"));
                    } else {
                        sendAirControlOrder("0508");
                    }
                    break;
                case R.id.ll_sweep_continue_learn: {
                    // Same switch as bottom-sheet option 4; the redraw waits for the flag query's
                    // code 31.
                    isLearn = true;
                    queryStudyValue();
                    EventBus.getDefault().post(new CanloopEvent(isLearn));
                }
                break;

            }
        }

    }

    /**
     * @param sendMsg 请求信息
     */
    private void sendAirControlOrder(String sendMsg) {
        // Vibrates before the network check, so an offline tap still vibrates, then shows
        // net_error and sends nothing.
        ShakeUtil.setShake(getContext());
        if (!DensityUtil.isNetworkConnected(getContext())) {
            ToastUtil.show(getContext(), R.string.net_error);
        } else {

            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("macId", ziId);
            params.put("sendMsg", sendMsg);
            // Unlike the other requests, this one goes through requestPostByAsyn with ziId as its
            // first argument. Reply flag 1 becomes code 61, and flag 5003 only calls
            // NettyHandlerUtil.getInstance(). Any other flag, or a failure, becomes code 62, which
            // shows the message as a toast.
            netWorkUtil.requestPostByAsyn(ziId, "service?method=controllerDevice&mobileLogin=true&isValidatjeesiteLogin=false&", params, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String s) {
                    Log.i("addChildDevice", "onSuccess: " + s);
                    SimpleEntty entty = JSON.parseObject(s, SimpleEntty.class);
                    if (1 == entty.getFlag()) {
                        Message msg = Message.obtain();
                        msg.what = 61;
                        msg.obj = entty;
                        callBackUiThread(msg);
                    } else if (5003 == entty.getFlag()) {
                        NettyHandlerUtil.getInstance();
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 62;
                        msg.obj = entty.getMsg();
                        callBackUiThread(msg);
                    }
                }

                @Override
                public void onFail(String err) {
                    Message msg = Message.obtain();
                    msg.what = 62;
                    msg.obj = err;
                    callBackUiThread(msg);
                }
            });
        }
    }

    /**
     * Switches on msg.what: 31 sets flags and redraws, 23 confirms a delete, 24 and 62 show error
     * text, 236 toggles the local-control icon, 241 applies a pushed on/off state, 242 applies a
     * queried on/off state. Codes with no case fall through with no effect.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 31: {
                StudyEntity studyEntity = (StudyEntity) msg.obj;
                //获取已学习项、use string set value
                if (studyEntity != null) {
                    setIsLearned(studyEntity);
                }
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
            }
            break;
            case 23: {
                AddChildDeviceEntity entity = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(getContext(), entity.getMsg());
                delayFinish(2000);
            }
            break;
            case 24:
            case 62:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 236:
                // Payload "1" shows the local-control icon; any other string hides it.
                if (((String) msg.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241:
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Only pushes for device type "005" with a non-empty openFlag change the
                // indicator. "1" lights it with the blink and an "opened" toast; any other value
                // turns it off with a "closed" toast.
                if (nettyEntity.getDeviceType().equals("005") && !TextUtils.isEmpty(nettyEntity.getOpenFlag())) {
                    if (nettyEntity.getOpenFlag().equals("1")) {
                        greenCircle.setVisibility(View.VISIBLE);
                        greenCircle.startAnimation(mAlphaAnimation);
                        ToastUtil.show(getContext(), "扫地机已打开");
                    } else {
                        greenCircle.setVisibility(View.GONE);
                        greenCircle.clearAnimation();
                        ToastUtil.show(getContext(), "扫地机已关闭");
                    }
                }
                break;
            case 242:
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity) msg.obj;
                // Unlike 241, no toast appears here, and an empty or null openFlag leaves the
                // indicator as it is.
                if ("1".equals(deviceStateEntity.getData().getOpenFlag())) {
                    greenCircle.setVisibility(View.VISIBLE);
                    greenCircle.startAnimation(mAlphaAnimation);
                } else if (!TextUtils.isEmpty(deviceStateEntity.getData().getOpenFlag())) {
                    greenCircle.setVisibility(View.GONE);
                    greenCircle.clearAnimation();
                }
                break;
        }
    }

    /**
     * Sets the flag for each known code in the list; unknown codes are skipped and repeats change
     * nothing. Example: ["0502", "0506", "0502"] sets only mUpTag and mOpenCloseTag. No flag is
     * turned off here.
     */
    private void setIsLearned(StudyEntity entity) {
        if (entity.getObj() != null) {
            for (int i = 0; i < entity.getObj().size(); i++) {
                switch (entity.getObj().get(i)) {
                    case "0501": {
                        mOkTag = true;
                    }
                    break;
                    case "0502": {
                        mUpTag = true;
                    }
                    break;
                    case "0503": {
                        mDownTag = true;
                    }
                    break;
                    case "0504": {
                        mLeftTag = true;
                    }
                    break;
                    case "0505": {
                        mRightTag = true;
                    }
                    break;
                    case "0506": {
                        mOpenCloseTag = true;
                    }
                    break;
                    case "0507": {
                        mAlongTag = true;
                    }
                    break;
                    case "0508": {
                        mStrongTag = true;
                    }
                    break;

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the on/off indicator on every resume. In learn mode it also re-reads the
        // flags, so codes saved by a guide screen show as learned.
        queryDeviceLastInfo(devicesBean.getId(), "005");
        if (isLearn) {
            queryStudyValue();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON because devicesBean is not part of the arguments; onCreate parses it back
        // after recreation.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the event methods stop receiving once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread. The payload string travels as
     * code 236, where "1" shows the local-control icon.
     */
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        String streamData = localControlEvent.getMsg();
        Log.e("nettyUtil", streamData);
        Message msg = new Message();
        msg.what = 236;
        msg.obj = streamData;
        callBackUiThread(msg);
    }

    /**
     * The pushed payload is a JSON string that code 241 parses as NettyEntity before checking its
     * type and openFlag.
     */
    public void onEventMainThread(AppControlEvent appControlEvent) {
        String streamData = appControlEvent.getMsg();
        Log.e("nettyUtil", streamData);
        Message msg = new Message();
        msg.what = 241;
        msg.obj = streamData;
        callBackUiThread(msg);
    }

    // 查询设备的最后信息
    private void queryDeviceLastInfo(String id, String deviceType) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", id);
        params.put("deviceType", deviceType);
        // Sends the device's id rather than ziId. Reply flag 1 becomes code 242 carrying the whole
        // DeviceStateEntity; other flags and failures become code 243.
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + s);
                DeviceStateEntity entity = JSON.parseObject(s, DeviceStateEntity.class);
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
            public void onFail(String err) {
                Message msg = Message.obtain();
                msg.what = 243;
                msg.obj = err;
                callBackUiThread(msg);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the returned extras whatever the resultCode. For 1004, the learnGuide number (same
        // numbering as the guide launches) shows that control's tick at once, ahead of the flag
        // re-query in onResume. For 1009, a returned deviceName, trimmed, becomes the new title.
        switch (requestCode) {
            case 1004: {
                if (data != null && data.getExtras().get("learnGuide") != null) {
                    // The learnGuide extra is cast to Integer, so the guide screen must return it
                    // as an int.
                    switch ((Integer) data.getExtras().get("learnGuide")) {
                        case 1: {
                            mOpenCloseMark.setVisibility(View.VISIBLE);
                        }
                        break;
                        case 2: {
                            mUpMark.setVisibility(View.VISIBLE);
                        }
                        break;
                        case 3: {
                            mDownMark.setVisibility(View.VISIBLE);
                        }
                        break;
                        case 4: {
                            mLeftMark.setVisibility(View.VISIBLE);
                        }
                        break;
                        case 5: {
                            mRightMark.setVisibility(View.VISIBLE);
                        }
                        break;
                        case 6: {
                            mOkMark.setVisibility(View.VISIBLE);
                        }
                        break;
                        case 7: {
                            mAlongMark.setVisibility(View.VISIBLE);
                        }
                        break;
                        case 8: {
                            mStrongMark.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
            break;
            case 1009: {
                if (data != null) {
                    if (data.getExtras().get("deviceName") != null) {
                        String name = data.getExtras().get("deviceName").toString();
                        sweepName = name.trim();
                        mTitleView.setHead(sweepName);
                    }
                }
            }
            break;
        }

    }

    private void cancleLongPress(String typeCode) {
    }

    private void longPressSao(String typeCode) {
    }
}
