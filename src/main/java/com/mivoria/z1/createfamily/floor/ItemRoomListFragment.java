/*
 * Shows a given list of rooms for one floor in a grid with floorCode columns, and sends clicks
 * either to room screens or to an EventBus RefreshEvent. The list comes in through getInstance
 * rather than being loaded, and the fragment edits that same list object in place. With floorCode
 * 2, the trailing add entry opens CreateRoomTypeAndNameActivity (request 1017) and a saved room
 * opens MyNewHomeActivity (request 1013). onActivityResult applies the returned additions,
 * deletions and renames to dataList. EditHouseEvent toggles the adapter's edit mode, and when
 * editing ends it posts dataList with position as an AddHouseEvent.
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

import com.mivoria.z1.R;
import com.mivoria.z1.createfamily.CreateRoomTypeAndNameActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.entity5.AddHouseEvent;
import com.mivoria.z1.database.entity.entity5.EditHouseEvent;
import com.mivoria.z1.database.entity.entity5.RefreshEvent;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.homemanage.MyNewHomeActivity;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemRoomListFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private RecyclerView chooseHouseTypeRv;
    private FloorRoomDetailAdapter mAdapter;
    private String houseId;
    private List<HouseEntity.DataBean> dataList = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    private int position;
    /**
     * Serves both as the grid's span count and as a mode flag: 2 enables add and detail
     * navigation, and other values post a RefreshEvent on click. Defaults to 1.
     */
    private int floorCode = 1;

    /**
     * The given list is stored as-is rather than copied, so every removal, rename and reordering
     * here also changes the caller's list.
     */
    public static ItemRoomListFragment getInstance(List<HouseEntity.DataBean> houseTypeCodes, int floorCode, int position) {
        ItemRoomListFragment f = new ItemRoomListFragment();
        f.floorCode = floorCode;
        f.dataList = houseTypeCodes;
        f.position = position;
        return f;
    }

    /**
     * mAdapter is built synchronously in initView on the first onCreateView. Finishing edit mode
     * (a false flag) posts dataList with position.
     */
    public void onEventMainThread(EditHouseEvent event) {
        boolean isEvent = event.getMsgBoolean();
        mAdapter.setIsEdit(dataList, isEvent);
        if (!isEvent) {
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
        if(getActivity().getIntent().getExtras()!=null){
            if (getActivity().getIntent().getExtras().get("houseId") != null) {
                houseId = getActivity().getIntent().getExtras().get("houseId").toString();
            }
        }
       
        chooseHouseTypeRv = (RecyclerView) view.findViewById(R.id.rv_choose_house_type);
        // floorCode sets the column count: 1 gives a single column and 2 a two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), floorCode);
        chooseHouseTypeRv.setLayoutManager(gridLayoutManager);
        mAdapter = new FloorRoomDetailAdapter(getContext(), dataList, floorCode, false);
        chooseHouseTypeRv.setAdapter(mAdapter);

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Log.i("getMovementFlags", "getMovementFlags: ");
                int dragFlag;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                            | ItemTouchHelper.RIGHT;
                } else {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }

                return makeMovementFlags(dragFlag, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Drag never starts automatically, and onLongClick below is empty, so nothing in
                // this class starts a drag from a long press.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();
                Log.i("onMove", "onMove: " + from + "===" + to + "===" + dataList.size());
                // The add entry at index dataList.size() can be neither a move source nor a
                // target. Other moves shift items by adjacent swaps; for example, 2 to 0 over
                // [A,B,C] swaps (2,1) and then (1,0), giving [C,A,B].
                if (from == dataList.size() || to == dataList.size()) {
                    return false;
                } else {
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
                // Only floorCode 2 navigates; any other value posts the tapped room's name in a
                // RefreshEvent.
                if (floorCode == 2) {
                    //到添加
                    if (position == dataList.size()) {
                        Intent floorIntent = new Intent(getContext(), CreateRoomTypeAndNameActivity.class);
                        floorIntent.putExtra("houseName", "选择楼层");
                        floorIntent.putExtra("houseCategory", "2");
                        floorIntent.putExtra("from", "ItemRoomFragment");
                        floorIntent.putExtra("dataList", (Serializable) dataList);
                        startActivityForResult(floorIntent, 1017);
                    } else {
                        // A room with an empty id is not opened, and the toast asks the user to
                        // finish adding it first.
                        if (dataList.get(position).getId().isEmpty()) {
                            ToastUtil.show(getContext(), "请先点击完成添加房间");
                        } else {

                            // Opens the room's screen with its id, its roomId passed as hotelId,
                            // its name and the whole list; changes come back as request code 1013.
                            Intent floorIntent = new Intent(getActivity(), MyNewHomeActivity.class);
                            floorIntent.putExtra("id", dataList.get(position).getId());
                            floorIntent.putExtra("hotelId", dataList.get(position).getRoomId());
                            floorIntent.putExtra("name", dataList.get(position).getName());
                            floorIntent.putExtra("isOwner", "1");
                            floorIntent.putExtra("dataList", (Serializable) dataList);
                            startActivityForResult(floorIntent, 1013);
                        }

                    }
                } else {
                    EventBus.getDefault().post(new RefreshEvent(dataList.get(position).getName()));
                }


            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder viewHolder, int position) {


            }
        });
    }

    /**
     * Comma-joined room codes, using addressTypeCode where code is empty. Example: codes "K1" and
     * "K2" give "K1,K2", and an empty list gives "".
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


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Forwards each message to callBackUiThread through a weak reference to the fragment.
     */
    private static class UIHandle extends Handler {
        WeakReference<ItemRoomListFragment> weakReference;

        public UIHandle(ItemRoomListFragment activity) {
            weakReference = new WeakReference<ItemRoomListFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    private void callBackUiThread(Message msg) {
        switch (msg.what) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1013:
                if (data != null) {
                    if (data.getExtras().get("deleteName") != null) {
                        String deleteName = data.getExtras().get("deleteName").toString();
                        // Removes every room whose name equals deleteName. Iterating from the end
                        // keeps the indices of not-yet-visited items valid after each removal.
                        for (int i = dataList.size() - 1; i >= 0; i--) {
                            if (dataList.get(i).getName().equals(deleteName)) {
                                dataList.remove(i);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // A rename is matched by the returned id, not by name, and is applied to each
                    // room that has that id.
                    if (data.getExtras().get("modifyName") != null) {
                        String changName = data.getExtras().get("modifyName").toString();
                        String id = data.getExtras().get("id").toString();
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getId().equals(id)) {
                                dataList.get(i).setName(changName);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
                break;

            case 1017:
                if (data != null) {
                    if (data.getExtras().get("addBeans") != null) {
                        List<HouseEntity.DataBean> addBeans = (List<HouseEntity.DataBean>) data.getSerializableExtra("addBeans");
                        for (int i = 0; i < addBeans.size(); i++) {
                            // Returned rooms that contains already finds in the list are skipped,
                            // so an entry is not added twice.
                            if (!dataList.contains(addBeans.get(i))) {
                                dataList.add(addBeans.get(i));
                            }

                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }


}
