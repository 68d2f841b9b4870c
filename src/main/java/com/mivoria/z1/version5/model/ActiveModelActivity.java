/*
 * Shows the house's system scene modes, plus one extra "custom mode" row, and lets the user
 * activate a preset or create a named custom mode. The list is fetched from
 * "scene/scenemode/syslist?" when the activity starts. Saving goes to "scene/add?". Each network
 * callback packs its outcome into a Message and calls callBackUiThread directly with it. That
 * method rebuilds the list, shows an error toast, or reacts to a save. mDatas is shared by
 * reference with ModelActiveAdapter, so removing an activated preset from it and then notifying
 * the adapter drops that row from the screen.
 */
package com.mivoria.z1.version5.model;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entity4.AddPanelModelEntity;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActiveModelActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    /**
     * Holds the presets from the last successful fetch. The adapter reads this same list object,
     * so any change here shows up after a notify call. The adapter adds one trailing row beyond
     * its size.
     */
    private List<TimeSetEntity.DataBean> mDatas = new ArrayList<>();
    private TitleView mTitleView;
    /**
     * Stays null until the first successful list response (code 157) creates it. Code 295 only
     * arises from clicks inside this adapter, so the adapter already exists by then.
     */
    private ModelActiveAdapter modelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_scene5);
        initView();

    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mTitleView = findViewById(R.id.title_scene);

        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setHead("场景激活");
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });

        // The list stays empty and no adapter is attached until this request answers.
        getScenemodelList();
    }


    @Override
    public void callBackUiThread(Message event) {
        // Dispatch codes: 157 is list loaded, 158 is list failed, 295 is save succeeded and 296 is
        // save failed. For 158 and 296, obj is a String message. For 295, obj is the modelType
        // that was sent.
        switch (event.what) {
            case 157:
                TimeSetEntity entity = (TimeSetEntity) event.obj;
                // The list is cleared and refilled rather than replaced, so that the adapter built
                // below and later removals all work on one shared list.
                mDatas.clear();
                mDatas.addAll(entity.getData());

                //region 初始化UI
                RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(this);
                manager.setOrientation(RecyclerView.VERTICAL);
                mRecyclerView.setLayoutManager(manager);
                // A new layout manager and adapter are built on every 157 message, so a repeated
                // fetch replaces the old adapter instead of updating it.
                modelAdapter = new ModelActiveAdapter(this, mDatas);
                mRecyclerView.setAdapter(modelAdapter);
                //endregion

                modelAdapter.setmOnItemClickListener(new OnRecyclerListener() {

                    @Override
                    public void onClick(View view, int position) {
                        // The adapter reports mDatas.size() + 1 rows, so a position equal to the
                        // size is the trailing custom row. For example, with 3 presets, row 3
                        // opens the naming dialog and rows 0 to 2 open the confirm dialog.
                        if (position == mDatas.size()) {
                            RenameNameDialog dialog1 = new RenameNameDialog(ActiveModelActivity.this, new RenameNameDialog.Callback1() {
                                @Override
                                public void callback(int code, String name) {//最多十个字
                                    if (code == 1) {
                                        // A blank or whitespace-only name does nothing: no request
                                        // is sent.
                                        if (TextUtils.isEmpty(name.trim())) {
                                            return;
                                        }
                                        // An empty modelType leaves modelType out of the request
                                        // and later makes code 295 finish the activity. Position
                                        // -1 means there is no list row to remove.
                                        addModelBasic(name, "", -1);
                                    }
                                }
                            });
                            dialog1.setHintName("");
                            dialog1.setContent("设置自定义模式名称");
                            dialog1.setMaxEms(10);
                            dialog1.setCancleBtn(R.string.cancel);
                            dialog1.setSureBtn(R.string.save);
                            dialog1.setCancelable(false);
                            dialog1.show();

                        } else {
                            ConfirmDialog dialog = new ConfirmDialog(ActiveModelActivity.this, new Callback() {
                                @Override
                                public void callback(int code) {
                                    if (code == 1) {
                                        // The preset's name and code are read when the user
                                        // confirms, using the position captured at click time.
                                        addModelBasic(mDatas.get(position).getName(), mDatas.get(position).getCode(), position);
                                    }
                                }
                            });
                            dialog.setContent("是否确定激活该场景模式？");
                            dialog.setCancleBtn(R.string.cancel);
                            dialog.setSureBtn(R.string.sure);
                            dialog.setCancelable(false);
                            dialog.show();

                        }

                    }

                    @Override
                    public void onLongClick(RecyclerView.ViewHolder holder, int position) {

                    }
                });

                break;
            case 158:
            case 296:
                ToastUtil.show(this, (String) event.obj);
                break;
            case 295://添加普通模式基本信息成功
                // The empty string is the custom-mode case from the naming dialog, so the screen
                // closes. A non-empty type means a preset was activated and its row was already
                // removed in addModelBasic's success path.
                if (((String) event.obj).isEmpty()) {
                    finish();
                } else {

                    modelAdapter.notifyDataSetChanged();
                    // Listeners registered on the default EventBus receive a ChooseHomeEvent
                    // carrying "10" after each preset activation.
                    EventBus.getDefault().post(new ChooseHomeEvent("10"));
                }
                break;
        }
    }

    /**
     * 提交模式信息
     *
     * @param modelName 模式名称
     */
    private void addModelBasic(String modelName, String modelType, int position) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // The house id comes from the shared home list at Constans.deviceNumListPosition. Both
        // must already be set, and the index must be in range, before this screen opens.
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("modelName", modelName);
        // Custom modes send no modelType at all, rather than an empty value.
        if (!modelType.isEmpty()) {
            params.put("modelType", modelType);
        }
        util.requestPostByAsynewApi("scene/add?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("addModelBasic", "onSuccess()" + result);
                AddPanelModelEntity addPanelModelEntity = JSON.parseObject(result, AddPanelModelEntity.class);
                if (1 == addPanelModelEntity.getFlag()) {
                    // The row is removed before code 295 is handled, so notifyDataSetChanged sees
                    // the shorter list. For example, activating row 1 of 3 leaves 2 presets plus
                    // the custom row.
                    if (position != -1) {
                        mDatas.remove(position);
                    }
                    Message msg = Message.obtain();
                    msg.what = 295;
                    // The original modelType is passed back so that code 295 can tell a custom
                    // save (empty) from a preset activation.
                    msg.obj = modelType;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 296;
                    msg.obj = addPanelModelEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 296;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    private void getScenemodelList() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        util.requestGetByAsy("scene/scenemode/syslist?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getScenemodelList", result);
                TimeSetEntity scenemodelEntity = JSON.parseObject(result, TimeSetEntity.class);
                // A flag of 1 means success. Any other flag, like a transport failure, ends as
                // code 158 with a toast.
                if (1 == scenemodelEntity.getFlag()) {
                    Message m = Message.obtain();
                    m.what = 157;
                    m.obj = scenemodelEntity;
                    callBackUiThread(m);
                } else {
                    Message m = Message.obtain();
                    m.what = 158;
                    m.obj = scenemodelEntity.getMsg();
                    callBackUiThread(m);
                }
            }

            @Override
            public void onFail(String error) {
                Message m = Message.obtain();
                m.what = 158;
                m.obj = error;
                callBackUiThread(m);
            }
        });
    }
}
