/*
 * Lets the user pick a room type from a three-column grid loaded from the server. It then either
 * returns a new room (type id plus typed name) to the caller, or, when started from
 * MyNewHomeActivity, sends an update that changes an existing room's type. Every network callback
 * wraps its outcome in a Message with a numeric code and passes it to callBackUiThread, the only
 * place that changes dataList, refreshes the grid, enables the confirm button, shows errors or
 * finishes. nowPosition holds the selected grid index: the adapter's click listener writes it and
 * the confirm button reads it.
 */
package com.mivoria.z1.createfamily;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.floor.ItemRoomListFragment;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.HomeDetailEntity;
import com.mivoria.z1.database.entity.entity5.RoomTypeEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.KeyboardUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateRoomTypeAndNameActivity extends BaseActivity {
    private Button bt_start_config, bt_create_roomtype;
    private TitleView mTitleView;
    private TextView tv_create_house;
    private RecyclerView roomTypeRv;
    private RoomTypeAndNameAdapter mAdapter;
    private int tag = 1;
    /**
     * Room types shown in the grid. They are replaced by the list response (code 303) and extended
     * by each custom type added (code 169), and the adapter is notified after each change.
     */
    private List<HouseEntity.DataBean> dataList = new ArrayList<>();
    /**
     * Index into dataList of the chosen type. It starts at 0, so the first type counts as chosen
     * until the user taps another; it is bounds-checked only on the add path of the confirm
     * button.
     */
    private int nowPosition = 0;
    private EditText createHouseNameEt;
    /**
     * Rooms that already exist, read from the "dataList" extra. They are used only to reject a new
     * room whose trimmed name matches one of them exactly.
     */
    private List<HouseEntity.DataBean> oldList=new ArrayList<>();

    /**
     * Any EventBusEntity delivered here logs its message and closes the screen, whatever the
     * message says.
     */
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil", event.getMsg());
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down the keyboard is hidden relative to the focused view; the touch still
        // goes to super, so taps on other views keep working.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtil.hideKeyboard(ev, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_roomtype);
        // initView must run first, because initListener attaches to the views it looks up.
        initView();
        initListener();

    }

    private void initView() {

        //已有房间列表，用于判断重名
        if(getIntent().getSerializableExtra("dataList")!=null){
            // Unchecked cast: the extra must be a serializable List of HouseEntity.DataBean, or a
            // ClassCastException surfaces later when elements are read.
            oldList = (List<HouseEntity.DataBean>) getIntent().getSerializableExtra("dataList");
        }

        createHouseNameEt = findViewById(R.id.et_create_house_name);
        bt_start_config = findViewById(R.id.bt_start_config);
        bt_create_roomtype = findViewById(R.id.bt_create_roomtype);

        roomTypeRv = findViewById(R.id.rv_room_type);
        mTitleView = (TitleView) findViewById(R.id.title_house_name);
        tv_create_house = (TextView) findViewById(R.id.tv_create_house);
        mTitleView.clearBackGroud();
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);

        createHouseNameEt.setVisibility(View.VISIBLE);
        mTitleView.setHeadFuntionTxtAndSise16("");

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



        //从MyNewHomeActivity过来时为修改房间类型
        if (getIntent().getExtras().get("from").toString().equals("MyNewHomeActivity")) {
            tv_create_house.setText("修改房间类型");
            bt_start_config.setText("完成");
            createHouseNameEt.setVisibility(View.GONE);
        }else{
            tv_create_house.setText("添加房间");
        }



        // Starts the asynchronous type fetch. Its result reaches dataList only through code 303 in
        // callBackUiThread.
        getRoomTypelList();


        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        roomTypeRv.setLayoutManager(mLayoutManager);
        mAdapter = new RoomTypeAndNameAdapter(CreateRoomTypeAndNameActivity.this, dataList, false, "1");
        roomTypeRv.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new OnRecyclerListener() {
            @Override
            public void onClick(View view, int position) {
                // Only records the index here; range checks happen when the confirm button is
                // pressed.
                nowPosition = position;
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder holder, int position) {

            }
        });


    }

    private void initListener() {


        createHouseNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button follows the field: empty text greys it out and disables it, and any
                // character enables it. Whitespace-only text enables it, but the click handler
                // rejects it after trimming.
                if ((s.length() == 0) || (TextUtils.isEmpty(createHouseNameEt.getText()))) {
                    bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                    bt_start_config.setEnabled(false);
                } else {
                    bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                    bt_start_config.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                //修改房间
                if (getIntent().getExtras().get("from").toString().equals("MyNewHomeActivity")) {
                    // Edit mode sends the selected type's id. The name field is hidden, so no name
                    // is validated here.
                    roomUpdate(dataList.get(nowPosition).getId(), "1");

                }
                //添加房间
                else {
                    //如果添加房间
                    if (TextUtils.isEmpty(createHouseNameEt.getText().toString().trim())) {
                        ToastUtil.show(CreateRoomTypeAndNameActivity.this, "请输入房间名称");
                        return;
                    } else {

                        //判断是否已经存在此房间的命名
                        boolean flag = false;
                        // Exact, case-sensitive comparison after trimming. For example, typing
                        // "Kitchen " matches an existing "Kitchen" and is refused, but "kitchen"
                        // is accepted.
                        for (int i = 0; i < oldList.size(); i++) {
                            if (oldList.get(i).getName().equals(createHouseNameEt.getText().toString().trim())) {
                                flag=true;
                                break;
                            }
                        }
                        if (flag){
                            ToastUtil.show(CreateRoomTypeAndNameActivity.this, "已存在相同房间名称");
                            return;
                        }

                        // Covers an empty or not yet loaded type list: with dataList empty,
                        // nowPosition 0 >= size 0, so the user is asked to choose a type.
                        if (nowPosition >= dataList.size()) {
                            ToastUtil.show(CreateRoomTypeAndNameActivity.this, "请选择房间类型");
                            return;
                        }
                        // The caller receives a one-element list under "addBeans" with result code
                        // 1017. The room type is stored as the string form of the chosen type id.
                        // The intent only carries data for setResult and is never started.
                        List<HouseEntity.DataBean> addBeans = new ArrayList<>();
                        HouseEntity.DataBean dataBean=new HouseEntity.DataBean();
                        dataBean.setRoomType(String.valueOf(dataList.get(nowPosition).getId()));
                        dataBean.setName(createHouseNameEt.getText().toString());
                        addBeans.add(dataBean);
                        Intent intent=new Intent(CreateRoomTypeAndNameActivity.this, ItemRoomListFragment.class);
                        intent.putExtra("addBeans",(Serializable) addBeans);
                        setResult(1017,intent);
                        finish();
                    }
                }


            }
        });


        bt_create_roomtype.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showModifyPop();

            }
        });

    }


    /**
     * 修改房间
     *
     * @param roomTypeId
     * @param name
     */
    private void roomUpdate(String roomTypeId, String name) {

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getExtras().get("hotelId").toString());
        map.put("roomType", roomTypeId);
        netWorkUtil.requestPostByAsyBody("hotel/manager/room/update?", map, roomTypeId, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("roomUpdate", "ShareDeviceActivity onSuccess()" + result);
                HomeDetailEntity entty = JSON.parseObject(result, HomeDetailEntity.class);
                if (1 == entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 270;
                    msg.obj = entty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 271;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 271;
                msg.obj = result;
                callBackUiThread(msg);

            }
        });
    }


    /**
     * 自定义添加房间类型弹窗
     */
    public void showModifyPop() {
        RenameNameDialog renameDialog = new RenameNameDialog(this, new RenameNameDialog.Callback1() {
            @Override
            public void callback(int which, String groupName) {
                // Only a callback with which equal to 1 triggers the add; a blank name after
                // trimming is refused before any request is sent.
                if (which == 1) {
                    if (TextUtils.isEmpty(groupName.trim())) {
                        ToastUtil.show(CreateRoomTypeAndNameActivity.this, "房间类型名不能为空");
                        return;
                    }

                    roomtypeAdd(groupName);

                }
            }
        });
        // Limits the dialog's input width to 7 ems.
        renameDialog.setMaxEms(7);
        renameDialog.setHintName("");
        renameDialog.setContent("房间类型名称");
        renameDialog.setCancleBtn(R.string.cancel);
        renameDialog.setSureBtn(R.string.save);
        renameDialog.setCancelable(false);
        renameDialog.show();
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Message codes: 303/304 for the type list, 169/170 for adding or deleting a type, and
        // 270/271 for updating the room. Each failure code carries a String in obj, which the
        // toast cases cast directly.
        switch (msg.what) {
            case 303:
                //获取房间类型列表
                HouseEntity mHouseEntity = (HouseEntity) msg.obj;

                // Clear before addAll so that a repeated fetch replaces the list instead of
                // duplicating it.
                dataList.clear();
                dataList.addAll(mHouseEntity.getData());
                // In add mode this enables the button even while the name field is empty; the
                // click handler's empty-name check still blocks that case.
                if (dataList.size() != 0) {
                    bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                    bt_start_config.setEnabled(true);
                }
                mAdapter.notifyDataSetChanged();

                break;
            case 304:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 169:
                //添加房间类型
                RoomTypeEntity entity = (RoomTypeEntity) msg.obj;
                // The new type is appended at the end, so its index is dataList.size() - 1.
                // nowPosition is not moved, so the earlier selection stays chosen until the user
                // taps the new card.
                HouseEntity.DataBean dataBean = new HouseEntity.DataBean();
                dataBean.setId(entity.getData().getId());
                dataBean.setHotelId(entity.getData().getHotelId());
                dataBean.setName(entity.getData().getName());
                dataList.add(dataBean);

                mAdapter.notifyDataSetChanged();
                bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                bt_start_config.setEnabled(true);
                break;
            case 170:
                //添加房间类型失败
                ToastUtil.show(this, (String) msg.obj);
                break;

            case 270:
                //修改房间网络请求成功回调
                EventBus.getDefault().post(new ChooseHomeEvent("100"));
                finish();
                break;

            case 271:
                //修改房间网络请求失败回调
                ToastUtil.show(this, (String) msg.obj);
                break;

            default:
                break;
        }
    }


    /**
     * Sends the new type's name. A flag of 1 yields code 169 with the parsed entity; otherwise, or
     * on network failure, code 170 yields a message to toast.
     */
    private void roomtypeAdd(String roomtypeAdd) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", roomtypeAdd);
        netWorkUtil.requestPostByAsynewApi("hotel/manager/roomType/add?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("roomtypeAdd", "ShareDeviceActivity onSuccess()" + result);
                RoomTypeEntity entty = JSON.parseObject(result, RoomTypeEntity.class);
                if (1 == entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = entty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = result;
                callBackUiThread(msg);

            }
        });
    }


    /**
     * Sends the type id for deletion. Only failures are reported (as code 170); success produces
     * no message, so dataList and the grid are left as they were.
     */
    private void roomtypeDelete(String roomtypeAdd) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", roomtypeAdd);
        netWorkUtil.requestPostByAsynewApi("hotel/manager/roomType/delete?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("roomtypeDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if (1 != entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = result;
                callBackUiThread(msg);

            }
        });
    }


    /**
     * Fetches all room types with no parameters. A flag of 1 yields code 303 with the whole
     * HouseEntity; otherwise, or on failure, code 304 yields a text to toast.
     */
    private void getRoomTypelList() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        netWorkUtil.requestGetByAsy("hotel/manager/roomType/list?", new HashMap<String, String>(), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getRoomTypelList", "onSuccess()" + result);
                HouseEntity entty = JSON.parseObject(result, HouseEntity.class);
                if (1 == entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 303;
                    msg.obj = entty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 304;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 304;
                msg.obj = result;
                callBackUiThread(msg);

            }
        });

    }


}
