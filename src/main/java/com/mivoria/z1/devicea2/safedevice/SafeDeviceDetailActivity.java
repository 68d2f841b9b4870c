/*
 * Shows one security device's details and runs its arm/disarm and delete actions, each as a
 * two-step exchange with the server. Screen setup comes from the launching intent's extras, and
 * every onResume refreshes battery, location and armed state through selectSafetyDetail.
 * Arm/disarm and delete first send a gateway command (sendUpdateVoice or sendDelVoice) and then
 * wait for a SafeVoiceEvent. That event posts message 200, and isDelete then picks which entity
 * call follows (updateSafetyEntity or delSafetyEntity). Every network outcome comes back as a
 * numbered Message into callBackUiThread, which updates the views, the loading dialog and the
 * toasts.
 */
package com.mivoria.z1.devicea2.safedevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEvent;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

/**
 * * <p>
 *     安防 详情
 * </p>
 */

public class SafeDeviceDetailActivity extends BaseActivity {

    private String id;// 数据id
    private String ziId;// 网关id
    private String deviceInfrared;// 设备id
    private String addressId;// 位置id
    private LoadingDialog mLoadingDialog;// 加载dialog
    private TitleView mTitleView;
    private TextView tv_device_power,devicePosition, deviceName,safeTypeName;
    private ImageView safeImage;
    private CheckBox mCheckBox;
    private TextView localStageTv;
    private TextView safePositionTv;
    private RelativeLayout safePositionRL;
    private TextView deleteTv;

    private RelativeLayout devicePowerRl,deviceDefenceRl;//设备电量、布/撤防
    private String addressName;
    //判断删除撤防的标志
    private boolean isDelete = false;
    /**
     * Raw device type code from the extras; initView uses it to choose the type label, image and
     * which rows are shown.
     */
    private String deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_detail);
        // The returned instance is discarded, so this call only has the effect of obtaining that
        // singleton.
        NettyHandlerUtil.getInstance();
        initView();
        initListener();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and after every return, including from the position editor, so server
        // data overwrites whatever was shown before.
        selectSafetyDetail();
    }

    /**
     * Handles the gateway's follow-up event for both two-step flows; it only logs the event and
     * dispatches message 200, whose handling depends on isDelete.
     */
    public void onEventMainThread(SafeVoiceEvent event) {
        Log.e("nettyUtil",event.getMsg());
        callBackUiThread(mHandler.obtainMessage(200));
    }

    private void initView() {
        // Each extra read here is dereferenced with toString, so the launching intent must supply
        // every one of these keys.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        id = getIntent().getExtras().get("id").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        deviceInfrared = getIntent().getExtras().get("deviceInfrared").toString();
        addressId = getIntent().getExtras().get("addressId").toString();
        addressName = getIntent().getExtras().get("addressName").toString();
        tv_device_power = (TextView) findViewById(R.id.tv_device_power);
        localStageTv = (TextView) findViewById(R.id.tv_local_stage);
        devicePosition = (TextView) findViewById(R.id.tv_device_position);
        deviceName = (TextView) findViewById(R.id.tv_device_name);

        mCheckBox = (CheckBox) findViewById(R.id.cb_device_defence);

        safePositionTv = (TextView) findViewById(R.id.tv_safe_position);
        safePositionRL = (RelativeLayout) findViewById(R.id.rl_safe_position);

        devicePowerRl = (RelativeLayout)findViewById(R.id.rl_device_power);
        deviceDefenceRl = (RelativeLayout)findViewById(R.id.rl_device_defence);

        deleteTv = (TextView) findViewById(R.id.btn_exit);
        safeImage = (ImageView) findViewById(R.id.iv_safe_image);
        safeTypeName = (TextView) findViewById(R.id.iv_safe_name);
        mTitleView = (TitleView) findViewById(R.id.title_safe_detail);
        mTitleView.setHead(R.string.device_info);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                SafeDeviceDetailActivity.this.finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });
        devicePosition.setText(getIntent().getExtras().get("devicePosition").toString());
        deviceName.setText(getIntent().getExtras().get("deviceName").toString());
        // Codes "016", "015" and "014" hide the arm/disarm row, and "015" and "014" also hide the
        // battery row; "012" and "013" keep both rows. Each code maps to its own index 0 to 4 in
        // Constans.SAFE_BIG_IMG, and an unlisted code leaves the layout's defaults untouched.
        switch (deviceType) {
            case "016":
                safeTypeName.setText(R.string.water_warn);
                safeImage.setImageResource(Constans.SAFE_BIG_IMG[0]);
                deviceDefenceRl.setVisibility(View.GONE);
                break;
            case "015":
                safeTypeName.setText(R.string.gas_warn);
                safeImage.setImageResource(Constans.SAFE_BIG_IMG[1]);
                devicePowerRl.setVisibility(View.GONE);
                deviceDefenceRl.setVisibility(View.GONE);
                break;
            case "014":
                safeTypeName.setText(R.string.smoke_warn);
                safeImage.setImageResource(Constans.SAFE_BIG_IMG[2]);
                devicePowerRl.setVisibility(View.GONE);
                deviceDefenceRl.setVisibility(View.GONE);
                break;
            case "012":
                safeTypeName.setText(R.string.door_warn);
                safeImage.setImageResource(Constans.SAFE_BIG_IMG[3]);
                break;
            case "013":
                safeTypeName.setText(R.string.red_warn);
                safeImage.setImageResource(Constans.SAFE_BIG_IMG[4]);
                break;
        }
        safePositionTv.setText(addressName);
    }

    /**
     * Fills the views from a successful detail response (message 198) and closes the loading
     * dialog opened by selectSafetyDetail.
     */
    private void setInitDate(SafeVoiceEntity entity) {
        // Replaces the intent values with server values, so later gateway commands and the
        // position editor use the freshest ids.
        deviceInfrared = entity.getObj().getDeviceInfrared();
        addressId = entity.getObj().getAddressId().toString();
        safePositionTv.setText(entity.getObj().getAddressName().toString());
        // Only the exact string "1" means low battery, shown in orange; null or any other value
        // shows normal in grey.
        if (entity.getObj().getPowerFlag() == null||!entity.getObj().getPowerFlag().equals("1")) {
            tv_device_power.setText("正常");
            tv_device_power.setTextColor(0xFF666666);
        } else {
            tv_device_power.setText("电量低");
            tv_device_power.setTextColor(0xFFF79D28);
        }


        // A voiceFlag of 1 means armed (checked); any other value means disarmed. The checkbox
        // becomes visible in both cases.
        if (entity.getObj().getVoiceFlag() == 1) {
            mCheckBox.setChecked(true);
            mCheckBox.setVisibility(View.VISIBLE);
            localStageTv.setText(R.string.defence_stage);
        } else {
            mCheckBox.setChecked(false);
            mCheckBox.setVisibility(View.VISIBLE);
            localStageTv.setText(R.string.defence_back_stage);
        }
        if (mLoadingDialog!=null&&mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void initListener() {
        // All three views share this activity as their click listener, and onClick tells them
        // apart by view id.
        deleteTv.setOnClickListener(this);
        safePositionRL.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_exit:
                // Deletion starts only when the dialog reports result 1. isDelete is set before
                // the gateway call so that the later event (message 200) goes on to
                // delSafetyEntity instead of updateSafetyEntity.
                ConfirmDialog dialog1 = new ConfirmDialog(SafeDeviceDetailActivity.this, new Callback() {
                    @Override
                    public void callback(int result) {
                        if(result==1){
                            isDelete=true;
                            sendDelVoiceControl();
                        }
                    }
                });
                dialog1.setContent(R.string.sure_delete_device);
                dialog1.setCancleBtn(R.string.cancel);
                dialog1.setSureBtn(R.string.sure);
                dialog1.setCancelable(false);
                dialog1.show();
                break;
            case R.id.rl_safe_position:
                // Request code 1002 is the one onActivityResult checks to pick up the new position
                // name.
                Intent  intent =  new Intent(SafeDeviceDetailActivity.this,UpadateSafePosActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("ziId",ziId);
                intent.putExtra("addressId",addressId);
                startActivityForResult(intent,1002);
                break;
            case R.id.cb_device_defence://布/撤防
                // By the time onClick runs, the CheckBox has already toggled itself; these
                // branches toggle it back, so it keeps showing the current state until the server
                // confirms. For example, if the device is armed, a tap unchecks the box, the code
                // rechecks it, and the requests then ask for voiceFlag "0".
                isDelete =false;
                if (mCheckBox.isChecked()) {
                    mCheckBox.setChecked(false);
                    sendUpdateVoiceControl();
                } else {
                    mCheckBox.setChecked(true);
                    sendUpdateVoiceControl();
                }
                break;
        }
    }

    private void initLoadDialog() {
        // Dismisses any dialog still showing before creating a new one, so the field only ever
        // refers to the latest dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }
    /**
     * 点击删除时调用网关的接口
     */
    private void sendDelVoiceControl() {
        // First step of deletion: it only sends the gateway command, and the server record is
        // deleted later, once the event arrives.
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("ziId", ziId);
        map.put("deviceInfrared", deviceInfrared);
        util.requestPostByAsynew("safety/sendDelVoice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("sendDelVoiceControl", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                // Success is reported as message 190, which callBackUiThread sends to its default
                // branch. The loading dialog therefore stays up until the event-driven delete
                // finishes or fails.
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 190;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 191;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 191;
                message.obj = msg;
                callBackUiThread(message);
            }
        });

    }


    @Override
    public void callBackUiThread(Message message) {
        // Message codes used here: 198 and 199 are detail load success and failure; 194 and 195
        // are the update result; 192 and 193 are the delete result; 191 and 197 are gateway
        // command failures; 200 is the gateway event.
        switch (message.what) {
            case 194:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The checkbox still shows the state from before the tap, so it is flipped here:
                // unchecked becomes armed, checked becomes disarmed, each with its own toast.
                if (!mCheckBox.isChecked()) {
                    mCheckBox.setChecked(true);
                    localStageTv.setText(R.string.defence_stage);
                    ToastUtil.show(SafeDeviceDetailActivity.this,getString(R.string.Open_up_success));
                } else {
                    mCheckBox.setChecked(false);
                    localStageTv.setText(R.string.defence_back_stage);
                    ToastUtil.show(SafeDeviceDetailActivity.this,getString(R.string.Close_off_success));
                }
                break;
            case 192:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(SafeDeviceDetailActivity.this, R.string.Delete_successful);
                // Finishing is delayed by one second, so the deletion toast appears before the
                // screen closes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SafeDeviceDetailActivity.this.finish();
                    }
                }, 1000);
                break;
            case 200:
                // isDelete is true only after a confirmed delete and is reset to false on each
                // arm/disarm tap, so it records which flow is waiting for this event.
                if (isDelete) {
                    delSafetyEntity();
                } else {
                    updateSafetyEntity();
                }
                break;
            case 198:
                setInitDate((SafeVoiceEntity) message.obj);
                break;
            // Shared failure path: it closes the loading dialog and shows the server or network
            // message as a toast when one is present.
            case 191:
            case 193:
            case 195:
            case 197:
            case 199:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (message.obj != null) {
                    ToastUtil.show(SafeDeviceDetailActivity.this, message.obj.toString());
                }
                break;
            // Codes 190 and 196, the gateway command successes, end up here on purpose-free
            // default handling; nothing changes until message 200 arrives.
            default:
                break;
        }
    }

    /**
     * 修改安防设备,布防/撤防
     */
    private void updateSafetyEntity(){
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("ziId", ziId);
        // Because the checkbox was restored to the pre-tap state, voiceFlag asks for the opposite
        // of the current state: checked (armed) sends "0", unchecked sends "1".
        if (mCheckBox.isChecked()) {
            map.put("voiceFlag", "0");
        } else {
            map.put("voiceFlag", "1");
        }
        util.requestPostByAsynew("safety/updateSafetyEntity?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("updateSafetyEntity","ShareDeviceActivity onSuccess()"+ response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                if (1 == entty.getFlag()){
                    Message message = Message.obtain();
                    message.what = 194;
                    message.obj = entty;
                    callBackUiThread(message);
                }else {
                    Message message = Message.obtain();
                    message.what = 195;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }
            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 195;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 删除安防设备
     */
    private void delSafetyEntity() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // Only the data id is sent; both outcomes come back to callBackUiThread as 192 or 193.
        util.requestPostByAsynew("safety/delSafetyEntity?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("delSafetyEntity", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 192;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 193;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 193;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 布防/撤防时调用网关的接口
     */
    private void sendUpdateVoiceControl() {
        // First step of arm/disarm, with the same voiceFlag rule as updateSafetyEntity. Both read
        // the unchanged checkbox, so the gateway and the entity update request the same target
        // state.
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("id", id);
        map.put("deviceInfrared", deviceInfrared);
        if (mCheckBox.isChecked()) {
            map.put("voiceFlag", "0");
        } else {
            map.put("voiceFlag", "1");
        }
        util.requestPostByAsynew("safety/sendUpdateVoice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("sendUpdateVoiceControl", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    // Message 196 is not handled, so the loading dialog stays up until
                    // updateSafetyEntity reports 194 or 195.
                    message.what = 196;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 197;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 197;
                message.obj = msg;
                callBackUiThread(message);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1002:
                if(data!=null) {
                    // Only a non-null "data" string updates the label. The addressId field is left
                    // alone here, and the onResume that follows reloads it from the server.
                    if((String)data.getExtras().get("data")!=null){
                        safePositionTv.setText((String)data.getExtras().get("data"));
                    }
                }
                break;
        }

    }

    /**
     * Loads the full record for this id. A flag of 1 becomes message 198, which setInitDate
     * handles; any other flag, or a network failure, becomes 199 with the message shown as a
     * toast.
     */
    private void selectSafetyDetail() {
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        util.requestPostByAsynew("safety/selectSafetyDetail?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("selectSafetyDetail", "ShareDeviceActivity onSuccess()" + response);
                SafeVoiceEntity entty = JSON.parseObject(response, SafeVoiceEntity.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 198;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 199;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 199;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }
}
