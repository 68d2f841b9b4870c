/*
 * Second step of re-adding a curtain or blind. It reads the device codes and identifiers from the
 * launch extras and sends the open code as soon as the screen is built. It also lets the user test
 * the open, close and stop codes by sending each through studyAndControllBlind. The confirm button
 * saves the blind directly, or when isFirst first registers a child device and saves only once
 * that succeeds. Every network callback reports through callBackUiThread with an integer message
 * code, and that method shows toasts, dismisses the loading dialog or opens the device control
 * screen. The two onEventMainThread handlers finish the activity on matching EventBus events.
 */
package com.mivoria.z1.new433.curtain;

import android.content.Context;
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

public class CurtainsReAddTwoActivity extends BaseActivity {

    private TextView tv_guide1;
    private TextView closeTv;
    private TextView opneTv;
    private TextView stopTv;
    /**
     * Its checked state is read only when saving, where it swaps the open and close codes sent to
     * the server.
     */
    private CheckBox selectUnnorReveal;
    private RelativeLayout closeRl;
    private RelativeLayout opneRl;
    private RelativeLayout stopRl;
    private ImageView mLearnHelp;
    private TitleView mTitleView;
    private Button sureBtn;
    /**
     * Created only when the "voice" preference is true, so it stays null otherwise; onDestroy
     * releases it.
     */
    private MediaPlayer mediaPlayer01;
    private String ziId;
    private String largeClass;
    private String addressId;
    /**
     * The three codes come from the launch extras and are sent as they are, both for testing and
     * for saving.
     */
    private String openCode;
    private String closeCode;
    private String stopCode;
    private String codePid;
    private int pid;
    private TextView tv_top_number;
    private LoadingDialog mLoadingDialog;
    /**
     * True only when the "isFirst" extra's string form equals "1"; it chooses between registering
     * a child device first or saving directly.
     */
    private boolean isFirst;
    private String deviceAddress;

    /**
     * Each call builds a fresh dialog and replaces the field, so callBackUiThread's 165 and 166
     * cases act on the most recent dialog.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_curtains_learn);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when voice prompts were off at creation, hence the check before release.
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }
    }
    /**
     * Any EventBusEntity, whatever its message, is turned into code 1008, which callBackUiThread
     * handles by finishing.
     */
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil",event.getMsg());
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);
    }
    public void onEventMainThread(CloseActivityEntity event) {
        String msg = event.getMsg();
        Log.e("nettyUtil",msg);
        // Only a message equal to this class's simple name closes it, so close requests aimed at
        // other screens are ignored.
        if (msg.equals("CurtainsReAddTwoActivity")){
            finish();
        }
    }

    private void initView() {
        // The "largeClass", "deviceAddress" and "isFirst" extras are dereferenced with toString,
        // so the launch intent must supply them or this throws.
        largeClass = getIntent().getExtras().get("largeClass").toString();
        deviceAddress = getIntent().getExtras().get("deviceAddress").toString();
        if(getIntent().getExtras().get("isFirst").toString().equals("1")){
            isFirst = true;
        }else {
            isFirst = false;
        }
        ziId = (String) getIntent().getExtras().get("ziId");
        openCode = (String) getIntent().getExtras().get("openCode");
        closeCode = (String) getIntent().getExtras().get("closeCode");
        stopCode = (String) getIntent().getExtras().get("stopCode");
        // Unboxing through the int cast means "pid" must be present as an Integer extra; a missing
        // or differently typed value throws here.
        pid = (int) getIntent().getExtras().get("pid");
        addressId = (String) getIntent().getExtras().get("addressId");
        codePid = (String) getIntent().getExtras().get("codePid");
        tv_guide1 = (TextView) findViewById(R.id.tv_guide1);
        closeTv = (TextView) findViewById(R.id.tv_close_curtains_below);
        opneTv = (TextView) findViewById(R.id.tv_open_curtains_below);
        stopTv = (TextView) findViewById(R.id.tv_stop_curtains_below);
        tv_top_number = (TextView) findViewById(R.id.tv_top_number);
        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        closeRl = (RelativeLayout) findViewById(R.id.tv_close_curtains);
        opneRl = (RelativeLayout) findViewById(R.id.tv_open_curtains);
        stopRl = (RelativeLayout) findViewById(R.id.tv_stop_curtains);
        mLearnHelp = (ImageView) findViewById(R.id.iv_learn_help);
        sureBtn = (Button) findViewById(R.id.bt_sure_config);
        mTitleView = (TitleView) findViewById(R.id.title_sure_light);
        // A largeClass of "1" replaces the guide and button labels and plays recording_66. Any
        // other value keeps the layout's labels and plays recording_36 instead.
        if (largeClass.equals("1")) {
            mTitleView.setHead(R.string.add_smart_c);
            tv_guide1.setText(R.string.try_button_c);
            opneTv.setText(R.string.Open_Screen_curtain);
            closeTv.setText(R.string.Close_screen_curtain);
            stopTv.setText(R.string.Stop_screen_curtain);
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
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {
            }
        });
        // The step counter is fixed, since this screen is always the second of two.
        tv_top_number.setText("2/2");

        // Sends the open code on entry so the device moves at once, without waiting for a tap.
        studyAndControllBlind(openCode);
    }

    private void initListener() {
        sureBtn.setOnClickListener(this);
        closeRl.setOnClickListener(this);
        opneRl.setOnClickListener(this);
        stopRl.setOnClickListener(this);
        mLearnHelp.setOnClickListener(this);
        // The checkbox also routes to onClick, but no case matches its id there, so ticking it
        // only changes state that addBlindEntity reads later.
        selectUnnorReveal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure_config:
                // On the first-time path the blind is saved only after addChildDevice answers with
                // flag 1 or 3001, which posts code 21 and then calls addBlindEntity.
                if(isFirst){
                    addChildDevice(ziId,"009","未知品牌");
                }else {
                    addBlindEntity();
                }
                break;
            case R.id.iv_learn_help:
                // Forwards the identifiers and the raw "isFirst" extra so the help screen can
                // carry on the same flow.
                Intent intent = new Intent(this, CurtainReAddFailActivity.class);
                intent.putExtra("addressId",addressId);
                intent.putExtra("ziId",ziId);
                intent.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
                intent.putExtra("addressId", addressId);
                intent.putExtra("deviceAddress", deviceAddress);
                intent.putExtra("largeClass", largeClass);
                startActivity(intent);
                break;
            case R.id.tv_close_curtains:
                // Each test button vibrates briefly, then sends only its own code; nothing is
                // saved by these taps.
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
     * 遥控器测试
     */
    private void studyAndControllBlind(String code) {
        // Sends one code to the device identified by ziId, with the user taken from the
        // "userphone" preference, which defaults to an empty string.
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sendMsg", code);
        map.put("macId", ziId);
        map.put("userId", SharedpreferencesUtil.get("userphone", ""));
        instance.requestPostByAsyn(ziId, "service?method=studyAndControllBlind&mobileLogin=true&isValidatjeesiteLogin=false&", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("studyAndControllBlind", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                int i = simpleEntty.getFlag();
                // Flag 1 posts code 79, which has no case in callBackUiThread, so a successful
                // send changes nothing on screen.
                if (1 == (i)) {
                    Message message = Message.obtain();
                    message.what = 79;
                    message.obj = simpleEntty;
                    callBackUiThread(message);
                }else if (5003 == (i)) {
                    NettyHandlerUtil.getInstance();
                }else {
                    // Any other flag shows the server's message as a toast through code 80.
                    Message message = Message.obtain();
                    message.what = 80;
                    message.obj = simpleEntty.getMsg();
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
            case 80:
                ToastUtil.show(CurtainsReAddTwoActivity.this, (String) msg.obj);
                break;
            case 1008:
                finish();
                break;
            // Code 21 comes from a successful child-device registration and chains straight into
            // saving the blind.
            case 21:
                addBlindEntity();
                break;
            case 22:
                ToastUtil.show(CurtainsReAddTwoActivity.this, (String) msg.obj);
                break;
            // Code 165 is the successful save: the dialog is closed, an EventBusEntity is posted,
            // the control screen is opened and this activity finishes.
            case 165:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BlindTestEntity blindTestEntity = (BlindTestEntity) msg.obj;
                EventBus.getDefault().post(new EventBusEntity("Curtai4Activity"));
                Intent intent;
                // The app id chooses the target screen: "1103" or "1105" opens the room-based
                // control activity, and any other id opens DeviceControlActivity.
                if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                    intent = new Intent(CurtainsReAddTwoActivity.this, DeviceControlByRoomActivity.class);
                } else {
                    intent = new Intent(CurtainsReAddTwoActivity.this, DeviceControlActivity.class);
                }
                intent.putExtra("ziId", ziId);
                intent.putExtra("addressId", addressId);
                intent.putExtra("deviceAddress", deviceAddress);
                // The saved record's relatedId goes out as "id", and the codes the server stored
                // are passed under the X-suffixed names.
                intent.putExtra("id", blindTestEntity.getObj().getRelatedId());
                intent.putExtra("addressName", blindTestEntity.getObj().getAddressName());
                intent.putExtra("voiceFlag", blindTestEntity.getObj().getVoiceFlag());
                intent.putExtra("openCodeX", blindTestEntity.getObj().getOpenCode());
                intent.putExtra("stopCodeX", blindTestEntity.getObj().getStopCode());
                intent.putExtra("closeCodeX", blindTestEntity.getObj().getCloseCode());
                intent.putExtra("blindType", largeClass);
                intent.putExtra("relatedStatus", "1");
                // These come from the separate "openCode1", "closeCode1" and "stopCode1" launch
                // extras, not the codes tested here, and they must be present or toString throws.
                intent.putExtra("openCode",  getIntent().getExtras().get("openCode1").toString());
                intent.putExtra("closeCode", getIntent().getExtras().get("closeCode1").toString());
                intent.putExtra("stopCode",  getIntent().getExtras().get("stopCode1").toString());
                startActivity(intent);
                finish();
                break;
            // A failed save closes the dialog so that the confirm button can start a new save.
            case 166:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(CurtainsReAddTwoActivity.this, (String) msg.obj);
                break;
            case 168:
                ToastUtil.show(CurtainsReAddTwoActivity.this, (String) msg.obj);
                break;
        }
    }

    /**
     * Posts ziId, the given record id and a flag of "0" to the reverse endpoint. Flag 1 posts code
     * 167 with the parsed entity, and any other flag or a failure posts code 168, which shows a
     * toast.
     */
    private void reverseBlindControl(String relatedId) {
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("id", relatedId);
        map.put("flag", "0");
        instance.requestPostByAsynew("blind/reverseBlindControl?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                BlindTestEntity blindTestEntity = JSON.parseObject(result, BlindTestEntity.class);
                Log.i("reverseBlindControl", "onSuccess: " + result);
                int i = blindTestEntity.getFlag();
                if (1 == (i)) {
                    Message message = Message.obtain();
                    message.what = 167;
                    message.obj = blindTestEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 168;
                    message.obj = blindTestEntity.getMsg();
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
     * Builds the save request from the launch extras and the current checkbox state. Flag 1 leads
     * to code 165 and navigation, while any other flag or a transport failure leads to code 166
     * and a toast.
     */
    private void addBlindEntity() {
        // A call made while no save is showing its loading dialog builds and shows a new one. It
        // is dismissed by message 165 or 166.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        initLoadDialog();
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("addressId", addressId);
        // pid is sent in its decimal string form, for example 7 becomes "7".
        map.put("pid", pid + "");
        map.put("codePid", codePid);
        // When ticked the open and close codes trade places: with open "A" and close "B", the
        // server receives openCode=B and closeCode=A. The stop code is never swapped.
        if (selectUnnorReveal.isChecked()) {
            map.put("openCode", closeCode);
            map.put("closeCode", openCode);
        } else {
            map.put("openCode", openCode);
            map.put("closeCode", closeCode);
        }
        map.put("stopCode", stopCode);
        map.put("blindType", largeClass);
        // The "relatedId" launch extra is required here, and is dereferenced each time a save
        // starts.
        map.put("relatedId", getIntent().getExtras().get("relatedId").toString());
        instance.requestPostByAsynew("blind/addBlindEntity?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                BlindTestEntity blindTestEntity = JSON.parseObject(result, BlindTestEntity.class);
                Log.i("addBlindEntity", "onSuccess: " + result);
                int i = blindTestEntity.getFlag();
                if (1 == (i)) {
                    Message message = Message.obtain();
                    message.what = 165;
                    message.obj = blindTestEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 166;
                    message.obj = blindTestEntity.getMsg();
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
     * Uses a one-shot pattern: zero delay, then 100 ms of vibration, with repeat index -1 so it
     * does not loop.
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * 添加子设备
     *
     * @param ziId
     */
    private void addChildDevice(String ziId, String type, String brand) {
        // The same type string is sent as both deviceId and deviceType; the confirm path passes
        // "009" with a fixed brand string.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceId", type);
        map.put("deviceType", type);
        map.put("deviceBrand", brand);
        instans.requestPostByAsynew("zidevice/addZiConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                int i = addChildDeviceEntity.getFlag();
                // Flags 1 and 3001 are handled the same way: both post code 21, so the flow goes
                // on to save the blind.
                if (1 == (i)) {
                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = addChildDeviceEntity;
                    callBackUiThread(message);
                } else if (3001 == (i)) {
                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = addChildDeviceEntity;
                    callBackUiThread(message);
                } else {
                    // Any other flag, or a failed request, posts code 22 and shows the message as
                    // a toast; the blind is then not saved.
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = addChildDeviceEntity.getMsg();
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
