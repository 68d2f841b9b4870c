/*
 * Fills a RecyclerView with one row per device in the list given to the constructor; a null list
 * gives zero rows. getItemViewType picks the header layout only for a negative position, and
 * RecyclerView positions start at zero, so every row is created from item_device_group and bound
 * through MessageViewHolder.setViews. The header holder builds a collapsible mode panel and a
 * two-page banner when setHeaderView is called. Rows read the list by index at bind time.
 */
package com.mivoria.z1.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AdInfo;
import com.mivoria.z1.database.entity.DeviceEntity;
import com.mivoria.z1.utils.NetworkImageHolderView;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 里层的侧滑适配器
 */

public class ParentSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied; setViews reads it by index, so every index up to
     * getItemCount() - 1 must be valid when a row is bound.
     */
    private List<DeviceEntity.ObjEntity> mObjEntity;
    private Context mContext;
    private final int mHeaderViewCount = 0;
    private int viewType;

    public ParentSlideAdapter(Context mContext, List<DeviceEntity.ObjEntity> entity) {
        this.mContext = mContext;
        this.mObjEntity = entity;
    }

    /**
     * These are the values getItemViewType returns and onCreateViewHolder compares against, so
     * they must stay distinct.
     */
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_ITEM falls through to the header layout.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_group, parent, false);
            return new MessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_page_top, parent, false);
            return new ViewHeaderHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Mirrors getItemViewType: a position of zero or more is always bound as a device row, so
        // the holder must be a MessageViewHolder or the cast fails.
        if (position >= 0) {
            ((MessageViewHolder) holder).setViews(position + 0);
        } else {
            ((ViewHeaderHolder) holder).setHeaderView(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0) {
            viewType = 0;
            return VIEW_HEADER;
        } else {
            viewType = 1;
            return VIEW_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; otherwise one row per entry, with no extra header row
        // added.
        int itemCount = 0;
        if (mObjEntity != null) {
            itemCount = itemCount + mObjEntity.size();
            return itemCount;
        } else {
            return itemCount;
        }
    }

    /**
     * Holder for item_main_page_top: a mode panel that expands and collapses, four mode icons and
     * a banner.
     */
    class ViewHeaderHolder extends RecyclerView.ViewHolder {
        private RelativeLayout modelClickRl;
        private TextView modelNameTv;
        private ImageView modelImageIv;
        private CheckBox modelUpDownCb;
        private LinearLayout modelDetaiLl;
        private ImageView inHomeModel;
        private ImageView outHomeModel;
        private ImageView inBedModel;
        private ImageView outBedModel;
        private ConvenientBanner bannerMainTop;
        private View line;

        /**
         * Looks up every header view once; setHeaderView relies on all of them being present in
         * that layout.
         */
        public ViewHeaderHolder(View itemView) {
            super(itemView);
            bannerMainTop = itemView.findViewById(R.id.banner_main_top);
            modelClickRl = (RelativeLayout) itemView.findViewById(R.id.rl_main_page_top);
            modelImageIv = itemView.findViewById(R.id.iv_model);
            modelNameTv = itemView.findViewById(R.id.tv_model);
            modelUpDownCb = itemView.findViewById(R.id.cb_model_up_down);
            modelDetaiLl = itemView.findViewById(R.id.ll_main_page_bottom);
            inHomeModel = itemView.findViewById(R.id.iv_inhome_model);
            outHomeModel = itemView.findViewById(R.id.iv_outhome_model);
            inBedModel = itemView.findViewById(R.id.iv_inbed_model);
            outBedModel = itemView.findViewById(R.id.iv_outbed_model);
            line = itemView.findViewById(R.id.view_line);
        }

        /**
         * Ignores position, and reattaches every listener and rebuilds the banner pages each time
         * it is called.
         */
        public void setHeaderView(int position) {
            // Tapping the row flips the checkbox and sets the panel to match, so after this
            // listener runs, checked means the detail panel and divider are hidden and unchecked
            // means shown.
            modelClickRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (modelUpDownCb.isChecked()) {
                        modelUpDownCb.setChecked(false);
                        modelDetaiLl.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        modelUpDownCb.setChecked(true);
                        modelDetaiLl.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                }
            });
            modelUpDownCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (modelUpDownCb.isChecked()) {
                        modelUpDownCb.setChecked(false);
                        modelDetaiLl.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        modelUpDownCb.setChecked(true);
                        modelDetaiLl.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                }
            });
            //回家模式
            inHomeModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each mode icon only changes the mode name shown in the header; nothing is
                    // sent or stored here.
                    modelNameTv.setText(R.string.in_home_model);
                }
            });
            //离家模式
            outHomeModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    modelNameTv.setText(R.string.out_home_model);
                }
            });
            inBedModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    modelNameTv.setText(R.string.in_bed_model);
                }
            });
            outBedModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    modelNameTv.setText(R.string.out_bed_model);
                }
            });
            //banner 处理
            List<AdInfo> list = new ArrayList<>();
            AdInfo imageBean1 = new AdInfo();
            imageBean1.setAdUrl(R.drawable.pic_index_scene);
            AdInfo imageBean2 = new AdInfo();
            imageBean2.setAdUrl(R.drawable.pic_index_scene);
            list.add(imageBean1);
            list.add(imageBean2);
            bannerMainTop.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, list)
                    .setPageIndicator(new int[]{R.drawable.kuang_corners_white_five, R.drawable.kuang_corners_red_dian_five})
                    //设置指示器的位置，居中
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(new OnItemClickListener() {
                        // Banner taps are accepted but do nothing.
                        @Override
                        public void onItemClick(int position) {
                        }
                    });
        }
    }

    /**
     * 里层view holder
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView shareHolder;
        public ViewGroup deleteHolder;
        public TextView enterHolder;
        private ImageView arrowIv;
        private TextView deviceFromTv;
        private TextView deviceAddress;
        private TextView redUpdateTv;
        private TextView tv_isInNet;
        private RelativeLayout deviceDetailRl;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // Finds the row views once per holder; setViews only changes their content on each
            // bind.
            icon = itemView.findViewById(R.id.iv_device_icon);
            title = (TextView) itemView.findViewById(R.id.textView1);
            shareHolder = itemView.findViewById(R.id.shareDevice);
            deviceFromTv = itemView.findViewById(R.id.tv_device_from);
            enterHolder = itemView.findViewById(R.id.enterDevice);
            arrowIv = itemView.findViewById(R.id.iv_arrow_down_up);
            deviceAddress = itemView.findViewById(R.id.tv_deviceAddress);
            tv_isInNet = itemView.findViewById(R.id.tv_isInNet);
            redUpdateTv = itemView.findViewById(R.id.tv_red_to_update);
            deviceDetailRl = itemView.findViewById(R.id.rl_device_detail_top);
        }

        public void setViews(int position) {
            // Version "2" shows pic_a2. Other rows get the layout's icon back (none), so a
            // recycled holder does not keep the icon of an earlier bind.
            if ((mObjEntity.get(position).getDeviceVersion() != null) && mObjEntity.get(position).getDeviceVersion().equals("2")) {
                icon.setImageResource(R.drawable.pic_a2);
            } else {
                icon.setImageDrawable(null);
            }

            // A shared device (no isOwner and a partner other than the logged-in phone) shows who
            // shared it. getPartner must be non-null whenever getIsOwner is null. Shared rows hide
            // the update badge.
            if ((mObjEntity.get(position).getIsOwner() == null)
                    && (!mObjEntity.get(position).getPartner().equals(SharedpreferencesUtil.get("userphone", "")))) {
                deviceFromTv.setVisibility(View.VISIBLE);
                deviceFromTv.setText("来自" + mObjEntity.get(position).getPartnerName());
                redUpdateTv.setVisibility(View.GONE);
            } else {
                deviceFromTv.setVisibility(View.GONE);
                // In this branch getIsNewOtaFlag must not be null; "1" shows the red update badge,
                // any other value hides it.
                if (mObjEntity.get(position).getIsNewOtaFlag().equals("1")) {
                    //有升级
                    redUpdateTv.setVisibility(View.VISIBLE);
                } else {
                    redUpdateTv.setVisibility(View.GONE);
                }
            }
            // Name and address are set on every bind, with a null address written as empty text so
            // a recycled row does not keep an earlier address.
            title.setText((mObjEntity.get(position).getZiName()));
            if (mObjEntity.get(position).getDeviceAddress() != null) {
                deviceAddress.setText((mObjEntity.get(position).getDeviceAddress()));
            } else {
                deviceAddress.setText("");
            }
            // Status checks run in a fixed order and the first match wins: upgrading ("3"),
            // upgrade failed ("5"), download failed, downloading, offline ("0"), connecting ("2"),
            // otherwise online. For example onlineFlag "0" with loadStatus "1" shows the
            // downloading text, not offline. getOnlineFlag must be non-null, and so must
            // getLoadStatus once onlineFlag is neither "3" nor "5". The first five states share
            // one amber colour; connecting and online use grey.
            if (mObjEntity.get(position).getOnlineFlag().equals("3")) {
                tv_isInNet.setText("固件升级中...");
                tv_isInNet.setTextColor(0xfff7ac00);
            } else if (mObjEntity.get(position).getOnlineFlag().equals("5")) {
                tv_isInNet.setText("固件升级失败");
                tv_isInNet.setTextColor(0xfff7ac00);
            } else if (mObjEntity.get(position).getLoadStatus().equals("-1")) {
                tv_isInNet.setText("数据下载失败");
                tv_isInNet.setTextColor(0xfff7ac00);
            } else if (mObjEntity.get(position).getLoadStatus().equals("1")) {
                tv_isInNet.setText("数据下载中...");
                tv_isInNet.setTextColor(0xfff7ac00);
            } else if (mObjEntity.get(position).getOnlineFlag().equals("0")) {
                tv_isInNet.setText("设备离线");
                tv_isInNet.setTextColor(0xfff7ac00);
            } else if (mObjEntity.get(position).getOnlineFlag().equals("2")) {
                tv_isInNet.setText("连网中...");
                tv_isInNet.setTextColor(0xff999999);
            } else {
                tv_isInNet.setText("设备在线");
                tv_isInNet.setTextColor(0xff999999);
            }
        }
    }
}
