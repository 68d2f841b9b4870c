/*
 * Binds BindDevicesBean items into a vertical RecyclerView. Each row shows the online device's
 * address name and ZiName and a picture. It also shows either the attached alone device inside a
 * frame or, when no alone device is attached, a bind prompt. Dotted connector lines above and
 * below each row are hidden at the ends of the list. Both the frame and the prompt are passed to
 * DragUtils.bindDragInZone with the row position. A long press on the frame starts a drag whose
 * local state is the position plus "1", the counterpart of the "0" that HorizontalAdapter uses.
 */
package com.mivoria.z1.fragment.person.binddevice;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.BindEntity;
import com.mivoria.z1.utils.AddressNameUtil;

import java.util.List;

public class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.MessageViewHolder> {

    private Context mContext;
    private List<BindEntity.ObjBean.BindDevicesBean> mObjEntity;

    public VerticalAdapter(Context context, List<BindEntity.ObjBean.BindDevicesBean> objEntity) {
        mContext = context;
        mObjEntity = objEntity;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_device, parent, false);
        return new MessageViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return mObjEntity.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private View line1;
        private View line2;
        private TextView deviceName;
        private TextView deviceName1;
        private TextView bindTxt;

        private ImageView devicePic;
        private RelativeLayout root_relativelayout;


        public MessageViewHolder(View itemView) {
            super(itemView);
            line1 = itemView.findViewById(R.id.dotted_line_vertical_1);
            line2 = itemView.findViewById(R.id.dotted_line_vertical_2);

            deviceName = itemView.findViewById(R.id.tv_device_name);
            bindTxt = itemView.findViewById(R.id.tv_bind_txt);
            deviceName1 = itemView.findViewById(R.id.tv_device_name_1);

            devicePic = itemView.findViewById(R.id.iv_device_pic);
            root_relativelayout = itemView.findViewById(R.id.root_relativelayout);
        }

        /**
         * These are holder fields, overwritten on every bind. They carry values only between steps
         * of a single setViews call.
         */
        private String addressName;
        private String addressName1;

        public void setViews(int position) {

            // The top line is hidden only on the first row and the bottom line only on the last,
            // so a one-item list hides both. Every branch sets visibility explicitly because
            // holders are recycled.
            if (position == 0) {
                line1.setVisibility(View.INVISIBLE);
            } else {
                line1.setVisibility(View.VISIBLE);
            }

            if (position == mObjEntity.size() - 1) {
                line2.setVisibility(View.INVISIBLE);
            } else {
                line2.setVisibility(View.VISIBLE);
            }


            addressName = AddressNameUtil.getAddressName(mObjEntity.get(position).getOnlineDevice().getAddressId());

            deviceName.setText(addressName + " " + mObjEntity.get(position).getOnlineDevice().getZiName());

            // Exactly one of the frame and the prompt is visible: the frame when an alone device
            // is attached, the bind text otherwise.
            if (mObjEntity.get(position).getAloneDevice() != null) {

                addressName1 = AddressNameUtil.getAddressName(mObjEntity.get(position).getAloneDevice().getAddressId());

                deviceName1.setText(addressName1 + " " + mObjEntity.get(position).getAloneDevice().getZiName());

                root_relativelayout.setVisibility(View.VISIBLE);
                bindTxt.setVisibility(View.GONE);

            } else {

                root_relativelayout.setVisibility(View.GONE);
                bindTxt.setVisibility(View.VISIBLE);
            }

            // The picture is chosen in two steps. A deviceVersion of 2 picks pic_a2 and any other
            // value picks the default online image. A standard code of "D1-L" then overrides
            // either choice. getStandardCode() must be non-null here, because equals is called on
            // its result.
            if (mObjEntity.get(position).getOnlineDevice().getDeviceVersion() == 2) {
                devicePic.setImageResource(R.drawable.pic_a2);
            } else {
                devicePic.setImageResource(R.drawable.pic_linkage_z1_online1);
            }

            if (mObjEntity.get(position).getOnlineDevice().getStandardCode().equals("D1-L")) {
                devicePic.setImageResource(R.drawable.pic_d1_online);
            }


            //将两个组件绑定为拖拽目标
            DragUtils.bindDragInZone(root_relativelayout, "2", position);
            // The prompt gets marker "1" and the frame, registered just above, gets "2"; both are
            // passed this row's position.
            DragUtils.bindDragInZone(bindTxt, "1", position);

            root_relativelayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ClipData.Item item = new ClipData.Item((String) v.getTag());
                    ClipData data = new ClipData("test", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                    //用标签，来判断是否为上行。。。
                    String Tag1 = position + "1";

                    // At position 2 the local state is "21", the trailing "1" marking a drag
                    // started in the vertical list.
                    v.startDrag(data, new View.DragShadowBuilder(v), Tag1, 0);

                    return true;
                }
            });

        }
    }
}
