/*
 * Shows the devices of one house, named by the "id" intent extra, with a count line above the
 * list. The list is requested on every onResume, and the reply, parsed into DeviceSimpleEntity,
 * reaches callBackUiThread. That method refills dataBeanList, which the adapter holds, and updates
 * the count. Tapping a device opens DeviceMoveFamilyActivity with that device's ziId, and
 * returning here fetches the list again.
 */
package com.mivoria.z1.homemanage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 场所设备数量
 */
public class DeviceNumberActivity extends BaseActivity {

    private RecyclerView deviceNumberRv;
    private TitleView mTitleView;

    private TextView deviceNumberTv;

    /**
     * Shared with HomeNumberAdapter and filled in place, so the position passed to an item click
     * indexes straight into it.
     */
    private List<DeviceSimpleEntity.DataBean> dataBeanList;

    private HomeNumberAdapter mHomeNumberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_number);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the list is fetched again after coming back from
        // DeviceMoveFamilyActivity.
        getUserDevices4SimpleInfo();
    }

    private void initView() {
        dataBeanList = new ArrayList<>();
        deviceNumberTv = (TextView) findViewById(R.id.tv_device_number);
        deviceNumberRv = (RecyclerView) findViewById(R.id.rv_device_number);
        mTitleView = (TitleView) findViewById(R.id.title_device_number);
        mTitleView.setHead("设备数量");
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onBack() {
                DeviceNumberActivity.this.finish();
            }
        });

        mHomeNumberAdapter = new HomeNumberAdapter(DeviceNumberActivity.this, dataBeanList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DeviceNumberActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceNumberRv.setHasFixedSize(true);
        deviceNumberRv.setLayoutManager(layoutManager);
        deviceNumberRv.setAdapter(mHomeNumberAdapter);
        mHomeNumberAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {
            @Override
            public void onClick(View itemView, int adapterPosition) {
                Intent intent = new Intent(DeviceNumberActivity.this, DeviceMoveFamilyActivity.class);
                // Passes the device's ziId under the key DeviceMoveFamilyActivity reads for its
                // move request.
                intent.putExtra("ziId", dataBeanList.get(adapterPosition).getZiId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 266:
                DeviceSimpleEntity simpleEntity = (DeviceSimpleEntity) msg.obj;
                // Cleared first so that a reply with null data shows an empty list and a count of
                // 0, not the previous devices.
                dataBeanList.clear();
                if (simpleEntity.getData() != null) {
                    deviceNumberTv.setText("已有" + simpleEntity.getData().size() + "台设备");
                    dataBeanList.addAll(simpleEntity.getData());
                    mHomeNumberAdapter.notifyDataSetChanged();
                } else {
                    deviceNumberTv.setText("已有" + 0 + "台设备");
                    mHomeNumberAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void getUserDevices4SimpleInfo() {
        NetWorkUtil mRequestDao = NetWorkUtil.instans();
        HashMap<String, String> addPramAry = new HashMap<>();
        // The houseId comes from the "id" extra, which must be present or toString() throws.
        addPramAry.put("houseId", getIntent().getExtras().get("id").toString());
        mRequestDao.requestPostByAsynew("zidevice/getUserDevices4SimpleInfo", addPramAry, new NetWorkUtil.ReqCallBack() {


            @Override
            public void onSuccess(String result) {
                Log.i("getUserDevices4", "SolidVersionActivity onSuccess()" + result);
                DeviceSimpleEntity host = JSON.parseObject(result, DeviceSimpleEntity.class);
                // Flag 1 sends message 266 with the whole entity; other flags and failed requests
                // send 267 with a text.
                if (1 == host.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 266;
                    msg.obj = host;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 267;
                    msg.obj = host.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 267;
                msg.obj = result;
                callBackUiThread(msg);
            }

        });
    }

}
