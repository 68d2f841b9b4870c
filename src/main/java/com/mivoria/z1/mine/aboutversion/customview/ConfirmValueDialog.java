/*
 * Shows a confirmation dialog that lets the user adjust one setting value and, for some device
 * types, pick a mode, then reports both through a Callback3. The constructor reads the starting
 * value and mode from the settings list, then inflates the layout and configures it by deviceType.
 * Types "001" and "040" get a slider shown in ℃ plus a mode row, "047" gets a mode row without a
 * slider, and every other type gets a percentage slider snapped to steps. The slider listener and
 * the mode popup both write into the shared thisProgress and thisMode fields. The sure and cancel
 * buttons hand those fields to the callback and then close the dialog.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entitya2.ModelSetEntity;
import com.mivoria.z1.mine.aboutversion.feature.Callback3;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.view.listpopupwindow.RankingPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The text setters return the dialog itself so calls can be chained. Every view is looked up
 * inside the constructor, so any public method can be called as soon as construction returns.
 */
public class ConfirmValueDialog extends Dialog {
    /**
     * Kept as an Activity because the mode popup is built from it rather than from getContext().
     */
    private final Activity context;
    private TextView sureBtn, cancleBtn,topTxt,tv_model_name;
    private TextView content,tv_model,dialog_seek_progress;
    private View line_view,view_line;
    private SeekBar brightNessSb;
    /**
     * Receives (1, value, mode) from the sure button and (0, value, mode) from the cancel button.
     */
    Callback3 callback;
    private RelativeLayout rl_model,rl_model_choose,ll_light_control;
    /**
     * Rebuilt each time the mode row is tapped, so it always captures that call's flag.
     */
    private RankingPopupWindow.Listener listener;
    private RankingPopupWindow mWindow;
    private String deviceType;
    /**
     * Current value as decimal text: degrees for "001" and "040", a stepped percentage for other
     * types. Both buttons read it.
     */
    private String thisProgress,deviceModel;
    /**
     * Starts empty so it is never null when the list has no "mode" entry. For the ℃ types,
     * setModelName then turns the empty value into "cold".
     */
    private String thisMode = "";

    /**
     * deviceType picks the layout and option lists. deviceModel only matters for the "047" option
     * list and its index mapping. setCustomDialog runs last because it reads every field set
     * above.
     */
    public ConfirmValueDialog(Activity context, List<ModelSetEntity.DataBean.ControlListEntity.SettingsBean> list ,String deviceType, String deviceModel,Callback3 callback) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.callback=callback;
        // Each entry overwrites earlier ones, so with duplicate names the last one wins. "effect"
        // feeds both fields, and any other name except "mode" is taken as the value. E.g.
        // [("mode","heat"), ("x","24")] gives thisMode "heat" and thisProgress "24".
        for (ModelSetEntity.DataBean.ControlListEntity.SettingsBean settingsBean:list) {
            if (settingsBean.getName().equals("mode")){
                thisMode=settingsBean.getValue();
            }else if (settingsBean.getName().equals("effect")){
                thisProgress=settingsBean.getValue();
                thisMode=settingsBean.getValue();
            }else {
                thisProgress=settingsBean.getValue();
            }

        }
        this.deviceType=deviceType;
        this.deviceModel=deviceModel;
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_confirm_value, null);
        // The views below are bound once and reused by every listener and public setter.
        sureBtn = (TextView) mView.findViewById(R.id.dialog_confirm_sure);
        cancleBtn = (TextView) mView.findViewById(R.id.dialog_confirm_cancle);
        topTxt = (TextView) mView.findViewById(R.id.dialog_confirm_top);
        line_view = mView.findViewById(R.id.line_view);
        view_line = mView.findViewById(R.id.view_line);
        content = (TextView) mView.findViewById(R.id.dialog_confirm_title);
        brightNessSb = mView.findViewById(R.id.sb_lightness);
        dialog_seek_progress  = mView.findViewById(R.id.dialog_seek_progress);
        tv_model_name = mView.findViewById(R.id.tv_model_name);
        tv_model = mView.findViewById(R.id.tv_model);
        rl_model = mView.findViewById(R.id.rl_model);
        rl_model_choose = mView.findViewById(R.id.rl_model_choose);
        ll_light_control = mView.findViewById(R.id.ll_light_control);


        // deviceType must not be null here. For "001" and "040", thisProgress must hold integer
        // text, because it is compared and parsed next.
        if (deviceType.equals("001")||deviceType.equals("040")){
            rl_model.setVisibility(View.VISIBLE);
            // A stored "100" is shown as 26 instead, and that 26 also sets the slider position
            // below.
            if (thisProgress.equals("100")){
                thisProgress="26";
            }
            dialog_seek_progress.setText(thisProgress + "℃");
            // Degrees to slider position with integer math, (t − 16) × 7143 / 1000. So 26 gives 10
            // × 7143 / 1000 = 71, and 16 gives 0. The slider listener applies the inverse.
            brightNessSb.setProgress((Integer.parseInt(thisProgress)-16)*7143/1000);
            // Shows the label for the starting mode and normalizes thisMode. It needs
            // tv_model_name to be bound first.
            setModelName(thisMode);
        }else if (deviceType.equals("047")){
            rl_model.setVisibility(View.VISIBLE);
            // The label comes from AddressNameUtil for the stored mode key. The slider, its
            // readout and the divider are hidden, so only the mode row remains.
            tv_model_name.setText(AddressNameUtil.getModelColorName(thisMode));
            dialog_seek_progress.setVisibility(View.GONE);
            brightNessSb.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            tv_model.setText("颜色效果");
        }else {
            rl_model.setVisibility(View.GONE);
            // The slider starts at the raw parsed value. It is snapped to a step only once the
            // user moves it.
            dialog_seek_progress.setText(thisProgress + "%");
            brightNessSb.setProgress(Integer.parseInt(thisProgress));
        }

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拿到进度，更新数据
                if (!thisProgress.isEmpty()){
                    callback.callback(1,thisProgress,thisMode);
                }
                cancel();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel also passes the current, possibly edited, values, so the receiver must
                // use the code to tell confirm from cancel.
                callback.callback(0,thisProgress,thisMode);
                cancel();
            }
        });

        rl_model_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option order must match the index switch in setPopupWindowListener. The
                // popup reports only a position, and that listener turns the position into a mode
                // key. "001" and "040" differ only in the third entry, and types not listed here
                // get an empty list.
                List<String> timesList = new ArrayList<>();
                if (deviceType.equals("001")){
                    timesList.add("制冷模式");
                    timesList.add("制暖模式");
                    timesList.add("除湿模式");
                }else if (deviceType.equals("040")){
                    timesList.add("制冷模式");
                    timesList.add("制暖模式");
                    timesList.add("送风模式");
                }else if (deviceType.equals("047")){
                    // deviceModel "1" gets 32 entries (positions 0–31); any other model gets 20
                    // (0–19).
                    if (deviceModel.equals("1")){
                        timesList.add("红");
                        timesList.add("绿");
                        timesList.add("深蓝");
                        timesList.add("白");
                        timesList.add("朱砂红");
                        timesList.add("草绿");
                        timesList.add("蓝");
                        timesList.add("琥珀");
                        timesList.add("橙");
                        timesList.add("天蓝");
                        timesList.add("蓝紫");
                        timesList.add("粉色");
                        timesList.add("橙黄");
                        timesList.add("湖蓝");
                        timesList.add("紫");
                        timesList.add("蔚蓝");
                        timesList.add("柠檬黄");
                        timesList.add("墨绿");
                        timesList.add("红紫");
                        timesList.add("碧蓝");
                        timesList.add("DIY1");
                        timesList.add("DIY2");
                        timesList.add("DIY3");
                        timesList.add("模式循环");
                        timesList.add("DIY4");
                        timesList.add("DIY5");
                        timesList.add("DIY6");
                        timesList.add("白光屏闪");
                        timesList.add("跳变3");
                        timesList.add("跳变7");
                        timesList.add("渐变3");
                        timesList.add("渐变7");
                    }else {
                        timesList.add("红");
                        timesList.add("绿");
                        timesList.add("深蓝");
                        timesList.add("白");
                        timesList.add("朱砂红");
                        timesList.add("草绿");
                        timesList.add("蓝");
                        timesList.add("跳变");
                        timesList.add("橙");
                        timesList.add("天蓝");
                        timesList.add("蓝紫");
                        timesList.add("频闪");
                        timesList.add("橙黄");
                        timesList.add("湖蓝");
                        timesList.add("紫");
                        timesList.add("渐变");
                        timesList.add("柠檬黄");
                        timesList.add("墨绿");
                        timesList.add("红紫");
                        timesList.add("平滑渐变");
                    }
                }
                // Flag 3 selects the shared case in the listener. The location is empty, and the
                // tapped row v is handed to the popup.
                initListItem(timesList,3,"",v);
            }
        });

        // Registered only after the initial setProgress calls above, so those calls skip it. The
        // readout and thisProgress therefore keep the list value rather than one recomputed from
        // the position (26 → 71 → 25).
        brightNessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("LightA1Fragment", "onProgressChanged()" + progress);

                // Position to degrees is progress × 1000 / 7143 + 16, using integer division. E.g.
                // 50 → 50000 / 7143 = 6, + 16 = 22, and 0 → 16. Position 100 is set to "30"
                // directly, because the formula gives 13 + 16 = 29 there.
                if (deviceType.equals("001")||deviceType.equals("040")){
                    if (progress==100){
                        thisProgress="30";
                    }else {
                        thisProgress=progress*1000/7143+16+"";
                    }
                    dialog_seek_progress.setText(thisProgress + "℃");
                }else {
                    // Snaps to steps: under 10 goes to 0, 10–29 goes to 20, and each later band of
                    // ten goes to its lower bound, e.g. 35 → 30 and 100 stays 100. Each
                    // setProgress call comes back into this method with a value in its own band,
                    // so it settles after one pass.
                    if (progress < 10) {
                        brightNessSb.setProgress(0);
                    } else if (progress < 30) {
                        brightNessSb.setProgress(20);
                    } else if (progress < 40) {
                        brightNessSb.setProgress(30);
                    } else if (progress < 50) {
                        brightNessSb.setProgress(40);
                    } else if (progress < 60) {
                        brightNessSb.setProgress(50);
                    } else if (progress < 70) {
                        brightNessSb.setProgress(60);
                    } else if (progress < 80) {
                        brightNessSb.setProgress(70);
                    } else if (progress < 90) {
                        brightNessSb.setProgress(80);
                    } else if (progress < 100) {
                        brightNessSb.setProgress(90);
                    }else {
                        brightNessSb.setProgress(100);
                    }
                    // Reads the bar after snapping, not the progress argument, so the readout and
                    // thisProgress hold the step value.
                    dialog_seek_progress.setText(seekBar.getProgress() + "%");
                    thisProgress=seekBar.getProgress()+"";
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("LightA1Fragment", "onStopTrackingTouch()" + seekBar.getProgress());
            }
        });

        // Attached only after every view and listener above is configured.
        super.setContentView(mView);
    }

    /**
     * The listener is built first because its current value is passed into the popup's
     * constructor. Each tap drops the previous popup reference and builds a fresh one.
     */
    private void initListItem(final List<String> list, final int flag, final String location, final View view) {
        setPopupWindowListener(flag);

        mWindow = null;
        mWindow = new RankingPopupWindow(context, list, location, listener, view, flag);
    }

    /**
     * 功能描述: 给RankingPopupWindow设置监听
     */
    private void setPopupWindowListener(final int flag) {
        // Any earlier listener is replaced so the new one captures this call's flag.
        if (listener != null) {
            listener = null;
        }
        listener = new RankingPopupWindow.Listener() {
            @Override
            public void onItemClickListener(int index) {
                // Only flags 1 and 3 act; any other flag ignores the click.
                switch (flag) {
                    case 3:
                    case 1:
                        // Indexes 0 and 1 map to "cold" and "heat", and index 2 maps to the type's
                        // third mode, in the same order as the list built on tap. setModelName
                        // updates the label and thisMode together.
                        if (deviceType.equals("001")||deviceType.equals("040")) {
                            switch (index) {
                                case 0:
                                    setModelName("cold");
                                    break;
                                case 1:
                                    setModelName("heat");
                                    break;
                                case 2:
                                    if (deviceType.equals("001")) {
                                        setModelName("dehumidification");
                                    } else if (deviceType.equals("040")) {
                                        setModelName("ventilate");
                                    }
                                    break;
                            }
                        } else {
                            // Other types set the mode key and the label directly. Indexes 7, 11,
                            // 15 and 19 depend on deviceModel because the two option lists differ
                            // there. Indexes 20–31 only appear in the model "1" list.
                            switch (index) {
                                case 0:
                                    thisMode="red";
                                    tv_model_name.setText("红");
                                    break;
                                case 1:
                                    thisMode="green";
                                    tv_model_name.setText("绿");
                                    break;
                                case 2:
                                    thisMode="darkBlue";
                                    tv_model_name.setText("深蓝");
                                    break;
                                case 3:
                                    thisMode="white";
                                    tv_model_name.setText("白");
                                    break;
                                case 4:
                                    thisMode="vermilion";
                                    tv_model_name.setText("朱砂红");
                                    break;
                                case 5:
                                    thisMode="grassGreen";
                                    tv_model_name.setText("草绿");
                                    break;
                                case 6:
                                    thisMode="blue";
                                    tv_model_name.setText("蓝");
                                    break;
                                case 7:
                                    if (deviceModel.equals("1")){
                                        thisMode="amber";
                                        tv_model_name.setText("琥珀");
                                    }else {
                                        thisMode="jump";
                                        tv_model_name.setText("跳变");
                                    }
                                    break;
                                case 8:
                                    thisMode="orange";
                                    tv_model_name.setText("橙");
                                    break;
                                case 9:
                                    thisMode="skyBlue";
                                    tv_model_name.setText("天蓝");
                                    break;
                                case 10:
                                    thisMode="bluishViolet";
                                    tv_model_name.setText("蓝紫");
                                    break;
                                case 11:
                                    if (deviceModel.equals("1")){
                                        thisMode="pink";
                                        tv_model_name.setText("粉色");
                                    }else {
                                        thisMode="strobe";
                                        tv_model_name.setText("频闪");
                                    }
                                    break;
                                case 12:
                                    thisMode="orangeYellow";
                                    tv_model_name.setText("橙黄");
                                    break;
                                case 13:
                                    thisMode="acidBlue";
                                    tv_model_name.setText("湖蓝");
                                    break;
                                case 14:
                                    thisMode="purple";
                                    tv_model_name.setText("紫");
                                    break;
                                case 15:
                                    if (deviceModel.equals("1")){
                                        thisMode="azure";
                                        tv_model_name.setText("蔚蓝");
                                    }else {
                                        thisMode="gradient";
                                        tv_model_name.setText("渐变");
                                    }
                                    break;
                                case 16:
                                    thisMode="lemonYellow";
                                    tv_model_name.setText("柠檬黄");
                                    break;
                                case 17:
                                    thisMode="blackishgreen";
                                    tv_model_name.setText("墨绿");
                                    break;
                                case 18:
                                    thisMode="redPurple";
                                    tv_model_name.setText("红紫");
                                    break;
                                case 19:
                                    if (deviceModel.equals("1")){
                                        thisMode="vividBlue";
                                        tv_model_name.setText("碧蓝");
                                    }else {
                                        thisMode="smoothGradient";
                                        tv_model_name.setText("平滑渐变");
                                    }
                                    break;
                                case 20:
                                    thisMode="diy1";
                                    tv_model_name.setText("DIY1");
                                    break;
                                case 21:
                                    thisMode="diy2";
                                    tv_model_name.setText("DIY2");
                                    break;
                                case 22:
                                    thisMode="diy3";
                                    tv_model_name.setText("DIY3");
                                    break;
                                case 23:
                                    thisMode="modelCycle";
                                    tv_model_name.setText("模式循环");
                                    break;
                                case 24:
                                    thisMode="diy4";
                                    tv_model_name.setText("DIY4");
                                    break;
                                case 25:
                                    thisMode="diy5";
                                    tv_model_name.setText("DIY5");
                                    break;
                                case 26:
                                    thisMode="diy6";
                                    tv_model_name.setText("DIY6");
                                    break;
                                case 27:
                                    thisMode="flash";
                                    tv_model_name.setText("白光屏闪");
                                    break;
                                case 28:
                                    thisMode="jump3";
                                    tv_model_name.setText("跳变3");
                                    break;
                                case 29:
                                    thisMode="jump7";
                                    tv_model_name.setText("跳变7");
                                    break;
                                case 30:
                                    thisMode="gradient3";
                                    tv_model_name.setText("渐变3");
                                    break;
                                case 31:
                                    thisMode="gradient7";
                                    tv_model_name.setText("渐变7");
                                    break;
                            }
                        }

                        break;
                }
            }

            // Closing the popup without a pick leaves thisMode and the label unchanged.
            @Override
            public void onPopupWindowDismissListener() {

            }
        };
    }

    /**
     * Maps a mode key to its label and stores the key in thisMode. Any key other than the four
     * known ones, including the empty starting value, becomes "cold" with the "cold" label, e.g.
     * "auto" → "cold".
     */
    private void setModelName(String model){
        String txt="制冷模式";
        switch (model){
            case "cold":
                txt="制冷模式";
                thisMode="cold";
                break;
            case "heat":
                txt="制暖模式";
                thisMode="heat";
                break;
            case "dehumidification":
                txt="除湿模式";
                thisMode="dehumidification";
                break;
            case "ventilate":
                txt="送风模式";
                thisMode="ventilate";
                break;
            default:
                txt="制冷模式";
                thisMode="cold";
                break;
        }
        tv_model_name.setText(txt);
    }


    /**
     * Hides the cancel button and its divider, leaving only the sure button.
     */
    public void setCancleGone(){
        cancleBtn.setVisibility(View.GONE);
        line_view.setVisibility(View.GONE);
    }

    /**
     * Chainable setters for the message, the two buttons and the header text.
     */
    public ConfirmValueDialog setContent(String contentStr) {
        content.setText(contentStr);
        return this;
    }

    public ConfirmValueDialog setSureBtn(String sureStr) {
        sureBtn.setText(sureStr);
        return this;
    }

    public ConfirmValueDialog setCancleBtn(String cancleStr) {
        cancleBtn.setText(cancleStr);
        return this;
    }
    public ConfirmValueDialog setTopTxt(String topTxt) {
        this.topTxt.setText(topTxt);
        return this;
    }

    /**
     * These overloads take a string resource ID instead of literal text.
     */
    public ConfirmValueDialog setContent(int res) {
        content.setText(res);
        return this;
    }

    public ConfirmValueDialog setSureBtn(int res) {
        sureBtn.setText(res);
        return this;
    }

    public ConfirmValueDialog setCancleBtn(int res) {
        cancleBtn.setText(res);
        return this;
    }

    public ConfirmValueDialog setTopTxt(int res) {
        topTxt.setText(res);
        return this;
    }


}
