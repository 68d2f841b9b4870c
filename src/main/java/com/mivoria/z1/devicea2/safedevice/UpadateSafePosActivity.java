/*
 * Lets the user move a safety device to one of 14 positions and sends the choice to the server.
 * initView reads the device's current addressId, id and ziId from the intent extras, ties 14 check
 * boxes into a single-choice group and ticks the box for the current addressId. Ticking that box
 * makes the check listener turn position from an addressId into a box index. Pressing the title's
 * function runs updateSafetyEntity, which turns the index back into an addressId and posts it. The
 * reply goes to callBackUiThread, which either shows a toast and closes the screen or shows the
 * server's or the failure message.
 */
package com.mivoria.z1.devicea2.safedevice;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 修改安防设备位置
 */
public class UpadateSafePosActivity extends BaseActivity {
    private TitleView mTitleView;
    /**
     * Box that is ticked now; ticking another box unticks this one. It is still null while
     * initView ticks the first box, so that initial tick neither unticks anything nor turns the
     * confirm text colour on.
     */
    private CompoundButton lastTimeCheckBox;
    /**
     * Boxes cb_position0 to cb_position13 in order, so an array index is also the value the
     * listener stores in position.
     */
    private CheckBox[] timeCheckBox = new CheckBox[14];
    /**
     * Resource ids in the same order as timeCheckBox; the listener uses it to tell that a changed
     * view belongs to the group.
     */
    private List<Integer> positionIds = new ArrayList<>();

    private List<String> condition = new ArrayList<>();
    /**
     * Holds the addressId extra until initView ticks a box, then the ticked box's index as a
     * string, e.g. "4" for cb_position4; updateSafetyEntity turns it back into an addressId.
     */
    private String position;
    /**
     * id and ziId come from the extras and go back unchanged in the update request.
     */
    private String ziId;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_position);
        initView();
    }

    private void initView() {
        // getExtras() must be non-null and hold addressId, ziId and id; addressId and ziId are
        // cast to String, while id is read with toString(), so id may be any non-null type.
        position = (String) getIntent().getExtras().get("addressId");
        ziId = (String) getIntent().getExtras().get("ziId");
        id = getIntent().getExtras().get("id").toString();
        mTitleView = (TitleView) findViewById(R.id.title_update_position);
        mTitleView.setHead(R.string.update_position);
        mTitleView.setHeadFuntionTxt(R.string.sure);
        // The confirm text starts with colour false and switches to true when the user ticks a
        // different box while one is already ticked.
        mTitleView.setHeadFuntionTxtColor(false);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // Sends the update whenever the function is pressed, whether or not the selection
                // changed.
                updateSafetyEntity();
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
        // Each box gets its own listener instance, but all of them share the activity's fields, so
        // ticking any box updates the one group state.
        for (int i = 0; i < positionIds.size(); i++) {
            timeCheckBox[i] = (CheckBox) findViewById(positionIds.get(i));
            timeCheckBox[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int vId = buttonView.getId();
                    if (positionIds.contains(vId)) {
                        // Ticking a new box unticks the previous one; that nested
                        // setChecked(false) runs this listener for the old box with isChecked
                        // false, and because the new box is already ticked, the old one is not
                        // ticked again.
                        if (isChecked) {
                            if (lastTimeCheckBox != null) {
                                lastTimeCheckBox.setChecked(false);
                                mTitleView.setHeadFuntionTxtColor(true);
                            }
                            lastTimeCheckBox = buttonView;
                        } else {
                            // Unticking the only ticked box would leave none, so in that case it
                            // is ticked again; once a box is ticked, one always stays ticked.
                            boolean isAllNoCheck = true;
                            for (int j = 0; j < timeCheckBox.length; j++) {
                                if (timeCheckBox[j].isChecked()) {
                                    isAllNoCheck = false;
                                }
                            }
                            if (isAllNoCheck) {
                                buttonView.setChecked(true);
                            }
                        }
                    }
                    // Only ticks write position, so the untick callback for the previous box
                    // cannot overwrite the new index. Example: ticking cb_position9 sets position
                    // to "9".
                    switch (vId) {
                        case R.id.cb_position0:
                            if (isChecked) {
                                position = "0";
                            }
                            break;
                        case R.id.cb_position1:
                            if (isChecked) {
                                position = "1";
                            }
                            break;
                        case R.id.cb_position2:
                            if (isChecked) {
                                position = "2";
                            }
                            break;
                        case R.id.cb_position3:
                            if (isChecked) {
                                position = "3";
                            }
                            break;
                        case R.id.cb_position4:
                            if (isChecked) {
                                position = "4";
                            }
                            break;
                        case R.id.cb_position5:
                            if (isChecked) {
                                position = "5";
                            }
                            break;
                        case R.id.cb_position6:
                            if (isChecked) {
                                position = "6";
                            }
                            break;
                        case R.id.cb_position7:
                            if (isChecked) {
                                position = "7";
                            }
                            break;
                        case R.id.cb_position8:
                            if (isChecked) {
                                position = "8";
                            }
                            break;
                        case R.id.cb_position9:
                            if (isChecked) {
                                position = "9";
                            }
                            break;
                        case R.id.cb_position10:
                            if (isChecked) {
                                position = "10";
                            }
                            break;
                        case R.id.cb_position11:
                            if (isChecked) {
                                position = "11";
                            }
                            break;
                        case R.id.cb_position12:
                            if (isChecked) {
                                position = "12";
                            }
                            break;
                        case R.id.cb_position13:
                            if (isChecked) {
                                position = "13";
                            }
                            break;
                    }
                }
            });
        }

        // Maps the server's addressId to a box: addressId n for 1 to 13 ticks box n-1, and "0"
        // ticks box 13. setChecked(true) runs the listener, which sets position to the box index;
        // e.g. addressId "5" ticks timeCheckBox[4] and position becomes "4". A value outside "0"
        // to "13" ticks nothing and leaves position as read.
        switch (position) {
            case "1":
                timeCheckBox[0].setChecked(true);
                // Set after setChecked, so the listener saw lastTimeCheckBox as null; the listener
                // has already stored this same view here.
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


    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 194:
                ToastUtil.show(UpadateSafePosActivity.this,"修改成功");
                // On success the screen stays for 1000 ms after the toast, then finish() runs
                // through mHandler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                break;
            case 195:
                // msg.obj holds the server's msg text or the failure string from onFail.
                ToastUtil.show(UpadateSafePosActivity.this, String.valueOf(msg.obj));
                break;
        }
    }

    private void updateSafetyEntity() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("ziId", ziId);
        // Inverse of the mapping in initView: box 13 sends "0", and any other index i sends i+1,
        // e.g. position "4" sends addressId "5". position must parse as an integer here.
        if (position.equals("13")) {
            map.put("addressId", "0");
        } else {
            map.put("addressId", String.valueOf(Integer.valueOf(position) + 1));
        }
        // Posts id, ziId and addressId as request values; both callbacks hand their result to
        // callBackUiThread.
        instans.requestPostByAsynew("safety/updateSafetyEntity?", map, new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("updateSafetyEntity", "ShareDeviceActivity onSuccess()" + result);
                        // A reply with flag 1 means success (code 194, carrying the bean); any
                        // other flag sends code 195 with the bean's msg.
                        SimpleEntty bean = JSON.parseObject(result, SimpleEntty.class);
                        if (1 == (bean.getFlag())) {
                            Message msg = Message.obtain();
                            msg.what = 194;
                            msg.obj = bean;
                            callBackUiThread(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 195;
                            msg.obj = bean.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A network failure is shown the same way as a rejected update, with its
                        // message as the toast text.
                        Message msgFail = Message.obtain();
                        msgFail.what = 195;
                        msgFail.obj = msg;
                        callBackUiThread(msgFail);
                    }
                }
        );
    }

}
