/*
 * Shows, as a RecyclerView list, the lights held by one YblEntity, one row per entry of its lights
 * list. Each bind fills the row from that light. When DifferConstans.APPID_S is "1106" or "1105",
 * the location and light type appear as text; otherwise they appear as icons chosen by
 * AddressNameUtil and setLightIcon. Every clickable view reports to a
 * YblLightAdapter.OnItemLightClickListener with this list's parentPosition, a 0 or 1 flag and the
 * row position. Clicks have no effect until a listener is set through setOnItemLightClickListener.
 */
package com.mivoria.z1.ybl.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.utils.AddressNameUtil;

public class LightItemAdpter extends RecyclerView.Adapter<LightItemAdpter.MessageViewHolder> {
    /**
     * Index of mObjEntity in the enclosing list. It is sent unchanged as the first argument of
     * every click callback, so the listener can tell which entity's row was tapped.
     */
    private int parentPosition;
    private Context mContext;
    private YblEntity mObjEntity;
    /**
     * Stays null until setOnItemLightClickListener is called. Each click handler reads it only
     * when clicked, so taps before then do nothing, and a listener set after binding still
     * receives later taps.
     */
    private YblLightAdapter.OnItemLightClickListener mLightClickListener;

    public LightItemAdpter(Context context, YblEntity mEntity, int parentPosition) {
        this.mContext = context;
        this.mObjEntity = mEntity;
        this.parentPosition = parentPosition;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_light_item_one, viewGroup, false);
        return new MessageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MessageViewHolder messageViewHolder, int position) {
        messageViewHolder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // A null lights list yields zero rows, so setViews is never asked to index into it.
        return mObjEntity.getLights() == null ? 0 : mObjEntity.getLights().size();//一般都会判空测试下
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private ImageView yblOneIcon;
        private TextView mLightType;
        private TextView mLightPosition;
        private TextView positionOne;
        private TextView mLightOpenOne;
        private TextView mLightCloseOne;
        private ImageView positionIcon;

        //声明控件
        public MessageViewHolder(View itemView) {
            super(itemView);
            yblOneIcon = itemView.findViewById(R.id.tv_one_ybl_icon);
            mLightType = itemView.findViewById(R.id.tv_one_ybl_type);
            mLightPosition = itemView.findViewById(R.id.tv_one_position_type);
            positionOne = itemView.findViewById(R.id.tv_one_position);
            mLightOpenOne = itemView.findViewById(R.id.tv_one_open);
            mLightCloseOne = itemView.findViewById(R.id.tv_one_close);
            positionIcon = itemView.findViewById(R.id.tv_one_position_icon);
        }

        /**
         * Re-registers every click listener on each bind, capturing this bind's position, so a
         * recycled holder always reports the row it currently shows.
         */
        public void setViews(final int position) {
            YblEntity mEntity = mObjEntity;
            // In this branch the location is written as text and its icon is hidden. In the else
            // branch only the icon is set, and mLightPosition keeps whatever visibility the layout
            // gives it.
            if (DifferConstans.APPID_S.equals("1106") || DifferConstans.APPID_S.equals("1105")) {
                positionIcon.setVisibility(View.GONE);
                mLightPosition.setVisibility(View.VISIBLE);
                mLightPosition.setText(AddressNameUtil.getAddressName(mEntity.getLights().get(position).getAddressId()));
            } else {
                AddressNameUtil.setAddressIcon(mContext, positionIcon, mEntity.getLights().get(position).getAddressId());
            }
            setLightIcon(yblOneIcon, mEntity.getLights().get(position).getLightType(), mLightType, mEntity.getLights().get(position).getDeviceName());
            // Open reports flag 1 and close reports flag 0, both through onLearnLightClick.
            mLightOpenOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onLearnLightClick(parentPosition, 1, position);
                    }
                }
            });
            mLightCloseOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onLearnLightClick(parentPosition, 0, position);
                    }
                }
            });
            // The location icon and location text both send onVoiceClick with flag 1, while the
            // type icon and type text below send flag 0. The flag tells the listener which pair
            // was tapped, not which view within the pair.
            positionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onVoiceClick(parentPosition, 1, position);
                    }
                }
            });
            mLightPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onVoiceClick(parentPosition, 1, position);
                    }
                }
            });
            yblOneIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onVoiceClick(parentPosition, 0, position);
                    }
                }
            });
            mLightType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onVoiceClick(parentPosition, 0, position);
                    }
                }
            });

        }
    }

    public void setOnItemLightClickListener(YblLightAdapter.OnItemLightClickListener listener) {
        this.mLightClickListener = listener;
    }

    /**
     * With APPID_S "1106" or "1105", the icon is hidden and the light's name is shown instead,
     * falling back to the fixed text "灯光" when the name is empty. Otherwise lightType picks a
     * drawable.
     */
    private void setLightIcon(ImageView yblOneIcon, int lightType, TextView lightText, String lightName) {
        if (DifferConstans.APPID_S.equals("1106") || DifferConstans.APPID_S.equals("1105")) {
            yblOneIcon.setVisibility(View.GONE);
            lightText.setVisibility(View.VISIBLE);
            if (!lightName.isEmpty()) {
                lightText.setText(lightName);
            } else {
                lightText.setText("灯光");
            }
        } else {
            // The int is matched through its decimal string, so only 0 to 7 hit a case. For
            // example, lightType 3 becomes "3" and shows icon_lamp, while 12 or -1 fall to default
            // and show icon_light, the same image as 0.
            switch (String.valueOf(lightType)) {
                case "0":
                    yblOneIcon.setImageResource(R.drawable.icon_light);
                    break;
                case "1":
                    // 日光灯
                    yblOneIcon.setImageResource(
                            R.drawable.icon_tubelamp);
                    break;
                case "2":
                    yblOneIcon.setImageResource(R.drawable.icon_lightbelt);
                    break;
                case "3":
                    yblOneIcon.setImageResource(R.drawable.icon_lamp);
                    break;
                case "4":
                    // 壁灯
                    yblOneIcon.setImageResource(R.drawable.icon_walllamp);
                    break;
                case "5":
                    // 水晶灯
                    yblOneIcon
                            .setImageResource(R.drawable.icon_chandelier);
                    break;
                case "6":
                    yblOneIcon
                            .setImageResource(R.drawable.icon_porchlamp);
                    break;
                case "7":
                    // 排气扇
                    yblOneIcon
                            .setImageResource(R.drawable.icon_exhaust);
                    break;
                default:
                    yblOneIcon.setImageResource(R.drawable.icon_light);
            }
        }
    }
}
