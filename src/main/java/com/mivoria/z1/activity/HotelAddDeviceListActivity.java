/*
 * Shows the device models available for the sub-device id passed in the "ziId" extra as a
 * three-column grid, and routes a tapped model to the screen or server call that continues adding
 * it. Every network callback in this file, success or failure, builds a Message with a numeric
 * what code and passes it straight to callBackUiThread. That method then fills the grid, shows a
 * toast or opens the next screen. addDevice stores the tapped entry in dataBean before any
 * follow-up request, and the 266 reply handler reads that field later, so the selection is shared
 * state between a tap and its reply. A successful subset/add shows a toast, then one second later
 * posts the close event over EventBus and finishes.
 */
package com.mivoria.z1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lorreno.demo.localvideo.PowerfulStickyDecoration;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.database.entity.entity5.AllDeviceTypeEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.devicea2.safedevice.ScanCodeActivity;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.light.LightOneActivity;
import com.mivoria.z1.new433.switcher.SwitcherStepOneActivity;
import com.mivoria.z1.utils.AppIdUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.devicelist.DeviceList4Activity;
import com.mivoria.z1.version5.ChooseA1AddDeviceActivity;
import com.mivoria.z1.version5.ModifyTypeActivity;
import com.mivoria.z1.version5.adapter.AsxAddDeviceAdapter;
import com.mivoria.z1.version5.clotheshanger.FSKSearchActivity;
import com.mivoria.z1.version5.curtainandWindow.CurtainAndWindowClickActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.ybl.light.YblHandSearchActivity;
import com.mivoria.z1.ybl.light.YblLightSearchActivity;
import com.mivoria.z1.ybl.panel.LockStepOneActivity;
import com.mivoria.z1.ybl.panel.YblPanelStepOneActivity;
import com.mivoria.z1.ybl.panel.YblPanelStepTwoActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * BaseActivity supplies callBackUiThread, delayExecute and the click-listener role that
 * initListener relies on when it passes this activity to setOnClickListener.
 */
public class HotelAddDeviceListActivity extends BaseActivity {

    private TitleView mTitleView;
    private PowerfulStickyDecoration decoration;
    private RecyclerView verticalRecyclerView;
    private AsxAddDeviceAdapter mVerticalAdapter;
    /**
     * Backs the grid adapter. A tapped position indexes straight into this list, so it must stay
     * the same list the adapter was built with in case 306.
     */
    private List<AllDeviceTypeEntity.DataBean> allDeviceTypeEntity = new ArrayList<>();

    /**
     * Replaced in initView by the "addList" string-array extra, so it is null when the launching
     * intent has no such extra.
     */
    private List<String> addList = new ArrayList<>();
    /**
     * Set once in initView from the "ziId" extra. It is forwarded to most launched screens and to
     * subsetAdd.
     */
    private String addZiId = "";

    /**
     * Two fixed rows found in initView and routed to onClick by initListener.
     */
    private RelativeLayout a1Rl;
    private RelativeLayout lechengRl;
    /**
     * Entry chosen by the most recent tap. addDevice sets it, and getYblSearchIntent and the 266
     * reply handler read it afterwards.
     */
    private AllDeviceTypeEntity.DataBean dataBean;
    /**
     * Object Boolean rather than boolean, so it can hold null when the entry's software map has no
     * "gateway250k" key.
     */
    private Boolean gateway250k;

    /**
     * greenrobot EventBus calls methods with this name on the main thread for each posted
     * EventBusEntity. Only the "关闭" message, the same string case 169 posts, finishes the screen;
     * any other message is only logged.
     */
    public void onEventMainThread(EventBusEntity entity) {
        String msg = entity.getMsg();
        Log.e("nettyUtil",msg);
        if(msg.equals("关闭")){
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asx_add_device_list);
        // initView must run first, because initListener attaches this activity to the two layouts
        // that initView looks up.
        initView();
        initListener();
    }

    private void initView() {
        addList = getIntent().getStringArrayListExtra("addList");
        // The launching screen must supply a "ziId" extra; getExtras().get(...).toString() throws
        // if either the extras bundle or that value is missing.
        addZiId = getIntent().getExtras().get("ziId").toString();
        verticalRecyclerView = findViewById(R.id.vertical_RecyclerView);
        a1Rl = findViewById(R.id.rl_a1);
        lechengRl = findViewById(R.id.rl_lecheng);

        mTitleView = findViewById(R.id.title_asx_add_device);


        mTitleView.setHead(R.string.add_device);
        mTitleView.setHeadColor(0xFF000000);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);

        // Only onBack acts, by closing the screen; the two function callbacks do nothing.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });


        // Starts the asynchronous model-list request. The grid stays empty until the 306 reply
        // builds its adapter.
        getDevicemodelList();
    }

    private void initListener() {
        a1Rl.setOnClickListener(this);
        lechengRl.setOnClickListener(this);
    }

    private void setData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_a1: {

                break;
            }
            case R.id.rl_lecheng: {

                break;
            }
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        // The what codes come from this file's callbacks: 306 and 18 from getDevicemodelList, 266
        // and 267 from getAideviceList and getLcDeviceList, 169 and 170 from subsetAdd. Each reply
        // arrives by a direct method call rather than through a Handler, so this code runs on
        // whichever thread NetWorkUtil invokes its callbacks on.
        switch (msg.what) {
            case 306: {
                AllDeviceTypeEntity data = (AllDeviceTypeEntity) msg.obj;
                // Swaps in the server list. addDevice later indexes this same list by adapter
                // position.
                allDeviceTypeEntity = data.getData();
                mVerticalAdapter = new AsxAddDeviceAdapter(this, allDeviceTypeEntity);
                // 设置布局管理器
                GridLayoutManager manager = new GridLayoutManager(this, 3);
                verticalRecyclerView.setLayoutManager(manager);
                // Tells the RecyclerView its own size does not depend on adapter content, so item
                // changes need not trigger a full relayout.
                verticalRecyclerView.setHasFixedSize(true);
                verticalRecyclerView.setLayoutManager(manager);
                verticalRecyclerView.setAdapter(mVerticalAdapter);
                // 给条目设置点击监听
                mVerticalAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        addDevice(position);
                    }
                });
                break;
            }
            // The model list failed. obj holds either the server message (flag other than 1) or
            // the error text from onFail.
            case 18: {
                String data = (String) msg.obj;
                ToastUtil.show(this, data);
                break;
            }
            // subsetAdd succeeded. The toast shows at once, while the close broadcast and finish
            // are deferred by 1000 ms through delayExecute.
            case 169: {
                ToastUtil.show(this, "添加成功");
                delayExecute(() -> {
                    // 通知其他界面一起关闭
                    EventBus.getDefault().post(new EventBusEntity("关闭"));
                    finish();
                    return null;
                }, 1000L);
                break;
            }
            case 170: {
                String data = (String) msg.obj;
                ToastUtil.show(this, data);
                break;
            }
            // Reply from getAideviceList (arg1 0) or getLcDeviceList (arg1 1). A non-empty device
            // list opens ChooseA1AddDeviceActivity; an empty one shows one of two toasts chosen by
            // arg1. Example: tapping an unlisted type whose postStatus is 1 calls getAideviceList,
            // and an empty reply shows the arg1 == 0 text.
            case 266:{
                DeviceSimpleEntity data = (DeviceSimpleEntity) msg.obj;
                if(data.getData().size()!=0) {
                    Intent intent = new Intent(this, ChooseA1AddDeviceActivity.class);
                    Bundle bundle = new Bundle();
                    // putSerializable needs the list from getData() to be Serializable, and its
                    // elements must serialize too.
                    bundle.putSerializable("dataBeanList", data.getData());
                    intent.putExtras(bundle);
                    // dataBean is whatever the latest addDevice call stored, so a second tap
                    // before this reply arrives would send the newer entry's type code.
                    intent.putExtra("deviceType", dataBean.getDeviceTypeCode());
                    // The model is always "0" for this screen, whatever code the tapped entry had.
                    intent.putExtra("deviceModel", "0");
                    startActivity(intent);
                }else{
                    if(msg.arg1==0){
                        ToastUtil.show(this, "暂无语音管家，无法添加该设备");
                    }else {
                        ToastUtil.show(this, "暂无网关，无法添加该设备");
                    }
                }
                break;
            }
            // The device-list request failed or returned a flag other than 1; obj holds the text
            // to show.
            case 267: {
                String data = (String) msg.obj;
                ToastUtil.show(this, data);
                break;
            }
        }
    }

    /**
     * Dispatches on the tapped entry's deviceTypeCode, and for some types also on its model code,
     * to the screen that continues the add flow. A few types make a server call instead, and its
     * reply returns through callBackUiThread. Every screen started directly from here receives the
     * sub-device id as "ziId", and most get a fixed address of "1".
     */
    private void addDevice(int position) {
        // Stores the selection before any branch, because getYblSearchIntent and the 266 reply
        // handler read it from this field. The position is in range when it comes from the adapter
        // built on this list.
        dataBean = allDeviceTypeEntity.get(position);
        String deviceType = dataBean.getDeviceTypeCode();
        String deviceModel = dataBean.getCode();

        Log.d("打印", "addDevice: "+deviceType+" -- "+deviceModel);

        // Checked once per tap. Without a connection only the network-error toast shows, and no
        // screen or request starts.
        if(DensityUtil.isNetworkConnected(HotelAddDeviceListActivity.this)) {
            // Codes are compared as exact strings, so leading zeros matter: "009" and "0091" are
            // separate cases.
            switch (deviceType) {
                // These nine type codes share one path: the device-list screen filtered by type,
                // with an empty nameTag.
                case "003":
                case "001":
                case "006":
                case "057":
                case "028":
                case "029":
                case "004":
                case "005":
                case "017":
                {

                    Intent intent1 = new Intent(this, DeviceList4Activity.class);
                    intent1.putExtra("ziId", addZiId);
                    intent1.putExtra("nameTag", "");
                    intent1.putExtra("deviceType", deviceType);
                    startActivity(intent1);
                    break;
                }
                // Models "8", "14" and "15" always go to a search screen chosen by
                // getYblSearchIntent. Any other model of this type goes there only when
                // AppIdUtil.isChuangWei() is true; otherwise it goes to LightOneActivity.
                case "008": {
                    switch (deviceModel) {
                        case "8":
                        case "14":
                        case "15": {
                            // Chooses the light or hand search screen from dataBean's gateway250k
                            // flag.
                            Intent intent = getYblSearchIntent();
                            intent.putExtra("ziId", addZiId);
                            intent.putExtra("deviceAddress", "1");
                            intent.putExtra("icon", "");
                            intent.putExtra("deviceModel", deviceModel);
                            intent.putExtra("deviceType", deviceType);
                            startActivity(intent);
                            break;
                        }
                        default: {
                            if (AppIdUtil.isChuangWei()) {
                                Intent intent = getYblSearchIntent();
                                intent.putExtra("ziId", addZiId);
                                intent.putExtra("deviceAddress", "1");
                                intent.putExtra("icon", "");
                                intent.putExtra("deviceModel", deviceModel);
                                // Same extras as the fixed-model branch above; the literal type
                                // equals deviceType in this case.
                                intent.putExtra("deviceType", "008");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, LightOneActivity.class);
                                intent.putExtra("isFirst", "1");
                                intent.putExtra("ziId", addZiId);
                                intent.putExtra("addressId", "1");
                                // Reads the flag directly instead of through getYblSearchIntent.
                                // The Boolean object, null included, goes through putExtra(String,
                                // Serializable), because that overload matches without unboxing.
                                gateway250k = (Boolean) dataBean.getSoftwareMap().get("gateway250k");
                                intent.putExtra("gateway250k", gateway250k);
                                startActivity(intent);
                            }
                            break;
                        }
                    }
                    break;
                }
                // Only models "2", "4", "3" and "7" do anything; a tap on any other model of this
                // type has no effect.
                case "009": {
                    switch (deviceModel) {
                        case "2": {
                            Intent intent2 = new Intent(HotelAddDeviceListActivity.this, YblLightSearchActivity.class);
                            intent2.putExtra("deviceAddress", "1");
                            intent2.putExtra("icon", "");
                            intent2.putExtra("deviceType", "009");
                            intent2.putExtra("deviceModel", "2");
                            intent2.putExtra("ziId", addZiId);
                            startActivity(intent2);
                            break;
                        }
                        case "4": {
                            Intent intent2 = new Intent(HotelAddDeviceListActivity.this, CurtainAndWindowClickActivity.class);
                            intent2.putExtra("ziId", addZiId);
                            intent2.putExtra("deviceType", "009");
                            intent2.putExtra("subtype", "10");
                            intent2.putExtra("addressId", "1");
                            intent2.putExtra("icon", "");
                            intent2.putExtra("deviceModel", "4");
                            startActivity(intent2);
                            break;
                        }
                        case "3": {
                            Intent intent5 = new Intent(HotelAddDeviceListActivity.this, ModifyTypeActivity.class);
                            intent5.putExtra("ziId", addZiId);
                            intent5.putExtra("addressId", "1");
                            intent5.putExtra("icon", "");
                            intent5.putExtra("deviceModel", "3");
                            intent5.putExtra("deviceType", "009");
                            // Model "3" opens ModifyTypeActivity with the fixed name "单轨" as
                            // deviceName.
                            intent5.putExtra("deviceName", "单轨");
                            startActivity(intent5);
                            break;
                        }
                        case "7": {
                            Intent intent = getYblSearchIntent();
                            // Reads the same extra that initView stored in addZiId, so the value
                            // matches.
                            intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                            intent.putExtra("deviceAddress", "1");
                            intent.putExtra("icon", "");
                            intent.putExtra("deviceModel", "7");
                            intent.putExtra("deviceType", "009");
                            startActivity(intent);
                            break;
                        }
                    }
                    break;
                }
                // Model "2" goes to the light search screen without the gateway check. Model "5"
                // goes to the switch setup with plugType "0" and largeClass "5". Other models do
                // nothing.
                case "010": {
                    switch (deviceModel) {
                        case "2": {
                            Intent intent2 = new Intent(this, YblLightSearchActivity.class);
                            intent2.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                            intent2.putExtra("deviceAddress", "1");
                            intent2.putExtra("icon", "");
                            intent2.putExtra("deviceModel", "2");
                            intent2.putExtra("deviceType", "010");
                            startActivity(intent2);
                            break;
                        }
                        case "5": {
                            Intent intent3 = new Intent(this, SwitcherStepOneActivity.class);
                            intent3.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                            intent3.putExtra("deviceType", "010");
                            intent3.putExtra("largeClass", "5");
                            intent3.putExtra("isFirst", "1");
                            intent3.putExtra("deviceAddress", "1");
                            intent3.putExtra("plugType", "0");
                            intent3.putExtra("addressId", "1");
                            startActivity(intent3);
                            break;
                        }
                        default:

                            break;
                    }
                    break;
                }

                // One path for the whole type: the search screen chosen by the gateway flag, with
                // the model sent as "0".
                case "026": {
                    Intent intent = getYblSearchIntent();
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("deviceAddress", "1");
                    intent.putExtra("icon", "");
                    intent.putExtra("deviceModel", "0");
                    intent.putExtra("deviceType", "026");
                    startActivity(intent);
                    break;
                }
                // This case and the next four all open YblPanelStepTwoActivity. "024" sends
                // panelType "1" and model "1"; the rest send panelType "2", and only "042"
                // forwards the tapped model code instead of "0".
                case "024":
                    Intent intent4 = new Intent(this, YblPanelStepTwoActivity.class);
                    intent4.putExtra("panelType", "1");
                    intent4.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent4.putExtra("addressId", "1");
                    intent4.putExtra("deviceModel", "1");
                    intent4.putExtra("deviceType", "024");
                    startActivity(intent4);
                    break;
                case "030":
                    Intent intent5 = new Intent(this, YblPanelStepTwoActivity.class);
                    intent5.putExtra("panelType", "2");
                    intent5.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent5.putExtra("addressId", "1");
                    intent5.putExtra("deviceModel", "0");
                    intent5.putExtra("deviceType", "030");
                    startActivity(intent5);
                    break;

                case "046":
                    Intent intent6 = new Intent(this, YblPanelStepTwoActivity.class);
                    intent6.putExtra("panelType", "2");
                    intent6.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent6.putExtra("addressId", "1");
                    intent6.putExtra("deviceModel", "0");
                    intent6.putExtra("deviceType", "046");
                    startActivity(intent6);
                    break;

                case "041":
                    Intent intent8 = new Intent(this, YblPanelStepTwoActivity.class);
                    intent8.putExtra("panelType", "2");
                    intent8.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent8.putExtra("addressId", "1");
                    intent8.putExtra("deviceModel", "0");
                    intent8.putExtra("deviceType", "041");
                    startActivity(intent8);
                    break;

                case "042":
                    Intent intent9 = new Intent(this, YblPanelStepTwoActivity.class);
                    intent9.putExtra("panelType", "2");
                    intent9.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent9.putExtra("addressId", "1");
                    intent9.putExtra("deviceModel", deviceModel);
                    intent9.putExtra("deviceType", "042");
                    startActivity(intent9);
                    break;

                // Model "2" opens LockStepOneActivity. Any other model calls getLcDeviceList,
                // whose reply reaches case 266 with arg1 set to 1.
                case "023": {
                    if (deviceModel.equals("2")) {
                        Intent intent10 = new Intent(HotelAddDeviceListActivity.this, LockStepOneActivity.class);
                        intent10.putExtra("panelType", "2");
                        intent10.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        intent10.putExtra("addressId", "1");
                        intent10.putExtra("deviceAddress", "1");
                        intent10.putExtra("deviceModel", deviceModel);
                        intent10.putExtra("deviceType", deviceType);
                        startActivity(intent10);
                    } else {
                        getLcDeviceList();
                    }
                    break;
                }
                // Opens ModifyTypeActivity with an empty deviceName and model "0", unlike the
                // fixed name used for type "009" model "3".
                case "047": {
                    Intent intent10 = new Intent(HotelAddDeviceListActivity.this, ModifyTypeActivity.class);
                    intent10.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent10.putExtra("addressId", "1");
                    intent10.putExtra("deviceModel", "0");
                    intent10.putExtra("deviceName", "");
                    intent10.putExtra("deviceType", deviceType);
                    startActivity(intent10);
                    break;
                }
                // Three type codes share the FSK search screen, each forwarding its own type and
                // model codes.
                case "040":
                case "049":
                case "050": {
                    Intent intent = new Intent(HotelAddDeviceListActivity.this, FSKSearchActivity.class);
                    intent.putExtra("deviceAddress", "1");
                    intent.putExtra("icon", "");
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("deviceModel", deviceModel);
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    startActivity(intent);
                    break;
                }
                // houseId comes from the static Constans home list at deviceNumListPosition. That
                // list must already hold the current house, or the lookup throws; the same holds
                // for every request below that sends houseId.
                case "054": {
                    Intent intent = new Intent(HotelAddDeviceListActivity.this, ScanCodeActivity.class);
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("addressId", "1");
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("deviceModel", deviceModel);
                    intent.putExtra("houseId", Constans.homeListEntity.getData()
                            .get(Constans.deviceNumListPosition).getId());
                    startActivity(intent);
                    break;
                }
                // Asks for confirmation first. subsetAdd runs only when the dialog reports code 1.
                case "055": {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, new Callback() {
                        @Override
                        public void callback(int code) {
                            if (code == 1) {
                                // deviceType and deviceModel are effectively final locals, which
                                // is what lets the anonymous callback capture them.
                                subsetAdd(deviceType, deviceModel);
                            }
                        }
                    });
                    confirmDialog.setContent("确定添加设备？");
                    confirmDialog.setCancleBtn(R.string.cancel);
                    confirmDialog.setSureBtn(R.string.sure);
                    confirmDialog.setCancelable(false);
                    confirmDialog.show();
                    break;
                }
                // Matching these three codes explicitly keeps them out of the default branch and
                // its server call; tapping them does nothing.
                case "0091":
                case "0092":
                case "0104":
                    break;
                // When isChuangWei() is true, the panel step-one screen opens. Otherwise
                // LightOneActivity opens with isFirst "0", where the type "008" path sends "1".
                case "018":
                    if (AppIdUtil.isChuangWei()) {
                        Intent intent = new Intent(this, YblPanelStepOneActivity.class);
                        intent.putExtra("ziId", addZiId);
                        intent.putExtra("addressId", "1");
                        intent.putExtra("icon", "");
                        intent.putExtra("deviceModel", "0");
                        intent.putExtra("deviceType", "018");
                        startActivity(intent);
                    } else {
                        Intent intent19 = new Intent(this, LightOneActivity.class);
                        intent19.putExtra("isFirst", "0");
                        intent19.putExtra("ziId", addZiId);
                        intent19.putExtra("addressId", "1");
                        startActivity(intent19);
                    }
                    break;
                case "04200":
                    ToastUtil.show(this, "敬请期待");
                    break;

                // Any unlisted type: an entry with postStatus 0 only shows a toast, and any other
                // entry queries getAideviceList with its type code and standardCodes.
                default:
                    if (dataBean.getPostStatus() == 0) {
                        ToastUtil.show(HotelAddDeviceListActivity.this, "敬请期待！");
                    } else {
                        getAideviceList(dataBean.getDeviceTypeCode(), dataBean.getStandardCodes());
                    }
                    break;
            }

        }else{
            ToastUtil.show(HotelAddDeviceListActivity.this,R.string.net_error);
        }
    }

    /**
     * Returns an intent with no extras yet: YblLightSearchActivity when the flag is true,
     * YblHandSearchActivity when it is false or absent. It also stores the flag in the field. The
     * map value must be a Boolean or absent, or the cast fails. Example: {gateway250k=true}
     * selects the light screen, and an empty map selects the hand screen.
     */
    private Intent getYblSearchIntent() {
        //是否支持250k网关
        gateway250k = (Boolean) dataBean.getSoftwareMap().get("gateway250k");
        Intent intent;
        // The null check comes before unboxing, so a missing key falls to the hand search screen.
        if (gateway250k!=null && gateway250k) {
            intent = new Intent(this, YblLightSearchActivity.class);
        }else{
            intent = new Intent(this, YblHandSearchActivity.class);

        }
        return intent;
    }

    /**
     * GET device/aiDevice/list with houseId, the entry's standardCodes as protocol, and its type
     * code. Flag 1 becomes message 266 with arg1 0. Any other flag, or a failure, becomes 267
     * carrying the text.
     */
    private void getAideviceList(String deviceType, String protocol) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("standardCodes", protocol);
        params.put("deviceType", deviceType);
        util.requestGetByAsy("device/aiDevice/list?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getAideviceList", result);
                DeviceSimpleEntity data = JSON.parseObject(result, DeviceSimpleEntity.class);
                if (1 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 266;
                    msg.obj = data;
                    msg.arg1 = 0;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 267;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 267;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 获取设备绑定列表
     */
    private synchronized void getLcDeviceList() {
        // Queries the fixed type "022" and model "0" by POST, whatever entry was tapped. On
        // success arg1 is 1, which selects the second empty-list toast in case 266; other outcomes
        // become 267.
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("deviceModel", "0");
        params.put("deviceType", "022");
        util.requestPostByAsynewApi("thirdDevice/findDevices?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("findDevices", "onSuccess()" + result);
                DeviceSimpleEntity data = JSON.parseObject(result, DeviceSimpleEntity.class);
                if (1 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 266;
                    msg.obj = data;
                    msg.arg1 = 1;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 267;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 267;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * GET device/model/subset/list for the ziId extra. Flag 1 yields 306 with the parsed entity;
     * any other flag, or a failure, yields 18 with the text.
     */
    private void getDevicemodelList() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        util.requestGetByAsy("device/model/subset/list?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getDevicemodelList", result);
                AllDeviceTypeEntity data = JSON.parseObject(result, AllDeviceTypeEntity.class);
                if (1 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 306;
                    msg.obj = data;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 18;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 18;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * POSTs subset/add with house, type, model, ziId and the fixed address "1", passing "{}" as
     * the body argument. Flag 1 yields 169, which starts the toast, broadcast and finish sequence;
     * anything else, or a failure, yields 170 with the text.
     */
    private void subsetAdd(String deviceType, String deviceModel) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("deviceModel", deviceModel);
        params.put("deviceType", deviceType);
        params.put("ziId", addZiId);
        params.put("addressId", "1");
        util.requestPostByAsyBody("subset/add?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity data = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == data.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = data;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = data.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }
}
