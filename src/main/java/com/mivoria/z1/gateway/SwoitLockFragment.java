/*
 * Shows and edits one door-lock sub-device of a gateway: its name, room, scene-linkage switch,
 * unlock and doorbell notification switches, and links to the key, unlock-record and mode screens.
 * getInstance stores the device, and onCreate restores it from the arguments if needed.
 * onCreateView then runs initView, which copies ids out of the device and, for type "023", starts
 * subsetGetDetail. Each network call reports back by building a Message whose what code selects a
 * branch in callBackUiThread. Case 198 stores the detail response in voiceEntity, and later
 * clicks, setModelTrigger and the rename request read it. An EventBusEntity event repeats the
 * detail query, so other screens can make this one refresh.
 */
package com.mivoria.z1.gateway;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.model.ModelBindTypeActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Clicks from every registered view go through the single onClick below. Request results come back
 * as Message objects; each what code selects a branch of callBackUiThread that updates the views.
 */
public class SwoitLockFragment extends BaseFragment implements View.OnClickListener{

    private View fragView;
    /**
     * Supplies deviceId, deviceModel and ziId to every request. It is set by getInstance or, after
     * the system recreates the fragment, parsed back from the arguments in onCreate.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private TitleView mTitleView;
    private LoadingDialog mLoadingDialog;
    private LinearLayout ll_safe_detail_top;
    private TextView tv_device_version, tv_device_model, tv_device_number, tv_device_power, localStageTv, defenceTv, devicePosition, deviceName, lockName;
    private TextView safePositionTv;
    private CheckBox mCheckBox, doorbellCb, opendoorCb;
    private RelativeLayout deviceOwnerRl, safePositionRL, devicePowerRl, deviceDefenceRl, safeModelRl, keyManagementRl, unlockRecordRl, temporaryKeyRl;
    private TextView deleteTv;
    private ImageView safeImage;
    /**
     * Set from the detail response's target in case 198 and sent as deviceId only by subsetModify.
     * Every other request uses devicesBean's deviceId instead.
     */
    private String targetId = "";//安防的id

    private String id;
    private String ziId;
    private boolean isDelete = false;
    /**
     * Current normal (model*) and lock (lockModel*) trigger settings that are handed to the mode
     * screen. setModelTrigger fills them from the detail response. The delays start at -1 and
     * become 0 when a response has no such trigger.
     */
    private String modelId = "", modelName = "", lockModelId = "", lockModelName = "";
    private int modelDelay = -1;
    private int lockModelDelay = -1;
    /**
     * Replaced only by a non-empty value from a response. A later response with an empty value
     * therefore keeps the previous string.
     */
    private String autoCloseAfterTrigger = "false";
    private String lockAutoCloseAfterTrigger = "false";

    private String deviceType, addressId, addressName, deviceInfrared, deviceId;
    /**
     * Holds the last detail response with flag 1 and stays null until case 198 runs. This is why
     * the unlock-record and mode clicks test it before reading it.
     */
    private SafeVoiceEntity voiceEntity;

    private TextView tv_safe_model;
    /**
     * Chooses the scene-linkage wording over the defence string resources for the stage label. For
     * type "023", setModelTrigger sets it true in every branch.
     */
    private boolean isSeteModel = true;
    private TextView safeTypeName;

    public SwoitLockFragment() {

    }

    /**
     * The device is kept in a field and as JSON in the fragment arguments, so a recreated fragment
     * gets it back in onCreate. devicesBean must be set before onCreateView, where initView
     * reads it.
     */
    public static SwoitLockFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        SwoitLockFragment fragment = new SwoitLockFragment();
        fragment.devicesBean = devicesBean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device is parsed from the "devicesBean" argument only when the field is still null,
        // which is the case when the system, not getInstance, built the instance.
        if (devicesBean == null && getArguments() != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registered for the whole fragment lifetime and removed in onDestroy. The two
        // onEventMainThread methods can therefore receive events at any point between those calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent ViewGroup, so the layout attributes on the root element are not
        // turned into layout params.
        fragView = View.inflate(getActivity(), R.layout.activity_swoit_lock, null);
        // initView must run first, because initListener attaches listeners to the views it looks
        // up.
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
     * EventBus delivers this on the main thread by method-name convention. The event's message is
     * only written to the log.
     */
    public void onEventMainThread(SafeVoiceEvent event) {
        Log.e("nettyUtil", event.getMsg());
    }
    /**
     * Any EventBusEntity that is posted repeats the detail query, whatever the event carries. The
     * reply then refreshes the screen through case 198.
     */
    public void onEventMainThread(EventBusEntity busEntity) {

        subsetGetDetail();
    }

    private void initView(View view) {
        // The ids copied here are reused as request parameters and intent extras. Later changes to
        // devicesBean are not copied back into them.
        deviceType = devicesBean.getDeviceType();
        id = devicesBean.getId();
        ziId = devicesBean.getZiId();
        deviceInfrared = devicesBean.getDeviceInfrared();
        addressId = devicesBean.getAddressId();
        // The name is resolved once from addressId. The position label keeps it until a room
        // change comes back through onActivityResult with request 1009.
        addressName = AddressNameUtil.getAddressName(addressId);
        ll_safe_detail_top = view.findViewById(R.id.ll_safe_detail_top);
        tv_device_version = view.findViewById(R.id.tv_device_version);
        tv_device_model = view.findViewById(R.id.tv_device_model);
        tv_device_number = view.findViewById(R.id.tv_device_number);
        tv_device_power = view.findViewById(R.id.tv_device_power);
        localStageTv = view.findViewById(R.id.tv_local_stage);
        defenceTv = view.findViewById(R.id.tv_defence);
        devicePosition = view.findViewById(R.id.tv_device_position);
        deviceName = view.findViewById(R.id.tv_device_name);
        lockName = view.findViewById(R.id.tv_lock_name);
        mCheckBox = view.findViewById(R.id.cb_device_defence);
        doorbellCb = view.findViewById(R.id.cb_doorbell);
        opendoorCb = view.findViewById(R.id.cb_open_door);
        safePositionTv = view.findViewById(R.id.tv_safe_position);
        deviceOwnerRl = view.findViewById(R.id.rl_device_owner);
        safePositionRL = view.findViewById(R.id.rl_safe_position);
        devicePowerRl = view.findViewById(R.id.rl_device_power);
        deviceDefenceRl = view.findViewById(R.id.rl_device_defence);
        safeModelRl = view.findViewById(R.id.rl_safe_model);
        keyManagementRl = view.findViewById(R.id.rl_key_management);
        unlockRecordRl = view.findViewById(R.id.rl_unlock_record);
        temporaryKeyRl = view.findViewById(R.id.rl_temporary_key);
        tv_safe_model = view.findViewById(R.id.tv_safe_model);
        deleteTv = view.findViewById(R.id.btn_exit);
        safeImage = view.findViewById(R.id.iv_safe_image);
        safeTypeName = view.findViewById(R.id.iv_safe_name);
        mTitleView = view.findViewById(R.id.title_safe_detail);
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {

            }
        });
        //根据设备类型显示不同状态
        switch (deviceType) {
            // Only type "023" has a case. For any other type, the title and lock image stay as the
            // layout defines them, and no detail query is sent from here.
            case "023":
                //门锁
                isSeteModel = true;
                mTitleView.setHead("门锁");
                lockName.setText("门锁");
                safeImage.setImageResource(R.drawable.pic_lock_k2m);
                // The query is asynchronous. Its reply fills the version, model, name, position
                // and switch views through case 198.
                subsetGetDetail();
                break;
        }
        safePositionTv.setText(addressName);
    }

    /**
     * 监听点击
     */
    private void initListener() {
        deleteTv.setOnClickListener(this);
        safePositionRL.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        doorbellCb.setOnClickListener(this);
        opendoorCb.setOnClickListener(this);
        safeModelRl.setOnClickListener(this);
        unlockRecordRl.setOnClickListener(this);
        temporaryKeyRl.setOnClickListener(this);
        ll_safe_detail_top.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_exit:
                // The delete request is sent only when the dialog reports type 1. Any other type
                // leaves the device bound.
                ConfirmDialog unbindDialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int type) {
                        if (type == 1) {//确认解绑
                            isDelete = true;
                            subsetDelete();

                        }

                    }
                });
                unbindDialog.setContent(R.string.sure_delete_device);
                unbindDialog.setCancleBtn(R.string.cancel);
                unbindDialog.setSureBtn(R.string.sure);
                unbindDialog.setCancelable(false);
                unbindDialog.show();
                break;
            case R.id.ll_safe_detail_top:
                subsetModifyName();
                break;
            // A CheckBox has already toggled itself before onClick runs, so isChecked() here is
            // the state the user asked for. The code puts the box back and sends that request. For
            // example, tapping an unchecked box reads true, resets it to false and sends "1". The
            // box is checked again only when case 196 reports success.
            case R.id.cb_device_defence:
                    DeviceControlActivity.safeDefenceType = deviceType;
                    isDelete = false;
                    if (mCheckBox.isChecked()) {
                        mCheckBox.setChecked(false);
                        subseSetVoice("1");
                    } else {
                        mCheckBox.setChecked(true);
                        subseSetVoice("0");
                    }
                break;
            // Same revert-and-request pattern as above: the box changes only when case 149 reports
            // success with the value that was sent.
            case R.id.cb_doorbell:
                if (doorbellCb.isChecked()) {
                    doorbellCb.setChecked(false);
                    setCallNotifySwitch("1");
                } else {
                    doorbellCb.setChecked(true);
                    setCallNotifySwitch("0");
                }
                break;
            // Same pattern again, confirmed by case 153 with the sent value.
            case R.id.cb_open_door:
                isDelete = false;
                if (opendoorCb.isChecked()) {
                    opendoorCb.setChecked(false);
                    setUnlockNotifySwitch("1");
                } else {
                    opendoorCb.setChecked(true);
                    setUnlockNotifySwitch("0");
                }
                break;
            // 设置模式
            case R.id.rl_safe_model:
                    Intent safeModel = new Intent(getContext(), ModelBindTypeActivity.class);
                    // The model screen gets both the normal and the lock trigger values. Before
                    // case 198 has run, these are the initial empty strings and -1 delays, and
                    // apModel is null.
                    safeModel.putExtra("apModel", voiceEntity == null || voiceEntity.getData() == null ? null : voiceEntity.getData().getApModel());
                    safeModel.putExtra("modelId", modelId);
                    safeModel.putExtra("modelName", modelName);
                    safeModel.putExtra("modelDelay", modelDelay);
                    safeModel.putExtra("autoCloseAfterTrigger", autoCloseAfterTrigger);

                    safeModel.putExtra("lockModelId", lockModelId);
                    safeModel.putExtra("lockModelName", lockModelName);
                    safeModel.putExtra("lockModelDelay", lockModelDelay);
                    safeModel.putExtra("lockAutoCloseAfterTrigger", lockAutoCloseAfterTrigger);
                    // The device identity for the mode screen comes from devicesBean, not from the
                    // detail response's target.
                    safeModel.putExtra("deviceId", devicesBean.getDeviceId());
                    safeModel.putExtra("deviceType", deviceType);
                    safeModel.putExtra("deviceModel", devicesBean.getDeviceModel());
                    startActivityForResult(safeModel, 1012);
                break;
            case R.id.rl_safe_position:
                    // The current addressId is passed so the picker knows the present room. Its
                    // answer returns as request 1009.
                    Intent addressIntent = new Intent(getContext(), ModifyRoomActivity.class);
                    addressIntent.putExtra("ziId", ziId);
                    addressIntent.putExtra("deviceType", deviceType);
                    addressIntent.putExtra("deviceModel", devicesBean.getDeviceModel());
                    addressIntent.putExtra("addressId", addressId);
                    addressIntent.putExtra("deviceId", devicesBean.getDeviceId());
                    startActivityForResult(addressIntent, 1009);
                break;
            //临时密码
            case R.id.rl_temporary_key:
                Intent intent= new Intent(getContext(), SwoitTemporaryKeyActivity.class);
                intent.putExtra("deviceId",devicesBean.getDeviceId());
                intent.putExtra("ziId",ziId);
                // isExpire is a string extra, so the receiving screen has to read it with
                // getStringExtra; a boolean lookup would return its default.
                intent.putExtra("isExpire","false");
                startActivity(intent);
                break;
            //开门记录
            case R.id.rl_unlock_record:
                Intent unlockRecord = new Intent(getContext(), UnlockRecordActivity.class);
                // The record screen opens only after a detail response with a target has arrived;
                // before that the tap does nothing. It is given the target's id and model, plus
                // the gateway id from aiDevice, not the values in devicesBean.
                if (voiceEntity!=null&&voiceEntity.getData()!=null&&voiceEntity.getData().getTarget()!=null){
                  unlockRecord.putExtra("deviceId", voiceEntity.getData().getTarget().getId());
                unlockRecord.putExtra("deviceModel",voiceEntity.getData().getTarget().getDeviceModel());
                unlockRecord.putExtra("ziId", voiceEntity.getData().getAiDevice().getZiId());
                startActivity(unlockRecord);}

                break;
            case R.id.iv_user_modifyPw_mac:
                ClipboardManager cm = (ClipboardManager) this.getActivity().
                        getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tv_device_number.getText());
                cm.getText();
                Toast.makeText(getContext(), "复制成功！", Toast.LENGTH_SHORT).show();

                break;
            default:
                break;
        }
    }

    /**
     * 修改名称dialog
     */
    private void subsetModifyName() {
        // The dialog opens with the title text as the old name and 12 passed to setMaxEms. A name
        // that is blank after trimming is dropped with no request and no message.
        ConfirmNameDialog unbindDialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
            @Override
            public void callback(int type, String name) {
                if (type == 1) {//确认修改
                    if (TextUtils.isEmpty(name.trim())) {
                        return;
                    }
                    // The untrimmed name is sent, so leading or trailing spaces reach the server
                    // and the title.
                    subsetModify(name);
                }
            }
        });
        unbindDialog.setMaxEms(12);
        unbindDialog.setOldName(mTitleView.getHead());//原设备名字
        unbindDialog.setContent("修改设备名称");
        unbindDialog.setCancleBtn(R.string.cancel);
        unbindDialog.setSureBtn(R.string.sure);
        unbindDialog.setCancelable(false);
        unbindDialog.show();
    }

    /**
     * 子设备修改名字
     */
    private void subsetModify(final String deviceName) {
        // Posts the rename with an empty JSON body. Flag 1 in the reply posts 313; any other flag,
        // or a failed request, posts 314 with the message text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        // Holds whatever case 198 last stored. Until a detail response with a target has arrived,
        // it is still its initial value.
        params.put("deviceId", targetId);//目标设备ID
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("ziId", ziId);
        // name is added only when non-empty, and the dialog already filters out blank input.
        if (!TextUtils.isEmpty(deviceName)) params.put("name", deviceName);//名称
        netWorkUtil.requestPostByAsyBody("subset/modify?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity version5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == version5Entity.getFlag()) {
                    // Stored before 313 is posted, because case 313 copies the name from
                    // devicesBean into the title and the lock label.
                    devicesBean.setDeviceName(deviceName);
                    Message message = Message.obtain();
                    message.what = 313;
                    message.obj = version5Entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 314;
                    message.obj = version5Entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 314;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 加载Dialog
     */
    private void initLoadDialog() {
        // Each call creates and shows a new dialog and overwrites the field. The response branches
        // can therefore only dismiss the most recent one.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    /**
     * Holds the fragment through a WeakReference so that a queued Message does not keep it from
     * being collected. handleMessage forwards the message to callBackUiThread.
     */
    private static class UIHandle extends Handler {
        WeakReference<SwoitLockFragment> weakReference;

        public UIHandle(SwoitLockFragment activity) {
            weakReference = new WeakReference<SwoitLockFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * Dispatches on msg.what. 198 means the detail loaded; 196 and 298 mean scene linkage was set
     * or failed; 153 and 149 mean the unlock and doorbell notifications were set; 63 and 170 mean
     * the delete succeeded or failed; 313 and 314 mean the rename succeeded or failed. A code with
     * no case is ignored.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 63:
                // Posted by subsetDelete on flag 1. The delete opens no loading dialog, so none is
                // dismissed here before the screen is closed through delayFinish.
                ToastUtil.show(getContext(), R.string.Delete_successful);
                delayFinish(1000L);
                break;
            case 149:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // msg.obj is the param that setCallNotifySwitch sent, so "1" checks the doorbell
                // box and "0" clears it.
                if (msg.obj.equals("1")) {
                    doorbellCb.setChecked(true);
                } else {
                    doorbellCb.setChecked(false);
                }
                break;
            case 153:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // msg.obj is the param that setUnlockNotifySwitch sent, so the open-door box
                // follows the value the server accepted.
                if (msg.obj.equals("1")) {
                    opendoorCb.setChecked(true);
                } else {
                    opendoorCb.setChecked(false);
                }
                break;

            case 170:
            case 197:
            case 298:
                // The codes sharing this branch carry a message string in obj. The loading dialog
                // is closed if it is showing, and the text is shown as a toast.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;

            case 192:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), R.string.Delete_successful);
                delayFinish(1000L);
                break;
            case 194:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (!mCheckBox.isChecked()) {//开通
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
            case 198:
                // Stored first, because setModelTrigger and the mode and unlock-record clicks all
                // read voiceEntity.
                voiceEntity = (SafeVoiceEntity) msg.obj;
                tv_device_model.setText(voiceEntity.getData().getApModel());
                deviceName.setText(voiceEntity.getData().getAiDevice().getName());
                devicePosition.setText(AddressNameUtil.getAddressName(voiceEntity.getData().getAiDevice().getAddressId()));
                // Kept from the last response that had a target. A response without one leaves the
                // previous id in place.
                if (voiceEntity.getData().getTarget() != null) targetId = voiceEntity.getData().getTarget().getId();

                // The title and lock label switch to the target's device name only when one is
                // present. Otherwise they keep "门锁" or the last name set.
                if (voiceEntity.getData().getTarget() != null && voiceEntity.getData().getTarget().getDeviceName() != null) {
                    mTitleView.setHead(voiceEntity.getData().getTarget().getDeviceName());
                    lockName.setText(voiceEntity.getData().getTarget().getDeviceName());
                }
                // Fills the trigger fields, the scene-linkage row, its label and its checkbox from
                // modeTrigger and lockModeTrigger.
                setModelTrigger();

                // addition is a JSON string. For example, an addition with unlockNotifySwitch "1"
                // and callNotifySwitch "0" leaves the open-door box checked and the doorbell box
                // cleared. Any value other than "1" clears a box.
                if (voiceEntity.getData().getTarget() != null && !voiceEntity.getData().getTarget().getAddition().isEmpty()) {
                    String data = voiceEntity.getData().getTarget().getAddition();
                    JSONObject jsonObject = JSON.parseObject(data);
                    String unlockNotifySwitch = jsonObject.getString("unlockNotifySwitch");
                    String callNotifySwitch = jsonObject.getString("callNotifySwitch");
                    if (unlockNotifySwitch.equals("1")) {
                        opendoorCb.setChecked(true);
                    } else {
                        opendoorCb.setChecked(false);
                    }
                    if (callNotifySwitch.equals("1")) {
                        doorbellCb.setChecked(true);
                    } else {
                        doorbellCb.setChecked(false);
                    }
                }
                break;
            case 313:
                // Reads the name that subsetModify stored in devicesBean just before posting this
                // code.
                mTitleView.setHead(devicesBean.getDeviceName());
                lockName.setText(devicesBean.getDeviceName());
                break;
            case 314:
                // Shows the rename error text. No loading dialog is opened for a rename, so none
                // is closed.
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 196:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // obj is the modeTriggerFlag that subseSetVoice sent, so the box ends up matching
                // the request that just succeeded. The checkbox is also forced visible, as
                // setModelTrigger does when it sets it.
                if (msg.obj.equals("1")) {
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
        }

    }

    /**
     * Reads the two optional triggers in order: modeTrigger, then lockModeTrigger. Both blocks set
     * the same row visibility, isSeteModel, label and checkbox, so the lock block's choice is the
     * one that stays. For example, a response with modeTrigger but no lockModeTrigger ends with
     * deviceDefenceRl hidden.
     */
    private void setModelTrigger() {
        if (voiceEntity.getData().getModeTrigger() != null) {
            if(!voiceEntity.getData().getModeTrigger().getAutoCloseAfterTrigger().isEmpty()){
                autoCloseAfterTrigger = voiceEntity.getData().getModeTrigger().getAutoCloseAfterTrigger();
            }
            deviceDefenceRl.setVisibility(View.VISIBLE);
            isSeteModel = true;
            defenceTv.setText("场景联动：");
            // modelId is assigned only here. When modeTrigger is absent it keeps its previous
            // value, while modelName and modelDelay are reset to "" and 0.
            modelId = voiceEntity.getData().getModeTrigger().getModeId();
            modelDelay = voiceEntity.getData().getModeTrigger().getValidTimeAfter();
            modelName = voiceEntity.getData().getModeTrigger().getModeName();
            tv_safe_model.setText("");
            if(voiceEntity.getData().getTarget() != null){
                // The checkbox follows the target's modeTriggerFlag. With no target in the
                // response, it keeps its current state.
                if (voiceEntity.getData().getTarget().isModeTriggerFlag()) {
                    mCheckBox.setChecked(true);
                    mCheckBox.setVisibility(View.VISIBLE);
                    localStageTv.setText("场景联动开");
                } else {
                    mCheckBox.setChecked(false);
                    mCheckBox.setVisibility(View.VISIBLE);
                    localStageTv.setText("场景联动关");
                }
            }

        } else {
            deviceDefenceRl.setVisibility(View.GONE);
            // With no trigger present, only type "023" keeps the scene-linkage wording; any other
            // type falls back to the defence string resources.
            if (deviceType.equals("023")) {
                isSeteModel = true;
            } else {
                isSeteModel = false;
            }
            modelName = "";
            modelDelay = 0;
            tv_safe_model.setText("");

        }
        // Same handling for the lock trigger, this time filling the lockModel* fields. Its
        // visibility and isSeteModel choices replace those made by the block above.
        if (voiceEntity.getData().getLockModeTrigger()!= null) {
            if(!voiceEntity.getData().getLockModeTrigger().getAutoCloseAfterTrigger().isEmpty()) {
                lockAutoCloseAfterTrigger = voiceEntity.getData().getLockModeTrigger().getAutoCloseAfterTrigger();
            }
            deviceDefenceRl.setVisibility(View.VISIBLE);
            isSeteModel = true;
            defenceTv.setText("场景联动：");
            lockModelId = voiceEntity.getData().getLockModeTrigger().getModeId();
            lockModelDelay = voiceEntity.getData().getLockModeTrigger().getValidTimeAfter();
            lockModelName = voiceEntity.getData().getLockModeTrigger().getModeName();
            tv_safe_model.setText("");
            if(voiceEntity.getData().getTarget() != null){
                if (voiceEntity.getData().getTarget().isModeTriggerFlag()) {
                    mCheckBox.setChecked(true);
                    mCheckBox.setVisibility(View.VISIBLE);
                    localStageTv.setText("场景联动开");
                } else {
                    mCheckBox.setChecked(false);
                    mCheckBox.setVisibility(View.VISIBLE);
                    localStageTv.setText("场景联动关");
                }
            }
        } else {
            deviceDefenceRl.setVisibility(View.GONE);
            if (deviceType.equals("023")) {
                isSeteModel = true;
            } else {
                isSeteModel = false;
            }
            // lockModelId is left as it was; only the name and the delay are reset.
            lockModelName = "";
            lockModelDelay = 0;
            tv_safe_model.setText("");

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched by request code alone and resultCode is never read. Any returned
        // Intent carrying the expected extra is applied.
        switch (requestCode) {
            case 1002:
                if (data != null && data.getExtras().get("data") != null) {
                    String deviceName = (String) data.getExtras().get("data");
                    safePositionTv.setText(deviceName);
                }
                break;
            // 修改安防设备位置
            case 1009:
                // The position label and the addressId field are updated here, so the room
                // picker opens on the new room. The position text shown in the header is not
                // changed.
                if (data != null && data.getExtras().get("addressId") != null) {
                    // The extra is read through get() and toString(), so both a String and a
                    // numeric extra are accepted.
                    addressId = data.getExtras().get("addressId").toString();
                    safePositionTv.setText(AddressNameUtil.getAddressName(addressId));

                }
                break;
        }
    }

    /**
     * 设置场景联动开关
     */
    private void subseSetVoice(final String param) {
        // Shows the loading dialog that branch 196 or 298 closes. Sends scene-linkage flag "1" or
        // "0" for devicesBean's device. Flag 1 in the reply posts 196 carrying the same param so
        // the checkbox can follow it; any other flag, or a failed request, posts 298 with a
        // message.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getDeviceId());//目标设备ID
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", deviceType);
        params.put("modeTriggerFlag", param);
        params.put("ziId", ziId);//网关id
        netWorkUtil.requestPostByAsyBody("subset/setModeTriggerFlag?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 196;
                    message.obj = param;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 298;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 298;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 开门通知
     */
    private void setUnlockNotifySwitch(final String param) {
        // Same request shape as subseSetVoice, but it sets unlockNotifySwitch. Success posts 153
        // carrying param, and any other outcome posts 298 with the message text.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getDeviceId());//目标设备ID
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", deviceType);
        params.put("unlockNotifySwitch", param);
        params.put("ziId", ziId);//网关id
        netWorkUtil.requestPostByAsyBody("subset/doorLock/setUnlockNotifySwitch?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 153;
                    message.obj = param;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 298;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 298;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 门铃通知
     */
    private void setCallNotifySwitch(final String param) {
        // Same request shape again, this time for callNotifySwitch. Success posts 149 carrying
        // param, and any other outcome posts 298 with the message text.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getDeviceId());//目标设备ID
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", deviceType);
        params.put("callNotifySwitch", param);
        params.put("ziId", ziId);//网关id
        netWorkUtil.requestPostByAsyBody("subset/doorLock/setCallNotifySwitch?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 149;
                    message.obj = param;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 298;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 298;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });

    }

    /**
     * 查询子设备详情
     */
    private void subsetGetDetail() {
        // A GET request with string-only parameters. Unlike the setters, it opens no loading
        // dialog. Flag 1 posts 198 with the parsed SafeVoiceEntity; any other flag, or a failed
        // request, posts 199 with the message.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", devicesBean.getDeviceId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);
        netWorkUtil.requestGetByAsy("subset/getDetail?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("subsetGetDetail", "onSuccess()" + result);
                SafeVoiceEntity simpleEntty = JSON.parseObject(result, SafeVoiceEntity.class);
                if (1 == simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 198;
                    message.obj = simpleEntty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 199;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 199;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }


    /**
     * 子设备删除
     */
    private void subsetDelete() {
        // Removes the sub-device from gateway ziId with an empty JSON body. Flag 1 posts 63, which
        // shows a toast and closes the screen. Otherwise 170 shows the message and the screen
        // stays open.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getDeviceId());//目标设备ID
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);//网关id
        netWorkUtil.requestPostByAsyBody("subset/delete?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 63;
                    message.obj = simpleEntty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }
}
