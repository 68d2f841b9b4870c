/*
 * Lets the user build a list of room types before going on to floor selection. The list is fetched
 * from the server when the screen opens and shown in a three-column grid. Types are added through
 * a naming dialog, and in edit mode one is removed per confirmed tap. Each network call parses its
 * reply with fastjson, treats flag 1 as success, and hands a Message to callBackUiThread, whose
 * what code picks the UI update. dataList is the model given to the adapter, and each change to it
 * is followed by notifyDataSetChanged. The back key only shows a hint; the screen closes on an
 * incoming event, on case 270, or through the title's back handler.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.floor.ChooseFloorTypeActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.HomeDetailEntity;
import com.mivoria.z1.database.entity.entity5.RoomTypeEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.KeyboardUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateRoomTypeActivity extends BaseActivity {


    private TitleView mTitleView;
    private Button bt_start_config;
    private Button bt_create_roomtype;
    private EditText createHouseNameEt;
    private RecyclerView roomTypeRv;

    private RoomTypeAdapter mAdapter;
    private int TAG = 1;
    /**
     * Shared model for the grid: the same list object is passed to the adapter and to setIsEdit,
     * so it is changed in place and never reassigned.
     */
    private List<HouseEntity.DataBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_roomtype);
        initView();
        initListener();
    }


    /**
     * Finds the views and sets the starting title state: no background, back arrow hidden, label
     * 编辑, name field gone. It then starts the room-type list request, whose reply in case 303
     * fills the grid, and builds the three-column grid with its delete-on-click listener.
     */
    private void initView() {
        createHouseNameEt = (EditText) findViewById(R.id.et_create_house_name);
        bt_start_config = (Button) findViewById(R.id.bt_start_config);
        bt_create_roomtype = (Button) findViewById(R.id.bt_create_roomtype);
        roomTypeRv = (RecyclerView) findViewById(R.id.rv_room_type);

        mTitleView = (TitleView) findViewById(R.id.title_house_name);

        mTitleView.clearBackGroud();
        mTitleView.setBackGone();
        createHouseNameEt.setVisibility(View.GONE);
        mTitleView.setHeadFuntionTxtAndSise16("编辑");
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // The label doubles as the mode flag: 编辑 means normal mode, and a tap switches to
                // 完成, hides the start button and puts the adapter into edit mode. Any other label,
                // including the blank one case 303 sets, takes the else branch.
                if (mTitleView.getHeadFuntionTxt().equals("编辑")) {
                    mTitleView.setHeadFuntionTxtAndSise16("完成");
                    bt_start_config.setVisibility(View.GONE);
                    mAdapter.setIsEdit(dataList, true);
                } else {
                    // Leaving edit mode is refused while no types exist. For example, after
                    // deleting every item the label stays 完成 and each tap only shows this toast,
                    // until case 169 adds a type.
                    if (dataList.size() == 0) {
                        ToastUtil.show(CreateRoomTypeActivity.this, "请先添加房间");
                        return;
                    }
                    mTitleView.setHeadFuntionTxtAndSise16("编辑");
                    bt_start_config.setVisibility(View.VISIBLE);
                    mAdapter.setIsEdit(dataList, false);
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        getRoomTypelList();
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        roomTypeRv.setLayoutManager(manager);
        mAdapter = new RoomTypeAdapter(this, dataList, false, "1");
        roomTypeRv.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new OnRecyclerListener() {
            @Override
            public void onClick(View view, int position) {
                // Only whichButton 1 deletes; any other value closes the dialog and leaves the
                // list as it is.
                ConfirmDialog confirmDialog = new ConfirmDialog(CreateRoomTypeActivity.this, new Callback() {
                    @Override
                    public void callback(int whichButton) {
                        if (whichButton == 1) {
                            // The id must be read before remove(position), because afterwards that
                            // index holds the next item or is out of range. The item is dropped
                            // locally at once; a failed server delete only shows a toast through
                            // case 170 and does not put it back.
                            roomtypeDelete(String.valueOf(dataList.get(position).getId()));
                            dataList.remove(position);
                            mAdapter.notifyDataSetChanged();
                            // Removing the last type disables the start button again and gives it
                            // the pale background, matching the empty-text state of the watcher
                            // below.
                            if (dataList.size() == 0) {
                                bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                                bt_start_config.setEnabled(false);
                            }
                        }
                    }
                });
                confirmDialog.setContent("是否确定删除房间类型");
                confirmDialog.setCancleBtn(R.string.cancel);
                confirmDialog.setSureBtn(R.string.sure);
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        ToastUtil.show(this, "请先创建房间类型");
    }

    private void initListener() {
        createHouseNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The start button's background and enabled state follow whether the name field
                // holds any text; both checks test the same field.
                if (charSequence.length() == 0 || TextUtils.isEmpty(createHouseNameEt.getText())) {
                    bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                    bt_start_config.setEnabled(false);
                } else {
                    bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                    bt_start_config.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        bt_start_config.setOnClickListener(new NoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View view) {
                // The button's enabled state is also driven by the text watcher, so this check is
                // what stops navigation while the list has no types.
                if (dataList.size() == 0) {
                    return;
                }

                Intent intent = new Intent(CreateRoomTypeActivity.this, ChooseFloorTypeActivity.class);
                // Fixed extras for the next screen: houseName carries the title text 选择楼层,
                // houseCategory is "2", and from names this activity as the caller.
                intent.putExtra("houseName", "选择楼层");
                intent.putExtra("houseCategory", "2");

                intent.putExtra("from", "CreateRoomTypeActivity");
                startActivity(intent);
            }
        });

        bt_create_roomtype.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showModifyPop();
            }
        });
    }

    public void showModifyPop() {
        RenameNameDialog editNickDialog = new RenameNameDialog(this, new RenameNameDialog.Callback1() {
            @Override
            public void callback(int whichButton, String result) {
                // The emptiness check uses the trimmed text, but the untrimmed result is sent. For
                // example, "  " is rejected with a toast, while " 卧室 " is posted with its spaces.
                if (whichButton == 1) {
                    //点击确定后执行
                    if (TextUtils.isEmpty(result.trim())) {
                        ToastUtil.show(CreateRoomTypeActivity.this, "房间类型名不能为空");
                        return;
                    }
                    roomtypeAdd(result);
                }
            }
        });
        editNickDialog.setMaxEms(7);
        editNickDialog.setHintName("");
        editNickDialog.setContent("房间类型名称");
        editNickDialog.setCancleBtn(R.string.cancel);
        editNickDialog.setSureBtn(R.string.save);
        editNickDialog.setCancelable(false);
        editNickDialog.show();
    }


    @Override
    public void callBackUiThread(Message msg) {
        // Routes every network result by what code: 169 and 170 for adding (170 also carries
        // delete failures), 303 and 304 for the list load, and 270 and 271 for addHouse. Each
        // failure code carries a String in obj, either the server's msg or the raw error text.
        switch (msg.what) {
            // room created
            case 270:
                // A successful room add leaves this flow entirely: it opens MainActivity4 and
                // closes this screen.
                startActivity(new Intent(this, MainActivity4.class));
                finish();
                break;

            case 271:
                ToastUtil.show(this, (String) msg.obj);
                break;
            // room type added
            case 169:
                RoomTypeEntity RoomType = (RoomTypeEntity) msg.obj;
                HouseEntity.DataBean dataBean = new HouseEntity.DataBean();
                // Only id, hotelId and name are copied from the reply into the grid's item type;
                // other fields of the new entry stay at their defaults.
                dataBean.setId(RoomType.getData().getId());
                dataBean.setHotelId(RoomType.getData().getHotelId());
                dataBean.setName(RoomType.getData().getName());
                dataList.add(dataBean);
                mAdapter.notifyDataSetChanged();

                // Restores the label, which case 303 blanks when the list was empty, so the first
                // added type brings the edit toggle back. Edit mode keeps its "完成" label.
                if (!mTitleView.getHeadFuntionTxt().equals("完成")) {
                    mTitleView.setHeadFuntionTxtAndSise16("编辑");
                }
                // The list now has at least one type, so the start button is enabled whatever
                // state it was in.
                bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                bt_start_config.setEnabled(true);
                break;
            case 170:
                ToastUtil.show(this, (String) msg.obj);
                break;
            // room type list loaded
            case 303:
                HouseEntity datalist = (HouseEntity) msg.obj;
                // The list is replaced, not merged, so entries from an earlier load are not kept
                // next to the new ones. getData() must return a list, because addAll throws
                // NullPointerException on null.
                dataList.clear();
                dataList.addAll(datalist.getData());
                // A non-empty result resets the label to 编辑, which leaves edit mode even if it was
                // on, and enables the start button. An empty result blanks the label and leaves
                // the button as it was.
                if (dataList.size() != 0) {
                    mTitleView.setHeadFuntionTxtAndSise16("编辑");
                    bt_start_config.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee_20dp));
                    bt_start_config.setEnabled(true);
                } else {
                    mTitleView.setHeadFuntionTxtAndSise16("");
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 304:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }

    /**
     * Posts the name as a form parameter. Flag 1 passes the parsed RoomTypeEntity to case 169; any
     * other flag passes its msg to case 170; a transport failure passes the error text to 170.
     */
    private void roomtypeAdd(String name) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        instans.requestPostByAsynewApi("hotel/manager/roomType/add?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("roomtypeAdd", "ShareDeviceActivity onSuccess()" + result);
                RoomTypeEntity mDeviceLogBean = JSON.parseObject(result, RoomTypeEntity.class);
                if (1 == mDeviceLogBean.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = mDeviceLogBean;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = mDeviceLogBean.getMsg();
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
     * Only failures are reported here. Flag 1 needs no UI work because the item was already
     * removed locally, while other flags and transport failures show a toast through case 170.
     */
    private void roomtypeDelete(String roomtypeId) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", roomtypeId);
        instans.requestPostByAsynewApi("hotel/manager/roomType/delete?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("roomtypeDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty SimpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == SimpleEntty.getFlag()) {
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = SimpleEntty.getMsg();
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
     * Sends no parameters. Flag 1 hands the whole HouseEntity to case 303, which replaces the grid
     * contents; any other flag or a transport failure sends a message string to case 304.
     */
    private void getRoomTypelList() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        instans.requestGetByAsy("hotel/manager/roomType/list?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getRoomTypelList", "onSuccess()" + result);
                HouseEntity mDeviceLogBean = JSON.parseObject(result, HouseEntity.class);
                if (1 == mDeviceLogBean.getFlag()) {

                    Message msg = Message.obtain();
                    msg.what = 303;
                    msg.obj = mDeviceLogBean;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 304;
                    msg.obj = mDeviceLogBean.getMsg();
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

    /**
     * Sends the name twice: once as a query parameter, and once inside a JSON body built from a
     * HomeDetailEntity.DataBean with houseCategory 4. Flag 1 leads to case 270, and any other
     * outcome to the toast in case 271.
     */
    private void addHouse(String houseName) {


        HomeDetailEntity.DataBean dataBean = new HomeDetailEntity.DataBean();
        dataBean.setName(houseName);
        dataBean.setHouseCategory(4);

        String json = JSONObject.toJSONString(dataBean);
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", houseName);
        instans.requestPostByAsyBody("hotel/manager/room/add?", params, json, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("addHouse", "ShareDeviceActivity onSuccess()" + result);
                HomeDetailEntity mDeviceLogBean = JSON.parseObject(result, HomeDetailEntity.class);
                if (1 == mDeviceLogBean.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 270;
                    msg.obj = mDeviceLogBean;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 271;
                    msg.obj = mDeviceLogBean.getMsg();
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
     * Any EventBusEntity closes this screen, whatever its content; the message is only logged
     * first.
     */
    public void onEventMainThread(EventBusEntity result) {
        Log.e("nettyUtil", result.getMsg());
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down the keyboard is hidden, with the event and the focused view passed
        // to KeyboardUtil (that view may be null when nothing has focus). The event is then always
        // passed to super, so the touch still reaches the views underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            KeyboardUtil.hideKeyboard(ev, v, this);// 隐藏键盘
        }

        return super.dispatchTouchEvent(ev);

    }
}
