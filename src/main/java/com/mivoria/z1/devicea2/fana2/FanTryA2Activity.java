/*
 * Steps through a list of candidate infrared remote codes for a fan, lets the user send the
 * selected one to a hub to test it, and registers the chosen one as a child device. The list, the
 * hub id, the device type, the brand name and the starting 1-based position all arrive as intent
 * extras. Confirming runs two requests in order: adding the child device, whose returned id is
 * kept in redId, and then downloading the selected code set by its rid. Only after both succeed
 * does it post a close event and open the control screen. Network results are routed back as
 * Message codes into callBackUiThread.
 */
package com.mivoria.z1.devicea2.fana2;

import android.app.Service;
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
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entitya2.NormalEntity;
import com.mivoria.z1.database.entity.entitya2.RomoteListA2Entity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FanTryA2Activity extends BaseActivity {

    /**
     * Created and started only when the saved "voice" preference is on, so it stays null
     * otherwise; onDestroy releases it only when it was created.
     */
    private MediaPlayer mediaPlayer01;

    private TextView currentNumber;
    private TextView totalNumber;
    private Button sureBt;
    private TextView tryBt;
    private TextView beforeOne;
    private TextView nextOne;
    private TitleView mTitleView;

    /**
     * 1-based position shown to the user, so list lookups use currentIndex - 1. The previous and
     * next buttons keep it between 1 and totalIndex, but the starting value comes from the extra
     * without any check.
     */
    private int currentIndex;
    private int totalIndex;
    private String ziId;
    /**
     * Id of the newly added child device, set from the add response before the download request
     * and later passed to the control screen as "id".
     */
    private String redId;

    private String deviceType;
    /**
     * Candidate codes parsed from the allData extra; the list stays empty when that extra is
     * absent, which makes totalIndex 0.
     */
    private List<RomoteListA2Entity.ObjEntity.RoundListEntity> mRoundListEntities = new ArrayList<>();
    /**
     * Created only in addChildDevice. That is the only path leading to the 22, 135 and 136 results
     * that dismiss it, so it exists whenever they run.
     */
    private LoadingDialog mLoadingDialog;
    private String allData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_try);
        // Throws if the deviceType extra is missing, because toString is called on the value
        // directly.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        initView();
        if (SharedpreferencesUtil.get("voice")) {
            mediaPlayer01 = MediaPlayer.create(FanTryA2Activity.this, R.raw.recording_53);
            mediaPlayer01.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }
    }

    private void initView() {
        ziId = getIntent().getExtras().get("ziId").toString();

        allData = (String) getIntent().getExtras().get("allData");
        if (allData != null) {
            // allData is the raw JSON of a remote-list response, and only obj.roundList is kept
            // from it.
            mRoundListEntities = JSON.parseObject(allData, RomoteListA2Entity.class).getObj().getRoundList();
        }

        currentNumber = findViewById(R.id.tv_current_number);
        totalNumber = findViewById(R.id.tv_total_number);
        sureBt = findViewById(R.id.bt_sure_config);
        tryBt = findViewById(R.id.tv_open_light);
        beforeOne = findViewById(R.id.tv_no_use);
        nextOne = findViewById(R.id.tv_next);

        mTitleView = findViewById(R.id.title_fan_try);
        mTitleView.setHead(R.string.match_remote);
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
        sureBt.setOnClickListener(this);
        tryBt.setOnClickListener(this);
        beforeOne.setOnClickListener(this);
        nextOne.setOnClickListener(this);
        totalNumber.setText(mRoundListEntities.size() + "");
        totalIndex = mRoundListEntities.size();

        // The cast unboxes the extra, so it must have been stored as an Integer, and a missing
        // extra fails here.
        currentIndex = (int) getIntent().getExtras().get("currentIndex");
        currentNumber.setText(currentIndex + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_light:
                setShake();
                // Converts the 1-based position to a list index: at position 3 the entry at index
                // 2 is sent.
                searchRound(currentIndex - 1);
                break;
            case R.id.tv_no_use:
                // Example with 5 codes: from 3, previous gives 2 and next gives 4. Previous at 1
                // and next at 5 leave the position unchanged.
                if (currentIndex > 1) {
                    currentIndex = currentIndex - 1;
                    currentNumber.setText(currentIndex+"");
                }
                break;
            case R.id.tv_next:
                if (currentIndex < totalIndex) {
                    currentIndex = currentIndex + 1;
                    currentNumber.setText(currentIndex+"");
                }
                break;
            case R.id.bt_sure_config:
                // The brand name comes from the launching intent and is sent as deviceBrand.
                addChildDevice(ziId, deviceType, getIntent().getExtras().get("brandName").toString());
                break;
        }
    }

    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Zero delay, then 100 ms of vibration; repeat index -1 plays the pattern once.
        long[] pattern = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    private void searchRound(int i) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("macId", ziId);
        // The command code is the entry's zip value with its keyInfrared appended as text, and it
        // is sent with the hub id as macId.
        params.put("code", mRoundListEntities.get(i).getZip() + (mRoundListEntities.get(i).getKeyInfrared()));
        netWorkUtil.requestPostByAsynewApi("infrared/cmd/sendRound?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("searchRound", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty addEntity = JSON.parseObject(result, SimpleEntty.class);
                // Flag 1 is passed on as 181, which callBackUiThread does not act on, so a
                // successful test shows nothing. Flag 5003 only calls
                // NettyHandlerUtil.getInstance() and sends no message. Every other flag becomes
                // 182 with the parsed response.
                if (1 == addEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 181;
                    msg.obj = addEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else if (5003 == addEntity.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else if (1004 == addEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 182;
                    msg.obj = addEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 182;
                    msg.obj = addEntity;
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 182;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            //add device
            case 21:
                // First step of confirming: keep the new device id, then download the code set for
                // the selected entry.
                AddChildDeviceEntity entity = (AddChildDeviceEntity) msg.obj;
                redId = entity.getObj().getId();
                downloadInfraredByRid(entity);
                break;
            case 22:
                // The add request failed, and obj is either the server message or the network
                // error string.
                mLoadingDialog.dismiss();
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 138:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 182:
                // 请求失败时 obj 是错误信息字符串
                if (msg.obj instanceof SimpleEntty) {
                    SimpleEntty simpleEntty = (SimpleEntty) msg.obj;
                    ToastUtil.show(this, simpleEntty.getMsg().toString());
                } else {
                    ToastUtil.show(this, (String) msg.obj);
                }
                break;
            case 136:
                // The download failed after the device was added; only the dialog and a toast are
                // handled here.
                mLoadingDialog.dismiss();
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 135:
                mLoadingDialog.dismiss();
                NettyHandlerUtil.getInstance();
                // Posts a close event before opening the control screen; FullDialogActivity
                // finishes itself on any EventBusEntity delivered to it.
                EventBus.getDefault().post(new EventBusEntity("关闭"));

                Intent intent;
                // App ids 1103 and 1105 use the room-based control screen, and all others use
                // DeviceControlActivity.
                if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                    intent = new Intent(this, DeviceControlByRoomActivity.class);
                } else {
                    intent = new Intent(this, DeviceControlActivity.class);
                }
                // The control screen opens with fanStateTag "0", the hub id, the brand name as
                // fanName and the new device id.
                intent.putExtra("fanStateTag", "0");
                intent.putExtra("ziId", ziId);
                intent.putExtra("fanName", getIntent().getExtras().get("brandName").toString());
                intent.putExtra("id", redId);
                startActivity(intent);
                // Finishing here means going back does not return to the matching screen.
                finish();
                break;
            case 1008:
                finish();
                break;
        }
    }

    private void downloadInfraredByRid(AddChildDeviceEntity entity) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("macId", ziId);
        params.put("deviceType", deviceType);
        // Reads currentIndex again at this point rather than a value saved by addChildDevice. Both
        // requests therefore use the same entry only if the position is unchanged in between.
        params.put("rid", mRoundListEntities.get(currentIndex - 1).getRid());
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("downloadInfraredByRid", "ShareDeviceActivity onSuccess()" + result);
                NormalEntity addEntity = JSON.parseObject(result, NormalEntity.class);
                if (1 == addEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 135;
                    msg.obj = addEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 136;
                    msg.obj = addEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 136;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    private void addChildDevice(String ziId, String deviceType, String brandName) {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        // deviceType is sent both as deviceId and as deviceType.
        params.put("deviceId", deviceType);
        params.put("deviceType", deviceType);
        params.put("deviceBrand", brandName);
        params.put("rid", mRoundListEntities.get(currentIndex - 1).getRid());

        netWorkUtil.requestPostByAsynew("zidevice/addZiConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                if (1 == addEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 21;
                    msg.obj = addEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 22;
                    msg.obj = addEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 22;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

}
