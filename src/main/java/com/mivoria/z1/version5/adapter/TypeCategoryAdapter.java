/*
 * Shows TimeSetEntity items as icon-and-label tiles, at most seven, with a collapsed and an
 * expanded mode. With fewer than five items every item is a tile. With five or more, the collapsed
 * mode shows the first three plus a "more" tile, and the expanded mode shows every item plus a
 * "hide" tile; tapping either extra tile flips isShowAll and redraws. getItemCount,
 * onBindViewHolder and the click handler in TypetypeHolder each repeat the same branching on size
 * and isShowAll, so a change to one must be made in all three. Taps on item tiles reach
 * mOnItemClickListener with the tile position, which equals the list index.
 */
package com.mivoria.z1.version5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.List;

public class TypeCategoryAdapter extends RecyclerView.Adapter<TypeCategoryAdapter.TypetypeHolder> {
    private Context mContext;
    private List<TimeSetEntity.DataBean> mHomeCategory;
    private LayoutInflater inflater;
    /**
     * Starts collapsed, so five or more items first show as three items plus "more".
     */
    private boolean isShowAll= false;
    private OnRecyclerClickListener mOnItemClickListener;
    public TypeCategoryAdapter(Context context, List<TimeSetEntity.DataBean> mHomeCategory) {
        mContext = context;
        this.mHomeCategory = mHomeCategory;
        inflater = LayoutInflater.from(context);
        // subList is a view over the caller's list. With ten items, only indices 0 to 6 are kept.
        if (mHomeCategory.size() > 7) {
            this.mHomeCategory =mHomeCategory.subList(0,7);
        }

    }

    @Override
    public TypetypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypetypeHolder(inflater.inflate(R.layout.item_homepageradapter_ivtv, null));
    }
    public void setmOnItemClickListener(OnRecyclerClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final TypetypeHolder holder, final int position) {
        // Five is the threshold for switching to the collapsed and expanded layout; below it,
        // every item binds directly.
        if (mHomeCategory.size() >= 5) {
            if (isShowAll) {
                if (position < mHomeCategory.size()) {
                    TimeSetEntity.DataBean dataBean = mHomeCategory.get(position);
                    GlideExts.INSTANCE.load(dataBean.getIcon(),holder.iv_imagetext);
                    // modelType is parsed as an int, and a non-numeric value throws
                    // NumberFormatException here. At 60 or above the full name is shown; below it
                    // the last two characters are dropped, so a six-character name shows its first
                    // four.
                    if (Integer.parseInt(dataBean.getModelType()) >= 60) {
                        holder.tv_imagetext.setText(dataBean.getModelName());
                    } else {
                        holder.tv_imagetext.setText(dataBean.getModelName().substring(0, dataBean.getModelName().length() - 2));
                    }
                }else {
                    // In expanded mode the position just past the last item, equal to the size, is
                    // the "hide" tile.
                    holder.iv_imagetext.setImageResource(R.drawable.icon_pattern_hide);
                    holder.tv_imagetext.setText("隐藏");
                }
            }else {
                // In collapsed mode positions 0 to 2 are items and position 3 is the "more" tile.
                if (position < 3) {
                    TimeSetEntity.DataBean dataBean = mHomeCategory.get(position);
                    GlideExts.INSTANCE.load(dataBean.getIcon(),holder.iv_imagetext);
                    if (Integer.parseInt(dataBean.getModelType()) >= 60) {
                        holder.tv_imagetext.setText(dataBean.getModelName());
                    } else {
                        holder.tv_imagetext.setText(dataBean.getModelName().substring(0, dataBean.getModelName().length() - 2));
                    }
                }else {
                    holder.iv_imagetext.setImageResource(R.drawable.icon_pattern_more);
                    holder.tv_imagetext.setText("更多");
                }
            }
        } else {
            TimeSetEntity.DataBean dataBean = mHomeCategory.get(position);
            GlideExts.INSTANCE.load(dataBean.getIcon(),holder.iv_imagetext);
            if (Integer.parseInt(dataBean.getModelType()) >= 60) {
                holder.tv_imagetext.setText(dataBean.getModelName());
            } else {
                holder.tv_imagetext.setText(dataBean.getModelName().substring(0, dataBean.getModelName().length() - 2));
            }
        }
        holder.setViews(position);
    }


    @Override
    public int getItemCount() {
        if (mHomeCategory.size()>= 5){
            if (isShowAll){
                // The list holds at most seven items, so expanded gives at most eight tiles: for
                // example, seven items plus "hide".
                if (mHomeCategory.size() +1 > 8){
                    return 8;
                }
                return mHomeCategory.size() +1;
            }else {
                // Collapsed always shows four tiles: three items and "more".
                return 4;
            }
        }else {
            return mHomeCategory == null ? 0 : mHomeCategory.size();
        }
    }

    public class TypetypeHolder extends RecyclerView.ViewHolder {

        ImageView iv_imagetext;
        TextView tv_imagetext;

        public TypetypeHolder(View itemView) {
            super(itemView);
            iv_imagetext = itemView.findViewById(R.id.iv_imagetext);
            tv_imagetext = itemView.findViewById(R.id.tv_imagetext);
        }

        /**
         * Binds the click with the bound position and repeats the onBindViewHolder branching to
         * decide whether the tap is an item or a toggle.
         */
        public void setViews(final int position) {
            iv_imagetext.setOnClickListener(new NoDoubleClickListener() {

                @Override
                protected void onNoDoubleClick(View view) {
                    if (mHomeCategory.size()>= 5) {
                        if (isShowAll) {
                            if (position < mHomeCategory.size()) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onClick(view, position);
                                }
                            } else {
                                // Tapping "hide" collapses the grid back to four tiles.
                                isShowAll = false;
                                notifyDataSetChanged();
                            }
                        }else {
                            if (position < 3) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onClick(view, position);
                                }
                            } else {
                                // Tapping "more" expands the grid, and the redraw rebinds every
                                // tile with the new count.
                                isShowAll = true;
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onClick(view, position);
                        }
                    }

                }
            });

        }
    }
}
