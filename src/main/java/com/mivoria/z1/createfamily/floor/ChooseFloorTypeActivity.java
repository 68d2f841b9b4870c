/*
 * Lets the user pick a floor range for a house with a two-column picker. The range is then either
 * passed on to room setup or, when the screen is opened from HomeManageActivity, saved together
 * with the existing rooms. The chosen range lives only as the text of tv_choose_floor ("已选择X层" or
 * "已选择X层～Y层"). The confirm button parses that text back into a descending comma list of floors,
 * leaving out 0. In the HomeManageActivity path, rooms arrive in the "dataList" extra and are
 * posted to the server; on success the list is trimmed and extended to the new floors and returned
 * with result code 1013.
 */
package com.mivoria.z1.createfamily.floor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.ChooseFloorAdapter;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.HomeDetailEntity;
import com.mivoria.z1.database.entity.entity5.FloorRoomsEntity;
import com.mivoria.z1.homemanage.HomeManageActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.DragScaleView;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 选择楼房类型
 */

public class ChooseFloorTypeActivity extends BaseActivity {
    /**
     * Shows the chosen range as "已选择…". The confirm button parses this text, so its format is the
     * only record of the selection used for saving.
     */
    private TextView tv_choose_floor;
    private List<String> dataList = new ArrayList<>();
    private ChooseFloorAdapter mAdapter;
    private TextView tv_3floor;
    private TextView tv_2floor;
    private TextView tv_1floor;
    private TextView tv_01floor;
    private TextView tv_02floor;
    private DragScaleView dragScaleView;
    private Button bt_choose_floor;
    private Button bt_start_config;
    private int nowPosition;
    /**
     * Descending comma list built on confirm, e.g. "3,2,1". It is read again in callBackUiThread
     * to rebuild the floor list.
     */
    private String floorList;
    private RecyclerView chooseHouseTypeRv;
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_floor_type);
        initView();
        initListener();
    }

    /**
     * Finishes on any EventBusEntity, such as the "关闭" event posted once rooms are saved in
     * ChooseFloorRoomActivity, so this screen closes behind the main screen.
     */
    public void onEventMainThread(EventBusEntity event) {
        Log.e("nettyUtil", event.getMsg());
        finish();
    }

    private void initView() {
        tv_choose_floor = (TextView) findViewById(R.id.tv_choose_floor);
        tv_3floor = (TextView) findViewById(R.id.tv_3floor);
        tv_2floor = (TextView) findViewById(R.id.tv_2floor);
        tv_1floor = (TextView) findViewById(R.id.tv_1floor);
        tv_01floor = (TextView) findViewById(R.id.tv_01floor);
        tv_02floor = (TextView) findViewById(R.id.tv_02floor);
        bt_start_config = (Button) findViewById(R.id.bt_start_config);
        bt_choose_floor = (Button) findViewById(R.id.bt_choose_floor);
        dragScaleView = (DragScaleView) findViewById(R.id.dragScaleView);
        chooseHouseTypeRv = (RecyclerView) findViewById(R.id.rv_choose_house_type);
        mTitleView = (TitleView) findViewById(R.id.title_house_name);
        mTitleView.clearBackGroud();

        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }
        });
        // When opened from HomeManageActivity, the current floors come in "floorList". The loop
        // picks the range to show and to preselect in the picker.
        if (getIntent().getExtras().get("from").toString().equals("HomeManageActivity")) {
            List<String> strings = Arrays.asList(getIntent().getExtras().get("floorList").toString().split(","));
            minFloor = strings.get(0);
            maxFloor = strings.get(0);

            // Any entry greater than the current minFloor becomes maxFloor, and any other becomes
            // minFloor. For "3,2,1", min starts at "3" and then takes "3", "2" and "1" while max
            // stays "3", giving "已选择1层～3层".
            for (int i = 0; i < strings.size(); i++) {
                if (Integer.parseInt(strings.get(i)) > Integer.parseInt(minFloor)) {
                    maxFloor = strings.get(i);
                } else {
                    minFloor = strings.get(i);
                }
            }
            tv_choose_floor.setVisibility(View.VISIBLE);
            if (minFloor.equals(maxFloor))
                tv_choose_floor.setText("已选择" + minFloor + "层");
            else
                tv_choose_floor.setText("已选择" + minFloor + "层～" + maxFloor + "层");
        }
    }

    /**
     * Existing floors and their rooms from the "dataList" extra, in the same order as the old
     * floorList. After a successful save the list is reshaped and returned.
     */
    private List<HouseEntity> dataListFrom = new ArrayList<>();

    private void initListener() {
        // The same button confirms an edit when opened from HomeManageActivity and moves on to
        // room setup otherwise.
        String from = getIntent().getExtras().get("from").toString();
        if (from.equals("HomeManageActivity"))
            bt_start_config.setText(R.string.sure);
        else bt_start_config.setText(R.string.next);

        /**
         * 下一步
         */
        bt_start_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Empty text means no range was chosen, in either path.
                if (tv_choose_floor.getText().toString().isEmpty()) {
                    ToastUtil.show(ChooseFloorTypeActivity.this, "请先选择楼层");
                    return;
                }

                StringBuilder builder = new StringBuilder();
                String chooseContent = tv_choose_floor.getText().toString();
                // The start is the number between "择" and the first "层", and the end is the number
                // between "～" and the last "层". "已选择-1层～2层" gives start -1 and end 2; counting
                // down and skipping 0 builds "2,1,-1,". A single floor gives just that floor.
                int start = Integer.parseInt(chooseContent.substring(chooseContent.indexOf("择") + 1, chooseContent.indexOf("层")));
                if (chooseContent.contains("～")) {
                    int end = Integer.parseInt(chooseContent.substring(chooseContent.indexOf("～") + 1, chooseContent.lastIndexOf("层")));

                    while (end >= start) {
                        if (end != 0) {
                            builder.append(end);
                            builder.append(",");
                        }
                        end--;
                    }
                } else {
                    int end = start;
                    builder.append(end);
                    builder.append(",");
                }
                // Drops the trailing comma, so "2,1,-1," becomes "2,1,-1".
                String substring = String.valueOf(builder.substring(0, builder.lastIndexOf(",")));
                floorList = substring;
                // In the HomeManageActivity path the range is saved here and the screen does not
                // move on.
                if (from.equals("HomeManageActivity")) {
                    if (getIntent().getSerializableExtra("dataList") != null) {
                        dataListFrom = (List<HouseEntity>) getIntent().getSerializableExtra("dataList");
                    }
                    List<String> strings = Arrays.asList(substring.split(","));
                    // Rooms are gathered under the old floor list, pairing its index i with
                    // dataListFrom.get(i). Both lists must have the same order, and dataListFrom
                    // must have at least as many entries. Each bean keeps its roomId, so existing
                    // rooms are sent with their ids.
                    List<String> oldstrings = Arrays.asList(getIntent().getExtras().get("floorList").toString().split(","));
                    FloorRoomsEntity floorRoomsEntity = new FloorRoomsEntity();
                    floorRoomsEntity.setFloorList(substring);

                    List<FloorRoomsEntity.RoomsBean> roomsBeanList = new ArrayList<>();
                    for (int i = 0; i < oldstrings.size(); i++) {
                        String floor = oldstrings.get(i);
                        for (int j = 0; j < dataListFrom.get(i).getData().size(); j++) {

                            FloorRoomsEntity.RoomsBean roomsBean = new FloorRoomsEntity.RoomsBean();
                            roomsBean.setFloor(floor);
                            roomsBean.setName(dataListFrom.get(i).getData().get(j).getName());
                            roomsBean.setRoomType(dataListFrom.get(i).getData().get(j).getRoomType());
                            roomsBean.setId(dataListFrom.get(i).getData().get(j).getRoomId());
                            roomsBeanList.add(roomsBean);
                        }
                    }
                    // If there are no rooms at all, nothing is posted.
                    if (roomsBeanList.size() == 0) {
                        ToastUtil.show(ChooseFloorTypeActivity.this, "请至少添加一个房间");
                        return;
                    } else {
                        // The loop checks every existing floor missing from the new range. A
                        // save is refused when any such floor still has rooms.
                        for (HouseEntity houseEntity : dataListFrom) {
                            if (!strings.contains(houseEntity.getFloorCode())) {
                                if (houseEntity.getData().size() != 0) {
                                    ToastUtil.show(ChooseFloorTypeActivity.this, "不可删除存在房间的楼层");
                                    return;
                                }
                                continue;
                            }
                        }

                    }
                    // The body carries the new floor list together with the existing rooms.
                    floorRoomsEntity.setRooms(roomsBeanList);
                    String body = JSONObject.toJSONString(floorRoomsEntity);
                    hotelUpdaterooms(body);
                    return;
                }
                // In the setup path, the next screen gets houseTypeName "房间设置", which makes it
                // show the editable room fragments and the save button.
                Intent intent = new Intent(ChooseFloorTypeActivity.this, ChooseFloorRoomActivity.class);
                intent.putExtra("houseTypeCode", "9");
                intent.putExtra("houseTypeName", "房间设置");
                intent.putExtra("houseName", getIntent().getExtras().get("houseName").toString());
                intent.putExtra("floorList", floorList);
                startActivity(intent);
            }
        });

        bt_choose_floor.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                setFloor();
            }
        });
    }

    /**
     * Current range, defaulting to 1 to 6 before any choice and used to preselect the picker.
     */
    private String minFloor = "1";
    private String maxFloor = "6";
    private OptionsPickerView pvOptions;

    /**
     * 选择楼层范围
     */
    private void setFloor() {
        // The first column lists floors from 30 down to 1 and then -1, giving 31 items with 0 left
        // out. For item i the second column holds items 0..i, every floor from 30 down to the
        // first choice, so the second pick is never below the first. For example, a first pick of
        // "28层" (index 2) offers "30层", "29层" and "28层".
        final List<String> options1Items = new ArrayList<>();
        final List<List<String>> optionsItems = new ArrayList<>();
        options1Items.clear();

        for (int i = 30; i >= -1; i--) {
            if (i != 0)
                options1Items.add(i + "层");
        }

        for (int i = 0; i < options1Items.size(); i++) {
            optionsItems.add(options1Items.subList(0, i + 1));
        }

        // On selection, tx is the lower floor and s the upper one. A single floor is shown once
        // and a range as "tx～s". Both min and max are stored for the next time the picker opens.
        pvOptions = new OptionsPickerView.Builder(ChooseFloorTypeActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, android.view.View v) {
                tv_choose_floor.setVisibility(View.VISIBLE);
                String tx = options1Items.get(options1);
                minFloor = tx.substring(0, tx.lastIndexOf("层"));
                if (optionsItems.get(options1).size() != 0) {
                    String s = optionsItems.get(options1).get(options2);
                    maxFloor = s.substring(0, s.lastIndexOf("层"));
                    if (tx.equals(s))
                        tv_choose_floor.setText("已选择" + tx);
                    else
                        tv_choose_floor.setText("已选择" + tx + "～" + s);
                } else
                    tv_choose_floor.setText("已选择" + tx);

                Log.i("TAG", "ChooseFloorTypeActivity onOptionsSelect()" + tx + "====");
            }
        })
                .setLabels("   ～", "", "")//设置选择的三级单位
                .setLinkage(true)
                .setTextColorCenter(0xFF000000)
                .build();
        pvOptions.setPicker(options1Items, optionsItems);

        // Preselects the stored range. indextemp is the index of minFloor in the first column, and
        // indextemp2 is the index of maxFloor in that item's second list; each stays 0 if not
        // found. With the defaults "1" and "6", indextemp is 29 and indextemp2 is 24.
        int indextemp = 0;
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).substring(0, options1Items.get(i).indexOf("层")).equals(minFloor)) {
                indextemp = i;
            }
        }

        int indextemp2 = 0;
        for (int i = 0; i < optionsItems.get(indextemp).size(); i++) {
            if (optionsItems.get(indextemp).get(i).substring(0, optionsItems.get(indextemp).get(i).indexOf("层")).equals(maxFloor)) {
                indextemp2 = i;
            }
        }
        pvOptions.setSelectOptions(indextemp, indextemp2);

        pvOptions.show();

    }


    /**
     * Same request as in ChooseFloorRoomActivity. Flag 1 gives message 270 with the parsed entity;
     * otherwise it gives 271 with the server msg or the failure text.
     */
    private void hotelUpdaterooms(String body) {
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

            case 304:
                ToastUtil.show(ChooseFloorTypeActivity.this, (String) msg.obj);
                break;
            case 270:
                // Posts ChooseHomeEvent("100"), then aligns dataListFrom with the new range and
                // returns it with floorList to the caller under result code 1013.
                EventBus.getDefault().post(new ChooseHomeEvent("100"));
                List<String> strings = Arrays.asList(floorList.split(","));
                // Removes every floor not in the new range. The list is walked backwards by index
                // so removals do not disturb the entries still to be checked.
                for (int i = dataListFrom.size() - 1; i >= 0; i--) {
                    if (!strings.contains(dataListFrom.get(i).getFloorCode())) {
                        dataListFrom.remove(i);
                    }
                }
                // Adds an empty HouseEntity for each new floor that contains() does not find using
                // HouseEntity's equality check, so added floors are returned without rooms.
                for (int i = 0; i < strings.size(); i++) {
                    HouseEntity houseEntity = new HouseEntity();
                    houseEntity.setFloorCode(strings.get(i));
                    if (!dataListFrom.contains(houseEntity)) {
                        dataListFrom.add(houseEntity);
                    }
                }

                Intent Intent = new Intent(ChooseFloorTypeActivity.this, HomeManageActivity.class);
                Intent.putExtra("addBeans", (Serializable) dataListFrom);
                Intent.putExtra("floorList", floorList);
                setResult(1013, Intent);
                finish();
                break;
            case 271:
                ToastUtil.show(ChooseFloorTypeActivity.this, (String) msg.obj);
                break;
            default:
                break;
        }
    }


}
