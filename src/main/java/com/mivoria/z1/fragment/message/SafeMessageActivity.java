/*
 * Loads a paged safety log from the server, groups its entries by day and shows the groups in a
 * LoadMoreRecyclerView through SafeLogAdapter; when the isOwner extra is 1 it also offers a clear
 * action. Requests go through NetWorkUtil, and every result, success or failure, becomes a Message
 * with a numeric code that callBackUiThread dispatches on. The activity and the adapter share
 * mDatasRercord, so each grouping step writes into that list and is followed by
 * notifyDataSetChanged. DATA_TYPE, page, isLoadMore and mDatas carry state from one response to
 * the next, so the grouping in onSuccess depends on whether the reply answers the first load or a
 * load-more.
 */
package com.mivoria.z1.fragment.message;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entitya2.SafeLogEntity;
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

public class SafeMessageActivity extends BaseActivity {

    /**
     * Markers stored in DATA_TYPE that tell onSuccess whether a reply answers the first load or a
     * page requested by scrolling; DATA_TYPE becomes -1 once a non-empty reply has been handled.
     */
    private static final int DATA_TYPE_REFRESH = 1000001;
    private static final int DATA_TYPE_LOADMORE = 1000002;

    private int DATA_TYPE;

    private TitleView mTitleView;
    private LoadMoreRecyclerView mLogRecycler;
    private SafeLogAdapter mLogAdapter;
    /**
     * The day group being filled; a load-more reply keeps appending to it when its first entry has
     * the same day.
     */
    private List<SafeLogEntity.ObjBean> mDatas;
    private RelativeLayout mNoRecord;

    private LoadingDialog mLoadingDialog;

    /**
     * isLoadMore guards onLoadMore so that only one page request is pending at a time.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * Offset sent as startNo, in steps of 20: 0 for the first load, 20 for the first load-more,
     * and so on. A failed load-more steps it back by 20.
     */
    private int page = 0;
    /**
     * Created at declaration because initView hands this same list to the adapter; it is never
     * replaced, only cleared and refilled.
     */
    private List<List<SafeLogEntity.ObjBean>> mDatasRercord = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_log);
        initView();
        // Set after initView and before the request, so the first reply is treated as a full load.
        DATA_TYPE = DATA_TYPE_REFRESH;
        initLoadDialog();
        // The loading dialog is already showing when this runs, and callBackUiThread dismisses it.
        loadListViewData(page);

    }

    private void loadListViewData(int startNo) {
        // Only the first load checks connectivity here; onLoadMore calls selectSafetyLog directly.
        if (DensityUtil.isNetworkConnected(this)) {
            selectSafetyLog(startNo);
        } else {
            ToastUtil.show(this, R.string.net_error);
        }
    }


    private void selectSafetyLog(int startNo) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("viewFlag", "1");
        map.put("startNo", startNo + "");
        String url = "safety/selectSafetyLog?";
        // Posts viewFlag and startNo. A parsed flag of 1 sends code 49 with the entry list, any
        // other flag sends code 50 with the server message, and a network failure sends code 50
        // with the error text.
        util.requestPostByAsynew(url, map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("selectSafetyLog", "ShareDeviceActivity onSuccess()" + result);
                // fastjson maps the response body onto SafeLogEntity.
                SafeLogEntity entity = JSON.parseObject(result, SafeLogEntity.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 49;
                    msg.obj = entity.getObj();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 50;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 50;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }

    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }


    private void initView() {
        mLogRecycler = (LoadMoreRecyclerView) findViewById(R.id.log_recyclerview);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLogRecycler.setLayoutManager(linearLayoutManager);
        mDatas = new ArrayList<>();
        // The adapter is handed mDatasRercord itself, so later edits to this list are what
        // notifyDataSetChanged reports.
        mLogAdapter = new SafeLogAdapter(this, mDatasRercord);
        mNoRecord = (RelativeLayout) findViewById(R.id.ll_no_record);
        mLogRecycler.setAdapter(mLogAdapter);
        mLogRecycler.setOnLoadDataListener(new OnRecyclerLoadDataListener() {
            @Override
            public void onLoadMore() {
                // Ignores further scroll triggers until a reply resets isLoadMore, either in
                // onSuccess or on code 50.
                if (!isLoadMore) {
                    isLoadMore = true;
                    // Moves the offset forward before the request; code 50 undoes this if the
                    // request fails.
                    page = page + 20;
                    DATA_TYPE = DATA_TYPE_LOADMORE;
                    selectSafetyLog(page);
                }
            }
        });
        mTitleView = (TitleView) findViewById(R.id.title_device_log);
        mTitleView.setHead(R.string.safe_device_log);


        // Reads the isOwner extra as text, so the intent must carry it; only "1" shows the clear
        // action in the title bar.
        String isOwner = this.getIntent().getExtras().get("isOwner").toString();

        if (isOwner.equals("1")){
            mTitleView.setHeadFuntionTxt(R.string.clear);
        } else {
            mTitleView.setHeadFuntionTxtGone();
        }

        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // Clears the log on the server; the local groups are emptied only when code 55
                // comes back.
                clearSafetyLog();
            }

            @Override
            public void onFunctionText() {

            }
        });
    }

    private void clearSafetyLog() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        String url = "safety/clearSafetyLog?";
        // Sends an empty parameter map, and any success reply, whatever its body, leads to code
        // 55.
        util.requestPostByAsynew(url, map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("clearSafetyLog", "ShareDeviceActivity onSuccess()" + result);
                Message msg = Message.obtain();
                msg.what = 55;
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 50;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }


    @Override
    public void callBackUiThread(Message msg) {
        // Codes: 49 is page data, 50 is error text, 55 means the log was cleared and 56 is a plain
        // toast.
        switch (msg.what) {
            case 49:
                mLoadingDialog.dismiss();
                // A null list on the first load shows the empty-record view; on a load-more it
                // changes nothing on screen.
                if (msg.obj != null) {
                    onSuccess((List<SafeLogEntity.ObjBean>) msg.obj);
                } else {
                    if (DATA_TYPE == DATA_TYPE_REFRESH) {
                        mNoRecord.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 50:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                // Moves the offset back so the next scroll asks for the same page again; for
                // example, 40 goes back to 20.
                if (isLoadMore) {
                    page = page - 20;
                    isLoadMore = false;
                }
                ToastUtil.show(SafeMessageActivity.this, (String) msg.obj);
                break;

            case 55:
                // Empties the shared group list in place, so the adapter sees the change.
                mDatasRercord.clear();
                mLogAdapter.notifyDataSetChanged();
                break;

            case 56:
                ToastUtil.show(SafeMessageActivity.this, (String) msg.obj);
                break;

        }
    }

    /**
     * Groups the reply's entries into mDatasRercord by the first ten characters of createDate,
     * used as the day key.
     */
    private void onSuccess(List<SafeLogEntity.ObjBean> list) {
        // Drops from the incoming list each entry whose id already appears in a stored group,
        // comparing ids with equals.
        for (int i = 0; i < mDatasRercord.size(); i++) { //同类数据
            for (int j = 0; j < mDatasRercord.get(i).size(); j++) { //每条数据
                String id = mDatasRercord.get(i).get(j).getId();  //当前Id
                for (int k = 0; k < list.size(); k++) {
                    if (list.get(k).getId().equals(id)) {
                        list.remove(list.get(k));
                    }
                }
            }
        }

        // If every incoming entry was dropped as a duplicate, the method ends without touching the
        // groups, the flags or the dialog.
        if (list.size() > 0) {
            // date holds the day key of the group being built and moves on whenever an entry's key
            // differs.
            String date = list.get(0).getCreateDate().substring(0, 10);
            if (mDatasRercord.size() != 0) { // 表示不是第一次进来
                // When groups are already shown, the reply is used only if its first id differs
                // from the id of the first stored entry; otherwise the method only dismisses the
                // dialog.
                if (!(mDatasRercord.get(0) == null) && !(list == null) && (list.size() > 0) && !(list.get(0).getId().equals(mDatasRercord.get(0).get(0).getId()))) {
                    if (DATA_TYPE == DATA_TYPE_REFRESH) {
                        isRefresh = false;
                        mDatas = new ArrayList<>(); //每次都清空
                        mDatasRercord.clear();
                        // Example with day keys D1, D1, D2: entries 0 and 1 fill one group, entry
                        // 2 pushes that group and starts a new one, and because entry 2 is last
                        // its group is pushed too, giving [[e0, e1], [e2]]. When all entries share
                        // one day, mDatas reaches list.size() only on the last pass, so that group
                        // is pushed once.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getCreateDate().substring(0, 10).toString().equals(date)) {
                                mDatas.add(list.get(i));
                            } else {
                                date = list.get(i).getCreateDate().substring(0, 10).toString();
                                mDatasRercord.add(mDatas); //之前同时间的数据
                                mDatas = new ArrayList<>();
                                mDatas.add(list.get(i));
                            }
                            if (mDatas.size() == list.size()) { //只有同天的数据
                                mDatasRercord.add(mDatas);
                            } else {
                                if (i == list.size() - 1) { //最后一条数据
                                    mDatasRercord.add(mDatas);
                                }
                            }
                        }
                    } else {
                        isLoadMore = false;
                        // When the open group's last entry has the same day as the reply's first
                        // entry, matching entries are appended to that group. It is already in
                        // mDatasRercord, so it needs no push.
                        if (mDatas != null && mDatas.get(mDatas.size() - 1).getCreateDate().substring(0, 10).equals(date)) {
                            for (int i = 0; i < list.size(); i++) {
                                String str = list.get(i).getCreateDate().substring(0, 10).toString();
                                if (str.equals(date)) {
                                    mDatas.add(list.get(i));
                                } else {
                                    date = list.get(i).getCreateDate().substring(0, 10).toString();
                                    // Each new day group is pushed as soon as it is created, and
                                    // later entries for that day are added to it by reference.
                                    mDatas = new ArrayList<>();
                                    mDatas.add(list.get(i));
                                    mDatasRercord.add(mDatas);
                                }
                            }
                        } else {
                            // Otherwise incoming entries start fresh groups, each pushed when the
                            // key changes and the last one after the loop.
                            mDatas = new ArrayList<>(); //每次都清空
                            for (int i = 0; i < list.size(); i++) {
                                String str = list.get(i).getCreateDate().substring(0, 10).toString();
                                if (str.equals(date)) {
                                    mDatas.add(list.get(i));
                                } else {
                                    date = list.get(i).getCreateDate().substring(0, 10).toString();
                                    mDatasRercord.add(mDatas);
                                    mDatas = new ArrayList<>();
                                    mDatas.add(list.get(i));
                                }

                            }
                            mDatasRercord.add(mDatas);
                        }
                    }

                    // An identity check, not equals: it removes a second reference to the same
                    // list at positions 0 and 1.
                    if (mDatasRercord.size() >= 2 && mDatasRercord.get(0) == mDatasRercord.get(1)) {
                        mDatasRercord.remove(1);
                    }
                    mLogAdapter.notifyDataSetChanged();
                } else {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                }
            } else {
                // Handles the first reply, when the group list is still empty, with the same
                // grouping as above.
                if (DATA_TYPE == DATA_TYPE_REFRESH) {
                    isRefresh = false;
                    mDatas = new ArrayList<>(); //每次都清空
                    mDatasRercord.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCreateDate().substring(0, 10).toString().equals(date)) {
                            mDatas.add(list.get(i));
                        } else {
                            date = list.get(i).getCreateDate().substring(0, 10).toString();
                            mDatasRercord.add(mDatas); //之前同时间的数据
                            mDatas = new ArrayList<>();
                            mDatas.add(list.get(i));
                        }
                        if (mDatas.size() == list.size()) { //只有同天的数据
                            mDatasRercord.add(mDatas);
                        } else {
                            if (i == list.size() - 1) { //最后一条数据
                                mDatasRercord.add(mDatas);
                            }
                        }
                    }
                } else {
                    isLoadMore = false;
                    // Here the open group is pushed when the day changes, after entries have been
                    // appended to it.
                    if (mDatas != null && mDatas.get(mDatas.size() - 1).getCreateDate().substring(0, 10).equals(date)) {
                        for (int i = 0; i < list.size(); i++) {
                            String str = list.get(i).getCreateDate().substring(0, 10).toString();
                            if (str.equals(date)) {
                                mDatas.add(list.get(i));
                            } else {
                                date = list.get(i).getCreateDate().substring(0, 10).toString();
                                mDatasRercord.add(mDatas);
                                mDatas = new ArrayList<>();
                                mDatas.add(list.get(i));
                            }
                        }
                    } else {
                        // Each group is pushed when the day key changes, starting with the group
                        // built for the first day.
                        mDatas = new ArrayList<>(); //每次都清空
                        for (int i = 0; i < list.size(); i++) {
                            String str = list.get(i).getCreateDate().substring(0, 10).toString();
                            if (str.equals(date)) {
                                mDatas.add(list.get(i));
                            } else {
                                date = list.get(i).getCreateDate().substring(0, 10).toString();
                                mDatasRercord.add(mDatas);
                                mDatas = new ArrayList<>();
                                mDatas.add(list.get(i));
                            }

                        }
                    }

                }
                if (mDatasRercord.size() >= 2 && mDatasRercord.get(0) == mDatasRercord.get(1)) {
                    mDatasRercord.remove(1);
                }
                mLogAdapter.notifyDataSetChanged();
            }

            // Returns to idle: both flags are cleared and DATA_TYPE is set to -1, so the next
            // onLoadMore must set it again.
            isRefresh = false;
            isLoadMore = false;
            DATA_TYPE = -1;

            if (mLoadingDialog != null && mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
        }
    }
}
