/*
 * Loads a paged device log list from the device/log/page endpoint and shows it through LogAdapter
 * in a LoadMoreRecyclerView. getInstance stores the log type, which becomes the logType request
 * parameter. onCreateView builds the list, shows a loading dialog only for the empty log type, and
 * requests page 1 if the network is connected. Reaching the end of the list calls onLoadMore,
 * which raises page and requests the next page, using isLoadMore to block overlapping requests.
 * Each response is parsed with fastjson and passed to callBackUiThread, which appends the records,
 * shows an end-of-list toast, or moves page back after a failure.
 */
package com.mivoria.z1.devicelog;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnRecyclerLoadDataListener;
import com.mivoria.z1.mine.mydevice.DeviceLogEntity;
import com.mivoria.z1.mine.mydevice.LogAdapter;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.LoadMoreRecyclerView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogStateFragment extends BaseFragment {
    private View view;
    private LoadMoreRecyclerView mLogRecycler;//刷新布局
    private LogAdapter mLogAdapter;
    private List<DeviceLogEntity.DataBean.RecordsBean> mDatas;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the 1-based page number sent with each request. It is raised before a load-more
     * request and lowered again if that request fails.
     */
    private int page=1;
    /**
     * Set while a load-more request is in flight, so onLoadMore ignores further triggers. It is
     * cleared in onSuccess or when case 50 handles a failure.
     */
    private boolean isLoadMore;
    private RelativeLayout mNoRecord;//没有数据界面
    private int DATA_TYPE;
    private String createDate;

    private List<List<DeviceLogEntity.DataBean.RecordsBean>> mDatasRercord = new ArrayList<List<DeviceLogEntity.DataBean.RecordsBean>>();
    private String logType = "";

    /**
     * logType is kept in a plain field and also in arguments. A fragment recreated by the system
     * therefore restores its type in onCreate.
     */
    public static LogStateFragment getInstance(String s) {
        LogStateFragment sf = new LogStateFragment();
        sf.logType = s;
        Bundle args = new Bundle();
        args.putString("logType", s);
        sf.setArguments(args);
        return sf;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty-string default keeps logType non-null for the isEmpty check in onCreateView
        // and for the request parameter.
        if (getArguments() != null) {
            logType = getArguments().getString("logType", "");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_state_log, container, false);
        initView(view);
        initListener();
        DATA_TYPE = 1000001;
       // Only the empty-type page shows a loading dialog; under DeviceLog4Activity the "ai" and
       // "su" pages load without one.
       if(logType.isEmpty()){
           initLoadDialog();
       }
        loadListViewData(page);
        return view;
    }


    private void initLoadDialog() {

        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }



    /**
     * 功  能：加载日志列表数据
     */
    private void loadListViewData(int page) {
        // With no connection, no request is made: an open dialog is dismissed and the list stays
        // empty.
        boolean connected = DensityUtil.isNetworkConnected(getContext());
        if (connected) {
            getListMessage(page);


        } else if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

    }

    private void initView(View view) {
        mLogRecycler = view.findViewById(R.id.log_recyclerview);
        RecyclerView.LayoutManager linearLayout = new RecyclerViewNoBugLinearLayoutManager(getContext());
        ((LinearLayoutManager) linearLayout).setOrientation(RecyclerView.VERTICAL);
        mLogRecycler.setLayoutManager(linearLayout);
        mDatas=new ArrayList<DeviceLogEntity.DataBean.RecordsBean>();
        mLogAdapter = new LogAdapter();
        mNoRecord = view.findViewById(R.id.ll_no_record);
        mLogRecycler.setAdapter(mLogAdapter);
        mLogRecycler.setOnLoadDataListener(new OnRecyclerLoadDataListener() {
            @Override
            public void onLoadMore() {
                //请求更多
                if (!isLoadMore) {
                    isLoadMore = true;
                    // For example, once page 1 has loaded, the first trigger sends page 2, and a
                    // second trigger before the response arrives is ignored because isLoadMore is
                    // still true.
                    page++;
                    DATA_TYPE = 1000002;
                    getListMessage(page);

                }

            }
        });

    }





    /**
     * 功  能：网络回调
     */

    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 56:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 50:
                ToastUtil.show(getContext(), (String) msg.obj);
                // This undoes the increment made in onLoadMore so the next trigger asks for the
                // same page again; a failed request for page 3 leaves page at 2.
                if (isLoadMore) {
                    page--;
                    isLoadMore = false;
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
                break;
            case 49:
                int total = msg.arg1;
                // Records are appended only when the list is non-empty and page is at most
                // total/10+1 with integer division; for example, total 45 allows pages up to 5.
                // Otherwise the end-of-list toast is shown.
                if ( ((List<DeviceLogEntity.DataBean.RecordsBean>) msg.obj).size() != 0 && page <= total /10+1) {
                    onSuccess((List<DeviceLogEntity.DataBean.RecordsBean>) msg.obj);
                } else {
                    Toast.makeText(getContext(), "我是有底线的", Toast.LENGTH_LONG).show();
                }
                break;
            case 55:
                mDatasRercord.clear();
                mLogAdapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * 功  能：发送网络请求
     */
    private void getListMessage(final int page) {
        HashMap<String, String> params = new HashMap<>();
        // houseId comes from the shared Constans.homeListEntity at index
        // Constans.deviceNumListPosition, so both must be set before this fragment loads.
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("page", page+"");
        // As in LogControlFragment, the host activity's intent must carry a ziId extra.
        params.put("ziId", getActivity().getIntent().getExtras().get("ziId").toString());
        params.put("logType", logType);
        params.put("limit","20");
        NetWorkUtil.instans().requestGetByAsy("device/log/page?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(final String result) {
                Log.i("getListState", "onSuccess: "+page+result);
                DeviceLogEntity deviceLogEntity = JSON.parseObject(result, DeviceLogEntity.class);
                // Flag 1 means success: the records go to case 49 with the total in arg1. Any
                // other flag passes the server's msg text to case 50.
                if (1 == deviceLogEntity.getFlag()) {

                    Message msg = Message.obtain();
                    msg.what = 49;
                    msg.obj = deviceLogEntity.getData().getRecords();
                    msg.arg1 = deviceLogEntity.getData().getTotal();
                    // callBackUiThread is called directly rather than through a Handler, so it
                    // runs on whatever thread NetWorkUtil uses for this callback.
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 50;
                    msg.obj = deviceLogEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 50;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }
    /**
     * Records are appended rather than replaced, so pages build up in the order their responses
     * arrive. The method also clears isLoadMore and closes the dialog opened for the first page.
     */
    private void onSuccess(List<DeviceLogEntity.DataBean.RecordsBean> logList) {
        mLogAdapter.addData(logList);
        isLoadMore=false;
        DATA_TYPE =-1;

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }


    private void initListener() {

    }
}
