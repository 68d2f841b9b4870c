/*
 * Shows and drives a switch panel of up to four channels, each channel being a child of one
 * DevicesBean. initView builds the title menu, chooses which check boxes to show from the device
 * count, and paints each child's on/off state through setShowState; a tap calls subsetControl,
 * which flips the cached state and posts a control request. Replies to the control, rename and
 * delete requests, and state changes pushed through EventBus, become Message codes that
 * callBackUiThread turns into redraws or toasts. The childrenBeans list is the shared state: taps,
 * failed requests, pushes and activity results all write to it, then redraw from it.
 */
package com.mivoria.z1.panel485;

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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.YblPanelControlEvent;
import com.mivoria.z1.database.entity.entity5.AllDeviceEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.difference.DifferConstans;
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
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Panel485Fragment extends BaseFragment implements View.OnClickListener {
    private TextView panelPosition;
    private TextView aiNameAndState;
    private LoadingDialog mLoadingDialog;
    private View fragView;

    private TitleView mTitleView;
    private LinearLayout ll_bg;
    private LinearLayout sixPanelLl;
    private ImageView localControlIv;

    private String panelType;
    private String allDate;
    private String ziId;
    private String id;
    /**
     * Channel devices of the panel, taken from devicesBean; index i here is the child index passed
     * to subsetControl, which can differ from the check box index.
     */
    private List<AllDeviceEntity.DataBean.DeviceBean.ChildrenBean> childrenBeans;
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private TextView tv_child_position;

    /**
     * Five boxes in the order of positionIds: rb_panel_1, rb_panel_2, rb_panel_3, rb_panel_31,
     * rb_panel_4; setShowState decides which box shows which child.
     */
    private CheckBox[] timeCheckBox = new CheckBox[5];
    private List<Integer> positionIds = new ArrayList<>();
    private List<String> condition = new ArrayList<>();
    private CompoundButton lastTimeCheckBox;

    /**
     * Panel channel count read from devicesBean in initView; it selects the background, the
     * visible boxes and the child-to-box mapping.
     */
    private int deviceCount = 1;

    /**
     * devicesBean is only assigned here, and initView reads it at once, so the fragment must be
     * built through this method before its view is created.
     */
    public static Panel485Fragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        Panel485Fragment fragment = new Panel485Fragment();
        fragment.devicesBean = devicesBean;
        return fragment;
    }

    /**
     * 面板485回调
     */
    public void onEventMainThread(YblPanelControlEvent event) {
        // Only logs the pushed text and its length; this event does not change the display.
        String msg = event.getMsg();
        Log.e("nettyUtil", msg + msg.length());
    }

    /**
     * App控制回调
     */
    public void onEventMainThread(AppControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        // Wraps the pushed JSON as code 241 so the same dispatcher that handles request results
        // parses it and updates the matching children.
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, greenrobot EventBus delivers
        // both event types to the onEventMainThread methods on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = View.inflate(getActivity(), R.layout.fragment_panel_485_light, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    private void initView(View fragView) {
        // The fragment keeps this same list object, so later toggles and pushes change the bean's
        // children too.
        childrenBeans = devicesBean.getChildren();
        id = devicesBean.getId();
        ziId = devicesBean.getZiId();
        panelType = String.valueOf(devicesBean.getDeviceCount());
        deviceCount = devicesBean.getDeviceCount();

        ll_bg = fragView.findViewById(R.id.ll_bg);
        panelPosition = fragView.findViewById(R.id.tv_panel_position);
        aiNameAndState = fragView.findViewById(R.id.tv_ai_state);
        localControlIv = fragView.findViewById(R.id.iv_local_control);
        sixPanelLl = fragView.findViewById(R.id.ll_six_panel);
        mTitleView = (TitleView) fragView.findViewById(R.id.title_music);
        mTitleView.setHead("开关面板");
        mTitleView.clearBackGroud();
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        // The more button opens a bottom sheet whose callback flag picks the action: 1 delete, 3
        // change panel type, 5 rename.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunction() {
                DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        switch (flag) {
                            case 1://删除
                                // Deletion needs a second confirmation; only flag 1 from this
                                // dialog sends the delete request.
                                ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                                    @Override
                                    public void callback(int flag) {
                                        switch (flag) {
                                            case 1:
                                                subsetDelete();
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
                            case 3://修改开关面板类型
                                Intent intent3 = new Intent(getContext(), Panel485ModifyActivity.class);
                                intent3.putExtra("id", devicesBean.getId());
                                intent3.putExtra("ziId", devicesBean.getZiId());
                                intent3.putExtra("deviceAddress", devicesBean.getAddressId());
                                intent3.putExtra("panelType", devicesBean.getDeviceCount());
                                intent3.putExtra("deviceModel", devicesBean.getDeviceModel());
                                intent3.putExtra("from", "YblPanelFragment");
                                intent3.putExtra("devicesBean", devicesBean);
                                // The result comes back in onActivityResult under 1002 and may
                                // carry a new address and a replacement devicesBean.
                                startActivityForResult(intent3, 1002);
                                break;
                            case 5://修改设备名称
                                ConfirmNameDialog dialog2 = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                    @Override
                                    public void callback(int flag, String object) {
                                        switch (flag) {
                                            case 1:
                                                // A blank or all-space name closes the dialog
                                                // without sending a request, so subsetModify always
                                                // receives visible text from here.
                                                if (TextUtils.isEmpty(object.trim())) {
                                                    return;
                                                }
                                                subsetModify(object);
                                                break;
                                        }
                                    }
                                });
                                dialog2.setMaxEms(12);
                                // Prefills the current title, which callBackUiThread code 71 keeps
                                // in step with a successful rename.
                                dialog2.setOldName(mTitleView.getHead());
                                dialog2.setContent("修改设备名称");
                                dialog2.setCancleBtn(R.string.cancel);
                                dialog2.setSureBtn(R.string.sure);
                                dialog2.setCancelable(false);
                                dialog2.show();
                                break;
                        }
                    }
                });
                dialog.setTop("修改开关面板类型");
                dialog.setModifyName();
                dialog.setSureBtnTxt("删除开关面板");
                dialog.setContent();
                dialog.setLearn();
                dialog.setCancelable(false);
                Window mWindow = dialog.getWindow();
                mWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = mWindow.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                mWindow.setAttributes(params);
                dialog.show();
            }

            @Override
            public void onFunctionText() {

            }
        });


        // Backgrounds vary by channel count only when the app id constant equals this value; other
        // counts or other app ids keep the layout default.
        if (DifferConstans.APPID_S.equals("1105")) {
            switch (deviceCount) {
                case 1:
                    ll_bg.setBackgroundResource(R.drawable.pic_control_scene);
                    break;
                case 2:
                    ll_bg.setBackgroundResource(R.drawable.pic_control_scene2);

                    break;
                case 3:
                    ll_bg.setBackgroundResource(R.drawable.pic_control_scene3);

                    break;
                case 4:
                    ll_bg.setBackgroundResource(R.drawable.pic_control_scene4_485);

                    break;
            }
        }
        panelPosition.setText(AddressNameUtil.getAddressName(devicesBean.getAddressId()));
        aiNameAndState.setText(AddressNameUtil.getAiNameAndState(ziId));

        // The order of these ids fixes the box index used everywhere else; changing it breaks the
        // mapping in setShowState and the per-id switch below.
        positionIds.add(R.id.rb_panel_1);
        positionIds.add(R.id.rb_panel_2);
        positionIds.add(R.id.rb_panel_3);
        positionIds.add(R.id.rb_panel_31);
        positionIds.add(R.id.rb_panel_4);
        for (int i = 0; i < positionIds.size(); i++) {
            // Bounds i to the array's five slots; with five ids added it is never reached, and
            // returning here would also skip the visibility setup and setShowState.
            if (i >= 5) {
                return;
            }
            timeCheckBox[i] = (CheckBox) fragView.findViewById(positionIds.get(i));

            timeCheckBox[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the tapped box back to a child index; two boxes, rb_panel_3 and
                    // rb_panel_31, both mean child 2 because only one of them is visible for a
                    // given panel.
                    final int i = v.getId();
                    switch (i) {
                        case R.id.rb_panel_1:
                            subsetControl(0);
                            break;
                        case R.id.rb_panel_2:
                            subsetControl(1);
                            break;
                        case R.id.rb_panel_3:
                            subsetControl(2);
                            break;
                        case R.id.rb_panel_31:
                            subsetControl(2);
                            break;
                        case R.id.rb_panel_4:
                            subsetControl(3);
                            break;
                        default:
                            break;
                    }

                }
            });
        }


        // Hides boxes by channel count: one channel keeps box 0, two keep 0 and 1, three keep 0 to
        // 2, and four hide box 2 but show the extra row, so its children use boxes 0, 1, 3 and 4.
        switch (deviceCount) {
            case 1:
                sixPanelLl.setVisibility(View.GONE);
                timeCheckBox[1].setVisibility(View.GONE);
                timeCheckBox[2].setVisibility(View.GONE);
                break;
            case 2:
                sixPanelLl.setVisibility(View.GONE);
                timeCheckBox[2].setVisibility(View.GONE);
                break;
            case 3:
                sixPanelLl.setVisibility(View.GONE);
                break;
            case 4:
                sixPanelLl.setVisibility(View.VISIBLE);
                timeCheckBox[2].setVisibility(View.GONE);
                break;
        }
        // Runs after the hiding above so the names and states land on the boxes that remain
        // visible.
        setShowState();
    }

    //修改子设备名称
    private void subsetModify(final String object) {
        NetWorkUtil neIns = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", devicesBean.getDeviceType());
        map.put("ziId", ziId);
        // The name field is optional in the request and is left out for empty text.
        if (!TextUtils.isEmpty(object)) {
            map.put("name", object);
        }
        neIns.requestPostByAsyBody("subset/modify?", map, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                // Flag 1 means success; only then is the local name updated, so code 71 can read
                // the new title from devicesBean.
                if (1 == (baseEntity.getFlag())) {
                    devicesBean.setDeviceName(object);
                    Message msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = baseEntity;
                    callBackUiThread(msg);
                } else {
                    // Any other flag shows the server message through code 72, as does a transport
                    // failure below.
                    Message msg = Message.obtain();
                    msg.what = 72;
                    msg.obj = baseEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 72;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    private void setShowState() {
        for (int i = 0; i < childrenBeans.size(); i++) {
            // Four-channel mapping example: children 0, 1, 2, 3 go to boxes 0, 1, 3, 4, matching
            // rb_panel_31 and rb_panel_4 in the extra row; other counts map child i to box i.
            if (deviceCount == 4) {
                if (i == 3) {
                    setItemName(i, 4);
                } else {
                    if (i == 2) {
                        setItemName(i, 3);
                    } else {
                        setItemName(i, i);
                    }
                }
            } else {
                setItemName(i, i);
            }
        }
    }

    private void setItemName(int i, int i2) {
        // Enables the box and shows the child's name; it is checked only when the last known
        // openFlag is "1", and a child with no last info shows as off.
        timeCheckBox[i2].setText(childrenBeans.get(i).getName());
        timeCheckBox[i2].setEnabled(true);
        if (childrenBeans.get(i).getLastInfo() != null) {
            if (childrenBeans.get(i).getLastInfo().getOpenFlag().equals("1")) {
                timeCheckBox[i2].setChecked(true);
            } else {
                timeCheckBox[i2].setChecked(false);
            }
        } else {
            timeCheckBox[i2].setChecked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery of panel and control events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Forwards each message to the fragment's dispatcher through a weak reference, so a queued
     * message does not keep the fragment reachable.
     */
    private static class UIHandle extends Handler {
        WeakReference<Panel485Fragment> weakReference;

        public UIHandle(Panel485Fragment mFragment) {
            weakReference = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Panel485Fragment mFragment = weakReference.get();

            mFragment.callBackUiThread(msg);
        }
    }

    /**
     * Dispatches results by message code. 71/72 are rename success and failure, 23/24 are delete
     * success and failure, 170 is channel control failure, 236 is local-control state, and 241 is
     * a push. Other codes fall through
     * and do nothing.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 71://修改设备名称成功
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 72://修改设备名称失败
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 23:
                ToastUtil.show(getContext(), "删除成功");
                delayFinish(2000);
                break;
            case 24:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 170:
                ToastUtil.show(getContext(), (String) msg.obj);
                // arg1 is the child index sent by subsetControl, not the box index, so the same
                // entry that was toggled is flipped back.
                AllDeviceEntity.DataBean.DeviceBean.ChildrenBean.LastInfoBean failedInfo = childrenBeans.get(msg.arg1).getLastInfo();
                // Undoes the optimistic toggle: a tap that set "0" to "1" and sent power is reset
                // to "0", and the redraw unchecks the box.
                failedInfo.setOpenFlag("1".equals(failedInfo.getOpenFlag()) ? "0" : "1");
                setShowState();
                break;
            case 236:
                // 更新界面面板本地控制状态
                if (((String) msg.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241:
                // Netty推送
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Only switch pushes of device type "008" are handled; other types are parsed and
                // ignored.
                if (nettyEntity.getDeviceType().equals("008")) {
                    // deviceIds is a comma-separated list; with "a,b" and children whose ids are a
                    // and c, only child a is updated.
                    List<String> list = Arrays.asList(nettyEntity.getDeviceIds().split(","));
                    boolean isDataChange = false;
                    for (int i = 0; i < childrenBeans.size(); i++) {
                        if (list.contains(childrenBeans.get(i).getId())) {
                            // A fresh last info carrying only the pushed openFlag replaces
                            // whatever the child had, so every listed child gets the same state.
                            AllDeviceEntity.DataBean.DeviceBean.ChildrenBean.LastInfoBean lastInfoBean = new AllDeviceEntity.DataBean.DeviceBean.ChildrenBean.LastInfoBean();
                            lastInfoBean.setOpenFlag(nettyEntity.getOpenFlag());
                            childrenBeans.get(i).setLastInfo(lastInfoBean);
                            isDataChange = true;
                        }
                    }
                    // Redraws only when at least one child matched, so pushes for other panels
                    // leave the boxes untouched.
                    if (isDataChange) {
                        setShowState();
                    }
                }
                break;
        }
    }

    //控制子设备
    private void subsetControl(final int child) {
        // Toggles the cached state before the request is sent, so the model matches the check box
        // the user just flipped. A child with no last info counts as off, so its first tap sends
        // "power" and stores openFlag "1". A failed request rolls this back.
        AllDeviceEntity.DataBean.DeviceBean.ChildrenBean.LastInfoBean oldInfo = childrenBeans.get(child).getLastInfo();
        String oper = "";
        if (oldInfo != null) {
            if (childrenBeans.get(child).getLastInfo().getOpenFlag().equals("1")) {
                childrenBeans.get(child).getLastInfo().setOpenFlag("0");
                oper = "poweroff";
            } else {
                childrenBeans.get(child).getLastInfo().setOpenFlag("1");
                oper = "power";
            }
        } else {
            AllDeviceEntity.DataBean.DeviceBean.ChildrenBean.LastInfoBean newInfo = new AllDeviceEntity.DataBean.DeviceBean.ChildrenBean.LastInfoBean();
            newInfo.setOpenFlag("1");
            childrenBeans.get(child).setLastInfo(newInfo);
            oper = "power";
        }
        // Calls ShakeUtil.setShake on every tap, before the request result is known.
        ShakeUtil.setShake(getContext());
        NetWorkUtil neIns = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The request targets the child device, not the panel, but still sends the panel's ziId.
        map.put("deviceId", childrenBeans.get(child).getId());
        map.put("deviceModel", childrenBeans.get(child).getDeviceModel());
        map.put("deviceType", "008");
        map.put("ziId", ziId);
        map.put("oper", oper);
        // On flag 1 nothing more happens, because the cached state was already switched before
        // sending.
        neIns.requestPostByAsyBody("subset/control?", map, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                // A reply with any flag other than 1 is treated like a transport failure and
                // rolled back through code 170.
                if (1 != (simpleEntty.getFlag())) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.arg1 = child;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.arg1 = child;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 删除子设备
     */
    private void subsetDelete() {
        NetWorkUtil neIns = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Uses the panel id read in initView, not a child id, so deleting removes the whole panel.
        map.put("deviceId", id);
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "008");
        map.put("ziId", ziId);
        neIns.requestPostByAsyBody("subset/delete?", map, "{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                // Flag 1 goes to code 23, which shows a toast and calls delayFinish with 2000;
                // other flags and failures show the message through code 24.
                if (1 == (simpleEntty.getFlag())) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = simpleEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1002:
                // The "data" extra is the new address id; it is stored in devicesBean and shown as
                // the panel position.
                if (data != null && data.getExtras().get("data") != null) {
                    devicesBean.setAddressId((String) data.getExtras().get("data"));
                    panelPosition.setText(AddressNameUtil.getAddressName((String) data.getExtras().get("data")));
                }
                if (data != null && data.getSerializableExtra("devicesBean") != null) {
                    devicesBean = (DeviceEntityV4.DataBean.DevicesBean) data.getSerializableExtra("devicesBean");
                    // Clears the old children list before switching to the list of the returned
                    // bean, then redraws all boxes from the new list.
                    childrenBeans.clear();
                    childrenBeans = devicesBean.getChildren();
                    setShowState();
                }
                break;
            case 1009:
                // A returned device name is shown on the first box only.
                if (data != null && data.getExtras().get("deviceName") != null) {
                    String nameStr = data.getExtras().get("deviceName").toString();
                    timeCheckBox[0].setText(nameStr);
                }
                break;
        }
    }

    /**
     * 显示加载对话框
     */
    private void initLoadDialog() {
        // The dialog is kept in mLoadingDialog so it can be referred to after it is shown.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }
}
