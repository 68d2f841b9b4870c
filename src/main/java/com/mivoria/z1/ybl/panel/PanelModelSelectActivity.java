/*
 * Lets the user choose what one key of a panel device triggers: a scene, another device, or one of
 * four preset scene rows. The intent supplies the device id, key number (configKey), device type
 * and model, sub id (ziId) and any earlier choice. The list is fetched from the server, mapped
 * onto the four preset rows by modelType and shown in a grouped recycler. Row clicks update the
 * shared selection fields (modelId, chooseModelId, chooseOper, subTypeClass and the bind fields),
 * and the title's save button posts them. Every network result comes back as a numbered Message
 * handled in callBackUiThread.
 */
package com.mivoria.z1.ybl.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.lorreno.demo.localvideo.PowerfulStickyDecoration;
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
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PanelModelSelectActivity extends BaseActivity implements SwipeItemClickListener {

    private TitleView mTitleView;
    private SwipeMenuRecyclerView myPanelModelListView;
    private RelativeLayout inHomeRl;
    private RelativeLayout outHomeRl;
    private RelativeLayout inBedRl;
    private RelativeLayout outBedRl;
    private RelativeLayout userDefineRl;
    private LinearLayout ll_no_office;
    private ImageView inHomeIv;
    private ImageView outHomeIv;
    private ImageView inBedIv;
    private ImageView outBedIv;

    /**
     * Holds the server list exactly as received; each list response clears and refills it before
     * it is copied into customList.
     */
    private List<TimeSetEntity.DataBean> mDatas = new ArrayList<>();
    private PanelDefaultAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private PowerfulStickyDecoration decoration;


    private String id;
    /**
     * Holds the rows the adapter and the sticky header callbacks read by position. setViewDate
     * refills this same list in place rather than assigning a new one.
     */
    private List<TimeSetEntity.DataBean> customList = new ArrayList<TimeSetEntity.DataBean>();

    /**
     * The id picked in this screen, from a list row or a preset row. When saving, a non-empty
     * modelId wins over chooseModelId.
     */
    private String modelId = "";
    /**
     * Starts as the intent's "modelId" extra and follows list-row clicks, but preset rows leave it
     * as it is. It is used for saving only while modelId is empty.
     */
    private String chooseModelId = "";
    /**
     * Starts as the intent's optional "oper" extra. Preset rows clear it, and it is sent with the
     * save only when it is not empty.
     */
    private String chooseOper = "";
    private String configKey;
    /**
     * Ids of the four preset scenes, taken from the list response by modelType "1" to "4". Each
     * stays "" until a response holds that type.
     */
    private String inhomeId = "";
    private String outHomeId = "";
    private String inbedId = "";
    private String outBedId = "";
    private String keyName = "";
    /**
     * Set to "2" when a device item is picked and back to "1" when a scene item or preset row is
     * picked. While it is "2", saving for device type 018 takes the bind path instead of sending
     * modelId.
     */
    private String subTypeClass = "1";
    /**
     * Identify the device picked in a "2" row. The 018 save sends them only while subTypeClass is
     * "2" and bindDeviceId is non-empty.
     */
    private String bindDeviceId = "";
    private String bindDeviceModel = "";
    private String bindDeviceType = "";
    private String bindZiId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_model_select);

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        // The "id", "configKey" and "keyName" extras must be present: "id" is dereferenced with
        // toString, configKey with equals in the title branch, and keyName is switched on, which
        // throws on null. The "modelId" extra may be absent and then leaves chooseModelId null.
        id = getIntent().getExtras().get("id").toString();
        configKey = (String) getIntent().getExtras().get("configKey");
        keyName = (String) getIntent().getExtras().get("keyName");
        chooseModelId = (String) getIntent().getExtras().get("modelId");

        // The "oper" extra is optional; without it chooseOper stays "".
        if (getIntent().getExtras().get("oper") != null) {
            chooseOper = (String) getIntent().getExtras().get("oper");
        }

        ll_no_office = (LinearLayout) findViewById(R.id.ll_no_office);
        myPanelModelListView = (SwipeMenuRecyclerView) findViewById(R.id.my_share_list);
        inHomeRl = (RelativeLayout) findViewById(R.id.rl_in_home_model);
        outHomeRl = (RelativeLayout) findViewById(R.id.rl_out_home_model);
        inBedRl = (RelativeLayout) findViewById(R.id.rl_in_bed_model);
        outBedRl = (RelativeLayout) findViewById(R.id.rl_out_bed_model);
        userDefineRl = (RelativeLayout) findViewById(R.id.rl_user_defined);
        inHomeIv = (ImageView) findViewById(R.id.ImageView01);
        outHomeIv = (ImageView) findViewById(R.id.ImageView02);
        inBedIv = (ImageView) findViewById(R.id.ImageView03);
        outBedIv = (ImageView) findViewById(R.id.ImageView04);

        mTitleView = (TitleView) findViewById(R.id.title_model_select);

        //这是插卡
        if (getIntent().getExtras().get("deviceType") != null && getIntent().getExtras().get("deviceType").toString().equals("030")) {
            // For device type 030, a configKey of "1" gets the card-insert title and any other
            // value gets the card-removal title. Type 041 below splits power-on and power-off the
            // same way.
            if (configKey.equals("1")) {
                mTitleView.setHead("插卡配置");
            } else {
                mTitleView.setHead("拔卡配置");
            }
            //这是上下电
        } else if (getIntent().getExtras().get("deviceType") != null && getIntent().getExtras().get("deviceType").toString().equals("041")) {
            if (configKey.equals("1")) {
                mTitleView.setHead("上电配置");
            } else {
                mTitleView.setHead("断电配置");
            }
        } else {
            // Any other device type, or a missing one, gets the generic label followed by the key
            // number, for example key "2" shows the label plus "2".
            mTitleView.setHead(getString(R.string.Configuration_key) + configKey);
        }
        mTitleView.setHeadFuntionTxtAndSise16("保存");
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

                // The save text in the title fires onFunction, which builds and posts the
                // selection.
                subsetSetscene();
            }

            @Override
            public void onFunctionText() {

            }
        });
        // All five rows route to this activity's onClick override. The user-defined row opens the
        // name dialog instead of selecting.
        inHomeRl.setOnClickListener(this);
        outHomeRl.setOnClickListener(this);
        inBedRl.setOnClickListener(this);
        outBedRl.setOnClickListener(this);
        userDefineRl.setOnClickListener(this);

        // Shows the check mark of the preset whose name equals the intent's keyName. A name
        // matching none of the four cases makes no mark visible here.
        switch (keyName) {
            case "回家模式":
                inHomeIv.setVisibility(View.VISIBLE);
                break;
            case "离家模式":
                outHomeIv.setVisibility(View.VISIBLE);
                break;
            case "睡眠模式":
                inBedIv.setVisibility(View.VISIBLE);
                break;
            case "起床模式":
                outBedIv.setVisibility(View.VISIBLE);
                break;
        }

        // The adapter is built here before the list request is sent, because the list response
        // calls setViewDate, which uses mAdapter.
        setRecycleView();

        // Hides ll_no_office when the current house's category is 3. The house is read from the
        // shared home list at Constans.deviceNumListPosition.
        if(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getHouseCategory()==3){
            ll_no_office.setVisibility(View.GONE);
        }

        //获取副面板的数据
        getOfflineBindList();

    }

    private void setRecycleView() {

        // gridLayoutManager的第二个参数叫spanCount 即每行可以显示的个数
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        // A span count of 1 gives one row per line.
        myPanelModelListView.setLayoutManager(gridLayoutManager);
        // 初始化 PowerfulStickyDecoration
        decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    // Only subTypeClass "1" gets the scene header text, and every other value gets
                    // the device header text. A position past the end of customList returns null.
                    @Override
                    public String getGroupName(int position) {
                        //获取组名，用于判断是否是同一组
                        if (customList.size() > position) {
                            return customList.get(position).getSubTypeClass().equals("1") ? "选择系统已激活的情景模式" : "选择系统已添加的设备类型";
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        //获取自定定义的组View
                        if (customList.size() > position) {
                            String name = customList.get(position).getSubTypeClass().equals("1") ? "选择系统已激活的情景模式" : "选择系统已添加的设备类型";
                            View view = getLayoutInflater().inflate(R.layout.add_scene, null, true);
                            ((TextView) view.findViewById(R.id.tv_room_type)).setText(name);

                            return view;
                        } else {
                            return null;
                        }
                    }
                })
                .setCacheEnable(true)
                .resetSpan(myPanelModelListView, gridLayoutManager)
                .setGroupHeight(DensityUtil.dip2px(this, 40))
                .setDivideHeight(0)
                .setGroupBackground(0xFFFAFAFA)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int groupPosition, int position) {
                        if (customList.size() > position) {

                        }
                    }
                })
                .build();
        myPanelModelListView.addItemDecoration(decoration);

        myPanelModelListView.setVisibility(View.VISIBLE);

        // The adapter gets this same customList and the choice read from the intent, with 100 as
        // the position argument. The preset rows pass 100 again to setIsShowSelcet.
        mAdapter = new PanelDefaultAdapter(customList, this, 100, chooseModelId, chooseOper);
        myPanelModelListView.setAdapter(mAdapter);

        mAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Toggling: a click on the row already chosen (its id equals modelId or
                // chooseModelId) with the same oper clears all three fields. The same id with
                // another oper, or any other row, selects the clicked row and its oper. Example:
                // with chooseModelId "7" and chooseOper "on", clicking row id "7" with oper "on"
                // clears the selection, while row "7" with oper "off" selects "7"/"off".
                if (customList.get(position).getId().equals(modelId)
                        || customList.get(position).getId().equals(chooseModelId)) {

                    if (customList.get(position).getOper().equals(chooseOper)) {
                        modelId = "";
                        chooseModelId = "";
                        chooseOper = "";
                    } else {
                        modelId = customList.get(position).getId();
                        chooseModelId = customList.get(position).getId();
                        chooseOper = customList.get(position).getOper();
                    }
                } else {
                    modelId = customList.get(position).getId();
                    chooseModelId = customList.get(position).getId();
                    chooseOper = customList.get(position).getOper();
                }
                // Tells the adapter which row and choice to mark; the notifyDataSetChanged below
                // redraws it.
                mAdapter.setIsShowSelcet(position, chooseModelId, chooseOper);
                // A device row ("2") that stays selected fills the bind fields. Otherwise
                // subTypeClass copies the row's own value and bindDeviceId is cleared. So a
                // deselected "2" row leaves subTypeClass "2" with no bind id, and the 018 save
                // then carries neither bind fields nor modelId.
                if (customList.get(position).getSubTypeClass().equals("2") && !modelId.isEmpty()) {
                    subTypeClass = "2";
                    bindDeviceId = customList.get(position).getId();
                    bindDeviceModel = customList.get(position).getDeviceModel();
                    bindDeviceType = customList.get(position).getDeviceType();
                    bindZiId = customList.get(position).getZiId();
                } else {
                    subTypeClass = customList.get(position).getSubTypeClass();
                    bindDeviceId = "";
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each preset row sets modelId to its preset id, clears chooseOper, forces subTypeClass "1"
     * and shows only its own check mark. It also clears the adapter's mark by passing 100 with
     * empty id and oper.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.rl_in_home_model:
                // If the list had no modelType "1" scene, inhomeId is "", so modelId becomes empty
                // and a save falls back to chooseModelId. The other three presets behave the same
                // way.
                modelId = inhomeId;
                chooseOper = "";
                subTypeClass = "1";
                inHomeIv.setVisibility(View.VISIBLE);
                outHomeIv.setVisibility(View.GONE);
                inBedIv.setVisibility(View.GONE);
                outBedIv.setVisibility(View.GONE);
                mAdapter.setIsShowSelcet(100, "", "");
                mAdapter.notifyDataSetChanged();

                break;
            case R.id.rl_out_home_model:
                modelId = outHomeId;
                chooseOper = "";
                subTypeClass = "1";
                outHomeIv.setVisibility(View.VISIBLE);
                inHomeIv.setVisibility(View.GONE);
                inBedIv.setVisibility(View.GONE);
                outBedIv.setVisibility(View.GONE);
                mAdapter.setIsShowSelcet(100, "", "");
                mAdapter.notifyDataSetChanged();

                break;
            case R.id.rl_in_bed_model:
                modelId = inbedId;
                chooseOper = "";
                subTypeClass = "1";
                inBedIv.setVisibility(View.VISIBLE);
                outHomeIv.setVisibility(View.GONE);
                inHomeIv.setVisibility(View.GONE);
                outBedIv.setVisibility(View.GONE);
                mAdapter.setIsShowSelcet(100, "", "");
                mAdapter.notifyDataSetChanged();


                break;
            case R.id.rl_out_bed_model:
                modelId = outBedId;
                chooseOper = "";
                subTypeClass = "1";
                outBedIv.setVisibility(View.VISIBLE);
                outHomeIv.setVisibility(View.GONE);
                inHomeIv.setVisibility(View.GONE);
                inBedIv.setVisibility(View.GONE);
                mAdapter.setIsShowSelcet(100, "", "");
                mAdapter.notifyDataSetChanged();


                break;
            case R.id.rl_user_defined:
                // 弹出设置情景模式名称的对话框
                showModifyPop();
                break;
        }
    }

    /**
     * Only a callback value of 1 creates a scene. A name that is blank after trimming is dropped,
     * and a kept name is sent untrimmed.
     */
    public void showModifyPop() {
        RenameNameDialog dialog = new RenameNameDialog(this, new RenameNameDialog.Callback1() {
            @Override
            public void callback(int value, String str) {
                // 保存时用输入的名称新建情景模式
                if (value == 1) {
                    if (TextUtils.isEmpty(str.trim())) {
                        return;
                    }
                    addModelBasic(str);
                }
            }
        });
        // Limits the dialog's input to 12 ems; cancelling by touching outside is turned off.
        dialog.setMaxEms(12);
        dialog.setHintName("");
        dialog.setContent("设置情景模式名称");
        dialog.setCancleBtn(R.string.cancel);
        dialog.setSureBtn(R.string.save);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Handles every result code from the requests below: 151/152 delete, 157/158 list, 295/296
     * add, 293/294 save. Only the failure and save codes dismiss the loading dialog.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            // A delete failure dismisses any loading dialog and shows the server message or
            // failure text.
            case 152: {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                String desc = (String) msg.obj;
                ToastUtil.show(PanelModelSelectActivity.this, desc);
                break;
            }
            case 151: {

                ToastUtil.show(PanelModelSelectActivity.this, "删除成功");
                // After a delete, deviceModel "3" with deviceType "018" reloads through the
                // offline bind list; any other pair reloads through the can-bind list.
                if (getIntent().getExtras().get("deviceModel") != null && getIntent().getExtras().get("deviceModel").toString().equals("3") &&
                        getIntent().getExtras().get("deviceType") != null && getIntent().getExtras().get("deviceType").toString().equals("018")) {
                    getOfflineBindList();
                } else {
                    getCanbindlist();
                }
                break;
            }
            case 157: {
                TimeSetEntity timeSetEntity = (TimeSetEntity) msg.obj;
                // Clearing first makes each response replace the earlier list rather than append
                // to it.
                mDatas.clear();
                // ArrayList.addAll throws on null, so a flagged success must carry a data list.
                mDatas.addAll(timeSetEntity.getData());
                // 四个预设情景行按 modelType 取本屋的情景 id
                for (TimeSetEntity.DataBean bean : mDatas) {
                    // When two entries share a modelType, the later one wins. A type missing from
                    // this response keeps the id from an earlier response, because these ids are
                    // not reset here.
                    if ("1".equals(bean.getModelType())) inhomeId = bean.getId();
                    if ("2".equals(bean.getModelType())) outHomeId = bean.getId();
                    if ("3".equals(bean.getModelType())) inbedId = bean.getId();
                    if ("4".equals(bean.getModelType())) outBedId = bean.getId();
                }

                if (mDatas != null) {
                    setViewDate(mDatas);
                }
                break;
            }

            case 158: {
                String desc = (String) msg.obj;
                ToastUtil.show(PanelModelSelectActivity.this, desc);
                break;
            }
            case 295: {
                // A newly added scene opens its detail screen with its id, type and name. It is
                // opened in edit mode (isAdd false) with the checkbox closed, and this screen
                // stays open beneath it.
                AddPanelModelEntity addPanelModelEntity = (AddPanelModelEntity) msg.obj;
                Intent intent = new Intent(PanelModelSelectActivity.this, YblModelDetailActivity.class);
                intent.putExtra("model", addPanelModelEntity.getData().getModelType());
                intent.putExtra("isAdd", false);
                intent.putExtra("isCheckBoxOpen", false);
                intent.putExtra("modelId", addPanelModelEntity.getData().getId());

                intent.putExtra("isHaveDevice", "1");
                intent.putExtra("repeatTime", "");
                intent.putExtra("setTime", "");
                // houseId comes from the shared home list at the current house position, the same
                // source addModelBasic used.
                intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                intent.putExtra("modelName", addPanelModelEntity.getData().getModelName());
                startActivity(intent);
                break;
            }
            case 296: {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                String desc = (String) msg.obj;
                ToastUtil.show(PanelModelSelectActivity.this, desc);
                break;
            }
            // A successful save shows a toast and closes the screen 2000 ms later through the
            // inherited mHandler.
            case 293: {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(PanelModelSelectActivity.this, "保存成功");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
            }
            case 294: {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                String desc = (String) msg.obj;
                ToastUtil.show(PanelModelSelectActivity.this, desc);
                break;
            }

        }

    }

    /**
     * Copies into the adapter's own list instead of handing it the parameter, which shadows the
     * mDatas field.
     */
    private void setViewDate(List<TimeSetEntity.DataBean> mDatas) {
        customList.clear();
        customList.addAll(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the adapter click, this takes the row's getModelId rather than getId and leaves
     * chooseModelId as it is. It changes subTypeClass and the bind fields only for a "2" row, so a
     * "1" row leaves any earlier device pick in place.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        inBedIv.setVisibility(View.GONE);
        outHomeIv.setVisibility(View.GONE);
        inHomeIv.setVisibility(View.GONE);
        outBedIv.setVisibility(View.GONE);
        modelId = customList.get(position).getModelId();
        chooseOper = customList.get(position).getOper();
        mAdapter.setIsShowSelcet(position, modelId, chooseOper);
        if (customList.get(position).getSubTypeClass().equals("2")) {
            subTypeClass = "2";
            bindDeviceId = customList.get(position).getId();
            bindDeviceModel = customList.get(position).getDeviceModel();
            bindDeviceType = customList.get(position).getDeviceType();
            bindZiId = customList.get(position).getZiId();
        }

        mAdapter.notifyDataSetChanged();
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int weight = getResources().getDimensionPixelSize(R.dimen.y50);
            int height = getResources().getDimensionPixelSize(R.dimen.y50);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
        }
    };

    /**
     * Fetches the key's candidate list from subset/scene/canBindList with deviceType fixed to 018.
     * The "deviceModel" and "ziId" extras must be present because toString is called on them. Flag
     * 1 goes to code 157 with the parsed entity; any other flag or a failure goes to 158 with a
     * message.
     */
    private void getCanbindlist() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", id);
        params.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        params.put("deviceType", "018");
        params.put("pushKey", configKey);
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        netWorkUtil.requestGetByAsy("subset/scene/canBindList?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("getCanbindlist", "onSuccess()" + obj);
                String result = obj.toString();
                TimeSetEntity timeSetEntity = JSON.parseObject(result, TimeSetEntity.class);
                //返回数据类型的标记
                if (1 == timeSetEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 157;
                    msg.obj = timeSetEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 158;
                    msg.obj = timeSetEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 158;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    //获取副面板列表
    private void getOfflineBindList() {
        // Sends the same parameters as getCanbindlist to subset/scene/offlineBindList. It reports
        // through the same codes 157 and 158, so both lists fill the screen the same way.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", id);
        params.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        params.put("deviceType", "018");
        params.put("pushKey", configKey);
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        netWorkUtil.requestGetByAsy("subset/scene/offlineBindList?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("getOfflineBindList", "onSuccess()" + obj);
                String result = obj.toString();
                TimeSetEntity timeSetEntity = JSON.parseObject(result, TimeSetEntity.class);
                //返回数据类型的标记
                if (1 == timeSetEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 157;
                    msg.obj = timeSetEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 158;
                    msg.obj = timeSetEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 158;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * The parameter id shadows the device id field, so this sends the model id it is given. Flag 1
     * maps to 151, which reloads the list; other flags and failures map to 152.
     */
    private void delModelBasic(String id) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("modelId", id);
        netWorkUtil.requestPostByAsynew("/a2/model/delModelBasic?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("delModelBasic", "onSuccess()" + obj);
                String result = obj.toString();
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                //返回数据类型的标记
                if (1 == simpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 151;
                    msg.obj = simpleEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 152;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 152;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Creates a scene named modelName in the current house. Flag 1 sends the parsed entity as 295,
     * which opens the detail screen; otherwise 296 carries the message.
     */
    private void addModelBasic(String modelName) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("modelName", modelName);
        netWorkUtil.requestPostByAsynew("scene/add?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("addModelBasic", "onSuccess()" + obj);
                String result = obj.toString();
                AddPanelModelEntity addPanelModelEntity = JSON.parseObject(result, AddPanelModelEntity.class);
                if (1 == addPanelModelEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 295;
                    msg.obj = addPanelModelEntity;
                    callBackUiThread(msg);
                } else {

                    Message msg = Message.obtain();
                    msg.what = 296;
                    msg.obj = addPanelModelEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {

                Message msg = Message.obtain();
                msg.what = 296;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Creates and shows a new dialog on each call and replaces the reference. Codes 293 and 294
     * dismiss the dialog held at that moment.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Shows the loading dialog, then builds the save from the shared selection fields. Device
     * types 030 and 041 always send a modelId. Any other type is sent as 018 and carries either
     * the bind fields or a modelId, depending on subTypeClass.
     */
    private void subsetSetscene() {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", id);
        params.put("deviceModel", getIntent().getExtras().get("deviceModel").toString());
        // For 030 and 041, a non-empty modelId wins, otherwise chooseModelId is sent. Example:
        // after tapping the home preset with inhomeId "12", modelId "12" is sent even if
        // chooseModelId is "5".
        if (getIntent().getExtras().get("deviceType") != null && getIntent().getExtras().get("deviceType").toString().equals("030")) {
            params.put("deviceType", "030");
            if (modelId.isEmpty()) {
                params.put("modelId", chooseModelId);
            } else {
                params.put("modelId", modelId);
            }
        } else if (getIntent().getExtras().get("deviceType") != null && getIntent().getExtras().get("deviceType").toString().equals("041")) {
            params.put("deviceType", "041");
            if (modelId.isEmpty()) {
                params.put("modelId", chooseModelId);
            } else {
                params.put("modelId", modelId);
            }
        } else {
            params.put("deviceType", "018");
            // With subTypeClass "2", the bind fields are sent only when bindDeviceId is non-empty,
            // and no modelId is sent in either case.
            if (subTypeClass.equals("2")){
                if (!bindDeviceId.isEmpty()) {
                    params.put("bindDeviceId", bindDeviceId);
                    params.put("bindDeviceModel", bindDeviceModel);
                    params.put("bindDeviceType", bindDeviceType);
                    params.put("bindZiId", bindZiId);
                }
            }else {
                if (modelId.isEmpty()) {
                    params.put("modelId", chooseModelId);
                } else {
                    params.put("modelId", modelId);
                }
            }
        }

        // The key number and the "ziId" extra go with every save, whatever the device type.
        params.put("pushKey", configKey);
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        // An empty chooseOper leaves "oper" out entirely; preset rows always clear it.
        if (!chooseOper.isEmpty()) {
            params.put("oper", chooseOper);
        }
        // Posts the map together with a literal "{}" body. Flag 1 maps to 293, which closes the
        // screen, and anything else to 294 with the message.
        netWorkUtil.requestPostByAsyBody("subset/scene/setScene?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("subsetSetscene", "ShareDeviceActivity onSuccess()" + obj);
                String result = obj.toString();
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                //返回数据类型的标记
                if (1 == baseVersion5Entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 293;
                    msg.obj = baseVersion5Entity;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 294;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 294;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }
}
