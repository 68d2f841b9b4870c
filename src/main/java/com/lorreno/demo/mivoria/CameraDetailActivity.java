/*
 * Shows one camera channel, looked up in Business by the "UUID" intent extra, and lets the user
 * open its name, position and storage screens, toggle image reversal and the breathing light, or
 * unbind it. initView fills in the name, model and position from the channel, then requests the
 * house's device list. That reply, code 301 or 302 in callBackUiThread, starts a chain: the Wi-Fi
 * query's callback starts the light query, and the light query's callback starts the reversal
 * query. Toggle changes are sent at once, and the box is reset if the change fails. A confirmed
 * unbind flags MainFragment5 to refresh, posts an EventBusEntity and closes the screen.
 */
package com.lorreno.demo.mivoria;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreno.demo.business.Business;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.MainFragment5;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CameraDetailActivity extends BaseActivity {

    private LinearLayout ll_device_detail_top;
    private TextView tv_device_name;
    private TextView tv_wifi_name;
    private CheckBox cb_camera_reverse;
    private CheckBox cb_device_light;
    private RelativeLayout rl_device_storage;
    private TitleView mTitleView;
    /**
     * The key for every Business call here, and the extra passed to the name and storage screens.
     */
    private String mChannelUUID = null;
    private ChannelInfo channel;
    private TextView tv_device_address;
    private TextView tv_device_version;
    /**
     * Position text shown in tv_device_address; it is converted to an address id when that view
     * opens LcModifyNameActivity.
     */
    private String devicePosition;
    /**
     * The channel's device code, matched against device ids in the list reply to find this
     * device's version.
     */
    private String deviceCode;
    private ImageView iv_last_pic;
    private TextView deleteDevice;


    /**
     * Messages "1", "2", "3" and "5" are ignored; any other message replaces the displayed device
     * name.
     */
    public void onEventMainThread(ChooseHomeEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        if (msg.equals("1") || msg.equals("3") || msg.equals("2") || msg.equals("5")){
        }else {
            tv_device_name.setText(msg);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_detail);
        initView();
        initListener();
    }

    private void initView() {
        mChannelUUID = getIntent().getStringExtra("UUID");
        ll_device_detail_top = (LinearLayout) findViewById(R.id.ll_device_detail_top);
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        tv_device_version = (TextView) findViewById(R.id.tv_device_version);
        iv_last_pic = (ImageView) findViewById(R.id.iv_last_pic);
        tv_wifi_name = (TextView) findViewById(R.id.tv_wifi_name);
        cb_camera_reverse = (CheckBox) findViewById(R.id.cb_camera_reverse);
        cb_device_light = (CheckBox) findViewById(R.id.cb_device_light);
        rl_device_storage = (RelativeLayout) findViewById(R.id.rl_device_storage);
        deleteDevice = (TextView) findViewById(R.id.tv_delete_device);

        tv_device_address = (TextView) findViewById(R.id.tv_device_address);
        mTitleView = (TitleView) findViewById(R.id.title_device_detail);
        mTitleView.setHead("设备详情");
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
        channel = Business.getInstance().getChannel(mChannelUUID);
        channel.getBackgroudImgURL();
        deviceCode = channel.getDeviceCode();
        // The position is the part of the device name before the first "的"; for example "A的B"
        // gives "A". A name without that character is used whole.
        int separatorIndex = channel.getDeviceName().indexOf("的");
        devicePosition = separatorIndex >= 0 ? channel.getDeviceName().substring(0, separatorIndex) : channel.getDeviceName();
        tv_device_address.setText(devicePosition);
        // The model goes into the version field first; a matching entry in the device list reply
        // later replaces it with the server's version.
        tv_device_name.setText(channel.getName());
        tv_device_version.setText(channel.getDeviceModel());
        // Starts the status chain. The Wi-Fi, light and reversal states are queried only after
        // this request answers, whether it succeeds or fails.
        getLcDeviceList();
    }


    private void initListener() {

        // All six views route to onClick. The checkboxes use click listeners rather than check
        // listeners, so a programmatic setChecked in the status chain sends nothing to the camera.
        rl_device_storage.setOnClickListener(this);
        cb_camera_reverse.setOnClickListener(this);
        cb_device_light.setOnClickListener(this);
        deleteDevice.setOnClickListener(this);
        ll_device_detail_top.setOnClickListener(this);
        tv_device_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_device_detail_top:
                Intent intent = new Intent(CameraDetailActivity.this, CameraNameDetailActivity.class);
                intent.putExtra("UUID", mChannelUUID);
                startActivity(intent);
                break;
            case R.id.tv_device_address:
                Intent intent2 = new Intent(this, LcModifyNameActivity.class);
                // Request code 250 is matched in onActivityResult, which updates the position text
                // from the returned addressId.
                intent2.putExtra("deviceAddress", AddressNameUtil.getAddressId(devicePosition));
                intent2.putExtra("deviceId",channel.getDeviceCode());
                startActivityForResult(intent2, 250);
                break;
            case R.id.rl_device_storage:
                Intent intent1 = new Intent(CameraDetailActivity.this, RecoverSDCardActivity.class);
                intent1.putExtra("UUID", mChannelUUID);
                startActivity(intent1);
                break;
            case R.id.cb_camera_reverse:
                // A CheckBox toggles before its click listener runs, so isChecked already shows
                // the new state: checked sends "reverse", unchecked sends "normal".
                if (cb_camera_reverse.isChecked()){
                    modifyFrameReverseStatus("reverse");
                }else {
                    modifyFrameReverseStatus("normal");
                }
                break;
            case R.id.cb_device_light:
                if (cb_device_light.isChecked()){
                    modifyBreathingLight("on");
                }else {
                    modifyBreathingLight("off");
                }
                break;
            case R.id.tv_delete_device:
                // Only flag 1 from the dialog unbinds the device; any other flag does nothing
                // here.
                ConfirmDialog dialog = new ConfirmDialog(this, new Callback() {
                    @Override
                    public void callback(int flag) {
                        if(flag==1){
                            unBindDevice();
                        }
                    }
                });
                dialog.setContent("是否删除摄像头？");
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();
                break;
        }
    }
    /**
     * On flag 1 the screen finishes directly from the success callback. Any other flag, or a
     * failed request, shows the message through code 298.
     */
    private void unBindDevice() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", channel.getDeviceCode());
        util.requestPostByAsynew("thirdDevice/unBindDevice?"  ,params,new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    // Sets the static refresh flag and posts an EventBusEntity, the event type
                    // that AddCompleteAndRenameActivity finishes on.
                    MainFragment5.isRefreshCamera = true;
                    Log.i("unBindDevice", "onSuccess()" + result);
                    EventBus.getDefault().post(new EventBusEntity("关闭"));
                    finish();
                } else {
                    Message msg = Message.obtain();
                    msg.what = 298;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 298;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * First link of the status chain. Only msg.what 0 shows the Wi-Fi name and continues to
     * breathingLightStatus, so a failed Wi-Fi query leaves the light and reversal boxes unqueried.
     */
    private void currentDeviceWifi() {
        Business.getInstance().currentDeviceWifi(mChannelUUID,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==0){
                    final String wifiName = (String) msg.obj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_wifi_name.setText(wifiName);
                            breathingLightStatus();
                        }
                    });
                }
            }
        });
    }
    /**
     * Second link: arg1 of 1 checks the light box and any other value unchecks it, then the
     * reversal query follows. A non-zero what ends the chain here.
     */
    private void breathingLightStatus() {
        Business.getInstance().breathingLightStatus(mChannelUUID,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==0){
                    final int lightState = msg.arg1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(lightState==1){
                                cb_device_light.setChecked(true);
                            }else{
                                cb_device_light.setChecked(false);
                            }
                            frameReverseStatus();
                        }
                    });
                }
            }
        });
    }


    /**
     * Sends the new light state. On failure the box is set back: checked when "off" was requested,
     * unchecked for "on". setChecked fires no click listener, so the reset sends no further
     * request.
     */
    private void modifyBreathingLight(final String status){
        Business.getInstance().modifyBreathingLight(status, mChannelUUID, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==0){
                    Toast.makeText(CameraDetailActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                }else{
                    cb_device_light.setChecked("off".equals(status));
                    Toast.makeText(CameraDetailActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Last link of the chain: arg1 of 1 checks the reversal box, and anything else unchecks it.
     */
    private void frameReverseStatus() {
        Business.getInstance().frameReverseStatus(mChannelUUID, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==0){
                    final int reverseState = msg.arg1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(reverseState==1){
                                cb_camera_reverse.setChecked(true);
                            }else{
                                cb_camera_reverse.setChecked(false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Follows the same pattern as modifyBreathingLight: a failed "normal" request re-checks the
     * box, and a failed "reverse" request unchecks it.
     */
    private void modifyFrameReverseStatus(final String reverse) {
        Business.getInstance().modifyFrameReverseStatus(reverse,
                mChannelUUID, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if(msg.what==0){
                            Toast.makeText(CameraDetailActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        }else{
                            cb_camera_reverse.setChecked("normal".equals(reverse));
                            Toast.makeText(CameraDetailActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }




    @Override
    public void callBackUiThread(Message msg) {
        // Handles 298 from unBindDevice and 301 or 302 from getLcDeviceList. msg.obj is a String
        // for 298 and 302, and an LcListEntity for 301.
        switch (msg.what) {

            case 298://解绑设备

                String errorStatus = (String) msg.obj;
                ToastUtil.show(CameraDetailActivity.this, errorStatus);

                break;

            // If several entries share the device id, the last one's version wins. A failed list
            // request (302) shows its message and still queries the Wi-Fi, light and reversal
            // states.
            case 302:
                ToastUtil.show(CameraDetailActivity.this, (String) msg.obj);
                currentDeviceWifi();
                break;
            case 301://获取设备列表
                LcListEntity lcListEntity = (LcListEntity) msg.obj;
                // An entry counts as this device when its device id equals deviceCode; if nothing
                // matches, the model text stays in the version field.
                for (int i = 0; i < lcListEntity.getData().size(); i++) {
                    if(deviceCode.equals(lcListEntity.getData().get(i).getDeviceId())){
                        tv_device_version.setText(lcListEntity.getData().get(i).getVersion());
                    }
                }
                currentDeviceWifi();
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==250&&data!=null){
            if(data.getExtras().get("addressId")!=null){
                String type = data.getExtras().get("addressId").toString();
                tv_device_address.setText(AddressNameUtil.getAddressName(type));
            }

        }

    }



    /**
     * Takes houseId from the shared Constans.homeListEntity at Constans.deviceNumListPosition, so
     * both must already hold the current house before this screen opens. Flag 1 becomes code 301
     * carrying the parsed list; any other flag, or a failed request, becomes 302 with a message.
     */
    private synchronized void getLcDeviceList() {

        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        util.requestPostByAsynew("thirdDevice/deviceList?"  ,params,new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("findDevices", "onSuccess()" + result);
                LcListEntity lcListEntity = JSON.parseObject(result, LcListEntity.class);
                if (1 == lcListEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 301;
                    msg.obj = lcListEntity;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 302;
                    msg.obj = lcListEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 302;
                msg.obj = error;
                callBackUiThread(msg);

            }
        });
    }


}
