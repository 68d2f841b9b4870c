/*
 * Shows a device's log entries in a load-more list, grouped by the first ten characters of each
 * entry's createDate. onCreateView builds the list and requests page 1, and reaching the end of
 * the list asks for the next page. Each reply from sysMsg/getUserList is parsed with fastjson and
 * posted to UIHandle, which passes it to callBackUiThread only while the fragment is still added.
 * onSuccess drops entries already shown, then either rebuilds the day groups on the first load or
 * extends them for later pages. page, isLoadMore and DATA_TYPE link each request to how its reply
 * is merged.
 */
package com.mivoria.z1.devicelog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnRecyclerLoadDataListener;
import com.mivoria.z1.mine.mydevice.DeviceLogEntity;
import com.mivoria.z1.mine.mydevice.LogAdapter;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.LoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogAddFragment extends BaseFragment {
    /**
     * Last requested page, starting at 1. onLoadMore raises it before sending, and message 50
     * lowers it again after a failed load-more.
     */
    private int page = 1;
    private View view;
    private UIHandle mHandler;
    private LoadMoreRecyclerView mLogRecycler;
    private LogAdapter mLogAdapter;
    /**
     * Day groups shown by the list, where each inner list holds consecutive entries with the same
     * date key. It is handed to LogAdapter in initView, and every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<List<DeviceLogEntity.ObjEntity.LogEntity>> mDatasRercord = new ArrayList<>();
    /**
     * The group last filled, which the next page may extend when its first entry has the same date
     * key.
     */
    private List<DeviceLogEntity.ObjEntity.LogEntity> mDatas;
    private RelativeLayout mNoRecord;
    private boolean isRefresh;
    /**
     * Set while a load-more request is in flight. It is cleared by onSuccess or by message 50.
     */
    private boolean isLoadMore;
    /**
     * Chooses how onSuccess merges a reply: 1000001 rebuilds all groups, and any other value
     * appends. onLoadMore sets 1000002, and each finished merge stores -1.
     */
    private int DATA_TYPE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView sends the first request, so a reply always finds a handler.
        // The no-argument Handler binds to this thread's Looper, so callBackUiThread runs on it.
        mHandler = new UIHandle(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_state_log, container, false);
        initView(view);
        initListener();
        // Set before the first request so its reply is merged as a fresh load.
        DATA_TYPE = 1000001;
        //加载数据
        loadListViewData(page);
        return view;
    }

    /**
     * 加载listView数据
     */
    private void loadListViewData(int page) {
        // Offline, nothing is requested and no retry is scheduled.
        if (DensityUtil.isNetworkConnected(getContext()))
            getListMessage(page);
    }


    /**
     * 初始化View布局
     *
     * @param view
     */
    private void initView(View view) {
        mLogRecycler = (LoadMoreRecyclerView) view.findViewById(R.id.log_recyclerview);
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        recyclerViewNoBugLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mLogRecycler.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        mDatas = new ArrayList<>();
        mLogAdapter = new LogAdapter(getContext(), mDatasRercord);
        mNoRecord = (RelativeLayout) view.findViewById(R.id.ll_no_record);
        mLogRecycler.setAdapter(mLogAdapter);
        //加载更多
        mLogRecycler.setOnLoadDataListener(new OnRecyclerLoadDataListener() {
            @Override
            public void onLoadMore() {
                // Repeated end-of-list callbacks are ignored until the reply arrives. For example,
                // with page at 1 the first callback asks for page 2, and later callbacks send
                // nothing.
                if (!isLoadMore) {
                    isLoadMore = true;
                    page = page + 1;
                    DATA_TYPE = 1000002;
                    getListMessage(page);
                }
            }
        });
    }

    private void initListener() {

    }

    /**
     * Holds the fragment weakly, so a queued message does not keep it alive. Messages arriving
     * after it is gone or detached are dropped.
     */
    private static class UIHandle extends Handler {
        WeakReference<LogAddFragment> weakReference;

        public UIHandle(LogAddFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogAddFragment fragment = weakReference.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.callBackUiThread(msg);
            }
        }
    }

    /**
     * 回调UI线程
     *
     * @param msg
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 49:
                // arg1 carries the reply's pageSize. Entries are merged only while page does not
                // exceed it; otherwise a toast reports the end.
                int pageSize = msg.arg1;
                if (msg.obj != null && page <= pageSize)
                    onSuccess((List<DeviceLogEntity.ObjEntity.LogEntity>) msg.obj);
                else
                    Toast.makeText(getContext(), "我是有底线的", Toast.LENGTH_LONG).show();
                break;
            case 55:
                mDatasRercord.clear();
                mLogAdapter.notifyDataSetChanged();
                break;
            case 56:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 50:
                // A failed load-more undoes its increment, for example page 3 back to 2, so the
                // next scroll asks for the same page.
                if (isLoadMore) {
                    page = page - 1;
                    isLoadMore = false;
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
        }
    }

    /**
     * 根据消息列表
     *
     * @param page
     */
    private void getListMessage(int page) {
        HashMap<String, String> requestDataM = new HashMap<>();
        requestDataM.put("pageNo", "" + page);
        // Requires a ziId extra on the hosting activity's intent, and throws without it.
        requestDataM.put("ziId", getActivity().getIntent().getExtras().get("ziId").toString());
        requestDataM.put("type", "2");
        NetWorkUtil.instans().requestPostByAsynew("sysMsg/getUserList?", requestDataM, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(final String result) {
                Log.i("getListAdd", "onSuccess: " + page + result);
                DeviceLogEntity obj = JSON.parseObject(result, DeviceLogEntity.class);
                if (1 == obj.getFlag()) {
                    Message msg = mHandler.obtainMessage(49);
                    msg.obj = obj.getObj().getList();
                    msg.arg1 = obj.getObj().getPageSize();
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(50);
                    msg.obj = obj.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(final String error) {
                Message msg = mHandler.obtainMessage(50);
                msg.obj = error;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void onSuccess(List<DeviceLogEntity.ObjEntity.LogEntity> mlist) {
        // Removes each new entry whose id already appears in any shown group, so overlapping pages
        // add nothing twice.
        for (int j = 0; j < mDatasRercord.size(); j++) {
            for (int i = 0; i < mDatasRercord.get(j).size(); i++) {
                String id = mDatasRercord.get(j).get(i).getId();
                for (int m = 0; m < mlist.size(); m++) {
                    if (mlist.get(m).getId().equals(id)) {
                        mlist.remove(mlist.get(m));
                    }
                }
            }
        }
        String time;
        // An empty result (or one that was fully duplicate) leaves the list unchanged and returns
        // after clearing the load guard.
        if (mlist.size() > 0) {
            time = mlist.get(0).getCreateDate().substring(0, 10);
        } else {
            isLoadMore = false;
            return;
        }
        // Merges when nothing is shown yet, or when the first new entry is not the head of the
        // first group. Otherwise the list and adapter stay unchanged.
        if (mDatasRercord.size() == 0 || (mDatasRercord.get(0) != null && mlist != null && mlist.size() > 0 && !mlist.get(0).getId().equals(mDatasRercord.get(0).get(0).getId()))) {
            if (DATA_TYPE == 1000001) {
                isRefresh = false;
                mDatas = new ArrayList<>();
                mDatasRercord.clear();

                // Cuts mlist into runs of equal date key. For keys A, A, B, the group [a0,a1] is
                // pushed at i=2 when the key changes, and [b2] is pushed by the last-index check,
                // giving two groups.
                for (int i = 0; i < mlist.size(); i++) {
                    if (mlist.get(i).getCreateDate().substring(0, 10).toString().equals(time)) {
                        mDatas.add(mlist.get(i));
                    } else {
                        time = mlist.get(i).getCreateDate().substring(0, 10).toString();
                        mDatasRercord.add(mDatas);
                        mDatas = new ArrayList<>();
                        mDatas.add(mlist.get(i));
                    }
                    // Pushes the group being filled once, at the last index. The first test
                    // matches when all entries share one key, the second otherwise.
                    if (mDatas.size() == mlist.size()) {
                        mDatasRercord.add(mDatas);
                    } else if (i == mlist.size() - 1) {
                        mDatasRercord.add(mDatas);
                    }

                }

            } else {
                isLoadMore = false;
                // If the newest shown group has a different date key from the first new entry, the
                // page opens fresh groups and the final one is added after the loop.
                if (mDatas == null || !mDatas.get(mDatas.size() - 1).getCreateDate().substring(0, 10).equals(time)) {
                    mDatas = new ArrayList<>();
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i).getCreateDate().substring(0, 10).toString().equals(time)) {
                            mDatas.add(mlist.get(i));
                        } else {
                            time = mlist.get(i).getCreateDate().substring(0, 10).toString();
                            mDatasRercord.add(mDatas);
                            mDatas = new ArrayList<>();
                            mDatas.add(mlist.get(i));
                        }
                    }
                    mDatasRercord.add(mDatas);
                } else {
                    // mDatas already sits inside mDatasRercord, so adding to it grows the shown
                    // group in place. A new key creates a list that is added to the record before
                    // it fills. For example, last group K=[x] and page y(K), z(L) give K=[x,y]
                    // plus [z].
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i).getCreateDate().substring(0, 10).toString().equals(time)) {
                            mDatas.add(mlist.get(i));
                        } else {
                            time = mlist.get(i).getCreateDate().substring(0, 10).toString();
                            mDatas = new ArrayList<>();
                            mDatas.add(mlist.get(i));
                            mDatasRercord.add(mDatas);
                        }
                    }
                }
                // If the same list object ends up at index 0 and 1, this check drops the second
                // reference.
                if (mDatasRercord.size() >= 2) {
                    if (mDatasRercord.get(0) == mDatasRercord.get(1))
                        mDatasRercord.remove(1);
                }
            }
            mLogAdapter.notifyDataSetChanged();
        }
        // Resetting the flags lets the next onLoadMore run. Storing -1 keeps later replies out of
        // the rebuild branch.
        isRefresh = false;
        isLoadMore = false;
        DATA_TYPE = -1;
    }
}
