/*
 * Shows one curtain device of type "009" and lets the user open, stop, close or dim it, and
 * rename, move, delete, reverse or mute it, all through NetWorkUtil requests. The device bean is
 * handed in by getInstance, or restored from the saved state, and initView copies its fields
 * before binding views, so the bean must be set before the view is created. Network callbacks and
 * EventBus events both wrap their results in a Message with a "what" code and pass it to
 * callBackUiThread, which is the only place that updates views after a response. When
 * relatedStatus is "1", the open flags of this curtain and its related blind are stored separately
 * and combined into one state text.
 */
package com.mivoria.z1.version5.curtainandWindow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AdditionEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.curtain.CurtainsStepOneActivity;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.ModifyTypeActivity;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 五代窗帘
 */
public class Curtain5Fragment extends BaseFragment implements View.OnClickListener {

    //第一行控制按钮
    private TextView firstControl;
    //第二行控制按钮
    private TextView secondControl;
    //第三行控制按钮
    private TextView thirdControl;
    //第一行都带x
    private TextView chuangControlOne;
    //第二行都带x
    private TextView chuangControlTwo;
    //第三行都带x
    private TextView chuangControlThree;
    //第一行带x
    private TextView shaControlOne;
    //第二行带x
    private TextView shaControlTwo;
    //第三行带x
    private TextView shaControlThree;
    //第一行都不带x
    private TextView allControlOne;
    //第二行都不带x
    private TextView allControlTwo;
    //第三行都不带x
    private TextView allControlThree;
    private ImageView firstControlIv;
    private ImageView thirdControlIv;
    private FrameLayout secondControlFl;
    /**
     * Shown by message 236 when the LocalControlEvent text is exactly "1", and hidden for any
     * other text.
     */
    private ImageView localControlIv;

    //帘名
    private TextView cl_name;
    //纱帘
    private TextView sl_name;

    //开-关    关联中，当前帘/纱
    private String openFlag="",openFlag1="";

    //帘关联
    private String openCodeX;
    /**
     * These X codes, open, stop and close, are copied from the related blind in setPicState, and
     * only when relatedStatus is "1".
     */
    private String stopCodeX;
    private String closeCodeX;

    /**
     * setPicState toggles these two containers: rl_show_all holds the rows for a curtain linked to
     * a related blind, and ll_show_one holds the single set of controls.
     */
    private RelativeLayout rl_show_all;
    private LinearLayout ll_show_one;

    /**
     * Refreshed from the related blind's id each time an "appControll" push is handled, so it
     * always follows the current bean.
     */
    private String relatedId;
    /**
     * Taken from the fragment arguments when they carry a value, otherwise from the bean. "1"
     * selects the linked layout and combined state, "-1" only sets the picture, and any other
     * value selects the single layout.
     */
    private String relatedStatus;
    /**
     * Kept as a field so the success path of reverseBlind can close the bottom menu after the
     * command is accepted.
     */
    private DeviceBottomDialog dialog2;
    /**
     * Used in the delete label, the rename dialog and every single-device state text. Rename
     * success (71) and onActivityResult replace it.
     */
    private String deviceName = "窗帘";
    private String blindType;
    /**
     * Records the last code passed to setBlindState: "1" to "4" for the combined states, and "9"
     * after a failed query.
     */
    private String blindState;

    private TextView tv_brightness;
    private LinearLayout ll_light_control;
    /**
     * While the user drags, only the percentage text changes. The dimming command is sent once,
     * when the finger lifts.
     */
    private SeekBar brightNessSb;

    private TextView aiModelName;
    private CheckBox childVoiceCb;
    /**
     * "1" means voice is on. initView and onClick read it to set the checkbox, and it changes only
     * after the server accepts a new flag (message 87).
     */
    private String voiceFlag;


    /**
     * Holds the fragment through a WeakReference, so a pending message does not keep a destroyed
     * fragment in memory.
     */
    private static class UIHandle extends Handler {
        WeakReference<Curtain5Fragment> weakReference;

        public UIHandle(Curtain5Fragment fragment) {
            weakReference = new WeakReference<Curtain5Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hands the message to the same dispatcher that the direct callers use, so
            // handler-delivered and direct messages are treated identically.
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * Stores the bean in a field instead of the arguments, which is why onSaveInstanceState writes
     * it out as JSON. The host must still attach an arguments Bundle, because initView reads
     * getArguments() without a null check.
     */
    public static Curtain5Fragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        Curtain5Fragment curtain5Fragment = new Curtain5Fragment();
        curtain5Fragment.devicesBean = devicesBean;
        return curtain5Fragment;
    }

    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private LoadingDialog mLoadingDialog;//进度dialog

    /**
     * EventBus delivers onEventMainThread methods on the main thread, matched by event type. Only
     * the exact text "Curtai4Activity" closes the host activity, and every other text is just
     * logged.
     */
    public void onEventMainThread(EventBusEntity event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        if (msg.equals("Curtai4Activity")) {
            getActivity().finish();
        }
    }

    public void onEventMainThread(LocalControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        // Local-control events are wrapped as message 236 and handled at once, on this same call,
        // rather than queued on a handler.
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    public void onEventMainThread(AppControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        // App-control pushes carry a JSON string, which case 241 parses into a NettyEntity.
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * These identity fields are filled once from the bean in initView. Later requests read them
     * instead of the bean, so addressId changes made by 169 or onActivityResult reach later
     * requests.
     */
    private String ziId;
    private String curtainId;
    private String openCode;
    private String stopCode;
    private String closeCode;
    private String addressId;
    private String deviceModel;
    private String addressName;
    private CheckBox childPicture;
    private TextView tv_state;
    private TextView childPosition;
    private TextView aiNameAndState;
    private TitleView mTitleView;

    private View fragView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null only when the system has rebuilt the fragment through its no-argument
        // constructor, so the JSON saved by onSaveInstanceState is parsed back into a bean.
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registration here is paired with unregister in onDestroy, so events keep arriving while
        // the fragment is stopped but not yet destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole bean is serialised because getInstance never places it in the arguments.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and all later findViewById calls go through this
        // root.
        fragView = View.inflate(getActivity(), R.layout.activity_curtain4, null);
        initView(fragView);
        return fragView;
    }

    /**
     * Runs once per view creation and depends on devicesBean and the arguments already being
     * present. It copies the device fields, finds every view, wires the click handlers and the
     * title menu, adjusts visibility by deviceModel, and then applies the voice flag and the
     * picture state.
     */
    private void initView(View curtainView) {
        ziId = devicesBean.getZiId();
        curtainId = devicesBean.getId();
        openCode = devicesBean.getOpenCode();
        stopCode = devicesBean.getStopCode();
        closeCode = devicesBean.getCloseCode();
        addressId = devicesBean.getAddressId();
        deviceModel = devicesBean.getDeviceModel();
        addressName = AddressNameUtil.getAddressName(addressId);
        voiceFlag = devicesBean.getVoiceFlag();
        blindType = devicesBean.getBlindType();
        // A relatedStatus passed in the arguments wins over the bean's own value. toString accepts
        // whatever type the caller stored.
        if (getArguments().get("relatedStatus") != null) {
            relatedStatus = getArguments().get("relatedStatus").toString();
        } else {
            relatedStatus = devicesBean.getRelatedStatus();
        }

        tv_state = (TextView) curtainView.findViewById(R.id.tv_state);
        sl_name = (TextView) curtainView.findViewById(R.id.sl_name);
        cl_name = (TextView) curtainView.findViewById(R.id.cl_name);
        childPosition = (TextView) curtainView.findViewById(R.id.tv_child_position);
        brightNessSb = (SeekBar) curtainView.findViewById(R.id.sb_lightness);
        tv_brightness = (TextView) curtainView.findViewById(R.id.tv_brightness);
        ll_light_control = (LinearLayout) curtainView.findViewById(R.id.ll_light_control);
        aiNameAndState = (TextView) curtainView.findViewById(R.id.tv_ai_state);
        aiModelName = (TextView) curtainView.findViewById(R.id.tv_ai_modelname);
        childVoiceCb = (CheckBox) curtainView.findViewById(R.id.tv_child_voice);
        childPicture = (CheckBox) curtainView.findViewById(R.id.iv_child_picture);
        firstControl = (TextView) curtainView.findViewById(R.id.tv_first_control);
        secondControl = (TextView) curtainView.findViewById(R.id.tv_second_control);
        thirdControl = (TextView) curtainView.findViewById(R.id.tv_third_control);
        chuangControlOne = (TextView) curtainView.findViewById(R.id.tv_first_control_chuanglian);
        chuangControlTwo = (TextView) curtainView.findViewById(R.id.tv_second_control_chuanglian);
        chuangControlThree = (TextView) curtainView.findViewById(R.id.tv_third_control_chuanglian);
        shaControlOne = (TextView) curtainView.findViewById(R.id.tv_first_control_shalian);
        shaControlTwo = (TextView) curtainView.findViewById(R.id.tv_second_control_shalian);
        shaControlThree = (TextView) curtainView.findViewById(R.id.tv_third_control_shalian);
        allControlOne = (TextView) curtainView.findViewById(R.id.tv_first_control_all);
        allControlTwo = (TextView) curtainView.findViewById(R.id.tv_second_control_all);
        allControlThree = (TextView) curtainView.findViewById(R.id.tv_third_control_all);
        firstControlIv = (ImageView) curtainView.findViewById(R.id.iv_first_control);
        thirdControlIv = (ImageView) curtainView.findViewById(R.id.iv_third_control);
        secondControlFl = (FrameLayout) curtainView.findViewById(R.id.fl_second_control);
        localControlIv = (ImageView) curtainView.findViewById(R.id.iv_local_control);


        ll_show_one = (LinearLayout) curtainView.findViewById(R.id.ll_show_one);
        rl_show_all = (RelativeLayout) curtainView.findViewById(R.id.rl_show_all);
        // The voice checkbox and the twelve text buttons all share onClick, which tells them apart
        // by view id.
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
        mTitleView = (TitleView) curtainView.findViewById(R.id.title_light4);
        // An empty device name falls back to the default title, and the same text is kept in
        // deviceName for later labels.
        if (devicesBean.getDeviceName().isEmpty()) {
            deviceName = "窗帘";
            mTitleView.setHead("窗帘");
        } else {
            deviceName = devicesBean.getDeviceName();
            mTitleView.setHead(deviceName);
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunction() {
                // The menu reports an item position: 1 deletes, 2 opens the room editor, 3 opens
                // the voice declaration screen, 4 opens the type editor, 5 renames and 9 reverses.
                // Any other position does nothing.
                dialog2 = new DeviceBottomDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int position) {
                        switch (position) {
                            case 1://删除设备
                                // Deletion runs only when the confirm dialog reports position 1. A
                                // cancel simply closes the dialog.
                                ConfirmDialog dialog1 = new ConfirmDialog(getContext(), new Callback() {
                                    @Override
                                    public void callback(int position) {
                                        if (position == 1) {
                                            subsetDelete();
                                        }
                                    }
                                });
                                dialog1.setContent(R.string.sure_delete_device);
                                dialog1.setCancleBtn(R.string.cancel);
                                dialog1.setSureBtn(R.string.sure);
                                dialog1.setCancelable(false);
                                dialog1.show();
                                break;
                            case 2://修改位置
                                Intent intent = new Intent(getActivity(), ModifyRoomActivity.class);
                                intent.putExtra("ziId", ziId);
                                intent.putExtra("deviceType", "009");
                                intent.putExtra("deviceModel", deviceModel);
                                intent.putExtra("addressId", addressId);
                                intent.putExtra("deviceId", curtainId);
                                // Request code 1009 is shared with the type editor.
                                // onActivityResult reads the extras "devicePosition", "addressId"
                                // and "deviceName" from either result.
                                startActivityForResult(intent, 1009);
                                break;
                            case 3:
                                Intent voiceIntent = new Intent(getContext(), VoiceDeclareActivity.class);
                                voiceIntent.putExtra("tag", "009");
                                voiceIntent.putExtra("blindType", blindType);
                                voiceIntent.putExtra("relatedStatus", relatedStatus);
                                startActivity(voiceIntent);
                                break;
                            case 4:
                                Intent modifyTypeIntent = new Intent(getContext(), ModifyTypeActivity.class);
                                modifyTypeIntent.putExtra("ziId", ziId);
                                modifyTypeIntent.putExtra("addressId", "1");
                                modifyTypeIntent.putExtra("icon", "1");
                                modifyTypeIntent.putExtra("deviceModel", deviceModel);
                                modifyTypeIntent.putExtra("deviceType", "009");
                                modifyTypeIntent.putExtra("deviceId", curtainId);
                                if (!TextUtils.isEmpty(deviceName)) {
                                    modifyTypeIntent.putExtra("deviceName", deviceName);
                                }
                                startActivityForResult(modifyTypeIntent, 1009);
                                break;
                            case 5://重命名
                                final ConfirmNameDialog dialogModify = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                    @Override
                                    public void callback(int type, String name) {
                                        if (type == 1) {
                                            // A name made only of spaces is ignored without
                                            // feedback. A non-blank name is sent untrimmed, so "
                                            // Hall" goes to the server with its leading space.
                                            if (TextUtils.isEmpty(name.trim())) {
                                                return;
                                            }
                                            subsetModify(name);
                                        }
                                    }
                                });
                                // Caps the width of the name field at 12 ems, and the dialog
                                // starts from the current title text.
                                dialogModify.setMaxEms(12);
                                dialogModify.setOldName(mTitleView.getHead());
                                dialogModify.setContent("修改设备名称");
                                dialogModify.setCancleBtn(R.string.cancel);
                                dialogModify.setSureBtn(R.string.sure);
                                dialogModify.setCancelable(false);
                                dialogModify.show();
                                break;
                            case 9:
                                // The reverse command is sent only after the user confirms with
                                // choice 1.
                                ConfirmDialog dialog9 = new ConfirmDialog(getContext(), choice -> {
                                    if (choice == 1) {
                                        reverseBlind();
                                    }
                                });
                                dialog9.setContent(R.string.blind_reverse);
                                dialog9.setCancleBtn(R.string.cancel);
                                dialog9.setSureBtn(R.string.sure);
                                dialog9.setCancelable(false);
                                dialog9.show();
                                break;
                            default:
                                break;
                        }
                    }
                });

                dialog2.setSureBtnTxt("删除" + deviceName);
                // The null check is needed because getReverse returns a Boolean object, and
                // unboxing null would throw. The reverse item is added only when the value is
                // true.
                if (devicesBean.getReverse() != null && devicesBean.getReverse()) {
                    dialog2.setItemReverse("控制换向");
                }
                dialog2.setLearnTxt("修改设备类型");
                dialog2.setContent();
                dialog2.setCancelable(false);

                // Anchors the menu to the bottom edge and stretches it to the full screen width
                // before it is shown.
                Window window = dialog2.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                dialog2.show();
            }

            @Override
            public void onFunctionText() {

            }
        });
        // Models "5", "6" and "8" hide the voice checkbox, and "8" also hides the title menu icon.
        // Model "2" shows the brightness controls and all other models hide them. Models 5, 6 and
        // 8 leave the brightness views as the layout declares them.
        switch (deviceModel) {
            case "6":
            case "8":
            case "5":
                if (deviceModel.equals("8")) {
                    mTitleView.setHeadFuntionGone();
                }
                childVoiceCb.setVisibility(View.GONE);
                break;
            case "2":
                ll_light_control.setVisibility(View.VISIBLE);
                tv_brightness.setVisibility(View.VISIBLE);
                break;
            default:
                ll_light_control.setVisibility(View.GONE);
                tv_brightness.setVisibility(View.GONE);
                break;
        }
        childPosition.setText(addressName);
        aiNameAndState.setText(AddressNameUtil.getAiNameAndState(ziId));
        aiModelName.setText(devicesBean.getModelName());
        // Sets the checkbox from the stored flag, so it shows checked only for "1".
        if (voiceFlag.equals("1")) {
            childVoiceCb.setChecked(true);
        } else {
            childVoiceCb.setChecked(false);
        }
        // Must run after relatedStatus and blindType are set above, because it chooses the layout
        // from them.
        setPicState();

        // Example: releasing the bar at 40 calls subsetControl("dimming", curtainId, 40), which is
        // sent as oper "open" with travelControl "40" in the body.
        brightNessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                Log.i("Curtain5Fragment", "onStopTrackingTouch()" + progress);
                subsetControl("dimming", curtainId, seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("Curtain5Fragment", "onProgressChanged()" + progress);
                tv_brightness.setText(progress + "%");
            }
        });
    }

    /**
     * Sends oper "reverse" with waitReturn "true" and an empty JSON body. A flag of 1 closes the
     * loading dialog and the still-open menu and shows a toast. Any other flag, or a failure, only
     * closes the loading dialog.
     */
    private void reverseBlind() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", curtainId);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", "009");
        map.put("ziId", ziId);
        map.put("oper", "reverse");
        map.put("waitReturn", "true");
        String reqBody = "{}";
        initLoadDialog();
        util.requestPostByAsyBody("subset/control?", map, reqBody, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                SimpleEntty simpleEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntity.getFlag()) {
                    dismissLoadDialog();
                    if (dialog2 != null && dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                    ToastUtil.show("控制成功");
                } else {
                    dismissLoadDialog();
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoadDialog();
            }
        });
    }

    /**
     * Safe to call before any loading dialog exists, because it checks for null first.
     */
    private void dismissLoadDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Shows no loading dialog. The name parameter hides the deviceName field, and the "name" key
     * is sent only when the text is non-empty.
     */
    private void subsetModify(String deviceName) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", curtainId);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", "009");
        map.put("ziId", ziId);
        if (!TextUtils.isEmpty(deviceName)) {
            map.put("name", deviceName);
        }
        String reqBody = "{}";
        util.requestPostByAsyBody("subset/modify?", map, reqBody, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == baseVersion5Entity.getFlag()) {
                    // The bean is updated before posting 71, because case 71 reads the new name
                    // back from the bean rather than from the message.
                    devicesBean.setDeviceName(deviceName);
                    Message msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = baseVersion5Entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 72;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 72;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Models "1" and "3" go to CurtainAndWindowClickActivity and every other model to
     * CurtainsStepOneActivity. blindType "1" sends subtype and largeClass "0", and any other type
     * sends "1". The current id goes out as relatedId together with isReAddCurtain true.
     */
    private void gotoReAddCurtain() {
        Intent intent;
        //窗帘分类型重新添加
        if (deviceModel.equals("1") || deviceModel.equals("3")) {
            intent = new Intent(getContext(), CurtainAndWindowClickActivity.class);
        } else {
            intent = new Intent(getContext(), CurtainsStepOneActivity.class);
        }

        intent.putExtra("ziId", ziId);
        intent.putExtra("deviceType", "009");
        if (blindType.equals("1")) {
            intent.putExtra("subtype", "0");
            intent.putExtra("largeClass", "0");
        } else {
            intent.putExtra("subtype", "1");
            intent.putExtra("largeClass", "1");
        }
        intent.putExtra("addressId", addressId);
        intent.putExtra("deviceModel", deviceModel);
        intent.putExtra("isReAddCurtain", true);
        intent.putExtra("relatedId", curtainId);
        startActivity(intent);
    }

    /**
     * For "-1" it only sets the picture and leaves both containers as the layout declares them.
     * For "1" it shows the linked layout, copies the related blind's codes and names it, and an
     * empty name keeps the layout text. For other values it shows the single layout and sets the
     * picture.
     */
    private void setPicState() {
        if (relatedStatus.equals("-1")) {
            if (blindType.equals("1")) {
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtain));
            } else {
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtain));
            }
        } else if (relatedStatus.equals("1")) {
            // These calls assume the bean carries a related blind whenever relatedStatus is "1".
            openCodeX = devicesBean.getRelatedBlind().getOpenCode();
            stopCodeX = devicesBean.getRelatedBlind().getStopCode();
            closeCodeX = devicesBean.getRelatedBlind().getCloseCode();

            ll_show_one.setVisibility(View.GONE);
            rl_show_all.setVisibility(View.VISIBLE);

            if (!devicesBean.getName().isEmpty()) {
                cl_name.setText(devicesBean.getName());
            }
            if (!devicesBean.getRelatedBlind().getName().isEmpty()) {
                sl_name.setText(devicesBean.getRelatedBlind().getName());
            }
        } else {
            ll_show_one.setVisibility(View.VISIBLE);
            rl_show_all.setVisibility(View.GONE);
            if (blindType.equals("1")) {
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtain));
            } else {
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_curtain));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is queried again each time the fragment resumes, so it refreshes after
        // returning from the room or type editors.
        queryDeviceLastInfo(curtainId, "009");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends form fields rather than a JSON body. A flag of 1 posts 242 with the whole entity and
     * R.string.position in arg1. Any other flag, or a failure, posts 243 with the message text.
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceType);
        map.put("deviceModel", deviceModel);
        util.requestPostByAsynew("zidevice/queryDeviceLastInfo?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(final String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity baseEntity = JSON.parseObject(result, DeviceStateEntity.class);
                if (1 == baseEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 242;
                    msg.obj = baseEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 243;
                    msg.obj = baseEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(final String error) {
                Message msg = Message.obtain();
                msg.what = 243;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });

    }

    //修改位置----在线更新
    private void showPositionBottom(String address_id, final String tag, String location) {
        // This inflated view is used only as the anchor token for showAtLocation and is never
        // attached.
        View rootView2 = LayoutInflater.from(getContext()).inflate(R.layout.activity_curtains, null);
        PositionPopupWindow popupWindow = new PositionPopupWindow(getContext(), location, new PositionPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String circle, List<String> group) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + circle + group.toString());
                switch (tag) {
                    case "0":
                        if (circle.equals("13")) {
                            updateBlindEntityName("0", address_id);
                        } else {
                            updateBlindEntityName(String.valueOf(Integer.valueOf(circle) + 1), address_id);
                        }
                        break;
                    case "1":
                        break;
                    default:
                        break;
                }
            }
        });
        popupWindow.showAtLocation(rootView2, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Success posts 169, which closes the loading dialog and updates the room. Failure posts 170,
     * which closes the loading dialog and shows a toast.
     */
    private void updateBlindEntityName(String addressId, String curtainId) {
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        // On success, case 169 also writes the returned address id into the addressId field, so
        // later rooms and push filtering use the new room.
        params.put("addressId", addressId);
        params.put("id", curtainId);
        util.requestPostByAsynew("blind/updateBlindEntityName?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(final String result) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
                BlindTestEntity smartHomeEntity = JSON.parseObject(result, BlindTestEntity.class);
                if (1 == smartHomeEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = smartHomeEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = smartHomeEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(final String error) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Shows the loading dialog before sending. Success posts 63, which toasts and closes the host
     * after 1000 ms through delayFinish. A rejection or failure posts 170, the shared
     * dismiss-and-toast path.
     */
    private void subsetDelete() {
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", curtainId);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", "009");
        map.put("ziId", ziId);
        String reqBody = "{}";
        util.requestPostByAsyBody("subset/delete?", map, reqBody, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(final String result) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 63;
                    msg.obj = simpleEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = simpleEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Clicks in a row send the same operation: the first row opens, the second stops and the third
     * closes. In each row the chuangControl button targets this curtain, the shaControl button
     * targets the related blind, the allControl button targets both, and the plain button targets
     * this curtain.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_child_voice:
                ShakeUtil.setShake(getContext());
                // A CheckBox flips its own checked state before the click listener runs, so the
                // box is reset to the stored flag here. It changes only after confirmation and
                // server success in message 87.
                if (voiceFlag.equals("1")) {
                    childVoiceCb.setChecked(true);
                } else {
                    childVoiceCb.setChecked(false);
                }
                ConfirmDialog subsetVoiceDialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int position) {
                        // Sends the opposite of the current flag, so "1" becomes "0" and any other
                        // value becomes "1".
                        if (position == 1) {
                            if (voiceFlag.equals("1")) {
                                subseSetVoice("0");
                            } else {
                                subseSetVoice("1");
                            }
                        }
                    }
                });
                // The dialog text follows the flag: when voice is off it asks to turn it on, and
                // when on it asks to turn it off.
                if (!voiceFlag.equals("1")) {
                    subsetVoiceDialog.setContent(R.string.open_voice);
                } else {
                    subsetVoiceDialog.setContent(R.string.close_voice);
                }
                subsetVoiceDialog.setCancleBtn(R.string.cancel);
                subsetVoiceDialog.setSureBtn(R.string.sure);
                subsetVoiceDialog.setCancelable(false);
                subsetVoiceDialog.show();
                break;
            //line1---------------------------------------------------
            case R.id.tv_first_control_all:
                //第一行全部
                ShakeUtil.setShake(getContext());
                // Model "4" sends one allOpen to this device. Other models send two separate
                // "open" requests, one to this curtain and one to the related blind, and each
                // request reports its own failure.
                if (deviceModel.equals("4")) {
                    subsetControl("allOpen", curtainId, 0);
                } else {
                    subsetControl("open", curtainId, 0);
                    subsetControl("open", devicesBean.getRelatedBlind().getId(), 0);
                }
                break;
            case R.id.tv_first_control_chuanglian:
                //第一行窗帘
                ShakeUtil.setShake(getContext());
                subsetControl("open", curtainId, 0);
                break;
            case R.id.tv_first_control_shalian:
                //第一行纱帘
                ShakeUtil.setShake(getContext());
                subsetControl("open", devicesBean.getRelatedBlind().getId(), 0);
                break;
            case R.id.tv_first_control:
                //不带X标符
                ShakeUtil.setShake(getContext());
                subsetControl("open", curtainId, 0);
                break;
            //line3---------------------------------------------------
            case R.id.tv_third_control_all:
                //第三行全部
                ShakeUtil.setShake(getContext());
                // Mirrors the first row: model "4" sends a single allClose, and other models close
                // this curtain and the related blind separately.
                if (deviceModel.equals("4")) {
                    subsetControl("allClose", curtainId, 0);
                } else {
                    subsetControl("close", curtainId, 0);
                    subsetControl("close", devicesBean.getRelatedBlind().getId(), 0);
                }
                break;
            case R.id.tv_third_control_chuanglian:
                //第三行窗帘
                ShakeUtil.setShake(getContext());
                subsetControl("close", curtainId, 0);
                break;
            case R.id.tv_third_control_shalian:
                //第三行纱帘
                ShakeUtil.setShake(getContext());
                subsetControl("close", devicesBean.getRelatedBlind().getId(), 0);
                break;
            case R.id.tv_third_control:
                //不带X标符
                ShakeUtil.setShake(getContext());
                subsetControl("close", curtainId, 0);
                break;
            //line2---------------------------------------------------
            case R.id.tv_second_control_all:
                //第二行全部
                ShakeUtil.setShake(getContext());
                // Mirrors the first row: model "4" sends a single allStop, and other models stop
                // this curtain and the related blind separately.
                if (deviceModel.equals("4")) {
                    subsetControl("allStop", curtainId, 0);
                } else {
                    subsetControl("stop", curtainId, 0);
                    subsetControl("stop", devicesBean.getRelatedBlind().getId(), 0);
                }
                break;
            case R.id.tv_second_control_chuanglian:
                //第二行窗帘
                ShakeUtil.setShake(getContext());
                subsetControl("stop", curtainId, 0);
                break;
            case R.id.tv_second_control_shalian:
                //第二行纱帘
                ShakeUtil.setShake(getContext());
                subsetControl("stop", devicesBean.getRelatedBlind().getId(), 0);
                break;
            case R.id.tv_second_control:
                //不带X标符
                ShakeUtil.setShake(getContext());
                subsetControl("stop", curtainId, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Every operation carries waitReturn "true". Only "dimming" builds a body, from an
     * AdditionEntity whose bean holds travelControl as a string, and then goes out as "open".
     * Other operations send "{}". A success changes nothing on screen here, and a rejection or
     * failure reaches case 170.
     */
    private void subsetControl(String oper, String id, int travelControl) {
        AdditionEntity additionEntity = new AdditionEntity();
        String reqBody = "{}";
        //因为是亮度个数控制直接传入参数为open所以需要自己转化一下oper
        if (oper.equals("dimming")) {
            AdditionEntity.AdditionBean bean = new AdditionEntity.AdditionBean();
            bean.setTravelControl(String.valueOf(travelControl));
            additionEntity.setAddition(bean);
            reqBody = JSONObject.toJSONString(additionEntity);
            oper = "open";
        }
        ShakeUtil.setShake(getContext());
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", id);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", "009");
        map.put("ziId", ziId);
        map.put("oper", oper);
        map.put("waitReturn", "true");
        util.requestPostByAsyBody("subset/control?", map, reqBody, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 != simpleEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = simpleEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * The loading dialog is created by initLoadDialog just before the request, which is why the
     * callbacks can call mLoadingDialog without a null check. A success posts 87 with the
     * requested flag. A rejection or failure closes the dialog and shows a toast directly, without
     * going through callBackUiThread.
     */
    private void subseSetVoice(String flag) {
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", curtainId);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", "009");
        map.put("ziId", ziId);
        map.put("voiceFlag", flag);
        String reqBody = "{}";
        util.requestPostByAsyBody("subset/setVoice?", map, reqBody, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 87;
                    msg.obj = flag;
                    callBackUiThread(msg);
                } else {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    ToastUtil.show(getContext(), simpleEntity.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), error);
            }
        });
    }

    /**
     * Runs on whatever thread calls it: the EventBus handlers call it on the main thread, and the
     * network callbacks call it directly. Each case reads msg.obj as the type its sender stored,
     * so a new code must keep its sender and this case in step.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 241://连控消息推送
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // This first block applies only to model "8". It checks the push's inner context
                // for this device id and type "009" and sets the open or closed text, whatever the
                // address checks below decide.
                if (deviceModel.equals("8") && nettyEntity.getContext() != null && nettyEntity.getContext().getDeviceType().equals("009") && nettyEntity.getContext().getDeviceId().equals(curtainId)) {
                    if (nettyEntity.getContext().getLastInfo().getOpenFlag().equals("1")) {
                        tv_state.setText(deviceName + "已开启");
                    } else {
                        tv_state.setText(deviceName + "已关闭");
                    }
                }
                String cmdType = nettyEntity.getCmdType();
                // The id list comes from splitting on commas, so "12,34" gives ["12","34"].
                // contains compares whole strings, so a curtainId of "1" does not match "12".
                List<String> deviceIdsList = Arrays.asList(nettyEntity.getDeviceIds().split(","));
                // Pushes count only for type "009" and the same addressId as this fragment. That
                // addressId changes after a room move (169 or onActivityResult).
                if (nettyEntity.getDeviceType() != null && nettyEntity.getDeviceType().equals("009") && nettyEntity.getAddressId().equals(addressId)) {
                    if (relatedStatus.equals("1")) {
                        //帘、纱
                        if (cmdType.equals("voiceControll")) {
                            // For voice pushes, detailType "0" updates this curtain's flag and any
                            // other detailType updates the related blind's flag. An openFlag other
                            // than "1" or "0" leaves the stored flag as it was.
                            if (nettyEntity.getDetailType().equals("0")) {
                                if (nettyEntity.getOpenFlag().equals("1")) {
                                    openFlag = "1";
                                } else if (nettyEntity.getOpenFlag().equals("0")) {
                                    openFlag = "0";
                                }
                            } else {
                                if (nettyEntity.getOpenFlag().equals("1")) {
                                    openFlag1 = "1";
                                } else if (nettyEntity.getOpenFlag().equals("0")) {
                                    openFlag1 = "0";
                                }
                            }
                            setBlindDateChanged();
                        } else if (cmdType.equals("appControll")) {
                            // For app pushes, each flag changes only when its own id is in the
                            // list. For example, ids "a,b" with curtain "a" and related blind "b"
                            // set both flags to the pushed value.
                            relatedId = devicesBean.getRelatedBlind().getId();
                            //开启帘或纱
                            if (deviceIdsList.contains(curtainId)) {
                                if (nettyEntity.getOpenFlag().equals("1")) {
                                    openFlag = "1";
                                } else if (nettyEntity.getOpenFlag().equals("0")) {
                                    openFlag = "0";
                                }
                            }
                            if (deviceIdsList.contains(relatedId)) {
                                if (nettyEntity.getOpenFlag().equals("1")) {
                                    openFlag1 = "1";
                                } else if (nettyEntity.getOpenFlag().equals("0")) {
                                    openFlag1 = "0";
                                }
                            }
                            setBlindDateChanged();
                        }
                    } else {
                        // A curtain without a related blind updates only when its own id is
                        // listed. A close also unchecks the picture, and an empty travelControl
                        // shows 100%.
                        if (deviceIdsList.contains(curtainId)) {
                            if (nettyEntity.getOpenFlag().equals("1")) {
                                tv_state.setText(deviceName + "已开启");
                            } else {
                                childPicture.setChecked(false);
                                tv_state.setText(deviceName + "已关闭");
                            }
                            if (nettyEntity.getTravelControl().isEmpty()) {
                                brightNessSb.setProgress(100);
                                tv_brightness.setText(100 + "%");
                            } else {
                                brightNessSb.setProgress(Integer.parseInt(nettyEntity.getTravelControl()));
                                tv_brightness.setText(nettyEntity.getTravelControl() + "%");
                            }
                        }
                    }
                }
                break;
            // The local-control text "1" shows the icon, and any other text hides it.
            case 236://本地控制
                String localControl = (String) msg.obj;
                if (localControl.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 242://查询设备状态
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity) msg.obj;
                // A curtain with a related blind takes openFlag from the query data. The related
                // flag comes from relatedLastInfo when present, otherwise from the bean's related
                // blind, and the two are then combined into the state text.
                if (relatedStatus.equals("1")) {
                    openFlag = deviceStateEntity.getData().getOpenFlag();
                    if (deviceStateEntity.getData().getRelatedLastInfo() != null) {
                        openFlag1 = deviceStateEntity.getData().getRelatedLastInfo().getOpenFlag();
                    } else {
                        openFlag1 = devicesBean.getRelatedBlind().getOpenFlag();
                    }
                    setBlindDateChanged();
                } else {
                    if (deviceStateEntity.getData().getOpenFlag().equals("1")) {
                        childPicture.setChecked(true);
                        tv_state.setText(deviceName + "已开启");
                    } else {
                        childPicture.setChecked(false);
                        tv_state.setText(deviceName + "已关闭");
                    }
                }

                // Runs for both layouts: an empty travelControl shows 100%, and otherwise the text
                // is parsed as an integer, so "35" sets the bar and the label to 35.
                if (deviceStateEntity.getData().getTravelControl().isEmpty()) {
                    brightNessSb.setProgress(100);
                    tv_brightness.setText(100 + "%");
                } else {
                    brightNessSb.setProgress(Integer.parseInt(deviceStateEntity.getData().getTravelControl()));
                    tv_brightness.setText(deviceStateEntity.getData().getTravelControl() + "%");
                }

                break;
            case 243://查询设备状态失败
                // A failed query clears the state text only for a curtain with a related blind,
                // because "9" falls to the default branch of setBlindState.
                if (relatedStatus.equals("1")) {
                    setBlindState("9");
                }
                break;
            // Room update success: closes the loading dialog and shows the returned address name.
            // The returned id is stored so later requests target the new room.
            case 169:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BlindTestEntity blindTestEntity = (BlindTestEntity) msg.obj;
                addressId = blindTestEntity.getObj().getAddressId();
                childPosition.setText(blindTestEntity.getObj().getAddressName());
                break;
            // The shared failure path for delete, room update and control: it closes any loading
            // dialog and shows the message text.
            case 170:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            // Closes the loading dialog, confirms the deletion, and leaves the screen after a
            // one-second delay.
            case 63://删除设备
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), R.string.Delete_successful);
                delayFinish(1000);
                break;
            case 83:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                getActivity().finish();
                break;
            case 87://ai语音播报
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Parses the flag sent with the request, so "0" switches voice off and any other
                // number switches it on. voiceFlag and the checkbox then agree.
                if (Integer.parseInt((String) msg.obj) == 0) {
                    voiceFlag = "0";
                    ToastUtil.show(getContext(), "关闭语音成功");
                    childVoiceCb.setChecked(false);
                } else {
                    voiceFlag = "1";
                    ToastUtil.show(getContext(), "开启语音成功");
                    childVoiceCb.setChecked(true);
                }
                break;
            case 71://修改成功
                // Reads the name back from the bean, which subsetModify updated before posting
                // this message.
                deviceName = devicesBean.getDeviceName();
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 72://修改失败
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 80:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 77:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 84:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 78:
                LightListEntity lightListEntity = (LightListEntity) msg.obj;
                break;
            case 1008:
                getActivity().finish();
                break;
        }
    }

    /**
     * Combines the two flags, where anything other than "1" counts as closed: both open gives "1",
     * only the curtain open gives "3", only the related blind open gives "4", and neither gives
     * "2". For example, openFlag "1" with an empty openFlag1 gives "3".
     */
    private void setBlindDateChanged() {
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
    }

    /**
     * The text joins the bean's name with the related blind's name, so a related blind must be
     * present. Any code other than "1" to "4" clears the text.
     */
    private void setBlindState(String blindState) {
        this.blindState = blindState;
        switch (blindState) {
            case "1"://全部开启
                tv_state.setText(devicesBean.getName() + devicesBean.getRelatedBlind().getName() + "已开启");
                break;
            case "2"://全部关闭
                tv_state.setText(devicesBean.getName() + devicesBean.getRelatedBlind().getName() + "已关闭");
                break;
            case "3"://帘开纱关
                tv_state.setText(devicesBean.getName() + "开启" + devicesBean.getRelatedBlind().getName() + "关闭");
                break;
            case "4"://帘关纱开
                tv_state.setText(devicesBean.getName() + "关闭" + devicesBean.getRelatedBlind().getName() + "开启");
                break;
            default://未设置
                tv_state.setText("");
                break;
        }
    }

    /**
     * Creates the dialog once and reuses it on later calls. Callers close it through
     * dismissLoadDialog or the result cases.
     */
    private void initLoadDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog = new LoadingDialog(getContext());
            mLoadingDialog.show();
        }
    }


    /**
     * Handles both editors that use code 1009. The presence of each extra, not the result code,
     * decides what is updated. A new name is written to the bean as well, so it survives
     * onSaveInstanceState.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1009) {
            // A room result must carry "addressId" together with "devicePosition", because both
            // are read once "devicePosition" is present.
            if (data != null && data.getExtras().get("devicePosition") != null) {
                String circleName = data.getExtras().get("devicePosition").toString();
                String circleId = data.getExtras().get("addressId").toString();
                childPosition.setText(circleName);
                addressId = circleId;
            }
            if (data != null && data.getExtras().get("deviceName") != null) {
                deviceName = data.getExtras().get("deviceName").toString();
                devicesBean.setDeviceName(deviceName);
                mTitleView.setHead(deviceName);
            }
        }
    }
}
