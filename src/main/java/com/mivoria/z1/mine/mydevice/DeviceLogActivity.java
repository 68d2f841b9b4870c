/*
 * Shows a device's log in a load-more list grouped by date key, with a loading dialog over the
 * first request. For owners, a title action clears the log on the server. onCreate builds the
 * views, shows the dialog and requests page 1, and later pages come from the list's load-more
 * callback. Replies from sysMsg/getUserList and sysMsg/truncateListInfo are parsed with fastjson
 * and sent through mHandler as the message codes callBackUiThread switches on. onSuccess drops
 * entries already shown, then rebuilds or extends the groups in mDatasRercord, which LogAdapter
 * displays.
 */
package com.mivoria.z1.mine.mydevice;

import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.OrientationHelper;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.listener.OnRecyclerLoadDataListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.LoadMoreRecyclerView;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceLogActivity extends BaseActivity {
    private LoadMoreRecyclerView mLogRecycler;
    private LogAdapter mLogAdapter;
    /**
     * Each inner list holds consecutive entries whose createDate shares its first ten characters.
     * It is passed to LogAdapter, every change is followed by notifyDataSetChanged, and message 55
     * empties it.
     */
    private List<List<DeviceLogEntity.ObjEntity.LogEntity>> mDatasRercord = new ArrayList<>();
    /**
     * The group last filled, which a following page may extend when its first entry has the same
     * date key.
     */
    private List<DeviceLogEntity.ObjEntity.LogEntity> mDatas;
    private RelativeLayout mNoRecord;
    private TitleView mTitleView;
    /**
     * Last requested page, from 1. It is raised by onLoadMore before sending and lowered on a
     * failed load-more.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_log);
        initView();
        // Set before the request so its reply is treated as a first load.
        DATA_TYPE = 1000001;
        // The dialog must exist before loadListViewData, because the offline branch dismisses it.
        initLoadDialog();
        loadListViewData(page);
    }

    /**
     * 加载listView数据
     */
    private void loadListViewData(int page) {
        // Offline, no request is made and the dialog closes at once, leaving the list empty.
        if (DensityUtil.isNetworkConnected(this))
            getListMessage(page);
        else
            mLoadingDialog.dismiss();
    }

    /**
     * 根据消息列表
     *
     * @param page
     */
    private void getListMessage(int page) {
        HashMap<String, String> requestDataM = new HashMap<>();
        requestDataM.put("pageNo", "" + page);
        // Needs a ziId extra on the launching intent; a missing extra makes this line throw.
        requestDataM.put("ziId", getIntent().getExtras().get("ziId").toString());
        requestDataM.put("type", "2");
        NetWorkUtil.instans().requestPostByAsynew("sysMsg/getUserList?", requestDataM, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(final String result) {
                Log.i("getListMessage", "onSuccess: " + page + result);
                DeviceLogEntity obj = JSON.parseObject(result, DeviceLogEntity.class);
                // Only flag 1 counts as success. Other flags send the server's msg as message 50,
                // which is handled like a network failure.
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

    private LoadingDialog mLoadingDialog;

    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * 1000001 makes onSuccess rebuild all groups, and any other value makes it append. onLoadMore
     * sets 1000002, and each merge leaves -1.
     */
    private int DATA_TYPE;

    private void initView() {
        mLogRecycler = (LoadMoreRecyclerView) findViewById(R.id.log_recyclerview);
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerViewNoBugLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mLogRecycler.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        mDatas = new ArrayList<>();
        mLogAdapter = new LogAdapter(this, mDatasRercord);
        mNoRecord = (RelativeLayout) findViewById(R.id.ll_no_record);
        mLogRecycler.setAdapter(mLogAdapter);
        //加载更多
        mLogRecycler.setOnLoadDataListener(new OnRecyclerLoadDataListener() {
            @Override
            public void onLoadMore() {
                // isLoadMore stops repeated end-of-list callbacks from sending overlapping
                // requests. The page number advances before the request goes out.
                if (!isLoadMore) {
                    isLoadMore = true;
                    page = page + 1;
                    DATA_TYPE = 1000002;
                    getListMessage(page);
                }
            }
        });
        mTitleView = (TitleView) findViewById(R.id.title_device_log);

        mTitleView.setHead(R.string.device_log);
        // The clear action is offered only when the isOwner extra reads "1". That extra must be
        // present, or this line throws.
        if (getIntent().getExtras().get("isOwner").toString().equals("1"))
            mTitleView.setHeadFuntionTxt(R.string.clear);
        else {
            mTitleView.setHeadFuntionTxtGone();
        }

        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                DeviceLogActivity.this.finish();
            }

            @Override
            public void onFunction() {
                // Asks the server to delete this device's log. The shown list is emptied only
                // after a flag-1 reply (message 55).
                truncateListInfo();
            }

            @Override
            public void onFunctionText() {
            }
        });
    }

    /**
     * 清除消息记录
     */
    private void truncateListInfo() {
        NetWorkUtil requestModel = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", getIntent().getExtras().get("ziId").toString());
        requestModel.requestPostByAsynew("sysMsg/truncateListInfo?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(final String result) {
                Log.i("truncateListInfo", "MsgDetailActivity onSuccess()" + result);
                AddChildDeviceEntity obj = JSON.parseObject(result, AddChildDeviceEntity.class);
                if (1 == obj.getFlag()) {
                    Message msg = mHandler.obtainMessage(55);
                    msg.obj = obj;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(56);
                    msg.obj = obj.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(final String error) {
                Message msg = mHandler.obtainMessage(56);
                msg.obj = error;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 49:
                mLoadingDialog.dismiss();

                // arg1 is the reply's pageSize. Entries are merged only while page is not above
                // it; otherwise a toast reports the end.
                int pageSize = msg.arg1;
                if (msg.obj != null && page <= pageSize) {
                    onSuccess((List<DeviceLogEntity.ObjEntity.LogEntity>) msg.obj);
                } else
                    Toast.makeText(this, "我是有底线的", Toast.LENGTH_LONG).show();
                break;
            case 50:
                mLoadingDialog.dismiss();
                // A failed load-more returns page to its previous value, for example 4 back to 3,
                // so the next scroll retries that page.
                if (isLoadMore) {
                    page = page - 1;
                    isLoadMore = false;
                }
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 55:
                // Runs after a successful clear. The adapter keeps the same list object, and only
                // its contents are removed.
                mDatasRercord.clear();
                mLogAdapter.notifyDataSetChanged();
                break;
            case 56:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }

    private void onSuccess(List<DeviceLogEntity.ObjEntity.LogEntity> mlist) {
        // Drops new entries whose id is already in some group, so a page that overlaps what is
        // shown adds nothing twice.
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
        // The date key is the first ten characters of createDate. A reply left empty by the step
        // above ends here with only the load guard cleared.
        if (mlist.size() > 0) {
            time = mlist.get(0).getCreateDate().substring(0, 10);
        } else {
            isLoadMore = false;
            return;
        }
        // Merges when nothing is shown yet, or when the first new entry differs from the head of
        // the first group. Otherwise only the dialog is closed.
        if (mDatasRercord.size() == 0 || (mDatasRercord.get(0) != null && mlist != null && mlist.size() > 0 && !mlist.get(0).getId().equals(mDatasRercord.get(0).get(0).getId()))) {
            if (DATA_TYPE == 1000001) {
                isRefresh = false;
                mDatas = new ArrayList<>();
                mDatasRercord.clear();

                // Cuts mlist into runs of equal key. For keys A, B, B, the group [a0] is pushed
                // when the key changes at i=1, and [b1,b2] is pushed at the last index, giving
                // [[a0],[b1,b2]].
                for (int i = 0; i < mlist.size(); i++) {
                    if (mlist.get(i).getCreateDate().substring(0, 10).toString().equals(time)) {
                        mDatas.add(mlist.get(i));
                    } else {
                        time = mlist.get(i).getCreateDate().substring(0, 10).toString();
                        mDatasRercord.add(mDatas);
                        mDatas = new ArrayList<>();
                        mDatas.add(mlist.get(i));
                    }
                    if (mDatas.size() == mlist.size()) {
                        mDatasRercord.add(mDatas);
                    } else if (i == mlist.size() - 1) {
                        mDatasRercord.add(mDatas);
                    }

                }

            } else {
                isLoadMore = false;
                // A page whose first entry has a different key from the last group opens new
                // groups and adds the final one after the loop.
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
                    // With the same key as the last group, leading entries go into mDatas, which
                    // already sits in mDatasRercord, so the shown group grows in place. Each new
                    // key creates a list that is added to the record before it is filled.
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
        } else {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
        // Resetting here lets the next onLoadMore proceed, and -1 keeps later replies out of the
        // rebuild branch.
        isRefresh = false;
        isLoadMore = false;
        DATA_TYPE = -1;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
