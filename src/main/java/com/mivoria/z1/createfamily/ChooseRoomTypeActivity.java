/*
 * Lets the user build the room list for a house, then submits the house together with its rooms.
 * On start it loads either the default room types for a house type and category (when no houseId
 * extra is given) or the existing rooms of that house. Both responses reach callBackUiThread as
 * message 303, which fills dataList and sets up the two-column grid, drag reordering, delete,
 * rename and add handlers. The title action switches between edit mode and view mode, and only
 * view mode shows the submit button. Submitting turns the extras and dataList into JSON in body
 * and posts it through addHouse. On success it posts a close event on EventBus and finishes. Rooms
 * chosen in AddRoomActivity come back through onActivityResult and are appended to dataList.
 */
package com.mivoria.z1.createfamily;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.HomeDetailEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 选择房间类型
 */
public class ChooseRoomTypeActivity extends BaseActivity {

    private TitleView mTitleView;
    private Button bt_start_config;
    private RecyclerView chooseHouseTypeRv;
    private RoomAdapter mAdapter;
    /**
     * Rooms in display order. Drag, delete, rename and add all change this list in place, and the
     * adapter holds the same list. Adapter position dataList.size() is treated as the trailing
     * "add room" cell.
     */
    private List<HouseEntity.DataBean> dataList;
    private ItemTouchHelper itemTouchHelper;
    private TextView roomTypeTv;
    /**
     * Stays empty unless the houseTypeCode extra is present; getAddresstypeList and the submit
     * handler both test for emptiness.
     */
    private String houseTypeCode = "";
    private String houseCategory = "";
    /**
     * Set only when the starting intent carries houseId. It selects which list is loaded and, when
     * present, is sent as the id of the submitted house.
     */
    private String houseId;
    /**
     * JSON request body, written by the submit handler just before it calls addHouse, which reads
     * it.
     */
    private String body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_house_type);
        initView();
        initListener();
    }

    private void initView() {
        if (getIntent().getExtras().get("houseId")!=null){
            houseId=getIntent().getExtras().get("houseId").toString();
        }
        dataList=new ArrayList<>();
        roomTypeTv = (TextView) findViewById(R.id.tv_create_house);
        // The houseTypeName and houseCategory extras are read without null checks, so the caller
        // must always supply both.
        roomTypeTv.setText(getIntent().getExtras().get("houseTypeName").toString());
        if (getIntent().getExtras().get("houseTypeCode")!=null){
            houseTypeCode = getIntent().getExtras().get("houseTypeCode").toString();
        }
        houseCategory = getIntent().getExtras().get("houseCategory").toString();
        bt_start_config = (Button) findViewById(R.id.bt_start_config);
        chooseHouseTypeRv = (RecyclerView) findViewById(R.id.rv_choose_house_type);
        mTitleView = (TitleView) findViewById(R.id.title_house_name);
        mTitleView.clearBackGroud();
        // The screen opens in edit mode: the title shows "完成" and the submit button is hidden,
        // matching the adapter created with edit true in callBackUiThread.
        mTitleView.setHeadFuntionTxtAndSise16("完成");
        bt_start_config.setVisibility(View.GONE);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // Switches mode according to the title text. "编辑" means view mode, so tapping it
                // re-enters edit mode. Otherwise the tap leaves edit mode and reveals the submit
                // button.
                if (mTitleView.getHeadFuntionTxt().equals("编辑")){
                    mTitleView.setHeadFuntionTxtAndSise16("完成");
                    bt_start_config.setVisibility(View.GONE);
                    mAdapter.setIsEdit(dataList,true);
                }else {
                    // Leaving edit mode requires at least one room, so the submit button never
                    // appears for an empty list.
                    if (dataList.size()==0){
                        ToastUtil.show(ChooseRoomTypeActivity.this,"请先添加房间");
                        return;
                    }
                    mTitleView.setHeadFuntionTxtAndSise16("编辑");
                    bt_start_config.setVisibility(View.VISIBLE);
                    mAdapter.setIsEdit(dataList,false);
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        // With no houseId, default room types are fetched by house type and category; otherwise
        // the saved rooms of that house are loaded.
        if (TextUtils.isEmpty(houseId)){
            getAddresstypeList();
        }else {
            getHouseAddressList();
        }

    }
    private void initListener() {
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                HomeDetailEntity.DataBean dataBean=new HomeDetailEntity.DataBean();
                dataBean.setName(getIntent().getExtras().get("houseName").toString());
                // houseCategory must be an integer string, such as the "1" passed in by
                // ChooseHouseTypeActivity, or parseInt throws.
                dataBean.setHouseCategory(Integer.parseInt(houseCategory));
                dataBean.setHouseTypeName(getIntent().getExtras().get("houseTypeName").toString());
                // The house type code and the id are added only when known, so a new house without
                // a type code leaves those fields unset.
                if(!houseTypeCode.isEmpty()){
                    dataBean.setHouseTypeCode(houseTypeCode);
                }
                if (!TextUtils.isEmpty(houseId)){
                    dataBean.setId(houseId);
                }
                List<HomeDetailEntity.DataBean.HouseAddressesBean>houseAddresses=new ArrayList<>();
                for(int i=0;i<dataList.size();i++){
                    HomeDetailEntity.DataBean.HouseAddressesBean houseAddressesBean=new HomeDetailEntity.DataBean.HouseAddressesBean();
                    // Each room's code prefers addressTypeCode and falls back to code. Rooms
                    // loaded from different sources may fill only one of the two fields.
                    if (!TextUtils.isEmpty(dataList.get(i).getAddressTypeCode())){
                        houseAddressesBean.setAddressTypeCode(dataList.get(i).getAddressTypeCode());
                    }else {
                        houseAddressesBean.setAddressTypeCode(dataList.get(i).getCode());
                    }

                    houseAddressesBean.setAddressTypeName(dataList.get(i).getAddressTypeName());
                    houseAddresses.add(houseAddressesBean);
                }
                dataBean.setHouseAddresses(houseAddresses);

                // The JSON is stored in the field first because addHouse takes no arguments and
                // reads body.
                body = JSONObject.toJSONString(dataBean);
                addHouse();

            }
        });
    }

    private void addHouse() {
        // Posts body to house/addHouse. Flag 1 maps to message 270 carrying the entity; any other
        // flag maps to 271 with the server message, and a failure maps to 271 with the exception
        // text.
        NetWorkUtil.instans().requestPostByAsyBody("house/addHouse?", new HashMap<String, String>(), body, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("addHouse", "ShareDeviceActivity onSuccess()" + result);
                HomeDetailEntity homeDetailEntity = JSON.parseObject(result, HomeDetailEntity.class);
                if (1 == homeDetailEntity.getFlag()) {
                    Message message=Message.obtain();
                    message.what=270;
                    message.obj=homeDetailEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 271;
                    message.obj = homeDetailEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String exception) {
                Message message = Message.obtain();
                message.what = 271;
                message.obj = exception;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Joins one code per room with commas, preferring code and falling back to addressTypeCode. A
     * comma is added only after items before the last one. For example, rooms with codes "3", "5"
     * and "8" give "3,5,8", and an empty list gives "".
     */
    private String getAddressTypeCodes(){
        StringBuilder addressTypeCode=new StringBuilder();
        for(int i=0;i<dataList.size();i++){
            if (i<dataList.size()-1){
                if (!TextUtils.isEmpty(dataList.get(i).getCode())){
                    addressTypeCode.append(dataList.get(i).getCode());
                }else{
                    addressTypeCode.append(dataList.get(i).getAddressTypeCode());
                }

                addressTypeCode.append(",");
            }else {
                if (!TextUtils.isEmpty(dataList.get(i).getCode())){
                    addressTypeCode.append(dataList.get(i).getCode());
                }else{
                    addressTypeCode.append(dataList.get(i).getAddressTypeCode());
                }
            }
        }
        return String.valueOf(addressTypeCode);
    }
    /**
     * Joins the room names with the same no-trailing-comma rule as getAddressTypeCodes; for
     * example, "A" and "B" give "A,B". The result is sent to AddRoomActivity together with the
     * codes.
     */
    private String getAddressTypeNames(){
        StringBuilder addressTypeNames=new StringBuilder();
        for(int i=0;i<dataList.size();i++){
            if (i<dataList.size()-1){
                addressTypeNames.append(dataList.get(i).getAddressTypeName());
                addressTypeNames.append(",");
            }else {
                addressTypeNames.append(dataList.get(i).getAddressTypeName());
            }
        }
        return String.valueOf(addressTypeNames);
    }
    /**
     * Loads the rooms already saved for houseId. It reuses messages 303 and 304, so rendering and
     * error display match the default-type path.
     */
    private void getHouseAddressList(){
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("houseId", houseId);
        instans.requestGetByAsy("house/houseaddress/list?", stringStringHashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getHousetypeList1", "onSuccess()" + result);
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
    private void getAddresstypeList() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // When no house type code was passed in, the request falls back to the fixed code "10".
        if (!houseTypeCode.isEmpty()) {
            stringStringHashMap.put("houseTypeCode", houseTypeCode);
        }else {
            stringStringHashMap.put("houseTypeCode","10");
        }
        // The category always goes with the request, so the server filters room types by both
        // house type and category.
        stringStringHashMap.put("houseCategory", houseCategory);
        if (!TextUtils.isEmpty(houseId)){
            stringStringHashMap.put("houseId",houseId);
        }
        instans.requestGetByAsy("house/addresstype/list?", stringStringHashMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getHousetypeList", "onSuccess()" + result);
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
                HouseEntity houseEntity = (HouseEntity) msg.obj;
                // Replaces dataList with the server's list. The adapter, the drag callback and all
                // click handlers below read this field, so they all see the new list.
                dataList = houseEntity.getData();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                chooseHouseTypeRv.setLayoutManager(gridLayoutManager);
                // Created with edit true to match the initial "完成" title state; houseCategory is
                // passed through to the adapter.
                mAdapter = new RoomAdapter(this,dataList,true,houseCategory);
                chooseHouseTypeRv.setAdapter(mAdapter);

                itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                    @Override
                    public boolean isLongPressDragEnabled() {
                        // Long-press dragging is off in the helper. Drags start only from
                        // onLongClick via startDrag, and that call skips the add cell.
                        return false;
                    }

                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        Log.i("getMovementFlags", "getMovementFlags: ");
                        // The grid layout allows drags in all four directions, while a linear
                        // layout would allow only up and down. The swipe flags are 0, so swipe
                        // gestures are not enabled.
                        int dragFlags = 0;
                        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        } else {
                            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                        }
                        return makeMovementFlags(dragFlags, 0);
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        int fromPosition = viewHolder.getAdapterPosition();
                        int toPosition = target.getAdapterPosition();
                        Log.i("onMove", "onMove: " + fromPosition + "===" + toPosition+"==="+dataList.size());
                        // Refuses any move from or onto the trailing add cell, so that cell stays
                        // last.
                        if (fromPosition == dataList.size() || toPosition == dataList.size()) {
                            return false;
                        }
                        // Swapping neighbours one step at a time shifts the dragged room into
                        // place. For example, moving index 0 to 2 in [A,B,C] swaps to [B,A,C] and
                        // then to [B,C,A]. This matches notifyItemMoved(0, 2).
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(dataList, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(dataList, i, i - 1);
                            }
                        }
                        mAdapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        Log.i("onSwiped", "onSwiped: ");
                    }

                });
                itemTouchHelper.attachToRecyclerView(chooseHouseTypeRv);

                mAdapter.setmOnItemClickListener(new OnRecyclerListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Tapping the add cell opens AddRoomActivity with the current codes and
                        // names, and the result comes back under request code 1017.
                        if (position == dataList.size()) {
                            Intent intent = new Intent(ChooseRoomTypeActivity.this, AddRoomActivity.class);
                            intent.putExtra("addressTypeCodes",getAddressTypeCodes());
                            intent.putExtra("addressTypeNames",getAddressTypeNames());
                            intent.putExtra("houseCategory", houseCategory);
                            startActivityForResult(intent,1017);
                        } else {
                            // Deletion is refused while only one room is left, so the list cannot
                            // be emptied this way.
                            if (dataList.size()<=1){
                                ToastUtil.show(ChooseRoomTypeActivity.this,"房间不能为空!");
                                return;
                            }
                            ConfirmDialog confirmDialog = new ConfirmDialog(ChooseRoomTypeActivity.this, new com.mivoria.z1.mine.aboutversion.feature.Callback() {
                                @Override
                                public void callback(int which) {
                                    // which == 1 means the user confirmed. The position captured
                                    // when the item was tapped is removed, and the whole grid is
                                    // refreshed.
                                    if (which == 1){
                                        dataList.remove(position);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                            confirmDialog.setContent("是否确定删除房间");
                            confirmDialog.setCancleBtn(R.string.cancel);
                            confirmDialog.setSureBtn(R.string.sure);
                            confirmDialog.setCancelable(false);
                            confirmDialog.show();
                        }

                    }

                    @Override
                    public void onLongClick(RecyclerView.ViewHolder myViewHolder, int position) {
                        if(position!=dataList.size()){
                            itemTouchHelper.startDrag(myViewHolder);
                        }
                    }
                });
                // A second listener on the adapter handles renaming. A blank or whitespace-only
                // name is ignored; any other name is stored as typed, without trimming.
                mAdapter.setmOnClickListener(new OnRecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        RenameNameDialog renameNameDialog = new RenameNameDialog(ChooseRoomTypeActivity.this, new RenameNameDialog.Callback1() {
                            @Override
                            public void callback(int which, String name) {
                                if (which == 1){
                                    if (TextUtils.isEmpty(name.trim())){
                                        return;
                                    }
                                    dataList.get(position).setAddressTypeName(name);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        // The dialog starts with the current name and limits input to 4 ems.
                        renameNameDialog.setHintName(dataList.get(position).getAddressTypeName());
                        renameNameDialog.setContent("设置房间名称");
                        renameNameDialog.setMaxEms(4);
                        renameNameDialog.setCancleBtn(R.string.cancel);
                        renameNameDialog.setSureBtn(R.string.save);
                        renameNameDialog.setCancelable(false);
                        renameNameDialog.show();
                    }
                });
                break;
            case 270:
                // Posts an EventBusEntity, which ChooseHouseTypeActivity.onEventMainThread answers
                // by finishing, and then closes this screen.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                finish();
                break;

            // Submit errors (271) and load errors (304) both carry a String in msg.obj and are
            // shown as a toast.
            case 271:
            case 304:
                ToastUtil.show(this, (String) msg.obj);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1017 is handled, and the resultCode is not checked. Any list in addBeans is
        // appended after the existing rooms, so the add cell at position dataList.size() stays
        // last.
        if (requestCode == 1017) {
            if (data!=null){
                if (data.getExtras().get("addBeans")!=null){
                    List<HouseEntity.DataBean> dataBeans= (List<HouseEntity.DataBean>) data.getSerializableExtra("addBeans");
                    for(int i=0;i< dataBeans.size();i++){
                        dataList.add(dataBeans.get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
