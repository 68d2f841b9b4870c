/*
 * Shows feedback pictures in a RecyclerView, one item_pic row per ImageEntity in the list passed
 * in, which the adapter keeps by reference. Each bind picks the image source by priority: server
 * path first, then id, then local uri. It also rebuilds the full address list through
 * getPhotosUrl, so a tap hands the listener the whole set. The one listener set through
 * setmOnItemClickListener gets picture taps (type 0), close-button taps (type 1) and close-button
 * long presses.
 */
package com.mivoria.z1.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivoria.z1.R;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;
import com.mivoria.z1.mine.feedback.entity.ImageEntity;
import com.mivoria.z1.mine.feedback.entity.PhotoDirectory;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片RecyclerView适配器
 */
public class RecordPicAdapter extends RecyclerView.Adapter<RecordPicAdapter.PersonViewHolder> {

    //声明各种变量
    private List<ImageEntity> mDatas;
    private Context mContext;
    private OnRecyclerItemClickListener mOnItemClickListener;
    private OnRecyclerItemClickListener mOnItemLong;
    /**
     * Fixed at construction; when false the close button is hidden on every row whatever the
     * position or entity.
     */
    private boolean isHaveDelete;
    private int itemHeight;

    /**
     * @param context 上下文
     * @param data    图片数据列表
     */
    public RecordPicAdapter(Context context, List<ImageEntity> data, boolean isHaveDelete) {
        this.mDatas = data;
        this.mContext = context;
        this.isHaveDelete = isHaveDelete;
    }


    /**
     * 实例化ItemView,并将其传给ViewHolder实例化
     */
    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pic, viewGroup, false);
        return new PersonViewHolder(view);
    }

    //通过holder给recyclerView上的控件赋值
    @Override
    public void onBindViewHolder(PersonViewHolder personViewHolder, int position) {
        personViewHolder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; a four-entry list is counted by its size like any
        // other.
        if (mDatas != null && mDatas.size() == 4) {
            return mDatas != null ? mDatas.size() : 0;
        } else {
            return mDatas != null ? mDatas.size() : 0;
        }
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setmOnItemClickListener(OnRecyclerItemClickListener listener) {
        // The same object is stored for clicks and long presses, so one listener receives both
        // kinds of event.
        this.mOnItemClickListener = listener;
        this.mOnItemLong = listener;
    }

    /**
     * 获取图片链接
     */
    public List<String> getPhotosUrl() {
        if (mDatas == null || mDatas.size() <= 0) {
            // Returns null rather than an empty list when there are no pictures, so mPhotoUrl
            // captured in setViews can be null.
            return null;
        }
        //声明保存图片地址的List变量
        List<String> mDatasEntity = new ArrayList<>();
        //遍历图片，获取地址
        for (ImageEntity entity : mDatas) {
            // Exactly one address is added per entity, so the result stays index-aligned with
            // mDatas; for example an entity with url "a.jpg" and also an id gives the base plus
            // "a.jpg", and the id is ignored.
            if (!TextUtils.isEmpty(entity.getUrl())) {
                mDatasEntity.add("https://api.example:443/" + entity.getUrl());
            } else if (!TextUtils.isEmpty(entity.getId())) {
                mDatasEntity.add("content://" + entity.getId());
            } else if (!TextUtils.isEmpty(entity.getLocalUri())) {
                mDatasEntity.add("file://" + entity.getLocalUri());
            } else
                mDatasEntity.add("drawable://2131231356");
        }
        return mDatasEntity;
    }


    /**
     * 继承自ViewHolder，用于保存布局里面的View控件
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        private ImageView mTagImgae, ivClose;

        public PersonViewHolder(View view) {
            super(view);
            mTagImgae = view.findViewById(R.id.iv_pic);
            ivClose = view.findViewById(R.id.iv_close);

        }

        public void setViews(final int position) {
            if (isHaveDelete) {
                ivClose.setVisibility(View.VISIBLE);
                // With delete enabled, only the first row hides its close button, and only while
                // the list holds fewer than four entries; with 3 entries row 0 has none, with 4
                // every row shows it.
                if (position == 0 && mDatas.size() < 4) {
                    ivClose.setVisibility(View.GONE);
                }
            } else {
                ivClose.setVisibility(View.GONE);
            }
            ImageEntity entity = mDatas.get(position);
            if (!TextUtils.isEmpty(entity.getUrl())) {
                String url = "https://api.example:443/" + entity.getUrl();
                Glide.with(mTagImgae).load(url).into(mTagImgae);
            } else if (!TextUtils.isEmpty(entity.getId())) {
                Glide.with(mTagImgae).load(entity.getId()).into(mTagImgae);
            } else {
                // A new-record entity with no url or id hides its close button even when delete is
                // enabled, and no image is loaded for it here.
                if (entity.isNewRecord()) {
                    ivClose.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(entity.getLocalUri())) {
                        String uri = entity.getLocalUri();
                        Glide.with(mTagImgae).load(uri).into(mTagImgae);
                    }
                }
            }
            //获取图片路径
            final List<String> mPhotoUrl = getPhotosUrl();
            //设置监听事件
            mTagImgae.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(mTagImgae, position, mPhotoUrl, 0);
                    }
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(mTagImgae, position, mPhotoUrl, 1);
                    }
                }
            });
            /**
             * 长按事件
             */
            ivClose.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLong != null) {
                        mOnItemLong.onLongClick(mTagImgae, position);
                    }
                    // Returning true consumes the long press, so the close button's click listener
                    // does not also fire on release.
                    return true;
                }
            });
        }
    }
    protected List<PhotoDirectory> photoDirectories;
    public int currentDirectoryIndex = 0;
}
