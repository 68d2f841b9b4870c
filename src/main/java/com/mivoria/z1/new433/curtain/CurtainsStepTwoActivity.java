/*
 * Second step of adding a curtain: the screen sends remote codes from the launching intent to the
 * controller named by ziId, so the user can test the curtain, and then saves the curtain. On load
 * it reads the intent extras, picks texts and an optional voice prompt by largeClass, and sends
 * the open code at once. The confirm button either registers the child device first (when isFirst)
 * and then saves, or saves directly. Each network callback reports through callBackUiThread with a
 * message code, and a successful save opens a device control screen and closes this one. EventBus
 * events can also close the screen.
 */
package com.mivoria.z1.new433.curtain;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.CloseActivityEntity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Message codes used here: 21 and 22 come from adding the child device, 79 and 80 from sending a
 * code, 165 and 166 from saving, 167 and 168 from reverse control, and 1008 from an EventBus
 * message.
 */
public class CurtainsStepTwoActivity extends BaseActivity {

    private TitleView mTitleView;
    private TextView tv_guide1;
    private CheckBox selectUnnorReveal;
    private RelativeLayout closeRl;
    private RelativeLayout opneRl;
    private RelativeLayout stopRl;
    private TextView closeTv;
    private TextView opneTv;
    private TextView stopTv;
    private ImageView mLearnHelp;
    private Button sureBtn;
    /**
     * Controller id from the intent; it is sent as macId when testing codes and as ziId when
     * registering or saving.
     */
    private String ziId;
    private String addressId;
    private String deviceAddress;
    /**
     * Read with an int cast, so the extra must be an Integer; it is sent to the server as its
     * decimal string.
     */
    private int pid;
    private String codePid;
    /**
     * The three remote codes from the intent are sent unchanged when tested, but open and close
     * may be swapped when saved.
     */
    private String closeCode;
    private String openCode;
    private String stopCode;
    /**
     * Stays null until the first save; only the save replies 165 and 166 read it, so they never
     * find it null.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Created only when the voice setting is on, hence the null check on release.
     */
    private MediaPlayer mediaPlayer01;
    /**
     * True only when the isFirst extra is the text 1; it decides whether confirm registers the
     * child device before saving.
     */
    private boolean isFirst;
    /**
     * Curtain kind from the intent; the value 1 selects the screen-curtain texts and prompt, and
     * the value is also saved as blindType.
     */
    private String largeClass;

    /**
     * Creates a new dialog on each call; addBlindEntity checks that the old one is not showing
     * before calling this.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_curtains_learn);
        // initView must run before initListener, because the listeners are attached to the views
        // that initView looks up.
        initView();
        initListener();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }

    }

    /**
     * 接收消息(EventBus使用)
     *
     * @param event
     */
    public void onEventMainThread(EventBusEntity event) {
        // Any EventBusEntity, whatever its text, ends in message 1008, which finishes the screen;
        // the text is only logged.
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 1008;
        callBackUiThread(message);
    }

    public void onEventMainThread(CloseActivityEntity event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        // Only a close request naming this screen finishes it; requests naming other screens are
        // ignored.
        if (msg.equals("CurtainsStepTwoActivity")) {
            this.finish();
        }
    }


    private void initView() {
        // The largeClass, deviceAddress and isFirst extras must all be present, because calling
        // toString on a missing one throws NullPointerException.
        largeClass = getIntent().getExtras().get("largeClass").toString();
        deviceAddress = getIntent().getExtras().get("deviceAddress").toString();
        if (getIntent().getExtras().get("isFirst").toString().equals("1")) {
            isFirst = true;
        } else {
            isFirst = false;
        }
        // The other extras are cast directly; a missing string extra leaves its field null, but a
        // missing pid throws when it is unboxed to int.
        ziId = (String) getIntent().getExtras().get("ziId");
        openCode = (String) getIntent().getExtras().get("openCode");
        closeCode = (String) getIntent().getExtras().get("closeCode");
        stopCode = (String) getIntent().getExtras().get("stopCode");
        pid = (int) getIntent().getExtras().get("pid");
        addressId = (String) getIntent().getExtras().get("addressId");
        codePid = (String) getIntent().getExtras().get("codePid");
        tv_guide1 = (TextView) findViewById(R.id.tv_guide1);
        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        closeRl = (RelativeLayout) findViewById(R.id.tv_close_curtains);
        opneRl = (RelativeLayout) findViewById(R.id.tv_open_curtains);
        stopRl = (RelativeLayout) findViewById(R.id.tv_stop_curtains);
        closeTv = (TextView) findViewById(R.id.tv_close_curtains_below);
        opneTv = (TextView) findViewById(R.id.tv_open_curtains_below);
        stopTv = (TextView) findViewById(R.id.tv_stop_curtains_below);
        mLearnHelp = (ImageView) findViewById(R.id.iv_learn_help);
        sureBtn = (Button) findViewById(R.id.bt_sure_config);
        mTitleView = (TitleView) findViewById(R.id.title_sure_light);
        // For example, largeClass 1 gives the screen-curtain title, guide text, button labels and
        // recording_66; any other value keeps the layout's labels and plays recording_36.
        if (largeClass.equals("1")) {
            mTitleView.setHead(R.string.add_smart_c_screen);
            tv_guide1.setText(R.string.try_button_c);
            opneTv.setText(R.string.Open_Screen_curtain);
            closeTv.setText(R.string.Close_screen_curtain);
            stopTv.setText(R.string.Stop_the_curtain);
            // The prompt plays only when the stored voice flag is on.
            if (SharedpreferencesUtil.get("voice")) {
                mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_66);
                mediaPlayer01.start();
            }
        } else {
            mTitleView.setHead(R.string.add_smart_c);
            if (SharedpreferencesUtil.get("voice")) {
                mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_36);
                mediaPlayer01.start();
            }
        }

        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });
        // The open code is sent once as soon as the screen loads, so the first test happens
        // without a tap.
        studyAndControllBlind(openCode);
    }

    private void initListener() {
        sureBtn.setOnClickListener(this);
        closeRl.setOnClickListener(this);
        opneRl.setOnClickListener(this);
        stopRl.setOnClickListener(this);
        mLearnHelp.setOnClickListener(this);
        selectUnnorReveal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure_config:
                // On a first add, the child device is registered and message 21 then starts the
                // save; otherwise the save starts at once.
                if (isFirst) {
                    addChildDevice(ziId, "009", "未知品牌");
                } else {
                    addBlindEntity();
                }

                break;
            case R.id.iv_learn_help:
                // The help screen gets the same address, device and kind extras, plus the raw
                // isFirst text from this screen's intent.
                Intent intent = new Intent(CurtainsStepTwoActivity.this, CurtainFailActivity.class);
                intent.putExtra("addressId", addressId);
                intent.putExtra("ziId", ziId);
                intent.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
                intent.putExtra("addressId", addressId);
                intent.putExtra("deviceAddress", deviceAddress);
                intent.putExtra("largeClass", largeClass);
                startActivity(intent);
                break;
            case R.id.tv_close_curtains:
                // Each test button vibrates briefly and sends its own stored code, never the
                // swapped one; the swap is applied only when saving.
                setShake();
                studyAndControllBlind(closeCode);
                break;
            case R.id.tv_open_curtains:
                setShake();
                studyAndControllBlind(openCode);
                break;
            case R.id.tv_stop_curtains:
                setShake();
                studyAndControllBlind(stopCode);
                break;

        }
    }

    /**
     * Sends one code to the controller for the user stored under userphone (empty text if none);
     * ziId is passed both as the first request argument and as macId.
     */
    private void studyAndControllBlind(String code) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("sendMsg", code);
        stringHashMap.put("macId", ziId);
        stringHashMap.put("userId", SharedpreferencesUtil.get("userphone", ""));
        instans.requestPostByAsyn(ziId, "service?method=studyAndControllBlind&mobileLogin=true&isValidatjeesiteLogin=false&", stringHashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("studyAndControllBlind", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty userEntity = JSON.parseObject(result, SimpleEntty.class);
                // Flag 1 posts message 79, which callBackUiThread has no case for, so a success
                // shows nothing. Flag 5003 only obtains the NettyHandlerUtil instance. Any other
                // flag, or a failure, shows its text as a toast through code 80.
                if (1 == userEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 79;
                    message.obj = userEntity;
                    callBackUiThread(message);
                } else if (5003 == userEntity.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else {
                    Message message = Message.obtain();
                    message.what = 80;
                    message.obj = userEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 80;
                message.obj = error;
                callBackUiThread(message);
            }
        });

    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 21:
                addBlindEntity();
                break;

            case 22:
                ToastUtil.show(CurtainsStepTwoActivity.this, (String) msg.obj);
                break;
            case 80:
                ToastUtil.show(CurtainsStepTwoActivity.this, (String) msg.obj);
                break;
            case 166:
                // Only addBlindEntity sends 165 and 166, and it shows the dialog before its
                // request, so the dialog exists here.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(CurtainsStepTwoActivity.this, (String) msg.obj);
                break;
            case 165:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BlindTestEntity blindBase = (BlindTestEntity) msg.obj;
                // Posts a close event on the default EventBus before moving on to the control
                // screen.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent;
                // App ids 1103 and 1105 open the room-based control screen; any other id opens the
                // plain control screen.
                if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                    intent = new Intent(this, DeviceControlByRoomActivity.class);
                } else{
                    intent = new Intent(this, DeviceControlActivity.class);
                }
                intent.putExtra("ziId", ziId);
                intent.putExtra("addressId", addressId);
                intent.putExtra("deviceAddress", deviceAddress);
                // The id, name, voice flag and codes passed on come from the server reply, not
                // from this screen's fields; relatedStatus is always -1.
                intent.putExtra("id", blindBase.getObj().getId());
                intent.putExtra("addressName", blindBase.getObj().getAddressName());
                intent.putExtra("voiceFlag", blindBase.getObj().getVoiceFlag());
                intent.putExtra("openCode", blindBase.getObj().getOpenCode());
                intent.putExtra("stopCode", blindBase.getObj().getStopCode());
                intent.putExtra("closeCode", blindBase.getObj().getCloseCode());
                intent.putExtra("blindType", largeClass);
                intent.putExtra("relatedStatus", "-1");
                startActivity(intent);
                // Finishing removes this step, so going back from the control screen does not
                // return here.
                finish();
                break;
            case 168:
                ToastUtil.show(CurtainsStepTwoActivity.this, (String) msg.obj);
                break;
            case 1008:
                finish();
                break;
        }
    }


    /**
     * Asks for reverse control of the curtain with the given id, using flag 0; a reply with flag 1
     * becomes message 167, and anything else becomes 168.
     */
    private void reverseBlindControl(String id) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("ziId", ziId);
        stringHashMap.put("id", id);
        stringHashMap.put("flag", "0");
        instans.requestPostByAsynew("blind/reverseBlindControl?", stringHashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                BlindTestEntity userEntity = JSON.parseObject(result, BlindTestEntity.class);
                Log.i("reverseBlindControl", "onSuccess: " + result);
                if (1 == userEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 167;
                    message.obj = userEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 168;
                    message.obj = userEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 168;
                message.obj = error;
                callBackUiThread(message);
            }
        });

    }

    /**
     * Opens the loading dialog before the request; messages 165 and 166 close it. A call made
     * while that dialog still shows is a second save and is skipped.
     */
    private void addBlindEntity() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("ziId", ziId);
        stringHashMap.put("addressId", addressId);
        stringHashMap.put("pid", pid + "");
        stringHashMap.put("codePid", codePid);
        // When the box is checked, open and close are swapped: with openCode A and closeCode B,
        // the server gets openCode B and closeCode A. The stop code is never swapped.
        if (selectUnnorReveal.isChecked()) {
            stringHashMap.put("openCode", closeCode);
            stringHashMap.put("closeCode", openCode);
        } else {
            stringHashMap.put("openCode", openCode);
            stringHashMap.put("closeCode", closeCode);
        }
        stringHashMap.put("stopCode", stopCode);
        // The curtain kind from the intent is saved unchanged, for example 1 for a screen curtain.
        stringHashMap.put("blindType", largeClass);
        instans.requestPostByAsynew("blind/addBlindEntity?", stringHashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                BlindTestEntity userEntity = JSON.parseObject(result, BlindTestEntity.class);
                Log.i("addBlindEntity", "onSuccess: " + result);
                if (1 == userEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 165;
                    message.obj = userEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 166;
                    message.obj = userEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 166;
                message.obj = error;
                callBackUiThread(message);
            }
        });

    }

    /**
     * 遥控按钮捕捉震动
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern waits 0 ms and then vibrates for 100 ms; repeat index -1 plays it once.
        long pattern[] = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Registers the controller's child device, using deviceId also as deviceType; confirm passes
     * 009 for both.
     */
    private void addChildDevice(String ziId, String deviceId, String deviceBrand) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("ziId", ziId);
        stringHashMap.put("deviceId", deviceId);
        stringHashMap.put("deviceType", deviceId);
        stringHashMap.put("deviceBrand", deviceBrand);
        instans.requestPostByAsynew("zidevice/addZiConnDevice?", stringHashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity userEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                // Flags 1 and 3001 are handled alike: both post 21, so the save goes ahead. Other
                // flags and request failures post 22 and show the text as a toast.
                if (1 == userEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = userEntity;
                    callBackUiThread(message);
                } else if (3001 == userEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = userEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = userEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 22;
                message.obj = error;
                callBackUiThread(message);
            }
        });

    }
}
