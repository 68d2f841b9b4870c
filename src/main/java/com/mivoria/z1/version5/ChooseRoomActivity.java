/*
 * A room picker that is step one of adding a device, and then routes to the pairing screen for
 * that device. On creation it reads the "deviceType", "deviceModel" and optional "ziId" extras,
 * then asks the server for the current house's room list, possibly filtered by floor. The reply
 * comes back through callBackUiThread, which fills a two-column grid. Tapping a room stores its
 * address code and icon and enables the "next" button. The button's handler switches on
 * deviceType, and for several types on deviceModel, to pick the next activity and the extras it
 * receives. The current house is always read from the shared Constans.homeListEntity at
 * Constans.deviceNumListPosition, so that state must be loaded before this screen opens.
 */
package com.mivoria.z1.version5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.device.deviceadd.ConnectWifiActivity;
import com.mivoria.z1.devicea2.safedevice.ScanCodeActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.curtain.CurtainOneActivity;
import com.mivoria.z1.new433.light.LightTwoActivity;
import com.mivoria.z1.new433.switcher.SwitcherTwoActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.adapter.RoomChooseAdapter;
import com.mivoria.z1.version5.clotheshanger.ClothesHangerStepOneActivity;
import com.mivoria.z1.version5.clotheshanger.FSKSearchActivity;
import com.mivoria.z1.version5.curtainandWindow.CurtainAndWindowClickActivity;
import com.mivoria.z1.version5.curtainandWindow.CurtainTypeActivity;
import com.mivoria.z1.version5.light.LightT3TypeActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.ybl.light.YblHandSearchActivity;
import com.mivoria.z1.ybl.light.YblLightSearchActivity;
import com.mivoria.z1.ybl.panel.YblPanelStepOneActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseRoomActivity extends BaseActivity {
    private TextView roomTypeTv;

    private RecyclerView chooseHouseTypeRv;
    private Button bt_start_config;
    private TitleView mTitleView;

    /**
     * Rebuilt on every successful room-list reply; item clicks on it write the selected room into
     * addressTypeCode and icon.
     */
    private RoomChooseAdapter mAdapter;
    /**
     * Replaced wholesale by the server's room list in callBackUiThread; item positions from the
     * adapter index into this list.
     */
    private List<HouseEntity.DataBean> dataList = new ArrayList<>();
    /**
     * Address code of the tapped room, null until a room is chosen; it is forwarded to the next
     * screen under a key that differs per target ("addressId", "deviceAddress" or
     * "addressTypeCode").
     */
    private String addressTypeCode;
    /**
     * Both come from required intent extras and together select the branch taken when the next
     * button is pressed.
     */
    private String deviceType;
    private String deviceModel;
    private String icon = "";
    /**
     * Set only when the launching intent carries "ziId"; some branches forward this field, others
     * read the extra again directly.
     */
    private String ziId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_house_type);
        // initView must run first: it binds bt_start_config and the list view, which initListener
        // and the room request rely on.
        initView();
        initListener();
    }


    /**
     * Closes this screen whenever an EventBusEntity arrives, whatever its message; the message is
     * only logged.
     */
    public void onEventMainThread(EventBusEntity busEntity) {
        Log.e("nettyUtil", busEntity.getMsg());
        finish();
    }

    private void initView() {
        // The "ziId" extra is optional here, so the field is filled only when present.
        if ((getIntent().getExtras().get("ziId") != null)) {
            ziId = getIntent().getExtras().get("ziId").toString();
        }
        // Unlike "ziId", these two extras are read without a null check, so the launching screen
        // has to supply both.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        roomTypeTv = findViewById(R.id.tv_create_house);
        roomTypeTv.setText("选择设备所在的房间");
        roomTypeTv.setTextSize(16);
        bt_start_config = findViewById(R.id.bt_start_config);
        chooseHouseTypeRv = findViewById(R.id.rv_choose_house_type);
        mTitleView = findViewById(R.id.title_house_name);
        mTitleView.setHead("选择设备位置");
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });

        // Issued last so the RecyclerView it fills has already been found.
        getAddresstypeList();

    }

    private void initListener() {
        bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
        // The button starts disabled with the pale background and is only enabled once a room is
        // tapped, so every route below runs with a room selected.
        bt_start_config.setEnabled(false);
        bt_start_config.setText("下一步");

        // All routing lives in onNoDoubleClick; each route starts a new activity and leaves this
        // one open on the back stack.
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Codes are compared as strings; a deviceType or deviceModel that matches no case
                // does nothing, and the button simply has no effect.
                switch (deviceType) {
                    case "000":
                        // This route needs Wi-Fi switched on; if it is off the user only sees a
                        // toast and stays here.
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
                                Context.WIFI_SERVICE);
                        if (!wifiManager.isWifiEnabled()) {
                            ToastUtil.show(ChooseRoomActivity.this, "请先打开WIFI");
                        } else {
                            Intent intent = new Intent(ChooseRoomActivity.this, ConnectWifiActivity.class);
                            // The house id comes from the shared house list at the shared
                            // position, the same source used for the room request.
                            intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                            intent.putExtra("from", "AsxAddDeviceListActivity");
                            intent.putExtra("addressTypeCode", addressTypeCode);
                            // The room code is sent twice, as "addressTypeCode" and as
                            // "deviceAddress".
                            intent.putExtra("deviceAddress", addressTypeCode);
                            intent.putExtra("icon", icon);
                            startActivity(intent);
                        }
                        break;
                    case "008":
                        //灯光
                        switch (deviceModel) {
                            // Models "0" and "1" open the same screen and differ only in
                            // "panelType", which copies the model value; for example model "1"
                            // gives panelType "1".
                            case "0":
                                Intent intent = new Intent(ChooseRoomActivity.this, LightTwoActivity.class);
                                intent.putExtra("panelType", "0");
                                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intent.putExtra("deviceModel", deviceModel);/*设备类型*/
                                intent.putExtra("addressId", addressTypeCode);
                                intent.putExtra("icon", icon);
                                startActivity(intent);
                                break;
                            case "1":
                                Intent intentlight = new Intent(ChooseRoomActivity.this, LightTwoActivity.class);
                                intentlight.putExtra("panelType", "1");
                                intentlight.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intentlight.putExtra("deviceModel", deviceModel);/*设备类型*/
                                intentlight.putExtra("addressId", addressTypeCode);
                                intentlight.putExtra("icon", icon);
                                startActivity(intentlight);
                                break;
                            // Model "2" goes to the hand-search screen and forwards the ziId field
                            // rather than reading the extra again.
                            case "2"://ybl灯
                                Intent yblLight = new Intent(ChooseRoomActivity.this, YblHandSearchActivity.class);
                                yblLight.putExtra("ziId", ziId);
                                yblLight.putExtra("deviceAddress", addressTypeCode);
                                yblLight.putExtra("icon", icon);
                                yblLight.putExtra("deviceModel", deviceModel);
                                yblLight.putExtra("deviceType", deviceType);
                                startActivity(yblLight);
                                break;
                            // Models "3" and "4" build identical intents for the same screen; only
                            // the forwarded deviceModel differs.
                            case "3":
                                Intent yblLight3 = new Intent(ChooseRoomActivity.this, LightT3TypeActivity.class);
                                yblLight3.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                yblLight3.putExtra("addressId", addressTypeCode);
                                yblLight3.putExtra("icon", icon);
                                yblLight3.putExtra("deviceModel", deviceModel);/*设备类型*/
                                startActivity(yblLight3);
                                break;
                            case "4":
                                Intent yblLight4 = new Intent(ChooseRoomActivity.this, LightT3TypeActivity.class);
                                yblLight4.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                yblLight4.putExtra("addressId", addressTypeCode);
                                yblLight4.putExtra("icon", icon);
                                yblLight4.putExtra("deviceModel", deviceModel);/*设备类型*/
                                startActivity(yblLight4);
                                break;
                            // Any other model under this type starts nothing.
                            default:
                                break;
                        }
                        break;
                    case "009":
                        switch (deviceModel) {
                            case "0":
                                // Model "0" uses CurtainOneActivity and, unlike the light routes,
                                // also forwards deviceType.
                                Intent intent = new Intent(ChooseRoomActivity.this, CurtainOneActivity.class);
                                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intent.putExtra("addressId", addressTypeCode);
                                intent.putExtra("icon", icon);
                                intent.putExtra("deviceModel", deviceModel);/*设备类型*/
                                intent.putExtra("deviceType", deviceType);
                                startActivity(intent);
                                break;
                            case "1":
                                // Models "1" and "3" both go to CurtainTypeActivity with the same
                                // set of extras.
                                Intent intent3 = new Intent(ChooseRoomActivity.this, CurtainTypeActivity.class);
                                intent3.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intent3.putExtra("addressId", addressTypeCode);
                                intent3.putExtra("icon", icon);
                                intent3.putExtra("deviceModel", deviceModel);/*设备类型*/
                                intent3.putExtra("deviceType", deviceType);
                                startActivity(intent3);
                                break;
                            case "2":
                                // Model "2" routes to the search screen, which is given
                                // "deviceAddress" instead of "addressId".
                                Intent intent4 = new Intent(ChooseRoomActivity.this, YblLightSearchActivity.class);
                                intent4.putExtra("deviceAddress",  addressTypeCode);
                                intent4.putExtra("icon", icon);
                                intent4.putExtra("deviceType", deviceType);
                                intent4.putExtra("deviceModel", deviceModel);
                                intent4.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                startActivity(intent4);
                                break;
                            case "3":
                                Intent intent6 = new Intent(ChooseRoomActivity.this, CurtainTypeActivity.class);
                                intent6.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intent6.putExtra("addressId", addressTypeCode);
                                intent6.putExtra("icon", icon);
                                intent6.putExtra("deviceModel", deviceModel);/*设备类型*/
                                intent6.putExtra("deviceType", deviceType);
                                startActivity(intent6);
                                break;
                            case "4":
                                // Model "4" adds a fixed "subtype" of "2" to the usual extras.
                                Intent intent5 = new Intent(ChooseRoomActivity.this, CurtainAndWindowClickActivity.class);
                                intent5.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intent5.putExtra("deviceType", deviceType);
                                intent5.putExtra("subtype", "2");
                                intent5.putExtra("addressId", addressTypeCode);
                                intent5.putExtra("icon", icon);
                                intent5.putExtra("deviceModel", deviceModel);/*设备类型*/
                                startActivity(intent5);
                                break;
                            default:
                                break;
                        }

                        break;
                    case "010":
                        // deviceType is written as the literal "010", which equals the value that
                        // selected this case.
                        Intent intent2 = new Intent(ChooseRoomActivity.this, SwitcherTwoActivity.class);
                        intent2.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        intent2.putExtra("deviceType", "010");
                        // The model is sent under the key "largeClass" rather than "deviceModel".
                        intent2.putExtra("largeClass", getIntent().getExtras().get("deviceModel").toString());
                        intent2.putExtra("deviceAddress", addressTypeCode);
                        intent2.putExtra("icon", icon);
                        startActivity(intent2);
                        break;
                    // All of these type codes share one scan-code route; the grouped cases fall
                    // through to the same body.
                    case "011":
                    case "012":
                    case "013":
                    case "014":
                    case "015":
                    case "016":
                    case "023":
                    case "024":
                    case "025":
                    case "安防":
                        // Type and model are re-read from the intent extras here, giving the same
                        // values as the deviceType and deviceModel fields.
                        Intent intent1 = new Intent(ChooseRoomActivity.this, ScanCodeActivity.class);
                        intent1.putExtra("ziId", ziId);
                        intent1.putExtra("deviceAddress", addressTypeCode);
                        intent1.putExtra("icon", icon);
                        intent1.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                        intent1.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                        intent1.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                        // "parentThirdDeviceId" is passed on only when the launching intent
                        // supplied it.
                        if ((getIntent().getExtras().get("parentThirdDeviceId") != null)) {
                            intent1.putExtra("parentThirdDeviceId", getIntent().getExtras().get("parentThirdDeviceId").toString());
                        }
                        startActivity(intent1);
                        break;
                    // Goes to the same hand-search screen as light model "2", with the same extra
                    // keys.
                    case "026":
                        Intent yblLight26 = new Intent(ChooseRoomActivity.this, YblHandSearchActivity.class);
                        yblLight26.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        yblLight26.putExtra("deviceAddress", addressTypeCode);
                        yblLight26.putExtra("icon", icon);
                        yblLight26.putExtra("deviceModel", deviceModel);
                        yblLight26.putExtra("deviceType", deviceType);
                        startActivity(yblLight26);
                        break;
                    // Model "0" opens the panel setup; every other model, not just listed ones,
                    // falls to CurtainTypeActivity with the same extras.
                    case "018":
                        Intent intent18;
                        if (deviceModel.equals("0")) {
                            intent18 = new Intent(ChooseRoomActivity.this, YblPanelStepOneActivity.class);
                        } else {
                            intent18 = new Intent(ChooseRoomActivity.this, CurtainTypeActivity.class);
                        }
                        intent18.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        intent18.putExtra("addressId", addressTypeCode);
                        intent18.putExtra("icon", icon);
                        intent18.putExtra("deviceModel", deviceModel);/*设备类型*/
                        intent18.putExtra("deviceType", deviceType);
                        startActivity(intent18);
                        break;
                    case "022":
                        // Same as the shared scan-code route above except that
                        // "parentThirdDeviceId" is never forwarded.
                        Intent intent22 = new Intent(ChooseRoomActivity.this, ScanCodeActivity.class);
                        intent22.putExtra("ziId", ziId);
                        intent22.putExtra("deviceAddress", addressTypeCode);
                        intent22.putExtra("icon", icon);
                        intent22.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                        intent22.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                        intent22.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                        startActivity(intent22);
                        break;
                    // Models "0" and "1" build identical intents; any other model starts nothing
                    // because this switch has no default.
                    case "021":
                        switch (deviceModel) {
                            case "0":
                                Intent yblLight21 = new Intent(ChooseRoomActivity.this, CurtainAndWindowClickActivity.class);
                                yblLight21.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                yblLight21.putExtra("deviceType", deviceType);
                                yblLight21.putExtra("addressId", addressTypeCode);
                                yblLight21.putExtra("icon", icon);
                                yblLight21.putExtra("deviceModel", deviceModel);/*设备类型*/
                                startActivity(yblLight21);
                                break;
                            case "1":
                                Intent yblLight211 = new Intent(ChooseRoomActivity.this, CurtainAndWindowClickActivity.class);
                                yblLight211.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                yblLight211.putExtra("deviceType", deviceType);
                                yblLight211.putExtra("addressId", addressTypeCode);
                                yblLight211.putExtra("icon", icon);
                                yblLight211.putExtra("deviceModel", deviceModel);/*设备类型*/
                                startActivity(yblLight211);
                                break;
                        }
                        break;
                    // Model "0" sends the room code under "addressTypeCode", while model "1" uses
                    // "deviceAddress" and also forwards deviceType.
                    case "019":
                        switch (deviceModel) {
                            case "0"://衣架
                                Intent d0 = new Intent(ChooseRoomActivity.this, ClothesHangerStepOneActivity.class);
                                d0.putExtra("addressTypeCode", addressTypeCode);
                                d0.putExtra("icon", icon);
                                d0.putExtra("deviceModel", deviceModel);/*设备类型*/
                                d0.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                startActivity(d0);
                                break;
                            case "1"://衣架
                                Intent d1 = new Intent(ChooseRoomActivity.this, FSKSearchActivity.class);
                                d1.putExtra("deviceAddress", addressTypeCode);
                                d1.putExtra("icon", icon);
                                d1.putExtra("deviceType", deviceType);
                                d1.putExtra("deviceModel", deviceModel);
                                d1.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                startActivity(d1);
                                break;
                        }
                        break;
                    // Unlisted device types leave the button without effect.
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Builds the query for the current house's rooms and posts the outcome to callBackUiThread as
     * message 303 (success) or 304 (error text).
     */
    private void getAddresstypeList() {
        NetWorkUtil nu = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        // A floor filter is only considered when the current house has a non-empty floor list;
        // otherwise the request carries the house id alone.
        if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList())) {
            // Floor source priority: an explicit "floor" extra, then the shared
            // Constans.localAddFloorId, then the value saved in preferences under the house id.
            if (getIntent().getExtras().get("floor") != null) {
                map.put("floor", getIntent().getExtras().get("floor").toString());
            } else if (!TextUtils.isEmpty(Constans.localAddFloorId)) {
                map.put("floor", Constans.localAddFloorId);
            } else if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList())) {
                map.put("floor", SharedpreferencesUtil.get(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId(), ""));
            }
        }
        nu.requestGetByAsy("house/houseaddress/list?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getHousetypeList", "onSuccess()" + result);
                // The reply is parsed with fastjson into HouseEntity; a flag of 1 marks success,
                // and any other flag sends the server's msg text as an error.
                HouseEntity houseEntity = JSON.parseObject(result, HouseEntity.class);
                if (1 == houseEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 303;
                    message.obj = houseEntity;
                    callBackUiThread(message);
                } else {
                    Message message2 = Message.obtain();
                    message2.what = 304;
                    message2.obj = houseEntity.getMsg();
                    callBackUiThread(message2);
                }
            }

            @Override
            public void onFail(String ex) {
                Message message2 = Message.obtain();
                message2.what = 304;
                message2.obj = ex;
                callBackUiThread(message2);
            }

        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 303:
                HouseEntity houseEntity = (HouseEntity) msg.obj;
                // The field is replaced by the reply's list, not appended to, so a repeated
                // request shows only the latest rooms.
                dataList = houseEntity.getData();
                // Two columns, so for example five rooms fill three rows with one cell left empty.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                chooseHouseTypeRv.setLayoutManager(gridLayoutManager);
                // A new adapter and listener are created for each reply, and the item listener
                // below reads the current dataList field.
                mAdapter = new RoomChooseAdapter(this, dataList, false);
                chooseHouseTypeRv.setAdapter(mAdapter);
                mAdapter.setmOnItemClickListener(new OnRecyclerListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Selecting a room, for example position 2 of the grid, copies that
                        // entry's address code and icon into the fields the next-button routes
                        // forward.
                        addressTypeCode = dataList.get(position).getAddressTypeCode();
                        icon = (dataList.get(position).getIcon());
                        // The chosen code is also written to shared static state, so it outlives
                        // this screen.
                        Constans.localAddAddressId = addressTypeCode;
                        bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                        // Re-enabling on every tap is harmless; this is the only place the button
                        // becomes clickable.
                        bt_start_config.setEnabled(true);
                    }

                    @Override
                    public void onLongClick(RecyclerView.ViewHolder viewHold, int position) {

                    }
                });

                break;
            // Shows either the server's msg or the network failure text; the grid and the disabled
            // button are left unchanged.
            case 304:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }
}
