/*
 * Shows a hotel manager's rooms grouped by floor, with one vertical tab and one
 * ItemRoomListFragment page per floor, and lets the user edit and save them. Room data comes from
 * the launching intent or, when that is absent, from the houseInfoList request. The room and
 * family requests pack each outcome into a Message whose what code callBackUiThread switches on,
 * so that method is where request results change the screen. dataList and the comma-separated
 * floorList are the shared state: initView and the 268 branch rebuild pages from them,
 * AddHouseEvent writes edited rooms back into them, and the 完成 action turns them into the
 * updateRooms request. Saving or adding a room leads to 270, which queries the list again and so
 * rebuilds the pages.
 */
package com.mivoria.z1.homemanage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.createfamily.floor.ChooseFloorTypeActivity;
import com.mivoria.z1.createfamily.floor.ItemRoomListFragment;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.FamilyInfoEntity;
import com.mivoria.z1.database.entity.entity4.HomeDetailEntity;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entity5.AddHouseEvent;
import com.mivoria.z1.database.entity.entity5.EditHouseEvent;
import com.mivoria.z1.database.entity.entity5.FloorRoomsEntity;
import com.mivoria.z1.database.entity.entity5.HotelHomeEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.BaseFragmentPagerAdapter;
import com.mivoria.z1.version5.weidget.YViewPager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.TabView;

public class HomeManageActivity extends BaseActivity  {

    private List<HotelHomeEntity.DataBean> objData = new ArrayList<>();

    private HomeManageAdapter mHomeManageAdapter;
    private RecyclerView homeManagerRv;

    private CheckBox autoChangeHomeCb;
    private RelativeLayout bulidNewHomeRl;
    private LoadingDialog mLoadingDialog;
    private List<HomeListEntity.DataBean> homeList;
    private TitleView mTitleView;
    private TextView tv_create_house;
    /**
     * One HouseEntity per floor, holding that floor's rooms; its index matches the tab and
     * fragment index, and ItemFragmentAdapter reads page titles from it.
     */
    private List<HouseEntity> dataList = new ArrayList<>();
    private YViewPager viewPager;
    /**
     * Comma-separated floor codes such as "1,2"; their split order decides which dataList entry
     * belongs to which floor when saving and rebuilding.
     */
    private String floorList = "1";
    /**
     * Pages for the view pager, rebuilt together with dataList so both lists keep the same size
     * and order.
     */
    private List<BaseFragment> mTabItemIds = new ArrayList<>();
    private VerticalTabLayout tabLayout;
    private ItemFragmentAdapter mFragmentAdapter;
        /**
         * Last selected tab, kept by tabSelectedListener so the 268 branch can reopen the same
         * floor after the pages are replaced.
         */
        private int currentItemPosition = 0;
    /**
     * Builds an instance with the floor codes and per-floor rooms set directly on its fields;
     * initView still replaces them with intent extras when those are present.
     */
    public static HomeManageActivity getInstance(List<HouseEntity> dataList,String floorList) {
        HomeManageActivity fragment = new HomeManageActivity();
        fragment.floorList = floorList;
        fragment.dataList = dataList;
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_manage);
        initView();
        // The family request only feeds the auto-switch check box, through the 274 branch.
        queryFamilyInfo();

    }

     @Override
    public void onResume() {
        super.onResume();
    }


    private void initView() {
        homeList = new ArrayList<>();
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        bulidNewHomeRl = findViewById(R.id.rl_new_build_home);
        autoChangeHomeCb = findViewById(R.id.cb_auto_change_home);
        homeManagerRv = findViewById(R.id.rv_home_manage);
        tv_create_house = findViewById(R.id.tv_create_house);
        tv_create_house.setText("房间设置");
        mTitleView = (TitleView) findViewById(R.id.title_home_manage);

        mTitleView.setHead("");
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setHeadFuntionTxtAndSise16("编辑");
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // The function text doubles as the mode flag: 编辑 enters edit mode, showing the
                // new-room row and telling listeners through EditHouseEvent(true); 完成 leaves edit
                // mode and saves.
                if (mTitleView.getHeadFuntionTxt().equals("编辑")) {
                    mTitleView.setHeadFuntionTxtAndSise16("完成");
                    bulidNewHomeRl.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EditHouseEvent(true));
                } else {
                    mTitleView.setHeadFuntionTxtAndSise16("编辑");
                    bulidNewHomeRl.setVisibility(View.GONE);
                    // The loading dialog is shown before the 1.5 s delay and is closed by the
                    // empty-list branch below or by the 270 and 271 branches of callBackUiThread.
                    initLoadDialog();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Pairs each floor code with the dataList entry of the same index. For
                            // floorList "1,2" with dataList holding 3 rooms then 0 rooms, three
                            // RoomsBean objects with floor "1" are built; floor codes without a
                            // matching entry add nothing.
                            List<String> floorList1 = Arrays.asList(floorList.split(","));
                            FloorRoomsEntity floorRoomsEntity = new FloorRoomsEntity();
                            floorRoomsEntity.setFloorList(floorList);
                            List<FloorRoomsEntity.RoomsBean> beansList = new ArrayList<>();
                            for (int i = 0; i < floorList1.size(); i++) {
                                String floor = floorList1.get(i);
                                if (i < dataList.size()) {
                                    for (int j = 0; j < dataList.get(i).getData().size(); j++) {
                                        FloorRoomsEntity.RoomsBean floorBeans = new FloorRoomsEntity.RoomsBean();
                                        floorBeans.setFloor(floor);
                                        floorBeans.setName(dataList.get(i).getData().get(j).getName());
                                        floorBeans.setRoomType(dataList.get(i).getData().get(j).getRoomType());
                                        // The bean's id is taken from the room's roomId, not from
                                        // its id field.
                                        floorBeans.setId(dataList.get(i).getData().get(j).getRoomId());
                                        beansList.add(floorBeans);
                                    }
                                }
                            }
                            // An empty room list never reaches the server; the dialog is closed
                            // and the user is asked to add at least one room.
                            if (beansList.size() == 0) {
                                if (null != mLoadingDialog && mLoadingDialog.isShowing())
                                    mLoadingDialog.dismiss();
                                ToastUtil.show(HomeManageActivity.this, "请至少添加一个房间");
                            } else {
                                floorRoomsEntity.setRooms(beansList);
                                // The whole FloorRoomsEntity, floor codes plus every room, becomes
                                // the request body.
                                String Json = JSONObject.toJSONString(floorRoomsEntity);
                                hotelUpdaterooms(Json);
                            }
                        }
                    }, 1500);
                }
            }

            @Override
            public void onFunctionText() {

            }
        });


        // Both views share onClick, which tells them apart by view id.
        autoChangeHomeCb.setOnClickListener(this);
        bulidNewHomeRl.setOnClickListener(this);

        // A missing or empty "floorList" extra keeps the default "1".
        if(getIntent().getExtras() != null && getIntent().getExtras().get("floorList") != null && !getIntent().getExtras().get("floorList").toString().isEmpty()){
            floorList=getIntent().getExtras().get("floorList").toString();
        }
        // A dataList extra replaces the default empty list; the unchecked cast expects the sender
        // to have put a List of HouseEntity.
        if(getIntent().getSerializableExtra("dataList") != null){
            dataList = (List<HouseEntity>) getIntent().getSerializableExtra("dataList");
        }
        // With no rooms supplied, the list is fetched and its 268 result rebuilds the pages; until
        // then the pager below has no pages.
        if (dataList.isEmpty()) hotelRoomList();


        
        // One fragment per floor, created with that floor's room list, the value 2 and the floor
        // index.
        mTabItemIds.clear();
        for (int i = 0; i < dataList.size(); i++) {
            
            ItemRoomListFragment mFragment;
            mFragment = ItemRoomListFragment.getInstance(dataList.get(i).getData(), 2,i);
            mTabItemIds.add(mFragment);
        }

        

        // The offscreen page limit is taken from the number of floor codes, not from the number of
        // pages, which can be smaller when dataList has fewer entries.
        List<String> floorList1 = Arrays.asList(floorList.split(","));
        viewPager.setOffscreenPageLimit(floorList1.size());
        mFragmentAdapter = new ItemFragmentAdapter(getSupportFragmentManager(), mTabItemIds);
        viewPager.setAdapter(mFragmentAdapter);
        viewPager.setNoScroll(true);
        // Tabs are built from the pager's adapter, so their labels come from
        // ItemFragmentAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setIndicatorColor(0xFFBAAC7D);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Only records the chosen index, so the 268 branch can restore the same floor later.
     */
    private final VerticalTabLayout.OnTabSelectedListener tabSelectedListener = new VerticalTabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabView tabView, int i) {
            currentItemPosition = i;
        }

        @Override
        public void onTabReselected(TabView tabView, int i) {
            currentItemPosition = i;
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_auto_change_home:
                // Sends the box's state right after the click; the reply is only logged, and a
                // failure leaves the box as the user set it.
                saveAppSetting(autoChangeHomeCb.isChecked());
                break;
            case R.id.rl_new_build_home:
                // Hands the current floors and rooms to ChooseFloorTypeActivity; a result for
                // request 1013 that carries addBeans triggers queryHouses in onActivityResult.
                Intent intent = new Intent(HomeManageActivity.this, ChooseFloorTypeActivity.class);
                intent.putExtra("houseName", "选择楼层");
                intent.putExtra("houseCategory", "2");
                intent.putExtra("from", "HomeManageActivity");
                intent.putExtra("floorList",floorList);
                intent.putExtra("dataList",(Serializable) dataList);
                startActivityForResult(intent, 1013);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the room JSON to updateRooms and maps the reply to message 270 on flag 1, or to 271
     * with the server or failure text otherwise.
     */
    private void hotelUpdaterooms(String Json) {
        final HashMap mHashParams = new HashMap();
        NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/info/updateRooms?", mHashParams, Json, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("hotelUpdaterooms", "ShareDeviceActivity onSuccess()" + result);
                HomeDetailEntity homeDetailEntity = JSON.parseObject(result, HomeDetailEntity.class);
                if(1==homeDetailEntity.getFlag()){
                    Message msg = Message.obtain();
                    msg.what = 270;
                    msg.obj = homeDetailEntity;
                    callBackUiThread(msg);
                }else{
                    Message msg = Message.obtain();
                    msg.what = 271;
                    msg.obj = homeDetailEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message msg1 = Message.obtain();
                msg1.what = 271;
                msg1.obj = msg;
                callBackUiThread(msg1);
            }
        });
    }

    /**
     * Asks for a name in a dialog marked not cancelable, with input limited to 12 ems.
     */
    public void showModifyPop() {
        RenameNameDialog renameNameDialog = new RenameNameDialog(this, new RenameNameDialog.Callback1() {
            @Override
            public void callback(int type, String name) {
                // Only type 1 is acted on; a name that is blank after trimming is rejected, while
                // a valid name is sent untrimmed.
                if (type == 1) {
                    if (!TextUtils.isEmpty(name.trim())) {
                        addHouse(name);
                    } else {
                        ToastUtil.show(HomeManageActivity.this, "房间名不能为空");
                    }
                }
            }
        });

        renameNameDialog.setMaxEms(12);
        renameNameDialog.setHintName("");
        renameNameDialog.setContent(R.string.Enter_home_name);
        renameNameDialog.setCancleBtn(R.string.cancel);
        renameNameDialog.setSureBtn(R.string.Establish);
        renameNameDialog.setCancelable(false);
        renameNameDialog.show();
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            // 账号在其他手机登录
            case 14:
                // Code 14 comes from a room list reply with flag -401: this closes the connection
                // context, clears the stored session and token, then opens LoginActivity after one
                // second and finishes this screen.
                NettyHandlerUtil.closeCtx();
                ToastUtil.show(HomeManageActivity.this, "用户在其他手机登陆");
                SharedpreferencesUtil.save("sessionId", "");
                SharedpreferencesUtil.save("tokenId", "");

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent loginOutIntent = new Intent(HomeManageActivity.this, LoginActivity.class);
                        startActivity(loginOutIntent);
                        finish();
                    }
                }, 1000);
                break;


            // 查询房间列表成功
            case 268:
                // Stores the reply in the shared Constans.homeListEntity before any rebuild; a
                // missing or empty list leaves dataList and the pages unchanged.
                Constans.homeListEntity = (HomeListEntity) msg.obj;

                if (Constans.homeListEntity != null && Constans.homeListEntity.getData().size() != 0) {
                    dataList.clear();
                    // floorList becomes the floorList of the last room that has a non-empty one;
                    // if none has one, the previous value stays.
                    for (HomeListEntity.DataBean listBean : Constans.homeListEntity.getData()) {
                        if (!listBean.getFloorList().isEmpty()) {
                            floorList = (listBean.getFloorList());
                        }
                    }
                    // Groups rooms by floor in floorList order. Rooms A on floor "1" and B on
                    // floor "2" with floorList "1,2" give two entries, [A] then [B]; a floor with
                    // no rooms gets an empty entry, and a room whose floor is not listed is
                    // dropped.
                    List<String> floorList1 = Arrays.asList(floorList.split(","));
                    for (int i = 0; i < floorList1.size(); i++) {
                        HouseEntity houseEntity = new HouseEntity();
                        houseEntity.setFloorCode((floorList1.get(i)));
                        List<HouseEntity.DataBean> dataBeans = new ArrayList<>();
                        for (HomeListEntity.DataBean listBean : Constans.homeListEntity.getData()) {
                            if (listBean.getFloor().equals(floorList1.get(i))) {
                                HouseEntity.DataBean dataBean = new HouseEntity.DataBean();
                                dataBean.setName(listBean.getName());
                                dataBean.setRoomId(listBean.getRoomId());
                                dataBean.setRoomTypeName(listBean.getRoomTypeName());
                                dataBean.setId(listBean.getId());
                                dataBeans.add(dataBean);
                            }
                        }
                        houseEntity.setData(dataBeans);
                        dataList.add(houseEntity);
                    }

                    mTabItemIds.clear();
                    for (int i = 0; i < dataList.size(); i++) {

                        ItemRoomListFragment mFragment;
                        mFragment = ItemRoomListFragment.getInstance(dataList.get(i).getData(), 2,i);
                        mTabItemIds.add(mFragment);
                    }

                    // A fresh adapter replaces all pages so they reflect the rebuilt dataList. The
                    // current item is set before the tabs are attached, so the tab column follows
                    // the restored page. The limit follows the number of floors, as when the page opened.
                    mFragmentAdapter = new ItemFragmentAdapter(getSupportFragmentManager(), mTabItemIds);
                    viewPager.setAdapter(mFragmentAdapter);
                    viewPager.setOffscreenPageLimit(floorList1.size());
                    viewPager.setNoScroll(true);
                    viewPager.setCurrentItem(currentItemPosition);
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setIndicatorColor(0xFFBAAC7D);
                    tabLayout.addOnTabSelectedListener(tabSelectedListener);
                    // If the user was still in edit mode, the new fragments are told again through
                    // EditHouseEvent(true), because they were created after the first event.
                    if (mTitleView.getHeadFuntionTxt().equals("完成")) {
                    mTitleView.setHeadFuntionTxtAndSise16("完成");
                    bulidNewHomeRl.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EditHouseEvent(true));
                } 
                    
                }
                break;
            // 查询家庭信息成功
            case 274:
                // Sets the check box from the server's autoSwitchHouseFlag; setChecked does not
                // fire the click listener, so this does not send the setting back.
                FamilyInfoEntity familyInfoEntity = (FamilyInfoEntity) msg.obj;
                // 查询数据成功业务处理
                autoChangeHomeCb.setChecked(familyInfoEntity.getData().isAutoSwitchHouseFlag());
                break;
            // 更新或添加房间失败
            case 271:
                // Closes any loading dialog and shows the text carried in msg.obj.
                if (null != mLoadingDialog && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                ToastUtil.show(HomeManageActivity.this,
                        (String) msg.obj);
                break;
            // 更新或添加房间成功
            case 270:
                // Fetches the list again so the 268 branch rebuilds the pages, then posts
                // ChooseHomeEvent("100") for other listeners.
                queryHouses();
                if (null != mLoadingDialog && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                EventBus.getDefault().post(new ChooseHomeEvent("100"));
                break;
        }
    }


    /**
     * Creates a room with the given name and houseCategory 4, sending the name in the JSON body
     * and also as a parameter; replies follow the same 270 and 271 routing as hotelUpdaterooms.
     */
    private void addHouse(String name) {
        HomeDetailEntity.DataBean dataBean = new HomeDetailEntity.DataBean();
        dataBean.setName(name);
        dataBean.setHouseCategory(4);
        String json = JSONObject.toJSONString(dataBean);
        initLoadDialog();
        final HashMap<String, Object> mHashParams = new HashMap<>();
        mHashParams.put("name", name);
        NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/room/add?", mHashParams, json, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("addHouse", "ShareDeviceActivity onSuccess()" + result);
                HomeDetailEntity homeDetailEntity = JSON.parseObject(result, HomeDetailEntity.class);
                if(1==homeDetailEntity.getFlag()){
                    Message msg = Message.obtain();
                    msg.what = 270;
                    msg.obj = homeDetailEntity;
                    callBackUiThread(msg);
                }else{
                    Message msg = Message.obtain();
                    msg.what = 271;
                    msg.obj = homeDetailEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message msg1 = Message.obtain();
                msg1.what = 271;
                msg1.obj = msg;
                callBackUiThread(msg1);
            }
        });
    }


    /**
     * Fetches the room list with an empty JSON body: flag -401 gives 14, flag 1 gives 268 with the
     * parsed list, and any other flag or a failure gives 269.
     */
    private void hotelRoomList() {
        final HashMap<String, Object> mHashParams = new HashMap<>();
        NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/room/houseInfoList?", mHashParams,"{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("hotelRoomList", "UpdatePwActivity onSuccess()" + result);
                HomeListEntity homeListEntity = JSON.parseObject(result, HomeListEntity.class);
                if (-401 == homeListEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 14;
                    callBackUiThread(msg);
                } else if(1==homeListEntity.getFlag()){
                    Message msg = Message.obtain();
                    msg.what = 268;
                    msg.obj = homeListEntity;
                    callBackUiThread(msg);
                }else{
                    Message msg = Message.obtain();
                    msg.what = 269;
                    msg.obj = homeListEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message msg1 = Message.obtain();
                msg1.what = 269;
                msg1.obj = msg;
                callBackUiThread(msg1);
            }
        });
    }

    /**
     * Same request and routing as hotelRoomList, used to refresh after a save, an added room or a
     * result from ChooseFloorTypeActivity.
     */
    private void queryHouses() {
        final HashMap<String, Object> mHashParams = new HashMap<>();
        NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/room/houseInfoList?", mHashParams, "{}",new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("queryHouses1", "UpdatePwActivity onSuccess()" + result);
                HomeListEntity homeListEntity = JSON.parseObject(result, HomeListEntity.class);
                if (-401 == homeListEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 14;
                    callBackUiThread(msg);
                } else if(1==homeListEntity.getFlag()){
                    Message msg = Message.obtain();
                    msg.what = 268;
                    msg.obj = homeListEntity;
                    callBackUiThread(msg);
                }else{
                    Message msg = Message.obtain();
                    msg.what = 269;
                    msg.obj = homeListEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message msg1 = Message.obtain();
                msg1.what = 269;
                msg1.obj = msg;
                callBackUiThread(msg1);
            }
        });
    }


    /**
     * Loads family settings with no parameters; flag 1 leads to 274, and anything else, including
     * a failure, leads to 275.
     */
    private void queryFamilyInfo() {
        final HashMap<String, String> mHashParams = new HashMap<>();
        NetWorkUtil.instans().requestPostByAsynew("house/queryFamilyInfo?", mHashParams, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryFamilyInfo", "UpdatePwActivity onSuccess()" + result);
                FamilyInfoEntity familyInfoEntity = JSON.parseObject(result, FamilyInfoEntity.class);
                if(1==familyInfoEntity.getFlag()){
                    Message msg = Message.obtain();
                    msg.what = 274;
                    msg.obj = familyInfoEntity;
                    callBackUiThread(msg);
                }else{
                    Message msg = Message.obtain();
                    msg.what = 275;
                    msg.obj = familyInfoEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                Message msg1 = Message.obtain();
                msg1.what = 275;
                msg1.obj = msg;
                callBackUiThread(msg1);
            }
        });
    }



    private void saveAppSetting(boolean isChecked) {
        final HashMap mHashParams = new HashMap();
        // The flag is sent as the string "true" or "false".
        mHashParams.put("autoSwitchHouse", isChecked + "");
        NetWorkUtil.instans().requestPostByAsynew("userInfo/saveAppSetting?", mHashParams, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("saveAppSetting", "UpdatePwActivity onSuccess()" + result);
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }


    /**
     * Titles each page from dataList, so dataList must have at least as many entries as the
     * fragment list; a floor code of "2" gives the title "2层".
     */
    class ItemFragmentAdapter extends BaseFragmentPagerAdapter {


        public ItemFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm, fragmentList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "" + dataList.get(position).getFloorCode() + "层";
        }
    }

    private void initLoadDialog() {
        // Each call makes a new dialog and replaces the reference, so the handlers only ever
        // dismiss the latest one.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * When EventBus delivers this on the main thread, it replaces the room list of the floor at
     * the event's index, so a later save sends the edited rooms. An index outside dataList throws.
     */
    public void onEventMainThread(AddHouseEvent event) {
        int posotion = event.getPosotion();
        List<HouseEntity.DataBean> msg = event.getMsg();
        dataList.get(posotion).setData(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1013 && data != null){
            if(data.getExtras().get("addBeans") != null){
                queryHouses();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
