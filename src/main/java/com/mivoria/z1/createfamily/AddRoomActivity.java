/*
 * Lets the user choose room types to add to a house. It reads the extras houseCategory,
 * addressTypeCodes and addressTypeNames, fetches the room-type list for that category
 * asynchronously, and drops entries whose code the house already has. The rest appear in a
 * four-column grid under sticky group headers. The network callback turns each outcome into
 * message 303 (data) or 304 (error) for callBackUiThread. The result goes back with code 1017 and
 * the extra "addBeans": either the cells toggled in the adapter, or one custom-named room from the
 * rename dialog.
 */
package com.mivoria.z1.createfamily;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.lorreno.demo.localvideo.PowerfulStickyDecoration;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AddRoomActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private PowerfulStickyDecoration decoration;
    private AddRoomAdapter mAdapter;
    /**
     * Room types from the server minus those already in the house. It is filled on message 303 and
     * shared by the adapter and both header callbacks, so it is null before then.
     */
    private List<HouseEntity.DataBean> dataList;
    /**
     * Comma-separated codes of the rooms the house already has, taken from the intent and used to
     * filter the server list.
     */
    private String addressTypeCodes;
    private TextView tv_create_house;
    private TitleView mTitleView;
    private RelativeLayout userDefinedRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);
        initView();
    }

    private void initView() {
        // The extras are dereferenced directly here and below, so the activity requires
        // addressTypeCodes, houseCategory and addressTypeNames to be present or it fails on start
        // or when the dialog is confirmed.
        addressTypeCodes = getIntent().getExtras().get("addressTypeCodes").toString();
        tv_create_house = (TextView)findViewById(R.id.tv_create_house);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        userDefinedRl = findViewById(R.id.rl_user_defined);
        mTitleView = (TitleView)findViewById(R.id.title_add_room);
        mTitleView.clearBackGroud();
        mTitleView.setHeadFuntionTxtAndSise16("确定");
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunction() {
                // mAdapter is assigned only in setRecycleView, after message 303, so this path
                // does nothing until the room list has loaded.
                if (mAdapter == null) {
                    return;
                }
                // This is the adapter's own selection list in tap order; an empty list is still
                // returned if nothing was ticked. The Serializable cast works because the adapter
                // backs it with an ArrayList.
                List<HouseEntity.DataBean> addBeans = mAdapter.getAddBeans();
                Intent intent = new Intent(AddRoomActivity.this,ChooseHouseTypeActivity.class);
                intent.putExtra("addBeans", (Serializable) addBeans);
                // The caller reads result code 1017 with the extra addBeans; the custom-room path
                // below returns the same pair.
                setResult(1017,intent);
                finish();
            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {
            }
        });
        getAddresstypeList();
        // A houseCategory of "3" only changes the heading text; the same value is also the request
        // parameter.
        if(getIntent().getExtras().get("houseCategory").toString().equals("3")){
            tv_create_house.setText("选择区域");
        }
        userDefinedRl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                final RenameNameDialog dialog = new RenameNameDialog(AddRoomActivity.this, new RenameNameDialog.Callback1() {
                    @Override
                    public void callback(int status, String name) {
                        //确定
                        if (status == 1) {
                            // A blank or whitespace-only name closes nothing and returns silently.
                            // The name is trimmed only for this check, so it is stored with any
                            // spaces it has.
                            if (TextUtils.isEmpty(name.trim())) {
                                return;
                            }
                            String addressTypeNames = getIntent().getExtras().get("addressTypeNames").toString();
                            // The untrimmed name is matched exactly against the comma-split
                            // existing names; for example, "Kitchen,Bedroom" rejects "Kitchen" but
                            // accepts "kitchen".
                            List<String> addressTypeNameList = Arrays.asList(addressTypeNames.split(","));
                            if(addressTypeNameList.contains(name)){
                                ToastUtil.show(AddRoomActivity.this,"已存在相同名字的房间");
                                return;
                            }
                            List<HouseEntity.DataBean>  list = new ArrayList<HouseEntity.DataBean>();
                            HouseEntity.DataBean dataBean = new HouseEntity.DataBean();
                            dataBean.setAddressTypeName(name);
                            // Code "-1" marks a user-named room with no server room type. It is
                            // returned on its own, and any cells ticked in the grid are not
                            // included.
                            dataBean.setAddressTypeCode("-1");
                            list.add(dataBean);
                            Intent intent = new Intent(AddRoomActivity.this,ChooseHouseTypeActivity.class);
                            intent.putExtra("addBeans", (Serializable) list);
                            setResult(1017,intent);
                            finish();
                        }
                    }
                });
                dialog.setHintName("");
                dialog.setContent("设置房间名称");
                dialog.setMaxEms(4);
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.save);
                dialog.setCancelable(false);
                dialog.show();
            }

        });
    }

    /***
     * 查询房间列表
     */
    private void getAddresstypeList() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("houseCategory", getIntent().getExtras().get("houseCategory").toString());
        // Both outcomes become Messages passed to callBackUiThread; a flag of 1 counts as success
        // and anything else as an error.
        instans.requestGetByAsy("house/addresstype/list?", paramsMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getHousetypeList", "onSuccess()" + result);
                HouseEntity houseEntity = JSON.parseObject(result, HouseEntity.class);
                if (1 == houseEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 303;
                    message.obj = houseEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 304;
                    // For a non-1 flag the server's message text is what the 304 branch shows as a
                    // toast.
                    message.obj = houseEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String err) {
                Message message = Message.obtain();
                message.what = 304;
                message.obj = err;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 303://查询家庭每个房间列表去已经有的房间
                HouseEntity houseEntity = (HouseEntity) msg.obj;
                dataList = houseEntity.getData();

                // Codes are compared as exact strings after splitting on commas, so spaces around
                // a code stop it from matching.
                List<String> addressTypeCodeList = Arrays.asList(addressTypeCodes.split(","));
                // The loop walks backwards so that removing index i does not shift the entries
                // still to be checked. For example, codes "1,3" over data codes [1,2,3] remove
                // index 2, then index 0, leaving [2].
                for (int i = dataList.size() - 1; i >= 0; i--) {
                    if (addressTypeCodeList.contains(dataList.get(i).getCode())) {
                        dataList.remove(i);
                    }
                }
                // The grid, headers and adapter are created only here, once the filtered data
                // exists.
                setRecycleView();
                break;
            case 304://查询家庭每个房间列表去已经有的房间异常
                ToastUtil.show(AddRoomActivity.this, (String) msg.obj);
                break;
        }
    }

    /***
     * 实现添加分类悬浮标题
     */
    private void setRecycleView() {
        GridLayoutManager manager = new GridLayoutManager(AddRoomActivity.this, 4);
        mRecyclerView.setLayoutManager(manager);
        decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        if (dataList.size() > position) {
                            // A sort below 14 goes under the local voice recognition header and
                            // anything else under the app online recognition header; for example,
                            // sort 13 goes to the first and 14 to the second.
                            return dataList.get(position).getSort() < 14 ? "支持本地语音识别" : "支持APP在线语音识别";
                        }

                        // Positions past the end of the list have no group.
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (dataList.size() > position) {
                            // This must use the same sort rule as getGroupName so the drawn header
                            // text matches its group.
                            String name = dataList.get(position).getSort() < 14 ? "支持本地语音识别" : "支持APP在线语音识别";
                            // With a null root the attach flag has no effect, and the inflated
                            // header view itself is returned.
                            View view = getLayoutInflater().inflate(R.layout.add_room_group, null, true);

                            //给标题赋值
                            TextView tv_name = (TextView) view.findViewById(R.id.tv_room_type);
                            tv_name.setText(name);
                            return view;
                        }
                        /*没有数据必须返回null，不能返回空view*/
                        return null;
                    }
                })
                .setCacheEnable(true)
                .resetSpan(mRecyclerView, manager)
                .setGroupHeight(DensityUtil.dip2px(this, 40))
                .setDivideHeight(0)
                .setGroupBackground(0xfffafafa)

                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int historyPosition) {
                        if (dataList.size() > position) {
                        }
                    }
                })
                .build();
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The adapter gets the same dataList instance, so it shows exactly what the filtering
        // above left.
        mAdapter = new AddRoomAdapter(AddRoomActivity.this, dataList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {
            @Override
            public void onClick(View view, int pos) {
            }
        });
    }

}
