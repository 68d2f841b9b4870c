/*
 * Shows a child device's control log as pages of entries grouped by day, with a loading dialog
 * over the first request. onCreateView sets up the list, opens the dialog and asks for page 1;
 * scrolling to the end raises page and asks for the next one. Network replies are posted as
 * Messages to UIHandle, whose callBackUiThread closes the dialog and hands entry lists to
 * onSuccess. onSuccess filters out entries already shown and builds or extends the per-day lists
 * in mDatasRercord, using DATA_TYPE to choose between replacing and appending.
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
import com.mivoria.z1.view.loading.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 *
 * 子设备控制日志
 */

public class ChildControlFragment extends BaseFragment {
    private View view;
    /**
     * The most recent day group; once onSuccess returns it is the last list in mDatasRercord, so a
     * later page can extend it if that page starts on the same day.
     */
    private List<DeviceLogEntity.ObjEntity.LogEntity> mDatas;
    private LoadMoreRecyclerView mLogRecycler;
    private LogAdapter mLogAdapter;
    private RelativeLayout mNoRecord;
    private UIHandle mHandler;
    /**
     * Page number of the latest request; raised before a load-more and lowered again if that
     * request fails.
     */
    private int page = 1;
    /**
     * Set while a load-more request is pending, which blocks the scroll listener from stacking
     * further page requests.
     */
    private boolean isLoadMore;
    private boolean isRefresh;
    /**
     * 1000001 means the first load, whose reply replaces the groups; 1000002 means a load-more,
     * whose reply is appended; -1 after a non-empty page is handled.
     */
    private int DATA_TYPE ;
    /**
     * One list per day, in the order received; LogAdapter is built on it, and every change is
     * followed by notifyDataSetChanged.
     */
    private List<List<DeviceLogEntity.ObjEntity.LogEntity>> mDatasRercord = new ArrayList<>();
    /**
     * Shown from onCreateView until message 49 or 50 arrives, or until the network is found
     * missing.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because the request started in onCreateView posts its reply through this
        // handler.
        mHandler = new UIHandle(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_state_log, container, false);
        initView(view);
        initListener();
        // The dialog is opened before loadListViewData, which closes it when offline, and
        // DATA_TYPE is set first so the first reply replaces the groups.
        DATA_TYPE = 1000001;
        initLoadDialog();
        loadListViewData(page);
        return view;
    }

    private void loadListViewData(int pagenNo) {
        if(DensityUtil.isNetworkConnected(getContext())){
            getContrLogs(pagenNo);
        } else {
            // Offline there is no reply to close the dialog, so it is closed here.
            mLoadingDialog.dismiss();
        }
    }

    private void initView(View view) {
        mLogRecycler = (LoadMoreRecyclerView) view.findViewById(R.id.log_recyclerview);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mLogRecycler.setLayoutManager(layoutManager);
        mDatas=new ArrayList<>();
        mLogAdapter = new LogAdapter(getContext(),mDatasRercord);
        mNoRecord = (RelativeLayout) view.findViewById(R.id.ll_no_record);
        mLogRecycler.setAdapter(mLogAdapter);
        //滑动监听
        mLogRecycler.setOnLoadDataListener(new OnRecyclerLoadDataListener() {
            @Override
            public void onLoadMore() {
                    // Guards against repeated scroll callbacks: while one page is pending, page is
                    // not raised again.
                    if(!isLoadMore){
                        isLoadMore = true;
                        page=page+1;
                        DATA_TYPE = 1000002;
                        getContrLogs(page);
                    }
            }
        });
    }

    /**
     * Success with flag 1 is sent as message 49 with the entry list and the page bound in arg1;
     * any other flag, or a failure, is sent as message 50 with a text for a toast.
     */
    private void getContrLogs(int pageNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", ""+pageNo);
        // deviceType is read from the intent here, so the intent must carry a deviceType extra as
        // well as ziId and controlType, or toString throws before the request is made.
        params.put("deviceType", getActivity().getIntent().getExtras().get("deviceType").toString());
        params.put("macId", getActivity().getIntent().getExtras().get("ziId").toString());
        params.put("controlType", getActivity().getIntent().getExtras().get("controlType").toString());
        NetWorkUtil.instans().requestPostByAsynew("log/getContrLogs?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String str) {
                Log.i("getContrLogsChild", "onSuccess: " + pageNo + str);
                DeviceLogEntity mLogEntity = JSON.parseObject(str, DeviceLogEntity.class);
                if (1 == mLogEntity.getFlag()) {
                    Message msg = mHandler.obtainMessage(50 - 1);
                    msg.obj = mLogEntity.getObj().getList();
                    msg.arg1 = mLogEntity.getObj().getPageSize();
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(50);
                    msg.obj = mLogEntity.getMsg();
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String object) {
                Message msg = mHandler.obtainMessage(50);
                msg.obj = object;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Message 49 and message 50 both close the loading dialog; 55 clears the groups and 56 only
     * shows a toast.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 50 - 1:
                mLoadingDialog.dismiss();
                int PageCount = msg.arg1;//总页数
                //判断是否有底线
                if (msg.obj != null && page<=PageCount) {
                onSuccess((List<DeviceLogEntity.ObjEntity.LogEntity>)msg.obj);
                } else {
                    Toast.makeText(getContext(),"我是有底线的",Toast.LENGTH_LONG).show();
                }
                break;
            case 50:
                mLoadingDialog.dismiss();
                // A failed load-more steps page back, so the next scroll retries it: page 5 fails,
                // page returns to 4, and the next request is again for 5.
                if (isLoadMore) {
                    page = page - 1;
                    isLoadMore = false;
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 55:
                //刷新
                mDatasRercord.clear();
                mLogAdapter.notifyDataSetChanged();
                break;
            case 56:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
        }
    }

    private void  initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    /**
     * With DATA_TYPE 1000001 the grouped entries replace mDatasRercord; otherwise they are
     * appended, joining the last group when the page's first day matches it.
     */
    private void onSuccess(List<DeviceLogEntity.ObjEntity.LogEntity> list) {
        //滑动加载或者下拉刷新时候  筛选数据 避免重复请求时候的数据重复性 有限处理
        for(int i=0;i<mDatasRercord.size();i++) {
            for(int j=0;j<mDatasRercord.get(i).size();j++) {
                // Each shown entry's id is compared against every entry of the new page.
                String id = mDatasRercord.get(i).get(j).getId();
                for(int n=0;n<list.size();n++) {
                    if(list.get(n).getId().equals(id)) {
                        list.remove(list.get(n));
                    }
                }
            }

        }
        isLoadMore = false;
        //处理多时期分组效果
        if (list.size()>0) {
            // The day key is the first ten characters of the create date; a new group starts
            // whenever the key differs from the previous entry's key.
            String lastDate = list.get(0).getCreateDate().substring(0,10);
            // Work is done only when nothing is shown yet or the page's first id differs from the
            // first shown id.
            if(mDatasRercord.size()==0||(mDatasRercord.get(0)!=null&&list!=null && list.size()>0 && !list.get(0).getId().equals(mDatasRercord.get(0).get(0).getId()))) {//两个数据不同
                //显示数据
                if(DATA_TYPE==1000001){
                    isRefresh = false;
                    mDatas = new ArrayList<>();
                    mDatasRercord.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCreateDate().substring(0, 10).toString().equals(lastDate)) {
                            mDatas.add(list.get(i));//每一天的数据
                        } else {
                            lastDate = list.get(i).getCreateDate().substring(0, 10).toString();
                            mDatasRercord.add(mDatas);
                            mDatas = new ArrayList<>();
                            mDatas.add(list.get(i));
                        }
                        // Adds the final group exactly once: either the whole page is one day, or
                        // the last index is reached. For example, days A, B, B give [[A], [B, B]]:
                        // [A] is added when B starts and [B, B] at the last index.
                        if (mDatas.size()==list.size()){
                            mDatasRercord.add(mDatas);
                        }else if(i ==list.size()-1){
                            mDatasRercord.add(mDatas);
                        }
                    }
                }else{
                    isLoadMore = false;
                    // A last shown entry on a different day than the page's first entry means the
                    // page opens new groups; otherwise its leading entries extend the current last
                    // group.
                    if (mDatas==null||!mDatas.get(mDatas.size()-1).getCreateDate().substring(0, 10).equals(lastDate)){
                        mDatas = new ArrayList<>();
                        for(int i = 0;i < list.size();i++){
                            if (list.get(i).getCreateDate().substring(0, 10).toString().equals(lastDate)) {
                                mDatas.add(list.get(i));
                            } else {
                                lastDate = list.get(i).getCreateDate().substring(0, 10).toString();
                                mDatasRercord.add(mDatas);
                                mDatas = new ArrayList<>();
                                mDatas.add(list.get(i));
                            }
                        }
                        // The loop adds a group only when a new day begins, so the page's last
                        // group is added after it.
                        mDatasRercord.add(mDatas);
                    } else{
                        // mDatas is already held by mDatasRercord, so adding entries to it updates
                        // the shown group directly.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getCreateDate().substring(0, 10).toString().equals(lastDate)) {
                                mDatas.add(list.get(i));//每一天的数据
                            } else {
                                lastDate = list.get(i).getCreateDate().substring(0, 10).toString();
                                // Here a new day's list is added to mDatasRercord when it is
                                // begun, so no add is needed after the loop.
                                mDatas = new ArrayList<>();
                                mDatas.add(list.get(i));
                                mDatasRercord.add(mDatas);
                            }
                        }
                    }
                    // The same list object must not stand twice in mDatasRercord. An identical
                    // pair at index 0 and 1 is cut to one.
                    if (mDatasRercord.size()>=2&&mDatasRercord.get(0) ==mDatasRercord.get(1)) {
                        mDatasRercord.remove(1);
                    }
                }
                // Redraws only after groups were rebuilt or extended.
                mLogAdapter.notifyDataSetChanged();
            }
            // isRefresh and DATA_TYPE are reset only when the page still had entries after de-duplication.
            isRefresh = false;
            isLoadMore = false;
            DATA_TYPE = -1;
           // callBackUiThread has already closed the dialog before calling onSuccess; this closes
           // it only if it is showing at this point.
           if(mLoadingDialog.isShowing()){
               mLoadingDialog.dismiss();
           }
        }
    }




    /**
     * Keeps only a weak reference so queued messages do not hold the fragment, and ignores any
     * message arriving once the fragment is no longer added.
     */
    private static class UIHandle extends Handler {
        WeakReference<ChildControlFragment> weakReference;

        public UIHandle(ChildControlFragment childControlFragment) {
            weakReference = new WeakReference<>(childControlFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChildControlFragment fragment = weakReference.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.callBackUiThread(msg);
            }
        }
    }

    private void initListener() {
    }
}
