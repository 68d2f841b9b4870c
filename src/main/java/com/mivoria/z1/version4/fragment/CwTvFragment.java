/*
 * Shows and controls one child device of type "055" (a TV) from the DevicesBean it is built with.
 * initView copies the bean's ids into fields, wires the buttons and the title menu, and onResume
 * asks the server for the device's latest state. Every server reply and every EventBus push is
 * turned into a Message whose what code selects a branch in callBackUiThread, which updates the
 * views or fields. The shared fields (switcherId, ziId, addressId, voiceFlag, plugType) are set
 * from the bean first and then changed by those branches and by onActivityResult. devicesBean must
 * be restored in onCreate before onCreateView runs, because initView reads it at once.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.switcher.SwitcherModifyActivity;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.childdevice.SwitcherTimeActivity;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/*
 * 创维电视
 * */
public class CwTvFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Status text under the TV picture; openTv and closeTv rewrite it whenever a state arrives
     * from the server or from a push.
     */
    private TextView tv_switch_state;

    /**
     * Green online dot. It is shown and animated only while the last known state is on.
     */
    private ImageView greenCircle;
    /**
     * Loaded once in initView and reused by every openTv call; closeTv clears it from the dot.
     */
    private AlphaAnimation mAlphaAnimation;

    /**
     * Starts as the bean's plug type. Case 234 and onActivityResult replace it, and the
     * SwitcherModifyActivity intent sends the current value.
     */
    private String plugType;
    private String switcherId;
    /**
     * Parent id sent with every control, rename, delete and voice request, and passed to the room,
     * modify and timer screens.
     */
    private String ziId;
    /**
     * Room id of the device. It starts from the bean and is replaced by case 169 or by an
     * "addressId" extra in onActivityResult. The push fallback in controlTvStatus compares against
     * it, so it must match the server's value.
     */
    private String addressId;
    private String addressName;
    private String largeClass;
    /**
     * "1" means voice control is on; any other value is treated as off. Server results (cases 71
     * and 87) update it, and onClick reads it to choose the next value and the dialog text.
     */
    private String voiceFlag;
    private CheckBox childVoiceCb;
    private CheckBox childPicture;
    private TextView childPosition;
    private TextView aiNameAndState;
    private TextView firstControl;
    private TextView thirdControl;
    private TextView timeControl;
    /**
     * Icon shown when a LocalControlEvent carries "1" and hidden for any other value (case 236).
     */
    private ImageView localControlIv;


    private View fragView;
    private TextView tv_switcher_time;
    private TextView tv_next_week;
    /**
     * Source of every id the fragment sends. getInstance sets it directly, and onCreate rebuilds
     * it from the JSON argument when the field is null.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;

    /**
     * devicesBean is set on the field and kept as JSON in the arguments, so a recreated fragment
     * gets it back in onCreate. initView reads it at once.
     */
    public static CwTvFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        CwTvFragment tabFragment2 = new CwTvFragment();
        tabFragment2.devicesBean = devicesBean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        tabFragment2.setArguments(args);
        return tabFragment2;
    }

    /**
     * EventBus delivers LocalControlEvent here on the main thread, because the handler is named
     * onEventMainThread. The text is logged and passed to case 236 of callBackUiThread as a
     * "1"/other flag.
     */
    public void onEventMainThread(LocalControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message msgU = new Message();
        msgU.what = 236;
        msgU.obj = msg;
        callBackUiThread(msgU);

    }

    // netty返回的数据
    public void onEventMainThread(AppControlEvent event) {
        // Raw push text for AppControlEvent goes to case 241, where controlTvStatus parses it and
        // keeps only messages for this device.
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message msgU = new Message();
        msgU.what = 241;
        msgU.obj = msg;
        callBackUiThread(msgU);

    }

    /**
     * The field is null after the system recreates the fragment, so the bean is parsed back from
     * the "devicesBean" argument that getInstance stored. Registering with EventBus here pairs
     * with the unregister in onDestroy, so push events arrive for the whole life of the fragment,
     * not only while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (devicesBean == null && getArguments() != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        //注册监听netty数据
        EventBus.getDefault().register(this);
    }

    /**
     * The layout is inflated without a parent, and initView binds every view and field before the
     * view is returned. Each later callback depends on that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = View.inflate(getActivity(), R.layout.activity_cw_tv, null);
        this.initView(fragView);
        return fragView;
    }

    /**
     * Requires a non-null devicesBean whose voiceFlag is non-null, because voiceFlag.equals is
     * called at the end without a null check. The ids read here are the values all later requests
     * send until results replace them.
     */
    private void initView(View v) {
        ziId = devicesBean.getZiId();
        switcherId = devicesBean.getId();
        addressId = devicesBean.getAddressId();
        addressName = AddressNameUtil.getAddressName(addressId);
        voiceFlag = devicesBean.getVoiceFlag();
        plugType = devicesBean.getPlugType();
        largeClass = devicesBean.getLargeClass();
        greenCircle = (ImageView) v.findViewById(R.id.iv_online_green_circle);
        // The cast holds only if the alpha_anim_device resource's root element is an alpha
        // animation.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim_device);
        tv_switcher_time = v.findViewById(R.id.tv_switcher_time);
        tv_next_week = v.findViewById(R.id.tv_next_week);
        childPosition = (TextView) v.findViewById(R.id.tv_child_position);
        aiNameAndState = (TextView) v.findViewById(R.id.tv_ai_state);
        childVoiceCb = (CheckBox) v.findViewById(R.id.tv_child_voice);
        childPicture = (CheckBox) v.findViewById(R.id.iv_child_picture);
        tv_switch_state = v.findViewById(R.id.tv_switch_state);
        firstControl = v.findViewById(R.id.tv_first_control);
        thirdControl = v.findViewById(R.id.tv_second_control);
        timeControl = v.findViewById(R.id.tv_time_control);
        localControlIv = v.findViewById(R.id.iv_local_control);
        childVoiceCb.setOnClickListener(this);
        firstControl.setOnClickListener(this);
        thirdControl.setOnClickListener(this);
        timeControl.setOnClickListener(this);
        childPicture.setOnClickListener(this);

        // The title falls back to the fixed TV label when the bean has no name. The rename dialog
        // later takes its old name from this header.
        mTitleView = (TitleView) v.findViewById(R.id.title_light4);
        if (TextUtils.isEmpty(devicesBean.getDeviceName())) {
            mTitleView.setHead("创维电视");
        } else {
            mTitleView.setHead(devicesBean.getDeviceName());
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        // onBack closes the whole host activity. onFunction opens the bottom menu, and
        // onFunctionText is left empty.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunction() {
                // The menu reports a number. 1 asks for confirmation and then deletes, 2 opens the
                // room screen, 3 renames, and 4 opens SwitcherModifyActivity. Other values do
                // nothing.
                final DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(),
                        new com.mivoria.z1.mine.aboutversion.feature.Callback() {

                    @Override
                    public void callback(int which) {
                        switch (which) {
                            case 1:
                                ConfirmDialog dialog = new ConfirmDialog(getContext(),
                                        new com.mivoria.z1.mine.aboutversion.feature.Callback() {

                                    @Override
                                    public void callback(int which) {
                                        switch (which) {
                                            // Only the confirm button (which == 1) starts the
                                            // delete. Its result comes back as case 83, which
                                            // closes the activity, or case 84, which shows a
                                            // toast.
                                            case 1:
                                                subsetDelete();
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
                                // 显示更换房间的界面
                                Intent mIntent = new Intent(getActivity(), ModifyRoomActivity.class);
                                // Both this screen and case 4 use request code 1009, so
                                // onActivityResult tells their replies apart by the extras they
                                // carry ("devicePosition" or "plugType"), not by request code.
                                mIntent.putExtra("ziId", ziId);
                                mIntent.putExtra("deviceType", "055");
                                mIntent.putExtra("deviceModel", devicesBean.getDeviceModel());
                                mIntent.putExtra("addressId", addressId);
                                mIntent.putExtra("deviceId", switcherId);
                                startActivityForResult(mIntent, 1009);
                                break;
                            case 3:
                                ConfirmNameDialog dialog3 = new ConfirmNameDialog(getContext(),
                                        new RenameNameDialog.Callback1() {

                                    @Override
                                    public void callback(int which, String content) {
                                        switch (which) {
                                            case 1:
                                                // An all-blank name is dropped here, so subsetModify
                                                // only receives text with a non-space character; "
                                                // TV " is sent as is, untrimmed.
                                                if (TextUtils.isEmpty(content.trim())) {
                                                    return;
                                                }
                                                subsetModify(content);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                // The input is limited to 12 ems and pre-filled with the name now
                                // shown in the title.
                                dialog3.setMaxEms(12);
                                dialog3.setOldName(mTitleView.getHead());
                                dialog3.setContent("修改设备名称");
                                dialog3.setCancleBtn(R.string.cancel);
                                dialog3.setSureBtn(R.string.sure);
                                dialog3.setCancelable(false);
                                dialog3.show();
                                break;
                            case 4:
                                // The picker gets the current plugType and addressId. What it
                                // returns is applied in onActivityResult under request code 1009.
                                Intent intent = new Intent(getContext(), SwitcherModifyActivity.class);
                                intent.putExtra("plugType", plugType);
                                intent.putExtra("switcherId", switcherId);
                                intent.putExtra("deviceAddress", addressId);
                                intent.putExtra("largeClass", devicesBean.getDeviceModel());
                                intent.putExtra("ziId", ziId);
                                startActivityForResult(intent, 1009);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Configures the bottom menu's entries and its delete button text before it is
                // shown.
                dialog.setTop("修改设备名称");
                dialog.setModifyName();
                dialog.setContent();
                dialog.setLearn();
                dialog.setSureBtnTxt("删除创维电视");
                dialog.setCancelable(false);
                // The window is pinned to the bottom at full width, so the dialog shows as a
                // bottom sheet.
                Window win = dialog.getWindow();
                win.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                win.setAttributes(lp);
                dialog.show();
            }

            @Override
            public void onFunctionText() {

            }
        });

        // The room name is looked up once from addressId. Cases 169 and onActivityResult overwrite
        // this text later.
        childPosition.setText(addressName);
        aiNameAndState.setText(AddressNameUtil.getAiNameAndState(ziId));
        // Only the exact string "1" checks the box; "0", "" or any other value leaves it
        // unchecked.
        if (voiceFlag.equals("1")) {
            childVoiceCb.setChecked(true);
        } else {
            childVoiceCb.setChecked(false);
        }
    }


    /**
     * The new name is stored in devicesBean on the network callback before case 313 is posted.
     * Case 313 reads the title back from the bean, so that order matters.
     */
    private void subsetModify(final String deviceName) {
        // 数据请求
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("deviceId", devicesBean.getId());
        maps.put("deviceModel", devicesBean.getDeviceModel());
        maps.put("deviceType", devicesBean.getDeviceType());
        maps.put("ziId", ziId);
        // The "name" key is omitted for an empty name. The only caller already rejects blank
        // input.
        if (!TextUtils.isEmpty(deviceName)) {
            maps.put("name", deviceName);
        }
        // The parameters go in the map and the body is an empty JSON object. A flag of 1 counts as
        // success; any other flag, or a transport failure, posts case 314 with the message text.
        netWorkUtil.requestPostByAsyBody("subset/modify?", maps, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity shareDeviceListEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == shareDeviceListEntity.getFlag()) {
                    devicesBean.setDeviceName(deviceName);
                    Message message = Message.obtain();
                    message.what = 313;
                    message.obj = shareDeviceListEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 314;
                    message.obj = shareDeviceListEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String dataString) {
                Message message = Message.obtain();
                message.what = 314;
                message.obj = dataString;
                callBackUiThread(message);
            }
        });
    }

    /**
     * The device state is refreshed every time the fragment resumes, so it is current again after
     * returning from the timer, room or modify screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryDeviceLastInfo(switcherId, "055");
    }

    /**
     * Ends push delivery that onCreate started. Later events are not dispatched to this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询设备最新状态
     *
     * @param deviceId
     * @param deviceType
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        // 数据请求
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("deviceId", deviceId);
        maps.put("deviceType", deviceType);
        maps.put("deviceModel", "1");
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", maps, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity entity = JSON.parseObject(result, DeviceStateEntity.class);
                // Flag 1 posts case 242, which passes data.openFlag to controlTv. Any other flag,
                // or a failure, posts 243, which callBackUiThread does not handle, so a failed
                // refresh leaves the last shown state in place.
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 242;
                    message.obj = entity;
                    // arg1 carries a string resource id; case 242 reads only obj.
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 243;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String dataString) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = dataString;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 删除
     *
     */
    private void subsetDelete() {
        // The loading dialog must be up before the request, because cases 83 and 84 call
        // mLoadingDialog.isShowing and would fail on a null field.
        initLoadDialog();
        // 数据请求
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("deviceId", switcherId);
        maps.put("deviceModel", devicesBean.getDeviceModel());
        // Deletion uses the fixed type "055" and the id from switcherId; the bean's own type is
        // not read here.
        maps.put("deviceType", "055");
        maps.put("ziId", ziId);
        netWorkUtil.requestPostByAsyBody("subset/delete?", maps, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty shareDeviceListEntity = JSON.parseObject(result, SimpleEntty.class);
                // Success (flag 1) posts 83, which dismisses the loader and finishes the host
                // activity. Anything else shows the server or failure text through 84.
                if (1 == shareDeviceListEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 83;
                    message.obj = shareDeviceListEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 84;
                    message.obj = shareDeviceListEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String dataString) {
                Message message = Message.obtain();
                message.what = 84;
                message.obj = dataString;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 删除
     *
     * @param id
     */
    private void delBlindEntity(final String id) {
        // Uses the same result codes as subsetDelete, 83 to finish and 84 to toast, but calls the
        // plug endpoint with only id and type.
        initLoadDialog();
        // 数据请求
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("id", id);
        maps.put("deviceType", "055");
        netWorkUtil.requestPostByAsynew("plug/delPlugEntity?", maps, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("delBlindEntity", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity dataBean = JSON.parseObject(result, VoiceControllEntity.class);
                if (1 == dataBean.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 83;
                    message.obj = dataBean;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 84;
                    message.obj = dataBean.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String dataString) {
                Message message = Message.obtain();
                message.what = 84;
                message.obj = dataString;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 选择位置
     *
     * @param id
     * @param tag
     * @param position
     */
    private void showPositionBottom(final String id, final String tag, String position) {

        // The inflated layout only serves as the anchor view for showAtLocation; it is never
        // attached to the screen.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_switcher4, null);

        // The popup returns the picked position as a string index. Only tag "0" acts on it; "1"
        // and other tags ignore the choice.
        PositionPopupWindow positionPopupWindow = new PositionPopupWindow(getContext(), position,
                new PositionPopupWindow.OnCompleteListener() {

                    @Override
                    public void onComplete(String position, List<String> positionName) {
                        Log.i("showPositionBottom", "SwitcherActivity onComplete()" + position + positionName.toString());
                        switch (tag) {
                            case "0":
                                // 修改控制器位置
                                if (position.equals("13")) {
                                    updateBlindEntityName("0", id);
                                } else {
                                    // Picker index 13 becomes address "0". Any other index is
                                    // shifted up by one, so "4" is sent as "5". A non-numeric
                                    // position throws NumberFormatException from Integer.valueOf.
                                    updateBlindEntityName(String.valueOf(Integer.valueOf(position) + 1), id);
                                }
                                break;
                            case "1":
                                break;
                            default:
                                break;
                        }
                    }
                });
        // 显示窗口
        positionPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * 修改插座位置
     *
     * @param addressId
     * @param id
     */
    private void updateBlindEntityName(String addressId, String id) {
        // Cases 169 and 170 dismiss this dialog, so it has to exist before the reply arrives.
        initLoadDialog();
        // 数据请求
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("addressId", addressId);
        maps.put("id", id);
        // On flag 1, case 169 takes the new addressId and room name from the returned object. Any
        // other flag, or a failure, toasts through 170.
        netWorkUtil.requestPostByAsynew("plug/updatePlugEntityName?", maps, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
                BlindTestEntity dataBean = JSON.parseObject(result, BlindTestEntity.class);
                if (1 == dataBean.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = dataBean;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = dataBean.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String dataString) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = dataString;
                callBackUiThread(message);
            }
        });
    }


    /**
     * Central dispatcher keyed by message.what. Network callbacks and EventBus handlers call it
     * directly. Branches that touch mLoadingDialog expect a method that called initLoadDialog to
     * have started the request. Codes with no case, such as 67, 243 and 88, fall to default and
     * change nothing.
     */
    private void callBackUiThread(Message message) {
        switch (message.what) {
            // Timer summary. A non-empty "min" means a countdown. Without one, the object's week,
            // time and cmdType describe a weekly schedule. If the object itself is null, both
            // texts are cleared.
            case 45:
                Z1TimeEntity dataBeanSimpletty = (Z1TimeEntity) message.obj;
                // The min text must parse as an integer. parseInt throws on values such as "5.5"
                // or "abc".
                if (dataBeanSimpletty.getObj() != null && !TextUtils.isEmpty(dataBeanSimpletty.getObj().getMin())) {
                    String cmdType = dataBeanSimpletty.getObj().getCmdType();
                    // cmdType "1" means a turn-on action and any other value means turn-off, in
                    // every branch below. Example: 45 stays as minutes only.
                    int totalMin = Integer.parseInt(dataBeanSimpletty.getObj().getMin());
                    if (totalMin < 60) {
                        if (cmdType.equals("1")) {
                            tv_switcher_time.setText(totalMin + "分钟后开启");
                        } else {
                            tv_switcher_time.setText(totalMin + "分钟后关闭");
                        }
                    } else {
                        // Worked numbers: 135 gives 2 hours 15 minutes, 120 gives moreMin 0 and
                        // shows only "2 hours", and 59 never reaches here because of the < 60
                        // check.
                        int moreMin = totalMin % 60;
                        int minus = totalMin / 60;
                        if (moreMin == 0) {
                            if (cmdType.equals("1")) {
                                tv_switcher_time.setText(minus + "小时后开启");
                            } else {
                                tv_switcher_time.setText(minus + "小时后关闭");
                            }
                        } else {
                            if (cmdType.equals("1")) {
                                tv_switcher_time.setText(minus + "小时" + moreMin + "分钟后开启");
                            } else {
                                tv_switcher_time.setText(minus + "小时" + moreMin + "分钟后关闭");
                            }
                        }
                    }
                    tv_next_week.setText("");
                } else {
                    // Week codes run "1" for Sunday to "7" for Saturday. Any other code leaves the
                    // previous day text unchanged.
                    if (dataBeanSimpletty.getObj() != null) {
                        String week = dataBeanSimpletty.getObj().getWeek().toString();
                        switch (week) {
                            case "1":
                                tv_next_week.setText(R.string.Sunday);
                                break;
                            case "2":
                                tv_next_week.setText(R.string.Monday);
                                break;
                            case "3":
                                tv_next_week.setText(R.string.Tuesday);
                                break;
                            case "4":
                                tv_next_week.setText(R.string.Wednesday);
                                break;
                            case "5":
                                tv_next_week.setText(R.string.Thursday);
                                break;
                            case "6":
                                tv_next_week.setText(R.string.Friday);
                                break;
                            case "7":
                                tv_next_week.setText(R.string.Saturday);
                                break;
                            default:
                                break;
                        }
                        // The schedule text is the time string followed by the open or close
                        // resource, with two leading spaces for indent.
                        String cmdType = dataBeanSimpletty.getObj().getCmdType().toString();
                        if (cmdType.equals("1")) {
                            tv_switcher_time.setText("  " + dataBeanSimpletty.getObj().getTime().toString() + getString
                                    (R.string.open));
                        } else {
                            tv_switcher_time.setText("  " + dataBeanSimpletty.getObj().getTime().toString() + getString
                                    (R.string.close));
                        }
                    } else {
                        // No timer object at all, so both timer texts are emptied.
                        tv_switcher_time.setText("");
                        tv_next_week.setText("");
                    }
                }
                break;
            // Cases 68 and 77 only show the string carried in obj. 68 is the failure path of
            // subsetControl.
            case 68:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 77:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 169:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Case 169 keeps the new room id in addressId, so later push filtering in
                // controlTvStatus uses it, and shows the room name.
                BlindTestEntity blindTestEntity = (BlindTestEntity) message.obj;
                // 修改设备的位置
                addressId = blindTestEntity.getObj().getAddressId();
                childPosition.setText(blindTestEntity.getObj().getAddressName().toString());
                break;
            case 170:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            // Case 84 is the shared failure path for subsetDelete and delBlindEntity. It hides the
            // loader and shows the text in obj.
            case 84: {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
            }
            break;
            // A successful delete ends the host activity, leaving the device screen.
            case 83:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                getActivity().finish();
                break;
            // obj is the flag that subseSetVoice requested, not a server value. "0" turns the
            // state off; any other number turns it on, and non-numeric text throws from parseInt.
            case 71:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                String flag = (String) message.obj;
                // 显示语音状态
                if (Integer.parseInt(flag) == 0) {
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
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            // Here the new voice state comes from the server's reply object instead of the
            // requested value. A null voiceFlag there would throw on equals.
            case 87:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                voiceFlag = ((VoiceControllEntity) message.obj).getObj().getVoiceFlag();
                if (voiceFlag.equals("1")) {
                    ToastUtil.show(getContext(), "开启语音成功");
                    childVoiceCb.setChecked(true);
                } else {
                    ToastUtil.show(getContext(), "关闭语音成功");
                    childVoiceCb.setChecked(false);
                }
                break;
            // The list entity is cast but not used, so this code has no visible effect.
            case 78:
                LightListEntity mDateAllEntity = (LightListEntity) message.obj;
                break;
            case 314:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            // The bean already holds the new name, set in subsetModify's callback before this
            // message was posted.
            case 313:
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            // The new plug type comes from the LightEntity result before the loader is hidden and
            // a success toast is shown.
            case 234:
                plugType = ((LightEntity) message.obj).getObj().getPlugType();
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), "修改成功");
                break;
            case 235:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            // Query result. openFlag is read from data and routed through controlTv, the same path
            // push updates take.
            case 242:
                DeviceStateEntity entity = (DeviceStateEntity) message.obj;
                String openFlag = entity.getData().getOpenFlag();
                controlTv(openFlag);
                break;
            // Closes the host activity without touching the loader.
            case 1008:
                getActivity().finish();
                break;
            // AppControlEvent text. controlTvStatus decides whether the push concerns this TV.
            case 241:
                controlTvStatus(message);

                break;
            // obj is the LocalControlEvent string. After setting visibility this branch runs on
            // into default, which only breaks.
            case 236:

                String controlFlag = (String) message.obj;
                if (controlFlag.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }


            default:
                break;
        }
    }

    /**
     * Two push formats are accepted. The first is JSON with a "context" object matched on
     * deviceModel, type "055" and deviceId. If reading that shape throws, for example when
     * "context" is missing, the catch parses the same text as a NettyEntity matched on room id and
     * a comma list of device ids. Messages for other devices are ignored.
     */
    private void controlTvStatus(Message message) {
        try {
            // fastjson throws on text that is not a JSON object, which also sends control to the
            // NettyEntity fallback.
            JSONObject jsonObject = JSONObject.parseObject(message.obj.toString());
            JSONObject contextJsonObject = jsonObject.getJSONObject("context");
            String addressIdA = contextJsonObject.getString("deviceModel");
            String deviceTypeA = contextJsonObject.getString("deviceType");

            // Despite its name, addressIdA holds the context's deviceModel, which is compared with
            // the bean's model.
            if (addressIdA.equals(devicesBean.getDeviceModel()) && deviceTypeA.equals("055")) {
                String deviceIdA = contextJsonObject.getString("deviceId");
                // Only the exact device id matches. The new state comes from
                // context.lastInfo.openFlag.
                if (deviceIdA.equals(switcherId)) {
                    JSONObject deviceIdJsonObject = contextJsonObject.getJSONObject("lastInfo");
                    String openFlag = deviceIdJsonObject.getString("openFlag");
                    controlTv(openFlag);
                }
            }

        } catch (Exception e) {
            // The fallback reparses the same text. If that parse also throws, the exception leaves
            // this method, because the catch block has no handler of its own.
            e.printStackTrace();
            NettyEntity nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
            String addressId5 = nettyEntity.getAddressId();
            String deviceType = nettyEntity.getDeviceType();
            if (addressId5.equals(addressId) && deviceType.equals("055")) {
                String deviceIds = nettyEntity.getDeviceIds();
                // Example: deviceIds "12,34" with switcherId "34" matches. " 34" with a space
                // would not, because split does not trim.
                List<String> longs = Arrays.asList(deviceIds.split(","));
                if (longs.contains(switcherId)) {
                    String openFlag = nettyEntity.getOpenFlag();
                    controlTv(openFlag);
                }
            }
        }
    }

    /**
     * Only "1" counts as on; "0", "" or any other value shows the off state. A null flag throws on
     * equals.
     */
    private void controlTv(String openFlag) {
        if (openFlag.equals("1")) {
            openTv();
        } else {
            closeTv();
        }
    }

    /**
     * Hides and stops the dot and unchecks the picture, so the image reflects off.
     */
    private void closeTv() {
        greenCircle.setVisibility(View.GONE);
        greenCircle.clearAnimation();
        childPicture.setChecked(false);
        tv_switch_state.setText("创维电视已关闭");
    }

    /**
     * Shows the dot with the shared blink animation and checks the picture, which is how the on
     * state is drawn.
     */
    private void openTv() {
        greenCircle.setVisibility(View.VISIBLE);
        greenCircle.startAnimation(mAlphaAnimation);
        childPicture.setChecked(true);
        tv_switch_state.setText("创维电视已打开");

    }

    @Override
    public void onClick(View v) {
        // Only the timer branch uses this intent; the other branches open dialogs or send
        // requests.
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_child_voice:
                // 是否允许语音控制
                ShakeUtil.setShake(getContext());
                // A CheckBox flips itself on click, so it is reset to voiceFlag here. The box
                // changes only after the server confirms, through case 71.
                if (voiceFlag.equals("1")) {
                    childVoiceCb.setChecked(true);
                } else {
                    childVoiceCb.setChecked(false);
                }
                // 弹出框确认是否切换语音控制
                ConfirmDialog dialog = new ConfirmDialog(getContext(),
                        new com.mivoria.z1.mine.aboutversion.feature.Callback() {

                    @Override
                    public void callback(int which) {
                        // Confirm sends the opposite of voiceFlag: "1" becomes "0" and anything
                        // else becomes "1". Cancel leaves both the box and the field as they are.
                        switch (which) {
                            case 1:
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
                // The prompt wording follows the same rule as the toggle, offering to turn on
                // unless voiceFlag is exactly "1".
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
            case R.id.iv_child_picture:
                // Undoes the CheckBox's own toggle, so tapping the TV image changes nothing. Only
                // openTv and closeTv set this box.
                childPicture.setChecked(!childPicture.isChecked());
                break;
            // "power" and "poweroff" commands go to subsetControl. The shown state changes only
            // when a later push or query reports it, not when the command is accepted.
            case R.id.tv_first_control: {
                ShakeUtil.setShake(getContext());
                // 打开电视
                subsetControl("power");
            }
            break;
            case R.id.tv_second_control: {
                ShakeUtil.setShake(getContext());
                subsetControl("poweroff");
            }
            break;
            // Opens the timer screen with the parent id, device id and fixed type "055". No result
            // is expected; onResume refreshes the state when the user comes back.
            case R.id.tv_time_control:

                intent = new Intent(getContext(), SwitcherTimeActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("id", devicesBean.getId());
                intent.putExtra("deviceType", "055");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 控制设备开关
     *
     * @param action
     */
    private void subsetControl(String action) {
        // Vibrates again here, so a button tap vibrates twice: once in onClick and once in this
        // method.
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("deviceId", switcherId);
        maps.put("deviceModel", devicesBean.getDeviceModel());
        maps.put("deviceType", "055");
        maps.put("ziId", ziId);
        // "oper" carries the action string chosen in onClick.
        maps.put("oper", action);
        // Success posts 67, which callBackUiThread ignores. Flag 5003 first calls
        // NettyHandlerUtil.getInstance and then shows the message like any other failure, through
        // 68.
        netWorkUtil.requestPostByAsyBody("subset/control?", maps, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty dataBean = JSON.parseObject(result, SimpleEntty.class);
                if (1 == dataBean.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 67;
                    message.obj = dataBean;
                    callBackUiThread(message);
                } else {
                    if (5003 == dataBean.getFlag()) {
                        NettyHandlerUtil.getInstance();
                        Message message = Message.obtain();
                        message.what = 68;
                        message.obj = dataBean.getMsg();
                        callBackUiThread(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 68;
                        message.obj = dataBean.getMsg();
                        callBackUiThread(message);
                    }
                }
            }

            @Override
            public void onFail(String dataString) {
                Message message = Message.obtain();
                message.what = 68;
                message.obj = dataString;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 设置语音控制
     *
     * @param flag
     */
    private void subseSetVoice(final String flag) {
        // Cases 71 and 72 dismiss this loader, so it is created before the request starts.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("deviceId", switcherId);
        maps.put("deviceModel", devicesBean.getDeviceModel());
        maps.put("deviceType", "055");
        maps.put("ziId", ziId);
        maps.put("voiceFlag", flag);
        netWorkUtil.requestPostByAsyBody("subset/setVoice?", maps, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty dataBean = JSON.parseObject(result, SimpleEntty.class);
                if (1 == dataBean.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 71;
                    // The requested flag, not the server payload, becomes the new voice state in
                    // case 71.
                    message.obj = flag;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 72;
                    message.obj = dataBean.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String dataString) {
                Message message = Message.obtain();
                message.what = 72;
                message.obj = dataString;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 允许语音控制
     *
     * @param controlFlag
     * @param content
     */
    private void allowVoiceControll(int controlFlag, String content) {
        // controlFlag is sent as its decimal text, so 1 becomes "1".
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("id", switcherId);
        maps.put("controlFlag", controlFlag + "");
        maps.put("ziId", ziId);
        // Flag 1 posts 87, which reads voiceFlag from the reply. Flag 5003 only calls
        // NettyHandlerUtil.getInstance and posts nothing, so the loader stays up. Other flags and
        // failures post 88, which has no case in callBackUiThread.
        netWorkUtil.requestPostByAsynew("plug/allowVoiceControll?", maps, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("allowVoiceControll", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity dataBean = JSON.parseObject(result, VoiceControllEntity.class);
                if (1 == dataBean.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 87;
                    message.obj = dataBean;
                    callBackUiThread(message);
                } else {
                    if (5003 == dataBean.getFlag()) {
                        NettyHandlerUtil.getInstance();
                    } else {
                        Message message = Message.obtain();
                        message.what = 88;
                        message.obj = dataBean.getMsg();
                        callBackUiThread(message);
                    }
                }
            }

            @Override
            public void onFail(String dataString) {
                Message message = Message.obtain();
                message.what = 88;
                message.obj = dataString;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Assigned in initView. Cases 313 and the rename dialog read and write the header text through
     * it.
     */
    private TitleView mTitleView;

    /**
     * Null until the first initLoadDialog call. Each call replaces it with a new dialog, so only
     * the newest one can be dismissed through this field.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Creates and shows a fresh dialog. Every loader-dismissing branch of callBackUiThread depends
     * on this having run.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    /**
     * resultCode is not checked. Any returned data carrying the expected extras is applied,
     * whether it came from the room screen or the modify screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1009) {
            // 如果显示了位置选择
            if (null != data && data.getExtras().get("devicePosition") != null) {
                // A "devicePosition" extra is read together with "addressId"; that extra has to be
                // present too, or toString throws on null.
                childPosition.setText(data.getExtras().get("devicePosition").toString());
                // 改变的addressId
                addressId = data.getExtras().get("addressId").toString();
            }
            // A "plugType" extra is read together with "plugName", which is stored on the bean.
            // The title is not refreshed here.
            if (null != data && data.getExtras().get("plugType") != null) {
                plugType = data.getExtras().get("plugType").toString();
                devicesBean.setDeviceName(data.getExtras().get("plugName").toString());
            }
        }
    }

    /**
     * Handler that forwards messages to callBackUiThread through a weak reference, so queued
     * messages do not keep the fragment reachable.
     */
    private static class UIHandle extends Handler {

        WeakReference<CwTvFragment> weakReference;

        public UIHandle(CwTvFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its code, is handed to the fragment's dispatcher. get()
            // returns the fragment only while it is still reachable.
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }
}
