/*
 * Shows the detail screen for one security sub-device and lets the user turn its arm/disarm
 * (voice) flag on or off, move it to another room, bind a scene, open the lock key and
 * unlock-record screens, copy its number or unbind it. The device record comes in through
 * getInstance and is also kept in the arguments as JSON, so onCreate can rebuild it. initView then
 * reads it to pick the labels, image and visible rows for the device type, and starts the server
 * requests. The network callbacks and the EventBus handlers wrap each outcome in a Message with a
 * what code and pass it to callBackUiThread, which is where the widgets get updated. isDelete,
 * isSeteModel, voiceEntity and the scene fields are shared by the click handlers, those callbacks
 * and that dispatcher, so the order in which they are set matters.
 */
package com.mivoria.z1.gateway;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEvent;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.model.ModelBindActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LCSafeDeviceFragment extends BaseFragment implements View.OnClickListener {
    private TitleView mTitleView;
    private RelativeLayout safePositionRL;
    private RelativeLayout deviceDefenceRl;
    private RelativeLayout devicePowerRl;
    private RelativeLayout safeModelRl;
    private RelativeLayout keyManagementRl;
    private RelativeLayout unlockRecordRl;
    private RelativeLayout temporaryKeyRl;
    private TextView safeTypeName;
    private TextView iv_user_modifyPw_mac;
    private TextView tv_device_version;
    private TextView tv_device_model;
    private TextView tv_device_number;
    private TextView tv_device_power;
    private TextView deleteTv;
    private TextView safePositionTv;
    private TextView tv_safe_model;
    private TextView localStageTv;
    private TextView defenceTv;
    private TextView deviceName;
    private TextView devicePosition;
    private CheckBox mCheckBox;
    private ImageView safeImage;
    /**
     * deviceType, id, ziId, deviceInfrared and addressId are copied from devicesBean at the start
     * of initView. The request methods below read them, so they must not be used before initView
     * has run.
     */
    private String deviceType;
    private String id;
    private String ziId;
    /**
     * Filled from the target id of the subset detail when case 198 of callBackUiThread runs; stays
     * empty until then.
     */
    private String targetId = "";
    private String deviceInfrared;
    private String addressId;
    private String addressName;
    /**
     * Set to true only after the user confirms the delete dialog, and set back to false when a
     * defence toggle starts or unBindDevice fails. Case 200 uses it to decide whether a
     * SafeVoiceEvent means "remove the safety record" or "flip the checkbox".
     */
    private boolean isDelete = false;
    /**
     * Replaced by a new dialog on every initLoadDialog call. The result cases 192, 194, 196 and
     * 298 dismiss whichever dialog it holds at that moment.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the last successful subset detail, stored by case 198. While it is null, taps on the
     * temporary key and unlock record rows return without opening anything.
     */
    private SafeVoiceEntity voiceEntity;
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    //场景联动开关
    private String modelId = "";
    /**
     * modelName, modelDelay and modelId describe the scene bound to the device and are passed on
     * to ModelBindActivity. modelDelay stays -1 until a detail arrives, and case 198 resets it to
     * 0 when no mode trigger is present.
     */
    private String modelName = "";
    private int modelDelay = -1;
    /**
     * Chooses which wording the state label shows: the scene-linkage strings when true, the
     * defence string resources when false. It starts true for type "023" and is recomputed each
     * time case 198 runs.
     */
    private boolean isSeteModel = false;
    private View fragView;

    /**
     * Sets the field directly for the normal path and also stores the bean as JSON in the
     * arguments. If the framework re-creates the fragment through its empty constructor, the field
     * is null, and onCreate restores the bean from that JSON.
     */
    public static LCSafeDeviceFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        LCSafeDeviceFragment fragment = new LCSafeDeviceFragment();
        fragment.devicesBean = devicesBean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses the arguments only when the field is still null, so a bean set by getInstance is
        // never replaced by its JSON copy.
        if (devicesBean == null && getArguments() != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Must stay paired with the unregister call in onDestroy. Otherwise the EventBus keeps
        // delivering SafeVoiceEvent and EventBusEntity to this instance.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned as the fragment's view. initView
        // must run before initListener, because initListener uses the widget fields that initView
        // assigns.
        fragView = View.inflate(getActivity(), R.layout.activity_lc_safe_detail, null);
        initView(fragView);
        initListener();
        return fragView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any SafeVoiceEvent is logged and turned into code 200, whatever its content.
     * callBackUiThread then either deletes the safety record or flips the defence checkbox,
     * depending on isDelete.
     */
    public void onEventMainThread(SafeVoiceEvent event) {
        Log.e("nettyUtil", event.getMsg());

        Message mMessage = Message.obtain();
        int code = 200;
        mMessage.what = code;
        callBackUiThread(mMessage);
    }

    /**
     * Any posted EventBusEntity re-fetches the subset detail, which then refreshes voiceEntity and
     * the scene row through code 198.
     */
    public void onEventMainThread(EventBusEntity event) {

        subsetGetDetail();
    }

    /**
     * Reads the bean first and then binds the widgets. The type switch sets the title, label and
     * image and decides which optional rows show. Finally the room name is filled in and the
     * device info is requested.
     */
    private void initView(View fragView) {
        deviceType = devicesBean.getDeviceType();
        id = devicesBean.getId();
        ziId = devicesBean.getZiId();
        deviceInfrared = devicesBean.getDeviceInfrared();
        addressId = devicesBean.getAddressId();
        addressName = AddressNameUtil.getAddressName(addressId);
        iv_user_modifyPw_mac = (TextView) fragView.findViewById(R.id.iv_user_modifyPw_mac);
        tv_device_version = (TextView) fragView.findViewById(R.id.tv_device_version);
        tv_device_model = (TextView) fragView.findViewById(R.id.tv_device_model);
        tv_device_number = (TextView) fragView.findViewById(R.id.tv_device_number);
        tv_device_power = (TextView) fragView.findViewById(R.id.tv_device_power);
        localStageTv = (TextView) fragView.findViewById(R.id.tv_local_stage);
        defenceTv = (TextView) fragView.findViewById(R.id.tv_defence);
        devicePosition = (TextView) fragView.findViewById(R.id.tv_device_position);
        deviceName = (TextView) fragView.findViewById(R.id.tv_device_name);
        mCheckBox = (CheckBox) fragView.findViewById(R.id.cb_device_defence);
        safePositionTv = (TextView) fragView.findViewById(R.id.tv_safe_position);
        safePositionRL = (RelativeLayout) fragView.findViewById(R.id.rl_safe_position);
        devicePowerRl = (RelativeLayout) fragView.findViewById(R.id.rl_device_power);
        deviceDefenceRl = (RelativeLayout) fragView.findViewById(R.id.rl_device_defence);
        safeModelRl = (RelativeLayout) fragView.findViewById(R.id.rl_safe_model);
        keyManagementRl = (RelativeLayout) fragView.findViewById(R.id.rl_key_management);
        unlockRecordRl = (RelativeLayout) fragView.findViewById(R.id.rl_unlock_record);
        temporaryKeyRl = (RelativeLayout) fragView.findViewById(R.id.rl_temporary_key);
        tv_safe_model = (TextView) fragView.findViewById(R.id.tv_safe_model);
        deleteTv = (TextView) fragView.findViewById(R.id.btn_exit);
        safeImage = (ImageView) fragView.findViewById(R.id.iv_safe_image);
        safeTypeName = (TextView) fragView.findViewById(R.id.iv_safe_name);

        mTitleView = (TitleView) fragView.findViewById(R.id.title_safe_detail);
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });
        // The switch compares String values, so a null deviceType throws NullPointerException
        // here. A code that matches no case keeps the layout's default title, image and rows.
        switch (deviceType) {
            case "012":
                mTitleView.setHead("门磁感应器");
                safeTypeName.setText("门磁感应器");
                safeImage.setImageResource(R.drawable.pic_magnetism_dh);
                break;
            case "013":
                mTitleView.setHead("无线红外探测器");
                safeTypeName.setText("无线红外探测器");
                safeImage.setImageResource(R.drawable.pic_infrared_dh);
                break;
            case "014":
                mTitleView.setHead("无线烟感探测器");
                safeTypeName.setText("无线烟感探测器");
                safeImage.setImageResource(R.drawable.pic_smoke_dh);
                // For "014" the power and defence rows are hidden. "015" below hides the same two
                // rows and takes its label from a string resource instead of setting a head.
                devicePowerRl.setVisibility(View.GONE);
                deviceDefenceRl.setVisibility(View.GONE);
                break;
            case "015":
                safeTypeName.setText(R.string.gas_warn);
                safeImage.setImageResource(Constans.SAFE_BIG_IMG[1]);
                devicePowerRl.setVisibility(View.GONE);
                deviceDefenceRl.setVisibility(View.GONE);
                break;
            case "016":
                mTitleView.setHead("无线水浸探测器");
                safeTypeName.setText("无线水浸探测器");
                safeImage.setImageResource(R.drawable.pic_water_immersion_dh);
                deviceDefenceRl.setVisibility(View.GONE);
                break;
            // "023" is the only type that sets isSeteModel here, shows the scene, unlock record
            // and temporary key rows, and requests the subset detail during setup. For the other
            // types the detail is loaded only when an EventBusEntity arrives.
            case "023":
                isSeteModel = true;
                mTitleView.setHead("智能门锁");
                safeTypeName.setText("智能门锁");
                safeImage.setImageResource(R.drawable.pic_lock_dh);
                devicePowerRl.setVisibility(View.VISIBLE);
                deviceDefenceRl.setVisibility(View.GONE);
                safeModelRl.setVisibility(View.VISIBLE);
                unlockRecordRl.setVisibility(View.VISIBLE);
                temporaryKeyRl.setVisibility(View.VISIBLE);
                subsetGetDetail();
                break;
            case "024":
                mTitleView.setHead("无线紧急按钮");
                safeTypeName.setText("无线紧急按钮");
                safeImage.setImageResource(R.drawable.pic_panic_button_dh);
                deviceDefenceRl.setVisibility(View.GONE);
                break;
            case "025":
                mTitleView.setHead("幕帘式红外探测器");
                safeTypeName.setText("幕帘式红外探测器");
                safeImage.setImageResource(R.drawable.pic_curtain_dh);
                break;
        }
        // The room name is looked up from addressId through AddressNameUtil. getDeviceInfo later
        // fills the version, number, model, parent device, checkbox and power through code 301.
        safePositionTv.setText(addressName);
        getDeviceInfo();
    }


    /**
     * Every clickable widget uses this fragment as its listener, so all taps go through the id
     * switch in onClick.
     */
    private void initListener() {
        deleteTv.setOnClickListener(this);
        safePositionRL.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        iv_user_modifyPw_mac.setOnClickListener(this);
        safeModelRl.setOnClickListener(this);
        keyManagementRl.setOnClickListener(this);
        unlockRecordRl.setOnClickListener(this);
        temporaryKeyRl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_exit:
                // The callback acts only when btnId is 1. In that case it sets isDelete before
                // calling unBindDevice, so that a later SafeVoiceEvent, routed through code 200,
                // deletes the safety record as well.
                ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int btnId) {
                        if (btnId == 1) {
                            isDelete = true;
                            unBindDevice();
                        }
                    }
                });
                dialog.setContent(R.string.sure_delete_device);
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.rl_safe_position:
                // Request code 1009 is matched in onActivityResult, which shows the room picked
                // there. ziId is sent as an empty string and the device is identified by id.
                Intent RoomIntent = new Intent(getContext(), ModifyRoomActivity.class);
                RoomIntent.putExtra("ziId", "");
                RoomIntent.putExtra("deviceType", deviceType);
                RoomIntent.putExtra("deviceModel", devicesBean.getDeviceModel());
                RoomIntent.putExtra("addressId", addressId);
                RoomIntent.putExtra("deviceId", id);
                startActivityForResult(RoomIntent, 1009);
                break;
            case R.id.rl_safe_model:
                // Passes the currently bound scene (modelId, modelDelay, modelName) together with
                // the device identity, so the binding screen can start from the existing link.
                Intent intent = new Intent(getContext(), ModelBindActivity.class);
                intent.putExtra("modelId", modelId);
                intent.putExtra("modelDelay", modelDelay);
                intent.putExtra("modelName", modelName);
                intent.putExtra("deviceId", devicesBean.getDeviceId());
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("deviceModel", devicesBean.getDeviceModel());
                startActivityForResult(intent, 1012);
                break;

            case R.id.cb_device_defence:
                // Writes the static type that case 200 compares against. An event that arrives
                // while another device type is stored there leaves this screen unchanged.
                DeviceControlActivity.safeDefenceType = deviceType;

                isDelete = false;

                // By the time onClick runs, the tap has already flipped the box. The code flips it
                // back so the old state stays visible until the server confirms, and sends the
                // requested state. For example, if the box was off, the tap makes isChecked true,
                // the box is reset to false and "1" is sent. When case 196 receives "1", it checks
                // the box.
                if (mCheckBox.isChecked()) {
                    mCheckBox.setChecked(false);
                    subseSetVoice("1");

                } else {
                    mCheckBox.setChecked(true);
                    subseSetVoice("0");

                }
                break;
            case R.id.iv_user_modifyPw_mac:
                // Copies the device number currently shown (filled by code 301) to the system
                // clipboard and confirms with a toast.
                ClipboardManager copy = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);

                //将设备编号放至系统剪贴板
                copy.setText(tv_device_number.getText());
                CharSequence paste = copy.getText();
                Toast.makeText(getContext(), "复制成功！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_temporary_key:
                Intent temporaryKeyIntent = new Intent(getContext(), TemporaryKeyActivity.class);
                // Opens the temporary key screen only after a subset detail has been loaded. The
                // device id comes from the thirdInfo part of that detail.
                if (voiceEntity != null && voiceEntity.getData() != null) {
                    String deviceId = voiceEntity.getData().getThirdInfo().getDeviceId();
                    temporaryKeyIntent.putExtra("deviceId", deviceId);
                    // When the detail has no addition block, only isExpire is passed, as the
                    // string "false". The expiry data, residue number and snap key extras are left
                    // out.
                    if (voiceEntity != null && voiceEntity.getData()!=null && voiceEntity.getData().getThirdInfo().getAddition() != null) {
                        temporaryKeyIntent.putExtra("expireData", voiceEntity.getData().getThirdInfo().getAddition().getExpireData());
                        temporaryKeyIntent.putExtra("isExpire", voiceEntity.getData().getThirdInfo().getAddition().getIsExpire());
                        temporaryKeyIntent.putExtra("securityCode", voiceEntity.getData().getThirdInfo().getAddition().getResidueNum());
                        temporaryKeyIntent.putExtra("snapKey", voiceEntity.getData().getThirdInfo().getAddition().getSnapKey());
                    } else {
                        temporaryKeyIntent.putExtra("isExpire", "false");//无数据就传为false
                    }
                    startActivity(temporaryKeyIntent);
                } else {
                    return;
                }
                break;
            case R.id.rl_unlock_record:
                Intent unlockRecordIntent = new Intent(getContext(), UnlockRecordActivity.class);
                // Like the temporary key row, this needs a loaded detail and passes only the
                // thirdInfo device id.
                if (voiceEntity != null && voiceEntity.getData() != null) {
                    String deviceId = voiceEntity.getData().getThirdInfo().getDeviceId();
                    unlockRecordIntent.putExtra("deviceId", deviceId);
                    startActivity(unlockRecordIntent);
                } else {
                    return;
                }

                break;
        }
    }

    /**
     * Creates and shows a new loading dialog on each call, overwriting the previous reference. The
     * request methods call it right before sending.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }


    /**
     * Single place where request results and events change the UI. It is called directly from the
     * network callbacks and EventBus handlers, not posted through a Handler. Codes with no case
     * here, such as 193, 199 and 302, change nothing.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            // Deletion of the safety record succeeded. The code hides the loader, shows a toast
            // and passes 1000 to delayFinish from the base class.
            case 192:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), R.string.Delete_successful);
                delayFinish(1000);

                break;
            case 194:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Flips the box from whatever it shows now, without reading a flag from msg. The
                // label and toast follow the new state and isSeteModel.
                if (!mCheckBox.isChecked()) {
                    mCheckBox.setChecked(true);
                    if (isSeteModel) {
                        localStageTv.setText("场景联动开");
                    } else {
                        localStageTv.setText(R.string.defence_stage);
                    }
                    ToastUtil.show(getContext(), R.string.Open_up_success);

                } else {
                    mCheckBox.setChecked(false);
                    if (isSeteModel) {
                        localStageTv.setText("场景联动关");
                    } else {
                        localStageTv.setText(R.string.defence_back_stage);
                    }
                    ToastUtil.show(getContext(), R.string.Close_off_success);
                }
                break;
            // Success of subseSetVoice or setApAlarmStatus. msg.obj is the flag that was sent, so
            // the box is set from what the server accepted and not flipped. "1" means checked; any
            // other string means unchecked.
            case 196:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                String flag = (String) msg.obj;
                if (flag.equals("1")) {
                    mCheckBox.setChecked(true);
                    mCheckBox.setVisibility(View.VISIBLE);
                    if (isSeteModel) {
                        localStageTv.setText("场景联动开");
                    } else {
                        localStageTv.setText(R.string.defence_stage);
                    }
                } else {
                    mCheckBox.setChecked(false);
                    mCheckBox.setVisibility(View.VISIBLE);
                    if (isSeteModel) {
                        localStageTv.setText("场景联动关");
                    } else {
                        localStageTv.setText(R.string.defence_back_stage);
                    }
                }
                break;
            // Stores the detail for the key and record screens. If a mode trigger exists, the
            // defence row is shown with the scene label and the scene fields are copied in; for
            // example, a trigger carrying a validTimeAfter of 30 sets modelDelay to 30. With no
            // trigger, the row is hidden, modelName is cleared, modelDelay becomes 0 and
            // isSeteModel stays true only for type "023".
            case 198:
                voiceEntity = (SafeVoiceEntity) msg.obj;
                targetId = voiceEntity.getData().getTarget().getId();
                if (voiceEntity.getData().getModeTrigger() != null) {
                    //说明已设置
                    deviceDefenceRl.setVisibility(View.VISIBLE);
                    isSeteModel = true;
                    defenceTv.setText("场景联动：");
                    modelId = voiceEntity.getData().getModeTrigger().getModeId();
                    modelDelay = voiceEntity.getData().getModeTrigger().getValidTimeAfter();
                    modelName = voiceEntity.getData().getModeTrigger().getModeName();
                    tv_safe_model.setText(modelName);
                } else {
                    deviceDefenceRl.setVisibility(View.GONE);
                    if (deviceType.equals("023")) {
                        isSeteModel = true;
                    } else {
                        isSeteModel = false;
                    }
                    defenceTv.setText("布防：");
                    modelName = "";
                    modelDelay = 0;
                    tv_safe_model.setText(" 设置您需要联动的场景模式");
                }
                break;
            // Produced by every SafeVoiceEvent. After a confirmed delete it requests the safety
            // record deletion. Otherwise it continues only when the stored static type equals this
            // device's type, then hides the loader and flips the box as case 194 does.
            case 200:
                if (isDelete) {
                    delSafetyEntity();
                } else {
                    if (!DeviceControlActivity.safeDefenceType.equals(deviceType)) {
                        return;
                    }
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (!mCheckBox.isChecked()) {
                        mCheckBox.setChecked(true);
                        if (isSeteModel) {
                            localStageTv.setText("场景联动开");
                        } else {
                            localStageTv.setText(R.string.defence_stage);
                        }
                        ToastUtil.show(getContext(), R.string.Open_up_success);
                    } else {
                        mCheckBox.setChecked(false);
                        if (isSeteModel) {
                            localStageTv.setText("场景联动关");
                        } else {
                            localStageTv.setText(R.string.defence_back_stage);
                        }
                        ToastUtil.show(getContext(), R.string.Close_off_success);
                    }
                }

                break;
            // Shared failure path for setVoice, setApAlarmStatus and unBindDevice. It hides the
            // loader and shows the server or network message.
            case 298:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                String s = (String) msg.obj;
                ToastUtil.show(getContext(), s);
                break;
            // Fills the device details from the device info response. openFlag "1" checks the box
            // and any other value unchecks it, and the box is made visible either way. Power is
            // shown only when electric is not null, with a percent sign appended; for example, 80
            // is shown as "80%".
            case 301:
                BaseVersion5Entity baseVersionEntity = (BaseVersion5Entity) msg.obj;
                tv_device_version.setText(baseVersionEntity.getData().getApVersion());
                tv_device_number.setText(baseVersionEntity.getData().getDeviceId());
                tv_device_model.setText(baseVersionEntity.getData().getApModel());
                deviceName.setText(baseVersionEntity.getData().getParentDeviceName());
                devicePosition.setText(AddressNameUtil.getAddressName((baseVersionEntity.getData().getParentDeviceAddressId())));
                if (baseVersionEntity.getData().getOpenFlag().equals("1")) {
                    mCheckBox.setChecked(true);
                    mCheckBox.setVisibility(View.VISIBLE);
                    if (isSeteModel) {
                        localStageTv.setText("场景联动开");
                    } else {
                        localStageTv.setText(R.string.defence_stage);
                    }
                } else {
                    mCheckBox.setChecked(false);
                    mCheckBox.setVisibility(View.VISIBLE);
                    if (isSeteModel) {
                        localStageTv.setText("场景联动关");
                    } else {
                        localStageTv.setText(R.string.defence_back_stage);
                    }
                }
                if (baseVersionEntity.getData().getElectric() != null) {
                    tv_device_power.setText(baseVersionEntity.getData().getElectric() + "%");
                }
                break;
        }
    }

    /**
     * Forwards each handled message to the fragment's callBackUiThread. The fragment is held
     * through a WeakReference, so the handler does not keep it alive on its own.
     */
    private static class UIHandle extends Handler {
        WeakReference<LCSafeDeviceFragment> weakReference;

        public UIHandle(LCSafeDeviceFragment callBack) {
            weakReference = new WeakReference<LCSafeDeviceFragment>(callBack);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LCSafeDeviceFragment safeDeviceFragment = weakReference.get();
            safeDeviceFragment.callBackUiThread(msg);

        }
    }


    /**
     * Posts the record id to the safety delete endpoint. A flag of 1 leads to code 192, which
     * shows the success toast and closes the screen. Anything else, or a network failure, becomes
     * code 193 carrying the message.
     */
    private void delSafetyEntity() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> msMap = new HashMap<>();
        msMap.put("id", id);
        instans.requestPostByAsynew("safety/delSafetyEntity?", msMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("delSafetyEntity", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 192;
                    msg.obj = simpleEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 193;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String txt) {
                Message msg = Message.obtain();
                msg.what = 193;
                msg.obj = txt;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 1009 comes from the room picker: its addressId extra is mapped to a room name before
     * display. 1002 shows the "data" extra as it is, without the name lookup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1009:
                if (intent != null) {
                    // getExtras() is dereferenced directly, so a result intent with no extras
                    // throws here; a null intent is skipped by the check above.
                    if (intent.getExtras().get("addressId") != null) {
                        String addressId = intent.getExtras().get("addressId").toString();
                        safePositionTv.setText(AddressNameUtil.getAddressName((addressId)));
                    }
                }
                break;
            case 1002:
                if (intent != null) {
                    if (intent.getExtras().get("data") != null) {
                        String backAddressId = (String) intent.getExtras().get("data");
                        safePositionTv.setText((backAddressId));
                    }
                }
                break;
        }
    }

    /**
     * The house id is taken from the globally cached home list at Constans.deviceNumListPosition,
     * so that list must be loaded and the index valid before this screen opens. A flag of 1 leads
     * to code 301; anything else leads to 302.
     */
    private synchronized void getDeviceInfo() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> msMap = new HashMap<>();
        msMap.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        msMap.put("deviceId", id);
        instans.requestGetByAsy("thirdDevice/getDeviceInfo?", msMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getDeviceInfo", "onSuccess()" + result);
                BaseVersion5Entity baseLightEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == baseLightEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 301;
                    msg.obj = baseLightEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 302;
                    msg.obj = baseLightEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String txt) {
                Message msg = Message.obtain();
                msg.what = 302;
                msg.obj = txt;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * 布撤防
     */
    private void subseSetVoice(String flag) {
        // The loading dialog is shown before the request starts and closed by case 196 on success
        // or case 298 on failure. The device is sent by deviceId, model and type, the requested
        // state as voiceFlag, and "{}" as the body.
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> msMap = new HashMap<>();
        msMap.put("deviceId", devicesBean.getDeviceId());
        msMap.put("deviceModel", devicesBean.getDeviceModel());
        msMap.put("deviceType", deviceType);
        msMap.put("voiceFlag", flag);
        instans.requestPostByAsyBody("subset/setVoice?", msMap, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 196;
                    msg.obj = flag;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 298;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String txt) {
                Message msg = Message.obtain();
                msg.what = 298;
                msg.obj = txt;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * 布撤防
     */
    private void setApAlarmStatus(String flag) {
        // Uses the same result codes as subseSetVoice, so a success goes through the same
        // flag-driven update in case 196. This request identifies the device by id plus the cached
        // house id and sends the state as openFlag.
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> msMap = new HashMap<>();
        msMap.put("deviceId", id);
        msMap.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        msMap.put("openFlag", flag);
        instans.requestPostByAsynewApi("thirdDevice/setApAlarmStatus?", msMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("setApAlarmStatus", "onSuccess()" + result);
                BaseVersion5Entity baseLightEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == baseLightEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 196;
                    msg.obj = flag;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 298;
                    msg.obj = baseLightEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String txt) {
                Message msg = Message.obtain();
                msg.what = 298;
                msg.obj = txt;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * On success the hosting activity is closed straight away, without a toast. On any failure
     * isDelete is cleared first, so a later SafeVoiceEvent is treated as a defence change instead
     * of a delete, and the message is shown through code 298.
     */
    private void unBindDevice() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> msMap = new HashMap<>();
        msMap.put("deviceId", id);
        instans.requestPostByAsynewApi("thirdDevice/unBindDevice?", msMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("unBindDevice", "onSuccess()" + result);
                BaseVersion5Entity baseLightEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == baseLightEntity.getFlag()) {
                    getActivity().finish();
                } else {
                    isDelete = false;
                    Message msg = Message.obtain();
                    msg.what = 298;
                    msg.obj = baseLightEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String txt) {
                isDelete = false;
                Message msg = Message.obtain();
                msg.what = 298;
                msg.obj = txt;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Requests the sub-device detail by device id, model, type and ziId. A flag of 1 sends the
     * parsed entity to case 198; anything else, or a network failure, becomes code 199.
     */
    private void subsetGetDetail() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> msMap = new HashMap<>();
        msMap.put("deviceId", devicesBean.getDeviceId());
        msMap.put("deviceModel", devicesBean.getDeviceModel());
        msMap.put("deviceType", deviceType);
        msMap.put("ziId", ziId);
        instans.requestGetByAsy("subset/getDetail?", msMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("subsetGetDetail", "onSuccess()" + result);

                SafeVoiceEntity baseLightEntity = JSON.parseObject(result, SafeVoiceEntity.class);
                if (1 == baseLightEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 198;
                    msg.obj = baseLightEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 199;
                    msg.obj = baseLightEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String txt) {
                Message msg = Message.obtain();
                msg.what = 199;
                msg.obj = txt;
                callBackUiThread(msg);
            }
        });
    }
}
