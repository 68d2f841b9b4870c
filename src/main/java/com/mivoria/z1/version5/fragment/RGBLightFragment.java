/*
 * Shows a remote-control screen for one RGB light device: a four-column grid of keys, a title bar
 * with a "more" menu, and a learn mode. initView copies the device ids from devicesBean and wires
 * the grid. A grid tap either sends a control command through subsetControl or, in learn mode,
 * opens the learning guide. Menu choices rename, delete, move to another room, change brand, or
 * toggle learn mode. Network replies and EventBus events become Message codes that
 * callBackUiThread turns into title updates, toasts or closing the activity. EventBus registration
 * in onCreate is paired with unregistration in onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.devicea2.LearnGuideA2Activity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnRecyclerNameClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.ModifyTypeActivity;
import com.mivoria.z1.version5.adapter.RGBLightAdapter;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RGBLightFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView verticalRecyclerView;
    private RGBLightAdapter mVerticalAdapter;
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private View fragView;
    private TextView learnTv;
    private ImageView localControlIv;
    private TitleView mTitleView;
    private String ziId;
    private String deviceId;
    private String addressId;
    /**
     * Defaults to "0" and keeps that value when the bean has no model. Only "1" turns on
     * power/poweroff toggling in the grid click handler. The value is sent with control, delete
     * and room requests.
     */
    private String deviceModel = "0";
    /**
     * While true, grid taps open the learning guide instead of sending commands. Menu choice 3
     * toggles it and the title function button clears it. The adapter gets its value only once,
     * when it is built.
     */
    private boolean isLearn = false;  // true 时处于学习模式，标题栏显示确定
    /**
     * Only initLoadDialog creates it. callBackUiThread dismisses it on error codes 64, 72 and 233
     * if it is showing.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * devicesBean is set on the field here and kept as JSON in the arguments, so a recreated
     * fragment gets it back in onCreate. initView reads it immediately.
     */
    public static RGBLightFragment getInstance(DeviceEntityV4.DataBean.DevicesBean bean) {
        RGBLightFragment fragment = new RGBLightFragment();
        fragment.devicesBean = bean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(bean));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 处理enent信息
     */
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        String msg = localControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * The event's JSON string is forwarded as code 241, where it is parsed and matched against
     * this device's addressId and deviceId.
     */
    public void onEventMainThread(AppControlEvent appControlEvent) {
        String msg = appControlEvent.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The JSON argument is parsed only when the field is empty, which is the case after the
        // system recreates the fragment without going through getInstance. A fragment built by
        // getInstance keeps the bean object it was given.
        if (devicesBean == null && getArguments() != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registration is what lets the two onEventMainThread methods receive events. It must stay
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = View.inflate(getActivity(), R.layout.frgment_rgb_light, null);
        // initView dereferences devicesBean at once, so onCreate must already have set or restored
        // it.
        initView(fragView);
        return fragView;
    }

    private void initView(View view) {
        // These ids are copied into fields that later requests read. addressId can later be
        // replaced by a room change in onActivityResult.
        ziId = devicesBean.getZiId();
        deviceId = devicesBean.getId();
        addressId = devicesBean.getAddressId();
        if (devicesBean.getDeviceModel() != null) {
            deviceModel = devicesBean.getDeviceModel();
        }
        verticalRecyclerView = view.findViewById(R.id.vertical_RecyclerView);
        learnTv = view.findViewById(R.id.tv_learn);
        localControlIv = view.findViewById(R.id.iv_local_control);
        mTitleView = view.findViewById(R.id.title_light4);
        // The title starts in normal mode, with the "more" icon as the function button.
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        mTitleView.setHead(devicesBean.getDeviceName());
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
                // In learn mode the function button shows text instead of the icon. Pressing it
                // leaves learn mode, restores the icon and hides the learn hint. Outside learn
                // mode it opens the bottom menu instead.
                if (isLearn) {
                    isLearn = false;
                    mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                    mTitleView.setHeadFuntionTxtGone();
                    learnTv.setVisibility(View.GONE);
                } else {
                    // The bottom dialog reports the picked item as an int: 5 renames, 4 changes
                    // room, 3 toggles learn mode, 2 changes brand, 1 deletes. Any other value does
                    // nothing.
                    DeviceBottomDialog bottomDialog = new DeviceBottomDialog(getContext(), new Callback() {
                        @Override
                        public void callback(int choice) {
                            if (choice == 5) {
                                ConfirmNameDialog dialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                    @Override
                                    public void callback(int choice, String initStr) {
                                        if (choice == 1) {//确定修改名称
                                            // A name that is blank after trimming is ignored.
                                            // Otherwise the untrimmed string is sent, so " Lamp "
                                            // goes out with its spaces.
                                            if (TextUtils.isEmpty(initStr.trim())) {
                                                return;
                                            }
                                            subsetModify(initStr);
                                        }
                                    }
                                });
                                dialog.setMaxEms(12);
                                dialog.setOldName(mTitleView.getHead());
                                dialog.setContent("修改设备名称");
                                dialog.setCancleBtn(R.string.cancel);
                                dialog.setSureBtn(R.string.sure);
                                dialog.setCancelable(false);
                                dialog.show();
                            } else if (choice == 4) {//修改房间
                                Intent intent = new Intent(getActivity(), ModifyRoomActivity.class);
                                intent.putExtra("ziId", ziId);
                                intent.putExtra("deviceType", "026");
                                intent.putExtra("deviceModel", deviceModel);
                                intent.putExtra("deviceId", deviceId);
                                intent.putExtra("addressId", addressId);
                                // The room and brand screens share request code 1009, so
                                // onActivityResult tells their results apart by the extras they
                                // return.
                                startActivityForResult(intent, 1009);
                            } else if (choice == 3) {//学习指令
                                // Same exit path as the title button when already learning.
                                // Otherwise it enters learn mode: text "确定" replaces the icon and
                                // the learn hint appears.
                                if (isLearn) {
                                    isLearn = false;
                                    mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                                    mTitleView.setHeadFuntionTxtGone();
                                    learnTv.setVisibility(View.GONE);
                                } else {
                                    isLearn = true;
                                    mTitleView.setHeadFuntionTxtAndSise16("确定");
                                    mTitleView.setHeadFuntionGone();
                                    learnTv.setVisibility(View.VISIBLE);
                                }
                            } else if (choice == 2) {//修改品牌
                                Intent intent = new Intent(getContext(), ModifyTypeActivity.class);
                                intent.putExtra("subtype", devicesBean.getSubType());
                                intent.putExtra("deviceId", deviceId);
                                intent.putExtra("deviceAddress", addressId);
                                intent.putExtra("deviceModel", devicesBean.getDeviceModel());
                                intent.putExtra("ziId", ziId);
                                intent.putExtra("deviceName", devicesBean.getDeviceName());
                                intent.putExtra("deviceType", "026");
                                startActivityForResult(intent, 1009);
                            } else if (choice == 1) {//删除
                                // Deletion runs only after the confirm dialog reports choice 1.
                                ConfirmDialog dialog1 = new ConfirmDialog(getContext(), new Callback() {
                                    @Override
                                    public void callback(int choice) {
                                        if (choice == 1) {
                                            subsetDelete();
                                        }
                                    }
                                });
                                dialog1.setContent(R.string.sure_delete_device);
                                dialog1.setCancleBtn(R.string.cancel);
                                dialog1.setSureBtn(R.string.sure);
                                dialog1.setCancelable(false);
                                dialog1.show();
                            }
                        }

                    });
                    bottomDialog.setTop("修改遥控器");
                    bottomDialog.setContent();
                    bottomDialog.setLearn();
                    bottomDialog.setSureBtnTxt("删除设备");
                    bottomDialog.setCancelable(false);
                    // The window is adjusted before show so the menu is anchored at the bottom and
                    // spans the full screen width.
                    Window dialogWindow = bottomDialog.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                    WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                    p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度设置为屏幕
                    dialogWindow.setAttributes(p);
                    bottomDialog.show();
                }
            }
        });

        //GridLayoutManager构造函数，第二个参数代表列数
        mVerticalAdapter = new RGBLightAdapter(getContext(),devicesBean.getDeviceModel(),isLearn);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        verticalRecyclerView.setLayoutManager(manager);
        // Tells RecyclerView that adapter content changes do not alter its own size.
        verticalRecyclerView.setHasFixedSize(true);
        verticalRecyclerView.setLayoutManager(manager);
        verticalRecyclerView.setAdapter(mVerticalAdapter);
        mVerticalAdapter.setmOnItemClickListener(new OnRecyclerNameClickListener() {
            @Override
            public void onClick(View view, String positon) {
                // The clicked key arrives as a name string, not an index. In learn mode it is
                // passed to the learning guide unchanged.
                if (isLearn) {
                    toLearnByNmber(positon);
                } else {
                    String number = positon;
                    // Model "1" turns the single "power" key into a toggle tracked in lastInfo. If
                    // openFlag is "1", it becomes "0" and "poweroff" is sent. Any other value,
                    // null included, becomes "1" and "power" is sent. Other keys and other models
                    // send the key name as is.
                    if(deviceModel.equals("1")){//需要做power poweroff切换
                        if(positon.equals("power")){
                            // Without lastInfo, "power" is sent unchanged and no state is
                            // recorded.
                            if(devicesBean.getLastInfo() != null){
                                if(devicesBean.getLastInfo().getOpenFlag()!=null
                                        && "1".equals(devicesBean.getLastInfo().getOpenFlag())){
                                    devicesBean.getLastInfo().setOpenFlag("0");
                                    number = "poweroff";
                                }else{
                                    devicesBean.getLastInfo().setOpenFlag("1");
                                    number = "power";
                                }
                            }
                        }
                    }
                    subsetControl(number);
                }

            }
        });
    }

    //学习指令
    private void toLearnByNmber(String position) {
        // Opens the guide with the key name and device ids under request code 1004.
        // onActivityResult acts only on 1009, so coming back from here changes nothing in this
        // fragment.
        Intent intent = new Intent(getContext(), LearnGuideA2Activity.class);
        intent.putExtra("learnGuide", position);
        intent.putExtra("ziId", ziId);
        intent.putExtra("deviceType", "047");
        intent.putExtra("deviceId", devicesBean.getId());
        intent.putExtra("deviceModel", devicesBean.getDeviceModel());
        startActivityForResult(intent, 1004);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //修改设备名称
    private void subsetModify(final String koudaiName) {
        // The name is added only when non-empty. On flag 1, the bean's name is set before code 71
        // is sent, because case 71 reads the title from the bean.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> paramsMp = new HashMap<>();
        paramsMp.put("deviceId", devicesBean.getId());
        paramsMp.put("deviceModel", devicesBean.getDeviceModel());
        paramsMp.put("deviceType", devicesBean.getDeviceType());
        paramsMp.put("ziId", ziId);
        if (!TextUtils.isEmpty(koudaiName)) {
            paramsMp.put("name", koudaiName);
        }
        netWorkUtil.requestPostByAsyBody("subset/modify?", paramsMp, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String json) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + json);
                // A flag of 1 means success. Any other flag, or a failed request, sends the server
                // or failure text as code 72. That shows a toast and dismisses the loader.
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(json, BaseVersion5Entity.class);
                if (1 == baseVersion5Entity.getFlag()) {
                    devicesBean.setDeviceName(koudaiName);
                    Message message = Message.obtain();
                    message.what = 71;
                    message.obj = baseVersion5Entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 72;
                    message.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 72;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    //query device lastinfo
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        // Asks for the device's last state. Flag 1 sends code 242 with the whole
        // DeviceStateEntity; otherwise code 243 carries the message text. The model comes from the
        // field, not a parameter.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsMp = new HashMap<>();
        paramsMp.put("deviceId", deviceId);
        paramsMp.put("deviceType", deviceType);
        paramsMp.put("deviceModel", deviceModel);
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", paramsMp, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + json);
                DeviceStateEntity addFaultEntity = JSON.parseObject(json, DeviceStateEntity.class);
                if (1 == addFaultEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 242;
                    message.obj = addFaultEntity;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 243;
                    message.obj = addFaultEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        // Only tv_third_control is handled, and it sends the "close" command.
        int id = v.getId();
        if (id == R.id.tv_third_control) {
            subsetControl("close");
        }
    }

    /**
     * 主线程回调处理
     *
     * @param msg
     */
    private void callBackUiThread(Message msg) {

        // Each code fixes the type of obj. Codes 64, 72, 233, 68, 80, 170 and 236 expect a String.
        // Code 241 expects JSON text, 242 expects a DeviceStateEntity, and 63 carries a
        // SimpleEntty it does not read. A sender must match the type its case casts to.
        switch (msg.what) {
            case 63:
                ToastUtil.show(getContext(), R.string.Delete_successful);
                // Shows the success toast, then hands 1000 ms to delayFinish.
                delayFinish(1000L);
                break;
            case 64:
            case 72:
            case 233:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Senders put either getMsg() from the parsed reply or the onFail text here.
                String error = (String) msg.obj;
                ToastUtil.show(getContext(), error);
                break;
            case 68:
            case 80:
            case 170:
                String s = (String) msg.obj;
                ToastUtil.show(getContext(), s);
                break;
            case 71:
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 236:
                String isStudy = (String) msg.obj;
                if(isStudy.equals("1")){//开始学习
                    localControlIv.setVisibility(View.VISIBLE);
                }else{//结束学习
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 1008:
                getActivity().finish();
                break;
            case 241:
                // deviceIds is a comma-separated list. For example, "12,34" becomes ["12","34"],
                // and contains() needs an exact match, so deviceId "1" would not match. The event
                // must also have the same addressId and device type "047".
                NettyEntity nettyLightEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                String nettyAddressId = nettyLightEntity.getAddressId();
                String nettyDeviceType = nettyLightEntity.getDeviceType();
                String nettyDevicesId = nettyLightEntity.getDeviceIds();
                List<String> nettyDevicesIdList = Arrays.asList(nettyDevicesId.split(","));
                String nettyOpenFlag = nettyLightEntity.getOpenFlag();

                if (nettyAddressId.equals(addressId)) {
                    if (nettyDeviceType.equals("047")) {
                        if (nettyDevicesIdList.contains(deviceId)) {
                            if (!nettyOpenFlag.equals("1") && !nettyOpenFlag.equals("0")) {
                                if(nettyOpenFlag.equals("2")){

                                }
                            }
                        }
                    }
                }
                break;
            case 242:
                // obj is the DeviceStateEntity sent by queryDeviceLastInfo. Its openFlag is
                // compared with "1", "0" and "2".
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity) msg.obj;
                if(deviceStateEntity.getData().getOpenFlag().equals("1")){

                }else if(deviceStateEntity.getData().getOpenFlag().equals("0")) {

                }else if(deviceStateEntity.getData().getOpenFlag().equals("2")) {

                }
                break;
        }

    }

    /**
     * Holds the fragment only through a WeakReference so queued messages don't keep it alive.
     * handleMessage forwards each message to callBackUiThread on the handler's looper thread.
     */
    private static class UIHandle extends Handler {
        WeakReference<RGBLightFragment> weakReference;

        public UIHandle(RGBLightFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RGBLightFragment fragment = weakReference.get();
            fragment.callBackUiThread(msg);
        }
    }

    //删除设备
    private void subsetDelete() {
        // Device type is fixed at "047". Flag 1 sends code 63, which shows a toast and closes the
        // screen. Any other flag, or a failed request, sends code 170 with the text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> paramsMp = new HashMap<>();
        paramsMp.put("deviceId", deviceId);
        paramsMp.put("deviceModel", deviceModel);
        paramsMp.put("deviceType", "047");
        paramsMp.put("ziId", ziId);
        netWorkUtil.requestPostByAsyBody("subset/delete?", paramsMp, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + json);
                SimpleEntty simpleEntty = JSON.parseObject(json, SimpleEntty.class);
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
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    //设备操作
    private void subsetControl(String oper) {
        // ShakeUtil.setShake is called on every command before the request goes out, whatever the
        // result.
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> paramsMp = new HashMap<>();
        paramsMp.put("deviceId", deviceId);
        paramsMp.put("deviceModel", deviceModel);
        paramsMp.put("deviceType", "047");
        paramsMp.put("ziId", ziId);
        paramsMp.put("oper", oper);
        netWorkUtil.requestPostByAsyBody("subset/control?", paramsMp, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + json);
                SimpleEntty simpleEntty = JSON.parseObject(json, SimpleEntty.class);
                // A successful command gives no further feedback. Only a flag other than 1, or a
                // failed request, shows a toast through code 170.
                if (1 != simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    /**
     * The dialog is stored so that error codes in callBackUiThread can dismiss it.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the shared code 1009 is handled, and the three extras below are checked
        // independently. One result can therefore update several fields.
        if (requestCode == 1009) {
            // The presence of "devicePosition" marks a room change, and then the new "addressId"
            // is read. The stored addressId is what the code 241 event filter compares against.
            if (data!= null && data.getExtras().get("devicePosition")!=null) {
                String addressId = data.getExtras().get("addressId").toString();
                this.addressId = addressId;
            }

            // A brand result updates the bean's subtype and name, but the title text is left as it
            // was.
            if (data!= null && data.getExtras().get("plugType")!=null) {
                devicesBean.setSubType(data.getExtras().get("plugType").toString());
                devicesBean.setDeviceName(data.getExtras().get("plugName").toString());
            }

            // Here the title is refreshed too, and the subtype comes from "deviceNamePosition".
            if (data!= null && data.getExtras().get("deviceName")!=null) {
                String deviceName = data.getExtras().get("deviceName").toString();
                devicesBean.setDeviceName(deviceName);
                devicesBean.setSubType(data.getExtras().get("deviceNamePosition").toString());
                mTitleView.setHead(deviceName);
            }
        }
    }

}
