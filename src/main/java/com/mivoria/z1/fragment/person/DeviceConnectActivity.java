/*
 * Lets the user pair listed online devices with standalone devices for one house, by dragging
 * items between a horizontal list and a vertical list. queryHouses() runs first and loads the
 * houses; its result (code 268) picks a house and calls getOnlineDeviceList(). That result (code
 * 251) refills both adapters. Drags finished in DragUtils come back through complete(), which
 * calls addBindDevices() or relieveBindDevices(). A successful bind (257) or unbind (255) reloads
 * the device list for the house at deviceNumListPos. Each network callback wraps its outcome in a
 * Message and hands it to callBackUiThread(), which switches on its what code.
 */
package com.mivoria.z1.fragment.person;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.BindEntity;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.fragment.person.binddevice.DragUtils;
import com.mivoria.z1.fragment.person.binddevice.HorizontalAdapter;
import com.mivoria.z1.fragment.person.binddevice.VerticalAdapter;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNextDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.listpopupwindow.RankingPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself with DragUtils as the DragStatus receiver, so drag results arrive in
 * complete().
 */
public class DeviceConnectActivity extends BaseActivity implements DragUtils.DragStatus {
    private RecyclerView verticalRecyclerView;
    private RecyclerView horizontalRecyclerView;
    private HorizontalAdapter mHorizontalAdapter;
    private VerticalAdapter mVerticalAdapter;
    /**
     * Backing list of the horizontal adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<BindEntity.ObjBean.AloneDevicesBean> aloneDevices;
    /**
     * Backing list of the vertical adapter: wrapped online-only entries first, then complete pairs
     * from the server.
     */
    private List<BindEntity.ObjBean.BindDevicesBean> bindDevices;
    private TitleView mTitleView;
    private TextView tv_my_home;
    private RankingPopupWindow mWindow;
    private RankingPopupWindow.Listener listener;
    /**
     * Index of the selected house in homeListEntity.getData(); the bind and unbind refreshes reuse
     * it.
     */
    private int deviceNumListPos;
    /**
     * Display names for the house popup, in the same order as homeListEntity.getData(), so a popup
     * position is also a data index.
     */
    private List<String> deviceNumListBind = new ArrayList<>();
    /**
     * Stays null until the 268 result arrives; the popup listener and the 255/257 refreshes
     * dereference it.
     */
    private HomeListEntity homeListEntity;
    private RelativeLayout rl_bind_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect);
        // The callback is set before any drag zone is bound, so drops made on this screen reach
        // complete().
        DragUtils.setCallBack(this);
        initView();
    }

    private void initView() {
        aloneDevices = new ArrayList<>();
        bindDevices = new ArrayList<>();

        tv_my_home = findViewById(R.id.tv_my_home);

        verticalRecyclerView = (RecyclerView) findViewById(R.id.vertical_RecyclerView);
        horizontalRecyclerView = (RecyclerView) findViewById(R.id.horizontal_RecyclerView);

        rl_bind_guide = findViewById(R.id.rl_bind_guide);

        mTitleView = findViewById(R.id.title_device_connect);
        mTitleView.setHead(R.string.device_connect);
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

        mHorizontalAdapter = new HorizontalAdapter(this,aloneDevices);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecyclerView.setHasFixedSize(true);
        horizontalRecyclerView.setLayoutManager(manager);
        horizontalRecyclerView.setAdapter(mHorizontalAdapter);

        mVerticalAdapter = new VerticalAdapter(this,bindDevices);
        RecyclerViewNoBugLinearLayoutManager manager1 = new RecyclerViewNoBugLinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        verticalRecyclerView.setHasFixedSize(true);
        verticalRecyclerView.setLayoutManager(manager1);
        verticalRecyclerView.setAdapter(mVerticalAdapter);

        // The guide overlay shows only once: the stored flag is reset to false, so later launches
        // hide it.
        if(SharedpreferencesUtil.get("isBind")){
            rl_bind_guide.setVisibility(View.VISIBLE);
            SharedpreferencesUtil.save("isBind",false);
        }else{
            rl_bind_guide.setVisibility(View.GONE);
        }
        tv_my_home.setOnClickListener(this);
        rl_bind_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_bind_guide.setVisibility(View.GONE);
            }
        });
        // The horizontal list becomes a drag zone with the value "3", the same type that
        // complete() treats as an unbind.
        DragUtils.bindDragInZone(horizontalRecyclerView,"3",-1);
        // Starts from the shared position; the 268 handler may reset it or override it.
        deviceNumListPos = Constans.deviceNumListPosition;
        // Starts the load chain: houses (268), then the device list for the chosen house (251).
        queryHouses();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_home:
                // Opens the house picker with the current names, initial index 0, and the shown
                // house name as the title.
                initListItem(deviceNumListBind, 0, tv_my_home.getText().toString());
                break;
        }
    }


    /**
     * Builds a new RankingPopupWindow anchored to tv_my_home on each call, with a fresh listener.
     * Both branches construct the window the same way.
     */
    private void initListItem(List<String> data, int i, String title) {
        setPopupWindowListener();
        if (mWindow != null) {
            mWindow = null;
            mWindow = new RankingPopupWindow(UniKongApp.getActivity(), data,title, listener,
                    tv_my_home, i);
        } else {
            mWindow = new RankingPopupWindow(UniKongApp.getActivity(), data, title,listener,
                    tv_my_home, i);
        }
    }

    private void setPopupWindowListener() {
        if (listener != null) {
            listener = null;
        }
        listener = new RankingPopupWindow.Listener() {
            @Override
            public void onItemClickListener(int position) {
                // Remembers the pick, so later bind and unbind refreshes reload this house.
                deviceNumListPos = position;
                // Names longer than 9 characters are cut to their first 6 plus an ellipsis; for
                // example, a 12-character name shows 6 characters and "…".
                if (deviceNumListBind.get(position).length() > 9) {
                    tv_my_home.setText(deviceNumListBind.get(position).substring(0, 6) + "…");
                } else {
                    tv_my_home.setText(deviceNumListBind.get(position));
                }
                // Reloads devices for the picked house with autoBind "0". The popup position
                // indexes homeListEntity data directly because both lists share an order.
                getOnlineDeviceList("0",homeListEntity.getData().get(position).getId());
            }

            @Override
            public void onPopupWindowDismissListener() {

            }
        };
    }

    /**
     * Sends the online and standalone identifiers to the unbind endpoint. Flag 1 yields code 255,
     * which triggers a reload. Any other flag, or a transport failure, yields 256 with a message
     * text.
     */
    private void relieveBindDevices(String onlineMac,String aloneMac) {
        HashMap<String, String> relieveBindDevices = new HashMap<>();
        relieveBindDevices.put("onlineMac", onlineMac);
        relieveBindDevices.put("aloneMac", aloneMac);
        NetWorkUtil.instans().requestPostByAsynew("online/relieveBindDevices?", relieveBindDevices,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String obj) {
                        Log.i("relieveBindDevices","onSuccess: " + obj);
                        SimpleEntty entity = JSON.parseObject(obj, SimpleEntty.class);
                        if (1 == entity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 255;
                            message.obj = entity;
                            callBackUiThread(message);

                        }else{
                            Message message = Message.obtain();
                            message.what = 256;
                            message.obj = entity.getMsg();
                            callBackUiThread(message);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        Message msg = Message.obtain();
                        msg.what = 256;
                        msg.obj = message;
                        callBackUiThread(msg);
                    }

                });
    }

    /**
     * Sends the online and standalone identifiers to the bind endpoint. Flag 1 yields 257, which
     * triggers a reload; otherwise the result is 258 with a message.
     */
    private void addBindDevices(String onlineMac,String aloneMac) {
        HashMap<String, String> addBindDevices = new HashMap<>();
        addBindDevices.put("onlineMac", onlineMac);
        addBindDevices.put("aloneMac", aloneMac);
        NetWorkUtil.instans().requestPostByAsynew("online/addBindDevices?", addBindDevices,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String obj) {
                        Log.i("addBindDevices","onSuccess: " + obj);
                        SimpleEntty entity = JSON.parseObject(obj, SimpleEntty.class);
                        if (1 == entity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 257;
                            message.obj = entity;
                            callBackUiThread(message);

                        }else{
                            Message message = Message.obtain();
                            message.what = 258;
                            message.obj = entity.getMsg();
                            callBackUiThread(message);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        Message msg = Message.obtain();
                        msg.what = 258;
                        msg.obj = message;
                        callBackUiThread(msg);
                    }
                });
    }


    /**
     * Fetches standalone, online and bound devices for one house. Flag 1 delivers the parsed
     * BindEntity as 251; a server error or a failure delivers 252 with a message.
     */
    private void getOnlineDeviceList(String isFirst,String houseId) {
        HashMap<String, String> getOnlineDeviceList = new HashMap<>();
        NetWorkUtil instans = NetWorkUtil.instans();
        // The caller's isFirst value goes out as autoBind: the initial load forwards the intent
        // extra and every refresh sends "0".
        getOnlineDeviceList.put("autoBind", isFirst);
        getOnlineDeviceList.put("houseId", houseId);
        instans.requestPostByAsynew("online/getOnlineDeviceList?", getOnlineDeviceList,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String obj) {
                        Log.i("getOnlineDeviceList","onSuccess: " + obj);
                        BindEntity entity = JSON.parseObject(obj, BindEntity.class);
                        if (1 == entity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 251;
                            message.obj = entity;
                            callBackUiThread(message);

                        }else{
                            Message message = Message.obtain();
                            message.what = 252;
                            message.obj = entity.getMsg();
                            callBackUiThread(message);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        Message msg = Message.obtain();
                        msg.what = 252;
                        msg.obj = message;
                        callBackUiThread(msg);
                    }
                });
    }

    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 251:
                BindEntity entity = (BindEntity) message.obj;
                // Clears, refills and notifies the adapter, so the adapter keeps seeing the same
                // list instance.
                aloneDevices.clear();
                aloneDevices.addAll(entity.getObj().getAloneDevices());
                mHorizontalAdapter.notifyDataSetChanged();
                bindDevices.clear();
                List<BindEntity.ObjBean.OnlineDevicesBean> onlineDevices = entity.getObj().getOnlineDevices();
                // Each online device is wrapped in a BindDevicesBean that has only its online side
                // set. The six copied fields are the only ones these wrappers carry.
                if(onlineDevices != null && onlineDevices.size() != 0){
                    for(int i = 0;i < onlineDevices.size();i++){
                        BindEntity.ObjBean.BindDevicesBean onlineBindDevicesBean = new BindEntity.ObjBean.BindDevicesBean();
                        BindEntity.ObjBean.BindDevicesBean.OnlineDeviceBean onlineDeviceBean = new BindEntity.ObjBean.BindDevicesBean.OnlineDeviceBean();
                        onlineDeviceBean.setAddressId(onlineDevices.get(i).getAddressId());
                        onlineDeviceBean.setDeviceVersion(onlineDevices.get(i).getDeviceVersion());
                        onlineDeviceBean.setZiId(onlineDevices.get(i).getZiId());
                        onlineDeviceBean.setZiName(onlineDevices.get(i).getZiName());
                        onlineDeviceBean.setStandardCode(onlineDevices.get(i).getStandardCode());
                        onlineDeviceBean.setConnectFlag(onlineDevices.get(i).getConnectFlag());
                        onlineBindDevicesBean.setOnlineDevice(onlineDeviceBean);
                        // bindDevices was just cleared, so inserting at i is the same as appending
                        // in server order.
                        bindDevices.add(i,onlineBindDevicesBean);
                    }
                }
                // Server pairs follow the wrapped online devices. Entries that are null, or that
                // lack either side, are skipped, so each kept pair has both getOnlineDevice() and
                // getAloneDevice().
                List<BindEntity.ObjBean.BindDevicesBean> bindDevicesList = entity.getObj().getBindDevices();
                if(bindDevicesList != null && bindDevicesList.size() != 0){
                    for(int i = 0;i < bindDevicesList.size();i++){
                        if(bindDevicesList.get(i) == null || bindDevicesList.get(i).getAloneDevice() ==null
                                || bindDevicesList.get(i).getOnlineDevice() ==null){
                            continue;
                        }else{
                            bindDevices.add(bindDevicesList.get(i));
                        }
                    }
                }
                mVerticalAdapter.notifyDataSetChanged();
                break;

            // Caches the houses, rebuilds the popup names, picks the house index, shows its name,
            // and loads its devices.
            case 268:
                homeListEntity = (HomeListEntity) message.obj;
                deviceNumListBind.clear();
                if (homeListEntity.getData() != null) {
                    // Clamps a stale index; for example, a stored position 3 with only 2 houses
                    // becomes 0.
                    if (deviceNumListPos > homeListEntity.getData().size() - 1) {
                        deviceNumListPos = 0;
                    }
                    deviceNumListBind.clear();
                    for (int i = 0; i < homeListEntity.getData().size(); i++) {
                        // When Constans.isUseDefFlag is set, a house with defFlag 1 overrides the
                        // index. If several houses have the flag, the last one wins.
                        if (homeListEntity.getData().get(i).getDefFlag() == 1 && Constans.isUseDefFlag) {
                            deviceNumListPos = i;
                        }
                        if (homeListEntity.getData().get(i).getName().length() > 9) {
                            deviceNumListBind.add(homeListEntity.getData().get(i).getName().substring(0, 6) + "…");
                        } else {
                            deviceNumListBind.add(homeListEntity.getData().get(i).getName());
                        }
                    }
                    // The button gets the full name here, while the popup list and the title view
                    // get the shortened form.
                    tv_my_home.setText(homeListEntity.getData().get(deviceNumListPos).getName());

                    // The launching intent must carry an "isFirst" extra; its string value is sent
                    // as autoBind on this first load.
                    getOnlineDeviceList(getIntent().getExtras().get("isFirst").toString(),homeListEntity.getData().get(deviceNumListPos).getId());
                    if (homeListEntity.getData().get(deviceNumListPos).getName().length()
                            > 9) {
                        mTitleView.setHomeNameTxt(homeListEntity.getData().get(deviceNumListPos)
                                .getName().substring(0, 6) + "…");
                    } else {
                        mTitleView.setHomeNameTxt(homeListEntity.getData().get(deviceNumListPos).getName());
                    }
                }
                break;
            // A successful bind sets MainActivity4.isRefreshMessage and reloads the current
            // house's devices. The unbind case below does the same.
            case 257:
                MainActivity4.isRefreshMessage = true;
                getOnlineDeviceList("0",homeListEntity.getData().get(deviceNumListPos).getId());
                break;
            case 255:
                MainActivity4.isRefreshMessage = true;
                getOnlineDeviceList("0",homeListEntity.getData().get(deviceNumListPos).getId());
                break;
            default:
                break;
        }
    }

    /**
     * code carries two digits and type picks the action: "1" binds at once, "2" binds after a
     * confirmation, "3" unbinds.
     */
    @Override
    public void complete(String code, String type,int listItemPosition) {
        // first digit of code is a list position, second digit is a flag
        int onlineBindPosition = Integer.parseInt(code.substring(0,1));
        // For example, code "20" gives onlineBindPosition 2 and bleServiceFlag 0. Multi-digit
        // positions are not read, because only one character is parsed.
        int bleServiceFlag = Integer.parseInt(code.substring(1,2));
        switch (type){
            case "1":
                Log.i("rex",code + type + "绑定设备，无需弹框" + bleServiceFlag);
                // Binds the online device of bindDevices[listItemPosition] to
                // aloneDevices[onlineBindPosition], but only when the flag digit is not 1.
                if(bleServiceFlag != 1){
                    addBindDevices(bindDevices.get(listItemPosition).getOnlineDevice().getZiId(),aloneDevices.get(onlineBindPosition).getZiId());
                }
                break;
            case "2":
                Log.i("rex",code + type + "绑定设备，需要弹框" + bleServiceFlag);
                if(bleServiceFlag != 1){
                    // The bind request is sent only if the dialog reports index 1. The dialog
                    // cannot be cancelled, so the user has to press one of its buttons.
                    ConfirmNextDialog confirmNextDialog = new ConfirmNextDialog(this, new Callback() {
                        @Override
                        public void callback(int index) {
                            if(index==1){
                                addBindDevices(bindDevices.get(listItemPosition).getOnlineDevice().getZiId(),aloneDevices.get(onlineBindPosition).getZiId());
                            }
                        }
                    });
                    confirmNextDialog.setTopTxt("确认绑定");
                    confirmNextDialog.setContent("该设备只能绑定一个设备，绑定新设备后原有的将自动解除绑定");
                    confirmNextDialog.setCancelable(false);
                    confirmNextDialog.show();
                }
               break;
            case "3":
                Log.i("rex",code + type + "解除绑定" + bleServiceFlag);
                // Unbinding runs only when the flag digit is not 0. Both identifiers come from the
                // same bindDevices entry at onlineBindPosition, so that entry must have both sides
                // set.
                if(bleServiceFlag != 0){
                    relieveBindDevices(bindDevices.get(onlineBindPosition).getOnlineDevice().getZiId(),bindDevices.get(onlineBindPosition).getAloneDevice().getZiId());
                }
                break;
        }
    }

    /**
     * Posts an empty JSON body, with an empty parameter map, to fetch the user's houses. Flag -401
     * maps to 14, flag 1 to 268 with the entity, and anything else or a failure to 269.
     */
    private void queryHouses() {
        HashMap<String, Object> houseInfoListReq = new HashMap<>();
        String params = "{}";
        NetWorkUtil instans = NetWorkUtil.instans();
        instans.requestPostByAsyBody("hotel/manager/room/houseInfoList?", houseInfoListReq,
                params, new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String obj) {
                        Log.i("queryHouses1","UpdatePwActivity onSuccess()" + obj);
                        HomeListEntity entity = JSON.parseObject(obj, HomeListEntity.class);
                        if (-401 == entity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 14;
                            callBackUiThread(message);
                        } else if (1 == entity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 268;
                            message.obj = entity;
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 269;
                            message.obj = entity.getMsg();
                            callBackUiThread(message);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        Message msg = Message.obtain();
                        msg.what = 269;
                        msg.obj = message;
                        callBackUiThread(msg);
                    }
                });
    }
}
