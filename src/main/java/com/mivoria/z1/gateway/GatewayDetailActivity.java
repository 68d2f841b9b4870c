/*
 * Shows and edits one gateway device. initView reads the device's name, model, type, id and
 * address id from the launching Intent, fills the labels, and calls getDeviceInfo, whose GET
 * response fills the Wi-Fi name, version, number and model. Taps on the header, address, copy and
 * delete views open a rename dialog or a room picker, copy to the clipboard, or send an unbind
 * request. Each network callback packs its outcome into a Message whose what code callBackUiThread
 * switches on to update labels or show a toast. The selected home is read from
 * Constans.homeListEntity at index Constans.deviceNumListPosition, which must be set before this
 * screen opens.
 */
package com.mivoria.z1.gateway;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.floor.ChooseRoomInFloorActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

public class GatewayDetailActivity extends BaseActivity {

    /**
     * Passed on unchanged to whichever room picker the address click opens.
     */
    private String deviceModel;
    private TextView tv_device_name;
    private TextView tv_device_version;
    private TextView tv_device_model;
    private TextView tv_device_number;
    private TextView tv_wifi_name;
    private TextView deleteDevice;
    /**
     * Passed only to ModifyRoomActivity; the floor-based picker receives a fixed "101" instead.
     */
    private String deviceType;
    /**
     * Sent to the info, rename and unbind requests, and passed to both room pickers.
     */
    private String deviceId;
    private TextView tv_device_address;
    /**
     * Replaced in onActivityResult, so a later room pick starts from the most recently chosen
     * address.
     */
    private String addressId;
    private TitleView mTitleView;
    /**
     * Tapping this view copies the device number label to the clipboard.
     */
    private TextView iv_user_modifyPw_mac;
    /**
     * Tapping this header area opens the rename dialog.
     */
    private RelativeLayout rl_device_detail_top;

    /**
     * 修改设备名称
     * @param chooseHomeEvent
     */
    public void onEventMainThread(ChooseHomeEvent chooseHomeEvent) {
        // The strings "1", "2", "3" and "5" are ignored, and any other string becomes the label
        // text; for example "Hall" shows as the name. Only the label changes, so the deviceName
        // field, which the rename dialog uses as its hint, keeps its value.
        String msg = chooseHomeEvent.getMsg();
        Log.e("nettyUtil", msg);
        if(msg.equals("1")||msg.equals("3")||msg.equals("2")||msg.equals("5")){

        }else {
            tv_device_name.setText(msg);
        }

    }

    /**
     * Set from the Intent extra and again after a successful rename (code 169); used as the rename
     * dialog's hint.
     */
    private String deviceName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_detail);
        // initView must run first, because initListener attaches listeners to the views it looks
        // up.
        initView();
        initListener();
    }

    private void initView() {
        // Each of these five extras must be present, since toString is called directly on the
        // result of get.
        deviceName = getIntent().getExtras().get("deviceName").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        deviceType = getIntent().getExtras().get("deviceType").toString();
        deviceId = getIntent().getExtras().get("deviceId").toString();
        addressId = getIntent().getExtras().get("addressId").toString();
        rl_device_detail_top =  (RelativeLayout) findViewById(R.id.rl_device_detail_top);
        iv_user_modifyPw_mac =  (TextView)findViewById(R.id.iv_user_modifyPw_mac);
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        tv_device_version = (TextView) findViewById(R.id.tv_device_version);
        tv_device_model = (TextView) findViewById(R.id.tv_device_model);
        tv_device_number = (TextView) findViewById(R.id.tv_device_number);
        tv_wifi_name = (TextView) findViewById(R.id.tv_wifi_name);
        deleteDevice = (TextView) findViewById(R.id.tv_delete_device);
        tv_device_address = (TextView) findViewById(R.id.tv_device_address);

        mTitleView = (TitleView) findViewById(R.id.title_device_detail);
        mTitleView.setHead("设备详情");
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        // Only back does anything here; it closes the screen.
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
        tv_device_name.setText(deviceName);
        // onActivityResult refreshes this label the same way after a new addressId comes back.
        tv_device_address.setText(AddressNameUtil.getAddressName(addressId));
        // The remaining labels stay as laid out until this request's code 301 arrives.
        getDeviceInfo();
    }


    private void initListener() {
        // This activity is the listener for all four views, and onClick tells them apart by view
        // id.
        deleteDevice.setOnClickListener(this);
        tv_device_address.setOnClickListener(this);
        iv_user_modifyPw_mac.setOnClickListener(this);
        rl_device_detail_top.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击复制设备编号
            case R.id.iv_user_modifyPw_mac:
                ClipboardManager clipboard = (ClipboardManager) UniKongApp.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The number label holds the device id only after the info response (code 301) has
                // filled it.
                clipboard.setText(tv_device_number.getText());
                clipboard.getText();
                Toast.makeText(GatewayDetailActivity.this, "复制成功！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_device_detail_top:
                //修改设备名称
                RenameNameDialog renameNameDialog = new RenameNameDialog(this, new RenameNameDialog.Callback1() {
                    @Override
                    public void callback(int type, String hintName) {
                        // Only type 1 sends a request; a blank name such as "   " trims to empty
                        // and is dropped.
                        if (type == 1) {

                            if (!TextUtils.isEmpty(hintName.trim())) {
                                modifyDevice(hintName);
                            } else {
                                return;
                            }

                        }
                    }
                });
                renameNameDialog.setHintName(deviceName);
                renameNameDialog.setContent("修改设备名称");
                renameNameDialog.setMaxEms(10);
                renameNameDialog.setCancleBtn(R.string.cancel);
                renameNameDialog.setSureBtn(R.string.save);
                renameNameDialog.setCancelable(false);
                renameNameDialog.show();
                break;
            case R.id.tv_delete_device:
                ConfirmDialog confirmDialog = new ConfirmDialog(this, new Callback() {
                    @Override
                    public void callback(int type) {
                        // The gateway is unbound only when the dialog reports type 1.
                        if (type == 1) {
                            unBindDevice();
                        }
                    }
                });
                confirmDialog.setContent("是否删除网关？");
                confirmDialog.setCancleBtn(R.string.cancel);
                confirmDialog.setSureBtn(R.string.sure);
                confirmDialog.setCancelable(false);
                confirmDialog.show();
                break;
            case R.id.tv_device_address:
                // If the selected home has a non-empty floor list, the floor-based picker opens
                // with the home's id and a fixed deviceType "101". Otherwise ModifyRoomActivity
                // opens with the field deviceType. Both use request code 1009, which
                // onActivityResult matches.
                if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList())) {
                    Intent intent1 = new Intent(GatewayDetailActivity.this, ChooseRoomInFloorActivity.class);
                    intent1.putExtra("floorList", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList());
                    intent1.putExtra("houseTypeName","房间选择");
                    intent1.putExtra("houseId",Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                    intent1.putExtra("ziId","");
                    intent1.putExtra("deviceType", "101");
                    intent1.putExtra("deviceModel", deviceModel);
                    intent1.putExtra("addressId", addressId);
                    intent1.putExtra("deviceId", deviceId);
                    startActivityForResult(intent1, 1009);
                } else {
                    Intent roomIntent = new Intent(GatewayDetailActivity.this, ModifyRoomActivity.class);
                    roomIntent.putExtra("ziId","");
                    roomIntent.putExtra("deviceType", deviceType);
                    roomIntent.putExtra("deviceModel", deviceModel);
                    roomIntent.putExtra("addressId", addressId);
                    roomIntent.putExtra("deviceId", deviceId);
                    startActivityForResult(roomIntent, 1009);
                }
                break;
        }
    }

    private void unBindDevice() {
        final NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        final HashMap<String, String> map = new HashMap<>();
        // deviceId is the only parameter the unbind post carries.
        map.put("deviceId", deviceId);
        netWorkUtil.requestPostByAsynewApi("thirdDevice/unBindDevice?", map , new NetWorkUtil.ReqCallBack()
        {
            @Override
            public void onSuccess(String result)
            {
                Log.i("unBindDevice", "onSuccess()" + result);
                BaseVersion5Entity  basicVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // Flag 1 closes the screen. Any other flag sends the server message as code 298,
                // and a transport failure in onFail sends its error under the same code; both end
                // up as a toast.
                if(1 == basicVersion5Entity.getFlag()) {
                    finish();
                }else {
                    Message message =Message.obtain();
                    message.what = 298;
                    message.obj=basicVersion5Entity.getMsg();
                    callBackUiThread(message);
                }
            }
            @Override
            public void onFail(String error)
            {

                Message message =Message.obtain();
                message.what = 298;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // The codes come from the request callbacks: 169 is a successful rename, 170 a failed
        // rename, 298 a failed unbind and 301 loaded device info.
        switch (msg.what){
            case 169:
                // Storing the name in the field makes the next rename dialog show it as the hint.
                deviceName = (String) msg.obj;
                tv_device_name.setText(deviceName);
                break;
            case 170:
            case 298:
                ToastUtil.show(GatewayDetailActivity.this,(String)msg.obj);
                break;
            case 301:
                // Code 301 carries the whole parsed entity, so its data fills four labels at once;
                // the device id set here is what the copy click later places on the clipboard.
                BaseVersion5Entity entity= (BaseVersion5Entity) msg.obj;
                tv_wifi_name.setText(entity.getData().getWifiName());
                tv_device_version.setText(entity.getData().getVersion());
                tv_device_number.setText(entity.getData().getDeviceId());
                tv_device_model.setText(entity.getData().getThirdDeviceModel());
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1009 is the request code both room pickers are started with.
        if (requestCode == 1009) {
            // Only a result carrying addressId updates the label, and resultCode is not checked.
            // The new addressId is stored in the field, so later room pickers receive it.
            if(data != null && data.getExtras().get("addressId") != null) {
                // The result's extras must exist once data is non-null, since getExtras() is
                // dereferenced directly.
                addressId = data.getExtras().get("addressId").toString();
                tv_device_address.setText(AddressNameUtil.getAddressName(addressId));
            }
        }
    }


    /**
     * 获取网关信息
     */
    private synchronized void getDeviceInfo() {
        final NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        final HashMap<String, String> map = new HashMap<>();
        // The house id comes from the home entry at deviceNumListPosition, the same entry the
        // address click and rename use.
        map.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        map.put("deviceId", deviceId);
        netWorkUtil.requestGetByAsy("thirdDevice/getDeviceInfo?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getDeviceInfo", "onSuccess()" + result);
                BaseVersion5Entity basicVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // Flag 1 passes the entity on as code 301. A non-1 flag or a failure passes a
                // message string as code 302 instead.
                if (1 == basicVersion5Entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 301;
                    message.obj = basicVersion5Entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 302;
                    message.obj = basicVersion5Entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 302;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 设备重命名
     */
    private void modifyDevice(final String deviceName) {
        // The parameter shadows the deviceName field, and the success path reports this requested
        // name rather than one read back from the response.
        final NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        final HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());

        map.put("deviceName", deviceName);
        netWorkUtil.requestPostByAsynewApi("thirdDevice/modifyDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty basicEntity = JSON.parseObject(result, SimpleEntty.class);


                // Flag 1 sends code 169 with the requested name, which updates both the field and
                // the label. Any other flag, and any transport failure, sends code 170 with a
                // message that is shown as a toast.
                if (1 == basicEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = deviceName;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = basicEntity.getMsg();
                    callBackUiThread(message);
                }

            }

            @Override
            public void onFail(String error) {

                Message message = Message.obtain();
                message.what = 170;
                message.obj = error;
                callBackUiThread(message);

            }
        });
    }
}
