/*
 * Shows the lights of one ziId as a list grouped by panel and lets the user add, delete, rename or
 * reposition lights, toggle their voice control and send their infrared codes. The title button
 * either opens a bottom menu or, while a delete or position mode is active, leaves that mode. The
 * adapter reports taps back through OnItemLightClickListener, and these start dialogs, popups or
 * HTTP requests. The request callbacks wrap their outcome in a Message with a numeric code and
 * pass it to callBackUiThread. That method dismisses the loading dialog, shows a toast or reloads
 * the list. The list is reloaded through selectInfoByZi, and a code-57 result is regrouped by
 * convertList.
 */
package com.mivoria.z1.new433.light;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.LightDetaiEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.LightPopupWindow;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 灯
 */

public class LightNewActivity extends BaseActivity {

    /**
     * Swipe-capable list whose adapter is mLightAdapter; each row is one panel group from mDatas.
     */
    private SwipeMenuRecyclerView mRecyclerView;
    private LightNewAdapter mLightAdapter;
    private TitleView mTitleView;
    /**
     * True while the list shows delete controls; the title button then acts as a confirm button
     * that leaves this mode.
     */
    private boolean isDeleteChild=false;//默认非删除子项状态
    /**
     * True while the adapter is in its learn/position mode (setIsLearn); it shares the
     * confirm-button behaviour with isDeleteChild.
     */
    private boolean isModifyPosition=false;//默认修改位置按钮非选中状态
    /**
     * Groups of lights, one inner list per run of consecutive entries with the same panelId. The
     * adapter holds this same list object, so refreshes must refill it rather than replace it.
     */
    private List<List<LightDetaiEntity>> mDatas;
    private String userId;
    private String ziId;
    /**
     * Address sent when adding a light; the incoming value "14" is stored as "0".
     */
    private String addressId;
    /**
     * Replaced by a new instance on every initLoadDialog call, so the result handlers can only
     * dismiss the most recent dialog.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Saved before allowVoiceControll so that code 71 knows which row's voiceFlag to flip; it and
     * voiceChildPosition are overwritten by the next voice request.
     */
    private int voicePosition;//语音点击的组位置
    private int voiceChildPosition;//语音点击的子项位置
    /**
     * Panel key of the group convertList is currently building.
     */
    private String panelId;//判断相同的panelId
    /**
     * Group being filled by convertList; it is added to mDatas whenever a group closes.
     */
    private List<LightDetaiEntity> mChildData=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lays out the list and title first, because selectInfoByZi's results are delivered into
        // the adapter and views that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtains);
        initView();
        selectInfoByZi();
    }

    /*********
     * on Handler Msg CallBack
     *****/
    @Override
    public void callBackUiThread(Message msg) {
        // Each network result arrives here as a code. 169 and 63 reload after a successful rename
        // or delete. 170, 64 and 68 close the loader and toast the text in msg.obj. 71 confirms a
        // voice toggle, 57 carries a fresh light list and 1008 closes the screen.
        switch (msg.what) {
            case 169://修改灯名/位置
                selectInfoByZi();
                break;

            case 170:
                if(mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this,(String)msg.obj);
                break;

            case 63:
                selectInfoByZi();
                break;

            case 64:
                if(mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this,(String)msg.obj);
                break;

            case 71:
                if(mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                // Flips the stored flag instead of reading it from the server: "1" becomes "0",
                // and any other value becomes "1". Only the affected group row is redrawn.
                if(mDatas.get(voicePosition).get(voiceChildPosition).getVoiceFlag().equals("1")){
                    mDatas.get(voicePosition).get(voiceChildPosition).setVoiceFlag("0");
                    ToastUtil.show(this,"关闭语音成功");
                }else{
                    mDatas.get(voicePosition).get(voiceChildPosition).setVoiceFlag("1");
                    ToastUtil.show(this,"开启语音成功");
                }
                mLightAdapter.notifyItemChanged(voicePosition);
                break;

            case 67:
                if(mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                break;

            case 68:
                if(mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this,(String)msg.obj);
                break;

            case 57:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                LightListEntity mLightListEntity=(LightListEntity) msg.obj;
                // With no lights left, delete mode is forced off and the title goes back to its
                // menu icon and back button, because no row remains to confirm.
                if (mLightListEntity.getObj()==null){
                    //当数据源为空的时候设置按钮为默认状态
                    isDeleteChild=false;
                    mLightAdapter.setIsDelete(isDeleteChild);
                    mLightAdapter.notifyDataSetChanged();
                    mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                    mTitleView.setHeadFuntionTxtGone();
                    mTitleView.setBackVisible();
                }
                // Clearing first matters: convertList appends to mDatas and returns that same
                // list, so the assignment keeps the reference the adapter was built with. With a
                // null list, mDatas stays empty.
                mDatas.clear();
                mDatas = convertList(mLightListEntity.getObj());
                mLightAdapter.notifyDataSetChanged();
                break;
            case 1008:
                finish();
                break;

            default:
                break;
        }
    }

    //收到EventBus消息后关闭页面
    public void onEventMainThread(EventBusEntity event) {
        // Any EventBusEntity posted to this activity closes it through the same 1008 path as the
        // handler.
        Log.e("nettyUtil",event.getMsg());
        Message message=new Message();
        message.what=1008;
        callBackUiThread(message);
    }

    private void selectInfoByZi() {

    }

    private void initView() {
        // Expects both "ziId" and "addressId" extras. Address "14" is treated as "0", the same
        // mapping used by showPositionBottom and by the rename branch of onVoiceClick.
        ziId = getIntent().getExtras().get("ziId").toString();
        if (getIntent().getExtras().get("addressId").toString().equals("14")){
            addressId="0";
        }else {
            addressId = getIntent().getExtras().get("addressId").toString();
        }
        userId = SharedpreferencesUtil.get("userphone", "");
        mTitleView = (TitleView) findViewById(R.id.title_curtains);
        mTitleView.setHead(R.string.light);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // The menu opens only when neither editing mode is active; otherwise the same
                // button confirms and leaves the active mode.
                if (!isModifyPosition&&!isDeleteChild) {
                    DeviceBottomDialog ff = new DeviceBottomDialog(LightNewActivity.this, new Callback() {
                        @Override
                        public void callback(int result) {
                            // Result codes from DeviceBottomDialog: 3 opens voice declaration with
                            // tag "008", 4 enters position mode, 1 enters delete mode and 2 starts
                            // adding a light. In both editing modes the title shows a "sure" text
                            // and hides the back arrow, so the mode can only be left through the
                            // confirm button.
                            switch (result) {
                                case 3:
                                    //语音点播
                                    Intent intent3=new Intent(LightNewActivity.this, VoiceDeclareActivity.class);
                                    intent3.putExtra("tag","008");
                                    startActivity(intent3);
                                    break;
                                case 4:
                                    //修改灯位置
                                    isModifyPosition=true;
                                    mLightAdapter.setIsLearn(isModifyPosition);
                                    mLightAdapter.notifyDataSetChanged();
                                    mTitleView.setHeadFuntionTxt(R.string.sure);
                                    mTitleView.setHeadFuntionGone();
                                    mTitleView.setBackGone();
                                    break;
                                case 1:
                                    //删除灯
                                    isDeleteChild = true;
                                    mLightAdapter.setIsDelete(isDeleteChild);
                                    mLightAdapter.notifyDataSetChanged();
                                    mTitleView.setHeadFuntionTxt(R.string.sure);
                                    mTitleView.setHeadFuntionGone();
                                    mTitleView.setBackGone();
                                    break;
                                case 2:
                                    //添加灯
                                    boolean isOk3 = DensityUtil.isNetworkConnected(LightNewActivity.this);
                                    if (isOk3) {
                                        showLightBottom("008");
                                    } else {
                                        ToastUtil.show(LightNewActivity.this, R.string.net_error);
                                    }
                                    break;
                            }
                        }
                    });
                    ff.setContent(R.string.Add_Light);
                    ff.setLearnTxt(R.string.Modify_light_location);
                    ff.setSureBtnTxt(R.string.Delete_light);
                    ff.setCancelable(false);
                    // Anchors the menu to the screen bottom and stretches it to full width. The
                    // attributes must be set again for the new width to take effect.
                    Window dialogWindow = ff.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                    p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度设置为全屏
                    dialogWindow.setAttributes(p);     //设置生效
                    ff.show();
                }else {
                    //确定
                    if (isDeleteChild){
                        isDeleteChild=false;
                        mLightAdapter.setIsDelete(isDeleteChild);
                        mLightAdapter.notifyDataSetChanged();
                        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                        mTitleView.setHeadFuntionTxtGone();
                        mTitleView.setBackVisible();
                    }
                    if (isModifyPosition){
                        isModifyPosition=false;
                        mLightAdapter.setIsLearn(isModifyPosition);
                        mLightAdapter.notifyDataSetChanged();
                        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                        mTitleView.setHeadFuntionTxtGone();
                        mTitleView.setBackVisible();
                    }
                }
            }

            @Override
            public void onFunctionText() {

            }
        });

        mDatas = new ArrayList<>();
        mLightAdapter = new LightNewAdapter(this, mDatas, isModifyPosition,isDeleteChild);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.smr_parent_device_list);
        RecyclerViewNoBugLinearLayoutManager mRecyclerViewNoBugLinearLayoutManager=new RecyclerViewNoBugLinearLayoutManager(this);
        //设置布局管理器
        mRecyclerViewNoBugLinearLayoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        // 行固定高度
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setLayoutManager(mRecyclerViewNoBugLinearLayoutManager);
        mRecyclerView.setAdapter(mLightAdapter);

        //点击学习事件
        mLightAdapter.setOnItemLightClickListener(new LightNewAdapter.OnItemLightClickListener() {
            @Override
            public void onLearnLightClick(int parentPosition,int flag,int childPosition) {
                // flag 0 sends the light's off code and flag 1 its on code. In local-control mode
                // the code goes straight out through NettyManager after completeAiInfo with "01".
                // Otherwise a loader is shown and studyAndControllLight handles it.
                switch (flag){
                    case 0:
                        //学习关灯
                        setShake();
                        if(Constans.isLocalControl){
                            NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(mDatas.get(parentPosition).get(childPosition).getOffInfrared(),"01"));
                        }else{
                            initLoadDialog();
                            studyAndControllLight(mDatas.get(parentPosition).get(childPosition).getOffInfrared());
                        }
                        break;
                    case 1:
                        //学习开灯
                        setShake();
                        if(Constans.isLocalControl){
                            NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo(mDatas.get(parentPosition).get(childPosition).getOnInfrared(),"01"));
                        }else{
                            initLoadDialog();
                            studyAndControllLight(mDatas.get(parentPosition).get(childPosition).getOnInfrared());
                        }
                        break;
                }
            }

            @Override
            public void onLightOpenCloseClick(final int position, final int childPosition) {
                //删除灯
                ConfirmDialog ff = new ConfirmDialog(LightNewActivity.this, new Callback() {
                    @Override
                    public void callback(int result) {
                        switch (result) {
                            case 1:
                                delLightEntity(position,childPosition);
                                break;
                        }
                    }
                });
                ff.setContent(R.string.sure_delete_device);
                ff.setCancleBtn(R.string.cancel);
                ff.setSureBtn(R.string.sure);
                ff.setCancelable(false);
                ff.show();
            }

            @Override
            public void onVoiceClick(final int parentPosition, int type,final int childPosition) {
                // type 1 asks to enable voice and type 2 to disable it; both record the tapped
                // position only once the user confirms. type 3 opens the position picker, passing
                // the light's address with "14" shown as "0".
                switch (type) {
                    case 1:
                        //开启语音
                        setShake();
                        Callback cb = new Callback() {
                            @Override
                            public void callback(int result) {
                                switch (result) {
                                    case 1:
                                        voicePosition = parentPosition;
                                        voiceChildPosition = childPosition;
                                        allowVoiceControll(1,mDatas.get(parentPosition).get(childPosition).getId());
                                        break;
                                }
                            }
                        };
                        ConfirmDialog ONff = new ConfirmDialog(LightNewActivity.this, cb);
                        ONff.setContent("开启语音控制？");
                        ONff.setCancleBtn(R.string.cancel);
                        ONff.setSureBtn(R.string.sure);
                        ONff.setCancelable(false);
                        ONff.show();
                        break;
                    case 2:
                        //关闭语音
                        setShake();
                        Callback clf = new Callback() {
                            @Override
                            public void callback(int result) {
                                switch (result) {
                                    case 1:
                                        voicePosition=parentPosition;
                                        voiceChildPosition=childPosition;
                                        allowVoiceControll(0,mDatas.get(parentPosition).get(childPosition).getId());
                                        break;
                                }
                            }
                        };
                        ConfirmDialog Cff = new ConfirmDialog(LightNewActivity.this, clf);
                        Cff.setContent("关闭语音控制？");
                        Cff.setCancleBtn(R.string.cancel);
                        Cff.setSureBtn(R.string.sure);
                        Cff.setCancelable(false);
                        Cff.show();
                        break;
                    case 3:
                        //修改灯名
                        if (mDatas.get(parentPosition).get(childPosition).getAddressId().equals("14")){
                            showPositionBottom(mDatas.get(parentPosition).get(childPosition).getId().toString(),"0");
                        }else{
                            showPositionBottom(mDatas.get(parentPosition).get(childPosition).getId().toString(),mDatas.get(parentPosition).get(childPosition).getAddressId());
                        }
                        break;
                }
            }
        });
    }

    //整理数据源
    private List<List<LightDetaiEntity>> convertList(List<LightDetaiEntity> mData) {
        // Groups only consecutive entries, so equal panelIds separated by another panel become
        // separate groups. Example with panels A, A, B: i=0 and i=1 fill [A,A]; at i=2 the panel
        // changes, so [A,A] is added and [B] starts; since i is the last index, [B] is added,
        // giving [[A,A],[B]].
        if (mData!=null){
            mChildData.clear();
            panelId=mData.get(0).getPanelId();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getPanelId().equals(panelId)) {
                    mChildData.add(mData.get(i));
                } else {
                    panelId = mData.get(i).getPanelId().toString();
                    mDatas.add(mChildData);
                    mChildData = new ArrayList<>();
                    mChildData.add(mData.get(i));
                }
                // If every entry shares one panel, the group is added once when it reaches the
                // full size. The else-if stops the last-index check from adding it a second time.
                if (mChildData.size()==mData.size()) {
                    mDatas.add(mChildData);
                }else if (i == mData.size() - 1) {
                    mDatas.add(mChildData);
                }
            }
        }
        return mDatas;
    }

    private void showPositionBottom(final String lightEnityNo,String PositionNum) {
        View outerView = LayoutInflater.from(this).inflate(R.layout.activity_curtains, null);
        PositionPopupWindow mPositionPopupWindow = new PositionPopupWindow(LightNewActivity.this,PositionNum, new PositionPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String pickerText, List<String> wheelTextList) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + pickerText + wheelTextList.toString());
                // The picker index is converted to an address by adding one, e.g. "2" becomes "3".
                // Index "13" would give 14, which is sent as "0" instead, matching how initView
                // stores "14".
                if (pickerText.equals("13")){
                    updateLightEntityName("0",lightEnityNo);
                }else{
                    updateLightEntityName( String.valueOf(Integer.valueOf(pickerText)+1),lightEnityNo);
                }
            }
        });
        mPositionPopupWindow.showAtLocation(outerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Starts the step-one add flow with isFirst "0". addNum is the picker index plus one, and ziId
     * and addressId come from this screen.
     */
    private void showLightBottom(final String voiceType) {
        View outerView = LayoutInflater.from(this).inflate(R.layout.activity_curtains, null);
        LightPopupWindow lightPopupWindow = new LightPopupWindow(LightNewActivity.this, new LightPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String pickerText, List<String> wheelTextList) {
                Log.i("showLightPopupWindow", "SwitcherActivity onComplete()" + pickerText + wheelTextList.toString());
                Intent intent=new Intent(LightNewActivity.this, LightStepOneActivity.class);
                intent.putExtra("isFirst","0");
                intent.putExtra("addNum", String.valueOf(Integer.valueOf(pickerText)+1));
                intent.putExtra("ziId",ziId);
                intent.putExtra("addressId",addressId);
                startActivity(intent);
            }
        });
        lightPopupWindow.showAtLocation(outerView, Gravity.BOTTOM, 0, 0);
    }

    private void studyAndControllLight(final String lightCode){

    }

    /**
     * Sends the new address for light id under this ziId. Flag 1 maps to code 169, which reloads
     * the list; any other flag or a failure maps to 170, whose toast shows the server message or
     * error text.
     */
    private void updateLightEntityName(final String addNum,final String id){
        initLoadDialog();
        NetWorkUtil instans=NetWorkUtil.instans();
        HashMap<String,String> param=new HashMap<>();
        param.put("addressId",addNum);
        param.put("id",id);
        param.put("ziId",ziId);
        instans.requestPostByAsynew("light/updateLightEntityName?", param, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + result);
                BlindTestEntity blindEntity=JSON.parseObject(result,BlindTestEntity.class);
                if (1 == blindEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = blindEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = blindEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }


    private void setShake() {
        // 获取系统震动服务
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);//震动100毫秒
        // Pattern {0, 100} means no delay and then 100 ms of vibration; repeat index -1 plays it
        // once.
        long[] pattern = {0, 100};
        vib.vibrate(pattern, -1);
    }

    /**
     * 遍历去重
     */
    public static List<String> removeDuplicate(List<String> list) {
        // Works in place and returns the same list, keeping the first occurrence of each value in
        // its original order, e.g. ["3","1","3"] becomes ["3","1"].
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 删除灯
     */
    private void delLightEntity(int parentPosition,int childPosition) {
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> param = new HashMap<>();
        // The group's panelId is read from its first child; all children of a group share it by
        // construction in convertList.
        List<LightDetaiEntity> mSwitchTest=mDatas.get(parentPosition);
        param.put("panelId",mSwitchTest.get(0).getPanelId());
        param.put("ziId",ziId);
        List<String> addressIds=new ArrayList<>();
        // Collects the addresses of children 0 through childPosition inclusive, not only the
        // tapped child.
        for (int i=0;i<=childPosition;i++){
            addressIds.add(mDatas.get(parentPosition).get(i).getAddressId().toString());
        }
        List<String> delAddressId= removeDuplicate(addressIds);
        String deleteChildAddressId="";
        // Joins the unique addresses with commas and no trailing comma, e.g. children at "2", "2",
        // "5" with childPosition 2 give "2,5".
        for (int i=0;i<delAddressId.size();i++){
            deleteChildAddressId+=delAddressId.get(i).toString();
            if (i!=delAddressId.size()-1){
                //最后一个数据后面不用拼接","
                deleteChildAddressId+=",";
            }
        }
        param.put("addressIds",deleteChildAddressId);
        instans.requestPostByAsynew("light/delLight4LightType?", param, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("delLightEntity", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity mEntity = JSON.parseObject(result, VoiceControllEntity.class);
                // Flag 1 maps to code 63, which reloads the list; any other flag or a failure maps
                // to 64, which toasts the message.
                if (1 == mEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 63;
                    msg.obj = mEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 64;
                    msg.obj = mEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 64;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    private void allowVoiceControll(int type,String id){

    }

    /**
     * Shown before each request; the handler for that request's result code dismisses it.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(LightNewActivity.this);
        mLoadingDialog.show();
    }
}
