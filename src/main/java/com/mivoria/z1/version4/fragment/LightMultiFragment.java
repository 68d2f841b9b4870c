/*
 * Shows and controls one light device, and optionally its linked colour-temperature controller, on
 * a single screen. The device bean supplied at creation is copied into plain fields in initView,
 * and those fields feed every request. Button taps, slider releases and the title-bar menu send
 * HTTP requests through NetWorkUtil, and each callback packs its outcome into a Message with a
 * numeric code. callBackUiThread turns that code into view updates or toasts. Push reports arrive
 * through EventBus, which is registered in onCreate and unregistered in onDestroy, and go through
 * the same dispatcher. Each onResume reloads the device state and the next timer.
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
import com.alibaba.fastjson.JSONObject;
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
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNextDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.light.ColorTemperatureActivity;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.childdevice.SwitcherTimeActivity;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.ModifyTypeActivity;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;
import com.mivoria.z1.ybl.light.YblHandSearchActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class LightMultiFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Source of the device fields, and the holder of the current display name. The rename flow,
     * the type flow and the status texts all read and write the name here rather than in a
     * separate field.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private View fragView;
    private CheckBox childPicture, childVoiceCb;
    /**
     * tv_state carries the "name opened/closed" status text, and tv_switcher_time and tv_next_week
     * show the next timer. tv_brightness and tv_color are the percentage labels beside the two
     * sliders.
     */
    private TextView childPosition, tv_next_week, tv_switcher_time, aiNameAndState, aiModelName, firstControl, thirdControl, tv_state, tv_color, tv_brightness;
    private TitleView mTitleView;
    /**
     * The bottom menu from the title bar, kept as a field so that a successful reverse request can
     * close it.
     */
    private DeviceBottomDialog dialog2;
    /**
     * ziId goes into almost every request. lightType is passed on to the type, colour-temperature
     * and re-add screens, and is replaced by onActivityResult.
     */
    private String ziId, lightType = "";
    /**
     * Server id of this light. It is sent as deviceId for power, dimming, voice, delete and timer
     * requests.
     */
    private String lightId;
    private String addressId;
    /**
     * Holds "1" when voice control is on; any other value counts as off. It changes only after the
     * server confirms a setVoice request.
     */
    private String voiceFlag;
    private SeekBar brightNessSb, colorSb;
    private String yblType = "";
    /**
     * Id of the linked colour controller, or empty when none is linked. It decides whether the
     * colour row is shown, which open and close opers are sent, and where colour commands go. Code
     * throughout calls isEmpty() on it, so it must not be null.
     */
    private String relatedId;
    /**
     * Replaced on every initLoadDialog call, so dismissal only reaches the most recently shown
     * loader.
     */
    private LoadingDialog mLoadingDialog;
    private String addressName, deviceModel = "";
    private ImageView localControlIv;
    /**
     * Overwritten from the bean in setPicState and reset to "0" whichever button the prompt
     * returns.
     */
    private String relatedStatus = "0";
    private LinearLayout ll_light_control, ll_light_color;


    /**
     * devicesBean is kept in a field and as JSON in the arguments, so a recreated fragment gets it
     * back in onCreate. initView dereferences it.
     */
    public static LightMultiFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        LightMultiFragment fragment = new LightMultiFragment();
        fragment.devicesBean = devicesBean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built by getInstance already holds the bean. Only a fragment created without
        // that factory, for example by the system, leaves the field null and reads it back from
        // the JSON argument.
        if (devicesBean == null && getArguments() != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Required for the two onEventMainThread handlers to receive push events. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mBundle) {
        // Inflated with no parent, and the resulting view is returned for the fragment's container
        // to attach.
        fragView = View.inflate(getActivity(), R.layout.activity_lightmulti, null);
        initView(fragView);
        return fragView;
    }


    private void initView(View view) {
        // The bean values are copied once here. deviceModel, relatedId, yblType and voiceFlag are
        // later dereferenced with equals or isEmpty, so the bean must supply them non-null or
        // initView throws.
        deviceModel = devicesBean.getDeviceModel();
        ziId = devicesBean.getZiId();
        lightType = devicesBean.getLightType();
        lightId = devicesBean.getId();
        relatedId = devicesBean.getRelatedId();
        addressId = devicesBean.getAddressId();
        addressName = devicesBean.getAddressName();
        voiceFlag = devicesBean.getVoiceFlag();
        yblType = devicesBean.getYblType();
        childPosition = view.findViewById(R.id.tv_child_position);
        brightNessSb = view.findViewById(R.id.sb_lightness);
        colorSb = view.findViewById(R.id.sb_color);
        tv_brightness = view.findViewById(R.id.tv_brightness);
        tv_color = view.findViewById(R.id.tv_color);
        ll_light_control = view.findViewById(R.id.ll_light_control);
        ll_light_color = view.findViewById(R.id.ll_light_color);
        aiNameAndState = view.findViewById(R.id.tv_ai_state);
        aiModelName = view.findViewById(R.id.tv_ai_modelname);
        childVoiceCb = view.findViewById(R.id.tv_child_voice);
        childPicture = view.findViewById(R.id.iv_child_picture);
        firstControl = view.findViewById(R.id.tv_first_control);
        thirdControl = view.findViewById(R.id.tv_third_control);
        tv_switcher_time = view.findViewById(R.id.tv_switcher_time);
        tv_next_week = view.findViewById(R.id.tv_next_week);
        tv_state = view.findViewById(R.id.tv_state);
        localControlIv = view.findViewById(R.id.iv_local_control);

        // All four views route to onClick, which picks the action by view id. The timer entry on
        // the following lines is looked up without a field because it is only clicked.
        childVoiceCb.setOnClickListener(this);
        firstControl.setOnClickListener(this);
        thirdControl.setOnClickListener(this);
        childPicture.setOnClickListener(this);
        view.findViewById(R.id.tv_time_control).setOnClickListener(this);

        mTitleView = (TitleView) view.findViewById(R.id.title_light4);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        // Sets the title before the listener is attached. Later renames and type changes call the
        // same method again to refresh it.
        setLightTypePic();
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
                // The menu reports the chosen entry as an int code: 1 delete, 2 change room, 3 no
                // voice-command help, 4 change type, 5 rename, 6 colour-temperature setup or add
                // controller, 9 reverse control. Any other code does nothing.
                dialog2 = new DeviceBottomDialog(getContext(), new Callback() {

                    @Override
                    public void callback(int msg) {
                        switch (msg) {
                            case 1:
                                // Deletion runs only after a second confirmation returns 1.
                                // Cancelling leaves everything untouched.
                                ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                                    @Override
                                    public void callback(int msg) {
                                        if (msg == 1) {
                                            subsetDelete();  // 删除灯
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
                                Intent intent2 = new Intent(getActivity(), ModifyRoomActivity.class);
                                intent2.putExtra("ziId", ziId);
                                intent2.putExtra("deviceType", devicesBean.getDeviceType());
                                intent2.putExtra("deviceModel", deviceModel);
                                intent2.putExtra("addressId", addressId);
                                intent2.putExtra("deviceId", lightId);
                                // Room and type screens share request code 1009. onActivityResult
                                // tells their results apart by which extras are present.
                                startActivityForResult(intent2, 1009);
                                break;
                            case 3:
                                ToastUtil.show(getContext(), "暂无语令说明");
                                break;
                            case 4:
                                Intent intent3 = new Intent(getContext(), ModifyTypeActivity.class);
                                intent3.putExtra("lightType", lightType);
                                intent3.putExtra("ziId", ziId);
                                intent3.putExtra("deviceType", devicesBean.getDeviceType());
                                intent3.putExtra("deviceModel", deviceModel);
                                intent3.putExtra("addressId", addressId);
                                intent3.putExtra("deviceId", lightId);
                                // An empty stored name is replaced by a default label before it is
                                // handed to the type screen. A null name would throw here, since
                                // isEmpty is called directly.
                                if (devicesBean.getDeviceName().isEmpty()) {
                                    intent3.putExtra("deviceName", "灯光");
                                } else {
                                    intent3.putExtra("deviceName", devicesBean.getDeviceName());
                                }
                                startActivityForResult(intent3, 1009);
                                break;
                            case 5:
                                ConfirmNameDialog dialog5 = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                    @Override
                                    public void callback(int msg, String devicesName) {
                                        if (msg == 1) {
                                            // A name made only of spaces is ignored without any
                                            // message. Otherwise the untrimmed text is sent as the
                                            // new name.
                                            if (TextUtils.isEmpty(devicesName.trim())) {
                                                return;
                                            }
                                            subsetModify(devicesName);   // 修改设备名称
                                        }
                                    }
                                });
                                // Caps the input length, and prefills it with the title's current
                                // text.
                                dialog5.setMaxEms(12);
                                dialog5.setOldName(mTitleView.getHead());
                                dialog5.setContent("修改设备名称");
                                dialog5.setCancleBtn(R.string.cancel);
                                dialog5.setSureBtn(R.string.sure);
                                dialog5.setCancelable(false);
                                dialog5.show();
                                break;
                            case 6:// 配置色温 或 添加调色控制器
                                // Example: deviceModel "8" with relatedId "r1" opens the
                                // colour-temperature screen. deviceModel "8" with an empty
                                // relatedId, or any other model, goes to the controller search
                                // screen.
                                if (deviceModel.equals("8") && !relatedId.isEmpty()) {
                                    Intent intent4 = new Intent(getContext(), ColorTemperatureActivity.class);
                                    intent4.putExtra("lightType", lightType);
                                    intent4.putExtra("ziId", ziId);
                                    intent4.putExtra("deviceType", devicesBean.getDeviceType());
                                    intent4.putExtra("deviceModel", deviceModel);
                                    intent4.putExtra("addressId", addressId);
                                    intent4.putExtra("deviceId", lightId);
                                    startActivity(intent4);
                                } else {
                                    gotoReAddCurtain();
                                }
                                break;
                            case 9:
                                // The reverse request goes out only after the user confirms with
                                // 1.
                                ConfirmDialog dialog9 = new ConfirmDialog(getContext(), check -> {
                                    if (check == 1) {
                                        reverseDoubleColorTempLight();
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
                dialog2.setContent();
                dialog2.setLearnTxt("修改设备类型");
                dialog2.setSureBtnTxt(R.string.Delete_light);
                // This choice of label mirrors case 6 above. With no linked controller and a model
                // other than "14", the entry offers adding a controller. Otherwise setAdd() runs,
                // and model "8" additionally relabels the entry as colour-temperature setup.
                if (relatedId.isEmpty() && !Objects.equals(deviceModel, "14")) {
                    // 添加调色控制器
                    dialog2.setAddTxt("添加调色控制器");
                } else {
                    dialog2.setAdd();
                    if (deviceModel.equals("8")) {
                        dialog2.setAddTxt("配置设备色温");
                    }
                }
                // getReverse is a Boolean that may be null, so it is null-checked before unboxing.
                // Only an explicit true shows the reverse entry.
                if (devicesBean.getReverse() != null && devicesBean.getReverse()) {
                    dialog2.setItemReverse("控制换向");
                }
                dialog2.setCancelable(false);
                // Pins the menu to the bottom edge at full screen width before it is shown.
                Window window = dialog2.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams windowManager = window.getAttributes();
                windowManager.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
                window.setAttributes(windowManager);
                dialog2.show();
            }

        });

        childPosition.setText(AddressNameUtil.getAddressName(addressId));
        this.aiNameAndState.setText(AddressNameUtil.getAiNameAndState(ziId));
        this.aiModelName.setText(devicesBean.getModelName());

        // Reflects the stored voice flag; only "1" checks the box.
        if (voiceFlag.equals("1")) {
            childVoiceCb.setChecked(true);
        } else {
            childVoiceCb.setChecked(false);
        }

        // The brightness row and label appear when yblType is "02" or deviceModel is "8", "14" or
        // "15", and are hidden for any other combination.
        if ((!yblType.isEmpty() && yblType.equals("02")) || deviceModel.equals("8") || deviceModel.equals("14") || deviceModel.equals("15")) {
            ll_light_control.setVisibility(View.VISIBLE);
            tv_brightness.setVisibility(View.VISIBLE);
        } else {
            ll_light_control.setVisibility(View.GONE);
            tv_brightness.setVisibility(View.GONE);
        }
        // The colour row exists only when a controller is linked, matching where colour commands
        // are routed in subsetControl.
        if (relatedId.isEmpty()) {
            ll_light_color.setVisibility(View.GONE);
        } else {
            ll_light_color.setVisibility(View.VISIBLE);
        }

        // onProgressChanged also fires for the setProgress calls made when state is reported, so
        // the label always follows the slider. A request is sent only when the user lets go,
        // giving one request per drag and none for reported updates.
        brightNessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("LightA1Fragment", "onProgressChanged()" + progress);
                tv_brightness.setText("亮度" + progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("LightA1Fragment", "onStopTrackingTouch()" + seekBar.getProgress());
                subsetControl("dimming", seekBar.getProgress());
            }
        });

        // Same pattern as brightness, except the command goes to the linked controller through
        // subsetControl's "color" branch.
        colorSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("LightA1Fragment", "onProgressChanged()" + progress);
                tv_color.setText("色温" + progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("LightA1Fragment", "onStopTrackingTouch()" + seekBar.getProgress());
                subsetControl("color", seekBar.getProgress());
            }
        });
        // Must run after the views exist, because it may open a prompt that leads to another
        // screen.
        setPicState();
    }

    /**
     * Sends the "reverse" method to subset/extend with deviceType fixed to "008", rather than the
     * bean's type. On flag 1 it closes the loader and the open bottom menu and shows a note that
     * scenes may need reconfiguring. Any other flag, or a failed call, only closes the loader,
     * with no message.
     */
    private void reverseDoubleColorTempLight() {
        AdditionEntity addition = new AdditionEntity();
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", lightId);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", "008");
        map.put("ziId", ziId);
        map.put("method", "reverse");
        initLoadDialog();
        network.requestPostByAsyBody("subset/extend?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    dismissLoadDialog();
                    if (dialog2 != null && dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                    ToastUtil.show("操作成功，如果该设备有设置过情景模式，需要在情景模式重新配置");
                } else {
                    dismissLoadDialog();
                }
            }

            @Override
            public void onFail(String result) {
                dismissLoadDialog();
            }
        });
    }

    private void dismissLoadDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * When the bean reports relatedStatus "-1", prompts to continue adding a colour controller.
     * Confirming (1) opens the controller search screen, and declining (0) only resets the status.
     * Any other status shows nothing.
     */
    private void setPicState() {

        relatedStatus = devicesBean.getRelatedStatus();
        if (relatedStatus.equals("-1")) {
            ConfirmNextDialog dialog10 = new ConfirmNextDialog(getContext(), new Callback() {
                @Override
                public void callback(int msg) {
                    switch (msg) {
                        case 0:
                            relatedStatus = "0";
                            break;
                        case 1:  // 立即配置 重新添加
                            relatedStatus = "0";
                            gotoReAddCurtain();
                            break;
                    }
                }
            });
            dialog10.setContent("添加调色控制器");
            dialog10.setTopTxt("是否继续添加调色控制器？");
            dialog10.setCancleBtn(R.string.no_add);
            dialog10.setSureBtn(R.string.rec_add);
            dialog10.setCancelable(false);
            dialog10.show();
        }

    }

    /**
     * Shows the status text view and sets the title to the device name, or to the default light
     * string when the name is null or empty.
     */
    private void setLightTypePic() {
        tv_state.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(devicesBean.getDeviceName())) {
            mTitleView.setHead(R.string.light);
        } else {
            mTitleView.setHead(devicesBean.getDeviceName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the timer, room or type screens, so the
        // shown state and next timer are reloaded then.
        queryDeviceLastInfo(lightId, "008");
        queryNextTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Local-control push: the body is passed on as code 236, where "1" shows the local-control
     * icon and any other body hides it.
     */
    public void onEventMainThread(LocalControlEvent event) {
        String body = event.getMsg();
        Log.e("nettyUtil", body);
        Message message = new Message();
        message.what = 236;
        message.obj = body;
        callBackUiThread(message);
    }

    /**
     * App-control push: the raw JSON body is passed on as code 241, which parses it and applies it
     * only if it names this light or its controller.
     */
    public void onEventMainThread(AppControlEvent event) {
        String body = event.getMsg();
        Log.e("nettyUtil", body);
        Message message = new Message();
        message.what = 241;
        message.obj = body;
        callBackUiThread(message);
    }


    /**
     * Asks for the last reported state of this device. Flag 1 hands the parsed entity to code 242,
     * which sets the switch picture, status text and both sliders.
     */
    private void queryDeviceLastInfo(final String deviceId, String deviceType) {
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceType);
        map.put("deviceModel", deviceModel);
        network.requestPostByAsynew("zidevice/queryDeviceLastInfo?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity entty = JSON.parseObject(result, DeviceStateEntity.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 242;
                    message.obj = entty;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 243;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }


            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    private void showPositionBottom(final String deviceId, String devicePosition) {
        View locationContainer = LayoutInflater.from(getContext()).inflate(R.layout.activity_light4, null);
        PositionPopupWindow positionWindow = new PositionPopupWindow(getContext(), devicePosition,
                new PositionPopupWindow.OnCompleteListener() {

                    @Override
                    public void onComplete(String result, List<String> devicePositionsList) {
                        Log.i("showPositionBottom", "SwitcherActivity onComplete()" + result + devicePositionsList.toString());
                        if (result.equals("13")) {
                            updateLightEntityName("0", deviceId);
                        } else {
                            updateLightEntityName(String.valueOf((Integer.valueOf(result) + 1)), deviceId);
                        }
                    }
                });
        positionWindow.showAtLocation(locationContainer, Gravity.BOTTOM, 0, 0);
    }

    private void updateLightEntityName(String result, String deviceId) {
        initLoadDialog();
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("addressId", result);
        map.put("id", deviceId);
        map.put("ziId", ziId);
        network.requestPostByAsynew("light/updateLightEntityName?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
                BlindTestEntity entty = JSON.parseObject(result, BlindTestEntity.class);

                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * The name is written into devicesBean only after the server returns flag 1, and before code
     * 313 is sent. Code 313 then reads the title back from the bean, so that order must stay.
     * Failures surface as a toast through 314.
     */
    private void subsetModify(final String deviceName) {

        NetWorkUtil network = NetWorkUtil.instans();

        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", devicesBean.getDeviceType());
        map.put("ziId", ziId);
        // The rename dialog already rejects blank names. This check still leaves out the name key
        // for an empty string.
        if (!TextUtils.isEmpty(deviceName)) {
            map.put("name", deviceName);
        }
        network.requestPostByAsyBody("subset/modify?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity entty = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == entty.getFlag()) {
                    devicesBean.setDeviceName(deviceName);
                    Message message = Message.obtain();
                    message.what = 313;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 314;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }


            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 314;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Shows the loader, then posts the delete. Code 63 closes the loader, toasts success and calls
     * delayFinish(1000L); code 64 closes it and shows the server or failure text.
     */
    private void subsetDelete() {
        initLoadDialog();
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", lightId);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", devicesBean.getDeviceType());
        map.put("ziId", ziId);
        network.requestPostByAsyBody("subset/delete?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);

                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 63;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 64;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }


            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 64;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    private void delLightEntity(final int localAddParam, final int addParam) {  // 删除灯
        initLoadDialog();
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("panelId", devicesBean.getPanelId());
        map.put("ziId", ziId);
        map.put("addressIds", "");
        network.requestPostByAsynew("light/delLight4LightType?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("delLightEntity", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity entty = JSON.parseObject(result, VoiceControllEntity.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 63;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 64;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }


            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 64;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The checkbox and buttons all share this listener and are distinguished by view id.
        switch (v.getId()) {
            case R.id.tv_child_voice:
                ShakeUtil.setShake(getContext());
                // A CheckBox toggles itself before its click listener runs. Restoring the check
                // from voiceFlag undoes that toggle until the server confirms the change in code
                // 71.
                if (voiceFlag.equals("1")) {
                    childVoiceCb.setChecked(true);
                } else {
                    childVoiceCb.setChecked(false);
                }
                ConfirmDialog dialog3 = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int msg) {
                        switch (msg) {
                            case 1:  // 确定  改变Voice
                                // Sends the opposite of the current flag, so "1" requests "0" and
                                // anything else requests "1".
                                if (voiceFlag.equals("1")) {
                                    subseSetVoice("0");
                                } else {
                                    subseSetVoice("1");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The dialog text asks to turn voice on when the flag is not "1", and to turn it
                // off otherwise.
                if (!voiceFlag.equals("1")) {
                    dialog3.setContent("开启语音控制？");
                } else {
                    dialog3.setContent("关闭语音控制？");
                }

                dialog3.setCancleBtn(R.string.cancel);
                dialog3.setSureBtn(R.string.sure);
                dialog3.setCancelable(false);
                dialog3.show();
                break;
            case R.id.tv_first_control:  // 打开
                ShakeUtil.setShake(getContext());
                // Without a linked controller the plain power opers are sent. With one, the
                // combined all-open and all-close opers are sent instead. For these opers the
                // value argument never reaches the request, because only dimming and color build a
                // body.
                if (relatedId.isEmpty()) {
                    subsetControl("power", 100);
                } else {
                    subsetControl("allOpen", 100);
                }
                break;
            case R.id.tv_third_control:  // 关闭
                ShakeUtil.setShake(getContext());
                if (relatedId.isEmpty()) {
                    subsetControl("poweroff", 0);
                } else {
                    subsetControl("allClose", 100);
                }
                break;
            case R.id.iv_child_picture:
                // The picture only reflects the reported state, so a tap is put back.
                childPicture.setChecked(!childPicture.isChecked());
                break;
            case R.id.tv_time_control:  // 定时器
                // Timers are edited on a separate screen. The next-timer line is refreshed by
                // queryNextTimer when onResume runs on return.
                Intent intent4 = new Intent(getContext(), SwitcherTimeActivity.class);
                intent4.putExtra("ziId", ziId);
                intent4.putExtra("id", lightId);
                intent4.putExtra("deviceType", devicesBean.getDeviceType());
                startActivity(intent4);
                break;

            default:
                break;
        }
    }


    /**
     * 开关语音
     */

    private void subseSetVoice(final String flag) {
        // Result code 71 carries the requested flag itself, not the server response, so the
        // handler can update voiceFlag and the checkbox to what was asked. Failures come back as
        // 72 with a message.
        initLoadDialog();
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", lightId);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", devicesBean.getDeviceType());
        map.put("ziId", ziId);
        map.put("voiceFlag", flag);
        network.requestPostByAsyBody("subset/setVoice?", map, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 71;
                    message.obj = flag;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 72;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 72;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 控制动作
     */
    private void subsetControl(final String oper, int value) {

        // Only dimming and color carry a body: an AdditionEntity holding the value as a string,
        // serialised to JSON. All other opers send "{}".
        String content = "{}";
        if (oper.equals("dimming") || oper.equals("color")) {
            AdditionEntity addition = new AdditionEntity();
            addition.setValue(String.valueOf(value));
            content = JSONObject.toJSONString(addition);
        }

        ShakeUtil.setShake(getContext());
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        // 亮度和色温共用 oper "brightness"，色温传入 relatedId
        String operName = "brightness";
        if (oper.equals("color")) {  // 色温
            map.put("deviceId", relatedId);
        } else {
            operName = oper;
            if (oper.equals("dimming")) {  // 亮度
                operName = "brightness";
            }
            map.put("deviceId", lightId);
        }
        map.put("deviceModel", deviceModel);
        map.put("deviceType", devicesBean.getDeviceType());
        map.put("ziId", ziId);
        map.put("oper", operName);
        network.requestPostByAsyBody("subset/control?", map, content, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);

                // A successful call shows nothing. The new state is expected to arrive through a
                // push event or the next state query, while failures are shown as a toast via 170.
                if (1 != entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 跳转添加调色控制器
     */
    private void gotoReAddCurtain() {

        Intent intent3 = new Intent(getContext(), YblHandSearchActivity.class);
        intent3.putExtra("ziId", ziId);
        intent3.putExtra("deviceType", devicesBean.getDeviceType());
        intent3.putExtra("addressId", addressId);
        intent3.putExtra("lightType", lightType);
        intent3.putExtra("deviceModel", deviceModel);
        intent3.putExtra("isReAddLight", true);
        intent3.putExtra("relatedId", lightId);

        intent3.putExtra("deviceAddress", addressId);
        intent3.putExtra("deviceName", devicesBean.getDeviceName());
        intent3.putExtra("icon", "");
        startActivity(intent3);

    }


    private static class UIHandle extends Handler {
        WeakReference<LightMultiFragment> weakReference;

        public UIHandle(LightMultiFragment parent) {
            weakReference = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * Single dispatcher for every result and push code used here. Most codes come in pairs, where
     * the even or higher code carries a String error to toast and the other carries a parsed
     * entity or value.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {

            case 68:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 80:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            // Successful deletion closes the loader, confirms it, then calls delayFinish(1000L).
            case 63:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), R.string.Delete_successful);
                delayFinish(1000L);
                break;
            case 64:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 169:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BlindTestEntity entty5 = (BlindTestEntity) msg.obj;
                // Takes the new address id from the response, so later room and re-add screens
                // receive the updated value.
                addressId = entty5.getObj().getAddressId();
                childPosition.setText(entty5.getObj().getAddressName());

                break;
            case 170:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 313:
                // Reads the name that subsetModify has just written into devicesBean.
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 314:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 78:

                LightListEntity entty = (LightListEntity) msg.obj;
                break;
            case 77:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 1008:
                getActivity().finish();
                break;
            case 232:
                LightEntity entity = (LightEntity) msg.obj;
                lightType = entity.getObj().getLightType();
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                setLightTypePic();
                ToastUtil.show(getContext(), "修改成功");
                break;

            case 233:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;

            case 71:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // msg.obj is the flag string passed by subseSetVoice, for example "0", which gives
                // 0, stores "0", toasts the off message and unchecks the box. Any non-zero number
                // turns voice on.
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
            case 72:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 241:
                // The push must match this device's type. Its deviceIds field is a comma-separated
                // list, for example "a,b", and each id is compared exactly against lightId and
                // relatedId.
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                if (nettyEntity.getDeviceType().equals(devicesBean.getDeviceType())) {
                    List<String> deviceIds = Arrays.asList(nettyEntity.getDeviceIds().split(","));
                    // A report naming this light sets the switch picture, status text and
                    // brightness slider. An empty brightness is shown as 100.
                    if (deviceIds.contains(lightId)) {
                        if (nettyEntity.getOpenFlag().equals("1")) {
                            childPicture.setChecked(true);
                            tv_state.setText(devicesBean.getDeviceName() + "已打开");
                        } else {
                            childPicture.setChecked(false);
                            tv_state.setText(devicesBean.getDeviceName() + "已关闭");
                        }
                        if (nettyEntity.getBrightness().isEmpty()) {
                            brightNessSb.setProgress(100);
                            tv_brightness.setText("亮度" + 100 + "%");
                        } else {
                            brightNessSb.setProgress(Integer.parseInt(nettyEntity.getBrightness()));
                            tv_brightness.setText("亮度" + nettyEntity.getBrightness() + "%");
                        }
                    }
                    // A report naming the linked controller uses its brightness field for the
                    // colour slider, again defaulting to 100. A report naming both ids updates
                    // both sliders.
                    if (deviceIds.contains(relatedId)) {
                        if (nettyEntity.getOpenFlag().equals("1")) {
                            childPicture.setChecked(true);
                            tv_state.setText(devicesBean.getDeviceName() + "已打开");
                        } else {
                            childPicture.setChecked(false);
                            tv_state.setText(devicesBean.getDeviceName() + "已关闭");
                        }
                        if (nettyEntity.getBrightness().isEmpty()) {
                            colorSb.setProgress(100);
                            tv_color.setText("色温" + 100 + "%");
                        } else {
                            colorSb.setProgress(Integer.parseInt(nettyEntity.getBrightness()));
                            tv_color.setText("色温" + nettyEntity.getBrightness() + "%");
                        }
                    }

                }
                break;

            case 236:
                // Compares the whole push body as a string; only exactly "1" shows the icon.
                if (((String) msg.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 242:
                DeviceStateEntity entty7 = (DeviceStateEntity) msg.obj;
                // Only openFlag "1" counts as open. An empty brightness resets the slider and
                // label to 100, and a non-empty one must parse as an int.
                if (entty7.getData().getOpenFlag().equals("1")) {
                    childPicture.setChecked(true);
                    tv_state.setText(devicesBean.getDeviceName() + "已打开");
                } else {
                    childPicture.setChecked(false);
                    tv_state.setText(devicesBean.getDeviceName() + "已关闭");
                }
                if (entty7.getData().getBrightness().isEmpty()) {
                    brightNessSb.setProgress(100);
                    tv_brightness.setText("亮度" + 100 + "%");
                } else {
                    brightNessSb.setProgress(Integer.parseInt(entty7.getData().getBrightness()));
                    tv_brightness.setText("亮度" + entty7.getData().getBrightness() + "%");
                }
                // The colour slider is touched only when a controller is linked. A missing related
                // info block or an empty brightness both show 100.
                if (!relatedId.isEmpty()) {
                        if (entty7.getData().getRelatedLastInfo() != null && !entty7.getData().getRelatedLastInfo().getBrightness().isEmpty()) {
                            colorSb.setProgress(Integer.parseInt(entty7.getData().getRelatedLastInfo().getBrightness()));
                            tv_color.setText("色温" + entty7.getData().getRelatedLastInfo().getBrightness() + "%");
                        } else {
                            colorSb.setProgress(100);
                            tv_color.setText("色温" + 100 + "%");
                        }
                }
                break;
            // 定时器接口
            case 45:  // 下一条定时器
                Z1TimeEntity entty6 = (Z1TimeEntity) msg.obj;
                // A null timer object clears both timer texts. A timer with a minute count is a
                // countdown; one without is a weekly timer shown with weekday and time.
                if (entty6.getObj() != null) {
                    if (!TextUtils.isEmpty(entty6.getObj().getMin())) {
                        String type = entty6.getObj().getCmdType();
                        int min = Integer.parseInt(entty6.getObj().getMin());
                        // Example: min 45 gives "45 minutes until on/off". Min 120 gives hour 2,
                        // minute 0, shown as "2 hours". Min 135 gives hour 2, minute 15. cmdType
                        // "1" chooses the on wording and anything else chooses off.
                        if (min < 60) {
                            if (type.equals("1")) {
                                tv_switcher_time.setText(min + "分钟后开启");
                            } else {
                                tv_switcher_time.setText(min + "分钟后关闭");
                            }
                        } else {
                            int minute = min % 60;
                            int hour = min / 60;
                            if (minute == 0) {
                                if (type.equals("1")) {
                                    tv_switcher_time.setText(hour + "小时后开启");
                                } else {
                                    tv_switcher_time.setText(hour + "小时后关闭");
                                }
                            } else {
                                if (type.equals("1")) {
                                    tv_switcher_time.setText(hour + "小时" + minute + "分钟后开启");
                                } else {
                                    tv_switcher_time.setText(hour + "小时" + minute + "分钟后关闭");
                                }
                            }
                        }
                        // A countdown has no weekday, so any weekday left from an earlier result
                        // is cleared.
                        tv_next_week.setText("");
                    } else {
                        // Week codes run from "1" for Sunday to "7" for Saturday. Any other code
                        // leaves the weekday text unchanged.
                        switch (entty6.getObj().getWeek().toString()) {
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
                        if (entty6.getObj().getCmdType().toString().equals("1")) {
                            tv_switcher_time.setText("  " + entty6.getObj().getTime().toString() + getString(R.string.open));
                        } else {
                            tv_switcher_time.setText("  " + entty6.getObj().getTime().toString() + getString(R.string.close));
                        }
                    }
                } else {
                    tv_switcher_time.setText("");
                    tv_next_week.setText("");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the next pending timer for this light. Flag 1 hands the Z1TimeEntity to code 45 for
     * formatting.
     */
    private void queryNextTimer() {
        NetWorkUtil network = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceId", lightId);
        network.requestPostByAsynew("zidevice/queryNextTimer?", map,
                new NetWorkUtil.ReqCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + result);
                        Z1TimeEntity entty = JSON.parseObject(result, Z1TimeEntity.class);
                        if (1 == entty.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 45;
                            message.obj = entty;
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 46;
                            message.obj = entty.getMsg();
                            callBackUiThread(message);
                        }
                    }


                    @Override
                    public void onFail(String result) {
                        Message message = Message.obtain();
                        message.what = 46;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }

    /**
     * A new loader is created on each call, and the old reference is overwritten without being
     * dismissed.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the room and the type screens return under request code 1009. Each extra checked
        // below is applied on its own, so a single result can update the position, the type and
        // the name together.
        if (requestCode == 1009) {
            if (data != null && data.getExtras().get("devicePosition") != null) {
                childPosition.setText(data.getExtras().get("devicePosition").toString());
                // Whenever devicePosition is returned, addressId is also expected in the extras.
                // toString() would throw if it were absent.
                addressId = data.getExtras().get("addressId").toString();
                setLightTypePic();
            }
            if (data != null && data.getExtras().get("lightType") != null) {
                lightType = data.getExtras().get("lightType").toString();
                // A result carrying lightType is also expected to carry lightName, which becomes
                // the bean's device name shown by setLightTypePic.
                devicesBean.setDeviceName(data.getExtras().get("lightName").toString());
                setLightTypePic();
            }
            if (data != null && data.getExtras().get("deviceName") != null) {
                String newName = data.getExtras().get("deviceName").toString();
                // The new name goes into the bean as well as the title, so later status texts and
                // screens use it.
                devicesBean.setDeviceName(newName);
                mTitleView.setHead(newName);
            }

        }
    }


}
