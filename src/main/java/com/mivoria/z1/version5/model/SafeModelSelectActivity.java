/*
 * Lets the user pick a scene mode for a linkage and returns the choice to the calling screen with
 * result code 132, carrying the mode id and name. The screen shows four fixed preset rows plus a
 * list of custom modes for the current house. Each onResume calls selectModelTime, whose result
 * goes through callBackUiThread (code 157) into setViewDate. setViewDate takes the ids of preset
 * types 1 to 4 and leaves the rest in customList, the list the adapter shows. Clicks on preset
 * rows or list items update modelId, keyName and the check marks. The custom row asks for a name,
 * and addModelBasic then opens the detail screen for the new mode.
 */
package com.mivoria.z1.version5.model;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AddPanelModelEntity;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.ybl.panel.SafeModelAdapter;
import com.mivoria.z1.ybl.panel.YblModelDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SafeModelSelectActivity extends BaseActivity implements SwipeItemClickListener {
    private SwipeMenuRecyclerView myPanelModelListView;
    /**
     * Buffer for the full server list, cleared and refilled on each successful fetch before it is
     * split by setViewDate.
     */
    private List<TimeSetEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Bound to customList, so it only ever shows the modes left after setViewDate removes the
     * preset types.
     */
    private SafeModelAdapter mAdapter;
    private RelativeLayout inHomeRl,outHomeRl,inBedRl,outBedRl,userDefineRl;
    private ImageView inHomeIv,outHomeIv,inBedIv,outBedIv;
    private TitleView mTitleView;
    private String id;
    private String configKey;
    /**
     * Stays empty until a row is picked, so pressing confirm first returns an empty "modelSelect".
     */
    private String modelId = "";//选择的模式id
    private String chooseModelId = "";//已选择的模式id
    /**
     * These four preset ids stay empty until the first fetch succeeds, so picking a preset row
     * before then selects an empty id.
     */
    private String inhomeId = "";
    private String outHomeId = "";
    private String inbedId = "";
    private String outBedId = "";
    /**
     * The starting value from the intent decides which preset check mark shows first. Every later
     * pick overwrites it, and it is returned as "modelName".
     */
    private String keyName = "";
    /**
     * The same instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private List<TimeSetEntity.DataBean> customList = new ArrayList<>();//自定义模式集合
    /**
     * Hidden when the current house has category 3 or 5.
     */
    private LinearLayout ll_no_office;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_model_select);
        initView();

    }

    @Override
    public void onResume () {
        // The fetch runs on every resume, so modes created on the detail screen opened from here
        // appear when the user comes back.
        super.onResume();  //这个方法里面我在子页面完成数据修改后，这让listview重新加载数据。
        selectModelTime();
    }
    private void initView(){
        // The intent must carry extras with a non-null "id", or toString throws.
        id = getIntent().getExtras().get("id").toString();
        configKey = (String) getIntent().getExtras().get("configKey");
        keyName = (String) getIntent().getExtras().get("keyName");
        // The mode id chosen earlier; it is passed to the adapter so a custom mode can start out
        // marked.
        chooseModelId = (String) getIntent().getExtras().get("modelId");
        ll_no_office = findViewById(R.id.ll_no_office);
        myPanelModelListView = findViewById(R.id.my_share_list);
        inHomeRl = findViewById(R.id.rl_in_home_model);
        outHomeRl = findViewById(R.id.rl_out_home_model);
        inBedRl = findViewById(R.id.rl_in_bed_model);
        outBedRl = findViewById(R.id.rl_out_bed_model);
        userDefineRl = findViewById(R.id.rl_user_defined);
        inHomeIv = findViewById(R.id.ImageView01);
        outHomeIv = findViewById(R.id.ImageView02);
        inBedIv = findViewById(R.id.ImageView03);
        outBedIv = findViewById(R.id.ImageView04);
        mTitleView = findViewById(R.id.title_model_select);
        mTitleView.setHead("场景联动");
        mTitleView.setHeadFuntionTxtAndSise16("确定");
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // Result code 132 carries the current modelId and keyName, whether they came from
                // a preset row, a list item or the intent.
                Intent mIntent = new Intent(SafeModelSelectActivity.this, ModelBindActivity.class);
                mIntent.putExtra("modelSelect",modelId);
                mIntent.putExtra("modelName",keyName);
                setResult(132,mIntent);
                SafeModelSelectActivity.this.finish();
            }

            @Override
            public void onFunctionText() {

            }
        });
        inHomeRl.setOnClickListener(this);
        outHomeRl.setOnClickListener(this);
        inBedRl.setOnClickListener(this);
        outBedRl.setOnClickListener(this);
        userDefineRl.setOnClickListener(this);
        // A switch on a String throws on null, so the "keyName" extra must be present. A name that
        // matches no case leaves every preset mark hidden.
        switch (keyName){
            case "回家模式" :
                inHomeIv.setVisibility(View.VISIBLE);
                break;
            case "离家模式" :
                outHomeIv.setVisibility(View.VISIBLE);
                break;
            case "睡眠模式" :
                inBedIv.setVisibility(View.VISIBLE);
                break;
            case "起床模式" :
                outBedIv.setVisibility(View.VISIBLE);
                break;
        }

        // The adapter starts with an empty list; rows appear only once the fetch callback fills
        // customList.
        mAdapter = new SafeModelAdapter(customList,this, 100,chooseModelId);
        RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);//没有bug的布局管理器
        mLayoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        myPanelModelListView.setVisibility(View.VISIBLE);
        myPanelModelListView.setHasFixedSize(true);
        myPanelModelListView.setLayoutManager(mLayoutManager);
        myPanelModelListView.setSwipeMenuCreator(swipeMenuCreator);
        myPanelModelListView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        myPanelModelListView.setSwipeItemClickListener(this);
        myPanelModelListView.setAdapter(mAdapter);
        // Clamps a stale house index: with 2 houses and index 3, it becomes 0. The house list must
        // hold at least one entry for the get below.
        if (Constans.deviceNumListPosition > Constans.homeListEntity.getData().size() - 1) {
            Constans.deviceNumListPosition = 0;
        }
        if (Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getHouseCategory()==3||Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getHouseCategory()==5){
            ll_no_office.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_in_home_model:
                // Each preset branch copies the stored id and fixed name, shows only its own mark,
                // and resets the adapter's selection with 100 and an empty id so no custom row
                // stays marked.
                modelId = inhomeId;
                keyName = "回家模式";
                inHomeIv.setVisibility(View.VISIBLE);
                outHomeIv.setVisibility(View.GONE);
                inBedIv.setVisibility(View.GONE);
                outBedIv.setVisibility(View.GONE);
                mAdapter.setIsShowSelcet(100,"");
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_out_home_model:
                modelId = outHomeId;
                keyName = "离家模式";
                outHomeIv.setVisibility(View.VISIBLE);
                inHomeIv.setVisibility(View.GONE);
                inBedIv.setVisibility(View.GONE);
                outBedIv.setVisibility(View.GONE);
                mAdapter.setIsShowSelcet(100,"");
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_in_bed_model:
                modelId = inbedId;
                keyName = "睡眠模式";
                inBedIv.setVisibility(View.VISIBLE);
                outHomeIv.setVisibility(View.GONE);
                inHomeIv.setVisibility(View.GONE);
                outBedIv.setVisibility(View.GONE);
                mAdapter.setIsShowSelcet(100,"");
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_out_bed_model:
                modelId = outBedId;
                keyName = "起床模式";
                outBedIv.setVisibility(View.VISIBLE);
                outHomeIv.setVisibility(View.GONE);
                inHomeIv.setVisibility(View.GONE);
                inBedIv.setVisibility(View.GONE);
                mAdapter.setIsShowSelcet(100,"");
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_user_defined:
                // The custom row does not select anything; it starts creating a new mode named by
                // the user.
                showModifyPop();
                break;
        }
    }
    public void showModifyPop(){
        RenameNameDialog mRenameNameDialog = new RenameNameDialog(SafeModelSelectActivity.this, new RenameNameDialog.Callback1() {
            @Override
            public void callback(int state, String name) {
                switch (state){
                    case 0://取消
                        break;
                    case 1:
                        // Empty or whitespace-only names are ignored, but the untrimmed name is
                        // what gets sent.
                        if (TextUtils.isEmpty(name.trim())){
                            return;
                        }
                        addModelBasic(name);

                        break;
                }
            }
        });
        // Input is limited to 12 ems, and the dialog can only be closed through its buttons.
        mRenameNameDialog.setMaxEms(12);
        mRenameNameDialog.setHintName("");
        mRenameNameDialog.setContent("设置情景模式名称");
        mRenameNameDialog.setCancleBtn(R.string.cancel);
        mRenameNameDialog.setSureBtn(R.string.save);
        mRenameNameDialog.setCancelable(false);
        mRenameNameDialog.show();
    }
    @Override
    public void callBackUiThread(Message msg) {
        // Codes come in pairs of success and failure: 151/152 delete, 157/158 fetch, 293/294 save,
        // 295/296 add. Each failure code only shows the message string carried in obj.
        switch (msg.what){
            case 151:
                ToastUtil.show(SafeModelSelectActivity.this, "删除成功");
                // After a delete the list is fetched again, so the removed mode disappears from
                // the screen.
                selectModelTime();
                break;
            case 152:
                String result1 = (String) msg.obj;
                ToastUtil.show(SafeModelSelectActivity.this, result1);
                break;
            case 157:
                TimeSetEntity entity = (TimeSetEntity) msg.obj;
                // mDatas is refilled from the entity's data before the split, so each fetch
                // replaces the whole list.
                mDatas.clear();
                mDatas.addAll(entity.getData());
                if (mDatas != null) {
                    setViewDate(mDatas);
                }
                break;
            case 158:
                String result2 = (String) msg.obj;
                ToastUtil.show(SafeModelSelectActivity.this, result2);
                break;
            case 293:
                ToastUtil.show(SafeModelSelectActivity.this, "保存成功");
                // Closes the screen 2000 ms after the toast, using the handler field.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SafeModelSelectActivity.this.finish();
                    }
                }, 2000);
                break;
            case 294:
                String msg1 = (String) msg.obj;
                ToastUtil.show(SafeModelSelectActivity.this, msg1);
                break;
            case 295:
                // Opens the detail screen for the mode just created, passing its type, id and name
                // plus the current house id. The new mode then shows in the list through the
                // onResume fetch.
                AddPanelModelEntity entity3 = (AddPanelModelEntity) msg.obj;
                Intent intent3 = new Intent(SafeModelSelectActivity.this, YblModelDetailActivity.class);
                intent3.putExtra("model",entity3.getData().getModelType());
                intent3.putExtra("isAdd",false);
                intent3.putExtra("isCheckBoxOpen",false);
                intent3.putExtra("modelId",entity3.getData().getId());
                intent3.putExtra("isHaveDevice","1");
                intent3.putExtra("repeatTime","");
                intent3.putExtra("setTime","");
                intent3.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                intent3.putExtra("modelName",entity3.getData().getModelName());
                SafeModelSelectActivity.this.startActivity(intent3);
                break;
            case 296:
                String msg2 = (String) msg.obj;
                ToastUtil.show(SafeModelSelectActivity.this, msg2);
                break;
        }
    }
    private void setViewDate(List<TimeSetEntity.DataBean> dataBeanList){
        customList.clear();
        customList.addAll(dataBeanList);
        // Walks backwards so that remove(i) only shifts indexes already visited. For example,
        // types [1, 7, 3]: i=2 stores inbedId and removes it, giving [1, 7]; i=1 keeps 7; i=0
        // stores inhomeId and removes it, leaving [7]. Indexes below i still match dataBeanList,
        // which is why it can be read in parallel.
        for (int i = customList.size()-1;i>=0;i--){
            // A modelType that is not numeric makes parseInt throw. Types below 5 other than 1 to
            // 4 are dropped without storing an id. If a type repeats, the entry with the lowest
            // index wins because it is written last.
            if (Integer.parseInt(dataBeanList.get(i).getModelType())<5){
                switch (dataBeanList.get(i).getModelType()){
                    case "1":
                        inhomeId = dataBeanList.get(i).getModelId();
                        break;
                    case "2":
                        outHomeId = dataBeanList.get(i).getModelId();
                        break;
                    case "3":
                        inbedId = dataBeanList.get(i).getModelId();
                        break;
                    case "4":
                        outBedId = dataBeanList.get(i).getModelId();
                        break;
                }
                customList.remove(i);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    //item点击事件
    @Override
    public void onItemClick(View view, int position) {
        inBedIv.setVisibility(View.GONE);
        outHomeIv.setVisibility(View.GONE);
        inHomeIv.setVisibility(View.GONE);
        outBedIv.setVisibility(View.GONE);
        // The position indexes customList directly, which matches the adapter because both share
        // that list.
        modelId = customList.get(position).getModelId();
        keyName = customList.get(position).getModelName();
        // Unlike the preset rows, this passes the real position and id so the adapter can mark the
        // tapped row.
        mAdapter.setIsShowSelcet(position,modelId);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 定义菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.y50);
            int height = getResources().getDimensionPixelSize(R.dimen.y50);
        }
    };
    private void selectModelTime(){

        // 请求网络  、数据解析
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> mParams = new HashMap<>();
        // Same clamp as in initView, repeated because the shared house index can change while this
        // screen is paused.
        if (Constans.deviceNumListPosition > Constans.homeListEntity.getData().size() - 1) {
            Constans.deviceNumListPosition = 0;
        }
        mParams.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        // Asks the server for the scene list with "isCustom" set to 1; the reply still holds types
        // 1 to 4, which setViewDate removes.
        mParams.put("isCustom","1");
        util.requestGetByAsy("scene/houseScene/selectModelTime?", mParams, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                ToastUtil.i("selectModelTime", "ShareDeviceActivity onSuccess()" +result);

                TimeSetEntity entity = JSON.parseObject(result, TimeSetEntity.class);
                // A flag of 1 sends the whole entity as code 157. Any other flag, or a network
                // failure below, sends a message string as code 158, so each outcome ends in
                // either a refresh or a toast.
                if (1 == entity.getFlag()) {//成功
                    Message msg = Message.obtain();
                    msg.what = 157;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 158;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 158;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }
    /**
     * 删除设备模式基本信息
     *
     */
    private void delModelBasic(String modelId) {
        // 请求网络  、数据解析
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> mParams = new HashMap<>();
        // The server identifies the mode only by its id; success leads to code 151, which toasts
        // and refetches.
        mParams.put("modelId", modelId);
        util.requestPostByAsynew("/a2/model/delModelBasic?", mParams, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("delModelBasic", "onSuccess()" + result);
                SimpleEntty entity = JSON.parseObject(result, SimpleEntty.class);
                // A flag of 1 maps to 151; any other flag, and onFail, map to 152 with a text for
                // the toast.
                if (1 == entity.getFlag()) {//成功
                    Message msg = Message.obtain();
                    msg.what = 151;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 152;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 152;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before its direction and positions are read.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
        }
    };
    /**
     * 添加设备模式基本信息
     */
    private void addModelBasic(String modelName) {
        // 请求网络  、数据解析
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> mParams = new HashMap<>();
        // Uses the same shared house index as the fetch; this request sends only the house and the
        // new name.
        mParams.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        mParams.put("modelName", modelName);
        util.requestPostByAsynew("scene/add?", mParams, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("addModelBasic", "onSuccess()" + result);
                AddPanelModelEntity entity = JSON.parseObject(result, AddPanelModelEntity.class);
                // Success (flag 1) passes the parsed entity as 295, which opens the detail screen.
                // Failure, and onFail, pass a message as 296 for a toast.
                if (1 == entity.getFlag()) {//成功
                    Message msg = Message.obtain();
                    msg.what = 295;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 296;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 296;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }
}
