/*
 * Lets the user pick, test and register sub-devices from a set of discovered entries passed in by
 * intent. initView reads the intent extras, gives each entry a default list of lights, and fills
 * the adapter; the adapter's callbacks then update the selection (yblDevices) and send test or
 * control requests. The next button posts the selection to one of four endpoints, chosen first by
 * deviceType and then by deviceModel. Every add request ends in callBackUiThread with a what-code,
 * where success either opens the room control screen or shows a toast and finishes after two
 * seconds. Rename and room edits come back through onActivityResult and are written into the entry
 * last recorded by onVoiceClick.
 */
package com.mivoria.z1.ybl.light;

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
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entity5.BaseVersionMultiEntity;
import com.mivoria.z1.database.entity.entity5.YBLBodyEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.ModifyTypeActivity;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class YblLightListActivity extends BaseActivity {

    private TitleView mTitleView;
    private TextView tv_air_declare;
    private Button nextButton;
    private SwipeMenuRecyclerView mRecyclerView;
    private YblLightAdapter mLightAdapter;
    /**
     * Every entry shown in the list. The adapter is built on this same list instance, so edits
     * made here appear after notifyDataSetChanged.
     */
    private List<YblEntity> mNettyEntities = new ArrayList<>();
    /**
     * The entries currently ticked, in the order they were ticked. The add requests read this list
     * and the next button is enabled only while it is non-empty.
     */
    private List<YblEntity> yblDevices = new ArrayList<>();
    private String deviceType;
    /**
     * Stays "0" when the intent has no deviceModel extra.
     */
    private String deviceModel = "0";
    /**
     * Group and light index of the row last opened for editing; onActivityResult writes its result
     * into this row.
     */
    private int modifyPosition, modifyChildPosition;
    /**
     * Starts as the intent's address and is replaced by the first light's address of the entry
     * last selected; subsetAdd sends it.
     */
    private String deviceAddress;
    /**
     * Subtype of the entry last selected; subsetAdd sends it, and onActivityResult can overwrite
     * it.
     */
    private String subtype = "0";
    private LoadingDialog mLoadingDialog;
    /**
     * Request body reused by subsetAdd. onLightOpenCloseClick overwrites its id and type on each
     * selection and deselection, so it always holds the most recently selected entry still selected.
     */
    private YblEntity body = new YblEntity();
    /**
     * True when the intent has an isReAddLight extra. It changes the naming, the light type, the
     * dimming type and the success navigation, and blocks editing.
     */
    private boolean isReAddLight = false;
    /**
     * Passed to the server as the body's relatedId when re-adding with deviceModel "8".
     */
    private String relatedId = "";

    /**
     * Makes and shows a new dialog on each call; callBackUiThread dismisses it when a result code
     * arrives.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybl_light_list);
        // Called only for its side effects; the returned instance is discarded.
        NettyHandlerUtil.getInstance();
        // initView must run before initListener, since initListener attaches to the button and the
        // adapter that initView creates.
        initView();
        initListener();
    }

    private void initView() {
        // Assumes the intent has extras. deviceType has no default, and later equals calls
        // dereference it, so the caller must supply it.
        if (getIntent().getExtras().get("deviceType") != null) {
            deviceType = getIntent().getExtras().get("deviceType").toString();
        }
        if (getIntent().getExtras().get("deviceModel") != null) {
            deviceModel = getIntent().getExtras().get("deviceModel").toString();
        }
        // Only the key's presence counts. When it is present, relatedId must also be present,
        // since its toString is called without a check.
        if (getIntent().getExtras().get("isReAddLight") != null) {
            isReAddLight = true;
            relatedId = getIntent().getExtras().get("relatedId").toString();
        }
        deviceAddress = getIntent().getExtras().get("deviceAddress").toString();
        // The entries come in as a serialized Set; copying them into an ArrayList fixes the order,
        // and the adapter positions index into it.
        Set<YblEntity> yblEntities = (Set<YblEntity>) getIntent().getSerializableExtra("mNettyEntities");
        nextButton = findViewById(R.id.bt_restart_config);
        mNettyEntities = new ArrayList<>(yblEntities);
        tv_air_declare = findViewById(R.id.tv_air_declare);
        // Default hint text; the 010 branch below sets the same text again.
        tv_air_declare.setText("尝试以下按钮是否可用");
        mTitleView = findViewById(R.id.title_air_list);
        // Picks the title by deviceType; any type other than 026, 009 and 010 gets the add-light
        // string resource.
        if (deviceType.equals("026")) {
            mTitleView.setHead("添加多功能控制器");
        } else if (deviceType.equals("009")) {
            mTitleView.setHead("添加窗帘");
        } else if (deviceType.equals("010")) {
            mTitleView.setHead("添加插座");
            tv_air_declare.setText("尝试以下按钮是否可用");
        } else {
            mTitleView.setHead(R.string.Add_Light);
        }
        // Has to run after the title is set, because for 026 each label is cut from the title
        // text, and after deviceAddress is read, because every light gets that address.
        setInitAddressAndType(mNettyEntities);
        // Hides the title's function action, so the onFunction handler below is not reached
        // through the visible title.
        mTitleView.setHeadFuntionGone();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // Same empty check as the next button, but it always uses yblAdd whatever the type
                // or model.
                if (yblDevices.size() > 0) {
                    yblAdd();
                } else {
                    ToastUtil.show(getBaseContext(), "请选择灯光");
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        if (deviceType.equals("010")) {
            mTitleView.setHead("添加插座");
        }
        // The adapter receives this activity's list itself, not a copy, so edits to the entries in
        // onActivityResult show after a refresh.
        mLightAdapter = new YblLightAdapter(this, mNettyEntities, false, false);
        mLightAdapter.setDeviceModel(deviceModel);
        mRecyclerView = findViewById(R.id.smr_child_device_list);

        RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mLightAdapter);

        // The button starts grey and disabled; onLightOpenCloseClick enables it once something is
        // selected.
        nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextButton.setClickable(false);
        nextButton.setEnabled(false);

    }

    /**
     * Rebuilds the lights of every entry. Example: lightCount 2 with deviceModel "15" gives two
     * lights with dimming types "light" then "color"; lightCount 0 with yblType "05" gives two
     * lights with orders "1" and "2"; any other lightCount 0 entry gets one light. Each light
     * takes the intent's deviceAddress.
     */
    private void setInitAddressAndType(List<YblEntity> mNettyEntities) {
        // Tracks the loop position so the entry can be updated through the list by index.
        int indexGroup = 0;
        for (YblEntity yblDeviceGroupBean : mNettyEntities) {
            List<YblEntity.LightsBean> lights = new ArrayList<>();
            //判断灯光数量
            if (0 != yblDeviceGroupBean.getLightCount()) {
                for (int i = 0; i < yblDeviceGroupBean.getLightCount(); i++) {
                    YblEntity.LightsBean lightsBean = new YblEntity.LightsBean();
                    lightsBean.setAddressId(deviceAddress);
                    // A non-empty discovered name is kept only when re-adding; otherwise the
                    // type's default name is used.
                    if (!yblDeviceGroupBean.getDeviceName().isEmpty()&& isReAddLight) {
                        lightsBean.setDeviceName(yblDeviceGroupBean.getDeviceName());
                    } else {
                        setInitDeviceName(lightsBean);
                    }
                    if (deviceModel.equals("15")) {
                        lightsBean.setDimmingType(i==0?"light":"color");
                    }
                    if(isReAddLight){
                        // When re-adding, every light takes the intent's lightType, which must be
                        // present and must parse as an integer or parseInt throws.
                        lightsBean.setLightType(Integer.parseInt(getIntent().getExtras().get("lightType").toString()));
                    }else{
                        lightsBean.setLightType(0);
                    }
                    lights.add(lightsBean);
                }
            } else if ("05".equals(yblDeviceGroupBean.getYblType())) {
                for (int j = 0; j < 2; j++) {
                    YblEntity.LightsBean lightsBean = new YblEntity.LightsBean();
                    lightsBean.setAddressId(deviceAddress);
                    lightsBean.setLightType(0);
                    lightsBean.setOrder(String.valueOf(j+1));

                    setInitDeviceName(lightsBean);
                    lights.add(lightsBean);
                }
            } else {
                YblEntity.LightsBean lightsBean = new YblEntity.LightsBean();
                lightsBean.setAddressId(deviceAddress);
                setInitDeviceName(lightsBean);
                lightsBean.setLightType(0);
                lights.add(lightsBean);
            }
            // For 026 the subtype is fixed to "254" here, before any edit through onActivityResult
            // can change it.
            if (deviceType.equals("026")) {
                mNettyEntities.get(indexGroup).setSubType("254");
                // label is the title without its two-character prefix
                mNettyEntities.get(indexGroup).setYblLabel(mTitleView.getHead().substring(2, mTitleView.getHead().length()));
            }
            // Replaces whatever light list the entry carried in.
            mNettyEntities.get(indexGroup).setLights(lights);
            indexGroup++;
        }
    }

    /**
     * Only 008 and 010 get a default name; for other types the name is left as it was.
     */
    private void setInitDeviceName(YblEntity.LightsBean lightsBean) {
        if (deviceType.equals("008")) {
            lightsBean.setDeviceName("灯光");
        } else if (deviceType.equals("010")) {
            lightsBean.setDeviceName("插座");
        }
    }

    /**
     * Sets up the handlers for the next button and for the adapter's row events.
     */
    private void initListener() {
        nextButton.setOnClickListener(new NoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                // deviceType is checked before deviceModel. Example: deviceType 009 with model
                // "15" goes to subsetAdd, while 008 with model "15" goes to v1YblAdd. With model
                // "8" only one selection is accepted, although onLightOpenCloseClick already
                // clears the list on each new pick for that model.
                if (yblDevices.size() > 0) {
                    if (deviceType.equals("026")) {
                        subsetAddmulti();
                    } else if (deviceType.equals("009")) {
                        subsetAdd();
                    } else if (deviceType.equals("010")) {
                        subsetAddmulti();
                    } else if(deviceModel.equals("8")){
                        if(yblDevices.size()>1){
                            ToastUtil.show(getBaseContext(), "仅支持选择当前控制器，不可多选");
                        }else{
                            subsetAdd();
                        }
                    }
                    else if(deviceModel.equals("14")||deviceModel.equals("15")){
                        v1YblAdd();
                    }
                    else {
                        yblAdd();
                    }
                } else if (deviceType.equals("026")) {
                    ToastUtil.show(getBaseContext(), "请选择多功能控制器");
                } else if (deviceType.equals("009")) {
                    ToastUtil.show(getBaseContext(), "请选择窗帘");
                } else if (deviceType.equals("010")) {
                    ToastUtil.show(getBaseContext(), "请选择插座");
                } else {
                    ToastUtil.show(getBaseContext(), "请选择灯光");
                }
            }
        });
        mLightAdapter.setOnItemLightClickListener(new YblLightAdapter.OnItemLightClickListener() {
            @Override
            public void onLearnLightClick(int position, int type, int lightIndex) {
                // For 026 and 009 the button is tested through subsetTest. Mapping: type 1 sends
                // "close" for lightIndex 1 and "open" otherwise. Type 0 sends "reverse" only for
                // 009 with lightIndex 1 and a model other than "9" or "7"; every other type 0 case
                // sends "stop". Other types send nothing.
                if (deviceType.equals("026") || deviceType.equals("009")) {
                    ShakeUtil.setShake(getApplicationContext());
                    if (type == 0) {
                        if (deviceType.equals("009") && lightIndex == 1) {
                            if (deviceModel.equals("9")) {
                                subsetTest("stop", position);
                            } else if (deviceModel.equals("7")) {
                                subsetTest("stop", position);
                            } else {
                                subsetTest("reverse", position);
                            }
                        } else {
                            subsetTest("stop", position);
                        }
                    } else if (type == 1) {
                        if (lightIndex == 1) {
                            subsetTest("close", position);
                        } else {
                            subsetTest("open", position);
                        }
                    }
                } else {
                    if (type == 0) {
                        ShakeUtil.setShake(getApplicationContext());
                        yblControl(mNettyEntities.get(position), type, lightIndex);
                    } else if (type == 1) {
                        ShakeUtil.setShake(getApplicationContext());
                        yblControl(mNettyEntities.get(position), type, lightIndex);
                    }
                }
            }

            @Override
            public void onLightOpenCloseClick(int position, int type) {
                // Type 0 means the row was ticked; any other value means it was unticked.
                if (type == 0) {
                    // Model "8" allows one selection, so a new pick replaces the old one.
                    if(deviceModel.equals("8")){
                        yblDevices.clear();
                    }
                    yblDevices.add(mNettyEntities.get(position));
                    body.setYblId(mNettyEntities.get(position).getYblId());
                    body.setYblType(mNettyEntities.get(position).getYblType());
                    // Relies on the entry having at least one light, since the address comes from
                    // its first light.
                    deviceAddress = mNettyEntities.get(position).getLights().get(0).getAddressId();
                    // An empty subtype falls back to "36" for 010 and "0" for other types.
                    if (mNettyEntities.get(position).getSubType().isEmpty()) {
                        if (deviceType.equals("010")) {
                            subtype = "36";
                        } else {
                            subtype = "0";
                        }
                    } else {
                        subtype = String.valueOf(mNettyEntities.get(position).getSubType());
                    }
                } else {
                    // Removes the same instance that was added from mNettyEntities.
                    yblDevices.remove(mNettyEntities.get(position));
                    // The request fields then fall back to the entry selected last among those
                    // still selected. Example: tick A, tick B, untick B, and body, deviceAddress
                    // and subtype describe A again. When the last one is unticked they keep their
                    // values, but the button is disabled.
                    if (yblDevices.size() > 0) {
                        YblEntity last = yblDevices.get(yblDevices.size() - 1);
                        body.setYblId(last.getYblId());
                        body.setYblType(last.getYblType());
                        deviceAddress = last.getLights().get(0).getAddressId();
                        if (last.getSubType().isEmpty()) {
                            subtype = deviceType.equals("010") ? "36" : "0";
                        } else {
                            subtype = String.valueOf(last.getSubType());
                        }
                    }
                }
                // The button is active exactly while the selection is non-empty.
                if (yblDevices.size() > 0) {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_5dp));
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void onVoiceClick(int position, int type, int childPosition) {
                // Renaming and moving rooms are turned off in re-add mode.
                if(isReAddLight){
                    return;
                }
                // Saved for onActivityResult, which applies the result to this group and light.
                modifyPosition = position;
                modifyChildPosition = childPosition;
                // Type 0 opens the type editor and type 1 opens the room editor. Every branch uses
                // request code 1009, so the 1009 case in onActivityResult handles them all.
                if (type == 0) {
                    if (deviceType.equals("026")) {
                        Intent intent = new Intent(YblLightListActivity.this, ModifyTypeActivity.class);
                        intent.putExtra("subtype", mNettyEntities.get(modifyPosition).getSubType());
                        intent.putExtra("deviceModel", "0");
                        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        intent.putExtra("deviceName", mNettyEntities.get(modifyPosition).getYblLabel());
                        intent.putExtra("deviceType", "026");
                        startActivityForResult(intent, 1009);
                    } else if (deviceType.equals("009")) {
                        Intent intent = new Intent(YblLightListActivity.this, ModifyTypeActivity.class);
                        intent.putExtra("subtype", mNettyEntities.get(modifyPosition).getSubType());
                        intent.putExtra("deviceModel", "2");
                        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        // An empty light name is replaced by the fixed default name before it goes
                        // to the editor.
                        if (mNettyEntities.get(position).getLights().get(childPosition).getDeviceName().isEmpty()) {
                            intent.putExtra("deviceName", "窗帘");
                        } else {
                            intent.putExtra("deviceName", mNettyEntities.get(position).getLights().get(childPosition).getDeviceName());
                        }
                        intent.putExtra("deviceType", "009");
                        startActivityForResult(intent, 1009);
                    } else if (deviceType.equals("010")) {
                        Intent intent = new Intent(YblLightListActivity.this, ModifyTypeActivity.class);
                        intent.putExtra("subtype", mNettyEntities.get(modifyPosition).getSubType());
                        intent.putExtra("deviceModel", "2");
                        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        intent.putExtra("deviceName", "插座");
                        intent.putExtra("deviceType", "010");
                        startActivityForResult(intent, 1009);
                    } else {
                        Intent intentYblLightOn = new Intent(YblLightListActivity.this, ModifyTypeActivity.class);
                        if (mNettyEntities.get(position).getLights().get(childPosition).getDeviceName().isEmpty()) {
                            intentYblLightOn.putExtra("deviceName", "灯光");
                        } else {
                            intentYblLightOn.putExtra("deviceName", mNettyEntities.get(position).getLights().get(childPosition).getDeviceName());
                        }
                        intentYblLightOn.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        intentYblLightOn.putExtra("deviceType", "008");
                        intentYblLightOn.putExtra("deviceModel", "2");
                        startActivityForResult(intentYblLightOn, 1009);
                    }

                } else if (type == 1) {
                    // The current address of the chosen light is sent so the room editor starts
                    // from it.
                    Intent intent = new Intent(YblLightListActivity.this, ModifyRoomActivity.class);
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("deviceType", "008");
                    intent.putExtra("deviceModel", "");
                    intent.putExtra("addressId", mNettyEntities.get(position).getLights().get(childPosition).getAddressId());
                    startActivityForResult(intent, 1009);
                }
            }
        });

    }


    /**
     * Handles results by what-code: 169 and 291 mean success, 170 and 292 mean failure, and any
     * other code is ignored.
     */
    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 169:
            case 291:
                // The null check covers subsetAdd, which sends its request without calling
                // initLoadDialog.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                // Model "8" with type 008 goes straight to the room control screen. The button
                // path for that case is subsetAdd, whose success object is a BaseVersion5Entity,
                // as the cast here expects.
                if(deviceModel.equals("8")&&deviceType.equals("008")){
                    BaseVersion5Entity entity= (BaseVersion5Entity) message.obj;
                    Intent intent = new Intent(YblLightListActivity.this, DeviceControlByRoomActivity.class);
                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                    intent.putExtra("addressId", deviceAddress);
                    intent.putExtra("deviceAddress", deviceAddress);
                    // When re-adding, the server's relatedId is passed with relatedStatus "1";
                    // otherwise the new id is passed with "-1".
                    if(isReAddLight){
                        intent.putExtra("relatedStatus", "1");
                        intent.putExtra("id", entity.getData().getRelatedId());
                    }else{
                        intent.putExtra("id", entity.getData().getId());
                        intent.putExtra("relatedStatus", "-1");
                    }
                    startActivity(intent);
                    finish();
                }else{
                    ToastUtil.show(YblLightListActivity.this, "添加成功");
                    // Leaves the toast on screen for two seconds before closing.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
                break;
            case 170:
            case 292:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // On failure obj holds the server's message or the network error text.
                ToastUtil.show(YblLightListActivity.this, (String) message.obj);
                break;
        }
    }
    /**
     * Adds the one body entry through a JSON request body, with the address, subtype and optional
     * floor in the query map. It reads the body, deviceAddress and subtype that
     * onLightOpenCloseClick set, so it must run after a selection.
     */
    private void subsetAdd(){
        // Model "8" sets the dimming type to "light", or to "color" plus the relatedId when
        // re-adding.
        if (deviceModel.equals("8")) {
            body.setDimmingType("light");
            if(isReAddLight){
                body.setDimmingType("color");
                body.setRelatedId(relatedId);
            }
        }
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceModel", deviceModel);
        map.put("deviceType", deviceType);
        map.put("ziId", getIntent().getExtras().get("ziId").toString());
        map.put("addressId", deviceAddress);
        map.put("subtype", subtype);
        if (getIntent().getExtras().get("floor") != null) {
            map.put("floor", getIntent().getExtras().get("floor").toString());
        }
        instans.requestPostByAsyBody("subset/add?", map, JSONObject.toJSONString(body), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // A flag of 1 means success and sends 291; anything else sends 292 with the server
                // message.
                if (1 == baseVersion5Entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 291;
                    msg.obj = baseVersion5Entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 292;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 292;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Used for models "14" and "15": the whole selection goes as one JSON string form field, with
     * the model, the type and an optional version.
     */
    private void v1YblAdd() {
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("yblDevices", JSONObject.toJSONString(yblDevices));
        map.put("ziId", getIntent().getExtras().get("ziId").toString());
        map.put("deviceModel", deviceModel);
        map.put("deviceType", deviceType);
        if (getIntent().getExtras().get("version") != null) {
            map.put("version", getIntent().getExtras().get("version").toString());
        }
        instans.requestPostByAsynewApi("v1/ybl/add?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                SimpleEntty baseEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == baseEntity.getFlag()) {
                    // The messages come from getHandler but are handed straight to
                    // callBackUiThread rather than sent through the handler.
                    Message msg = getHandler().obtainMessage(291);
                    msg.obj = baseEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = getHandler().obtainMessage(292);
                    msg.obj = baseEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String msg) {
                Message message = getHandler().obtainMessage(292);
                message.obj = msg;
                callBackUiThread(message);

            }
        });
    }

    /**
     * Default add path: posts the selected entries as JSON with only ziId, and reports results
     * through 291 and 292.
     */
    private void yblAdd() {
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("yblDevices", JSONObject.toJSONString(yblDevices));
        map.put("ziId", getIntent().getExtras().get("ziId").toString());
        instans.requestPostByAsynewApi("subset/light/ybl/add?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("yblAdd", "onSuccess()" + result);
                SimpleEntty baseEntity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == baseEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 291;
                    msg.obj = baseEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 292;
                    msg.obj = baseEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 292;
                message.obj = msg;
                callBackUiThread(message);

            }
        });
    }

    /**
     * Sends a direct on or off command for one light. openFlag is the adapter's type and
     * lightOrder is one-based. Example: type 1 with lightIndex 0 sends openFlag "1" and lightOrder
     * "1".
     */
    private void yblControl(YblEntity mNettyEntity, int type, int lightIndex) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("yblId", mNettyEntity.getYblId());
        map.put("yblType", mNettyEntity.getYblType());
        map.put("openFlag", String.valueOf(type));
        map.put("lightOrder", String.valueOf(lightIndex + 1));
        map.put("ziId", getIntent().getExtras().get("ziId").toString());
        map.put("isSend", String.valueOf(true));
        instans.requestPostByAsynewApi("subset/light/ybl/control?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                // Success is only logged; nothing in the interface changes.
                Log.i("yblControl", "onSuccess()" + result);
            }

            @Override
            public void onFail(String msg) {
                // callBackUiThread has no branch for 288, so this is ignored
                Message message = Message.obtain();
                message.what = 288;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The group is read before the request code is checked; without a previous onVoiceClick,
        // modifyPosition is 0.
        YblEntity yblDeviceGroup = mNettyEntities.get(modifyPosition);
        switch (requestCode) {
            // Updates the light type and address together only when lightType is present.
            case 250:
                if (data != null && data.getExtras().get("lightType") != null) {
                    int lightType = Integer.parseInt(data.getExtras().get("lightType").toString());
                    String addressId = data.getExtras().get("addressId").toString();
                    yblDeviceGroup.getLights().get(modifyChildPosition).setLightType(lightType);
                    yblDeviceGroup.getLights().get(modifyChildPosition).setAddressId(addressId);
                    mLightAdapter.notifyDataSetChanged();
                }
                break;
            // Each kind of extra is applied on its own, so one result can change the address, the
            // type, the name and the plug info at once.
            case 1009:
                if (data != null && data.getExtras().get("addressId") != null) {
                    String addressId = data.getExtras().get("addressId").toString();
                    yblDeviceGroup.getLights().get(modifyChildPosition).setAddressId(addressId);
                    // For model "15" an edit goes to every light in the group and to every
                    // selected entry, not only to the edited light.
                    if ("15".equals(deviceModel)) {
                        for (YblEntity.LightsBean lightsBean : yblDeviceGroup.getLights()){
                            lightsBean.setAddressId(addressId);
                        }
                        for (YblEntity yblEntity : yblDevices) {
                            for (YblEntity.LightsBean lightsBean : yblEntity.getLights()){
                                lightsBean.setAddressId(addressId);
                            }
                        }
                    }
                    mLightAdapter.notifyDataSetChanged();
                }

                if (data != null && data.getExtras().get("lightType") != null) {
                    int lightType = Integer.parseInt(data.getExtras().get("lightType").toString());
                    yblDeviceGroup.getLights().get(modifyChildPosition).setLightType(lightType);
                    // The light name is read only when a lightType came back.
                    if (data.getExtras().get("lightName") != null) {
                        yblDeviceGroup.getLights().get(modifyChildPosition).setDeviceName(data.getExtras().get("lightName").toString());
                    }
                    if ("15".equals(deviceModel)) {
                        for (YblEntity.LightsBean lightsBean : yblDeviceGroup.getLights()){
                            lightsBean.setLightType(lightType);
                        }
                        for (YblEntity yblEntity : yblDevices) {
                            for (YblEntity.LightsBean lightsBean : yblEntity.getLights()){
                                lightsBean.setLightType(lightType);
                            }
                        }
                    }
                    // The group's subtype follows the chosen light type.
                    yblDeviceGroup.setSubType(String.valueOf(lightType));
                    mLightAdapter.notifyDataSetChanged();
                }
                if (data != null && data.getExtras().get("deviceName") != null) {
                    String deviceName = data.getExtras().get("deviceName").toString();
                    // deviceNamePosition must come with deviceName; it is unboxed from an Integer
                    // and becomes both the light type and the subtype.
                    int deviceNamePosition = (Integer) data.getExtras().get("deviceNamePosition");
                    yblDeviceGroup.getLights().get(modifyChildPosition).setDeviceName(deviceName);
                    yblDeviceGroup.getLights().get(modifyChildPosition).setLightType(deviceNamePosition);
                    yblDeviceGroup.getLights().get(modifyChildPosition).setSubType(String.valueOf(deviceNamePosition));
                    yblDeviceGroup.setSubType(String.valueOf(deviceNamePosition));
                    // For 026, and for 009 with model "7", the new name also becomes the group
                    // label.
                    if (deviceType.equals("026")) {
                        yblDeviceGroup.setYblLabel(deviceName);
                    }
                    if (deviceType.equals("009") && deviceModel.equals("7")) {
                        yblDeviceGroup.setYblLabel(deviceName);
                    }
                    if ("15".equals(deviceModel)) {
                        for (YblEntity.LightsBean lightsBean : yblDeviceGroup.getLights()){
                            lightsBean.setDeviceName(deviceName);
                        }
                        for (YblEntity yblEntity : yblDevices) {
                            for (YblEntity.LightsBean lightsBean : yblEntity.getLights()){
                                lightsBean.setDeviceName(deviceName);
                            }
                        }
                    }
                    mLightAdapter.notifyDataSetChanged();
                }
                // Plug results replace the group label and subtype; plugName must be present with
                // plugType.
                if (data != null && data.getExtras().get("plugType") != null) {
                    yblDeviceGroup.setYblLabel(data.getExtras().get("plugName").toString());
                    yblDeviceGroup.setSubType(data.getExtras().get("plugType").toString());
                    mLightAdapter.notifyDataSetChanged();
                }
                // If the edited group is selected, the pending subtype is updated too;
                // deviceNamePosition is applied last, so it wins when both it and plugType are
                // present.
                if (yblDevices.contains(yblDeviceGroup)) {
                    if (data != null && data.getExtras().get("plugType") != null) {
                        subtype = data.getExtras().get("plugType").toString();
                    }
                    if (data != null && data.getExtras().get("deviceNamePosition") != null) {
                        subtype = data.getExtras().get("deviceNamePosition").toString();
                    }

                }
                break;
        }

    }

    /**
     * Sends the whole entry as the body with the chosen operation. deviceModel is read from the
     * intent extras here rather than from the field, so the extra must be present.
     */
    private void subsetTest(String oper, int position) {
        YblEntity yblDeviceGroup = mNettyEntities.get(position);
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        map.put("deviceType", deviceType);
        map.put("ziId", getIntent().getExtras().get("ziId").toString());
        map.put("oper", oper);

        instans.requestPostByAsyBody("subset/test?", map, JSONObject.toJSONString(yblDeviceGroup), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetTest", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // Success is silent; only a flag other than 1, or a network failure, reaches
                // callBackUiThread as 170.
                if (1 != baseVersion5Entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Builds one item per selected entry and posts them together, reporting through 169 and 170.
     */
    private void subsetAddmulti() {
        initLoadDialog();
        YBLBodyEntity mBody = new YBLBodyEntity();
        List<YBLBodyEntity.ItemsBean> items = new ArrayList<>();
        for (int i = 0; i < yblDevices.size(); i++) {
            YBLBodyEntity.ItemsBean itemsBean3 = new YBLBodyEntity.ItemsBean();
            // Each item takes the address of its entry's first light, which onActivityResult may
            // have changed.
            itemsBean3.setAddressId(yblDevices.get(i).getLights().get(0).getAddressId());
            itemsBean3.setYblId(yblDevices.get(i).getYblId());
            itemsBean3.setYblType(yblDevices.get(i).getYblType());
            // A non-empty label is used as the name, except that 010 always gets its fixed name;
            // an empty label gets the fixed controller name.
            if (!yblDevices.get(i).getYblLabel().isEmpty()) {
                if (deviceType.equals("010")) {
                    itemsBean3.setDeviceName("插座");
                } else {
                    itemsBean3.setDeviceName(yblDevices.get(i).getYblLabel());
                }
            } else {
                itemsBean3.setDeviceName("多功能控制器");
            }
            // An empty subtype becomes "36" for 010 and "254" otherwise; for 026
            // setInitAddressAndType has already set "254".
            if (yblDevices.get(i).getSubType().isEmpty()) {
                if (deviceType.equals("010")) {
                    itemsBean3.setSubtype("36");
                } else {
                    itemsBean3.setSubtype("254");
                }
            } else {
                itemsBean3.setSubtype(yblDevices.get(i).getSubType());
            }
            items.add(itemsBean3);
        }
        mBody.setItems(items);
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        // Like subsetTest, this reads deviceModel from the intent rather than from the field.
        map.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        map.put("deviceType", deviceType);
        map.put("ziId", getIntent().getExtras().get("ziId").toString());

        instans.requestPostByAsyBody("subset/addMulti?", map, JSONObject.toJSONString(mBody), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetAddmulti", "ShareDeviceActivity onSuccess()" + result);
                BaseVersionMultiEntity baseVersion5Entity = JSON.parseObject(result, BaseVersionMultiEntity.class);
                if (1 == baseVersion5Entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = baseVersion5Entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }
}
