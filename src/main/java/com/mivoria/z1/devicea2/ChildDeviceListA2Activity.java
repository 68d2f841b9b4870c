/*
 * Shows the child devices attached to one hub entry and routes taps, swipe deletions and the add
 * menu to the matching control or setup screens. The entry is fetched from the server by
 * getZ1Info, which filters the reply, picks the entry at childPosition and stores it in the static
 * mObjEntity. getStringList then orders that entry's devices into mStringList, and setData pushes
 * the entry to the adapter. Network replies and event callbacks are turned into Message codes and
 * handled in callBackUiThread. The add-device popup reports back through the handler field.
 * onCreate must load the stored modules before initView, because initView scans them to decide
 * whether to open a local NettyManager link.
 */
package com.mivoria.z1.devicea2;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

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
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.device.childdevice.ChilidSlideAdapter;
import com.mivoria.z1.device.curtains.CurtainsActivity;
import com.mivoria.z1.device.sweep.SweepActivity;
import com.mivoria.z1.device.switcher.SwitcherActivity;
import com.mivoria.z1.device.tv.TvControlActivity;
import com.mivoria.z1.devicea2.aira2.AirA2Activity;
import com.mivoria.z1.devicea2.childdevicea2.SmartMic2;
import com.mivoria.z1.devicea2.childdevicea2.ViewPagerDelegate2;
import com.mivoria.z1.devicea2.fana2.FanA2Activity;
import com.mivoria.z1.devicea2.fana2.FanListA2Activity;
import com.mivoria.z1.devicea2.safedevice.SafeDeviceActivity;
import com.mivoria.z1.devicea2.sweepa2.SweepA2Activity;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.devicea2.tva2.TvA2Activity;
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
import com.mivoria.z1.tcpudp.model.Module;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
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
 * Row taps arrive in onItemClick through SwipeItemClickListener. Replies from getZ1Info,
 * addChildDevice, deleteChildDevice and reloadInfrared, and both event callbacks, are wrapped as
 * Messages and passed to callBackUiThread.
 */
public class ChildDeviceListA2Activity extends BaseActivity implements SwipeItemClickListener {

    private SwipeMenuRecyclerView mRecyclerView;
    private TitleView mTitleView;
    private boolean isOnline = true;
    /**
     * Starts false, so the first tap on a 001 row sends the 0101 code.
     */
    private boolean isOpen = false;
    /**
     * Set by getStringList when the hub entry holds a 008 entry, even one hidden because lightNum
     * is 0. It is also set in case 21 after a 008 device is added. The handler reads it to choose
     * between the count popup and registering the device first.
     */
    private boolean isAddLight;
    /**
     * True when the entry has a 009 device; showPositionBottom then sends isFirst "0" instead of
     * "1".
     */
    private boolean isAddCurtains;
    /**
     * Same as isAddCurtains, but for 010 entries and the SwitcherStepOneActivity path.
     */
    private boolean isAddSwitcher;
    /**
     * Static, so the entry survives after this activity is destroyed. It is passed to the adapter
     * in initView before fresh data arrives. Other classes can read it. It is replaced by the
     * server reply in case 17 or by the deviceDetail extra.
     */
    public static DeviceEntity.ObjEntity mObjEntity = new DeviceEntity.ObjEntity();
    //设置数据源
    private List<DeviceDetailEntity> mStringList = new ArrayList<>();
    /**
     * Created once in initView. setData gives it each new entry through getNewData and reinstalls
     * its click listener.
     */
    private ChilidSlideAdapter mChilidSlideAdapter;
    private String name;
    /**
     * Index into the server's hub list after owner filtering. Case 17 falls back to hiding the
     * list when the index is out of range.
     */
    public static int childPosition;
    /**
     * When false, case 17 removes hub entries whose isOwner is "1" before childPosition is
     * applied.
     */
    private boolean isShowAll;
    /**
     * Taken from the intent at first. onItemClick overwrites it with mObjEntity.getZiId().
     * initView compares it with each stored module's MAC.
     */
    private String ziId;
    private LinearLayout noWifiTv;
    /**
     * Modules read from the module_list preferences. Only their MAC and IP are used here.
     */
    private List<Module> mModules;
    /**
     * IP of the stored module whose MAC equals ziId. It is handed to NettyManager when the phone's
     * Wi-Fi matches the hub's.
     */
    private String deviceIp;
    private RelativeLayout mAddRl;
    private ImageView mAdd;
    private TextView tv_load_back;
    private TextView tv_cancel_load;
    /**
     * Download progress panel. Its visibility follows loadStatus in setData, case 210 and case
     * 127.
     */
    private RelativeLayout mProgressTop;
    private HorizontalProgressBarWithNumber mProgressBar;
    /**
     * Anchor view for the SmartMic2 add-device popup.
     */
    private CoordinatorLayout layout1;
    private SmartMic2 mSmartMic2;
    private ViewPagerDelegate2 mViewPagerDelegate2;

    /**
     * Every extra read below must be present. A missing isShowAll or position unboxes null and
     * throws NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_device_a2);
        layout1 = (CoordinatorLayout) findViewById(R.id.layout);
        isShowAll = (boolean) getIntent().getExtras().get("isShowAll");
        childPosition = (int) getIntent().getExtras().get("position");
        name = (String) getIntent().getExtras().get("name");
        ziId = (String) getIntent().getExtras().get("ziId");
        // Cleared on each create, so onDestroy closes the Netty context only if something set it
        // to true while this screen was open.
        Constans.isLocalControl = false;
        // Must come before initView, which loops over mModules.
        mModules = loadDevices();
        initView();
    }


    /**
     * Handles all result codes on whatever thread calls it. Network callbacks and event handlers
     * call it directly rather than through handler. 17 is the fetched hub list, 21/22 are add
     * results, 23/24 delete results, 62/136 plain error text, 1008 close, 189 open safe device,
     * 127 download progress, and 210 download restarted.
     */
    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 17:
                //设备请求成功
                DeviceEntity mDeviceEntity = (DeviceEntity) message.obj;
                // A null obj skips the filtering and selection, but the list-refresh check below
                // still runs with the previous mObjEntity.
                if (message.obj != null) {
                    if (!isShowAll) {
                        if (mDeviceEntity != null && mDeviceEntity.getObj().size() != 0) {
                            for (int i = 0; i < mDeviceEntity.getObj().size(); i++) {
                                // Owner entries with isOwner "1" are removed when isShowAll is
                                // false, so childPosition counts only the remaining entries.
                                if (mDeviceEntity.getObj().get(i).getIsOwner() != null && mDeviceEntity.getObj().get(i).getIsOwner().equals("1")) {
                                    mDeviceEntity.getObj().remove(i);
                                    // Steps back so the element shifted into slot i is checked
                                    // next. With [owner, other], i=0 removes owner, becomes -1,
                                    // loops to 0 and checks other.
                                    i--;
                                }
                            }
                        }
                    }
                    // childPosition must be below the filtered size. With three entries left,
                    // position 3 hides the list instead of indexing out of range.
                    if (mDeviceEntity.getObj() != null && mDeviceEntity.getObj().size() != 0&&mDeviceEntity.getObj().size()>childPosition) {
                        // getStringList must run right after the replacement, because onItemClick
                        // and the swipe menu index mStringList against this entry.
                        mObjEntity = mDeviceEntity.getObj().get(childPosition);
                        getStringList(mObjEntity);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
                // Runs even after the list was hidden just above. If the earlier mObjEntity still
                // has a list, the view is made visible again.
                if (mObjEntity.getList() != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    setData();
                }

                break;
            // Add succeeded. The device id returned by the server chooses the next screen. Ids
            // outside the listed cases do nothing.
            case 21:
                AddChildDeviceEntity addChidEntity = (AddChildDeviceEntity) message.obj;

                switch (addChidEntity.getObj().getDeviceId()) {
                    case "004":
                        Intent intentTv = new Intent(this, TvControlActivity.class);
                        intentTv.putExtra("tvStateTag", "0");
                        intentTv.putExtra("ziId", ziId);
                        startActivity(intentTv);
                        break;
                    case "005":
                        Intent intentSd = new Intent(this, SweepActivity.class);
                        intentSd.putExtra("sweepStateTag", "0");
                        intentSd.putExtra("ziId", ziId);
                        startActivity(intentSd);
                        break;
                    case "003":
                        Intent intentFan = new Intent(this, FanA2Activity.class);
                        intentFan.putExtra("fanStateTag", "0");
                        intentFan.putExtra("ziId", ziId);
                        intentFan.putExtra("id", addChidEntity.getObj().getId().toString());
                        startActivity(intentFan);
                        break;
                    case "008":
                        // Marks that a 008 entry now exists, then asks how many lights to add.
                        isAddLight = true;
                        showLightBottom("008");
                        break;
                    case "009":
                        Intent intentCt = new Intent(this, CurtainsActivity.class);
                        intentCt.putExtra("curtainsStateTag", "0");
                        intentCt.putExtra("ziId", ziId);
                        startActivity(intentCt);
                        break;
                    case "010":
                        Intent intentSw = new Intent(this, SwitcherActivity.class);
                        intentSw.putExtra("switcherStateTag", "0");
                        intentSw.putExtra("ziId", ziId);
                        startActivity(intentSw);
                        break;
                    // Reached when safeNum was "0" in setData and the safe device was registered
                    // first. mObjEntity's deviceAddress and ziName must be non-null for toString.
                    case "011":
                        Intent intentSa = new Intent(this, SafeDeviceActivity.class);
                        intentSa.putExtra("ziId", ziId);
                        intentSa.putExtra("deviceAddress", mObjEntity.getAddressId());
                        intentSa.putExtra("devicePosition", mObjEntity.getDeviceAddress().toString());
                        intentSa.putExtra("deviceName", mObjEntity.getZiName().toString());
                        startActivity(intentSa);
                        break;

                }

                break;
            case 22:
                String addFailMsg = (String) message.obj;
                ToastUtil.show(this, addFailMsg);

                break;

            // The adapter is notified at once, but the new data only arrives when the asynchronous
            // getZ1Info reply reaches case 17.
            case 23:
                AddChildDeviceEntity delChidEntity = (AddChildDeviceEntity) message.obj;
                ToastUtil.show(this, delChidEntity.getMsg());
                getZ1Info();
                mChilidSlideAdapter.notifyDataSetChanged();
                break;
            case 24:
                String delFailMsg = (String) message.obj;
                ToastUtil.show(this, delFailMsg);
                break;
            case 62:
            case 136:
                String cancelMsg = (String) message.obj;
                ToastUtil.show(this, cancelMsg);
                break;
            // Sent by onEventMainThread when an EventCloseEntity arrives. The screen closes.
            case 1008:
                finish();
                break;
            // Sent when addChildDevice gets flag 3001. The same safe device screen opens without
            // the case 21 path.
            case 189:
                Intent intentSafe = new Intent(this, SafeDeviceActivity.class);
                intentSafe.putExtra("deviceAddress", mObjEntity.getAddressId());
                intentSafe.putExtra("ziId", ziId);
                intentSafe.putExtra("devicePosition", mObjEntity.getDeviceAddress().toString());
                intentSafe.putExtra("deviceName", mObjEntity.getZiName().toString());
                startActivity(intentSafe);
                break;
            case 127:
                // obj is the LoadEvent message text. It must parse as JSON with numeric countNum
                // and loadNum.
                NettyEntity nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                int count = Integer.parseInt(nettyEntity.getCountNum());
                int count1 = Integer.parseInt(nettyEntity.getLoadNum());

                // Scales by 1000 to keep precision with integer division. countNum must not be
                // zero. For count 3 and loadNum 1, 100000/3 = 33333, times 1 = 33333, divided by
                // 1000 = 33 percent.
                mProgressBar.setProgress((100*1000/count)*count1/1000);
                Log.i("setProgress", "AirA2Activity callBackUiThread()" + 100 / count*count1);
                // Integer division gives 1 once loadNum reaches countNum, for example 3/3. The
                // panel stays up while loadNum is lower, for example 2/3 = 0.
                int temp = count1 / count;
                if (temp == 1) {
                    mProgressTop.setVisibility(View.GONE);
                }
                break;
            // Posted after reloadInfrared's request succeeds, so the panel shows while the
            // download restarts.
            case 210:
                mProgressTop.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Dispatches by view id. The add button needs both a network connection and an online hub, and
     * onlineFlag must be non-null here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_device_add:
                if (DensityUtil.isNetworkConnected(this)) {
                    if(mObjEntity.getOnlineFlag().equals("1")){
                        openSmartMic();
                    }else{
                        ToastUtil.show(this,"设备已离线");
                    }
                } else {
                    ToastUtil.show(this, R.string.net_error);
                }

                break;
            case R.id.tv_cancel_load:
                // Only an entry that reports a loadErrorType has a download to cancel. Without one
                // the button does nothing.
                if (mObjEntity.getLoadErrorType() != null) {
                    cancelDownload();
                }
                break;
            case R.id.tv_load_back:
                finish();

                break;
            // The offline banner opens DeviceLossActivity.
            case R.id.tv_no_wifi:
                Intent intentNoDevice = new Intent(this, DeviceLossActivity.class);

                startActivity(intentNoDevice);
                break;
        }
    }

    /**
     * 弹出添加设备菜单
     */
    private void openSmartMic() {
        // A new popup is built on every tap, anchored to the CoordinatorLayout. The shared handler
        // receives its choices and acts on what 54.
        mSmartMic2 = new SmartMic2(layout1);

        mViewPagerDelegate2 = new ViewPagerDelegate2();
        // An empty DataBean is passed as the menu source.
        DeviceEntityV4.DataBean bean=new DeviceEntityV4.DataBean();
        mSmartMic2.setDelegate(mViewPagerDelegate2)
                .setMenuList(bean,handler)
                .show();

    }

    /**
     * Asks the server to drop the pending download for loadErrorType and leaves the screen on
     * success. A failure shows its error and the screen stays open.
     */
    private void cancelDownload() {
        // Sends ziId and the entry's loadErrorType. onClick only calls this when loadErrorType is
        // non-null. Unlike the other requests, the result is handled in place rather than through
        // callBackUiThread.
        final NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("ziId", ziId);
        paramMap.put("deviceType", mObjEntity.getLoadErrorType().toString());
        netWorkUtil.requestPostByAsynewApi("infrared/yky/cancelDownload?", paramMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + result);
                finish();

            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(ChildDeviceListA2Activity.this, msg);
            }
        });
    }

    /**
     * Refetches the hub list each time the screen returns to the front. This way devices added or
     * removed on the screens it launched show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DensityUtil.isNetworkConnected(this)) {
            getZ1Info();
        } else {
            ToastUtil.show(this, R.string.net_error);
        }
    }

    /**
     * 获取设备列表
     */
    private void getZ1Info() {
        // Sends no parameters. The reply holds every hub for the session, and case 17 picks one by
        // childPosition.
        final NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramMap = new HashMap<>();
        netWorkUtil.requestPostByAsynew("zidevice/getSelfZiV4?", paramMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                DeviceEntity deviceEntity;
                deviceEntity = JSON.parseObject(result, DeviceEntity.class);
                Log.i("getZ1Info", "onSuccess: " + result);
                // A -401 flag goes to code 14 and other flags to 18. callBackUiThread has no case
                // for 14 or 18, so those replies change nothing on screen.
                if (-401 == deviceEntity.getFlag()) {
                    Message wgetZ1InfoFailmsg = Message.obtain();
                    wgetZ1InfoFailmsg.what = 14;
                    wgetZ1InfoFailmsg.obj = deviceEntity;

                    callBackUiThread(wgetZ1InfoFailmsg);
                } else if (1 == deviceEntity.getFlag()) {
                    Message getZ1InfoSuccessMsg = Message.obtain();
                    getZ1InfoSuccessMsg.what = 17;
                    getZ1InfoSuccessMsg.obj = deviceEntity;

                    callBackUiThread(getZ1InfoSuccessMsg);
                } else {
                    Message getZ1InfoFailmsg = Message.obtain();
                    getZ1InfoFailmsg.what = 18;
                    getZ1InfoFailmsg.obj = deviceEntity.getMsg();

                    callBackUiThread(getZ1InfoFailmsg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message wgetZ1InfoFailmsg = Message.obtain();
                wgetZ1InfoFailmsg.what = 18;
                wgetZ1InfoFailmsg.obj = msg;

                callBackUiThread(wgetZ1InfoFailmsg);
            }
        });

    }

    /**
     * Fills mStringList in a fixed type order: 001, 004, 003, 005, 008, 009, 010. Other types are
     * left out. For example, [008, 001, 004] becomes [001, 004, 008] when lightNum is not "0".
     * Each of the three flags is reset and then set while its type's pass runs.
     */
    private List<DeviceDetailEntity> getStringList(DeviceEntity.ObjEntity entity) {
        // Cleared first so repeated refreshes do not stack duplicate rows.
        mStringList.clear();
        if (entity.getList() != null) {
            for (int i = 0; i < entity.getList().size(); i++) {

                switch (entity.getList().get(i).getDeviceType()) {
                    case "001":
                        mStringList.add(entity.getList().get(i));
                        break;
                }
            }
            for (int i = 0; i < entity.getList().size(); i++) {

                switch (entity.getList().get(i).getDeviceType()) {
                    case "004":
                        mStringList.add(entity.getList().get(i));
                        break;
                }
            }
            for (int i = 0; i < entity.getList().size(); i++) {

                switch (entity.getList().get(i).getDeviceType()) {
                    case "003":
                        mStringList.add(entity.getList().get(i));
                        break;
                }
            }

            for (int i = 0; i < entity.getList().size(); i++) {

                switch (entity.getList().get(i).getDeviceType()) {
                    case "005":
                        mStringList.add(entity.getList().get(i));
                        break;
                }
            }
            // Reset before the scan so a light removed on the server clears the flag.
            isAddLight = false;
            for (int i = 0; i < entity.getList().size(); i++) {

                switch (entity.getList().get(i).getDeviceType()) {
                    case "008":
                        isAddLight = true;
                        // An 008 entry counts as present for isAddLight even when its row is
                        // hidden because lightNum is "0". lightNum must be non-null when such an
                        // entry exists.
                        if (!entity.getLightNum().equals("0")) {
                            mStringList.add(entity.getList().get(i));
                        }

                        break;
                }
            }
            isAddCurtains = false;
            for (int i = 0; i < entity.getList().size(); i++) {

                switch (entity.getList().get(i).getDeviceType()) {
                    case "009":
                        isAddCurtains = true;
                        // Same rule for curtains, using blindNum.
                        if (!entity.getBlindNum().equals("0")) {
                            mStringList.add(entity.getList().get(i));
                        }

                        break;
                }
            }
            isAddSwitcher = false;
            for (int i = 0; i < entity.getList().size(); i++) {

                switch (entity.getList().get(i).getDeviceType()) {
                    case "010":
                        isAddSwitcher = true;
                        // Same rule for sockets, using plugNum.
                        if (!entity.getPlugNum().equals("0")) {
                            mStringList.add(entity.getList().get(i));
                        }

                        break;
                }
            }

        }

        return mStringList;
    }

    /**
     * A fresh copy of this screen's layout is inflated only to give showAtLocation a parent view.
     * The chosen count goes to LightStepOneActivity.
     */
    private void showLightBottom(String deviceType) {
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_child_device_a2, null);
        LightPopupWindow mLightPopupWindow = new LightPopupWindow(this, new LightPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String result, List<String> items) {
                Log.i("showLightPopupWindow", "SwitcherActivity onComplete()" + result + items.toString());
                Intent intentLight = new Intent(ChildDeviceListA2Activity.this, LightStepOneActivity.class);
                intentLight.putExtra("isFirst", "1");
                // result is the picked index as text and must parse as an integer. Picking "2"
                // sends addNum "3".
                intentLight.putExtra("addNum", String.valueOf(Integer.valueOf(result) + 1));
                intentLight.putExtra("ziId", ziId);
                intentLight.putExtra("addressId", mObjEntity.getAddressId());
                startActivity(intentLight);
            }
        });
        mLightPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Offers positions for a new curtain (009) or socket (010). The chosen position decides the
     * addressId of the setup screen. Any other type closes the popup without starting anything.
     */
    private void showPositionBottom(String deviceType) {
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_child_device_a2, null);
        PositionPopupWindow mPositionPopupWindow = new PositionPopupWindow(this, mObjEntity.getAddressId(), new PositionPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String result, List<String> items) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + result + items.toString());
                Intent intent;
                switch (deviceType) {
                    case "010":
                        intent = new Intent(ChildDeviceListA2Activity.this, SwitcherStepOneActivity.class);
                        // isFirst is "0" when a socket entry already exists and "1" when this is
                        // the first one.
                        if (isAddSwitcher) {
                            intent.putExtra("isFirst", "0");
                        } else {
                            intent.putExtra("isFirst", "1");
                        }
                        // Index "13" maps to address "0". Any other index moves up by one, so "4"
                        // becomes "5".
                        if (result.equals("13")) {
                            intent.putExtra("addressId", "0");
                        } else {
                            intent.putExtra("addressId", String.valueOf(Integer.valueOf(result) + 1));

                        }
                        intent.putExtra("deviceAddress", mObjEntity.getAddressId());

                        intent.putExtra("ziId", ziId);
                        startActivity(intent);
                        break;
                    case "009":
                        intent = new Intent(ChildDeviceListA2Activity.this, CurtainsStepOneActivity.class);
                        if (isAddCurtains) {
                            intent.putExtra("isFirst", "0");
                        } else {
                            intent.putExtra("isFirst", "1");
                        }
                        // Same mapping as for sockets, so "13" gives "0" and "7" gives "8".
                        if (result.equals("13")) {
                            intent.putExtra("addressId", "0");
                        } else {
                            intent.putExtra("addressId", String.valueOf(Integer.valueOf(result) + 1));

                        }
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("deviceAddress", mObjEntity.getAddressId());
                        startActivity(intent);
                        break;
                }
            }
        });
        mPositionPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    private void sendAirControlOrder(String functionCode, String mZiId) {
    }


    /**
     * 获取SharePreference中的设备信息
     *
     * @return 返回本地存储的设备的集合
     */
    private List<Module> loadDevices() {
        // Rebuilds the list from keys id_i, ip_i, mac_i and moduleid_i for i from 0 to
        // module_count - 1. Missing keys give -1 or null.
        List<Module> mModuleList = new ArrayList<>();
        SharedPreferences sp = getSharedPreferences("module_list", Context.MODE_PRIVATE);
        // When no count is stored it is 0 and an empty list comes back.
        int moduleCount = sp.getInt("module_count", 0);
        for (int i = 0; i < moduleCount; i++) {
            Module module = new Module();
            module.setId(sp.getInt("id_" + i, -1));
            module.setIp(sp.getString("ip_" + i, null));
            module.setMac(sp.getString("mac_" + i, null));
            module.setModuleID(sp.getString("moduleid_" + i, null));
            mModuleList.add(module);
        }
        return mModuleList;
    }


    /**
     * Binds the views and the title, wires the click handlers and the swipe menus, and shows any
     * entry passed in the intent. It then tries to set up a local link when the phone is on the
     * hub's Wi-Fi.
     */
    private void initView() {
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.smr_child_device_list);
        noWifiTv = (LinearLayout) findViewById(R.id.tv_no_wifi);
        mProgressTop = (RelativeLayout) findViewById(R.id.rl_progress_top);
        mProgressBar = (HorizontalProgressBarWithNumber) findViewById(R.id.pg_horizontal_fan);
        tv_load_back = (TextView) findViewById(R.id.tv_load_back);
        tv_cancel_load = (TextView) findViewById(R.id.tv_cancel_load);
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

        mAdd.setOnClickListener(this);
        noWifiTv.setOnClickListener(this);
        mProgressTop.setOnClickListener(this);
        tv_load_back.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
        //设置适配器
        mChilidSlideAdapter = new ChilidSlideAdapter(this, mObjEntity);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(this);
        manager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        //设置横向左右滑动菜单
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        //设置左右滑动菜单item的监听器
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mChilidSlideAdapter);
        // An entry passed as deviceDetail is shown at once, before onResume's fetch replaces it.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("deviceDetail") != null) {
            mObjEntity = (DeviceEntity.ObjEntity) getIntent().getExtras().get("deviceDetail");
            if (mObjEntity.getList() != null) {
                setData();
            }
        }
        for (int i = 0; i < mModules.size(); i++) {
            // Each stored module must have a non-null MAC, because equals is called on it.
            if (mModules.get(i).getMac().equals(ziId)) {
                deviceIp = mModules.get(i).getIp();
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                String WifiInfo = wifiManager.getConnectionInfo().getSSID().toString();
                // Android reports the SSID inside double quotes, so the first and last characters
                // are dropped. "\"Home\"" becomes Home.
                String wifiName = WifiInfo.substring(1, WifiInfo.length() - 1);
                Log.i("nettymanager", "ChildDeviceListActivity onCreate()" + deviceIp + "===" + wifiName + "===" + mObjEntity.getWifiName());
                if (wifiManager.isWifiEnabled()) {
                    // NettyManager is set up only when Wi-Fi is on and its SSID equals the hub's
                    // stored wifiName.
                    if (wifiName.equals(mObjEntity.getWifiName())) {
                        NettyManager.getInstance(deviceIp);
                    }
                }
            }
        }
    }

    /**
     * onCreate cleared isLocalControl, so the context is closed only if something set it during
     * this screen's life.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Constans.isLocalControl) {
            NettyManager.closeCtx();
        }
    }

    /**
     * loadStatus must be non-null. "1" shows the progress panel, "-1" restarts the failed download
     * through reloadInfrared, and any other value hides the panel.
     */
    private void setData() {
        //根据红外码下载状态显示进度，并刷新列表
        if (mObjEntity.getLoadStatus().equals("1")) {
            mProgressTop.setVisibility(View.VISIBLE);
        } else if (mObjEntity.getLoadStatus().equals("-1")) {
            if (mObjEntity.getLoadErrorType() != null) {
                reloadInfrared(mObjEntity.getLoadErrorType().toString());
            }
        } else {
            mProgressTop.setVisibility(View.GONE);
        }
        // A missing or non-"1" onlineFlag shows the offline banner.
        if (mObjEntity.getOnlineFlag() != null && mObjEntity.getOnlineFlag().equals("1")) {
            noWifiTv.setVisibility(View.GONE);
        } else {
            noWifiTv.setVisibility(View.VISIBLE);
        }
        mChilidSlideAdapter.getNewData(mObjEntity);
        mChilidSlideAdapter.notifyDataSetChanged();

        // The listener is replaced on every refresh, so it always reads the current mObjEntity and
        // mStringList.
        mChilidSlideAdapter.setmOnItemClickListener(new OnRecyclerItemClickListener() {


            @Override
            public void onClick(View view, int position, List<String> items, int customType) {
                //监听点击后的每一项

                switch (customType) {
                    // customType 0 is the quick action on a device row. It vibrates, then sends a
                    // fixed code for the row's type, over Netty when isLocalControl is set and
                    // through sendAirControlOrder otherwise.
                    case 0:
                        if (DensityUtil.isNetworkConnected(ChildDeviceListA2Activity.this)) {
                            if (mObjEntity.getOnlineFlag().equals("1")) {
                                setShake();
                                // position indexes mStringList directly here, with no header
                                // offset, unlike onItemClick.
                                if (mStringList.size() != 0) {
                                    switch (mStringList.get(position).getDeviceType()) {
                                        case "001":
                                            // isOpen picks between codes "010c" and "0101". It
                                            // flips after each send, on the local and the server
                                            // branch alike.
                                            if (isOpen) {


                                                if (Constans.isLocalControl) {
                                                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("010c"));
                                                    isOpen = false;
                                                } else {
                                                    sendAirControlOrder("010c", ziId);
                                                    isOpen = false;
                                                }

                                            } else {


                                                if (Constans.isLocalControl) {
                                                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0101"));
                                                    isOpen = true;
                                                } else {
                                                    sendAirControlOrder("0101", ziId);
                                                    isOpen = true;
                                                }


                                            }
                                            break;
                                        // The 004 rows always send 0401. The 005 rows send 0506
                                        // and the 003 rows send 0301. None of these keep any
                                        // on/off state.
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
                                        case "003":
                                            if (Constans.isLocalControl) {
                                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("0301"));
                                            } else {
                                                sendAirControlOrder("0301", ziId);
                                            }
                                            break;
                                        // The 008 and 009 rows only show a toast. The 010 rows
                                        // have no case and do nothing.
                                        case "008":
                                            Toast.makeText(ChildDeviceListA2Activity.this, "暂无功能", Toast.LENGTH_SHORT).show();
                                            break;
                                        case "009":
                                            Toast.makeText(ChildDeviceListA2Activity.this, "暂无功能", Toast.LENGTH_SHORT).show();
                                            break;

                                    }
                                }
                            }
                        } else {
                            ToastUtil.show(ChildDeviceListA2Activity.this, R.string.net_error);
                        }
                        break;
                    // customType 1 opens the safe device. When safeNum is "0" the device is
                    // registered first, and case 21 opens the screen after the add succeeds.
                    case 1:
                        if (mObjEntity.getSafeNum().equals("0")) {
                            addChildDevice(ziId, "011", "未知品牌");
                        }else{
                            Intent intentSa = new Intent(ChildDeviceListA2Activity.this, SafeDeviceActivity.class);
                            intentSa.putExtra("deviceAddress", mObjEntity.getAddressId());
                            intentSa.putExtra("ziId", ziId);
                            intentSa.putExtra("devicePosition", mObjEntity.getDeviceAddress().toString());
                            intentSa.putExtra("deviceName", mObjEntity.getZiName().toString());
                            startActivity(intentSa);
                        }


                        break;
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                //不进行长点击
            }
        });
    }

    /**
     * Restarts the download for type id using the rid of the matching entry. When several entries
     * match, the last one's rid is sent.
     */
    private void reloadInfrared(String id) {
        NettyHandlerUtil.getInstance();
        final NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("macId", ziId);
        paramMap.put("deviceType", id);
        for (int i = 0; i < mObjEntity.getList().size(); i++) {
            if (mObjEntity.getList().get(i).getDeviceType().equals(id)) {
                paramMap.put("rid", mObjEntity.getList().get(i).getRid());
            }
        }

        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", paramMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + result);
                Message reloadSuccessMsg = Message.obtain();
                // Success posts code 210 to show the progress panel. Later LoadEvent callbacks
                // move the bar through case 127.
                reloadSuccessMsg.what = 210;
                callBackUiThread(reloadSuccessMsg);

            }

            @Override
            public void onFail(String msg) {
                Message reloadFailMsg = Message.obtain();
                // Case 136 shows the error.
                reloadFailMsg.what = 136;
                reloadFailMsg.obj = msg;
                callBackUiThread(reloadFailMsg);
            }
        });
    }

    /**
     * Gives a single short vibration before a quick action is sent.
     */
    private void setShake() {
        //震动时间数组[等待时间1,震动时间1,等待时间2,震动时间2,...]
        long[] pattern = {0, 100};
        //-1为不重复震动，0为从头开始
        ((Vibrator) ChildDeviceListA2Activity.this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
    }

    /**
     * The type code is sent as both deviceId and deviceType. Flag 1 leads to case 21, flag 3001 to
     * case 189, and any other flag or a failed request to case 22.
     */
    private void addChildDevice(String ziId, String deviceType, String brand) {
        final NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("ziId", ziId);
        paramMap.put("deviceId", deviceType);
        paramMap.put("deviceType", deviceType);
        paramMap.put("deviceBrand", brand);
        netWorkUtil.requestPostByAsynew("zidevice/addZiConnDevice?", paramMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addChidEntity;
                addChidEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                if (1 == addChidEntity.getFlag()) {
                    Message getZ1InfoSuccessMsg = Message.obtain();
                    getZ1InfoSuccessMsg.what = 21;
                    getZ1InfoSuccessMsg.obj = addChidEntity;

                    callBackUiThread(getZ1InfoSuccessMsg);
                } else if (3001 == addChidEntity.getFlag()) {
                    Message getZ1InfoSuccessMsg = Message.obtain();
                    getZ1InfoSuccessMsg.what = 189;
                    getZ1InfoSuccessMsg.obj = addChidEntity.getMsg();
                    callBackUiThread(getZ1InfoSuccessMsg);

                } else {
                    Message addChidDeviceFailmsg = Message.obtain();
                    addChidDeviceFailmsg.what = 22;
                    addChidDeviceFailmsg.obj = addChidEntity.getMsg();

                    callBackUiThread(addChidDeviceFailmsg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message addChidDevicefailmsg = Message.obtain();
                addChidDevicefailmsg.what = 22;
                addChidDevicefailmsg.obj = msg;

                callBackUiThread(addChidDevicefailmsg);
            }
        });
    }

    /**
     * Any close event ends this screen through code 1008. Its message is only logged.
     */
    public void onEventMainThread(EventCloseEntity eventCloseEntity) {
        String nettyMessage = eventCloseEntity.getMsg();
        Log.e("nettyUtil", nettyMessage);
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);
    }

    /**
     * Forwards the download progress text to case 127, which parses countNum and loadNum from it.
     */
    public void onEventMainThread(LoadEvent loadEvent) {
        String load = loadEvent.getMsg();
        Log.e("nettyUtil", load);
        Message msg = new Message();
        msg.what = 127;
        msg.obj = load;
        callBackUiThread(msg);
    }

    /**
     * 删除设备
     *
     * @param deviceType
     * @param ziId
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        // Checks the network first and shows the error toast without a request when offline. Flag
        // 1 leads to case 23, which refetches the list.
        if (DensityUtil.isNetworkConnected(ChildDeviceListA2Activity.this)) {
            final NetWorkUtil netWorkUtil = NetWorkUtil.instans();
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("ziId", ziId);
            paramMap.put("deviceType", deviceType);
            netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", paramMap, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    AddChildDeviceEntity delChidEntity;
                    delChidEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                    Log.i("addChildDevice", "onSuccess: " + result);
                    if (1 == delChidEntity.getFlag()) {
                        Message getZ1InfoSuccessMsg = Message.obtain();
                        getZ1InfoSuccessMsg.what = 23;
                        getZ1InfoSuccessMsg.obj = delChidEntity;

                        callBackUiThread(getZ1InfoSuccessMsg);
                    } else {
                        Message addChidDeviceFailmsg = Message.obtain();
                        // what 24 shows the failure message as a toast.
                        addChidDeviceFailmsg.what = 24;
                        addChidDeviceFailmsg.obj = delChidEntity.getMsg();

                        callBackUiThread(addChidDeviceFailmsg);
                    }
                }

                @Override
                public void onFail(String msg) {
                    Message delChidDevicefailmsg = Message.obtain();
                    delChidDevicefailmsg.what = 24;
                    delChidDevicefailmsg.obj = msg;

                    callBackUiThread(delChidDevicefailmsg);
                }
            });
        } else {
            ToastUtil.show(ChildDeviceListA2Activity.this, R.string.net_error);

        }
    }

    /**
     * Created with no Looper, so it runs on the thread that builds the activity. Only what 54 is
     * handled, and obj is the menu label chosen in SmartMic2.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 54) {
                String orderType = (String) msg.obj;
                //根据菜单中选择的设备名称添加设备
                if (DensityUtil.isNetworkConnected(ChildDeviceListA2Activity.this)) {
                    switch (orderType) {
                        case "空调":
                            // The 001, 004, 005 and 003 labels all open FanListA2Activity, with
                            // the type code in deviceType.
                            Intent intentKt = new Intent(ChildDeviceListA2Activity.this, FanListA2Activity.class);
                            intentKt.putExtra("airStateTag", "0");
                            intentKt.putExtra("ziId", ziId);

                            intentKt.putExtra("nameTag", "");
                            intentKt.putExtra("deviceType", "001");
                            startActivity(intentKt);
                            break;
                        case "电视":
                            Intent intent = new Intent(ChildDeviceListA2Activity.this, FanListA2Activity.class);
                            intent.putExtra("ziId", ziId);

                            intent.putExtra("nameTag", "");
                            intent.putExtra("deviceType", "004");
                            startActivity(intent);
                            break;
                        case "扫地机":
                            Intent intentSd = new Intent(ChildDeviceListA2Activity.this, FanListA2Activity.class);
                            intentSd.putExtra("ziId", ziId);

                            intentSd.putExtra("nameTag", "");
                            intentSd.putExtra("id", "");
                            intentSd.putExtra("deviceType", "005");
                            startActivity(intentSd);
                            break;
                        case "风扇":
                            Intent intentFan = new Intent(ChildDeviceListA2Activity.this, FanListA2Activity.class);
                            intentFan.putExtra("ziId", ziId);
                            intentFan.putExtra("nameTag", "");
                            intentFan.putExtra("deviceType", "003");
                            startActivity(intentFan);
                            break;
                        case "灯光":
                            // If an 008 entry already exists, the count popup opens. Otherwise the
                            // device is registered first, and case 21 then sets isAddLight and
                            // opens the popup.
                            if (isAddLight) {
                                showLightBottom("008");
                            } else {
                                addChildDevice(ziId, "008", "未知品牌");
                            }

                            break;
                        case "窗帘":
                            // Curtains and sockets always go through the position popup.
                            // isAddCurtains and isAddSwitcher only change the isFirst value it
                            // sends.
                            showPositionBottom("009");
                            break;
                        case "插座":

                            showPositionBottom("010");
                            break;

                    }

                } else {
                    ToastUtil.show(ChildDeviceListA2Activity.this, R.string.net_error);
                }

            }
        }
    };

    //Item的点击事件，传入参数Position代表其位置
    @Override
    public void onItemClick(View itemView, int position) {
        Intent intent;
        // Adapter row 0 is not part of mStringList, so adapter row 1 is mStringList index 0. The
        // swipe menu uses the same offset.
        position--;
        if (DensityUtil.isNetworkConnected(ChildDeviceListA2Activity.this)) {
            // ziId is reset from the entry, and every screen started below receives this value.
            ziId = mObjEntity.getZiId();
            // The list must be non-empty and no longer than the entry's device list. With 5
            // entries and 4 shown rows it passes. Otherwise the list is refetched.
            if (mStringList.size() != 0 && (mStringList.size() <= mObjEntity.getList().size() || mStringList.size() == mObjEntity.getList().size() - 1)) {
                switch (mStringList.get(position).getDeviceType()) {
                    case "001":
                        intent = new Intent(ChildDeviceListA2Activity.this, AirA2Activity.class);
                        intent.putExtra("airStateTag", "1");
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("airName", mStringList.get(position).getDeviceBrand().toString());
                        intent.putExtra("cancelFlag", mStringList.get(position).getCancelFlag().toString());
                        intent.putExtra("rid", mStringList.get(position).getRid().toString());
                        startActivity(intent);
                        break;
                    case "004":
                        intent = new Intent(ChildDeviceListA2Activity.this, TvA2Activity.class);
                        intent.putExtra("tvStateTag", "1");
                        intent.putExtra("ziId", ziId);
                        // assistFlag "1" passes through. A null or any other value becomes "0".
                        if (mStringList.get(position).getAssistFlag() != null && mStringList.get(position).getAssistFlag().equals("1")) {
                            intent.putExtra("tvName", mStringList.get(position).getDeviceBrand().toString());
                            intent.putExtra("assistFlag", "1");
                        } else {
                            intent.putExtra("tvName", mStringList.get(position).getDeviceBrand().toString());
                            intent.putExtra("assistFlag", "0");

                        }
                        intent.putExtra("id", mStringList.get(position).getId().toString());

                        intent.putExtra("cancelFlag", mStringList.get(position).getCancelFlag().toString());
                        intent.putExtra("rid", mStringList.get(position).getRid().toString());
                        startActivity(intent);
                        break;
                    case "003":
                        intent = new Intent(ChildDeviceListA2Activity.this, FanA2Activity.class);
                        intent.putExtra("fanStateTag", "1");
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("fanName", mStringList.get(position).getDeviceBrand().toString());
                        intent.putExtra("id", mStringList.get(position).getId().toString());
                        intent.putExtra("cancelFlag", mStringList.get(position).getCancelFlag().toString());
                        intent.putExtra("rid", mStringList.get(position).getRid().toString());
                        startActivity(intent);
                        break;
                    case "005":
                        intent = new Intent(ChildDeviceListA2Activity.this, SweepA2Activity.class);
                        intent.putExtra("sweepStateTag", "1");
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("sweepName", mStringList.get(position).getDeviceBrand().toString());
                        intent.putExtra("id", mStringList.get(position).getId().toString());
                        intent.putExtra("cancelFlag", mStringList.get(position).getCancelFlag().toString());
                        intent.putExtra("rid", mStringList.get(position).getRid().toString());
                        startActivity(intent);
                        break;
                    case "008":
                        intent = new Intent(ChildDeviceListA2Activity.this, LightNewActivity.class);
                        // lightStateTag "0" is sent when the entry reports no lights and "1"
                        // otherwise.
                        if (mObjEntity.getLightNum().toString().equals("0")) {
                            intent.putExtra("lightStateTag", "0");

                        } else {
                            intent.putExtra("lightStateTag", "1");

                        }


                        intent.putExtra("ziId", ziId);
                        intent.putExtra("addressId", mObjEntity.getAddressId());
                        startActivity(intent);
                        break;
                    case "009":
                        intent = new Intent(ChildDeviceListA2Activity.this, CurtainNewActivity.class);
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("addressId", mObjEntity.getAddressId());
                        // Both addressId and deviceAddress carry the entry's addressId.
                        intent.putExtra("deviceAddress", mObjEntity.getAddressId());
                        startActivity(intent);
                        break;
                    case "010":
                        intent = new Intent(ChildDeviceListA2Activity.this, SwitcherNewActivity.class);
                        intent.putExtra("ziId", ziId);
                        intent.putExtra("addressId", mObjEntity.getAddressId());
                        intent.putExtra("deviceAddress", mObjEntity.getAddressId());
                        startActivity(intent);
                        break;
                }

            } else {
                if (DensityUtil.isNetworkConnected(ChildDeviceListA2Activity.this)) {
                    getZ1Info();
                } else {
                    ToastUtil.show(this, R.string.net_error);
                }
            }
        } else {
            ToastUtil.show(ChildDeviceListA2Activity.this, R.string.net_error);
        }

    }

    //设定RecyclerView左右滑动菜单的点击事件
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {

        // Closes the menu first, then handles only right-side menu taps. Taps on the left side are
        // ignored.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); //左侧菜单还是右侧菜单
            // Same one-row header offset as onItemClick, so adapter row 1 deletes mStringList
            // index 0.
            int adapterPosition = menuBridge.getAdapterPosition() - 1;
            //获取菜单的Position
            int menuPosition = menuBridge.getPosition();
            //根据上面的参数来具体设定点击操作
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && mStringList.size() != 0
                    && (mStringList.size() <= mObjEntity.getList().size() || mStringList.size() == mObjEntity.getList().size() - 1)) {
                // 右侧菜单：删除红外设备，灯光、窗帘、插座不可删除
                switch (mStringList.get(adapterPosition).getDeviceType()) {
                    // Light, curtain and socket rows cannot be deleted here and only show a toast.
                    case "008":
                    case "009":
                    case "010":
                        ToastUtil.show(ChildDeviceListA2Activity.this, R.string.no_delete);
                        break;
                    default:
                        if (DensityUtil.isNetworkConnected(ChildDeviceListA2Activity.this)) {
                            // The dialog cannot be dismissed by back. A callback value of 1
                            // confirms, and only the 001, 004, 005 and 003 types are then deleted.
                            ConfirmDialog confirmDialog = new ConfirmDialog(ChildDeviceListA2Activity.this, new Callback() {
                                @Override
                                public void callback(int value) {
                                    if (value == 1) {
                                        switch (mStringList.get(adapterPosition).getDeviceType()) {
                                            case "001":
                                                deleteChildDevice("001", ziId);
                                                break;
                                            case "004":
                                                deleteChildDevice("004", ziId);
                                                break;
                                            case "005":
                                                deleteChildDevice("005", ziId);
                                                break;
                                            case "003":
                                                deleteChildDevice("003", ziId);
                                                break;
                                        }
                                    }
                                }
                            });

                            confirmDialog.setContent(R.string.sure_delete_device);
                            confirmDialog.setCancleBtn(R.string.cancel);
                            confirmDialog.setSureBtn(R.string.sure);

                            confirmDialog.setCancelable(false);
                            confirmDialog.show();
                        } else {
                            ToastUtil.show(ChildDeviceListA2Activity.this, R.string.net_error);
                        }
                        break;
                }
            }
        }
    };

    //侧滑菜单的创建
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Position 0 gets no menu. Other rows get a single red delete item on the right side, and
        // only while the hub's onlineFlag is "1", so offline hubs cannot be swiped to delete.
        @Override
        public void onCreateMenu(SwipeMenu hengMenu, SwipeMenu zongMenu, int position) {
            if (position != 0) {
                // Width comes from the x60 dimension resource, and the item fills the row's
                // height.
                int width = getResources().getDimensionPixelSize(R.dimen.x60);

                //定义右侧菜单
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (mObjEntity.getOnlineFlag().equals("1")) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(ChildDeviceListA2Activity.this)
                            .setBackground(R.color.z1_ff0000)
                            .setText(R.string.delete)
                            .setTextColor(Color.WHITE)
                            .setWidth(width)
                            .setHeight(height);
                    zongMenu.addMenuItem(deleteItem);
                }
            }

        }
    };
}
