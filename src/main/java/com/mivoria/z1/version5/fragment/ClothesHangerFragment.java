/*
 * Shows and controls one clothes-hanger device. The device bean comes from getInstance or from the
 * arguments bundle, and initView copies its ids and last-known state strings into fields, binds
 * the views and draws them through setClothesModel. Taps on the function buttons post "subset/..."
 * requests through NetWorkUtil, and each result is wrapped in a Message and handed straight to
 * callBackUiThread, which switches on the what code. EventBus events send local-control flags and
 * pushed status JSON through the same dispatcher. A push for this device overwrites the state
 * fields and redraws the view. onClick reads the same state fields to choose between the on and
 * the off operation.
 */
package com.mivoria.z1.version5.fragment;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * description: 晾衣机
 */
public class ClothesHangerFragment extends BaseFragment implements View.OnClickListener {

    private View fragView;
    private LoadingDialog mLoadingDialog;
    private TitleView mTitleView;
    /**
     * Source of the ids and last-known state. It is set by getInstance or, after recreation,
     * parsed back in onCreate, and it must be non-null before initView runs.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    /**
     * Copied from devicesBean in initView and sent with every control, voice and delete request;
     * addressId is replaced again by onActivityResult after a room change.
     */
    private String ziId, deviceId, addressId, deviceModel = "";
    /**
     * voiceFlag is compared with "1" to set the voice checkbox and to pick the direction of the
     * voice toggle; after initView only case 71 of callBackUiThread changes it.
     */
    private String addressName, voiceFlag;
    private ImageView iv_clothes_position, iv_clothes_disinfect, iv_clothes_dry, iv_clothes_lighting;
    private TextView tv_model_dry, tv_model_disinfection, childPosition, aiNameAndState, lightTv, disinfectionTv,
            airDryingTv, stovingTv, upTv, stopTv, downTv;
    private CheckBox childVoiceCb;
    private ImageView localControlIv;//本地控制开关
    /**
     * Device state strings, where "1" means on. They start as "" so that, without lastInfo, every
     * switch in setClothesModel falls to its default branch; pushed status (case 241) replaces all
     * seven together.
     */
    private String openFlag = "", airdrying = "", anion = "", disinfect = "", light = "", stoving = "", voice = "";

    /**
     * Receives the local-control flag and forwards its text as code 236, where "1" shows
     * localControlIv and any other text hides it.
     */
    public void onEventMainThread(LocalControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * Receives pushed device status as JSON text and forwards it as code 241; callBackUiThread
     * parses it and applies it only when it names this device.
     */
    public void onEventMainThread(AppControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * The device is kept in a field and also as JSON in the arguments bundle, so it can be restored
     * when the fragment is recreated. initView dereferences devicesBean, so the fragment must be
     * created through this method before its view is built.
     */
    public static ClothesHangerFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        ClothesHangerFragment fragment = new ClothesHangerFragment();
        fragment.devicesBean = devicesBean;
        Bundle args = new Bundle();
        // Serialized with fastjson so onCreate can rebuild the bean when the system recreates the
        // fragment and the field is gone.
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment from getInstance already has the field set, so the bundle copy is parsed only
        // when the field is null, i.e. after recreation.
        if (devicesBean == null && getArguments() != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Paired with the unregister in onDestroy, so both event handlers receive events for as
        // long as the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = View.inflate(getActivity(), R.layout.frgment_clothes_hanger, null);
        // Binds views and fills fields before the view is returned; the click handlers and the
        // dispatcher rely on these fields.
        initView(fragView);
        return fragView;
    }

    private void initView(View fragView) {
        ziId = devicesBean.getZiId();
        deviceId = devicesBean.getId();
        addressId = devicesBean.getAddressId();
        deviceModel = devicesBean.getDeviceModel();
        // Without lastInfo the state fields stay "", so the first render shows the lowered-rack
        // image, hides the dry, disinfect and lighting icons and sets the air-dry label text.
        if (devicesBean.getLastInfo() != null) {
            openFlag = devicesBean.getLastInfo().getOpenFlag();
            airdrying = devicesBean.getLastInfo().getAirdrying();
            anion = devicesBean.getLastInfo().getAnion();
            disinfect = devicesBean.getLastInfo().getDisinfect();
            light = devicesBean.getLastInfo().getLight();
            stoving = devicesBean.getLastInfo().getStoving();
            voice = devicesBean.getLastInfo().getVoice();
        }
        // Shown in childPosition below; it is not recomputed when onActivityResult changes
        // addressId, which writes the new position text directly.
        addressName = AddressNameUtil.getAddressName(addressId);
        //语音控制
        voiceFlag = devicesBean.getVoiceFlag();
        iv_clothes_position = (ImageView) fragView.findViewById(R.id.iv_clothes_position);
        iv_clothes_disinfect = (ImageView) fragView.findViewById(R.id.iv_clothes_disinfect);
        iv_clothes_dry = (ImageView) fragView.findViewById(R.id.iv_clothes_dry);
        iv_clothes_lighting = (ImageView) fragView.findViewById(R.id.iv_clothes_lighting);
        //模式显示
        tv_model_dry = (TextView) fragView.findViewById(R.id.tv_model_dry);
        tv_model_disinfection = (TextView) fragView.findViewById(R.id.tv_model_disinfection);
        //功能按钮
        lightTv = (TextView) fragView.findViewById(R.id.tv_light);
        disinfectionTv = (TextView) fragView.findViewById(R.id.tv_disinfection);
        airDryingTv = (TextView) fragView.findViewById(R.id.tv_air_drying);
        stovingTv = (TextView) fragView.findViewById(R.id.tv_stoving);
        //晾衣机升降按钮
        upTv = (TextView) fragView.findViewById(R.id.tv_up);
        stopTv = (TextView) fragView.findViewById(R.id.tv_stop);
        downTv = (TextView) fragView.findViewById(R.id.tv_down);

        // All seven buttons share this fragment as listener, and onClick tells them apart by view
        // id.
        lightTv.setOnClickListener(this);
        disinfectionTv.setOnClickListener(this);
        airDryingTv.setOnClickListener(this);
        stovingTv.setOnClickListener(this);
        upTv.setOnClickListener(this);
        stopTv.setOnClickListener(this);
        downTv.setOnClickListener(this);

        childPosition = (TextView) fragView.findViewById(R.id.tv_child_position);
        aiNameAndState = (TextView) fragView.findViewById(R.id.tv_ai_state);
        childVoiceCb = (CheckBox) fragView.findViewById(R.id.tv_child_voice);
        localControlIv = (ImageView) fragView.findViewById(R.id.iv_local_control);
        // The voice checkbox also goes through onClick, which resets its checked state and asks
        // for confirmation before any request is sent.
        childVoiceCb.setOnClickListener(this);
        mTitleView = (TitleView) fragView.findViewById(R.id.title_light4);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        mTitleView.setHead("智能晾衣机");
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
                // Bottom-sheet choices: 1 asks to delete, 3 only shows a toast, 4 opens
                // ModifyRoomActivity to move the device, 5 opens the rename dialog; any other
                // value does nothing.
                final DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int choose) {
                        switch (choose) {
                            case 1://删除设备
                                // Deleting needs a second confirmation; only choice 1 here calls
                                // subsetDelete.
                                final ConfirmDialog deleteDialog = new ConfirmDialog(getContext(), new Callback() {
                                    @Override
                                    public void callback(int choose) {
                                        switch (choose) {
                                            case 1://确认删除
                                                subsetDelete();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                deleteDialog.setContent(R.string.sure_delete_device);
                                deleteDialog.setCancleBtn(R.string.cancel);
                                deleteDialog.setSureBtn(R.string.sure);
                                deleteDialog.setCancelable(false);
                                deleteDialog.show();
                                break;
                            case 3://语令说明
                                ToastUtil.show(getContext(), "暂无语令说明");
                                break;
                            case 5://修改设备名称
                                final ConfirmNameDialog nameDialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                    @Override
                                    public void callback(int choose, String name) {
                                        switch (choose) {
                                            case 1:
                                                // A blank or whitespace-only name returns without a
                                                // request; otherwise the untrimmed text is passed
                                                // on, so the "name" key is always set in
                                                // subsetModify.
                                                if (TextUtils.isEmpty(name.trim()))
                                                    return;

                                                subsetModify(name);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                nameDialog.setMaxEms(12);
                                // Prefilled from the current title, which is the fixed heading set
                                // above or the name from the last successful rename.
                                nameDialog.setOldName(mTitleView.getHead());
                                nameDialog.setContent("修改设备名称");
                                nameDialog.setCancleBtn(R.string.cancel);
                                nameDialog.setSureBtn(R.string.sure);
                                nameDialog.setCancelable(false);
                                nameDialog.show();
                                break;
                            //跳转到修改设备的位置
                            case 4:
                                Intent intent = new Intent(getActivity(), ModifyRoomActivity.class);
                                intent.putExtra("ziId", ziId);
                                intent.putExtra("deviceType", "019");
                                intent.putExtra("deviceModel", deviceModel);
                                intent.putExtra("deviceId", deviceId);
                                intent.putExtra("addressId", addressId);
                                // Request code 1009 is the one onActivityResult checks before
                                // reading the new position and addressId.
                                startActivityForResult(intent, 1009);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.setContent();
                dialog.setLearnTxt("修改智能晾衣机位置");
                dialog.setSureBtnTxt("删除智能晾衣机");
                dialog.setCancelable(false);
                // The window is anchored to the bottom and stretched to full width before show so
                // the dialog opens as a full-width sheet.
                Window win = dialog.getWindow();
                win.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = win.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                win.setAttributes(params);
                dialog.show();
            }

        });
        childPosition.setText(addressName);
        aiNameAndState.setText(AddressNameUtil.getAiNameAndState(ziId));
        // The checkbox mirrors voiceFlag: "1" checks it, any other value unchecks it.
        if (voiceFlag.equals("1")) {
            childVoiceCb.setChecked(true);
        } else {
            childVoiceCb.setChecked(false);
        }
        // Runs last because it writes to the views bound above.
        setClothesModel();
    }

    //修改晾衣机名字
    private void subsetModify(String name) {
        // Posts the rename to "subset/modify". A flag of 1 stores the name in devicesBean and
        // sends code 313, which copies it into the title; any other flag, or a failed request,
        // sends 314, whose text is shown as a toast.
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceId", devicesBean.getId());
        param.put("deviceModel", devicesBean.getDeviceModel());
        param.put("deviceType", devicesBean.getDeviceType());
        param.put("ziId", ziId);
        if (!TextUtils.isEmpty(name))
            param.put("name", name);
        util.requestPostByAsyBody("subset/modify?", param, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + response);
                BaseVersion5Entity entty = JSON.parseObject(response, BaseVersion5Entity.class);
                if (1 == entty.getFlag()) {
                    // Stored before the message is dispatched, because case 313 reads the title
                    // text back from devicesBean.
                    devicesBean.setDeviceName(name);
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
            public void onFail(String s) {
                Message message = Message.obtain();
                message.what = 314;
                message.obj = s;
                callBackUiThread(message);
            }
        });
    }

    //设置晾衣机模式
    private void setClothesModel() {
        //晾杆位置
        switch (openFlag) {
            case "0":
                iv_clothes_position.setImageDrawable(getResources().getDrawable(R.drawable.pic_airer_decline));
                break;
            case "1":
                iv_clothes_position.setImageDrawable(getResources().getDrawable(R.drawable.pic_airer_rise));
                break;
            case "2":
                iv_clothes_position.setImageDrawable(getResources().getDrawable(R.drawable.pic_airer_suspend));
                break;
            // Any value other than "0", "1" or "2", including "", shows the same lowered image as
            // "0".
            default:
                iv_clothes_position.setImageDrawable(getResources().getDrawable(R.drawable.pic_airer_decline));
                break;
        }
        //干衣      0:关闭 1:开启
        switch (airdrying) {
            // airdrying controls whether the dry icon and mode label are visible, while stoving
            // below only sets the label text.
            case "0":
                iv_clothes_dry.setVisibility(View.GONE);
                tv_model_dry.setVisibility(View.GONE);
                break;
            case "1":
                iv_clothes_dry.setVisibility(View.VISIBLE);
                tv_model_dry.setVisibility(View.VISIBLE);
                break;
            default:
                iv_clothes_dry.setVisibility(View.GONE);
                tv_model_dry.setVisibility(View.GONE);
                break;
        }
        //离子
        switch (anion) {
            case "0":
                break;
            case "1":
                break;
            default:
                break;
        }
        //消毒
        switch (disinfect) {
            case "0":
                iv_clothes_disinfect.setVisibility(View.GONE);
                tv_model_disinfection.setVisibility(View.GONE);
                break;
            case "1":
                iv_clothes_disinfect.setVisibility(View.VISIBLE);
                tv_model_disinfection.setVisibility(View.VISIBLE);
                break;
            default:
                iv_clothes_disinfect.setVisibility(View.GONE);
                tv_model_disinfection.setVisibility(View.GONE);
                break;
        }
        //照明
        switch (light) {
            case "0":
                iv_clothes_lighting.setVisibility(View.GONE);
                break;
            case "1":
                iv_clothes_lighting.setVisibility(View.VISIBLE);
                break;
            default:
                iv_clothes_lighting.setVisibility(View.GONE);
                break;
        }
        //烘干
        switch (stoving) {
            // The text is set even while the label is hidden, so it is already correct once
            // airdrying turns "1".
            case "0":
                tv_model_dry.setText("风干模式");
                break;
            case "1":
                tv_model_dry.setText("烘干模式·风干模式");
                break;
            default:
                tv_model_dry.setText("风干模式");
                break;
        }
        //语音
        switch (voice) {
            case "0":
                break;
            case "1":
                break;
            default:
                break;
        }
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //晾干
            case R.id.tv_air_drying:
                if (airdrying.equals("1")) {
                    subsetControl("airdryingoff");
                } else subsetControl("airdrying");
                break;
            // Raise, lower and stop are sent as they are, with no state check.
            case R.id.tv_down:
                subsetControl("down");
                break;
            //停止
            case R.id.tv_stop:
                subsetControl("stop");
                break;
            //消毒
            case R.id.tv_disinfection:
                if (disinfect.equals("1")) {
                    subsetControl("disinfectoff");
                } else subsetControl("disinfect");

                break;
            case R.id.tv_up:
                subsetControl("up");
                break;
            //烘干
            case R.id.tv_stoving:
                if (stoving.equals("1")) {
                    subsetControl("stovingoff");
                } else subsetControl("stoving");

                break;
            //照明
            case R.id.tv_light:
                if (light.equals("1")) {
                    subsetControl("lightoff");
                } else subsetControl("light");

                break;

            case R.id.tv_child_voice:
                // The click has already flipped the checkbox, so it is set back to voiceFlag here;
                // the box changes only after the server confirms the switch in case 71.
                ShakeUtil.setShake(getContext());
                if (voiceFlag.equals("1")) {
                    childVoiceCb.setChecked(true);
                } else {
                    childVoiceCb.setChecked(false);
                }
                final ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int choose) {
                        switch (choose) {
                            case 1://确认切换语音
                                // Sends the opposite of the current flag: "1" becomes "0",
                                // anything else becomes "1".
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
                // The prompt names the direction of the change, so it is chosen from the flag
                // before the request.
                if (!voiceFlag.equals("1")) {
                    dialog.setContent("开启语音控制？");
                } else {
                    dialog.setContent("关闭语音控制？");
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
     * Holds the fragment only through a WeakReference so the handler does not keep it alive, and
     * passes each message to callBackUiThread.
     */
    private static class UIHandle extends Handler {
        WeakReference<ClothesHangerFragment> weakReference;

        public UIHandle(ClothesHangerFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ClothesHangerFragment fragment = weakReference.get();
            fragment.callBackUiThread(msg);
        }
    }

    /**
     * Central dispatcher on message.what. Most failure codes carry a String in obj that is shown
     * as a toast, while 71, 236, 241 and 313 update fields or views. Unknown codes are ignored.
     */
    private void callBackUiThread(Message message) {
        switch (message.what) {
            //删除设备
            case 63:
                ToastUtil.show(getContext(), R.string.Delete_successful);
                // After the deletion toast the fragment calls delayFinish with 1000L instead of
                // closing right away.
                delayFinish(1000L);

                break;
            case 64:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 68:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            //语音开关设置成功
            case 71:
                // obj is the flag string sent by subseSetVoice: "0" turns voice off and unchecks
                // the box, and any other number turns it on and checks it.
                if (Integer.parseInt((String) message.obj) == 0) {
                    voiceFlag = "0";
                    ToastUtil.show(getContext(), "关闭语音成功");
                    childVoiceCb.setChecked(false);
                } else {
                    voiceFlag = "1";
                    ToastUtil.show(getContext(), "开启语音成功");
                    childVoiceCb.setChecked(true);
                }
                break;
            case 77:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 78:
                LightListEntity entity = (LightListEntity) message.obj;
                break;
            //设备操作失败
            case 80:
            case 170:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 233:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            //本地控制状态
            case 236:
                if (((String) message.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            //推送的设备状态
            case 241:
                // Example: a push whose deviceIds equals deviceId and whose deviceType is "019"
                // replaces all seven state strings and redraws; a push for any other device or
                // type is dropped.
                NettyEntity nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                if (nettyEntity.getDeviceIds().equals(deviceId) && nettyEntity.getDeviceType().equals("019")) {
                    openFlag = nettyEntity.getOpenFlag();
                    airdrying = nettyEntity.getAirdrying();
                    anion = nettyEntity.getAnion();
                    disinfect = nettyEntity.getDisinfect();
                    light = nettyEntity.getLight();
                    stoving = nettyEntity.getStoving();
                    voice = nettyEntity.getVoice();
                    setClothesModel();
                }
                break;
            case 1008:
                getActivity().finish();
                break;
            case 313:
                // Reads the name that subsetModify stored just before it sent this code.
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 314:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            default:
                break;
        }
    }

    /**
     * deviceFlag is the target value. On flag 1 it is forwarded as code 71, so voiceFlag and the
     * checkbox change only after success; failures dismiss any loading dialog and show a toast
     * directly, without going through the dispatcher.
     */
    private void subseSetVoice(final String deviceFlag) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceId", deviceId);
        param.put("deviceModel", deviceModel);
        param.put("deviceType", "019");
        param.put("ziId", ziId);
        param.put("voiceFlag", deviceFlag);
        util.requestPostByAsyBody("subset/setVoice?", param, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 71;
                    message.obj = deviceFlag;
                    callBackUiThread(message);
                } else {
                    // mLoadingDialog is created only by initLoadDialog, so it can be null here;
                    // the check keeps dismiss from running on a dialog that was never shown.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    ToastUtil.show(getContext(), entty.getMsg());
                }
            }

            @Override
            public void onFail(String s) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                ToastUtil.show(getContext(), s);
            }
        });
    }

    /**
     * Posts the deletion. A flag of 1 sends code 63, which shows a toast and closes the screen;
     * any other flag, or a failed request, sends 170 with the message text.
     */
    private void subsetDelete() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceId", deviceId);
        param.put("deviceModel", deviceModel);
        param.put("deviceType", "019");
        param.put("ziId", ziId);
        util.requestPostByAsyBody("subset/delete?", param, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 63;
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
            public void onFail(String s) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = s;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Sends one operation string as "oper". A successful reply shows nothing, and the view waits
     * for the pushed status event to redraw; a flag other than 1, or a failed request, sends code
     * 170 as a toast.
     */
    private void subsetControl(String operate) {
        // ShakeUtil.setShake is called before the request is built, so every control tap triggers
        // it, including toggles.
        ShakeUtil.setShake(getContext());
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceId", deviceId);
        param.put("deviceModel", deviceModel);
        param.put("deviceType", "019");
        param.put("ziId", ziId);
        param.put("oper", operate);
        util.requestPostByAsyBody("subset/control?", param, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                if (1 != entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String s) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = s;
                callBackUiThread(message);
            }
        });
    }

    /**
     * mLoadingDialog初始化
     */
    private void initLoadDialog() {
        // Each call creates a new dialog and replaces the field, so the dismiss checks elsewhere
        // only see the latest one.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    /**
     * 地址改变后回调更新最新的位置
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request 1009 are read. When devicePosition is present, the position
        // text is updated and addressId is replaced, so a later move request sends the new
        // addressId.
        if (requestCode == 1009) {
            if (data != null && data.getExtras().get("devicePosition") != null) {
                childPosition.setText(data.getExtras().get("devicePosition").toString());
                addressId = data.getExtras().get("addressId").toString();
            }
        }
    }

}
