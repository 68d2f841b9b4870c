/*
 * Lets the user pick a place from the account's house list and moves one sub-device, named by the
 * "ziId" intent extra, into it. The house list is fetched on every onResume and copied into
 * homeList, which the adapter shares. Tapping a row stores its index in currrentPosition, and the
 * confirm button posts the move for that house. Replies are parsed into entities and passed as
 * Messages to callBackUiThread, which refreshes the list, shows errors, or closes the screen after
 * a successful move.
 */
package com.mivoria.z1.homemanage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 将设备转移到家庭
 */
public class DeviceMoveFamilyActivity extends BaseActivity {

    private RecyclerView homeManagerRv;
    private TitleView mTitleView;

    /**
     * Shared with HomeMoveAdapter and filled in place, so the adapter keeps seeing the same list
     * object.
     */
    private List<HomeListEntity.DataBean> homeList;

    private HomeMoveAdapter mHomeMoveAdapter;

    private Button mSureButton;

    /**
     * Index into homeList of the tapped row, or -1 when nothing is selected; each reload resets it
     * to -1.
     */
    private int currrentPosition=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_move_famliy);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refetches the list after returning from another screen, and
        // each reload also clears the selection.
        queryHouses();
    }

    private void initView() {
        homeList = new ArrayList<>();
        homeManagerRv = (RecyclerView) findViewById(R.id.rv_home_manage);
        mSureButton = (Button) findViewById(R.id.button_move_complete);
        mTitleView = (TitleView) findViewById(R.id.title_move_family);
        mTitleView.setHead("场所列表");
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
                DeviceMoveFamilyActivity.this.finish();
            }
        });

        mHomeMoveAdapter = new HomeMoveAdapter(DeviceMoveFamilyActivity.this, homeList);
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(DeviceMoveFamilyActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homeManagerRv.setHasFixedSize(true);
        homeManagerRv.setLayoutManager(layoutManager);
        homeManagerRv.setAdapter(mHomeMoveAdapter);
        mHomeMoveAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {
            @Override
            public void onClick(View itemView, int adapterPosition) {
                // Only the index is kept; moveDevice reads homeList at that index when the button
                // is pressed.
                currrentPosition = adapterPosition;
            }
        });

        mSureButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // -1 means no row was tapped since the last reload, so no request is sent and a
                // prompt is shown instead.
                if (currrentPosition != -1) {
                    moveDevice();
                } else {
                    ToastUtil.show(DeviceMoveFamilyActivity.this, "请选择一个家庭");
                }
            }
        });
    }

    private void moveDevice() {
        NetWorkUtil mRequestDao = NetWorkUtil.instans();
        HashMap<String, String> addPramAry = new HashMap<>();
        // Needs the "ziId" extra set by the caller, such as DeviceNumberActivity; the house id
        // comes from the selected entry.
        addPramAry.put("ziId", getIntent().getExtras().get("ziId").toString());
        addPramAry.put("houseId", homeList.get(currrentPosition).getId());
        mRequestDao.requestPostByAsynew("house/moveDevice?", addPramAry, new NetWorkUtil.ReqCallBack() {


            @Override
            public void onSuccess(String result) {
                Log.i("moveDevice", "SolidVersionActivity onSuccess()" + result);
                DeviceSimpleEntity host = JSON.parseObject(result, DeviceSimpleEntity.class);
                // Flag 1 gives message 278 with the parsed entity; any other flag, or a failed
                // request, gives 279 with a text for the toast.
                if (1 == host.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 278;
                    msg.obj = host;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 279;
                    msg.obj = host.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 279;
                msg.obj = result;
                callBackUiThread(msg);
            }

        });
    }


    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 268:
                HomeListEntity homeEntity = (HomeListEntity) msg.obj;
                // Replaces the contents rather than the list object, since the adapter holds
                // homeList. After a reload the old index may point at a different house, so the
                // selection is cleared in both the activity and the adapter.
                homeList.clear();
                homeList.addAll(homeEntity.getData());
                currrentPosition = -1;
                mHomeMoveAdapter.clearSelection();
                mHomeMoveAdapter.notifyDataSetChanged();
                break;
            case 278:
                ToastUtil.show(DeviceMoveFamilyActivity.this, R.string.Turn_out_success);
                // The one-second delay through the handler from BaseActivity lets the success
                // toast be seen before the screen closes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                break;
            case 279:
                ToastUtil.show(DeviceMoveFamilyActivity.this, (String) msg.obj);
                break;
        }
    }

    private void queryHouses() {
        // Sends an empty parameter map and the JSON body "{}". Flag -401 maps to message 14, flag
        // 1 to 268 with the parsed list, and any other flag or a failed request to 269 with a
        // text.
        HashMap<String, Object> paramAry = new HashMap<>();
        NetWorkUtil
                .instans()
                .requestPostByAsyBody("hotel/manager/room/houseInfoList?",
                        paramAry, "{}", new NetWorkUtil.ReqCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                Log.i("queryHouses1", "UpdatePwActivity onSuccess()" + result);
                                HomeListEntity host = JSON.parseObject(result, HomeListEntity.class);
                                if (-401 == host.getFlag()) {
                                    Message msg = Message.obtain();
                                    msg.what = 14;
                                    callBackUiThread(msg);
                                } else if (1 == host.getFlag()) {
                                    Message msg = Message.obtain();
                                    msg.what = 268;
                                    msg.obj = host;
                                    callBackUiThread(msg);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 269;
                                    msg.obj = host.getMsg();
                                    callBackUiThread(msg);
                                }
                            }

                            @Override
                            public void onFail(String result) {
                                Message msg = Message.obtain();
                                msg.what = 269;
                                msg.obj = result;
                                callBackUiThread(msg);
                            }

                        });
    }
}
