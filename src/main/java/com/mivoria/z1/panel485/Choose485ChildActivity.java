/*
 * Shows the child models offered for the parent device named in the launching intent, and sends
 * the user on to the next setup screen for the chosen one. getListByParentid, called at the end of
 * initView during onCreate, fetches the model list by parent model and type. Its callback passes
 * the parsed result or an error text to callBackUiThread, which fills a three-column grid whose
 * taps set nowPosition. The Next button reads nowPosition and dataList and, by the chosen entry's
 * status, device type code and code, opens one of three follow-up activities, forwarding the
 * intent's ziId, code, deviceId and addressNo extras.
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
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.curtainandWindow.Window2TestActivity;
import com.mivoria.z1.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Choose485ChildActivity extends BaseActivity {
    private Button bt_start_config;
    /**
     * Starts empty, so the Next button's bounds check rejects presses made before the model list
     * arrives; a 303 message replaces it with a new list rather than adding to it.
     */
    private List<HouseEntity.DataBean> dataList = new ArrayList<>();
    private RecyclerView chooseHouseTypeRv;
    private TitleView mTitleView;
    private Child485Adapter mAdapter;
    /**
     * Index into dataList of the tapped tile; it stays 0 until a tile is tapped, so pressing Next
     * right after the list loads acts on the first entry.
     */
    private int nowPosition;
    /**
     * Never cleared in this class, so each press in the 008 code 6/7 branch adds another entry;
     * whether repeated entries merge depends on how YblEntity defines equality.
     */
    private Set<YblEntity> mNettyEntities = new LinkedHashSet<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_485_child);
        initView();
        initListener();
    }

    /**
     * The method name follows greenrobot EventBus's main-thread convention, so it runs when an
     * EventBusEntity is posted on a bus this activity is registered with; any such event closes
     * the screen, and its message is only logged.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        Log.e("nettyUtil", eventBusEntity.getMsg());
        finish();
    }

    private void initView(){
        bt_start_config = findViewById(R.id.bt_start_config);
        chooseHouseTypeRv = findViewById(R.id.rv_choose_house_type);

        mTitleView = findViewById(R.id.title_house_name);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setHead("添加设备");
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

        // The request is asynchronous, so the grid stays empty until callBackUiThread receives the
        // result.
        getListByParentid();
    }

    private void initListener(){
        bt_start_config.setText(R.string.next);
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Covers an empty list, before the response arrives or after a failed load: with
                // dataList of size 0 and nowPosition 0 the handler returns and does nothing.
                if (nowPosition >= dataList.size()) {
                    return;
                }
                // Only entries whose post status is the string "1" lead to another screen; any
                // other status shows a toast instead.
                if (dataList.get(nowPosition).getPostStatus().equals("1")) {
    // Type 008 with code 6 or 7 skips the detail screen and is treated as a single light: one
    // YblEntity with id "1" and light count 1 is added, and the light list opens with deviceCount
    // "1" and deviceModel "6".
    if (dataList.get(nowPosition).getDeviceTypeCode().equals("008")&&(dataList.get(nowPosition).getCode().equals("6")||dataList.get(nowPosition).getCode().equals("7"))){
                YblEntity mYblEntity = new YblEntity();
                mYblEntity.setLightCount(1);
                mYblEntity.setYblId("1");
                mNettyEntities.add(mYblEntity);

                Intent intent_pop = new Intent(Choose485ChildActivity.this, Light485ListActivity.class);
                intent_pop.putExtra("mNettyEntities", (Serializable) mNettyEntities);
                // The launching intent must carry ziId, code, deviceId and addressNo; calling
                // toString on a missing extra throws a NullPointerException.
                intent_pop.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                intent_pop.putExtra("deviceAddress","1");
                intent_pop.putExtra("deviceModel", "6");
                if (dataList.get(nowPosition).getDeviceTypeCode().equals("008")){
                    intent_pop.putExtra("deviceType", "008");
                }
                intent_pop.putExtra("code", getIntent().getExtras().get("code").toString());
                intent_pop.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());
                intent_pop.putExtra("addressNo", getIntent().getExtras().get("addressNo").toString());
                intent_pop.putExtra("deviceCount", "1");
                startActivity(intent_pop);
    }else if (dataList.get(nowPosition).getDeviceTypeCode().equals("009")){
        Intent body = new Intent(Choose485ChildActivity.this, Window2TestActivity.class);
        body.putExtra("deviceModel", dataList.get(nowPosition).getCode());
        body.putExtra("deviceType", "009");
        body.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
        body.putExtra("subtype", "10");
        body.putExtra("addressTypeCode", "1");
        body.putExtra("isReAddCurtain", false);
        BaseVersion5Entity.DataBean dataBean = new BaseVersion5Entity.DataBean();
        dataBean.setCode(getIntent().getExtras().get("code").toString());
        dataBean.setAddressNo(getIntent().getExtras().get("addressNo").toString());
        dataBean.setParentId(getIntent().getExtras().get("deviceId").toString());
        Bundle bundle = new Bundle();
        bundle.putSerializable("body",dataBean);
        body.putExtras(bundle);
        startActivity(body);

    }else {
        Intent intent = new Intent(Choose485ChildActivity.this, Choose485ChildDetailActivity.class);
        intent.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
        intent.putExtra("deviceType", "042");
        intent.putExtra("deviceTypeCode", dataList.get(nowPosition).getDeviceTypeCode());
        intent.putExtra("addressId", "1");
        intent.putExtra("dataList", (Serializable) dataList.get(nowPosition));
        intent.putExtra("code", getIntent().getExtras().get("code").toString());
        intent.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());
        intent.putExtra("addressNo", getIntent().getExtras().get("addressNo").toString());
        if (getIntent().getExtras().get("sendSetAddress")!=null){
            intent.putExtra("sendSetAddress", getIntent().getExtras().get("sendSetAddress").toString());
        }
        if (getIntent().getExtras().get("deviceModel")!=null){
            intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        }
        startActivity(intent);
    }
            }else {
                    ToastUtil.show(Choose485ChildActivity.this,"暂未开放");
                }
            }
        });
    }
    /**
     * 按父设备型号和类型获取子设备型号列表
     */
    private void getListByParentid() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        // Both values come from the launching intent and must be present, or toString throws
        // before the request is sent.
        params.put("parentDeviceModel", getIntent().getExtras().get("deviceModel").toString());
        params.put("parentDeviceType", getIntent().getExtras().get("deviceType").toString());
        netWorkUtil.requestGetByAsy("device/model/listByParentType?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.i("getListByParentid", "onSuccess()" + response);
                HouseEntity houseEntity = JSON.parseObject(response, HouseEntity.class);
                // A flag of 1 posts the parsed entity as message 303; any other flag, or a failure
                // reported to onFail, posts message 304 with text for a toast.
                if (1 == houseEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 303;
                    message.obj = houseEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 304;
                    message.obj = houseEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 304;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }
    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 303:
                HouseEntity houseEntity = (HouseEntity) message.obj;
                // nowPosition is not reset when the list is replaced; the bounds check in the Next
                // handler covers a shorter new list.
                dataList = houseEntity.getData();
                // Lays the models out three per row, so seven entries fill rows of 3, 3 and 1.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                chooseHouseTypeRv.setLayoutManager(gridLayoutManager);

                mAdapter = new Child485Adapter(Choose485ChildActivity.this, dataList);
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
        }
    }
}
