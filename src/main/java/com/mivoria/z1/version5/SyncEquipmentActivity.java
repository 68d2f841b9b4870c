/*
 * Shows a two-column list of cloud devices and lets the user sync them from a third-party cloud.
 * Opening the screen requests the list with subsetExtend("1"). For device type "054" only, the
 * button calls getCode, and the returned code goes back into subsetExtend as a sync request. A
 * successful sync reloads the list with subsetExtend("2"). List results and failures become
 * Messages for callBackUiThread, which closes the shared loading dialog, toasts error text and
 * refills dataList with device aliases for the adapter.
 */
package com.mivoria.z1.version5;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.lorreno.demo.localvideo.PowerfulStickyDecoration;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity5.SyncEquipmentEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.adapter.SyncEquipmentAdapter;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SyncEquipmentActivity extends BaseActivity {
    private TextView roomTypeTv;
    private Button bt_start_config;
    private RecyclerView chooseHouseTypeRv;
    private String deviceType;
    private String deviceModel;
    private String deviceName;
    private String deviceId;
    private String ziId;
    private SyncEquipmentAdapter mAdapter;
    /**
     * Holds only the alias strings shown in the grid, and is the list object handed to mAdapter,
     * so callBackUiThread clears and refills it in place.
     */
    private List<String> dataList = new ArrayList<>();
    private PowerfulStickyDecoration decoration;
    private TitleView mTitleView;
    /**
     * Index in dataList of the last tapped item; it stays 0 until a tap happens.
     */
    private int deviceNamePosition = 0;
    /**
     * Created by the first subsetExtend call and reused by every later request, which shows it
     * again if it was dismissed.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Creates the dialog and shows it at once; its only caller reaches it when mLoadingDialog is
     * still null.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Closes this screen when the event message is "关闭"; the message must be non-null, since
     * equals is called on it.
     */
    public void onEventMainThread(EventBusEntity event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        if (msg.equals("关闭")) finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device_type);
        // initView reads the intent extras and starts the first list request; initListener then
        // wires the sync button.
        initView();
        initListener();
    }

    private void initView() {
        // ziId, deviceType, deviceModel and deviceName must be present in the extras, because
        // toString is called on each. deviceId is optional: when absent it stays null and is put
        // into the request parameters unchanged.
        ziId = getIntent().getExtras().get("ziId").toString();
        if (getIntent().getExtras().get("deviceId") != null) {
            deviceId = getIntent().getExtras().get("deviceId").toString();
        }
        deviceType = getIntent().getExtras().get("deviceType").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        deviceName = getIntent().getExtras().get("deviceName").toString();
        roomTypeTv = findViewById(R.id.tv_create_house);
        roomTypeTv.setText("设备");
        roomTypeTv.setTextSize(16);
        bt_start_config = findViewById(R.id.bt_start_config);
        chooseHouseTypeRv = findViewById(R.id.rv_choose_house_type);
        mTitleView = findViewById(R.id.title_house_name);
        mTitleView.clearBackGroud();
        mTitleView.setHead("同步设备信息");
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        // Only the back action does anything; the function text and function icon callbacks are
        // left empty.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }
        });
        // Loads the cloud device list on entry; code "1" makes arg1 equal 1, so no success toast
        // is shown for this first load.
        subsetExtend("1");
        setRecycleView();
    }

    //RV 使用
    private void setRecycleView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        chooseHouseTypeRv.setLayoutManager(gridLayoutManager);
        // Every position inside dataList gets the group name "设备", so one sticky header sits over
        // the whole list; positions past the end return null for both name and view.
        decoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                //获取组名，用于判断是否是同一组
                if (dataList.size() > position) {
                    return "设备";
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                //获取自定定义的组View
                if (dataList.size() > position) {
                    View view = getLayoutInflater().inflate(R.layout.add_room_group, null, true);
                    TextView textView = view.findViewById(R.id.tv_room_type);
                    textView.setText("设备");
                    return view;
                } else {
                    return null;
                }
            }
        }).setCacheEnable(true).resetSpan(chooseHouseTypeRv, gridLayoutManager)
                .setGroupHeight(DensityUtil.dip2px(this, 40)).
                        setDivideHeight(0).setGroupBackground(0xFFFAFAFA).setOnClickListener(new OnGroupClickListener() {
            @Override
            public void onClick(int groupPosition, int positionInGroup) {
            }
        }).build();
        chooseHouseTypeRv.addItemDecoration(decoration);
        chooseHouseTypeRv.setVisibility(View.VISIBLE);
        mAdapter = new SyncEquipmentAdapter(this, dataList, false);
        chooseHouseTypeRv.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new OnRecyclerListener() {
            @Override
            public void onClick(View v, int postion) {
                // Records the tapped alias and its index, replacing the deviceName that initView
                // read from the intent.
                deviceName = dataList.get(postion);
                deviceNamePosition = postion;
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder, int positon) {
            }
        });
    }


    private void initListener() {
        bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
        bt_start_config.setEnabled(true);
        bt_start_config.setText("同步设备");
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only device type "054" has a sync flow; any other type makes the button do
                // nothing, and deviceType must be non-null or the switch throws.
                switch (deviceType) {
                    case "054":
                        getCode();
                        break;
                }
            }
        });
    }

    /*
     * 返回一个授权码
     */
    private void getCode() {
        // Asks the server for an authorization code; a reply with flag 1 carries the code in data.
        String url = "auth/getCode?";
        HashMap<String, String> params = new HashMap<>();
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("redirectUri", "https://svr.partner.example/api/v2/third_cloud/auth/YOUR_REDIRECT_TOKEN");
        NetWorkUtil.instans().requestPostByAsynewApi(url, params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(final String result) {
                Log.i("getCode", "UpdatePwActivity onSuccess()" + result);
                final SimpleEntty obj = JSON.parseObject(result, SimpleEntty.class);
                // A flag other than 1 is reported as message 4 with the server's msg text, the
                // same path a transport failure takes.
                if (1 == obj.getFlag()) {
                    // subsetExtend shows the loading dialog, so it is started from the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            subsetExtend(obj.getData());
                        }
                    });
                } else {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = obj.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /*
     * 获取云端设备
     */
    private void subsetExtend(final String code) {
        // The dialog stays visible until callBackUiThread, or the sync reply handler, dismisses
        // it.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        } else if (mLoadingDialog == null) {
            initLoadDialog();
        }
        String url = "subset/extend?";
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        // The method parameter picks the operation: getCloudDeviceList with an empty JSON body, or
        // sync with the code in the body, e.g. code "abc" sends method sync and body
        // {"code":"abc"}.
        String body = "";
        // "1" and "2" request the device list; any other code is sent for syncing
        if (code.isEmpty() || code == "1" || code == "2") {
            body = "{}";
            params.put("method", "getCloudDeviceList");
        } else {
            body = "{" + "\"code\":\"" + code + "\"}";
            params.put("method", "sync");
        }
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);
        // Same extra as the deviceModel field, read again from the intent.
        params.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        NetWorkUtil.instans().requestPostByAsyBody(url, params, body, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(final String result) {
                Log.i("subsetExtend", "ShareDeviceActivity onSuccess()" + result);
                // A sync reply is not parsed: any success closes the dialog and reloads the list
                // with "2", and that reload's reply is what triggers the "同步成功" toast.
                if (!(code.isEmpty() || code == "1" || code == "2")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            subsetExtend("2");
                        }
                    });
                    // Returns so that a sync reply is never parsed as a device list.
                    return;
                }

                final SyncEquipmentEntity obj = JSON.parseObject(result, SyncEquipmentEntity.class);
                // A list reply with flag 1 reaches the UI as message 169 carrying the parsed
                // entity; any other flag becomes message 170 with the server's msg text.
                if (1 == obj.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = obj;
                    // Only list-mode codes reach this line, so arg1 is 1 for the first load and 2
                    // after a sync. An empty code gives arg1 0.
                    msg.arg1 = code.isEmpty() ? 0 : Integer.parseInt(code);//拿list的方法
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = obj.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                // Transport failures also use 170, passing the raw failure text on for the toast.
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }


    @Override
    public void callBackUiThread(Message msg) {
        // 169 carries a SyncEquipmentEntity. 170, 72, 304 and 4 carry a message string, which is
        // shown as a toast after the dialog closes.
        switch (msg.what) {
            case 4:
            case 72:
            case 304:
            case 170:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 169:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // arg1 is 2 only for the reload that follows a successful sync, so the success
                // toast appears after syncs and not after the first load.
                if(msg.arg1==2){
                    ToastUtil.show(this,"同步成功");
                }
                SyncEquipmentEntity obj2 = (SyncEquipmentEntity) msg.obj;
                // A null or empty data list leaves the previous aliases on screen. Otherwise the
                // list is rebuilt with one alias per DataBean, e.g. three devices in the reply
                // give three grid cells.
                if (obj2.getData() != null && obj2.getData().size() != 0) {
                    dataList.clear();
                    List<SyncEquipmentEntity.DataBean> dataBeanList1 = obj2.getData();
                    for (int i = 0; i < dataBeanList1.size(); i++) {
                        dataList.add(dataBeanList1.get(i).getAlias());
                    }
                }
                // The redraw runs in both cases, even when dataList was left unchanged.
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
