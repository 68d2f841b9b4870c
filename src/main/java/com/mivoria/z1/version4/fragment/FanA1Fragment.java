/*
 * Drives a fan remote screen with two modes. In learn mode each of seven keys opens
 * LearnGuideActivity so its command can be recorded. In control mode each learned key sends its
 * command either through NettyManager or through a server request. queryStudyValue fetches the
 * list of learned command strings, setIsLearned turns it into seven boolean tags, and those tags
 * decide which keys are enabled in control mode and which key blinks next in learn mode. Network
 * replies and EventBus events become Message objects with a what code and are routed through
 * callBackUiThread; the mode flag isLearn is switched first and the matching layout is drawn only
 * when the next study-list reply arrives.
 */
package com.mivoria.z1.version4.fragment;

import android.content.Context;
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
import com.mivoria.z1.device.LearnGuideActivity;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.tv.FanList1Activity;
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
import java.util.List;

/**
 * Fan screen fragment; it needs the device bean from getInstance or from saved state, plus a
 * "fanStateTag" argument, before its view is built.
 */
public class FanA1Fragment extends BaseFragment implements View.OnClickListener {

    private View fragView;
    private TitleView mTitleView;
    private Context context;
    private TextView openFan;
    private TextView closeFan;
    private TextView openFanBg;//打开风扇动画背景
    private TextView closeFanBg;//关闭风扇动画背景
    private TextView timing;
    private TextView timingBg;//定时动画背景
    private TextView windSpeed;
    private TextView windSpeedBg;//风速+动画背景
    private TextView windReduce;
    private TextView windReduceBg;//风速—动画背景
    private TextView shakeHead;
    private TextView shakeheadbg;//摇头动画背景
    private TextView windType;
    private TextView windTypeBg;//风类型动画背景

    private ImageView fanBladeIv;//风扇叶
    private ImageView windAddIv;//风速+
    private ImageView winReduceIv;//风速－

    private TextView learnInstruction;//学习指示
    private TextView learnComplete;//学习完成

    /**
     * Spins the fan blade image while the device reports it is open (messages 241 and 242).
     */
    private RotateAnimation rotateAnimation;
    /**
     * One blink animation instance shared by all seven key backgrounds, so clearAlph runs before a
     * new background starts it.
     */
    private AlphaAnimation mAlphaAnimation;

    private LinearLayout fanTopLl;
    private LinearLayout learningLl;
    private LinearLayout fanContinueLearnLl;

    /**
     * Learned flags, one per key; each becomes true when the study list holds that key's command
     * string, and this file never sets one back to false.
     */
    private boolean shakeTag=false;
    private boolean openTag=false;
    private boolean closeTag=false;
    private boolean windTag=false;
    private boolean windReduceTag=false;
    private boolean timeTag=false;
    private boolean windTypeTag=false;

    private String ziId;
    private String userId;
    private String fanName;

    /**
     * True while the screen is in learn mode; onClick, onResume and the reply handlers all branch
     * on it.
     */
    private boolean isLearn;
    /**
     * Set by getInstance on a fresh instance, or rebuilt in onCreate from the JSON saved in
     * onSaveInstanceState.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;

    /**
     * Shown or hidden by the local-control event handled as message 236.
     */
    private ImageView localControlIv;

    /**
     * Tick marks over each key; in learn mode they show which keys are already learned, and in
     * control mode they are all hidden.
     */
    private ImageView shakeHeadMark;
    private ImageView timingMark;
    private ImageView openFanMark;
    private ImageView closeFanMark;
    private ImageView windSpeedMark;
    private ImageView windReduceMark;
    private ImageView windTypeMark;

    /**
     * Stores the bean in a field only, and fields are lost when the system recreates the fragment,
     * which is why onCreate also reads it back from the bundle.
     */
    public static FanA1Fragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicebean){
        FanA1Fragment fan8Fragment=new FanA1Fragment();
        fan8Fragment.devicesBean=devicebean;
        return fan8Fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On recreation devicesBean is null, so the JSON string written under "devicesBean" in
        // onSaveInstanceState is parsed back into the bean; with no bundle the field stays as
        // getInstance set it.
        if (devicesBean == null && bundle != null) {
            devicesBean = JSON.parseObject(bundle.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // events for the whole lifetime of the fragment, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialises the bean so onCreate can restore it; this pairs with the parse step above.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent and is returned as the fragment view.
        fragView=View.inflate(getActivity() , R.layout.activity_fan_learn,null);
        initView(fragView);
        initListener();
        return  fragView;
    }

    private void initView(View rootView) {
        // Phone-based user id stored in preferences, sent as userId in control requests; an empty
        // default is used when nothing is stored.
        userId = SharedpreferencesUtil.get("userphone", "");
        ziId = devicesBean.getZiId();
        // The arguments bundle must contain "fanStateTag"; the string "0" opens the screen in
        // learn mode, and any other value opens control mode.
        if(getArguments().get("fanStateTag").toString().equals("0")){
            isLearn=true;
        }else {
            isLearn=false;
        }
        // Announces the current mode on EventBus as a CanloopEvent; every later mode switch posts
        // the same event.
        EventBus.getDefault().post(new CanloopEvent(isLearn));
        windAddIv = rootView.findViewById(R.id.iv_wind_add);
        winReduceIv = rootView.findViewById(R.id.iv_wind_reduce);
        localControlIv = rootView.findViewById(R.id.iv_local_control);
        fanBladeIv = rootView.findViewById(R.id.iv_fan_blade);
        //mark图片
        openFanMark = rootView.findViewById(R.id.tv_fan_open_mark);
        closeFanMark = rootView.findViewById(R.id.tv_fan_close_mark);
        timingMark = rootView.findViewById(R.id.tv_timing_mark);
        windSpeedMark = rootView.findViewById(R.id.tv_wind_speed_mark);
        windReduceMark = rootView.findViewById(R.id.tv_tv_windreduce_mark);
        shakeHeadMark = rootView.findViewById(R.id.tv_shake_head_mark);
        windTypeMark = rootView.findViewById(R.id.tv_wind_type_mark);

        //text
        openFan = rootView.findViewById(R.id.tv_fan_open);
        closeFan = rootView.findViewById(R.id.tv_fan_close);
        openFanBg = rootView.findViewById(R.id.tv_fan_open_bg);
        closeFanBg = rootView.findViewById(R.id.tv_fan_close_bg);
        timing =  rootView.findViewById(R.id.tv_timing);
        timingBg = rootView.findViewById(R.id.tv_timing_bg);
        windSpeed = rootView.findViewById(R.id.tv_wind_speed);
        windSpeedBg = rootView.findViewById(R.id.tv_wind_speed_bg);
        windReduce = rootView.findViewById(R.id.tv_tv_windreduce);
        windReduceBg = rootView.findViewById(R.id.tv_tv_windreduce_bg);
        shakeHead = rootView.findViewById(R.id.tv_shake_head);
        shakeheadbg = rootView.findViewById(R.id.tv_shake_head_bg);
        windType = rootView.findViewById(R.id.tv_wind_type);
        windTypeBg = rootView.findViewById(R.id.tv_wind_type_bg);
        fanTopLl = rootView.findViewById(R.id.ll_fan_top);
        learnInstruction = rootView.findViewById(R.id.tv_learn_instruction);
        learnComplete = rootView.findViewById(R.id.tv_learn_complete);
        learningLl = rootView.findViewById(R.id.ll_learning);
        fanContinueLearnLl = rootView.findViewById(R.id.ll_fan_continue_learn);

        mTitleView = rootView.findViewById(R.id.title_fan);
        // An empty brand falls back to the generic fan string for the title and the bottom dialog.
        if(TextUtils.isEmpty(devicesBean.getDeviceBrand())){
            fanName = getString(R.string.fan);
        }else {
            fanName = devicesBean.getDeviceBrand();
        }
        mTitleView.setHead(fanName);
        mTitleView.clearBackGroud();
        // The rotation is loaded once here and reused by every start and clear on the blade image.
        rotateAnimation = (RotateAnimation)AnimationUtils.loadAnimation(getContext(), R.anim.rotate360_fan_anim);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunction() {
                // Stops any blinking key before the mode changes.
                clearAlph();
                // In learn mode the title button shows the save text, so pressing it leaves learn
                // mode; the control layout appears only after the study-list reply arrives in
                // callBackUiThread.
                if(isLearn){
                    isLearn=false;
                    queryStudyValue();
                    EventBus.getDefault().post(new CanloopEvent(isLearn));
                }else {
                    // Bottom menu codes: 1 deletes after a confirmation, 2 opens FanList1Activity
                    // to rename (result code 1009), 3 opens VoiceDeclareActivity, and 4 enters
                    // learn mode.
                    DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                        @Override
                        public void callback(int code) {
                            switch (code) {
                                case 1:
                                    // A second dialog asks for confirmation, and only its code 1
                                    // sends the delete request.
                                    ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                                        @Override
                                        public void callback(int code) {
                                            if (code == 1) {
                                                deleteChildDevice("003",ziId);
                                            }
                                        }
                                    });
                                    dialog.setContent(R.string.sure_delete_device);
                                    dialog.setCancleBtn(R.string.cancel);
                                    dialog.setSureBtn(R.string.sure);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    break;
                                case 2:
                                    // The rename screen returns "deviceName", which
                                    // onActivityResult puts into the title.
                                    Intent intent = new Intent(getContext(), FanList1Activity.class);
                                    intent.putExtra("ziId", ziId);
                                    intent.putExtra("nameTag", "name");
                                    intent.putExtra("id", devicesBean.getId());
                                    intent.putExtra("deviceType", "003");
                                    startActivityForResult(intent, 1009);
                                    break;
                                case 3:
                                    Intent intent1 = new Intent(getContext(), VoiceDeclareActivity.class);
                                    intent1.putExtra("tag", "003");
                                    startActivity(intent1);
                                    break;
                                // Same steps as the continue-learn click: set the flag, re-query,
                                // then broadcast the new mode.
                                case 4:
                                    isLearn = true;
                                    queryStudyValue();
                                    EventBus.getDefault().post(new CanloopEvent(isLearn));
                                    break;
                            }
                        }
                    });
                    dialog.setContent(fanName);
                    dialog.setCancelable(false);
                    // Anchors the dialog at the bottom and stretches it to the full screen width.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);//设置对话框从底部弹出
                    WindowManager.LayoutParams lp =window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                    dialog.show();
                }
            }

            @Override
            public void onFunctionText() {

            }
        });

        // First draw uses the tags as they are, all false on a new fragment, so every key looks
        // unlearned until the query below returns.
        if (isLearn) {
            showLearn();
        } else {
            showControl();
        }
        // Its reply (31 or 32) redraws the screen with the learned tags applied.
        queryStudyValue();
    }

    /**
     * Stops the blink on all seven key backgrounds so at most one key blinks at a time.
     */
    private void clearAlph(){
        shakeheadbg.clearAnimation();
        windSpeedBg.clearAnimation();
        windReduceBg.clearAnimation();
        timingBg.clearAnimation();
        openFanBg.clearAnimation();
        closeFanBg.clearAnimation();
        windTypeBg.clearAnimation();
    }

    /**
     * Posts ziId and device type to the delete endpoint; flag 1 becomes message 23, and any other
     * flag or a failure becomes message 24 with the server or error text.
     */
    private void deleteChildDevice(String deviceType,String ziId) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap();
        params.put("ziId",ziId);
        params.put("deviceType",deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity entity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + result);
                // Only flag 1 counts as success; the entity message is shown as a toast either
                // way.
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
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Control layout: hides the learn panels and all marks, then enables each key only if its
     * learned tag is set.
     */
    private void showControl() {
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        fanTopLl.setVisibility(View.GONE);
        learningLl.setVisibility(View.GONE);
        // Marks shown during learn mode would otherwise stay visible on the control layout.
        clearMark();

        fanContinueLearnLl.setVisibility(View.GONE);

        // Example: if the study list held only "0301", openTag is true, so Open is fully opaque
        // and clickable while this key and the other five are drawn at 0.5 alpha and disabled.
        if(!windTag){
            windSpeed.setAlpha(0.5f);
            windAddIv.setAlpha(0.5f);
            windSpeed.setEnabled(false);
        }else{
            windSpeed.setAlpha(1f);
            windAddIv.setAlpha(1f);
            windSpeed.setEnabled(true);
        }
        if(!windReduceTag){
            windReduce.setAlpha(0.5f);
            winReduceIv.setAlpha(0.5f);
            windReduce.setEnabled(false);
        }else{
            windReduce.setAlpha(1f);
            winReduceIv.setAlpha(1f);
            windReduce.setEnabled(true);
        }if(!shakeTag){
            shakeHead.setAlpha(0.5f);
            shakeHead.setEnabled(false);
        }else{
            shakeHead.setAlpha(1f);
            shakeHead.setEnabled(true);
        }if(!openTag){
            openFan.setAlpha(0.5f);
            openFan.setEnabled(false);
        }else{
            openFan.setAlpha(1f);
            openFan.setEnabled(true);
        }if(!closeTag){
            closeFan.setAlpha(0.5f);
            closeFan.setEnabled(false);
        }else{
            closeFan.setAlpha(1f);
            closeFan.setEnabled(true);
        }if(!timeTag){
            timing.setAlpha(0.5f);
            timing.setEnabled(false);
        }else{
            timing.setAlpha(1f);
            timing.setEnabled(true);
        }if(!windTypeTag){
            windType.setAlpha(0.5f);
            windType.setEnabled(false);
        }else{
            windType.setAlpha(1f);
            windType.setEnabled(true);
        }
    }

    private void clearMark(){
        openFanMark.setVisibility(View.GONE);
        closeFanMark.setVisibility(View.GONE);
        windSpeedMark.setVisibility(View.GONE);
        windReduceMark.setVisibility(View.GONE);
        timingMark.setVisibility(View.GONE);
        windTypeMark.setVisibility(View.GONE);
        shakeHeadMark.setVisibility(View.GONE);
    }

    /**
     * Learn layout: shows the instruction panel and the save text, enables every key, marks the
     * learned ones, and starts the blink on the next key to learn.
     */
    private void showLearn() {
        // Loaded again on each entry to learn mode, giving the blinking background a fresh
        // instance.
        mAlphaAnimation = (AlphaAnimation)AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim_device);
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        fanTopLl.setVisibility(View.VISIBLE);
        learnComplete.setVisibility(View.GONE);
        learningLl.setVisibility(View.VISIBLE);

        fanContinueLearnLl.setVisibility(View.GONE);
        // Every key must be clickable here, learned or not, because clicking a key starts learning
        // it.
        setLearnAlph();
        learnShowMark();
        //显示说明
        showLearnInstruction();
    }

    /**
     * Picks the first unlearned key in the fixed order open, wind speed up, wind speed down,
     * shake, wind type, timing, close; for example, with open and speed up learned it shows the
     * speed-down text and blinks that background.
     */
    private void showLearnInstruction() {
        if(!openTag){
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            learnInstruction.setText(R.string.open);
            clearAlph();
            openFanBg.startAnimation(mAlphaAnimation);
        }else if(!windTag){
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            clearAlph();
            learnInstruction.setText(R.string.wind_speed_add);
            windSpeedBg.startAnimation(mAlphaAnimation);
        }else if(!windReduceTag){
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            clearAlph();
            learnInstruction.setText(R.string.wind_speed_reduce);
            windReduceBg.startAnimation(mAlphaAnimation);
        }else if(!shakeTag){
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            clearAlph();
            learnInstruction.setText(R.string.shake_head);
            shakeheadbg.startAnimation(mAlphaAnimation);
        }else if(!windTypeTag){
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            clearAlph();
            learnInstruction.setText(R.string.wind_type);
            windTypeBg.startAnimation(mAlphaAnimation);
        }else if(!timeTag){
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            clearAlph();
            learnInstruction.setText(R.string.time);
            timingBg.startAnimation(mAlphaAnimation);
        }else if(!closeTag){
            learningLl.setVisibility(View.VISIBLE);
            learnComplete.setVisibility(View.GONE);
            clearAlph();
            learnInstruction.setText(getString(R.string.close));
            closeFanBg.startAnimation(mAlphaAnimation);
        }else {
            clearAlph();
            learningLl.setVisibility(View.GONE);
            learnComplete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores full opacity and enables all seven keys, undoing the dimming done by showControl.
     */
    private void setLearnAlph(){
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
        closeFan.setAlpha(1f);
        closeFan.setEnabled(true);

        windType.setAlpha(1f);
        windType.setEnabled(true);
        timing.setAlpha(1f);
        timing.setEnabled(true);
    }

    /**
     * Only turns marks on; marks for unlearned keys keep the GONE state clearMark or the layout
     * gave them.
     */
    private void learnShowMark(){
        if(windTag){
            windSpeedMark.setVisibility(View.VISIBLE);
        }
        if(windReduceTag){
            windReduceMark.setVisibility(View.VISIBLE);
        }
        if(shakeTag){
            shakeHeadMark.setVisibility(View.VISIBLE);
        }
        if(openTag){
            openFanMark.setVisibility(View.VISIBLE);
        }
        if(timeTag){
            timingMark.setVisibility(View.VISIBLE);
        }
        if(windTypeTag){
            windTypeMark.setVisibility(View.VISIBLE);
        }
        if(closeTag){
            closeFanMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server which commands are learned for this ziId under device type "003"; flag 1
     * sends the StudyEntity as message 31, and anything else sends message 32 with text.
     */
    private void queryStudyValue() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "003");
        params.put("ziId", ziId);
        netWorkUtil.requestPostByAsynew("zidevice/queryStudyValue?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryStudyValue", "onSuccess: " + result);
                StudyEntity entity = JSON.parseObject(result, StudyEntity.class);
                // A failed flag still leads to a redraw in case 32, so a pending mode switch is
                // applied even when the query fails.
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
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 32;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * All seven keys and the continue-learn row share this fragment's onClick.
     */
    private void initListener() {
        openFan.setOnClickListener(this);
        closeFan.setOnClickListener(this);
        timing.setOnClickListener(this);
        windSpeed.setOnClickListener(this);
        windReduce.setOnClickListener(this);
        shakeHead.setOnClickListener(this);
        windType.setOnClickListener(this);
        fanContinueLearnLl.setOnClickListener(this);
    }

    /**
     * The same key does different things by mode: in learn mode it starts recording that key, and
     * in control mode it sends the key's command.
     */
    @Override
    public void onClick(View v) {
        // Each key passes its own learnGuide index (open 1, shake 2, wind up 3, timing 4, wind
        // type 5, close 6, wind down 7), and onActivityResult reads that index back to show the
        // mark.
        if(isLearn){
            switch (v.getId()){
                case R.id.tv_fan_open:
                    Intent intent = new Intent(getContext(), LearnGuideActivity.class);
                    intent.putExtra("learnGuide",1);
                    intent.putExtra("ziId", ziId);
                    startActivityForResult(intent, 1004);
                    break;
                case R.id.tv_fan_close:
                    Intent intent6 = new Intent(getContext(), LearnGuideActivity.class);
                    intent6.putExtra("learnGuide",6);
                    intent6.putExtra("ziId", ziId);
                    startActivityForResult(intent6, 1004);
                    break;
                case R.id.tv_shake_head:
                    Intent intent2 = new Intent(getContext(), LearnGuideActivity.class);
                    intent2.putExtra("learnGuide",2);
                    intent2.putExtra("ziId", ziId);
                    startActivityForResult(intent2, 1004);
                    break;
                case R.id.tv_timing:
                    Intent intent4 = new Intent(getContext(), LearnGuideActivity.class);
                    intent4.putExtra("learnGuide", 4);
                    intent4.putExtra("ziId", ziId);
                    startActivityForResult(intent4, 1004);
                    break;
                case R.id.tv_wind_speed:
                    Intent intent3 = new Intent(getContext(), LearnGuideActivity.class);
                    intent3.putExtra("learnGuide", 3);
                    intent3.putExtra("ziId", ziId);
                    startActivityForResult(intent3, 1004);
                    break;
                case R.id.tv_tv_windreduce:
                    Intent intent7 = new Intent(getContext(), LearnGuideActivity.class);
                    intent7.putExtra("learnGuide", 7);
                    intent7.putExtra("ziId", ziId);
                    startActivityForResult(intent7, 1004);
                    break;
                case R.id.tv_wind_type:
                    Intent intent5 = new Intent(getContext(), LearnGuideActivity.class);
                    intent5.putExtra("learnGuide", 5);
                    intent5.putExtra("ziId", ziId);
                    startActivityForResult(intent5, 1004);
                    break;
            }
        }else {
            // Control indices for sendAirControlOrder match the learn indices except shake (4) and
            // timing (2), which are swapped, so keep the two tables apart when editing.
            switch (v.getId()){
                case R.id.tv_fan_open:
                    // With the global local-control flag set, the command string goes out through
                    // NettyManager after a vibration, and the server request and network check are
                    // skipped.
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0301"));
                        return;
                    }
                    sendAirControlOrder(1);
                    break;
                case R.id.tv_fan_close:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0305"));
                        return;
                    }
                    sendAirControlOrder(6);
                    break;
                case R.id.tv_shake_head:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0302"));
                        return;
                    }
                    sendAirControlOrder(4);
                    break;
                case R.id.tv_timing:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0304"));
                        return;
                    }
                    sendAirControlOrder(2);
                    break;
                case R.id.tv_wind_speed:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0303"));
                        return;
                    }
                    sendAirControlOrder(3);
                    break;
                case R.id.tv_tv_windreduce:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0307"));
                        return;
                    }
                    sendAirControlOrder(7);
                    break;
                case R.id.tv_wind_type:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0306"));
                        return;
                    }
                    sendAirControlOrder(5);
                    break;
                // Same mode switch as code 4 of the bottom dialog; the learn layout appears when
                // the study reply arrives.
                case R.id.ll_fan_continue_learn:
                    isLearn = true;
                    queryStudyValue();
                    EventBus.getDefault().post(new CanloopEvent(isLearn));
                    break;
            }
        }

    }

    /**
     * Sends one command through the server after a vibration; each index from 1 to 7, which is
     * every value the callers pass, picks the same command string that the local-control branch
     * sends for that key.
     */
    private void sendAirControlOrder(int airOrder) {
        ShakeUtil.setShake(getContext());
        // With no network connection only a toast is shown and no request is made.
        boolean isConn = DensityUtil.isNetworkConnected(getContext());

        if (isConn) {
            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);//用户id(手机)
            params.put("macId", ziId);
            switch (airOrder){
                case 1:
                    params.put("sendMsg", "0301");
                    break;
                case 6:
                    params.put("sendMsg", "0305");
                    break;
                case 3:
                    params.put("sendMsg", "0303");
                    break;
                case 4:
                    params.put("sendMsg", "0302");
                    break;
                case 2:
                    params.put("sendMsg", "0304");
                    break;
                case 5:
                    params.put("sendMsg", "0306");
                    break;
                case 7:
                    params.put("sendMsg", "0307");
                    break;
            }
            // Sends userId, ziId as macId, and the command string to the controller endpoint.
            netWorkUtil.requestPostByAsyn(ziId, "service?method=controllerDevice&mobileLogin=true&isValidatjeesiteLogin=false&", params, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.i("addChildDevice", "onSuccess: " + result);
                    SimpleEntty entity = JSON.parseObject(result, SimpleEntty.class);
                    // Flag 1 posts message 61; any other flag except 5003 posts message 62, which
                    // toasts the server text.
                    if (1 == entity.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 61;
                        message.obj = entity;
                        callBackUiThread(message);
                    }  else if (5003 == entity.getFlag()) {
                        NettyHandlerUtil.getInstance();
                    } else {
                        Message message = Message.obtain();
                        message.what = 62;
                        message.obj = entity.getMsg();
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String error) {
                    Message message = Message.obtain();
                    message.what = 62;
                    message.obj = error;
                    callBackUiThread(message);
                }
            });
        } else {
            // No connection leaves the key press with only the vibration and this toast.
            ToastUtil.show(getContext(), R.string.net_error);
        }
    }

    /**
     * Single dispatcher for every reply and event, keyed by message.what: 31/32 study list, 23/24
     * delete, 62 control failure, 241/242 fan on-off state, 236 local-control icon.
     */
    private void callBackUiThread(Message message) {
        switch (message.what) {
            // Flag-1 reply of queryStudyValue. This and the failure reply 32 are where a mode
            // switch made by the title button or the bottom dialog actually reaches the view,
            // because showLearn or showControl is chosen by the current isLearn.
            case 31:
                StudyEntity entity = (StudyEntity) message.obj;
                if (entity != null) {
                    // The tags are updated before the redraw so showLearn or showControl sees the
                    // new values.
                    setIsLearned(entity);
                }
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                break;
            // The failure text is toasted, then the screen is still redrawn in the current mode
            // using the tags as they were.
            case 32:
                ToastUtil.show(getContext(), (String) message.obj);
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                break;
            case 62:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 21:
                AddChildDeviceEntity entityAddChild = (AddChildDeviceEntity) message.obj;
                ToastUtil.show(getContext(), entityAddChild.getMsg());
                break;
            case 22:
                String errorMsg = (String) message.obj;
                ToastUtil.show(getContext(), errorMsg);
                break;
            case 23:
                AddChildDeviceEntity remove = (AddChildDeviceEntity) message.obj;
                ToastUtil.show(getContext(), remove.getMsg());
                delayFinish(2000L);
                break;
            case 24:
                String removeErrorMsg = (String) message.obj;
                ToastUtil.show(getContext(), removeErrorMsg);
                break;
            // Latest stored state: openFlag "1" spins the blade, and any other value stops it;
            // nothing is toasted here.
            case 242:
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity) message.obj;
                if(deviceStateEntity.getData().getOpenFlag().equals("1")){
                    fanBladeIv.startAnimation(rotateAnimation);
                }else{
                    fanBladeIv.clearAnimation();
                }

                break;
            // Pushed state change from the server: the same blade handling as 242, plus a toast
            // saying whether the fan opened or closed.
            case 241:
                //接收远程控制
                NettyEntity nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                // Messages for other device types, or without an open flag, are dropped before any
                // view change.
                if (!nettyEntity.getDeviceType().equals("003")
                        || TextUtils.isEmpty(nettyEntity.getOpenFlag())) {
                    return;
                }
                if (nettyEntity.getOpenFlag().equals("1")) {
                    fanBladeIv.startAnimation(rotateAnimation);
                    ToastUtil.show(getContext(), "风扇已打开");
                } else {
                    fanBladeIv.clearAnimation();
                    ToastUtil.show(getContext(), "风扇已关闭");
                }
                break;
            // A payload of "1" shows the local-control icon; any other string hides it.
            case 236:
                //本地控制
                String isLocalStr = (String) message.obj;
                boolean isLocal = isLocalStr.equals("1");
                if (isLocal) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Walks the raw list, casting each item to String, and sets the tag for each known command;
     * unknown strings are skipped and repeats are harmless. Example: ["0301","0303"] sets openTag
     * and windTag only.
     */
    private void setIsLearned(StudyEntity entity){
        List orderList = entity.getObj();
        if (orderList != null ) {
            for (int i = 0; i < orderList.size(); i++) {
                String orderInfo = (String) orderList.get(i);
                switch (orderInfo){
                    case "0301":
                        openTag = true;
                        break;
                    case "0305":
                        closeTag = true;
                        break;
                    case "0303":
                        windTag = true;
                        break;
                    case "0307":
                        windReduceTag = true;
                        break;
                    case "0304":
                        timeTag = true;
                        break;
                    case "0306":
                        windTypeTag = true;
                        break;
                    case "0302":
                        shakeTag = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each AppControlEvent; the message text is passed
     * on as message 241 without a handler.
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
     * Main-thread EventBus entry for local-control changes, forwarded as message 236.
     */
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        String msg = localControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the fan on-off state on every resume, so the blade spin matches the device
        // after returning from another screen.
        queryDeviceLastInfo(devicesBean.getId(), "003");
        // Returning from LearnGuideActivity resumes the fragment, so in learn mode the study list
        // is fetched again to move the blink to the next key.
        if(isLearn){
            queryStudyValue();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the last stored state for the device id; flag 1 is handed to case 242, which starts
     * or stops the blade.
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceType", deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", params, new NetWorkUtil.ReqCallBack() {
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
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 1004 comes back from LearnGuideActivity and 1009 from the rename screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1004:
                // The returned learnGuide index shows that key's mark at once, before the
                // study-list query in onResume confirms it.
                if(data!=null&&data.getExtras().get("learnGuide")!=null){
                    int i = (int) data.getExtras().get("learnGuide");
                    switch (i){
                        case 1:
                            openFanMark.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            closeFanMark.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            shakeHeadMark.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            timingMark.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            windReduceMark.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            windSpeedMark.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            windTypeMark.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
                break;
            // A non-null "deviceName" becomes the title after trimming; it also updates fanName
            // used by the bottom dialog.
            case 1009:
                if (data != null && data.getExtras().get("deviceName") != null) {
                    fanName = data.getExtras().get("deviceName").toString().trim();
                    mTitleView.setHead(fanName);
                }
                break;
        }
    }
    /**
     * Handler that keeps only a weak reference to the fragment, so holding the handler does not
     * keep the fragment alive.
     */
    private static class UIHandle extends Handler {
        WeakReference<FanA1Fragment> weakReference;

        public UIHandle(FanA1Fragment activity) {
            weakReference = new WeakReference<FanA1Fragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FanA1Fragment activity = weakReference.get();
            // Forwards the message to the same dispatcher the network callbacks use.
            activity.callBackUiThread(msg);
        }
    }
}
