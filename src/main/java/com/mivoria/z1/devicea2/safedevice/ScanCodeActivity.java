/*
 * Runs a QR-code scanning screen for adding devices to a house, then routes each decoded code by
 * the deviceType extra the screen was launched with. After camera permissions are granted,
 * onCreate mounts a CaptureFragment whose analyzeCallback receives the decoded text. That callback
 * picks one of four paths: an AI-device check for type "000", a subset add for "054" and "022", a
 * checksum-validated repCheck for 26-character codes starting "01", or a third-party device check
 * for codes containing "SN:" or ":". The network callbacks either turn outcomes into Message codes
 * handled by callBackUiThread or start the next add screen directly. Launch extras and the global
 * Constans house list are read throughout and forwarded to the next activities.
 */
package com.mivoria.z1.devicea2.safedevice;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreno.demo.business.Business;
import com.lorreno.opensdk.api.bean.CheckDeviceBindOrNot;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.CheckBindEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.device.deviceadd.ConnectWifiActivity;
import com.mivoria.z1.device.deviceadd.SearchH3eDeviceActivity;
import com.mivoria.z1.gateway.AddLCSafeActivity;
import com.mivoria.z1.gateway.AddLCSafeCompleteActivity;
import com.mivoria.z1.gateway.HandAddLcActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.EncodingConversionTools;
import com.mivoria.z1.utils.PermissionUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//扫描二维码
public class ScanCodeActivity extends BaseActivity {

    private TitleView mTitleView;
    /**
     * Created only once camera and storage permission are granted; checkOnBindandremind calls
     * restartPreviewAndDecode on it to resume scanning after a bound-device toast, so it stays
     * null if permission was refused.
     */
    private CaptureFragment captureFragment;
    private LinearLayout addByHandIv;
    /**
     * Read from the launch extras in initView and sent to repCheck, the manual-add screens and the
     * position screen.
     */
    private String ziId;
    private String deviceAddress;
    /**
     * Raw scanned text saved just before repCheck runs, because case 185 of callBackUiThread
     * forwards this value rather than the uppercased code or the response.
     */
    private String resultString;
    /**
     * Defaults to empty so the equals checks in initView, onClick and the scan callback never see
     * null when the launch extra is absent; its value decides which add path a scan takes.
     */
    private String deviceType="";

/**
 * Follows greenrobot EventBus's naming rule, so when this instance is registered the bus delivers
 * EventBusEntity posts here on the main thread. Only the exact string that case 169 posts closes
 * the screen, and getMsg must not return null.
 */
public  void onEventMainThread(EventBusEntity eventBusEntity){
    String msg = eventBusEntity.getMsg();
    if(msg.equals("关闭")){
        android.util.Log.e("nettyUtil",msg);
        finish();
    }
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide fl_my_container for the scanner plus the title and manual-add
        // views looked up in initView.
        setContentView(R.layout.activity_scan_code);

        //判断是否具有拍照权限
        if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.CAMERA)) {
            PermissionUtil.INSTANCE.showOpenPermissionDialog(this,"开启该功能需要使用相机权限,请前往系统设置页面打开相机权限");
            return;
        }
        if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.READ_PHONE_STATE)) {
            PermissionUtil.INSTANCE.showOpenPermissionDialog(this,"开启该功能需要使用存储权限,请前往系统设置页面打开存储权限");
            return;
        }
        //检查应用程序运行时权限并请求
        SoulPermission.getInstance()
                .checkAndRequestPermissions(Permissions.build(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new CheckRequestPermissionsListener () {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                //这里扫码可以使用相机
                                captureFragment = new CaptureFragment();
                                // 为二维码扫描界面设置定制化界面
                                CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
                                // analyzeCallback is a field initialised with the instance, so it
                                // is already set when this runs.
                                captureFragment.setAnalyzeCallback(analyzeCallback);
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.fl_my_container, captureFragment)
                                        .commit();
                            }
                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                // Refusal of either permission hands the refused list to
                                // PermissionUtil and closes the screen without a scanner.
                                PermissionUtil.INSTANCE.rejectPermission(refusedPermissions);
                                //这里扫码没有使用相机权限
                                finish();
                            }
                        });
        initView();
    }

    private void initView() {
        // getExtras() must be non-null: the screen expects a launch Bundle, and ziId and
        // deviceAddress are cast from it as they are, possibly null.
        ziId = (String) getIntent().getExtras().get("ziId");
        deviceAddress = (String) getIntent().getExtras().get("deviceAddress");
        // deviceType is optional and converted with toString, so any stored type is accepted; a
        // String "022" stays "022".
        if (getIntent().getExtras().get("deviceType") != null) {
            deviceType = getIntent().getExtras().get("deviceType").toString();
        }
        addByHandIv = findViewById(R.id.iv_add_by_hand);
        // The activity itself is the click listener; onClick filters on this view's id.
        addByHandIv.setOnClickListener(this);
        mTitleView = findViewById(R.id.title_scan_code);
        mTitleView.setHead(R.string.scan_device_code);
        // Only the back action does anything; both function callbacks are left empty.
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
        //设备类型为054和022时这个输入设备码按钮要隐藏
        if (deviceType.equals("054") || deviceType.equals("022")) {
            addByHandIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches build the same extras and differ only in target: HandAddCodeActivity for
        // type "000", HandAddLcActivity for every other type. houseId comes from the global
        // Constans house list at deviceNumListPosition, which must already be loaded.
        if (v.getId() == R.id.iv_add_by_hand) {
            if (deviceType.equals("000")) {
                Intent intent = new Intent(this, HandAddCodeActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("deviceAddress", deviceAddress);
                intent.putExtra("houseId",Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                // from is "022" only for that type and "others" otherwise, while floor is
                // forwarded in both cases when present; for example deviceType "011" with a floor
                // extra of 3 sends from="others" and floor="3".
                if (getIntent().getExtras().get("deviceType") != null && deviceType.equals("022")) {
                    intent.putExtra("from", "022");
                    if(getIntent().getExtras().get("floor") != null){
                        intent.putExtra("floor", getIntent().getExtras().get("floor").toString());
                    }
                } else {
                    intent.putExtra("from", "others");
                    if(getIntent().getExtras().get("floor") != null){
                        intent.putExtra("floor", getIntent().getExtras().get("floor").toString());
                    }
                }
                // deviceModel and deviceType are copied only when the launch carried them, so the
                // next screen sees absent extras rather than empty ones.
                if(getIntent().getExtras().get("deviceModel") != null){
                    intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                }
                if(getIntent().getExtras().get("deviceType") != null){
                    intent.putExtra("deviceType", deviceType);
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, HandAddLcActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("deviceAddress", deviceAddress);
                intent.putExtra("houseId",Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                if (getIntent().getExtras().get("deviceType") != null && deviceType.equals("022")) {
                    intent.putExtra("from", "022");
                    if(getIntent().getExtras().get("floor") != null){
                        intent.putExtra("floor", getIntent().getExtras().get("floor").toString());
                    }

                } else {
                    intent.putExtra("from", "others");
                    if(getIntent().getExtras().get("floor") != null){
                        intent.putExtra("floor", getIntent().getExtras().get("floor").toString());
                    }
                }
                if(getIntent().getExtras().get("deviceModel") != null){
                    intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                }
                if(getIntent().getExtras().get("deviceType") != null){
                    intent.putExtra("deviceType", deviceType);
                }
                startActivity(intent);

            }

        }
    }



    /**
     * Message codes used here: 169/170 are subset add success/failure, 185/186 are repCheck
     * success/failure, and 308 is any non-success or failure from cameraIscCanAdd and aiIscCanAdd.
     * Failures 170, 186 and 308 only show a toast and keep the screen open.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 169:
                // Broadcasts the close string before navigating; any registered ScanCodeActivity
                // finishes on it through onEventMainThread.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent1=new Intent(this,AddLCSafeCompleteActivity.class);
                intent1.putExtra("deviceSN", "");
                intent1.putExtra("deviceCode", "");
                intent1.putExtra("deviceType", deviceType);
                // The completion screen gets empty deviceSN and deviceCode, and deviceModel falls
                // back to empty here instead of being omitted when absent.
                if(getIntent().getExtras().get("deviceModel") != null){
                    intent1.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                }else {
                    intent1.putExtra("deviceModel", "");
                }
                startActivity(intent1);
                finish();
                break;
            case 170:
                // For the failure codes msg.obj is the server message or the network error string
                // shown as the toast.
                ToastUtil.show(ScanCodeActivity.this, (String) msg.obj);
                break;
            case 185:
                //跳转到安防设备位置页
                Intent intent = new Intent(this, SafeDevicePositionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", resultString);
                intent.putExtras(bundle);
                intent.putExtra("ziId", ziId);
                intent.putExtra("deviceAddress", deviceAddress);
                intent.putExtra("addType", "1");
                startActivity(intent);
                finish();
                break;
            case 186:
                ToastUtil.show(ScanCodeActivity.this, (String) msg.obj);
                break;
            case 308:
                ToastUtil.show(ScanCodeActivity.this, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Posts ziId and the uppercased scan as rawCode to safety/repCheck. Flag 1 in the parsed
     * SafeVoiceEntity yields code 185, which opens the position screen; any other flag or a
     * network failure yields 186 with the message to toast. Callers set resultString first because
     * case 185 reads it.
     */
    private void repCheck(String qr_code) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        final HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("rawCode", qr_code);
        netWorkUtil.requestPostByAsynew("safety/repCheck?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("repCheck", "ShareDeviceActivity onSuccess()" + result);
                SafeVoiceEntity safeVoiceEntity = JSON.parseObject(result, SafeVoiceEntity.class);
                if (1 == safeVoiceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 185;
                    message.obj = safeVoiceEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 186;
                    message.obj = safeVoiceEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 186;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 摄像头二维码是否可以添加
     */
    private void cameraIscCanAdd(String deviceSN, String deviceCode) {
        // Asks thirdDevice/isAdd by GET whether the serial can be added to the current house,
        // sending the house id from the global list, the serial as deviceId, deviceModel when
        // launched with one, and the field deviceType. deviceCode is not sent; it is only
        // forwarded to the next screen.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        final HashMap<String, String> params = new HashMap<>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("deviceId", deviceSN);
        if (getIntent().getExtras().get("deviceModel") != null) {
            params.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        }
        params.put("deviceType", deviceType);
        netWorkUtil.requestGetByAsy("thirdDevice/isAdd?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cameraIscCanAdd", "onSuccess()" + result);
                CheckBindEntity checkBindEntity = JSON.parseObject(result, CheckBindEntity.class);
                // On flag 1 the field deviceType picks the next screen; this screen is not
                // finished, so going back returns to it.
                if (1 == checkBindEntity.getFlag()) {
                    // The WifiManager comes from the application context and is only consulted for
                    // type 022 and the default branch.
                    WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    switch (deviceType) {
                        // Types 011 to 016 and 023 to 025 all open AddLCSafeActivity with the same
                        // extras; deviceModel and parentThirdDeviceId are read with toString, so
                        // launches for these types must carry both, while floor is optional.
                        case "011":
                            Intent intent1 = new Intent(ScanCodeActivity.this, AddLCSafeActivity.class);
                            intent1.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                            intent1.putExtra("from", "ScanCodeActivity");
                            intent1.putExtra("deviceSN", deviceSN);
                            intent1.putExtra("deviceCode", deviceCode);
                            intent1.putExtra("deviceType", deviceType);
                            intent1.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                            intent1.putExtra("parentThirdDeviceId",getIntent().getExtras().get("parentThirdDeviceId").toString());
                            if(getIntent().getExtras().get("floor")!=null){
                                intent1.putExtra("floor",getIntent().getExtras().get("floor").toString());
                            }
                            startActivity(intent1);
                            break;
                        case "012":
                            Intent intent2 = new Intent(ScanCodeActivity.this, AddLCSafeActivity.class);
                            intent2.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                            intent2.putExtra("from", "ScanCodeActivity");
                            intent2.putExtra("deviceSN", deviceSN);
                            intent2.putExtra("deviceCode", deviceCode);
                            intent2.putExtra("deviceType", deviceType);
                            intent2.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                            intent2.putExtra("parentThirdDeviceId",getIntent().getExtras().get("parentThirdDeviceId").toString());
                            if(getIntent().getExtras().get("floor")!=null){
                                intent2.putExtra("floor",getIntent().getExtras().get("floor").toString());
                            }
                            startActivity(intent2);
                            break;
                        case "013":
                            Intent intent3 = new Intent(ScanCodeActivity.this, AddLCSafeActivity.class);
                            intent3.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                            intent3.putExtra("from", "ScanCodeActivity");
                            intent3.putExtra("deviceSN", deviceSN);
                            intent3.putExtra("deviceCode", deviceCode);
                            intent3.putExtra("deviceType", deviceType);
                            intent3.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                            intent3.putExtra("parentThirdDeviceId",getIntent().getExtras().get("parentThirdDeviceId").toString());
                            if(getIntent().getExtras().get("floor")!=null){
                                intent3.putExtra("floor",getIntent().getExtras().get("floor").toString());
                            }
                            startActivity(intent3);
                            break;
                        case "014":
                        case "015":
                        case "016":
                        case "023":
                        case "024":
                        case "025":
                            Intent intent4 = new Intent(ScanCodeActivity.this, AddLCSafeActivity.class);
                            intent4.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                            intent4.putExtra("from", "ScanCodeActivity");
                            intent4.putExtra("deviceSN", deviceSN);
                            intent4.putExtra("deviceCode", deviceCode);
                            intent4.putExtra("deviceType", deviceType);
                            intent4.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                            intent4.putExtra("parentThirdDeviceId",getIntent().getExtras().get("parentThirdDeviceId").toString());
                            if(getIntent().getExtras().get("floor")!=null){
                                intent4.putExtra("floor",getIntent().getExtras().get("floor").toString());
                            }
                            startActivity(intent4);
                            break;
                        case "022":
                            // Type 022 goes to Wi-Fi setup only with Wi-Fi on, forwarding
                            // from="022", floor when present and the deviceAddress extra, which
                            // must be present; otherwise it only shows a toast and the scanner
                            // screen stays.
                            if (wm.isWifiEnabled()) {
                                Intent intent5 = new Intent(ScanCodeActivity.this, ConnectWifiActivity.class);
                                intent5.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                                intent5.putExtra("from", "022");
                                intent5.putExtra("deviceSN", deviceSN);
                                if(getIntent().getExtras().get("floor")!=null){
                                    intent5.putExtra("floor",getIntent().getExtras().get("floor").toString());
                                }
                                intent5.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                                intent5.putExtra("deviceCode", deviceCode);
                                startActivity(intent5);

                            } else {
                                ToastUtil.show(ScanCodeActivity.this, "请先打开WIFI");
                            }
                            break;
                        default:
                            // Any other type, including an empty one, also needs Wi-Fi on but
                            // forwards only houseId, from, deviceCode and deviceSN.
                            if (wm.isWifiEnabled()) {
                                Intent intent5 = new Intent(ScanCodeActivity.this, ConnectWifiActivity.class);
                                intent5.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                                intent5.putExtra("from", "ScanCodeActivity");
                                intent5.putExtra("deviceCode", deviceCode);
                                intent5.putExtra("deviceSN", deviceSN);
                                startActivity(intent5);

                            } else {
                                ToastUtil.show(ScanCodeActivity.this, "请先打开WIFI");
                            }
                            break;
                    }
                } else {
                    // A refused check goes through code 308, which only shows the server message
                    // as a toast.
                    Message message = Message.obtain();
                    message.what = 308;
                    message.obj = checkBindEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 308;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * AI是否可以添加
     *
     * @param result 二维码
     */
    private void aiIscCanAdd(String result) {
        // Posts the house id, a fixed appBrandId and the whole scan as ziId to
        // device/aiDevice/add/check. Flag 1 opens SearchH3eDeviceActivity and closes this screen;
        // other flags and network failures go to code 308 for a toast.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        final HashMap<String, String> params = new HashMap<>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("appBrandId", "110501");
        params.put("ziId", result);
        netWorkUtil.requestPostByAsynewApi("device/aiDevice/add/check?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("aiIscCanAdd", "onSuccess()" + response);
                SimpleEntty simpleEntty = JSON.parseObject(response, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Intent intent = new Intent(ScanCodeActivity.this, SearchH3eDeviceActivity.class);
                    intent.putExtra("ssid", "");
                    intent.putExtra("password", "");
                    // Unlike the other paths, houseId here comes from the launch extra, which must
                    // be present, not from the Constans list; ssid and password are empty,
                    // addressTypeCode, deviceAddress, floor and deviceCode are fixed strings, and
                    // the scan is passed on as result.
                    intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                    intent.putExtra("addressTypeCode", "1");
                    intent.putExtra("deviceAddress", "1");
                    intent.putExtra("floor", "1");
                    intent.putExtra("deviceCode","000");
                    intent.putExtra("result", result);
                    startActivity(intent);
                    finish();
                } else {
                    Message message = Message.obtain();
                    message.what = 308;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 308;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    //子集设备添加
    private void subsetAdd(String result) {
        // Builds the request body from the scan by type, and type 054 wraps the raw text as
        // {"code": text}. Only 054 and 022 reach here from the scan callback; for any other type
        // the body would stay the empty string.
        String jsonString = "";
        if (deviceType.equals("054")) {
            try {
                jsonString = new JSONObject().put("code", result).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (deviceType.equals("022")) {
            // 扫码内容的deviceid字段转为请求体的deviceId字段
            try {
                // For "022" the scan must be a JSON object with a "deviceid" field:
                // {"deviceid":"X"} becomes the body {"deviceId":"X"}. If parsing fails, the stack
                // trace is printed, a toast is shown and no request is sent.
                JSONObject deviceIdObject = new JSONObject(result);
                String deviceId = deviceIdObject.getString("deviceid");
                jsonString = new JSONObject().put("deviceId", deviceId).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show(ScanCodeActivity.this, R.string.Enter_correct_code);
                return;
            }
        }

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        final HashMap<String, Object> params = new HashMap<>();
        // Each of these four launch extras is read with toString, so launches for these types must
        // carry ziId, deviceModel, addressId and houseId; they go as parameters while jsonString
        // goes as the request body.
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        params.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        params.put("deviceType", deviceType);
        params.put("addressId", getIntent().getExtras().get("addressId").toString());
        params.put("houseId", getIntent().getExtras().get("houseId").toString());
        // Flag 1 in the BaseVersion5Entity gives code 169, which broadcasts the close message and
        // opens the completion screen; other flags and network errors give 170 with the message to
        // toast. The callback's result parameter shadows the scan text passed to subsetAdd.
        netWorkUtil.requestPostByAsyBody("subset/add?", params, jsonString, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == baseVersion5Entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = baseVersion5Entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = baseVersion5Entity.getMsg();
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

    /**
     * Asks Business.checkBindOrNot whether the serial is already bound and gets the answer on a
     * Handler made with the no-argument constructor. That Handler binds to the calling thread's
     * Looper, so this must be called from a thread that has one, such as the main thread.
     */
    public void checkOnBindandremind(final String deviceSN,final String deviceCode) {
        Business.getInstance().checkBindOrNot(deviceSN, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final Business.RetObject retObj = (Business.RetObject) msg.obj;
                // what 0 carries a CheckDeviceBindOrNot.Response in retObj.resp; any other what
                // value only shows retObj.mMsg as a toast.
                switch (msg.what) {
                    case 0:
                        CheckDeviceBindOrNot.Response resp = (CheckDeviceBindOrNot.Response) retObj.resp;
                        // An unbound device follows the same routing by the field deviceType as a
                        // successful cameraIscCanAdd, with 014 split into its own identical case.
                        if (!resp.data.isBind) { // 设备未绑定
                            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                            switch (deviceType) {
                                case "011":
                                    Intent intent1 = new Intent(ScanCodeActivity.this, AddLCSafeActivity.class);
                                    intent1.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                                    intent1.putExtra("from", "ScanCodeActivity");
                                    intent1.putExtra("deviceSN", deviceSN);
                                    intent1.putExtra("deviceCode", deviceCode);
                                    intent1.putExtra("deviceType", deviceType);
                                    intent1.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                                    intent1.putExtra("parentThirdDeviceId",getIntent().getExtras().get("parentThirdDeviceId").toString());
                                    if(getIntent().getExtras().get("floor")!=null){
                                        intent1.putExtra("floor",getIntent().getExtras().get("floor").toString());
                                    }
                                    startActivity(intent1);
                                    break;
                                case "012":
                                    Intent intent2 = new Intent(ScanCodeActivity.this, AddLCSafeActivity.class);
                                    intent2.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                                    intent2.putExtra("from", "ScanCodeActivity");
                                    intent2.putExtra("deviceSN", deviceSN);
                                    intent2.putExtra("deviceCode", deviceCode);
                                    intent2.putExtra("deviceType", deviceType);
                                    intent2.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                                    intent2.putExtra("parentThirdDeviceId",getIntent().getExtras().get("parentThirdDeviceId").toString());
                                    if(getIntent().getExtras().get("floor")!=null){
                                        intent2.putExtra("floor",getIntent().getExtras().get("floor").toString());
                                    }
                                    startActivity(intent2);
                                    break;
                                case "013":
                                    Intent intent3 = new Intent(ScanCodeActivity.this, AddLCSafeActivity.class);
                                    intent3.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                                    intent3.putExtra("from", "ScanCodeActivity");
                                    intent3.putExtra("deviceSN", deviceSN);
                                    intent3.putExtra("deviceCode", deviceCode);
                                    intent3.putExtra("deviceType", deviceType);
                                    intent3.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                                    intent3.putExtra("parentThirdDeviceId",getIntent().getExtras().get("parentThirdDeviceId").toString());
                                    if(getIntent().getExtras().get("floor")!=null){
                                        intent3.putExtra("floor",getIntent().getExtras().get("floor").toString());
                                    }
                                    startActivity(intent3);
                                    break;
                                case "014":
                                    Intent intent4 = new Intent(ScanCodeActivity.this, AddLCSafeActivity.class);
                                    intent4.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                                    intent4.putExtra("from", "ScanCodeActivity");
                                    intent4.putExtra("deviceSN", deviceSN);
                                    intent4.putExtra("deviceCode", deviceCode);
                                    intent4.putExtra("deviceType", deviceType);
                                    intent4.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                                    intent4.putExtra("parentThirdDeviceId",getIntent().getExtras().get("parentThirdDeviceId").toString());
                                    if(getIntent().getExtras().get("floor")!=null){
                                        intent4.putExtra("floor",getIntent().getExtras().get("floor").toString());
                                    }
                                    startActivity(intent4);

                                    break;
                                case "015":
                                case "016":
                                case "023":
                                case "024":
                                case "025":
                                    Intent intent5 = new Intent(ScanCodeActivity.this, AddLCSafeActivity.class);
                                    intent5.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                                    intent5.putExtra("from", "ScanCodeActivity");
                                    intent5.putExtra("deviceSN", deviceSN);
                                    intent5.putExtra("deviceCode", deviceCode);
                                    intent5.putExtra("deviceType", deviceType);
                                    intent5.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                                    intent5.putExtra("parentThirdDeviceId",getIntent().getExtras().get("parentThirdDeviceId").toString());
                                    if(getIntent().getExtras().get("floor")!=null){
                                        intent5.putExtra("floor",getIntent().getExtras().get("floor").toString());
                                    }
                                    startActivity(intent5);
                                    break;
                                case "022":
                                    if (wm.isWifiEnabled()) {
                                        Intent intent51 = new Intent(ScanCodeActivity.this, ConnectWifiActivity.class);
                                        intent51.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                                        intent51.putExtra("from", "022");
                                        intent51.putExtra("deviceSN", deviceSN);
                                        if(getIntent().getExtras().get("floor")!=null){
                                            intent51.putExtra("floor",getIntent().getExtras().get("floor").toString());
                                        }
                                        intent51.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                                        intent51.putExtra("deviceCode", deviceCode);
                                        startActivity(intent51);

                                    } else {
                                        ToastUtil.show(ScanCodeActivity.this, "请先打开WIFI");
                                    }
                                    break;
                                default:
                                    if (wm.isWifiEnabled()) {
                                        Intent intentd = new Intent(ScanCodeActivity.this, ConnectWifiActivity.class);
                                        intentd.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                                        intentd.putExtra("from", "ScanCodeActivity");
                                        intentd.putExtra("deviceCode", deviceCode);
                                        intentd.putExtra("deviceSN", deviceSN);
                                        startActivity(intentd);

                                    } else {
                                        ToastUtil.show(ScanCodeActivity.this, "请先打开WIFI");
                                    }
                                    break;
                            }

                        } else { // 设备已绑定
                            // Bound devices, whether bound by the current account or another, get
                            // a toast and a restarted capture so the user can scan again, and
                            // nothing is started; isBind is already true here, so only isMine
                            // picks the message.
                            if (resp.data.isBind && resp.data.isMine) { // 被自己绑定
                                Toast.makeText(ScanCodeActivity.this, getString(R.string.toast_adddevice_already_binded_by_self), Toast.LENGTH_SHORT).show();
                                captureFragment.restartPreviewAndDecode();
                            } else { // 被别人绑定
                                Toast.makeText(ScanCodeActivity.this, getString(R.string.toast_adddevice_already_binded_by_others), Toast.LENGTH_SHORT).show();
                                captureFragment.restartPreviewAndDecode();
                            }
                        }
                        break;
                    default:
                        Toast.makeText(ScanCodeActivity.this, retObj.mMsg, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Created at construction so onAllPermissionOk can hand it to the fragment; it receives each
     * decoded result and dispatches on the field deviceType before looking at the text.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Log.i("TAG", "ScanCodeActivity onAnalyzeSuccess()" + result);
            // Type 000 sends the whole text to the AI-device check, types 054 and 022 send it to
            // subsetAdd, and every other type parses the text below.
            if (deviceType.equals("000")) {
                aiIscCanAdd(result);
            } else if (deviceType.equals("054") || deviceType.equals("022")) {
                subsetAdd(result);
            } else {
                // A code of 26 characters after trimming that begins with "01" is checked:
                // makeChecksum over the first 22 characters must equal the last 4, compared in
                // upper case. For a 26-character scan, substring(0, 22) is checksummed and
                // substring(22, 26) is the expected value; a mismatch shows the enter-correct-code
                // toast.
                if (result.trim().length() == 26 && result.substring(0, 2).equals("01")) {
                    if (EncodingConversionTools.makeChecksum(result.substring(0, result.length() - 4)).toUpperCase().equals(result.substring(result.length() - 4, result.length()).toUpperCase())) {
                        // Saved before the request because callBackUiThread case 185 forwards it.
                        resultString = result;
                        repCheck(result.toUpperCase());
                    } else {
                        ToastUtil.show(ScanCodeActivity.this, R.string.Enter_correct_code);
                    }
                } else {
                    // Codes with "SN:" take the 15 characters after the marker as the serial, so
                    // at least 15 must follow it; an "RC:" marker supplies the next 6 characters,
                    // otherwise "123456" is used. For "SN:ABCDEFGHIJKLMNO RC:X1Y2Z3" the serial is
                    // ABCDEFGHIJKLMNO and the code X1Y2Z3.
                    if (result.contains("SN:")) {
                        String deviceSN = result.substring(result.indexOf("SN:") + 3, result.indexOf("SN:") + 18);
                        // This local deviceType shadows the field: it holds the device code and is
                        // passed as cameraIscCanAdd's deviceCode, while the field still decides
                        // routing.
                        String deviceType = "123456";
                        if (result.contains("RC:")) {
                            deviceType = result.substring(result.indexOf("RC:") + 3, result.indexOf("RC:") + 9);
                        }
                        cameraIscCanAdd(deviceSN, deviceType);
                    } else if (result.contains(":")) {
                        String deviceSN = result.substring(0, result.indexOf(":"));
                        String deviceType = result.substring(result.lastIndexOf(":") + 1, result.lastIndexOf(":") + 7);
                        cameraIscCanAdd(deviceSN, deviceType);
                    } else {
                        // Text matching no format ends the screen with result code 1013,
                        // result_type 2 and an empty result_string.
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("result_type", 2);
                        bundle.putString("result_string", "");
                        resultIntent.putExtras(bundle);
                        ScanCodeActivity.this.setResult(1013, resultIntent);
                        ScanCodeActivity.this.finish();
                    }
                }
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // A failed decode returns the same 1013 result with result_type 2 and an empty string,
            // so the caller sees the same reply as for unrecognised text.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            ScanCodeActivity.this.setResult(1013, resultIntent);
            ScanCodeActivity.this.finish();

        }
    };
}
