/*
 * Lets the user type a device serial by hand, checks it locally, and sends it to one of two server
 * checks before moving to the next setup screen. A 26-character code starting with "01" must end
 * in a matching 4-character checksum and goes to repCheck. A 15-character code goes to
 * cameraIscCanAdd together with the typed safe code. The title-bar function and the start button
 * use the same routing. repCheck reports every outcome, and cameraIscCanAdd its failures, as a
 * Message with code 185, 186 or 308 handled in callBackUiThread, while a TextWatcher caps the
 * serial field at 26 characters and keeps a remaining-count label current.
 */
package com.mivoria.z1.gateway;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreno.demo.business.Business;
import com.lorreno.opensdk.api.bean.CheckDeviceBindOrNot;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.CheckBindEntity;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.device.deviceadd.ConnectWifiActivity;
import com.mivoria.z1.devicea2.safedevice.SafeDevicePositionActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.EncodingConversionTools;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

public class HandAddLcActivity extends BaseActivity {
    private TitleView mTitleView;
    private TextView tv_123456,number;
    private LinearLayout ll_code;
    private EditText editText,editTextCode;
    private String ziId;
    private String deviceAddress;
    private Button bt_start_config;
    /**
     * deviceModel and deviceType default to empty strings, so the switch and the equals check in
     * initView never see null when these extras are absent.
     */
    private String deviceModel="";
    private String deviceType="";
    /**
     * Maximum serial length. The counter shows numbers minus the current length, so an empty field
     * reads 26 and a full one reads 0.
     */
    private int numbers= 26;
    /**
     * Last accepted serial text, at most 26 characters long; the watcher restores it when an edit
     * pushes the field past the limit.
     */
    private  String textcontent ="";

    /**
     * Any EventBusEntity delivered here closes the screen; its message is only logged and does not
     * change the outcome.
     */
    public void onEventMainThread(EventBusEntity busEntity) {
        Log.e("nettyUtil", busEntity.getMsg());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_add_lc);
        // initView must run before initData, because initData attaches the watcher to editText and
        // writes to the counter view that initView looks up.
        initView();
        initData();
    }
    private void initView() {
        // getExtras() is dereferenced without a check, so this screen expects to be started with
        // an extras bundle; a missing model or type leaves the empty defaults.
        if (getIntent().getExtras().get("deviceModel") != null) {
            deviceModel = (getIntent().getExtras().get("deviceModel")).toString();
        }
        if (getIntent().getExtras().get("deviceType") != null) {
            deviceType = (getIntent().getExtras().get("deviceType")).toString();
        }
        number=(TextView) findViewById(R.id.number);
        // ziId and deviceAddress are cast straight to String and stay null if absent. They are
        // later sent to repCheck and forwarded to SafeDevicePositionActivity.
        ziId= (String)getIntent().getExtras().get("ziId");
        deviceAddress= (String)getIntent().getExtras().get("deviceAddress");
        ll_code=(LinearLayout) findViewById(R.id.ll_code);
        tv_123456=(TextView) findViewById(R.id.tv_123456);
        editText=(EditText) findViewById(R.id.editText);
        editTextCode=(EditText)findViewById(R.id.editText_safe_code);
        bt_start_config=(Button)findViewById(R.id.bt_start_config);
        mTitleView=(TitleView)findViewById(R.id.title_nickname);
        mTitleView.setHead("手动输入添加");
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(0xFF000000);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }
            @Override
            public void onFunction() {
                // Routing by shape: 26 characters beginning with "01" are checked locally, 15
                // characters go to the server check with the safe code, and anything else is
                // refused with a toast. For a 26-character code the first 22 characters go to
                // makeChecksum, and the result must equal the last 4 characters; both sides are
                // uppercased, so case does not matter.
                if(editText.getText().toString().trim()!=null&&editText.getText().toString().trim().length()==26&&editText.getText().toString().trim().substring(0,2).equals("01")){
                    String content=editText.getText().toString().trim();
                    String checkCode=EncodingConversionTools.makeChecksum(content.substring(0,content.length()-4)).toUpperCase();
                    String inCode=content.substring(content.length()-4,content.length()).toUpperCase();
                    if(checkCode.equals(inCode)){
                        // The whole code is uppercased before it is sent, so the server always
                        // receives one letter case.
                        repCheck(content.toUpperCase());
                    }else{
                        ToastUtil.show(HandAddLcActivity.this,R.string.Enter_correct_code);
                    }
                }else if(editText.getText().toString().trim()!=null&&editText.getText().toString().trim().length()==15){
                    // The 15-character form has no local checksum, and the safe code is passed as
                    // typed, even if it is empty.
                    cameraIscCanAdd(editText.getText().toString().trim(),editTextCode.getText().toString().trim());
                }else{
                    ToastUtil.show(HandAddLcActivity.this,"请输入正确的序列号");
                }
            }
            @Override
            public void onFunctionText() {

            }
        });
        // The start button runs the same routing as the title-bar action, with a safe-code length
        // check in front.
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // When the safe-code row is visible, a code of any length other than 6, empty
                // included, is refused here. When initView has hidden the row, the code may have
                // any length.
                if(editTextCode.getText().toString().trim()!=null&&editTextCode.getText().toString().trim().length()!=6
                        &&ll_code.getVisibility()==View.VISIBLE){
                    ToastUtil.show(HandAddLcActivity.this,"请输入正确的安全码");
                    return;
                }
                if(editText.getText().toString().trim()!=null&&editText.getText().toString().trim().length()==26&&editText.getText().toString().trim().substring(0,2).equals("01")){
                    String content=editText.getText().toString().trim();
                    String checkCode=EncodingConversionTools.makeChecksum(content.substring(0,content.length()-4)).toUpperCase();
                    String inCode=content.substring(content.length()-4,content.length()).toUpperCase();
                    if(checkCode.equals(inCode)){
                        repCheck(content.toUpperCase());
                    }else{
                        ToastUtil.show(HandAddLcActivity.this,R.string.Enter_correct_code);
                    }

                }else if(editText.getText().toString().trim()!=null&&editText.getText().toString().trim().length()==15){
                    cameraIscCanAdd(editText.getText().toString().trim(),editTextCode.getText().toString().trim());
                }else{
                    ToastUtil.show(HandAddLcActivity.this,"请输入正确的序列号");
                }
            }
        });

        // Only device types 011 to 016 with model "0" hide the safe-code row and its label. Every
        // other combination leaves their visibility untouched, so the 6-character rule above keeps
        // applying.
        switch (deviceType) {
            case "011":
            case "012":
            case "013":
            case "014":
            case "015":
            case "016":
                if (deviceModel.equals("0")) {
                    //老品
                    ll_code.setVisibility(View.GONE);
                    tv_123456.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Asks the server whether this 15-character serial can be added to the current house. The
     * house id comes from the shared Constans home list at Constans.deviceNumListPosition, so that
     * list and index must already be set. deviceType is read from the extras without a check,
     * while deviceModel is sent only when present.
     */
    private void cameraIscCanAdd(final String deviceSN, String deviceCode){
        NetWorkUtil netWorkUtil=NetWorkUtil.instans();
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("houseId",Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        hashMap.put("deviceId", deviceSN);
        if (getIntent().getExtras().get("deviceModel") != null) {
            hashMap.put("deviceModel", (getIntent().getExtras().get("deviceModel")).toString());
        }
        hashMap.put("deviceType",getIntent().getExtras().get("deviceType").toString());
        netWorkUtil.requestGetByAsy("thirdDevice/isAdd?",hashMap,new NetWorkUtil.ReqCallBack(){
            @Override
            public void onSuccess(String result) {
                Log.i("cameraIscCanAdd","onSuccess()"+result);
                CheckBindEntity checkBindEntity= JSON.parseObject(result,CheckBindEntity.class);
                // A flag of 1 means the device may be added; any other flag sends the server's
                // message to callBackUiThread under code 308.
                if(1==checkBindEntity.getFlag()){
                    WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
                    // The "from" extra must be present. When it is "022", the next screen gets the
                    // house id from Constans, the floor if given, and the device address.
                    // Otherwise it gets the houseId extra and the marker "HandAddCodeActivity". In
                    // both branches Wi-Fi must be enabled first, or only a toast is shown.
                    if(getIntent().getExtras().get("from").toString().equals("022")){
                        if(wifiManager.isWifiEnabled()){
                            Intent intent = new Intent(HandAddLcActivity.this,ConnectWifiActivity.class);
                            intent.putExtra("houseId",Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                            intent.putExtra("from","022");
                            intent.putExtra("deviceSN",deviceSN);
                            if (getIntent().getExtras().get("floor") != null) {
                                intent.putExtra("floor", (getIntent().getExtras().get("floor")).toString());
                            }
                            // deviceAddress is required in this branch, because toString is called
                            // on it with no null check.
                            intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                            intent.putExtra("deviceCode",editTextCode.getText().toString().trim());
                            startActivity(intent);
                        }else{
                            ToastUtil.show(HandAddLcActivity.this,"请先打开WIFI");
                        }
                    }else{
                        if(wifiManager.isWifiEnabled()){
                            Intent intent = new Intent(HandAddLcActivity.this,ConnectWifiActivity.class);
                            intent.putExtra("houseId",getIntent().getExtras().get("houseId").toString());
                            intent.putExtra("deviceSN",deviceSN);
                            intent.putExtra("deviceCode",editTextCode.getText().toString().trim());
                            intent.putExtra("from","HandAddCodeActivity");
                            startActivity(intent);
                        }else{
                            ToastUtil.show(HandAddLcActivity.this,"请先打开WIFI");
                        }
                    }
                }else{
                    Message message = Message.obtain();
                    message.what = 308;
                    message.obj = checkBindEntity.getMsg();
                    callBackUiThread(message);
                }

            }
            @Override
            public void onFail(String err) {
                // Transport failures share code 308 with server refusals, so both end as a toast
                // of the given text.
                Message message = Message.obtain();
                message.what = 308;
                message.obj = err;
                callBackUiThread(message);

            }
        });
    }


    /**
     * Checks the bind state through the Lorreno Business helper. what == 0 means the query
     * succeeded. An unbound device follows the same Wi-Fi navigation as cameraIscCanAdd.
     */
    public void checkOnBindandremind(final String deviceSN){
        // The Handler is built without a Looper argument, so it binds to the looper of the calling
        // thread. This method must therefore be called from a thread that has one, such as the
        // main thread.
        Business.getInstance().checkBindOrNot(deviceSN, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Business.RetObject obj = (Business.RetObject) msg.obj;
                if (msg.what == 0) {
                    // obj.resp is cast only after what == 0; on failure only obj.mMsg is shown.
                    CheckDeviceBindOrNot.Response response = (CheckDeviceBindOrNot.Response) obj.resp;
                    if (!response.data.isBind) {//设备没有被绑定
                        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
                        if(getIntent().getExtras().get("from").toString().equals("022")){
                            if(wifiManager.isWifiEnabled()){
                                Intent intent = new Intent(HandAddLcActivity.this,ConnectWifiActivity.class);
                                intent.putExtra("houseId",Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                                intent.putExtra("from","022");
                                intent.putExtra("deviceSN",deviceSN);
                                if (getIntent().getExtras().get("floor") != null) {
                                    intent.putExtra("floor", (getIntent().getExtras().get("floor")).toString());
                                }
                                intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                                intent.putExtra("deviceCode",editTextCode.getText().toString().trim());
                                startActivity(intent);
                            }else{
                                ToastUtil.show(HandAddLcActivity.this,"请先打开WIFI");
                            }
                        }else{
                            if(wifiManager.isWifiEnabled()){
                                Intent intent = new Intent(HandAddLcActivity.this,ConnectWifiActivity.class);
                                intent.putExtra("houseId",getIntent().getExtras().get("houseId").toString());
                                intent.putExtra("deviceSN",deviceSN);
                                intent.putExtra("deviceCode",editTextCode.getText().toString().trim());
                                intent.putExtra("from","HandAddCodeActivity");
                                startActivity(intent);
                            }else{
                                ToastUtil.show(HandAddLcActivity.this,"请先打开WIFI");
                            }
                        }
                    } else {
                        // This branch runs only when isBind is true, so the test effectively
                        // checks isMine alone. It picks between the bound-by-self and
                        // bound-by-others toasts.
                        if (response.data.isBind && response.data.isMine) {
                            Toast.makeText(HandAddLcActivity.this, getString(R.string.toast_adddevice_already_binded_by_self), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HandAddLcActivity.this, getString(R.string.toast_adddevice_already_binded_by_others), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(HandAddLcActivity.this, obj.mMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the uppercased 26-character code together with ziId to safety/repCheck as a POST. A
     * flag of 1 posts code 185 with the parsed entity, which opens the position screen. Any other
     * flag, or a transport failure, posts 186 with the text to show.
     */
    private void repCheck(String rawCode) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ziId", ziId);
        hashMap.put("rawCode", rawCode);
        netWorkUtil.requestPostByAsynew("safety/repCheck?", hashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("repCheck", "ShareDeviceActivity onSuccess()" + result);
                SafeVoiceEntity shareVoiceEntity = JSON.parseObject(result, SafeVoiceEntity.class);
                if (1 == shareVoiceEntity.getFlag()) {

                    Message message = Message.obtain();
                    message.what = 185;
                    message.obj = shareVoiceEntity;
                    callBackUiThread(message);

                } else {

                    Message message = Message.obtain();
                    message.what = 186;
                    message.obj = shareVoiceEntity.getMsg();
                    callBackUiThread(message);
                }

            }

            @Override
            public void onFail(String err) {
                Message message = Message.obtain();
                message.what = 186;
                message.obj = err;
                callBackUiThread(message);

            }
        });

    }
    /**
     * Resets the limit and the counter to their starting values. The label is set to "26"
     * directly, which matches an empty field.
     */
    private void initData() {
        numbers = 26;
        editText.addTextChangedListener(textWatcher);
        number.setVisibility(View.VISIBLE);
        number.setText("26");

    }

    /**
     * 为 EditText 添加 TextWatcher ，
     * 实现字数统计功能
     */
    private TextWatcher          textWatcher     = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over the limit, a toast appears and the field is rolled back to textcontent with
                // the cursor at its end. That setText fires this watcher again, but the restored
                // text is at most 26 characters, so the second pass takes the accepting branch and
                // the recursion stops. For example, pasting into a 25-character field to make 30
                // reverts it to the 25 characters, and the counter shows 1.
                int lenght = s.length();
                if(lenght>26){
                    ToastUtil.show(getApplicationContext(), "超出限制");
                }
                if (lenght<=26) {
                    int number = numbers - lenght;
                    // HandAddLcActivity.this.number is the counter view; the local int number
                    // shadows it inside this method.
                    HandAddLcActivity.this.number.setText(number + "");
                    textcontent = s.toString();
                }else{
                    editText.setText(textcontent);
                    editText.setSelection(textcontent.length());
                }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }

    };



    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what){
            case 185:
                // Code 185 comes only from a successful repCheck. The raw code is read again from
                // editText and uppercased rather than taken from the message, and the activity
                // finishes so Back does not return to this entry screen.
                Intent intent = new Intent(this, SafeDevicePositionActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("deviceAddress", deviceAddress);
                intent.putExtra("addType", "0");
                intent.putExtra("rawCode",editText.getText().toString().trim().toUpperCase());
                startActivity(intent);
                finish();
                break;
            case 186:
                // Codes 186 and 308 both carry a String in obj, either the server message or the
                // failure text, and are shown the same way.
                ToastUtil.show(HandAddLcActivity.this, (String) msg.obj);
                break;
            case 308:
                ToastUtil.show(HandAddLcActivity.this, (String) msg.obj);
                break;
        }
    }
}
