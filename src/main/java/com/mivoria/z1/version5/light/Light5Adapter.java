/*
 * Binds a list of YblEntity.LightsBean items to rows of the item_light_test_modify layout in a
 * RecyclerView. Each row shows an address icon and the device name. Taps on the row's controls go
 * to one OnItemLightClickListener that the host registers. Each callback gets the row position, a
 * number that tells which control was tapped, and a classType.
 */
package com.mivoria.z1.version5.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.utils.AddressNameUtil;

import java.util.List;

/**
 *面板设备
 */

public class Light5Adapter extends RecyclerView.Adapter<Light5Adapter.MessageViewHolder> {

    private Context mContext;
    private boolean isLearn;
    private OnItemLightClickListener mLightClickListener;
    /**
     * The list is kept as the caller passed it, with no copy, so rows always read its current
     * contents when they are bound.
     */
    private List<YblEntity.LightsBean> mObjEntity;
    private boolean isDeleteChild;

    public Light5Adapter(Context mContext, List<YblEntity.LightsBean> mObjEntity, boolean isLearn, boolean isDelete) {
        this.mContext = mContext;
        this.mObjEntity = mObjEntity;
        this.isLearn = isLearn;
    }

    public void setIsLearn(boolean isLearn){
        this.isLearn=isLearn;
    }

    public void setIsDelete(boolean isDelete){
        this.isDeleteChild=isDelete;
    }


    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; inflating against
        // parent still applies the layout params from the row's XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_test_modify, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // All binding is delegated to the holder, which reads the item at this position and
        // replaces every click listener on the row.
        holder.setViews(position);
    }


    @Override
    public int getItemCount() {
        // A null list is shown as zero rows, so setViews is never reached with a null list.
        return mObjEntity == null ? 0 : mObjEntity.size();
    }

    /**
     * position is the adapter position at bind time. number is 1 or 0 depending on which control
     * of the pair was tapped. classType is always 0 from this adapter.
     */
    public interface OnItemLightClickListener {

        void onLearnLightClick(int position, int number, int classType);

        void onVoiceClick(int position, int number, int classType);

        void onLightOpenCloseClick(int position, int number);
    }

    public void setOnItemLightClickListener(OnItemLightClickListener lightClickListener) {
        this.mLightClickListener = lightClickListener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private CheckBox lightChooseOne;
        private ImageView yblOneIcon, positionIcon;
        private TextView mLightOpenOne, mLightCloseOne, tv_one_ybl_type;
        private RelativeLayout yblOneTop;

        public MessageViewHolder(View itemView) {
            super(itemView);
            lightChooseOne = (CheckBox) itemView.findViewById(R.id.cb_device_choose_one);
            yblOneIcon = (ImageView) itemView.findViewById(R.id.tv_one_ybl_icon);
            positionIcon = (ImageView) itemView.findViewById(R.id.tv_one_position_icon);
            mLightOpenOne = (TextView) itemView.findViewById(R.id.tv_one_open);
            mLightCloseOne = (TextView) itemView.findViewById(R.id.tv_one_close);
            tv_one_ybl_type = (TextView) itemView.findViewById(R.id.tv_one_ybl_type);
            yblOneTop = (RelativeLayout) itemView.findViewById(R.id.ll_ybl_one_top);

        }

        /**
         * position is captured in new listener objects on every bind, so a recycled row reports
         * its new position and not the one it showed before.
         */
        public void setViews(final int position) {

            YblEntity.LightsBean lightsBean = mObjEntity.get(position);
            AddressNameUtil.setAddressIcon(mContext, positionIcon, lightsBean.getAddressId());
            // getDeviceName() must not return null here. An empty name falls back to the fixed
            // default label.
            if(!lightsBean.getDeviceName().isEmpty()){
                tv_one_ybl_type.setText(lightsBean.getDeviceName());
            }else{
                tv_one_ybl_type.setText("灯光");
            }


            // The open text sends number 1 and the close text sends number 0 to onLearnLightClick.
            // A null listener makes the tap do nothing.
            mLightOpenOne.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {

                    if (mLightClickListener != null) {
                        mLightClickListener.onLearnLightClick(position, 1, 0);
                    }
                }
            });
            mLightCloseOne.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onLearnLightClick(position, 0, 0);
                    }
                }
            });

            // The position icon uses a plain OnClickListener, so every tap is forwarded. The name
            // label below goes through NoDoubleClickListener. The icon sends 1 and the label sends
            // 0 to onVoiceClick.
            positionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onVoiceClick(position, 1, 0);
                    }
                }
            });
            tv_one_ybl_type.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onVoiceClick(position, 0, 0);
                    }
                }
            });

            yblOneTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }

    private void setLightIcon(ImageView ivIcon, int position) {
        ivIcon.setImageResource(R.drawable.icon_light);
    }

}
