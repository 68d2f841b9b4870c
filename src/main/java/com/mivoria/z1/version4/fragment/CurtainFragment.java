/*
 * Shows one curtain or gauze-curtain device of type "009", either alone or paired with a related
 * blind, and sends it open, stop and close commands. initView copies the device bean into fields
 * and picks the single or paired layout. Clicks send codes through ExecSendUtil, through
 * NettyManager when Constans.isLocalControl is set, or otherwise through an HTTP request. State
 * comes back from EventBus events, from network callbacks and from the state query that onResume
 * runs, and all of it passes through callBackUiThread as numbered Message codes. The fields
 * openFlag and openFlag1 hold the two blinds' open states, and setBlindDateChanged combines them
 * into one of four pictures. EventBus is registered in onCreate and unregistered in onDestroy, so
 * events arrive only between those two calls.
 */
package com.mivoria.z1.version4.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNextDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.curtain.CurtainModifyActivity;
import com.mivoria.z1.new433.curtain.CurtainsReAddOneActivity;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.version5.ExecSendUtil;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every control view that initView binds, and each instance works
 * on one device bean held in a field.
 */
public class CurtainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView and handed to initView, which looks up every child view
     * from it.
     */
    private View fragView;
    /**
     * Its head text is set by initView and setPicState, and setPicState later compares that text
     * with a literal to choose the prompt wording.
     */
    private TitleView mTitleView;

    /**
     * 位置
     */
    private TextView childPosition;
    /**
     * 语音开关
     */
    private CheckBox childVoiceCb;
    /**
     * 窗帘开关状态
     */
    private CheckBox childPicture;
    /**
     * 电器开 操作
     */
    private TextView firstControl;
    /**
     * 电器停
     */
    private TextView secondControl;
    /**
     * 电器关
     */
    private TextView thirdControl;
    /**
     * 窗帘开
     */
    private TextView chuangControlOne;
    /**
     * 窗帘停
     */
    private TextView chuangControlTwo;
    /**
     * 窗帘关
     */
    private TextView chuangControlThree;
    /**
     * 纱帘开
     */
    private TextView shaControlOne;
    /**
     * 纱帘停
     */
    private TextView shaControlTwo;
    /**
     * 纱帘关
     */
    private TextView shaControlThree;
    /**
     * 全开
     */
    private TextView allControlOne;
    /**
     * 全停
     */
    private TextView allControlTwo;
    /**
     * 全关
     */
    private TextView allControlThree;
    /**
     * 私有数据
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    /**
     * 设备id
     */
    private String curtainId;
    /**
     * 开码
     */
    private String openCode;
    /**
     * 关码
     */
    private String closeCode;
    /**
     * 停码
     */
    private String stopCode;
    /**
     * 关联窗帘开码
     */
    private String openCodeX;
    /**
     * 关联窗帘关码
     */
    private String closeCodeX;
    /**
     * 关联窗帘停码
     */
    private String stopCodeX;
    /**
     * 子设备所在位置名称
     */
    private String addressName;
    /**
     * 子设备所在位置id
     */
    private String addressId;
    /**
     * 语音控制标识 (1，开启；0，关闭)
     */
    private String voiceFlag;
    /**
     * 0代表窗帘，1代表纱帘
     */
    private String blindType;
    /**
     * Row of three buttons shown when there is one blind (relatedStatus other than "1" and "-1");
     * setPicState hides it for a paired blind.
     */
    private LinearLayout ll_show_one;
    /**
     * Combined curtain, gauze and all-together button block, shown only when relatedStatus is "1".
     */
    private RelativeLayout rl_show_all;
    /**
     * 关联窗帘状态
     */
    private String relatedStatus;
    private ImageView firstControlIv;
    private ImageView thirdControlIv;
    private FrameLayout secondControlFl;
    /**
     * 是否跨网络远程控制和本地控制
     */
    private ImageView localControlIv;
    /**
     * Replaced by initLoadDialog before each server request that shows progress; the result cases
     * in callBackUiThread dismiss the most recent one.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Passed as the target id to ExecSendUtil.execSend, as macId and the first argument of the
     * control request, as ziId in the voice request and as an extra to the re-add screen.
     */
    private String ziId;

    /**
     * 窗帘组合图片状态
     */
    private String blindState;
    private String relatedId;
    private String deviceIp = "";
    /**
     * 控件窗户开关状态
     */
    private String openFlag = "1";
    /**
     * 纱窗开关状态
     */
    private String openFlag1 = "1";

    /**
     * Dispatches on msg.what, and every event handler and network callback in this class calls it
     * directly with a code it picked itself. Each case casts msg.obj to the type its sender put
     * there: a String for toasts, an entity for success results.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            // The LocalControlEvent text shows the local-control icon when it is "1" and hides it
            // for any other value.
            case 236:
                String isRemoteControl = (String) msg.obj;
                if (isRemoteControl.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;

            case 78:
                LightListEntity lightListEntity = (LightListEntity) msg.obj;
                break;
            // Codes 77 and 80 show msg.obj as a toast; studyAndControllBlind sends 80 for every
            // result that is not a success.
            case 77:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 80:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            // A location update succeeded, so addressId now takes the server's value; later re-add
            // and modify intents and the 241 address filter all use it.
            case 169:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BlindTestEntity blindTestEntity = (BlindTestEntity) msg.obj;
                addressId = blindTestEntity.getObj().getAddressId();
                childPosition.setText(blindTestEntity.getObj().getAddressName());
                break;
            // A location update failed, so the dialog closes and the server message or exception
            // text is shown.
            case 170:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            // A delete failed, so the dialog closes and the error is shown while the page stays
            // open.
            case 84:

                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);

                break;
            // The voice toggle succeeded, and voiceFlag is taken from the server's reply rather
            // than from the requested value, so the checkbox follows the server.
            case 87:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                VoiceControllEntity voiceEntity = (VoiceControllEntity) msg.obj;
                voiceFlag = voiceEntity.getObj().getVoiceFlag();
                if (voiceFlag.equals("1")) {
                    ToastUtil.show(getContext(), R.string.open_voice_success);
                    childVoiceCb.setChecked(true);
                } else {
                    ToastUtil.show(getContext(), R.string.close_voice_success);
                    childVoiceCb.setChecked(false);

                }
                break;
            // The voice toggle failed; the checkbox keeps the state that onClick already restored
            // from voiceFlag.
            case 88:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            // The device was deleted, so the host activity is closed.
            case 83:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                getActivity().finish();
                break;
            case 1008:
                getActivity().finish();
                break;
            // LAN control result from AppControlEvent, as JSON. It is applied only when the device
            // type is "009" and its addressId equals this device's addressId.
            case 241:
                NettyEntity jsonDate = JSON.parseObject(msg.obj.toString(), NettyEntity.class);

                String mInfraredA = jsonDate.getInfrared();
                String cmdType = jsonDate.getCmdType();
                // Comma-separated ids, for example "a1,b2" becomes [a1, b2]; the list is used only
                // in the single-blind branch to check for curtainId.
                List<String> list = Arrays.asList((jsonDate.getDeviceIds()).split(","));
                if (jsonDate.getDeviceType() != null) {
                    if (jsonDate.getDeviceType().equals("009") && jsonDate.getAddressId().equals(addressId)) {
                        // A paired blind updates the two flags and redraws the combined picture,
                        // while a single blind toggles the checkbox instead.
                        if (relatedStatus.equals("1")) {
                            // Voice results carry detailType: "0" updates openFlag and any other
                            // value updates openFlag1. An openFlag that is neither "1" nor "0"
                            // leaves the flag as it was.
                            if (cmdType.equals("voiceControll")) {
                                String groupSort = jsonDate.getDetailType();
                                if (groupSort.equals("0")) {
                                    if (jsonDate.getOpenFlag().equals("1")) {
                                        openFlag = "1";
                                    } else if (jsonDate.getOpenFlag().equals("0")) {
                                        openFlag = "0";
                                    }
                                } else {
                                    if (jsonDate.getOpenFlag().equals("1")) {
                                        openFlag1 = "1";
                                    } else if (jsonDate.getOpenFlag().equals("0")) {
                                        openFlag1 = "0";
                                    }
                                }
                                setBlindDateChanged();
                            } else if (cmdType.equals("appControll")) {
                                if (blindType.equals("1")) {
                                    if (mInfraredA.equalsIgnoreCase(openCode) || openCode.toLowerCase().contains(mInfraredA.toLowerCase())) { //纱帘开
                                        openFlag = "1";
                                    } else if (mInfraredA.equalsIgnoreCase(closeCode) || closeCode.toLowerCase().contains(mInfraredA.toLowerCase())) { // 关
                                        openFlag = "0";
                                    } else if (mInfraredA.equalsIgnoreCase(openCodeX) || openCodeX.toLowerCase().contains(mInfraredA.toLowerCase())) { //窗户开
                                        openFlag1 = "1";
                                    } else if (mInfraredA.equalsIgnoreCase(closeCodeX) || closeCodeX.toLowerCase().contains(mInfraredA.toLowerCase())) { // 关
                                        openFlag1 = "0";
                                    }
                                } else if (blindType.equals("0")) {
                                    if (mInfraredA.equalsIgnoreCase(openCode) || openCode.toLowerCase().contains(mInfraredA.toLowerCase())) { //窗帘开
                                        openFlag = "1";
                                    } else if (mInfraredA.equalsIgnoreCase(closeCode) || closeCode.toLowerCase().contains(mInfraredA.toLowerCase())) { // 关
                                        openFlag = "0";
                                    } else if (mInfraredA.equalsIgnoreCase(openCodeX) || openCodeX.toLowerCase().contains(mInfraredA.toLowerCase())) { //纱帘开
                                        openFlag1 = "1";
                                    } else if (mInfraredA.equalsIgnoreCase(closeCodeX) || closeCodeX.toLowerCase().contains(mInfraredA.toLowerCase())) { // 关
                                        openFlag1 = "0";
                                    }
                                }
                                setBlindDateChanged();

                            }
                        } else {
                            // Only a message whose id list includes this device changes the
                            // checkbox, which is checked for "1" and unchecked for "0".
                            if (list.contains(curtainId)) {
                                //说明在这里了
                                if (jsonDate.getOpenFlag().equals("1")) {
                                    childPicture.setChecked(true);
                                } else if (jsonDate.getOpenFlag().equals("0")) {
                                    childPicture.setChecked(false);
                                }

                            }

                        }
                    }
                }

                break;
            // The server's last state. When paired, the related blind's flag defaults to "1"
            // (open) when the response carries no related info.
            case 242:
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity) msg.obj;
                if (relatedStatus.equals("1")) { //代表有纱帘

                    openFlag = deviceStateEntity.getData().getOpenFlag();
                    if (deviceStateEntity.getData().getRelatedLastInfo() != null) {
                        openFlag1 = deviceStateEntity.getData().getRelatedLastInfo().getOpenFlag();
                    } else {
                        openFlag1 = "1";
                    }
                    setBlindDateChanged();
                } else { //代表没有纱帘
                    // Any value other than "1", not just "0", shows the single blind as closed.
                    if (deviceStateEntity.getData().getOpenFlag().equals("1")) {
                        childPicture.setChecked(true);
                    } else {

                        childPicture.setChecked(false);
                    }

                }
                break;
            // The state query failed or returned a non-1 flag. Paired blinds fall back to picture
            // "3", and a single blind keeps its current checkbox.
            case 243:
                if (relatedStatus.equals("1")) { //代表有纱帘
                    setBlindState("3");
                }
                break;
        }
    }

    /**
     * 根据改变的数据设置状态
     */
    private void setBlindDateChanged() {
        // openFlag belongs to this device and openFlag1 to the related blind. Both open gives "1"
        // and both closed gives "2". Picture "3" shows the curtain open and "4" the gauze open, so
        // with openFlag "1" and openFlag1 "0" a curtain (blindType "0") gives "3", while a gauze
        // (blindType "1") gives "4". Any blindType other than "0" uses the second table.
        if (blindType.equals("0")) {
            if (openFlag.equals("1")) {
                if (openFlag1.equals("1")) {
                    setBlindState("1");
                } else {
                    setBlindState("3");
                }
            } else {
                if (openFlag1.equals("1")) {
                    setBlindState("4");
                } else {
                    setBlindState("2");
                }
            }
        } else {
            if (openFlag.equals("1")) {
                if (openFlag1.equals("1")) {
                    setBlindState("1");
                } else {
                    setBlindState("4");
                }
            } else {
                if (openFlag1.equals("1")) {
                    setBlindState("3");
                } else {
                    setBlindState("2");
                }
            }
        }
    }

    /**
     * 根据状态来刷新页面图片
     *
     * @param targetState 1全开 2全关 3窗帘开 4纱帘开
     */
    private void setBlindState(String targetState) {
        // The value is stored even when it is not one of the four cases, and in that case the
        // current background stays.
        blindState = targetState;
        switch (blindState) {
            case "1":
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtaingauzecurtain_open));
                break;
            case "2":
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtaingauzecurtain_close));
                break;

            case "3":

                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtaingauzecurtain_curtains_open));
                break;
            case "4":
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtaingauzecurtain_gauze_open));
                break;
        }
    }

    private void initLoadDialog() {
        // A new dialog is built on every call, so the field always points at the newest one.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    private static class UIHandle extends Handler {
        WeakReference<CurtainFragment> weakReference;

        public UIHandle(CurtainFragment activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }

    }

    /**
     * The bean is stored in a field, not in the arguments bundle; a recreated fragment gets it back
     * from its saved state in onCreate. The caller must also set arguments, because initView
     * reads getArguments().
     */
    public static CurtainFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBeans) {
        CurtainFragment fragment = new CurtainFragment();
        fragment.devicesBean = devicesBeans;
        return fragment;
    }

    /**
     * 收到关闭消息时结束页面
     *
     * @param eventBusEntity
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        // greenrobot EventBus calls methods named onEventMainThread on the main thread by event
        // type. Only the text "Curtai4Activity" closes the page; any other text is only logged.
        String msg = eventBusEntity.getMsg();
        Log.e("nettyUtil", msg);
        if (msg.equals("Curtai4Activity")) {
            getActivity().finish();
        }

    }

    /**
     * 本地控制 是否跨网络控制
     *
     * @param msg
     */
    public void onEventMainThread(LocalControlEvent msg) {
        String message = msg.getMsg();
        Log.e("nettyUtil", message);
        // The event is wrapped as code 236 and handled at once by callBackUiThread on the current
        // (main) thread.
        Message mMessage = new Message();
        mMessage.what = 236;
        mMessage.obj = message;
        callBackUiThread(mMessage);

    }

    /**
     * app 局域网控制数据返回
     *
     * @param msg
     */
    public void onEventMainThread(AppControlEvent msg) {
        String message = msg.getMsg();
        Log.e("nettyUtil", message);
        // The raw JSON is passed as code 241, and callBackUiThread parses it.
        Message mMessage = new Message();
        mMessage.what = 241;
        mMessage.obj = message;
        callBackUiThread(mMessage);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The devicesBean field is null only when the fragment was recreated by the system,
        // because getInstance sets it otherwise.
        super.onCreate(savedInstanceState);
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registered here and unregistered in onDestroy, so the event methods can run while the
        // view is not yet created or is already destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as fastjson text under the same key that onCreate reads back.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. initView must run here, before onResume starts the state
        // query whose callback touches these views.
        fragView = View.inflate(getActivity(), R.layout.activity_curtain4, null);
        initView(fragView);
        return fragView;
    }

    private void initView(View view) {
        // Copies the bean's codes, ids and flags into fields, which the click handlers and event
        // cases read without going back to the bean.
        ziId = devicesBean.getZiId();
        curtainId = devicesBean.getId();
        openCode = devicesBean.getOpenCode();
        stopCode = devicesBean.getStopCode();
        closeCode = devicesBean.getCloseCode();
        addressId = devicesBean.getAddressId();
        addressName = AddressNameUtil.getAddressName(devicesBean.getAddressId());
        voiceFlag = devicesBean.getVoiceFlag();
        blindType = devicesBean.getBlindType();
        // A "relatedStatus" argument takes priority over the bean, for example an argument of "1"
        // shows the paired layout even if the bean says "0".
        if (getArguments().get("relatedStatus") != null) {
            relatedStatus = getArguments().get("relatedStatus").toString();
        } else {
            relatedStatus = devicesBean.getRelatedStatus();
        }
        childPosition = view.findViewById(R.id.tv_child_position);
        childVoiceCb = view.findViewById(R.id.tv_child_voice);
        childPicture = view.findViewById(R.id.iv_child_picture);
        firstControl = view.findViewById(R.id.tv_first_control);
        secondControl = view.findViewById(R.id.tv_second_control);
        thirdControl = view.findViewById(R.id.tv_third_control);
        chuangControlOne = view.findViewById(R.id.tv_first_control_chuanglian);
        chuangControlTwo = view.findViewById(R.id.tv_second_control_chuanglian);
        chuangControlThree = view.findViewById(R.id.tv_third_control_chuanglian);
        shaControlOne = view.findViewById(R.id.tv_first_control_shalian);
        shaControlTwo = view.findViewById(R.id.tv_second_control_shalian);
        shaControlThree = view.findViewById(R.id.tv_third_control_shalian);
        allControlOne = view.findViewById(R.id.tv_first_control_all);
        allControlTwo = view.findViewById(R.id.tv_second_control_all);
        allControlThree = view.findViewById(R.id.tv_third_control_all);
        firstControlIv = view.findViewById(R.id.iv_first_control);
        thirdControlIv = view.findViewById(R.id.iv_third_control);
        secondControlFl = view.findViewById(R.id.fl_second_control);
        localControlIv = view.findViewById(R.id.iv_local_control);
        ll_show_one = view.findViewById(R.id.ll_show_one);
        rl_show_all = view.findViewById(R.id.rl_show_all);
        // All thirteen control views share this fragment's onClick, which tells them apart by view
        // id.
        childVoiceCb.setOnClickListener(this);
        firstControl.setOnClickListener(this);
        secondControl.setOnClickListener(this);
        thirdControl.setOnClickListener(this);
        chuangControlOne.setOnClickListener(this);
        chuangControlTwo.setOnClickListener(this);
        chuangControlThree.setOnClickListener(this);
        shaControlOne.setOnClickListener(this);
        shaControlTwo.setOnClickListener(this);
        shaControlThree.setOnClickListener(this);
        allControlOne.setOnClickListener(this);
        allControlTwo.setOnClickListener(this);
        allControlThree.setOnClickListener(this);
        mTitleView = view.findViewById(R.id.title_light4);
        mTitleView.setHead(R.string.curtains);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
                // Menu indices: 1 asks to confirm and then deletes, 2 opens the modify screen for
                // request code 250, 3 opens the voice help with this blind's type and pairing, and
                // 4 starts re-adding.
                final DeviceBottomDialog bottomDialog = new DeviceBottomDialog(getContext(), new com.mivoria.z1.mine.aboutversion.feature.Callback() {
                    @Override
                    public void callback(int index) {
                        switch (index) {
                            case 1: //删除设备
                                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new com.mivoria.z1.mine.aboutversion.feature.Callback() {
                                    @Override
                                    public void callback(int index) {
                                        switch (index) {
                                            case 1:
                                                // Only the confirm button (index 1) deletes, and any
                                                // other index closes the dialog without a request.
                                                delBlindEntity(curtainId); //删除窗帘
                                                break;
                                        }
                                    }
                                });
                                confirmDialog.setContent(R.string.sure_delete_device);
                                confirmDialog.setCancleBtn(R.string.cancel);
                                confirmDialog.setSureBtn(R.string.sure);
                                confirmDialog.setCancelable(false);
                                confirmDialog.show();
                                break;
                            case 2://修改名称
                                Intent mIntent = new Intent(getContext(), CurtainModifyActivity.class);
                                mIntent.putExtra("blindType", blindType);
                                mIntent.putExtra("curtainId", curtainId);
                                mIntent.putExtra("deviceAddress", addressId);
                                // Request code 250 is the only code that onActivityResult handles.
                                startActivityForResult(mIntent, 250);
                                break;
                            case 3:  //语音说明
                                Intent intenta = new Intent(getContext(), VoiceDeclareActivity.class);
                                intenta.putExtra("tag", "009");
                                intenta.putExtra("blindType", blindType);
                                intenta.putExtra("relatedStatus", relatedStatus);
                                startActivity(intenta);
                                break;
                            case 4://再次配置
                                gotoReAddCurtain();
                                break;
                        }
                    }
                });
                // A paired blind gets the combined labels through setLearn(). A single gauze
                // (blindType "1") is offered adding a curtain, and a single curtain is offered
                // adding a gauze.
                if (relatedStatus.equals("1")) {
                    bottomDialog.setContent(R.string.modify_curtains);
                    bottomDialog.setLearn();
                    bottomDialog.setSureBtnTxt(R.string.delete_curtains);
                } else {
                    if (blindType.equals("1")) {
                        bottomDialog.setContent(R.string.modify_shalian);
                        bottomDialog.setLearnTxt(R.string.add_chuanglian);
                        bottomDialog.setSureBtnTxt(R.string.delete_shalian);
                    } else {
                        bottomDialog.setContent(R.string.modify_chuanglian);
                        bottomDialog.setLearnTxt(R.string.add_shalian);
                        bottomDialog.setSureBtnTxt(R.string.delete_chuanglian);
                    }
                }
                bottomDialog.setCancelable(false);
                // The window is moved to the bottom and widened to full width before show() so
                // that the dialog opens already placed.
                Window bottomDialogWindow = bottomDialog.getWindow();
                bottomDialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = bottomDialogWindow.getAttributes();
                lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                bottomDialogWindow.setAttributes(lp);
                bottomDialog.show();

            }
        });

        childPosition.setText(addressName);
        // voiceFlag must be non-null here; "1" checks the box and any other value leaves it
        // unchecked.
        if (voiceFlag.equals("1")) {
            childVoiceCb.setChecked(true);
        } else {
            childVoiceCb.setChecked(false);
        }
        // Runs after every view is bound, because it sets the title and picture and reads the
        // related codes.
        setPicState();
    }

    /**
     * 窗帘再次配置
     */
    private void gotoReAddCurtain() {
        // Opens setup for the other blind type: largeClass is "0" when this device is a gauze
        // ("1") and "1" otherwise. The "addressId" extra is put twice, and the second putExtra
        // replaces the "0", so the screen receives this device's addressId. relatedId carries this
        // device's id.
        Intent intentt = new Intent(getContext(), CurtainsReAddOneActivity.class);
        intentt.putExtra("ziId", ziId);
        intentt.putExtra("deviceType", "009");
        if (blindType.equals("1")) {
            intentt.putExtra("largeClass", "0");
        } else {
            intentt.putExtra("largeClass", "1");
        }
        intentt.putExtra("isFirst", "0");
        intentt.putExtra("addressId", "0");
        intentt.putExtra("deviceAddress", addressId);
        intentt.putExtra("addressId", addressId);
        intentt.putExtra("relatedId", curtainId);
        intentt.putExtra("openCode", openCode);
        intentt.putExtra("closeCode", closeCode);
        intentt.putExtra("stopCode", stopCode);
        startActivity(intentt);
    }

    /**
     * 根据窗帘种类，修改图片状态
     */
    private void setPicState() {

        //根据状态添加窗帘或者纱帘
        if (relatedStatus.equals("-1")) {  //不存在关联窗帘，提示添加
            // A status of "-1" means no related blind is recorded. The title and single-blind
            // picture follow blindType, and the user is asked whether to add the other blind.
            if (blindType.equals("1")) {
                mTitleView.setHead(R.string.curtain_sha);
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_shalian_open_close));
            } else {  //添加纱帘
                mTitleView.setHead(R.string.curtains);
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtain_open_close));
            }
            // Both answers set relatedStatus to "0", so the menu and event handling from then on
            // treat this as a single blind.
            ConfirmNextDialog confirmDialog = new ConfirmNextDialog(getContext(), new com.mivoria.z1.mine.aboutversion.feature.Callback() {
                @Override
                public void callback(int index) {
                    switch (index) {
                        case 1: //确认添加
                            relatedStatus = "0";
                            gotoReAddCurtain();
                            break;
                        case 0://取消添加
                            relatedStatus = "0";
                            break;
                    }
                }
            });
            // The add-curtain prompt is chosen only when the title text equals "纱帘"; any other
            // text, including text in other locales, gets the add-gauze prompt.
            if (mTitleView.getHead().equals("纱帘")) {
                confirmDialog.setContent(R.string.is_add_chuanglian);
            } else {
                confirmDialog.setContent(R.string.is_add_shalian);
            }
            confirmDialog.setTopTxt(R.string.same_window);
            confirmDialog.setCancleBtn(R.string.no_add);
            confirmDialog.setSureBtn(R.string.rec_add);
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        } else if (relatedStatus.equals("1")) {
            mTitleView.setHead(R.string.curtains);
            // A paired blind must carry getRelatedBlind(), because its three codes fill the X
            // fields that the combined buttons and the 241 matching use.
            openCodeX = devicesBean.getRelatedBlind().getOpenCode();
            stopCodeX = devicesBean.getRelatedBlind().getStopCode();
            closeCodeX = devicesBean.getRelatedBlind().getCloseCode();
            ll_show_one.setVisibility(View.GONE);
            rl_show_all.setVisibility(View.VISIBLE);
        } else {  // 只存在一个窗帘
            // Any other status, such as "0", shows the three-button row with a picture that
            // depends on blindType.
            ll_show_one.setVisibility(View.VISIBLE);
            rl_show_all.setVisibility(View.GONE);
            if (blindType.equals("1")) { //修改纱帘的图片
                mTitleView.setHead(R.string.curtain_sha);
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_shalian_open_close));
            } else {
                mTitleView.setHead(R.string.curtains);
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtain_open_close));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is queried each time the page becomes visible, including after returning from
        // the modify or re-add screens, and the result arrives as code 242 or 243.
        queryDeviceLastInfo(curtainId, "009");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 查询设备最新状态
     *
     * @param deviceId
     * @param deviceType
     */
    private void queryDeviceLastInfo(final String deviceId, final String deviceType) {
        // Posts deviceId and deviceType. A flag of 1 sends the whole entity as 242; any other flag
        // or a request failure sends 243 with a message.
        NetWorkUtil clientUtil = NetWorkUtil.instans();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("deviceId", deviceId);
        requestMap.put("deviceType", deviceType);
        clientUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", requestMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity lightEnty = JSON.parseObject(result, DeviceStateEntity.class);
                if (1 == lightEnty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 242;
                    msg.obj = lightEnty;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 243;
                    msg.obj = lightEnty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String ex) {
                Message msg = Message.obtain();
                msg.what = 243;
                msg.obj = ex;
                callBackUiThread(msg);
            }
        });
    }

    private void showPositionBottom(final String id, final String tag, String currentPosition) {
        final View settingView = LayoutInflater.from(getContext()).inflate(R.layout.activity_curtains, null);
        final PositionPopupWindow popupWindow = new PositionPopupWindow(getContext(), currentPosition, new PositionPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String position, List<String> positionList) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + position + positionList.toString());
                switch (tag) {
                    case "0":
                        if (position.equals("13")) {
                            updateBlindEntityName("0", id);
                        } else {
                            int groupSorts = Integer.valueOf(position) + 1 == 1 ? 1 : Integer.valueOf(position) + 1;
                            updateBlindEntityName(String.valueOf(groupSorts), id);
                        }
                        break;
                }
            }
        });
        popupWindow.showAtLocation(settingView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 修改窗帘位置
     *
     * @param addressId 位置id
     * @param lightId   窗帘id
     */
    private void updateBlindEntityName(final String addressId, final String lightId) {
        // Shows progress, then posts the new addressId and the device id. A flag of 1 sends code
        // 169 with the entity; any other flag or a failure sends 170 with a message.
        initLoadDialog();
        NetWorkUtil clientUtil = NetWorkUtil.instans();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("addressId", addressId);
        requestMap.put("id", lightId);
        clientUtil.requestPostByAsynew("blind/updateBlindEntityName?", requestMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
                BlindTestEntity blindEntty = JSON.parseObject(result, BlindTestEntity.class);
                if (1 == blindEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;  //更新位置
                    msg.obj = blindEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = blindEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String ex) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = ex;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 删除窗帘
     *
     * @param lightId 窗帘id
     */
    private void delBlindEntity(final String lightId) {
        // Shows progress and posts the id with type "009". A flag of 1 sends code 83, which closes
        // the page, and anything else sends 84 with a message.
        initLoadDialog();
        NetWorkUtil clientUtil = NetWorkUtil.instans();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("id", lightId);
        requestMap.put("deviceType", "009");
        clientUtil.requestPostByAsynew("blind/delBlindEntity?", requestMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("delBlindEntity", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity voiceControll = JSON.parseObject(result, VoiceControllEntity.class);
                if (1 == voiceControll.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 83;
                    msg.obj = voiceControll;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 84;
                    msg.obj = voiceControll.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String ex) {
                Message msg = Message.obtain();
                msg.what = 84;
                msg.obj = ex;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // A CheckBox toggles itself before its click listener runs, so the voice branch first
        // resets the box from voiceFlag; the real change shows only after code 87.
        int id = v.getId();
        if (id == R.id.tv_child_voice) {
            ShakeUtil.setShake(getContext());
            if (voiceFlag.equals("1")) {
                childVoiceCb.setChecked(true);
            } else {
                childVoiceCb.setChecked(false);
            }
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new com.mivoria.z1.mine.aboutversion.feature.Callback() {
                @Override
                public void callback(int index) {
                    switch (index) {
                        case 1: //确认
                            // Requests the opposite of the current flag: "1" requests 0, and any
                            // other value requests 1.
                            if (voiceFlag.equals("1")) {
                                allowVoiceControll(0, "id");
                            } else {
                                allowVoiceControll(1, "id");
                            }
                            break;

                    }
                }
            });
            if (!voiceFlag.equals("1")) {
                confirmDialog.setContent(R.string.open_voice);
            } else {
                confirmDialog.setContent(R.string.close_voice);
            }
            confirmDialog.setCancleBtn(R.string.cancel);
            confirmDialog.setSureBtn(R.string.sure);
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        } else if (id == R.id.tv_first_control) {//电器开
            ShakeUtil.setShake(getContext());
            if (devicesBean.getControlKeys().size() != 0) {
                String controlMsg = devicesBean.getControlKeys().get(0).getCmds().get(0);
                ExecSendUtil.getInstance().execSend(controlMsg, ziId);
            } else {//没有控制表数据，走自有逻辑
                if (Constans.isLocalControl) {
                    String openCode1 = ToolsUtil.completeAiInfo(openCode, "02");
                    NettyManager.sendBleMsg2Server(openCode1);
                } else {
                    studyAndControllBlind(openCode);
                }
            }
        } else if (id == R.id.tv_second_control) { //停
            ShakeUtil.setShake(getContext());
            if (devicesBean.getControlKeys().size() != 0) {
                String controlMsg = devicesBean.getControlKeys().get(1).getCmds().get(0);
                ExecSendUtil.getInstance().execSend(controlMsg, ziId);
            } else {//没有控制表数据，走自有逻辑
                if (Constans.isLocalControl) {
                    String stopCode1 = ToolsUtil.completeAiInfo(stopCode, "02");
                    NettyManager.sendBleMsg2Server(stopCode1);
                } else {
                    studyAndControllBlind(stopCode);
                }
            }
        } else if (id == R.id.tv_third_control) {  //关
            ShakeUtil.setShake(getContext());
            if (devicesBean.getControlKeys().size() != 0) {
                String controlMsg = devicesBean.getControlKeys().get(2).getCmds().get(0);
                ExecSendUtil.getInstance().execSend(controlMsg, ziId);
            } else {//没有控制表数据，走自有逻辑
                if (Constans.isLocalControl) {
                    String closeCode1 = ToolsUtil.completeAiInfo(closeCode, "02");
                    NettyManager.sendBleMsg2Server(closeCode1);
                } else {
                    studyAndControllBlind(closeCode);
                }
            }
        } else if (id == R.id.tv_first_control_chuanglian) {//窗户开
            // Curtain buttons pass "1" and gauze buttons pass "0", and setControlType sends the
            // related blind's code when blindType equals that value. For example, a gauze device
            // (blindType "1") pressing curtain-open sends openCodeX, while a curtain device
            // (blindType "0") sends its own openCode.
            setControlType("1", ToolsUtil.completeAiInfo(openCodeX, "02"), openCodeX,
                    ToolsUtil.completeAiInfo(openCode, "02"), openCode);
        } else if (id == R.id.tv_second_control_chuanglian) { //窗户停
            setControlType("1", ToolsUtil.completeAiInfo(stopCodeX, "02"), stopCodeX,
                    ToolsUtil.completeAiInfo(stopCode, "02"), stopCode);
        } else if (id == R.id.tv_third_control_chuanglian) { //窗户关
            setControlType("1", ToolsUtil.completeAiInfo(closeCodeX, "02"), closeCodeX,
                    ToolsUtil.completeAiInfo(closeCode, "02"), closeCode);
        } else if (id == R.id.tv_first_control_shalian) {//纱帘开
            setControlType("0", ToolsUtil.completeAiInfo(openCodeX, "02"), openCodeX,
                    ToolsUtil.completeAiInfo(openCode, "02"), openCode);
        } else if (id == R.id.tv_second_control_shalian) { //纱帘停
            setControlType("0", ToolsUtil.completeAiInfo(stopCodeX, "02"), stopCodeX,
                    ToolsUtil.completeAiInfo(stopCode, "02"), stopCode);
        } else if (id == R.id.tv_third_control_shalian) { //纱帘关
            setControlType("0", ToolsUtil.completeAiInfo(closeCodeX, "02"), closeCodeX,
                    ToolsUtil.completeAiInfo(closeCode, "02"), closeCode);

        } else if (id == R.id.tv_first_control_all) {//全开
            // All-open sends two commands, one for "1" and one for "0". For blindType "0" or "1",
            // one uses this device's code and the other the related blind's code. Any other
            // blindType sends this device's code twice.
            setControlType("1", ToolsUtil.completeAiInfo(openCodeX, "02"), openCodeX,
                    ToolsUtil.completeAiInfo(openCode, "02"), openCode);
            setControlType("0", ToolsUtil.completeAiInfo(openCodeX, "02"), openCodeX,
                    ToolsUtil.completeAiInfo(openCode, "02"), openCode);
        } else if (id == R.id.tv_second_control_all) { //全停
            setControlType("1", ToolsUtil.completeAiInfo(stopCodeX, "02"), stopCodeX,
                    ToolsUtil.completeAiInfo(stopCode, "02"), stopCode);
            setControlType("0", ToolsUtil.completeAiInfo(stopCodeX, "02"), stopCodeX,
                    ToolsUtil.completeAiInfo(stopCode, "02"), stopCode);
        } else if (id == R.id.tv_third_control_all) {//全关
            setControlType("1", ToolsUtil.completeAiInfo(closeCodeX, "02"), closeCodeX,
                    ToolsUtil.completeAiInfo(closeCode, "02"), closeCode);
            setControlType("0", ToolsUtil.completeAiInfo(closeCodeX, "02"), closeCodeX,
                    ToolsUtil.completeAiInfo(closeCode, "02"), closeCode);
        }
    }

    /**
     * 具体发送control类型控制
     *
     * @param matchTa
     * @param codeNewMatchTa
     * @param codeMatchTa
     * @param codeNewOther
     * @param codeOther
     */
    private void setControlType(String matchTa, String codeNewMatchTa, String codeMatchTa, String codeNewOther, String codeOther) {
        // When DifferConstans.APPID_S is "1103" or "1105", the raw code always goes through
        // ExecSendUtil, with no vibration and no local or remote choice. Otherwise a local
        // connection vibrates and sends the padded code through NettyManager, and a remote one
        // posts the raw code. The padded arguments are used only in that local case.
        if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
            if (blindType.equals(matchTa)) {
                ExecSendUtil.getInstance().execSend(codeMatchTa, ziId);
            } else {
                ExecSendUtil.getInstance().execSend(codeOther, ziId);
            }
        } else {
            if (blindType.equals(matchTa)) {//纱帘窗帘区分
                if (Constans.isLocalControl) {
                    ShakeUtil.setShake(getContext());
                    NettyManager.sendBleMsg2Server(codeNewMatchTa);
                } else {//非本地控制   走网络
                    studyAndControllBlind(codeMatchTa);
                }
            } else {
                if (Constans.isLocalControl) {
                    ShakeUtil.setShake(getContext());
                    NettyManager.sendBleMsg2Server(codeNewOther);
                } else {//非本地控制   走网络
                    studyAndControllBlind(codeOther);

                }
            }
        }
    }

    /**
     * 红外通用控制
     *
     * @param sendMsg 控制码
     */
    private void studyAndControllBlind(final String sendMsg) {
        // Posts the code with macId set to ziId and userId from the stored "userphone" value,
        // which defaults to "". A flag of 1 is sent as code 79, while 5003, other flags and
        // failures all end as code 80, which shows a toast. Before sending 80, a 5003 also calls
        // NettyHandlerUtil.getInstance().
        NetWorkUtil clientUtil = NetWorkUtil.instans();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("sendMsg", sendMsg);
        requestMap.put("macId", ziId);
        requestMap.put("userId", SharedpreferencesUtil.get("userphone", ""));
        String url = "service?method=studyAndControllBlind&mobileLogin=true&isValidatjeesiteLogin=false&";
        clientUtil.requestPostByAsyn(ziId, url, requestMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("studyAndControllBlind", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty lightEnty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == lightEnty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 79;
                    msg.obj = lightEnty;
                    callBackUiThread(msg);
                } else if (5003 == lightEnty.getFlag()) {
                    NettyHandlerUtil.getInstance();
                    Message msg = Message.obtain();
                    msg.what = 80;
                    msg.obj = lightEnty.getMsg();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 80;
                    msg.obj = lightEnty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String ex) {
                Message msg = Message.obtain();
                msg.what = 80;
                msg.obj = ex;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 更改窗帘语音控制开关  87
     *
     * @param controlFlag 开启控制1或者关闭0
     */
    private void allowVoiceControll(int controlFlag, String key) {
        // Shows progress and posts this device's id, the requested flag and ziId. A flag of 1
        // sends code 87 with the entity, and every other outcome sends 88 with a message.
        initLoadDialog();
        NetWorkUtil clientUtil = NetWorkUtil.instans();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("id", curtainId);
        requestMap.put("controlFlag", controlFlag + "");
        requestMap.put("ziId", ziId);
        clientUtil.requestPostByAsynew("blind/allowVoiceControll?", requestMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("allowVoiceControll", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity voiceControll = JSON.parseObject(result, VoiceControllEntity.class);
                if (1 == voiceControll.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 87;
                    msg.obj = voiceControll;
                    callBackUiThread(msg);
                } else if (5003 == voiceControll.getFlag()) {
                    NettyHandlerUtil.getInstance();
                    Message msg = Message.obtain();
                    msg.what = 88;
                    msg.obj = voiceControll.getMsg();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 88;
                    msg.obj = voiceControll.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String ex) {
                Message msg = Message.obtain();
                msg.what = 88;
                msg.obj = ex;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 250 is handled, and resultCode is not checked. When the result carries
        // "devicePosition", it must also carry "addressId", and both are used to update the
        // position label and the addressId field.
        if (requestCode == 250) { //修改窗帘名称
            if (data != null) {
                if (data.getExtras().get("devicePosition") != null) {
                    childPosition.setText(data.getExtras().get("devicePosition").toString());
                    addressId = data.getExtras().get("addressId").toString();
                }
            }
        }
    }
}
