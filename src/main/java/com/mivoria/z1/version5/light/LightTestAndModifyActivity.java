/*
 * Builds one LightsBean per light from lightNumber and shows them through Light5Adapter. Each bean
 * defaults to the addressTypeCode room, the name "灯光", type 0 and an order from 1. Row callbacks
 * either test one light through subset/test or open a room or name editor for result 1009, and
 * modifyPosition remembers which row was edited. Confirm collects the ticked rows and posts
 * subset/addMulti with the panel code, the light count and the chosen beans. Success posts "关闭"
 * and finishes two seconds later. Failures show a toast.
 */
package com.mivoria.z1.version5.light;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entity5.BaseVersionMultiEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.ModifyTypeActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 智能面板学习成功后的测试、选位置和重命名界面：面板每路灯一行（Light5Adapter），开/关逐路测试（subset/test），
 * 点房间图标进 ModifyRoomActivity、点名称进 ModifyTypeActivity（结果 1009 交回 addressId，或 deviceName、
 * deviceNamePosition），勾选的灯确定后 subset/addMulti 保存。
 * 需要 extras: deviceModel, deviceType, ziId, addressTypeCode, lightNumber, body (学习结果 DataBean)。
 */
public class LightTestAndModifyActivity extends BaseActivity {

    private TitleView mTitleView;
    private RecyclerView mRecyclerView;
    private Button sureBtn;
    private Light5Adapter mLightAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Model behind the adapter: index i is light i+1. onActivityResult writes edits straight into
     * these beans.
     */
    private List<YblEntity.LightsBean> lights = new ArrayList<>();
    private BaseVersion5Entity.DataBean dataBean;
    private String ziId;
    private String deviceModel;
    private String deviceType;
    private String lightNumber;
    /**
     * Row of the editor opened last. onActivityResult applies the result to this row.
     */
    private int modifyPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_test_modify);
        initView();
    }

    private void initView() {
        dataBean = (BaseVersion5Entity.DataBean) getIntent().getSerializableExtra("body");
        ziId = getIntent().getExtras().get("ziId").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        deviceType = getIntent().getExtras().get("deviceType").toString();
        lightNumber = getIntent().getExtras().get("lightNumber").toString();
        // 每路灯默认在添加时选的房间，名称"灯光"，路序从1开始
        for (int i = 0; i < Integer.parseInt(lightNumber); i++) {
            YblEntity.LightsBean lightsBean = new YblEntity.LightsBean();
            lightsBean.setAddressId(getIntent().getExtras().get("addressTypeCode").toString());
            lightsBean.setDeviceName("灯光");
            lightsBean.setLightType(0);
            lightsBean.setSubType("0");
            lightsBean.setOrder(String.valueOf(i + 1));
            lights.add(lightsBean);
        }
        mTitleView = (TitleView) findViewById(R.id.title_light_test);
        mTitleView.setHead("添加智能面板");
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
        mLightAdapter = new Light5Adapter(this, lights, false, false);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_light_test);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 改名/改房间后原行重绑，行上的勾选不丢
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mLightAdapter);
        mLightAdapter.setOnItemLightClickListener(new Light5Adapter.OnItemLightClickListener() {
            @Override
            public void onLearnLightClick(int position, int number, int classType) {
                ShakeUtil.setShake(getApplicationContext());
                // number 1 sends "open" and any other value sends "close". The light is identified
                // by order position+1.
                subsetTest(number == 1 ? "open" : "close", position);
            }

            @Override
            public void onVoiceClick(int position, int number, int classType) {
                modifyPosition = position;
                // number 1 opens the room editor and any other value opens the name editor. Both
                // get the row's current addressId and deviceName.
                Intent intent = new Intent(LightTestAndModifyActivity.this, number == 1 ? ModifyRoomActivity.class : ModifyTypeActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("deviceModel", deviceModel);
                intent.putExtra("addressId", lights.get(position).getAddressId());
                intent.putExtra("deviceName", lights.get(position).getDeviceName());
                startActivityForResult(intent, 1009);
            }

            @Override
            public void onLightOpenCloseClick(int position, int number) {
            }
        });
        sureBtn = (Button) findViewById(R.id.bt_sure_config);
        sureBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                List<YblEntity.LightsBean> chosen = new ArrayList<>();
                for (int i = 0; i < lights.size(); i++) {
                    // Ticks are read from bound view holders, not from the beans. A row with no
                    // holder laid out returns null here and counts as not chosen.
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                    if (holder != null && ((CheckBox) holder.itemView.findViewById(R.id.cb_device_choose_one)).isChecked()) {
                        chosen.add(lights.get(i));
                    }
                }
                // With nothing ticked, only a toast is shown and no request is sent.
                if (chosen.isEmpty()) {
                    ToastUtil.show(getBaseContext(), "请选择灯光");
                } else {
                    subsetAddMulti(chosen);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or results without data or extras, leave the row
        // unchanged.
        if (requestCode != 1009 || data == null || data.getExtras() == null) {
            return;
        }
        YblEntity.LightsBean lightsBean = lights.get(modifyPosition);
        if (data.getExtras().get("addressId") != null) {
            lightsBean.setAddressId(data.getExtras().get("addressId").toString());
        }
        if (data.getExtras().get("deviceName") != null) {
            // deviceNamePosition must come with deviceName, because the cast unboxes it. The same
            // value is used for both lightType and subType, e.g. 2 sets lightType 2 and subType
            // "2".
            int deviceNamePosition = (Integer) data.getExtras().get("deviceNamePosition");
            lightsBean.setDeviceName(data.getExtras().get("deviceName").toString());
            lightsBean.setLightType(deviceNamePosition);
            lightsBean.setSubType(String.valueOf(deviceNamePosition));
        }
        // Only the edited row is rebound. The item animator is turned off in initView.
        mLightAdapter.notifyItemChanged(modifyPosition);
    }

    private HashMap<String, Object> params() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceModel", deviceModel);
        map.put("deviceType", deviceType);
        map.put("ziId", ziId);
        return map;
    }

    /**
     * 测试第 position+1 路灯，只提示失败
     */
    private void subsetTest(String oper, int position) {
        // The test body carries only the panel code and the 1-based order, not the whole learned
        // bean.
        YblEntity entity = new YblEntity();
        entity.setCode(dataBean.getCode());
        entity.setOrder(String.valueOf(position + 1));
        HashMap<String, Object> map = params();
        map.put("oper", oper);
        NetWorkUtil.instans().requestPostByAsyBody("subset/test?", map, JSONObject.toJSONString(entity), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetTest", "LightTestAndModifyActivity onSuccess()" + result);
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 != entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entity.getMsg();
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

    /**
     * 保存勾选的灯：面板的学习码、路数，和每路灯的房间、名称、类型、路序
     */
    private void subsetAddMulti(List<YblEntity.LightsBean> chosen) {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        YblEntity entity = new YblEntity();
        entity.setCode(dataBean.getCode());
        // deviceCount is always the full lightNumber, even when fewer lights are chosen.
        entity.setDeviceCount(lightNumber);
        entity.setLights(chosen);
        NetWorkUtil.instans().requestPostByAsyBody("subset/addMulti?", params(), JSONObject.toJSONString(entity), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAddMulti", "LightTestAndModifyActivity onSuccess()" + result);
                BaseVersionMultiEntity entity = JSON.parseObject(result, BaseVersionMultiEntity.class);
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
        // Dismisses the addMulti dialog for any result, test failures included.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        switch (msg.what) {
            case 169:
                ToastUtil.show(this, "添加成功");
                // 关闭添加流程的前几页
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                // The page closes 2000 ms later, not at once. Until then it stays visible with the
                // success toast.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
            case 170:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }
}
