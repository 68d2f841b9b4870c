/*
 * Shows one light sub-device from the DevicesBean passed under "DATA", and lets the user switch it
 * on or off, toggle voice control, open its timer screen, move it to another position, edit it or
 * delete it. Every network reply and every EventBus event becomes a Message with a numeric code
 * posted to mHandler, so all widget updates run in callBackUiThread on the main thread. onResume
 * queries the device's current on/off state and its next timer each time the page comes back into
 * view. EventBus registration in onCreate is paired with unregistration in onDestroy. The fields
 * lightType, addressId and voiceFlag start from the argument bean and are overwritten only after a
 * successful server reply or a result from the edit screen.
 */
package com.mivoria.z1.version4.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.light.LightModifyActivity;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.version4.childdevice.SwitcherTimeActivity;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the voice checkbox, the on and off buttons and the timer
 * button, and keeps the light's identity in fields so request callbacks and handler cases can read
 * it later.
 */
public class LightFragment extends Fragment implements View.OnClickListener{
    private View fragView;
    private TextView childPosition;
    private CheckBox childVoiceCb;
    private CheckBox childPicture;
    private TextView firstControl;
    private TextView thirdControl;
    private TextView timeControl;
    private TextView tv_switcher_time; //定时  关开描述
    private TextView tv_next_week; //星期几
    private ImageView localControlIv;
    private TitleView mTitleView;
    /**
     * Voice control flag as a string; "1" means enabled and any other value is treated as
     * disabled. It stays the source of truth for the voice checkbox, which is reset to it on every
     * click and changes only after the server confirms.
     */
    private String voiceFlag;
    /**
     * Light type code read by setLightTypePic, where "0" to "7" pick a title and icon; the empty
     * default is replaced from the argument bean in initView.
     */
    private String lightType = "";
    /**
     * Copied from the bean and sent as ziId with the position, delete, voice and timer requests,
     * and as the first argument of the control request.
     */
    private String ziId;
    /**
     * Id of this light; sent as deviceId, id or idInfo depending on the endpoint, and matched
     * against the comma-separated ids in AppControlEvent payloads.
     */
    private String lightId;
    /**
     * Replaced by initLoadDialog before each request that shows progress; the handler cases for
     * those replies dismiss it, so it is set whenever those cases run.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Current position id; replaced after a successful position change (code 169) or by the edit
     * screen's result, and passed to PositionPopupWindow.
     */
    private String addressId;
    private String addressName;
    //Handler
    private UIHandle mHandler;
    /**
     * Argument bean kept for values read after setup: the panel id for deletion and the on and off
     * command strings used for control.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;

    /**
     * EventBus delivers events to methods named onEventMainThread on the main thread; the message
     * string is forwarded as code 236, where "1" shows the local control icon and any other value
     * hides it.
     */
    public void onEventMainThread(LocalControlEvent event){
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * AppControlEvent payloads are JSON strings forwarded as code 241 and parsed in
     * callBackUiThread to update the on/off picture.
     */
    public void onEventMainThread(AppControlEvent event){
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        mHandler.sendMessage(message);
    }
    /**
     * Static handler that holds the fragment only through a WeakReference, so queued messages and
     * delayed runnables do not keep the fragment strongly reachable; each message is handed to
     * callBackUiThread.
     */
    private static class UIHandle extends Handler{
        WeakReference<LightFragment> weakReference;
        public UIHandle(LightFragment fragment) {
            this.weakReference = new WeakReference<LightFragment>(fragment);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHandler must exist before any network callback or event is forwarded to it;
        // unregistering in onDestroy stops EventBus from delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
        mHandler = new UIHandle(this);
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initView reads the arguments and wires the widgets before the
        // view is returned.
        fragView = View.inflate(getActivity(),R.layout.activity_light4,null);
        initView(fragView);
        return fragView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView(View view) {
        Bundle bundle = getArguments();
        devicesBean = (DeviceEntityV4.DataBean.DevicesBean)bundle.get("DATA");
        ziId = devicesBean.getZiId();
        lightType = devicesBean.getLightType();
        lightId = devicesBean.getId();
        addressId = devicesBean.getAddressId();
        addressName = devicesBean.getAddressName();
        voiceFlag = devicesBean.getVoiceFlag();
        childPosition = (TextView) view.findViewById(R.id.tv_child_position);
        childVoiceCb = (CheckBox) view.findViewById(R.id.tv_child_voice);
        childPicture = (CheckBox) view.findViewById(R.id.iv_child_picture);
        firstControl = (TextView) view.findViewById(R.id.tv_first_control);
        thirdControl = (TextView) view.findViewById(R.id.tv_third_control);
        timeControl = (TextView) view.findViewById(R.id.tv_time_control);
        tv_switcher_time = (TextView) view.findViewById(R.id.tv_switcher_time);
        tv_next_week = (TextView) view.findViewById(R.id.tv_next_week);
        localControlIv = (ImageView) view.findViewById(R.id.iv_local_control);
        childVoiceCb.setOnClickListener(this);
        timeControl.setOnClickListener(this);
        firstControl.setOnClickListener(this);
        thirdControl.setOnClickListener(this);
        childPicture.setOnClickListener(this);
        mTitleView = (TitleView) view.findViewById(R.id.title_light4);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();

        // Must run after mTitleView and childPicture are found, since it sets both the title text
        // and the picture background.
        setLightTypePic();

        //TitleView点击事件
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back closes the whole host activity, not just this fragment.
                LightFragment.this.getActivity().finish();
            }

            @Override
            public void onFunction() {
                //弹出更多内容
                DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(),new Callback() {
                    @Override
                    public void callback(int code) {
                        switch (code) {
                            case 1:
                                ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                                    @Override
                                    public void callback(int code) {
                                        switch (code) {
                                            case 1:
                                                // Runs only when the confirm dialog reports 1; the
                                                // request itself reads the panel id from devicesBean
                                                // and ziId from the field.
                                                delLightEntity(0, 0);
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
                                showPositionBottom(lightId, addressId);
                                break;
                            case 3://语音声明
                                Intent intent = new Intent(getContext(), VoiceDeclareActivity.class);
                                // "008" is the device type code this class uses for lights, the
                                // same value sent in the state query, to the timer screen and
                                // checked in AppControlEvent payloads.
                                intent.putExtra("tag","008");
                                intent.putExtra("lightType",lightType);
                                startActivity(intent);
                                break;
                            case 4:
                                Intent modifyIntent = new Intent(getContext(), LightModifyActivity.class);
                                modifyIntent.putExtra("lightType", lightType);
                                modifyIntent.putExtra("lightId", lightId);
                                modifyIntent.putExtra("deviceAddress", addressId);
                                modifyIntent.putExtra("ziId",ziId);
                                // Request code 250 is matched in onActivityResult, which applies
                                // the returned position, type and address id.
                                startActivityForResult(modifyIntent,250);
                                break;
                        }
                    }
                });

                dialog.setContent();
                dialog.setLearnTxt(R.string.Edit_smart_switch_panel);
                dialog.setSureBtnTxt(R.string.Delete_light);
                dialog.setCancelable(false);
                // The window is pinned to the bottom and stretched to full width before the dialog
                // is shown.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
                dialog.show();
            }

            @Override
            public void onFunctionText() {

            }
        });
        childPosition.setText(addressName);
        // voiceFlag must be non-null here; any value but "1" leaves the checkbox unchecked.
        if(voiceFlag.equals("1")){
            childVoiceCb.setChecked(true);
        }else {
            childVoiceCb.setChecked(false);
        }
    }
    /*
    设置灯的类型对应的图标
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setLightTypePic() {
        switch (lightType){
            case "0":
                mTitleView.setHead(R.string.light);
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_light_open_close));
                break;
            case "1":
                mTitleView.setHead(R.string.tong_deng);
                childPicture.setBackground(getResources().getDrawable(R.drawable.icon_tubelamp_open_close));
                break;
            case "2":
                mTitleView.setHead(R.string.deng_dai);
                childPicture.setBackground(getResources().getDrawable(R.drawable.icon_lightbelt_open_close));
                break;
            case "3":
                mTitleView.setHead(R.string.she_deng);
                childPicture.setBackground(getResources().getDrawable(R.drawable.icon_lamp_open_close));
                break;
            case "4":
                mTitleView.setHead(R.string.bi_deng);
                childPicture.setBackground(getResources().getDrawable(R.drawable.icon_walllamp_open_close));
                break;
            case "5":
                mTitleView.setHead(R.string.diao_deng);
                childPicture.setBackground(getResources().getDrawable(R.drawable.icon_chandelier_open_close));
                break;
            case "6":
                mTitleView.setHead(R.string.lang_deng);
                childPicture.setBackground(getResources().getDrawable(R.drawable.icon_porchlamp_open_close));
                break;
            case "7":
                mTitleView.setHead(R.string.paiqi_shan);
                childPicture.setBackground(getResources().getDrawable(R.drawable.icon_exhaust_open_close));
                break;
            default:
                mTitleView.setHead(R.string.light);
                childPicture.setBackground(getResources().getDrawable(R.drawable.pic_light_open_close));
                break;
        }
    }

    @Override
    public void onResume() {
        // Both queries below rerun on every resume, so the on/off picture and next timer text
        // refresh when the user returns from the timer or edit screens.
        super.onResume();
        //先查询设备的当前状态（开/关）
        queryDeviceLastInfo(lightId, "008");
        //查询下一个定时任务
        queryNextTimer();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
    /*
     查询设备当前状态  是否开
     */
    private void queryDeviceLastInfo(String id, String deviceType) {
        NetWorkUtil mNetUtil = NetWorkUtil.instans();
        String urls = "zidevice/queryDeviceLastInfo?";
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", id);
        params.put("deviceType", deviceType);
        mNetUtil.requestPostByAsynew(urls, params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity state = JSON.parseObject(result, DeviceStateEntity.class);
                if (1 == state.getFlag()) {
                    Message msg = mHandler.obtainMessage(242);
                    msg.obj = state;
                    msg.arg1 = R.string.position;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(243);
                    msg.obj = state.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = mHandler.obtainMessage(243);
                msg.obj = error;
                mHandler.sendMessage(msg);
            }
        });
    }
    /*
    选择设备位置
     */
    private void showPositionBottom(final String id, final String address) {
        View data = LayoutInflater.from(getContext()).inflate(R.layout.activity_light4, null);
        PositionPopupWindow mWindow = new PositionPopupWindow(getContext(), address,
                new PositionPopupWindow.OnCompleteListener() {
                    @Override
                    public void onComplete(String position, List<String> areaList) {
                        Log.i("showPositionBottom", "SwitcherActivity onComplete()" + position + areaList.toString());
                        if (position.equals("13")) {
                            updateLightEntityName("0",id);
                        } else {
                            int positionInt = Integer.valueOf(position);
                            updateLightEntityName(String.valueOf(positionInt + 1),id);
                        }
                    }
                });
        // Anchored to the fragment's root view at the bottom of the screen.
        mWindow.showAtLocation(fragView,
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * 更新灯的类型
     */
    private void updateLightType(String id, final String type) {
        initLoadDialog();
        NetWorkUtil mNetUtil = NetWorkUtil.instans();
        String urls = "light/updateLightType?";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("lightType", type);
        mNetUtil.requestPostByAsynew(urls, params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateLightType", "ShareDeviceActivity onSuccess()" + result);
                LightEntity mEntity = JSON.parseObject(result, LightEntity.class);
                if (1 == mEntity.getFlag()) {
                    Message msg = mHandler.obtainMessage(232);
                    msg.obj = mEntity;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(233);
                    msg.obj = mEntity.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Log.i("sureAddSendVoicMsg", "ShareDeviceActivity onSuccess()" + error);
                Message msg = mHandler.obtainMessage(233);
                msg.obj = error;
                mHandler.sendMessage(msg);
            }

        });
    }
    /**
     * The first argument is the new address id and the second the light id. Success goes to code
     * 169, which stores the returned address id and shows the returned address name; a non-1 flag
     * or failure goes to code 170, which toasts the message.
     */
    private void updateLightEntityName(final String addressId, final String id) {
        initLoadDialog();
        NetWorkUtil mNetUtil = NetWorkUtil.instans();
        String urls = "light/updateLightEntityName?";
        HashMap<String, String> params = new HashMap<>();
        params.put("addressId", addressId);
        params.put("id", id);
        params.put("ziId", ziId);
        mNetUtil.requestPostByAsynew(urls, params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
                BlindTestEntity mEntity = JSON.parseObject(result, BlindTestEntity.class);
                if (1 == mEntity.getFlag()) {
                    Message msg = mHandler.obtainMessage(169);
                    msg.obj = mEntity;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(170);
                    msg.obj = mEntity.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = mHandler.obtainMessage(170);
                msg.obj = error;
                mHandler.sendMessage(msg);
            }

        });
    }
    /*
    删除指定的单盏灯
     */
    private void delLightEntity(int panelId, int addressId) {
        initLoadDialog();
        NetWorkUtil mNetUtil = NetWorkUtil.instans();
        String urls = "light/delLight4LightType?";
        HashMap<String, String> params = new HashMap<>();
        params.put("panelId", devicesBean.getPanelId());
        params.put("ziId",ziId);
        params.put("addressIds", "");
        mNetUtil.requestPostByAsynew(urls, params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("delLightEntity", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity information = JSON.parseObject(result, VoiceControllEntity.class);
                if (1 == information.getFlag()) {
                    Message msg = mHandler.obtainMessage(63);
                    msg.obj = information;
                    mHandler.sendMessage(msg);

                } else {
                    Message msg = mHandler.obtainMessage(64);
                    msg.obj = information.getMsg();
                    mHandler.sendMessage(msg);
                }
            }


            @Override
            public void onFail(String error) {
                Message msg = mHandler.obtainMessage(64);
                msg.obj = error;
                mHandler.sendMessage(msg);
            }

        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_child_voice:
                ShakeUtil.setShake(getContext());
                //根据checkBox的状态弹出对话框
                if(voiceFlag.equals("1")){
                    childVoiceCb.setChecked(true);
                }else {
                    childVoiceCb.setChecked(false);
                }
               ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                   @Override
                   public void callback(int code) {
                       switch (code) {
                           case 1:
                               // Sends the opposite of the current flag: 0 when voice control is
                               // on, 1 when it is off.
                               if (voiceFlag.equals("1")) {
                                   allowVoiceControll(0,"id");
                               } else {
                                   allowVoiceControll(1,"id");
                               }
                               break;
                       }
                   }
               });
                // The prompt asks to enable voice control when it is off and to disable it when it
                // is on.
                if(!voiceFlag.equals("1")) {
                    dialog.setContent("开启语音控制？");
                }else {
                    dialog.setContent("关闭语音控制？");
                }
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.tv_first_control:
                ShakeUtil.setShake(getContext());
                // With local control active, the stored on command is passed with "01" to
                // ToolsUtil.completeAiInfo and sent through NettyManager; otherwise the raw
                // command goes to the server via studyAndControllLight.
                if (Constans.isLocalControl){//在局域网内
                    String localOpenCommand = ToolsUtil.completeAiInfo(devicesBean.getOnInfrared(), "01");
                    NettyManager.sendBleMsg2Server(localOpenCommand);
                }else {
                    studyAndControllLight(devicesBean.getOnInfrared());
                }
                break;
            case R.id.tv_third_control:
                ShakeUtil.setShake(getContext());
                // Same split as the on button, using the stored off command.
                if (Constans.isLocalControl){//在局域网内
                    String localCloseCommand = ToolsUtil.completeAiInfo(devicesBean.getOffInfrared(), "01");
                    NettyManager.sendBleMsg2Server(localCloseCommand);
                }else {
                    studyAndControllLight(devicesBean.getOffInfrared());
                }
                break;
            case R.id.tv_time_control:
                // The timer screen gets ziId, the light id and device type "008" so it can load
                // this light's timers; onResume requeries the next timer on return.
                Intent intent = new Intent(getContext(), SwitcherTimeActivity.class);
                intent.putExtra("ziId",ziId);
                intent.putExtra("id",lightId);
                intent.putExtra("deviceType", "008");//设备类型
                startActivity(intent);
                break;
        }
    }
    /**
     * 控制灯的开关
     */
    private void studyAndControllLight(String kdInfrared) {
        if (DensityUtil.isNetworkConnected(getContext())) {//有网络才发送控制指令
            NetWorkUtil mNetUtil = NetWorkUtil.instans();
            String urls = "service?method=studyAndControllLight&mobileLogin=true&isValidatjeesiteLogin=false&";
            HashMap<String, String> params = new HashMap<>();
            params.put("sendMsg", kdInfrared);
            params.put("userId", SharedpreferencesUtil.get("userphone", ""));
            mNetUtil.requestPostByAsyn(ziId,urls, params, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.i("studyAndControllLight", "ShareDeviceActivity onSuccess()" + result);
                    SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                    if (1 == entty.getFlag()) {
                        Message msg = mHandler.obtainMessage(67);
                        msg.obj = entty;
                        mHandler.sendMessage(msg);
                    } else if (5003 == (entty.getFlag())) {
                        // Only the 5003 branch touches the NettyHandlerUtil singleton before
                        // reporting the message.
                        NettyHandlerUtil.getInstance();
                        Message msg = mHandler.obtainMessage(68);
                        msg.obj = entty.getMsg();
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage(68);
                        msg.obj = entty.getMsg();
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFail(String error) {
                    Message msg = mHandler.obtainMessage(68);
                    msg.obj = error;
                    mHandler.sendMessage(msg);
                }

            });
        }else {
            ToastUtil.show(getContext(),R.string.net_error);
        }
    }
    /**
     * 语音控制的 设置灯
     */
    private void allowVoiceControll(final int controlFlag, String lampStatusId) {
        initLoadDialog();
        final int controlFlagp = controlFlag;
        NetWorkUtil mNetUtil = NetWorkUtil.instans();
        String urls = "light/allowVoiceControll?";
        HashMap<String, String> params = new HashMap<>();
        params.put("idInfo", lightId);
        params.put("controlFlag", controlFlag + "");
        params.put("ziId",ziId);
        mNetUtil.requestPostByAsynew(urls, params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("allowVoiceControll", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message msg = mHandler.obtainMessage(71);
                    // Autoboxed Integer; case 71 unboxes it with an int cast.
                    msg.obj = controlFlagp;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(72);
                    msg.obj = entty.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = mHandler.obtainMessage(72);
                msg.obj = error;
                mHandler.sendMessage(msg);
            }

        });
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 236:
                String flag = (String) msg.obj;
                if(flag.equals("1")){
                    //代表在网关内
                    localControlIv.setVisibility(View.VISIBLE);
                }else {
                    //代表不在网关内
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241:
                // Only payloads with device type "008" whose deviceIds list contains lightId
                // exactly change the picture; with deviceIds "12,15", lightId "15" matches but "5"
                // does not.
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                if(nettyEntity.getDeviceType().equals("008")){//设备类型为灯
                    List<String> deviceIds = Arrays.asList(nettyEntity.getDeviceIds().split(","));//设备ID的集合
                    if(deviceIds.contains(lightId)){
                        //转化状态 代表开关
                        if(nettyEntity.getOpenFlag().equals("1")){
                            childPicture.setChecked(true);
                        }else {
                            childPicture.setChecked(false);
                        }
                    }
                }
                break;
            case 242:
                DeviceStateEntity entity1 = (DeviceStateEntity) msg.obj;
                //转化状态 代表开关
                if(entity1.getData().getOpenFlag().equals("1")){
                    childPicture.setChecked(true);
                }else {
                    childPicture.setChecked(false);
                }
                break;
            case 63:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), R.string.Delete_successful);
                // The finish runs 1000 ms after the toast and checks getActivity because the
                // fragment may be detached by then.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //完成小灯设备的删除
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }, 1000);
                break;
            case 64:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 71:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // 0 is the flag that was sent to turn voice control off; any other value means it
                // was turned on.
                if ((int) msg.obj == 0) {
                    voiceFlag = "0";
                    ToastUtil.show(getContext(),"关闭语音成功");
                    childVoiceCb.setChecked(false);
                } else {
                    voiceFlag = "1";
                    ToastUtil.show(getContext(),"开启语音成功");
                    childVoiceCb.setChecked(true);
                }
                break;
            case 72:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 77:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 78:
                LightListEntity entity = (LightListEntity) msg.obj;
                break;
            case 80:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 232:
                // The type is taken from the server reply rather than the value that was sent.
                lightType = ((LightEntity) msg.obj).getObj().getLightType();
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                setLightTypePic();
                ToastUtil.show(getContext(), "修改成功");
                break;
            case 233:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 170:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 169:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BlindTestEntity addressResult = (BlindTestEntity) msg.obj;
                // The stored addressId is replaced so later position pickers and requests use the
                // new one.
                addressId = addressResult.getObj().getAddressId();
                childPosition.setText(addressResult.getObj().getAddressName());
                break;
            case 68:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 45:
                Z1TimeEntity state2 = (Z1TimeEntity) msg.obj;
                // A non-empty min field marks a countdown timer; cmdType "1" picks the opening
                // text and any other value the closing text, and the weekday label is cleared.
                if (state2.getObj() != null && !TextUtils.isEmpty(state2.getObj().getMin())) {
                    String cmdTypeT = state2.getObj().getCmdType();
                    int minutNum = Integer.parseInt(state2.getObj().getMin());
                    // Under 60 minutes only the minute count is shown, e.g. 45 gives "45分钟后开启" for
                    // cmdType "1".
                    if ((minutNum < 60)) {
                        if (cmdTypeT.equals("1")) {
                            tv_switcher_time.setText(minutNum + "分钟后开启");
                        } else {
                            tv_switcher_time.setText(minutNum + "分钟后关闭");
                        }
                    } else {
                        // The leftover minutes are dropped when they are zero: 125 gives hour 2
                        // and "5分钟", so "2小时5分钟后…", while 120 gives "2小时后…".
                        String minut = (minutNum % 60) == 0 ? "" : (minutNum % 60) + "分钟";
                        int hour = minutNum / 60;
                        if ((minutNum % 60) == 0) {
                            if (cmdTypeT.equals("1")) {
                                tv_switcher_time.setText(hour + "小时" + minut + "后开启");
                            } else {
                                tv_switcher_time.setText(hour + "小时" + minut + "后关闭");

                            }
                        } else {
                            if (cmdTypeT.equals("1")) {
                                tv_switcher_time.setText(hour + "小时" + minut + "后开启");
                            } else {
                                tv_switcher_time.setText(hour + "小时" + minut + "后关闭");
                            }
                        }
                    }
                    tv_next_week.setText("");
                } else if (state2.getObj() != null) {
                    String week = state2.getObj().getWeek().toString();
                    int weekNum = -1;
                    if (week.equals("1")) {
                        weekNum = 0;
                    } else if (week.equals("2")) {
                        weekNum = 1;
                    } else if (week.equals("3")) {
                        weekNum = 2;
                    } else if (week.equals("4")) {
                        weekNum = 3;
                    } else if (week.equals("5")) {
                        weekNum = 4;
                    } else if (week.equals("6")) {
                        weekNum = 5;
                    } else if (week.equals("7")) {
                        weekNum = 6;
                    }
                    switch (weekNum) {
                        case 0://周日
                            tv_next_week.setText("周日");
                            break;
                        case 1://周一
                            tv_next_week.setText("周一");
                            break;
                        case 2://周二
                            tv_next_week.setText("周二");
                            break;
                        case 3://周三
                            tv_next_week.setText("周三");
                            break;
                        case 4://周四
                            tv_next_week.setText("周四");
                            break;
                        case 5://周五
                            tv_next_week.setText("周五");
                            break;
                        case 6://周六
                            tv_next_week.setText("周六");
                            break;
                    }
                    // The time string is followed by the open string for cmdType "1" and the close
                    // string otherwise, with two leading spaces.
                    if (state2.getObj().getCmdType().toString().equals("1")) {
                        tv_switcher_time.setText("  " + state2.getObj().getTime().toString() + getString(R.string.open));
                    } else {
                        tv_switcher_time.setText("  " + state2.getObj().getTime().toString() + getString(R.string.close));
                    }

                } else {
                    // With no timer object both labels are cleared.
                    tv_switcher_time.setText("");
                    tv_next_week.setText("");
                }
                break;
            case 1008:
                //收到结束消息时关闭页面
                this.getActivity().finish();
                break;
            default:
                break;
        }
    }
    /**
     * Posts ziId and the light id; flag 1 goes to code 45 with the parsed entity, and other flags
     * or failures go to code 46.
     */
    private void queryNextTimer() {
        NetWorkUtil mNetUtil = NetWorkUtil.instans();
        String urls = "zidevice/queryNextTimer?";
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId",ziId);
        params.put("deviceId", lightId);
        mNetUtil.requestPostByAsynew(urls, params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + result);
                Z1TimeEntity state = JSON.parseObject(result, Z1TimeEntity.class);
                if (1 == state.getFlag()) {
                    Message msg = mHandler.obtainMessage(45);
                    msg.obj = state;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(46);
                    msg.obj = state.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = mHandler.obtainMessage(46);
                msg.obj = error;
                mHandler.sendMessage(msg);
            }

        });
    }

    /*
    显示加载对话框
     */
    private void initLoadDialog() {
        // Creates a new dialog on every call and overwrites the field, so the reply case dismisses
        // the dialog from the latest request.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 250){
            if(data != null && data.getExtras().get("devicePosition") != null){
                childPosition.setText(data.getExtras().get("devicePosition").toString());
                lightType = data.getExtras().get("lightType").toString();
                addressId = data.getExtras().get("addressId").toString();
                setLightTypePic();

            }
        }
    }




}
