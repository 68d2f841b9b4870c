/*
 * Shows a paged list of system messages and reports the user's state to the server. onCreate
 * builds the list, shows a loading dialog, requests page 1 and reports user state, which onResume
 * reports again. Each network callback wraps its result in a Message with a code: 47 or 48 for the
 * list, 14, 51 or 52 for user state. callBackUiThread dispatches on that code. DATA_TYPE decides
 * whether fetched items go at the front (first load, 1000001) or the end (load more, 1000002), and
 * onSuccess resets it together with the isRefresh and isLoadMore flags. Returning from the detail
 * screen with a position removes that row.
 */
package com.mivoria.z1.mine.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.VersionEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;
import com.mivoria.z1.listener.OnRecyclerLoadDataListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.LoadMoreRecyclerView;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息
 *
 */
public class MssageCenterActivity extends BaseActivity {

    /**
     * Created and shown in onCreate, then dismissed when a list response, a list failure or an
     * offline check is handled.
     */
    private LoadingDialog mLoadingDialog;

    private LoadMoreRecyclerView mRecycMsgList;
    //刷出
    private boolean isRefresh;
    //加载更多
    private boolean isLoadMore;
    //记录是更多还是刷出
    private int DATA_TYPE;

    /**
     * Sent as pageNo. It starts at 1, is incremented before each load-more request and is
     * decremented again when that request fails with code 48, so the same page is asked for on the
     * next scroll.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter. It is handed to the adapter in initView, and every change made
     * here is followed by notifyDataSetChanged.
     */
    private List<SystemMessageEntity.ObjEntity.ListEntity> mDatas;
    private MessageCenterAdapter mAdapter;
    /**
     * Empty-state layout, made visible in place of the list whenever no rows are left to show.
     */
    private RelativeLayout mNoRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initView();
        // Set before the first request so that onSuccess prepends the first batch instead of
        // appending it.
        DATA_TYPE = 1000001;
        initLoadDialog();
        loadListViewData(page);
        // Runs here and again in onResume, and onResume follows onCreate, so the state is posted
        // twice on launch.
        updataUserState();
    }

    @Override
    public void onResume() {
        super.onResume();
        updataUserState();
    }

    /**
     * Requests only when a network is connected. Offline it just closes the dialog, and the empty
     * view is not switched on. The argument goes on to getListMessage, which builds its request
     * from the page field.
     */
    private void loadListViewData(int things) {
        if (DensityUtil.isNetworkConnected(this)) {
            getListMessage(things);
        } else if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Posts the stored user phone (empty string when none is stored) with two app identifiers. A
     * parsed flag of -401 yields code 14, a flag of 1 yields code 51 with the payload, any other
     * flag yields code 52 with the server message, and a transport failure yields 52 with the
     * error text.
     */
    private void updataUserState() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone",""));
        params.put("appId", DifferConstans.APPID_S);
        params.put("appBrandId", DifferConstans.APPID_S_VOICE);
        netWorkUtil.requestPostByAsynew("userInfo/updateUserInfoOfState?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("updataUserState", "onSuccess: " + result);
                // Replies shorter than 100 characters return here without being parsed and without
                // any message being sent.
                if (result.length() < 100) {
                    return;
                }
                VersionEntity versionEntity = JSON.parseObject(result, VersionEntity.class);

                if (-401 == versionEntity.getFlag()) {

                    // This class's callBackUiThread has no case for 14 or 52, so those codes have
                    // no effect on this screen.
                    Message message = Message.obtain();
                    message.what = 14;
                    message.obj = versionEntity;
                    callBackUiThread(message);
                } else if (1 == versionEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 51;
                    message.obj = versionEntity.getObj();
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 52;
                    message.obj = versionEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 52;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Sends pageNo from the page field together with an empty createDate. Flag 1 yields code 47
     * carrying the page object. Any other flag yields 48 with the server message, and a transport
     * failure yields 48 with the error text.
     */
    private void getListMessage(int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", page + "");
        params.put("createDate", "");

        NetWorkUtil.instans().requestPostByAsynew("sysMsg/getSysList?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getListMessage", "onSuccess: " + result);
                SystemMessageEntity systemMessageEntity = JSON.parseObject(result, SystemMessageEntity.class);

                if (1 == systemMessageEntity.getFlag()) { //加载消息成功

                    Message msg = Message.obtain();
                    msg.what = 47;
                    msg.obj = systemMessageEntity.getObj();
                    callBackUiThread(msg);

                } else { //加载消息失败
                    Message message = Message.obtain();
                    message.what = 48;
                    message.obj = systemMessageEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) { //加载消息失败
                Message message = Message.obtain();
                message.what = 48;
                message.obj = error;
                callBackUiThread(message);
            }
        });

    }

    private void initView() {
        TitleView mTitlemessage = (TitleView) findViewById(R.id.title_message_center);
        mTitlemessage.setHead(R.string.System_message);
        mTitlemessage.setTitleListener(new OnTitleItemClickListener() {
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
        //初始化控件
        mRecycMsgList = (LoadMoreRecyclerView) findViewById(R.id.message_center_list);
        mDatas = new ArrayList<>();
        // The cast works because mDatas was just created as an ArrayList.
        mAdapter = new MessageCenterAdapter(this, (ArrayList<SystemMessageEntity.ObjEntity.ListEntity>) mDatas);
        mNoRecord = (RelativeLayout) findViewById(R.id.ll_no_record);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        // 1 = 垂直方向
        linearLayoutManager.setOrientation(1);
        mRecycMsgList.setHasFixedSize(true);
        mRecycMsgList.setLayoutManager(linearLayoutManager);
        mRecycMsgList.setAdapter(mAdapter);

        mRecycMsgList.setOnLoadDataListener(new OnRecyclerLoadDataListener() {
            @Override
            public void onLoadMore() {
                // isLoadMore stops a second page request while one is outstanding; onSuccess or a
                // code-48 failure clears it. For example, with page 1 shown, a scroll sets page to
                // 2 and marks the batch to be appended.
                if (!isLoadMore) {
                    isLoadMore = true;
                    page++;
                    DATA_TYPE = 1000002;
                    getListMessage(page);
                }

            }
        });

        //每条消息的点击事件
        mAdapter.setmOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View view, int position, List<String> datas, int mTag) {
                // Guards against positions outside the current rows, for example after a row has
                // been removed.
                if (position > -1 && position < mDatas.size()) {
                    Intent intent = new Intent(MssageCenterActivity.this, MessageDetailActivity.class);

                    intent.putExtra("msg", mDatas.get(position).getMsgInfo());
                    intent.putExtra("name", mDatas.get(position).getMsgType());
                    intent.putExtra("data", mDatas.get(position).getCreateDate());
                    intent.putExtra("id", mDatas.get(position).getId());
                    intent.putExtra("position", position);
                    // Request code 1007 is the one onActivityResult checks, and the passed
                    // position is what it expects back.
                    startActivityForResult(intent,1007);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });

    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 47:
                SystemMessageEntity.ObjEntity mSysMsgList = (SystemMessageEntity.ObjEntity) msg.obj;
                List<SystemMessageEntity.ObjEntity.ListEntity> lists = mSysMsgList.getList();
                // A page with no list closes the dialog and shows the empty view only if nothing
                // is loaded yet. It returns before onSuccess, so the flags that onSuccess resets
                // keep their values.
                if (lists == null) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }

                    if(mDatas.size() == 0){
                        mRecycMsgList.setVisibility(View.GONE);
                        mNoRecord.setVisibility(View.VISIBLE);
                    }

                    return;
                }
                onSuccess((SystemMessageEntity.ObjEntity)msg.obj);
                break;
            case 48:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Undoes the load-more increment. If page 2 fails, page returns to 1 and the next
                // scroll asks for 2 again.
                if (isLoadMore) {
                    isLoadMore = false;
                    page--;
                }
                ToastUtil.show(this, (String) msg.obj);
                break;

            //更新底部首页的状态
            case 51:
                VersionEntity.ObjEntity objEntity = (VersionEntity.ObjEntity) msg.obj;
                // Copies the server's system message count into the static field on MainActivity4.
                MainActivity4.msgViewNum = objEntity.getSysMsgNnum();
                break;

        }
    }


    /**
     * && binds tighter than ||, so the merge runs when the list is empty, or when the current
     * first row has an id, the batch is non-empty and the batch's first id differs from it. For
     * example, if the first row's id is "a", a batch starting with "a" adds nothing and a batch
     * starting with "b" is merged.
     */
    private void onSuccess(SystemMessageEntity.ObjEntity mSysMsgList) {
        if (mDatas.size() == 0 || mDatas.get(0) != null && mDatas.get(0).getId() != null && mSysMsgList.getList().size() > 0 && !mSysMsgList.getList().get(0).getId().equals(mDatas.get(0).getId())) {
            if (mSysMsgList != null && mSysMsgList.getList().size() > 0) {
                // 1000001 puts the batch at index 0. Any other value, 1000002 or the -1 set below,
                // appends it.
                if (DATA_TYPE == 1000001) {
                    isRefresh = false;
                    mDatas.addAll(0, mSysMsgList.getList());//在最前面添加
                } else{
                    isLoadMore = false;
                    mDatas.addAll(mSysMsgList.getList());
                }
                if (mDatas.size() == 0) {
                    mRecycMsgList.setVisibility(View.GONE);
                    mNoRecord.setVisibility(View.VISIBLE);
                } else {
                    mRecycMsgList.setVisibility(View.VISIBLE);
                    mNoRecord.setVisibility(View.GONE);
                }

                mAdapter.notifyDataSetChanged();
            } else {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mRecycMsgList.setVisibility(View.GONE);
                mNoRecord.setVisibility(View.VISIBLE);
            }
        }
        // Runs whether or not anything was merged, so one response ends the pending state. With
        // DATA_TYPE at -1, any later batch takes the append branch until DATA_TYPE is set again.
        isRefresh = false;
        isLoadMore = false;
        DATA_TYPE = -1;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 1007 when the detail screen returned an Intent. The returned
        // position is removed from mDatas, and the list or the empty view is shown depending on
        // what remains.
        if( requestCode == 1007 &&  data !=null){
            if(data.getExtras().get("position") != null){
                int position = (int) data.getExtras().get("position");

                mDatas.remove(position);
                if (mDatas.size() == 0) {
                    mRecycMsgList.setVisibility(View.GONE);
                    mNoRecord.setVisibility(View.VISIBLE);
                } else {
                    mRecycMsgList.setVisibility(View.VISIBLE);
                    mNoRecord.setVisibility(View.GONE);
                }

                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
