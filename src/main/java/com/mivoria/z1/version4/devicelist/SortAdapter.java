/*
 * A ListView adapter that shows SortModel names and puts a letter header above the first row of
 * each letter group. getView asks getSectionForPosition for the row's letter and
 * getPositionForSection for that letter's first row, and shows the header only when the two match.
 * For this to work, the list must already be sorted by letter.
 */
package com.mivoria.z1.version4.devicelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivoria.z1.R;

import java.util.List;

/**
 * 按首字母分组的名称列表：每组第一行上方显示该组字母。
 */
public class SortAdapter extends BaseAdapter {
    private final Context mContext;
    private List<SortModel> list;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 换成过滤后的列表并刷新
     */
    public void updateListView(List<SortModel> list) {
        // Keeps the caller's list itself, so later changes to that list show up on the next
        // refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_list, parent, false);
        }
        TextView catalog = view.findViewById(R.id.tv_catalog);
        TextView title = view.findViewById(R.id.tv_title);
        SortModel model = list.get(position);
        // With letters A, A, B, row 1 maps to section 65, whose first row is 0, so its header is
        // hidden. Row 2 maps to 66, whose first row is 2, so its header shows.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(model.getSortLetters());
        } else {
            // Rows are recycled, so the header must be hidden explicitly, or a previous group's
            // header would remain.
            catalog.setVisibility(View.GONE);
        }
        title.setText(model.getName());
        return view;
    }

    /**
     * 该位置所在分组的首字母
     */
    public int getSectionForPosition(int position) {
        // Returns the first letter's char code, for example 66 for "B". The row's sortLetters must
        // be non-null and non-empty.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母为 section 的第一行的位置，没有时为 -1
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so the first matching row wins and each call costs one pass
        // over the list.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
