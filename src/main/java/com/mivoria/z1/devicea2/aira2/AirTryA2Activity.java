/*
 * Lets the user step through candidate infrared remote codes for an air conditioner, test each one
 * by sending it through a hub, and then register the chosen code. The candidate list comes from
 * the JSON "allData" intent extra, and the 1-based currentIndex is shared by the click handlers
 * and the network calls, which read element currentIndex - 1. Confirming starts a chain:
 * addChildDevice shows a loading dialog and posts the device; on success (what 21),
 * downloadInfraredByRid requests the code set for the same rid; on its success (135), a control
 * screen opens and this screen finishes. Network callbacks report results as Message objects that
 * they pass straight to callBackUiThread, which switches on the "what" code.
 */
package com.mivoria.z1.devicea2.aira2;

import android.app.Service;
import android.content.Intent;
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
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passes itself to setOnClickListener for four views, so BaseActivity must act as a
 * View.OnClickListener; onClick dispatches on the view id.
 */
public class AirTryA2Activity extends BaseActivity {

    private TitleView mTitleView;
    private Button sureBt;
    private TextView beforeOne;
    private TextView currentNumber;
    private TextView totalNumber;
    private TextView tryBt;
    private TextView nextOne;
    /**
     * Starts as an empty list, so size() still works when no allData extra is given, and the
     * screen then shows a total of 0.
     */
    private List<RomoteListA2Entity.ObjEntity.RoundListEntity> mRoundListEntities = new ArrayList<>();
    /**
     * Equals the candidate count and is the upper bound for the next button.
     */
    private int totalIndex;
    /**
     * The 1-based position shown on screen. For example, 3 selects element 2 of mRoundListEntities
     * for testing and registration.
     */
    private int currentIndex;
    private LoadingDialog mLoadingDialog;
    /**
     * The server id of the added device, set from the add response and passed on as the "id"
     * extra.
     */
    private String id;
    private String ziId;
    private String allData;
    private String deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_try);
        // The extras bundle must carry deviceType, because calling toString() on a missing value
        // throws.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        initView();

    }

    private void initView() {
        ziId = getIntent().getExtras().get("ziId").toString();
        allData = (String) getIntent().getExtras().get("allData");
        if (allData != null) {
            // Keeps only obj.roundList from the parsed response, and each entry supplies the zip,
            // keyInfrared and rid used later.
            mRoundListEntities= JSON.parseObject(allData, RomoteListA2Entity.class).getObj().getRoundList();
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

        totalNumber.setText("" + mRoundListEntities.size());
        totalIndex = mRoundListEntities.size();
        // Unboxes the extra, so the caller must put an Integer under "currentIndex".
        currentIndex = (int) getIntent().getExtras().get("currentIndex");
        currentNumber.setText("" + currentIndex);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //匹配空调
            case R.id.bt_sure_config:
                // The brandName extra is sent as deviceBrand and later reused as airName.
                addChildDevice(ziId, deviceType, getIntent().getExtras().get("brandName").toString());

                break;
            case R.id.tv_open_light:
                // A short vibration acknowledges the tap before the request is sent.
                setShake();
                // Converts the 1-based position to a list index.
                searchRound(currentIndex - 1);
                break;
            case R.id.tv_no_use:
                // The previous button stops at 1 and the next button stops at totalIndex. With 5
                // candidates and position 5, next does nothing.
                if (currentIndex > 1) {
                    currentIndex--;
                    currentNumber.setText("" + currentIndex);
                }
                break;
            case R.id.tv_next:
                if (currentIndex < totalIndex) {
                    currentIndex++;
                    currentNumber.setText("" + currentIndex);
                }
                break;

            default:
                break;
        }
    }

    private void setShake() {
        Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // In the pattern {0, 100}, the first value is no delay and the second is 100 ms of
        // vibration, and -1 turns off repeating.
        myVibrator.vibrate(new long[]{0, 100}, -1);
    }

    private void searchRound(final int index) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();

        map.put("macId", ziId);
        // The command sent to the hub is the candidate's zip value followed directly by its
        // keyInfrared value, joined as strings.
        map.put("code", mRoundListEntities.get(index).getZip() + mRoundListEntities.get(index).getKeyInfrared());


        util.requestPostByAsynewApi("infrared/cmd/sendRound?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(final String response) {
                Log.i("searchRound", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty bean = JSON.parseObject(response, SimpleEntty.class);
                int flag = bean.getFlag();
                // A flag of 1 is success. Flag 5003 only obtains the NettyHandlerUtil singleton
                // and posts no message. Every other flag posts 182, which shows the server
                // message.
                if (1 == flag) {
                    Message message = Message.obtain();
                    message.what = 181;
                    message.obj = bean;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else if (5003 == flag) {
                    NettyHandlerUtil.getInstance();
                } else if (1004 == flag) {
                    Message message = Message.obtain();
                    message.what = 182;
                    message.obj = bean;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 182;
                    message.obj = bean;
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                // On a transport failure the raw error string goes out under 182, so the handler
                // must accept both a String and a SimpleEntty.
                Message message = Message.obtain();
                message.what = 182;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // The codes pair up as 21/22 for the add request, 135/136 for the download, and 182 for a
        // failed test send.
        switch (msg.what) {
            case 182:
                // onFail delivers a plain String, onSuccess a SimpleEntty
                if (msg.obj instanceof SimpleEntty) {
                    ToastUtil.show(AirTryA2Activity.this, ((SimpleEntty) msg.obj).getMsg().toString());
                } else {
                    ToastUtil.show(AirTryA2Activity.this, (String) msg.obj);
                }
                break;
            case 21:
                // The loading dialog stays open here because the download step that follows still
                // runs.
                AddChildDeviceEntity devEntity = (AddChildDeviceEntity) msg.obj;
                id = devEntity.getObj().getId();
                downloadInfraredByRid(devEntity);
                break;
            case 22:
                // A failed add ends the chain, so the dialog is closed before the message is
                // shown.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(AirTryA2Activity.this, (String) msg.obj);
                break;
            case 1008:
                finish();
                break;
            case 135:
            case 137:
                // The loading dialog shown by addChildDevice is dismissed here and on failure.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                NettyHandlerUtil.getInstance();
                // Broadcasts an EventBusEntity on the default bus so that subscribers elsewhere
                // can react before the control screen opens.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent;
                // The app id picks the screen: ids 1103 and 1105 open the room-based control
                // screen, and any other id opens the standard one.
                if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                    intent = new Intent(this, DeviceControlByRoomActivity.class);
                } else {
                    intent = new Intent(this, DeviceControlActivity.class);
                }
                // The control screen receives the hub id, the new device id and the brand name as
                // its air-conditioner name.
                intent.putExtra("airStateTag", "0");
                intent.putExtra("ziId", ziId);
                intent.putExtra("id", id);
                intent.putExtra("airName", getIntent().getExtras().get("brandName").toString());

                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back on the control screen
                // does not return here.
                finish();
                break;
            case 136:
                // A failed download also ends the chain. The device add has already succeeded on
                // the server at this point.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(AirTryA2Activity.this, (String) msg.obj);
                break;
            case 138:
                ToastUtil.show(AirTryA2Activity.this, (String) msg.obj);
                break;

        }
    }

    private void downloadInfraredByRid(AddChildDeviceEntity devEntity) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("macId", ziId);
        map.put("deviceType", deviceType);
        // Uses the rid of the candidate that currentIndex selects at the moment the add succeeds.
        map.put("rid", mRoundListEntities.get(currentIndex - 1).getRid());
        util.requestPostByAsynewApi("infrared/yky/download?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(final String response) {
                Log.i("downloadInfraredByRid", "ShareDeviceActivity onSuccess()" + response);
                // The download response is parsed as a NormalEntity. Only its flag and msg are
                // read here.
                NormalEntity bean = JSON.parseObject(response, NormalEntity.class);
                int flag = bean.getFlag();
                if (1 == flag) {
                    Message message = Message.obtain();
                    message.what = 135;
                    message.obj = bean;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 136;
                    // Only the server's message text is forwarded, so case 136 can cast msg.obj to
                    // String in the same way as the onFail path.
                    message.obj = bean.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 136;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    private void initLoadDialog() {
        // Each call creates and shows a new dialog and replaces the reference, so only the most
        // recent dialog can be dismissed through mLoadingDialog.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    private void addChildDevice(String ziId, String deviceType, String name) {
        // The dialog is shown before the request so it covers the whole add-then-download chain.
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceId", deviceType);
        map.put("deviceType", deviceType);
        map.put("deviceBrand", name);
        // The list must not be empty and currentIndex must be in range, or get throws before any
        // request is sent.
        map.put("rid", mRoundListEntities.get(currentIndex - 1).getRid());


        util.requestPostByAsynew("zidevice/addZiConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                // A flag of 1 posts the whole entity as 21, because the next step needs its
                // obj.id. Any other flag posts only the message text as 22.
                AddChildDeviceEntity bean = JSON.parseObject(response, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + response);
                int flag = bean.getFlag();
                if (1 == flag) {
                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = bean;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = bean.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                // Network errors take the same 22 path as a rejected add, which closes the dialog
                // and shows the error.
                message.what = 22;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }
}
