/*
 * Shows four scene slots (model types "1" to "4": in home, leave home, sleep, get up) for the
 * selected house, loads their timer settings from the server, lets the user switch each timer on
 * or off, and opens Model5DetailActivity for a slot. The selected house lives in static Constans
 * fields (homeListEntity, deviceNumList, deviceNumListPosition, isUseDefFlag), which the title
 * popup, ChooseHomeEvent and the house-list reply all read and change. Every server reply becomes
 * a Message with an integer code and goes through callBackUiThread. Alongside this, a UDP scan is
 * sent on port 48899 in onStart, and each decoded reply's MAC and IP are stored in shared
 * preferences.
 */
package com.mivoria.z1.fragment.scene;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entitya2.AddModelEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.fragment.main4.MainFragment4;
import com.mivoria.z1.homemanage.HomeManageActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.model.Module;
import com.mivoria.z1.tcpudp.net.UdpBroadcast;
import com.mivoria.z1.tcpudp.utils.Utils;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.MainFragment5;
import com.mivoria.z1.version5.scene.Model5DetailActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.listpopupwindow.RankingPopupWindow;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 1-5场景界面
 */

public class SceneFragment extends BaseFragment implements View.OnClickListener {


    private MainFragment4 mMainFragment;
    private TitleView mTitleView;
    private RelativeLayout rl_in_home;
    private RelativeLayout rl_out_home;
    private RelativeLayout rl_in_bed;
    private RelativeLayout rl_out_bed;
    private CheckBox mCheckBoxOpenHome;
    private CheckBox mCheckBoxOpenOutHome;
    private CheckBox mCheckBoxOpenInBed;
    private CheckBox mCheckBoxOpenOutBed;
    private TextView modelStageHome;
    private TextView modelStageOutHome;
    private TextView modelStageInBed;
    private TextView modelStageOutBed;
    private TextView weekTvHome;
    private TextView weekTvOutHome;
    private TextView weekTvInBed;
    private TextView weekTvOutBed;
    private RelativeLayout inHomeRl;
    private RelativeLayout outHomeRl;
    private RelativeLayout inBedRl;
    private RelativeLayout outBedRl;
    private TextView inHomeTv;
    private TextView outHomeTv;
    private TextView inBedTv;
    private TextView outBedTv;
    /**
     * Timer rows from the last successful selectModelTime, one per scene the server returned. Case
     * 157 clears and refills it, and the checkbox handlers search it by model type to find the row
     * id to update.
     */
    private List<TimeSetEntity.DataBean> mDatas = new ArrayList<>();
    private TextView onceTimeHome;
    private TextView onceTimeOutHome;
    private TextView onceTimeInBed;
    private TextView onceTimeOutBed;
    /**
     * Row id picked by the latest checkbox click just before updateModelTime. All four handlers
     * share it, so a handler that finds no row of its type sends whatever id an earlier click left
     * here (null before any match).
     */
    private String modelId;
    /**
     * Set to true in setViewDate when the server returns a row for that slot. onClick passes the
     * value as the "isAdd" extra.
     */
    private boolean isInHome = false;
    private boolean isOutHome = false;
    private boolean isInBed = false;
    private boolean isOutBed = false;
    /**
     * Row ids (getId) per slot, "1" to "4". onClick sends one as "modelId", but only while that
     * slot's detail layout is visible.
     */
    private String modelId1 = "";
    private String modelId2 = "";
    private String modelId3 = "";
    private String modelId4 = "";
    /**
     * getModelId per slot. onClick always sends it as the "modelId1" extra, visible or not.
     */
    private String modelIdY1 = "";
    private String modelIdY2 = "";
    private String modelIdY3 = "";
    private String modelIdY4 = "";
    /**
     * House-picker popup and its item listener. setPopupWindowListener and initListItem rebuild
     * both each time the title's back control is pressed.
     */
    private RankingPopupWindow.Listener listener;
    private RankingPopupWindow mWindow;
    private View view;
    /**
     * Gate for the reloads in onResume and reRefrash. It becomes true only after a ChooseHomeEvent
     * of "1" or "3", by which point Constans.homeListEntity is expected to hold houses for
     * selectModelTime to read.
     */
    private boolean isQueryHouses = false;
    private long lastTime;

    /**
     * Made in onCreateView and closed in onDestroy. onStart uses it to send the module scan.
     */
    private UdpBroadcast udpBroadcast;
    /**
     * Modules decoded from the latest batch of scan replies.
     */
    private List<Module> mModules;
    private WifiManager wifimanager;
    private ListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so ChooseHomeEvent still arrives while
        // the view is torn down and rebuilt. Greenrobot EventBus delivers onEventMainThread
        // methods on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scene,container,false);

        // onCreateView can run again on the same fragment instance. Closing the old broadcaster
        // first leaves only one open, and that one is the one onStart and onDestroy use.
        if (udpBroadcast != null) {
            udpBroadcast.close();
        }
        // The broadcaster uses port 48899. Each batch of reply packets is decoded into modules,
        // and their MAC-to-IP pairs are written out at once.
        udpBroadcast = new UdpBroadcast(48899, "") {
            @Override
            public void onReceived(List<DatagramPacket> datagramPackets) {

                Log.i("nettyUtil", "SceneFragment onReceived()");
                mModules = decodePackets(datagramPackets);
                saveDevices(mModules);
            }
        };
        // The WifiManager is fetched through the application context rather than the activity.
        wifimanager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifimanager.isWifiEnabled();
        initView(view);
        initListener();
        return view;
    }

    /**
     * Handles house-change events. For "1" and "3" it shows the current house name and allows the
     * next onResume to load scene times. Any other value, including the "2" this fragment posts
     * from case 268, is ignored. The message string must be non-null.
     */
    public void onEventMainThread(ChooseHomeEvent msg) {
        String msgStr = msg.getMsg();
        Log.e("nettyUtil", msgStr);
        if (msgStr.equals("1") ||msgStr.equals("3")) {
            // deviceNumListPosition must index Constans.homeListEntity data. Names longer than 9
            // characters are shortened to their first 6 plus an ellipsis, so a 10-character name
            // "ABCDEFGHIJ" shows as "ABCDEF…".
            if (Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName().length() > 9) {
                mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName().substring(0, 6) + "…");
            } else {
                mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
            }
            isQueryHouses = true;
        }
    }

    @Override
    public void onStart() {

        Log.i("UdpBroadcast", "onStart");
        // The scan is sent each time the fragment starts. Replies whose text equals this same
        // command are dropped in decodePackets.
        udpBroadcast.send(Utils.getCMDScanModules(getActivity()));
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the timers on every return to the screen, but only once a house has been chosen
        // through ChooseHomeEvent.
        if (isQueryHouses) {
            selectModelTime();
        }
    }

    /**
     * Public entry for reloading the timers under the same gate as onResume. Case 162 also calls
     * it after a failed timer update, so the views return to the server's state.
     */
    public void reRefrash(){
        if (isQueryHouses) {
            selectModelTime();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate. The broadcaster made in onCreateView is
        // closed after it.
        EventBus.getDefault().unregister(this);
        udpBroadcast.close();
    }

    /**
     * Finds every view. The title is set to show only the home-name area, and its back action is
     * turned into the house picker.
     */
    private void initView(View rootView) {

        mMainFragment = new MainFragment4();
        mTitleView = (TitleView) rootView.findViewById(R.id.title_scene);
        mTitleView.setHeadBackGone();
        mTitleView.setHeadFuntionGone();
        mTitleView.showBackGroud();
        mTitleView.setHeadHomeVisible();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunction() {


            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onBack() {
                // Back on this title opens the house picker with width 0 instead of leaving the
                // screen. The list comes from Constans.deviceNumList, whose last entry is the
                // home-manage item added in case 268.
                initListItem(Constans.deviceNumList,0,mTitleView.getHomeNameTxt());
            }
        });
        // The four clickable cards. onClick tells them apart by view id.
        rl_in_home = (RelativeLayout) rootView.findViewById(R.id.rl_in_home);
        rl_out_home = (RelativeLayout) rootView.findViewById(R.id.rl_out_home);
        rl_in_bed = (RelativeLayout) rootView.findViewById(R.id.rl_in_bed);
        rl_out_bed = (RelativeLayout) rootView.findViewById(R.id.rl_out_bed);
        // Detail layouts, shown only for slots the server returned rows for. setViewDate shows
        // them and initOringinView hides them.
        inHomeRl = (RelativeLayout) rootView.findViewById(R.id.rl_main_home);
        outHomeRl = (RelativeLayout) rootView.findViewById(R.id.rl_main_leave_home);
        inBedRl = (RelativeLayout) rootView.findViewById(R.id.rl_main_sleep);
        outBedRl = (RelativeLayout) rootView.findViewById(R.id.rl_main_get_up);
        // Placeholder texts, shown in place of the detail layouts while a slot has no row.
        inHomeTv = (TextView) rootView.findViewById(R.id.tv_main_home);
        outHomeTv = (TextView) rootView.findViewById(R.id.tv_main_leave_home);
        inBedTv = (TextView) rootView.findViewById(R.id.tv_main_sleep);
        outBedTv = (TextView) rootView.findViewById(R.id.tv_main_get_up);
        // Execution-time texts. onClick reads them back as the "setTime" extra, so their contents
        // decide what the detail screen receives.
        onceTimeHome = (TextView) rootView.findViewById(R.id.tv_once_time_home);
        onceTimeOutHome = (TextView) rootView.findViewById(R.id.tv_once_time_leave_home);
        onceTimeInBed = (TextView) rootView.findViewById(R.id.tv_once_time_sleep);
        onceTimeOutBed = (TextView) rootView.findViewById(R.id.tv_once_time_get_up);
        // Timer switches. The server's openFlag sets their state, and clicking one sends the new
        // state with updateModelTime.
        mCheckBoxOpenHome = (CheckBox) rootView.findViewById(R.id.cb_time_open_home);
        mCheckBoxOpenOutHome = (CheckBox) rootView.findViewById(R.id.cb_time_open_leave_home);
        mCheckBoxOpenInBed = (CheckBox) rootView.findViewById(R.id.cb_time_open_sleep);
        mCheckBoxOpenOutBed = (CheckBox) rootView.findViewById(R.id.cb_time_open_get_up);
        // Status texts showing timing open or closed. setViewDate sets them from basicSwitch, and
        // the checkbox handlers set them as soon as a click happens.
        modelStageHome = (TextView) rootView.findViewById(R.id.tv_model_stage_home);
        modelStageOutHome = (TextView) rootView.findViewById(R.id.tv_model_stage_leave_home);
        modelStageInBed = (TextView) rootView.findViewById(R.id.tv_model_stage_sleep);
        modelStageOutBed = (TextView) rootView.findViewById(R.id.tv_model_stage_get_up);
        // Repeat-day texts filled by setWeek. onClick reads them back as the "repeatTime" extra.
        weekTvHome = (TextView) rootView.findViewById(R.id.tv_week_home);
        weekTvOutHome = (TextView) rootView.findViewById(R.id.tv_week_leave_home);
        weekTvInBed = (TextView) rootView.findViewById(R.id.tv_week_sleep);
        weekTvOutBed = (TextView) rootView.findViewById(R.id.tv_week_get_up);


    }

    /**
     * 初始化项目的popupwindow
     */
    private void initListItem(List<String> deviceNumList, int width,String name) {
        // The listener is built first because the RankingPopupWindow constructor takes it as an
        // argument.
        setPopupWindowListener();
        mWindow = null;
        mWindow = new RankingPopupWindow(getActivity(), deviceNumList, name, listener, mTitleView, width);

    }

    private void setPopupWindowListener() {
        listener = null;
        listener = new RankingPopupWindow.Listener() {
            @Override
            public void onItemClickListener(int position) {

                // The last entry is the home-manage item appended after the house names in case
                // 268. With 3 houses the list has 4 entries, so position 3 opens
                // HomeManageActivity and positions 0 to 2 select a house.
                if (position == Constans.deviceNumList.size() - 1) {

                    Intent intent = new Intent(getContext(), HomeManageActivity.class);
                    startActivity(intent);
                } else {
                    // Clearing isUseDefFlag stops the house-list reload that follows from moving
                    // the selection back to the server's default house.
                    Constans.isUseDefFlag = false;
                    Constans.deviceNumListPosition = position;
                    // Same shortening as the event handler: more than 9 characters becomes the
                    // first 6 plus an ellipsis.
                    if(Constans.deviceNumList.get(position).length()>9){
                        mTitleView.setHomeNameTxt(Constans.deviceNumList.get(position).substring(0,6)+"…");
                    }else{
                        mTitleView.setHomeNameTxt(Constans.deviceNumList.get(position));
                    }
                    // After the default house is updated, the house list is fetched again. Its
                    // case 268 then reloads scene times for the new position.
                    MainFragment5.setDefaultHouse();
                    queryHouses();
                }

            }

            @Override
            public void onPopupWindowDismissListener() {

            }
        };
    }

    /**
     * Cards go to onClick. Each checkbox uses the same pattern: find its slot's row id in mDatas,
     * send the new open state, and set the status text at once without waiting for the reply. A
     * failed reply arrives as code 162 and reloads from the server.
     */
    private void initListener() {

        rl_in_home.setOnClickListener(this);
        rl_out_home.setOnClickListener(this);
        rl_in_bed.setOnClickListener(this);
        rl_out_bed.setOnClickListener(this);
        mCheckBoxOpenHome.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing isUseDefFlag here keeps a later house-list reload from switching to the
                // server's default house.
                Constans.isUseDefFlag = false;
                // The loop has no break, so if several rows share type "1", the last one's id is
                // used.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getModelType().equals("1")) {
                        modelId = mDatas.get(i).getId();
                    }
                }
                // A CheckBox has already toggled when its click listener runs, so isChecked is the
                // new state: checked sends openFlag 1 and unchecked sends 0.
                if (mCheckBoxOpenHome.isChecked()) {
                    updateModelTime(modelId, 1);
                    modelStageHome.setText(R.string.timing_open);
                } else {
                    updateModelTime(modelId, 0);
                    modelStageHome.setText(R.string.timing_close);
                }
            }
        });
        mCheckBoxOpenOutHome.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Same search as the in-home handler, for type "2". This handler leaves
                // isUseDefFlag unchanged.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getModelType().equals("2")) {
                        modelId = mDatas.get(i).getId();
                    }
                }
                if (mCheckBoxOpenOutHome.isChecked()) {
                    updateModelTime(modelId, 1);
                    modelStageOutHome.setText(R.string.timing_open);
                } else {
                    updateModelTime(modelId, 0);
                    modelStageOutHome.setText(R.string.timing_close);
                }
            }
        });
        mCheckBoxOpenInBed.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Finds the row id for type "3". The last match wins, as in the other handlers.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getModelType().equals("3")) {
                        modelId = mDatas.get(i).getId();
                    }
                }
                if (mCheckBoxOpenInBed.isChecked()) {
                    updateModelTime(modelId, 1);
                    modelStageInBed.setText(R.string.timing_open);
                } else {
                    updateModelTime(modelId, 0);
                    modelStageInBed.setText(R.string.timing_close);
                }
            }
        });
        mCheckBoxOpenOutBed.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Finds the row id for type "4". The last match wins, as in the other handlers.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getModelType().equals("4")) {
                        modelId = mDatas.get(i).getId();
                    }
                }
                if (mCheckBoxOpenOutBed.isChecked()) {
                    updateModelTime(modelId, 1);
                    modelStageOutBed.setText(R.string.timing_open);
                } else {
                    updateModelTime(modelId, 0);
                    modelStageOutBed.setText(R.string.timing_close);
                }
            }
        });
    }

    /**
     * Fetches the timer rows for the selected house. An out-of-range position is reset to 0 first,
     * so 3 houses with position 5 query house 0. Flag 1 reports code 157 with the parsed entity.
     * Any other flag or a network failure reports 158 with a message.
     */
    private void selectModelTime() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        if (Constans.deviceNumListPosition > (Constans.homeListEntity.getData().size() - 1)) {
            Constans.deviceNumListPosition = 0;
        }
        String houseId = Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId();
        params.put("houseId", houseId);
        netWorkUtil.requestGetByAsy("scene/houseScene/selectModelTime?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("selectModelTime", "ShareDeviceActivity onSuccess()" + result);

                // The reply is parsed with fastjson into TimeSetEntity. Only getFlag chooses
                // between the success and failure paths.
                TimeSetEntity timeSetEntity = JSON.parseObject(result, TimeSetEntity.class);

                if (1 == timeSetEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 157;
                    message.obj = timeSetEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 158;
                    message.obj = timeSetEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 158;
                message.obj = result;
                callBackUiThread(message);
            }
        });

    }

    /**
     * Reloads the user's house list with autoCreate set to "0". Flag 1 reports code 268 with the
     * parsed list. Any other flag or a failure reports 269 with a message.
     */
    public void queryHouses() {
        HashMap<String, String> params = new HashMap<>();

        params.put("autoCreate", "0");
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        netWorkUtil.requestGetByAsy("house/userHouse/list?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("queryHouses2", "UpdatePwActivity onSuccess()" + result);

                HomeListEntity homeListEntity = JSON.parseObject(result, HomeListEntity.class);

                if (1 == homeListEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 268;
                    message.obj = homeListEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 269;
                    message.obj = homeListEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 269;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    private void callBackUiThread(Message msg) {
        int what = msg.what;
        // Only 157 (scene times loaded), 162 (open-flag update failed) and 268 (house list loaded)
        // have cases here. Codes 158, 161 and 269 arrive with a message string and change nothing.
        switch (what) {
            case 157:
                // Clearing before addAll makes mDatas hold only the rows of the house just
                // queried, so a checkbox search cannot find ids from a house shown earlier.
                TimeSetEntity timeSetEntity = (TimeSetEntity) msg.obj;
                mDatas.clear();
                mDatas.addAll(timeSetEntity.getData());
                if (mDatas != null) {
                    setViewDate(mDatas);
                }
                break;
            case 162:
                ToastUtil.show(getActivity(), (String) msg.obj);
                reRefrash();
                break;
            case 268:
                // Replaces the shared house list and rebuilds the picker entries: each house name,
                // then the home-manage text. The position is first reset to 0 if it is out of
                // range. While isUseDefFlag is true, the last house with defFlag 1 is chosen. For
                // example, houses A (defFlag 0) and B (defFlag 1) give position 1 and the title
                // "B". The name is set here without shortening.
                Constans.homeListEntity = (HomeListEntity) msg.obj;
                Constans.deviceNumList.clear();
                if (Constans.homeListEntity.getData() != null) {
                    if (Constans.deviceNumListPosition > (Constans.homeListEntity.getData().size() - 1)) {
                        Constans.deviceNumListPosition = 0;
                    }
                    Constans.deviceNumList.clear();
                    for (int i = 0; i < Constans.homeListEntity.getData().size(); i++) {
                        if (Constans.homeListEntity.getData().get(i).getDefFlag()==1&&Constans.isUseDefFlag) {
                            Constans.deviceNumListPosition = i;
                        }
                        Constans.deviceNumList.add(Constans.homeListEntity.getData().get(i).getName());
                    }
                    Constans.deviceNumList.add(getString(R.string.home_manage));
                    mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
                }
                // The "2" event tells other subscribers the list changed; this fragment's own
                // handler ignores it. Scene times are then reloaded directly, without the
                // isQueryHouses gate, and this happens even when the list data was null.
                EventBus.getDefault().post(new ChooseHomeEvent("2"));
                selectModelTime();
                break;
        }
    }


    /**
     * Sends one slot's timer switch by POST to "a2/model/updateModelTime?", with the row id and
     * openFlag as "1" or "0". The status text has already changed by the time this runs.
     */
    private void updateModelTime(String id, int openFlag) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("openFlag", String.valueOf(openFlag));
        netWorkUtil.requestPostByAsynew("a2/model/updateModelTime?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("updateModelTime", "ShareDeviceActivity onSuccess()" + result);

                AddModelEntity addModelEntity = JSON.parseObject(result, AddModelEntity.class);

                // Flag 1 is reported as 161 and anything else as 162. On 162, callBackUiThread
                // shows the message and reloads the scene times so the checkbox and status text
                // match the saved state.
                if (1 == addModelEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 161;
                    message.obj = addModelEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 162;
                    message.obj = addModelEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 162;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Resets all four slots to their placeholders, then fills in the slot for each row. A slot
     * with no row stays a placeholder, and a type outside "1" to "4" is skipped. getModelType must
     * be non-null, since a switch on a null String throws NullPointerException.
     */
    private void setViewDate(List<TimeSetEntity.DataBean> dataBeanList) {
        initOringinView();
        for (int i = 0; i < dataBeanList.size(); i++) {
            TimeSetEntity.DataBean dataBean = dataBeanList.get(i);
            String modelType = dataBean.getModelType();
            switch (modelType) {
                case "1":
                    isInHome = true;
                    modelId1 = dataBean.getId();
                    modelIdY1 = dataBean.getModelId();
                    inHomeRl.setVisibility(View.VISIBLE);
                    inHomeTv.setVisibility(View.GONE);
                    // basicSwitch controls only the status text, and openFlag controls only the
                    // checkbox. Time and days are shown only when both are nonzero. So basicSwitch
                    // 1 with openFlag 0 shows the open status text, an unchecked box, and blank
                    // time and days.
                    if (dataBean.getBasicSwitch() == 0) {
                        modelStageHome.setText(R.string.timing_close);
                    } else {
                        modelStageHome.setText(R.string.timing_open);
                    }
                    if (dataBean.getOpenFlag() == 0) {
                        mCheckBoxOpenHome.setChecked(false);
                    } else {
                        mCheckBoxOpenHome.setChecked(true);
                    }
                    if (dataBean.getBasicSwitch() == 0 || dataBean.getOpenFlag() == 0) {
                        // When getExecTime is null, the time text keeps whatever an earlier load
                        // put there.
                        if (dataBean.getExecTime() != null) {
                            onceTimeHome.setText("");
                        }
                        weekTvHome.setText("");
                    } else {
                        if (dataBean.getExecTime() != null) {
                            onceTimeHome.setText(dataBean.getExecTime());
                        }
                        setWeek(dataBean, weekTvHome);
                    }
                    break;
                case "2":
                    isOutHome = true;
                    modelId2 = dataBean.getId();
                    modelIdY2 = dataBean.getModelId();
                    outHomeRl.setVisibility(View.VISIBLE);
                    outHomeTv.setVisibility(View.GONE);
                    // Same mapping as the in-home slot: basicSwitch sets the status text and
                    // openFlag sets the checkbox.
                    if (dataBean.getBasicSwitch() == 0) {
                        modelStageOutHome.setText(R.string.timing_close);
                    } else {
                        modelStageOutHome.setText(R.string.timing_open);
                    }
                    if (dataBean.getOpenFlag() == 0) {
                        mCheckBoxOpenOutHome.setChecked(false);
                    } else {
                        mCheckBoxOpenOutHome.setChecked(true);
                    }
                    if (dataBean.getBasicSwitch() == 0 || dataBean.getOpenFlag() == 0) {
                        if (dataBean.getExecTime() != null) {
                            onceTimeOutHome.setText("");
                        }
                        weekTvOutHome.setText("");
                    } else {
                        if (dataBean.getExecTime() != null) {
                            onceTimeOutHome.setText(dataBean.getExecTime());
                        }
                        setWeek(dataBean, weekTvOutHome);
                    }
                    break;
                case "3":
                    isInBed = true;
                    modelId3 = dataBean.getId();
                    modelIdY3 = dataBean.getModelId();
                    inBedRl.setVisibility(View.VISIBLE);
                    inBedTv.setVisibility(View.GONE);
                    // Same mapping for the sleep slot. Time and days appear only when basicSwitch
                    // and openFlag are both nonzero.
                    if (dataBean.getBasicSwitch() == 0) {
                        modelStageInBed.setText(R.string.timing_close);
                    } else {
                        modelStageInBed.setText(R.string.timing_open);
                    }
                    if (dataBean.getOpenFlag() == 0) {
                        mCheckBoxOpenInBed.setChecked(false);
                    } else {
                        mCheckBoxOpenInBed.setChecked(true);
                    }
                    if (dataBean.getBasicSwitch() == 0 || dataBean.getOpenFlag() == 0) {
                        if (dataBean.getExecTime() != null) {
                            onceTimeInBed.setText("");
                        }
                        weekTvInBed.setText("");
                    } else {
                        if (dataBean.getExecTime() != null) {
                            onceTimeInBed.setText(dataBean.getExecTime());
                        }
                        setWeek(dataBean, weekTvInBed);
                    }
                    break;
                case "4":
                    isOutBed = true;
                    modelId4 = dataBean.getId();
                    modelIdY4 = dataBean.getModelId();
                    outBedRl.setVisibility(View.VISIBLE);
                    outBedTv.setVisibility(View.GONE);
                    // Same mapping for the get-up slot.
                    if (dataBean.getBasicSwitch() == 0) {
                        modelStageOutBed.setText(R.string.timing_close);
                    } else {
                        modelStageOutBed.setText(R.string.timing_open);
                    }
                    if (dataBean.getOpenFlag() == 0) {
                        mCheckBoxOpenOutBed.setChecked(false);
                    } else {
                        mCheckBoxOpenOutBed.setChecked(true);
                    }
                    if (dataBean.getBasicSwitch() == 0 || dataBean.getOpenFlag() == 0) {
                        if (dataBean.getExecTime() != null) {
                            onceTimeOutBed.setText("");
                        }
                        weekTvOutBed.setText("");
                    } else {
                        if (dataBean.getExecTime() != null) {
                            onceTimeOutBed.setText(dataBean.getExecTime());
                        }
                        setWeek(dataBean, weekTvOutBed);
                    }
                    break;
            }

        }
    }

    /**
     * Changes only visibility. Texts, checkbox states, and the isInHome-style flags and stored ids
     * keep their earlier values until a row for that slot is applied.
     */
    private void initOringinView() {
        inHomeRl.setVisibility(View.GONE);
        outHomeRl.setVisibility(View.GONE);
        inBedRl.setVisibility(View.GONE);
        outBedRl.setVisibility(View.GONE);
        inHomeTv.setVisibility(View.VISIBLE);
        outHomeTv.setVisibility(View.VISIBLE);
        inBedTv.setVisibility(View.VISIBLE);
        outBedTv.setVisibility(View.VISIBLE);
    }

    /**
     * When onceFlag is 0, the day names are joined with no separator, Monday first, for each
     * weekNum field equal to "1". weekNum1 "1" and weekNum3 "1" give the Monday string followed by
     * the Wednesday string. If none is "1" the text becomes empty. Any nonzero onceFlag shows the
     * once-only string.
     */
    private void setWeek(TimeSetEntity.DataBean dataBean, TextView weekTv) {
        if (dataBean.getOnceFlag() == 0) {
            // Only weekNum1 is null-checked. If it is null the text is left unchanged, and if it
            // is present, weekNum2 to weekNum7 must be non-null too.
            if (dataBean.getWeekNum1() != null) {
                String stringWeek = "";
                if (dataBean.getWeekNum1().equals("1")) {
                    stringWeek = stringWeek + getString(R.string.Monday);
                }
                if (dataBean.getWeekNum2().equals("1")) {
                    stringWeek = stringWeek + getString(R.string.Tuesday);
                }
                if (dataBean.getWeekNum3().equals("1")) {
                    stringWeek = stringWeek + getString(R.string.Wednesday);
                }
                if (dataBean.getWeekNum4().equals("1")) {
                    stringWeek = stringWeek + getString(R.string.Thursday);
                }
                if (dataBean.getWeekNum5().equals("1")) {
                    stringWeek = stringWeek + getString(R.string.Friday);
                }
                if (dataBean.getWeekNum6().equals("1")) {
                    stringWeek = stringWeek + getString(R.string.Saturday);
                }
                if (dataBean.getWeekNum7().equals("1")) {
                    stringWeek = stringWeek + getString(R.string.Sunday);
                }
                weekTv.setText(stringWeek);
            }
        } else {
            weekTv.setText(R.string.once_time);
        }
    }

    /**
     * Each card opens Model5DetailActivity with the slot number that matches its model type. The
     * "modelId", time and days extras are filled only while that slot's detail layout is visible.
     * Otherwise they are sent as empty strings, with isCheckBoxOpen false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_in_bed:
                Intent inBedIntent = new Intent(getActivity(), Model5DetailActivity.class);
                inBedIntent.putExtra("model", 3);
                inBedIntent.putExtra("isAdd", isInBed);
                inBedIntent.putExtra("modelId1", modelIdY3);
                // Visibility is how this screen knows that the latest load returned a row for this
                // slot.
                if (inBedRl.getVisibility() == View.VISIBLE) {
                    inBedIntent.putExtra("isCheckBoxOpen", mCheckBoxOpenInBed.isChecked());
                    inBedIntent.putExtra("modelId", modelId3);
                } else {
                    inBedIntent.putExtra("isCheckBoxOpen", false);
                    inBedIntent.putExtra("modelId", "");
                }

                // The days text is sent only when it is non-empty and the slot is visible, so a
                // one-time or dayless timer sends an empty repeatTime.
                if (!TextUtils.isEmpty(weekTvInBed.getText()) && inBedRl.getVisibility() == View.VISIBLE) {
                    inBedIntent.putExtra("repeatTime", weekTvInBed.getText());
                } else {
                    inBedIntent.putExtra("repeatTime", "");
                }
                if (!TextUtils.isEmpty(onceTimeInBed.getText()) && inBedRl.getVisibility() == View.VISIBLE) {
                    inBedIntent.putExtra("setTime", onceTimeInBed.getText());
                } else {
                    inBedIntent.putExtra("setTime", "");
                }
                setIshaveDevice(inBedIntent);
                startActivity(inBedIntent);
                break;
            case R.id.rl_in_home:
                Intent inHomeIntent = new Intent(getActivity(), Model5DetailActivity.class);
                inHomeIntent.putExtra("model", 1);
                inHomeIntent.putExtra("isAdd", isInHome);
                inHomeIntent.putExtra("modelId1", modelIdY1);
                if (inHomeRl.getVisibility() == View.VISIBLE) {
                    inHomeIntent.putExtra("modelId", modelId1);
                    inHomeIntent.putExtra("isCheckBoxOpen", mCheckBoxOpenHome.isChecked());
                } else {
                    inHomeIntent.putExtra("isCheckBoxOpen", false);
                    inHomeIntent.putExtra("modelId", "");
                }

                if (!TextUtils.isEmpty(weekTvHome.getText()) && inHomeRl.getVisibility() == View.VISIBLE) {
                    inHomeIntent.putExtra("repeatTime", weekTvHome.getText());
                } else {
                    inHomeIntent.putExtra("repeatTime", "");
                }
                if (!TextUtils.isEmpty(onceTimeHome.getText()) && inHomeRl.getVisibility() == View.VISIBLE) {
                    inHomeIntent.putExtra("setTime", onceTimeHome.getText());
                } else {
                    inHomeIntent.putExtra("setTime", "");
                }
                setIshaveDevice(inHomeIntent);
                startActivity(inHomeIntent);
                break;
            case R.id.rl_out_bed:
                Intent outBedIntent = new Intent(getActivity(), Model5DetailActivity.class);
                outBedIntent.putExtra("model", 4);
                outBedIntent.putExtra("isAdd", isOutBed);
                outBedIntent.putExtra("modelId1", modelIdY4);
                // For the get-up card, visibility decides only "modelId".
                if (outBedRl.getVisibility() == View.VISIBLE) {
                    outBedIntent.putExtra("modelId", modelId4);
                } else {
                    outBedIntent.putExtra("modelId", "");
                }

                // Here isCheckBoxOpen follows the same test as repeatTime, so a visible slot whose
                // days text is empty sends false whatever the checkbox shows.
                if (!TextUtils.isEmpty(weekTvOutBed.getText()) && outBedRl.getVisibility() == View.VISIBLE) {
                    outBedIntent.putExtra("isCheckBoxOpen", mCheckBoxOpenOutBed.isChecked());
                    outBedIntent.putExtra("repeatTime", weekTvOutBed.getText());
                } else {
                    outBedIntent.putExtra("isCheckBoxOpen", false);
                    outBedIntent.putExtra("repeatTime", "");
                }
                if (!TextUtils.isEmpty(onceTimeOutBed.getText()) && outBedRl.getVisibility() == View.VISIBLE) {
                    outBedIntent.putExtra("setTime", onceTimeOutBed.getText());
                } else {
                    outBedIntent.putExtra("setTime", "");
                }
                setIshaveDevice(outBedIntent);
                startActivity(outBedIntent);
                break;
            case R.id.rl_out_home:
                Intent outHomeIntent = new Intent(getActivity(), Model5DetailActivity.class);
                // Model 2 matches type "2" in setViewDate.
                outHomeIntent.putExtra("model", 2);
                outHomeIntent.putExtra("isAdd", isOutHome);
                outHomeIntent.putExtra("modelId1", modelIdY2);
                if (outHomeRl.getVisibility() == View.VISIBLE) {
                    outHomeIntent.putExtra("isCheckBoxOpen", mCheckBoxOpenOutHome.isChecked());
                    outHomeIntent.putExtra("modelId", modelId2);
                } else {
                    outHomeIntent.putExtra("isCheckBoxOpen", false);
                    outHomeIntent.putExtra("modelId", "");
                }

                if (!TextUtils.isEmpty(weekTvOutHome.getText()) && outHomeRl.getVisibility() == View.VISIBLE) {
                    outHomeIntent.putExtra("repeatTime", weekTvOutHome.getText());
                } else {
                    outHomeIntent.putExtra("repeatTime", "");
                }
                if (!TextUtils.isEmpty(onceTimeOutHome.getText()) && outHomeRl.getVisibility() == View.VISIBLE) {
                    outHomeIntent.putExtra("setTime", onceTimeOutHome.getText());
                } else {
                    outHomeIntent.putExtra("setTime", "");
                }
                setIshaveDevice(outHomeIntent);
                startActivity(outHomeIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the fixed "isHaveDevice" value "1" and the selected house's id. deviceNumListPosition
     * must index Constans.homeListEntity data.
     */
    private void setIshaveDevice(Intent intent) {
        intent.putExtra("isHaveDevice", "1");
        intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
    }


    /**
     * Turns one batch of scan replies into modules. Each payload is read as a String in the
     * platform default charset. Echoes of the scan command and repeated texts are skipped, and
     * texts that Utils cannot decode (null) are dropped. Ids count up from 1 over the modules
     * kept, so packets [command, X, X, Y] with X and Y decodable give X id 1 and Y id 2.
     */
    private List<Module> decodePackets(List<DatagramPacket> datagramPackets) {

        List<String> macList = new ArrayList<>();
        List<Module> moduleList = new ArrayList<>();

        int num = 1;
        outside:
        for (DatagramPacket datagramPacket : datagramPackets) {

            String contet = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
            // num only grows when a module is kept, so skipped packets log under the same number
            // as the next one.
            Log.i("UdpBroadcast", num + ": " + contet);
            if (contet.equals(Utils.getCMDScanModules(getActivity()))) continue;

            // skip replies already seen in this batch
            for (String id : macList) {
                if (id.equals(contet)) continue outside;
            }
            macList.add(contet);

            Module module = Utils.decodeBroadcast2Module(contet);
            if (module != null) {
                module.setId(num++);
                moduleList.add(module);
            }

        }
        return moduleList;
    }

    private void saveDevices(List<Module> list) {

        // Keys are MACs and values are IPs, so a later reply for the same MAC overwrites the
        // stored IP. decodePackets always returns a list, empty at worst.
        if (list.size() > 0) {
            for (Module module : list) {
                SharedpreferencesUtil.save(module.getMac(), module.getIp());
            }
        }
    }

    /**
     * Handler that passes messages to callBackUiThread on its looper's thread. It holds the
     * fragment through a WeakReference, so queued messages do not keep the fragment in memory.
     */
    static class UIHandle extends Handler {

        WeakReference<SceneFragment> weakReference;

        public UIHandle(SceneFragment fragment) {

            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // The referent is used without a null check, so the fragment must still be reachable
            // when a message is handled.
            SceneFragment fragment = weakReference.get();
            fragment.callBackUiThread(msg);
        }
    }
}
