/*
 * Lets the user name a device and pick one of fourteen position checkboxes, then sends both to the
 * server along with the device and house ids from the launching intent. The checkboxes act as a
 * single-choice group: onCheckedChanged unchecks the previous box, refuses to leave none checked,
 * and stores the chosen box index in addressId. The confirm button calls modifyDevice, which turns
 * that index into the server's address and reports the reply to callBackUiThread as code 169
 * (success) or 170 (failure). On success a toast appears and the screen closes two seconds later.
 */
package com.lorreno.demo.mivoria;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddCompleteAndRenameActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TitleView mTitleView;
    private ImageView cleanIv;
    private TextView deviceName;
    private Button nextConfig;

    /**
     * Closes the screen whenever an EventBusEntity is delivered here, whatever its message; the
     * message is only logged.
     */
    public void onEventMainThread(EventBusEntity event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        finish();
    }

    /**
     * Holds one slot per id in positionIds, filled in the same order by initView. Its size must
     * match the fourteen ids, because the fill loop indexes it by positionIds.size() and
     * onCheckedChanged reads every slot.
     */
    private CheckBox [] timeCheckBox = new CheckBox[14];
    private List<Integer> positionIds = new ArrayList<>();
    /**
     * The box that is currently checked, so that checking another one can uncheck it; it is null
     * until initView selects the first box.
     */
    private CompoundButton lastTimeCheckBox;
    /**
     * The starting position in the server's numbering, where "1" to "13" select boxes 0 to 12 and
     * "0" selects box 13. Only this initial value is ever read.
     */
    private String deviceAddress = "1";
    /**
     * Index of the selected box as a string, "0" to "13". onCheckedChanged rewrites it on every
     * check, and modifyDevice converts it back to the server's numbering.
     */
    private String addressId;
    private List<String> condition = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_camera_name);
        initView();
        initListener();
    }


    private void initView() {



        // Overwritten before the screen shows: the setChecked call in the switch below fires
        // onCheckedChanged, which replaces this value with the box index. With deviceAddress "1",
        // addressId ends up "0".
        addressId=deviceAddress;
        cleanIv = (ImageView)findViewById(R.id.iv_clean);
        // Both clickable views route to onClick below, which tells them apart by view id.
        cleanIv.setOnClickListener(this);
        deviceName = (TextView)findViewById(R.id.edit_device_name);

        nextConfig = (Button)findViewById(R.id.bt_sure_config);
        nextConfig.setOnClickListener(this);

        mTitleView = (TitleView)findViewById(R.id.title_switcher_two);
        mTitleView.setHead(R.string.add_device);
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


        positionIds.add(R.id.cb_position0);
        positionIds.add(R.id.cb_position1);
        positionIds.add(R.id.cb_position2);
        positionIds.add(R.id.cb_position3);
        positionIds.add(R.id.cb_position4);
        positionIds.add(R.id.cb_position5);
        positionIds.add(R.id.cb_position6);
        positionIds.add(R.id.cb_position7);
        positionIds.add(R.id.cb_position8);
        positionIds.add(R.id.cb_position9);
        positionIds.add(R.id.cb_position10);
        positionIds.add(R.id.cb_position11);
        positionIds.add(R.id.cb_position12);
        positionIds.add(R.id.cb_position13);
        // The listener must be registered before the switch below, so that the initial setChecked
        // reaches onCheckedChanged and sets addressId.
        for (int i = 0; i < positionIds.size(); i++) {
            timeCheckBox [i] = (CheckBox) findViewById(positionIds.get(i));
            timeCheckBox [i].setOnCheckedChangeListener(this);
        }

        // Maps the server's address to a box: "N" for 1 to 13 checks box N-1, and "0" checks box
        // 13, the inverse of modifyDevice. lastTimeCheckBox is assigned after setChecked, so it is
        // still null during that first callback and nothing gets unchecked. An address outside "0"
        // to "13" checks no box and leaves addressId equal to deviceAddress.
        switch (deviceAddress) {
            case "1":
                timeCheckBox[0].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position0);
                condition.add("0");
                break;
            case "2":
                timeCheckBox[1].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position1);
                condition.add("1");
                break;
            case "3":
                timeCheckBox[2].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position2);
                condition.add("2");
                break;
            case "4":
                timeCheckBox[3].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position3);
                condition.add("3");
                break;
            case "5":
                timeCheckBox[4].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position4);
                condition.add("4");
                break;
            case "6":
                timeCheckBox[5].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position5);
                condition.add("5");
                break;
            case "7":
                timeCheckBox[6].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position6);
                condition.add("6");
                break;
            case "8":
                timeCheckBox[7].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position7);
                condition.add("7");
                break;
            case "9":
                timeCheckBox[8].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position8);
                condition.add("8");
                break;
            case "10":
                timeCheckBox[9].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position9);
                condition.add("9");
                break;
            case "11":
                timeCheckBox[10].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position10);
                condition.add("10");
                break;
            case "12":
                timeCheckBox[11].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position11);
                condition.add("11");
                break;
            case "13":
                timeCheckBox[12].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position12);
                condition.add("12");
                break;
            case "0":
                timeCheckBox[13].setChecked(true);
                lastTimeCheckBox = (CompoundButton) findViewById(R.id.cb_position13);
                condition.add("13");
                break;
        }





    }

    /**
     * Builds the request from the selected index, the intent extras deviceSN and houseId, and the
     * trimmed name text. Both extras must be present because get(...).toString() is called on them
     * directly, and address must parse as an integer.
     */
    private void modifyDevice(String address) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        // Index 13 wraps to address "0"; any other index i is sent as i+1, so box 0 goes out as
        // "1" and box 12 as "13".
        if(address.equals("13")){
            params.put("addressId","0");
        }else{
            params.put("addressId", String.valueOf(Integer.valueOf(address)+1));
        }
        params.put("deviceId",getIntent().getExtras().get("deviceSN").toString());
        params.put("houseId",getIntent().getExtras().get("houseId").toString());
        params.put("deviceName", deviceName.getText().toString().trim());
        util.requestPostByAsynewApi("thirdDevice/modifyDevice?"  ,params,new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                // Only a flag of 1 counts as success. Any other flag, like a transport failure in
                // onFail, becomes code 170 with a message string for the toast.
                if (1 == simpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = simpleEntty;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);

                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    private void initListener() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

//    自定义修改名字
    @Override
    public void onClick(View view) {
        // A click on the confirm button submits the current addressId and name; a click on the
        // clean icon empties the name field.
        int id = view.getId();
        switch (id) {

            case R.id.bt_sure_config:   //尝试自定义设备别名
                modifyDevice(addressId);
                break;
            case R.id.iv_clean:
                deviceName.setText("");
                break;


        }
    }




    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {

            case 169:   //自定义别名成功
                String status ="添加成功";

                Toast.makeText(this, status, Toast.LENGTH_SHORT).show();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
            case 170: //自定义别名失败
                String errorStatus0 = (String) msg.obj;
                ToastUtil.show(AddCompleteAndRenameActivity.this, errorStatus0);
                break;


            default:
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if(positionIds.contains(id)){
            // An uncheck is undone when no box would stay checked, as when the user taps the only
            // checked box. When another box is being checked, the uncheck of the previous box
            // lands here while the new box is already checked, so it goes through.
            if(!isChecked){
                boolean isAllLess = true;
                for (int i = 0; i < timeCheckBox.length; i++) {
                    if(timeCheckBox[i].isChecked()){
                        isAllLess = false;
                    }
                }
                if(isAllLess){
                    buttonView.setChecked(true);
                }
            }else{
                // The previous box is unchecked before lastTimeCheckBox moves on, which re-enters
                // this method with isChecked false for that box.
                if(lastTimeCheckBox != null){
                    lastTimeCheckBox.setChecked(false);
                }
                lastTimeCheckBox = buttonView;
            }
        }
        // Only a check stores an index; unchecking the previous box leaves addressId alone. Box
        // cb_positionN stores "N": for example, cb_position5 stores "5", which modifyDevice sends
        // as "6".
        switch (id) {
            case R.id.cb_position0:
                if(isChecked){
                    addressId="0";

                }
                break;
            case R.id.cb_position1:
                if(isChecked){
                    addressId="1";

                }
                break;
            case R.id.cb_position2:
                if(isChecked){
                    addressId="2";

                }
                break;
            case R.id.cb_position3:
                if(isChecked){
                    addressId="3";

                }
                break;
            case R.id.cb_position4:
                if(isChecked){
                    addressId="4";

                }
                break;
            case R.id.cb_position5:
                if(isChecked){
                    addressId="5";

                }
                break;
            case R.id.cb_position6:
                if(isChecked){
                    addressId="6";

                }
                break;
            case R.id.cb_position7:
                if(isChecked){
                    addressId="7";

                }
                break;
            case R.id.cb_position8:
                if(isChecked){
                    addressId="8";

                }
                break;
            case R.id.cb_position9:
                if(isChecked){
                    addressId="9";

                }
                break;
            case R.id.cb_position10:
                if(isChecked){
                    addressId="10";

                }
                break;
            case R.id.cb_position11:
                if(isChecked){
                    addressId="11";

                }
                break;
            case R.id.cb_position12:
                if(isChecked){
                    addressId="12";

                }
                break;
            case R.id.cb_position13:
                if(isChecked){
                    addressId="13";

                }
                break;
        }
    }




}
