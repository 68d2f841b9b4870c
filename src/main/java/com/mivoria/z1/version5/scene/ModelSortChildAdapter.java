/*
 * Fills a RecyclerView with one row per control entry, showing the entry's device name, an icon
 * picked from its device type, and for some types a location line built from its connected-device
 * address. onCreateViewHolder inflates item_model_sort_child and wraps it in the inner ViewHolder,
 * and onBindViewHolder hands the row to ViewHolder.setViews, which sets the title, calls setIcon
 * and attaches a long-click handler. The adapter and its holders share the entry list and the
 * optional listener, which the holders read through the enclosing instance.
 * setmOnItemClickListener may be called before or after rows are bound, because the handler reads
 * the listener field only when a long click happens.
 */
package com.mivoria.z1.version5.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity5.ModelSortEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnRecyclerTypeClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.utils.AddressNameUtil;

import java.util.List;

public class ModelSortChildAdapter extends RecyclerView.Adapter{
    /**
     * The caller's list is stored as given, so any change the caller makes to it is seen by
     * getItemCount and by later binds; it must not be null or getItemCount throws.
     */
    private List<ModelSortEntity.DataBean.ControlsBean> mDataBeans;
    private Context mContext;
    /**
     * Optional; when null, long clicks on a row do nothing beyond the default view handling.
     */
    private OnRecyclerTypeClickListener mOnItemClickListener;

    /**
     * Replaces any earlier listener. Rows that are already bound pick up the new one on their next
     * long click.
     */
    public void setmOnItemClickListener(OnRecyclerTypeClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public ModelSortChildAdapter(Context mContext, List<ModelSortEntity.DataBean.ControlsBean> dataBeans) {
        this.mDataBeans = dataBeans;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while parent
        // still supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_sort_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns only this ViewHolder type.
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.setViews(holder, position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no holder is ever bound.
        return mDataBeans.size();
    }

    /**
     * Non-static so it can read the adapter's list and listener directly. Its views are looked up
     * once per inflated row and reused each time the row is recycled.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView devicePosition;
        LinearLayout childRl;

        ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.tv_child_device);
            devicePosition= (TextView) view.findViewById(R.id.tv_child_device_position);
            childRl = (LinearLayout) view.findViewById(R.id.ll_device_detail_top);
        }

        /**
         * holder is this same holder, forwarded so the listener receives the RecyclerView type it
         * expects. position indexes mDataBeans and must be within its range.
         */
        public void setViews(final RecyclerView.ViewHolder holder, final int position) {
            title.setText(mDataBeans.get(position).getDeviceName());
            setIcon(position);
            // A new handler replaces the old one on each bind, so it always carries the position
            // from the latest bind of this row.
            childRl.setOnLongClickListener(new View.OnLongClickListener(){

                @Override
                public boolean onLongClick(View view) {
                    if(null!=mOnItemClickListener){
                        mOnItemClickListener.onLongClick(holder,position);
                    }
                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });
        }

        /**
         * Picks the icon and decides whether the location line shows, from getDeviceType and, for
         * some types, getSubType or getDeviceModel. getDeviceType must not be null, because a
         * switch on a null String throws NullPointerException.
         */
        private void setIcon(int position) {
            // Read once here and used by the "012" and "013" cases, which need it to be non-null.
            String deviceModel = mDataBeans.get(position).getDeviceModel();
            // Hidden first because rows are recycled: a row that last showed a location would
            // otherwise keep that text for a type that sets none.
            devicePosition.setVisibility(View.GONE);
            switch (mDataBeans.get(position).getDeviceType()) {
                case "001":
                    // Several types take an entry from Constans.Img by index. The highest index
                    // used is 15, so the array needs at least 16 entries.
                    icon.setImageResource(Constans.Img[1]);
                    break;

                case "004":
                    icon.setImageResource(Constans.Img[0]);
                    break;

                case "005":
                    icon.setImageResource(Constans.Img[3]);
                    break;

                case "006":
                    icon.setImageResource(R.drawable.icon_set_top_box);
                    break;
                case "017":
                    icon.setImageResource(Constans.Img[13]);
                    break;

                case "057":
                    icon.setImageResource(Constans.Img[15]);
                    break;

                case "003":
                    icon.setImageResource(Constans.Img[2]);
                    break;

                // This case and every other case that sets VISIBLE also fills the text from the
                // entry's connected-device address, so a recycled row never shows the location of
                // an earlier entry.
                case "055":
                    devicePosition.setVisibility(View.VISIBLE);
                    devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                    icon.setImageResource(R.drawable.icon_chuangwei_tv);
                    break;

                case "042":
                    devicePosition.setVisibility(View.VISIBLE);
                    devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                    icon.setImageResource(R.drawable.icon_485);
                    break;

                case "027":
                    devicePosition.setVisibility(View.VISIBLE);
                    devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                    icon.setImageResource(R.drawable.icon_gemstone_elves);
                    break;

                case "040":
                    devicePosition.setVisibility(View.VISIBLE);
                    devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                    icon.setImageResource(R.drawable.icon_device_temperature);
                    break;
                case "029":
                    icon.setImageResource(R.drawable.icon_purifier);
                    break;

                // For type "008" the location is always shown. The icon then comes from the app id
                // check below, or else from the sub-type.
                case "008":
                    devicePosition.setVisibility(View.VISIBLE);
                    devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                    // these app variants always show the plain light icon
                    if(DifferConstans.APPID_S.equals("1106") || DifferConstans.APPID_S.equals("1105")){
                        icon.setImageResource(R.drawable.icon_light);
                        break;
                    }
                    // Must be non-null here, since switching on a null String throws. Example:
                    // subType "3" gives icon_lamp, while "9" or any other unlisted value falls to
                    // default and gives icon_light.
                    String subType = mDataBeans.get(position).getSubType();
                    switch (subType){
                        case "0":
                            icon.setImageResource(R.drawable.icon_light);
                            break;
                        case "1":
                            icon.setImageResource(R.drawable.icon_tubelamp);
                            break;
                        case "2":
                            icon.setImageResource(R.drawable.icon_lightbelt);
                            break;
                        case "3":
                            icon.setImageResource(R.drawable.icon_lamp);
                            break;
                        case "4":
                            icon.setImageResource(R.drawable.icon_walllamp);
                            break;
                        case "5":
                            icon.setImageResource(R.drawable.icon_chandelier);
                            break;
                        case "6":
                            icon.setImageResource(R.drawable.icon_porchlamp);
                            break;

                        case "7":
                            icon.setImageResource(R.drawable.icon_exhaust);
                            break;
                        default:
                            icon.setImageResource(R.drawable.icon_light);
                    }
                    break;
                case "009":
                    devicePosition.setVisibility(View.VISIBLE);
                    devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                    // The sub-type must be non-null, because equals is called on it.
                    if(mDataBeans.get(position).getSubType().equals("1")){
                        icon.setImageResource(R.drawable.icon_curtain);
                    }else {
                        icon.setImageResource(R.drawable.icon_curtain);
                    }
                    break;
                case "010":
                    devicePosition.setVisibility(View.VISIBLE);
                    devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));

                    // This check runs before the model check, so with APPID_S "1106" every "010"
                    // row shows icon_chazuo whatever its model.
                    if(DifferConstans.APPID_S.equals("1106")){
                        icon.setImageResource(R.drawable.icon_chazuo);
                        break;
                    }
                    // Example: model "5" gives icon_socket_t4, while "0" or any other value gives
                    // icon_device_wallsocket. The model must not be null.
                    if(mDataBeans.get(position).getDeviceModel().equals("5")){
                        icon.setImageResource(R.drawable.icon_socket_t4);
                    }else {
                        icon.setImageResource(R.drawable.icon_device_wallsocket);
                    }

                    break;
                case "021":
                    devicePosition.setVisibility(View.VISIBLE);
                    devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                    icon.setImageResource(R.drawable.icon_window_opener);
                    break;
                case "026":
                    devicePosition.setVisibility(View.VISIBLE);
                    devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                    // Sub-types "0" and "1" share the curtain icon, and "9" reuses the garage
                    // image from "3". Anything else, such as "10", shows icon_multifunctional.
                    switch (mDataBeans.get(position).getSubType()) {
                        case "0":
                        case "1":
                            icon.setImageResource(R.drawable.icon_curtain);
                            break;

                        case "2":
                            icon.setImageResource(R.drawable.icon_window_opener);
                            break;

                        case "3":
                            icon.setImageResource(R.drawable.pic_garage);
                            break;

                        case "4":
                            icon.setImageResource(R.drawable.pic_sunshade);
                            break;

                        case "5":
                            icon.setImageResource(R.drawable.pic_autogate);
                            break;

                        case "6":
                            icon.setImageResource(R.drawable.pic_elevator);
                            break;

                        case "7":
                            icon.setImageResource(R.drawable.pic_curtain_elevator);
                            break;

                        case "8":
                            icon.setImageResource(R.drawable.pic_spray);
                            break;

                        case "9":
                            icon.setImageResource(R.drawable.pic_garage);
                            break;

                        default:
                            icon.setImageResource(R.drawable.icon_multifunctional);
                    }
                    break;

                case "012":
                    devicePosition.setVisibility(View.VISIBLE);
                    devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                    // Only the exact string "0" selects the first icon. Every other model,
                    // including an empty string, takes the else branch.
                    if(deviceModel.equals("0")){
                        icon.setImageResource(R.drawable.icon_gatemagnetic);
                    }else {
                        icon.setImageResource(R.drawable.pic_magnetism_dh);
                    }

                    break;
                case "013":
                    devicePosition.setVisibility(View.VISIBLE);
                    devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                    // As with "012", model "0" picks the first image and any other model picks the
                    // pic_ variant.
                    if(deviceModel.equals("0")){
                        icon.setImageResource(R.drawable.icon_infrared);
                    }else {
                        icon.setImageResource(R.drawable.pic_infrared_dh);
                    }

                    break;

                // No location is shown for this type, so the line stays hidden from the earlier
                // reset.
                case "028":
                    icon.setImageResource(R.drawable.icon_device_projector);
                    break;

                // A fixed image with a location line, and the same holds for "023" and "025"
                // below; the sub-type and model are not read.
                case "024":
                        devicePosition.setVisibility(View.VISIBLE);
                        devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                        icon.setImageResource(R.drawable.pic_panic_button_dh);

                    break;

                case "023":
                        devicePosition.setVisibility(View.VISIBLE);
                        devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                        icon.setImageResource(R.drawable.pic_lock_dh);

                    break;

                case "025":
                        devicePosition.setVisibility(View.VISIBLE);
                        devicePosition.setText(AddressNameUtil.getAddressName(mDataBeans.get(position).getConndeviceAddress()));
                        icon.setImageResource(R.drawable.pic_curtain_dh);
                    break;

                // An unlisted type shows no icon and no location line.
                default:
                    // Clearing the drawable stops a recycled row from keeping the icon of the
                    // entry it showed before.
                    icon.setImageDrawable(null);
                    break;


            }
        }
    }
}
