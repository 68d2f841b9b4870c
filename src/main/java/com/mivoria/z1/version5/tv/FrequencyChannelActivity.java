/*
 * Shows the quick channels configured for one TV device in a three-column grid and lets the user
 * run, reorder, delete and add them. getTvChannelList loads the channels for the deviceId extra.
 * Its result, like every server reply here, is wrapped in a Message and handled in
 * callBackUiThread, which rebuilds the adapter and drag helper on each load. The title's function
 * button either opens a bottom dialog offering edit mode and ChannelBindActivity, or, while in
 * edit mode, leaves it and uploads the new order through tvchannelSort. Outside edit mode a tap
 * runs the channel through channelActionExec; in edit mode it offers deletion through
 * tvchannelDel. The grid position equal to dataList.size() is treated as a trailing add cell.
 */
package com.mivoria.z1.version5.tv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.HouseEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FrequencyChannelActivity extends BaseActivity {
    private TitleView mTitleView;
    private RecyclerView frequencyChannelRv;
    /**
     * isEdit mirrors the adapter's edit mode and is passed to each new adapter, so a reload keeps
     * the current mode; it also decides whether a tap deletes or runs a channel.
     */
    private boolean isEdit = false;

    /**
     * Only an event whose text is "关闭" triggers a reload; other events are ignored.
     */
    public void onEventMainThread(EventBusEntity event) {
        if (event.getMsg().equals("关闭")) {
            getTvChannelList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequency_channel);
        initView();
    }

    private void initView() {
        frequencyChannelRv = (RecyclerView) findViewById(R.id.rv_frequency_channel);
        mTitleView = (TitleView) findViewById(R.id.title_frequency_channel);
        mTitleView.setHead("快捷频道");
        mTitleView.clearBackGroud();
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // The title shows the text "完成" with no image only while edit mode is on, so this
                // branch leaves edit mode: the adapter is switched back, the menu icon is
                // restored, and the dragged order is sent to the server.
                if (mTitleView.getHeadFuntionTxt().equals("完成") && !mTitleView.getHeadFuntionImg()) {
                    mAdapter.setIsEdit(dataList, false);
                    mTitleView.setHeadFuntionTxtGone();
                    mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                    isEdit = false;
                    tvchannelSort();
                } else {
                    DeviceBottomDialog dialog = new DeviceBottomDialog(FrequencyChannelActivity.this, new Callback() {
                        @Override
                        public void callback(int value) {
                            // Only values 1 and 3 are handled. Value 1 does nothing before the
                            // first list has loaded, because there is no adapter to switch into
                            // edit mode.
                            switch (value){
                                case 1:
                                    if (mAdapter == null) {
                                        break;
                                    }
                                    mAdapter.setIsEdit(dataList, true);
                                    mTitleView.setHeadFuntionGone();
                                    mTitleView.setHeadFuntionTxt("完成");
                                    isEdit = true;
                                    break;
                                case 3:
                                    // The current channels travel as a Serializable extra together
                                    // with the ziId, id and deviceModel extras, which must all be
                                    // present or toString throws.
                                    Intent intent = new Intent(FrequencyChannelActivity.this, ChannelBindActivity.class);
                                    intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                                    intent.putExtra("nameTag", "");
                                    intent.putExtra("id", getIntent().getExtras().get("id").toString());
                                    intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                                    intent.putExtra("deviceType", "");
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("dataList", (Serializable) dataList);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                    dialog.setContent();
                    dialog.setLearn();
                    dialog.setBottom("频道编辑");
                    dialog.setTop("关联语音管家");
                    dialog.setCancelable(false);
                    // The dialog is pinned to the bottom of the screen at full width;
                    // setCancelable(false) keeps the back key from cancelling it.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                    dialog.show();

                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        getTvChannelList();
    }

    private TvChannelAdapter mAdapter;
    private ItemTouchHelper itemTouchHelper;
    private List<HouseEntity.DataBean> dataList;
    /**
     * Reusable buffer for the ids sent by tvchannelSort, cleared before each use.
     */
    List<String> channelList = new ArrayList<>();

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 303:
                // Each successful load replaces dataList and creates a fresh layout manager and
                // adapter, so the grid shows exactly what the server returned.
                dataList = ((HouseEntity) msg.obj).getData();
                final GridLayoutManager manager = new GridLayoutManager(FrequencyChannelActivity.this, 3);
                frequencyChannelRv.setLayoutManager(manager);
                mAdapter = new TvChannelAdapter(FrequencyChannelActivity.this, dataList, isEdit);
                frequencyChannelRv.setAdapter(mAdapter);
                // The previous helper is detached first, so repeated loads do not leave two
                // ItemTouchHelpers handling touches on the same RecyclerView.
                if (itemTouchHelper != null) {
                    itemTouchHelper.attachToRecyclerView(null);
                }
                itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        Log.i("getMovementFlags", "getMovementFlags: ");
                        final int dragFlags;
                        // In the grid, items may be dragged in all four directions; swiping is
                        // disabled by passing 0 swipe flags, which is why onSwiped only logs.
                        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        } else {
                            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                        }
                        final int swipeFlags = 0;
                        return makeMovementFlags(dragFlags, swipeFlags);
                    }

                    @Override
                    /**
                     *在滑动过程当中动态地更新数据（每移动一次被调用一次）
                     */
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        int fromPosition = viewHolder.getAdapterPosition();
                        //得到当拖拽的viewHolder的Position
                        int toPosition = target.getAdapterPosition();//得到拖拽到的view的Position
                        Log.i("onMove", "onMove: " + fromPosition + "===" + toPosition + "===" + dataList.size());
                        // An adapter position equal to dataList.size() is the add cell after the
                        // last channel, so it can neither be moved nor be a drop target.
                        if (fromPosition == dataList.size() || toPosition == dataList.size()) {
                            return false;
                        } else {
                            // Adjacent swaps shift every item in between by one. Moving from 1 to
                            // 3 swaps 1↔2, then 2↔3, so the dragged item ends at index 3 and the
                            // items formerly at 2 and 3 move up to 1 and 2.
                            if (fromPosition < toPosition) {//分别把中间所有的item的位置重新交换
                                for (int i = fromPosition; i < toPosition; i++) {
                                    Collections.swap(dataList, i, i + 1);
                                }
                            } else {
                                for (int i = fromPosition; i > toPosition; i--) {
                                    Collections.swap(dataList, i, i - 1);
                                }
                            }
                            // The adapter was built on dataList, so it sees the new order through
                            // that list; notifyItemMoved only animates the move.
                            mAdapter.notifyItemMoved(fromPosition, toPosition);
                            return true;
                        }
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {//当用户左右滑动item时
                        Log.i("onSwiped", "onSwiped: ");
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        // Dragging starts only through startDrag in onLongClick below, which skips
                        // the add cell; onLongClick does not check isEdit.
                        return false;// 不支持长按
                    }
                });
                itemTouchHelper.attachToRecyclerView(frequencyChannelRv);
                mAdapter.setmOnItemClickListener(new OnRecyclerListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Tapping the add cell passes the current channels so that
                        // ChannelListActivity can refuse those already set up.
                        if (position == dataList.size()) {
                            Intent intent1 = new Intent(FrequencyChannelActivity.this, ChannelListActivity.class);
                            intent1.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                            intent1.putExtra("nameTag", "");
                            intent1.putExtra("id", getIntent().getExtras().get("id").toString());
                            intent1.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                            intent1.putExtra("deviceType", getIntent().getExtras().get("deviceType").toString());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("dataList", (Serializable) dataList);
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                        } else {
                            if (isEdit) {
                                ConfirmDialog dialog = new ConfirmDialog(FrequencyChannelActivity.this, new Callback() {
                                    @Override
                                    public void callback(int value) {
                                        if (value == 1) {
                                            // tvchannelDel reads the row at the tapped index only
                                            // when the user confirms.
                                            tvchannelDel(position);
                                        }
                                    }
                                });
                                dialog.setContent("是否确定删除电视频道");
                                dialog.setCancleBtn(R.string.cancel);
                                dialog.setSureBtn(R.string.sure);
                                dialog.setCancelable(false);
                                dialog.show();
                            } else {
                                // Outside edit mode a tap runs the channel by its user channel id.
                                channelActionExec((dataList.get(position)).getId());
                            }
                        }
                    }

                    @Override
                    public void onLongClick(RecyclerView.ViewHolder holder, int position) {
                        if (position != dataList.size()) {
                            itemTouchHelper.startDrag(holder);
                        }
                    }
                });
                break;
            case 169:
                // The object is the channel captured when the delete was confirmed. The row is
                // removed only after the server returns flag 1.
                dataList.remove(msg.obj);
                // Removing by object instead of by index targets the captured row even if rows
                // were dragged while the request was pending.
                mAdapter.notifyDataSetChanged();
                break;
            case 170:
            case 304:
                // Both codes carry either the server's message or the failure text, shown as a
                // toast.
                com.mivoria.z1.utils.ToastUtil.show(this, (String) msg.obj);
                break;
            default:
                break;
        }

    }

    /**
     * 电视频道排序
     */
    private void tvchannelSort() {
        // With no channels nothing is sent.
        if (dataList.size() == 0) {
            return;
        }
        channelList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            // Ids are collected in current display order, so the body is a JSON array of id
            // strings, for example ["12","7","9"] for three channels in that order.
            channelList.add(String.valueOf(dataList.get(i).getId()));
        }
        NetWorkUtil.instans().requestPostByAsyBody("tvchannel/sort?", new HashMap<String, Object>(), JSONObject.toJSONString(channelList), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("tvchannelSort", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // Success is silent. A non-1 flag or a failure only shows a toast, and the local
                // order stays as dragged.
                if (1 != entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 删除电视频道
     */
    private void tvchannelDel(final int removePosition) {
        // The row is captured before the request because the list may change before the reply
        // arrives; message 169 then removes this exact object.
        final HouseEntity.DataBean removeItem = dataList.get(removePosition);
        NetWorkUtil.instans().requestPostByAsyBody("tvchannel/del?", new HashMap<String, Object>() {
                    {
                        // The id goes in the parameter map as userChannelId, and the body is an
                        // empty JSON object.
                        put("userChannelId", dataList.get(removePosition).getId());
                    }
                }

                , "{}", new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("tvchannelDel", "ShareDeviceActivity onSuccess()" + result);
                        BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                        if (1 == entity.getFlag()) {               // 成功
                            Message msg = Message.obtain();
                            msg.what = 169;
                            msg.obj = removeItem;
                            callBackUiThread(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 170;
                            msg.obj = entity.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        Message msg = Message.obtain();
                        msg.what = 170;
                        msg.obj = result;
                        callBackUiThread(msg);
                    }
                });
    }

    /**
     * 获取电视频道列表
     */
    private void getTvChannelList() {
        NetWorkUtil.instans().requestGetByAsy("tvchannel/list?", new HashMap<String, String>() {
            {
                // The device is read from the deviceId extra, whereas the intents built here
                // forward the id extra.
                put("deviceId", getIntent().getExtras().get("deviceId").toString());
            }
        }, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getTvChannelList", "onSuccess()" + result);
                HouseEntity entity = JSON.parseObject(result, HouseEntity.class);
                // flag 1 delivers the whole entity as message 303 to build the grid; any other
                // flag or a failure shows a toast via 304.
                if (1 == entity.getFlag()) {               // 成功
                    Message msg = Message.obtain();
                    msg.what = 303;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 304;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 304;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 电视频道动作执行
     */
    private void channelActionExec(String id) {
        // ShakeUtil.setShake is called before the request, so it happens on every tap whatever the
        // server answers.
        ShakeUtil.setShake(this);
        NetWorkUtil.instans().requestGetByAsy("tvchannel/action/exec?", new HashMap<String, String>() {
            {
                put("userChannelId", String.valueOf(id));
            }
        }, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("channelActionExec", "onSuccess()" + result);
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                // A successful execution gives no further feedback; only a non-1 flag or a failure
                // reaches the user, as a toast via code 304.
                if (1 != entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 304;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 304;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }
}
