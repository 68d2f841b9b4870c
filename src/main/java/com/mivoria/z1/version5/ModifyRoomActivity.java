/*
 * Lets the user move a device to another room of the current house and reports the choice back to
 * the calling screen. Creating the screen reads the device's ids from the intent and requests the
 * house's room list, which fills a two-column grid. Tapping a room records its address type code
 * and enables the confirm button. Confirming then uses deviceType and deviceModel to pick one of
 * four update requests, or simply returns the code. Each request callback wraps its outcome in a
 * numbered Message and hands it to callBackUiThread, which shows a toast on failure or sets result
 * code 1009 with the new address and finishes.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.ModifyDeviceEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.gateway.GatewayDetailActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.mydevice.DeviceDetailActivity;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.adapter.RoomChooseAdapter;
import com.mivoria.z1.version5.fragment.ClothesHangerFragment;
import com.mivoria.z1.version5.light.LightTestAndModifyActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 说明：修改设备房间专用
 */

public class ModifyRoomActivity extends BaseActivity {

    private TitleView mTitleView;
    /**
     * Replaced by the server's room list when message 303 arrives; the grid click listener indexes
     * this same list by adapter position, so both must stay the same list.
     */
    private List<HouseEntity.DataBean> dataList = new ArrayList<>();
    private RecyclerView chooseHouseTypeRv;
    private Button bt_start_config;
    private RoomChooseAdapter mAdapter;
    /**
     * Room picked by the user, null until a grid item is tapped. The confirm button stays disabled
     * until then, so every update request sends a chosen code.
     */
    private String addressTypeCode;
    /**
     * Every dismissal path checks for null and for isShowing, so those paths also work when the
     * dialog was never created.
     */
    private LoadingDialog mLoadingDialog;
    private TextView roomTypeTv;
    /**
     * Optional extra: for types 008, 009, 010 and 019 its presence means an existing device is
     * being edited rather than a location picked during setup.
     */
    private String deviceId;
    private String deviceModel;
    private String ziId;
    private String deviceType;
    /**
     * The device's current room as given by the caller; it is passed to the adapter when the grid
     * is built.
     */
    private String addressId;

    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Any EventBusEntity delivered here logs its message under the tag nettyUtil and closes the
     * screen, whatever the message says.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        Log.e("nettyUtil", eventBusEntity.getMsg());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_house_type);
        initView();
        // The listener is set after initView has started the room request; the button it
        // configures stays disabled until a room is tapped.
        initListener();
    }

    private void initView() {
        // ziId, deviceType, deviceModel and addressId are required extras, because calling
        // toString on a missing one throws NullPointerException; only deviceId is checked for
        // null.
        ziId = getIntent().getExtras().get("ziId").toString();
        if (getIntent().getExtras().get("deviceId") != null) {
            deviceId = getIntent().getExtras().get("deviceId").toString();
        }
        deviceType = getIntent().getExtras().get("deviceType").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        addressId = getIntent().getExtras().get("addressId").toString();

        roomTypeTv = (TextView) findViewById(R.id.tv_create_house);
        roomTypeTv.setText("选择设备所在的房间");
        roomTypeTv.setTextSize(16);
        bt_start_config = (Button) findViewById(R.id.bt_start_config);
        chooseHouseTypeRv = (RecyclerView) findViewById(R.id.rv_choose_house_type);
        mTitleView = (TitleView) findViewById(R.id.title_house_name);
        mTitleView.clearBackGroud();
        mTitleView.setHead("选择设备位置");
        mTitleView.setHeadColor(Color.BLACK);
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
        // The reply comes back through callBackUiThread as message 303 (rooms to show) or 304
        // (error text to toast).
        getAddresstypeList();

    }

    private void initListener() {
        bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
        // Starts grey and disabled so nothing can be sent before a room is chosen; the grid click
        // in message 303 swaps the drawable and enables it.
        bt_start_config.setEnabled(false);
        bt_start_config.setText("确定");
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Routes by device type code: "000" goes to saveUserInfo. "012" with deviceModel
                // "1" goes to modifyDevice, and "012" with any other model goes to
                // updateSafetyEntity. "022" always goes to modifyDevice. Codes not listed do
                // nothing.
                switch (deviceType) {
                    case "000":
                        saveUserInfo();
                        break;
                    case "008":
                        // With deviceId present the existing sub-device is updated on the server.
                        // Without it no request is sent, and only the chosen code goes back to the
                        // caller.
                        if (getIntent().getExtras().get("deviceId") != null) {  //编辑设备
                            subsetModify();
                        } else {
                            //返回到灯测试、选位置和重命名界面
                            Intent intent = new Intent(ModifyRoomActivity.this, LightTestAndModifyActivity.class);
                            // setResult delivers only the extras to the caller's onActivityResult;
                            // the class named in the Intent does not start anything.
                            intent.putExtra("addressId", addressTypeCode);
                            setResult(1009, intent);
                            finish();
                        }
                        break;
                    case "009":
                        // For 009 and 010, pressing confirm without a deviceId extra does nothing.
                        if (getIntent().getExtras().get("deviceId") != null) {  //编辑设备
                            subsetModify();
                        }
                        break;
                    case "010":
                        if (getIntent().getExtras().get("deviceId") != null) {  //编辑设备
                            subsetModify();
                        }
                        break;
                    case "012":
                    case "013":
                    case "014":
                    case "015":
                    case "016":   //仅修改位置
                        // deviceModel "1" uses the thirdDevice endpoint, and every other model
                        // uses the safety endpoint; both send the chosen addressTypeCode.
                        if (deviceModel.equals("1")) {
                            modifyDevice();
                        } else {
                            updateSafetyEntity();
                        }
                        break;
                    case "018":
                        // Sent whether or not a deviceId extra was given; without one the map
                        // carries a null deviceId.
                        subsetModify();
                        break;
                    case "019":
                        if (getIntent().getExtras().get("deviceId") != null) {  //编辑设备
                            subsetModify();
                        } else {    //返回到衣架主页
                            Intent intent = new Intent(ModifyRoomActivity.this, ClothesHangerFragment.class);
                            intent.putExtra("addressId", addressTypeCode);
                            setResult(1009, intent);
                            finish();
                        }
                        break;
                    case "021":
                    case "026":
                        subsetModify();
                        break;
                    case "022":
                    case "023":
                    case "024":
                    case "025":
                        modifyDevice();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //修改设备位置
    private void saveUserInfo() {
        // Posts ziId and the chosen address to zidevice/updateDeviceAddress. Flag 1 becomes
        // message 25 carrying the parsed entity, flag 5003 only calls
        // NettyHandlerUtil.getInstance() and posts no message, and any other flag or a failed
        // request becomes message 26 with text.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("addressId", addressTypeCode);
        instans.requestPostByAsynew("zidevice/updateDeviceAddress?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("saveUserInfo", "DeviceA2PositionActivity onSuccess()" + result);
                ModifyDeviceEntity entityName = JSON.parseObject(result, ModifyDeviceEntity.class);
                if (1 == entityName.getFlag()) {    //代表成功
                    Message message = Message.obtain();
                    message.what = 25;
                    message.obj = entityName;
                    callBackUiThread(message);
                } else if (5003 == entityName.getFlag()) {
                    // No message is posted on this branch, so the screen shows no toast and stays
                    // open.
                    NettyHandlerUtil.getInstance();
                } else { //其它失败
                    Message message = Message.obtain();
                    message.what = 26;
                    message.obj = entityName.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 26;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 修改子设备位置
     */
    private void subsetModify() {
        // The map holds Object values because requestPostByAsyBody takes them with a separate
        // body, here the literal "{}".
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceModel", deviceModel);
        map.put("deviceType", deviceType);
        map.put("addressId", addressTypeCode);
        map.put("ziId", ziId);
        instans.requestPostByAsyBody("subset/modify?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity entityName = JSON.parseObject(result, BaseVersion5Entity.class);
                // Flag 1 passes the whole entity on, because message 71 reads the saved addressId
                // back from its data.
                if (1 == entityName.getFlag()) {    //代表成功
                    Message message = Message.obtain();
                    message.what = 71;
                    message.obj = entityName;
                    callBackUiThread(message);
                } else { //其它失败
                    Message message = Message.obtain();
                    message.what = 72;
                    message.obj = entityName.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 72;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 修改设备
     */
    private void modifyDevice() {
        // The house id comes from the global home list at Constans.deviceNumListPosition, so both
        // must be set before this screen confirms.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        map.put("addressId", addressTypeCode);
        instans.requestPostByAsynewApi("thirdDevice/modifyDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entityName = JSON.parseObject(result, SimpleEntty.class);
                if (1 == entityName.getFlag()) {    //代表成功
                    Message message = Message.obtain();
                    message.what = 169;
                    // Message 169 does not read obj; it returns addressTypeCode instead, so the
                    // caller gets the newly chosen room, not this original addressId.
                    message.obj = addressId;
                    callBackUiThread(message);
                } else { //其它失败
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = entityName.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }


    /**
     * Same global house lookup as modifyDevice; any index error there would occur while the screen
     * is being created.
     */
    private void getAddresstypeList() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        // The floor parameter is added only when the house has a non-empty floor list. Its value
        // is read from shared preferences keyed by the house id, with "" as the default.
        if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList())) {
            map.put("floor", SharedpreferencesUtil.get(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId(), ""));
        }

        instans.requestGetByAsy("house/houseaddress/list?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getHousetypeList", "onSuccess()" + result);
                HouseEntity roomEntity = JSON.parseObject(result, HouseEntity.class);
                if (1 == roomEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 303;
                    message.obj = roomEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 304;
                    message.obj = roomEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 304;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Message codes by pair: 25/26 come from saveUserInfo, with 26 also used for
        // updateSafetyEntity failures. 71/72 come from subsetModify, and 169/170 from
        // modifyDevice, with 169 also used for updateSafetyEntity success. 303/304 come from the
        // room list request.
        switch (msg.what) {
            case 26: //修改位置失败
                ToastUtil.show(ModifyRoomActivity.this, (String) msg.obj);
                break;
            case 25: //修改位置成功
                ModifyDeviceEntity entity = (ModifyDeviceEntity) msg.obj;
                ToastUtil.show(ModifyRoomActivity.this, entity.getMsg());
                // The result is set and the screen closed one second after the server's message is
                // toasted. The returned devicePosition is the address taken from the response
                // object.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ModifyRoomActivity.this, DeviceDetailActivity.class);
                        intent.putExtra("devicePosition", entity.getObj().getDeviceAddress());
                        setResult(1009, intent);
                        finish();
                    }
                }, 1000L);
                break;
            case 303:
                HouseEntity entity1 = (HouseEntity) msg.obj;
                dataList = entity1.getData();
                // Two columns; the grid is rebuilt from scratch each time message 303 arrives.
                GridLayoutManager manager = new GridLayoutManager(this, 2);
                chooseHouseTypeRv.setLayoutManager(manager);
                mAdapter = new RoomChooseAdapter(ModifyRoomActivity.this, dataList, false);
                mAdapter.setAddressId(addressId);
                chooseHouseTypeRv.setAdapter(mAdapter);
                mAdapter.setmOnItemClickListener(new OnRecyclerListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Each tap overwrites the stored code, so the last room tapped is the one
                        // sent on confirm.
                        addressTypeCode = dataList.get(position).getAddressTypeCode();
                        bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                        bt_start_config.setEnabled(true);
                    }

                    @Override
                    public void onLongClick(RecyclerView.ViewHolder holder, int position) {

                    }
                });
                break;
            case 304:
                // Failure to load rooms leaves the grid empty and the button disabled, so the user
                // can only go back.
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(ModifyRoomActivity.this, (String) msg.obj);
                break;

            case 71:
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BaseVersion5Entity baseVersion5Entity = (BaseVersion5Entity) msg.obj;
                Intent intent = new Intent(ModifyRoomActivity.this, ClothesHangerFragment.class);
                // Returns both the display name, converted by AddressNameUtil from the saved
                // addressId, and the raw addressId itself.
                intent.putExtra("devicePosition", AddressNameUtil.getAddressName(baseVersion5Entity.getData().getAddressId().toString()));
                intent.putExtra("addressId", baseVersion5Entity.getData().getAddressId());
                setResult(1009, intent);
                finish();
                break;
            case 72:
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(ModifyRoomActivity.this, (String) msg.obj);
                break;
            case 170:
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(ModifyRoomActivity.this, (String) msg.obj);
                break;
            case 169:
                // Shared by modifyDevice and updateSafetyEntity successes; both return the user's
                // chosen addressTypeCode.
                Intent intent1 = new Intent(ModifyRoomActivity.this, GatewayDetailActivity.class);
                intent1.putExtra("addressId", addressTypeCode);
                setResult(1009, intent1);
                finish();
                break;
        }
    }

    //修改位置
    private void updateSafetyEntity() {
        // The device is identified by "id" here, filled from deviceId, together with ziId. Success
        // reuses message 169 and failure reuses message 26.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", deviceId);
        map.put("ziId", ziId);
        map.put("addressId", addressTypeCode);
        instans.requestPostByAsynew("safety/updateSafetyEntity?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateSafetyEntity", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entityName = JSON.parseObject(result, SimpleEntty.class);
                if (1 == entityName.getFlag()) {    //代表成功
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = entityName;
                    callBackUiThread(message);
                } else { //其它失败
                    Message message = Message.obtain();
                    message.what = 26;
                    message.obj = entityName.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 26;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }
}
