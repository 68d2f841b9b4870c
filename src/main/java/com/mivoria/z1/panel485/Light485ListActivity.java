/*
 * Drives a setup screen for adding a 485 switch panel's sub-devices from a set of entities passed
 * in the Intent, letting the user test and relabel each before saving them in one request. On
 * creation each entity gets a default lights list and the list is bound to Light485Adapter.
 * Adapter clicks either send a "subset/test" command or open ModifyTypeActivity, whose result is
 * written back into the entity remembered in modifyPosition/modifyChildPosition. The save button
 * copies every entity into yblDevices and posts them to "subset/addMulti"; network outcomes reach
 * callBackUiThread as message codes 169 (added) or 170 (error), which close the dialog and toast.
 */
package com.mivoria.z1.panel485;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entity5.BaseVersionMultiEntity;
import com.mivoria.z1.database.entity.entity5.YBLBodyEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyTypeActivity;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class Light485ListActivity extends BaseActivity {


    /**
     * Backing list shared with the adapter; entries are edited in place, so every change here is
     * shown after notifyDataSetChanged.
     */
    private List<YblEntity> mNettyEntities = new ArrayList<>();
    private Button nextButton;
    private LoadingDialog mLoadingDialog;
    private TitleView mTitleView;
    private TextView tv_air_declare;
    private Light485Adapter mLightAdapter;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Snapshot of mNettyEntities taken on each save; subsetAddmulti builds its items from this
     * list, not from mNettyEntities directly.
     */
    private List<YblEntity> yblDevices = new ArrayList<>();
    private String deviceAddress;
private String deviceType;

    /**
     * Creates a fresh dialog on every call, so each save shows its own dialog, which
     * callBackUiThread dismisses.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybl_light_list);
        NettyHandlerUtil.getInstance();
        initView();
        initListener();
    }

    private void initView() {
        // deviceType is optional here, while deviceAddress and the "mNettyEntities" set below are
        // read without a null check.
        if (getIntent().getExtras().get("deviceType") != null) {
            deviceType = getIntent().getExtras().get("deviceType").toString();
        }
        deviceAddress=getIntent().getExtras().get("deviceAddress").toString();
        Set<YblEntity> nettySets = (Set<YblEntity>) getIntent().getSerializableExtra("mNettyEntities");

        nextButton = findViewById(R.id.bt_restart_config);
        // The passed Set is copied into a list so positions can be used; item order follows the
        // Set's iteration order.
        mNettyEntities = new ArrayList<>(nettySets);
        tv_air_declare=findViewById(R.id.tv_air_declare);
        tv_air_declare.setText("尝试以下按钮是否可用,并修改灯光类型");
        mTitleView= findViewById(R.id.title_air_list);
        // The title must be set before setInitAddressAndType, which derives a label from it for
        // device type "026".
        mTitleView.setHead("添加开关面板");
        setInitAddressAndType(mNettyEntities);
        mTitleView.setHeadFuntionGone();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                Light485ListActivity.this.finish();
            }
            @Override
            public void onFunctionText() {
            }
            @Override
            public void onFunction() {

            }
        });
        // The adapter receives the same list object, so edits made through mNettyEntities reach it
        // without rebuilding.
        mLightAdapter = new Light485Adapter(this, mNettyEntities,false,false);
        mRecyclerView = findViewById(R.id.smr_child_device_list);
        RecyclerViewNoBugLinearLayoutManager layoutManager =new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(0);
        //设置Recycleview布局
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mLightAdapter);
    }
    /**
     * Gives each entity a new lights list: lightCount entries, or a single entry when the count is
     * 0, each with addressId set to deviceAddress, light type 0 and a name chosen by device type.
     * Example: lightCount 3 gives three identical lights. Any lights already on the entity are
     * replaced.
     */
    private void setInitAddressAndType(List<YblEntity> nettyEntities) {
        for (int i=0;i<nettyEntities.size();i++){
            List<YblEntity.LightsBean> lightsBeans=new ArrayList<>();
            if(nettyEntities.get(i).getLightCount()!=0){
                for (int j=0;j<nettyEntities.get(i).getLightCount();j++){
                    YblEntity.LightsBean lightsBean=new YblEntity.LightsBean();
                    lightsBean.setAddressId(deviceAddress);
                    setInitDeviceName(lightsBean);
                    lightsBean.setLightType(0);
                    lightsBeans.add(lightsBean);
                }
            }else{
                YblEntity.LightsBean lightsBean=new YblEntity.LightsBean();
                lightsBean.setAddressId(deviceAddress);
                setInitDeviceName(lightsBean);
                lightsBean.setLightType(0);
                lightsBeans.add(lightsBean);
            }
            // For "026" the entity gets subtype "254" and a label taken from the title minus its
            // first two characters; with the title "添加开关面板" that is "开关面板".
            if(deviceType.equals("026")){
                mNettyEntities.get(i).setSubType("254");
                mNettyEntities.get(i).setYblLabel(mTitleView.getHead().substring(2,mTitleView.getHead().length()));
            }

            mNettyEntities.get(i).setLights(lightsBeans);
        }

    }
    /**
     * Only "008" (灯光) and "010" (插座) set a name; any other type leaves the name as the entity's
     * default.
     */
    private void setInitDeviceName(YblEntity.LightsBean lightsBean) {
        if (deviceType.equals("008")){
            lightsBean.setDeviceName("灯光");
        }else if (deviceType.equals("010")){
            lightsBean.setDeviceName("插座");
        }
    }

    /**
     * Wires the save button and the adapter's per-item actions; must run after initView because
     * both nextButton and mLightAdapter are created there.
     */
    private void initListener() {
        /***************************** 保存设备集合 ********************************/
        nextButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // yblDevices is refilled with every entity currently in the list, and becomes the
                // item list of the addMulti request.
                yblDevices.clear();
                for(int i=0;i<mNettyEntities.size();i++){
                    yblDevices.add(mNettyEntities.get(i));
                }
                subsetAddmulti();
            }
        });

        // position is the entity index in mNettyEntities and childPostion the index in its lights
        // list.
        mLightAdapter.setOnItemLightClickListener(new Light485Adapter.OnItemLightClickListener() {
            @Override
            public void onLightOpenCloseClick(int position, int type) {
            }

            @Override
            public void onLearnLightClick(int position, int type, int childPostion) {
                ShakeUtil.setShake(Light485ListActivity.this.getApplicationContext());
                // Type 0 sends "poweroff" and type 1 "power" for the tapped entity; any other type
                // is ignored after the shake.
                switch (type) {
                    case 0:
                        subsetTest("poweroff",position);
                        break;
                    case 1:
                        subsetTest("power",position);
                        break;
                }
            }

            @Override
            public void onVoiceClick(int position, int type, int childPostion) {
                // These two indexes are kept so onActivityResult knows which light to update when
                // request 1009 returns.
                modifyPosition = position;
                modifyChildPosition = childPostion;
                Intent intent = new Intent(Light485ListActivity.this,ModifyTypeActivity.class);
                // An empty name is sent as "灯光" so the editor always opens with a name.
                if(mNettyEntities.get(position).getLights().get(childPostion).getDeviceName().isEmpty()){
                    intent.putExtra("deviceName","灯光");
                }else {
                    intent.putExtra("deviceName", mNettyEntities.get(position).getLights().get(childPostion).getDeviceName());
                }
                intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                // The editor is always opened as type "008", whatever deviceType this screen
                // received.
                intent.putExtra("deviceType", "008");
                intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                startActivityForResult(intent, 1009);
            }
        });
    }

    /**
     * Handles the result codes posted by the request callbacks; 169 and 291 are success, 170 and
     * 292 carry an error text in msg.obj.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 169:
            case 291:{
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();

                }
                ToastUtil.show(this, "添加成功");
                // Posts a "关闭" event on EventBus so subscribers elsewhere can react to the
                // completed add.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                // The screen closes 2 seconds later, leaving time for the success toast to show.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Light485ListActivity.this.finish();
                    }
                }, 2000);
                break;
            }
            // Error text arrives as msg.obj, either the server's msg or the request's error
            // string.
            case 170: {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
            }
                break;
            case 292:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }


    private int modifyPosition;
    private int modifyChildPosition;

    /**
     * Applies ModifyTypeActivity's result to the light at modifyPosition/modifyChildPosition; each
     * extra is handled in its own block, so one result can update several fields and later blocks
     * overwrite earlier ones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1009:
                // An "addressId" extra replaces the light's address.
                if (data != null && data.getExtras().get("addressId") != null) {
                    String name = data.getExtras().get("addressId").toString();
                    mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).setAddressId(name);
                    mLightAdapter.notifyDataSetChanged();
                }
                // "lightType" is parsed with Integer.parseInt, so a non-numeric value throws
                // NumberFormatException; "lightName", when given, renames the light.
                if (data != null && data.getExtras().get("lightType") != null) {
                    int type;
                    type = Integer.parseInt(data.getExtras().get("lightType").toString());
                    mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).setLightType(type);
                    if(data.getExtras().get("lightName")!=null) {
                        mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).setDeviceName(data.getExtras().get("lightName").toString());
                    }
                    mLightAdapter.notifyDataSetChanged();
                }
                // A "deviceName" result must also carry an Integer "deviceNamePosition"; that
                // number becomes the light type and, as a string, the subtype of both the light
                // and its entity. Example: position 40 sets type 40 and subtype "40". For "026"
                // the name also becomes the entity label.
                if (data != null && data.getExtras().get("deviceName") != null) {
                    String name = data.getExtras().get("deviceName").toString();
                    int cloumType = (Integer) data.getExtras().get("deviceNamePosition");
                    mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).setDeviceName(name);
                    mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).setLightType(cloumType);
                    mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).setSubType(String.valueOf(cloumType));
                    mNettyEntities.get(modifyPosition).setSubType(String.valueOf(cloumType));
                    if (deviceType.equals("026")){
                        mNettyEntities.get(modifyPosition).setYblLabel(name);
                    }
                    mLightAdapter.notifyDataSetChanged();
                }
                // A "plugType" result sets the entity's subtype and reads "plugName" as its label,
                // so both extras must be present.
                if (data != null && data.getExtras().get("plugType") != null) {
                    mNettyEntities.get(modifyPosition).setYblLabel(data.getExtras().get("plugName").toString());
                    mNettyEntities.get(modifyPosition).setSubType(data.getExtras().get("plugType").toString());
                    mLightAdapter.notifyDataSetChanged();
                }
                // Only entities already in the last saved snapshot update subtype;
                // "deviceNamePosition" is checked second, so it wins when both extras are present.
                if (yblDevices.contains(mNettyEntities.get(modifyPosition))) {
                    if (data != null && data.getExtras().get("plugType") != null) {
                        subtype = data.getExtras().get("plugType").toString();
                    }
                    if (data != null && data.getExtras().get("deviceNamePosition") != null) {
                        subtype = data.getExtras().get("deviceNamePosition").toString();
                    }

                }
                break;
            // Request 250 needs "addressId" whenever "lightType" is present, since it is read
            // without a null check.
            case 250:
                if (data != null && data.getExtras().get("lightType") != null) {
                    int type;
                    type = Integer.parseInt(data.getExtras().get("lightType").toString());
                    String addressId = data.getExtras().get("addressId").toString();
                    mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).setLightType(type);
                    mNettyEntities.get(modifyPosition).getLights().get(modifyChildPosition).setAddressId(addressId);
                    mLightAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private String subtype = "0";
    private YblEntity body = new YblEntity();

    //配置指令下发
    private void subsetTest(String o,int devicePosistion) {
        YblEntity entity=new YblEntity();
        entity.setCode(getIntent().getExtras().get("code").toString());
        entity.setOrder(devicePosistion+1+"");
        entity.setAddressNo(getIntent().getExtras().get("addressNo").toString());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        hashMap.put("deviceType", deviceType);
        hashMap.put("ziId", getIntent().getExtras().get("ziId").toString());
        hashMap.put("oper", o);
        netWorkUtil.requestPostByAsyBody("subset/test?", hashMap, JSONObject.toJSONString(entity), new NetWorkUtil.ReqCallBack() {
            @Override//请求成功后
            public void onSuccess(String result) {
                Log.i("subsetTest", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // A flag of 1 counts as success and shows nothing; any other flag, like a failed
                // request, is reported as code 170.
                if (1!=entity.getFlag()) {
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
     * Builds one addMulti body with the counts and ids from the Intent and one item per entity in
     * yblDevices, then posts it; the loading dialog is shown first and stays until
     * callBackUiThread gets 169 or 170.
     */
    private void subsetAddmulti(){
        initLoadDialog();
        YBLBodyEntity entity=new YBLBodyEntity();
        entity.setDeviceCount(getIntent().getExtras().get("deviceCount").toString());
        entity.setAddressNo(getIntent().getExtras().get("addressNo").toString());
        entity.setParentId(getIntent().getExtras().get("deviceId").toString());
        List<YBLBodyEntity.ItemsBean>itemsBeans=new ArrayList<>();
        for (int i=0;i<yblDevices.size();i++){
            YBLBodyEntity.ItemsBean itemsBean=new YBLBodyEntity.ItemsBean();
            // Every item is sent with addressId "1"; the subtype is copied from the entity, and
            // may be null.
            itemsBean.setAddressId("1");
            itemsBean.setSubtype(yblDevices.get(i).getSubType());
            if(yblDevices.get(i).getSubType()!=null&&!yblDevices.get(i).getSubType().isEmpty()) {
                // A non-empty subtype must be numeric, otherwise parseInt throws.
                int position = Integer.parseInt(yblDevices.get(i).getSubType());
                if(deviceType.equals("008")) {
                    // For "008", subtypes 38 to 199 map to AddressNameUtil's model list with an
                    // offset of 38, and that model's id is sent as modeId. Example: subtype "40"
                    // picks list entry 2. The list must therefore hold at least position - 37
                    // entries.
                    if (position > 37 && position < 200) {
                        ArrayList<String> typeList = AddressNameUtil.getModelList();
                        itemsBean.setModeId(AddressNameUtil.getModelId(typeList.get(position - 38)));
                    }
                }
            }
            itemsBeans.add(itemsBean);
        }
        entity.setItems(itemsBeans);
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        hashMap.put("deviceType", deviceType);
        hashMap.put("ziId", getIntent().getExtras().get("ziId").toString());
        netWorkUtil.requestPostByAsyBody("subset/addMulti?", hashMap, JSONObject.toJSONString(entity), new NetWorkUtil.ReqCallBack() {
            @Override//请求成功后
            public void onSuccess(String result) {
                Log.i("subsetAddmulti", "ShareDeviceActivity onSuccess()" + result);
                BaseVersionMultiEntity entity = JSON.parseObject(result, BaseVersionMultiEntity.class);
                // Flag 1 sends code 169 with the parsed response, which triggers the success
                // toast, the EventBus post and the delayed close.
                if (1==entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj =entity;
                   callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj =  entity.getMsg();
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

}
