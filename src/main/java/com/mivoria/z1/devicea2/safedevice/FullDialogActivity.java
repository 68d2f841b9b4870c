/*
 * Shows the safety log in a dialog-styled screen, fetching entries 20 at a time and grouping them
 * into per-day lists for SafeLogAdapter. onCreate requests the first page as a refresh, and
 * scrolling to the end requests the next offset as a load-more, with isLoadMore blocking
 * overlapping requests. Results come back through callBackUiThread. Code 49 carries entries into
 * onSuccess, which drops ids already shown and then rebuilds or extends mDatasRercord, while code
 * 50 undoes the page step of a failed load-more. Any EventBusEntity delivered to the screen closes
 * it.
 */
package com.mivoria.z1.devicea2.safedevice;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entitya2.SafeLogEntity;
import com.mivoria.z1.fragment.message.SafeLogAdapter;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerLoadDataListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FullDialogActivity extends BaseActivity {

    private Toolbar toolbar;
    private ImageView dialog_cancel_ok;
    private LoadMoreRecyclerView mLogRecycler;
    ImageView iv_alert_color;
    /**
     * Offset sent as startNo. It starts at 0, grows by 20 per load-more and is rolled back by 20
     * when that load fails.
     */
    private int page = 0;
    /**
     * 设置是否load或者refresh
     */
    private boolean isRefresh, isLoadMore;
    //1000001 刷新, 1000002 加载更多
    private int DATA_TYPE;
    private SafeLogAdapter mLogAdapter;
    /**
     * The day group currently being filled. After a merge it is the same list object as the last
     * element of mDatasRercord, so appending to it also changes the adapter's data.
     */
    private List<SafeLogEntity.ObjBean> mDatas;
    /**
     * Day groups shown by the adapter, which holds this exact list. A refresh clears it rather
     * than replacing it, so the adapter keeps seeing the changes.
     */
    private List<List<SafeLogEntity.ObjBean>> mDatasRercord = new ArrayList<List<SafeLogEntity.ObjBean>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog);
        initView();
        // Set before the first request so that its result rebuilds the groups.
        DATA_TYPE = 1000001;
        initListener();
        selectSafetyLog(page);
    }

    /**
     * Any EventBusEntity, whatever its message, closes this screen through code 1008;
     * FanTryA2Activity posts one after a fan is added.
     */
    public void onEventMainThread(EventBusEntity busEntity) {
        Log.e("nettyUtil", busEntity.getMsg());
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        dialog_cancel_ok = findViewById(R.id.dialog_cancel_ok);
        mLogRecycler = findViewById(R.id.log_recyclerview);
        iv_alert_color = findViewById(R.id.iv_alert_color);
        RecyclerViewNoBugLinearLayoutManager linearmanager = new RecyclerViewNoBugLinearLayoutManager(this);
        linearmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mLogRecycler.setLayoutManager(linearmanager);
        mDatas = new ArrayList<SafeLogEntity.ObjBean>();
        mLogAdapter = new SafeLogAdapter(this, mDatasRercord);
        mLogRecycler.setAdapter(mLogAdapter);

        mLogRecycler.setOnLoadDataListener(new OnRecyclerLoadDataListener() {
            @Override
            public void onLoadMore() {
                // Blocks a second load-more while one is pending. The flag is cleared once the
                // result, whether new, empty or failed, has been handled.
                if (!isLoadMore) {
                    isLoadMore = true;
                    // Example: offsets go 0, 20, 40 as the list is scrolled.
                    page = page + 20;
                    DATA_TYPE = 1000002;
                    selectSafetyLog(page);
                }
            }
        });
    }

    private void initListener() {
        dialog_cancel_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Finishes the activity returned by UniKongApp.getActivity(), which need not be
                // this one.
                UniKongApp.getActivity().finish();
            }
        });
    }

    public void eixt() {
        finish();
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 49:
                if (msg.obj != null) {
                    List<SafeLogEntity.ObjBean> mlog = (List<SafeLogEntity.ObjBean>) msg.obj;
                    // Any entry of device type 014, 015 or 016 sets the alert icon. All three use
                    // the same drawable, and other types leave the icon as it is.
                    for (int i = 0; i < mlog.size(); i++) {
                        String deviceType = mlog.get(i).getDeviceType();
                        switch (deviceType) {
                            case "014":
                                iv_alert_color.setImageResource(R.drawable.icon_popup_alert);
                                break;
                            case "015":
                                iv_alert_color.setImageResource(R.drawable.icon_popup_alert);
                                break;
                            case "016":
                                iv_alert_color.setImageResource(R.drawable.icon_popup_alert);
                                break;
                        }
                    }
                    onSuccess((List<SafeLogEntity.ObjBean>) msg.obj);
                }
                // Cleared even when obj is null, so a later load-more is not blocked.
                isLoadMore = false;
                break;
            case 50:
                // Only a failed load-more moves the offset back. Example: page goes from 20 to 40
                // on scroll and returns to 20 on failure, so the next scroll asks for 40 again. A
                // failed first page leaves page at 0.
                if (isLoadMore) {
                    page = page - 20;
                    isLoadMore = false;
                }
                break;
            case 1008:
                finish();
                break;
        }
    }

    private void onSuccess(List<SafeLogEntity.ObjBean> log) {
        // Drops incoming entries whose id is already in a shown group, so overlapping pages do not
        // list an entry twice.
        for (int i = 0; i < mDatasRercord.size(); i++) {
            for (int j = 0; j < mDatasRercord.get(i).size(); j++) {
                String getId = mDatasRercord.get(i).get(j).getId();
                for (int z = 0; z < log.size(); z++) {
                    if (log.get(z).getId().equals(getId)) {
                        log.remove(log.get(z));
                    }
                }
            }
        }
        if (log.size() > 0) {
            // The first 10 characters of createDate form the day key used for grouping.
            String beforeTime = log.get(0).getCreateDate().substring(0, 10);
            // 判断：  是否是第一页   是否有和上一条数据相同 是否     刷新或加载后 返回的数据有和刷新之前的数据相同的,取得是取得数据不是修改后的
            if (mDatasRercord.size() == 0 || (mDatasRercord.get(0) != null && log != null && log.size() > 0 && !log.get(0).getId().equals(mDatasRercord.get(0).get(0).getId()))) {
                if (DATA_TYPE == 1000001) {
                    isRefresh = false;
                    mDatas = new ArrayList<SafeLogEntity.ObjBean>();
                    mDatasRercord.clear();
                    // Refresh example: days A, A, B give [[a0, a1], [b0]]. The change to B pushes
                    // the A group and starts a new one, and the last index pushes the B group.
                    // When every entry shares one day, the size check pushes the single group
                    // once.
                    for (int i = 0; i < log.size(); i++) {
                        if (log.get(i).getCreateDate().substring(0, 10).toString().equals(beforeTime)) {
                            mDatas.add(log.get(i));
                        } else {
                            beforeTime = log.get(i).getCreateDate().substring(0, 10).toString();
                            mDatasRercord.add(mDatas);
                            mDatas = new ArrayList<SafeLogEntity.ObjBean>();
                            mDatas.add(log.get(i));
                        }
                        if (mDatas.size() == log.size()) {
                            mDatasRercord.add(mDatas);
                        } else if (i == log.size() - 1) {
                            mDatasRercord.add(mDatas);
                        }
                    }
                } else {
                    isLoadMore = false;
                    //如果存储的升序数据的最后一条数据的时间，等于返回刷新的加载跟多追动态的第一条数据时间，就在这个字符串数组后面追加，否则创建一条新的字符串数组
                    if (mDatas != null && mDatas.get(mDatas.size() - 1).getCreateDate().substring(0, 10).equals(beforeTime)) {
                        for (int i = 0; i < log.size(); i++) {
                            if (log.get(i).getCreateDate().substring(0, 10).toString().equals(beforeTime)) {
                                mDatas.add(log.get(i));
                            } else {
                                beforeTime = log.get(i).getCreateDate().substring(0, 10).toString();
                                mDatas = new ArrayList<SafeLogEntity.ObjBean>();
                                mDatasRercord.add(mDatas);
                                mDatas.add(log.get(i));
                            }
                        }
                    } else {
                        // The first new entry falls on a different day from the last shown group,
                        // so it starts a new group.
                        mDatas = new ArrayList<SafeLogEntity.ObjBean>();
                        mDatasRercord.add(mDatas);
                        for (int i = 0; i < log.size(); i++) {
                            if (log.get(i).getCreateDate().substring(0, 10).toString().equals(beforeTime)) {
                                mDatas.add(log.get(i));
                            } else {
                                beforeTime = log.get(i).getCreateDate().substring(0, 10).toString();
                                mDatas = new ArrayList<SafeLogEntity.ObjBean>();
                                mDatasRercord.add(mDatas);
                                mDatas.add(log.get(i));
                            }
                        }
                    }
                }
                mLogAdapter.notifyDataSetChanged();
            }
            // Flags and DATA_TYPE are reset only when some entry remained after duplicates were
            // removed. A page of only duplicates leaves DATA_TYPE unchanged, though case 49 still
            // clears isLoadMore.
            isRefresh = false;
            isLoadMore = false;
            DATA_TYPE = -1;
        }

    }

    private void selectSafetyLog(int page) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        // viewFlag is fixed at "0", and startNo is the entry offset.
        params.put("viewFlag", "0");
        params.put("startNo", page + "");
        netWorkUtil.requestPostByAsynew("safety/selectSafetyLog?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("selectSafetyLog", "ShareDeviceActivity onSuccess()" + result);
                SafeLogEntity logEntity = JSON.parseObject(result, SafeLogEntity.class);
                if (1 == logEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 49;
                    msg.obj = logEntity.getObj();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    // callBackUiThread shows nothing for 50; it only releases a pending load-more.
                    msg.what = 50;
                    msg.obj = logEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                // Network failures take the same path as a response whose flag is not 1.
                msg.what = 50;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }
}
