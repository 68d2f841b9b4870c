/*
 * Screen listing one channel's records. It takes the channel uuid from the "UUID" extra, asks
 * Business.getRecordList, and shows the results in a RecyclerView through SimpleAdapter over
 * mRecords. An empty-state text appears when there are no records or when the request fails.
 */
package com.lorreno.demo.localvideo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.demo.business.Business;
import com.lorreno.demo.business.entity.RecordInfo;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通道的全部云录像，点缩略图回放。
 */
public class RecordListActivity extends BaseActivity {
    /**
     * Shared by reference with the adapter, so it is refilled in place before
     * notifyDataSetChanged.
     */
    private final List<RecordInfo> mRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        TitleView titleView = (TitleView) findViewById(R.id.title_record_list);
        titleView.setHead(R.string.lc_record_list);
        titleView.setHeadFuntionTxt("");
        titleView.setTitleListener(new OnTitleItemClickListener() {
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
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_record_list);
        final TextView empty = (TextView) findViewById(R.id.tv_record_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final SimpleAdapter adapter = new SimpleAdapter(this, mRecords);
        recyclerView.setAdapter(adapter);
        // The Handler is created on the UI thread in onCreate, so the reply is handled on the main
        // looper.
        Business.getInstance().getRecordList(getIntent().getStringExtra("UUID"), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Both failure codes, 1 and -1, carry a RetObject, and success carries one whose
                // resp is a List<RecordInfo>, so this cast holds for every reply.
                Business.RetObject ret = (Business.RetObject) msg.obj;
                if (msg.what == 0) {
                    mRecords.clear();
                    mRecords.addAll((List<RecordInfo>) ret.resp);
                    adapter.notifyDataSetChanged();
                    empty.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // Shows the server's msg, or the fixed network-error text for exceptions, in
                    // the empty view.
                    empty.setText(ret.mMsg);
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
