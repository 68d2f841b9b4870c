/*
 * Shows one floor's rooms as a two-column grid that the user can reorder, rename, delete from and
 * add to. initView picks the source from the hosting activity's houseId extra: with none it
 * requests the default room list for a house type, and with one it requests that house's rooms on
 * floorCode. Both requests report through callBackUiThread. There, code 303 builds the adapter,
 * drag helper and click listeners over dataList, and code 304 shows a toast. dataList is the
 * shared state that every edit mutates. An EditHouseEvent toggles the adapter's edit mode, and
 * leaving edit mode posts the list with this fragment's position as an AddHouseEvent.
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
import com.mivoria.z1.createfamily.CreateRoomTypeAndNameActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.entity5.AddHouseEvent;
import com.mivoria.z1.database.entity.entity5.EditHouseEvent;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.FloorToHouseTypeUtil;
import com.mivoria.z1.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ItemRoomFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private RecyclerView chooseHouseTypeRv;
    private FloorRoomAdapter mAdapter;
    private String houseId;
    /**
     * Rooms shown in the grid, in display order. The adapter position equal to dataList.size() is
     * the trailing add entry, which the click and drag code handle separately.
     */
    private List<HouseEntity.DataBean> dataList = new ArrayList<>();
    /**
     * Floor value sent as the floor parameter when loading an existing house's rooms.
     */
    private String floorCode;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Index of this fragment, sent along with the list in AddHouseEvent.
     */
    private int position;

    /**
     * Builds a fragment for one floor by setting its fields directly: floorCode is the floor sent
     * to the server, and position is echoed in AddHouseEvent.
     */
    public static ItemRoomFragment getInstance(String houseTypeCodes, int position) {
        ItemRoomFragment f = new ItemRoomFragment();
        f.floorCode = houseTypeCodes;
        f.position = position;
        return f;
    }

    /**
     * EventBus calls this on the main thread because onCreate registers the fragment. mAdapter
     * stays null until a 303 result arrives, so before then the edit flag is skipped. A false
     * flag, meaning editing has finished, posts the current dataList with position.
     */
    public void onEventMainThread(EditHouseEvent event) {
        boolean isEvent = event.getMsgBoolean();
        if (mAdapter != null) {
            mAdapter.setIsEdit(dataList, isEvent);
        }
        if (!isEvent) {
            EventBus.getDefault().post(new AddHouseEvent(dataList, position));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events reach the fragment for its whole life,
        // including while its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and its data loaded only once. On later calls the cached view is
        // detached from its old parent so it can be attached again without reloading.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_room_item, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }


    private void initView() {
        // houseId stays null when the activity's intent has no houseId extra, and that empty value
        // selects the default-list request below.
        if (getActivity().getIntent().getExtras() != null
                && getActivity().getIntent().getExtras().get("houseId") != null) {
            houseId = getActivity().getIntent().getExtras().get("houseId").toString();
        }
        chooseHouseTypeRv = (RecyclerView) view.findViewById(R.id.rv_choose_house_type);
        if (TextUtils.isEmpty(houseId)) {
            getAddresstypeList();
        } else {
            getHouseAddressList();
        }
    }

    /**
     * Joins each room's code with commas, falling back to addressTypeCode when code is empty, and
     * adds a comma only before the last item. Example: code "K1", then an empty code with
     * addressTypeCode "T2", gives "K1,T2"; an empty list gives "".
     */
    private String getAddressTypeCodes() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            if (i < dataList.size() - 1) {
                if (!TextUtils.isEmpty(dataList.get(i).getCode())) {
                    stringBuilder.append(dataList.get(i).getCode());
                } else {
                    stringBuilder.append(dataList.get(i).getAddressTypeCode());
                }
                stringBuilder.append(",");
            } else {
                if (!TextUtils.isEmpty(dataList.get(i).getCode())) {
                    stringBuilder.append(dataList.get(i).getCode());
                } else {
                    stringBuilder.append(dataList.get(i).getAddressTypeCode());
                }
            }

        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Joins each room's addressTypeName with commas in list order, with no trailing comma.
     */
    private String getAddressTypeNames() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            if (i < dataList.size() - 1) {
                stringBuilder.append(dataList.get(i).getAddressTypeName());
                stringBuilder.append(",");
            } else {
                stringBuilder.append(dataList.get(i).getAddressTypeName());
            }

        }
        return String.valueOf(stringBuilder);
    }

    /**
     * 获取户型的默认房间列表
     */
    private void getAddresstypeList() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("houseTypeCode", FloorToHouseTypeUtil.getHouseType("100"));
        if (!TextUtils.isEmpty(houseId)) {
            map.put("houseId", houseId);
        }
        // A flag of 1 goes to callBackUiThread as 303 with the whole entity. Any other flag or a
        // failure goes as 304 with the message, which callBackUiThread shows as a toast.
        instans.requestGetByAsy("house/addresstype/list?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getHousetypeList", "onSuccess()" + result);
                HouseEntity houseEntity = JSON.parseObject(result, HouseEntity.class);
                if (1 == houseEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 303;
                    msg.obj = houseEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 304;
                    msg.obj = houseEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 304;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 获取已有房屋该楼层的房间列表
     */
    private void getHouseAddressList() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // The request is keyed by both house and floor.
        map.put("houseId", houseId);
        map.put("floor", floorCode);
        // Maps results the same way as getAddresstypeList: flag 1 becomes 303 with the whole
        // entity, and anything else becomes 304 with the message or error text.
        instans.requestGetByAsy("house/houseaddress/list?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getHousetypeList1", "onSuccess()" + result);
                HouseEntity houseEntity = JSON.parseObject(result, HouseEntity.class);
                if (1 == houseEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 303;
                    msg.obj = houseEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 304;
                    msg.obj = houseEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 304;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Forwards each message to callBackUiThread through a weak reference, so a queued message does
     * not keep the fragment in memory.
     */
    private static class UIHandle extends Handler {
        WeakReference<ItemRoomFragment> weakReference;

        public UIHandle(ItemRoomFragment activity) {
            weakReference = new WeakReference<ItemRoomFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * Dispatches results: 304 shows the text in msg.obj as a toast, and 303 builds the grid. Each
     * 303 creates a new adapter and a new ItemTouchHelper. The listeners below read the dataList
     * field, so they see any later reassignment of it.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {

            case 304:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;

            case 303:
                HouseEntity houseEntity = (HouseEntity) msg.obj;
                // Only an existing house (non-empty houseId) replaces dataList with the response
                // data; otherwise the adapter is built over the current dataList.
                if (!TextUtils.isEmpty(houseId)) {
                    dataList = houseEntity.getData();
                }
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                chooseHouseTypeRv.setLayoutManager(gridLayoutManager);


                mAdapter = new FloorRoomAdapter(getContext(), dataList, true);
                chooseHouseTypeRv.setAdapter(mAdapter);


                itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        Log.i("getMovementFlags", "getMovementFlags: ");
                        int dragFlag;
                        // This grid uses GridLayoutManager, so drags may go in all four
                        // directions; the vertical-only branch covers other layouts.
                        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                                    | ItemTouchHelper.RIGHT;
                        } else {
                            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                        }

                        // Swipe directions are 0, so items cannot be swiped away and onSwiped only
                        // logs.
                        return makeMovementFlags(dragFlag, 0);
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        // Automatic long-press drag is off. Dragging starts only from startDrag in
                        // onLongClick, which skips the add entry.
                        return false;
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                        int from = srcHolder.getAdapterPosition();
                        int to = targetHolder.getAdapterPosition();
                        Log.i("onMove", "onMove: " + from + "===" + to + "===" + dataList.size());
                        // Any move that involves the add entry at index dataList.size() is
                        // refused, so that entry stays last.
                        if (from == dataList.size() || to == dataList.size()) {
                            return false;
                        } else {
                            // Adjacent swaps shift every item between from and to by one place.
                            // Example: moving 0 to 3 over [A,B,C,D] swaps (0,1), (1,2) and (2,3),
                            // giving [B,C,D,A], which matches notifyItemMoved(0, 3).
                            if (from < to) {
                                for (int i = from; i < to; i++) {
                                    Collections.swap(dataList, i, i + 1);
                                }
                            } else {
                                for (int i = from; i > to; i--) {
                                    Collections.swap(dataList, i, i - 1);
                                }
                            }
                            mAdapter.notifyItemMoved(from, to);
                            return true;
                        }

                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                        Log.i("onSwiped", "onSwiped: ");
                    }
                });

                itemTouchHelper.attachToRecyclerView(chooseHouseTypeRv);

                mAdapter.setmOnItemClickListener(new OnRecyclerListener() {

                    @Override
                    public void onClick(View itemView, int position) {

                        //到添加
                        if (position == dataList.size()) {
                            Intent floorIntent = new Intent(getContext(), CreateRoomTypeAndNameActivity.class);
                            floorIntent.putExtra("houseName", "选择楼层");
                            floorIntent.putExtra("houseCategory", "2");
                            floorIntent.putExtra("from", "ItemRoomFragment");
                            floorIntent.putExtra("dataList", (Serializable) dataList);
                            startActivityForResult(floorIntent, 1017);
                        } else {
                            //删除
                            if (dataList.size()>1){
                                ConfirmDialog dialog7 = new ConfirmDialog(getContext(), new Callback() {
                                    @Override
                                    public void callback(int flag) {
                                        // Only flag 1 removes the room at the tapped position; any
                                        // other flag leaves the list as it is.
                                        switch (flag) {
                                            case 1://确定
                                                dataList.remove(position);
                                                mAdapter.notifyDataSetChanged();
                                                break;
                                        }
                                    }
                                });
                                dialog7.setContent("是否确定删除房间");
                                dialog7.setCancleBtn(R.string.cancel);
                                dialog7.setSureBtn(R.string.sure);
                                dialog7.setCancelable(false);
                                dialog7.show();
                            }else {
                                ToastUtil.show(getContext(),"房间不能为空!");
                            }
                            
                        }
                    }

                    @Override
                    public void onLongClick(RecyclerView.ViewHolder viewHolder, int position) {
                        // The add entry cannot be dragged; every other cell starts a drag through
                        // the helper built above.
                        if (position != dataList.size()) {
                            itemTouchHelper.startDrag(viewHolder);
                        }

                    }
                });

                mAdapter.setmOnClickListener(new OnRecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        RenameNameDialog dialog9 = new RenameNameDialog(getContext(), new RenameNameDialog.Callback1() {
                            @Override
                            public void callback(int flag, String content) {
                                switch (flag) {
                                    case 1://确定
                                        // Blank or whitespace-only input is ignored; otherwise the
                                        // untrimmed text becomes the room's addressTypeName.
                                        if (TextUtils.isEmpty(content.trim())) {
                                        } else {
                                            dataList.get(position).setAddressTypeName(content);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                }
                            }
                        });
                        // The dialog shows the room's current name as its hint.
                        dialog9.setHintName(dataList.get(position).getAddressTypeName());
                        dialog9.setContent("设置房间名称");
                        dialog9.setMaxEms(4);
                        dialog9.setCancleBtn(R.string.cancel);
                        dialog9.setSureBtn(R.string.save);
                        dialog9.setCancelable(false);
                        dialog9.show();
                    }
                });

                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1017:
                if (data != null) {
                    // Rooms chosen in CreateRoomTypeAndNameActivity arrive as the serializable
                    // list addBeans and are appended in order after the existing rooms, with no
                    // duplicate check.
                    if (data.getExtras().get("addBeans") != null) {
                        List<HouseEntity.DataBean> addBeans = (List<HouseEntity.DataBean>) data.getSerializableExtra("addBeans");
                        for (int i = 0; i < addBeans.size(); i++) {
                            dataList.add(addBeans.get(i));
                        }
                        // A full refresh is used because several rooms may have been appended at
                        // once.
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }


}
