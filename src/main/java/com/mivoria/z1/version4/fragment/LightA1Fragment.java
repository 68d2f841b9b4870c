/*
 * Shows and controls one light device of type "008": its room, on/off state, brightness,
 * voice-control flag and next timer, plus a menu for deleting, moving, renaming, retyping and
 * pairing it. Server replies and EventBus pushes are wrapped in a Message with a numeric what code
 * and passed to callBackUiThread, whose switch applies them to the views. The device record comes
 * from getInstance or the saved arguments and must be present before onCreateView, because
 * initView copies its fields into ziId, lightId, deviceModel and the other fields the requests
 * reuse. Each resume queries the next timer and then the device state, and pushes keep the same
 * views current between queries.
 */
package com.mivoria.z1.version4.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AdditionEntity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.ui.activity.DeviceDetailsActivity;
import com.mivoria.z1.ui.activity.PairingEnergySwitchActivity;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.childdevice.SwitcherTimeActivity;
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
import java.util.Objects;

/**
 * Implements OnClickListener so the voice box, picture, on, off and timer views share one onClick,
 * which tells them apart by view id.
 */
public class LightA1Fragment extends BaseFragment implements View.OnClickListener {

    private View fragView;
    private TitleView mTitleView;//标题
    private LinearLayout  ll_light_control;
    /**
     * tv_next_week holds either a weekday or a light-state text. Timer results, state results and
     * pushes all write it, so its final text comes from whichever of them ran last.
     */
    private TextView thirdControl,firstControl,childPosition,tv_switcher_time,tv_next_week;
    /**
     * childPicture only reflects the device's on/off state. childVoiceCb only reflects voiceFlag.
     * Neither box changes the device directly when toggled.
     */
    private CheckBox childPicture,childVoiceCb;
    private TextView tv_brightness;
    private SeekBar brightNessSb;
    private  ImageView localControlIv;

    /**
     * Starts from the device record. It is replaced by type-change results (onActivityResult and
     * code 232) and passed to the type, voice-declaration and pairing screens.
     */
    private String lightType = "";

    /**
     * Copied from devicesBean in initView and reused by the requests. voiceFlag mirrors the
     * server's flag and changes only after a successful voice request (code 71).
     */
    private String ziId, lightId, addressName, voiceFlag, deviceModel = "";
    private TextView timeControl,aiNameAndState,aiModelName;
    /**
     * The value "02" turns on the brightness controls in initView. An empty value leaves the
     * choice to deviceModel.
     */
    private String yblType = "";//"02"
    /**
     * Holds the dialog from the latest initLoadDialog call. Result cases dismiss it only when it
     * exists and is showing, so cases reached with no dialog open, such as control failures, just
     * toast.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Room id. It starts from the device record, is replaced after a move (code 169) or a
     * room-change result, and is passed to the room and type screens.
     */
    private String addressId;
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;

    /**
     * initView reads devicesBean without a null check, so a fragment must be made here or be given
     * a "devicesBean" JSON argument in the same form.
     */
    public static LightA1Fragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        // devicesBean is assigned onto the instance and kept as JSON in the arguments, so a
        // recreated fragment gets it back in onCreate.
        LightA1Fragment myDeceiveF = new LightA1Fragment();
        myDeceiveF.devicesBean = devicesBean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        myDeceiveF.setArguments(args);
        return myDeceiveF;
    }

    //本地入网推送的
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        // EventBus delivers this on the main thread because of the onEventMainThread name, and
        // only while the fragment is registered. The raw body goes to code 236, which shows the
        // local-control icon only when the body is exactly "1".
        String body = localControlEvent.getMsg();
        Log.e("nettyUtil", body);
        Message message = new Message();
        message.what = 236;
        message.obj = body;
        callBackUiThread(message);
    }

    //app控制后的推送事件
    public void onEventMainThread(AppControlEvent appControlEvent) {
        // Pushes sent after an app command go to code 241, which filters them by device type and
        // id before touching the switch picture and brightness bar.
        String body = appControlEvent.getMsg();
        Log.e("nettyUtil", body);
        Message message = new Message();
        message.what = 241;
        message.obj = body;
        callBackUiThread(message);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        // Arguments are read only when the field is still null, as after the system recreates the
        // fragment. The JSON written by getInstance is parsed back into a DevicesBean.
        super.onCreate(savedInstanceState);
        if (devicesBean == null && getArguments() != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registration here and unregistration in onDestroy bound the span in which the two
        // onEventMainThread handlers receive pushes.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and initView wires its views from devicesBean
        // before the view is returned.
        fragView = View.inflate(getActivity(), R.layout.activity_light4, null);
        initView(fragView);
        return fragView;
    }

    /**
     * Copies the device record into fields, binds views, and picks visible controls from
     * deviceModel, yblType and voiceFlag. It also installs the title-menu and brightness
     * listeners. It runs once per created view and needs devicesBean set.
     */
    private void initView( View view) {

        deviceModel=devicesBean.getDeviceModel();
        ziId=devicesBean.getZiId();
        lightType = devicesBean.getLightType();
        lightId=devicesBean.getId();
        addressId=devicesBean.getAddressId();
        addressName=devicesBean.getAddressName();
        voiceFlag=devicesBean.getVoiceFlag();
        yblType = devicesBean.getYblType();

        childPosition = view.findViewById(R.id.tv_child_position);
        brightNessSb = (SeekBar) view.findViewById(R.id.sb_lightness);
        tv_brightness = (TextView) view.findViewById(R.id.tv_brightness);
        ll_light_control = (LinearLayout) view.findViewById(R.id.ll_light_control);
        aiNameAndState=view.findViewById(R.id.tv_ai_state);
        aiModelName=view.findViewById(R.id.tv_ai_modelname);
        childVoiceCb=view.findViewById(R.id.tv_child_voice);
        childPicture=view.findViewById(R.id.iv_child_picture);

        //控制方式
        firstControl=view.findViewById(R.id.tv_first_control);
        thirdControl=view.findViewById(R.id.tv_third_control);
        timeControl=view.findViewById(R.id.tv_time_control);

        //定时操作
        tv_switcher_time=view.findViewById(R.id.tv_switcher_time);
        tv_next_week=view.findViewById(R.id.tv_next_week);

        localControlIv=view.findViewById(R.id.iv_local_control);

        // These views share onClick, which switches on the view id. The brightness bar has its own
        // listener below.
        childVoiceCb.setOnClickListener(this);
        timeControl.setOnClickListener(this);
        firstControl.setOnClickListener(this);
        thirdControl.setOnClickListener(this);
        childPicture.setOnClickListener(this);

        mTitleView = (TitleView) view.findViewById(R.id.title_light4);
        // Models "12" and "13" lose the more-menu and the voice checkbox. Every other model gets
        // the more icon, whose click builds the bottom dialog below.
        if (deviceModel.equals("12")||deviceModel.equals("13")){
            mTitleView.setHeadFuntionGone();
            childVoiceCb.setVisibility(View.GONE);
        }else {
            mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        }
        mTitleView.clearBackGroud();
        setLightTypePic();
        // Back finishes the host activity rather than popping the fragment. The text function does
        // nothing, and the icon function opens the device menu.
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
                // The dialog reports the chosen row as an int. Per the cases below: 1 is delete
                // (type change for model "11"), 2 room, 3 voice declaration, 4 type, 5 rename, 8
                // kinetic-switch pairing, 9 details. Any other value does nothing.
                DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int msg) {
                        switch (msg) {
                            case 1:
                                // For model "11" row 1 opens the type screen, matching the bottom
                                // label set further down. The result comes back through
                                // onActivityResult under request code 1009.
                                if (deviceModel.equals("11")){
                                    Intent intents = new Intent(getContext(), ModifyTypeActivity.class);
                                    intents.putExtra("lightType", lightType);
                                    intents.putExtra("ziId", ziId);
                                    intents.putExtra("deviceType", "008");
                                    intents.putExtra("deviceModel", deviceModel);
                                    intents.putExtra("addressId", addressId);
                                    intents.putExtra("deviceId",lightId);
                                    // An empty stored name is sent to the type screen as the
                                    // default label "灯光", so that screen always receives some
                                    // name.
                                    if (devicesBean.getDeviceName().isEmpty()){
                                        intents.putExtra("deviceName", "灯光");
                                    }else {
                                        intents.putExtra("deviceName", devicesBean.getDeviceName());
                                    }
                                    startActivityForResult(intents, 1009);
                                }else {
                                    // Deleting asks first and proceeds only when the dialog
                                    // reports 1. App ids "1103" and "1105" use subset/delete, and
                                    // any other id uses light/delLight4LightType. Both report code
                                    // 63 on success and 64 on failure.
                                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), msg1 -> {
                                        if (msg1 == 1){
                                            if(DifferConstans.APPID_S.equals("1103")||DifferConstans.APPID_S.equals("1105")){
                                                subsetDelete();
                                            }else {
                                                delLightEntity(0,0);
                                            }
                                        }
                                    });
                                    confirmDialog.setContent(R.string.sure_delete_device);
                                    confirmDialog.setCancleBtn(R.string.cancel);
                                    confirmDialog.setSureBtn(R.string.sure);
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.show();
                                }
                                break;
                        case 2:
                                //修改设备位置
                                Intent intent1 = new Intent(getActivity(), ModifyRoomActivity.class);
                                // The room screen shares request code 1009. onActivityResult then
                                // reads devicePosition and addressId from its result.
                                intent1.putExtra("ziId", ziId);
                                intent1.putExtra("deviceType", "008");
                                intent1.putExtra("deviceModel",deviceModel);
                                intent1.putExtra("addressId", addressId);
                                intent1.putExtra("deviceId", lightId);
                                startActivityForResult(intent1, 1009);
                                break;
                        case 3:
                                //语音申明
                                Intent intent2 = new Intent(getContext(), VoiceDeclareActivity.class);
                                // The voice declaration screen is opened without a request code,
                                // so nothing comes back from it.
                                intent2.putExtra("tag", "008");
                                intent2.putExtra("lightType", lightType);
                                startActivity(intent2);
                                break;
                        case 4:
                                //修改设备类型
                                Intent intent = new Intent(getContext(), ModifyTypeActivity.class);
                                // Same extras as the model "11" branch of row 1. Both paths land
                                // in onActivityResult, which reads lightType, lightName and
                                // deviceName.
                                intent.putExtra("lightType", lightType);
                                intent.putExtra("ziId", ziId);
                                intent.putExtra("deviceType", "008");
                                intent.putExtra("deviceModel",deviceModel);
                                intent.putExtra("addressId",addressId);
                                intent.putExtra("deviceId",lightId);
                                if (devicesBean.getDeviceName().isEmpty()){
                                    intent.putExtra("deviceName", "灯光");
                                }else {
                                    intent.putExtra("deviceName", devicesBean.getDeviceName());
                                }
                                startActivityForResult(intent, 1009);
                                break;
                            case 5:
                                // A blank or whitespace-only name is dropped without a request.
                                // Otherwise the untrimmed text goes to subsetModify, and the title
                                // changes only once the server accepts it (code 313).
                                ConfirmNameDialog renameDialog = new ConfirmNameDialog(LightA1Fragment.this.getContext(), new RenameNameDialog.Callback1() {
                                    @Override
                                    public void callback(int value, String content) {
                                        if (value == 1) {
                                            if (TextUtils.isEmpty(content.trim())) {
                                                return;
                                            }
                                            subsetModify(content);
                                        }
                                    }
                                });
                                // The old name is prefilled from the title text, so it matches
                                // whatever setLightTypePic or a rename last showed.
                                renameDialog.setMaxEms(12);
                                renameDialog.setOldName(mTitleView.getHead());
                                renameDialog.setContent("修改设备名称");
                                renameDialog.setCancleBtn(R.string.cancel);
                                renameDialog.setSureBtn(R.string.sure);
                                renameDialog.setCancelable(false);
                                renameDialog.show();
                                break;
                            case 8:
                                // Only offered when the record says the device can pair with a
                                // kinetic switch; see the row setup below.
                                Intent intent4 = new Intent(LightA1Fragment.this.getContext(), PairingEnergySwitchActivity.class);
                                intent4.putExtra("lightType", lightType);
                                intent4.putExtra("ziId", ziId);
                                intent4.putExtra("deviceType", "008");
                                intent4.putExtra("deviceModel", deviceModel);
                                intent4.putExtra("addressId", addressId);
                                intent4.putExtra("deviceId",lightId);
                                startActivity(intent4);
                                break;
                            case 9:
                                //设备详情
                                Intent intent5 = new Intent(getContext(), DeviceDetailsActivity.class);
                                // Opened without a request code, so details changes do not come
                                // back through onActivityResult.
                                intent5.putExtra("ziId", ziId);
                                intent5.putExtra("deviceType", "008");
                                intent5.putExtra("deviceModel", deviceModel);
                                intent5.putExtra("deviceId",lightId);
                                startActivity(intent5);

                                break;

                        }
                    }
                });
                // Optional rows appear only when they apply. The pairing row needs
                // isPairingKineticSwitch. The details row needs type "008" and a device count
                // above 1, so a count of 1 hides it.
                deviceBottomDialog.setContent();
                if (devicesBean.isPairingKineticSwitch()){
                    deviceBottomDialog.setItem8("配对动能开关");
                }
                if (Objects.equals(devicesBean.getDeviceType(),"008")&&devicesBean.getDeviceCount()>1){
                    deviceBottomDialog.setItem9("设备详细信息");
                }
                // Model "7" calls setLearn, and other models relabel that row as "修改设备类型". Model
                // "11" then also calls setLearn and puts the type label on the bottom button.
                // Other models keep the Delete_light label there, which is why callback case 1
                // branches on model "11".
                if (deviceModel.equals("7")) {
                    deviceBottomDialog.setLearn();
                }else {
                    deviceBottomDialog.setLearnTxt("修改设备类型");
                }
                if (deviceModel.equals("11")){
                    deviceBottomDialog.setLearn();
                    deviceBottomDialog.setBottom("修改设备类型");
                }else {
                    deviceBottomDialog.setSureBtnTxt(R.string.Delete_light);
                }
                deviceBottomDialog.setCancelable(false);
                // The window is pinned to the bottom and widened to full width before show(), so
                // the menu appears as a bottom sheet.
                Window window = deviceBottomDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams wlp= window.getAttributes();
                wlp.width= WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(wlp);

                deviceBottomDialog.show();
            }
        });
        // The room and hub labels are looked up from addressId and ziId through AddressNameUtil.
        // The model name is read straight from the record.
        childPosition.setText(AddressNameUtil.getAddressName(addressId));
        aiNameAndState.setText(AddressNameUtil.getAiNameAndState(ziId));
        aiModelName.setText(devicesBean.getModelName());

        // Model "11" hides the voice checkbox here; models "12" and "13" already hid it above.
        if (deviceModel.equals("11")){
            childVoiceCb.setVisibility(View.GONE);
        }
        //语音控制开关
        if (voiceFlag.equals("1")){
            // Only "1" counts as voice control on. Any other value, including an empty string,
            // leaves the box unchecked.
            childVoiceCb.setChecked(true);
        }else {
            childVoiceCb.setChecked(false);
        }
        //黄白灯控制
        if ((!yblType.isEmpty()&&yblType.equals("02"))||deviceModel.equals("6")||deviceModel.equals("13")){
            // The brightness row and label appear for yblType "02" and for models "6" and "13".
            // Elsewhere they stay hidden, though state results and pushes still set the hidden
            // bar.
            ll_light_control.setVisibility(View.VISIBLE);
            tv_brightness.setVisibility(View.VISIBLE);
        }else {
            ll_light_control.setVisibility(View.GONE);
            tv_brightness.setVisibility(View.GONE);
        }


        /**
         * SeekBar进度改变事件
         */
        brightNessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Dragging only logs. Nothing is sent until the finger lifts, so one drag produces one
            // request.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                Log.i("LightA1Fragment","onProgressChanged()" + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 滑动开始
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 滑动结束
                Log.i("LightA1Fragment","onStopTrackingTouch()"

                        + seekBar.getProgress());
                // The released position snaps to a step before sending. Below 10 becomes 0, 10 to
                // 29 becomes 20, each later band of ten drops to its lower multiple (30-39 to 30
                // up to 90-99 to 90), and 100 stays 100. For example 27 is sent as 20, 64 as 60
                // and 9 as 0.
                int progress = seekBar.getProgress();
                if (progress < 10) {
                    brightNessSb.setProgress(0);
                } else if (progress < 30) {
                    brightNessSb.setProgress(20);
                } else if (progress < 40) {
                    brightNessSb.setProgress(30);
                } else if (progress < 50) {
                    brightNessSb.setProgress(40);
                } else if (progress < 60) {
                    brightNessSb.setProgress(50);
                } else if (progress < 70) {
                    brightNessSb.setProgress(60);
                } else if (progress < 80) {
                    brightNessSb.setProgress(70);
                } else if (progress < 90) {
                    brightNessSb.setProgress(80);
                } else if (progress < 100) {
                    brightNessSb.setProgress(90);
                } else {
                    brightNessSb.setProgress(100);
                }
                // The label and the request both read the snapped value back from the bar. A
                // release at 64 therefore shows "亮度60%" and sends brightness 60.
                tv_brightness.setText("亮度" + seekBar.getProgress() + "%");
                // This is the only caller that sends "brightness", and the only path that builds a
                // non-empty request body in subsetControl.
                subsetControl("brightness", seekBar.getProgress());
            }
        });

    }

    //修改设备名称
    private void subsetModify( String content){
        // Sends the new name with the id, model and type taken from devicesBean. The name key is
        // left out when content is empty.
        final NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel",  devicesBean.getDeviceModel());
        params.put("deviceType",  devicesBean.getDeviceType());
        params.put("ziId", ziId);
        if (!TextUtils.isEmpty(content)){
            params.put("name", content);
        }

        instans.requestPostByAsyBody("subset/modify?", params, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify","ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == entity.getFlag()) {
                    // The name is stored on devicesBean before posting 313, because case 313 reads
                    // the title from devicesBean. A rejected flag and a transport failure both
                    // become a 314 toast.
                    devicesBean.setDeviceName(content);
                    Message message = Message.obtain();
                    message.what = 313;
                    message.obj=entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 314;
                    message.obj=entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail( String error) {
                Message message = Message.obtain();
                message.what = 314;
                message.obj=error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Reads only the device name and falls back to the light string when it is null or empty.
     * Type-change paths that call it therefore refresh the title from whatever name devicesBean
     * holds at that moment.
     */
    private void setLightTypePic(){
        if (TextUtils.isEmpty(devicesBean.getDeviceName())){
            mTitleView.setHead(R.string.light);
        }else {
            mTitleView.setHead(devicesBean.getDeviceName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The device state is re-queried every time the fragment resumes, including after
        // returning from the room, type or details screens, so the switch and brightness reflect
        // the server. The state is asked once the next-timer answer is in: both write
        // tv_next_week, and the state must be the last word.
        queryNextTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus stops delivering pushes and drops
        // its reference to this fragment.
        EventBus.getDefault().unregister(this);
    }

    private void queryDeviceLastInfo(String lightId,String deviceType) {
        // Asks for the device's last reported state. Flag 1 sends the whole DeviceStateEntity to
        // 242. Any other flag or a failure sends 243, which has no case in callBackUiThread, so
        // the screen keeps its previous state.
        final NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String,String> map = new HashMap<>();
        map.put("deviceId",lightId);
        map.put("deviceType", deviceType);
        map.put("deviceModel",deviceModel);

        instans.requestPostByAsynew("zidevice/queryDeviceLastInfo?",map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo","ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity entity= JSON.parseObject(result,DeviceStateEntity.class);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 242;
                    message.obj=entity;
                    message.arg1=R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 243;
                    message.obj=entity.getMsg();
                    callBackUiThread(message);
                }

            }

            @Override
            public void onFail( String error) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj=error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Shows the room picker anchored at the bottom of a freshly inflated copy of the screen
     * layout. The picked position is turned into an address id for updateLightEntityName.
     */
    private void showPositionBottom(String lightId, String addressId) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_light4, null);
        PositionPopupWindow positionPopupWindow = new PositionPopupWindow(getContext(), addressId, new PositionPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String positionId, List<String> positionName) {
                Log.i("showPositionBottom","SwitcherActivity onComplete()" + positionId +
                    positionName.toString());

                    // Position "13" maps to address "0", and every other position moves up by one,
                    // so "4" becomes "5". A non-numeric position makes Integer.valueOf throw.
                    if (positionId.equals("13")) {
                        updateLightEntityName("0",lightId);
                    }else {
                        updateLightEntityName(String.valueOf(Integer.valueOf(positionId) + 1),lightId);
                    }
            }
        });
        positionPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0,0);
    }

    /**
     * 更新位置
     * **/
    private void updateLightEntityName(String addressId,String id){
        // Opens the loading dialog that case 169 or 170 later closes. Success with flag 1 carries
        // a BlindTestEntity whose obj supplies the new address id and name. Failure carries only
        // the message text.
        initLoadDialog();
        final NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String,String> map = new HashMap<>();
        map.put("addressId",addressId);
        map.put("id",id);
        map.put("ziId",ziId);
        instans.requestPostByAsynew("light/updateLightEntityName?",map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateBlindEntityName","ShareDeviceActivity onSuccess()" + result);
                BlindTestEntity entity= JSON.parseObject(result,BlindTestEntity.class);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj=entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj=entity.getMsg();
                    callBackUiThread(message);
                }

            }

            @Override
            public void onFail( String error) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj=error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Deletes this device by id, model, type "008" and ziId, showing the loading dialog until case
     * 63 or 64 closes it. Case 63 toasts success and calls delayFinish(1000).
     */
    private void subsetDelete(){
        initLoadDialog();
        final NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", lightId);
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "008" );
        params.put("ziId", ziId);
        String body = "{}";
        instans.requestPostByAsyBody("subset/delete?", params, body, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("subsetDelete","ShareDeviceActivity onSuccess()" + result );
                SimpleEntty entity = JSON.parseObject(result, SimpleEntty.class);

                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 63;
                    message.obj=entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 64;
                    message.obj=entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail( String error) {
                Message message = Message.obtain();
                message.what = 64;
                message.obj=error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 删除灯光
     * **/
    private void delLightEntity(int flag,int deleteFlag){
        // Deletes through the light endpoint, keyed by the record's panel id and ziId with an
        // empty addressIds value. Results use the same 63 and 64 codes as subsetDelete, so both
        // delete paths end the same way.
        initLoadDialog();
        final NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("panelId",devicesBean.getPanelId());
        map.put("ziId", ziId);
        map.put("addressIds","");
        instans.requestPostByAsynew("light/delLight4LightType?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("delLightEntity","ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity entity = JSON.parseObject(result, VoiceControllEntity.class);

                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 63;
                    message.obj=entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 64;
                    message.obj=entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail( String error) {
                Message message = Message.obtain();
                message.what = 64;
                message.obj=error;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // View ids decide the action. Ids not listed here fall through with no effect.
        switch (v.getId()) {
            case R.id.tv_child_voice:
                ShakeUtil.setShake(getContext());
                // A CheckBox flips itself before onClick runs, so the box is first put back to
                // match voiceFlag. It changes only in case 71, once the server confirms.
                if (voiceFlag.equals("1")){
                    childVoiceCb.setChecked(true);
                }else {
                    childVoiceCb.setChecked(false);
                }

                // Confirming sends the opposite of the current flag. With voiceFlag "1" the
                // request carries "0", and with any other value it carries "1".
                ConfirmDialog confirmVoiceDialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int msg) {
                        if (msg == 1){
                            if (voiceFlag.equals("1")){
                                subseSetVoice("0");
                            }else {
                                subseSetVoice("1");
                            }
                        }
                    }
                });
                // The prompt wording follows the same test: "开启语音控制？" unless voiceFlag is "1",
                // then "关闭语音控制？".
                if (!voiceFlag.equals("1")){
                    confirmVoiceDialog.setContent("开启语音控制？");
                }else {
                    confirmVoiceDialog.setContent("关闭语音控制？");
                }
                confirmVoiceDialog.setCancleBtn(R.string.cancel);
                confirmVoiceDialog.setSureBtn(R.string.sure);
                confirmVoiceDialog.setCancelable(false);
                confirmVoiceDialog.show();

                break;

            case R.id.iv_child_picture:
                // The box has already toggled itself on click, so flipping it again leaves it
                // unchanged. Its state is driven only by state results and pushes (codes 241 and
                // 242).
                childPicture.setChecked(!childPicture.isChecked());
                break;

            case R.id.tv_first_control://打开
                ShakeUtil.setShake(getContext());
                // Sends oper "power" with an empty JSON body. The 100 is not sent, because only
                // "brightness" builds a body in subsetControl.
                subsetControl("power",100);
                break;

            case R.id.tv_third_control://关闭
                ShakeUtil.setShake(getContext());
                // Sends oper "poweroff" with an empty body. The picture changes only when a push
                // or state result reports the new open flag.
                subsetControl("poweroff",0);
                break;

            case R.id.tv_time_control://定时控制
                // The timer screen returns nothing. The next-timer text is refreshed from the
                // server by queryNextTimer in onResume after it closes.
                Intent intent8 = new Intent(getContext(), SwitcherTimeActivity.class);
                intent8.putExtra("ziId",ziId);
                intent8.putExtra("id",lightId);
                intent8.putExtra("deviceType","008");
                startActivity(intent8);
                break;
        }
    }


    //发送语音控制
    private void subseSetVoice(String flag){
        // On success the requested flag string travels in message.obj, so case 71 sets voiceFlag
        // and the box to exactly what was sent. Failures go to 72 as a toast.
        initLoadDialog();
        final NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", lightId);
        params.put("deviceModel",  deviceModel);
        params.put("deviceType", "008" );
        params.put("ziId", ziId);
        params.put("voiceFlag",flag);
        String body = "{}";
        instans.requestPostByAsyBody("subset/setVoice?", params, body, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess( String result) {
                Log.i("subseSetVoice","ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entity = JSON.parseObject(result, SimpleEntty.class);

                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 71;
                    message.obj=flag;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 72;
                    message.obj=entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 72;
                message.obj=error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * power - 打开
     * poweroff - 关闭
     * brightness - 亮度（0-100）
     * **/
    private void subsetControl(String value,int brightness){
        // Only brightness sends a body: brightness 60 gives {"value":"60"}, while power and
        // poweroff send {}. The oper parameter carries the command name.
        String body = "{}";
        AdditionEntity additionEntity=new AdditionEntity();
        if (value.equals("brightness")){
            body = "{\"value\":\""+String.valueOf(brightness)+"\"}";
        }
        ShakeUtil.setShake(getContext());
        final NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", lightId);
        params.put("deviceModel",  deviceModel);
        params.put("deviceType", "008" );
        params.put("ziId",ziId);
        params.put("oper", value);

        instans.requestPostByAsyBody("subset/control?", params, body, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess( String result) {
                Log.i("subsetControl","ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entity = JSON.parseObject(result, SimpleEntty.class);

                // Success with flag 1 posts nothing, so the screen waits for a push or the next
                // state query to show the change. A rejection or failure reuses code 170, which
                // closes any showing loading dialog and toasts the message.
                if (1 != entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj=entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj=error;
                callBackUiThread(message);
            }
        });
    }

    //处理网络请求与推送的结果
    private void callBackUiThread(Message message) {
        // Dispatches request results and pushes by what code and touches views directly, so it
        // must run on the UI thread. Codes with no case, such as 46 and 243, are ignored.
        switch (message.what) {
            case 45:

                    // A minute count in obj means a countdown timer, and obj without minutes means
                    // a timer shown by weekday and time. A missing obj clears both labels.
                    Z1TimeEntity entity=(Z1TimeEntity) message.obj;
                    if (entity.getObj()!=null&&!TextUtils.isEmpty(entity.getObj().getMin())){
                        String cmdType=entity.getObj().getCmdType();
                        int min= Integer.parseInt(entity.getObj().getMin());

                        // Countdowns under an hour print minutes. Longer ones split into hours and
                        // remainder, so 135 prints "2小时15分钟后…" and 120 prints "2小时后…". cmdType "1"
                        // means 开启, and any other value 关闭.
                        if (min<60){
                            if (cmdType.equals("1")){
                                tv_switcher_time.setText(min+"分钟后开启");
                            }else {
                                tv_switcher_time.setText(min+"分钟后关闭");
                            }
                        }else {
                            int minuter=min%60;
                            int hours=min/60;
                            if (minuter==0){
                                if (cmdType.equals("1")){
                                    tv_switcher_time.setText(hours+"小时后开启");
                                }else {
                                    tv_switcher_time.setText(hours+"小时后关闭");
                                }
                            }else {
                                if (cmdType.equals("1")){
                                    tv_switcher_time.setText(hours+"小时"+minuter+"分钟后开启");
                                }else {
                                    tv_switcher_time.setText(hours+"小时"+minuter+"分钟后关闭");
                                }
                            }
                        }
                        // A countdown has no weekday, so the weekday label is cleared.
                        tv_next_week.setText("");
                    }else if (entity.getObj()!=null){
                        // Week numbers start on Sunday: "1" is 周日 through "7" 周六. Any other value
                        // leaves the previous weekday text in place.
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

                                // The time gets two leading spaces and the open or close string.
                                // cmdType "1" picks open and anything else close.
                                if (entity.getObj().getCmdType().toString().equals("1")) {
                                    tv_switcher_time.setText("  "+entity.getObj().getTime().toString() + getString(com.mivoria.z1.R.string.open));
                                } else {
                                    tv_switcher_time.setText("  "+entity.getObj().getTime().toString() + getString(com.mivoria.z1.R.string.close));

                            }

                    }else {
                        // No timer at all clears both labels. The state query that follows may
                        // then fill tv_next_week with the light state.
                        tv_switcher_time.setText("");
                        tv_next_week.setText("");
                    }

                break;


            case 313:
                // subsetModify has already stored the accepted name on devicesBean, so the title
                // simply copies it.
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 314:
                ToastUtil.show(getContext(), (String) message.obj);
                break;


            case 241:
                String msgNetty2 = (String) message.obj;
                NettyEntity nettyEntity2 = JSON.parseObject(msgNetty2.toString(), NettyEntity.class);
                // Pushes for other device types are ignored. The open flag is applied only when
                // the push names this device as its deviceId. Brightness is also applied when
                // lightId is among the comma-separated deviceIds.
                if (nettyEntity2.getContext() != null &&nettyEntity2.getContext().getDeviceType().equals("008")){

                    String deviceId = nettyEntity2.getContext().getDeviceId();
                    List<String> stringList= Arrays.asList(nettyEntity2.getDeviceIds().split(","));

                    if (deviceId.equals(lightId)){
                        if (nettyEntity2.getContext().getLastInfo().getOpenFlag().equals("1")) {
                            childPicture.setChecked(true);
                            tv_next_week.setText("灯光已打开");
                        } else {
                            childPicture.setChecked(false);
                            tv_next_week.setText("灯光已关闭");
                        }
                    }
                    if (deviceId.equals(lightId) || stringList.contains(lightId)) {
                    // An empty brightness is shown as full, 100, matching the handling of state
                    // results in case 242.
                    if (nettyEntity2.getBrightness().isEmpty()) {
                        brightNessSb.setProgress(100);
                        tv_brightness.setText("亮度100%");
                    } else {
                        brightNessSb.setProgress(Integer.parseInt(nettyEntity2.getBrightness()));
                        tv_brightness.setText("亮度" + nettyEntity2.getBrightness() + "%");
                    }
                    }


                }
                break;
            case 242:
                DeviceStateEntity deviceStateEntity1=(DeviceStateEntity) message.obj;
                // State results use the same mapping as pushes: open flag "1" checks the picture
                // and shows "灯光已打开", and any other value shows "灯光已关闭".
                if (deviceStateEntity1.getData().getOpenFlag().equals("1")) {
                    childPicture.setChecked(true);
                    tv_next_week.setText("灯光已打开");
                } else {
                    childPicture.setChecked(false);
                    tv_next_week.setText("灯光已关闭");
                }
                // An empty brightness is treated as 100. Otherwise the string is parsed as an int,
                // so "45" moves the bar to 45 and the label to "亮度45%".
                if (deviceStateEntity1.getData().getBrightness().isEmpty()){
                    brightNessSb.setProgress(100);
                    tv_brightness.setText("亮度100%");
                }else {
                    brightNessSb.setProgress(Integer.parseInt(deviceStateEntity1.getData().getBrightness()));
                    tv_brightness.setText("亮度" + deviceStateEntity1.getData().getBrightness() + "%");
                }
                break;
            case 236:
                // Only the exact body "1" shows the local-control icon. Any other body hides it.
                if (((String) message.obj).equals("1")){
                    localControlIv.setVisibility(View.VISIBLE);
                }else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 169:
                LoadingDialog loadingDialog2 = mLoadingDialog;
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BlindTestEntity entity2 = (BlindTestEntity) message.obj;
                // The move result becomes the new addressId, so later room and type screens start
                // from the new room.
                addressId = entity2.getObj().getAddressId();


               childPosition.setText(entity2.getObj().getAddressName());
                break;
            case 170:
                LoadingDialog loadingDialog8 = mLoadingDialog;
                if (loadingDialog8 != null && loadingDialog8.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 63:
                LoadingDialog loadingDialog1 = mLoadingDialog;
                if (loadingDialog1 != null && loadingDialog1.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Success toasts first, then delayFinish(1000) is called. Both delete endpoints
                // land here.
                ToastUtil.show(getContext(), R.string.Delete_successful);
                delayFinish(1000);
                break;
            case 64:
                LoadingDialog loadingDialog3 = mLoadingDialog;
                if (loadingDialog3 != null && loadingDialog3.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;

            case 72:
            {
                LoadingDialog loadingDialog5 = mLoadingDialog;
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            }
            case 71:
                LoadingDialog loadingDialog4 = mLoadingDialog;
                if (loadingDialog4 != null && loadingDialog4.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The sent flag is parsed back: 0 turns voice off and any other number turns it
                // on. voiceFlag and the box change together.
                if (Integer.parseInt((String) message.obj)==0){
                    voiceFlag = "0";
                    ToastUtil.show(getContext(), "关闭语音成功");
                    childVoiceCb.setChecked(false);
                }else {
                    voiceFlag = "1";
                    ToastUtil.show(getContext(), "开启语音成功");
                    childVoiceCb.setChecked(true);
                }
                break;
            // Code 1008 finishes the host activity. Codes 80, 77 and 68 only toast their message.
            // Code 78 takes the LightListEntity and does nothing with it.
            case 1008:
                getActivity().finish();
                break;
            case 80:

                ToastUtil.show(getContext(), (String) message.obj);
                break;

            case 78:
                LightListEntity entity3= (LightListEntity) message.obj;
                break;
            case 77:
                ToastUtil.show(getContext(), (String) message.obj);
                break;

            case 68:
                ToastUtil.show(getContext(), (String) message.obj);
                break;

            //修改灯光类型成功
            case 232:
                // Takes the new light type from a LightEntity, closes any loading dialog,
                // refreshes the title from the device name and toasts.
                LightEntity entity4 = (LightEntity) message.obj;
                lightType=entity4.getObj().getLightType();
                LoadingDialog loadingDialog6 = mLoadingDialog;
                if (loadingDialog6 != null && loadingDialog6.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                setLightTypePic();
                ToastUtil.show(getContext(), "修改成功");
                break;

            case 233:
                LoadingDialog loadingDialog7 = mLoadingDialog;
                if (loadingDialog7 != null && loadingDialog7.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;
        }
    }


    private void queryNextTimer(){
        // Fetches the next timer for this device: flag 1 goes to 45, and anything else to 46. On
        // both success and failure it then calls queryDeviceLastInfo, so the state reply follows
        // the timer reply.
        final NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String,String> map = new HashMap<>();
        map.put("ziId",ziId);
        map.put("deviceId",lightId);
        instans.requestPostByAsynew("zidevice/queryNextTimer?",map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryNextTimer","ShareDeviceActivity onSuccess()" + result);
                Z1TimeEntity entity=JSON.parseObject(result,Z1TimeEntity.class);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 45;
                    message.obj=entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 46;
                    message.obj=entity.getMsg();
                    callBackUiThread(message);
                }
                queryDeviceLastInfo(lightId,"008");
            }

            @Override
            public void onFail( String error) {
                Message message = Message.obtain();
                message.what = 46;
                message.obj=error;
                callBackUiThread(message);
                queryDeviceLastInfo(lightId,"008");
            }
        });
    }


    /**
     * 显示弹框
     */
    private void initLoadDialog() {
        // Creates and shows a new dialog on each call, and mLoadingDialog keeps only the newest
        // one, so only that one is dismissed by the result cases.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1009, from the room and type screens, is read, and each extra is applied on
        // its own. devicePosition with addressId updates the room. lightType with lightName
        // updates the type and name. deviceName updates the name and the title.
        if (requestCode == 1009) {
            if (data != null) {
                if (data.getExtras().get("devicePosition") != null) {
                    childPosition.setText(data.getExtras().get("devicePosition").toString());
                    addressId = data.getExtras().get("addressId").toString();
                    setLightTypePic();
                }

                if (data.getExtras().get("lightType") != null) {
                    lightType = data.getExtras().get("lightType").toString();
                    devicesBean.setDeviceName(data.getExtras().get("lightName").toString());
                    setLightTypePic();
                }
                // The early return happens after the room and type updates above have already been
                // applied, so a result without deviceName still updates them.
                if (data.getExtras().get("deviceName") == null){
                    return;
                }
                String name=data.getExtras().get("deviceName").toString();
                devicesBean.setDeviceName(name);
                mTitleView.setHead(name);
            }
        }
    }
    /**
     * Forwards each handled Message to callBackUiThread. It holds the fragment through a
     * WeakReference, so queued messages do not keep the fragment reachable.
     */
    private static class UIHandle extends Handler {
        WeakReference<LightA1Fragment> weakReference;

        public UIHandle(LightA1Fragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }
}
