/*
 * Fetches the account's hosts from the server and opens a detail page for the tapped one. onResume
 * calls queryDevices. Its network callback packs either the parsed entity (what 1) or an error
 * text (what 2) into a Message and passes it to callBackUiThread. On success that handler rebuilds
 * the name list and a fresh adapter; on failure it shows a toast. names and devices are filled in
 * the same order, so one row position indexes both.
 */
package com.mivoria.z1.mine.mydevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的设备：列出账号下的智能主机，点击进入设备详情
 */
public class MyDeviceActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * Holds display names only, one per entry of devices and in the same order; it is cleared and
     * refilled on each successful query.
     */
    private final List<String> names = new ArrayList<>();
    private List<DeviceSimpleEntity.DataBean> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        TitleView titleView = findViewById(R.id.title_my_device);
        titleView.setHead(R.string.my_device_title);
        titleView.setTitleListener(new OnTitleItemClickListener() {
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
        mRecyclerView = findViewById(R.id.rv_my_device);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying here rather than in onCreate reloads the list each time the page comes back to
        // the front, for example after returning from the detail page.
        queryDevices();
    }

    private void queryDevices() {
        // The list request sends no parameters, so the map stays empty.
        HashMap<String, String> map = new HashMap<>();
        NetWorkUtil.instans().requestPostByAsynew("device/aiDevice/list?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDevices", "MyDeviceActivity onSuccess()" + result);
                DeviceSimpleEntity entity = JSON.parseObject(result, DeviceSimpleEntity.class);
                Message message = Message.obtain();
                // A flag of 1 marks success; any other value carries the server's message, which
                // case 2 shows as a toast.
                if (1 == entity.getFlag()) {
                    message.what = 1;
                    message.obj = entity;
                } else {
                    message.what = 2;
                    message.obj = entity.getMsg();
                }
                callBackUiThread(message);
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 1:
                DeviceSimpleEntity entity = (DeviceSimpleEntity) msg.obj;
                // A missing data array becomes an empty list, so the loop adds nothing and an
                // empty adapter is set.
                devices = entity.getData() != null ? entity.getData() : new ArrayList<DeviceSimpleEntity.DataBean>();
                names.clear();
                for (DeviceSimpleEntity.DataBean bean : devices) {
                    names.add(bean.getName());
                }
                // A new adapter is built on every successful response and replaces the previous
                // one on the RecyclerView.
                MydeviceAdapter adapter = new MydeviceAdapter(this, names);
                adapter.setmOnItemClickListener(new OnRecyclerItemClickListener() {
                    @Override
                    public void onClick(View view, int position, List<String> data, int type) {
                        // position comes from the names list built above, which has the same
                        // length and order as devices.
                        DeviceSimpleEntity.DataBean bean = devices.get(position);
                        Intent intent = new Intent(MyDeviceActivity.this, DeviceDetailActivity.class);
                        // isOwner is always 1 from this page; a null version or floor is sent as
                        // an empty string rather than null.
                        intent.putExtra("isOwner", 1);
                        intent.putExtra("ziId", bean.getZiId());
                        intent.putExtra("deviceVersion", bean.getDeviceVersion() == null ? "" : bean.getDeviceVersion());
                        intent.putExtra("deviceName", bean.getName());
                        intent.putExtra("devicePosition", bean.getFloor() == null ? "" : bean.getFloor());
                        startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                });
                mRecyclerView.setAdapter(adapter);
                break;
            case 2:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }
}
