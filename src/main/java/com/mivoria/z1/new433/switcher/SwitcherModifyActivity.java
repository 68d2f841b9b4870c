/*
 * Lets the user move an existing socket to one of fourteen positions and saves the choice to the
 * server. initView seeds addressId from deviceAddress, reuses the curtain layout with its step
 * text and confirm button hidden, and ticks the box whose mapped value matches. onCheckedChanged
 * keeps a single box ticked and updates addressId. The title's save action calls updateEntity,
 * which posts addressId, the switcher id and plugType and routes the reply into callBackUiThread
 * as 169 or 170. On 169 the new position and the plug's display name are returned as result 250,
 * and the screen closes.
 */
package com.mivoria.z1.new433.switcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 修改插座的位置。十四个位置单选，框序号 0 到 12 对应 addressId "1" 到 "13"，序号 13 对应 "0"。
 * 需要 extras: plugType, switcherId, deviceAddress；ziId、largeClass 可选。保存成功返回
 * devicePosition、addressId、plugType、plugName（调用方用 250 或 1009 请求，结果码不看）。
 */
public class SwitcherModifyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * positionBoxes is filled in this order, so each box's index here is the number that
     * toAddressId converts.
     */
    private static final int[] POSITION_IDS = {R.id.cb_position0, R.id.cb_position1, R.id.cb_position2,
            R.id.cb_position3, R.id.cb_position4, R.id.cb_position5, R.id.cb_position6, R.id.cb_position7,
            R.id.cb_position8, R.id.cb_position9, R.id.cb_position10, R.id.cb_position11,
            R.id.cb_position12, R.id.cb_position13};

    /**
     * Indexed by the numeric plugType; it holds the same seven strings, in the same order, as
     * SwitcherTwoActivity's list.
     */
    private static final int[] PLUG_NAMES = {R.string.chazuo, R.string.tai_deng, R.string.chu_dian, R.string.bi_cha,
            R.string.reshui_hu, R.string.qunuan_qi, R.string.dianwen_xiang};

    private TitleView mTitleView;
    private String plugType;
    private CheckBox[] positionBoxes = new CheckBox[POSITION_IDS.length];
    //选中的位置 addressId
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_two);
        initView();
    }

    private void initView() {
        // If deviceAddress matches no mapped value, for example "14", no box starts ticked, and
        // addressId keeps that value until the user picks a box.
        addressId = getIntent().getExtras().get("deviceAddress").toString();
        plugType = getIntent().getExtras().get("plugType").toString();
        findViewById(R.id.tv_curtain_step_two).setVisibility(View.GONE);
        findViewById(R.id.bt_sure_config).setVisibility(View.GONE);
        mTitleView = (TitleView) findViewById(R.id.title_switcher_two);
        mTitleView.setHead("修改插座的位置");
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                updateEntity();
            }

            @Override
            public void onFunctionText() {
            }
        });
        for (int i = 0; i < POSITION_IDS.length; i++) {
            positionBoxes[i] = (CheckBox) findViewById(POSITION_IDS[i]);
            // setChecked runs before the listener is attached, so setting the initial tick does
            // not call onCheckedChanged.
            positionBoxes[i].setChecked(addressId.equals(toAddressId(i)));
            positionBoxes[i].setOnCheckedChangeListener(this);
        }
    }

    // 框序号转 addressId：13 为 "0"，其他为序号加一
    private static String toAddressId(int index) {
        // For example, index 0 gives "1", index 12 gives "13", and index 13 gives "0".
        return index == 13 ? "0" : String.valueOf(index + 1);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks return here without touching addressId, including those made by the loop below.
        if (!isChecked) {
            return;
        }
        // 保持单选
        for (int i = 0; i < POSITION_IDS.length; i++) {
            if (positionBoxes[i] == buttonView) {
                addressId = toAddressId(i);
            } else if (positionBoxes[i].isChecked()) {
                // This call re-enters the listener with isChecked false, which returns at once.
                positionBoxes[i].setChecked(false);
            }
        }
    }

    /**
     * 更新插座的位置
     */
    private void updateEntity() {
        HashMap<String, String> map = new HashMap<>();
        map.put("addressId", addressId);
        // switcherId and plugType are sent as received; this screen does not change plugType.
        map.put("id", getIntent().getExtras().get("switcherId").toString());
        map.put("plugType", plugType);
        NetWorkUtil.instans().requestPostByAsynew("plug/updatePlugEntityName?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.i("updatePlugEntityName", "SwitcherModifyActivity onSuccess()" + data);
                // The reply is parsed as BlindTestEntity; on success its obj supplies the new
                // address name and id.
                BlindTestEntity entity = JSON.parseObject(data, BlindTestEntity.class);
                Message msg = Message.obtain();
                if (1 == entity.getFlag()) {
                    msg.what = 169;
                    msg.obj = entity;
                } else {
                    msg.what = 170;
                    msg.obj = entity.getMsg();
                }
                callBackUiThread(msg);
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

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 169:
                BlindTestEntity entity = (BlindTestEntity) msg.obj;
                Intent intent = new Intent();
                // The position values come from the server reply, not from the local addressId.
                intent.putExtra("devicePosition", entity.getObj().getAddressName());
                intent.putExtra("addressId", entity.getObj().getAddressId());
                intent.putExtra("plugType", plugType);
                // plugType 为序号，例如 "1" 为台灯
                int type = Integer.parseInt(plugType);
                intent.putExtra("plugName", getString(type >= 0 && type < PLUG_NAMES.length ? PLUG_NAMES[type] : PLUG_NAMES[0]));
                setResult(250, intent);
                finish();
                break;
            case 170:
                // On failure the screen stays open with the current selection, so the user can
                // save again.
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }
}
