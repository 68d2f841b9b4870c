/*
 * Lists devices so that one can be picked, one item_voice_manager row per
 * DeviceSimpleEntity.DataBean. Rows whose device type is "022" are labelled from floorCode and
 * deviceName and get a fixed drawable icon. Other rows use floor and name, with the icon loaded
 * through GlideExts. nowPosition holds the single selected row. A tap on the row or its checkbox
 * calls the listener, then records that position and redraws every row. setNowPosition lets the
 * caller preselect a row without calling the listener.
 */
package com.mivoria.z1.mine.feedback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.utils.AddressNameUtil;

import java.util.List;

/**
 * 设备选择RecyclerView适配器
 */
public class FeedbackChooseA1Adapter extends RecyclerView.Adapter<FeedbackChooseA1Adapter.MessageViewHolder> {

    //声明各种变量
    private List<DeviceSimpleEntity.DataBean> mObjEntity;
    private Context mContext;
    private OnRecyclerClickListener mOnItemClickListener;
    /**
     * Starts at 100, which matches no row while the list has 100 or fewer entries, so nothing
     * starts out selected.
     */
    private int nowPosition = 100;

    public void setNowPosition(int nowPosition) {
        this.nowPosition = nowPosition;
        // Redraws all rows, since the previously selected row is not tracked separately and must
        // be unchecked too.
        notifyDataSetChanged();
    }

    /**
     * @param context 上下文
     * @param data    设备列表
     */
    public FeedbackChooseA1Adapter(Context context, List<DeviceSimpleEntity.DataBean> data) {
        this.mObjEntity = data;
        this.mContext = context;
    }

    /**
     * 实例化ItemView,并将其传给ViewHolder实例化
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_voice_manager, viewGroup, false);
        return new MessageViewHolder(view);
    }

    //通过holder给recyclerView上的控件赋值
    @Override
    public void onBindViewHolder(MessageViewHolder personViewHolder, int position) {
        personViewHolder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mObjEntity != null ? mObjEntity.size() : 0;
    }

    public void setmOnItemClickListener(OnRecyclerClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 继承自ViewHolder，用于保存布局里面的View控件
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView homeName, homePosition, floorPosition;
        private ImageView iv_device_pic;
        private CheckBox cb_device_choose;
        private LinearLayout ll_root;

        public MessageViewHolder(View view) {
            super(view);
            //获取控件
            homeName = view.findViewById(R.id.tv_home_name);
            homePosition = view.findViewById(R.id.tv_home_position);
            floorPosition = view.findViewById(R.id.tv_floor_position);
            iv_device_pic = view.findViewById(R.id.iv_device_pic);
            cb_device_choose = view.findViewById(R.id.cb_device_choose);
            ll_root = view.findViewById(R.id.ll_root);
        }

        public void setViews(final int position) {
            // A null device type falls through to the else branch. The label is floor, then "楼",
            // then the address name, "的" and the device name; for example floorCode "3", address
            // "X", deviceName "Lamp" gives "3楼X的Lamp".
            if (mObjEntity.get(position).getDeviceType()!=null&&mObjEntity.get(position).getDeviceType().equals("022")) {
                // TextUtils.isEmpty treats null and "" alike, so either drops the floor prefix and
                // the label starts with the address name.
                if (!TextUtils.isEmpty(mObjEntity.get(position).getFloorCode())) {
                    homeName.setText(mObjEntity.get(position).getFloorCode() + "楼" + AddressNameUtil.getAddressName(mObjEntity.get(position).getAddressId()) + "的" + mObjEntity.get(position).getDeviceName());
                } else {
                    homeName.setText(AddressNameUtil.getAddressName(mObjEntity.get(position).getAddressId()) + "的" + mObjEntity.get(position).getDeviceName());
                }
            } else {
                if (!TextUtils.isEmpty(mObjEntity.get(position).getFloor())) {
                    homeName.setText(mObjEntity.get(position).getFloor() + "楼" + AddressNameUtil.getAddressName(mObjEntity.get(position).getAddressId()) + "的" + mObjEntity.get(position).getName());
                } else {
                    homeName.setText(AddressNameUtil.getAddressName(mObjEntity.get(position).getAddressId()) + "的" + mObjEntity.get(position).getName());
                }
            }
            //加载设备图标
            if(mObjEntity.get(position).getDeviceType()!=null&&mObjEntity.get(position).getDeviceType().equals("022")){
                iv_device_pic.setImageResource(R.drawable.icon_gateway_dh);
            }else{
                GlideExts.INSTANCE.load(mObjEntity.get(position).getIcon(), iv_device_pic);
            }
            // Hidden on every bind; its checked state is still updated below, and a row tap also
            // goes through ll_root.
            cb_device_choose.setVisibility(View.GONE);
            // The second line shows the address name alone, without floor or device name.
            homePosition.setText(AddressNameUtil.getAddressName(mObjEntity.get(position).getAddressId()));
            if (nowPosition == position) {
                cb_device_choose.setChecked(true);
            } else {
                cb_device_choose.setChecked(false);
            }
            //设置监听事件
            cb_device_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The listener runs before nowPosition changes, so during the callback
                        // nowPosition still holds the previous selection; with no listener set a
                        // tap changes nothing.
                        mOnItemClickListener.onClick(v, position);
                        nowPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
            // The whole row reacts the same way as the checkbox: listener first, then selection
            // update and a full redraw.
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                        nowPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
