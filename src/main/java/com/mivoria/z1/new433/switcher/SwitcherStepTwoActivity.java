/*
 * Tests and then saves a sub-device whose description arrives as the serialized "body" extra.
 * Tapping the test text vibrates and posts subset/test with "poweroff" or "power", switching
 * commands only when the server accepts one. Confirm runs subsetAdd, which rewrites body with any
 * "name" extra and posts it to subset/add. On flag 1 it posts an EventBusEntity, opens a
 * device-control screen chosen by app id and finishes. Results from every request reach
 * callBackUiThread as message codes, which dismiss the loading dialog, show a toast, continue to
 * addPlugEntity or close the screen.
 */
package com.mivoria.z1.new433.switcher;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SwitcherStepTwoActivity extends BaseActivity {
    private TextView noUse;
    private TextView openSwitcher;
    private Button sureBtn;
    private String offInfrared;
    private String onInfrared;
    private String ziId;
    private String addressId;
    private String plugType;
    /**
     * Holds the last state the server accepted: true means the next tap sends "poweroff" and false
     * means it sends "power". It starts true, so the first test tap sends "poweroff".
     */
    private boolean isOpen = true;
    private LoadingDialog mLoadingDialog;
    private TitleView mTitleView;
    private String largeClass;
    private String deviceAddress;
    private boolean isFirst;
    /**
     * The JSON text of the "body" extra. subsetAdd replaces it with the renamed version, and
     * subset/test sends whatever it holds at that moment.
     */
    private String body;
    private MediaPlayer mediaPlayer01;
    /**
     * subsetAdd fills only one of these two, depending on largeClass.
     */
    private YblEntity dataBean1;
    private BaseVersion5Entity.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_switch_learn);
        initView();
        initListener();
        // The prompt recording plays only when the "voice" preference is on; otherwise
        // mediaPlayer01 stays null, which onDestroy checks.
        if (SharedpreferencesUtil.get("voice")){
            mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_101);
            mediaPlayer01.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mediaPlayer01 != null){
            // Releasing the player also ends playback, so a prompt that is still playing stops
            // when the screen closes.
            mediaPlayer01.release();
        }
    }

    //关闭
    public void onEventMainThread(EventBusEntity entity) {
        // Handles every EventBusEntity the same way, whatever its text: it logs the message and
        // closes this screen through code 1008.
        Log.e("nettyUtil", entity.getMsg());
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);

    }

    private void initView() {
        // The serializable extra is turned into JSON text here so it can later be parsed as either
        // entity type and sent as a request body.
        body = JSONObject.toJSONString(getIntent().getSerializableExtra("body"));
        // These extras and "isFirst" must be present, since toString is called on each one.
        largeClass = getIntent().getExtras().get("largeClass").toString();
        plugType = getIntent().getExtras().get("plugType").toString();
        deviceAddress = getIntent().getExtras().get("deviceAddress").toString();
        if (getIntent().getExtras().get("isFirst").toString().equals("1")) {
            isFirst = true;
        } else {
            isFirst = false;
        }
        ziId = (String) getIntent().getExtras().get("ziId");
        offInfrared = (String) getIntent().getExtras().get("offInfrared");
        onInfrared = (String) getIntent().getExtras().get("onInfrared");
        ziId = (String) getIntent().getExtras().get("ziId");
        addressId = (String) getIntent().getExtras().get("addressId");
        noUse = (TextView) findViewById(R.id.tv_no_use);
        sureBtn = (Button) findViewById(R.id.bt_sure_config);
        openSwitcher = (TextView) findViewById(R.id.tv_open_light);
        mTitleView = (TitleView) findViewById(R.id.title_sure_light);
        // The title depends on largeClass: "0" uses the socket string, "3" or "5" use a fixed
        // text, and any other value uses the wall-socket string.
        if (largeClass.equals("0")) {
            mTitleView.setHead(R.string.Add_socket);
        } else if (largeClass.equals("3")||largeClass.equals("5")) {
            mTitleView.setHead("添加设备");
        } else {
            mTitleView.setHead(R.string.Add_Wall_socket);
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
    }

    private void initListener() {
        sureBtn.setOnClickListener(this);
        noUse.setOnClickListener(this);
        openSwitcher.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Confirm saves through subsetAdd; tv_no_use just closes the screen without saving.
        if (id == R.id.bt_sure_config) {
            subsetAdd();
        } else if (id == R.id.tv_no_use) {
            finish();
        } else if (id == R.id.tv_open_light) {
            // The command sent is the opposite of the last accepted state. isOpen changes only in
            // subsetTest's success callback, so after a failed request the next tap sends the same
            // command again.
            if (isOpen) {
                setShake();
                subsetTest("poweroff");
            } else {
                setShake();
                subsetTest("power");
            }
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 166:
                // Code 166 is sent only by addPlugEntity, which creates the dialog first, so
                // mLoadingDialog is set by the time it is handled here.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);

                break;
            case 169:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // msg.obj is the parsed subset/add reply; the id in its data becomes the "id"
                // extra of the next screen.
                BaseVersion5Entity entity = (BaseVersion5Entity) msg.obj;
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent;
                // App ids 1103, 1105 and 1106 use the room-based control screen; every other id
                // uses DeviceControlActivity.
                if(DifferConstans.APPID_S.equals("1103")||DifferConstans.APPID_S.equals("1106")||DifferConstans.APPID_S.equals("1105")){
                     intent = new Intent(this, DeviceControlByRoomActivity.class);
                }else {
                     intent = new Intent(this, DeviceControlActivity.class);
                }
                intent.putExtra("ziId", ziId);
                intent.putExtra("addressId", addressId);
                intent.putExtra("deviceAddress", deviceAddress);
                intent.putExtra("id", entity.getData().getId());
                // The original "isFirst" string is forwarded, not the parsed boolean.
                intent.putExtra("isFirst", getIntent().getExtras().get("isFirst").toString());
                intent.putExtra("plugType", plugType);
                intent.putExtra("largeClass", largeClass);
                startActivity(intent);
                finish();
                break;
            case 170:
                // The null check is needed because code 170 also comes from subsetTest, which can
                // run before any dialog has been created.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);

                break;
            case 1008:
                finish();
                break;
            case 68:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 22:
                ToastUtil.show(this, (String) msg.obj);
                break;
            // This is the reply code from addChildDevice: flags 1 and 3001 both continue to
            // addPlugEntity.
            case 21:
                addPlugEntity();
                break;
        }
    }

    private void addPlugEntity() {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ziId", ziId);
        paramsMap.put("addressId", addressId);
        paramsMap.put("onInfrared", onInfrared);
        paramsMap.put("offInfrared", offInfrared);
        paramsMap.put("plugType", plugType);
        // Besides ziId, addressId, the infrared strings and plugType, this request carries
        // largeClass, read again from the intent, and goes through requestPostByAsynewApi.
        paramsMap.put("largeClass", getIntent().getExtras().get("largeClass").toString());
        netWorkUtil.requestPostByAsynewApi("plug/addPlugEntity?", paramsMap,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        BlindTestEntity blindTestEntity = JSON.parseObject(result, BlindTestEntity.class);
                        Log.i("addBlindEntity", "onSuccess: " + result);
                        // Flag 1 yields code 165 carrying the parsed reply; any other flag, or a
                        // failure, yields 166 with a message string.
                        if (1 == blindTestEntity.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 165;
                            msg.obj = blindTestEntity;
                            callBackUiThread(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 166;
                            msg.obj = blindTestEntity.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        Message msg = Message.obtain();
                        msg.what = 166;
                        msg.obj = errorInfo;
                        callBackUiThread(msg);
                    }
                });
    }

    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern {0, 100} starts at once and vibrates for 100 ms; the repeat index -1 makes
        // it play only once.
        long pattern[] = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * @param ziId       id
     * @param deviceType type
     * @param deviceBrand brand
     */
    private void addChildDevice(String ziId, String deviceType, String deviceBrand) {
        // Posts the child-device registration without a loading dialog, using the type code as
        // both deviceId and deviceType.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ziId", ziId);
        paramsMap.put("deviceId", deviceType);
        paramsMap.put("deviceType", deviceType);
        paramsMap.put("deviceBrand", deviceBrand);
        netWorkUtil.requestPostByAsynew("zidevice/addZiConnDevice?", paramsMap,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                        Log.i("addChildDevice", "onSuccess: " + result);
                        if (1 == addChildDeviceEntity.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 21;
                            msg.obj = addChildDeviceEntity;
                            callBackUiThread(msg);
                        } else if (3001 == addChildDeviceEntity.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 21;
                            msg.obj = addChildDeviceEntity;
                            callBackUiThread(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 22;
                            msg.obj = addChildDeviceEntity.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        Message msg = Message.obtain();
                        msg.what = 22;
                        msg.obj = errorInfo;
                        callBackUiThread(msg);
                    }
                });

    }


    /**
     * dialog
     */
    private void initLoadDialog() {
        // Each call makes a new dialog and stores only the newest one in mLoadingDialog, which the
        // result handlers dismiss.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    private void subsetAdd() {
        // When largeClass is "3" or "5", body is read as YblEntity; for every other value it is
        // read as BaseVersion5Entity.DataBean, so its JSON must fit the class chosen here.
        if(largeClass.equals("3")||largeClass.equals("5")){
            dataBean1 = JSON.parseObject(body, YblEntity.class);
            if(getIntent().getExtras().get("name")!=null){
                dataBean1.setDeviceName(getIntent().getExtras().get("name").toString());
            }
            body = JSONObject.toJSONString(dataBean1);
        }else {
            dataBean = JSON.parseObject(body, BaseVersion5Entity.DataBean.class);
            // When a "name" extra is present, it overrides deviceName, and for DataBean also name;
            // without it the body keeps its own names.
            if(getIntent().getExtras().get("name")!=null){
                dataBean.setDeviceName(getIntent().getExtras().get("name").toString());
                dataBean.setName(getIntent().getExtras().get("name").toString());
            }
            // body is replaced with the re-serialized object, so a later test tap also sends the
            // renamed version.
            body = JSONObject.toJSONString(dataBean);
        }
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The query fields carry largeClass as deviceModel, along with the fixed deviceType "010"
        // and subtype "36"; the device description travels separately as the request body.
        paramsMap.put("deviceModel", largeClass);
        paramsMap.put("deviceType", "010");
        paramsMap.put("ziId", ziId);
        paramsMap.put("subtype", "36");
        paramsMap.put("addressId", addressId);
        netWorkUtil.requestPostByAsyBody("subset/add?", paramsMap, body,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                        BaseVersion5Entity subsetEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                        // Flag 1 continues to the control screen through code 169; other flags and
                        // failures show a toast through 170 and leave the user on this step.
                        if (1 == subsetEntity.getFlag()) {
                            Message msg = Message.obtain();
                            msg.what = 169;
                            msg.obj = subsetEntity;
                            callBackUiThread(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 170;
                            msg.obj = subsetEntity.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        Message msg = Message.obtain();
                        msg.what = 170;
                        msg.obj = errorInfo;
                        callBackUiThread(msg);
                    }
                });
    }

    /**
     * Sends a test command for the unsaved device, with the same deviceModel and ziId as
     * subsetAdd, the command in oper and the current body; no dialog is shown.
     */
    private void subsetTest(final String key) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("deviceModel", largeClass);
        paramsMap.put("deviceType", "010");
        paramsMap.put("ziId", ziId);
        paramsMap.put("oper", key);
        netWorkUtil.requestPostByAsyBody("subset/test?", paramsMap, body,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("subsetTest", "ShareDeviceActivity onSuccess()" + result);
                        BaseVersion5Entity subsetEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                        if (1 == subsetEntity.getFlag()) {
                            // Only "power" counts as on. For example, a first tap sends "poweroff"
                            // and success sets false, then a second tap sends "power" and success
                            // sets true.
                            if (key.equals("power")) {
                                isOpen = true;
                            } else {
                                isOpen = false;
                            }
                        } else {
                            // A rejected command uses code 170, which dismisses a dialog only if
                            // one is showing and then shows the server's message.
                            Message msg = Message.obtain();
                            msg.what = 170;
                            msg.obj = subsetEntity.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        Message msg = Message.obtain();
                        msg.what = 170;
                        msg.obj = errorInfo;
                        callBackUiThread(msg);

                    }
                });
    }

}
