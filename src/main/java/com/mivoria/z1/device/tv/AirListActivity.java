/*
 * Shows brand names from BrandList in a searchable list and opens AddByHandActivity for the row
 * tapped. arr holds the names on screen and mGroupList holds each name's group list at the same
 * index, so both are cleared and filled together. Every edit of the search box posts eChanged to
 * the handler, which reloads the full list for an empty keyword or filters it otherwise. A tap
 * copies the row's name and group list into Device's static fields and passes them on with the
 * ziId extra from the launching intent, and any event bus message closes the screen.
 */
package com.mivoria.z1.device.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.remote.Device;
import com.mivoria.z1.R;
import com.mivoria.z1.version4.devicelist.SideBar;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.utils.PingYinUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class AirListActivity extends BaseActivity {
    public MyAdapter adapter;
    /**
     * Names shown by MyAdapter, which takes its count and row text from here; index i pairs with
     * mGroupList index i.
     */
    public ArrayList<String> arr;
    private ListView brandsListView;
    /**
     * Brands from the last load_brand call; getmDataSub reads matches from it by index.
     */
    private List<Brand> list;
    private List<String> mGroupList;
    private TitleView mTitleView;
    /**
     * Handler used only to defer eChanged until after the text watcher callback returns.
     */
    Handler myhandler = new Handler();
    private EditText searchEt;
    private SideBar sideBar;
    /**
     * Reads the search text when it runs, not when it was posted, so quick edits all filter with
     * the latest keyword.
     */
    Runnable eChanged = new Runnable() {
        public void run() {
            String keyword = AirListActivity.this.searchEt.getText().toString();
            if (keyword.isEmpty()) {
                AirListActivity.this.load_brand();
                return;
            }
            AirListActivity.this.mGroupList.clear();
            AirListActivity.this.arr.clear();
            // The filtered path adds no catch-all entry, so it appears only while the keyword is
            // empty.
            AirListActivity.this.getmDataSub(new BrandList().arc, keyword);
            AirListActivity.this.adapter.notifyDataSetChanged();
        }
    };

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_brand_list);
        initView();
        initListener();
    }

    /**
     * Whatever the event holds, it becomes code 1008, which makes callBackUiThread finish the
     * screen.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        Log.e("nettyUtil", eventBusEntity.getMsg());
        Message message = new Message();
        message.what = 1008;
        callBackUiThread(message);
    }

    private void initView() {
        this.searchEt = (EditText) findViewById(R.id.et_search);
        this.mGroupList = new ArrayList<>();
        this.brandsListView = (ListView) findViewById(R.id.listview_brand_list);
        this.mTitleView = (TitleView) findViewById(R.id.title_brand_list);
        this.mTitleView.setHead(R.string.select_air_brand);
        this.mTitleView.setTitleListener(new OnTitleItemClickListener() {
            public void onBack() {
                AirListActivity.this.finish();
            }

            public void onFunction() {
            }

            public void onFunctionText() {
            }
        });
        this.sideBar = (SideBar) findViewById(R.id.side_bar);
        // arr must exist before the adapter is attached, because getCount reads arr.size().
        this.arr = new ArrayList<>();
        this.adapter = new MyAdapter(this);
        this.brandsListView.setAdapter(this.adapter);
    }

    private void initListener() {
        this.searchEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                AirListActivity.this.myhandler.post(AirListActivity.this.eChanged);
            }
        });
    }

    // Matches brands by name or by its pinyin spelling
    private void getmDataSub(List<Brand> brands, String keyword) {
        // Matching uses String.contains on the name and then on its pinyin, so it is a
        // case-sensitive substring test.
        int size = brands.size();
        for (int i = 0; i < size; i++) {
            if (brands.get(i).getName().contains(keyword) || PingYinUtil.getPingYin(brands.get(i).getName()).contains(keyword)) {
                // The name and group list come from this.list at the matched index, so this.list
                // must hold the same brands in the same order as the brands argument; load_brand
                // sets it.
                Brand brand = this.list.get(i);
                this.arr.add(brand.name);
                this.mGroupList.add(brand.group_list);
            }
        }
    }

    public void onResume() {
        super.onResume();
        // Fills the list at once so it is not empty before the posted eChanged runs.
        load_brand();
        // Clearing the field fires the text watcher, which posts eChanged. With an empty keyword
        // eChanged reloads the full list, catch-all entry included at position 0.
        this.searchEt.setText("");
    }

    public void load_brand() {
        this.mGroupList.clear();
        this.arr.clear();
        // Notifies right after clearing so the ListView never reads stale sizes while the lists
        // are rebuilt.
        this.adapter.notifyDataSetChanged();
        BrandList brandList = new BrandList();
        this.list = null;
        Brand brand = new Brand();
        StringBuilder sb = new StringBuilder();
        brand.name = "全部品牌";
        this.list = brandList.arc;
        // Builds "0,1,2,...,549," with a trailing comma, that is 550 indices, as the catch-all
        // entry's group list.
        for (int i = 0; i < 550; i++) {
            sb.append(String.format("%d,", Integer.valueOf(i)));
        }
        brand.group_list = sb.toString();
        this.arr.add(brand.name);
        this.mGroupList.add(brand.group_list);
        // Brands follow the catch-all entry in BrandList order, so row i is brand i-1.
        for (int i = 0; i < this.list.size(); i++) {
            Brand brandItem = this.list.get(i);
            this.arr.add(brandItem.name);
            this.mGroupList.add(brandItem.group_list);
        }
        this.adapter.notifyDataSetChanged();
    }

    public void callBackUiThread(Message message) {
        // Only code 1008 is handled; every other code is ignored.
        if (message.what != 1008) {
            return;
        }
        finish();
    }

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public long getItemId(int i) {
            return i;
        }

        /**
         * Returns the position itself, not the brand name.
         */
        public Object getItem(int i) {
            return i;
        }

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return AirListActivity.this.arr.size();
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            View itemView;
            // Reuses a recycled row when given one and inflates a new one only when view is null.
            if (view == null) {
                itemView = this.inflater.inflate(R.layout.brandlist_listview_item, null);
            } else {
                itemView = view;
            }
            ((TextView) itemView.findViewById(R.id.name)).setText(AirListActivity.this.arr.get(i));
            itemView.setOnClickListener(new NoDoubleClickListener() {
                protected void onNoDoubleClick(View view) {
                    // If i is out of range the Device fields keep their previous values, and the
                    // intent carries those.
                    if (i < AirListActivity.this.mGroupList.size()) {
                        Device.tmp_group_list = AirListActivity.this.mGroupList.get(i);
                        Device.tmp_brand = AirListActivity.this.arr.get(i);
                    }
                    Intent intent = new Intent(view.getContext(), AddByHandActivity.class);
                    intent.putExtra("tmp_brand", Device.tmp_brand);
                    intent.putExtra("tmp_group_list", Device.tmp_group_list);
                    // The launching intent must carry a non-null ziId extra, or this line throws.
                    intent.putExtra("ziId", AirListActivity.this.getIntent().getExtras().get("ziId").toString());
                    AirListActivity.this.startActivity(intent);
                }
            });
            return itemView;
        }
    }
}
