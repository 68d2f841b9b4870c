/*
 * Lets the user move a curtain to one of fourteen positions and save the choice to the server.
 * initView reads the current device address from the launching intent and checks the matching box.
 * That check runs onCheckedChanged, which keeps one box selected and stores its index in
 * addressId. Saving from the title bar turns that index back into an address and posts it with
 * updateBlindEntityName. The reply arrives at callBackUiThread as message 169 or 170, which either
 * returns result code 250 with the new position and closes, or shows the error text.
 */
package com.mivoria.z1.new433.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.fragment.CurtainFragment;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurtainModifyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**标题栏布局**/
    private TitleView mTitleView;
    private TextView tv_curtain_step_two;
    private Button nextConfig;
    /**
     * One box per position: index i holds the view whose id is positionIds.get(i), so box 0 is
     * cb_position0 and box 13 is cb_position13.
     */
    private CheckBox[] timeCheckBox = new CheckBox[14];
    /**
     * Ids of the position boxes, in box-index order; onCheckedChanged uses this list to ignore
     * events from other buttons.
     */
    private List<Integer> positionIds = new ArrayList<>();
    //选中的位置点
    private String addressId;
    /**
     * Raw address from the launching intent; "0" is only a default until initView overwrites it.
     */
    private String deviceAddress = "0";

    /**
     * The box currently selected. When another box is checked this one is unchecked first, which
     * gives the boxes single-choice behaviour.
     */
    private CompoundButton lastTimeCheckBox;
    private List<String> condition = new ArrayList<>();

    /**
     * Any EventBusEntity received here is logged under the tag nettyUtil and ends this screen,
     * whatever its content.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        Log.e("nettyUtil",eventBusEntity.getMsg());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_two);
        initView();
        initListener();
    }
    private void initView() {

        // Requires a deviceAddress extra, and a missing bundle or key throws here. Both fields
        // start as the raw address, and addressId is replaced with a box index as soon as a box is
        // checked below.
        addressId = deviceAddress = getIntent().getExtras().get("deviceAddress").toString();
        tv_curtain_step_two = (TextView) findViewById(R.id.tv_curtain_step_two);
        tv_curtain_step_two.setVisibility(View.GONE);
        nextConfig = (Button) findViewById(R.id.bt_sure_config);
        nextConfig.setOnClickListener(this);
        nextConfig.setVisibility(View.GONE);
        // 标题栏控件
        mTitleView = (TitleView) findViewById(R.id.title_switcher_two);
        // 标题栏显示文字
        mTitleView.setHead("修改智能窗帘信息");
        mTitleView.setHeadFuntionTxt(R.string.save);
        // 功能按钮文字监听
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }
            @Override
            public void onFunction() {
                // Requires a curtainId extra. At this point addressId is the selected box index,
                // which updateBlindEntityName turns back into an address.
                updateBlindEntityName(addressId,getIntent().getExtras().get("curtainId").toString());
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
        // The listener is attached before the switch below, so the switch's setChecked(true) call
        // already runs onCheckedChanged and sets addressId and lastTimeCheckBox.
        for (int i = 0; i < positionIds.size(); i++) {
            timeCheckBox[i] = (CheckBox) findViewById(positionIds.get(i));
            timeCheckBox[i].setOnCheckedChangeListener(this);
        }
        // Addresses 1 to 13 map to boxes 0 to 12, and address 0 maps to the last box, 13. Example:
        // address "5" checks box 4, and onCheckedChanged then sets addressId to "4". Any other
        // value checks no box, and addressId keeps the raw address.
        switch (deviceAddress) {
            case "1":
                timeCheckBox[0].setChecked(true);
                // This is the same view as timeCheckBox[0], so the assignment only repeats what
                // onCheckedChanged has already stored.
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
            default:
                break;
        }

    }


    /**
     * 更新窗帘信息
     *
     *
     * @param blindAddressId
     * @param blindId
     */
    private void updateBlindEntityName(String blindAddressId, String blindId) {

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // Reverses the mapping in initView: box 13 becomes address "0" and any other box index n
        // becomes n+1, e.g. "4" gives "5". Integer.valueOf throws NumberFormatException if
        // addressId is not numeric.
        if (blindAddressId.equals("13")) {
            map.put("addressId", "0");
        }else{
            map.put("addressId", String.valueOf(Integer.valueOf(blindAddressId)+1));
        }
        // 窗帘id
        map.put("id", blindId);
        netWorkUtil.requestPostByAsynew("blind/updateBlindEntityName?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String data) {

                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + data);
                BlindTestEntity deviceInfoEntity = JSON.parseObject(data, BlindTestEntity.class);
                // 成功
                if (1 == deviceInfoEntity.getFlag()) {

                    // A flag of 1 means success. The whole parsed entity goes to callBackUiThread
                    // as 169 so that it can read the new address name and id.
                    Message msg = Message.obtain();
                    msg.what = 169;
                    // UI线程中使用
                    msg.obj = deviceInfoEntity;
                    callBackUiThread(msg);
                } else {
                    // Any other flag sends the server's message as 170, the same code a network
                    // failure uses, so both end up as a toast.
                    Message msg = Message.obtain();
                    msg.what = 170;
                    // UI-线程中使用哦
                    msg.obj = deviceInfoEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }
    private void initListener() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.bt_sure_config:
                Intent intent = new Intent(CurtainModifyActivity.this, CurtainsStepOneActivity.class);
                // Requires a ziId extra from the launching intent.
                intent.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                intent.putExtra("deviceType","010");
                intent.putExtra("isFirst","1");
                // The put below uses the same key and overwrites this value, so the address that
                // is sent is the converted one.
                intent.putExtra("addressId","0");
                intent.putExtra("deviceAddress",deviceAddress);

                // Uses the same box-to-address conversion as updateBlindEntityName: "13" gives
                // "0", and any other index gives index plus one.
                if (addressId.equals("13")) {
                    intent.putExtra("addressId", "0");
                }else{
                    intent.putExtra("addressId", String.valueOf(Integer.valueOf(addressId)+1));
                }
                startActivity(intent);
                break;
        }
    }
    @Override
    public void callBackUiThread(Message msg) {
        // Result code 250 returns the new address name and id to the caller. A 170 message shows
        // its text to the user.
        switch (msg.what) {
            case 169:
                BlindTestEntity blindTestEntity = (BlindTestEntity) msg.obj;
                // The intent only carries the result data back through setResult; CurtainFragment
                // is not started here.
                Intent intent = new Intent(this, CurtainFragment.class);
                intent.putExtra("devicePosition",blindTestEntity.getObj().getAddressName());
                intent.putExtra("addressId",blindTestEntity.getObj().getAddressId());
                setResult(250,intent);
                finish();
                break;
            case 170:
                ToastUtil.show(this, (String) msg.obj);
                break;

            default:
                break;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();

        // Only the fourteen position boxes take part in the single-choice logic below.
        if (positionIds.contains(id)) {
            if (!isChecked) {
                // 至少保留一个选中项
                boolean flag=true;
                // flag ends true only when no box at all is checked, as when the user taps the
                // selected box, and that box is then checked again.
                for (int i = 0; i < timeCheckBox.length; i++) {
                    if (timeCheckBox[i].isChecked()) {
                        flag=false;
                    }
                }
                if (flag) {
                    buttonView.setChecked(true);
                }

            } else {
                // Unchecking the previous box runs this method again with isChecked false. The new
                // box is already checked by then, so the loop above leaves the old box unchecked.
                if (lastTimeCheckBox!=null) {
                    lastTimeCheckBox.setChecked(false);
                }
                lastTimeCheckBox = buttonView;
            }
        }



        // Only a check, never an uncheck, changes addressId, so it names the box selected most
        // recently. The value is the box index, e.g. cb_position7 gives "7".
        switch (id) {
            case R.id.cb_position0:
                if (isChecked) {
                    addressId = "0";
                }
                break;
            case R.id.cb_position1:
                if (isChecked) {
                    addressId = "1";
                }
                break;
            case R.id.cb_position2:
                if (isChecked) {
                    addressId = "2";
                }
                break;
            case R.id.cb_position3:
                if (isChecked) {
                    addressId = "3";
                }
                break;
            case R.id.cb_position4:
                if (isChecked) {
                    addressId = "4";
                }
                break;
            case R.id.cb_position5:
                if (isChecked) {
                    addressId = "5";
                }
                break;
            case R.id.cb_position6:
                if (isChecked) {
                    addressId = "6";
                }
                break;
            case R.id.cb_position7:
                if (isChecked) {
                    addressId = "7";
                }
                break;
            case R.id.cb_position8:
                if (isChecked) {
                    addressId = "8";
                }
                break;
            case R.id.cb_position9:
                if (isChecked) {
                    addressId = "9";
                }
                break;
            case R.id.cb_position10:
                if (isChecked) {
                    addressId = "10";
                }
                break;
            case R.id.cb_position11:
                if (isChecked) {
                    addressId = "11";
                }
                break;
            case R.id.cb_position12:
                if (isChecked) {
                    addressId = "12";
                }
                break;
            case R.id.cb_position13:
                if (isChecked) {
                    addressId = "13";
                }
                break;
            default:
                break;
        }
    }
}
