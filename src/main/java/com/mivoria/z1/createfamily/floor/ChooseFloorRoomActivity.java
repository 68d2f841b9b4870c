/*
 * Lets the user review or set the rooms on each floor of a house, one page per floor in a vertical
 * tab pager, and in setup mode saves them all to the server. The floor codes arrive as a comma
 * string in the "floorList" extra. initView splits it into one HouseEntity per floor, and the
 * adapter builds a fragment for each entry. Fragments report a floor's rooms back through
 * AddHouseEvent, which fills the matching entry by position. The save button flattens those
 * entries into a FloorRoomsEntity and posts it as JSON; on success the activity broadcasts a close
 * event and opens MainActivity4.
 */
package com.mivoria.z1.createfamily.floor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.HomeDetailEntity;
import com.mivoria.z1.database.entity.entity5.AddHouseEvent;
import com.mivoria.z1.database.entity.entity5.EditHouseEvent;
import com.mivoria.z1.database.entity.entity5.FloorRoomsEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.version5.weidget.YViewPager;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

/**
 * 选择房型
 */

public class ChooseFloorRoomActivity extends BaseActivity {

    private  TitleView mTitleView;

    private Button bt_start_config;
    private TextView roomTypeTv;
    private VerticalTabLayout tabLayout;
    private YViewPager viewPager;
    private String houseId;


    /**
     * Called by EventBus on the main thread when a floor page posts its rooms. posotion is the
     * page index that ItemFragmentAdapter gave the fragment, so it indexes dataList directly and
     * replaces that floor's room list. It relies on initView having built dataList first.
     */
    public void onEventMainThread(AddHouseEvent addHouseEvent) {
        int posotion = addHouseEvent.getPosotion();
        List<HouseEntity.DataBean> msg = addHouseEvent.getMsg();
        dataList.get(posotion).setData(msg);

    }

    /**
     * Comma-separated floor codes from the "floorList" extra, e.g. "3,2,1". Its order sets both
     * the tab order and the order in which rooms are sent.
     */
    private String floorList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_floor_room_type);
        initView();
        initListener();
    }

    private void initView() {
        // houseId is optional, but floorList and houseTypeName are read with toString() directly.
        // The launching Intent must supply both, or a NullPointerException is thrown.
        if (getIntent().getExtras().get("houseId") != null)
            houseId = getIntent().getExtras().get("houseId").toString();
        floorList = getIntent().getExtras().get("floorList").toString();
        dataList = new ArrayList<HouseEntity>();
        tabLayout = (VerticalTabLayout) findViewById(R.id.tab_layout);
        viewPager = (YViewPager) findViewById(R.id.view_pager);
        roomTypeTv = (TextView) findViewById(R.id.tv_create_house);
        roomTypeTv.setText(getIntent().getExtras().get("houseTypeName").toString());


        bt_start_config = (Button) findViewById(R.id.bt_start_config);
        mTitleView = (TitleView) findViewById(R.id.title_house_name);
        mTitleView.clearBackGroud();

        // In "房间选择" mode the title function text is cleared. Otherwise the page opens in edit
        // state, with "完成" showing and the save button hidden.
        if (getIntent().getExtras().get("houseTypeName").toString().equals("房间选择")) {
            mTitleView.setHeadFuntionTxtAndSise16("");
        }
        else {
            mTitleView.setHeadFuntionTxtAndSise16("完成");

        }
        bt_start_config.setVisibility(View.GONE);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {

            }

            // Toggles between edit and view. If the text is "编辑", it switches to "完成", hides the
            // save button and posts EditHouseEvent(true) to the floor fragments. Any other text
            // switches back to "编辑", shows the save button and posts false, so the save button is
            // only reachable after tapping "完成".
            @Override
            public void onFunction() {
                if (mTitleView.getHeadFuntionTxt().equals("编辑")) {
                    mTitleView.setHeadFuntionTxtAndSise16("完成");
                    bt_start_config.setVisibility(View.GONE);
                    EventBus.getDefault().post(new EditHouseEvent(true));
                }
                else {
                    mTitleView.setHeadFuntionTxtAndSise16("编辑");
                    bt_start_config.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EditHouseEvent(false));
                }
            }
        });

        // One HouseEntity per floor code, e.g. "3,2,1" gives three entries at positions 0..2. The
        // adapter, the tabs and AddHouseEvent all index them the same way.
        List<String> strings = Arrays.asList(floorList.split(","));
        for (int i = 0; i < strings.size(); i++) {
            HouseEntity houseEntity = new HouseEntity();
            houseEntity.setFloorCode(strings.get(i));
            dataList.add(houseEntity);
        }
        // The offscreen limit equals the floor count, so every floor's fragment stays alive and
        // keeps its rooms when the user switches tabs.
        viewPager.setOffscreenPageLimit(strings.size());
        ItemFragmentAdapter itemFragmentAdapter = new ItemFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(itemFragmentAdapter);

        viewPager.setNoScroll(true);
        tabLayout.setupWithViewPager(viewPager);


        tabLayout.setIndicatorColor(0xffbaac7d);


    }

    /**
     * Per-floor room lists in floorList order, filled by AddHouseEvent and read when saving.
     */
    private List<HouseEntity> dataList;
    /**
     * JSON request body built by the save button and read by hotelUpdaterooms, so it must be set
     * before that call.
     */
    private String body;

    private void initListener() {
        // Choose mode registers no save listener at all.
        if (getIntent().getExtras().get("houseTypeName").toString().equals("房间选择")) {
            mTitleView.setHeadFuntionTxtAndSise16("");
        }
        else {
            bt_start_config.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Splits floorList again so that index i names the same floor as
                    // dataList.get(i). Each room on that floor becomes a RoomsBean tagged with the
                    // floor code; for example, floors "2,1" with two rooms on 2 and one on 1 yield
                    // three beans.
                    List<String> stringList = Arrays.asList(floorList.split(","));
                    FloorRoomsEntity floorRoomsEntity = new FloorRoomsEntity();
                    floorRoomsEntity.setFloorList(floorList);

                    List<FloorRoomsEntity.RoomsBean> roomsBeanList = new ArrayList<>();
                    for (int i = 0; i < stringList.size(); i++) {
                        String floor = stringList.get(i);
                        for (int j = 0; j < dataList.get(i).getData().size(); j++) {

                            FloorRoomsEntity.RoomsBean roomsBean = new FloorRoomsEntity.RoomsBean();
                            roomsBean.setFloor(floor);
                            roomsBean.setName(dataList.get(i).getData().get(j).getName());
                            roomsBean.setRoomType(dataList.get(i).getData().get(j).getRoomType());
                            roomsBeanList.add(roomsBean);
                        }
                    }
                    // If no floor has any rooms, the request is not sent.
                    if (roomsBeanList.size() == 0) {
                        ToastUtil.show(ChooseFloorRoomActivity.this, "请至少添加一个房间");
                        return;
                    } else floorRoomsEntity.setRooms(roomsBeanList);

                    body = JSONObject.toJSONString(floorRoomsEntity);
                    hotelUpdaterooms();

                }

            });
        }
    }


    /**
     * Posts body to updateRooms and turns the reply into a message. Flag 1 gives what 270 carrying
     * the parsed entity. Any other flag gives 271 with the server's msg, and a request failure
     * gives 271 with the failure text.
     */
    private void hotelUpdaterooms() {
        NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/info/updateRooms?", new HashMap<>(), body,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        Log.i("hotelUpdaterooms", "ShareDeviceActivity onSuccess()" + s);
                        HomeDetailEntity homeDetailEntity = JSON.parseObject(s, HomeDetailEntity.class);
                        if (1 == homeDetailEntity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 270;
                            message.obj = homeDetailEntity;
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 271;
                            message.obj = homeDetailEntity.getMsg();
                            callBackUiThread(message);
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        Message message = Message.obtain();
                        message.what = 271;
                        message.obj = s;
                        callBackUiThread(message);
                    }
                });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 270:
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent = new Intent(ChooseFloorRoomActivity.this, MainActivity4.class);
                startActivity(intent);
                break;
            case 271:
                ToastUtil.show(ChooseFloorRoomActivity.this, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one page per dataList entry, titled with the floor code plus "层", e.g. "3层".
     */
    class ItemFragmentAdapter extends FragmentPagerAdapter {

        public ItemFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (getIntent().getExtras().get("houseTypeName").toString().equals("房间选择")) {
                return ItemRoomChooseFragment.getInstance(dataList.get(position).getFloorCode(), position);
            } else return ItemRoomFragment.getInstance(dataList.get(position).getFloorCode(), position);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dataList.get(position).getFloorCode() + "层";
        }
    }
}
