/*
 * Binds a list of YblEntity items to RecyclerView rows. Each row shows a type label chosen from
 * deviceType, an address icon from the first light's addressId, a checkbox, and open and close
 * buttons. The row layout follows the item's light count: 2 uses item_light_ybl_two, and every
 * other count uses item_fsk_clothes. Taps are reported through OnItemLightClickListener as the row
 * position plus a state code. Checking a row makes it nowPosition, and a full refresh then leaves
 * only that row checked.
 */
package com.mivoria.z1.version5.clotheshanger;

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
import com.mivoria.z1.utils.AddressNameUtil;

import java.util.List;

public class FskClothesAdapter extends RecyclerView.Adapter<FskClothesAdapter.MessageViewHolder> {
    /**
     * The list is held by reference, not copied, and getItemCount reads its size directly, so it
     * must be non-null.
     */
    private List<YblEntity> mObjEntity;
    private boolean isLearn;
    private Context mContext;
    private boolean isDeleteChild;
    /**
     * Index of the row shown as checked. It starts at 100, so no row of a list with 100 or fewer
     * items is checked until one is tapped.
     */
    private int nowPosition = 100; // 记录当前选中的绿灯
    private OnItemLightClickListener mLightClickListener;
    /**
     * Selects the label in setName: "008", "050", "040" and "049" have their own text, and any
     * other code falls back to the clothes-hanger label.
     */
    private final String deviceType;
    public FskClothesAdapter(Context context, List<YblEntity> obj, boolean isLearn, String deviceType) {
        mContext = context;
        mObjEntity = obj;
        this.isLearn = isLearn;
        this.deviceType = deviceType;
    }

    public void setIsLearn(boolean isLearn){
        this.isLearn = isLearn;
    }

    public void setIsDelete(boolean isDelete){
        this.isDeleteChild = isDelete;
    }

    @Override
    public FskClothesAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == 6){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fsk_clothes, parent, false);
        }else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fsk_clothes, parent, false);
        }else if (viewType == 2){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_ybl_two, parent, false);
        }
        return new MessageViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(FskClothesAdapter.MessageViewHolder holder, final int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (mObjEntity != null && mObjEntity.get(position).getLightCount() == 1) {
            return 1;
        }else if (mObjEntity != null && mObjEntity.get(position).getLightCount() == 2) {
            return 2;
        }else {
            return 6;
        }
    }
    @Override
    public int getItemCount() {
        return mObjEntity.size();
    }


    public void setOnItemLightClickListener(OnItemLightClickListener listener) {
        mLightClickListener = listener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView yblNameOne,tv_type_name;
        private CheckBox lightChooseOne;
        private ImageView yblOneIcon;
        private TextView positionOne;
        private TextView mLightOpenOne;
        private TextView mLightCloseOne;
        private RelativeLayout yblOneTop;
        private ImageView positionIcon;


        private TextView yblNameTWo;
        private CheckBox lightChooseTWo;
        private ImageView yblIconTwo1;
        private ImageView yblIconTwo2;
        private TextView positionTwo1;
        private TextView mLightOpenTwo1;
        private TextView mLightCloseTwo1;
        private TextView positionTwo2;
        private TextView mLightOpenTwo2;
        private TextView mLightCloseTwo2;
        private RelativeLayout yblTwoTop;

        /**
         * Looks up the views of both row layouts at once; an id missing from the inflated layout
         * makes findViewById return null for that field.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            yblNameOne = (TextView) itemView.findViewById(R.id.tv_ybl_name_one);
            lightChooseOne = (CheckBox) itemView.findViewById(R.id.cb_device_choose_one);
            yblOneIcon = (ImageView) itemView.findViewById(R.id.tv_one_ybl_icon);
            positionOne = (TextView) itemView.findViewById(R.id.tv_one_position);
            mLightOpenOne = (TextView) itemView.findViewById(R.id.tv_one_open);
            mLightCloseOne = (TextView) itemView.findViewById(R.id.tv_one_close);

            yblOneTop = (RelativeLayout) itemView.findViewById(R.id.ll_ybl_one_top);
            positionIcon = (ImageView) itemView.findViewById(R.id.tv_one_position_icon);

            yblNameTWo = (TextView) itemView.findViewById(R.id.tv_ybl_name_two);
            lightChooseTWo = (CheckBox) itemView.findViewById(R.id.cb_device_choose2);
            yblIconTwo1 = (ImageView) itemView.findViewById(R.id.tv_two_ybl_icon1);
            yblIconTwo2 = (ImageView) itemView.findViewById(R.id.tv_two_ybl_icon2);
            positionTwo1 = (TextView) itemView.findViewById(R.id.tv_two_position1);
            mLightOpenTwo1 = (TextView) itemView.findViewById(R.id.tv_two_open1);
            mLightCloseTwo1 = (TextView) itemView.findViewById(R.id.tv_two_close1);
            positionTwo2 = (TextView) itemView.findViewById(R.id.tv_two_position2);
            mLightOpenTwo2 = (TextView) itemView.findViewById(R.id.tv_two_open2);
            mLightCloseTwo2 = (TextView) itemView.findViewById(R.id.tv_two_close2);

            yblOneTop = (RelativeLayout) itemView.findViewById(R.id.ll_ybl_one_top);
            yblTwoTop = (RelativeLayout) itemView.findViewById(R.id.ll_ybl_two_top);

            tv_type_name = (TextView)itemView.findViewById(R.id.tv_type_name);
        }

        public void setViews(final int position) {

            // The icon reads element 0 of the entity's lights, so every entity needs at least one
            // light.
            YblEntity entity = mObjEntity.get(position);
            setName();
            AddressNameUtil.setAddressIcon(mContext, positionIcon,entity.getLights().get(0).getAddressId());
            // Views are recycled, so every row must be set explicitly, either checked at
            // nowPosition or unchecked elsewhere.
            if (nowPosition == position) {
                // 灯更新。原始当前有点亮的灯。记录一下
                lightChooseOne.setChecked(true);
            } else {
                lightChooseOne.setChecked(false);
            }
            mLightOpenOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        // Open sends state 1 and close sends state 0; childPosition is always 0
                        // for this single-light row.
                        mLightClickListener.onLearnLightClick(position, 1, 0);
                    }
                }
            });
            mLightCloseOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onLearnLightClick(position, 0, 0);
                    }
                }
            });

            lightChooseOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        // 更新灯状态
                        if (lightChooseOne.isChecked()) {
                            mLightClickListener.onLightOpenCloseClick(position, 0);
                        } else {
                            mLightClickListener.onLightOpenCloseClick(position, 1);
                        }
                        nowPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
            positionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        // A tap on the address icon reports state code 3 as a voice click.
                        mLightClickListener.onVoiceClick(position, 3, 0);
                    }
                }
            });
            yblOneIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            yblOneTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        private void setName() {
            switch (deviceType) {
                case "008":
                    tv_type_name.setText("灯光");
                    break;
                case "050":
                    tv_type_name.setText("地暖");
                    break;
                case "040":
                    tv_type_name.setText("温控");
                    break;
                case "049":
                    tv_type_name.setText("新风");
                    break;
                default:
                    tv_type_name.setText("晾衣架");
                    break;
            }
        }
    }

    /**
     * aligenPosition is the adapter row. yblOpenState is 1 for open, 0 for close, or 3 for the
     * address-icon tap, with the checkbox sending the reverse of its new state. childPosition is
     * sent as 0 from setViews.
     */
    public interface OnItemLightClickListener {
        void onLearnLightClick(int aligenPosition, int yblOpenState, int childPosition);

        void onLightOpenCloseClick(int aligenPosition, int yblOpenState);

        /*语音*/
        void onVoiceClick(int aligenPosition, int yblOpenState, int childPosition);
    }

}
