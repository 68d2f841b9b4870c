/*
 * Shows the house types loaded from the server in a two-column grid, lets the user pick one, and
 * passes the pick on to ChooseRoomTypeActivity. onCreate builds the views and starts
 * getHousetypeList. Its network callback wraps the result in a Message, with what 303 for the
 * parsed entity or 304 for error text, and hands it to callBackUiThread. That method either builds
 * the adapter or shows a toast. The "next" button stays disabled until a grid item is clicked, and
 * that click stores nowPosition, which the button handler reads. onEventMainThread closes the
 * screen whenever an EventBusEntity is delivered to it.
 */
package com.mivoria.z1.createfamily;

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
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 选择房屋类型
 */
public class ChooseHouseTypeActivity extends BaseActivity {

    private TitleView mTitleView;
    private Button bt_start_config;
    private RecyclerView chooseHouseTypeRv;
    private HouseAdapter mAdapter;
    /**
     * Starts empty and is replaced in callBackUiThread case 303; the button handler reads whatever
     * list is current.
     */
    private List<HouseEntity.DataBean> dataList = new ArrayList<>();
    /**
     * Index into dataList of the last clicked item. Its default of 0 is never read, because the
     * button stays disabled until a click sets it.
     */
    private int nowPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_house_type);
        initView();
        initListener();
    }

    /**
     * The greenrobot EventBus naming convention delivers events on the main thread. The message is
     * only logged, and the screen finishes for any event content.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        Log.e("nettyUtil", eventBusEntity.getMsg());
        finish();
    }

    private void initView() {
        bt_start_config = (Button) findViewById(R.id.bt_start_config);
        chooseHouseTypeRv = (RecyclerView)findViewById(R.id.rv_choose_house_type);
        mTitleView = (TitleView) findViewById(R.id.title_house_name);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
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

        // The list arrives asynchronously, so the grid stays empty until callBackUiThread handles
        // 303.
        getHousetypeList();
    }

    private void initListener() {
        bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
        // Disabling the button here means dataList.get(nowPosition) in the click handler runs only
        // after a grid item has been chosen.
        bt_start_config.setEnabled(false);
        bt_start_config.setText(R.string.next);
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(ChooseHouseTypeActivity.this, ChooseRoomTypeActivity.class);
                intent.putExtra("houseTypeCode", dataList.get(nowPosition).getCode());
                intent.putExtra("houseTypeName", dataList.get(nowPosition).getName());
                // The activity that started this screen must supply the houseName extra; otherwise
                // get returns null and toString throws.
                intent.putExtra("houseName", getIntent().getExtras().get("houseName").toString());
                // The category is sent as a string; ChooseRoomTypeActivity parses it with
                // Integer.parseInt when it submits.
                intent.putExtra("houseCategory", "1");
                startActivity(intent);
            }
        });
    }

    private void getHousetypeList() {
        // No query parameters are sent. Flag 1 in the parsed response means success; any other
        // flag, or a transport failure, ends up as message 304 with text for a toast.
        NetWorkUtil.instans().requestGetByAsy("house/housetype/list?", new HashMap<String, String>(), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getHousetypeList", "onSuccess()" + result);
                HouseEntity entity = JSON.parseObject(result, HouseEntity.class);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 303;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 304;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String exception) {
                Message message = Message.obtain();
                message.what = 304;
                message.obj = exception;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 303:
                HouseEntity houseEntity= (HouseEntity) msg.obj;
                // Replaces the list reference, so later clicks index the server's list rather than
                // the initial empty one.
                dataList=houseEntity.getData();
                GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
                chooseHouseTypeRv.setLayoutManager(gridLayoutManager);
                mAdapter=new HouseAdapter(this,dataList);
                chooseHouseTypeRv.setAdapter(mAdapter);
                // A click records the position, switches the button to its enabled background,
                // enables it, and tells the adapter which item to mark as chosen.
                mAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        nowPosition=position;
                        bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                        bt_start_config.setEnabled(true);
                        mAdapter.setNowPosition(position);
                    }
                });
                break;
            case 304:
                // msg.obj holds either the server's msg or the failure text, both passed as
                // String.
                ToastUtil.show(this, (String) msg.obj);
                break;

        }
    }

}
