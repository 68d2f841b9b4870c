/*
 * Offers a fixed set of options, built locally from the device type code passed in by the previous
 * screen, and acts on the chosen one when Next is pressed. initView reads the intent extras and
 * then calls getListByParentid, which fills dataList and the three-column grid whose taps set
 * nowPosition. For type 008, Next opens the light list with one entry for each position up to the
 * chosen one. For type 018, subsetAdd shows a loading dialog and posts the choice to the server,
 * whose reply reaches callBackUiThread as message 169 or 170. On 169 the dialog closes, an
 * EventBusEntity is posted, and the panel detail screen opens with the id the server returned.
 */
package com.mivoria.z1.panel485;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entity5.YBLBodyEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;
import com.mivoria.z1.ybl.panel.YblPanelDetailActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Choose485ChildDetailActivity extends BaseActivity {
    private Button bt_start_config;
    private List<HouseEntity.DataBean> dataList = new ArrayList<>();
    private RecyclerView chooseHouseTypeRv;
    private TitleView mTitleView;
    private Child485DetailAdapter mAdapter;
    private int nowPosition;
    /**
     * Set once in initView; it decides both which options getListByParentid lists and what the
     * Next button does, so it must be assigned before either runs.
     */
    private String deviceTypeCode;
    private String deviceModel = "0";
    private Set<YblEntity> mNettyEntities = new LinkedHashSet<>();
    /**
     * Created and shown by initLoadDialog at the start of subsetAdd, and dismissed by the 169 and
     * 170 handlers.
     */
    private LoadingDialog mLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_485_child);
        initView();
        initListener();
    }
    /**
     * Closes this screen on any EventBusEntity; the 169 handler posts one itself, so if this
     * activity is registered on that bus it finishes as the panel detail screen opens.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        Log.e("nettyUtil", eventBusEntity.getMsg());
        finish();
    }
    private void initView(){
        if (getIntent().getExtras().get("deviceModel")!=null)
            deviceModel=getIntent().getExtras().get("deviceModel").toString();
        // Required extra: toString on a missing deviceTypeCode throws; it is read here because
        // getListByParentid below depends on it.
        deviceTypeCode = getIntent().getExtras().get("deviceTypeCode").toString();
        bt_start_config = findViewById(R.id.bt_start_config);
        chooseHouseTypeRv = findViewById(R.id.rv_choose_house_type);

        mTitleView = findViewById(R.id.title_house_name);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setHead("选择开关面板类型");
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

        getListByParentid();
    }
    private void initListener(){
        bt_start_config.setText(R.string.next);
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only 008 and 018 are handled; for any other type code Next does nothing, and
                // getListByParentid leaves that code's list empty.
                switch (deviceTypeCode) {
                    case "008":
                        // Cleared first so the set matches only the current choice. Positions map
                        // to counts because the 008 list holds codes 1 to 4 in order: tapping the
                        // third tile (position 2) builds entities with ids "1", "2" and "3", each
                        // with one light, and sends deviceCount "3".
                        mNettyEntities.clear();
                        for (int i = 0; i < nowPosition + 1; i++) {
                            YblEntity mYblEntity = new YblEntity();
                            mYblEntity.setLightCount(1);
                            mYblEntity.setYblId("" + (i + 1));
                            mNettyEntities.add(mYblEntity);
                        }
                        Intent intent_pop = new Intent(Choose485ChildDetailActivity.this, Light485ListActivity.class);
                        intent_pop.putExtra("mNettyEntities", (Serializable) mNettyEntities);
                        intent_pop.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                        intent_pop.putExtra("deviceAddress","1");
                        intent_pop.putExtra("deviceModel", "5");
                        intent_pop.putExtra("deviceType", deviceTypeCode);
                        intent_pop.putExtra("code", getIntent().getExtras().get("code").toString());
                        intent_pop.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());
                        intent_pop.putExtra("addressNo", getIntent().getExtras().get("addressNo").toString());
                        intent_pop.putExtra("deviceCount", (nowPosition + 1) + "");
                        startActivity(intent_pop);
                        break;
                    case "018":
                        // For 018 the choice is registered on the server; the next screen opens
                        // only from the 169 response.
                        subsetAdd();
                        break;
                }
    }
    });
    }
    /**
     * 按设备类型生成可选的位数列表
     */
    private void getListByParentid() {
        // The first three options are shared by both supported types; they are built for any type
        // code but added to dataList only in the two cases below.
        HouseEntity.DataBean bean_1 = new HouseEntity.DataBean();
        bean_1.setName("一位");
        bean_1.setCode("1");
        bean_1.setDeviceType(deviceTypeCode);
        HouseEntity.DataBean bean_2 = new HouseEntity.DataBean();
        bean_2.setName("二位");
        bean_2.setCode("2");
        bean_2.setDeviceType(deviceTypeCode);
        HouseEntity.DataBean bean_3 = new HouseEntity.DataBean();
        bean_3.setName("三位");
        bean_3.setCode("3");
        bean_3.setDeviceType(deviceTypeCode);
        // 008 gives four tiles with codes 1 to 4; 018 gives five with codes 1, 2, 3, 4 and 6, so
        // for 018 a tile's position is not its count: position 4 carries code "6".
        switch (deviceTypeCode) {
            case "008":
                HouseEntity.DataBean bean_7 = new HouseEntity.DataBean();
                bean_7.setName("四位");
                bean_7.setCode("4");
                bean_7.setDeviceType(deviceTypeCode);
                dataList.add(bean_1);
                dataList.add(bean_2);
                dataList.add(bean_3);
                dataList.add(bean_7);
                break;
            case "018":
                HouseEntity.DataBean bean_4 = new HouseEntity.DataBean();
                bean_4.setName("四位");
                bean_4.setDeviceType(deviceTypeCode);
                bean_4.setCode("4");
                HouseEntity.DataBean bean_6 = new HouseEntity.DataBean();
                bean_6.setName("六位");
                bean_6.setDeviceType(deviceTypeCode);
                bean_6.setCode("6");
                dataList.add(bean_1);
                dataList.add(bean_2);
                dataList.add(bean_3);
                dataList.add(bean_4);
                dataList.add(bean_6);
                break;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        chooseHouseTypeRv.setLayoutManager(gridLayoutManager);

        mAdapter = new Child485DetailAdapter(Choose485ChildDetailActivity.this, dataList);
        chooseHouseTypeRv.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {

            @Override
            public void onClick(View view, int position) {
                nowPosition = position;
                mAdapter.setNowPosition(position);

            }
        });


    }
    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 303:
                HouseEntity houseEntity = (HouseEntity) message.obj;
                dataList = houseEntity.getData();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                chooseHouseTypeRv.setLayoutManager(gridLayoutManager);

                mAdapter = new Child485DetailAdapter(Choose485ChildDetailActivity.this, dataList);
                chooseHouseTypeRv.setAdapter(mAdapter);
                mAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {

                    @Override
                    public void onClick(View view, int position) {
                        nowPosition = position;
                        mAdapter.setNowPosition(position);

                    }
                });
                break;
            case 304:
                ToastUtil.show(this, (String) message.obj);
                break;
            case 169:
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The id in the response's data is handed to the detail screen as "id".
                BaseVersion5Entity mBaseVersion5Entity1 = (BaseVersion5Entity) message.obj;
                // Posted before the next screen starts, so screens in this flow that finish on an
                // EventBusEntity close behind it.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent = new Intent(Choose485ChildDetailActivity.this, YblPanelDetailActivity.class);
                intent.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                intent.putExtra("deviceModel", "3");
                intent.putExtra("addressId", "1");
                intent.putExtra("id", mBaseVersion5Entity1.getData().getId());
                // Sends the chosen entry's code, not its position; for example "6" for the fifth
                // 018 tile.
                intent.putExtra("panelType", dataList.get(nowPosition).getCode());
                intent.putExtra("deviceAddress",  "1");
                intent.putExtra("from","PanelTestAndAddActivity");
                startActivity(intent);
                break;
            // Failure path for subsetAdd: the dialog is closed here too, so it does not stay on
            // screen after a rejected or failed request.
            case 170:
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) message.obj);
                break;
        }
    }
    /**
     * Builds a new dialog on every call and replaces the reference held in mLoadingDialog.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }
    /**
     * 增加
     */
    private void subsetAdd() {
        // Shown before the request is sent; only the 169 and 170 cases of callBackUiThread dismiss
        // it.
        initLoadDialog();
        YBLBodyEntity ybl = new YBLBodyEntity();
        // The chosen entry's code goes both into the body as deviceCount and into the query as
        // subtype; picking the fourth 018 tile sends "4" for both.
        ybl.setDeviceCount(dataList.get(nowPosition).getCode());
        ybl.setAddressNo(getIntent().getExtras().get("addressNo").toString());
        // The parent's deviceId becomes parentId; addressNo and deviceId must be in the intent, or
        // toString throws before any request is made.
        ybl.setParentId(getIntent().getExtras().get("deviceId").toString());
        // Optional: left unset in the body when the intent lacks sendSetAddress.
        if (getIntent().getExtras().get("sendSetAddress")!=null){
            ybl.setSendSetAddress(getIntent().getExtras().get("sendSetAddress").toString());
        }

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceModel", "3");
        params.put("deviceType", deviceTypeCode);
        params.put("ziId",getIntent().getExtras().get("ziId").toString());
        params.put("subtype", dataList.get(nowPosition).getCode());
        params.put("addressId", "1");
        params.put("modelId", "153");
        // The params map is sent as query parameters, and the YBLBodyEntity, serialized to JSON by
        // fastjson, is sent as the request body.
        netWorkUtil.requestPostByAsyBody("subset/add?", params, JSONObject.toJSONString(ybl), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetAdd", "ShareDeviceActivity onSuccess()" + response);
                BaseVersion5Entity mBaseVersion5Entity = JSON.parseObject(response, BaseVersion5Entity.class);
                // Flag 1 sends the parsed entity to case 169; any other flag sends the server
                // message, and onFail sends the error text, to case 170.
                if (1 == mBaseVersion5Entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = mBaseVersion5Entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = mBaseVersion5Entity.getMsg();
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
}
