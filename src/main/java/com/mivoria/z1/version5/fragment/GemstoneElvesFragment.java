/*
 * Shows and controls one device of type "027", covering power and brightness, using the device
 * bean passed in the fragment arguments under "DATA". initView copies that bean's fields before
 * anything else runs, and onResume and every command depend on them. User actions go to
 * subsetControl, which posts a control request; only failures come back to the screen. The
 * displayed state is set by callBackUiThread, which gets it from the resume-time query (code 242)
 * or from pushed AppControlEvent messages (code 241). The EventBus registration lasts from
 * onCreate until onDestroy.
 */
package com.mivoria.z1.version5.fragment;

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
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AdditionEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEvent;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Screen for a single device of type "027". Checkbox and brightness state come from two sources: a
 * query on every resume, and AppControlEvent pushes. Both are applied only through
 * callBackUiThread, which applies state on message codes 241 and 242 and reports command
 * failures on code 170.
 */
public class GemstoneElvesFragment extends BaseFragment implements View.OnClickListener{
    private View fragView;
    /**
     * Set in initView from the "DATA" argument. onCreateView runs before onResume, so the bean is
     * already set when onResume queries the device with its id.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private String deviceType;
    /**
     * Device id sent with every control request, and also used in case 241 to keep only pushes
     * addressed to this device.
     */
    private String id;
    private String ziId;
    private String addressId;
    private String addressName;
    private TextView childPosition;
    private SeekBar brightNessSb;
    private CheckBox childPicture;
    private TextView openControl;
    private TextView closeControl;
    private TitleView mTitleView;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // events for the fragment's whole life. With greenrobot EventBus they are delivered on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = View.inflate(getActivity(), R.layout.activity_gemstone_elves, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queried on every resume so the checkbox and seek bar show changes made while the
        // fragment was not visible.
        queryDeviceLastInfo(devicesBean.getId(), "027");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void onEventMainThread(SafeVoiceEvent even) {
        String msg = even.getMsg();
        Log.e("nettyUtil", msg);
        Message message = Message.obtain();
        message.what = 200;
        callBackUiThread(message);
    }


    /**
     * The raw pushed JSON goes into obj unparsed. Case 241 parses it and drops pushes for other
     * device types or ids.
     */
    public void onEventMainThread(AppControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    private void initView(View fragView) {
        // The arguments must hold a DevicesBean under "DATA". Every later field and the resume
        // query read from it.
        devicesBean = (DeviceEntityV4.DataBean.DevicesBean) getArguments().get("DATA");
        deviceType = devicesBean.getDeviceType();
        id = devicesBean.getId();
        ziId = devicesBean.getZiId();
        addressId = devicesBean.getAddressId();
        addressName = devicesBean.getAddressName();
        childPosition = fragView.findViewById(R.id.tv_child_position);
        brightNessSb = fragView.findViewById(R.id.sb_lightness);
        childPicture = fragView.findViewById(R.id.iv_child_picture);
        openControl = fragView.findViewById(R.id.tv_open_control);
        closeControl = fragView.findViewById(R.id.tv_close_control);
        mTitleView = fragView.findViewById(R.id.title_gemstone_elves);
        mTitleView.clearBackGroud();
        mTitleView.setHead("宝石精灵");
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
                                        @Override
                                        public void onBack() {
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void onFunction() {
                                            // Only position 3 is handled: it opens
                                            // VoiceDeclareActivity with tag "027". Any other
                                            // position closes nothing and starts nothing here.
                                            final DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog(getContext(), new Callback() {
                                                @Override
                                                public void callback(int position) {
                                                    switch (position) {
                                                        case 3:
                                                            Intent intent = new Intent(getContext(), VoiceDeclareActivity.class);
                                                            intent.putExtra("tag", "027");
                                                            startActivity(intent);
                                                            break;
                                                    }
                                                }
                                            });
                                            deviceBottomDialog.setContent();
                                            deviceBottomDialog.setLearn();
                                            deviceBottomDialog.setSureBtn();
                                            deviceBottomDialog.setCancelable(false);
                                            // Bottom gravity plus MATCH_PARENT width make the
                                            // dialog a full-width sheet at the bottom of the
                                            // screen. The attributes are applied before show().
                                            Window window = deviceBottomDialog.getWindow();
                                            window.setGravity(Gravity.BOTTOM);
                                            WindowManager.LayoutParams attributes = window.getAttributes();
                                            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                                            window.setAttributes(attributes);
                                            deviceBottomDialog.show();
                                        }

                                        @Override
                                        public void onFunctionText() {

                                        }
                                    }
        );
        childPosition.setText(addressName);
    }

    private void initListener() {
        childPicture.setOnClickListener(this);
        openControl.setOnClickListener(this);
        closeControl.setOnClickListener(this);
        // Progress changes are only logged while dragging. The dimming command is sent once, from
        // onStopTrackingTouch, with the final value. For example, a drag from 10 to 60 sends a
        // single request with brightness "60". Programmatic setProgress calls in callBackUiThread
        // don't trigger onStopTrackingTouch, so applying a pushed state sends no command back.
        brightNessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.i("GemstoneElvesFragment", "onProgressChanged()" + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("GemstoneElvesFragment", "onStopTrackingTouch()" + seekBar.getProgress());
                subsetControl("dimming", seekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The value argument matters only for "dimming", so these commands pass 0.
        switch (view.getId()) {
            case R.id.tv_open_control:
                subsetControl("power", 0);
                break;
            case R.id.tv_close_control:
                subsetControl("poweroff", 0);
                break;
            case R.id.iv_child_picture:
                // The CheckBox has already toggled when onClick runs, so the new checked state
                // picks the command: becoming checked sends "power" and becoming unchecked sends
                // "poweroff". The box keeps its new state until a later 241 or 242 message sets
                // it.
                subsetControl(childPicture.isChecked() ? "power" : "poweroff", 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    private static class UIHandle extends Handler {

        WeakReference<GemstoneElvesFragment> weakReference;

        public UIHandle(GemstoneElvesFragment gemstoneElvesFragment) {
            weakReference = new WeakReference<>(gemstoneElvesFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 241:
                // obj must be the JSON string from an AppControlEvent. The state is applied only
                // when the device type is "027" and deviceIds equals this fragment's id.
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                if (nettyEntity.getDeviceType().equals("027") && id.equals(nettyEntity.getDeviceIds())) {
                    // Both open flags "1" and "2" count as on, and any other value as off. For
                    // example, a push with openFlag "2" checks the box.
                    if (nettyEntity.getOpenFlag().equals("1") || nettyEntity.getOpenFlag().equals("2")) {
                        childPicture.setChecked(true);
                    } else {
                        childPicture.setChecked(false);
                    }
                    // The brightness string is parsed as an int. setProgress keeps the seek bar
                    // within its range, and onProgressChanged only logs, so this does not loop
                    // back into a command.
                    brightNessSb.setProgress(Integer.parseInt(nettyEntity.getBrightness()));
                }
                break;
            case 242:
                // obj here is the DeviceStateEntity from queryDeviceLastInfo. Unlike case 241,
                // only openFlag "1" counts as on, so "2" leaves the box unchecked.
                DeviceStateEntity stateEntity = (DeviceStateEntity) msg.obj;
                if (stateEntity.getData().getOpenFlag().equals("1")) {
                    childPicture.setChecked(true);
                } else {
                    childPicture.setChecked(false);
                }
                brightNessSb.setProgress(Integer.parseInt(stateEntity.getData().getBrightness()));
                break;
            case 170:
                // obj is either the server's msg from a reply whose flag is not 1 or the network
                // error string, both coming from subsetControl.
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
        }

    }

    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("deviceId", deviceId);
        dataMap.put("deviceType", deviceType);
        // Posts the device id and type. A reply flag of 1 means the body carries the current
        // state, which is passed on as code 242 together with the parsed entity.
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", dataMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity deviceStateEntity = JSON.parseObject(result, DeviceStateEntity.class);
                if (1 == deviceStateEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 242;
                    msg.obj = deviceStateEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 243;
                    msg.obj = deviceStateEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 243;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    private void subsetControl(String cmd, int value) {
        AdditionEntity additionEntity = new AdditionEntity();
        // Only "dimming" fills the addition with the brightness value. "power" and "poweroff" send
        // an AdditionEntity with no addition set as the request body.
        if (cmd.equals("dimming")) {
            AdditionEntity.AdditionBean additionBean = new AdditionEntity.AdditionBean();
            additionBean.setBrightness(String.valueOf(value));
            additionEntity.setAddition(additionBean);
        }
        // Vibration feedback is given as soon as a command is issued, before the request is sent.
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("deviceId", id);
        dataMap.put("deviceModel", "0");
        dataMap.put("deviceType", deviceType);
        dataMap.put("ziId", ziId);
        dataMap.put("oper", cmd);
        dataMap.put("waitReturn", "true");
        // The map values go in as request parameters and the serialized AdditionEntity as the
        // body, via requestPostByAsyBody rather than the request used by the query.
        netWorkUtil.requestPostByAsyBody("subset/control?", dataMap, JSONObject.toJSONString(additionEntity), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                // A flag of 1 shows nothing. The screen state changes only through a later push or
                // query, and any other flag shows the server's msg as a toast via code 170.
                if (1 != simpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                // Transport failures take the same toast path as rejected commands, with the error
                // string as the message.
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

}
