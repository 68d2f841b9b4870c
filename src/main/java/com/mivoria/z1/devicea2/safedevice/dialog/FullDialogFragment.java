/*
 * onStart attaches a vertical list to a SafeLogAdapter over mDatasRercord and passes mObjBeans to
 * onSuccess. onSuccess drops entries already shown, splits the rest into runs of consecutive
 * entries with the same day and refreshes the adapter. onStart then sets the alert icon when any
 * remaining entry has device type 014, 015 or 016. The close button and eixtDioalog both dismiss
 * the dialog. DATA_TYPE makes the first non-empty grouping rebuild the list and each later one
 * append to it.
 */
package com.mivoria.z1.devicea2.safedevice.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.SafeLogEntity;
import com.mivoria.z1.fragment.message.SafeLogAdapter;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog that lists safety log entries grouped by day. Build it with the two-argument
 * constructor, which also keeps the entries as JSON in the arguments: a dialog the system recreates
 * through the no-argument one gets them back in onCreate, and its activity as context. Any other
 * use of the no-argument one leaves mObjBeans null, and onStart reads it.
 */
public class FullDialogFragment extends BaseDialogFragment {

    Toolbar toolbar;
    ImageView dialog_cancel_ok;
    /**
     * Used for the layout manager and adapter in onStart; set by the constructor or, on
     * recreation, from getActivity() in onCreate.
     */
    private Context context;
    LoadMoreRecyclerView mLogRecycler;
    private SafeLogAdapter mLogAdapter;
    /**
     * Entries to show; onSuccess removes already-shown entries from this same list, so it can
     * shrink between starts.
     */
    private List<SafeLogEntity.ObjBean> mObjBeans;
    /**
     * The group being filled; the grouping loops add it to mDatasRercord when the day changes.
     */
    private List<SafeLogEntity.ObjBean> mDatas;
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * 1000001 selects the rebuild branch of onSuccess; it becomes -1 after the first non-empty
     * call, which selects the append branch.
     */
    private int DATA_TYPE = 1000001;
    /**
     * One list per day group, in the order the entries arrive; the adapter is built over this
     * list.
     */
    private List<List<SafeLogEntity.ObjBean>> mDatasRercord = new ArrayList<>();
    ImageView iv_alert_color;

    public FullDialogFragment() {
    }

    public FullDialogFragment(Context context, List<SafeLogEntity.ObjBean> mObjBeans) {
        this.mObjBeans = mObjBeans;
        this.context = context;
        Bundle args = new Bundle();
        args.putString("objBeans", JSON.toJSONString(mObjBeans));
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog built with the two-argument constructor keeps its own list object rather than a
        // parsed copy, since mObjBeans is already set.
        if (mObjBeans == null && getArguments() != null) {
            mObjBeans = JSON.parseArray(getArguments().getString("objBeans"), SafeLogEntity.ObjBean.class);
            context = getActivity();
        }
    }


    @Override
    protected int setLayoutId() {
        return R.layout.main_dialog;
    }

    @Override
    protected void initView() {

        // onStart and setListener dereference these views, so they rely on this having run first.
        toolbar=mRootView.findViewById(R.id.toolbar);
        dialog_cancel_ok=mRootView.findViewById(R.id.dialog_cancel_ok);
        mLogRecycler=(LoadMoreRecyclerView)mRootView.findViewById(R.id.log_recyclerview);
        iv_alert_color=mRootView.findViewById(R.id.iv_alert_color);
    }


    @Override
    public void onStart() {
        super.onStart();
        mWindow.setWindowAnimations(R.style.CustomDialog);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLogRecycler.setLayoutManager(layoutManager);
        // A later start keeps mDatas, the last day group, which the append branch of onSuccess
        // extends.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // A new adapter is made on each start and handed the same mDatasRercord, including groups
        // kept from an earlier start.
        mLogAdapter = new SafeLogAdapter(context, mDatasRercord);
        mLogRecycler.setAdapter(mLogAdapter);
        // Must follow the adapter set-up, since onSuccess calls notifyDataSetChanged on
        // mLogAdapter.
        onSuccess(mObjBeans);
        // Runs after onSuccess, so it sees only entries that were not already shown. All three
        // types set the same drawable; other types leave the icon unchanged.
        for (int i = 0; i < mObjBeans.size(); i++) {
            switch (mObjBeans.get(i).getDeviceType()) {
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

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(toolbar).statusBarDarkFont(true).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).init();

    }

    @Override
    protected void setListener() {
        dialog_cancel_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                FullDialogFragment.this.getDialog().dismiss();
            }
        });
    }
    public void eixtDioalog(){
        // Does nothing when there is no dialog or it is not showing, so it can be called after the
        // dialog has closed.
        if(getDialog()!=null&&getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Groups the log entries by creation day (first 10 chars of the date) into mDatasRercord
    private void onSuccess(List<SafeLogEntity.ObjBean> response) {
        // Removes from response each entry whose id is already in a shown group; this changes the
        // caller's list.
        for (int i = 0; i < mDatasRercord.size(); i++) {
            for (int j = 0; j < mDatasRercord.get(i).size(); j++) {
                String id = mDatasRercord.get(i).get(j).getId();
                for (int x = 0; x < response.size(); x++) {
                    if (response.get(x).getId().equals(id)) {
                        response.remove(response.get(x));
                    }
                }
            }
        }
        if (response.size() > 0) {
            String date_one = response.get(0).getCreateDate().substring(0, 10);
            // Groups only when nothing is shown yet or when the first new entry's id differs from
            // that of the first shown entry, so a list that starts with the entry already at the
            // top is skipped.
            if (mDatasRercord.size() == 0 || (!(mDatasRercord.get(0) == null) && !(response == null) && response.size() > 0 && !(response.get(0).getId()).equals(mDatasRercord.get(0).get(0).getId()))) {
                if (DATA_TYPE == 1000001) {
                    isRefresh = false;
                    mDatas = new ArrayList<>();
                    mDatasRercord.clear();
                    // Example with days A, A, B: i=0 and i=1 add to the first group; at i=2 the
                    // day changes, so [A, A] is added and a new group [B] starts, which is added
                    // because i is the last index. Result: [[A, A], [B]]. A list with all entries
                    // on one day is added once, through the size check when mDatas reaches
                    // response.size().
                    for (int i = 0; i < response.size(); i++) {
                        if (response.get(i).getCreateDate().substring(0, 10).toString().equals(date_one)) {
                            mDatas.add(response.get(i));
                        } else {
                            date_one = response.get(i).getCreateDate().substring(0, 10).toString();
                            mDatasRercord.add(mDatas);
                            mDatas = new ArrayList<>();
                            mDatas.add(response.get(i));
                        }
                        if (mDatas.size() == response.size()) {
                            mDatasRercord.add(mDatas);
                        } else {
                            if (i == response.size() - 1) {
                                mDatasRercord.add(mDatas);
                            }
                        }
                    }
                } else {
                    isLoadMore = false;
                    // If the first new entry falls on the same day as the last entry of mDatas,
                    // new entries of that day go into that group and later days start new groups.
                    if (!(mDatas == null) && mDatas.get(mDatas.size() - 1).getCreateDate().substring(0, 10).equals(date_one)) {
                        for (int i = 0; i < response.size(); i++) {
                            if (response.get(i).getCreateDate().substring(0, 10).toString().equals(date_one)) {
                                mDatas.add(response.get(i));
                            } else {
                                date_one = response.get(i).getCreateDate().substring(0, 10).toString();
                                mDatasRercord.add(mDatas);
                                mDatas = new ArrayList<>();
                                mDatas.add(response.get(i));
                            }
                        }
                    } else {
                        // Otherwise a fresh group starts with date_one, the first new entry's day.
                        mDatas = new ArrayList<>();
                        for (int i = 0; i < response.size(); i++) {
                            if (response.get(i).getCreateDate().substring(0, 10).toString().equals(date_one)) {
                                mDatas.add(response.get(i));
                            } else {
                                date_one = response.get(i).getCreateDate().substring(0, 10).toString();
                                mDatasRercord.add(mDatas);
                                mDatas = new ArrayList<>();
                                mDatas.add(response.get(i));
                            }
                        }
                    }
                }
                mLogAdapter.notifyDataSetChanged();
            }
            isRefresh = false;
            isLoadMore = false;
            // Set only when response still had entries after de-duplication, so a first call that
            // ends up empty leaves the rebuild branch selected.
            DATA_TYPE = -1;

        }
    }
}
