/*
 * Shows the selected house's scene modes in a draggable list and runs two UDP listeners that
 * discover modules on the local network. Each view creation replaces the static listeners, opens
 * them only if Wi-Fi is on, and sends a scan command; replies are decoded into Module objects,
 * their MAC-to-IP pairs are saved, and an EventBus event is posted. Server calls read the house
 * chosen through shared Constans fields and route each result as a Message code into
 * callBackUiThread, which rebuilds the list or shows a toast. Dragging reorders mDatas, and
 * sortModel uploads the new order when the drag ends.
 */
package com.mivoria.z1.version5.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entity5.EventPacketEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.fragment.main4.MainFragment4;
import com.mivoria.z1.homemanage.HomeManageActivity;
import com.mivoria.z1.listener.OnRecyclerTypeClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNextDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.model.Module;
import com.mivoria.z1.tcpudp.net.Udp1Broadcast;
import com.mivoria.z1.tcpudp.net.UdpBroadcast;
import com.mivoria.z1.tcpudp.utils.Utils;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.MainFragment5;
import com.mivoria.z1.version5.model.ActiveModelActivity;
import com.mivoria.z1.version5.model.ModelAdapter;
import com.mivoria.z1.version5.scene.Model5DetailActivity;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.listpopupwindow.RankingPopupWindow;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so onEventMainThread receives
 * ChooseHomeEvent posts for the whole fragment lifetime, not only while the view exists.
 */
public class Scene5Fragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TitleView mTitleView; //标题
    private RankingPopupWindow mWindow;
    private RankingPopupWindow.Listener listener;

    private RecyclerView mRecyclerView;
    private List<TimeSetEntity.DataBean> mDatas;
    private ModelAdapter modelAdapter;
    private String modelId;
    /**
     * Adapter positions from the latest onMove call. Each move step overwrites them, and they are
     * read only within that step.
     */
    private int fromPosition;
    private int toPosition;
    private MainFragment4 mMainFragment;
    /**
     * Only a ChooseHomeEvent with message "1", "3" or "100" sets this to true. Until then onResume
     * does not fetch the mode list. Once set it stays true, so every later resume refetches.
     */
    private boolean isQueryHouses = false;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Non-null only between the start of a drag and the next idle state. onSelectedChanged uses it
     * to call sortModel once per finished drag instead of on every idle transition.
     */
    private RecyclerView.ViewHolder lastDragViewHolder;
    private WifiManager wifimanager;


    /**
     * Static so other screens can reach the current listeners through the getters. Each new
     * fragment view closes the previous pair before replacing it, so only the latest pair stays
     * referenced here.
     */
    private static UdpBroadcast udpBroadcast;
    private static Udp1Broadcast udpBroadcast1;
    /**
     * Both listeners assign this, so it holds whichever decoded batch arrived most recently.
     */
    private List<Module> mModules;

    public static Udp1Broadcast getUdpBroadcast1() {
        return udpBroadcast1;
    }

    public static UdpBroadcast getUdpBroadcast() {
        return udpBroadcast;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. This registration happens before the view
        // exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 取得本机局域网IP
     */
    public static String getPsdnIp() {
        // Walks every network interface and returns the first non-loopback IPv4 address found. The
        // winner depends on the order NetworkInterface enumerates, so with several active
        // interfaces any of them may be chosen.
        try {
            String ipaddress = "";
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        ipaddress = inetAddress.getHostAddress().toString();
                        Log.i("getPsdnIp", ipaddress);
                        return ipaddress;
                    }
                }
            }
            // Reached only when no interface holds a non-loopback IPv4 address, so the empty
            // string is returned.
            return ipaddress;
        } catch (Exception ex) {

        }
        // Any exception during enumeration is swallowed and also yields an empty string, so
        // callers cannot tell a failure apart from having no address.
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scene5, container, false);
        // The listeners left by a previous view are closed before the static fields are
        // overwritten. Otherwise they could no longer be closed through these fields.
        if (udpBroadcast != null) {
            udpBroadcast.close();
        }
        if (udpBroadcast1 != null) {
            udpBroadcast1.close();
        }
        // Listens on port 48899 and is given the local IPv4 from getPsdnIp. Its replies are
        // decoded and saved, then forwarded raw as an EventPacketEntity so subscribers can read
        // the packets themselves.
        udpBroadcast = new UdpBroadcast(48899, getPsdnIp()) {

            @Override
            public void onReceived(final List<DatagramPacket> packets) {
                Log.i("nettyUtil", "SceneFragment onReceived()");
                mModules = decodePackets(packets);
                saveDevices(mModules);
                EventPacketEntity event = new EventPacketEntity(packets);
                EventBus.getDefault().post(event);
            }

        };

        // Second listener, on port 38899. It decodes and saves replies the same way, but posts
        // only an EventBusEntity with a fixed message as a refresh signal instead of the packets.
        udpBroadcast1 = new Udp1Broadcast(38899) {

            @Override
            public void onReceived(final List<DatagramPacket> packets) {
                Log.i("nettyUtil", "SceneFragment onReceived()");
                mModules = decodePackets(packets);
                saveDevices(mModules);
                EventBusEntity event = new EventBusEntity("可以刷新了");
                EventBus.getDefault().post(event);
            }

        };
        // Wi-Fi state is read once here. If Wi-Fi is off, the listeners are not opened, yet the
        // scan commands below are still passed to send.
        wifimanager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnable = wifimanager.isWifiEnabled();
        if (wifiEnable) {
            udpBroadcast.open();
            udpBroadcast1.open();
        }
        initView(view);
        initListener();
        // The same command from Utils.getCMDScanModules goes out on both listeners. decodePackets
        // later drops any received text equal to this exact string.
        udpBroadcast.send(Utils.getCMDScanModules(getActivity()));
        udpBroadcast1.send(Utils.getCMDScanModules(getActivity()));
        return view;
    }

    /**
     * For messages "1", "3" and "100", refreshes the title with the current house and arms
     * isQueryHouses so onResume loads modes. Other values, such as the "2" posted after a
     * house-list load and the "10" posted after sorting, are only logged.
     */
    public void onEventMainThread(ChooseHomeEvent event) {
        String mes = event.getMsg();
        Log.e("nettyUtil", mes);
        if (mes.equals("1") || mes.equals("3") || mes.equals("100")) {
            // Names longer than 9 characters are cut to their first 6 plus an ellipsis, so an
            // 11-character name shows 6 characters and "…". Names of 7 to 9 characters appear in
            // full.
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
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Once a qualifying house event has arrived, modes are reloaded on every resume, so
        // returning from the detail or activation screens shows fresh data.
        if (isQueryHouses)
            selectModelTime();
    }

    /**
     * 刷新模式列表
     */
    public void reRefrash() {
        // Public entry point for reloading the list. It has the same early return as
        // selectModelTime when no house list is loaded.
        selectModelTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The listeners live until the fragment itself is destroyed. A recreated view replaces
        // them earlier via onCreateView.
        udpBroadcast.close();
        udpBroadcast1.close();
    }

    private void initView(View view) {
        mDatas = new ArrayList<>();
        mMainFragment = new MainFragment4();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mTitleView = (TitleView) view.findViewById(R.id.title_scene);
        mTitleView.clearBackGroud();//透明色
        mTitleView.setHeadHomeVisible(R.drawable.icon_home_house1);
        mTitleView.setHeadFuntion(R.drawable.icon_scene_activation);
        // Only the function icon reacts, by opening ActiveModelActivity. The back and text
        // callbacks are empty.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
            }

            @Override
            public void onFunction() {
                Intent intent = new Intent(getContext(), ActiveModelActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFunctionText() {
            }
        });

    }

    /**
     * 创建 RankingPopupWindow窗口
     *
     * @param mAdapter
     * @param seletedPosition
     * @param headName
     */
    private void initListItem(final List<String> mAdapter, int seletedPosition, String headName) {
        // The popup receives the listener when it is constructed, so a fresh listener has to exist
        // before the window is built.
        setPopupWindowListener();
        mWindow = null;
        mWindow = new RankingPopupWindow(getActivity(), mAdapter, headName, listener, mTitleView, seletedPosition);
    }

    /**
     * 设置 RankingPopupWindow窗口  监听器
     */
    private void setPopupWindowListener() {
        listener = null;
        listener = new RankingPopupWindow.Listener() {
            @Override
            public void onItemClickListener(int position) {
                // The last entry of deviceNumList is the home-manage label appended after the
                // house names in the 268 case, so picking it opens HomeManageActivity instead of
                // selecting a house. With three houses the list has four entries, and position 3
                // opens management.
                if (position == Constans.deviceNumList.size() - 1) {
                    Intent intent = new Intent(getContext(), HomeManageActivity.class);
                    startActivity(intent);
                } else {
                    // Clearing isUseDefFlag stops the 268 handling from moving the selection back
                    // to the server's default house when queryHouses reloads the list.
                    Constans.isUseDefFlag = false;
                    Constans.deviceNumListPosition = position;
                    if (Constans.deviceNumList.get(position).length() > 9) {
                        mTitleView.setHomeNameTxt(Constans.deviceNumList.get(position).substring(0, 6) + "…");
                    } else {
                        mTitleView.setHomeNameTxt(Constans.deviceNumList.get(position));
                    }
                    // After the local selection changes, the house list is reloaded from the
                    // server, and that reload in turn loads the modes for the chosen house.
                    MainFragment5.setDefaultHouse();
                    queryHouses();
                }
            }

            @Override
            public void onPopupWindowDismissListener() {
            }
        };
    }

    //获取模式列表
    private void selectModelTime() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // Without a loaded, non-empty house list there is no house id to send, so the request is
        // skipped entirely.
        if (Constans.homeListEntity == null || Constans.homeListEntity.getData() == null || Constans.homeListEntity.getData().isEmpty()) {
            return;
        }
        // Clamps a stale selection back to the first house. For example, position 4 after the list
        // shrank to 3 houses becomes 0.
        if (Constans.deviceNumListPosition > Constans.homeListEntity.getData().size() - 1) {
            Constans.deviceNumListPosition = 0;
        }
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());

        // isCustom is sent as the fixed value "1" on every request.
        params.put("isCustom", "1");
        instans.requestGetByAsy("scene/houseScene/selectModelTime?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("selectModelTime", "ShareDeviceActivity onSuccess()" + result);
                TimeSetEntity timeSetEntity = JSON.parseObject(result, TimeSetEntity.class);
                // A flag of 1 passes the whole parsed entity on under code 157. Any other flag, or
                // a transport failure, becomes code 158 carrying a message string that is shown as
                // a toast.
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

    //获取房屋列表
    private void queryHouses() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Posts an empty JSON body. The response flag picks code 14 for -401, 268 with the entity
        // for 1, and 269 with the message otherwise. Codes 14 and 269 have no case in
        // callBackUiThread, so those outcomes change nothing on screen.
        NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/room/houseInfoList?", hashMap, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryHouses1", "UpdatePwActivity onSuccess()" + result);
                HomeListEntity mHomeListEntity = JSON.parseObject(result, HomeListEntity.class);
                if (-401 == mHomeListEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 14;
                    callBackUiThread(message);
                } else if (1 == mHomeListEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 268;
                    message.obj = mHomeListEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 269;
                    message.obj = mHomeListEntity.getMsg();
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

    /**
     * Dispatches on message.what. 157 rebuilds the mode list, 268 stores the house list and chains
     * into selectModelTime, 149 confirms activation, and 150, 158 and 296 toast the string in obj.
     * Any other code is ignored. It runs on whichever thread calls it.
     */
    private void callBackUiThread(Message message) {
        switch (message.what) {
            case 157:
                TimeSetEntity timeSetEntity = (TimeSetEntity) message.obj;
                AddressNameUtil.setInstance(timeSetEntity);
                // mDatas is cleared and refilled in place because the adapter, the drag callback
                // and the click handlers all index into this same list.
                mDatas.clear();
                mDatas.addAll(timeSetEntity.getData());
                // A new layout manager, adapter and touch helper are built on every load, so
                // everything from the previous load is replaced wholesale.
                RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                modelAdapter = new ModelAdapter(getContext(), mDatas);
                mRecyclerView.setAdapter(modelAdapter);
                ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        final int dragFlags;
                        final int swipeFlags;
                        Log.i("getMovementFlags", "getMovementFlags: ");
                        // This fragment always installs a linear manager, so only the vertical
                        // branch applies here. Swiping is disabled in both branches.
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
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                        // Moves are applied one neighbour swap at a time so the list order matches
                        // notifyItemMoved. Dragging from 1 to 4 swaps (1,2), (2,3), (3,4), which
                        // leaves the dragged item at 4 with the others shifted up by one.
                        fromPosition = source.getAdapterPosition();
                        toPosition = target.getAdapterPosition();
                        Log.i("onMove", "onMove: " + fromPosition + "===" + toPosition + "===" + mDatas.size());
                        // Positions equal to mDatas.size() lie past the last data item. Moves into
                        // or out of them are refused, so only real modes are reordered.
                        if (fromPosition == mDatas.size() || toPosition == mDatas.size()) {
                            return false;
                        } else if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(mDatas, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(mDatas, i, i - 1);
                            }
                        }
                        modelAdapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        Log.i("onSwiped", "onSwiped: ");
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        // Long-press dragging is off because drags are started manually from
                        // onLongClick.
                        return false;
                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        super.onSelectedChanged(viewHolder, actionState);
                        // Remembering the dragged holder lets the later idle transition tell a
                        // finished drag apart from other idle notifications. sortModel then runs
                        // once per completed drag, with the final order.
                        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                            lastDragViewHolder = viewHolder;
                        }
                        if (lastDragViewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                            lastDragViewHolder = null;
                            sortModel();
                        }
                    }
                };
                // The previous helper is detached before a new one is created, so only one helper
                // handles touches on the RecyclerView after a reload.
                if (itemTouchHelper != null) {
                    itemTouchHelper.attachToRecyclerView(null);
                }
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(mRecyclerView);
                modelAdapter.setmOnItemClickListener(new OnRecyclerTypeClickListener() {
                    @Override
                    public void onClick(View v, int position, int type) {
                        // Type 0 asks for confirmation and activates the mode only when the dialog
                        // reports 1. Type 1 opens the detail screen. The item is captured before
                        // the dialog, so a later reorder does not change which mode gets
                        // activated.
                        if (type == 0) {
                            final TimeSetEntity.DataBean ditem = mDatas.get(position);
                            ConfirmNextDialog confirmDialog = new ConfirmNextDialog(getActivity(), new Callback() {
                                @Override
                                public void callback(int select) {
                                    if (select == 1) {
                                        avtiveModel(ditem);
                                    }
                                }
                            });
                            confirmDialog.setTopTxt("开启" + ditem.getModelName());
                            confirmDialog.setContent("开启" + ditem.getModelName() + "下的设备预设动作");
                            confirmDialog.setCancelable(false);
                            confirmDialog.show();
                        } else if (type == 1) {
                            TimeSetEntity.DataBean dataBean = mDatas.get(position);
                            Intent intent = new Intent(getActivity(), Model5DetailActivity.class);
                            // Two ids are passed: modelId1 carries getModelId and modelId carries
                            // getId. repeatTime and setTime are sent as empty strings.
                            intent.putExtra("model", dataBean.getModelType());
                            intent.putExtra("isAdd", true);
                            intent.putExtra("modelId1", dataBean.getModelId());
                            intent.putExtra("modelId", dataBean.getId());
                            intent.putExtra("repeatTime", "");
                            intent.putExtra("setTime", "");
                            intent.putExtra("isHaveDevice", "1");
                            intent.putExtra("houseId", dataBean.getHouseId());
                            intent.putExtra("houseModelName", dataBean.getModelName());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onLongClick(RecyclerView.ViewHolder viewHolder, int positon) {
                        // A long press on index mDatas.size() starts no drag, matching the onMove
                        // guard.
                        if (positon != mDatas.size()) {
                            itemTouchHelper.startDrag(viewHolder);
                        }
                    }
                });
                break;
            case 268:
                // Stores the list globally, then rebuilds deviceNumList from scratch: all house
                // names, with the home-manage label last.
                Constans.homeListEntity = (HomeListEntity) message.obj;
                Constans.deviceNumList.clear();
                if (Constans.homeListEntity.getData() != null) {
                    // The index is clamped first so it stays valid even when no house is flagged
                    // as default. A default house overrides it only while isUseDefFlag is true,
                    // and if several are flagged, the last one wins.
                    if (Constans.deviceNumListPosition > Constans.homeListEntity.getData().size() - 1) {
                        Constans.deviceNumListPosition = 0;
                    }
                    Constans.deviceNumList.clear();
                    for (int i = 0; i < Constans.homeListEntity.getData().size(); i++) {
                        if (Constans.homeListEntity.getData().get(i).getDefFlag() == 1 && Constans.isUseDefFlag) {
                            Constans.deviceNumListPosition = i;
                        }
                        Constans.deviceNumList.add(Constans.homeListEntity.getData().get(i).getName());
                    }
                    Constans.deviceNumList.add(getString(R.string.home_manage));
                    if (!Constans.homeListEntity.getData().isEmpty()) {
                        // The title is set here without the 9-character trimming used by the other
                        // title updates.
                        mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
                    }

                }
                // Notifies other subscribers with "2", which this fragment's own handler only
                // logs, then loads the modes for the house now selected.
                EventBus.getDefault().post(new ChooseHomeEvent("2"));
                selectModelTime();
                break;
            case 149:
                ToastUtil.show(getActivity(), "开启成功");
                break;
            case 150:
            case 158:
            case 296:
                ToastUtil.show(getActivity(), (String) message.obj);
                break;

        }
    }

    private void sortModel() {
        // Serialises the current order as modelId_rank pairs joined by commas, with 1-based ranks.
        // Three modes A, B, C give "A_1,B_2,C_3". An empty list sends an empty string.
        StringBuilder builderId = new StringBuilder();
        for (int i = 0; i < mDatas.size(); i++) {
            builderId.append(mDatas.get(i).getModelId());
            builderId.append("_" + (i + 1));
            if (i < mDatas.size() - 1) {
                builderId.append(",");
            }
        }
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("sortInfos", String.valueOf(builderId));
        instans.requestPostByAsynew("/a2/model/sortModel?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("sortModel", "onSuccess()" + result);
                // Success only posts ChooseHomeEvent "10", because the list here already shows the
                // new order. A failure surfaces as a toast via code 296.
                EventBus.getDefault().post(new ChooseHomeEvent("10"));
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 296;
                message.obj = result;
                callBackUiThread(message);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so clicks routed to this listener do nothing.
        switch (v.getId()) {
        }
    }

    /**
     * Forwards each message to the fragment's callBackUiThread. It holds the fragment only through
     * a weak reference, so the handler does not keep the fragment alive.
     */
    static class UIHandle extends Handler {
        WeakReference<Scene5Fragment> weakReference;

        public UIHandle(Scene5Fragment fragment) {
            weakReference = new WeakReference<Scene5Fragment>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }


    /**
     * Decode packets
     */
    private List<Module> decodePackets(List<DatagramPacket> packets) {
        // Drops packets whose text equals the scan command, plus exact repeats, then numbers the
        // modules that decode from 1 upward. For packets [command, X, X, Y] where X and Y both
        // decode, X gets id 1 and Y gets id 2.
        int index = 1;
        List<Module> modules = new ArrayList<>();
        List<String> receives = new ArrayList<>();
        for (DatagramPacket packet : packets) {
            // Only the first getLength bytes of the packet buffer are valid, so the string is
            // built from that range using the platform default charset.
            String receive = new String(packet.getData(), 0, packet.getLength());
            Log.i("UdpBroadcast", index + ": " + receive);
            if (receive.equals(Utils.getCMDScanModules(getActivity())))
                continue;
            //remove duplication
            boolean isDuplicated = false;
            // Duplicates are compared by full text, so a module that replies twice with the same
            // text is kept once.
            for (String r : receives) {
                if (r.equals(receive)) {
                    isDuplicated = true;
                    break;
                }
            }
            if (isDuplicated)
                continue;

            receives.add(receive);

            Module scannedModule = Utils.decodeBroadcast2Module(receive);

            // A packet that fails to decode is still recorded in receives but does not use up an
            // id, so ids stay consecutive.
            if (scannedModule != null) {
                scannedModule.setId(index);
                modules.add(scannedModule);
                index++;
            }
        }

        return modules;
    }

    private void saveDevices(List<Module> modules) {
        // Each module's MAC is the key and its IP the value, so a later reply from the same MAC
        // overwrites the stored IP. An empty list saves nothing.
        if (modules.size() > 0) {
            for (Module m : modules) {
                SharedpreferencesUtil.save(m.getMac(),m.getIp());
            }
        }
    }

    private void avtiveModel(TimeSetEntity.DataBean ditem) {
        // When offline, shows a network-error toast and sends nothing. Otherwise posts the mode's
        // user, type, mode and house ids, mapping flag 1 to code 149 and every other outcome to
        // 150.
        if (DensityUtil.isNetworkConnected(getActivity())) {
            NettyHandlerUtil.getInstance();
            NetWorkUtil instans = NetWorkUtil.instans();
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", ditem.getUserId());
            params.put("modelType", ditem.getModelType());
            params.put("modelId", ditem.getModelId());
            params.put("houseId", ditem.getHouseId());
            instans.requestPostByAsynewApi("scene/houseScene/activeModel?", params, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.i("avtiveModel", "ShareDeviceActivity onSuccess()" + result);
                    SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                    if (1 == simpleEntty.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 149;
                        message.obj = simpleEntty;
                        callBackUiThread(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 150;
                        message.obj = simpleEntty.getMsg();
                        callBackUiThread(message);
                    }
                }

                @Override
                public void onFail(String result) {
                    Message message = Message.obtain();
                    message.what = 150;
                    message.obj = result;
                    callBackUiThread(message);
                }
            });
        } else {
            ToastUtil.show(getActivity(), R.string.net_error);
        }
    }

    /**
     * Called from onCreateView after initView, but it sets nothing up. The title and list
     * listeners are attached in initView and callBackUiThread.
     */
    private void initListener() {

    }
}
