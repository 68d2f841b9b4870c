/*
 * Lists the device models that can be added to a home and routes a tapped model to the matching
 * setup screen, sometimes after one or two server checks. The model list is fetched when the
 * screen is built. Every network callback wraps its result in a Message whose what code picks a
 * branch in callBackUiThread. That branch either fills the list, shows a toast or starts the next
 * activity. The fields allDeviceTypeEntity and dataBean are shared: the first is set when the list
 * arrives and the second on each tap, and later responses read dataBean. The home id comes from
 * the Constans home list in some requests and from this screen's houseId intent extra in others.
 */
package com.mivoria.z1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.lorreno.demo.business.Business;
import com.lorreno.demo.localvideo.PowerfulStickyDecoration;
import com.lorreno.demo.mivoria.LechengLoginActivity;
import com.mivoria.z1.R;
import com.mivoria.z1.createfamily.floor.ChooseRoomInFloorActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.CheckBindEntity;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entity5.AllDeviceTypeEntity;
import com.mivoria.z1.device.deviceadd.ConnectWifiActivity;
import com.mivoria.z1.devicea2.safedevice.ScanCodeActivity;
import com.mivoria.z1.listener.OnExbandItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ChooseA1AddDeviceActivity;
import com.mivoria.z1.version5.ChooseRoomActivity;
import com.mivoria.z1.version5.adapter.AddListAdapter;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加设备
 */
public class AsxAddDeviceListActivity extends BaseActivity {
    private RecyclerView verticalRecyclerView;
    private TitleView mTitleView;
    private RelativeLayout a1Rl;
    private RelativeLayout lechengRl;
    private AddListAdapter mVerticalAdapter;
    /**
     * Assigned only in the 306 branch of callBackUiThread (or read by setRecycleView); every tap
     * lookup indexes into its data list.
     */
    private AllDeviceTypeEntity allDeviceTypeEntity;
    /**
     * The model chosen by the latest tap. Responses 266 and 297 and the getAideviceList request
     * read its codes, so it must still hold the model whose tap started the request.
     */
    private AllDeviceTypeEntity.DataBean dataBean;
    /**
     * Built only by setRecycleView, for the grouped grid layout.
     */
    private PowerfulStickyDecoration decoration;

    /**
     * Event-bus handler: finishes this screen when an event's text equals 关闭 and ignores any other
     * text. The text must be non-null, since equals is called on it.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        String s = eventBusEntity.getMsg();
        if (s.equals("关闭")) {
            Log.e("nettyUtil", s);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_asx_add_device_list);
        // initView also starts the model-list request, so the list appears only after the server
        // responds.
        initView();
        initListener();
    }

    private void initView() {
        verticalRecyclerView = findViewById(R.id.vertical_RecyclerView);
        a1Rl = findViewById(R.id.rl_a1);
        lechengRl = findViewById(R.id.rl_lecheng);

        mTitleView = (TitleView) findViewById(R.id.title_asx_add_device);
        mTitleView.setHead(R.string.add_device);
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        // Back closes the screen; the function icon and function text callbacks take no action.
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

        // The adapter is not created here; it is created in the 306 branch once the response
        // arrives.
        getDevicemodelList();
    }

    /**
     * GET with no parameters. A flag of 1 sends the parsed entity as message 306. Any other flag
     * sends the server's msg text as 18, and a failed request sends the failure text as 18, which
     * callBackUiThread shows as a toast.
     */
    private void getDevicemodelList() {
        HashMap<String, String> params = new HashMap<String, String>();
        NetWorkUtil.instans().requestGetByAsy("device/model/gateway/list?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getDevicemodelList", result);
                // This local shadows the field of the same name; the field is assigned only when
                // message 306 is handled.
                AllDeviceTypeEntity allDeviceTypeEntity = JSON.parseObject(result, AllDeviceTypeEntity.class);
                if (1 == allDeviceTypeEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 306;
                    msg.obj = allDeviceTypeEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 18;
                    msg.obj = allDeviceTypeEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 18;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Both rows send clicks to onClick, whose switch has a case only for the lecheng row and that
     * case takes no action.
     */
    private void initListener() {
        a1Rl.setOnClickListener(this);
        lechengRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_lecheng:
                break;
        }
    }

    /**
     * Message codes 18, 267, 308 and 298 carry a String for a toast. 306 carries the model list,
     * 266 a device lookup result, 307 the camera add check and 297 the user bind status. The
     * chains are cameraIscCanAdd, then 307, then checkUserBind, then 297; and getLcDeviceList or
     * getAideviceList, then 266.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 18:
            case 267:
            case 308:
            case 298:
                // Every sender of these four codes puts either the server's msg or the failure
                // text in obj, so the cast holds.
                ToastUtil.show(AsxAddDeviceListActivity.this, (String) msg.obj);
                break;
            case 306:
                // Stored so that addDevice can look up the tapped model later.
                allDeviceTypeEntity = (AllDeviceTypeEntity) msg.obj;
                mVerticalAdapter = new AddListAdapter(AsxAddDeviceListActivity.this, allDeviceTypeEntity.getData());
                RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(AsxAddDeviceListActivity.this);
                linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                /**设置固定大小 */
                verticalRecyclerView.setHasFixedSize(true);
                verticalRecyclerView.setLayoutManager(linearLayoutManager);
                verticalRecyclerView.setAdapter(mVerticalAdapter);
                // Taps are routed by the adapter's item index, which addDevice uses as an index
                // into the flat model list.
                mVerticalAdapter.setmOnItemClickListener(new OnExbandItemClickListener() {
                    @Override
                    public void onClick(View view, int groupPosition, int item, int subItem, int viewType, String quesId) {
                        addDevice(groupPosition, item);
                    }

                });
                break;
            case 266:
                // Sent by getLcDeviceList with arg1 1 and by getAideviceList with arg1 0. A
                // non-empty list goes to ChooseA1AddDeviceActivity with the tapped model's type
                // code and code.
                DeviceSimpleEntity deviceSimpleEntity = (DeviceSimpleEntity) msg.obj;
                if (deviceSimpleEntity.getData().size() != 0) {
                    Intent intent = new Intent(AsxAddDeviceListActivity.this, ChooseA1AddDeviceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataBeanList", deviceSimpleEntity.getData());
                    intent.putExtras(bundle);
                    intent.putExtra("deviceType", dataBean.getDeviceTypeCode());
                    intent.putExtra("deviceModel", dataBean.getCode());
                    startActivity(intent);
                } else {
                    // An empty list shows a toast chosen by arg1: 0 (from getAideviceList) gives
                    // the 语音管家 text and 1 (from getLcDeviceList) gives the 网关 text.
                    if (msg.arg1 == 0) {
                        ToastUtil.show(AsxAddDeviceListActivity.this, "暂无语音管家，无法添加该设备");
                    } else {
                        ToastUtil.show(AsxAddDeviceListActivity.this, "暂无网关，无法添加该设备");
                    }
                }
                break;
            case 307:
                CheckBindEntity checkBindEntity = (CheckBindEntity) msg.obj;
                // Only the exact string "1" in isAdd continues the chain into checkUserBind; any
                // other value stops it with a toast.
                if (checkBindEntity.getData().getIsAdd().equals("1")) {
                    checkUserBind();
                } else {
                    ToastUtil.show(AsxAddDeviceListActivity.this, "暂无语音管家，无法添加该设备");
                }
                break;
            case 297:
                CheckBindEntity state = (CheckBindEntity) msg.obj;
                // Continues when bindStatus is 1 or a userToken is present. Otherwise it opens the
                // Lecheng login screen. The token is handed to the Business singleton before any
                // setup screen opens.
                if (state.getData().getBindStatus() == 1 || !TextUtils.isEmpty(state.getData().getUserToken())) {
                    Business.getInstance().setToken(state.getData().getUserToken());
                    // Type code 022 goes to a room chooser; every other type goes to the scan
                    // screen.
                    if (dataBean.getDeviceTypeCode().equals("022")) {
                        Intent intent = null;
                        // Requires the launching intent to carry floorList and houseId extras,
                        // because calling toString on a missing extra throws. Empty floorList text
                        // picks ChooseRoomActivity; non-empty text picks ChooseRoomInFloorActivity
                        // and passes floorList on.
                        if (TextUtils.isEmpty(getIntent().getExtras().get("floorList").toString())) {
                            intent = new Intent(AsxAddDeviceListActivity.this, ChooseRoomActivity.class);
                        } else {
                            intent = new Intent(AsxAddDeviceListActivity.this, ChooseRoomInFloorActivity.class);
                            intent.putExtra("floorList", getIntent().getExtras().get("floorList").toString());
                        }
                        intent.putExtra("houseTypeName", "房间选择");
                        intent.putExtra("deviceType", dataBean.getDeviceTypeCode());
                        intent.putExtra("deviceModel", dataBean.getCode());
                        intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AsxAddDeviceListActivity.this, ScanCodeActivity.class);
                        intent.putExtra("ziId", "AsxAddDeviceListActivity");
                        intent.putExtra("deviceAddress", "AsxAddDeviceListActivity");
                        intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                        intent.putExtra("deviceType", dataBean.getDeviceTypeCode());
                        startActivity(intent);
                    }
                } else {
                    // Reached when bindStatus is not 1 and the token is empty; only the house id
                    // is passed on.
                    Intent intent = new Intent(AsxAddDeviceListActivity.this, LechengLoginActivity.class);
                    intent.putExtra("ziId", "123");
                    intent.putExtra("deviceAddress", "123");
                    intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Alternative layout: a 4-column grid with sticky group headers, named from each model's sort
     * value. It reads allDeviceTypeEntity, so it needs the model list to be loaded first. Taps are
     * routed through addDevice exactly as in the 306 branch.
     */
    private void setRecycleView() {

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);//4列
        verticalRecyclerView.setLayoutManager(layoutManager);
        decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        //获取组名

                        if (allDeviceTypeEntity.getData().size() > position) {
                            int code = allDeviceTypeEntity.getData().get(position).getSort();
                            if (code < 3) {
                                return "网关";
                            } else if (code < 9) {
                                return "红外";
                            } else if (code < 50) {
                                return "433";
                            } else {
                                return "大华";
                            }
                        }

                        // Positions past the end of the data have no group name.
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        //获取自定定义的组View
                        if (allDeviceTypeEntity.getData().size() > position) {
                            // Uses the same sort ranges as getGroupName, so each header's label
                            // matches its group name.
                            int code = allDeviceTypeEntity.getData().get(position).getSort();
                            String name = "";

                            if (code < 3) {
                                name = "网关";
                            } else if (code < 9) {
                                name = "红外";
                            } else if (code < 50) {
                                name = "433";
                            } else {
                                name = "大华";
                            }
                            // Inflates the add_room_group header layout and sets the computed
                            // label in its tv_room_type text view.
                            View view = getLayoutInflater().inflate(R.layout.add_room_group, null, true);
                            TextView textView = view.findViewById(R.id.tv_room_type);
                            textView.setText(name);
                            return view;
                        } else {
                            return null;
                        }


                    }
                }).setCacheEnable(true)
                .resetSpan(verticalRecyclerView, layoutManager)
                .setGroupHeight(DensityUtil.dip2px(this, 40))
                .setDivideHeight(0)
                .setGroupBackground(0xFFFAFAFA)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {

                        if (allDeviceTypeEntity.getData().size() > position) {
                        }

                    }
                })
                .build();
        verticalRecyclerView.addItemDecoration(decoration);
        verticalRecyclerView.setVisibility(View.VISIBLE);
        mVerticalAdapter = new AddListAdapter(AsxAddDeviceListActivity.this, allDeviceTypeEntity.getData());
        verticalRecyclerView.setAdapter(mVerticalAdapter);
        mVerticalAdapter.setmOnItemClickListener(new OnExbandItemClickListener() {
            @Override
            public void onClick(View view, int groupPosition, int item, int subItem, int viewType, String quesId) {
                addDevice(groupPosition, item);
            }

        });
    }

    /**
     * Saves the tapped model in dataBean before branching, because the requests started below and
     * their responses read it. The lookup is by position in the flat list.
     */
    private void addDevice(int groupPosition, int position) {
        dataBean = allDeviceTypeEntity.getData().get(position);
        // TextUtils.isEmpty covers both null and empty type codes, and either one shows the 敬请期待
        // toast.
        if (!TextUtils.isEmpty(dataBean.getDeviceTypeCode())) {
            switch (dataBean.getDeviceTypeCode()) {
                case "000":
                    // For type 000, a titleRemark containing H3E goes to the scan screen, and only
                    // while Wi-Fi is enabled. Any other 000 model goes to ConnectWifiActivity.
                    if (allDeviceTypeEntity.getData().get(position).getTitleRemark().contains("H3E")) {
                        //H3E
                        if (((WifiManager) getApplicationContext().getSystemService("wifi")).isWifiEnabled()) {
                            Intent intent = new Intent(AsxAddDeviceListActivity.this, ScanCodeActivity.class);
                            intent.putExtra("ziId", "H3E");
                            intent.putExtra("deviceAddress", "1");
                            // The house id here comes from the global home list at
                            // deviceNumListPosition, so that list must already be loaded.
                            intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                            intent.putExtra("deviceType", "000");
                            startActivity(intent);
                        } else {
                            ToastUtil.show(AsxAddDeviceListActivity.this, "请先打开WIFI");
                        }

                    } else {
                        Intent intent = new Intent(AsxAddDeviceListActivity.this, ConnectWifiActivity.class);
                        Map<String, Object> map = allDeviceTypeEntity.getData().get(position).getSoftwareMap();
                        // apNet is false when the software map is null or has no apNet key;
                        // otherwise the value is cast to Boolean. For example, {apNet: true} gives
                        // true and {} gives false.
                        intent.putExtra("apNet", null == map ? false : null == map.get("apNet") ? false : (boolean) map.get("apNet"));
                        intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                        intent.putExtra("from", "AsxAddDeviceListActivity");
                        intent.putExtra("addressTypeCode", "1");
                        intent.putExtra("deviceAddress", "1");
                        intent.putExtra("icon", "");
                        intent.putExtra("titleRemark", allDeviceTypeEntity.getData().get(position).getTitleRemark());
                        startActivity(intent);
                    }
                    break;
                case "011":
                case "012":
                case "013":
                case "014":
                case "015":
                case "016":
                    // A postStatus of 0 means the model shows the 敬请期待 toast. Code "1" queries
                    // third-party devices and code "0" queries the house's AI devices; any other
                    // code takes no action.
                    if (allDeviceTypeEntity.getData().get(position).getPostStatus() == 0) {
                        ToastUtil.show(AsxAddDeviceListActivity.this, "敬请期待！");
                    } else if (allDeviceTypeEntity.getData().get(position).getCode().equals("1")) {
                        getLcDeviceList();
                    } else if (allDeviceTypeEntity.getData().get(position).getCode().equals("0")) {
                        getAideviceList(allDeviceTypeEntity.getData().get(position).getDeviceTypeCode());
                    }
                    break;
                case "020":
                    // Code "2" goes straight to the scan screen as type 022, model 2. Other codes
                    // first ask the server whether a camera may be added.
                    if (allDeviceTypeEntity.getData().get(position).getCode().equals("2")) {
                        Intent intent = new Intent(AsxAddDeviceListActivity.this, ScanCodeActivity.class);
                        intent.putExtra("ziId", "");
                        intent.putExtra("deviceAddress", "1");
                        intent.putExtra("addressId", "1");
                        intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                        intent.putExtra("deviceType", "022");
                        intent.putExtra("deviceModel", "2");
                        startActivity(intent);
                    } else {
                        cameraIscCanAdd();
                    }
                    break;
                case "022":
                    // Type 022 skips the isAdd check and goes straight to the bind check.
                    checkUserBind();
                    break;
                case "023":
                case "024":
                case "025":
                    if (allDeviceTypeEntity.getData().get(position).getPostStatus() == 0) {
                        ToastUtil.show(AsxAddDeviceListActivity.this, "敬请期待！");
                    } else {
                        getLcDeviceList();
                    }
                    break;
                default:
                    // Any type code not listed above queries AI devices of that type, unless
                    // postStatus is 0.
                    if (allDeviceTypeEntity.getData().get(position).getPostStatus() == 0) {
                        ToastUtil.show(AsxAddDeviceListActivity.this, "敬请期待！");
                    } else {
                        getAideviceList(allDeviceTypeEntity.getData().get(position).getDeviceTypeCode());
                    }
                    break;
            }
        } else {
            ToastUtil.show(AsxAddDeviceListActivity.this, "敬请期待！");
        }
    }

    /**
     * POSTs a lookup with fixed deviceModel 0 and deviceType 022 for the current home. A flag of 1
     * sends the entity as 266 with arg1 1; any other flag, or a failure, sends the text as 267.
     */
    private synchronized void getLcDeviceList() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("deviceModel", "0");
        params.put("deviceType", "022");
        util.requestPostByAsynewApi("thirdDevice/findDevices?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("findDevices", "onSuccess()" + result);
                DeviceSimpleEntity deviceEntity = JSON.parseObject(result, DeviceSimpleEntity.class);
                if (1 == deviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 266;
                    msg.arg1 = 1;
                    msg.obj = deviceEntity;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 267;
                    msg.obj = deviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 267;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * GETs the AI devices of deviceType in the current home, filtered by the tapped model's
     * standardCodes. A flag of 1 sends 266 with arg1 0; any other flag, or a failure, sends 267.
     */
    private void getAideviceList(String deviceType) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("standardCodes", dataBean.getStandardCodes());
        params.put("deviceType", deviceType);
        util.requestGetByAsy("device/aiDevice/list?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getAideviceList", result);
                DeviceSimpleEntity deviceEntity = JSON.parseObject(result, DeviceSimpleEntity.class);
                if (1 == deviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 266;
                    msg.arg1 = 0;
                    msg.obj = deviceEntity;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 267;
                    msg.obj = deviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 267;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Asks whether a camera can be added to the house named in this screen's houseId extra. A flag
     * of 1 sends the entity as 307; any other flag, or a failure, sends the text as 308.
     */
    private void cameraIscCanAdd() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("houseId", getIntent().getExtras().get("houseId").toString());
        util.requestGetByAsy("thirdDevice/isAdd?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cameraIscCanAdd", "onSuccess()" + result);
                CheckBindEntity checkBindEntity = JSON.parseObject(result, CheckBindEntity.class);
                if (1 == checkBindEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 307;
                    msg.obj = checkBindEntity;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 308;
                    msg.obj = checkBindEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 308;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * POSTs the bind check for the houseId extra. A flag of 1 sends the entity as 297, which picks
     * the next screen; any other flag, or a failure, sends the text as 298 for a toast.
     */
    private void checkUserBind() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("houseId", getIntent().getExtras().get("houseId").toString());
        util.requestPostByAsynewApi("thirdDevice/checkUserBind?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("checkUserBind", "onSuccess()" + result);
                CheckBindEntity checkBindEntity = JSON.parseObject(result, CheckBindEntity.class);
                if (1 == checkBindEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 297;
                    msg.obj = checkBindEntity;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 298;
                    msg.obj = checkBindEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 298;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }
}
