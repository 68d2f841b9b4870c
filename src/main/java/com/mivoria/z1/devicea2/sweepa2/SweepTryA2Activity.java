/*
 * Lets the user try a sweeper's remote-code sets one by one, then bind the chosen set to the hub.
 * The list comes from the allData extra. currentIndex is a 1-based position shown on screen, and
 * every server call uses the entry at currentIndex - 1. The try button sends that entry's code
 * through searchRound. The confirm button runs addChildDevice; its success (message 21) records
 * the new device id and starts downloadInfraredByRid, whose success (135) opens the device control
 * screen.
 */
package com.mivoria.z1.devicea2.sweepa2;

import android.content.Context;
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

public class SweepTryA2Activity extends BaseActivity {
    private String ziId;
    private int totalIndex;
    /**
     * The 1-based position of the code set being tried. The previous and next buttons keep it
     * between 1 and totalIndex, and the list index is always one lower.
     */
    private int currentIndex;
    private TitleView mTitleView;
    private TextView currentNumber;
    private TextView totalNumber;
    private Button sureBt;
    private TextView tryBt;
    private TextView beforeOne;
    private TextView nextOne;
    /**
     * Stays empty when there is no allData extra, which makes totalIndex 0.
     */
    private List<RomoteListA2Entity.ObjEntity.RoundListEntity> mRoundListEntities = new ArrayList<>();
    /**
     * Id of the device created by addChildDevice. It is set on message 21 and passed on as the
     * "id" extra once the download succeeds.
     */
    private String redId;
    private MediaPlayer mediaPlayer01;
    private LoadingDialog mLoadingDialog;
    private String allData;
    private String deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_try);
        // deviceType must be present or toString throws. It is sent with both the add request and
        // the download request.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        initView();
        // The matching prompt plays only when the voice preference is on; onDestroy releases the
        // player.
        if (SharedpreferencesUtil.get("voice"))  {
            mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_53);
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
            mRoundListEntities = JSON.parseObject(allData, RomoteListA2Entity.class).getObj().getRoundList();
        }
        currentNumber = (TextView) findViewById(R.id.tv_current_number);
        totalNumber = (TextView) findViewById(R.id.tv_total_number);
        sureBt = (Button) findViewById(R.id.bt_sure_config);
        tryBt = (TextView) findViewById(R.id.tv_open_light);
        beforeOne = (TextView) findViewById(R.id.tv_no_use);
        nextOne = (TextView) findViewById(R.id.tv_next);
        mTitleView = (TitleView) findViewById(R.id.title_fan_try);
        mTitleView.setHead(R.string.match_remote);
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
        sureBt.setOnClickListener(this);
        tryBt.setOnClickListener(this);
        beforeOne.setOnClickListener(this);
        nextOne.setOnClickListener(this);
        totalNumber.setText("" + mRoundListEntities.size());
        totalIndex = mRoundListEntities.size();

        // currentIndex must be supplied as an Integer extra, because the cast unboxes it and a
        // missing value throws. It is shown unchanged, so a starting value of 1 means the first
        // list entry.
        currentIndex = (int) getIntent().getExtras().get("currentIndex");
        currentNumber.setText("" + currentIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_sure_config:
                // brandName must be in the intent. It is sent as the device brand and later passed
                // on as sweepName.
                addChildDevice(ziId, deviceType,getIntent().getExtras().get("brandName").toString());
                break;

            case R.id.tv_next:
                // Next stops at the last entry: with 5 sets and currentIndex at 5, the press is
                // ignored.
                if (currentIndex < totalIndex) {
                    currentIndex = currentIndex + 1;
                    currentNumber.setText("" + currentIndex);
                }
                break;
            case R.id.tv_no_use:
                // Previous stops at 1, the first entry.
                if (currentIndex > 1) {
                    currentIndex = currentIndex - 1;
                    currentNumber.setText("" + currentIndex);
                }
                break;
            case R.id.tv_open_light:

                setShake();

                // Vibrates, then sends the code of the displayed entry; position 3 uses list index
                // 2.
                searchRound(currentIndex - 1);
                break;
        }

    }


    private void setShake() {
        //震动提醒  
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern {0, 100} with repeat -1 vibrates once for 100 ms straight away and does not
        // loop.
        vibrator.vibrate(new long[]{0, 100,}, -1);
    }

    /**
     * @param index
     * @return void
     * @Title: searchRound
     * @Description: 热键接口
     */
    private void searchRound(int index) {

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();

        HashMap map = new HashMap<String, String>();
        map.put("macId", ziId);
        // getZip() is an int, so adding the String keyInfrared joins the two as text.
        map.put("code", mRoundListEntities.get(index).getZip() + mRoundListEntities.get(index).getKeyInfrared());

        netWorkUtil.requestPostByAsynewApi("infrared/cmd/sendRound?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String msg) {

                Log.i("searchRound", "ShareDeviceActivity onSuccess()" + msg);

                SimpleEntty result = JSON.parseObject(msg, SimpleEntty.class);

                // Flag 1 becomes message 181, which has no case in callBackUiThread, so a sent
                // code shows no toast. Flag 5003 only calls NettyHandlerUtil.getInstance(). Flag
                // 1004 and every other flag become 182 carrying the entity, and a transport
                // failure becomes 182 carrying the text.
                if (1 == result.getFlag()) {

                    Message message = Message.obtain();
                    message.what = 181;
                    message.obj = result;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else if (5003 == result.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else if (1004 == result.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 182;
                    message.obj = result;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 182;
                    message.obj = result;
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String msg) {

                Message message = Message.obtain();
                message.what = 182;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 21:
                AddChildDeviceEntity member = (AddChildDeviceEntity) message.obj;
                // Keeps the new device's id for the control screen, then fetches the infrared data
                // for the same rid.
                redId = member.getObj().getId().toString();
                downloadInfraredByRid(member);

                break;
            case 22:
                // The add request failed, so this closes the dialog opened by addChildDevice and
                // shows the reason.
                dismissLoadDialog();
                ToastUtil.show(this, (String) message.obj);
                break;
            case 138:
                ToastUtil.show(this, (String) message.obj);
                break;
            case 1008:
                finish();
                break;
            case 182:
                // a failed request delivers its error text instead of an entity
                if (message.obj instanceof SimpleEntty) {
                    ToastUtil.show(this, ((SimpleEntty) message.obj).getMsg().toString());
                } else {
                    ToastUtil.show(this, (String) message.obj);
                }
                break;
            case 136:
                dismissLoadDialog();
                ToastUtil.show(this, (String) message.obj);
                break;
            case 135:
                // The download succeeded. An EventBusEntity with a close text is posted for
                // subscribers. Then app ids 1103 and 1105 open the room-based control screen and
                // all others open the plain one, passing the hub id, device id and brand name.
                dismissLoadDialog();
                NettyHandlerUtil.getInstance();
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent mIntent;
                if (DifferConstans.APPID_S.equals("1103") || "1105".equals(DifferConstans.APPID_S)) {
                    mIntent = new Intent(this, DeviceControlByRoomActivity.class);
                } else {
                    mIntent = new Intent(this, DeviceControlActivity.class);
                }
                mIntent.putExtra("sweepStateTag", "0");
                mIntent.putExtra("ziId", ziId);
                mIntent.putExtra("id", redId);
                mIntent.putExtra("sweepName", getIntent().getExtras().get("brandName").toString());
                startActivity(mIntent);
                finish();
                break;
            default:
                break;
        }
    }

    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    private void dismissLoadDialog() {
        // Checking isShowing means a second call, or a call before any dialog exists, does
        // nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * @param ziId
     * @param type
     * @param brand
     * @return void
     * @Title: addChildDevice
     * @Description: 添加自有设备
     */
    private void addChildDevice(String ziId, String type, String brand) {
        // This dialog is dismissed only by messages 22, 135 or 136, so it stays up across both the
        // add request and the download request.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap map = new HashMap<String, String>();
        map.put("ziId", ziId);
        // type is sent as both deviceId and deviceType. rid comes from the entry at the displayed
        // position.
        map.put("deviceId", type);
        map.put("deviceType", type);
        map.put("deviceBrand", brand);
        map.put("rid", mRoundListEntities.get(currentIndex - 1).getRid());
        // Uses requestPostByAsynew, unlike the two other requests, which use
        // requestPostByAsynewApi.
        netWorkUtil.requestPostByAsynew("zidevice/addZiConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String msg) {

                AddChildDeviceEntity result = JSON.parseObject(msg, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + msg);

                if (1 == result.getFlag()) {

                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = result;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = result.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 22;
                message.obj = msg;
                callBackUiThread(message);
            }
        });

    }

    private void downloadInfraredByRid(AddChildDeviceEntity result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("macId", ziId);
        map.put("deviceType", deviceType);
        // The rid is read again from currentIndex, so it matches the add request only while the
        // position has not changed in between.
        map.put("rid", mRoundListEntities.get(currentIndex - 1).getRid());
        NetWorkUtil.instans().requestPostByAsynewApi("infrared/yky/download?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String msg) {
                Log.i("downloadInfraredByRid", "SweepTryA2Activity onSuccess()" + msg);
                NormalEntity entity = JSON.parseObject(msg, NormalEntity.class);
                Message message = Message.obtain();
                // Flag 1 sends the parsed entity as 135. Any other flag sends its message text as
                // 136, the same code a transport failure uses.
                message.what = 1 == entity.getFlag() ? 135 : 136;
                message.obj = 1 == entity.getFlag() ? entity : entity.getMsg();
                callBackUiThread(message);
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 136;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

}
