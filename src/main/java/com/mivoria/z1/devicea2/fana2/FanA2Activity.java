/*
 * Runs a remote-control screen for one infrared device of device type "003". It shows how far the
 * infrared data download has got, sends learned keys to the device, and offers a learning mode in
 * which each button opens a guide for that key. onCreate reads the intent extras and either shows
 * the progress panel or asks the server at once for the learned keys, then opens a Netty
 * connection; each onResume asks for the device's last on/off state. Every network callback and
 * EventBus event becomes a Message with a numeric what code and goes through callBackUiThread,
 * which updates the views. The isLearn flag sets how clicks are handled and whether the returned
 * key list is drawn by showLearn or showControl.
 */
package com.mivoria.z1.devicea2.fana2;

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
import android.view.animation.RotateAnimation;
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
import com.mivoria.z1.devicea2.LearnGuideA2Activity;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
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

public class FanA2Activity extends BaseActivity{
    private static final int MSG_PROGRESS_UPDATE = 0x110;
    private TitleView mTitleView;

    private TextView loadBackTv;
    private TextView progressTv;
    private RelativeLayout progressRl;
    /**
     * Mark images shown over a button once that key has been learned in this session; they are
     * only visible in learning mode.
     */
    private ImageView closeFanMark,openFanMark,timingMark,windSpeedMark,shakeHeadMark,windTypeMark,
            localControlIv;
    private HorizontalProgressBarWithNumber mProgressBar;
    private TextView openFan;
    private TextView openFanBg;
    private TextView closeFan;
    private TextView closeFanBg;
    private TextView timing; private TextView timingBg;
    private TextView windSpeed;private TextView windSpeedBg;
    private TextView shakeHead;private TextView shakeheadbg;
    private TextView windType; private TextView windTypeBg;
    private TextView learnInstruction;
    private TextView learnComplete;
    private LinearLayout fanTopLl;
    private LinearLayout learningLl;
    private RotateAnimation rotateAnimation;
    private AlphaAnimation mAlphaAnimation;
    private TextView tv_cancel_load;

    //learnGuide 1.开风扇；2.摇头；3.调速；4.定时;5.风类型；6.关风扇
    private boolean isLearn = false;
    //服务器返回的已学习按键
    private boolean openTag = false;
    private boolean closeTag = false;
    private boolean shakeTag = false;
    private boolean windTag = false;
    private boolean timeTag = false;
    private boolean windTypeTag = false;
    /**
     * True while the infrared data is still downloading. While it is true, the title back and
     * function buttons do nothing, and leaving the screen posts an EventCloseEntity first. It
     * becomes false when a progress event reports loadNum equal to countNum.
     */
    private boolean isLoading = false;
    private LinearLayout fanContinueLearnLl;
    private String fanName;
    private RelativeLayout rl_learn_guide;
    /**
     * Set from LearnWhatEvent values "1" to "6" in case 213. These flags decide which learned
     * marks onResume and showLearn make visible.
     */
    private boolean isOpenLearn = false;
    private boolean isCloselearn = false;
    private boolean isShakeLearn = false;
    private boolean isSpeedLearn = false;
    private boolean isTypeLearn = false;
    private boolean isTimelearn = false;
    private String deviceIp = "";
    /**
     * Set when the download completes, so that the next key-list result (case 139) shows the
     * learning guide overlay even if the stored preference is false.
     */
    private boolean isShowLearnGuide = false;

    /**
     * The "fanStateTag" extra; "1" means the data is already loaded and keys can be queried at
     * once, any other value starts in loading mode.
     */
    private String fanStateTag;
    private String ziId;
    private String userId;
    /**
     * Created only by initLoadDialog when the download finishes; cases 139 and 140 dismiss it when
     * the key query returns.
     */
    private LoadingDialog mLoadingDialog;


    /**
     * @Description:设备开关状态变化
     */
    public void onEventMainThread(AppControlEvent appControlEvent) {
        // Forwards the pushed message text as what 241, where it is parsed as a NettyEntity to
        // start or stop the blade rotation.
        final String msg = appControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }
    /**
     * Local control state is forwarded as what 236; the text "1" shows the local control icon, any
     * other value hides it.
     */
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        final String msg = localControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }
    /**
     * @Description:红外数据加载进度
     */
    public void onEventMainThread(LoadEvent loadEvent) {
        // Progress text is handled in case 127, which parses countNum and loadNum and finishes
        // loading when they are equal.
        final String msg = loadEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 127;
        message.obj = msg;
        callBackUiThread(message);
    }
    /**
     * @Description:学习了哪个按钮
     */
    public void onEventMainThread(LearnWhatEvent learnWhatEvent) {
        // The message is the learnGuide number of the key just learned ("1" to "6") and is handled
        // in case 213.
        final String msg = learnWhatEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 213;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * Hardware back always closes the screen, unlike the title back button, which is ignored while
     * loading. During loading an EventCloseEntity is posted first.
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
     * initView must run before initListener, because the listeners are attached to views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_a2);
        initView();
        initListener();
    }

    /**
     * Refreshes the on/off state from the server each time the screen returns, for example after a
     * LearnGuideA2Activity finishes. In learning mode it also shows marks for keys reported as
     * learned while the guide was open. The "id" extra must be present, or toString throws
     * NullPointerException.
     */
    @Override
    public void onResume(){
        super.onResume();
        queryDeviceLastInfo(getIntent().getExtras().get("id").toString(), "003");
        if (isLearn){
            if (isCloselearn){
                closeFanMark.setVisibility(View.VISIBLE);
            }
            if (isOpenLearn){
                openFanMark.setVisibility(View.VISIBLE);
            }
            if (isShakeLearn){
                shakeHeadMark.setVisibility(View.VISIBLE);
            }
            if (isTypeLearn){
                windTypeMark.setVisibility(View.VISIBLE);
            }
            if (isTimelearn){
                timingMark.setVisibility(View.VISIBLE);
            }
            if (isSpeedLearn){
                windSpeedMark.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 查看设备位置和状态
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        // Posts deviceId and deviceType. A response with flag 1 becomes what 242, which starts or
        // stops the blade rotation from data.openFlag; any other flag, or a failure, becomes what
        // 243 with the message text.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        params.put("deviceType", deviceType);
        instans.requestPostByAsynew("zidevice/queryDeviceLastInfo?", params,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("queryDeviceLastInfo",
                                "ShareDeviceActivity onSuccess()" + result);
                        DeviceStateEntity deviceStateEntity = JSON.parseObject(result,
                                DeviceStateEntity.class);
                        if (1 == deviceStateEntity.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 242;
                            msg.obj = deviceStateEntity;
                            msg.arg1 = R.string.position;
                            callBackUiThread(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 243;
                            msg.obj = deviceStateEntity.getMsg();
                            callBackUiThread(msg);
                        }
                    }
                    @Override
                    public void onFail(String result) {
                        Message msg = Message.obtain();
                        msg.what = 243;
                        msg.obj = result;
                        callBackUiThread(msg);
                    }
                });
    }

    /**
     * Reads the extras, looks up every view, sets up the title bar and its menu, chooses loading
     * or control mode, may offer to reload unfinished data, and finally connects to Netty for
     * local control.
     */
    private void initView(){
        // Each of these extras must be present; Bundle.get returns null for a missing key, and
        // toString then throws NullPointerException.
        fanStateTag = getIntent().getExtras().get("fanStateTag").toString();
        fanName = getIntent().getExtras().get("fanName").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        // Any value other than "1" starts the screen in loading mode, with the progress panel
        // visible and no key query until the download completes.
        if (fanStateTag.equals("1")) {
            isLoading = false;
        } else {
            isLoading = true;
        }
        localControlIv = findViewById(R.id.iv_local_control);
        openFanMark = findViewById(R.id.tv_fan_open_mark);
        closeFanMark = findViewById(R.id.tv_fan_close_mark);
        timingMark = findViewById(R.id.tv_timing_mark);
        windSpeedMark = findViewById(R.id.tv_wind_speed_mark);
        shakeHeadMark = findViewById(R.id.tv_shake_head_mark);
        windTypeMark = findViewById(R.id.tv_wind_type_mark);
        progressRl = findViewById(R.id.rl_progress_top);
        rl_learn_guide = findViewById(R.id.rl_learn_guide);
        loadBackTv = findViewById(R.id.tv_load_back);
        tv_cancel_load = findViewById(R.id.tv_cancel_load);
        openFan = findViewById(R.id.tv_fan_open);
        openFanBg = findViewById(R.id.tv_fan_open_bg);
        closeFan = findViewById(R.id.tv_fan_close);
        closeFanBg = findViewById(R.id.tv_fan_close_bg);
        timing = findViewById(R.id.tv_timing);
        timingBg = findViewById(R.id.tv_timing_bg);
        windSpeed = findViewById(R.id.tv_wind_speed);
        windSpeedBg = findViewById(R.id.tv_wind_speed_bg);
        shakeHead = findViewById(R.id.tv_shake_head);
        shakeheadbg = findViewById(R.id.tv_shake_head_bg);
        windType = findViewById(R.id.tv_wind_type);
        windTypeBg = findViewById(R.id.tv_wind_type_bg);
        fanTopLl = findViewById(R.id.ll_fan_top);
        learningLl = findViewById(R.id.ll_learning);
        fanBladeIv = findViewById(R.id.iv_fan_blade);
        progressTv = findViewById(R.id.tv_progress_top);
        mProgressBar = findViewById(R.id.pg_horizontal_fan);
        mTitleView = findViewById(R.id.title_fan);
        // The title shows fanName when given and a string resource otherwise. The function slot
        // starts as the "more" icon, which showControl restores when learning mode ends.
        mTitleView.clearBackGroud();
        if (fanName != null){
            mTitleView.setHead(fanName);
        }else {
            mTitleView.setHead(R.string.fan);
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        // One shared rotation animation is started on the blade image when the device reports it
        // is on, and cleared when it reports it is off.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate360_fan_anim);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back from the title bar is ignored while data is loading, so the user can only
                // leave through the progress panel or the hardware back key.
                if (!isLoading){
                    finish();
                }
            }

            @Override
            public void onFunction() {
                if (!isLoading){
                    // In learning mode the function button acts as "save": it clears isLearn and
                    // queries the keys again, and the result in case 139 then draws the control
                    // layout.
                    if (isLearn){
                        //退出学习模式并刷新按键
                        isLearn = false;
                        selectConnDevicePushkey();
                    } else {
                        // The bottom menu's callback flag selects the action: 1 asks to confirm
                        // deletion, 3 opens the voice page with tag "003", 4 enters learning mode.
                        // Other flags do nothing.
                        final DeviceBottomDialog dialog = new DeviceBottomDialog(FanA2Activity.this, new com.mivoria.z1.mine.aboutversion.feature.Callback() {
                            @Override
                            public void callback(int flag) {
                                switch (flag) {
                                    case 1:
                                        final ConfirmDialog dg1 = new ConfirmDialog(FanA2Activity.this, new com.mivoria.z1.mine.aboutversion.feature.Callback() {
                                            @Override
                                            public void callback(int flag) {
                                                switch (flag) {
                                                    case 1:
                                                        // Only the confirm button (flag 1) deletes; a cancel
                                                        // flag falls through the switch and just closes the
                                                        // dialog.
                                                        deleteChildDevice("003",ziId);
                                                        break;
                                                }
                                            }
                                        });
                                        dg1.setContent(R.string.sure_delete_device);
                                        dg1.setCancleBtn(R.string.cancel);
                                        dg1.setSureBtn(R.string.sure);
                                        dg1.setCancelable(false);
                                        dg1.show();
                                        break;
                                    case 3:   //声音告知
                                        Intent intent =new Intent(FanA2Activity.this,VoiceDeclareActivity.class);
                                        intent.putExtra("tag","003");
                                        startActivity(intent);
                                        break;
                                    // Entering learning mode requeries the keys, so case 139 calls
                                    // showLearn with the latest server list.
                                    case 4:
                                        isLearn = true;
                                        selectConnDevicePushkey();
                                        break;
                                }
                            }
                        });
                        dialog.setContent();
                        dialog.setContent(fanName);
                        dialog.setCancelable(false);
                        // The menu is pinned to the bottom of the window and stretched to full
                        // width through its window layout parameters.
                        Window dialogWindown = dialog.getWindow();
                        dialogWindown.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams lp = dialogWindown.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialogWindown.setAttributes(lp);
                        dialog.show();
                    }
                }
            }
            @Override
            public void onFunctionText() {
            }
        });
        // When the data is already loaded, the learned-key query starts at once; otherwise it
        // waits until the progress reaches 100 percent.
        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
            selectConnDevicePushkey();
        }
        // cancelFlag is optional. Only "1" opens the dialog that offers to reload; cancel closes
        // the screen and sure starts reloadInfrared.
        if (getIntent().getExtras().get("cancelFlag") != null){
            cancelFlag = getIntent().getExtras().get("cancelFlag").toString();
            if (cancelFlag.equals("1")){
                //数据未下载完成，提示是否重新加载
                final ConfirmDialog dialog = new ConfirmDialog(FanA2Activity.this, new com.mivoria.z1.mine.aboutversion.feature.Callback() {
                    @Override
                    public void callback(int flag) {
                        switch (flag) {
                            case 0:
                                //cancel
                                finish();
                                break;
                            case 1:
                                //sure
                                reloadInfrared("003");
                                break;
                        }
                    }
                });
                dialog.setContent(R.string.Data_not_downloaded_reloaded);
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
        // Opened for every launch, whatever the mode, so that local control can be used; onDestroy
        // closes the context only when local control is active.
        ConnectNettyUtil.connectNetty(ziId,deviceIp,FanA2Activity.this);
    }
    /**
     * The "cancelFlag" extra, stored only when present.
     */
    private String cancelFlag;

    /**
     * The Netty context is closed only when Constans.isLocalControl is set, matching the branch
     * the click handler uses to send keys locally.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Constans.isLocalControl) {
            NettyManager.closeCtx();
        }
    }

    /**
     * 重新下载红外
     */
    private void reloadInfrared(String deviceType) {
        // The returned instance is not kept; only the call is made before the download request is
        // posted.
        NettyHandlerUtil.getInstance();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("macId", ziId);
        params.put("deviceType", deviceType);
        // The "rid" extra is required here; if it is missing, toString throws NullPointerException
        // before the request is sent.
        params.put("rid", getIntent().getExtras().get("rid").toString());
        instans.requestPostByAsynewApi("infrared/yky/download?", params,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("reloadInfrared",
                                "ShareDeviceActivity onSuccess()" + result);
                        SimpleEntty simpleEntty = JSON.parseObject(result,
                                SimpleEntty.class);
                        Message msg = Message.obtain();
                        // Success is what 135, which shows the progress panel again whatever the
                        // parsed response says; further progress then arrives as LoadEvent
                        // messages.
                        msg.what = 135;
                        msg.obj = simpleEntty;
                        callBackUiThread(msg);
                    }
                    @Override
                    public void onFail(String result) {
                        Message msg = Message.obtain();
                        // Failure shares what 136 with delete failure and only shows a toast with
                        // the text.
                        msg.what = 136;
                        msg.obj = result;
                        callBackUiThread(msg);
                    }
                });
    }

    /**
     * The activity is the click listener for every control; onClick tells them apart by view id.
     */
    private void initListener(){
        openFan.setOnClickListener(this);
        closeFan.setOnClickListener(this);
        timing.setOnClickListener(this);
        windSpeed.setOnClickListener(this);
        shakeHead.setOnClickListener(this);
        windType.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
        progressRl.setOnClickListener(this);
        rl_learn_guide.setOnClickListener(this);
    }
    @Override
    public void onClick(View v){
        // The same buttons have two roles: in learning mode they open the guide for one key,
        // otherwise they send that key to the device.
        if (isLearn){
            // Each guide gets a learnGuide number (open 1, shake 2, speed 3, timing 4, wind type
            // 5, close 6) and the ziId, with request code 1004. The learned result comes back
            // through LearnWhatEvent.
            switch (v.getId()){
                case R.id.tv_fan_open:
                    Intent intent = new Intent(FanA2Activity.this,LearnGuideA2Activity.class);
                    intent.putExtra("learnGuide",1);
                    intent.putExtra("ziId",ziId);
                    startActivityForResult(intent,1004);
                    break;
                case R.id.tv_shake_head:
                    Intent intent2 = new Intent(FanA2Activity.this,LearnGuideA2Activity.class);
                    intent2.putExtra("learnGuide",2);
                    intent2.putExtra("ziId",ziId);
                    startActivityForResult(intent2,1004);
                    break;
                case R.id.tv_wind_speed:
                    Intent intent3 = new Intent(FanA2Activity.this,LearnGuideA2Activity.class);
                    intent3.putExtra("learnGuide",3);
                    intent3.putExtra("ziId",ziId);
                    startActivityForResult(intent3,1004);
                    break;
                case R.id.tv_timing:
                    Intent intent4 = new Intent(FanA2Activity.this,LearnGuideA2Activity.class);
                    intent4.putExtra("learnGuide",4);
                    intent4.putExtra("ziId",ziId);
                    startActivityForResult(intent4,1004);
                    break;
                case R.id.tv_fan_close:
                    Intent intent5 = new Intent(FanA2Activity.this,LearnGuideA2Activity.class);
                    intent5.putExtra("learnGuide",6);
                    intent5.putExtra("ziId",ziId);
                    startActivityForResult(intent5,1004);
                    break;
                case R.id.tv_wind_type:
                    Intent intent6 = new Intent(FanA2Activity.this,LearnGuideA2Activity.class);
                    intent6.putExtra("learnGuide",5);
                    intent6.putExtra("ziId",ziId);
                    startActivityForResult(intent6,1004);
                    break;
                case R.id.tv_load_back:
                    // Leaving through the progress panel stores true under ziId + "003", so the
                    // learning guide overlay appears after the next key-list result.
                    SharedpreferencesUtil.save(ziId + "003",true);
                    if (isLoading) {
                        EventBus.getDefault().post(new EventCloseEntity("关闭"));
                        finish();
                    }else {
                        finish();
                    }
                    break;
            }
        }else {
            switch (v.getId()){
                case R.id.tv_fan_open:
                    // With local control the key is sent over Netty, wrapped by
                    // ToolsUtil.completeAiInfo; otherwise it goes to the server through
                    // controllerDevice. The codes run from "0301" to "0306", one per button.
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0301"));
                    }else {
                        controllerDevice("0301");
                    }
                    break;
                case R.id.tv_shake_head:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0302"));
                    }else {
                        controllerDevice("0302");
                    }
                    break;
                case R.id.tv_wind_speed:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0303"));
                    }else {
                        controllerDevice("0303");
                    }
                    break;
                case R.id.tv_timing:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0304"));
                    }else {
                        controllerDevice("0304");
                    }
                    break;
                case R.id.tv_fan_close:
                    // The close button stops the blade rotation at once, without waiting for a
                    // state event.
                    fanBladeIv.clearAnimation();
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0305"));
                    }else {
                        controllerDevice("0305");
                    }
                    break;
                case R.id.tv_wind_type:
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0306"));
                    } else {
                        controllerDevice("0306");
                    }
                    break;
                // Asks the server to stop the download; the screen closes only if that request
                // succeeds.
                case R.id.tv_cancel_load:
                    cancelDownload();
                    break;
                case R.id.tv_load_back:
                    SharedpreferencesUtil.save(ziId + "003",true);
                    if (isLoading) {
                        EventBus.getDefault().post(new EventCloseEntity("关闭"));
                        finish();
                    }else {
                        finish();
                    }
                    break;
                // Tapping the guide overlay hides it and stores false under the same key, so later
                // key-list results keep it hidden.
                case R.id.rl_learn_guide:
                    rl_learn_guide.setVisibility(View.GONE);
                    isShowLearnGuide = false;
                    SharedpreferencesUtil.save(ziId + "003",false);
                    break;
            }
        }
    }

    /**
     * 取消下载
     */
    private void cancelDownload() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", ziId);
        params.put("deviceType", "003");
        // Success closes the screen whatever the body says; failure stays on screen and shows the
        // error text.
        instans.requestPostByAsynewApi("infrared/yky/cancelDownload?", params,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("cancelDownload","ShareDeviceActivity onSuccess()" + result);
                        finish();
                    }
                    @Override
                    public void onFail(String result) {
                        ToastUtil.show(FanA2Activity.this, result);
                    }
                });
    }

    /**
     * Every network callback and EventBus handler here routes its result to this switch; the what
     * code selects the update. A code with no case is ignored.
     */
    @Override
    public void callBackUiThread(Message msg){
        switch (msg.what) {
            case 23:
                //删除设备成功
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(this, addChildDeviceEntity.getMsg());
                // The deletion message stays visible for 2000 ms before the screen closes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },2000);
                break;
            // Both delete failure (24) and reload failure (136) carry a String in obj and only
            // show it.
            case 24:
            case 136:
                //删除设备失败
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 127:
                //红外数据加载进度
                NettyEntity loadEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // For example, countNum "90" and loadNum "45" give 0.5 and a progress of 50.
                // Completion needs an exact ratio of 1, so loadNum must equal countNum. A
                // non-numeric field makes parseInt throw NumberFormatException.
                float countNum = Integer.parseInt(loadEntity.getCountNum());
                float loadNum = Integer.parseInt(loadEntity.getLoadNum());
                float percent = loadNum / countNum;
                mProgressBar.setProgress((int) (100f * percent));
                if (percent == 1f){
                    isLoading = false;
                    progressTv.setText(R.string.load_complete);
                    isShowLearnGuide = true;
                    progressRl.setVisibility(View.GONE);
                    // The dialog is created only when none is showing, so repeated completion
                    // events do not stack dialogs.
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()){
                        initLoadDialog();
                    }
                    // The key query waits 2000 ms after completion; its result (139 or 140)
                    // dismisses the loading dialog.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectConnDevicePushkey();
                        }
                    },2000);
                }
                break;
            case 135:
                //重新下载红外
                progressRl.setVisibility(View.VISIBLE);
                // The progress bar is not reset here; it is only shown again for new progress
                // events.
                break;
            case 139:
                //已学习按键查询成功
                KeyEntity key = (KeyEntity) msg.obj;
                // Tags are set for each recognised pushKey and never cleared, so a null or empty
                // list leaves earlier tags as they were.
                List<KeyEntity.ObjEntity> obj1 = key.getObj();
                if (obj1!=null && obj1.size() != 0){
                    for (int i = 0; i < obj1.size(); i++) {
                        Log.i("getPushKey","FanA2Activity callBackUiThread()"+obj1.get(i).getPushKey());
                        switch (obj1.get(i).getPushKey()) {
                            case "01":
                                openTag = true;
                                break;
                            case "02":
                                shakeTag = true;
                                break;
                            case "03":
                                windTag = true;
                                break;
                            case "04":
                                timeTag = true;
                                break;
                            case "05":
                                closeTag = true;
                                break;
                            case "06":
                                windTypeTag = true;
                                break;
                        }
                    }
                }
                // The same key result draws either layout, so this query is also how the screen
                // switches between learning and control mode.
                if (isLearn){
                    showLearn();
                }else {
                    showControl();
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                // The overlay shows after a completed download or when true is stored under ziId +
                // "003", which the load-back button writes and tapping the overlay clears.
                if (isShowLearnGuide || SharedpreferencesUtil.get(ziId + "003") ){
                    rl_learn_guide.setVisibility(View.VISIBLE);
                } else {
                    rl_learn_guide.setVisibility(View.GONE);
                }
                break;
            case 140:
                //已学习按键查询失败
                if (mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 213:
                //学习了哪个按钮
                final String learn = (String)msg.obj;
                // Only the values "1" to "6" set a flag; anything else is ignored. The marks
                // appear when showLearn or onResume runs next.
                switch (learn) {
                    case "1":
                        isOpenLearn = true;
                        break;
                    case "2":
                        isShakeLearn = true;
                        break;
                    case "3":
                        isSpeedLearn = true;
                        break;
                    case "4":
                        isTimelearn = true;
                        break;
                    case "5":
                        isTypeLearn = true;
                        break;
                    case "6":
                        isCloselearn = true;
                        break;
                }
                break;
            case 236:
                //本地控制状态
                String obj = (String) msg.obj;
                // Only the text "1" counts as local control active.
                if (obj.equals("1")){
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241:
                //设备开关状态变化
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Events for other device types are ignored. openFlag "1" starts the rotation and
                // shows a toast; any other value stops it.
                if (nettyEntity.getDeviceType().equals("003")){
                    if (nettyEntity.getOpenFlag().equals("1")) {
                        fanBladeIv.startAnimation(rotateAnimation);
                        ToastUtil.show(FanA2Activity.this,"风扇已打开");
                    } else {
                        fanBladeIv.clearAnimation();
                        ToastUtil.show(FanA2Activity.this,"风扇已关闭");
                    }
                }
                break;
            case 242:
                //设备最新状态
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity)msg.obj;
                // Unlike case 241 this update is silent and does not check the device type; data
                // must be non-null or getOpenFlag throws NullPointerException.
                if (deviceStateEntity.getData().getOpenFlag().equals("1")) {
                    fanBladeIv.startAnimation(rotateAnimation);
                } else {
                    fanBladeIv.clearAnimation();
                }
                break;
        }
    }
    /**
     * Replaces any previous dialog reference; callers check isShowing first to avoid a second
     * dialog.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * 设备删除
     */
    private void deleteChildDevice(String deviceType,String ziId) {
        // flag 1 becomes what 23 (toast, then close after 2000 ms); any other flag or a network
        // failure becomes what 24 with the message text.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", ziId);
        params.put("deviceType", deviceType);
        instans.requestPostByAsynew("zidevice/delConnDevice?", params,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result,
                                AddChildDeviceEntity.class);
                        Log.i("deleteChildDevice","onSuccess: "+ result);
                        if (1==addChildDeviceEntity.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 23;
                            msg.obj = addChildDeviceEntity;
                            callBackUiThread(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 24;
                            msg.obj = addChildDeviceEntity.getMsg();
                            callBackUiThread(msg);
                        }
                    }
                    @Override
                    public void onFail(String result) {
                        Message msg = Message.obtain();
                        msg.what = 24;
                        msg.obj = result;
                        callBackUiThread(msg);
                    }
                });
    }
    /**
     * Blade image that is rotated while the device is on; it is looked up in initView.
     */
    private ImageView fanBladeIv;
    /**
     * Learning layout: the function slot shows the save text, the learning panels appear, and
     * marks show for keys learned in this session.
     */
    private void showLearn() {
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        fanTopLl.setVisibility(View.VISIBLE);
        learningLl.setVisibility(View.VISIBLE);
        if (isCloselearn){
            closeFanMark.setVisibility(View.VISIBLE);
        }
        if (isOpenLearn){
            openFanMark.setVisibility(View.VISIBLE);
        }
        if (isShakeLearn){
            shakeHeadMark.setVisibility(View.VISIBLE);
        }
        if (isTypeLearn){
            windTypeMark.setVisibility(View.VISIBLE);
        }
        if (isTimelearn){
            timingMark.setVisibility(View.VISIBLE);
        }
        if (isSpeedLearn){
            windSpeedMark.setVisibility(View.VISIBLE);
        }
        // Every button is enabled at full opacity, so any key can be learned whether or not the
        // server already has it.
        windSpeed.setAlpha(1f);windSpeed.setEnabled(true);
        shakeHead.setAlpha(1f);shakeHead.setEnabled(true);
        openFan.setAlpha(1f);openFan.setEnabled(true);
        windType.setAlpha(1f);windType.setEnabled(true);
        timing.setAlpha(1f);timing.setEnabled(true);
        closeFan.setAlpha(1f);closeFan.setEnabled(true);
    }
    /**
     * Control layout: the "more" icon returns, the learning panels and all marks are hidden, and
     * each button's state follows its server tag.
     */
    private void showControl() {
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        fanTopLl.setVisibility(View.GONE);
        learningLl.setVisibility(View.GONE);
        openFanMark.setVisibility(View.GONE);
        closeFanMark.setVisibility(View.GONE);
        windSpeedMark.setVisibility(View.GONE);
        timingMark.setVisibility(View.GONE);
        windTypeMark.setVisibility(View.GONE);
        shakeHeadMark.setVisibility(View.GONE);
        // A key the server has not reported as learned is dimmed to half opacity and disabled, so
        // it cannot send a command.
        if (!windTag){
            windSpeed.setAlpha(0.5f);
            windSpeed.setEnabled(false);
        } else {
            windSpeed.setAlpha(1f);
            windSpeed.setEnabled(true);
        }
        if (!shakeTag){
            shakeHead.setAlpha(0.5f);
            shakeHead.setEnabled(false);
        }else {
            shakeHead.setAlpha(1f);
            shakeHead.setEnabled(true);
        }
        if (!openTag){
            openFan.setAlpha(0.5f);
            openFan.setEnabled(false);
        }else {
            openFan.setAlpha(1f);
            openFan.setEnabled(true);
        }
        if (!closeTag){
            closeFan.setAlpha(0.5f);
            closeFan.setEnabled(false);
        }else {
            closeFan.setAlpha(1f);
            closeFan.setEnabled(true);
        }
        if (!timeTag){
            timing.setAlpha(0.5f);
            timing.setEnabled(false);
        }else {
            timing.setAlpha(1f);
            timing.setEnabled(true);
        }
        if (!windTypeTag){
            windType.setAlpha(0.5f);
            windType.setEnabled(false);
        }else {
            windType.setAlpha(1f);
            windType.setEnabled(true);
        }
    }

    /**
     * Gets the learned keys for this ziId. A response with flag 1 becomes what 139 with the
     * KeyEntity; any other flag or a failure becomes what 140, which dismisses the loading dialog
     * and shows the text.
     */
    private void selectConnDevicePushkey() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "003");
        params.put("ziId", ziId);
        instans.requestPostByAsynew("yky/selectConnDevicePushkey?", params,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("selectConnDevicePushkey","ShareDeviceActivity onSuccess()" + result);
                        KeyEntity keyEntity = JSON.parseObject(result,
                                KeyEntity.class);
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
                    public void onFail(String result) {
                        Message msg = Message.obtain();
                        msg.what = 140;
                        msg.obj = result;
                        callBackUiThread(msg);
                    }
                });
    }

    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Pattern {0, 100}: no delay, then 100 ms of vibration; repeat index -1 plays it once.
        long pattern[] = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    private void controllerDevice(String key) {
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // userId comes from the stored "userphone" preference.
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("macId", ziId);
        params.put("sendMsg", key);
        // Sends the key code as sendMsg for macId ziId. The response is only logged, and onFail
        // has an empty body, so nothing is shown to the user either way.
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
