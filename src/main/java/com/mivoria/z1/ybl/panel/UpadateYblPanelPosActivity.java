/*
 * Lets the user pick one of fourteen positions from check boxes that behave as a single-choice
 * group, then posts the choice to zidevice/updateSubDevice. initView reads the addressId, ziId and
 * id extras, wires up the title bar (its function item sends the update) and pre-checks the box
 * that matches the incoming addressId. Boxes are numbered 0 to 13 while addressIds are shifted by
 * one: box k stands for addressId k+1, and box 13 stands for addressId 0. This mapping is applied
 * when the screen opens and reversed when the request is built and when the result is returned.
 * Network replies go to callBackUiThread, which shows a toast and, on success, returns the new
 * addressId with result code 1002.
 */
package com.mivoria.z1.ybl.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpadateYblPanelPosActivity extends BaseActivity {
    private TitleView mTitleView;
    /**
     * ziId is sent unchanged with the update. id is sent as deviceId, or as id in the safety
     * request.
     */
    private String ziId,id;
    /**
     * Starts as the incoming addressId extra. It becomes a box index from "0" to "13" as soon as
     * any box is checked, including by the initial selection in initView.
     */
    private String position;
    /**
     * Sized to match the fourteen entries added to positionIds. The loop in initView fills slot i
     * from positionIds entry i.
     */
    private CheckBox[] timeCheckBox = new CheckBox[14];
    /**
     * Check box view ids, ordered so that list index equals box index.
     */
    private List<Integer> positionIds = new ArrayList<>();
    private List<String> condition=new ArrayList<>();
    /**
     * The box that is currently checked. Checking another box unchecks this one, which keeps the
     * selection to a single box.
     */
    private CompoundButton lastTimeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_position);
        initView();


    }

    private void initView() {
        position = (String) getIntent().getExtras().get("addressId");
        ziId = (String) getIntent().getExtras().get("ziId");
        // addressId and ziId must be String extras, or the casts fail. A missing addressId leaves
        // position null, and the switch at the end of initView then throws a NullPointerException.
        // id is required, because toString() is called on it.
        id = getIntent().getExtras().get("id").toString();
        mTitleView = (TitleView)findViewById(R.id.title_update_position);
        mTitleView.setHead(R.string.update_position);
        mTitleView.setHeadFuntionTxt(R.string.sure);
        // The confirm text starts in its false colour and switches to true the first time the user
        // moves the selection away from the initial box.
        mTitleView.setHeadFuntionTxtColor(false);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // The update is sent whatever colour the confirm text currently shows.
                updateSubdevice();
            }

            @Override
            public void onFunctionText() {

            }
        });



        /* 初始化位置选项 数组 */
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

        for (int i = 0; i < positionIds.size(); i++){
            timeCheckBox[i] = findViewById(positionIds.get(i));
            timeCheckBox[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stays true only if the scan below finds no checked box.
                    boolean specialCase = true;
                    int id = buttonView.getId();
                    if (positionIds.contains(id)) {
                        // Checking a new box unchecks the previous one, which runs this listener
                        // again with isChecked false for the old box. The new box is already
                        // checked at that point, so the old one stays off. On the initial
                        // selection lastTimeCheckBox is still null, so the title colour is left
                        // unchanged.
                        if (isChecked) {
                            if (lastTimeCheckBox != null) {
                                lastTimeCheckBox.setChecked(false);
                                mTitleView.setHeadFuntionTxtColor(true);
                            }
                            lastTimeCheckBox = buttonView;
                        } else {
                            // Reached when a box is unchecked. If the user tapped the only checked
                            // box, no box remains checked and it is checked again, so one position
                            // is always selected.
                            for (int j = 0; j < timeCheckBox.length; j++) { //当所有的复选框都为未选择，不允许操作
                                if (timeCheckBox[j].isChecked()) {
                                    specialCase = false;
                                }
                            }
                            if (specialCase) buttonView.setChecked(true);
                        }
                    }
                    // Records the checked box's index as a string. Unchecks leave position alone,
                    // so it keeps the index of the box that stays checked.
                    switch (id) {
                        case R.id.cb_position0:
                            if (isChecked){
                                position = "0";
                            }
                            break;
                        case R.id.cb_position1:
                            if (isChecked){
                                position = "1";
                            }
                            break;
                        case R.id.cb_position2:
                            if (isChecked){
                                position = "2";
                            }
                            break;
                        case R.id.cb_position3:
                            if (isChecked){
                                position = "3";
                            }
                            break;
                        case R.id.cb_position4:
                            if (isChecked){
                                position = "4";
                            }
                            break;
                        case R.id.cb_position5:
                            if (isChecked){
                                position = "5";
                            }
                            break;
                        case R.id.cb_position6:
                            if (isChecked){
                                position = "6";
                            }
                            break;
                        case R.id.cb_position7:
                            if (isChecked){
                                position = "7";
                            }
                            break;
                        case R.id.cb_position8:
                            if (isChecked){
                                position = "8";
                            }
                            break;
                        case R.id.cb_position9:
                            if (isChecked){
                                position = "9";
                            }
                            break;
                        case R.id.cb_position10:
                            if (isChecked){
                                position = "10";
                            }
                            break;
                        case R.id.cb_position11:
                            if (isChecked){
                                position = "11";
                            }
                            break;
                        case R.id.cb_position12:
                            if (isChecked){
                                position = "12";
                            }
                            break;
                        case R.id.cb_position13:
                            if (isChecked){
                                position = "13";
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        }

        //设置初始值，有一个地方为勾选
        switch (position) {
            // Checking a box here runs its listener, which overwrites position with the box index.
            // For example, addressId "1" checks box 0 and position becomes "0", and addressId "0"
            // checks box 13 and position becomes "13". An addressId outside 0 to 13 leaves every
            // box unchecked and position unchanged.
            case "1":
                timeCheckBox[0].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position0);
                condition.add("0");
                break;
            case "2":
                timeCheckBox[1].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position1);
                condition.add("1");
                break;
            case "3":
                timeCheckBox[2].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position2);
                condition.add("2");
                break;
            case "4":
                timeCheckBox[3].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position3);
                condition.add("3");
                break;
            case "5":
                timeCheckBox[4].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position4);
                condition.add("4");
                break;
            case "6":
                timeCheckBox[5].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position5);
                condition.add("5");
                break;
            case "7":
                timeCheckBox[6].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position6);
                condition.add("6");
                break;
            case "8":
                timeCheckBox[7].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position7);
                condition.add("7");
                break;
            case "9":
                timeCheckBox[8].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position8);
                condition.add("8");
                break;
            case "10":
                timeCheckBox[9].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position9);
                condition.add("9");
                break;
            case "11":
                timeCheckBox[10].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position10);
                condition.add("10");
                break;
            case "12":
                timeCheckBox[11].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position11);
                condition.add("11");
                break;
            case "13":
                timeCheckBox[12].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position12);
                condition.add("12");
                break;
            case "0":
                timeCheckBox[13].setChecked(true);
                lastTimeCheckBox = findViewById(R.id.cb_position13);
                condition.add("13");
                break;
            default:
                break;
        }

    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            // 194 marks success. After a toast, the new addressId is returned to the caller one
            // second later.
            case 194:
                ToastUtil.show(UpadateYblPanelPosActivity.this,"修改成功");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(UpadateYblPanelPosActivity.this, YblPanelDetailActivity.class);
                        // Reverses the opening mapping. Box 13 returns addressId "0", and any
                        // other box k returns k+1; for example, position "4" returns "5".
                        if (position.equals("13")) {
                            intent.putExtra("data", "0");
                        }else {
                            intent.putExtra("data", String.valueOf(Integer.valueOf(position)+1));
                        }
                        // The caller receives result code 1002 with the new addressId in the data
                        // extra.
                        setResult(1002,intent);
                        finish();
                    }
                }, 1000);
                break;
            case 195:
                // Shows either the server's msg on a flag other than 1, or the failure text from
                // onFail.
                ToastUtil.show(UpadateYblPanelPosActivity.this, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    private void updateSubdevice() {
        NetWorkUtil mNetWorkUtil=NetWorkUtil.instans();
        HashMap<String ,String >parms=new HashMap<>();
        parms.put("deviceId",id);
        // deviceType is always sent as "018", whatever device type the caller passed.
        parms.put("deviceType","018");
        parms.put("ziId",ziId);
        // Same mapping as the result: position "13" is sent as addressId "0", and "2" is sent as
        // "3". Integer.valueOf requires position to hold a number.
        if (position.equals("13")) {
            parms.put("addressId","0");
        } else {
            parms.put("addressId",String.valueOf(Integer.valueOf(position)+1));
        }

        mNetWorkUtil.requestPostByAsynew("zidevice/updateSubDevice", parms, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity deviceStateEntity = JSON.parseObject(result, DeviceStateEntity.class);
                // Only flag 1 counts as success. Any other flag shows the server's msg through
                // message 195.
                if (1 == deviceStateEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 194;
                    msg.obj = deviceStateEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 195;
                    msg.obj = deviceStateEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 195;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    //更新安防设备位置
    private void updateSafetyEntity() {
        // Sends the same addressId mapping as updateSubdevice, but keyed by id rather than
        // deviceId, to safety/updateSafetyEntity. Replies produce the same 194 and 195 messages.
        NetWorkUtil mNetWorkUtil=NetWorkUtil.instans();
        HashMap<String ,String >parms=new HashMap<>();
        parms.put("id",id);
        parms.put("ziId",ziId);
        if (position.equals("13")) {
            parms.put("addressId","0");
        }else {
            parms.put("addressId",String.valueOf(Integer.valueOf(position)+1));
        }

        mNetWorkUtil.requestPostByAsynew("safety/updateSafetyEntity?", parms, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateSafetyEntity", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty mSimpleEntty = JSON.parseObject(result, SimpleEntty.class);
                // A flag of 1 triggers the same delayed return as updateSubdevice, and any other
                // flag shows the server's msg.
                if (1 == mSimpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 194;
                    msg.obj = mSimpleEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 195;
                    msg.obj = mSimpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 195;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }
}
