/*
 * Shows and edits one device, identified by the ziId intent extra, in a screen of rows, switches
 * and a tag grid. Each onResume calls queryDeviceDetail. Its result is parsed and packed into a
 * Message with a numeric what code, then passed to callBackUiThread, which hands a good response
 * to setDeviceInfo to fill the views. Click handlers in onClick either open sub-pages, passing
 * values cached by the last detail response (entity1, voiceSwitch, voiceId, voiceControl,
 * nowVersion), or send configuration requests: child lock, night light, no-disturb, factory reset,
 * ignore offline, delete. Each of those requests reports back through the same callBackUiThread
 * switch.
 */
package com.mivoria.z1.mine.mydevice;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.floor.ChooseRoomInFloorActivity;
import com.mivoria.z1.database.entity.LockEvent;
import com.mivoria.z1.database.entity.ResponeEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.Z1DetailEntity;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.devicelog.DeviceLog4Activity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.fragment.person.upgrade.DeviceUpgradeActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.adapter.DeviceTagAdapter;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The layout and its listeners are set up once in onCreate; all server-driven content is applied
 * later by setDeviceInfo, which runs again after every detail query.
 */
public class DeviceDetailActivity extends BaseActivity {

    private TitleView mTitle;
    private ImageView deviceIcon;
    private TextView deviceOwner;
    private TextView deviceHardVersion;
    private TextView deviceSolidVersion;
    private TextView deviceMac;
    private TextView deviceMacTxt;
    private TextView deviceWifi;
    private RelativeLayout deviceLogRl;
    private RelativeLayout deviceVoiceRl;
    private RelativeLayout deviceVoiceSetRl;
    private RelativeLayout deviceLockRl;
    private RelativeLayout deviceLockDeclRl;
    private RelativeLayout resetRl;
    private RelativeLayout rlResetDeclare;
    private ImageView noWifiBg;
    private RelativeLayout deviceNameRl;
    private RelativeLayout devicePositionRl;
    private TextView deviceNameTv;
    private TextView devicePositionTv;
    private RelativeLayout deviceShareRl;
    private Bitmap bitmap;
    private TextView deleteDeviceTv;
    private LoadingDialog mLoadingDialog;
    private String ziId;
    private String userId;
    private String deviceVersion;
    private String nowVersion;
    private CheckBox lockVoiceCb;
    /**
     * Static, so every instance of this activity shares it. onCreate resets it to false, and
     * setDeviceInfo, case 43 and the LockEvent cases 110 and 111 overwrite it; setDeviceInfo's
     * volume branch reads it.
     */
    static boolean childControlLock;
    private CheckBox nightLightCb;
    private RecyclerView deviceTagRc;
    private RelativeLayout rlUserPhone;
    private RelativeLayout rl_device_solid_version;
    private RelativeLayout rl_device_night_light;

    /**
     * Starts as an empty entity, so click handlers that run before the first detail response can
     * call entity1.getData() without a null entity1 and take their offline branch when the data is
     * null.
     */
    private Z1DetailEntity entity1 = new Z1DetailEntity();
    //音量控制详情
    private TextView mVoiceStageTv;
    //静音模式
    private TextView mVoiceStageSetTv;
    //时间段
    private TextView mVoiceStageTimeTv;
    //音量图标颜色改变
    private TextView mVoiceHigh;
    private TextView updateSolidTv;
    /**
     * An empty voiceId marks a device with no no-disturb record. The cb_voice_set handler uses
     * this test to choose between toggling the record and opening the setup page.
     */
    private String voiceId = "";
    private CheckBox voiceSetCb;
    /**
     * The "6" default is kept until a detail response carries a non-empty preVolume; it is then
     * passed on as the voiceControlRe extra.
     */
    private String voiceControlRe = "6";
    private String voiceSwitch;
    /**
     * Only changed for owners, in setDeviceInfo, to "1" or "0". It is passed unchanged to
     * SolidVersionActivity as isNewOtaFlag.
     */
    private String IsNewOtaFlag = "0";

    private String voiceControl;
    private DeviceTagAdapter mAdapter;
    private List<Z1DetailEntity.DataBean.TagsBean> dataList = new ArrayList<>();
    private String childControl;
    private LinearLayout ll_frequentOffline;
    /**
     * Both strings are copied from the detail data in setDeviceInfo and forwarded to the firmware
     * page. Until then they stay empty.
     */
    private String subVersion = "";
    private String standardCode = "";
    private LinearLayout noWifiTv;
    /**
     * The int from the isOwner extra. Only the value 1 unlocks sharing, the firmware page and the
     * update tip; it is also forwarded to the voice, no-disturb and log pages.
     */
    private int isOwner;
    private TextView tv_night_light_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        // The shared static flag is cleared here so a lock state left by an earlier instance does
        // not affect the volume text before the first detail response arrives.
        childControlLock = false;

        // deviceVersion is read only when a ziId extra is present, so it stays null otherwise. The
        // icon choice in initView and the firmware intent both handle that null.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("ziId") != null) {
            ziId = getIntent().getExtras().get("ziId").toString();
            deviceVersion = getIntent().getExtras().get("deviceVersion").toString();
        }
        // The caller must supply isOwner as an int extra; the unboxing cast has no fallback for a
        // missing value.
        isOwner = (int) getIntent().getExtras().get("isOwner");
        initView();
        initListener();
    }

    private boolean isShowAll;

    private void initView() {
        // The phone number saved under "userphone" is sent as userId by queryDeviceDetail; "" is
        // used when nothing is saved.
        userId = SharedpreferencesUtil.get("userphone", "");
        rl_device_night_light = findViewById(R.id.rl_device_night_light);
        rl_device_solid_version = findViewById(R.id.rl_device_solid_version);
        deviceIcon = (ImageView) findViewById(R.id.iv_device_icon);
        mVoiceHigh = findViewById(R.id.tv_voice_high);
        updateSolidTv = findViewById(R.id.tv_red_to_update_solid);
        lockVoiceCb = findViewById(R.id.cb_voice_lock);
        nightLightCb = findViewById(R.id.cb_voice_night_light);
        voiceSetCb = findViewById(R.id.cb_voice_set);
        noWifiTv = findViewById(R.id.tv_no_wifi);
        ll_frequentOffline = findViewById(R.id.ll_frequentOffline);
        deviceOwner = (TextView) findViewById(R.id.tv_device_owner);
        deviceHardVersion = (TextView) findViewById(R.id.tv_device_hard_version);
        deviceSolidVersion = (TextView) findViewById(R.id.tv_device_solid_version);
        deviceMac = (TextView) findViewById(R.id.iv_user_modifyPw_mac);
        deviceMacTxt = (TextView) findViewById(R.id.tv_device_mac);
        deviceWifi = (TextView) findViewById(R.id.tv_wifi_name);
        tv_night_light_state = findViewById(R.id.tv_night_light_state);
        deviceLogRl = (RelativeLayout) findViewById(R.id.rl_device_log);
        deviceVoiceRl = (RelativeLayout) findViewById(R.id.rl_device_voice);
        deviceVoiceSetRl = findViewById(R.id.rl_device_voice_set);
        deviceLockRl = findViewById(R.id.rl_device_lock);
        deviceLockDeclRl = findViewById(R.id.rl_lock_declare);
        resetRl = findViewById(R.id.rl_reset);
        rlResetDeclare = findViewById(R.id.rl_reset_declare);
        deviceNameRl = (RelativeLayout) findViewById(R.id.rl_device_detail_top);
        devicePositionRl = (RelativeLayout) findViewById(R.id.rl_device_position);
        deviceShareRl = (RelativeLayout) findViewById(R.id.rl_device_share);
        deviceNameTv = (TextView) findViewById(R.id.tv_device_name);
        devicePositionTv = (TextView) findViewById(R.id.tv_device_address);
        deleteDeviceTv = (TextView) findViewById(R.id.tv_delete_device);
        mTitle = (TitleView) findViewById(R.id.title_device_detail);
        // The caller must put deviceName and devicePosition in the intent. The title and name row
        // show deviceName right away, before the detail query returns.
        mTitle.setHead(getIntent().getExtras().get("deviceName").toString());
        deviceNameTv.setText(getIntent().getExtras().get("deviceName").toString());
        devicePositionTv.setText(getIntent().getExtras().get("devicePosition").toString());
        mVoiceStageTv = findViewById(R.id.tv_voice_stage);
        mVoiceStageSetTv = findViewById(R.id.tv_voice_stage_set);
        mVoiceStageTimeTv = findViewById(R.id.tv_voice_stage_time);
        deviceTagRc = findViewById(R.id.rc_device_tag);
        rlUserPhone = findViewById(R.id.rl_user_phone);
        mTitle.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunction() {

            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {

            }
        });

        // The icon is set only with a network. An icon URL extra wins and loads through GlideExts
        // with pic_no_device as the fallback image. Otherwise deviceVersion "2" picks pic_a2, and
        // other versions choose between the online and basic A1 pictures by comparing the
        // hardware-version text.
        if (DensityUtil.isNetworkConnected(this)) {
            if (getIntent().getExtras().get("deviceIcon") != null) {
                GlideExts.INSTANCE.load(getIntent().getExtras().get("deviceIcon").toString(),deviceIcon,R.drawable.pic_no_device);
            } else {
                if (deviceVersion != null && deviceVersion.equals("2")) {
                    deviceIcon.setImageResource(R.drawable.pic_a2);
                } else {
                    if(deviceHardVersion.getText().equals("A1联机版")){
                        deviceIcon.setImageResource(R.drawable.pic_z1_online);
                    }else{
                        deviceIcon.setImageResource(R.drawable.pic_a1);
                    }

                }
            }
        } else {
            // Without a network the icon keeps its layout default. setDeviceInfo can still replace
            // it later if a response arrives with a non-empty icon URL.
            ToastUtil.show(this, R.string.net_error);
        }
    }

    /**
     * Most views share the activity's onClick switch, keyed by view id. Delete uses
     * NoDoubleClickListener instead, so quick repeated taps on it are filtered before the confirm
     * dialog opens.
     */
    private void initListener() {
        ll_frequentOffline.setOnClickListener(this);
        deviceMac.setOnClickListener(this);
        deviceHardVersion.setOnClickListener(this);
        lockVoiceCb.setOnClickListener(this);
        nightLightCb.setOnClickListener(this);
        voiceSetCb.setOnClickListener(this);
        deviceNameRl.setOnClickListener(this);
        devicePositionRl.setOnClickListener(this);
        deviceShareRl.setOnClickListener(this);
        deleteDeviceTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The network is checked before the dialog is shown, so the user is told about a
                // missing connection at once rather than after confirming.
                if (DensityUtil.isNetworkConnected(getApplicationContext())) {

                    // The dialog is built on UniKongApp.getActivity() rather than this. Only which
                    // == 1, the confirm button, goes on to send the delete request.
                    ConfirmDialog dialog = new ConfirmDialog(UniKongApp.getActivity(), new Callback() {

                        @Override
                        public void callback(int which) {
                            if (which == 1) {
                                deleteDevice();
                            }
                        }
                    });
                    dialog.setContent(R.string.sure_delete_device);
                    dialog.setCancleBtn(R.string.cancel);
                    dialog.setSureBtn(R.string.sure);
                    // The dialog cannot be dismissed with back or an outside tap, so it closes
                    // only through one of its two buttons.
                    dialog.setCancelable(false);
                    dialog.show();

                } else {
                    ToastUtil.show(DeviceDetailActivity.this, R.string.net_error);
                }
            }
        });
        noWifiTv.setOnClickListener(this);
        deviceLogRl.setOnClickListener(this);
        deviceVoiceRl.setOnClickListener(this);
        deviceVoiceSetRl.setOnClickListener(this);
        resetRl.setOnClickListener(this);
        rl_device_solid_version.setOnClickListener(this);
    }

    /**
     * Sends ziId and userId to the detail endpoint and maps the reply's flag to a message code.
     * -401 goes to case 14 (forced logout), 1 goes to case 43 (render the entity), and any other
     * flag goes to case 44 with the server text. A transport failure also goes to case 44.
     */
    private void queryDeviceDetail() {
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("userId", userId);
        mNetWorkUtil.requestGetByAsy("device/aiDevice/detail?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceDetail", "ShareDeviceActivity onSuccess()" + result);
                // The reply is parsed before the flag is looked at. All three branches depend on
                // the parsed object, and only the flag-1 branch passes the whole entity on.
                Z1DetailEntity data = JSON.parseObject(result, Z1DetailEntity.class);
                if (-401 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 14;
                    msg.obj = data;
                    callBackUiThread(msg);
                } else if (1 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 43;
                    msg.obj = data;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 44;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 44;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Posts the delete for ziId. Flag 1 leads to case 19, which shows a toast and closes the
     * screen after a delay. Any other flag, or a failure, leads to case 20, which shows the server
     * text or error string.
     */
    private void deleteDevice() {
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        mNetWorkUtil.requestPostByAsynewApi("device/aiDevice/delete?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                ResponeEntity data = JSON.parseObject(result, ResponeEntity.class);
                if (1 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 19;
                    msg.obj = data;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 20;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 20;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * The single dispatcher for every result in this screen. Request callbacks and the LockEvent
     * handler build a Message, and msg.what picks the view update. Codes with no case fall through
     * to default and are ignored.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 19:
                ResponeEntity respEntity = (ResponeEntity) msg.obj;
                ToastUtil.show(DeviceDetailActivity.this, "删除成功");
                // finish() waits 1000 ms through mHandler so the deletion toast can be seen before
                // the screen closes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                break;
            case 20:
                ToastUtil.show(DeviceDetailActivity.this, (String) msg.obj);
                break;
            case 44:
                ToastUtil.show(DeviceDetailActivity.this, (String) msg.obj);
                break;
            // A flag-1 reply whose data is null cannot be rendered. Instead the voice state is
            // forced to off, the static lock flag is set and the volume row reads closed, so a
            // later open of the voice page receives voiceSwitch "0".
            case 43: //请求成功
                entity1 = (Z1DetailEntity) msg.obj;
                if (entity1.getData() != null) {
                    setDeviceInfo(entity1);
                } else {
                    voiceSwitch = "0";
                    childControlLock = true;
                    mVoiceHigh.setVisibility(View.GONE);
                    mVoiceStageTv.setText("音量已关闭");
                }
                break;
            // Reached when the detail reply carries flag -401. The saved session and token are
            // blanked and the socket context is closed before a LoginActivity is started one
            // second later and this screen finishes.
            case 14:
                //非用户主动操作，强制退出
                SharedpreferencesUtil.save("sessionId", "");
                SharedpreferencesUtil.save("tokenId", "");
                NettyHandlerUtil.closeCtx();
                ToastUtil.show(DeviceDetailActivity.this, "用户在其他手机登陆");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(DeviceDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
                break;
            // Cases 110 and 111 come from onEventMainThread. They set the lock switch and the
            // static flag, then query the detail again so the volume text and other rows match the
            // new lock state.
            case 110:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                lockVoiceCb.setChecked(true);
                childControlLock = true;
                queryDeviceDetail();
                break;
            case 111:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                lockVoiceCb.setChecked(false);
                childControlLock = false;
                queryDeviceDetail();
                break;
            // Reached after childLockSwitch succeeds. msg.obj is the value that was sent, so "1"
            // leaves the switch checked and anything else leaves it unchecked, matching what the
            // server accepted.
            case 108:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (((String) msg.obj).equals("1")) {
                    lockVoiceCb.setChecked(true);
                } else {
                    lockVoiceCb.setChecked(false);
                }
                break;
            case 266:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(DeviceDetailActivity.this, "重置成功");
                break;
            case 267:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(DeviceDetailActivity.this, (String) msg.obj);
                break;
            // Every night-light failure, including flag 5003, ends here. The box keeps the state
            // onClick restored, so it still shows the old setting.
            case 212:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(DeviceDetailActivity.this, (String) msg.obj);
                break;
            // Reached after setNoDisturb succeeds, with the value that was sent ("1" or "0") as
            // msg.obj, so the switch ends up matching the confirmed request.
            case 116:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (((String) msg.obj).equals("1")) {
                    voiceSetCb.setChecked(true);
                } else {
                    voiceSetCb.setChecked(false);
                }
                break;
            // Code 109 covers failures of both the child-lock and no-disturb requests; 113 covers
            // ignoreFrequentOffline failures. Each closes the spinner and shows the text.
            case 109:
            case 113:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(DeviceDetailActivity.this, (String) msg.obj);
                break;
            // Night-light success flips the switch from its current state. onClick undid the
            // user's tap before sending, so flipping here applies the change only once the server
            // agrees. For example, an off switch is tapped, put back to off, "1" is sent, and on
            // success this case turns it on with the lamp-on text.
            case 211:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (nightLightCb.isChecked()) {
                    tv_night_light_state.setText("夜灯已关闭");
                    nightLightCb.setChecked(false);
                } else {
                    tv_night_light_state.setText("夜灯已打开");
                    nightLightCb.setChecked(true);
                }
                break;

            // Once the server accepts the ignore, the frequent-offline banner is hidden at once. A
            // later detail refresh shows it again only if isFrequentOffline is still true.
            case 112://忽略掉线成功
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ll_frequentOffline.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // CheckBoxes toggle themselves before this listener runs. So the switch branches below
        // first undo that toggle, and the checked state is then set from a server confirmation or
        // left at its previous value on failure.
        switch (v.getId()) {
            case R.id.tv_no_wifi:
                startActivity(new Intent(DeviceDetailActivity.this, DeviceLossActivity.class));
                break;
            case R.id.rl_reset:
                // The factory reset runs only after the user confirms (which == 1). aideviceReset
                // shows its own spinner, which cases 266 and 267 close.
                ConfirmDialog dialog1 = new ConfirmDialog(DeviceDetailActivity.this, new Callback() {

                    @Override
                    public void callback(int which) {
                        if (which == 1) {
                            aideviceReset();
                        }
                    }
                });
                dialog1.setContent("是否确定恢复出厂设置？");
                dialog1.setCancleBtn(R.string.cancel);
                dialog1.setSureBtn(R.string.sure);
                dialog1.setCancelable(false);
                dialog1.show();
                break;
            case R.id.cb_voice_night_light:
                if (DensityUtil.isNetworkConnected(DeviceDetailActivity.this)) {
                    // Reads entity1 from the last detail response, so the online test can be stale
                    // until the next refresh. Tapping a checked box means the user turned it on,
                    // so the box is put back and "1" is sent. Tapping an unchecked box sends "0".
                    // Case 211 later flips the box on success.
                    if (entity1.getData() != null && entity1.getData().getOnline().equals("1")) {
                        if (nightLightCb.isChecked()) {
                            nightLightCb.setChecked(false);
                            initLoadDialog();
                            nightLight("1");
                        } else {
                            nightLightCb.setChecked(true);
                            initLoadDialog();
                            nightLight("0");
                        }
                    } else {
                        // Offline or without data, only the visual toggle is undone and a toast is
                        // shown; no request is sent.
                        if (nightLightCb.isChecked()) {
                            nightLightCb.setChecked(false);

                        } else {
                            nightLightCb.setChecked(true);

                        }
                        ToastUtil.show(DeviceDetailActivity.this, "设备不在线，设置失败");
                    }
                } else {
                    if (nightLightCb.isChecked()) {
                        nightLightCb.setChecked(false);
                    } else {
                        nightLightCb.setChecked(true);
                    }
                    ToastUtil.show(DeviceDetailActivity.this, R.string.net_error);
                }
                break;
            case R.id.ll_frequentOffline:
                ConfirmDialog dialog2 = new ConfirmDialog(DeviceDetailActivity.this, new Callback() {

                    @Override
                    public void callback(int which) {
                        if (which == 1) {
                            ignoreFrequentOffline();
                        }
                    }
                });
                dialog2.setContent("是否忽略本段时间频繁检测？");
                dialog2.setCancleBtn(R.string.cancel);
                dialog2.setSureBtn(R.string.sure);
                dialog2.setCancelable(false);
                dialog2.show();
                break;

            case R.id.iv_user_modifyPw_mac:
                // Copies the text of the MAC row to the system clipboard. setDeviceInfo fills that
                // row with ziId, so before the first response it holds whatever the layout started
                // with.
                ClipboardManager cmb = (ClipboardManager) UniKongApp.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(deviceMacTxt.getText());
                cmb.getText();
                Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_device_hard_version:
                // The hardware-version label opens the upgrade page only when its text is exactly
                // the standalone A1 name; setDeviceInfo sets that text from getStandardName().
                if (deviceHardVersion.getText().equals("A1单机版")) {
                    startActivity(new Intent(UniKongApp.getActivity(), DeviceUpgradeActivity.class));
                }
                break;
            case R.id.rl_device_detail_top:
                if (DensityUtil.isNetworkConnected(DeviceDetailActivity.this)) {
                    // Request code 1001 makes onActivityResult copy the returned "data" extra into
                    // the name row.
                    Intent intent = new Intent(this, RenameDeviceActivity.class);
                    intent.putExtra("name", deviceNameTv.getText().toString());
                    intent.putExtra("ziId", ziId);
                    startActivityForResult(intent, 1001);
                } else {
                    ToastUtil.show(DeviceDetailActivity.this, R.string.net_error);
                }
                break;
            case R.id.rl_device_position:
                // Relies on Constans.homeListEntity and Constans.deviceNumListPosition having been
                // filled elsewhere for the current home. A non-empty floor list opens the
                // floor-based room picker with deviceType "100". Otherwise the flat room editor
                // opens with deviceType "000" and an addressId looked up from the current position
                // text. Both use request code 1009.
                if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList())) {
                    Intent intent3 = new Intent(DeviceDetailActivity.this, ChooseRoomInFloorActivity.class);
                    intent3.putExtra("floorList", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList());
                    intent3.putExtra("houseTypeName", "房间选择");
                    intent3.putExtra("deviceType", "100");
                    intent3.putExtra("deviceModel", "0");
                    intent3.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                    intent3.putExtra("ziId", ziId);
                    startActivityForResult(intent3, 1009);
                } else {
                    Intent intent = new Intent(UniKongApp.getActivity(), ModifyRoomActivity.class);
                    intent.putExtra("ziId", ziId);
                    intent.putExtra("deviceType", "000");
                    intent.putExtra("deviceModel", "0");
                    intent.putExtra("addressId", AddressNameUtil.getAddressId(devicePositionTv.getText().toString()));
                    intent.putExtra("deviceId", ziId);
                    startActivityForResult(intent, 1009);
                }
                break;
            case R.id.rl_device_share:
                if (DensityUtil.isNetworkConnected(DeviceDetailActivity.this)) {
                    // Only owners (isOwner == 1) can share; others get a toast. The network check
                    // comes first, so an offline non-owner sees the network error instead.
                    if (isOwner == 1) {
                        Intent intent2 = new Intent(this, ShareDeviceActivity.class);
                        intent2.putExtra("ziId", ziId);
                        startActivity(intent2);
                    } else {
                        ToastUtil.show(this, "您没有分享的权限");
                    }
                } else {
                    ToastUtil.show(DeviceDetailActivity.this, R.string.net_error);
                }
                break;
            case R.id.rl_device_solid_version://固件版本
                if (isOwner == 1) {
                    // nowVersion is set only by setDeviceInfo, so the firmware page does not open
                    // for an owner until a detail response with data has arrived.
                    if (nowVersion != null) {
                        Intent intent = new Intent(this, SolidVersionActivity.class);
                        intent.putExtra("deviceVersion", deviceVersion);
                        intent.putExtra("nowVersion", nowVersion);
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("isNewOtaFlag", IsNewOtaFlag);
                        intent.putExtra("subVersion", subVersion);
                        intent.putExtra("standardCode", standardCode);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.show(this, "您没有升级权限");
                }
                break;
            case R.id.rl_device_voice://音量
                if (DensityUtil.isNetworkConnected(DeviceDetailActivity.this)) {
                    // getOnline() is checked for emptiness before equals here, so an empty status
                    // counts as offline. voiceControl and voiceSwitch are the values cached by the
                    // last setDeviceInfo.
                    if (entity1.getData() != null && !TextUtils.isEmpty(entity1.getData().getOnline()) && entity1.getData().getOnline().equals("1")) {
                        Intent intent = new Intent(this, DeviceVoiceActivity.class);
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("isOwner", isOwner);
                        intent.putExtra("voiceControl", voiceControl);
                        intent.putExtra("voiceSwitch", voiceSwitch);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(DeviceDetailActivity.this, "设备不在线，设置失败");
                    }

                } else {
                    ToastUtil.show(DeviceDetailActivity.this, R.string.net_error);
                }

                break;
            case R.id.rl_device_voice_set://音量设置,恢复或静音
                if (DensityUtil.isNetworkConnected(DeviceDetailActivity.this)) {
                    if (entity1.getData() != null && !TextUtils.isEmpty(entity1.getData().getOnline()) && entity1.getData().getOnline().equals("1")) {
                        Intent intent = new Intent(this, DeviceVoiceSetActivity.class);
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("isOwner", isOwner);
                        intent.putExtra("voiceSwitch", voiceSwitch);
                        intent.putExtra("voiceId", voiceId);
                        // An empty volume label means no no-disturb record has been rendered. The
                        // page then gets fixed defaults: voiceControl "1", voiceControlRe "6" and
                        // the window "00:00 - 20:00". Otherwise it gets the shown label, the
                        // cached preVolume and the time text.
                        if (mVoiceStageSetTv.getText().toString().isEmpty()) {
                            intent.putExtra("voiceControl", "1");
                            intent.putExtra("voiceControlRe", "6");
                            intent.putExtra("voiceTime", "00:00 - 20:00");
                        } else {
                            intent.putExtra("voiceControl", mVoiceStageSetTv.getText().toString());
                            intent.putExtra("voiceControlRe", voiceControlRe);
                            intent.putExtra("voiceTime", mVoiceStageTimeTv.getText().toString());
                        }
                        startActivity(intent);
                    } else {
                        ToastUtil.show(DeviceDetailActivity.this, "设备不在线，设置失败");
                    }
                } else {
                    ToastUtil.show(DeviceDetailActivity.this, R.string.net_error);
                }
                break;
            case R.id.rl_device_log:
                if (DensityUtil.isNetworkConnected(DeviceDetailActivity.this)) {
                    Intent intent = new Intent(this, DeviceLog4Activity.class);
                    intent.putExtra("ziId", ziId);
                    intent.putExtra("isOwner", isOwner);
                    startActivity(intent);
                } else {
                    ToastUtil.show(DeviceDetailActivity.this, R.string.net_error);
                }
                break;
            case R.id.cb_voice_lock:
                if (DensityUtil.isNetworkConnected(DeviceDetailActivity.this)) {
                    // Same undo-then-send pattern as the night light, but the spinner opens here
                    // before childLockSwitch, which has none of its own. Case 108 sets the final
                    // checked state, and a failure leaves it as it was before the tap.
                    if (entity1.getData() != null && entity1.getData().getOnline().equals("1")) {
                        if (lockVoiceCb.isChecked()) {
                            lockVoiceCb.setChecked(false);
                            initLoadDialog();
                            childLockSwitch("1");
                        } else {
                            lockVoiceCb.setChecked(true);
                            initLoadDialog();
                            childLockSwitch("0");
                        }
                    } else {
                        if (lockVoiceCb.isChecked()) {
                            lockVoiceCb.setChecked(false);
                        } else {
                            lockVoiceCb.setChecked(true);
                        }
                        ToastUtil.show(DeviceDetailActivity.this, "设备不在线，设置失败");
                    }

                } else {
                    if (lockVoiceCb.isChecked()) {
                        lockVoiceCb.setChecked(false);
                    } else {
                        lockVoiceCb.setChecked(true);
                    }
                    ToastUtil.show(DeviceDetailActivity.this, R.string.net_error);
                }

                break;
            case R.id.cb_voice_set:
                if (DensityUtil.isNetworkConnected(DeviceDetailActivity.this)) {
                    // A toggle is sent only when a no-disturb record exists, meaning both the
                    // label and voiceId are non-empty. For example, with voiceId "" the tap opens
                    // DeviceVoiceSetActivity with the same defaults as the row above instead of
                    // calling setNoDisturb.
                    if (!mVoiceStageSetTv.getText().toString().isEmpty() && !voiceId.isEmpty()) {
                        if (entity1.getData() != null && entity1.getData().getOnline().equals("1")) {
                            // setNoDisturb opens the spinner itself, so, unlike the child-lock
                            // path, no initLoadDialog call is made here.
                            if (voiceSetCb.isChecked()) {
                                voiceSetCb.setChecked(false);
                                setNoDisturb("1");
                            } else {
                                voiceSetCb.setChecked(true);
                                setNoDisturb("0");
                            }

                        } else {
                            if (voiceSetCb.isChecked()) {
                                voiceSetCb.setChecked(false);
                            } else {
                                voiceSetCb.setChecked(true);
                            }
                            ToastUtil.show(DeviceDetailActivity.this, "设备不在线，设置失败");
                        }
                    } else {
                        if (entity1.getData() != null && !TextUtils.isEmpty(entity1.getData().getOnline()) && entity1.getData().getOnline().equals("1")) {
                            Intent intent = new Intent(this, DeviceVoiceSetActivity.class);
                            intent.putExtra("ziId", ziId);
                            intent.putExtra("isOwner", isOwner);
                            intent.putExtra("voiceSwitch", voiceSwitch);
                            intent.putExtra("voiceId", voiceId);
                            intent.putExtra("voiceControl", "1");
                            intent.putExtra("voiceControlRe", "6");
                            intent.putExtra("voiceTime", "00:00 - 20:00");
                            startActivity(intent);
                        } else {
                            ToastUtil.show(DeviceDetailActivity.this, "设备不在线，设置失败");
                        }
                    }
                } else {
                    if (voiceSetCb.isChecked()) {
                        voiceSetCb.setChecked(false);
                    } else {
                        voiceSetCb.setChecked(true);
                    }
                    ToastUtil.show(DeviceDetailActivity.this, R.string.net_error);
                }
                break;


            default:
                break;
        }
    }

    /**
     * Runs after onCreate and after every return from a child page, so the detail shown is
     * refetched each time the screen becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        //返回后，重新获取一下
        queryDeviceDetail();
    }

    /**
     * 加载等待框
     */
    private void initLoadDialog() {
        // A new dialog is created on every call and kept in mLoadingDialog. Each result case
        // dismisses only the one most recently stored there.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage("设置中…");
        mLoadingDialog.show();
    }

    /**
     * 免打扰设置
     */
    private void setNoDisturb(String voiceSwitch) {
        // The voiceSwitch parameter shadows the field of the same name. The value sent as "open"
        // and echoed to case 116 is the argument, and the field is left unchanged. The current
        // volume label is sent as "volume".
        initLoadDialog();
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", voiceId);
        params.put("ziId", ziId);
        params.put("open", voiceSwitch);
        params.put("volume", mVoiceStageSetTv.getText().toString());//静音
        mNetWorkUtil.requestPostByAsynewApi("aiDevice/config/setNoDisturb?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("setNoDisturb", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity data = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 116;
                    msg.obj = voiceSwitch;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 109;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 109;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 儿童锁控制
     *
     * @param sendMsg
     */
    private void childLockSwitch(String sendMsg) {
        // Posts the lock value with ziId as parameters and "{}" as the body. On flag 1 the sent
        // value goes to case 108 so the switch can match it; every other outcome goes to case 109
        // with a message.
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("lock", sendMsg);//0:解锁，1:锁定
        params.put("ziId", ziId);
        mNetWorkUtil.requestPostByAsyBody("device/aiDevice/childLockSwitch?", params, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("childLockSwitch", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity data = JSON.parseObject(result, BaseVersion5Entity.class);

                if (1 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 108;
                    msg.obj = sendMsg;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 109;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 109;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 设置设备为出厂设置
     */
    private void aideviceReset() {
        // A GET to the reset endpoint for ziId. Flag 1 leads to case 266 and its success toast,
        // while other flags and failures lead to case 267 with the text. No detail refresh is
        // started afterwards.
        initLoadDialog();
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        mNetWorkUtil.requestGetByAsy("device/aiDevice/reset?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("aideviceReset", result);
                DeviceSimpleEntity data = JSON.parseObject(result, DeviceSimpleEntity.class);
                if (1 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 266;
                    msg.obj = data;
                    msg.arg1 = 0;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 267;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 267;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * 忽略掉频繁检测消息
     */
    private void ignoreFrequentOffline() {
        // Posts the ignore for ziId. Flag 1 leads to case 112, which hides the banner, and
        // anything else leads to case 113. The spinner is opened first so both cases have one to
        // dismiss.
        initLoadDialog();
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        mNetWorkUtil.requestPostByAsynewApi("device/aiDevice/ignoreFrequentOffline?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("ignoreFrequentOffline", "onSuccess: "+result);
                SimpleEntty data = JSON.parseObject(result, SimpleEntty.class);
                if (1 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 112;
                    msg.obj = data;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 113;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                }
            }
            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 113;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * 夜灯切换
     */
    private void nightLight(String open) {
        // Sends open ("1" or "0") for ziId. Only flag 1 reaches case 211, which flips the switch;
        // any other flag or a failure goes to case 212 with the message. The spinner was opened by
        // the onClick caller.
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("open", open);
        mNetWorkUtil.requestPostByAsynewApi("device/aiDevice/nightLightSwitch?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("nightLight", "onSuccess: "+result);
                SimpleEntty data = JSON.parseObject(result, SimpleEntty.class);
                if (1 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 211;
                    msg.obj = data;
                    callBackUiThread(msg);
                } else if (5003 == data.getFlag()) {
                    // Flag 5003 takes NettyHandlerUtil.getInstance() before reporting the same
                    // message code 212 as the general failure branch.
                    NettyHandlerUtil.getInstance();
                    Message msg = Message.obtain();
                    msg.what = 212;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 212;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                }
            }
            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 212;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * 根据后台返回结果，设置信息
     *
     * @param entity
     */
    private void setDeviceInfo(Z1DetailEntity entity) {
        // The MAC row always shows ziId from the intent, not a value from the response.
        deviceMacTxt.setText(ziId);
        //判断联网状态
        if (entity.getData().getOnline().equals("1")) {
            noWifiTv.setVisibility(View.GONE);
            deviceLockDeclRl.setVisibility(View.VISIBLE);
        } else {
            noWifiTv.setVisibility(View.VISIBLE);
            deviceWifi.setText(R.string.Unconnected);
            deviceLockDeclRl.setVisibility(View.GONE);
        }
        if (entity.getData() != null) {
            subVersion = entity.getData().getSubVersion();
            standardCode = entity.getData().getStandardCode();
            deviceOwner.setText(entity.getData().getOwnerUserName());
            if (!TextUtils.isEmpty(entity.getData().getIcon())) {
                GlideExts.INSTANCE.load(entity.getData().getIcon(),deviceIcon,R.drawable.pic_no_device);
            }

            //判断硬件版本
            if (entity.getData().getStandardCode().contains("YK2") || entity.getData().getStandardCode().contains("防飞单")) {
                deviceVoiceRl.setVisibility(View.GONE);
                deviceVoiceSetRl.setVisibility(View.GONE);
                deviceLockRl.setVisibility(View.GONE);
                deviceLockDeclRl.setVisibility(View.GONE);
                rlUserPhone.setVisibility(View.GONE);
                rlResetDeclare.setVisibility(View.GONE);
                resetRl.setVisibility(View.GONE);

            } else if (entity.getData().getDeviceVersion().equals("3") || entity.getData().getStandardCode().contains("H3") || entity.getData().getStandardCode().contains("H4")) {
                deviceVoiceRl.setVisibility(View.GONE);
                deviceVoiceSetRl.setVisibility(View.GONE);
                deviceLockRl.setVisibility(View.GONE);
                deviceLockDeclRl.setVisibility(View.GONE);
            }
            deviceHardVersion.setText(entity.getData().getStandardName());
            deviceSolidVersion.setText(entity.getData().getFirmwareVersion());

            // Caching the firmware version here is what allows the firmware row to open
            // SolidVersionActivity.
            nowVersion = entity.getData().getFirmwareVersion();
            if (entity.getData().getOnline().equals("1")) {
                noWifiTv.setVisibility(View.GONE);
                if (entity.getData().getWifiName() != null) {
                    deviceWifi.setText(entity.getData().getWifiName());
                }
                // The frequent-offline banner is updated only while the device is online; when
                // offline it keeps its previous visibility.
                if (entity.getData().isFrequentOffline()) {
                    ll_frequentOffline.setVisibility(View.VISIBLE);
                } else {
                    ll_frequentOffline.setVisibility(View.GONE);
                }
            } else {
                noWifiTv.setVisibility(View.VISIBLE);
                deviceWifi.setText("未连接");
            }

            // This must run before the volume block below, because that block reads the static
            // childControlLock set here. Values other than "0" or "1" leave the switch and flag as
            // they were.
            if (entity.getData().getChildControl() != null) {
                switch (entity.getData().getChildControl()) {
                    case "0": //关闭
                        childControl = "0";
                        lockVoiceCb.setChecked(false);
                        childControlLock = false;
                        break;
                    case "1": //打开
                        childControl = "1";
                        lockVoiceCb.setChecked(true);
                        childControlLock = true;
                        break;
                }
            }

            // Priority order: an active child lock shows the volume as closed even when
            // voiceSwitch is "1". Only an unlocked device with voiceSwitch "1" shows the level.
            // For example, childControl "1" with voiceSwitch "1" and voiceControl "3" still reads
            // closed with the level icon hidden, though voiceControl is cached as "3".
            if (entity.getData().getVoiceControl() != null && childControlLock) {
                setVoiceControl(entity);
                mVoiceHigh.setVisibility(View.GONE);
                mVoiceStageTv.setText("音量已关闭");
            } else if (entity.getData().getVoiceControl() != null && "1".equals(entity.getData().getVoiceSwitch())) {
                mVoiceHigh.setVisibility(View.VISIBLE);
                setVoiceControl(entity);
                mVoiceStageTv.setText(voiceControl);
            } else {
                if (entity.getData().getVoiceControl() != null) {
                    setVoiceControl(entity);
                    mVoiceStageTv.setText(voiceControl);
                }
                mVoiceHigh.setVisibility(View.GONE);
                mVoiceStageTv.setText("音量已关闭");
            }

            // The no-disturb record supplies the id used by setNoDisturb, the volume label, the
            // start-end window text and the switch state, where only "1" checks it. voiceControlRe
            // changes only when preVolume is non-empty.
            if (entity.getData().getNoDisturb() != null) {
                voiceId = entity.getData().getNoDisturb().getId();
                mVoiceStageSetTv.setText(entity.getData().getNoDisturb().getVolume());
                if (!entity.getData().getNoDisturb().getPreVolume().isEmpty()) {
                    voiceControlRe = entity.getData().getNoDisturb().getPreVolume();
                }
                mVoiceStageTimeTv.setText(entity.getData().getNoDisturb().getStartTime() + " - " + entity.getData().getNoDisturb().getEndTime());
                if (entity.getData().getNoDisturb().getOpen().equals("1")) {//免打扰状态,默认关
                    voiceSetCb.setChecked(true);
                } else {
                    voiceSetCb.setChecked(false);
                }
            }
            // A null voiceSwitch becomes "0". A value other than "0" or "1" leaves the field as it
            // was from an earlier response or case 43.
            if (entity.getData().getVoiceSwitch() != null) {
                switch (entity.getData().getVoiceSwitch()) {
                    case "0": //关闭
                        voiceSwitch = "0";
                        break;
                    case "1": //打开
                        voiceSwitch = "1";
                        break;
                }
            } else {
                voiceSwitch = "0";
            }

            // The new-OTA tip and IsNewOtaFlag are updated only for owners. For others the flag
            // stays "0", which does not matter because the firmware row refuses non-owners.
            if (isOwner == 1) {
                if (entity.getData().getIsNewOtaFlag() != null && entity.getData().getIsNewOtaFlag().equals("1")) {//新的ota升级
                    updateSolidTv.setVisibility(View.VISIBLE);
                    IsNewOtaFlag = "1";
                } else {
                    updateSolidTv.setVisibility(View.GONE);
                    IsNewOtaFlag = "0";
                }
            }

            // Tags are shown four per row. A new adapter is built on each refresh that has tags;
            // an empty or missing list leaves the previous grid as it was.
            if (entity.getData().getTags() != null && entity.getData().getTags().size() != 0) {
                dataList = entity.getData().getTags();
                GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 4);
                deviceTagRc.setLayoutManager(linearLayoutManager);
                mAdapter = new DeviceTagAdapter(DeviceDetailActivity.this, dataList, false);
                deviceTagRc.setAdapter(mAdapter);
            }


        }
    }

    /**
     * Only caches the response's voiceControl string. The caller decides whether that value or the
     * closed text is shown.
     */
    private void setVoiceControl(Z1DetailEntity entity) {
        voiceControl = entity.getData().getVoiceControl();
    }

    /**
     * Any LockEvent message other than the exact open-success text is treated as unlocked and
     * routed to case 111. So an unrelated or failure message also clears the lock switch and
     * triggers a refresh.
     */
    public void onEventMainThread(LockEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        if (msg.equals("打开成功")) {
            Message confirmMsg = new Message();
            confirmMsg.what = 110;
            callBackUiThread(confirmMsg);
        } else {
            Message confirmMsg = new Message();
            confirmMsg.what = 111;
            callBackUiThread(confirmMsg);
        }
    }

    /**
     * 返回页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a row changes only when the returned intent carries the
        // expected extra. These labels are not written by setDeviceInfo, so the onResume refresh
        // that follows does not overwrite them.
        switch (requestCode) {
            //点击设备名称
            case 1001:
                if (data != null && data.getExtras().get("data") != null) {
                    deviceNameTv.setText((String) data.getExtras().get("data"));
                }
                break;
            case 1009:
                // The returned devicePosition is passed through AddressNameUtil.getAddressName
                // before display. This is the reverse of the getAddressId lookup used when the
                // flat room editor was opened.
                if (data != null && data.getExtras().get("devicePosition") != null) {
                    devicePositionTv.setText(AddressNameUtil.getAddressName(data.getExtras().get("devicePosition").toString()));
                }
                break;
            default:
                break;
        }
    }

}
