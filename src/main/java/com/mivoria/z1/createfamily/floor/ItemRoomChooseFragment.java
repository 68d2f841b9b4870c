/*
 * Shows the rooms of one floor of a house as a two-column grid whose entries can be reordered by
 * dragging. getInstance sets the floor code and page position. On the first view creation,
 * initView reads houseId from the activity intent and requests the room list. A successful
 * response builds the adapter and the touch helper in callBackUiThread. The fragment is registered
 * with EventBus from onCreate to onDestroy: edit-mode events switch the adapter, and leaving edit
 * mode or tapping a room posts an AddHouseEvent carrying the shared room list.
 */
package com.mivoria.z1.createfamily.floor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.entity5.AddHouseEvent;
import com.mivoria.z1.database.entity.entity5.EditHouseEvent;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ItemRoomChooseFragment extends BaseFragment implements View.OnClickListener {

    private String floorCode; //楼层编码
    private String houseId; //房屋id
    /**
     * Index passed to getInstance, sent back in the AddHouseEvent posted when editing ends.
     */
    private int position;
    private View view;
    private RecyclerView chooseHouseTypeRv;
    /**
     * Replaced by the server list on load; the adapter gets this same list object, so swaps and
     * additions made here show in the adapter.
     */
    private List<HouseEntity.DataBean> dataList = new ArrayList<>();
    private FloorRoomChooseAdapter mAdapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * EventBus calls this on the main thread for each EditHouseEvent; when editing turns off, the
     * current order of dataList, including drag changes, is published with this fragment's
     * position.
     */
    public void onEventMainThread(EditHouseEvent message) {

        boolean isEdit = message.getMsgBoolean();
        if (mAdapter != null) {
            mAdapter.setIsEdit(dataList, isEdit);
        }
        if (!isEdit) {
            EventBus.getDefault().post(new AddHouseEvent(dataList, position));

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across recreations; a reused view is first detached from its
        // old parent, because a view that still has a parent cannot be added to the new container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_room_item, container, false);
            initView();
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null)
                viewGroup.removeView(view);

        }
        return view;
    }

    public static ItemRoomChooseFragment getInstance(String floorCode, int position) {

        ItemRoomChooseFragment roomItemFragment = new ItemRoomChooseFragment();
        roomItemFragment.floorCode = floorCode;
        roomItemFragment.position = position;
        return roomItemFragment;
    }

    private static class UIHandle extends Handler {
        /**
         * Holds the fragment only weakly so a pending message does not keep it alive; each handled
         * message is forwarded to callBackUiThread.
         */
        WeakReference<ItemRoomChooseFragment> weakReference;

        public UIHandle(ItemRoomChooseFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    private void initView() {
        // houseId must be set before getHouseAddressList, which sends it as a request parameter;
        // without the extra it stays null.
        if (getActivity().getIntent().getExtras().get("houseId") != null) {
            houseId = getActivity().getIntent().getExtras().get("houseId").toString();
        }


        chooseHouseTypeRv = view.findViewById(R.id.rv_choose_house_type);

        getHouseAddressList();

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Joins each room's code, or its address type code when the code is empty, with commas and no
     * trailing comma; for codes a and b it returns a,b.
     */
    private String getAddressTypeCodes() {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {

            if (i < dataList.size() - 1) {
                if (!TextUtils.isEmpty(dataList.get(i).getCode())) {
                    builder.append(dataList.get(i).getCode());
                } else {

                    builder.append(dataList.get(i).getAddressTypeCode());
                }


                builder.append(",");
            } else {
                if (!TextUtils.isEmpty(dataList.get(i).getCode())) {

                    builder.append(dataList.get(i).getCode());
                } else {

                    builder.append(dataList.get(i).getAddressTypeCode());
                }
            }

        }

        return String.valueOf(builder);
    }


    private void getHouseAddressList() {

        // Queries the room list for this house and floor; every outcome becomes a Message passed
        // to callBackUiThread, 303 carrying the parsed entity and 304 carrying the text to show.
        NetWorkUtil.instans().requestGetByAsy("house/houseaddress/list?", new HashMap<String, String>() {{
            put("houseId", houseId);
            put("floor", floorCode);
        }}, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getHousetypeList1", "onSuccess()" + result);

                HouseEntity entity = JSON.parseObject(result, HouseEntity.class);

                // Any flag other than 1 counts as failure, and the server's msg is shown.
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
            public void onFail(String message) {
                Message message1 = Message.obtain();
                message1.what = 304;
                message1.obj = message;
                callBackUiThread(message1);
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取房间列表
     *
     * @param msg
     */
    private void callBackUiThread(Message msg) {

        if (msg.what == 303) {

            HouseEntity HouseEntity = (HouseEntity) msg.obj;

            // From here dataList is the response list itself, shared with the adapter created
            // below.
            dataList = HouseEntity.getData();

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

            chooseHouseTypeRv.setLayoutManager(gridLayoutManager);

            mAdapter = new FloorRoomChooseAdapter(getContext(), dataList, false);

            chooseHouseTypeRv.setAdapter(mAdapter);

            itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                    Log.i("getMovementFlags", "getMovementFlags: ");

                    //拖拽
                    final int dragFlags;
                    //侧滑
                    final int swipeFlags;
                    // The swipe flags are 0 in both branches, so only drag moves are possible and
                    // onSwiped is not reached.
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        swipeFlags = 0;
                    } else {
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                        swipeFlags = 0;
                    }
                    return makeMovementFlags(dragFlags, swipeFlags);


                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = viewHolder1.getAdapterPosition();
                    Log.i("onMove", "onMove: " + fromPosition + "===" + toPosition + "===" + (dataList.size()));
                    // An index equal to the list size is the trailing row past the data, which can
                    // neither move nor be a drop target.
                    if (fromPosition == dataList.size() || toPosition == dataList.size()) {
                        //如果是不可移动位置
                        return false;
                    } else if (fromPosition < toPosition) {
                        //第一个位置比较小，顺序移动
                        for (int i = fromPosition; i < toPosition; i++) {
                            // Moving from 1 to 3 swaps indices 1 and 2, then 2 and 3, so the
                            // dragged room lands at 3 while the rooms at 2 and 3 shift to 1 and 2.
                            Collections.swap(dataList, i, i + 1);
                        }
                    } else {
                        //倒序移动
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(dataList, i, i - 1);
                        }
                    }


                    // The adapter is told only after the list is reordered, so the move animation
                    // and the data agree.
                    mAdapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                    Log.i("onSwiped", "onSwiped: ");
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    // Long press does not start a drag; with this off, a drag begins only when
                    // startDrag is called on this helper.
                    return false;
                }
            });

            //为RecycleView附加ItemTouchHelper
            itemTouchHelper.attachToRecyclerView(chooseHouseTypeRv);

            mAdapter.setmOnItemClickListener(new OnRecyclerListener() {
                @Override
                public void onClick(View view, int position) {

                    // The address type code must be numeric, or Integer.parseInt throws
                    // NumberFormatException; the event carries that code, not the row index.
                    int addressId = Integer.parseInt(dataList.get(position).getAddressTypeCode());

                    EventBus.getDefault().post(new AddHouseEvent(dataList, addressId));

                }

                @Override
                public void onLongClick(RecyclerView.ViewHolder viewHolder, int pos) {

                }
            });

        } else if (msg.what == 304) {
            // Shows the failure text from the server msg or from onFail.
            ToastUtil.show(getContext(), (String) msg.obj);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1017 that carry an addBeans extra are merged.
        if (requestCode == 1017) {

            if (data != null) {
                if (data.getExtras().get("addBeans") != null) {
                    List<HouseEntity.DataBean> addDataBeans = (List<HouseEntity.DataBean>) data.getSerializableExtra("addBeans");

                    for (int i = 0; i < addDataBeans.size(); i++) {
                        // contains relies on DataBean equality, so a room already in the list is
                        // skipped rather than added twice.
                        if (!dataList.contains(addDataBeans.get(i))) {
                            dataList.add(addDataBeans.get(i));

                        }

                    }
                    // One full refresh after the loop covers every appended room.
                    mAdapter.notifyDataSetChanged();

                }
            }

        }
    }
}
