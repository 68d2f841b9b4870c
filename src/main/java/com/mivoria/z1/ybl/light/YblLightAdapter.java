/*
 * Shows a list of YblEntity rows in a RecyclerView and picks one of six row layouts from each
 * entity's light count, its ybl type and the adapter-wide device model. getItemViewType picks the
 * type, onCreateViewHolder inflates the layout for it, and onBindViewHolder sends type 7 to
 * setModifyLightAndColorItem and every other type to setViews, which works out its branch again
 * from the same entity fields. MessageViewHolder looks up the views of every layout at once, so
 * ids that are missing from the inflated layout give null fields. Taps are not handled here: they
 * go to one OnItemLightClickListener set on the adapter, with the row position and, where needed,
 * a state flag and a light index. Multi-control rows hold a nested adapter whose events are passed
 * on the same way.
 */
package com.mivoria.z1.ybl.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.utils.AddressNameUtil;

import java.util.List;

/**
 * The three callbacks get adapter positions that index mObjEntity directly, because there are no
 * header or footer rows.
 */
public class YblLightAdapter extends RecyclerView.Adapter<YblLightAdapter.MessageViewHolder> {

    /**
     * Used by AddressNameUtil and to build the nested layout manager and adapter; inflation uses
     * the parent's context instead.
     */
    private Context mContext;
    /**
     * Every type lookup and every bind indexes this list by position, so it must not shrink
     * between a notify call and the binds that follow.
     */
    private List<YblEntity> mObjEntity;
    /**
     * The direct holder listeners read this field when a click happens and skip the call when it
     * is null, so it can be set after rows are bound.
     */
    private OnItemLightClickListener mLightClickListener;
    /**
     * All holders share this one field, and each bind of a type "10" row replaces it with that
     * row's nested adapter.
     */
    private LightItemAdpter lightItemAdpter;
    private boolean isLearn, isDeleteChild;
    /**
     * Read on every getItemViewType call; the value "15" turns two-light rows into the type 7
     * dimming layout.
     */
    private String deviceModel;

    /**
     * The list reference is kept as it is, so callers change that same list and then notify the
     * adapter.
     */
    public YblLightAdapter(Context mContext, List<YblEntity> mObjEntity, boolean isLearn, boolean isDeleteChild) {
        this.mContext = mContext;
        this.mObjEntity = mObjEntity;
        this.isLearn = isLearn;
    }

    /**
     * View types are only asked for when rows are laid out, so set this before the first layout or
     * follow it with a notify call.
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setIsLearn(boolean isLearn) {
        this.isLearn = isLearn;
    }

    public void setIsDelete(boolean isDeleteChild) {
        this.isDeleteChild = isDeleteChild;
    }


    /**
     * Turns the types from getItemViewType into layouts. Types 1, 2, 3, 5, 6 and 7 each have their
     * own layout, and anything else, including 8 and the -1 for a null list, falls to the
     * single-light layout.
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_ybl_one, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_ybl_two, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_ybl_three, parent, false);
                break;
            // Shared by single-light "12" rows and by "04" or "12" rows with other light counts,
            // so one holder of this type can be recycled between those kinds.
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_ybl, parent, false);
                break;
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_ybl_multi_control, parent, false);
                break;
            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_ybl_modify_light_and_color, parent, false);
                break;
            // Type 8 lands here. For example, a four-light "1f" row gets type 8, and this layout
            // has the single-light views that setViews' first branch fills for that row.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_ybl_one, parent, false);
                break;
        }

        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // The type is worked out again from the current entity and deviceModel, so it matches the
        // holder's layout only if neither changed since the holder was created.
        if (getItemViewType(position) == 7) {
            holder.setModifyLightAndColorItem(position);
        } else {
            holder.setViews(position);
        }

    }

    /**
     * 根据数据的不同返回不同的类型,这个方法必须进行实现,否则就不会去加载不同类型的ViewHolder
     *
     * @param position
     * @return viewType
     */
    @Override
    public int getItemViewType(int position) {
        // -1 is not a listed case, so onCreateViewHolder falls back to the default layout.
        if (mObjEntity == null) {
            return -1;
        }
        // Read once for the string checks below; yblType.equals needs a non-null value.
        String yblType = mObjEntity.get(position).getYblType();
        // Light count is checked before ybl type. A count-1 row of type "04" gets 1, not 5, and
        // only a count-1 "12" row gets 5.
        if (mObjEntity.get(position).getLightCount() == 1) {
            if (yblType.equals("12")) {
                return 5;
            }
            return 1;
        }
        if (mObjEntity.get(position).getLightCount() == 2) {
            // The constant is on the left, so an unset (null) deviceModel just gives type 2.
            if ("15".equals(deviceModel)) {
                return 7;
            }
            return 2;
        }
        if (mObjEntity.get(position).getLightCount() == 3) {
            return 3;
        }
        // Reached only for counts other than 1, 2 and 3, such as 0 or 4.
        if (yblType.equals("04") || yblType.equals("12")) {
            return 5;
        }
        if (yblType.equals("10")) {
            return 6;
        }
        // Not a case in onCreateViewHolder, so these rows get the default single-light layout.
        return 8;
    }

    @Override
    public int getItemCount() {
        // A null list gives -1 from getItemViewType but cannot be counted here, so the list is
        // expected to be set.
        return mObjEntity.size();
    }

    /**
     * Holders read the field when a click happens, so rows bound before this call report to the
     * new listener too.
     */
    public void setOnItemLightClickListener(OnItemLightClickListener lightClickListener) {
        mLightClickListener = lightClickListener;
    }

    /**
     * One holder class serves every layout. It holds the views of all of them, and each bind
     * branch uses the group that matches the layout picked for the same entity.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so itemView is already set here;
         * findViewById returns null for any id the inflated layout does not have.
         */
        private TextView yblNameOne = itemView.findViewById(R.id.tv_ybl_name_one);
        private CheckBox lightChooseOne = itemView.findViewById(R.id.cb_device_choose_one);
        private ImageView yblOneIcon = itemView.findViewById(R.id.tv_one_ybl_icon);
        private TextView mLightType = itemView.findViewById(R.id.tv_one_ybl_type);
        private TextView positionOne = itemView.findViewById(R.id.tv_one_position);
        private TextView mLightOpenOne = itemView.findViewById(R.id.tv_one_open);
        private TextView mLightCloseOne = itemView.findViewById(R.id.tv_one_close);

        private RelativeLayout yblOneTop = itemView.findViewById(R.id.ll_ybl_one_top);
        private ImageView positionIcon = itemView.findViewById(R.id.tv_one_position_icon);


        /**
         * Views of the two-way layouts; the three-way and curtain layouts reuse these ids for
         * their first two ways.
         */
        private TextView yblNameTWo = itemView.findViewById(R.id.tv_ybl_name_two);
        private CheckBox lightChooseTWo = itemView.findViewById(R.id.cb_device_choose2);
        private ImageView yblIconTwo1 = itemView.findViewById(R.id.tv_two_ybl_icon1);
        private ImageView yblIconTwo2 = itemView.findViewById(R.id.tv_two_ybl_icon2);
        private TextView yblNameTwo1 = itemView.findViewById(R.id.tv_two_ybl_type1);
        private TextView yblNameTwo2 = itemView.findViewById(R.id.tv_two_ybl_type2);

        private TextView positionTwo1 = itemView.findViewById(R.id.tv_two_position1);
        private TextView mLightOpenTwo1 = itemView.findViewById(R.id.tv_two_open1);
        private TextView mLightCloseTwo1 = itemView.findViewById(R.id.tv_two_close1);

        private TextView positionTwo2 = itemView.findViewById(R.id.tv_two_position2);
        private TextView mLightOpenTwo2 = itemView.findViewById(R.id.tv_two_open2);
        private TextView mLightCloseTwo2 = itemView.findViewById(R.id.tv_two_close2);
        /**
         * Saves the layout's own label for the second close button when the holder is built, so a
         * holder that showed a curtain row can get the label back when it is rebound to an "04"
         * row.
         */
        private CharSequence closeTwo2Text = mLightCloseTwo2 != null ? mLightCloseTwo2.getText() : null;

        private RelativeLayout yblTwoTop = itemView.findViewById(R.id.ll_ybl_two_top);
        private ImageView positionIcon1 = itemView.findViewById(R.id.tv_one_position_icon1);
        private ImageView positionIcon2 = itemView.findViewById(R.id.tv_one_position_icon2);


        /**
         * Third-way views; only the three-light layout is expected to have them.
         */
        private TextView yblNameTwo3 = itemView.findViewById(R.id.tv_two_ybl_type3);
        private TextView mLightOpenTwo3 = itemView.findViewById(R.id.tv_three_open2);
        private TextView mLightCloseTwo3 = itemView.findViewById(R.id.tv_three_close2);
        private ImageView positionIcon3 = itemView.findViewById(R.id.tv_three_position_icon2);
        private ImageView yblIconTwo3 = itemView.findViewById(R.id.tv_three_ybl_icon2);

        /**
         * Nested list for multi-control ("10") rows.
         */
        private RecyclerView rv_light = itemView.findViewById(R.id.rv_light);
        /**
         * The two dimming-mode labels of the type 7 layout; a tap on either one toggles both
         * lights.
         */
        private TextView tv_two_type1 = itemView.findViewById(R.id.tv_two_type1);
        private TextView tv_two_type2 = itemView.findViewById(R.id.tv_two_type2);

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds the type 7 row, chosen when a two-light row meets device model "15". It reads
         * lights 0 and 1, so getLights must hold at least two entries. A null list entry returns
         * before anything is bound.
         */
        public void setModifyLightAndColorItem(final int position) {
            final YblEntity yblEntity = mObjEntity.get(position);
            if (yblEntity == null) {
                return;
            }
            // The room icon of this layout is positionIcon2, and it is filled from the first
            // light's address.
            AddressNameUtil.setAddressIcon(mContext, positionIcon2, yblEntity.getLights().get(0).getAddressId());
            yblNameTWo.setText(yblEntity.getYblLabel());
            setLightIcon(yblIconTwo1, yblEntity.getLights().get(0).getLightType());
            // Tapping the light icon reports state 0 for light 0, the same as the icon taps in
            // setViews.
            yblIconTwo1.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onVoiceClick(position, 0, 0);
                    }
                }
            });
            // Flips the dimming mode of both lights from their values at tap time. For example, if
            // light 0 is "light" and light 1 is "color", they become "color" and "light", and the
            // labels are set from the old values, so label 1 shows 调色 and label 2 shows 调光.
            tv_two_type1.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onClick(View v) {
                    String dimmingTypeLight = yblEntity.getLights().get(0).getDimmingType();
                    String dimmingTypeColor = yblEntity.getLights().get(1).getDimmingType();
                    // Any value other than "light", null included, becomes "light", so the toggle
                    // always settles on one of the two values.
                    yblEntity.getLights().get(0).setDimmingType("light".equals(dimmingTypeLight) ? "color" : "light");
                    yblEntity.getLights().get(1).setDimmingType("light".equals(dimmingTypeColor) ? "color" : "light");
                    tv_two_type1.setText("light".equals(dimmingTypeLight) ? "调色" : "调光");
                    tv_two_type2.setText("light".equals(dimmingTypeColor) ? "调色" : "调光");
                }
            });
            // Same toggle as above, so tapping either label has the same effect.
            tv_two_type2.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onClick(View v) {
                    String dimmingTypeLight = yblEntity.getLights().get(0).getDimmingType();
                    String dimmingTypeColor = yblEntity.getLights().get(1).getDimmingType();
                    yblEntity.getLights().get(0).setDimmingType("light".equals(dimmingTypeLight) ? "color" : "light");
                    yblEntity.getLights().get(1).setDimmingType("light".equals(dimmingTypeColor) ? "color" : "light");
                    tv_two_type1.setText("light".equals(dimmingTypeLight) ? "调色" : "调光");
                    tv_two_type2.setText("light".equals(dimmingTypeColor) ? "调色" : "调光");
                }
            });

            // CheckBox changes its checked state before it calls the click listener, so isChecked
            // gives the new state: checked sends 0 and unchecked sends 1.
            lightChooseTWo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mLightClickListener != null) {
                        if (lightChooseTWo.isChecked()) {
                            //开灯
                            mLightClickListener.onLightOpenCloseClick(position, 0);
                        } else {
                            //关灯
                            mLightClickListener.onLightOpenCloseClick(position, 1);

                        }
                    }

                }
            });

            // The only room icon in this layout, so it always reports light index 0 with state 1.
            positionIcon2.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onVoiceClick(position, 1, 0);
                    }
                }
            });

            // For every learn button, open sends state 1 and close sends state 0; the last
            // argument is the way index, 0 or 1 here.
            mLightOpenTwo1.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {//开灯
                    if (mLightClickListener != null) {
                        mLightClickListener.onLearnLightClick(position, 1, 0);

                    }
                }
            });

            mLightOpenTwo2.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onLearnLightClick(position, 1, 1);
                    }
                }
            });

            mLightCloseTwo1.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onLearnLightClick(position, 0, 0);
                    }
                }
            });

            mLightCloseTwo2.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onLearnLightClick(position, 0, 1);
                    }
                }
            });
        }

        /**
         * 对应布局中的数据
         *
         * @param position
         */
        public void setViews(final int position) {
            // Picks the single-light branch when the count is 1, or when the count is not 2 or 3
            // and the type is "1f", unless the type is "12". Example: count 1 with "12" fails here
            // and goes to the final else, which matches its type 5 layout, while count 4 with "1f"
            // lands here and matches the default layout that type 8 inflates.
            if ((mObjEntity.get(position).getLightCount() == 1 || (mObjEntity.get(position).getLightCount() != 2
                    && mObjEntity.get(position).getLightCount() != 3 && mObjEntity.get(position).getYblType().equals("1f")))
                    && !mObjEntity.get(position).getYblType().equals("12")) {

                YblEntity entity = mObjEntity.get(position);
                yblNameOne.setText(entity.getYblLabel());

                // Reads only the first light, so single-light rows need at least one entry in
                // getLights.
                AddressNameUtil.setAddressIcon(mContext, positionIcon, entity.getLights().get(0).getAddressId());
                // Maps the first light's numeric light type to its icon drawable.
                setLightIcon(yblOneIcon, entity.getLights().get(0).getLightType());

                // The label is replaced only when the device name is not empty; otherwise this
                // call leaves its current text.
                if (!entity.getLights().get(0).getDeviceName().isEmpty()) {
                    mLightType.setText(entity.getLights().get(0).getDeviceName());
                }
                // Listeners hold the position from bind time; RecyclerView binds again when rows
                // move after a notify call, which sets them fresh.
                mLightOpenOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//开灯
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 1, 0);
                        }
                    }
                });

                mLightCloseOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//关灯
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 0, 0);
                        }
                    }
                });

                // isChecked already shows the toggled state here: checked sends 0 and unchecked
                // sends 1, matching the 开灯/关灯 notes.
                lightChooseOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mLightClickListener != null) {
                            if (lightChooseOne.isChecked()) {
                                //开灯
                                mLightClickListener.onLightOpenCloseClick(position, 0);
                            } else {
                                //关灯
                                mLightClickListener.onLightOpenCloseClick(position, 1);

                            }
                        }

                    }
                });

                // Room icon taps report state 1; the light icon and type label below report state
                // 0.
                positionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 1, 0);
                        }
                    }
                });

                yblOneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 0, 0);
                        }
                    }
                });

                mLightType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 0, 0);
                        }
                    }
                });

                // An empty listener makes the header area clickable, so taps on it are taken here
                // and no callback is fired.
                yblOneTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else if (mObjEntity.get(position).getLightCount() == 2) {
                // Two-light branch; it reads lights 0 and 1, so getLights needs at least two
                // entries.
                YblEntity entity = mObjEntity.get(position);
                yblNameTWo.setText(entity.getYblLabel());

                if (!entity.getLights().get(0).getDeviceName().isEmpty()) {
                    yblNameTwo1.setText(entity.getLights().get(0).getDeviceName());
                }

                if (!entity.getLights().get(1).getDeviceName().isEmpty()) {
                    yblNameTwo2.setText(entity.getLights().get(1).getDeviceName());
                }
                // Each way's room key reads its own light's room.
                AddressNameUtil.setAddressIcon(mContext, positionIcon1, entity.getLights().get(0).getAddressId());
                AddressNameUtil.setAddressIcon(mContext, positionIcon2, entity.getLights().get(1).getAddressId());
                // Each way's open and close buttons report that way's index, 0 or 1, with state 1
                // for open and 0 for close.
                mLightOpenTwo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//开灯
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 1, 0);
                        }
                    }
                });

                mLightOpenTwo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 1, 1);
                        }
                    }
                });

                mLightCloseTwo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//关灯
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 0, 0);
                        }
                    }
                });

                mLightCloseTwo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//关灯
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 0, 1);
                        }
                    }
                });

                lightChooseTWo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mLightClickListener != null) {
                            if (lightChooseTWo.isChecked()) {
                                //开灯
                                mLightClickListener.onLightOpenCloseClick(position, 0);
                            } else {
                                //关灯
                                mLightClickListener.onLightOpenCloseClick(position, 1);

                            }
                        }

                    }
                });
                // Room icons report state 1 with their own way's index, unlike type 7, which has a
                // single room icon at index 0.
                positionIcon1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 1, 0);
                        }
                    }
                });
                positionIcon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 1, 1);
                        }
                    }
                });

                // Light icons and name labels both report state 0 with their way's index.
                yblIconTwo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 0, 0);
                        }
                    }
                });

                yblIconTwo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 0, 1);
                        }
                    }
                });


                yblNameTwo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 0, 0);
                        }
                    }
                });

                yblNameTwo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 0, 1);
                        }
                    }
                });

                // Same empty header listener as the single-light branch, so the header takes taps
                // without a callback.
                yblTwoTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            } else if (mObjEntity.get(position).getLightCount() == 3) {
                // Three-light branch; it reads lights 0 to 2, so getLights needs three entries.
                // The room icons here are not filled from addresses.
                YblEntity entity = mObjEntity.get(position);
                yblNameTWo.setText(entity.getYblLabel());
                if (!entity.getLights().get(0).getDeviceName().isEmpty()) {
                    yblNameTwo1.setText(entity.getLights().get(0).getDeviceName());
                }
                if (!entity.getLights().get(1).getDeviceName().isEmpty()) {
                    yblNameTwo2.setText(entity.getLights().get(1).getDeviceName());
                }

                if (!entity.getLights().get(2).getDeviceName().isEmpty()) {
                    yblNameTwo3.setText(entity.getLights().get(2).getDeviceName());
                }

                mLightOpenTwo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//开灯
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 1, 0);

                        }
                    }
                });

                mLightOpenTwo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 1, 1);
                        }
                    }
                });

                // The third way uses index 2 for every callback.
                mLightOpenTwo3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 1, 2);
                        }
                    }
                });

                mLightCloseTwo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//关灯
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 0, 0);
                        }
                    }
                });

                mLightCloseTwo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//关灯
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 0, 1);
                        }
                    }
                });

                mLightCloseTwo3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//关灯
                        if (mLightClickListener != null) {
                            mLightClickListener.onLearnLightClick(position, 0, 2);
                        }
                    }
                });

                // The master checkbox covers the whole row, so it sends no light index.
                lightChooseTWo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mLightClickListener != null) {
                            if (lightChooseTWo.isChecked()) {
                                //开灯
                                mLightClickListener.onLightOpenCloseClick(position, 0);
                            } else {
                                //关灯
                                mLightClickListener.onLightOpenCloseClick(position, 1);

                            }
                        }

                    }
                });
                positionIcon1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 1, 0);
                        }
                    }
                });
                positionIcon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 1, 1);
                        }
                    }
                });
                // Third room icon: state 1 with index 2.
                positionIcon3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 1, 2);
                        }
                    }
                });

                yblNameTwo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 0, 0);
                        }
                    }
                });

                yblNameTwo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 0, 1);
                        }
                    }
                });

                yblNameTwo3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLightClickListener != null) {
                            mLightClickListener.onVoiceClick(position, 0, 2);
                        }
                    }
                });


                yblTwoTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            } else {

                // Reached for counts other than 2 and 3 that did not take the first branch, such
                // as a count-1 "12" row or a count-4 "04" row. Rows of any other type bind nothing
                // here.
                if (mObjEntity.get(position).getYblType().equals("04") || mObjEntity.get(position).getYblType().equals("12")) {

                    YblEntity entity = mObjEntity.get(position);

                    yblNameTWo.setText(entity.getYblLabel());

                    // Only the first light's address is shown, in the first room icon.
                    AddressNameUtil.setAddressIcon(mContext, positionIcon1, entity.getLights().get(0).getAddressId());
                    // Curtain rows label the first way from the entity's sub type, and the second
                    // close button shows 反向.
                    if (mObjEntity.get(position).getYblType().equals("12")) {
                        // getSubType must be non-null for this equals call and for the switch in
                        // setCurtainType.
                        if (entity.getSubType().equals("1")) {
                            yblNameTwo1.setText("纱帘");
                        } else {
                            yblNameTwo1.setText("窗帘");
                        }
                        // Runs after the text set just above, so this mapping decides the label
                        // that ends up on screen.
                        setCurtainType(yblNameTwo1, entity.getSubType());

                        mLightCloseTwo2.setText("反向");
                    } else {
                        // The row label is used for the way name, and the saved close label is put
                        // back in case this type 5 holder last showed a curtain row.
                        yblNameTwo1.setText(entity.getYblLabel());
                        mLightCloseTwo2.setText(closeTwo2Text);
                    }

                    // Same open and close scheme as the other branches: state 1 or 0 with way
                    // index 0 or 1.
                    mLightOpenTwo1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLightClickListener != null) {
                                mLightClickListener.onLearnLightClick(position, 1, 0);
                            }
                        }
                    });

                    mLightOpenTwo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLightClickListener != null) {
                                mLightClickListener.onLearnLightClick(position, 1, 1);

                            }
                        }
                    });

                    mLightCloseTwo1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLightClickListener != null) {
                                mLightClickListener.onLearnLightClick(position, 0, 0);
                            }
                        }
                    });

                    mLightCloseTwo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLightClickListener != null) {
                                mLightClickListener.onLearnLightClick(position, 0, 1);
                            }
                        }
                    });


                    // Master checkbox: checked sends 0 and unchecked sends 1.
                    lightChooseTWo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (mLightClickListener != null) {
                                if (lightChooseTWo.isChecked()) {
                                    mLightClickListener.onLightOpenCloseClick(position, 0);
                                } else {
                                    mLightClickListener.onLightOpenCloseClick(position, 1);

                                }
                            }

                        }
                    });

                    // Only way 0 gets room, icon and name listeners in this branch.
                    positionIcon1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLightClickListener != null) {
                                mLightClickListener.onVoiceClick(position, 1, 0);
                            }
                        }
                    });

                    yblIconTwo1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLightClickListener != null) {
                                mLightClickListener.onVoiceClick(position, 0, 0);
                            }
                        }
                    });


                    yblNameTwo1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mLightClickListener != null) {
                                mLightClickListener.onVoiceClick(position, 0, 0);
                            }
                        }
                    });

                    yblTwoTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });


                } else if (mObjEntity.get(position).getYblType().equals("10")) {
                    // Multi-control rows list their ways in a nested RecyclerView instead of fixed
                    // views.
                    yblNameTWo.setText(mObjEntity.get(position).getYblLabel());

                    // A new vertical layout manager and adapter are attached on each bind, so a
                    // recycled holder always shows the current entity.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    rv_light.setLayoutManager(linearLayoutManager);
                    // The nested adapter gets the whole entity and this row's position.
                    lightItemAdpter = new LightItemAdpter(mContext, mObjEntity.get(position), position);
                    rv_light.setAdapter(lightItemAdpter);

                    lightChooseTWo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (mLightClickListener != null) {
                                if (lightChooseTWo.isChecked()) {
                                    mLightClickListener.onLightOpenCloseClick(position, 0);
                                } else {
                                    mLightClickListener.onLightOpenCloseClick(position, 1);

                                }
                            }

                        }
                    });

                    // Passes nested events straight to the adapter's listener with the arguments
                    // as given; the inner position parameter hides the outer one and is whatever
                    // the nested adapter reports.
                    lightItemAdpter.setOnItemLightClickListener(new OnItemLightClickListener() {
                        @Override
                        public void onLearnLightClick(int position, int state, int lightNumber) {
                            mLightClickListener
                                    .onLearnLightClick(position, state, lightNumber);
                        }

                        @Override
                        public void onLightOpenCloseClick(int position, int state) {
                            mLightClickListener
                                    .onLightOpenCloseClick(position, state);
                        }

                        @Override
                        public void onVoiceClick(int position, int state, int lightNumber) {
                            mLightClickListener
                                    .onVoiceClick(position, state, lightNumber);
                        }
                    });


                }

            }
        }
    }


    /**
     * Sets a curtain label from a sub type code: "0" to "6" each have a label, and other codes get
     * the same label as "0". For example, "4" gives 右窗帘. The switch on a String throws
     * NullPointerException for null.
     */
    private void setCurtainType(TextView textView, String type) {
        switch (type) {
            case "0":
                textView.setText("窗帘");
                break;
            case "1":
                textView.setText("纱帘");
                break;
            case "2":
                textView.setText("开窗器");
                break;
            case "3":
                textView.setText("左窗帘");
                break;
            case "4":
                textView.setText("右窗帘");
                break;
            case "5":
                textView.setText("左纱帘");
                break;
            case "6":
                textView.setText("右纱帘");
                break;
            default:
                textView.setText("窗帘");
                break;
        }
    }


    /**
     * Receiver for all row taps; every call carries the adapter position of the row.
     */
    public interface OnItemLightClickListener {
        /**
         * state is 1 from open buttons and 0 from close buttons; lightNumber is the way index, 0
         * to 2 in the fixed layouts.
         */
        void onLearnLightClick(final int position, final int state, final int lightNumber);

        /**
         * state is 0 when the master checkbox turns checked and 1 when it turns unchecked.
         */
        void onLightOpenCloseClick(int position, final int state);

        /**
         * state is 1 from room icons and 0 from light icons or name labels; lightNumber is the way
         * index.
         */
        void onVoiceClick(final int position, final int state, final int lightNumber);
    }

    /**
     * Turns the int type into its decimal string and matches it, so 5 becomes "5" and gives the
     * chandelier icon.
     */
    private void setLightIcon(ImageView imageView, int lightType) {
        switch (String.valueOf(lightType)) {
            case "0":
                imageView.setImageResource(R.drawable.icon_light);
                break;
            case "1":
                imageView.setImageResource(R.drawable.icon_tubelamp);
                break;
            case "2":
                imageView.setImageResource(R.drawable.icon_lightbelt);
                break;
            case "3":
                imageView.setImageResource(R.drawable.icon_lamp);
                break;
            case "4":
                imageView.setImageResource(R.drawable.icon_walllamp);
                break;
            case "5":
                imageView.setImageResource(R.drawable.icon_chandelier);
                break;
            case "6":
                imageView.setImageResource(R.drawable.icon_porchlamp);
                break;
            case "7":
                imageView.setImageResource(R.drawable.icon_exhaust);
                break;

            // Codes outside 0 to 7, negatives included, get the same icon as 0.
            default:
                imageView.setImageResource(R.drawable.icon_light);
                break;
        }
    }


    /**
     * Maps a sub type code from "0" to "9" to its drawable; the switch on a String throws
     * NullPointerException for null.
     */
    private void setMulticontrolTypePic(ImageView imageView, String subType) {
        switch (subType) {
            case "0":
                imageView.setImageResource(R.drawable.pic_curtain_open_close);
                break;
            case "1":
                imageView.setImageResource(R.drawable.pic_shalian_open_close);
                break;
            case "2":
                imageView.setImageResource(R.drawable.pic_window_open_close);
                break;
            case "3":
                imageView.setImageResource(R.drawable.icon_garage);
                break;
            case "4":
                imageView.setImageResource(R.drawable.icon_sunshade);
                break;
            case "5":
                imageView.setImageResource(R.drawable.icon_autogate);
                break;
            case "6":
                imageView.setImageResource(R.drawable.icon_elevator);
                break;
            case "7":
                imageView.setImageResource(R.drawable.icon_curtain_elevator);
                break;
            case "8":
                imageView.setImageResource(R.drawable.icon_spray);
                break;
            case "9":
                imageView.setImageResource(R.drawable.icon_window_opener);
                break;

            // Any other code, such as "10", gets the multifunctional picture.
            default:
                imageView.setImageResource(R.drawable.pic_multifunctional);
                break;
        }
    }

}
