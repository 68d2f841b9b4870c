/*
 * Fills an AdapterView with rows. Each row shows a name from one list and an image from a second
 * list at the same index, at a fixed height, and the row whose name equals the selected name gets
 * a different color. getView reuses recycled rows through a holder kept in the view's tag, so
 * child views are looked up only once per inflated row. Only the name list sets the count, and the
 * image list is read at the same positions, so it needs at least as many entries.
 */
package com.mivoria.z1.version5.weidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.exts.GlideExts;

import java.util.ArrayList;
import java.util.List;

public class RoomPopupWindowAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mStringList = new ArrayList<String>();
    private List<String> mImgList = new ArrayList<String>();
    private int itemHeight;
    private String nowSeleteName;

    /**
     * The height arrives as a float and is truncated to whole pixels, so 44.8 becomes 44. Both
     * lists are kept by reference, so later changes to them show up on the next redraw.
     */
    public RoomPopupWindowAdapter(Context mContext, List<String> mStringList, List<String> mImgList, String nowSeleteName, float mHeight) {
        this.mContext = mContext;
        this.mStringList = mStringList;
        this.mImgList = mImgList;
        this.nowSeleteName = nowSeleteName;
        this.itemHeight = (int) mHeight;
    }

    @Override
    public int getCount() {
        return mStringList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its
        // children are cached in a holder tag. Otherwise the holder is read back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.grid_item_rank_title_content, null);
            viewHolder.itemTextView = (TextView) convertView.findViewById(R.id.tv_ranking_title_item);
            viewHolder.title_img = (ImageView) convertView.findViewById(R.id.title_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.itemTextView.setText(mStringList.get(position));
        // These params are cast to LinearLayout params, so the layout must place the text view
        // directly inside a LinearLayout or the cast fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.itemTextView.getLayoutParams();
        layoutParams.height = itemHeight;
        viewHolder.itemTextView.setLayoutParams(layoutParams);
        GlideExts.INSTANCE.load(mImgList.get(position), viewHolder.title_img);

        // Both branches set a color because a recycled row keeps the color from the position it
        // showed before.
        if (mStringList.get(position).equals(nowSeleteName)) {
            viewHolder.itemTextView.setTextColor(mContext.getResources().getColor(R.color.z1_398dee));
        } else {
            viewHolder.itemTextView.setTextColor(mContext.getResources().getColor(R.color.z1_333333));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView itemTextView;
        ImageView title_img;
    }
}
