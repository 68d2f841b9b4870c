/*
 * Shows the hosts passed in the launching Intent as a grid, lets the user pick one, and then opens
 * the next add-device screen. The screen it opens depends on the requested device type, on the
 * chosen host's version and on its model prefix. For seven device types it first asks the server
 * for the current house's appliances and removes every host that already has a device of that
 * type. Picking a host sets ziId, shared address and floor values in Constans, and either
 * parentThirdDeviceId or deviceVersion and subVersion, and the next button reads these. Server
 * replies come back as Message codes that callBackUiThread turns into list updates, screen changes
 * or toasts.
 */
package com.mivoria.z1.version5;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.database.entity.entity5.AllDeviceEntity;
import com.mivoria.z1.device.tv.AirListActivity;
import com.mivoria.z1.device.tv.FanListActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.light.LightOneActivity;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.devicelist.DeviceList4Activity;
import com.mivoria.z1.version5.adapter.ChooseA1Adapter;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.ybl.panel.YblPanelStepOneActivity;

import java.util.HashMap;
import java.util.List;

public class ChooseA1AddDeviceActivity extends BaseActivity {

    /**
     * Host id of the selected grid entry; stays null until an item is clicked, and is read by the
     * next button and by the light setup launch in callBackUiThread.
     */
    private String ziId;
    /**
     * Version of the selected host, set only when the list is not a "022" list; the next button
     * switches on it when subVersion is "", and only "1" and "2" lead anywhere.
     */
    private String deviceVersion;
    /**
     * Either "Y" (selected model starts with B or H) or "", so the next button's outer switch only
     * ever sees these two values.
     */
    private String subVersion = "";
    /**
     * Device type being added, taken from the Intent; it selects the branch in every switch on the
     * next button and is the type matched when hosts are pruned.
     */
    private String deviceType;
    /**
     * Model taken from the Intent extras; the click handler declares a local variable of the same
     * name, so this field keeps the Intent's value and is what the next screens receive and what
     * the "018" and "009" branches compare.
     */
    private String deviceModel = "";
    /**
     * Id of the selected entry, filled only when the list's first entry has type "022".
     */
    private String parentThirdDeviceId = "";

    private TitleView mTitleView;
    private RecyclerView deviceNumberRv;
    private Button bt_next;
    private ChooseA1Adapter mChooseA1Adapter;
    /**
     * The host list passed in the Intent; the adapter is given this same list, so removals made in
     * callBackUiThread appear after notifyDataSetChanged.
     */
    private List<DeviceSimpleEntity.DataBean> dataBeanList;

    /**
     * When an EventBusEntity reaches this handler, its message is logged and this screen closes,
     * whatever the message says.
     */
    public void onEventMainThread(EventBusEntity entity) {
        Log.e("nettyUtil", entity.getMsg());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, since initView looks up its views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_a1_add_device);
        initView();
    }

    private void initView() {
        // Unchecked cast of the serialized extra; every later step indexes into this list, so it
        // must be present and non-empty.
        dataBeanList = (List<DeviceSimpleEntity.DataBean>) getIntent().getSerializableExtra("dataBeanList");
        Bundle bundle = getIntent().getExtras();
        // Both extras must exist; calling toString on a missing value throws a
        // NullPointerException before the screen is built.
        deviceType = bundle.get("deviceType").toString();
        deviceModel = bundle.get("deviceModel").toString();
        bt_next = (Button) findViewById(R.id.bt_next);
        // The button starts grey and disabled, so the next handler cannot run before a host is
        // clicked and ziId and the version fields are set.
        bt_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
        bt_next.setClickable(false);
        bt_next.setEnabled(false);
        deviceNumberRv = (RecyclerView) findViewById(R.id.rv_device_number);
        mTitleView = (TitleView) findViewById(R.id.title_device_number);
        mTitleView.setHead(R.string.add_device);
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        // Only the back action does something; it closes the screen.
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
        //查询已添加的设备
        if (deviceType.equals("003") || deviceType.equals("001") || deviceType.equals("057") || deviceType.equals("004") || deviceType.equals("006") || deviceType.equals("005") || deviceType.equals("017")) {
            // Only these seven types trigger the appliance query and pruning; for any other type
            // every passed host stays in the grid.
            getApplicanceList();
        }
        // The adapter shares dataBeanList itself, which is why pruning in place plus
        // notifyDataSetChanged refreshes the grid.
        mChooseA1Adapter = new ChooseA1Adapter(this, dataBeanList);
        // Grid of three columns.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        deviceNumberRv.setHasFixedSize(true);
        deviceNumberRv.setLayoutManager(manager);
        deviceNumberRv.setAdapter(mChooseA1Adapter);

        // Each click enables the next button and overwrites the selection state, so the last
        // clicked host wins.
        mChooseA1Adapter.setmOnItemClickListener(new OnRecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                bt_next.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                bt_next.setClickable(true);
                bt_next.setEnabled(true);

                ziId = dataBeanList.get(position).getZiId();
                // Address and floor are kept in static Constans fields, which later screens and
                // callBackUiThread read rather than Intent extras in some branches.
                Constans.localAddAddressId = dataBeanList.get(position).getAddressId();

                // The floor value wins when it is non-empty; with floor "" and floor code "F2",
                // localAddFloorId becomes "F2".
                if (!TextUtils.isEmpty(dataBeanList.get(position).getFloor()))
                    Constans.localAddFloorId = dataBeanList.get(position).getFloor();
                else
                    Constans.localAddFloorId = dataBeanList.get(position).getFloorCode();

                // The test looks at the first entry's type, not the clicked one, so the whole list
                // is handled either as a "022" list or as a versioned list.
                if (dataBeanList.get(0).getDeviceType() != null && dataBeanList.get(0).getDeviceType().equals("022")) {
                    parentThirdDeviceId = dataBeanList.get(position).getId();
                } else {
                    // getAddition must be non-null for non-"022" entries, or this line throws.
                    deviceVersion = dataBeanList.get(position).getAddition().getDeviceVersion();
                    //型号以 B 或 H 开头的为子版本 Y
                    String deviceModel = dataBeanList.get(position).getDeviceModel();
                    // The model must be non-empty, as substring(0, 1) throws on an empty string;
                    // for example "B20" gives subVersion "Y" and "A1" gives "".
                    if (deviceModel.substring(0, 1).equals("B") || deviceModel.substring(0, 1).equals("H")) {
                        subVersion = "Y";
                    } else {
                        subVersion = "";
                    }
                }
            }
        });
        // NoDoubleClickListener guards against a second tap opening the next screen twice.
        bt_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Same first-entry test as the click handler, so a "022" list always goes to room
                // selection with parentThirdDeviceId and never reads deviceVersion.
                if (dataBeanList.get(0).getDeviceType() != null && dataBeanList.get(0).getDeviceType().equals("022")) {
                    Intent intent8 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                    intent8.putExtra("ziId", ziId);
                    intent8.putExtra("deviceType", deviceType);
                    intent8.putExtra("deviceModel", deviceModel);
                    intent8.putExtra("parentThirdDeviceId", parentThirdDeviceId);
                    startActivity(intent8);
                } else {
                    // A subVersion of "Y" takes the outer branch whatever deviceVersion holds;
                    // with "" the host version decides.
                    switch (subVersion) {
                        case "Y":
                            // All seven pruned types go to the device list here; types not named
                            // in this switch do nothing when the button is pressed.
                            switch (deviceType) {
                                case "001":
                                case "003":
                                case "004":
                                case "005":
                                case "006":
                                case "017":
                                case "057":
                                    Intent intent3 = new Intent(ChooseA1AddDeviceActivity.this, DeviceList4Activity.class);
                                    intent3.putExtra("ziId", ziId);
                                    intent3.putExtra("nameTag", "");
                                    intent3.putExtra("deviceType", deviceType);
                                    startActivity(intent3);
                                    break;
                                // Here 010, 011 to 016, 009 and 018 pass the address from Constans
                                // as deviceAddress.
                                case "010":
                                    Intent intent10 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                    intent10.putExtra("ziId", ziId);
                                    intent10.putExtra("deviceType", "010");
                                    intent10.putExtra("deviceAddress", Constans.localAddAddressId);
                                    intent10.putExtra("deviceModel", deviceModel);
                                    startActivity(intent10);
                                    break;
                                case "011":
                                case "012":
                                case "013":
                                case "014":
                                case "015":
                                case "016":
                                    Intent intent2 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                    intent2.putExtra("ziId", ziId);
                                    intent2.putExtra("deviceType", deviceType);
                                    intent2.putExtra("deviceAddress", Constans.localAddAddressId);
                                    intent2.putExtra("deviceModel", deviceModel);
                                    startActivity(intent2);
                                    break;
                                // Unlike the versioned branches, this group passes the selected
                                // floor instead of an address.
                                case "019":
                                case "021":
                                case "026":
                                case "008":
                                    Intent intent4 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                    intent4.putExtra("ziId", ziId);
                                    intent4.putExtra("deviceType", deviceType);
                                    intent4.putExtra("deviceModel", deviceModel);
                                    intent4.putExtra("floor", Constans.localAddFloorId);
                                    startActivity(intent4);
                                    break;
                                case "009":
                                    Intent intent7 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                    intent7.putExtra("ziId", ziId);
                                    intent7.putExtra("deviceType", deviceType);
                                    intent7.putExtra("deviceModel", deviceModel);
                                    intent7.putExtra("deviceAddress", Constans.localAddAddressId);
                                    startActivity(intent7);
                                    break;
                                case "018":
                                    Intent intent6 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                    intent6.putExtra("ziId", ziId);
                                    intent6.putExtra("deviceType", "018");
                                    intent6.putExtra("deviceAddress", Constans.localAddAddressId);
                                    intent6.putExtra("deviceModel", deviceModel);
                                    startActivity(intent6);
                                    break;
                            }
                            break;
                        case "":
                            // With deviceVersion "1" or "2" a screen opens; any other version
                            // leaves the button doing nothing.
                            switch (deviceVersion) {
                                case "1":
                                    switch (deviceType) {
                                        case "010":
                                            Intent intent10 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                            intent10.putExtra("ziId", ziId);
                                            intent10.putExtra("deviceType", "010");
                                            intent10.putExtra("deviceAddress", Constans.localAddAddressId);
                                            intent10.putExtra("deviceModel", deviceModel);
                                            startActivity(intent10);
                                            break;
                                        case "011":
                                        case "012":
                                        case "013":
                                        case "014":
                                        case "015":
                                        case "016":
                                            Intent intent2 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                            intent2.putExtra("ziId", ziId);
                                            intent2.putExtra("deviceType", deviceType);
                                            intent2.putExtra("deviceAddress", Constans.localAddAddressId);
                                            intent2.putExtra("deviceModel", deviceModel);
                                            startActivity(intent2);
                                            break;
                                        case "018":
                                            // Model "0" opens the panel setup without a deviceType
                                            // extra; models "1" and "2" go to room selection; any
                                            // other model does nothing.
                                            if (deviceModel.equals("0")) {
                                                Intent intent6 = new Intent(ChooseA1AddDeviceActivity.this, YblPanelStepOneActivity.class);
                                                intent6.putExtra("ziId", ziId);
                                                intent6.putExtra("deviceAddress", Constans.localAddAddressId);
                                                startActivity(intent6);
                                            } else if (deviceModel.equals("1") || deviceModel.equals("2")) {
                                                Intent intent6 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                                intent6.putExtra("ziId", ziId);
                                                intent6.putExtra("deviceType", "018");
                                                intent6.putExtra("deviceAddress", Constans.localAddAddressId);
                                                intent6.putExtra("deviceModel", deviceModel);
                                                startActivity(intent6);
                                            }
                                            break;
                                        case "001":
                                            // In version "1" type "001" opens the air list with
                                            // airStateTag "0"; version "2" sends the same type to
                                            // the generic device list instead.
                                            Intent intent = new Intent(ChooseA1AddDeviceActivity.this, AirListActivity.class);
                                            intent.putExtra("airStateTag", "0");
                                            intent.putExtra("ziId", ziId);
                                            startActivity(intent);
                                            break;
                                        case "003":
                                        case "004":
                                        case "005":
                                        case "006":
                                            // For example, version "1" with type "003" opens the
                                            // fan list, while version "2" with "003" opens
                                            // DeviceList4Activity.
                                            Intent intentWindow = new Intent(ChooseA1AddDeviceActivity.this, FanListActivity.class);
                                            intentWindow.putExtra("ziId", ziId);
                                            intentWindow.putExtra("nameTag", "");
                                            intentWindow.putExtra("deviceType", deviceType);
                                            startActivity(intentWindow);
                                            break;
                                        case "017":
                                            // Type "017" also sends an empty "id" extra, which no
                                            // other branch does.
                                            Intent intentList = new Intent(ChooseA1AddDeviceActivity.this, DeviceList4Activity.class);
                                            intentList.putExtra("ziId", ziId);
                                            intentList.putExtra("nameTag", "");
                                            intentList.putExtra("id", "");
                                            intentList.putExtra("deviceType", "017");
                                            startActivity(intentList);
                                            break;
                                        case "009":
                                            // Model "0" passes deviceAddress; model "1" omits it;
                                            // any other model does nothing.
                                            if (deviceModel.equals("0")) {
                                                Intent intent7 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                                intent7.putExtra("ziId", ziId);
                                                intent7.putExtra("deviceType", deviceType);
                                                intent7.putExtra("deviceAddress", Constans.localAddAddressId);
                                                intent7.putExtra("deviceModel", deviceModel);
                                                startActivity(intent7);
                                            } else if (deviceModel.equals("1")) {
                                                Intent intent7Wall = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                                intent7Wall.putExtra("ziId", ziId);
                                                intent7Wall.putExtra("deviceType", deviceType);
                                                intent7Wall.putExtra("deviceModel", deviceModel);
                                                startActivity(intent7Wall);
                                            }

                                            break;
                                        case "019":
                                        case "021":
                                        case "026":
                                        case "008":
                                            // This version "1" group gets no floor extra, unlike
                                            // the "Y" branch for the same types.
                                            Intent intent4 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                            intent4.putExtra("ziId", ziId);
                                            intent4.putExtra("deviceType", deviceType);
                                            intent4.putExtra("deviceModel", deviceModel);
                                            startActivity(intent4);
                                            break;
                                    }
                                    break;
                                case "2":
                                    // Version "2" treats 001, 003 to 006 and 017 alike, all going
                                    // to DeviceList4Activity.
                                    switch (deviceType) {
                                        case "010":
                                            Intent intent10 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                            intent10.putExtra("ziId", ziId);
                                            intent10.putExtra("deviceType", "010");
                                            intent10.putExtra("deviceAddress", Constans.localAddAddressId);
                                            intent10.putExtra("deviceModel", deviceModel);
                                            startActivity(intent10);
                                            break;
                                        case "011":
                                        case "012":
                                        case "013":
                                        case "014":
                                        case "015":
                                        case "016":
                                            Intent intent2 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                            intent2.putExtra("ziId", ziId);
                                            intent2.putExtra("deviceType", deviceType);
                                            intent2.putExtra("deviceAddress", Constans.localAddAddressId);
                                            intent2.putExtra("deviceModel", deviceModel);
                                            startActivity(intent2);
                                            break;
                                        case "017":
                                        case "006":
                                        case "005":
                                        case "004":
                                        case "003":
                                        case "001":
                                            Intent intentWindow = new Intent(ChooseA1AddDeviceActivity.this, DeviceList4Activity.class);
                                            intentWindow.putExtra("ziId", ziId);
                                            intentWindow.putExtra("nameTag", "");
                                            intentWindow.putExtra("deviceType", deviceType);
                                            startActivity(intentWindow);
                                            break;
                                        case "019":
                                        case "021":
                                        case "026":
                                        case "008":
                                            Intent intent4 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                            intent4.putExtra("ziId", ziId);
                                            intent4.putExtra("deviceType", deviceType);
                                            intent4.putExtra("deviceModel", deviceModel);
                                            startActivity(intent4);
                                            break;
                                        case "009":
                                            if (deviceModel.equals("0")) {
                                                Intent intent7 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                                intent7.putExtra("ziId", ziId);
                                                intent7.putExtra("deviceType", deviceType);
                                                intent7.putExtra("deviceAddress", Constans.localAddAddressId);
                                                intent7.putExtra("deviceModel", deviceModel);
                                                startActivity(intent7);
                                            } else if (deviceModel.equals("1")) {
                                                Intent intent7Wall = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                                intent7Wall.putExtra("ziId", ziId);
                                                intent7Wall.putExtra("deviceType", deviceType);
                                                intent7Wall.putExtra("deviceModel", deviceModel);
                                                startActivity(intent7Wall);
                                            }
                                            break;
                                        case "018":
                                            if (deviceModel.equals("0")) {
                                                Intent intent6 = new Intent(ChooseA1AddDeviceActivity.this, YblPanelStepOneActivity.class);
                                                intent6.putExtra("ziId", ziId);
                                                intent6.putExtra("deviceAddress", Constans.localAddAddressId);
                                                startActivity(intent6);
                                            } else if (deviceModel.equals("1") || deviceModel.equals("2")) {
                                                Intent intent6 = new Intent(ChooseA1AddDeviceActivity.this, ChooseRoomActivity.class);
                                                intent6.putExtra("ziId", ziId);
                                                intent6.putExtra("deviceType", "018");
                                                intent6.putExtra("deviceAddress", Constans.localAddAddressId);
                                                intent6.putExtra("deviceModel", deviceModel);
                                                startActivity(intent6);
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * 添加子设备
     */
    private void addChildDevice(final String mZiId, final String deviceCode, final String brand) {
        // Posts a bind request for a child device to the given host and turns the reply into a
        // Message: 21 on flag 1, 189 on flag 3001, and 22 with an error text otherwise or on
        // network failure.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", mZiId);
        map.put("deviceId", deviceCode);
        // deviceCode is sent under both deviceId and deviceType.
        map.put("deviceType", deviceCode);
        map.put("deviceBrand", brand);
        instans.requestPostByAsynew("zidevice/addZiConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(json, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + json);
                // Flag 1 and flag 3001 both end up opening the light setup screen in
                // callBackUiThread; only the message code differs.
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 21;
                    message.obj = addChildDeviceEntity;
                    callBackUiThread(message);
                } else if (3001 == addChildDeviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 189;
                    // For 189 the object is the device code, but callBackUiThread does not read it
                    // for that code.
                    message.obj = deviceCode;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 22;
                    message.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                // A transport failure reuses code 22, so it is shown as a toast just like a
                // rejected request.
                Message message = Message.obtain();
                message.what = 22;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 查询已绑定的设备
     */
    private void getApplicanceList() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // Uses the house at Constans.deviceNumListPosition in Constans.homeListEntity; both must
        // be set before this screen opens, or this line throws.
        map.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        // Flags are sent as the strings "false".
        map.put("withControlKey", "false");
        map.put("isMerge485", "false");
        instans.requestGetByAsy("appliance/list?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String json) {
                ToastUtil.i("getApplicanceList5", json);
                AllDeviceEntity allDeviceEntity = JSON.parseObject(json, AllDeviceEntity.class);
                // Flag 1 passes the whole parsed result to callBackUiThread under code 305 for
                // pruning.
                if (1 == allDeviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 305;
                    message.obj = allDeviceEntity;
                    callBackUiThread(message);
                } else {
                    // Code 18 shows the message of a failed or rejected query; the unfiltered list
                    // stays on screen.
                    Message msg = Message.obtain();
                    msg.what = 18;
                    msg.obj = allDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                // As with a rejected answer, this failure is shown, and no host is removed.
                Message msg = Message.obtain();
                msg.what = 18;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * Called directly from the network callbacks here as well as through the base class.
     */
    @Override
    public void callBackUiThread(Message msg) {
        // Handles 305 to prune hosts, 21 and 189 to open the light setup, and 18 and 22 to show an error.
        // Any other code is ignored.
        int what = msg.what;
        switch (what) {
            case 305:
                AllDeviceEntity allDeviceEntity = (AllDeviceEntity) msg.obj;
                if (allDeviceEntity != null) {
                    // getData must be non-null when the entity is; an empty list skips pruning but
                    // still refreshes the grid.
                    if (allDeviceEntity.getData().size() != 0) {
                        for (int i = 0; i < allDeviceEntity.getData().size(); i++) {
                            List<AllDeviceEntity.DataBean.DeviceBean> devices = allDeviceEntity.getData().get(i).getDevices();
                            if (devices != null && devices.size() > 0) {
                                for (int j = 0; j < devices.size(); j++) {
                                    // Each device entry must carry a non-null type; only devices
                                    // of the requested type mark their host for removal.
                                    if (devices.get(j).getDeviceType().equals(deviceType)) {
                                        // This local ziId shadows the field, so the selected host
                                        // is not changed by pruning.
                                        String ziId = devices.get(j).getZiId();
                                        //已有该类型设备的主机从列表中移除
                                        for (int k = dataBeanList.size() - 1; k >= 0; k--) {
                                            if (ziId.equals(dataBeanList.get(k).getZiId())) {
                                                dataBeanList.remove(k);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs even when the entity is null, so the grid always redraws after code 305.
                mChooseA1Adapter.notifyDataSetChanged();
                break;
            case 21:
            case 189:
                // Uses the selected host and the address from Constans, both set by the grid
                // click.
                Intent intent5 = new Intent(ChooseA1AddDeviceActivity.this, LightOneActivity.class);
                intent5.putExtra("isFirst", "1");
                intent5.putExtra("ziId", ziId);
                intent5.putExtra("addressId", Constans.localAddAddressId);
                startActivity(intent5);
                break;
            case 18:
            case 22:
                // Codes 18 and 22 always carry a String, either the server message or the error
                // text.
                String messageStr = (String) msg.obj;
                ToastUtil.show(ChooseA1AddDeviceActivity.this, messageStr);
                break;
        }
    }

}
