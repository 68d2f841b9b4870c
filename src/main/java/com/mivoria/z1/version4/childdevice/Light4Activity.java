/*
 * Drives a screen that shows one light's on/off state, position and next timer, and sends on and
 * off commands for it. initView reads the light's identifiers from the launching intent, wires the
 * clicks and opens a Netty link. onResume then asks the server for the last device state and the
 * next timer. Each HTTP callback and both event handlers pack their result into a Message whose
 * what code selects a branch in callBackUiThread, which updates the views and the cached fields.
 * Commands go through NettyManager when Constans.isLocalControl is set and through
 * studyAndControllLight otherwise, and onDestroy closes the Netty context under the same flag.
 */
package com.mivoria.z1.version4.childdevice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.light.LightModifyActivity;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.ConnectNettyUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.view.LightTypePopupWindow;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Activity for a single light; it overrides onClick and callBackUiThread from BaseActivity and
 * passes itself to setOnClickListener for its control views.
 */
public class Light4Activity  extends BaseActivity {


    private TitleView mTitleView;
    private ImageView localControlIv;
    private TextView  tv_switcher_time;
    private TextView  tv_next_week;
    private TextView  firstControl   ;
    private TextView  thirdControl   ;
    /**
     * Its checked state mirrors whether the light is on; it is set by server state (case 242), by
     * control echoes (case 241) and by its own click toggle.
     */
    private CheckBox  childPicture   ;
    private TextView  timeControl    ;
    private TextView  childPosition  ;
    /**
     * Reset to voiceFlag on every click, so only the confirmed result in case 71 changes what it
     * shows.
     */
    private CheckBox  childVoiceCb   ;
    /**
     * Created afresh by initLoadDialog; updateLightEntityName and delLightEntity call that before
     * their request, so the result branches 63, 64, 169 and 170 find it set.
     */
    private LoadingDialog       mLoadingDialog; /*加载进度dialog*/
    /**
     * Passed unchanged to ConnectNettyUtil.connectNetty in initView.
     */
    private String deviceIp="";
    /**
     * Taken from the intent extra "ziId"; sent with the Netty connect, position update, delete and
     * timer requests, and forwarded to the edit and timer screens.
     */
    private String ziId;
    /**
     * Taken from the extra "id"; used as deviceId in the state and timer queries and matched
     * against the comma-separated ids of control echoes in case 241.
     */
    private String lightId;
    /**
     * Codes "0" to "7" each choose a title and picture in setLightTypePic, and any other value
     * falls back to the "0" look; case 232 or the edit screen's result can replace it.
     */
    private String lightType="";      //获取灯的类型
    /**
     * Passed to PositionPopupWindow as the current choice; updated by case 169 and by
     * onActivityResult.
     */
    private String addressId;        //获取灯的地址
    private String addressName;       //获取灯的地址
    /**
     * "1" means voice control is on and any other value off; it is changed only in case 71 of
     * callBackUiThread.
     */
    private String voiceFlag;         //开关语音控制


    /**
     * @Msg 心跳请求返回
     */
    public void onEventMainThread(LocalControlEvent event) {
        // The event text is passed on as what 236, where "1" shows localControlIv and anything
        // else hides it.
        String  msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }




    /**
     * @Msg 控制返回
     */
    public void onEventMainThread(AppControlEvent event) {
        // The raw JSON text goes to case 241, which parses it as a NettyEntity and updates
        // childPicture only when the echo names this light.
        String  msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }



    /*******************************************************************************
     * <p>
     * 1.方法概要: OnCreate()
     * <p>
     * 2.参数说明: Bundle savedInstanceState
     * <p>
     * 3.返回值形: void
     * <p>
     * 4.方法说明: 加载显示服务模块界面
     *******************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView, because findViewById only finds views of the layout
        // already set.
        setContentView(R.layout.activity_light4);
        initView();
    }



    /*******************************************************************************
     * <p>
     * 1.方法概要: initView()
     * <p>
     * 2.参数说明: 无
     * <p>
     * 3.返回值形: void
     * <p>
     * 4.方法说明:加载页面基础信息
     *******************************************************************************/
    private void initView() {
        // Each of these six extras must be present, since toString is called on whatever get
        // returns; "panelId", "onInfrared" and "offInfrared" are read later, when they are needed.
        ziId          =  getIntent().getExtras().get("ziId").toString();
        lightType     =  getIntent().getExtras().get("lightType").toString();
        lightId       =  getIntent().getExtras().get("id").toString();
        addressName   =  getIntent().getExtras().get("addressName").toString();
        addressId     =  getIntent().getExtras().get("addressId").toString();
        voiceFlag     =  getIntent().getExtras().get("voiceFlag").toString();
        childPosition =  findViewById(R.id.tv_child_position);
        childVoiceCb  =  findViewById(R.id.tv_child_voice);
        childPicture  =  findViewById(R.id.iv_child_picture);
        firstControl  =  findViewById(R.id.tv_first_control);
        thirdControl  =  findViewById(R.id.tv_third_control);
        timeControl   =  findViewById(R.id.tv_time_control);
        tv_switcher_time =  findViewById(R.id.tv_switcher_time);
        tv_next_week     =  findViewById(R.id.tv_next_week);
        localControlIv = findViewById(R.id.iv_local_control);
        // These five views report to onClick through the activity itself.
        childVoiceCb.setOnClickListener(this);
        timeControl.setOnClickListener(this);
        firstControl.setOnClickListener(this);
        thirdControl.setOnClickListener(this);
        childPicture.setOnClickListener(this);
        //初始化logo
        mTitleView =  findViewById(R.id.title_light4);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        // setLightTypePic uses both mTitleView and childPicture, so it can only run once both have
        // been found.
        setLightTypePic();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // The bottom dialog reports a choice code: 1 asks to confirm deletion, 2 opens the
                // position picker, 3 opens voice declaration for this light type, and 4 opens the
                // edit screen, whose result comes back to onActivityResult under request code 250.
                DeviceBottomDialog dialog = new DeviceBottomDialog(Light4Activity.this, new Callback() {
                    @Override
                    public void callback(int i) {
                        switch (i) {
                            case 1:                                 //删除设备
                                ConfirmDialog dialog = new ConfirmDialog(Light4Activity.this, new Callback() {
                                    @Override
                                    public void callback(int i) {
                                        if (i == 1) {
                                            // delLightEntity builds its request from the intent
                                            // extra "panelId" and ziId.
                                            delLightEntity(0,0);
                                        }
                                    }
                                });
                                dialog.setContent(R.string.sure_delete_device);
                                dialog.setCancleBtn(R.string.cancel);
                                dialog.setSureBtn(R.string.sure);
                                dialog.setCancelable(false);
                                dialog.show();
                                break;
                            case 2:                                  //设备位置
                                showPositionBottom(lightId,addressId);
                                break;
                            case 3:                                   //关联语音
                                Intent intent = new Intent(Light4Activity.this, VoiceDeclareActivity.class);
                                // "008" is the same device type code sent to the state query and
                                // to the timer screen.
                                intent.putExtra("tag", "008");
                                intent.putExtra("lightType", lightType);
                                startActivity(intent);
                                break;
                            case 4:
                                Intent intent1 = new Intent(Light4Activity.this, LightModifyActivity.class);
                                intent1.putExtra("lightType", lightType);
                                intent1.putExtra("lightId", lightId);
                                intent1.putExtra("deviceAddress", addressId);
                                intent1.putExtra("ziId", ziId);
                                startActivityForResult(intent1, 250);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.setContent();
                dialog.setLearnTxt(R.string.Edit_smart_switch_panel);
                dialog.setSureBtnTxt(R.string.Delete_light);
                dialog.setCancelable(false);
                // Pins the dialog to the bottom edge and stretches it to full width; the changed
                // attributes are written back through setAttributes so the width applies.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                dialog.show();
            }

            @Override
            public void onFunctionText() {

            }
        });
        childPosition.setText(addressName);
        // For example, "1" checks the box, while "0" or any other value clears it.
        if (voiceFlag.equals("1")) {
            childVoiceCb.setChecked(true);
        } else {
            childVoiceCb.setChecked(false);
        }

        // Opens the Netty link that local-control commands are written to; onDestroy closes the
        // context again when Constans.isLocalControl is set.
        ConnectNettyUtil.connectNetty(ziId, deviceIp, this);

    }

    private void setLightTypePic() {
        // Sets both the title text and the on/off picture from lightType. It runs at start-up and
        // again after case 232 or onActivityResult changes the type, so a new type code has to be
        // added here to get its own look.
        switch (lightType) {
            case "0":
                mTitleView.setHead(R.string.light);
                childPicture.setBackground(ContextCompat.getDrawable(childPicture.getContext(), R.drawable.pic_light_open_close));
                break;
            case "1":
                mTitleView.setHead(R.string.tong_deng);
                childPicture.setBackground(ContextCompat.getDrawable(childPicture.getContext(), R.drawable.icon_tubelamp_open_close));
                break;
            case "2":
                mTitleView.setHead(R.string.deng_dai);
                childPicture.setBackground(ContextCompat.getDrawable(childPicture.getContext(), R.drawable.icon_lightbelt_open_close));
                break;
            case "3":
                mTitleView.setHead(R.string.she_deng);
                childPicture.setBackground(ContextCompat.getDrawable(childPicture.getContext(), R.drawable.icon_lamp_open_close));
                break;
            case "4":
                mTitleView.setHead(R.string.bi_deng);
                childPicture.setBackground(ContextCompat.getDrawable(childPicture.getContext(), R.drawable.icon_walllamp_open_close));
                break;
            case "5":
                mTitleView.setHead(R.string.diao_deng);
                childPicture.setBackground(ContextCompat.getDrawable(childPicture.getContext(), R.drawable.icon_chandelier_open_close));
                break;
            case "6":
                mTitleView.setHead(R.string.lang_deng);
                childPicture.setBackground(ContextCompat.getDrawable(childPicture.getContext(), R.drawable.icon_porchlamp_open_close));
                break;
            case "7":
                mTitleView.setHead(R.string.paiqi_shan);
                childPicture.setBackground(ContextCompat.getDrawable(childPicture.getContext(), R.drawable.icon_exhaust_open_close));
                break;
            // Unknown codes get the same title and picture as "0".
            default:
                mTitleView.setHead(R.string.light);
                childPicture.setBackground(ContextCompat.getDrawable(childPicture.getContext(), R.drawable.pic_light_open_close));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both queries run on every resume, so coming back from the timer or edit screens
        // refreshes the switch state and the next-timer text.
        queryDeviceLastInfo(lightId, "008");
        queryNextTimer();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context is closed only when Constans.isLocalControl is set at the time the activity
        // is destroyed.
        if (Constans.isLocalControl){
            NettyManager.closeCtx();
        }
    }


    /********************************************************************************
     * 1.方法概要: queryDeviceLastInfo()
     * 2.参数说明: @param deviceId：设备ID
     *              @ param deviceType 设备类型
     * 3.返回值形: void view控件
     * 4.方法说明: 根据设备ID 查询设备状态
     ********************************************************************************/
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("deviceType", deviceType);
        // A flag of 1 posts the parsed DeviceStateEntity as what 242, which checks childPicture
        // when data.openFlag is "1"; any other flag, or a network failure, posts the text as what
        // 243.
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", paramsMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity netResult = JSON.parseObject(result, DeviceStateEntity.class);
                if (1 == netResult.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 242;
                    message.obj = netResult;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 243;
                    message.obj = netResult.getMsg();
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

    /********************************************************************************
     * 1.方法概要: showTypeBottom()
     * 2.参数说明: @param position：灯的id
     *        对应  @ param type 灯型
     * 3.返回值形: void view控件
     * 4.方法说明: 设置灯的型号 还可以针对  添加  （未使用）
     ********************************************************************************/

    private void showTypeBottom(String position, String type) {
        // The inflated layout serves only as the anchor for showAtLocation at the bottom edge; the
        // chosen type goes to updateLightType together with the light id.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_light4, null);
        LightTypePopupWindow window = new LightTypePopupWindow(Light4Activity.this, type, new LightTypePopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String type) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + type);
                updateLightType(position, type);
            }
        });
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /********************************************************************************
     * 1.方法概要: showPositionBottom()
     * 2.参数说明: @param position：灯的id
     *              @ param addressId 已有位置
     * 3.返回值形: void view控件
     * 4.方法说明: 设置灯的位置
     ********************************************************************************/

    private void showPositionBottom(String position,String addressId) {
        // A fresh copy of the layout serves as the anchor view for showing the picker at the
        // bottom of the screen.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_light4, null);
        PositionPopupWindow window = new PositionPopupWindow(Light4Activity.this,addressId, new PositionPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String adressFlag, List<String> adressNames) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + adressFlag + adressNames.toString());
                // The picker's flag becomes the id sent to the server: "13" becomes "0" and any
                // other flag is incremented, so "4" is sent as "5". A flag that is not a number
                // makes Integer.valueOf throw NumberFormatException.
                if (adressFlag.equals("13")) {
                    updateLightEntityName("0",position);
                } else {
                    updateLightEntityName(String.valueOf(Integer.valueOf(adressFlag)+1),position);
                }
            }
        });
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /********************************************************************************
     * 1.方法概要: updateLightEntityName()
     * 2.参数说明: @param addressId：所选位置标签
     *        对应  @ param blindId 灯的id
     * 3.返回值形: void view控件
     * 4.方法说明: 设置灯的位置
     ********************************************************************************/
    private void updateLightEntityName(String addressId, String blindId) {
        // The loading dialog opens before the request; cases 169 and 170 dismiss it.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("addressId", addressId);
        paramsMap.put("id", blindId);
        paramsMap.put("ziId", ziId);
        // On flag 1 the parsed BlindTestEntity goes to case 169, which takes the new addressId and
        // addressName from its obj. A flag other than 1, or a failure, sends the text to case 170
        // to be shown as a toast.
        netWorkUtil.requestPostByAsynew("light/updateLightEntityName?", paramsMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
                BlindTestEntity netResult = JSON.parseObject(result, BlindTestEntity.class);
                if (1 == netResult.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = netResult;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = netResult.getMsg();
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

    /********************************************************************************
     * 1.方法概要: delLightEntity()
     * 2.参数说明: 未使用
     * 3.返回值形: void view控件
     * 4.方法说明: 删除面板下的灯
     ********************************************************************************/
    private void delLightEntity(int blindId, int panelId) {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        // "panelId" must be present in the intent extras here, and addressIds is sent as an empty
        // string.
        paramsMap.put("panelId", getIntent().getExtras().get("panelId").toString());
        paramsMap.put("ziId", ziId);
        paramsMap.put("addressIds", "");
        // Flag 1 leads to case 63, which shows the success toast and finishes the screen after
        // 1000 ms; otherwise case 64 shows the server or network message. Both branches dismiss
        // the loading dialog.
        netWorkUtil.requestPostByAsynew("light/delLight4LightType?", paramsMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("delLightEntity", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity netResult = JSON.parseObject(result, VoiceControllEntity.class);
                if (1 == netResult.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 63;
                    message.obj = netResult;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 64;
                    message.obj = netResult.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 64;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /*****************************************************************************
     * 1.方法概要: onClick()
     * 2.参数说明: view的id
     * 3.返回值形: void
     * 4.方法说明: 每个控件的点击事件
     *****************************************************************************/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 第一个控制按钮
            case R.id.tv_first_control:
                // Vibrates briefly, then sends the "onInfrared" code. With Constans.isLocalControl
                // set, it goes over Netty, wrapped by ToolsUtil.completeAiInfo with "01";
                // otherwise it goes through studyAndControllLight.
                setShake();
                if (Constans.isLocalControl){
                    //是否本地控制
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(getIntent().getExtras().get("onInfrared").toString(), "01"));
                }else{
                    studyAndControllLight( getIntent().getExtras().get("onInfrared").toString());
                }
                break;
            // 第三个控制按钮
            case R.id.tv_third_control:
                // Same path as the first button, but with the "offInfrared" code.
                setShake();
                if (Constans.isLocalControl){
                    //是否本地控制
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(getIntent().getExtras().get("offInfrared").toString(), "01"));
                }else{
                    studyAndControllLight( getIntent().getExtras().get("offInfrared").toString());
                }
                break;
            // 语音按钮
            case R.id.tv_child_voice:
                setShake();
                // The CheckBox has already toggled itself on this click, so it is put back to
                // match voiceFlag until the server confirms a change.
                if (voiceFlag.equals("1")) {
                    childVoiceCb.setChecked(true);
                } else {
                    childVoiceCb.setChecked(false);
                }
                ConfirmDialog dialog = new ConfirmDialog(this, new Callback() {
                    @Override
                    public void callback(int i) {
                        if (i == 1) {
                            // The request asks for the opposite of the current flag: "1" sends 0,
                            // and anything else sends 1.
                            if (voiceFlag.equals("1")) {
                                allowVoiceControll(0, "id");
                            } else {
                                allowVoiceControll(1, "id");
                            }
                        }
                    }
                });
                // The prompt follows the same flag: it asks to turn voice control on when it is
                // off, and off when it is on.
                if (!voiceFlag.equals("1")) {
                    dialog.setContent("开启语音控制？");
                } else {
                    dialog.setContent("关闭语音控制？");
                }
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();
                break;
            // Here isChecked already holds the new state after the click's toggle, so a checked
            // box sends the on code and an unchecked one the off code; a later 241 or 242 result
            // can set the box again.
            case R.id.iv_child_picture:
                // 图片控制
                if (childPicture.isChecked()) {

                    if (Constans.isLocalControl){
                        //是否本地控制
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(getIntent().getExtras().get("onInfrared").toString(), "01"));
                    }else{
                        studyAndControllLight(getIntent().getExtras().get("onInfrared").toString());
                    }
                } else {
                    if (Constans.isLocalControl){
                        //是否本地控制
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(getIntent().getExtras().get("offInfrared").toString(), "01"));
                    }else{
                        studyAndControllLight(getIntent().getExtras().get("offInfrared").toString());
                    }
                }
                break;
            // 时间控制
            case R.id.tv_time_control:
                // Opens the timer screen for this light with device type "008"; the next-timer
                // text is refreshed through onResume when the user returns.
                Intent launchIntent = new Intent(this, SwitcherTimeActivity.class);
                launchIntent.putExtra("ziId", ziId);
                launchIntent.putExtra("id", getIntent().getExtras().get("id").toString());
                launchIntent.putExtra("deviceType", "008");
                startActivity(launchIntent);
                break;
        }
    }

    /**
     * @param message
     * @see com.mivoria.z1.activity.BaseActivity#callBackUiThread(android.os.Message)
     */
    @Override
    public void callBackUiThread(Message message) {
        // Single dispatch point for the results in this class. Each branch casts message.obj to
        // the type its sender put there, so a sender and its branch must agree on both the what
        // code and the object type.
        switch (message.what) {
            case 241:   //控制返回
                // Example: an echo with deviceType "008", deviceIds "12,15" and openFlag "1"
                // checks childPicture when lightId is "15". Ids are matched as whole strings, so
                // "5" would not match, and echoes for other device types are ignored.
                NettyEntity nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                if (nettyEntity.getDeviceType().equals("008")) {
                    List<String> ids = Arrays.asList(nettyEntity.getDeviceIds().split(","));
                    if (ids.contains(lightId)) {
                        if (nettyEntity.getOpenFlag().equals("1")) {
                            childPicture.setChecked(true);
                        } else {
                            childPicture.setChecked(false);
                        }

                    }
                }
                break;
            case 236:   //心跳返回状态

                // obj is the raw string from LocalControlEvent, cast without a type check.
                if (((String) message.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }

                break;

            case 242:   //设备状态返回
                DeviceStateEntity stateResult = (DeviceStateEntity) message.obj;
                // data.openFlag "1" checks childPicture, and any other value clears it.
                if (stateResult.getData().getOpenFlag().equals("1")) {
                    childPicture.setChecked(true);
                } else {
                    childPicture.setChecked(false);
                }
                break;
            case 78://组列表返回
                LightListEntity groupList = (LightListEntity) message.obj;
                break;
            case 77://组列表返回
                ToastUtil.show(Light4Activity.this, (String) message.obj);
                break;
            case 1008:
                finish();
                break;
            case 63://删除返回
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(Light4Activity.this, R.string.Delete_successful);
                // finish is posted with a 1000 ms delay instead of being called at once.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                break;

            case 64://删除返回
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(Light4Activity.this, (String) message.obj);
                break;

            case 71:        //语音控制
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // obj is the Integer flag that was requested: 0 stores "0" and clears
                // childVoiceCb, and any other value stores "1" and checks it.
                if ((Integer) message.obj == 0) {
                    voiceFlag = "0";
                    ToastUtil.show(Light4Activity.this, "关闭语音成功");
                    childVoiceCb.setChecked(false);
                } else {
                    voiceFlag = "1";
                    ToastUtil.show(Light4Activity.this, "开启语音成功");
                    childVoiceCb.setChecked(true);
                }
                break;
            case 80:
                ToastUtil.show(Light4Activity.this, (String) message.obj);
                break;

            case 169:    //更改位置成功
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BlindTestEntity addressResult = (BlindTestEntity) message.obj;
                // Both the cached addressId and the shown name come from the server reply, so the
                // next position picker opens on the new position.
                addressId = addressResult.getObj().getAddressId();
                childPosition.setText(addressResult.getObj().getAddressName());
                break;

            case 170:    //更改位置失败
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(Light4Activity.this, (String) message.obj);
                break;

            case 45:            //定时
                Z1TimeEntity z1TimeEntity = (Z1TimeEntity) message.obj;
                // Three outcomes: with no obj, both texts are cleared; with a non-empty min, a
                // countdown is shown and the weekday is cleared; otherwise a weekday and a clock
                // time are shown.
                if (z1TimeEntity.getObj() != null) {
                    if (!TextUtils.isEmpty(z1TimeEntity.getObj().getMin())) {

                        // cmdType "1" picks the opening wording, and any other value picks the
                        // closing wording.
                        String cmdType = z1TimeEntity.getObj().getCmdType();
                        // min must parse as an int, otherwise parseInt throws
                        // NumberFormatException.
                        int min = Integer.parseInt(z1TimeEntity.getObj().getMin());
                        if (min < 60) {
                            if (cmdType.equals("1")) {
                                tv_switcher_time.setText( min + "分钟后开启");
                            } else {
                                tv_switcher_time.setText(min + "分钟后关闭");

                            }

                        } else {
                            // Example: min 135 gives hour 2 and minNum 15, shown as hours and
                            // minutes; min 120 gives minNum 0, so only the hours are shown; min 45
                            // never reaches here and is shown in minutes.
                            int minNum = min % 60;
                            int hour = min / 60;
                            if (minNum == 0) {
                                if (cmdType.equals("1")) {
                                    tv_switcher_time.setText( hour + "小时后开启");
                                } else {
                                    tv_switcher_time.setText( hour + "小时后关闭");
                                }

                            } else {
                                if (cmdType.equals("1")) {
                                    tv_switcher_time.setText( hour + "小时" + minNum + "分钟后开启");
                                } else {
                                    tv_switcher_time.setText(hour + "小时" + minNum + "分钟后关闭");
                                }
                            }

                        }
                        tv_next_week.setText("");
                    } else {
                        // The week code counts from Sunday as "1" to Saturday as "7"; other codes
                        // leave tv_next_week unchanged.
                        switch (z1TimeEntity.getObj().getWeek().toString()) {
                            case "1":
                                tv_next_week.setText("周日");
                                break;
                            case "2":
                                tv_next_week.setText("周一");
                                break;
                            case "3":
                                tv_next_week.setText("周二");
                                break;
                            case "4":
                                tv_next_week.setText("周三");
                                break;
                            case "5":
                                tv_next_week.setText("周四");
                                break;
                            case "6":
                                tv_next_week.setText("周五");
                                break;
                            case "7":
                                tv_next_week.setText("周六");
                                break;
                            default:
                                break;
                        }
                        // The time string is shown after two leading spaces and is followed by the
                        // open or close string resource, chosen by cmdType.
                        if (z1TimeEntity.getObj().getCmdType().toString().equals("1")) {
                            tv_switcher_time.setText( "  " + z1TimeEntity.getObj().getTime().toString() + getString(R.string.open));
                        } else {
                            tv_switcher_time.setText( "  " + z1TimeEntity.getObj().getTime().toString() + getString(R.string.close));
                        }
                    }
                } else {
                    tv_switcher_time.setText("");
                    tv_next_week.setText("");
                }
                break;

            case 232:   //灯型修改返回
                LightEntity entity= (LightEntity) message.obj;
                // The new type comes from the reply's obj, and setLightTypePic then redraws the
                // title and picture for it.
                lightType=entity.getObj().getLightType();
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                setLightTypePic();
                ToastUtil.show(Light4Activity.this, "修改成功");
                break;

            case 233:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(Light4Activity.this, (String) message.obj);
                break;
        }
    }

    /**
     * 查询下一次定时
     */
    private void queryNextTimer() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ziId", ziId);
        paramsMap.put("deviceId", lightId);
        // Flag 1 sends the Z1TimeEntity to case 45; other flags and failures post the text as what
        // 46.
        netWorkUtil.requestPostByAsynew("zidevice/queryNextTimer?", paramsMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + result);
                Z1TimeEntity netResult = JSON.parseObject(result, Z1TimeEntity.class);
                if (1 == netResult.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 45;
                    message.obj = netResult;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 46;
                    message.obj = netResult.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 46;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    private void studyAndControllLight(String phyInfo) {
    }

    private void setShake() {
        // The pattern {0, 100} with repeat -1 means no delay, then 100 ms of vibration, played
        // once.
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{0, 100}, -1);
    }
    /********************************************************************************
     * 1.方法概要: allowVoiceControll() 开启语音控制
     * 2.参数说明: flag 0关闭 1开启 arg 意义不大
     * 3.返回值形: void view控件
     * 4.方法说明:
     ********************************************************************************/
    private void allowVoiceControll(int flag, String arg) {
    }

    /********************************************************************************
     * 1.方法概要: updateLightType() 更改灯型
     * 2.参数说明: position 灯id  type 灯型
     * 3.返回值形: void view控件
     * 4.方法说明:
     ********************************************************************************/
    private void updateLightType(String position, String type) {
    }
    /*******************************************************************************
     * 1.方法概要: initLoadDialog()
     * 2.参数说明: void
     * 3.返回值形: void
     * 4.方法说明: 初始化加载页面
     *******************************************************************************/
    private void initLoadDialog() {
        // A new dialog is made on each call, and it replaces the reference to any earlier one.
        mLoadingDialog = new LoadingDialog(Light4Activity.this);
        mLoadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 250 is the one used when starting the edit screen. The update happens only
        // when the result carries "devicePosition", and then "lightType" and "addressId" must also
        // be present.
        if (requestCode == 250 && data != null) {
            if (data.getExtras().get("devicePosition") != null) {
                childPosition.setText(data.getExtras().get("devicePosition").toString());
                // The type and address are cached so later picker and edit calls use them, and
                // setLightTypePic redraws the screen for the new type.
                lightType = data.getExtras().get("lightType").toString();
                addressId = data.getExtras().get("addressId").toString();
                setLightTypePic();
            }
        }
    }



}
