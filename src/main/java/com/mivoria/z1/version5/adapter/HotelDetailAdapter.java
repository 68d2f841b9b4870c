/*
 * Shows a list of devices as cards in a RecyclerView and, unless the adapter's ziId is exactly
 * "sync_device_gateway", adds one more card after the devices that opens an add-device screen.
 * onBindViewHolder hands every position to the holder's setViews, which either binds a device
 * (name, icon, tap and long-press handlers) or turns the card into the add entry. setDeviceIcon
 * picks each device icon by type and model, and grays it out for offline rows or rows that carry a
 * load status. A tap passes through setCardClickState and toControlPageWhenLoad, which may stop
 * with a toast, before startToControlPage opens a control screen through the application context.
 */
package com.mivoria.z1.version5.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.HotelAddDeviceListActivity;
import com.mivoria.z1.database.entity.entity5.AllDeviceEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.panel485.Panel485Activity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.ybl.panel.ZwaveAddActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表适配器，末尾带添加设备入口
 */



public class HotelDetailAdapter extends RecyclerView.Adapter<HotelDetailAdapter.MessageViewHolder> {

    /**
     * Context that the intents are built with; both activity launches in this class go through its
     * application context rather than through this object directly.
     */
    private Context mContext;
    /**
     * Stored by reference as passed in, so changes the caller makes to the list show up once the
     * adapter is notified. Null is allowed and counted as an empty list by getItemCount and
     * setViews. The whole list is also serialized into the control screen's intent.
     */
    private List<AllDeviceEntity.DataBean.DeviceBean> mDeviceBeans;
    /**
     * Optional; long presses on device cards are forwarded here only when it is non-null. It is
     * read at press time, so it can be set after binding.
     */
    private OnRecyclerListener mOnItemClickListener;
    /**
     * Controls two things: equal to "sync_device_gateway" hides the add card at the end, and
     * containing "iRemote" sends the add card to ZwaveAddActivity. It must not be null once passed
     * in, since getItemCount calls equals on it.
     */
    private String ziId = "";

    /**
     * The list and ziId are stored as given; no copy is made and nothing is checked here.
     */
    public HotelDetailAdapter(Context context, List<AllDeviceEntity.DataBean.DeviceBean> deviceBeans, String ziId) {
        this.mContext = context;
        this.mDeviceBeans = deviceBeans;
        this.ziId = ziId;
    }

    public void setmOnItemClickListener(OnRecyclerListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the inflater does not apply the item layout's root
        // layout attributes, so the RecyclerView's layout manager supplies default layout params
        // for each card.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hotel_detail_ina1, null);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // All binding logic lives in the holder so it can use the holder's cached views; the
        // holder passes itself along for the long-press callback.
        holder.setViews(holder, position);
    }

    @Override
    public int getItemCount() {
        // The item count is the device count, plus one for the add card unless ziId is
        // "sync_device_gateway". Example: 3 devices and ziId "gw1" give 4 items, with position 3
        // as the add card; 3 devices and "sync_device_gateway" give 3; a null list gives 1 or 0.
        if (ziId.equals("sync_device_gateway")) {
            if (mDeviceBeans != null) {
                return mDeviceBeans.size();
            } else {
                return 0;
            }
        } else {
            if (mDeviceBeans != null) {
                return mDeviceBeans.size()+1;
            } else {
                return 1;
            }

        }
    }

    @Override
    public long getItemId(int position) {
        // No stable ids are declared, so this defers to the base adapter's default.
        return super.getItemId(position);
    }

    /**
     * Holds one card's views. Cards are recycled between device rows and the add row, so every
     * bind resets the visibility, listeners, color filter and text color that an earlier bind may
     * have changed.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout cardView, rl_add_type;
        private ImageView deviceIcon;
        private TextView deviceName;
        private ColorStateList nameColors;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // Finds the card's views once so each bind reuses them; tv_device_name must exist in
            // the layout because its colors are read right away.
            deviceIcon = (ImageView) itemView.findViewById(R.id.iv_device_icon);
            deviceName = (TextView) itemView.findViewById(R.id.tv_device_name);
            cardView = (RelativeLayout) itemView.findViewById(R.id.cardView);
            rl_add_type = (RelativeLayout) itemView.findViewById(R.id.rl_add_type);
            // Text colors from the freshly inflated layout, kept so online rows can restore them
            // after the view was grayed for an offline or loading device.
            nameColors = deviceName.getTextColors();
        }

        public void setViews(MessageViewHolder holder, int position) {
            // Positions below the device count are devices, and the position equal to the count is
            // the add card. Example: with 2 devices, positions 0 and 1 bind devices and position 2
            // binds the add entry; with a null list only position 0 exists, and it is the add
            // card.
            if (position < (mDeviceBeans != null ? mDeviceBeans.size() : 0)) {
                // Hides the add overlay, which a recycled holder may still show from an earlier
                // bind as the add card.
                rl_add_type.setVisibility(View.GONE);
                AllDeviceEntity.DataBean.DeviceBean deviceBean = mDeviceBeans.get(position);
                deviceName.setText(deviceBean.getName());
                setDeviceIcon(deviceBean.getDeviceType(), deviceBean);
                // The click handler captures this bind's bean, so a recycled card always acts on
                // the device it was last bound to.
                cardView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        setCardClickState(deviceBean);
                    }
                });
                cardView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long presses are forwarded only for device types other than "000" and
                        // "022", and getDeviceType must be non-null here. Returning false leaves
                        // the long press unconsumed, so Android can still deliver the ordinary
                        // click when the finger is lifted.
                        if (mOnItemClickListener != null && !deviceBean.getDeviceType().equals("000") && !deviceBean.getDeviceType().equals("022")) {
                            mOnItemClickListener.onLongClick(holder, position);
                        }
                        return false;
                    }
                });
            } else {
                // Add-card branch: the overlay is shown over whatever name and icon the view last
                // held.
                rl_add_type.setVisibility(View.VISIBLE);
                // Clears any long-press handler that an earlier device bind left on this recycled
                // card.
                cardView.setOnLongClickListener(null);
                cardView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent;
                        // Any ziId containing "iRemote" opens ZwaveAddActivity with a fixed set of
                        // extras instead of the device-list screen, and the existing devices are
                        // not passed.
                        if (ziId.contains("iRemote")) {
                            intent = new Intent(mContext, ZwaveAddActivity.class);
                            intent.putExtra("panelType", "2");
                            intent.putExtra("ziId", ziId);
                            intent.putExtra("addressId", "1");
                            intent.putExtra("deviceAddress", "1");
                            intent.putExtra("deviceType", "023");
                            intent.putExtra("deviceModel", "3");
                        } else {
                            intent = new Intent(mContext, HotelAddDeviceListActivity.class);
                            intent.putExtra("ziId", ziId);
                            // The house id is read from static state in Constans, so
                            // homeListEntity must already be loaded and deviceNumListPosition must
                            // be a valid index into its data, or this click throws.
                            intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());


                            // Collects the types of existing devices that fall in a fixed set of
                            // eight codes and passes them as addList. Duplicates are kept and
                            // order follows mDeviceBeans. Example: devices of types "001", "010",
                            // "001", "028" yield ["001", "001", "028"]. Each bean's type must be
                            // non-null because equals is called on it.
                            ArrayList<String> list = new ArrayList<>();
                            if (mDeviceBeans != null) {
                                for (AllDeviceEntity.DataBean.DeviceBean bean : mDeviceBeans) {
                                    String deviceType = bean.getDeviceType();
                                    if (deviceType.equals("005") || deviceType.equals("001") || deviceType.equals("004") || deviceType.equals("006") || deviceType.equals("003")
                                            || deviceType.equals("017") || deviceType.equals("028") || deviceType.equals("029")) {
                                        list.add(deviceType);
                                    }
                                }
                            }
                            intent.putStringArrayListExtra("addList", list);
                        }
                        // The application context is not an Activity, so starting an activity from
                        // it needs FLAG_ACTIVITY_NEW_TASK or the platform rejects the call.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.getApplicationContext().startActivity(intent);
                    }
                });
            }
        }

        /**
         * Decides whether a tapped device may open its control screen. An empty or null online
         * value goes straight to startToControlPage, and so does a missing addition. An upgrade
         * status of "3" or "5" shows a toast and stops. Any other case with a non-null load status
         * goes to toControlPageWhenLoad for a further check. Example: online "1", upgradeStatus
         * "2" and loadStatus null open the control screen.
         */
        private void setCardClickState(AllDeviceEntity.DataBean.DeviceBean bean) {
            if (!TextUtils.isEmpty(bean.getOnline())) {
                if (bean.getAddition() != null) {
                    if (bean.getAddition().getUpgradeStatus() != null) {
                        // Upgrade statuses other than "3" and "5" fall through to the load status
                        // check, just like a missing upgrade status.
                        if (bean.getAddition().getUpgradeStatus().equals("3")) {
                            Toast.makeText(UniKongApp.getHiApp(), R.string.solid_ing, Toast.LENGTH_SHORT).show();
                            return;
                        } else if (bean.getAddition().getUpgradeStatus().equals("5")) {
                            // Status "5" uses a literal message where "3" uses a string resource;
                            // both return before any load status check.
                            Toast.makeText(UniKongApp.getHiApp(), "固件下载失败，请升级成功再使用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (bean.getAddition().getLoadStatus() != null) {
                            toControlPageWhenLoad(bean);
                        } else {
                            startToControlPage(bean);
                        }
                    } else {
                        // With no upgrade status, the same load status check as above decides
                        // between toControlPageWhenLoad and a direct open.
                        if (bean.getAddition().getLoadStatus() != null) {
                            toControlPageWhenLoad(bean);
                        } else {
                            startToControlPage(bean);
                        }
                    }
                } else {
                    startToControlPage(bean);
                }

            } else {
                startToControlPage(bean);
            }
        }

        /**
         * 设置设备图标
         *
         * @param deviceType
         */

        private void setDeviceIcon(String deviceType, AllDeviceEntity.DataBean.DeviceBean bean) {
            // Clearing the drawable first means that a type with no matching case, or a "018"
            // panel with an unlisted key count, shows no icon instead of the icon left from the
            // view's previous row.
            deviceIcon.setImageDrawable(null);
            // Only the exact string "0" counts as offline; every other value, including an empty
            // one, takes the online branch. getOnline must be non-null here, unlike in
            // setCardClickState, which accepts null.
            if (bean.getOnline().equals("0")) {
                //离线状态下
                setOffLineState(deviceType);
                // The offline switch maps the same types to the same icons as the online one. It
                // differs in that the gray filter is applied first and types "014", "015" and
                // "016" do not call setOnlineState.
                switch (deviceType) {
                    case "004":
                        setRedAnd433State(bean);
                        deviceIcon.setImageResource(R.drawable.icon_device_tv);
                        break;
                    case "001":
                        setRedAnd433State(bean);
                        deviceIcon.setImageResource(R.drawable.icon_device_air);
                        break;
                    case "006":
                        setRedAnd433State(bean);
                        deviceIcon.setImageResource(R.drawable.icon_device_set_top_box);
                        break;
                    case "003":
                        setRedAnd433State(bean);
                        deviceIcon.setImageResource(R.drawable.icon_device_fan);
                        break;
                    case "005":
                        setRedAnd433State(bean);
                        deviceIcon.setImageResource(R.drawable.icon_clean);
                        break;
                    case "019":
                        setRedAnd433State(bean);
                        deviceIcon.setImageResource(R.drawable.icon_airer);
                        break;
                    case "017":
                        setRedAnd433State(bean);
                        deviceIcon.setImageResource(R.drawable.icon_music);
                        break;
                    case "010":
                        // For types "010", "024", "012", "013", "014", "016", "023", "018" and
                        // "042" the model string picks between icons, so getDeviceModel must be
                        // non-null for those types.
                        if (bean.getDeviceModel().equals("5")) {
                            deviceIcon.setImageResource(R.drawable.icon_socket_t4);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_device_wallsocket);
                        }
                        break;
                    case "008":
                        setRedAnd433State(bean);
                        // Both branches set the same icon, so model "7" looks the same as any
                        // other model.
                        switch (bean.getDeviceModel()) {
                            case "7":
                                deviceIcon.setImageResource(R.drawable.icon_light);
                                break;
                            default:
                                deviceIcon.setImageResource(R.drawable.icon_light);
                                break;
                        }
                        break;
                    case "009":
                        deviceIcon.setImageResource(R.drawable.icon_curtain);
                        break;
                    case "026":
                        setRedAnd433State(bean);
                        deviceIcon.setImageResource(R.drawable.icon_multifunctional);
                        break;
                    case "021":
                        setRedAnd433State(bean);
                        deviceIcon.setImageResource(R.drawable.icon_window_opener);
                        break;
                    case "041":
                        deviceIcon.setImageResource(R.drawable.icon_multifunctional);
                        break;
                    case "035":
                        deviceIcon.setImageResource(R.drawable.icon_gatemagnetic);
                        break;
                    case "036":
                        deviceIcon.setImageResource(R.drawable.icon_carbonmonoxide);
                        break;
                    case "037":
                        deviceIcon.setImageResource(R.drawable.icon_waterimmersion);
                        break;
                    case "033":
                        deviceIcon.setImageResource(R.drawable.icon_infrared);
                        break;
                    case "040":
                    case "049":
                    case "050":
                        deviceIcon.setImageResource(R.drawable.icon_device_temperature);
                        break;
                    case "038":
                        deviceIcon.setImageResource(R.drawable.icon_smoke);
                        break;
                    case "030":
                        deviceIcon.setImageResource(R.drawable.icon_card);
                        break;
                    case "031":
                        deviceIcon.setImageResource(R.drawable.icon_light);
                        break;
                    case "032":
                        deviceIcon.setImageResource(R.drawable.icon_chazuo);
                        break;
                    case "034":
                        deviceIcon.setImageResource(R.drawable.icon_humiture);
                        break;
                    case "022":
                        deviceIcon.setImageResource(R.drawable.icon_gateway_dh);
                        break;
                    case "024":
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.icon_device_sos);
                        } else {
                            deviceIcon.setImageResource(R.drawable.pic_panic_button_dh);
                        }
                        break;
                    case "047":
                        deviceIcon.setImageResource(R.drawable.icon_rgb_lightbelt);
                        break;
                    case "055":
                        deviceIcon.setImageResource(R.drawable.icon_chuangwei_tv);
                        break;
                    case "057":
                        setRedAnd433State(bean);
                        deviceIcon.setImageResource(R.drawable.icon_ac);
                        break;
                    case "100":
                        deviceIcon.setImageResource(R.drawable.icon_smoke);
                        break;
                    case "012":
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_magnetism_dh);
                        } else {
                            // Models other than "1" of types "012" and "013" call setDefentState
                            // before the icon is set, in both the online and offline branches.
                            setDefentState(bean);
                            deviceIcon.setImageResource(R.drawable.icon_gatemagnetic);
                        }
                        break;
                    case "013":
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_infrared_dh);
                        } else {
                            setDefentState(bean);
                            deviceIcon.setImageResource(R.drawable.icon_infrared);
                        }
                        break;
                    case "014":
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_smoke_dh);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_smoke);
                        }
                        break;
                    case "015":
                        deviceIcon.setImageResource(R.drawable.icon_gas);
                        break;
                    case "016":
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_water_immersion_dh);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_waterimmersion);
                        }
                        break;
                    case "023":
                        if (bean.getDeviceModel().equals("2")) {
                            deviceIcon.setImageResource(R.drawable.icon_lock_k2m);
                        } else {
                            deviceIcon.setImageResource(R.drawable.pic_lock_dh);
                        }
                        break;
                    case "025":
                        deviceIcon.setImageResource(R.drawable.pic_curtain_dh);
                        break;
                    case "054":
                        setModelState(bean);
                        deviceIcon.setImageResource(R.drawable.icon_touch_panel);
                        break;
                    case "046":
                        deviceIcon.setImageResource(R.drawable.icon_multifunctional);
                        break;
                    case "018":
                        // Model "3" chooses the icon from the key count: "1", "2" and "3" give
                        // panel icons, and "4" and "6" give scene icons. Any other count, such as
                        // "5", sets nothing and leaves the cleared drawable.
                        if (bean.getDeviceModel().equals("3")) {
                            //485面板及情景
                            switch (bean.getKeyCount()) {
                                case "1":
                                    deviceIcon.setImageResource(R.drawable.icon_485_panel_1);
                                    break;
                                case "2":
                                    deviceIcon.setImageResource(R.drawable.icon_485_panel_2);
                                    break;
                                case "3":
                                    deviceIcon.setImageResource(R.drawable.icon_485_panel_3);
                                    break;
                                case "4":
                                    deviceIcon.setImageResource(R.drawable.icon_485_scene_four);
                                    break;
                                case "6":
                                    deviceIcon.setImageResource(R.drawable.icon_485_scene_six);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_device_qingjing_t5);
                        }
                        break;
                    case "042":
                        // Types "042", "028" and "029" replace the device's own name with a fixed
                        // label. setViews sets the real name again on every bind, so the label
                        // does not carry over into a recycled row.
                        deviceName.setText("转换器");
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.icon_485_12v);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_485);
                        }
                        break;
                    case "028":
                        deviceName.setText("投影仪");
                        deviceIcon.setImageResource(R.drawable.icon_device_projector);
                        break;
                    case "029":
                        deviceName.setText("净化器");
                        deviceIcon.setImageResource(R.drawable.icon_purifier);
                        break;
                    default:
                        break;
                }
            } else {
                // The filter and text color are reset here because this holder may last have shown
                // an offline or loading row, whose gray would otherwise stay.
                deviceIcon.clearColorFilter();
                deviceName.setTextColor(nameColors);
                // A non-null load status grays the row even while it is online. It is applied
                // before the icon is set, and the color filter stays on the ImageView when the
                // drawable changes.
                if (bean.getAddition() != null) {
                    if (bean.getAddition().getLoadStatus() != null) {
                        setLoadState();
                    }
                }
                switch (deviceType) {
                    case "004":
                        deviceIcon.setImageResource(R.drawable.icon_device_tv);
                        setRedAnd433State(bean);
                        break;
                    case "001":
                        deviceIcon.setImageResource(R.drawable.icon_device_air);
                        setRedAnd433State(bean);
                        break;
                    case "006":
                        deviceIcon.setImageResource(R.drawable.icon_device_set_top_box);
                        setRedAnd433State(bean);
                        break;
                    case "003":
                        deviceIcon.setImageResource(R.drawable.icon_device_fan);
                        setRedAnd433State(bean);
                        break;
                    case "005":
                        deviceIcon.setImageResource(R.drawable.icon_clean);
                        setRedAnd433State(bean);
                        break;
                    case "019":
                        deviceIcon.setImageResource(R.drawable.icon_airer);
                        setRedAnd433State(bean);
                        break;
                    case "017":
                        deviceIcon.setImageResource(R.drawable.icon_music);
                        setRedAnd433State(bean);
                        break;
                    case "010":
                        if (bean.getDeviceModel().equals("5")) {
                            deviceIcon.setImageResource(R.drawable.icon_socket_t4);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_device_wallsocket);
                        }
                        break;
                    case "008":
                        setRedAnd433State(bean);
                        switch (bean.getDeviceModel()) {
                            case "7":
                                deviceIcon.setImageResource(R.drawable.icon_light);
                                break;
                            default:
                                deviceIcon.setImageResource(R.drawable.icon_light);
                                break;
                        }
                        break;
                    case "009":
                        deviceIcon.setImageResource(R.drawable.icon_curtain);
                        break;
                    case "026":
                        deviceIcon.setImageResource(R.drawable.icon_multifunctional);
                        setRedAnd433State(bean);
                        break;
                    case "041":
                        deviceIcon.setImageResource(R.drawable.icon_multifunctional);
                        break;
                    case "021":
                        deviceIcon.setImageResource(R.drawable.icon_window_opener);
                        setRedAnd433State(bean);
                        break;
                    case "035":
                        deviceIcon.setImageResource(R.drawable.icon_gatemagnetic);
                        break;
                    case "036":
                        deviceIcon.setImageResource(R.drawable.icon_carbonmonoxide);
                        break;
                    case "037":
                        deviceIcon.setImageResource(R.drawable.icon_waterimmersion);
                        break;
                    case "033":
                        deviceIcon.setImageResource(R.drawable.icon_infrared);
                        break;
                    case "040":
                    case "049":
                    case "050":
                        deviceIcon.setImageResource(R.drawable.icon_device_temperature);
                        break;
                    case "038":
                        deviceIcon.setImageResource(R.drawable.icon_smoke);
                        break;
                    case "030":
                        deviceIcon.setImageResource(R.drawable.icon_card);
                        break;
                    case "031":
                        deviceIcon.setImageResource(R.drawable.icon_light);
                        break;
                    case "032":
                        deviceIcon.setImageResource(R.drawable.icon_chazuo);
                        break;
                    case "034":
                        deviceIcon.setImageResource(R.drawable.icon_humiture);
                        break;
                    case "022":
                        deviceIcon.setImageResource(R.drawable.icon_gateway_dh);
                        break;
                    case "024":
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.icon_device_sos);
                        } else {
                            deviceIcon.setImageResource(R.drawable.pic_panic_button_dh);
                        }
                        break;
                    case "047":
                        deviceIcon.setImageResource(R.drawable.icon_rgb_lightbelt);
                        break;
                    case "055":
                        deviceIcon.setImageResource(R.drawable.icon_chuangwei_tv);
                        break;
                    case "057":
                        deviceIcon.setImageResource(R.drawable.icon_ac);
                        setRedAnd433State(bean);
                        break;
                    case "100":
                        deviceIcon.setImageResource(R.drawable.icon_smoke);
                        break;
                    case "012":
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_magnetism_dh);
                        } else {
                            setDefentState(bean);
                            deviceIcon.setImageResource(R.drawable.icon_gatemagnetic);
                        }
                        break;
                    case "013":
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_infrared_dh);
                        } else {
                            setDefentState(bean);
                            deviceIcon.setImageResource(R.drawable.icon_infrared);
                        }
                        break;
                    case "014":
                        // Only the online branch calls setOnlineState, and only for types "014",
                        // "015" and "016".
                        setOnlineState(bean);
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_smoke_dh);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_smoke);
                        }
                        break;
                    case "015":
                        setOnlineState(bean);
                        deviceIcon.setImageResource(R.drawable.icon_gas);
                        break;
                    case "016":
                        setOnlineState(bean);
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_water_immersion_dh);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_waterimmersion);
                        }
                        break;
                    case "023":
                        if (bean.getDeviceModel().equals("2")) {
                            deviceIcon.setImageResource(R.drawable.icon_lock_k2m);
                        } else {
                            deviceIcon.setImageResource(R.drawable.pic_lock_dh);
                        }
                        break;
                    case "025":
                        deviceIcon.setImageResource(R.drawable.pic_curtain_dh);
                        break;
                    case "054":
                        setModelState(bean);
                        deviceIcon.setImageResource(R.drawable.icon_touch_panel);
                        break;
                    case "046":
                        deviceIcon.setImageResource(R.drawable.icon_multifunctional);
                        break;
                    case "018":
                        if (bean.getDeviceModel().equals("3")) {
                            //485面板及情景
                            switch (bean.getKeyCount()) {
                                case "1":
                                    deviceIcon.setImageResource(R.drawable.icon_485_panel_1);
                                    break;
                                case "2":
                                    deviceIcon.setImageResource(R.drawable.icon_485_panel_2);
                                    break;
                                case "3":
                                    deviceIcon.setImageResource(R.drawable.icon_485_panel_3);
                                    break;
                                case "4":
                                    deviceIcon.setImageResource(R.drawable.icon_485_scene_four);
                                    break;
                                case "6":
                                    deviceIcon.setImageResource(R.drawable.icon_485_scene_six);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_device_qingjing_t5);
                        }
                        break;
                    case "042":
                        deviceName.setText("转换器");
                        if (bean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.icon_485_12v);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_485);
                        }
                        break;
                    case "028":
                        deviceName.setText("投影仪");
                        deviceIcon.setImageResource(R.drawable.icon_device_projector);
                        break;
                    case "029":
                        deviceName.setText("净化器");
                        deviceIcon.setImageResource(R.drawable.icon_purifier);
                        break;
                    default:
                        break;
                }
                //在线状态下

            }
        }

        private void setLoadState() {

            //有加载状态时图标置灰
            ColorMatrix cm = new ColorMatrix();
            // A saturation of 0 turns the matrix into a grayscale conversion, so the icon keeps
            // its brightness but loses its color.
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            deviceIcon.setColorFilter(filter);
            // 0xff999999 is fully opaque, with red, green and blue all at 0x99 (153), giving a mid
            // gray. It replaces the whole ColorStateList, so pressed or disabled text colors from
            // the layout stay lost until nameColors is restored.
            deviceName.setTextColor(0xff999999);
        }

        /**
         * Offline rows get the same grayscale icon and gray name as rows with a load status; the
         * type argument does not change the result.
         */
        private void setOffLineState(String deviceType) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            deviceIcon.setColorFilter(filter);
            deviceName.setTextColor(0xff999999);
        }

        private void setRedAnd433State(AllDeviceEntity.DataBean.DeviceBean bean) {

        }

        private void setOnlineState(AllDeviceEntity.DataBean.DeviceBean bean) {

        }

        private void setDefentState(AllDeviceEntity.DataBean.DeviceBean bean) {

        }

        private void setModelState(AllDeviceEntity.DataBean.DeviceBean bean) {

        }
    }

    /**
     * Runs only after the caller has seen a non-null addition and load status. Status "1" shows
     * the date_ing toast and "-1" the date_fail toast, each unless the load error type equals the
     * device's own type, in which case the screen opens. Any other status opens the control
     * screen. Example: status "1", error type "001" and device type "004" show the toast; error
     * type "004" opens the screen. getLoadErrorType must be non-null for "1" and "-1".
     */
    private void toControlPageWhenLoad(AllDeviceEntity.DataBean.DeviceBean bean) {
        if (bean.getAddition().getLoadStatus().equals("1")) {
            if(!bean.getAddition().getLoadErrorType().equals(bean.getDeviceType())){
                Toast.makeText(UniKongApp.getHiApp(), R.string.date_ing, Toast.LENGTH_SHORT).show();
                //下载数据提示
            }else{
                startToControlPage(bean);
            }
        } else if (bean.getAddition().getLoadStatus().equals("-1")) {
            if(!bean.getAddition().getLoadErrorType().equals(bean.getDeviceType())){
                Toast.makeText(UniKongApp.getHiApp(), R.string.date_fail, Toast.LENGTH_SHORT).show();
                //下载数据失败提示
            }else{
                startToControlPage(bean);
            }
        } else {
            startToControlPage(bean);
        }
    }

    private void startToControlPage(AllDeviceEntity.DataBean.DeviceBean bean) {
        Intent intent;
        // Type "042" opens Panel485Activity with the device's own fields as separate extras; every
        // other type opens DeviceControlByRoomActivity.
        if (bean.getDeviceType().equals("042")) {
            intent = new Intent(mContext, Panel485Activity.class);
            intent.putExtra("deviceName", bean.getName());
            intent.putExtra("deviceModel", bean.getDeviceModel());
            intent.putExtra("deviceType", bean.getDeviceType());
            intent.putExtra("deviceId", bean.getDeviceId());
            intent.putExtra("addressId", bean.getAddressId());
        } else {
            intent = new Intent(mContext, DeviceControlByRoomActivity.class);
            /* 设备全在一个对象里不分区 */
            AllDeviceEntity.DataBean dataBean = new AllDeviceEntity.DataBean();
            dataBean.setDevices(mDeviceBeans);
            intent.putExtra("parentBean", JSON.toJSONString(dataBean));
        }
        // The ziId extra comes from the tapped bean, not from the adapter's ziId field, and the id
        // extra identifies which device was tapped.
        intent.putExtra("ziId", bean.getZiId());
        intent.putExtra("id", bean.getId());
        // As with the add card, launching from the application context needs the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.getApplicationContext().startActivity(intent);
    }

}
