/*
 * Lets the user pick a floor and room for a device, then either opens the next setup screen for
 * that device or saves the new location to the server. initView reads the device type, model and a
 * comma-separated floor list from the intent extras. It builds one HouseEntity per floor and shows
 * one ItemRoomChooseFragment page per floor, linked to a vertical tab strip. Choosing a room
 * arrives as an AddHouseEvent, which stores the address code and floor and enables the next
 * button. The button switches on deviceType, and often deviceModel, to start a follow-up activity
 * or run one of two updates; their results come back through callBackUiThread by message code.
 */
package com.mivoria.z1.createfamily.floor;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.ModifyDeviceEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entity5.AddHouseEvent;
import com.mivoria.z1.device.deviceadd.ConnectWifiActivity;
import com.mivoria.z1.devicea2.safedevice.ScanCodeActivity;
import com.mivoria.z1.gateway.GatewayDetailActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.mydevice.DeviceDetailActivity;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.new433.light.LightTwoActivity;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.clotheshanger.ClothesHangerStepOneActivity;
import com.mivoria.z1.version5.curtainandWindow.CurtainAndWindowClickActivity;
import com.mivoria.z1.version5.curtainandWindow.CurtainTypeActivity;
import com.mivoria.z1.version5.light.LightT3TypeActivity;
import com.mivoria.z1.version5.weidget.YViewPager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.ybl.light.YblHandSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class ChooseRoomInFloorActivity extends BaseActivity {

    private VerticalTabLayout tabLayout;
    private YViewPager viewPager;
    private TitleView mTitleView;
    /**
     * One entry per floor code from the floorList extra, in the same order. It backs both the
     * pager pages and the tab titles.
     */
    private List<HouseEntity> dataList;
    private TextView roomTypeTv;
    private Button bt_start_config;
    private String ziId;
    private String houseId;
    private String deviceType;
    private String deviceModel;
    private String floorList;

    /**
     * Stays null until an AddHouseEvent arrives. The next button is disabled until then, so every
     * branch that sends it runs after a room has been chosen.
     */
    private String addressTypeCode;
    /**
     * Empty until the first AddHouseEvent. It is then replaced by the floor code of the first
     * entry in that event's list.
     */
    private String floor = "";

    /**
     * Any EventBusEntity closes this screen after its text is logged, whatever the message says.
     */
    public void onEventMainThread(EventBusEntity message) {
        Log.e("nettyUtil",message.getMsg());
        finish();
    }

    /**
     * The event position becomes the address code as a string, for example position 3 gives "3".
     * The floor comes from element 0 of getMsg(), so an empty list would throw. Both values are
     * also written to the static Constans fields, where other screens can read the current choice.
     * The button is then re-enabled with the stronger background, undoing the disabled state set
     * in initView.
     */
    public void onEventMainThread(AddHouseEvent message){
        addressTypeCode = String.valueOf(message.getPosotion());
        Constans.localAddAddressId = addressTypeCode;
        floor = message.getMsg().get(0).getFloorCode();
        Constans.localAddFloorId = floor;
        bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
        bt_start_config.setEnabled(true);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_floor_room_type);
        initView();
        initListener();
    }

    private void initView() {
        // ziId and houseId are optional extras. deviceType, deviceModel, floorList and
        // houseTypeName are required, because calling toString on a missing extra throws a
        // NullPointerException.
        if (getIntent().getExtras().get("ziId") != null) {
            ziId = getIntent().getExtras().get("ziId").toString();
        }
        deviceType = getIntent().getExtras().get("deviceType").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        if (getIntent().getExtras().get("houseId") != null) {
            houseId = getIntent().getExtras().get("houseId").toString();
        }
        floorList = getIntent().getExtras().get("floorList").toString();
        dataList = new ArrayList<>();
        tabLayout = (VerticalTabLayout) findViewById(R.id.tab_layout);
        viewPager = (YViewPager) findViewById(R.id.view_pager);
        roomTypeTv = (TextView) findViewById(R.id.tv_create_house);
        roomTypeTv.setText(getIntent().getExtras().get("houseTypeName").toString());
        bt_start_config = (Button) findViewById(R.id.bt_start_config);
        mTitleView = (TitleView) findViewById(R.id.title_house_name);
        mTitleView.clearBackGroud();
        mTitleView.setHeadFuntionTxtAndSise16("");
        // The button starts disabled with the pale background. Only an AddHouseEvent enables it,
        // so the user cannot continue before choosing a room.
        bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
        bt_start_config.setEnabled(false);
        bt_start_config.setText("下一步");

        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        // Only the back action does anything on this title bar; it closes the screen. The function
        // icon and function text callbacks are left empty.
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

        // For example, "1,2,3" gives three entries with floor codes "1", "2" and "3". An empty
        // string still gives one entry with an empty code, because split returns a single empty
        // element.
        List<String> myList = Arrays.asList(floorList.split(","));

        for (int i = 0; i < myList.size(); i++) {
            HouseEntity houseEntity = new HouseEntity();
            houseEntity.setFloorCode(myList.get(i));
            dataList.add(houseEntity);
        }


        // The tab strip is bound after the adapter is set, so the tab count and titles come from
        // the adapter's getCount and getPageTitle.
        ItemFragmentAdapter adapter = new ItemFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListener() {
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Routes on deviceType first, then on deviceModel for some types. A type or model
                // that matches no case starts nothing, so the click has no effect. The receiving
                // screens expect different key names for the same chosen address: "addressId",
                // "deviceAddress" or "addressTypeCode".
                switch (deviceType) {
                    // Models "0" and "1" both open LightTwoActivity and differ only in the
                    // panelType extra. Model "2" opens the manual search screen and model "3"
                    // opens the T3 type screen.
                    case "008":
                        switch (deviceModel) {
                            case "0":
                                Intent intent0 = new Intent(ChooseRoomInFloorActivity.this, LightTwoActivity.class);
                                intent0.putExtra("panelType", "0");
                                // This reads ziId straight from the intent rather than from the
                                // field, so this branch needs the extra to be present.
                                intent0.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intent0.putExtra("deviceModel", deviceModel);
                                intent0.putExtra("addressId", addressTypeCode);
                                startActivity(intent0);
                                break;
                            case "1":
                                Intent intent1 = new Intent(ChooseRoomInFloorActivity.this, LightTwoActivity.class);
                                intent1.putExtra("panelType", "1");
                                intent1.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intent1.putExtra("deviceModel", deviceModel);
                                intent1.putExtra("addressId", addressTypeCode);
                                startActivity(intent1);
                                break;
                            case "2":
                                Intent intent3=new Intent(ChooseRoomInFloorActivity.this, YblHandSearchActivity.class);
                                intent3.putExtra("ziId", ziId);
                                intent3.putExtra("deviceAddress", addressTypeCode);
                                startActivity(intent3);
                                break;
                            case "3":
                                Intent intent2=new Intent(ChooseRoomInFloorActivity.this,LightT3TypeActivity.class);
                                intent2.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intent2.putExtra("addressId",addressTypeCode);
                                intent2.putExtra("deviceModel",deviceModel);
                                startActivity(intent2);
                                break;
                        }
                        break;
                    // Only model "0" of this type starts a screen. Model "1" deliberately falls
                    // through to nothing.
                    case "021":
                        switch (deviceModel) {
                            case "0":
                                Intent intent0 = new Intent(ChooseRoomInFloorActivity.this, CurtainAndWindowClickActivity.class);
                                intent0.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intent0.putExtra("deviceType", deviceType);
                                intent0.putExtra("addressId", addressTypeCode);
                                intent0.putExtra("deviceModel", deviceModel);
                                startActivity(intent0);
                                break;
                            case "1":
                                break;
                        }
                        break;
                    // Only model "1" starts the curtain type screen. Model "2" and any other model
                    // do nothing.
                    case "009":
                        switch (deviceModel) {
                            case "1":
                                Intent intent0 = new Intent(ChooseRoomInFloorActivity.this, CurtainTypeActivity.class);
                                intent0.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                intent0.putExtra("addressId", addressTypeCode);
                                intent0.putExtra("deviceModel", deviceModel);
                                intent0.putExtra("deviceType", deviceType);
                                startActivity(intent0);
                                break;
                            case "2":
                                break;
                        }
                        break;

                    // All of these types share the scan-code flow. Each needs the
                    // parentThirdDeviceId extra, which type "022" below does not send. The houseId
                    // is looked up in the global home list at the current list position, not taken
                    // from this activity's own houseId extra.
                    case "023":
                    case "016":
                    case "014":
                    case "012":
                    case "013":
                    case "024":
                    case "011":
                    case "015":
                    case "025":
                        Intent intent1 = new Intent(ChooseRoomInFloorActivity.this, ScanCodeActivity.class);
                        intent1.putExtra("ziId", ziId);
                        intent1.putExtra("deviceAddress", addressTypeCode);
                        intent1.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                        intent1.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                        intent1.putExtra("parentThirdDeviceId", getIntent().getExtras().get("parentThirdDeviceId").toString());
                        intent1.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                        intent1.putExtra("floor", floor);
                        startActivity(intent1);
                        break;
                    // Same as the group above but without the parent device id.
                    case "022":
                        Intent intent2 = new Intent(ChooseRoomInFloorActivity.this, ScanCodeActivity.class);
                        intent2.putExtra("ziId", ziId);
                        intent2.putExtra("deviceAddress", addressTypeCode);
                        intent2.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                        intent2.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                        intent2.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                        intent2.putExtra("floor", floor);
                        startActivity(intent2);
                        break;

                    // The WiFi pairing flow only starts when WiFi is switched on. Otherwise a
                    // toast asks the user to turn WiFi on first, and the screen stays open so they
                    // can retry.
                    case "000":
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        if (wifiManager.isWifiEnabled()) {
                            Intent intent = new Intent(ChooseRoomInFloorActivity.this, ConnectWifiActivity.class);
                            intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                            // A fixed marker that tells the WiFi screen which flow it was opened
                            // from.
                            intent.putExtra("from", "AsxAddDeviceListActivity");
                            intent.putExtra("addressTypeCode", addressTypeCode);
                            intent.putExtra("floor", floor);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(ChooseRoomInFloorActivity.this, "请先打开WIFI");
                        }
                        break;
                    // Only model "0" of this type starts the clothes hanger setup.
                    case "019":
                        switch (deviceModel) {
                            case "0":
                                Intent intent0 = new Intent(ChooseRoomInFloorActivity.this, ClothesHangerStepOneActivity.class);
                                intent0.putExtra("addressTypeCode", addressTypeCode);
                                intent0.putExtra("deviceModel", deviceModel);
                                intent0.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                startActivity(intent0);
                                break;
                        }
                        break;
                    // Types "100" and "101" do not open a setup screen. They change the address of
                    // a device that already exists: "100" updates it by ziId, and "101" updates a
                    // third-party device by deviceId.
                    case "100":
                        saveUserInfo();
                        break;
                    case "101":
                        modifyDevice();
                        break;
                }
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        int flag = msg.what;
        switch (flag) {

            // Both failure codes only show a toast with the message text, and the user stays on
            // this screen.
            case 26:
            case 170:
                ToastUtil.show(ChooseRoomInFloorActivity.this, (String) msg.obj);
                break;
            // device address saved
            case 25:
                // After a successful ziId update, a toast shows the server message. One second
                // later the screen closes with result code 1009, and the saved device address is
                // passed back under "devicePosition". Only the extras reach the caller through
                // setResult, so the intent's target class has no effect.
                ModifyDeviceEntity entity = (ModifyDeviceEntity) msg.obj;
                ToastUtil.show(ChooseRoomInFloorActivity.this, entity.getMsg());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent3 = new Intent(ChooseRoomInFloorActivity.this, DeviceDetailActivity.class);
                        intent3.putExtra("devicePosition", entity.getObj().getDeviceAddress());
                        setResult(1009, intent3);
                        finish();
                    }
                }, 1000);

                break;
            // third-party device address modified
            case 169:
                // After a successful third-party update, the screen returns result code 1009 with
                // the chosen address code under "addressId" and closes at once, with no delay or
                // toast.
                Intent intent2 = new Intent(this, GatewayDetailActivity.class);
                intent2.putExtra("addressId",addressTypeCode);
                setResult(1009,intent2);
                finish();
                break;
        }
    }

    /**
     * Posts the third-party device id, the house id from the global home list, the address code
     * and the floor. A flag of 1 becomes code 169. Any other flag becomes code 170 with the server
     * message, and a failed request becomes code 170 with its error text. The deviceId extra is
     * required here.
     */
    private void modifyDevice(){
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsData = new HashMap<String, String>();
        paramsData.put("deviceId", getIntent().getExtras().get("deviceId").toString());
        paramsData.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        paramsData.put("addressId", addressTypeCode);
        paramsData.put("floor", floor);
        // The trailing "?" is part of the path passed in.
        netWorkUtil.requestPostByAsynewApi("thirdDevice/modifyDevice?",
                paramsData, new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
                        SimpleEntty simpleResult = JSON.parseObject(result, SimpleEntty.class);
                        if (1 == simpleResult.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 169;
                            message.obj = addressTypeCode;
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 170;
                            message.obj = simpleResult.getMsg();
                            callBackUiThread(message);
                        }

                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Message message = Message.obtain();
                        message.what = 170;
                        message.obj = errorMsg;
                        callBackUiThread(message);
                    }
                });
    }

    /**
     * Posts ziId, address code and floor to update the device's address. A flag of 1 passes the
     * parsed entity on as code 25. Any other flag except 5003, and any request failure, gives code
     * 26 with the message.
     */
    private void saveUserInfo() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> paramsData = new HashMap<String, String>();
        paramsData.put("ziId", ziId);
        paramsData.put("addressId", addressTypeCode);
        paramsData.put("floor", floor);
        netWorkUtil.requestPostByAsynew("zidevice/updateDeviceAddress?",
                paramsData, new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("saveUserInfo", "DeviceA2PositionActivity onSuccess()" + result);
                        ModifyDeviceEntity deviceBaseEntty = JSON.parseObject(result, ModifyDeviceEntity.class);
                        if (1 == deviceBaseEntty.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 25;
                            message.obj = deviceBaseEntty;
                            callBackUiThread(message);
                        } else if(5003 == deviceBaseEntty.getFlag()){
                            NettyHandlerUtil.getInstance();
                        }
                        else{
                            Message message = Message.obtain();
                            message.what = 26;
                            message.obj = deviceBaseEntty.getMsg();
                            callBackUiThread(message);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Message message = Message.obtain();
                        message.what = 26;
                        message.obj = errorMsg;
                        callBackUiThread(message);
                    }
                });
    }

    /**
     * Serves one page per entry in dataList, so the pager and tab strip always show exactly as
     * many floors as floorList had elements.
     */
    class ItemFragmentAdapter extends FragmentPagerAdapter {

        public ItemFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the floor code followed by the character for "floor", for example "2"
            // becomes "2层".
            return dataList.get(position).getFloorCode() + "层";
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its floor code and page index. Room choices on a page come back to
            // this activity as an AddHouseEvent.
            return ItemRoomChooseFragment.getInstance(dataList.get(position).getFloorCode(), position);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }
    }
}
