/*
 * Lists the safety devices attached to a ziId and opens their details or a code scanner. On each
 * resume with a network connection, selectInfoByZi posts to safety/selectSafetyEntity. Its result
 * comes back through callBackUiThread: code 78 refills the mdatas list that SafeDeviceAdapter also
 * reads, and code 77 shows a toast. The title button and the scan icon both start ScanCodeActivity
 * with request code 1013, and onActivityResult toasts the decoded text or an error. Tapping a row
 * opens SafeDeviceDetailActivity with that row's fields plus extras passed on from this screen's
 * intent.
 */
package com.mivoria.z1.devicea2.safedevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.LightDetaiEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SafeDeviceActivity extends BaseActivity implements SwipeItemClickListener {
    private SwipeMenuRecyclerView mRecyclerView;
    private SafeDeviceAdapter mSafeDeviceAdapter;
    private LinearLayout noRecordLl;
    /**
     * The adapter holds this same list instance, so it must be changed in place with clear and
     * addAll, not replaced.
     */
    private List<LightDetaiEntity> mdatas;
    private TitleView mTitleView;
    private ImageView scaDevice;
    private String ziId;
    private String deviceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_device);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so it refreshes after returning from the scanner or
        // the detail screen.
        if (DensityUtil.isNetworkConnected(this)) {
            selectInfoByZi();
        } else {
            ToastUtil.show(this, R.string.net_error);
        }
    }

    private void initView() {
        // The starting intent must carry extras, or getExtras() returns null and this throws.
        ziId = (String) getIntent().getExtras().get("ziId");
        deviceAddress = (String) getIntent().getExtras().get("deviceAddress");
        noRecordLl = (LinearLayout) findViewById(R.id.ll_no_record);
        scaDevice = (ImageView) findViewById(R.id.iv_scan_device);
        // Taps on this view land in onClick below, which checks for this id.
        scaDevice.setOnClickListener(this);
        mTitleView = (TitleView) findViewById(R.id.title_safe_device);
        mTitleView.setHead(R.string.safe_device_list);
        mTitleView.setHeadFuntion(R.drawable.icon_add_scan);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                Intent intent = new Intent(SafeDeviceActivity.this, ScanCodeActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("deviceAddress", deviceAddress);
                // onActivityResult only handles results that come back with this request code.
                startActivityForResult(intent, 1013);
            }

            @Override
            public void onFunctionText() {

            }
        });
        // The list is created before the adapter so that both share one instance.
        mdatas = new ArrayList<>();
        mSafeDeviceAdapter = new SafeDeviceAdapter(this, mdatas);

        mRecyclerView = findViewById(R.id.smr_child_device_list);
        RecyclerViewNoBugLinearLayoutManager layout = new RecyclerViewNoBugLinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layout);// 布局管理器。
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);// 菜单创建器。
        // Row taps reach onItemClick, where the position indexes mdatas.
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mSafeDeviceAdapter);
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.y76);


        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_scan_device) {
            Intent intent = new Intent(this, ScanCodeActivity.class);
            intent.putExtra("ziId", ziId);
            intent.putExtra("deviceAddress", deviceAddress);
            startActivityForResult(intent, 1013);
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 77:
                // The text is either the server's message or the failure description from
                // selectInfoByZi.
                ToastUtil.show(this, (String) msg.obj);
                break;
            //防范设备列表！
            case 78:
                // msg.obj must be a LightListEntity here, or the cast throws.
                LightListEntity safeDeviceListEntity = (LightListEntity) msg.obj;
                // The list is cleared first, so a null list leaves no rows and shows the
                // placeholder. An empty list also shows the placeholder.
                mdatas.clear();
                if (safeDeviceListEntity.getObj() != null && !safeDeviceListEntity.getObj().isEmpty()) {
                    noRecordLl.setVisibility(View.GONE);
                    // Inserting at index 0 into the just-cleared list keeps the server's order.
                    mdatas.addAll(0, safeDeviceListEntity.getObj());
                } else {
                    noRecordLl.setVisibility(View.VISIBLE);
                }
                // Needed because the adapter only redraws when told that its shared list changed.
                mSafeDeviceAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner can return no intent or an intent without extras; both cases are ignored.
        if (requestCode == 1013 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 shows the decoded string, 2 shows a scan error, and any other value
            // does nothing.
            if (bundle.getInt("result_type") == 1) {
                Toast.makeText(this, "解析结果:" + bundle.getString("result_string"), Toast.LENGTH_LONG).show();
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.show(this, "扫码错误");
            }
        }
    }

    private void selectInfoByZi() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // Reads ziId from the intent again, not from the field; the extra must be present or
        // toString throws.
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        netWorkUtil.requestPostByAsynew("safety/selectSafetyEntity?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectInfoByZi", "ShareDeviceActivity onSuccess()" + result);
                LightListEntity obj = JSON.parseObject(result, LightListEntity.class);
                // Flag 1 sends the entity to case 78; any other flag or a failure sends text to
                // case 77.
                if (1 == obj.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 78;
                    msg.obj = obj;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 77;
                    msg.obj = obj.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String desc) {
                Message msg = Message.obtain();
                msg.what = 77;
                msg.obj = desc;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void onItemClick(View itemView, int position) {

        Intent intent=new Intent(this,SafeDeviceDetailActivity.class);
        //不同种类的安防设备
        intent.putExtra("deviceType",mdatas.get(position).getDeviceType().toString());
        intent.putExtra("id",mdatas.get(position).getId());
        intent.putExtra("deviceInfrared",mdatas.get(position).getDeviceInfrared());
        intent.putExtra("ziId",ziId);
        //安防设备布放的位置的编码！
        intent.putExtra("addressId",mdatas.get(position).getAddressId());
        intent.putExtra("addressName",mdatas.get(position).getAddressName());
        // devicePosition must be in the starting intent; deviceName falls back to an empty string
        // when absent.
        intent.putExtra("devicePosition",getIntent().getExtras().get("devicePosition").toString());
        intent.putExtra("deviceName",getIntent().getStringExtra("deviceName") != null ? getIntent().getStringExtra("deviceName") : "");
        startActivity(intent);
    }
}
