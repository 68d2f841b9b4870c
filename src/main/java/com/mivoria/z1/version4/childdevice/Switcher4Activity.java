/*
 * Drives the detail screen for one plug-type child device: it shows the device's location, on/off
 * state, voice-control flag and next scheduled timer, and sends on/off commands. Setup data
 * arrives as Intent extras in initView. Server calls (state, next timer, delete, relocate, voice
 * toggle) and the two event receivers each wrap their result in a Message with a numeric code and
 * pass it to callBackUiThread, which updates the views for that code. Commands go through
 * NettyManager when Constans.isLocalControl is set and through studyAndControllPlug otherwise. The
 * fields addressId, plugType and voiceFlag start from the extras and are overwritten by later
 * server responses or by the edit screen's result, so later requests and the remote-event filter
 * always use the latest values.
 */
package com.mivoria.z1.version4.childdevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.switcher.SwitcherModifyActivity;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.ConnectNettyUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Switcher4Activity extends BaseActivity {

    private TitleView mTitleView;
    private TextView tv_switcher_time;
    private TextView childPosition;
    private CheckBox childVoiceCb;
    private CheckBox childPicture;
    private TextView firstControl;
    private TextView thirdControl;
    /**
     * Voice-control state as the string "1" (enabled) or anything else (disabled). It drives the
     * voice checkbox, and the confirm dialog reads it to decide which way to toggle.
     */
    private String voiceFlag;
    private TextView timeControl;
    private ImageView localControlIv;
    private TextView tv_next_week;

    private LoadingDialog mLoadingDialog;
    /**
     * Id of the room or location the plug is in. It is replaced after a successful relocate (code
     * 169) or an edit result, and case 241 compares incoming remote events against it.
     */
    private String addressId;
    private String addressName;
    private String largeClass;
    private String switcherId;
    private String ziId;
    /**
     * Plug sub-type code from "0" to "6"; setSwitchTypePic maps it to the title text and the
     * switch picture. It can change later through code 234 or onActivityResult.
     */
    private String plugType;
    /**
     * Always empty here; it is only passed to ConnectNettyUtil.connectNetty together with ziId.
     */
    private String deviceIp = "";

    /**
     * 本地控制
     */
    public void onEventMainThread(LocalControlEvent event) {
        // Local-control notice: its text is forwarded as code 236, which shows the local-control
        // icon only when the text is exactly "1".
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * 远程控制
     */
    public void onEventMainThread(AppControlEvent event) {
        // Remote state push: the raw JSON text is forwarded as code 241 and parsed there into a
        // NettyEntity.
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switcher4);
        initView();
    }

    private void initView() {
        // Each of these extras must be present: get() returns null for a missing key, so
        // toString() would throw a NullPointerException and the screen would fail to open.
        ziId = getIntent().getExtras().get("ziId").toString();
        switcherId = getIntent().getExtras().get("id").toString();
        addressName = getIntent().getExtras().get("addressName").toString();
        addressId = getIntent().getExtras().get("deviceAddress").toString();
        voiceFlag = getIntent().getExtras().get("voiceFlag").toString();
        plugType = getIntent().getExtras().get("plugType").toString();
        largeClass = getIntent().getExtras().get("largeClass").toString();

        tv_switcher_time = (TextView) findViewById(R.id.tv_switcher_time);
        tv_next_week = findViewById(R.id.tv_next_week);
        childPosition = (TextView) findViewById(R.id.tv_child_position);
        childVoiceCb = (CheckBox) findViewById(R.id.tv_child_voice);
        childPicture = (CheckBox) findViewById(R.id.iv_child_picture);
        firstControl = (TextView) findViewById(R.id.tv_first_control);
        thirdControl = (TextView) findViewById(R.id.tv_second_control);
        timeControl = (TextView) findViewById(R.id.tv_time_control);
        localControlIv = (ImageView) findViewById(R.id.iv_local_control);

        // The activity itself is the click listener; onClick dispatches on the view id.
        childVoiceCb.setOnClickListener(this);
        firstControl.setOnClickListener(this);
        thirdControl.setOnClickListener(this);
        timeControl.setOnClickListener(this);
        childPicture.setOnClickListener(this);

        mTitleView = (TitleView) findViewById(R.id.title_light4);
        mTitleView.setHead(R.string.chazuo);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        // Runs after plugType is read and mTitleView is found, because it sets both the title and
        // the picture background from plugType. It overrides the generic head text set two lines
        // above.
        setSwitchTypePic();


        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // Bottom "more" menu. The callback's type picks the action: 1 confirms and then
                // deletes, 2 relocates, 3 opens the voice help screen, 4 opens the edit screen for
                // a result.
                DeviceBottomDialog confirmDialog = new DeviceBottomDialog(Switcher4Activity.this, new Callback() {

                    @Override
                    public void callback(int type) {
                        switch (type) {
                            case 1:
                                ConfirmDialog dialog = new ConfirmDialog(Switcher4Activity.this, new Callback() {

                                    @Override
                                    public void callback(int type) {
                                        switch (type) {
                                            case 1:
                                                // The delete request runs only after the user
                                                // confirms. A successful response (code 83) closes
                                                // this screen.
                                                delBlindEntity(switcherId);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                dialog.setContent(R.string.sure_delete_device);
                                dialog.setCancleBtn(R.string.cancel);
                                dialog.setSureBtn(R.string.sure);
                                dialog.setCancelable(false);
                                dialog.show();
                                break;
                            case 2:
                                // Tag "0" is the only tag showPositionBottom acts on. The current
                                // addressId is passed into the parameter named addressName so the
                                // popup can start from it.
                                showPositionBottom(switcherId, "0", addressId);
                                break;
                            case 3: {
                                Intent i1 = new Intent(Switcher4Activity.this,
                                        VoiceDeclareActivity.class);
                                i1.putExtra("tag", "010");
                                i1.putExtra("plugType", plugType);
                                startActivity(i1);
                            }
                            break;

                            case 4: {
                                Intent i1 = new Intent(Switcher4Activity.this,
                                        SwitcherModifyActivity.class);
                                i1.putExtra("plugType", plugType);
                                i1.putExtra("switcherId", switcherId);
                                i1.putExtra("deviceAddress", addressId);
                                i1.putExtra("largeClass", largeClass);
                                // Request code 250 is the one onActivityResult checks before
                                // reading the edited position, type and address.
                                startActivityForResult(i1, 250);

                            }
                            break;
                            default:
                                break;
                        }
                    }
                });
                confirmDialog.setContent();
                confirmDialog.setLearnTxt(R.string.Edit_information_socket);
                confirmDialog.setSureBtnTxt(R.string.Delete_socket);
                confirmDialog.setCancelable(false);
                // Pins the dialog window to the screen bottom at full width. The window must exist
                // before show(), which holds for a constructed Dialog.
                Window win = confirmDialog.getWindow();
                win.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lay = win.getAttributes();
                lay.width = WindowManager.LayoutParams.MATCH_PARENT;
                win.setAttributes(lay);
                confirmDialog.show();
            }

            @Override
            public void onFunctionText() {
            }
        });
        childPosition.setText(addressName);
        // Any value other than "1", including "0", shows voice control as off.
        if (voiceFlag.equals("1")) {
            childVoiceCb.setChecked(true);
        } else {
            childVoiceCb.setChecked(false);
        }
        // Starts the Netty connection for this hub id using the empty deviceIp. onDestroy closes
        // it only in local-control mode.
        ConnectNettyUtil.connectNetty(ziId, deviceIp, this);
    }

    /**
     * 根据插座类型设置图片
     */
    private void setSwitchTypePic() {
        // Unknown or out-of-range codes fall through to default, which uses the same text and
        // picture as "0".
        switch (plugType) {
            case "0":
                mTitleView.setHead(R.string.chazuo);
                childPicture.setBackground(getResources().getDrawable(
                        R.drawable.pic_switch_open_close));
                break;
            case "1":
                mTitleView.setHead(R.string.tai_deng);
                childPicture.setBackground(getResources().getDrawable(
                        R.drawable.icon_desklamp_open_close));
                break;
            case "2":
                mTitleView.setHead(R.string.chu_dian);
                childPicture.setBackground(getResources().getDrawable(
                        R.drawable.icon_kitchenpower_open_close));
                break;
            case "3":
                mTitleView.setHead(R.string.bi_cha);
                childPicture.setBackground(getResources().getDrawable(
                        R.drawable.icon_wallsocket_open_close));
                break;
            case "4":
                mTitleView.setHead(R.string.reshui_hu);
                childPicture.setBackground(getResources().getDrawable(
                        R.drawable.icon_kettle_open_close));
                break;
            case "5":
                mTitleView.setHead(R.string.qunuan_qi);
                childPicture.setBackground(getResources().getDrawable(
                        R.drawable.icon_heater_open_close));
                break;
            case "6":
                mTitleView.setHead(R.string.dianwen_xiang);
                childPicture.setBackground(getResources().getDrawable(
                        R.drawable.icon_dwx_open_close));
                break;
            default:
                mTitleView.setHead(R.string.chazuo);
                childPicture.setBackground(getResources().getDrawable(
                        R.drawable.pic_switch_open_close));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first, so the state and the timer text
        // refresh after coming back from the timer screen or the edit screen.
        queryDeviceLastInfo(switcherId, "010");
        queryNextTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The Netty context is closed only in local-control mode, mirroring the send path choice
        // in onClick.
        if (Constans.isLocalControl) {
            //关闭连接
            NettyManager.closeCtx();
        }
    }

    /**
     * 获取设备最新信息
     */
    private void queryDeviceLastInfo(final String deviceId, String deviceType) {
        // Fetches the latest state for this device with type "010". Flag 1 posts the entity as
        // code 242, which sets the switch picture from openFlag. Any other flag or a network
        // failure posts code 243 with a message string.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        params.put("deviceType", deviceType);
        NetWorkUtil.instans().requestPostByAsynew("zidevice/queryDeviceLastInfo?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + response);
                DeviceStateEntity entity = JSON.parseObject(response, DeviceStateEntity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 242;
                    msg.obj = entity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {

                    Message msg = Message.obtain();
                    msg.what = 243;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 243;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 删除插座
     */
    private void delBlindEntity(final String switcherId) {
        // The loading dialog is shown before the request, and both result codes 83 and 84 dismiss
        // it. The call is asynchronous, so the dialog stays up until a response arrives.
        initLoadDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", switcherId);
        params.put("deviceType", "010");
        NetWorkUtil.instans().requestPostByAsynew("plug/delPlugEntity?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("delBlindEntity", "ShareDeviceActivity onSuccess()" + response);
                VoiceControllEntity entity = JSON.parseObject(response, VoiceControllEntity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 83;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {

                    Message msg = Message.obtain();
                    msg.what = 84;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 84;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 设置位置BottomDialog
     */
    private void showPositionBottom(final String id, final String tag, String addressName) {
        // Position popup anchored to the window's decor view at the bottom. On completion, the
        // selected position index becomes an address id for updateBlindEntityName.
        View parent = getWindow().getDecorView();
        PositionPopupWindow positionPopupWindow = new PositionPopupWindow(this, addressName, new PositionPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String position, List<String> objList) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + position + objList.toString());
                switch (tag) {
                    case "0":
                        // Index "13" maps to address id "0"; every other index is shifted up by
                        // one. For example, "0" becomes "1" and "12" becomes "13". A non-numeric
                        // position would make Integer.valueOf throw.
                        if (position.equals("13")) {
                            updateBlindEntityName("0", id);
                        } else {
                            updateBlindEntityName((Integer.valueOf(position) + 1) + "", id);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        positionPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 修改位置成功后通知后台
     */
    private void updateBlindEntityName(String positionId, String id) {
        // Sends the new address id for this plug. Flag 1 posts code 169, which stores the returned
        // addressId and shows its name. Other flags or a failure post code 170 with a toast
        // message.
        initLoadDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("addressId", positionId);
        params.put("id", id);
        NetWorkUtil.instans().requestPostByAsynew("plug/updatePlugEntityName?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + response);
                BlindTestEntity entity = JSON.parseObject(response, BlindTestEntity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {

                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Single dispatcher for every result code posted by this class. Codes that have no case (for
     * example 243 or 46) are ignored, and the views keep their previous content.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {

            case 68: {
                ToastUtil.show(this, (String) msg.obj);
            }
            break;
            case 242: {

                DeviceStateEntity entity = (DeviceStateEntity) msg.obj;
                // openFlag "1" checks the picture checkbox, which shows the on state; any other
                // value shows off.
                if (entity.getData().getOpenFlag().equals("1")) {
                    childPicture.setChecked(true);
                } else {
                    childPicture.setChecked(false);
                }
            }
            break;
            case 84: {
                // mLoadingDialog is set by initLoadDialog. This code is posted only by
                // delBlindEntity, which creates the dialog before sending.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
            }
            break;
            case 83:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Deletion succeeded, so the screen for the removed device is closed.
                finish();
                break;
            case 170: {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
            }
            break;
            case 169: {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BlindTestEntity entity = (BlindTestEntity) msg.obj;
                // Storing the new addressId matters: case 241 filters remote events by it, and the
                // position popup starts from it.
                addressId = entity.getObj().getAddressId();
                childPosition.setText(entity.getObj().getAddressName()
                        .toString());
            }
            break;
            case 77:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 78: {
                LightListEntity entity = (LightListEntity) msg.obj;
            }
            break;
            case 87: {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                VoiceControllEntity entity = (VoiceControllEntity) msg.obj;
                // voiceFlag is taken from the server's answer rather than from the requested
                // value, so the checkbox ends up matching the server-side state.
                voiceFlag = entity.getObj().getVoiceFlag();
                if (voiceFlag.equals("1")) {
                    ToastUtil.show(Switcher4Activity.this, "开启语音成功");
                    childVoiceCb.setChecked(true);
                } else {
                    ToastUtil.show(Switcher4Activity.this, "关闭语音成功");
                    childVoiceCb.setChecked(false);
                }
            }
            break;
            case 88:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 1008:
                finish();
                break;
            case 45: {
                Z1TimeEntity entity = (Z1TimeEntity) msg.obj;
                // A non-empty min means a countdown timer, shown as minutes or hours plus minutes.
                // A present obj without min means a weekly timer, shown as a weekday plus a clock
                // time. A null obj clears both labels.
                if (entity.getObj() != null && !TextUtils.isEmpty(entity.getObj().getMin())) {
                    String cmdType = entity.getObj().getCmdType();
                    // Integer.parseInt throws on a non-numeric min; only emptiness is checked
                    // above.
                    int timer = Integer.parseInt(entity.getObj().getMin());
                    if (timer < 60) {
                        // cmdType "1" gives the "turns on" wording; any other value gives the
                        // "turns off" wording.
                        if (cmdType.equals("1")) {
                            tv_switcher_time.setText(timer + "分钟后开启");
                        } else {
                            tv_switcher_time.setText(timer + "分钟后关闭");
                        }
                    } else {
                        // Example: 125 minutes gives hour 2 and min 5, shown as hours plus
                        // minutes. 120 gives min 0, so only hours are shown. A value under 60,
                        // such as 45, is handled above as minutes only.
                        int min = timer % 60;
                        int hour = timer / 60;

                        if (min == 0) {
                            if (cmdType.equals("1")) {
                                tv_switcher_time.setText(hour + "小时后开启");
                            } else {
                                tv_switcher_time.setText(hour + "小时后关闭");
                            }
                        } else {
                            if (cmdType.equals("1")) {
                                tv_switcher_time.setText(hour + "小时" + min + "分钟后开启");
                            } else {
                                tv_switcher_time.setText(hour + "小时" + min + "分钟后关闭");
                            }
                        }
                    }

                    // A countdown has no weekday, so any weekday left from an earlier weekly
                    // result is cleared.
                    tv_next_week.setText("");
                } else if (entity.getObj() != null) {
                    // Week codes 1 to 7 start the week on Sunday (周日) and end on Saturday (周六).
                    // Any other code leaves the previous weekday text in place.
                    switch (entity.getObj().getWeek().toString()) {
                        case "1":
                            tv_next_week.setText("周日");
                            break;
                        case "2":
                            tv_next_week.setText("周一");
                            break;
                        case "3":
                            tv_next_week.setText("周二");
                            break;
                        case "4":
                            tv_next_week.setText("周三");
                            break;
                        case "5":
                            tv_next_week.setText("周四");
                            break;
                        case "6":
                            tv_next_week.setText("周五");
                            break;
                        case "7":
                            tv_next_week.setText("周六");
                            break;
                    }

                    // The clock time is prefixed with two spaces and followed by the localized
                    // open or close string.
                    if (entity.getObj().getCmdType().toString().equals("1")) {
                        tv_switcher_time.setText("  " + entity.getObj().getTime().toString() + getString(R.string.open));
                    } else {
                        tv_switcher_time.setText("  " + entity.getObj().getTime().toString() + getString(R.string.close));
                    }
                } else {
                    // No timer at all, so both labels are emptied.
                    tv_switcher_time.setText("");

                    tv_next_week.setText("");
                }
            }
            break;
            case 236:
                String local = (String) msg.obj;
                // Only the exact string "1" shows the icon; everything else, including an empty
                // string, hides it.
                if (local.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241:
                // Parses the pushed JSON. The state applies only if all three checks below match
                // this screen's device.
                NettyEntity entity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Example: deviceIds "12,34" with switcherId "34" matches because the list is
                // split on commas and compared element by element, so "345" would not match "34".
                // The event's address must also equal the current addressId, and its type must be
                // "010".
                if (entity.getAddressId().equals(addressId) && entity.getDeviceType().equals("010") && Arrays.asList(entity.getDeviceIds().split(",")).contains(switcherId)) {
                    if (entity.getOpenFlag().equals("1")) {
                        childPicture.setChecked(true);
                    } else {
                        childPicture.setChecked(false);
                    }
                }
                break;

            case 234:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                LightEntity obj = (LightEntity) msg.obj;
                // Takes the new plug type from the response and redraws the title and picture to
                // match.
                plugType = obj.getObj().getPlugType();
                setSwitchTypePic();
                ToastUtil.show(this, "修改成功");
                break;
            case 235:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The picture checkbox has no shake. The other controls vibrate briefly before acting.
        switch (view.getId()) {
            case R.id.tv_first_control:
                setShake();
                // The command string comes from the "onInfrared" extra. In local mode it is
                // wrapped by ToolsUtil.completeAiInfo with "05" and sent over Netty; otherwise it
                // goes to studyAndControllPlug. A missing extra throws on toString().
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(getIntent().getExtras().get("onInfrared")
                            .toString(),"05"));
                } else {
                    studyAndControllPlug(getIntent().getExtras().get("onInfrared")
                            .toString());
                }
                break;
            case R.id.iv_child_picture:
                // A CompoundButton flips its checked state before the click listener runs. So
                // isChecked() here is the state the user just chose: checked sends the
                // "onInfrared" command, and unchecked sends the "offInfrared" command.
                if (childPicture.isChecked()) {
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(getIntent().getExtras().get("onInfrared")
                                .toString(),"05"));
                    } else {
                        studyAndControllPlug(getIntent().getExtras().get("onInfrared")
                                .toString());
                    }
                } else {
                    if (Constans.isLocalControl) {
                        NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(getIntent().getExtras().get("offInfrared")
                                .toString(),"05"));
                    } else {
                        studyAndControllPlug(getIntent().getExtras().get("offInfrared")
                                .toString());
                    }
                }
                break;
            // Same path as the first control, but with the "offInfrared" command.
            case R.id.tv_second_control:
                setShake();
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(getIntent().getExtras().get("offInfrared")
                            .toString(),"05"));
                } else {
                    studyAndControllPlug(getIntent().getExtras().get("offInfrared")
                            .toString());
                }
                break;
            case R.id.tv_time_control: {
                Intent intent = new Intent(Switcher4Activity.this,
                        SwitcherTimeActivity.class);
                intent.putExtra("ziId", ziId);
                // The device id is read again from the launch extras instead of the switcherId
                // field; both come from the same "id" key.
                intent.putExtra("id", getIntent().getExtras().get("id").toString());
                intent.putExtra("deviceType", "010");
                startActivity(intent);
            }
            break;
            // Voice control changes only after confirmation and a server reply. Code 87 sets the
            // final checkbox state, and code 88 leaves it as restored here.
            case R.id.tv_child_voice:
                setShake();
                // Undoes the automatic toggle from the click, so the checkbox keeps showing the
                // stored voiceFlag while the dialog is open or if the user cancels.
                if (voiceFlag.equals("1")) {
                    childVoiceCb.setChecked(true);
                } else {
                    childVoiceCb.setChecked(false);
                }
                ConfirmDialog dialog = new ConfirmDialog(
                        Switcher4Activity.this, new Callback() {
                    @Override
                    public void callback(int type) {
                        switch (type) {
                            case 1:
                                // Requests the opposite of the current flag: "1" sends controlFlag
                                // 0, and anything else sends 1. The dialog text above uses the
                                // same test.
                                if (voiceFlag.equals("1")) {
                                    allowVoiceControll(0, "id");
                                } else {
                                    allowVoiceControll(1, "id");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                if (voiceFlag.equals("1")) {
                    dialog.setContent("关闭语音控制？");
                } else {
                    dialog.setContent("开启语音控制？");
                }
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 查询下次定时
     */
    private void queryNextTimer() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Flag 1 posts code 45, which renders the countdown or weekly timer text; anything else
        // posts code 46.
        params.put("ziId", ziId);
        params.put("deviceId", switcherId);
        NetWorkUtil.instans().requestPostByAsynew("zidevice/queryNextTimer?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + response);
                Z1TimeEntity entity = JSON.parseObject(response, Z1TimeEntity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 45;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {

                    Message msg = Message.obtain();
                    msg.what = 46;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 46;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    private void allowVoiceControll(int id, String deviceType) {
        initLoadDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", switcherId);
        // controlFlag is the requested voice state as "0" or "1". The second parameter of this
        // method is not placed in the request.
        params.put("controlFlag", id + "");
        params.put("ziId", ziId);
        NetWorkUtil.instans().requestPostByAsynew("plug/allowVoiceControll?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("allowVoiceControll", "ShareDeviceActivity onSuccess()" + response);
                VoiceControllEntity entity = JSON.parseObject(response, VoiceControllEntity.class);
                // Only flag 1 posts code 87. Flag 5003, any other flag and a network failure all
                // post code 88 with the server's message, which is shown as a toast after the
                // loading dialog is dismissed.
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 87;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else if (5003 == entity.getFlag()) {
                    NettyHandlerUtil.getInstance();
                    Message msg = Message.obtain();
                    msg.what = 88;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                } else {

                    Message msg = Message.obtain();
                    msg.what = 88;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 88;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    private void setShake() {
        // Pattern {0, 100}: no delay, then 100 ms of vibration. The repeat index -1 plays the
        // pattern once.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = {0, 100};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * 加载Loading
     */
    private void initLoadDialog() {
        // Creates a new dialog on every call and replaces the reference. The result cases dismiss
        // whichever dialog was created last.
        mLoadingDialog = new LoadingDialog(Switcher4Activity.this);
        mLoadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the edit screen's request code 250 is handled, and resultCode is not checked. If
        // "devicePosition" is present, the "plugType" and "addressId" extras must also be present,
        // or toString() throws.
        if (requestCode == 250 && data != null) {
            if (data.getExtras().get("devicePosition") != null) {


                childPosition.setText(data.getExtras().get("devicePosition").toString());
                plugType = data.getExtras().get("plugType").toString();

                addressId = data.getExtras().get("addressId").toString();

                // Redraws the title and picture so they match the plug type returned by the edit
                // screen.
                setSwitchTypePic();
            }

        }
    }

    private void studyAndControllPlug(final String deviceId) {

    }
}
