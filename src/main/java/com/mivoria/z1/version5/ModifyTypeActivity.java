/*
 * Shows a grid of subtype names for one device and, once the user confirms, either saves the
 * choice on the server or hands it back to the calling screen with result code 1009. onCreate
 * reads the intent extras, fills dataList according to deviceType and shows the list with sticky
 * group headers. Tapping an item turns its position into a numeric subtype in deviceNamePosition
 * and enables the confirm button. The button picks a request or a returned result according to
 * deviceType. Each network callback is turned into a Message code that callBackUiThread handles by
 * dismissing the loading dialog, showing a toast, setting a result or moving to another screen.
 */
package com.mivoria.z1.version5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.lorreno.demo.localvideo.PowerfulStickyDecoration;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.ModifyDeviceEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.gateway.GatewayDetailActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.mydevice.DeviceDetailActivity;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.adapter.DeviceTypeChooseAdapter;
import com.mivoria.z1.version5.curtainandWindow.CurtainAndWindowClickActivity;
import com.mivoria.z1.version5.fragment.ClothesHangerFragment;
import com.mivoria.z1.version5.light.LightTestAndModifyActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;
import com.mivoria.z1.ybl.light.YblLightListActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifyTypeActivity extends BaseActivity {
    private RecyclerView chooseHouseTypeRv;
    private Button bt_start_config;

    /**
     * Entries shown in the grid, in display order. Tap positions index into this list, so the
     * offsets used in the click mapping, the group headers and subsetModify all depend on the
     * order in which initView adds entries.
     */
    private List<String> dataList = new ArrayList<>();
    private DeviceTypeChooseAdapter mAdapter;

    private String deviceType;
    private String deviceName;
    private String deviceId;
    private String deviceModel;
    private String ziId;

    /**
     * Service-panel names that fill the first seven grid positions in the default branch. Its size
     * is the offset that separates service entries from light entries when a tap is turned into a
     * subtype, and it matches the 7 used as the header boundary.
     */
    private static List<String> serviceLights = new ArrayList<>();

    static {
        serviceLights.add("请勿打扰");
        serviceLights.add("立即清理");
        serviceLights.add("呼叫服务");
        serviceLights.add("预约退房");
        serviceLights.add("我要续住");
        serviceLights.add("请稍候");
        serviceLights.add("紧急求助");
    }

    private TitleView mTitleView;

    private TextView roomTypeTv;
    /**
     * Address code of the device. It is sent unchanged in the modify requests and put back into
     * several result intents.
     */
    private String addressTypeCode;

    private PowerfulStickyDecoration decoration;
    private LoadingDialog mLoadingDialog;

    /**
     * Each call creates a new dialog, shows it and replaces the field. callBackUiThread dismisses
     * only the dialog the field holds at that moment.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(ModifyTypeActivity.this);
        mLoadingDialog.show();
    }
    /**
     * Finishes this screen when a 关闭 message arrives. The success path of subset/add posts the
     * same message before it opens the control screen.
     */
    public void onEventMainThread(EventBusEntity event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        if (msg.equals("关闭")) {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device_type);
        initView();
        initListener();
    }

    private void initView() {
        // The extras ziId, deviceType, deviceModel and deviceName must be present, because calling
        // toString on a missing one throws. deviceId is optional, and its absence later selects
        // the return-a-choice path instead of a server modify. The device's address code comes as
        // addressId, or as deviceAddress from the 026 pages; it is sent and returned unchanged.
        ziId=getIntent().getExtras().get("ziId").toString();
        if(getIntent().getExtras().get("deviceId")!=null) {
            deviceId = getIntent().getExtras().get("deviceId").toString();
        }
        if(getIntent().getExtras().get("addressId")!=null) {
            addressTypeCode = getIntent().getExtras().get("addressId").toString();
        } else if(getIntent().getExtras().get("deviceAddress")!=null) {
            addressTypeCode = getIntent().getExtras().get("deviceAddress").toString();
        }
        deviceType=getIntent().getExtras().get("deviceType").toString();
        deviceModel=getIntent().getExtras().get("deviceModel").toString();
        deviceName=getIntent().getExtras().get("deviceName").toString();
        roomTypeTv = findViewById(R.id.tv_create_house);
        roomTypeTv.setText("选择设备的类型");
        roomTypeTv.setTextSize(16);
        bt_start_config = findViewById(R.id.bt_start_config);
        chooseHouseTypeRv = findViewById(R.id.rv_choose_house_type);
        mTitleView = findViewById(R.id.title_house_name);
        mTitleView.clearBackGroud();
        // Only the title changes per type here. The set of grid entries is chosen separately
        // further down.
        if (deviceType.equals("026")) {
            mTitleView.setHead("添加多功能控制器");
        } else if (deviceType.equals("047")) {
            mTitleView.setHead("选择规格型号");
        } else if (deviceType.equals("010")) {
            mTitleView.setHead("修改设备类型");
        } else {
            mTitleView.setHead("添加智能面板");
        }
        mTitleView.setHeadColor(0xff000000);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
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

        // Each known type gets its own fixed list. Every other type, including 008, 021 and the
        // 012–016 safety types, falls to the last branch, which builds service entries, then light
        // entries, then scene modes.
        if (deviceType.equals("009")) {
            dataList.add("窗帘");
            dataList.add("纱帘");
            dataList.add("左窗帘");
            dataList.add("右窗帘");
            dataList.add("左纱帘");
            dataList.add("右纱帘");
        }
        else if (deviceType.equals("010")) {
            dataList.add("插座");
            dataList.add("台灯");
            dataList.add("厨电");
            dataList.add("墙壁插座");
            dataList.add("热水壶");
            dataList.add("取暖器");
            dataList.add("电蚊香");
        }
        else if (deviceType.equals("026")) {
            dataList.add("控制器");
            dataList.add("开窗器");
            dataList.add("投影幕布");
        }
        else if (deviceType.equals("010")) {
            dataList.add("插座");
        }
        else if(deviceType.equals("047")){
            dataList.add("24键");
            dataList.add("44键");
        }
        else {
            // Service entries occupy positions 0–6. The 37 light names below occupy 7–43, so 卫生间灯
            // sits at 43 and any scene modes start at 44.
            for (String data : serviceLights) {
                dataList.add(data);
            }
            dataList.add("灯光");
            dataList.add("筒灯");
            dataList.add("灯带");
            dataList.add("射灯");
            dataList.add("壁灯");
            dataList.add("吊灯");
            dataList.add("廊灯");
            dataList.add("排气扇");
            dataList.add("左壁灯");
            dataList.add("右壁灯");
            dataList.add("厨房灯");
            dataList.add("走廊灯");
            dataList.add("清洁灯");
            dataList.add("餐桌灯");
            dataList.add("背景灯");
            dataList.add("氛围灯");
            dataList.add("装饰灯");
            dataList.add("床头灯");
            dataList.add("房灯");
            dataList.add("主灯");
            dataList.add("窗台灯");
            dataList.add("飘窗灯");
            dataList.add("台盆灯");
            dataList.add("洗漱灯");
            dataList.add("夜灯");
            dataList.add("阅读灯");
            dataList.add("左阅读灯");
            dataList.add("右阅读灯");
            dataList.add("天花灯");
            dataList.add("吧台灯");
            dataList.add("镜前灯");
            dataList.add("衣帽间灯");
            dataList.add("卫灯带");
            dataList.add("卫筒灯");
            dataList.add("书桌灯");
            dataList.add("浴室灯");
            dataList.add("卫生间灯");

            // Only model 5 gets the scene-mode entries from AddressNameUtil. They are what the
            // "选择情景面板的模式" header and the modeId body in subsetModify refer to.
            if(deviceModel.equals("5"))
                dataList.addAll(AddressNameUtil.getModelList());
        }
        // Called only after dataList is complete, because the adapter and the header callbacks
        // read the list directly.
        setRecycleView();

    }

    //显示列表
    private void setRecycleView() {
        GridLayoutManager manager = new GridLayoutManager(ModifyTypeActivity.this, 4);
        chooseHouseTypeRv.setLayoutManager(manager);
        // Sticky headers for the grid. Consecutive positions that return the same group name share
        // one header, so each type yields either one header or the three ranges 0–6, 7–43 and 44
        // onward.
        decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        //获取组名，用于判断是否是同一组
                        return (dataList.size() > position) ? (deviceType.equals("009")
                                || deviceType.equals("026")
                                || deviceType.equals("047")
                                || deviceType.equals("010")) ? "选择设备的类型" :
                                (position < 7 ? "选择服务面板的类型" : position < 44 ? "选择灯光面板的类型" : "选择情景面板的模式") : null;
                    }
                    @Override
                    public View getGroupView(int position) {
                        //获取自定定义的组View
                        if (dataList.size() > position) {
                            String name;
                            if (dataList.size() > position) {
                                name = deviceType.equals("009")
                                        || deviceType.equals("026")
                                        || deviceType.equals("047")
                                        || deviceType.equals("010") ? "选择设备的类型" :
                                        (position < 7 ? "选择服务面板的类型" : position < 44 ? "选择灯光面板的类型" : "选择情景面板的模式");
                            } else {
                                name = "";
                            }
                            View view = getLayoutInflater().inflate(R.layout.add_room_group, null, true);
                            TextView textView = view.findViewById(R.id.tv_room_type);
                            textView.setText(name);
                            return view;
                        } else {
                            return null;
                        }
                    }
                })
                .setCacheEnable(true)
                .resetSpan(chooseHouseTypeRv, manager)
                .setGroupHeight(DensityUtil.dip2px(this, 40f))
                .setDivideHeight(0)
                .setGroupBackground(0xfffafafa)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {

                    }
                })
                .build();

        chooseHouseTypeRv.addItemDecoration(decoration);

        chooseHouseTypeRv.setVisibility(View.VISIBLE);
        // The adapter receives dataList itself, so the entries shown are exactly the ones the tap
        // handler indexes.
        mAdapter = new DeviceTypeChooseAdapter(ModifyTypeActivity.this, dataList, false);
        chooseHouseTypeRv.setAdapter(mAdapter);
        // With no current name, 灯光 is preselected, or 控制器 for type 026. Otherwise the existing name is marked.
        if (deviceName.isEmpty() && !deviceType.equals("026")) {
            mAdapter.setAddressId("灯光");
        }
        else{
            if (deviceName.isEmpty()&&deviceType.equals("026")) mAdapter.setAddressId("控制器");
            else mAdapter.setAddressId(deviceName);
        }

        mAdapter.setmOnItemClickListener(new OnRecyclerListener() {
            @Override
            public void onClick(View item, int position) {
                // Turns the tapped position into the subtype code the server expects. The code is
                // kept in deviceNamePosition and copied into the tapped fields below.
                deviceName=dataList.get(position);
                if (deviceType.equals("009")) {
                    // Curtain positions 0 and 1 keep their value, and later ones skip code 2.
                    // Example: 左窗帘 at position 2 gives 3, and 右纱帘 at position 5 gives 6.
                    if (position < 2)
                        deviceNamePosition = position;
                    else
                        deviceNamePosition = position + 1;
                }
                else if(deviceType.equals("026")) {
                    // The three entries map to 0, 3 and 4. The confirm handler later turns these
                    // into 254, 2 and 254.
                    if (position == 0)deviceNamePosition=position;
                    else if (position ==1)deviceNamePosition=3;
                    else if (position ==2)deviceNamePosition=4;
                }
                else if(deviceType.equals("047")){
                    deviceNamePosition=position;
                } else if (deviceType.equals("010")) {
                    deviceNamePosition=position;
                }
                else {
                    // For light and mode entries, the service offset of 7 is removed. From 卫生间灯
                    // onward one more is added, so code 37 is skipped. Example: 筒灯 at position 8
                    // gives 1, 卫生间灯 at 43 gives 37, and the first mode at 44 gives 38.
                    if (position > (serviceLights.size() - 1)) {
                        int nightLampPosition = dataList.indexOf("卫生间灯");
                        deviceNamePosition = position - serviceLights.size();
                        if (position > (nightLampPosition - 1)) {
                            deviceNamePosition = deviceNamePosition + 1;
                        }
                    } else {
                        // Service entries map to 201–207. Example: 请勿打扰 at position 0 gives 201,
                        // and 紧急求助 at 6 gives 207.
                        deviceNamePosition = position + 201;
                    }
                }


                // Keeps the untouched tap result, so the confirm handler can start again from it
                // on every press.
                tappedNamePosition = deviceNamePosition;
                tappedName = deviceName;
                bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                bt_start_config.setEnabled(true);
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });

    }

    private void initListener() {

        // The button starts disabled and greyed, and the tap handler is the only place that
        // enables it. As a result, a confirm always follows at least one tap.
        bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
        bt_start_config.setEnabled(false);
        bt_start_config.setText("确定");
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A deviceId extra means the device already exists, so the subtype is saved
                // through subset/modify. Without it, most types hand the choice back to the caller
                // instead.
                switch (deviceType){
                    case "000" :
                        // Type 000 changes only the device address through saveUserInfo. The
                        // chosen name is not sent.
                        saveUserInfo();
                        break;
                    case "008" :
                        if(getIntent().getExtras().get("deviceId")!=null) subsetModify();
                        else {
                            Intent toLightSwitch = new Intent(ModifyTypeActivity.this, LightTestAndModifyActivity.class);
                            toLightSwitch.putExtra("deviceName", deviceName);
                            toLightSwitch.putExtra("deviceNamePosition", deviceNamePosition);
                            // The caller receives the name and the code through result 1009. The
                            // class named in the intent does not matter to setResult.
                            setResult(1009, toLightSwitch);
                            finish();
                        }
                        break;
                    case "009" :
                        if(getIntent().getExtras().get("deviceId")!=null)subsetModify();
                        else {
                            // Model 3 curtains open the click screen with the code as a string
                            // subtype. This path needs the addressId extra, because calling
                            // toString on a missing one throws. Other models return a result, and
                            // model 4 also needs the icon extra.
                            if (deviceModel.equals("3")) {
                                Intent toCurtain = new Intent(ModifyTypeActivity.this, CurtainAndWindowClickActivity.class);
                                toCurtain.putExtra("deviceName", deviceName);
                                toCurtain.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                toCurtain.putExtra("deviceType", deviceType);
                                toCurtain.putExtra("subtype", String.valueOf(deviceNamePosition));
                                toCurtain.putExtra("addressId", getIntent().getExtras().get("addressId").toString());
                                toCurtain.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                                startActivity(toCurtain);
                            } else {
                                Intent toTopLight = new Intent(ModifyTypeActivity.this, LightTestAndModifyActivity.class);
                                toTopLight.putExtra("deviceName", deviceName);
                                toTopLight.putExtra("deviceNamePosition", deviceNamePosition);
                                if(deviceModel.equals("4"))toTopLight.putExtra("icon", getIntent().getExtras().get("icon").toString());
                                setResult(1009, toTopLight);
                            }
                            finish();
                        }
                        break;
                    case "010" :
                        if(getIntent().getExtras().get("deviceId")!=null) subsetModify();
                        else finish();
                        break;
                    case "012" :
                    case "013" :
                    case "014" :
                    case "015" :
                    case "016" :
                        // Safety types go to the third-party endpoint for model 1 and to the
                        // safety endpoint for every other model. Both requests send only ids and
                        // the address, not the chosen name.
                        if(deviceModel.equals("1")) modifyDevice();
                        else updateSafetyEntity();
                        break;
                    case "018" :
                        subsetModify();
                        break;
                    case "019" :
                        if(getIntent().getExtras().get("deviceId")!=null) subsetModify();
                        else {
                            Intent toClothes = new Intent(ModifyTypeActivity.this, ClothesHangerFragment.class);
                            toClothes.putExtra("addressId", addressTypeCode);
                            setResult(1009, toClothes);
                            finish();
                        }
                        break;
                    case "021" :
                    case "026" :
                        // Starting again from the tapped values stops a second press from
                        // remapping an already remapped code. Example: 开窗器 at tap code 3 becomes 2
                        // on the first press, and without the reset it would become 1 on the next.
                        deviceNamePosition = tappedNamePosition;
                        deviceName = tappedName;
                        // Code 0 and code 4 both become 254, with the name forced to 控制器 or 投影幕布.
                        // Codes 1–3 drop by one, and larger codes pass through unchanged.
                        if(deviceNamePosition==0){
                            deviceNamePosition=254;
                            deviceName="控制器";
                        }else if(deviceNamePosition==4){
                            deviceNamePosition=254;
                            deviceName="投影幕布";
                        }else if(deviceNamePosition<5){
                            deviceNamePosition=deviceNamePosition-1;
                        }
                        if(getIntent().getExtras().get("deviceId")!=null) {
                            subsetModify();
                        }
                        else {
                            Intent toLock = new Intent(ModifyTypeActivity.this, YblLightListActivity.class);
                            toLock.putExtra("deviceName", deviceName);
                            toLock.putExtra("deviceNamePosition", deviceNamePosition);
                            setResult(1009, toLock);
                            finish();
                        }
                        break;
                    case "022" :
                    case "023" :
                    case "024" :
                    case "025" :
                        modifyDevice();
                        break;
                    case "047" :
                        // Type 047 always creates a new subset, whether or not deviceId is
                        // present.
                        subsetAdd();
                        break;

                }

            }
        });

    }

    /**
     * Creates the subset on the server. The tapped position, 0 for 24键 and 1 for 44键, is sent as
     * deviceModel, with addressId fixed to "1" and an empty JSON body. Flag 1 leads to message
     * 291, and any other flag or a failure leads to 292.
     */
    private void subsetAdd(){
        initLoadDialog();
        NetWorkUtil.instans().requestPostByAsyBody("subset/add?", new HashMap<String, Object>() {{
            put("deviceModel", deviceNamePosition);
            put("deviceType", deviceType);
            put("ziId", getIntent().getExtras().get("ziId").toString());
            put("addressId", "1");
        }}, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + response);
                BaseVersion5Entity entity = JSON.parseObject(response, BaseVersion5Entity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 291;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 292;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String flag) {
                Message msg = Message.obtain();
                msg.what = 292;
                msg.obj = flag;
                callBackUiThread(msg);
            }
        });

    }
    /**
     * Posts the new address for ziId. Flag 1 sends message 25. Flag 5003 only calls
     * NettyHandlerUtil.getInstance() and sends no message, so nothing is shown to the user. Every
     * other flag or a failure sends 26.
     */
    private void saveUserInfo() {
        NetWorkUtil currencyRequest = NetWorkUtil.instans();
        currencyRequest.requestPostByAsynew("zidevice/updateDeviceAddress?", new HashMap<String, String>() {{
            put("ziId", ziId);
            put("addressId", addressTypeCode);
        }}, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("saveUserInfo", "DeviceA2PositionActivity onSuccess()" + response);
                ModifyDeviceEntity entity = JSON.parseObject(response, ModifyDeviceEntity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 25;
                    msg.obj = entity;
                    callBackUiThread(msg);

                } else if(5003 == entity.getFlag()){
                    NettyHandlerUtil.getInstance();

                }else {
                    Message msg = Message.obtain();
                    msg.what = 26;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String flag) {
                Message msg = Message.obtain();
                msg.what = 26;
                msg.obj = flag;
                callBackUiThread(msg);
            }
        });
    }
    /**
     * Subtype code from the last tap, possibly remapped by the confirm handler or setSubType.
     * Every request and result sends whatever value it holds at that moment.
     */
    private int deviceNamePosition=0;
    private int tappedNamePosition=0;
    private String tappedName;
    /**
     * Sends the device's chosen subtype. Most values go in the query map. For type 008 the body
     * carries the scene modeId only when the code lies in the mode range, 38 to 199. Flag 1 leads
     * to message 71, and anything else leads to 72.
     */
    private void subsetModify() {
        setSubType();
        String body="{}";
        // 情景模式项在 dataList 中位于 deviceNamePosition + 6 处
        if(deviceType.equals("008")&&deviceNamePosition>37&&deviceNamePosition<200) {
            body = "{\"modeId\":\"" + AddressNameUtil.getModelId(dataList.get(deviceNamePosition + 6)) + "\"}";

        }
        // The dialog is shown before the request starts. Messages 71 and 72 both dismiss it.
        initLoadDialog();
        NetWorkUtil.instans().requestPostByAsyBody("subset/modify?", new HashMap<String, Object>() {{
            put("deviceId",deviceId);
            put("deviceModel", deviceModel);
            put("deviceType", deviceType);
            put("addressId",addressTypeCode);
            put("subtype",deviceNamePosition);
            put("ziId",ziId);
            // Only type 026 sends the chosen name, so it can be set from the forced 控制器 and 投影幕布
            // labels.
            if(deviceType.equals("026")){//给智能开关修改名
                put("name",deviceName);
            }
        }}, body, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + response);
                BaseVersion5Entity entity = JSON.parseObject(response, BaseVersion5Entity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 72;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String flag) {
                Message msg = Message.obtain();
                msg.what = 72;
                msg.obj = flag;
                callBackUiThread(msg);
            }
        });

    }
    /**
     * Forces code 207 whenever the chosen name is 紧急求助, whatever the tapped position gave.
     */
    private void setSubType(){
        if("紧急求助".equals(deviceName)){
            deviceNamePosition=207;
        }
    }
    /**
     * Changes the address of a third-party device. The house id comes from the shared
     * Constans.homeListEntity at Constans.deviceNumListPosition, so that list must already be
     * loaded and the index must be valid. Flag 1 leads to message 169, and anything else leads to
     * 170.
     */
    private void modifyDevice(){
        NetWorkUtil.instans().requestPostByAsynewApi("thirdDevice/modifyDevice?", new HashMap<String, String>() {{
            put("deviceId", deviceId);
            put("houseId",Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
            put("addressId", addressTypeCode);

        }}, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = deviceName;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String flag) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = flag;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Message codes come in pairs per request: 25/26 for the address update, 169/170 for the
        // device modify, 71/72 for the subset modify and 291/292 for the subset add. The safety
        // update reuses 169 and 26.
        switch (msg.what) {
            case 25:
                ModifyDeviceEntity modifyDeviceEntity = (ModifyDeviceEntity) msg.obj;
                ToastUtil.show(ModifyTypeActivity.this, modifyDeviceEntity.getMsg());
                // Waits one second so the toast stays visible. Then it returns the device address
                // from the response under devicePosition and closes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent toDeviceDetail = new Intent(ModifyTypeActivity.this, DeviceDetailActivity.class);
                        toDeviceDetail.putExtra("devicePosition", modifyDeviceEntity.getObj().getDeviceAddress());
                        setResult(1009, toDeviceDetail);
                        finish();
                    }
                },1000);
                break;
            case 26:
                ToastUtil.show(ModifyTypeActivity.this, (String) msg.obj);
                break;
            case 169:
                // Used by both modifyDevice and updateSafetyEntity on success. It ignores msg.obj
                // and returns only the address code that was sent.
                Intent toSwitch = new Intent(ModifyTypeActivity.this, GatewayDetailActivity.class);
                toSwitch.putExtra("addressId", addressTypeCode);
                setResult(1009, toSwitch);
                finish();
                break;
            case 170:
            case 72:
            case 304:
                // Shared failure handling. The dialog is checked for null because some of these
                // requests never create one.
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(ModifyTypeActivity.this, (String) msg.obj);
                break;
            case 292:
                // No null check is needed, because 292 only comes from subsetAdd, and subsetAdd
                // always creates the dialog first.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(ModifyTypeActivity.this, (String) msg.obj);
                break;
            case 71://修改衣架
                BaseVersion5Entity entities = (BaseVersion5Entity) msg.obj;
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                Intent toClothes = new Intent(ModifyTypeActivity.this, ClothesHangerFragment.class);
                // Builds the result from the server's copy of the saved subset. devicePosition
                // holds the address name looked up from its addressId. deviceName falls back to
                // name when the server leaves deviceName empty.
                toClothes.putExtra("devicePosition", AddressNameUtil.getAddressName(entities.getData().getAddressId().toString()));
                toClothes.putExtra("deviceNamePosition", deviceNamePosition);
                toClothes.putExtra("addressId", entities.getData().getAddressId());
                if(entities.getData().getDeviceName().isEmpty())
                    toClothes.putExtra("deviceName", entities.getData().getName());
                else toClothes.putExtra("deviceName", entities.getData().getDeviceName());
                setResult(1009, toClothes);
                finish();
                break;
            case 291:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BaseVersion5Entity entity = (BaseVersion5Entity) msg.obj;
                // Broadcasts 关闭 so that screens handling it close. Then the control screen opens,
                // its class depending on DifferConstans.APPID_S, with the new subset's id and
                // address.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent toSimpleSwitch;
                if(DifferConstans.APPID_S.equals("1103")||DifferConstans.APPID_S.equals("1105"))
                    toSimpleSwitch = new Intent(ModifyTypeActivity.this,DeviceControlByRoomActivity.class);
                else  toSimpleSwitch = new Intent(ModifyTypeActivity.this,DeviceControlActivity.class);
                toSimpleSwitch.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                toSimpleSwitch.putExtra("id",entity.getData().getId());
                toSimpleSwitch.putExtra("addressId",entity.getData().getAddressId());
                startActivity(toSimpleSwitch);
                finish();

                break;
        }
    }
    /**
     * Updates the address of a safety device by its id. Success reuses message 169 to return the
     * address, and any other flag or a failure reuses message 26 to show a toast.
     */
    private void updateSafetyEntity() {
        NetWorkUtil.instans().requestPostByAsynew("safety/updateSafetyEntity?", new HashMap<String, String>() {{
            put("id", deviceId);
            put("ziId",ziId);
            put("addressId",addressTypeCode);


        }}, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("updateSafetyEntity", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = entty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 26;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String flag) {
                Message msg = Message.obtain();
                msg.what = 26;
                msg.obj = flag;
                callBackUiThread(msg);
            }
        });
    }

}
