/*
 * Binds a list of TimeSetEntity.DataBean items to rows showing a name, an icon and a SwitchView
 * that reflects each item's show flag, and reports switch taps through an
 * OnRecyclerTypeClickListener. The constructor's timeType picks the row content. With 0 the row
 * shows the model name and an icon loaded from the item's icon value; with 1 it shows the item
 * name and a local drawable chosen by setdeviceIcon from the device type and model codes. The list
 * is held by reference, so a caller that changes it must notify the adapter itself.
 */
package com.mivoria.z1.version5.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerTypeClickListener;
import com.mivoria.z1.view.SwitchView;

import java.util.List;

public class DeviceManagerAdapter extends RecyclerView.Adapter<DeviceManagerAdapter.MessageViewHolder> {
    /**
     * The caller's list, stored as given; a null list counts as empty in getItemCount.
     */
    private List<TimeSetEntity.DataBean> mDataBeans;
    private OnRecyclerTypeClickListener mOnItemClickListener;
    private Context mContext;
    private List<String> photos = null;
    /**
     * Selects what setViews writes: 0 and 1 are handled, and any other value leaves the name and
     * icon views untouched.
     */
    private int timeType;

    public DeviceManagerAdapter(Context context, List<TimeSetEntity.DataBean> data, int timeType) {
        this.mDataBeans = data;
        this.mContext = context;
        this.timeType = timeType;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_manager, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {
        // Delegates to the holder, which captures this bind-time position in the switch listener.
        holder.setViews(holder, position);
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound.
        return mDataBeans == null ? 0 : mDataBeans.size();
    }

    /**
     * Optional; while it is null, switch taps do nothing.
     */
    public void setmOnItemClickListener(OnRecyclerTypeClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvModelPic;
        TextView mTvModelName;
        TextView mTvModelZiName;
        TextView mTvModelStage;
        RelativeLayout mLlBg;
        TextView onceTimeHome;
        TextView weekTvHome;
        SwitchView timeOpenCb;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mIvModelPic = itemView.findViewById(R.id.iv_model_type_pic);
            mTvModelName = itemView.findViewById(R.id.tv_model_name_home);
            mTvModelZiName = itemView.findViewById(R.id.tv_model_name);
            mTvModelStage = itemView.findViewById(R.id.tv_model_stage_home);
            onceTimeHome = itemView.findViewById(R.id.tv_once_time_home);
            weekTvHome = itemView.findViewById(R.id.tv_week_home);
            mLlBg = itemView.findViewById(R.id.ll_bg);
            timeOpenCb = (SwitchView) itemView.findViewById(R.id.stv_third);

        }

        /**
         * Fills the row for the given position: name and icon by timeType, switch state from
         * getShowFlag, and a new switch listener on every bind so a recycled row reports its new
         * position.
         */
        public void setViews(final RecyclerView.ViewHolder holder, final int position) {

            if (timeType == 0) {
                mTvModelName.setText(mDataBeans.get(position).getModelName());
                // Loads the item's icon value into the row image, passing pic_no_device to the
                // loader.
                GlideExts.INSTANCE.load(
                        mDataBeans.get(position).getIcon(),
                        mIvModelPic,
                        R.drawable.pic_no_device);
            } else if (timeType == 1) {
                mTvModelName.setText(mDataBeans.get(position).getName());
                // For this type the icon is picked from local drawables by type and model code
                // instead of being loaded.
                setdeviceIcon(mIvModelPic, mDataBeans.get(position).getDeviceType(), mDataBeans.get(position).getDeviceModel());
            }

            // A flag of 0 shows the switch closed; any other value, such as 1 or 2, shows it open.
            if (mDataBeans.get(position).getShowFlag() == 0) {
                timeOpenCb.setOpened(false);
            } else {
                timeOpenCb.setOpened(true);
            }
            timeOpenCb.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Reports the switch's opened state at tap time as the third argument, 1 when
                    // isOpened() is true and 0 otherwise, together with the position captured at
                    // bind.
                    if (timeOpenCb.isOpened()) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onClick(v, position, 1);
                        }
                    } else {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onClick(v, position, 0);
                        }
                    }
                }
            });
        }

    }

    // 按设备类型和型号设置图标
    private void setdeviceIcon(ImageView icon, String deviceType, String deviceModel) {
        // Codes must match exactly, leading zeros included, so "1" does not match "001"; switching
        // on a null deviceType throws NullPointerException.
        switch (deviceType) {
            case "001":  //空调
                icon.setImageResource(R.drawable.icon_device_air);
                break;
            case "003":  //风扇
                icon.setImageResource(R.drawable.icon_device_fan);
                break;
            case "004":  //电视
                icon.setImageResource(R.drawable.icon_device_tv);
                break;
            case "005":  //清洁  机器人
                icon.setImageResource(R.drawable.icon_clean);
                break;
            case "006":  //机顶盒
                icon.setImageResource(R.drawable.icon_device_set_top_box);
                break;
            case "008":  //灯光
                switch (deviceModel) {
                    case "7":
                        icon.setImageResource(R.drawable.icon_light);
                        break;
                    default:
                        icon.setImageResource(R.drawable.icon_light);
                        break;
                }
                break;
            case "009":  //窗帘
                icon.setImageResource(R.drawable.icon_curtain);
                break;
            case "010":  //插座
                // Model "5" gets its own socket icon; any other model uses the wall-socket icon. A
                // null deviceModel throws here, as it does in the inner light switch above.
                switch (deviceModel) {
                    case "5":
                        icon.setImageResource(R.drawable.icon_socket_t4);
                        break;
                    default:
                        icon.setImageResource(R.drawable.icon_device_wallsocket);
                        break;
                }
                break;
            case "012":  //门磁
                // Here and in the similar sensor cases below, model "1" selects the pic_ drawable
                // and any other model the icon_ one; equals is called on deviceModel, so a null
                // model throws NullPointerException.
                if (deviceModel.equals("1")) {
                    icon.setImageResource(R.drawable.pic_magnetism_dh);
                } else {
                    icon.setImageResource(R.drawable.icon_gatemagnetic);
                }
                break;
            case "013":  //红外
                if (deviceModel.equals("1")) {
                    icon.setImageResource(R.drawable.pic_infrared_dh);
                } else {
                    icon.setImageResource(R.drawable.icon_infrared);
                }
                break;
            case "014":  //烟雾传感器
                if (deviceModel.equals("1")) {
                    icon.setImageResource(R.drawable.pic_smoke_dh);
                } else {
                    icon.setImageResource(R.drawable.icon_smoke);
                }
                break;
            case "015":  //燃气传感器
                icon.setImageResource(R.drawable.icon_gas);
                break;
            case "016":  //水浸传感器
                if (deviceModel.equals("1")) {
                    icon.setImageResource(R.drawable.pic_water_immersion_dh);
                } else {
                    icon.setImageResource(R.drawable.icon_waterimmersion);
                }
                break;
            case "017":  //音乐
                icon.setImageResource(R.drawable.icon_music);
                break;
            case "018":
                // Model "3" gets icon_485_panel_3; every other model gets icon_device_qingjing_t5.
                if (deviceModel.equals("3")) {
                    icon.setImageResource(R.drawable.icon_485_panel_3);
                } else {
                    icon.setImageResource(R.drawable.icon_device_qingjing_t5);
                }
                break;
            case "019":  //晾衣
                icon.setImageResource(R.drawable.icon_airer);
                break;
            case "021":
                icon.setImageResource(R.drawable.icon_window_opener);
                break;
            case "022":  //网关
                icon.setImageResource(R.drawable.icon_gateway_dh);
                break;
            case "023":  //门锁
                // Lock model "2" gets icon_lock_k2m; anything else gets pic_lock_dh.
                if (deviceModel.equals("2")) {
                    icon.setImageResource(R.drawable.icon_lock_k2m);
                } else {
                    icon.setImageResource(R.drawable.pic_lock_dh);
                }
                break;
            case "024":  //紧急按钮
                // Here the mapping is the reverse of the sensor cases: model "1" picks an icon_
                // drawable and other models the pic_ variant.
                if (deviceModel.equals("1")) {
                    icon.setImageResource(R.drawable.icon_device_sos);
                } else {
                    icon.setImageResource(R.drawable.pic_panic_button_dh);
                }
                break;
            case "025":  //窗帘
                icon.setImageResource(R.drawable.pic_curtain_dh);
                break;
            // Codes 026, 041 and 046 each set icon_multifunctional in separate cases.
            case "026":
                icon.setImageResource(R.drawable.icon_multifunctional);
                break;
            case "028":  //投影机
                icon.setImageResource(R.drawable.icon_device_projector);
                break;
            case "029":  //空气净化器
                icon.setImageResource(R.drawable.icon_purifier);
                break;
            case "030":  //卡
                icon.setImageResource(R.drawable.icon_card);
                break;
            // Three type codes fall through to a single assignment and share the temperature icon.
            case "040":
            case "049":
            case "050":  //温湿度
                icon.setImageResource(R.drawable.icon_device_temperature);
                break;
            case "041":
                icon.setImageResource(R.drawable.icon_multifunctional);
                break;
            case "042":  //485
                // Model "1" picks the 12v variant; other models get the plain icon_485.
                if (deviceModel.equals("1")) {
                    icon.setImageResource(R.drawable.icon_485_12v);
                } else {
                    icon.setImageResource(R.drawable.icon_485);
                }
                break;
            case "046":
                icon.setImageResource(R.drawable.icon_multifunctional);
                break;
            case "047":
                icon.setImageResource(R.drawable.icon_rgb_lightbelt);
                break;
            case "054":  //触摸屏
                icon.setImageResource(R.drawable.icon_touch_panel);
                break;
            case "055":  //电视
                icon.setImageResource(R.drawable.icon_chuangwei_tv);
                break;
            case "057":  //空调
                icon.setImageResource(R.drawable.icon_ac);
                break;
            // Type 100 reuses icon_smoke, the same drawable that 014 uses for models other than
            // "1".
            case "100":
                icon.setImageResource(R.drawable.icon_smoke);
                break;
            // Unlisted types get the no-device picture.
            default:
                icon.setImageResource(R.drawable.pic_no_device);
                break;
        }
    }
}
