/*
 * Shows a paged list of door-lock records for one device, grouped by day. onCreate shows a loading
 * dialog and asks for page 1, and scrolling to the end of the LoadMoreRecyclerView asks for the
 * next page. Each request picks one of two endpoints by whether the intent has a "deviceModel"
 * extra. Its callback turns the parsed reply into a Message for callBackUiThread, and a success
 * message reaches onSuccess, which merges the page into mDatasRercord, the list of day groups the
 * adapter also holds. The scroll listener, the failure path and onSuccess share the flags
 * isLoadMore and DATA_TYPE and the counter page.
 */
package com.mivoria.z1.gateway;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entity5.LockLogEntity;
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

public class UnlockRecordActivity extends BaseActivity {

    private TitleView mTitleView;
    private LoadMoreRecyclerView mLogRecycler;
    private LockLogAdapter mLogAdapter;
    /**
     * The day group being built or extended. A later page compares its own first record with this
     * group's last record to decide whether to keep appending to the same day.
     */
    private List<LockLogEntity.DataBean.RecordsBean> mDatas;
    private RelativeLayout mNoRecord;
    private LoadingDialog mLoadingDialog;
    /**
     * Bound to the same view id as mNoRecord; callBackUiThread toggles this one to show or hide
     * the empty state.
     */
    private RelativeLayout ll_no_record;

    /**
     * True while a load-more request is in flight. It blocks further scroll-triggered requests and
     * tells onRequestFailed to roll back page.
     */
    private boolean isLoadMore;
    private boolean isRefresh;

    /**
     * 1-based number of the last requested page, sent as pageNo.
     */
    private int page = 1;

    private final static int GET_DATA_FIRST = 1000001;//网络请求加载第一页
    private final static int GET_DATA_MORE = 1000002;//网络请求加载更多

    private int DATA_TYPE;//判断是刷新还是加载更多
    // 如果数据是同一天 需要合并
    private List<List<LockLogEntity.DataBean.RecordsBean>> mDatasRercord = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_log);
        initView();
        initListener();
        // Marks the first load so that onSuccess rebuilds the groups instead of appending to them.
        DATA_TYPE = GET_DATA_FIRST;
        // The dialog must exist before any request, since onSuccess calls
        // mLoadingDialog.isShowing() without a null check.
        initLoadDialog();
        loadListViewData(page);
    }

    private void initListener() {
    }

    @Override
    public void callBackUiThread(Message msg) {
        // The request callbacks send 49 with a page of records in obj and the total page count in
        // arg1, or 50 with an error text; 56 is handled the same way as 50.
        switch (msg.what) {
            case 56://请求错误
                onRequestFailed();
                ToastUtil.show(UnlockRecordActivity.this, (String) msg.obj);
                break;
            case 50:
                onRequestFailed();
                ToastUtil.show(UnlockRecordActivity.this, (String) msg.obj);
                break;
            case 49:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                int pages = msg.arg1;
                // An empty reply or a page beyond the server's page count adds nothing. Only on
                // page 1 is the no-record view shown, so with pages = 3 and page = 4 the list
                // already shown stays as it is.
                if (msg.obj == null || page > pages) {
                    if (page == 1) {
                        ll_no_record.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_no_record.setVisibility(View.GONE);
                    onSuccess((List<LockLogEntity.DataBean.RecordsBean>) msg.obj);
                }
                break;
            case 55:
                // Clears the shared group list in place, so the adapter, which holds the same
                // list, shows nothing after the notify.
                mDatasRercord.clear();
                mLogAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Without a network the request is skipped and onRequestFailed only closes the dialog, because
     * on this first load isLoadMore is still false.
     */
    private void loadListViewData(int page) {
        if (DensityUtil.isNetworkConnected(UnlockRecordActivity.this)) {
            // getExtras() must be non-null here. The presence of "deviceModel", not its value,
            // selects the sub-device endpoint.
            if (getIntent().getExtras().get("deviceModel") == null) {
                findDoorLockRecords(page);
            } else {
                subsetDoorLockRecords(page);
            }
        } else {
            onRequestFailed();
        }
    }

    private void onRequestFailed() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Undoes the increment made by onLoadMore so the next scroll asks for the same page again:
        // a failed request for page 3 sets page back to 2, and the next load-more requests 3.
        if (isLoadMore) {
            isLoadMore = false;
            page = page - 1;
        }
    }


    private void initView() {


        // ll_no_record and mNoRecord both look up R.id.ll_no_record.
        ll_no_record = (RelativeLayout) findViewById(R.id.ll_no_record);

        mTitleView = findViewById(R.id.title_unlock_record);
        mTitleView.clearBackGroud();
        mTitleView.setHead("开锁记录");
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onBack() {
                UnlockRecordActivity.this.finish();
            }
        });


        mLogRecycler = (LoadMoreRecyclerView) findViewById(R.id.log_recyclerview);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLogRecycler.setLayoutManager(layoutManager);
        mDatas = new ArrayList<>();
        // The adapter gets mDatasRercord itself, so later changes must mutate this list in place,
        // not replace it, and be followed by notifyDataSetChanged.
        mLogAdapter = new LockLogAdapter(this, mDatasRercord);
        mNoRecord = (RelativeLayout) findViewById(R.id.ll_no_record);
        mLogRecycler.setAdapter(mLogAdapter);


        mLogRecycler.setOnLoadDataListener(new OnRecyclerLoadDataListener() {
            @Override
            public void onLoadMore() {
                // The guard drops scroll events while a page is loading; onSuccess and
                // onRequestFailed clear the flag.
                if (!isLoadMore) {
                    isLoadMore = true;
                    page = page + 1;
                    // Routes the reply into the append branch of onSuccess. Unlike the first load,
                    // no network check is made here.
                    DATA_TYPE = GET_DATA_MORE;
                    if (getIntent().getExtras().get("deviceModel") == null) {
                        findDoorLockRecords(page);
                    } else {
                        subsetDoorLockRecords(page);
                    }
                }
            }
        });
    }

    /**
     * 查询通用开锁记录
     */
    private synchronized void findDoorLockRecords(int page) {
        NetWorkUtil mRequestDao = NetWorkUtil.instans();
        // Only pageNo and deviceId are sent; the deviceId extra must be present or toString()
        // throws.
        HashMap<String, String> paramAry = new HashMap<>();
        paramAry.put("pageNo", page + "");
        paramAry.put("deviceId", getIntent().getExtras().get("deviceId").toString());
        mRequestDao.requestGetByAsy("thirdDevice/findDoorLockRecords?", paramAry, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(final String result) {
                Log.i("findDoorLockRecords", "onSuccess()" + result);
                LockLogEntity entity = JSON.parseObject(result, LockLogEntity.class);
                // Flag 1 sends the records and page count as message 49. Any other flag sends the
                // server's msg text as 50, and a failed request sends its result as 50 too.
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 49;
                    msg.obj = entity.getData().getRecords();
                    msg.arg1 = entity.getData().getPages();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 50;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(final String result) {
                Message msg = Message.obtain();
                msg.what = 50;
                msg.obj = result;
                callBackUiThread(msg);
            }

        });
    }

    /**
     * 查询子设备门锁开锁记录
     */
    private synchronized void subsetDoorLockRecords(int page) {
        NetWorkUtil mRequestDao = NetWorkUtil.instans();
        HashMap<String, String> paramAry = new HashMap<>();
        paramAry.put("pageNo", page + "");
        // Unlike the general query, this one fixes pageSize at 20 and sends constant deviceType
        // and deviceModel values. The intent's deviceModel extra only chooses this method, and the
        // ziId and deviceId extras must both be present.
        paramAry.put("pageSize", "20");
        paramAry.put("deviceType", "023");
        paramAry.put("deviceModel", "2");

        paramAry.put("ziId", getIntent().getExtras().get("ziId").toString());
        paramAry.put("deviceId", getIntent().getExtras().get("deviceId").toString());
        mRequestDao.requestGetByAsy("subset/doorLock/findDoorLockRecords?", paramAry, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(final String result) {
                Log.i("findDoorLockRecords", "onSuccess()" + result);
                LockLogEntity entity = JSON.parseObject(result, LockLogEntity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 49;
                    msg.obj = entity.getData().getRecords();
                    msg.arg1 = entity.getData().getPages();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 50;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(final String result) {
                Message msg = Message.obtain();
                msg.what = 50;
                msg.obj = result;
                callBackUiThread(msg);
            }

        });
    }

    /**
     * 加载动画
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Merges one page into the day groups. First it drops records that are already held, using the
     * bean's equals. Then it either rebuilds or extends the groups. An empty page after the drop
     * only clears isLoadMore.
     */
    private void onSuccess(List<LockLogEntity.DataBean.RecordsBean> msg) {

        // Removes records already held in any group. The inner loop runs backwards so
        // msg.remove(j) does not shift items still to be checked, and it edits the list passed in,
        // which is the one taken from the parsed reply.
        for (int i = 0; i < mDatasRercord.size(); i++) {
            for (int j = msg.size() - 1; j >= 0; j--) {
                if (mDatasRercord.get(i).contains(msg.get(j))) {
                    msg.remove(j);
                }
            }
        }

        // Cleared before the size check, so a page made only of duplicates still frees the
        // load-more guard.
        isLoadMore = false;
        if (msg.size() > 0) {
            // The first ten characters of a record's time serve as its day key; records with equal
            // keys are grouped in arrival order.
            String data = msg.get(0).getTime().substring(0, 10);
            // With msg non-empty, this is true when groups exist and either the first group is
            // null or the first new record has the same id as the first held record; then nothing
            // is merged and only the dialog is closed. An empty group list or a different first id
            // goes on to merge.
            if (mDatasRercord.size() != 0 && !(mDatasRercord.get(0) != null && msg != null && msg.size() > 0 && !msg.get(0).getId().equals(mDatasRercord.get(0).get(0).getId()))) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } else {
                // On the first page the groups are rebuilt from scratch. For days A, A, B, records
                // r0 and r1 share one list, r2 pushes [r0, r1] and starts a new list, and at the
                // last index [r2] is pushed, giving [[r0, r1], [r2]].
                if (DATA_TYPE == GET_DATA_FIRST) {
                    isRefresh = false;
                    mDatas = new ArrayList<>();
                    mDatasRercord.clear();
                    for (int i = 0; i < msg.size(); i++) {
                        if (msg.get(i).getTime().substring(0, 10).toString().equals(data)) {
                            mDatas.add(msg.get(i));
                        } else {
                            data = msg.get(i).getTime().substring(0, 10).toString();
                            mDatasRercord.add(mDatas);
                            mDatas = new ArrayList<>();
                            mDatas.add(msg.get(i));
                        }

                        // mDatas can only reach msg.size() at the last index, so both branches
                        // push the final group exactly once, when i == msg.size() - 1.
                        if (mDatas.size() == msg.size()) {
                            mDatasRercord.add(mDatas);
                        } else {
                            if (i == (msg.size() - 1)) {
                                mDatasRercord.add(mDatas);
                            }
                        }
                    }
                } else {
                    isLoadMore = false;
                    // When the last built group ends on the same day as the new page's first
                    // record, the page continues that day. Records are appended to mDatas, which
                    // is already inside mDatasRercord, and each new day is added to the groups as
                    // soon as it starts.
                    if (mDatas != null && mDatas.get(mDatas.size() - 1).getTime().substring(0, 10).equals(data)) {
                        for (int i = 0; i < msg.size(); i++) {
                            if (msg.get(i).getTime().substring(0, 10).toString().equals(data)) {
                                mDatas.add(msg.get(i));
                            } else {
                                data = msg.get(i).getTime().substring(0, 10).toString();
                                mDatas = new ArrayList<>();
                                mDatas.add(msg.get(i));
                                mDatasRercord.add(mDatas);
                            }
                        }
                    } else {
                        // Otherwise groups are built as on the first page: each one is pushed when
                        // the day changes, and the last stays open.
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < msg.size(); i++) {
                            if (msg.get(i).getTime().substring(0, 10).toString().equals(data)) {
                                mDatas.add(msg.get(i));
                            } else {
                                data = msg.get(i).getTime().substring(0, 10).toString();
                                mDatasRercord.add(mDatas);
                                mDatas = new ArrayList<>();
                                mDatas.add(msg.get(i));
                            }
                        }
                    }
                    // contains uses list equality, so the group is added only if no equal list is
                    // held. In the appending path it already is, and in the other path this adds
                    // the open last group.
                    if (!mDatasRercord.contains(mDatas)) {
                        mDatasRercord.add(mDatas);
                    }

                    // When the first records of groups 0 and 1 return the same time object
                    // (compared with ==), group 1 is removed; the last two groups get the same
                    // test.
                    if (mDatasRercord.size() >= 2) {
                        if (mDatasRercord.get(0).get(0).getTime() == mDatasRercord.get(1).get(0).getTime()) {
                            mDatasRercord.remove(1);
                        }


                        if (mDatasRercord.get(mDatasRercord.size() - 1).get(0).getTime() == mDatasRercord.get(mDatasRercord.size() - 2).get(0).getTime()) {
                            mDatasRercord.remove(mDatasRercord.size() - 1);
                        }
                    }
                }
                mLogAdapter.notifyDataSetChanged();
            }
            // Resets the request state. With DATA_TYPE at -1, every later page takes the append
            // branch.
            isRefresh = false;
            isLoadMore = false;
            DATA_TYPE = -1;
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    private <T> List<T> jsonToList(String value, Class<T> clz) {
        return JSONArray.parseArray(value, clz);
    }
}
