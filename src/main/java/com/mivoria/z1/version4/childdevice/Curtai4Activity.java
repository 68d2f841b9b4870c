/*
 * Runs the control screen for one curtain or gauze-curtain device of type "009", optionally paired
 * with a related device so that both can be driven from one screen. Start-up reads the device's
 * codes and settings from the launching Intent, opens the Netty connection and uses relatedStatus
 * to pick one of three layouts. onResume then asks the server for the latest state. Clicks send an
 * open, stop or close code straight over Netty when Constans.isLocalControl is set, or through an
 * HTTP request otherwise. Network callbacks and event handlers only post numbered Messages to
 * mHandler, and callBackUiThread applies those results to the views.
 */
package com.mivoria.z1.version4.childdevice;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import androidx.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNextDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.curtain.CurtainsReAddOneActivity;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.ConnectNettyUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 窗帘控制页面
 */
public class Curtai4Activity extends BaseActivity {
    private TitleView mTitleView;
    private TextView childPosition;
    private CheckBox childVoiceCb;// 语音提示点击
    /**
     * Declared as a CheckBox. Single-device views show open or closed through its checked state,
     * while the paired view changes its background through setBlindState.
     */
    private CheckBox childPicture;// 图片Iv
    private TextView firstControl;// 第一个按钮 打开
    private TextView secondControl;// 第二个按钮 暂停
    private TextView thirdControl;// 第三个按钮 关闭
    /**
     * The chuang, sha and all rows go through setControlType, which picks this device's codes or
     * the related device's codes by blindType. The first, second and third controls above only
     * ever send this device's own codes.
     */
    private TextView chuangControlOne;// 开窗帘
    private TextView chuangControlTwo;// 暂停窗帘
    private TextView chuangControlThree;// 关窗帘
    private TextView shaControlOne;// 开纱帘
    private TextView shaControlTwo;//暂停纱帘
    private TextView shaControlThree;//关纱帘
    private TextView allControlOne;//全开
    private TextView allControlTwo;//全部暂停
    private TextView allControlThree;//全关
    private ImageView firstControlIv;
    private ImageView thirdControlIv;
    private FrameLayout secondControlFl;// 第二个按钮 暂停
    /**
     * Shown or hidden by message 236, which comes from a LocalControlEvent whose message is "1" to
     * show it.
     */
    private ImageView localControlIv; // 本地控制显示
    private String ziId;// 主机id
    /**
     * Never assigned anywhere else in this class, so connectNetty receives the empty string.
     */
    private String deviceIp = "";// 设备ip
    /**
     * "1" means voice control is on. After start-up it is changed only by a successful server
     * reply in message 87, never by the click itself.
     */
    private String voiceFlag;// 是否开启语音提示
    /**
     * Most checks treat "1" as gauze and anything else as curtain. The 241 and 242 branches test
     * "0" and "1" explicitly.
     */
    private String blindType;// 窗帘类型 0窗帘 1纱帘
    private String curtainId;// 窗帘设备id
    private String relatedId;// 关联id
    private String addressId;// 房间id
    private String addressName;// 房间名
    /**
     * "-1" marks a device that was just added and triggers the add-the-other-type prompt, which
     * rewrites the value to "0". "1" selects the paired layout, and any other value selects the
     * single-device layout.
     */
    private String relatedStatus;// 绑定关联状态 判断为窗帘或纱帘绑定状态
    private String openCode;    // 打开窗帘
    /**
     * Stays null until message 242 or 243 sets it. Per the 242 comments and the drawable names,
     * "1" is both open, "2" both closed, "3" curtain open with gauze closed, and "4" curtain
     * closed with gauze open.
     */
    private String blindState; //窗帘状态
    private String stopCode;    // 暂停窗帘
    private String closeCode;    // 关闭窗帘
    /**
     * Replaced by a fresh instance on each initLoadDialog call. Every message code that dismisses
     * it is posted only by a method that called initLoadDialog first, so it is never null there.
     */
    private LoadingDialog mLoadingDialog;
    private LinearLayout ll_show_one;
    private RelativeLayout rl_show_all;
    /**
     * These three codes belong to the related device and are read from the Intent only in paired
     * mode. They stay null otherwise.
     */
    private String openCodeX;    // 关联设备打开
    private String stopCodeX;    // 关联设备暂停
    private String closeCodeX;    // 关联设备关闭

    /**
     * 窗帘设备删除eventbus
     *
     * @param event 消息为当前页面名时关闭页面
     */
    public void onEventMainThread(EventBusEntity event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        // Any other message is only logged. The comparison uses the literal class name, so
        // renaming the class means updating this string too.
        if (msg.equals("Curtai4Activity")) {
            finish();
        }
    }

    /**
     * 本地控制EventBus
     *
     * @param localControlEvent 判断本地控制是否开启
     */
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        String msg = localControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        // Routed through mHandler as code 236 so that the visibility change happens in
        // callBackUiThread rather than here.
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * Netty EventBus
     *
     * @param event 接收不为null时，代表需要更新UI
     */
    public void onEventMainThread(AppControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        // The raw JSON string is forwarded untouched and is parsed into a NettyEntity only when
        // message 241 is handled.
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there depends on
        // it.
        setContentView(R.layout.activity_curtain4);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        // Each extra is read with get(...).toString(), so a missing key throws
        // NullPointerException. Every value is held as a String, whatever type the sender put in.
        ziId = getIntent().getExtras().get("ziId").toString();
        curtainId = getIntent().getExtras().get("id").toString();
        openCode = getIntent().getExtras().get("openCode").toString();
        stopCode = getIntent().getExtras().get("stopCode").toString();
        closeCode = getIntent().getExtras().get("closeCode").toString();
        addressName = getIntent().getExtras().get("addressName").toString();
        addressId = getIntent().getExtras().get("deviceAddress").toString();
        voiceFlag = getIntent().getExtras().get("voiceFlag").toString();
        blindType = getIntent().getExtras().get("blindType").toString();
        relatedStatus = getIntent().getExtras().get("relatedStatus").toString();

        childPosition = findViewById(R.id.tv_child_position);
        childVoiceCb = findViewById(R.id.tv_child_voice);
        childPicture = findViewById(R.id.iv_child_picture);
        firstControl = findViewById(R.id.tv_first_control);
        secondControl = findViewById(R.id.tv_second_control);
        thirdControl = findViewById(R.id.tv_third_control);

        chuangControlOne = findViewById(R.id.tv_first_control_chuanglian);
        chuangControlTwo = findViewById(R.id.tv_second_control_chuanglian);
        chuangControlThree = findViewById(R.id.tv_third_control_chuanglian);

        shaControlOne = findViewById(R.id.tv_first_control_shalian);
        shaControlTwo = findViewById(R.id.tv_second_control_shalian);
        shaControlThree = findViewById(R.id.tv_third_control_shalian);

        allControlOne = findViewById(R.id.tv_first_control_all);
        allControlTwo = findViewById(R.id.tv_second_control_all);
        allControlThree = findViewById(R.id.tv_third_control_all);

        firstControlIv = findViewById(R.id.iv_first_control);
        thirdControlIv = findViewById(R.id.iv_third_control);
        secondControlFl = findViewById(R.id.fl_second_control);
        localControlIv = findViewById(R.id.iv_local_control); // 本地控制显示

        ll_show_one = findViewById(R.id.ll_show_one);
        rl_show_all = findViewById(R.id.rl_show_all);

        // All of these listeners point at this activity, and onClick tells the buttons apart by
        // view id.
        childVoiceCb.setOnClickListener(this);
        firstControl.setOnClickListener(this);
        secondControl.setOnClickListener(this);
        thirdControl.setOnClickListener(this);

        chuangControlOne.setOnClickListener(this);
        chuangControlTwo.setOnClickListener(this);
        chuangControlThree.setOnClickListener(this);

        shaControlOne.setOnClickListener(this);
        shaControlTwo.setOnClickListener(this);
        shaControlThree.setOnClickListener(this);

        allControlOne.setOnClickListener(this);
        allControlTwo.setOnClickListener(this);
        allControlThree.setOnClickListener(this);

        mTitleView = findViewById(R.id.title_light4);
        mTitleView.setHead(R.string.curtains);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        // Back closes the screen, and the function icon opens the bottom device menu built below.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                DeviceBottomDialog dialog = new DeviceBottomDialog(Curtai4Activity.this, new Callback() {

                    @Override
                    public void callback(int position) {
                        // Menu positions map to 1 delete, 2 move to another room, 3 voice help and
                        // 4 add the other curtain type. Any other position does nothing.
                        switch (position) {
                            case 1: {
                                //移除设备
                                ConfirmDialog dialog = new ConfirmDialog(Curtai4Activity.this, new Callback() {

                                    @Override
                                    public void callback(int position) {
                                        switch (position) {
                                            // Only confirmation position 1 starts the delete
                                            // request. Any other position leaves the device
                                            // untouched.
                                            case 1: {
                                                delBlindEntity(curtainId);
                                                break;
                                            }
                                        }
                                    }
                                });
                                dialog.setContent("确定删除窗帘设备信息？");
                                dialog.setCancleBtn("取消");
                                dialog.setSureBtn("确定");
                                dialog.setCancelable(false);
                                dialog.show();
                                break;
                            }

                            case 2: {
                                //修改房间位置信息
                                showPositionBottom(curtainId.toString(), "0", addressId);
                                break;
                            }

                            case 3: {
                                //语音说明
                                Intent intent = new Intent(Curtai4Activity.this, VoiceDeclareActivity.class);
                                // The help screen gets the device type plus blindType and
                                // relatedStatus so it can match the current configuration.
                                intent.putExtra("tag", "009");
                                intent.putExtra("blindType", blindType);
                                intent.putExtra("relatedStatus", relatedStatus);
                                startActivity(intent);
                                break;
                            }

                            case 4: {
                                gotoReAddCurtain();
                                break;
                            }
                        }
                    }
                });

                // The paired case is checked first, so a paired gauze screen still shows the
                // combined text. In that case setLearn() is called instead of giving an
                // add-the-other-type label.
                if (relatedStatus.equals("1")) {
                    dialog.setContent("修改纱帘&窗帘位置信息");
                    dialog.setLearn();
                    dialog.setSureBtnTxt("删除纱帘&窗帘");
                } else if (blindType.equals("1")) {
                    dialog.setContent("修改纱帘位置信息");
                    dialog.setLearnTxt("添加窗帘");
                    dialog.setSureBtnTxt("删除纱帘");
                } else {
                    dialog.setContent("修改窗帘位置信息");
                    dialog.setLearnTxt("添加纱帘");
                    dialog.setSureBtnTxt("删除窗帘");
                }

                dialog.setCancelable(false);
                // The window is fetched after construction and its attributes are changed, then
                // written back with setAttributes. This pins the menu to the bottom at full width.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
                dialog.show();
            }

            @Override
            public void onFunctionText() {

            }
        });
        childPosition.setText(addressName);
        // The checkbox starts from the Intent's voiceFlag, and only "1" counts as on.
        if (voiceFlag.equals("1")) {
            childVoiceCb.setChecked(true);
        } else {
            childVoiceCb.setChecked(false);
        }
        // setPicState must run after the title view is set up, because it calls mTitleView.setHead
        // in two of its branches.
        ConnectNettyUtil.connectNetty(ziId, deviceIp, this);
        setPicState();
    }


    /**
     * Opens the add screen for the opposite type on the same window. relatedId carries this
     * device's id, and this device's three codes are forwarded.
     */
    private void gotoReAddCurtain() {
        Intent intent = new Intent(this, CurtainsReAddOneActivity.class);
        // Reads ziId from the Intent again. It is the same value that initView stored in the
        // field.
        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
        intent.putExtra("deviceType", "009");
        // largeClass is the opposite of blindType. Gauze "1" sends "0", and anything else sends
        // "1".
        if(blindType.equals("1")){
            intent.putExtra("largeClass", "0");
        }else{
            intent.putExtra("largeClass", "1");
        }
        intent.putExtra("isFirst", "0");
        intent.putExtra("addressId", "0");
        intent.putExtra("deviceAddress", addressId);
        // The second put under the same key replaces the earlier "0", so the add screen receives
        // the room id.
        intent.putExtra("addressId", addressId);
        intent.putExtra("relatedId", curtainId);
        intent.putExtra("openCode", openCode);
        intent.putExtra("closeCode", closeCode);
        intent.putExtra("stopCode", stopCode);
        startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setPicState() {
        // Three modes. "-1" shows the single picture and asks whether to add the other type, "1"
        // switches to the paired layout and loads the related codes, and any other value shows the
        // single-device layout.
        if (relatedStatus.equals("-1")) {

            if (blindType.equals("1")) {
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_shalian_open_close));
            } else {
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtain_open_close));
            }
            // Both answers set relatedStatus to "0", so the menu text and messages 241 and 242
            // then treat the screen as single. Answer 1 also opens the add screen.
            ConfirmNextDialog dialog = new ConfirmNextDialog(Curtai4Activity.this, new Callback() {

                @Override
                public void callback(int position) {
                    switch (position) {
                        case 0: {
                            relatedStatus = "0";
                            break;
                        }
                        case 1: {//继续添加
                            relatedStatus = "0";
                            gotoReAddCurtain();
                            break;
                        }
                    }
                }
            });
            // The question offers the opposite type. A gauze screen asks about a curtain, and a
            // curtain screen asks about gauze.
            if (blindType.equals("1")) {
                dialog.setContent("是否继续添加窗帘？");
            } else {
                dialog.setContent("是否继续添加纱帘？");
            }
            dialog.setTopTxt("同一个窗户");
            dialog.setCancleBtn("暂时不添加");
            dialog.setSureBtn("继续添加");
            dialog.setCancelable(false);
            dialog.show();
        } else if (relatedStatus.equals("1")) {
            mTitleView.setHead("窗帘&纱帘");
            // These extras are read only in paired mode. A missing key throws here, just as in
            // initView.
            openCodeX = getIntent().getExtras().get("openCodeX").toString();
            stopCodeX = getIntent().getExtras().get("stopCodeX").toString();
            closeCodeX = getIntent().getExtras().get("closeCodeX").toString();

            // Only one of the two control layouts is visible at a time.
            ll_show_one.setVisibility(View.GONE);
            rl_show_all.setVisibility(View.VISIBLE);
        } else {
            ll_show_one.setVisibility(View.VISIBLE);
            rl_show_all.setVisibility(View.GONE);
            if (blindType.equals("1")) {
                mTitleView.setHead("纱帘");
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_shalian_open_close));
            } else {
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtain_open_close));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first one after onCreate, so the
        // displayed state is refreshed each time.
        queryDeviceLastInfo(curtainId, "009");
    }

    /**
     * 通过设备ID来取设备的最新一条记录的状态
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceType);
        // A reply with flag 1 posts 242 carrying the whole entity. Any other flag, or a transport
        // failure, posts 243 carrying a text message.
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String respone) {

                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + respone);

                DeviceStateEntity obj = JSON.parseObject(respone, DeviceStateEntity.class);
                if (1 == obj.getFlag()) {

                    Message msg = mHandler.obtainMessage(242);
                    msg.obj = obj;
                    msg.arg1 = R.string.position;
                    mHandler.sendMessage(msg);

                } else {
                    Message msg = mHandler.obtainMessage(243);
                    msg.obj = obj.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String message) {

                Message msg = mHandler.obtainMessage(243);
                msg.obj = message;
                mHandler.sendMessage(msg);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Netty context is closed only in local-control mode. Otherwise the connection is left
        // as it is.
        if (Constans.isLocalControl == true) {
            NettyManager.closeCtx();
        }
    }

    /**
     * 房间位置接口
     */
    private void showPositionBottom(String id, String tag, String position) {
        // The inflated view serves only as the anchor passed to showAtLocation at the bottom.
        View rootview = LayoutInflater.from(Curtai4Activity.this).inflate(R.layout.activity_curtains, null);
        new PositionPopupWindow(Curtai4Activity.this, position, new PositionPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String time, List<String> conditionList) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + time + conditionList.toString());
                // Only tag "0" is handled. Any other tag ignores the chosen position.
                switch (tag) {
                    case "0": {
                        // The picked index is shifted by one before being sent as the room id,
                        // except for "13", which maps to "0". For example, "2" becomes "3" and
                        // "13" becomes "0". A non-numeric value makes Integer.valueOf throw
                        // NumberFormatException.
                        if (time.equals("13")) {
                            updateBlindEntityName("0", id);
                        } else {
                            updateBlindEntityName(String.valueOf(Integer.valueOf(time) + 1), id);
                        }
                        break;
                    }
                }
            }
        }).showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 修改窗帘位置接口
     *
     * @param addressId 房间id
     * @param id        窗帘id
     */
    private void updateBlindEntityName(String addressId, String id) {
        // The loading dialog appears before the request and is dismissed by message 169 or 170.
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("id", id);
        util.requestPostByAsynew("blind/updateBlindEntityName?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String respone) {

                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + respone);

                BlindTestEntity obj = JSON.parseObject(respone, BlindTestEntity.class);
                // Success posts 169 with the entity, so the room id and name can be updated.
                // Failure posts 170 with text for a toast.
                if (1 == obj.getFlag()) {

                    Message msg = mHandler.obtainMessage(169);
                    msg.obj = obj;
                    mHandler.sendMessage(msg);

                } else {

                    Message msg = mHandler.obtainMessage(170);
                    msg.obj = obj.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String message) {

                Message msg = mHandler.obtainMessage(170);
                msg.obj = message;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 删除窗帘设备接口
     */
    private void delBlindEntity(String id) {
        // Shown before the request and dismissed by message 83, which also closes the screen, or
        // by message 84.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("deviceType", "009");
        netWorkUtil.requestPostByAsynew("blind/delBlindEntity?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String respone) {

                Log.i("delBlindEntity", "ShareDeviceActivity onSuccess()" + respone);

                VoiceControllEntity obj = JSON.parseObject(respone, VoiceControllEntity.class);
                // Flag 1 posts 83 and any other outcome posts 84. Only 83 finishes the activity.
                if (1 == obj.getFlag()) {

                    Message msg = mHandler.obtainMessage(83);
                    msg.obj = obj;
                    mHandler.sendMessage(msg);

                } else {

                    Message msg = mHandler.obtainMessage(84);
                    msg.obj = obj.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String message) {

                Message msg = mHandler.obtainMessage(84);
                msg.obj = message;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_child_voice: {
                //语音开关
                setShake();
                if (voiceFlag.equals("1")) {
                    childVoiceCb.setChecked(true);
                } else {
                    childVoiceCb.setChecked(false);
                }
                ConfirmDialog dialog = new ConfirmDialog(Curtai4Activity.this, new Callback() {

                    @Override
                    public void callback(int position) {
                        switch (position) {
                            case 1: {
                                // Asks for the opposite of the current flag. "1" sends 0 to turn
                                // voice off, and anything else sends 1 to turn it on.
                                if (voiceFlag.equals("1")) {
                                    allowVoiceControll(0, "id");
                                } else {
                                    allowVoiceControll(1, "id");
                                }

                                break;
                            }

                        }
                    }
                });
                if (!voiceFlag.equals("1")) {
                    dialog.setContent("开启语音控制？");
                } else {
                    dialog.setContent("关闭语音控制？");
                }
                dialog.setCancleBtn("取消");
                dialog.setSureBtn("确定");
                dialog.setCancelable(false);
                dialog.show();
                break;
            }
            case R.id.tv_first_control: {
                //打开
                setShake();
                // In local mode the code is completed by ToolsUtil.completeAiInfo and sent over
                // Netty. Otherwise the raw code goes to the server through studyAndControllBlind.
                if (Constans.isLocalControl) {
                    //获取到完整指令上传到Netty
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(openCode, "02"));
                } else {
                    studyAndControllBlind(openCode);
                }
                break;
            }
            case R.id.tv_first_control_chuanglian: {
                // Example: on a paired curtain screen, where blindType is "0", type "1" does not
                // match, so this device's openCode is sent. On a paired gauze screen, where
                // blindType is "1", the match selects openCodeX, which is the related curtain.
                // Either way this button drives the curtain.
                setControlType("1", ToolsUtil.completeAiInfo(openCodeX, "02"), openCodeX, ToolsUtil.completeAiInfo(openCode, "02"), openCode);
                break;
            }
            case R.id.tv_first_control_shalian: {
                // Type "0" makes this button drive the gauze. It sends openCodeX from a curtain
                // screen and openCode from a gauze screen.
                setControlType("0", ToolsUtil.completeAiInfo(openCodeX, "02"), openCodeX, ToolsUtil.completeAiInfo(openCode, "02"), openCode);
                break;
            }
            case R.id.tv_first_control_all: {
                // Two calls, one per device, so both codes are sent one after the other. In local
                // mode the phone also vibrates twice.
                setControlType("1", ToolsUtil.completeAiInfo(openCodeX, "02"), openCodeX, ToolsUtil.completeAiInfo(openCode, "02"), openCode);
                setControlType("0", ToolsUtil.completeAiInfo(openCodeX, "02"), openCodeX, ToolsUtil.completeAiInfo(openCode, "02"), openCode);
                break;
            }

            case R.id.tv_second_control: {
                //暂停
                setShake();
                if (Constans.isLocalControl) {
                    //获取到完整指令上传到Netty
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(stopCode, "02"));
                } else {
                    studyAndControllBlind(stopCode);
                }
                break;
            }
            case R.id.tv_second_control_chuanglian: {
                setControlType("1", ToolsUtil.completeAiInfo(stopCodeX, "02"), stopCodeX, ToolsUtil.completeAiInfo(stopCode, "02"), stopCode);
                break;
            }
            case R.id.tv_second_control_shalian: {
                setControlType("0", ToolsUtil.completeAiInfo(stopCodeX, "02"), stopCodeX, ToolsUtil.completeAiInfo(stopCode, "02"), stopCode);
                break;
            }
            case R.id.tv_second_control_all: {
                // Same pairing rule as the open buttons, applied to the stop codes.
                setControlType("1", ToolsUtil.completeAiInfo(stopCodeX, "02"), stopCodeX, ToolsUtil.completeAiInfo(stopCode, "02"), stopCode);
                setControlType("0", ToolsUtil.completeAiInfo(stopCodeX, "02"), stopCodeX, ToolsUtil.completeAiInfo(stopCode, "02"), stopCode);
                break;
            }
            case R.id.tv_third_control: {
                //关闭
                setShake();
                if (Constans.isLocalControl) {
                    //获取到完整指令上传到Netty
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(closeCode, "02"));
                } else {
                    studyAndControllBlind(closeCode);
                }
                break;
            }
            case R.id.tv_third_control_chuanglian: {
                setControlType("1", ToolsUtil.completeAiInfo(closeCodeX, "02"), closeCodeX, ToolsUtil.completeAiInfo(closeCode, "02"), closeCode);
                break;
            }
            case R.id.tv_third_control_shalian: {
                setControlType("0", ToolsUtil.completeAiInfo(closeCodeX, "02"), closeCodeX, ToolsUtil.completeAiInfo(closeCode, "02"), closeCode);
                break;
            }
            case R.id.tv_third_control_all: {
                // Same pairing rule as the open buttons, applied to the close codes.
                setControlType("1", ToolsUtil.completeAiInfo(closeCodeX, "02"), closeCodeX, ToolsUtil.completeAiInfo(closeCode, "02"), closeCode);
                setControlType("0", ToolsUtil.completeAiInfo(closeCodeX, "02"), closeCodeX, ToolsUtil.completeAiInfo(closeCode, "02"), closeCode);

                break;
            }

        }
    }

    /**
     * Sends the related device's code when blindType equals type, and this device's own code
     * otherwise. The order and order2 arguments are the completed forms used only in local mode,
     * and the raw codes are used only for the HTTP path.
     */
    private void setControlType(String type, String order, String openCodeX, String order2, String openCode) {
        if (blindType.equals(type)) {
            if (Constans.isLocalControl) {
                // Vibration happens only on the local Netty path. The HTTP path does not vibrate
                // here.
                setShake();
                NettyManager.sendBleMsg2Server(order);
            } else {
                studyAndControllBlind(openCodeX);
            }
        } else {
            //获取到完整指令上传到Netty
            if (Constans.isLocalControl) {
                setShake();
                NettyManager.sendBleMsg2Server(order2);
            } else {
                studyAndControllBlind(openCode);
            }
        }
    }

    /**
     * Sends one raw code to the server for the hub ziId. ziId is also sent as macId, and userId
     * comes from the stored "userphone" preference, defaulting to "". Flag 1 posts 79, which has
     * no case in callBackUiThread and so ends in the default branch. Flag 5003 first calls
     * NettyHandlerUtil.getInstance() and then, like any other failure, posts 80, which shows a
     * toast.
     */
    private void studyAndControllBlind(String order) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("sendMsg", order);
        map.put("macId", ziId);
        map.put("userId", SharedpreferencesUtil.get("userphone", ""));
        util.requestPostByAsyn(ziId, "service?method=studyAndControllBlind&mobileLogin=true&isValidatjeesiteLogin=false&", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String respone) {

                Log.i("studyAndControllBlind", "ShareDeviceActivity onSuccess()" + respone);

                SimpleEntty obj = JSON.parseObject(respone, SimpleEntty.class);
                if (1 == obj.getFlag()) {

                    Message msg = mHandler.obtainMessage(79);
                    msg.obj = obj;
                    mHandler.sendMessage(msg);
                } else if (5003 == obj.getFlag()) {
                    NettyHandlerUtil.getInstance();

                    Message msg = mHandler.obtainMessage(80);
                    msg.obj = obj.getMsg();
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(80);
                    msg.obj = obj.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String message) {

                Message msg = mHandler.obtainMessage(80);
                msg.obj = message;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 语音开关接口
     */
    private void allowVoiceControll(final int controlFlag, String id) {
        // Only the request sends the device id, which is always curtainId. controlFlag becomes "0"
        // or "1" by string concatenation. Flag 1 posts 87, while flag 5003, any other flag and
        // transport failure all post 88.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", curtainId);
        map.put("controlFlag", controlFlag + "");
        map.put("ziId", ziId);
        netWorkUtil.requestPostByAsynew("blind/allowVoiceControll?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String respone) {

                Log.i("allowVoiceControll", "ShareDeviceActivity onSuccess()" + respone);

                VoiceControllEntity obj = JSON.parseObject(respone, VoiceControllEntity.class);
                if (1 == obj.getFlag()) {

                    Message msg = mHandler.obtainMessage(87);
                    msg.obj = obj;
                    mHandler.sendMessage(msg);
                } else if (5003 == obj.getFlag()) {
                    NettyHandlerUtil.getInstance();

                    Message msg = mHandler.obtainMessage(88);
                    msg.obj = obj.getMsg();
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(88);
                    msg.obj = obj.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String message) {

                Message msg = mHandler.obtainMessage(88);
                msg.obj = message;
                mHandler.sendMessage(msg);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void callBackUiThread(Message msg) {
        VoiceControllEntity voiceControllEntity;
        NettyEntity nettyEntity;
        // Dispatches on the codes posted by this class's network callbacks and event handlers. 83,
        // 84, 87, 88, 169 and 170 dismiss the loading dialog first.
        switch (msg.what) {
            case 77:
                ToastUtil.show(Curtai4Activity.this, (String) msg.obj);
                break;
            case 78:
                LightListEntity obj = (LightListEntity) msg.obj;
                break;
            case 80:
                ToastUtil.show(Curtai4Activity.this, (String) msg.obj);
                break;
            case 83://删除窗帘设备
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The dialog is dismissed before finish so that it is not left attached to a
                // closing activity.
                finish();
                break;
            // Voice-toggle failure and delete failure share the same handling: dismiss the dialog
            // and show the server or transport message.
            case 88://语音开关失败
            case 84://删除窗帘设备失败
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(Curtai4Activity.this, (String) msg.obj);
                break;
            case 87://语音开关
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                voiceControllEntity = (VoiceControllEntity) msg.obj;
                // voiceFlag is replaced by the value from the server reply, so the next toggle
                // dialog offers the correct direction.
                voiceFlag = voiceControllEntity.getObj().getVoiceFlag();
                if (voiceFlag.equals("1")) {
                    ToastUtil.show(Curtai4Activity.this, "开启语音成功");
                    childVoiceCb.setChecked(true);
                } else {
                    ToastUtil.show(Curtai4Activity.this, "关闭语音成功");
                    childVoiceCb.setChecked(false);
                }

                break;
            case 169://修改窗帘位置接口
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                BlindTestEntity blindTestEntity = (BlindTestEntity) msg.obj;
                // The new addressId matters later. Message 241 filters events by it, and the room
                // menu opens with it as the current position.
                addressId = blindTestEntity.getObj().getAddressId();
                childPosition.setText(blindTestEntity.getObj().getAddressName());
                break;
            case 170://修改窗帘位置失败
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(Curtai4Activity.this, (String) msg.obj);
                break;
            case 236:
                String locaShow = (String) msg.obj;
                if (locaShow.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241:
                // Events pass the checks below only if the device type is "009" and the room
                // matches the current addressId. The device id list is split on commas and is used
                // only in the single-device branch.
                nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                String infrared = nettyEntity.getInfrared();
                String cmdType = nettyEntity.getCmdType();
                List<String> result = Arrays.asList(nettyEntity.getDeviceIds().split(","));
                if (nettyEntity.getDeviceType() != null && nettyEntity.getDeviceType().equals("009") && nettyEntity.getAddressId().equals(addressId)) {   //判断是否为当前房间的窗帘设备
                    // Only the paired view tracks blindState. Events that arrive before a 242 or
                    // 243 reply has set it are skipped, because a String switch on null throws
                    // NullPointerException.
                    if (relatedStatus.equals("1")) {
                        if (blindState == null) break;
                        // For voice commands, detailType "0" uses the same transitions as the
                        // curtain open and close codes, and any other value uses the gauze
                        // transitions. Example: state "2" with openFlag "1" and detailType "0"
                        // becomes "3", meaning the curtain opens while the gauze stays closed.
                        if (cmdType.equals("voiceControll")) {
                            if (nettyEntity.getDetailType().equals("0")) {
                                if (nettyEntity.getOpenFlag().equals("1")) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("1");
                                            break;
                                        case "2":
                                            setBlindState("3");
                                            break;
                                        case "3":
                                            setBlindState("3");
                                            break;
                                        case "4":
                                            setBlindState("1");
                                            break;
                                    }
                                } else if (nettyEntity.getOpenFlag().equals("0")) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("4");
                                            break;
                                        case "2":
                                            setBlindState("2");
                                            break;
                                        case "3":
                                            setBlindState("2");
                                            break;
                                        case "4":
                                            setBlindState("4");
                                            break;
                                    }
                                }
                            } else {
                                if (nettyEntity.getOpenFlag().equals("1")) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("1");
                                            break;
                                        case "2":
                                            setBlindState("4");
                                            break;
                                        case "3":
                                            setBlindState("1");
                                            break;
                                        case "4":
                                            setBlindState("4");
                                            break;
                                    }
                                } else if (nettyEntity.getOpenFlag().equals("0")) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("3");
                                            break;
                                        case "2":
                                            setBlindState("2");
                                            break;
                                        case "3":
                                            setBlindState("3");
                                            break;
                                        case "4":
                                            setBlindState("2");
                                            break;
                                    }
                                }
                            }
                        } else if (cmdType.equals("appControll")) {
                            // On a gauze screen, openCode and closeCode drive the gauze
                            // transitions and the X codes drive the curtain. The curtain branch
                            // below swaps these roles. Example: state "2", gauze screen, infrared
                            // matching openCode gives "4". An infrared value matching none of the
                            // four codes, such as a stop code, leaves the picture unchanged.
                            if (blindType.equals("1")) {
                                if (infrared.equalsIgnoreCase(openCode)) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("1");
                                            break;
                                        case "2":
                                            setBlindState("4");
                                            break;
                                        case "3":
                                            setBlindState("1");
                                            break;
                                        case "4":
                                            setBlindState("4");
                                            break;
                                    }
                                } else if (infrared.equalsIgnoreCase(closeCode)) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("3");
                                            break;
                                        case "2":
                                            setBlindState("2");
                                            break;
                                        case "3":
                                            setBlindState("3");
                                            break;
                                        case "4":
                                            setBlindState("2");
                                            break;
                                    }
                                } else if (infrared.equalsIgnoreCase(openCodeX)) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("1");
                                            break;
                                        case "2":
                                            setBlindState("3");
                                            break;
                                        case "3":
                                            setBlindState("3");
                                            break;
                                        case "4":
                                            setBlindState("1");
                                            break;
                                    }
                                } else if (infrared.equalsIgnoreCase(closeCodeX)) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("4");
                                            break;
                                        case "2":
                                            setBlindState("2");
                                            break;
                                        case "3":
                                            setBlindState("2");
                                            break;
                                        case "4":
                                            setBlindState("4");
                                            break;
                                    }
                                }
                            } else if (blindType.equals("0")) {
                                if (infrared.equalsIgnoreCase(openCode)) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("1");
                                            break;
                                        case "2":
                                            setBlindState("3");
                                            break;
                                        case "3":
                                            setBlindState("3");
                                            break;
                                        case "4":
                                            setBlindState("1");
                                            break;
                                    }
                                } else if (infrared.equalsIgnoreCase(closeCode)) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("4");
                                            break;
                                        case "2":
                                            setBlindState("2");
                                            break;
                                        case "3":
                                            setBlindState("2");
                                            break;
                                        case "4":
                                            setBlindState("4");
                                            break;
                                    }
                                } else if (infrared.equalsIgnoreCase(openCodeX)) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("1");
                                            break;
                                        case "2":
                                            setBlindState("4");
                                            break;
                                        case "3":
                                            setBlindState("1");
                                            break;
                                        case "4":
                                            setBlindState("4");
                                            break;
                                    }
                                } else if (infrared.equalsIgnoreCase(closeCodeX)) {
                                    switch (blindState) {
                                        case "1":
                                            setBlindState("3");
                                            break;
                                        case "2":
                                            setBlindState("2");
                                            break;
                                        case "3":
                                            setBlindState("3");
                                            break;
                                        case "4":
                                            setBlindState("2");
                                            break;
                                    }
                                }
                            }
                        }
                    } else {
                        // Single-device events only apply when this device's id is in the
                        // comma-separated list. The checked state then follows openFlag, and only
                        // "1" counts as open.
                        if (result.contains(curtainId)) { //判断是否包含当前设备
                            if (nettyEntity.getOpenFlag().equals("1")) {
                                childPicture.setChecked(true);
                            } else {
                                childPicture.setChecked(false);
                            }
                        }

                    }
                }
                break;
            case 242:
                DeviceStateEntity parseObject = (DeviceStateEntity) msg.obj;
                // Combines this device's openFlag with the related device's flag into one of the
                // four paired states. Which flag belongs to the curtain depends on blindType.
                if (relatedStatus.equals("1")) {
                    String openFlag = parseObject.getData().getOpenFlag();
                    String openFlag1;
                    // With no related record, the related device counts as open. Example: a
                    // curtain screen with openFlag "0" and no related info gives "4".
                    if(parseObject.getData().getRelatedLastInfo()!=null){
                        openFlag1 =  parseObject.getData().getRelatedLastInfo().getOpenFlag();
                    }else{
                        openFlag1 = "1";
                    }
                    if (blindType.equals("0")) {
                        if (openFlag.equals("1")) {
                            if (openFlag1.equals("1")) {
                                setBlindState("1");    //全开
                            } else {
                                setBlindState("3");    //窗开纱闭
                            }
                        }else{
                            if (openFlag1.equals("1")) {
                                setBlindState("4");    //窗闭纱开
                            } else {
                                setBlindState("2");    //全闭
                            }
                        }
                    } else {
                        if (openFlag.equals("1")) {
                            if (openFlag1.equals("1")) {
                                setBlindState("1");    //全开
                            } else {
                                setBlindState("4");    //窗闭纱开
                            }
                        }else{
                            if (openFlag1.equals("1")) {
                                setBlindState("3");    //窗开纱闭
                            } else {
                                setBlindState("2");    //全闭
                            }
                        }
                    }
                } else {
                    // Single mode only sets the checked state from the device's open flag.
                    // blindState stays null here.
                    if (parseObject.getData().getOpenFlag().equals("1")) {
                        childPicture.setChecked(true);
                    } else {
                        childPicture.setChecked(false);
                    }
                }
                break;

            case 243: //查询设备状态失败
                // When the query fails, the paired view falls back to state "3". This also makes
                // blindState non-null, so later 241 events are processed.
                if (relatedStatus.equals("1")) {
                    setBlindState("3");
                }
                break;

            case 1008:
                finish();
                break;

            default:
                break;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setBlindState(String blindState) {
        // Stored before the drawable is chosen, so the next 241 transition starts from this value.
        // A value outside "1" to "4" is still stored but leaves the background unchanged.
        this.blindState =  blindState;
        switch (blindState) {
            case "1":
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtaingauzecurtain_open));
                break;
            case "2":
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtaingauzecurtain_close));
                break;
            case "3":
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtaingauzecurtain_curtains_open));
                break;
            case "4":
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtaingauzecurtain_gauze_open));
                break;
        }
    }


    /**
     * 手机震动
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern waits 0 ms and vibrates for 100 ms, and a repeat index of -1 plays it only
        // once.
        vibrator.vibrate(new long[]{0, 100}, -1);
    }

    private void initLoadDialog() {
        // Creates a new dialog on every call and keeps only the latest one in the field.
        mLoadingDialog = new LoadingDialog(Curtai4Activity.this);
        mLoadingDialog.show();
    }
}
