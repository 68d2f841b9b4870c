/*
 * Shows the user's scheduled mode timers fetched from the server and lets the user toggle, delete
 * or edit each one. initView wires the swipe menu and the click listeners once. onResume then
 * calls selectModelTime each time the activity comes back, so the list is fetched again after
 * TimeSettingActivity closes. Each of the three requests (select, update, delete) turns its
 * response into a Message whose what code pairs success with failure (157/158, 161/162, 159/160)
 * and hands it to callBackUiThread. That method rebuilds the adapter, shows a toast or runs the
 * query again. mDatas is shared state: swipe deletes, row taps and checkbox toggles all index it
 * by adapter position.
 */
package com.mivoria.z1.model;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entitya2.AddModelEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 时间设置界面
 */
public class ModelTimeSetActivity extends BaseActivity implements SwipeItemClickListener {

    /**
     * Rows currently shown; each successful query replaces it with the server list and passes that
     * same list to the new adapter, so positions from the list, the swipe menu and the checkbox
     * all index into it.
     */
    private List<TimeSetEntity.DataBean> mDatas;
    private SwipeMenuRecyclerView mRecyclerView;
    private ModelTimeSetAdapter mModelTimeSetAdapter;
    private RelativeLayout allAddRl,noDeviceRl;
    private ImageView timeAdd;
    private TitleView mTitleView;
    /**
     * Extra read from the launching intent; only the exact string "1" shows the list and the add
     * row, and any other value shows the no-device panel instead.
     */
    private String isHaveDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_time_set);
        initView();
    }

    /**
     * Querying here rather than in onCreate refreshes the list each time the activity returns to
     * the foreground, including after a timer is added or edited.
     */
    @Override
    public void onResume() {
        super.onResume();
        //查询已设置模式
        selectModelTime();

    }

    private void initView() {
        // The extras are read without a null check, so the activity must be started with an Intent
        // that carries the isHaveDevice string extra.
        Bundle bundle = getIntent().getExtras();
        isHaveDevice  = (String) bundle.get("isHaveDevice");
        noDeviceRl = (RelativeLayout) findViewById(R.id.rl_text_declare_no_device);
        allAddRl = (RelativeLayout) findViewById(R.id.rl_time_set_add);
        timeAdd = (ImageView) findViewById(R.id.iv_time_set_add);
        mTitleView = (TitleView) findViewById(R.id.title_model_time_set);
        mTitleView.setHead(R.string.add_time_set);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                //返回键
                finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });
        mDatas = new ArrayList<>();
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.smr_set_model_time_list);
        // 只设一次：setAdapter 之后再设，1.1.4 抛异常，刷新不再显示
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // Taps on the delete menu go to mMenuItemClickListener; taps on a row go to onItemClick
        // below.
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeItemClickListener(this);
        // Routes the add icon to onClick, which opens TimeSettingActivity in create mode.
        timeAdd.setOnClickListener(this);
        // Without a device, the list and the add row are hidden and only the no-device panel is
        // shown; callBackUiThread repeats the same check after each query.
        if(isHaveDevice.equals("1")){
            mRecyclerView.setVisibility(View.VISIBLE);
        }else{
            noDeviceRl.setVisibility(View.VISIBLE);
            allAddRl.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    // 查询已经设置完成的时间list
    private void selectModelTime() {
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        String req_url = "scene/houseScene/selectModelTime?";
        HashMap<String, String> paramsInner = new HashMap<>();
        mNetWorkUtil.requestGetByAsy(req_url, paramsInner, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectModelTime", "ShareDeviceActivity onSuccess()" + result);
                TimeSetEntity timeSetEntity = JSON.parseObject(result, TimeSetEntity.class);

                // A flag of 1 means success, and the whole entity is forwarded as 157 so the list
                // can be read; any other flag forwards only the msg text as 158.
                int flag = timeSetEntity.getFlag();
                if (1 == flag) {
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
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 158;
                // Network failures reuse 158, so the user sees the error string in a toast, just
                // as for a server-side failure.
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }



    // 添加定时任务
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_time_set_add:
                Intent intent = new Intent(ModelTimeSetActivity.this, TimeSettingActivity.class);
                // flag false tells TimeSettingActivity to create a new timer; onItemClick passes
                // true together with the row to edit.
                intent.putExtra("flag",false);
                startActivity(intent);
                break;
        }
    }

    /*
     * 处理 handler
     */
    @Override
    public void callBackUiThread(Message msg) {
        // Dispatches on the what codes set by the three request methods: 157 rebuilds the list,
        // 159 runs the query again after a delete, 161 toasts the update message, and 158, 160 and
        // 162 toast the failure text carried in obj.
        switch (msg.what) {
            case 157:
                //获取到数据  并赋值
                TimeSetEntity mTimeSetEntity = (TimeSetEntity) msg.obj;
                // Replacing mDatas also replaces the list that the callbacks index, so a fresh
                // adapter and layout manager are built here each time rather than notifying the
                // old adapter.
                mDatas = mTimeSetEntity.getData();
                mModelTimeSetAdapter = new ModelTimeSetAdapter(ModelTimeSetActivity.this, mDatas);
                RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(ModelTimeSetActivity.this);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                if(isHaveDevice.equals("1")){
                    allAddRl.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }else{
                    allAddRl.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                }

                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mRecyclerView.setAdapter(mModelTimeSetAdapter);
                //添加点击事件
                mModelTimeSetAdapter.setmOnItemClickListener(new OnRecyclerItemClickListener() {
                    @Override
                    public void onClick(View view, int position, List<String> selectedPosition, int openFlag) {
                        //更新时间定时任务为开启/禁用
                        updateModelTime(mDatas.get(position).getId().toString(),openFlag);

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                });
                break;
            case 159:
                //删除时间定时计划成功，再次查询最新
                selectModelTime();
                break;
            case 161:
                //更新时间定时计划成功
                AddModelEntity updateModelEntity = (AddModelEntity) msg.obj;
                ToastUtil.show(ModelTimeSetActivity.this, updateModelEntity.getMsg().toString());
                break;
            case 158:
                //查询时间定时计划失败
                ToastUtil.show(ModelTimeSetActivity.this, (String) msg.obj);
                break;
            case 160:
                //删除时间定时计划失败
                ToastUtil.show(ModelTimeSetActivity.this, (String) msg.obj);
                break;
            case 162:
                //更新时间定时计划失败
                ToastUtil.show(ModelTimeSetActivity.this, (String) msg.obj);
                break;
        }
    }

    //修改定时任务
    private void updateModelTime(String time_id, int openFlag) {
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        String req_url = "a2/model/updateModelTime?";
        HashMap<String, String> paramsInner = new HashMap<>();
        // Both values are sent as strings; for example, switching on a timer whose id is 12 posts
        // id=12 and openFlag=1.
        paramsInner.put("id", time_id);
        paramsInner.put("openFlag", String.valueOf(openFlag));
        mNetWorkUtil.requestPostByAsynew(req_url, paramsInner, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updateModelTime", "ShareDeviceActivity onSuccess()" + result);
                AddModelEntity addModelEntity = JSON.parseObject(result, AddModelEntity.class);
                int flag = addModelEntity.getFlag();
                // Success (flag 1) sends the whole entity as 161 so its msg can be toasted; a
                // non-1 flag or a network error sends 162 with the message text.
                if (1 == flag) {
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
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 162;
                message.obj = error;
                callBackUiThread(message);
            }
        });


    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Runs for every row, so each item gets a single red delete button on its right side,
            // x60 wide and as tall as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.x60);

            // 1.MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2.指定具体的高，比如80;
            // 3.WRAP_CONTENT，自身高度，不推荐;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(ModelTimeSetActivity.this)
                    .setBackground(R.color.z1_ff0000)
                    .setText(R.string.delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
            // Declared final so the dialog callback can still read it after the menu has closed.
            final int adapterPosition = menuBridge.getAdapterPosition();// RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition();// 菜单在RecyclerView的Item中的Position。

            // -1 为右侧菜单
            if (direction == -1) {
                // Connectivity is checked before any confirmation is asked, so no dialog appears
                // while offline.
                if (!DensityUtil.isNetworkConnected(ModelTimeSetActivity.this)) {
                    ToastUtil.show(ModelTimeSetActivity.this, R.string.net_error);
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog(ModelTimeSetActivity.this, new Callback() {

                    @Override
                    public void callback(int what) {
                        // Only a callback value of 1 triggers the delete; any other value leaves
                        // the timer in place.
                        if (what == 1) {
                            //刪除定时任务
                            delModelTime(mDatas.get(adapterPosition).getId().toString());
                        }
                    }
                });
                dialog.setContent("确认删除时间设置？");
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    };

    //删除定时任务
    private void delModelTime(String time_id) {
        NetWorkUtil mNetWorkUtil = NetWorkUtil.instans();
        String req_url = "a2/model/delModelTime?";
        HashMap<String, String> paramsInner = new HashMap<>();
        paramsInner.put("id", time_id);
        // Posts only the timer id; flag 1 yields 159, which runs the query again, while a non-1
        // flag or a network error yields 160 with the message for a toast.
        mNetWorkUtil.requestPostByAsynew(req_url, paramsInner, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("delModelTime", "ShareDeviceActivity onSuccess()" + result);
                TimeSetEntity timeSetEntity = JSON.parseObject(result, TimeSetEntity.class);
                int flag = timeSetEntity.getFlag();
                if (1 == flag) {
                    Message message = Message.obtain();
                    message.what = 159;
                    message.obj = timeSetEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 160;
                    message.obj = timeSetEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 160;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }


    /**
     * Opens TimeSettingActivity in edit mode (flag true) with the tapped DataBean stored under the
     * key "mDatas", which requires DataBean to be Serializable.
     */
    @Override
    public void onItemClick(View view, int position) {
        //点击事件 具体为修改计划任务
        Intent intent = new Intent(ModelTimeSetActivity.this, TimeSettingActivity.class);
        intent.putExtra("flag",true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mDatas", mDatas.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
