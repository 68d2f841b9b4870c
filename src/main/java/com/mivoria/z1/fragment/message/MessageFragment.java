/*
 * The fragment form of the message center screen. It builds the same badge rows and one-page
 * banner, but fetches no counts itself; this class never calls setViewDate, so a caller must pass
 * the entity in. While the fragment exists it also runs a UDP device scan. onCreateView opens the
 * broadcaster, and onStart sends the scan command. Each batch of replies is decoded into modules
 * with duplicates removed, and each module's MAC address is saved against its IP address in shared
 * preferences. onDestroy closes the broadcaster.
 */
package com.mivoria.z1.fragment.message;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AdInfo;
import com.mivoria.z1.database.entity.entitya2.MessageAllEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.mine.messagecenter.MssageCenterActivity;
import com.mivoria.z1.tcpudp.model.Module;
import com.mivoria.z1.tcpudp.net.UdpBroadcast;
import com.mivoria.z1.tcpudp.utils.Utils;
import com.mivoria.z1.utils.NetworkImageHolderView;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.view.TitleView;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment  implements
        android.view.View.OnClickListener{

    private MessageAllEntity messageAllEntity;
    private TextView sysNum,safeNum;

    private RelativeLayout systemMsgRl,safeMsgRl,storeMsgRl;//消息中心点击
    private List<AdInfo> adInfoList = new ArrayList<>();
    private ConvenientBanner bannerMainTop;//场景轮转
    private View fragView;
    private WifiManager wifimanager;
    private TextView sysTxt,safeTxt;
    /**
     * Created in onCreateView, used to send in onStart, closed in onDestroy.
     */
    private UdpBroadcast udpBroadcast;
    /**
     * Replaced with a fresh list each time a batch of replies arrives.
     */
    private List<Module> mModules;

    private TitleView mTitleView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = View.inflate(getActivity(), R.layout.fragment_message, null);
        // onCreateView can run again for the same fragment when its view is recreated, so any
        // earlier broadcaster is closed before a new one replaces it.
        if (udpBroadcast != null) {
            udpBroadcast.close();
        }
        // Uses port 48899. onReceived gets the whole batch of reply packets at once, decodes it
        // and saves it immediately.
        udpBroadcast = new UdpBroadcast(48899, "") {
            @Override
            public void onReceived(List<DatagramPacket> objs) {
                Log.i("ApConfigActivity111", "StroeFragment onReceived()");
                mModules = decodePackets(objs);
                saveDevices(mModules);
            }
        };
        wifimanager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifimanager.isWifiEnabled();
        initView();

        return fragView;
    }

    @Override
    public void onStart() {
        Log.i("UdpBroadcast", "onStart");
        // Sent before super.onStart and on every start, so each return to the fragment triggers a
        // new scan on the same broadcaster.
        udpBroadcast.send(Utils.getCMDScanModules(getActivity()));
        super.onStart();
    }

    @Override
    public void onDestroy() {
        Log.i("UdpBroadcast", "onStop");
        super.onDestroy();
        // Closed only at destroy, so the broadcaster stays open across stop and start cycles.
        udpBroadcast.close();
    }
    // 解析广播回包，去掉扫描指令本身和重复的回包
    private List<Module> decodePackets(List<DatagramPacket> packets) {
        List<String> strs = new ArrayList<String>();
        List<Module> modules = new ArrayList<Module>();
        int count = 1;
        for (DatagramPacket object : packets) {
            // Only getLength bytes are read because a packet's data buffer can be larger than the
            // received payload. The bytes are decoded with the default charset.
            String str = new String(object.getData(), 0, object.getLength());
            Log.i("UdpBroadcast", count + ": " + str);
            if (str.equals(Utils.getCMDScanModules(getActivity()))) {
                continue;
            }
            boolean flag = true;
            for(String s : strs) {
                if (s.equals(str)) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                strs.add(str);
                Module module = Utils.decodeBroadcast2Module(str);
                if (module != null) {
                    module.setId(count);
                    modules.add(module);
                    count++;
                }
            }
        }
        return modules;
    }
    /**
     * The MAC address is the key and the IP address the value, so a module seen again with a new
     * IP overwrites the earlier entry.
     */
    private void saveDevices(List<Module> modules) {
        if (modules.size() > 0) {
            for (Module mod : modules) {
                SharedpreferencesUtil.save(mod.getMac(), mod.getIp());
            }
        }
    }

   private void initView() {

       sysNum = fragView.findViewById(R.id.tv_system_message_red_circle);
       safeNum = fragView.findViewById(R.id.tv_safe_message_red_circle);
       safeTxt = fragView.findViewById(R.id.tv_safe_text);
       sysTxt = fragView.findViewById(R.id.tv_sys_text);
       bannerMainTop = fragView.findViewById(R.id.cb_store);
       systemMsgRl = fragView.findViewById(R.id.rl_person_system_message);
       safeMsgRl = fragView.findViewById(R.id.rl_safe_message);
       storeMsgRl = fragView.findViewById(R.id.rl_person_store_message);
       mTitleView = fragView.findViewById(R.id.title_message);
       // The header hides its back and function buttons, unlike the activity, whose back button
       // finishes the screen.
       mTitleView.setHead(R.string.message_center_true);
       mTitleView.setHeadBackGone();
       mTitleView.setHeadFuntionGone();
       mTitleView.showBackGroud();
       systemMsgRl.setOnClickListener(this);
       safeMsgRl.setOnClickListener(this);
       storeMsgRl.setOnClickListener(this);

       AdInfo adInfo = new AdInfo();
       adInfo.setAdUrl(R.drawable.pic_index_scene);
       adInfo.setShareNumber(SharedpreferencesUtil.get("userphone",""));

       // Same guard as in the activity, so the banner keeps a single item if initView runs again
       // on this instance.
       if (adInfoList.size() == 0) {
           adInfoList.add(0,adInfo);
       }
        //网络加载例子
       bannerMainTop.setPages(new CBViewHolderCreator() {
           @Override
           public NetworkImageHolderView createHolder() {
               return new NetworkImageHolderView();
           }
       }, adInfoList)
                //设置指示器的方向
               .setPageIndicator(new int[]{R.drawable.kuang_corners_white_five, R.drawable.kuang_corners_red_dian_five})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        bannerMainTop.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

   }
    /**
     * Unlike the activity's version, a zero safety count leaves the safety views as they were
     * instead of hiding them. A present obj still requires both sysMsg and safeMsg to be non-null.
     */
    public void setViewDate(MessageAllEntity messageAllEntity) {

        if (messageAllEntity.getObj() != null) {
            int sysCount = messageAllEntity.getObj().getSysMsg().getNum();
            int safeCount = messageAllEntity.getObj().getSafeMsg().getNum();
            if (sysCount == 0) {
                sysNum.setVisibility(View.GONE);
                sysTxt.setVisibility(View.GONE);
                if (messageAllEntity.getObj().getSysMsg().getMsgInfo() != null) {
                    sysTxt.setVisibility(View.VISIBLE);
                    sysTxt.setText(messageAllEntity.getObj().getSysMsg().getMsgInfo());
                }else{
                    sysTxt.setVisibility(View.GONE);
                }
            } else {
                sysNum.setVisibility(View.VISIBLE);
                sysNum.setText(sysCount+"");
                sysTxt.setVisibility(View.VISIBLE);
                sysTxt.setText(messageAllEntity.getObj().getSysMsg().getMsgInfo());
            }
            if(safeCount != 0){
                safeNum.setVisibility(View.VISIBLE);
                safeNum.setText(safeCount+"");
                safeTxt.setVisibility(View.VISIBLE);
                safeTxt.setText(messageAllEntity.getObj().getSafeMsg().getExecTime());
            }
        }else{
            safeNum.setVisibility(View.GONE);
            safeTxt.setVisibility(View.GONE);
        }

    }
    @Override
    public void onClick(View v) {
    	
        // Same routing as the activity: the system and store rows open the message center, and the
        // safety row passes "isOwner" as the string "1".
        switch (v.getId()) {
            case R.id.rl_person_system_message://系统消息
                startActivity(new Intent(getActivity(), MssageCenterActivity.class));
                break;
            case R.id.rl_safe_message:
                Intent intentSafe = new Intent(getActivity(), SafeMessageActivity.class);
                intentSafe.putExtra("isOwner","1");
                startActivity(intentSafe);
                break;
            case R.id.rl_person_store_message:
                startActivity(new Intent(getActivity(), MssageCenterActivity.class));
                break;
            default:
                break;
        }
    }
}
