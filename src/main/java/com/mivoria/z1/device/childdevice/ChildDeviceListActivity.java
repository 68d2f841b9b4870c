/*
 * Shows the sub-devices attached to one hub entry and routes each tap, swipe or add request to a
 * command or another screen. onCreate reads the launch extras and the cached module list, then
 * initView wires the swipe list and opens a local NettyManager link when the phone's Wi-Fi name
 * matches the hub's. onResume calls getZ1Info, whose result reaches callBackUiThread as message
 * 17. That handler picks the entry at childPosition, rebuilds mStringList with getStringList and
 * rebinds through setData. Add, delete and control requests report back as message codes (21/22,
 * 23/24, 61/62), and the static mObjEntity and childPosition are shared with any other holder of
 * this class.
 */
package com.mivoria.z1.device.childdevice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.DeviceDetailEntity;
import com.mivoria.z1.database.entity.DeviceEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.device.airconditioner.AddAirAutoActivity;
import com.mivoria.z1.device.airconditioner.AirConditionActivity;
import com.mivoria.z1.device.curtains.CurtainsActivity;
import com.mivoria.z1.device.fan.FanLearnActivity;
import com.mivoria.z1.device.sweep.SweepActivity;
import com.mivoria.z1.device.switcher.SwitcherActivity;
import com.mivoria.z1.device.tv.FanListActivity;
import com.mivoria.z1.device.tv.SweepListActivity;
import com.mivoria.z1.device.tv.TvControlActivity;
import com.mivoria.z1.device.tv.TvListOneActivity;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.mydevice.DeviceLossActivity;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.curtain.CurtainNewActivity;
import com.mivoria.z1.new433.curtain.CurtainsStepOneActivity;
import com.mivoria.z1.new433.light.LightNewActivity;
import com.mivoria.z1.new433.light.LightStepOneActivity;
import com.mivoria.z1.new433.switcher.SwitcherNewActivity;
import com.mivoria.z1.new433.switcher.SwitcherStepOneActivity;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.LightPopupWindow;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 子设备列表
 */
public class ChildDeviceListActivity extends BaseActivity implements SwipeItemClickListener {
    /**
     * 设备总对象
     */
    public static DeviceEntity.ObjEntity mObjEntity = new DeviceEntity.ObjEntity();
    /**
     * 为false时不显示isOwner为"1"的设备
     */
    private boolean isShowAll;
    /**
     * Title bar; initView sets its heading to the name extra and wires only its back action.
     */
    private TitleView mTitleView;
    /**
     * Banner shown by setData when the hub is not online; clicking it opens DeviceLossActivity.
     */
    private LinearLayout noWifiTv;
    private RelativeLayout mAddRl;
    /**
     * z1设备名称
     */
    private String name;
    /**
     * 启动页面，需要的标签
     */
    private String ziId;
    /**
     * 是否在线，在线是true
     */
    private boolean isOnline = true;
    private ImageView mAdd;
    /**
     * 空调开关状态，开为true
     */
    private boolean isOpen = false;
    /**
     * 当前设备在设备列表中的位置
     */
    public static int childPosition;
    /**
     * 判断子设备是否存在，
     * true表示存在，false表示不存在
     */
    private boolean isAddLight, isAddCurtains, isAddSwitcher;
    /**
     * Swipe list whose right menu, built by swipeMenuCreator, offers delete for some device types.
     */
    private SwipeMenuRecyclerView mRecyclerView;
    private CoordinatorLayout layout1;
    /**
     * Built once in initView; setData hands it the current mObjEntity through getNewData and
     * refreshes it.
     */
    private ChilidSlideA1Adapter mChilidSlideAdapter;
    /**
     * Sub-devices in display order. Only getStringList fills it, so it stays empty until the first
     * message 17 arrives. Click and swipe handlers index it by adapter position.
     */
    private List<DeviceDetailEntity> mStringList = new ArrayList<>();

    //声明一个继承Handler的匿名内部类，作为消息的处理者
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The network check comes before the label is used, so no add flow starts while
            // offline.
            if (msg.what == 54) {
                String typeTag = (String) msg.obj;
                if (!DensityUtil.isNetworkConnected(ChildDeviceListActivity.this)) {
                    ToastUtil.show(ChildDeviceListActivity.this, R.string.net_error);
                    return;
                }
                switch (typeTag) {
                    // Sockets and curtains both go through the position picker. They are told
                    // apart by type code 010 or 009, which showPositionBottom switches on.
                    case "插座":
                        showPositionBottom("010");
                        break;
                    case "灯光":
                        // isAddLight is set by getStringList when the hub's list has an 008 entry.
                        // Otherwise addChildDevice registers the light first, and its success
                        // (message 21, device id 008) sets the flag and opens this same picker.
                        if (isAddLight) {
                            showLightBottom("008");
                        } else {
                            addChildDevice(ziId, "008", "未知品牌");
                        }
                        break;
                    case "窗帘":
                        showPositionBottom("009");
                        break;
                    case "电视":
                        // TV, fan and sweeper go to list screens with an empty nameTag. The
                        // sweeper also gets an empty id.
                        Intent tvIntent = new Intent(ChildDeviceListActivity.this, TvListOneActivity.class);
                        tvIntent.putExtra("ziId", ziId);
                        tvIntent.putExtra("nameTag", "");
                        startActivity(tvIntent);
                        break;
                    case "空调":
                        Intent airIntent = new Intent(ChildDeviceListActivity.this, AddAirAutoActivity.class);
                        // Air conditioners go to the auto-add screen with state tag "0". Opening
                        // an existing one in onItemClick uses "1".
                        airIntent.putExtra("airStateTag", "0");
                        airIntent.putExtra("ziId", ziId);
                        startActivity(airIntent);
                        break;
                    case "风扇":
                        Intent fanIntent = new Intent(ChildDeviceListActivity.this, FanListActivity.class);
                        fanIntent.putExtra("ziId", ziId);
                        fanIntent.putExtra("nameTag", "");
                        startActivity(fanIntent);
                        break;
                    case "扫地机":
                        Intent sweepIntent = new Intent(ChildDeviceListActivity.this, SweepListActivity.class);
                        sweepIntent.putExtra("ziId", ziId);
                        sweepIntent.putExtra("nameTag", "");
                        sweepIntent.putExtra("id", "");
                        startActivity(sweepIntent);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_device);
        layout1 = (CoordinatorLayout) findViewById(R.id.layout);
        //添加设备进来，isShowAll标签判断
        isShowAll = (boolean) getIntent().getExtras().get("isShowAll");
        childPosition = (int) getIntent().getExtras().get("position");
        name = (String) getIntent().getExtras().get("name");
        ziId = (String) getIntent().getExtras().get("ziId");

        // Static flag read by the tap commands in setData and by onDestroy. It is cleared on every
        // start, so commands go over the server unless something sets it later.
        Constans.isLocalControl = false;
        // Must run before initView, which scans mModules for the entry whose mac equals ziId.
        mModules = loadDevices();

        initView();
    }

    /**
     * Logs any incoming event and forwards it to callBackUiThread as message 1008.
     */
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil", event.getMsg());
        Message message = new Message();
        message.what = 1008;
        callBackUiThread(message);
    }

    /**
     * Sends a command string to the hub through the server. value is a short code such as "0101",
     * and zi is the hub id sent as macId. The user id comes from the "userphone" preference, with
     * "" as the default.
     */
    private void sendAirControlOrder(String value, String zi) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedpreferencesUtil.get("userphone", ""));
        map.put("macId", zi);
        map.put("sendMsg", value);

        netWorkUtil.requestPostByAsyn(zi, "service?method=controllerDevice&mobileLogin=true&isValidatjeesiteLogin=false&", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("sendAirControlOrder", "onSuccess: " + response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                // Flag 1 posts 61, which callBackUiThread ignores. Flag 5003 only calls
                // NettyHandlerUtil.getInstance(). Any other flag posts 62 with the server message,
                // which becomes a toast.
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 61;
                    message.obj = entty;
                    callBackUiThread(message);
                } else if (5003 == entty.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else {
                    Message message = Message.obtain();
                    message.what = 62;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                // Transport failures also post 62, so they show as a toast with the error text.
                Message message = Message.obtain();
                message.what = 62;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    private ViewPagerDelegate mViewPagerDelegate;
    private SmartMic1 mSmartMic1;

    private void initView() {
        noWifiTv = (LinearLayout) findViewById(R.id.tv_no_wifi);
        mAdd = (ImageView) findViewById(R.id.bt_device_add);
        mAddRl = (RelativeLayout) findViewById(R.id.rl_device_add);

        mTitleView = (TitleView) findViewById(R.id.title_child_device);
        mTitleView.setHead(name);
        mTitleView.setHeadFuntionTxtGone();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });

        // onClick below handles both views by id.
        mAdd.setOnClickListener(this);
        noWifiTv.setOnClickListener(this);

        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.smr_child_device_list);
        // At this point mObjEntity is still the static's previous value. The deviceDetail extra
        // and setData replace it further down.
        mChilidSlideAdapter = new ChilidSlideA1Adapter(this, mObjEntity);
        RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Keeps a fixed-size layout, so adapter changes go through notifyDataSetChanged in setData
        // and callBackUiThread.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mChilidSlideAdapter);

        // If deviceDetail is present, the screen first shows that entity while getZ1Info, started
        // from onResume, fetches fresh data.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("deviceDetail") != null) {
                mObjEntity = (DeviceEntity.ObjEntity) getIntent().getExtras().get("deviceDetail");
                if (mObjEntity != null) {
                    setData();
                }
            }
        }

        // Every cached module whose mac equals ziId is checked. deviceIp ends up as the ip of the
        // last match.
        for (int i = 0; i < mModules.size(); i++) {
            if (mModules.get(i).getMac().equals(ziId)) {
                deviceIp = mModules.get(i).getIp();
                WifiManager wifiService = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                // getSSID returns the name wrapped in double quotes when it is readable as UTF-8.
                // For example, "\"Home\"" becomes "Home" after the substring. When not connected,
                // Android reports "<unknown ssid>", which this trims to "unknown ssid" and so
                // cannot match a hub's Wi-Fi name.
                String ssid = wifiService.getConnectionInfo().getSSID().toString();

                ssid = ssid.substring(1, ssid.length() - 1);
                Log.i("nettymanager", "ChildDeviceListActivity onCreate()" + deviceIp + "===" + ssid + "===" + mObjEntity.getWifiName());
                // The local link opens only when Wi-Fi is on and the phone is on the same network
                // name the hub reports. Otherwise commands stay on the server path.
                if (wifiService.isWifiEnabled() && ssid.equals(mObjEntity.getWifiName())) {
                    NettyManager.getInstance(deviceIp);
                }
            }
        }
    }

    /**
     * Cached module list read by loadDevices. It is only used to find the hub's local IP.
     */
    private List<com.mivoria.z1.tcpudp.model.Module> mModules;
    private String deviceIp;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Constans.isLocalControl) {
            NettyManager.closeCtx();
        }
    }

    private void setData() {
        // A null onlineFlag counts as offline here. The click, add-button and swipe-menu paths
        // treat it the same way.
        if (mObjEntity.getOnlineFlag() != null && mObjEntity.getOnlineFlag().equals("1")) {
            noWifiTv.setVisibility(View.GONE);
        } else {
            noWifiTv.setVisibility(View.VISIBLE);
        }
        // The adapter gets the entity as it is. mStringList is not rebuilt here, so tap positions
        // match it only after getStringList has run for the same entity.
        mChilidSlideAdapter.getNewData(mObjEntity);
        mChilidSlideAdapter.notifyDataSetChanged();
        // The listener is set again on every setData call. Each call replaces the previous one.
        mChilidSlideAdapter.setmOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position, List<String> stringList, int id) {
                if (!DensityUtil.isNetworkConnected(ChildDeviceListActivity.this)) {
                    ToastUtil.show(ChildDeviceListActivity.this, R.string.net_error);
                    return;
                }
                // Taps send commands only while the hub is online. While offline they do nothing,
                // not even show a toast.
                if ("1".equals(mObjEntity.getOnlineFlag())) {
                    setShake();
                    // position indexes mStringList, so this relies on the adapter listing rows in
                    // the order getStringList builds them.
                    switch (mStringList.get(position).getDeviceType()) {
                        case "001":
                            // isOpen tracks only the taps made on this screen and starts false.
                            // The first tap sends "0101" and sets it true, the second sends "010c"
                            // and sets it false, and so on.
                            if (isOpen) {
                                // With local control the code is wrapped by
                                // ToolsUtil.completeAiInfo and sent over Netty. Otherwise the raw
                                // code goes to sendAirControlOrder for the current ziId.
                                if (Constans.isLocalControl) {
                                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("010c"));
                                } else {
                                    sendAirControlOrder("010c", ziId);
                                }
                                isOpen = false;
                            } else {
                                if (Constans.isLocalControl) {
                                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0101"));
                                } else {
                                    sendAirControlOrder("0101", ziId);
                                }
                                isOpen = true;
                            }
                            break;
                        // Fan, TV and sweeper each send one fixed code per tap, with no state
                        // kept.
                        case "003":
                            if (Constans.isLocalControl) {
                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0301"));
                            } else {
                                sendAirControlOrder("0301", ziId);
                            }
                            break;
                        case "004":
                            if (Constans.isLocalControl) {
                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0401"));
                            } else {
                                sendAirControlOrder("0401", ziId);
                            }
                            break;
                        case "005":
                            if (Constans.isLocalControl) {
                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0506"));
                            } else {
                                sendAirControlOrder("0506", ziId);
                            }
                            break;
                        // Lights and curtains only show a "no function yet" toast on tap. Their
                        // screens open from onItemClick instead.
                        case "008":
                            Toast.makeText(ChildDeviceListActivity.this, "暂无功能", Toast.LENGTH_SHORT).show();
                            break;
                        case "009":
                            Toast.makeText(ChildDeviceListActivity.this, "暂无功能", Toast.LENGTH_SHORT).show();
                            break;
                        case "010":
                            //插座
                            break;
                    }
                }
            }

            @Override
            public void onLongClick(View v, int position) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The add button needs both a network connection and an online hub. An offline hub
            // gives a "device offline" toast.
            case R.id.bt_device_add:
                if (!DensityUtil.isNetworkConnected(ChildDeviceListActivity.this)) {
                    ToastUtil.show(this, R.string.net_error);
                    return;
                }
                if ("1".equals(mObjEntity.getOnlineFlag())) {
                    openSmartMic();
                } else {
                    ToastUtil.show(this, "设备已离线");
                }
                break;
            case R.id.tv_no_wifi:
                // The offline banner opens the device-loss help screen whatever the network state.
                startActivity(new Intent(this, DeviceLossActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void callBackUiThread(Message message) {
        // Central result handler. Every network callback in this class posts its outcome here as a
        // message code.
        switch (message.what) {
            case 17:
                //获取设备信息成功
                final DeviceEntity entity1 = (DeviceEntity) message.obj;
                if (message.obj != null) {
                    // Unless isShowAll is set, entries with isOwner "1" are dropped before
                    // childPosition is applied. The caller's position must therefore have been
                    // counted on a list filtered the same way.
                    if (!isShowAll) {
                        if (entity1 != null && entity1.getObj() != null && entity1.getObj().size() != 0) {
                            for (int i = 0; i < entity1.getObj().size(); i++) {
                                if (entity1.getObj().get(i).getIsOwner() != null && entity1.getObj().get(i).getIsOwner().equals("1")) {
                                    // i-- re-checks the index that the next entry slid into. For
                                    // [owner, owner, x], index 0 is removed twice and then x is
                                    // kept.
                                    entity1.getObj().remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                    // A childPosition past the end hides the list and leaves mObjEntity at its
                    // earlier value. The check below then decides visibility from that earlier
                    // entity.
                    if (entity1.getObj() != null && entity1.getObj().size() != 0 && entity1.getObj().size() > childPosition) {
                        mObjEntity = entity1.getObj().get(childPosition);
                        getStringList(mObjEntity);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
                // The list is shown only when the chosen entity has a sub-device list. setData
                // then rebinds the adapter and its click listener.
                if (mObjEntity.getList() != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    setData();
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
                break;
            // Failures of getZ1Info (code 18) are not shown to the user.
            case 18:
                break;
            case 23:
                //删除子设备成功
                AddChildDeviceEntity entity5 = (AddChildDeviceEntity) message.obj;
                ToastUtil.show(ChildDeviceListActivity.this, entity5.getMsg());
                // Deleting triggers a full reload, which arrives later as message 17. The refresh
                // just after it redraws the current data.
                getZ1Info();
                mChilidSlideAdapter.notifyDataSetChanged();
                break;
            case 24:
                ToastUtil.show(this, (String) message.obj);
                break;
            case 21:
                //添加子设备成功
                AddChildDeviceEntity entity4 = (AddChildDeviceEntity) message.obj;
                // The only call to addChildDevice in this class passes 008. The other branches
                // open a first-time setup screen with state tag "0" for other ids the response may
                // carry.
                switch (entity4.getObj().getDeviceId()) {
                    case "003":
                        //风扇
                        Intent fanIntent = new Intent(ChildDeviceListActivity.this, FanLearnActivity.class);
                        fanIntent.putExtra("fanStateTag", "0");
                        fanIntent.putExtra("ziId", ziId);
                        fanIntent.putExtra("id", entity4.getObj().getId().toString());
                        startActivity(fanIntent);
                        break;
                    case "004":
                        //电视
                        Intent intent = new Intent(ChildDeviceListActivity.this, TvControlActivity.class);
                        intent.putExtra("tvStateTag", "0");
                        intent.putExtra("ziId", ziId);
                        startActivity(intent);
                        break;
                    case "005":
                        //扫地机
                        Intent sweepIntent = new Intent(ChildDeviceListActivity.this, SweepActivity.class);
                        sweepIntent.putExtra("sweepStateTag", "0");
                        sweepIntent.putExtra("ziId", ziId);
                        startActivity(sweepIntent);
                        break;
                    case "008":
                        // Marks lights as present, so the next light tap in the handler opens the
                        // picker directly.
                        isAddLight = true;
                        showLightBottom("008");
                        break;
                    case "009":
                        Intent curtainIntent = new Intent(ChildDeviceListActivity.this, CurtainsActivity.class);
                        curtainIntent.putExtra("curtainsStateTag", "0");
                        curtainIntent.putExtra("ziId", ziId);
                        startActivity(curtainIntent);
                        break;
                    case "010":
                        Intent switcherIntent = new Intent(ChildDeviceListActivity.this, SwitcherActivity.class);
                        switcherIntent.putExtra("switcherStateTag", "0");
                        switcherIntent.putExtra("ziId", ziId);
                        startActivity(switcherIntent);
                        break;
                }
                break;
            case 22:
                ToastUtil.show(this, (String) message.obj);
                break;
            // Control success needs no UI change.
            case 61:
                break;
            case 62:
                //控制失败
                String stringEntty = (String) message.obj;
                ToastUtil.show(this, stringEntty);
                break;
        }
    }

    /**
     * 弹出灯光选择框
     */
    private void showLightBottom(final String deviveType) {
        // Inflated only as the anchor view the popup is shown against.
        View wheel = LayoutInflater.from(this).inflate(R.layout.activity_child_device_a2, null);
        LightPopupWindow mPopUp = new LightPopupWindow(this, new LightPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String key,List<String> typeName) {
                Log.i("showLightPopupWindow", "SwitcherActivity onComplete()" + key+typeName.toString());
                Intent intent = new Intent(ChildDeviceListActivity.this, LightStepOneActivity.class);
                intent.putExtra("isFirst", "1");
                // The picker returns a zero-based index as a numeric string, sent one-based. For
                // example, key "2" becomes addNum "3". A non-numeric key throws.
                intent.putExtra("addNum", String.valueOf(Integer.valueOf(key) + 1));
                intent.putExtra("ziId", ziId);
                intent.putExtra("addressId", mObjEntity.getAddressId());
                startActivity(intent);
            }
        });
        mPopUp.showAtLocation(wheel, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 打开位置的选择页面
     */
    private void showPositionBottom(final String deviveType) {
        View wheel = LayoutInflater.from(this).inflate(R.layout.activity_child_device_a2, null);
        // The picker is built with the hub's addressId. The chosen key goes through the same
        // mapping for curtains and switches.
        PositionPopupWindow mPopUp = new PositionPopupWindow(this, mObjEntity.getAddressId(),new PositionPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String key,List<String> typeName) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + key+typeName.toString());
                switch (deviveType) {
                    case "009":
                        //窗帘
                        Intent intent2 = new Intent(ChildDeviceListActivity.this, CurtainsStepOneActivity.class);
                        // isFirst is "0" when getStringList found this type already on the hub,
                        // and "1" otherwise. The step-one screen gets this flag.
                        if (isAddCurtains) {
                            intent2.putExtra("isFirst", "0");
                        } else {
                            intent2.putExtra("isFirst", "1");
                        }
                        // Key "13" maps to address "0". Every other key is sent one-based, for
                        // example "4" becomes "5".
                        if (key.equals("13")) {
                            intent2.putExtra("addressId", "0");
                        } else {
                            intent2.putExtra("addressId", String.valueOf(Integer.valueOf(key) + 1));
                        }
                        intent2.putExtra("ziId", ziId);
                        // deviceAddress carries the hub's own addressId, while addressId carries
                        // the picked slot.
                        intent2.putExtra("deviceAddress", mObjEntity.getAddressId());
                        startActivity(intent2);
                        break;
                    case "010":
                        Intent intent3 = new Intent(ChildDeviceListActivity.this, SwitcherStepOneActivity.class);
                        if (isAddSwitcher) {
                            intent3.putExtra("isFirst", "0");
                        } else {
                            intent3.putExtra("isFirst", "1");
                        }
                        if (key.equals("13")) {
                            intent3.putExtra("addressId", "0");
                        } else {
                            intent3.putExtra("addressId", String.valueOf(Integer.valueOf(key) + 1));
                        }
                        intent3.putExtra("ziId", ziId);
                        intent3.putExtra("deviceAddress", mObjEntity.getAddressId());
                        startActivity(intent3);
                        break;
                    // Any type code other than 009 or 010 closes the picker without opening a
                    // screen.
                    default:
                        break;
                }


            }
        });

        mPopUp.showAtLocation(wheel, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 网络请求添加设备
     */
    private void addChildDevice(String ziId, String deviceType, String deviceBrand) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceId", deviceType);
        map.put("deviceType", deviceType);
        map.put("deviceBrand", deviceBrand);
        netWorkUtil.requestPostByAsynew("zidevice/addZiConnDevice?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                AddChildDeviceEntity entity = JSON.parseObject(response, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + response);
                // Flag 1 posts 21 to continue the add flow. Anything else posts 22, which shows
                // the message as a toast.
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 22;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs after onCreate and on every return from the add or control screens, so the list is
        // rebuilt from the server each time the screen is shown.
        super.onResume();
        if (DensityUtil.isNetworkConnected(ChildDeviceListActivity.this)) {
            getZ1Info();
        } else {
            ToastUtil.show(this, R.string.net_error);
        }

    }

    /**
     * 获取z1总信息
     */
    private void getZ1Info() {
        // Sends no parameters, and the response lists every hub. callBackUiThread narrows it to
        // the entry at childPosition.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        netWorkUtil.requestPostByAsynew("zidevice/getSelfZiV4?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                DeviceEntity entity = JSON.parseObject(response, DeviceEntity.class);
                Log.i("getZ1Info", "onSuccess: " + response);
                // Flag -401 posts 14, flag 1 posts the parsed entity as 17, and anything else
                // posts the message as 18. Transport failures also post 18.
                if (-401 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 14;
                    message.obj = entity;
                    callBackUiThread(message);
                } else if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 17;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 18;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 18;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 删除子设备
     *
     * @param deviceType
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        // The network check comes first, so an offline call only shows a toast and sends nothing.
        if (DensityUtil.isNetworkConnected(ChildDeviceListActivity.this)) {
            NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> map = new HashMap<>();
            map.put("ziId", ziId);
            // The hub id and the type code identify what to delete. This request sends no
            // per-device id.
            map.put("deviceType", deviceType);
            netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", map, new NetWorkUtil.ReqCallBack() {

                @Override
                public void onSuccess(String response) {
                    AddChildDeviceEntity entity = JSON.parseObject(response, AddChildDeviceEntity.class);
                    Log.i("addChildDevice", "onSuccess: " + response);
                    // Flag 1 posts 23, which shows the server message and refreshes. Other flags
                    // and failures post 24, which shows the message as a toast.
                    if (1 == entity.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 23;
                        message.obj = entity;
                        callBackUiThread(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 24;
                        message.obj = entity.getMsg();
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String error) {
                    Message message = Message.obtain();
                    message.what = 24;
                    message.obj = error;
                    callBackUiThread(message);
                }
            });
        } else {
            ToastUtil.show(ChildDeviceListActivity.this, R.string.net_error);
        }

    }

    /**
     * RecyclerView点击事件监听并跳转到相应子设备页面，需要传递一些信息
     *
     * @param view
     * @param i
     */
    @Override
    public void onItemClick(View view, int i) {
        if (!DensityUtil.isNetworkConnected(ChildDeviceListActivity.this)) {
            ToastUtil.show(ChildDeviceListActivity.this, R.string.net_error);
            return;
        }
        // Overwrites the field with the current entity's hub id. The handler's add flows and the
        // swipe delete use this value afterwards.
        ziId = mObjEntity.getZiId();
        // && binds tighter than ||. A refresh happens when mStringList is empty or holds more rows
        // than the entity's list. An empty mStringList short-circuits before getList() is read.
        if (mStringList.size() == 0 || mStringList.size() > mObjEntity.getList().size() && mStringList.size() != mObjEntity.getList().size() - 1) {
            //列表与设备数据不一致时重新获取
            if (DensityUtil.isNetworkConnected(ChildDeviceListActivity.this)) {
                getZ1Info();
            } else {
                ToastUtil.show(ChildDeviceListActivity.this, R.string.net_error);
            }
        } else {
            // Existing devices open their control screens with state tag "1" and their brand name.
            // Lights, curtains and switches instead get the hub's addressId.
            switch (mStringList.get(i).getDeviceType()) {
                case "001":
                    //空调
                    Intent airIntent = new Intent(ChildDeviceListActivity.this, AirConditionActivity.class);
                    airIntent.putExtra("airStateTag", "1");
                    airIntent.putExtra("ziId", ziId);
                    airIntent.putExtra("airName", mStringList.get(i).getDeviceBrand().toString());
                    startActivity(airIntent);
                    break;
                case "003":
                    //风扇
                    Intent fanIntent = new Intent(ChildDeviceListActivity.this, FanLearnActivity.class);
                    fanIntent.putExtra("fanStateTag", "1");
                    fanIntent.putExtra("ziId", ziId);
                    fanIntent.putExtra("fanName", mStringList.get(i).getDeviceBrand().toString());
                    fanIntent.putExtra("id", mStringList.get(i).getId().toString());
                    startActivity(fanIntent);
                    break;
                case "004":
                    //电视机
                    Intent tvIntent = new Intent(ChildDeviceListActivity.this, TvControlActivity.class);
                    tvIntent.putExtra("tvStateTag", "1");
                    tvIntent.putExtra("ziId", ziId);
                    // A TV with assistFlag "1" is named by assistBrand, and the flag is passed on.
                    // Every other TV uses deviceBrand and flag "0".
                    if (mStringList.get(i).getAssistFlag() != null && mStringList.get(i).getAssistFlag().equals("1")) {
                        tvIntent.putExtra("tvName", mStringList.get(i).getAssistBrand().toString());
                        tvIntent.putExtra("assistFlag", "1");
                    } else {
                        tvIntent.putExtra("tvName", mStringList.get(i).getDeviceBrand().toString());
                        tvIntent.putExtra("assistFlag", "0");
                    }
                    tvIntent.putExtra("id", mStringList.get(i).getId().toString());
                    startActivity(tvIntent);
                    break;
                case "005":
                    //扫地机
                    Intent sweepIntent = new Intent(ChildDeviceListActivity.this, SweepActivity.class);
                    sweepIntent.putExtra("sweepStateTag", "1");
                    sweepIntent.putExtra("ziId", ziId);
                    sweepIntent.putExtra("sweepName", mStringList.get(i).getDeviceBrand().toString());
                    sweepIntent.putExtra("id", mStringList.get(i).getId().toString());
                    startActivity(sweepIntent);
                    break;
                case "008":
                    //智能灯
                    Intent lightIntent = new Intent(ChildDeviceListActivity.this, LightNewActivity.class);
                    lightIntent.putExtra("addressId", mObjEntity.getAddressId());
                    lightIntent.putExtra("ziId", ziId);
                    startActivity(lightIntent);
                    break;
                case "009":
                    //智能窗帘
                    Intent curIntent = new Intent(ChildDeviceListActivity.this, CurtainNewActivity.class);
                    curIntent.putExtra("ziId", ziId);
                    curIntent.putExtra("deviceAddress", mObjEntity.getAddressId());
                    startActivity(curIntent);
                    break;
                case "010":
                    //智能开关
                    Intent switchIntent = new Intent(ChildDeviceListActivity.this, SwitcherNewActivity.class);
                    switchIntent.putExtra("ziId", ziId);
                    switchIntent.putExtra("deviceAddress", mObjEntity.getAddressId());
                    startActivity(switchIntent);
                    break;
            }
        }
    }

    /**
     * 按钮震动
     */
    private void setShake() {
        //获取系统震动服务
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Pattern {0, 100} with repeat -1 means no delay, one 100 ms pulse and no repeat. The app
        // needs the VIBRATE permission for this.
        vib.vibrate(new long[]{0, 100}, -1);

    }

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            final int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only the right-side menu acts, and only when mStringList is non-empty and not longer
            // than the entity's list. This is the opposite of the refresh test in onItemClick.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && mStringList.size() != 0 && (mStringList.size() <= mObjEntity.getList().size() || mStringList.size() == mObjEntity.getList().size() - 1)) {
                //能删除的有
                if (!mStringList.get(adapterPosition).getDeviceType().equals("008") && !mStringList.get(adapterPosition).getDeviceType().equals("009") && !mStringList.get(adapterPosition).getDeviceType().equals("010")) {
                    if (!DensityUtil.isNetworkConnected(ChildDeviceListActivity.this)) {
                        ToastUtil.show(ChildDeviceListActivity.this, R.string.net_error);
                        return;
                    }

                    ConfirmDialog confirmDialog = new ConfirmDialog(ChildDeviceListActivity.this, new Callback() {
                        @Override
                        public void callback(int num) {
                            // Only callback value 1 deletes. Any other value dismisses without a
                            // request.
                            if (num == 1) {
                                // adapterPosition is read from mStringList when the dialog
                                // answers. If the list was rebuilt meanwhile, the index refers to
                                // the new contents.
                                switch (mStringList.get(adapterPosition).getDeviceType()) {
                                    case "001":
                                        //空调
                                        deleteChildDevice("001", ziId);
                                        break;
                                    case "003":
                                        //风扇
                                        deleteChildDevice("003", ziId);
                                        break;
                                    case "004":
                                        //电视机
                                        deleteChildDevice("004", ziId);
                                        break;
                                    case "005":
                                        //扫地机
                                        deleteChildDevice("005", ziId);
                                        break;
                                }

                            }
                        }
                    });

                    confirmDialog.setContent(R.string.sure_delete_device);
                    confirmDialog.setCancleBtn(R.string.cancel);
                    confirmDialog.setSureBtn(R.string.sure);
                    // Not cancelable, so the dialog closes only through its two buttons.
                    confirmDialog.setCancelable(false);
                    confirmDialog.show();
                } else {
                    ToastUtil.show(ChildDeviceListActivity.this, R.string.no_delete);
                }
            }
        }
    };
    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Menu width comes from the x60 dimension, and the height fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.x60);
            // The online state is checked when each row's menu is created. Rows created while
            // offline get no delete item, so the listener above never fires for them.
            if ("1".equals(mObjEntity.getOnlineFlag())) {
                //右侧添加一个Menu。
                SwipeMenuItem deleteItem = new SwipeMenuItem(ChildDeviceListActivity.this).setBackground(R.color.z1_ff0000).setText(R.string.delete).setTextColor(Color.WHITE).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
            }
        }
    };

    /**
     * 获取子设备，并在界面中展示出来
     *
     * @param mObj
     * @return
     */
    private List<DeviceDetailEntity> getStringList(DeviceEntity.ObjEntity mObj) {
        // Clears and refills the shared list in place, so the adapter's click positions and the
        // swipe handler always see the latest build.
        mStringList.clear();
        if (mObj.getList() != null) {
            // One full pass per type gives a fixed order: 001, 004, 003, 005, then 008, 009, 010.
            // For example, [008, 003, 001] becomes [001, 003, 008] when lightNum is not "0". Types
            // outside these seven are left out.
            for (int i = 0; i < mObj.getList().size(); i++) {
                switch (mObj.getList().get(i).getDeviceType()) {
                    case "001":
                        //空调
                        mStringList.add(mObj.getList().get(i));
                        break;
                }
            }
            for (int i = 0; i < mObj.getList().size(); i++) {
                switch (mObj.getList().get(i).getDeviceType()) {
                    case "004":
                        //电视机
                        mStringList.add(mObj.getList().get(i));
                        break;
                }
            }
            for (int i = 0; i < mObj.getList().size(); i++) {
                switch (mObj.getList().get(i).getDeviceType()) {
                    case "003":
                        //风扇
                        mStringList.add(mObj.getList().get(i));
                }
            }
            for (int i = 0; i < mObj.getList().size(); i++) {
                switch (mObj.getList().get(i).getDeviceType()) {
                    case "005":
                        //扫地机
                        mStringList.add(mObj.getList().get(i));
                        break;
                }
            }
            // Each presence flag is reset before its pass, so a type that disappears from the hub
            // clears its flag.
            isAddLight = false;
            for (int i = 0; i < mObj.getList().size(); i++) {
                switch (mObj.getList().get(i).getDeviceType()) {
                    case "008":
                        //智能灯
                        isAddLight = true;
                        // A light entry marks lights as present even when lightNum is "0", but it
                        // is shown only for a non-zero count. Curtains use blindNum and switches
                        // use plugNum the same way.
                        if (!mObj.getLightNum().equals("0")) {
                            mStringList.add(mObj.getList().get(i));
                        }
                        break;
                }
            }
            isAddCurtains = false;
            for (int i = 0; i < mObj.getList().size(); i++) {
                switch (mObj.getList().get(i).getDeviceType()) {
                    case "009":
                        //智能布帘
                        isAddCurtains = true;
                        if (!mObj.getBlindNum().equals("0")) {
                            mStringList.add(mObj.getList().get(i));
                        }
                        break;
                }
            }
            isAddSwitcher = false;
            for (int i = 0; i < mObj.getList().size(); i++) {
                switch (mObj.getList().get(i).getDeviceType()) {
                    case "010":
                        //智能开关
                        isAddSwitcher = true;
                        if (!mObj.getPlugNum().equals("0")) {
                            mStringList.add(mObj.getList().get(i));
                        }
                        break;
                }
            }
        }
        return mStringList;
    }

    private List<com.mivoria.z1.tcpudp.model.Module> loadDevices() {
        List<com.mivoria.z1.tcpudp.model.Module> mList = new ArrayList<>();
        // Reads the "module_list" store, where entry i is kept under id_i, ip_i, mac_i and
        // moduleid_i.
        SharedPreferences sharedPreferences = getSharedPreferences("module_list", MODE_PRIVATE);
        // With no saved count the loop does not run and an empty list is returned.
        int count = sharedPreferences.getInt("module_count", 0);
        for (int i = 0; i < count; i++) {
            com.mivoria.z1.tcpudp.model.Module module = new com.mivoria.z1.tcpudp.model.Module();
            // Missing values fall back to -1 for the id and null for the strings. initView calls
            // getMac() on each module, so it reads these entries as stored.
            module.setId(sharedPreferences.getInt("id_" + i, -1));
            module.setIp(sharedPreferences.getString("ip_" + i, null));
            module.setMac(sharedPreferences.getString("mac_" + i, null));
            module.setModuleID(sharedPreferences.getString("moduleid_" + i, null));
            mList.add(module);
        }
        return mList;

    }

    private void openSmartMic() {


    }


}
