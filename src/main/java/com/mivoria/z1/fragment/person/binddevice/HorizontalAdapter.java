/*
 * Binds a list of AloneDevicesBean items into RecyclerView rows inflated from
 * item_horizontal_device. Each row shows the address name from AddressNameUtil, a space, and the
 * device's ZiName. A long press on a row starts a platform drag. The drag's local state is the row
 * position plus a trailing "0", which sets it apart from drags started in VerticalAdapter, where
 * the suffix is "1". The adapter keeps the list it was given and reads it on every bind, so later
 * changes to that list appear only after the adapter is notified.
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

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MessageViewHolder> {

    private Context mContext;
    /**
     * This list is read on every bind and for the item count. It must not be null, because
     * getItemCount calls size() on it directly.
     */
    private List<BindEntity.ObjBean.AloneDevicesBean> mObjEntity;

    public HorizontalAdapter(Context context, List<BindEntity.ObjBean.AloneDevicesBean> objEntity) {
        mContext = context;
        mObjEntity = objEntity;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_device, parent, false);
        return new MessageViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return mObjEntity.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private ImageView devicePic;
        private TextView deviceName;
        private RelativeLayout root_relativelayout;

        public MessageViewHolder(View itemView) {
            super(itemView);
            devicePic = itemView.findViewById(R.id.iv_device_pic);
            deviceName = itemView.findViewById(R.id.tv_device_name);
            root_relativelayout = itemView.findViewById(R.id.root_relativelayout);
        }

        public void setViews(int position) {


            String addressName = AddressNameUtil.getAddressName(mObjEntity.get(position).getAddressId());

            deviceName.setText(addressName + " " + mObjEntity.get(position).getZiName());


            // Both branches set alpha because holders are recycled. Without the else branch, a
            // reused row that once showed a device with connectFlag 1 would stay at half opacity.
            if (mObjEntity.get(position).getConnectFlag() == 1) {

                root_relativelayout.setAlpha(.5f);

            } else {

                root_relativelayout.setAlpha(1f);

            }

            root_relativelayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipData.Item item = new ClipData.Item((String) v.getTag());
                    ClipData data = new ClipData("test", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                    //用标签，来判断是否为上行。。。
                    String Tag1 = position + "0";

                    // The position comes from the setViews call that attached this listener. At
                    // position 3 the local state is "30": the row index followed by the
                    // horizontal-list marker "0".
                    v.startDrag(data, new View.DragShadowBuilder(v), Tag1, 0);

                    return true;
                }
            });
        }
    }
}
