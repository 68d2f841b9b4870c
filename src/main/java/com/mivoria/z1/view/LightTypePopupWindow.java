/*
 * Presents a popup with eight image choices, each paired with a mark view, and keeps the chosen
 * index as a string from "0" to "7". The constructor stores the starting index and listener, then
 * init inflates the layout, routes every choice and both text buttons to onClick, and shows the
 * mark for the starting index. Tapping a choice updates the index and makes its mark the only
 * visible one. Confirm passes the current index to the listener and dismisses; cancel dismisses
 * without calling it.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mivoria.z1.R;

public class LightTypePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View contentView;

    private OnCompleteListener onCompleteListener;
    /**
     * Holds the selected index as a string. "0" is only its initial value, because the constructor
     * overwrites it with the caller's value.
     */
    private String position = "0";

    /**
     * These are the tappable choices, matched in onClick to indices "0" through "7" in the order
     * listed here.
     */
    private ImageView dengGuangIv,tongDengIv,dengDaiIv,sheDengIv,biDengIv,diaoDengIv,langDengIv,paqiIv;

    /**
     * There is one mark per choice, and its visibility shows which index is currently selected.
     */
    private ImageView dengGuangMark,tongDengMark,dengDaiMark,sheDengMark,biDengMark,diaoDengMark,langDengMark,paqiMark;

    /**
     * This is called only from the confirm button, with the index selected at that moment.
     */
    public interface OnCompleteListener{
        void onComplete(String position);
    }

    /**
     * init runs last because it reads position to decide which mark to show.
     */
    public LightTypePopupWindow(Context context,String position,OnCompleteListener onCompleteListener){
        super(context);
        this.context = context;
        this.onCompleteListener = onCompleteListener;
        this.position = position;
        init();
    }

    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_light_type_choose,null);
        contentView.findViewById(R.id.tv_position_sure).setOnClickListener(this);
        contentView.findViewById(R.id.tv_position_cancel).setOnClickListener(this);
        dengGuangIv = (ImageView) contentView.findViewById(R.id.iv_deng_guang);
        tongDengIv = (ImageView) contentView.findViewById(R.id.iv_tong_deng);
        dengDaiIv = (ImageView) contentView.findViewById(R.id.iv_deng_dai);
        sheDengIv = (ImageView) contentView.findViewById(R.id.iv_she_deng);
        biDengIv = (ImageView) contentView.findViewById(R.id.iv_bi_deng);
        diaoDengIv = (ImageView) contentView.findViewById(R.id.iv_diao_deng);
        langDengIv = (ImageView) contentView.findViewById(R.id.iv_lang_deng);
        paqiIv = (ImageView) contentView.findViewById(R.id.iv_pai_qi);

        dengGuangMark = contentView.findViewById(R.id.iv_deng_guang_mark);
        tongDengMark = contentView.findViewById(R.id.iv_tong_deng_mark);
        dengDaiMark = contentView.findViewById(R.id.iv_deng_dai_mark);
        sheDengMark = contentView.findViewById(R.id.iv_she_deng_mark);
        biDengMark = contentView.findViewById(R.id.iv_bi_deng_mark);
        diaoDengMark = contentView.findViewById(R.id.iv_diao_deng_mark);
        langDengMark = contentView.findViewById(R.id.iv_lang_deng_mark);
        paqiMark = contentView.findViewById(R.id.iv_pai_qi_mark);
        dengGuangIv.setOnClickListener(this);
        tongDengIv.setOnClickListener(this);
        dengDaiIv.setOnClickListener(this);
        sheDengIv.setOnClickListener(this);
        biDengIv.setOnClickListener(this);
        diaoDengIv.setOnClickListener(this);
        langDengIv.setOnClickListener(this);
        paqiIv.setOnClickListener(this);
        // position must not be null, since a switch on a null string throws NullPointerException.
        // Only the starting mark is shown here; the others keep the visibility the layout gives
        // them. Any value outside "0" to "7" falls back to the first mark but leaves position
        // unchanged, so confirming without a tap reports that original value.
        switch (position) {
            case "0":
                dengGuangMark.setVisibility(View.VISIBLE);
                break;
            case "1":
                tongDengMark.setVisibility(View.VISIBLE);
                break;
            case "2":
                dengDaiMark.setVisibility(View.VISIBLE);
                break;
            case "3":
                sheDengMark.setVisibility(View.VISIBLE);
                break;
            case "4":
                biDengMark.setVisibility(View.VISIBLE);
                break;
            case "5":
                diaoDengMark.setVisibility(View.VISIBLE);
                break;
            case "6":
                langDengMark.setVisibility(View.VISIBLE);
                break;
            case "7":
                paqiMark.setVisibility(View.VISIBLE);
                break;
            default:
                dengGuangMark.setVisibility(View.VISIBLE);
                break;
        }


        setContentView(contentView);
        // Full width with content height. Being focusable lets the popup take key events such as
        // back.
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The ARGB value 0x80000000 is half-transparent black, drawn behind the popup content.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    @Override
    public void onClick(View v) {
        // Each choice case hides every other mark explicitly, because init or an earlier tap may
        // have left a different mark visible.
        switch (v.getId()) {
            case R.id.tv_position_cancel:
                dismiss();
                break;
            case R.id.tv_position_sure:
                // The listener may be null, since it can be supplied later through
                // setOnCompleteListener, so it is checked before the call. dismiss runs either
                // way.
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete(position);
                }
                dismiss();
                break;
            case R.id.iv_deng_guang:
                // Starting at "3" and tapping this choice hides mark 3 and shows the first mark,
                // and confirm would then report "0".
                position = "0";
                dengGuangMark.setVisibility(View.VISIBLE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);

                break;
            case R.id.iv_tong_deng:
                position = "1";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.VISIBLE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_deng_dai:
                position = "2";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.VISIBLE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_she_deng:
                position = "3";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.VISIBLE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_bi_deng:
                position = "4";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.VISIBLE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_diao_deng:
                position = "5";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.VISIBLE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_lang_deng:
                position = "6";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.VISIBLE);
                paqiMark.setVisibility(View.GONE);
                break;
            case R.id.iv_pai_qi:
                position = "7";
                dengGuangMark.setVisibility(View.GONE);
                tongDengMark.setVisibility(View.GONE);
                dengDaiMark.setVisibility(View.GONE);
                sheDengMark.setVisibility(View.GONE);
                biDengMark.setVisibility(View.GONE);
                diaoDengMark.setVisibility(View.GONE);
                langDengMark.setVisibility(View.GONE);
                paqiMark.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * This replaces the constructor's listener, and later confirm taps use the new one.
     */
    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }


}
