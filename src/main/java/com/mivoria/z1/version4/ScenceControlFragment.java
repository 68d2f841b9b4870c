/*
 * Shows four scene buttons for one page and reports taps to a Handler supplied by the creator.
 * Each tap sends message 223 with the page position as obj and arg1 from 1 to 4 naming the button.
 * When the view is built, a share-name row is shown or hidden from the list entry for this
 * position. setSharename can change that row later. Only the three-argument constructor sets the
 * position, the list and the handler that initView and onClick use.
 */
package com.mivoria.z1.version4;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AdInfo;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import java.util.List;

/**
 * 情景控制Fragment
 */

public class ScenceControlFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_model_in_home;
    private TextView tv_model_out_home;
    private TextView tv_model_in_bed;
    private TextView tv_model_out_bed;
    private TextView tv_share_name;
    private LinearLayout ll_share_name;
    /**
     * One-based: entry postion - 1 of adInfoList describes this page, so postion 1 reads index 0.
     */
    private int postion;

    private List<AdInfo> adInfoList;
    private Handler handler;

    private View fragView;

    public ScenceControlFragment(int postion, List<AdInfo> adInfoList, Handler handler) {
        this.adInfoList = adInfoList;
        this.handler = handler;
        this.postion = postion;
    }

    public ScenceControlFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is attached by the fragment machinery after
        // onCreateView returns.
        fragView = View.inflate(getActivity(), R.layout.fragment_scene_control, null);
        initView(fragView);
        return fragView;
    }

    private void initView(View view) {
        tv_model_in_home = (TextView) view.findViewById(R.id.tv_model_in_home);
        tv_model_out_home = (TextView) view.findViewById(R.id.tv_model_out_home);
        tv_model_in_bed = (TextView) view.findViewById(R.id.tv_model_in_bed);
        tv_model_out_bed = (TextView) view.findViewById(R.id.tv_model_out_bed);

        tv_share_name = (TextView) view.findViewById(R.id.tv_share_name);
        ll_share_name = (LinearLayout) view.findViewById(R.id.ll_share_name);

        tv_model_in_home.setOnClickListener(this);
        tv_model_out_home.setOnClickListener(this);
        tv_model_in_bed.setOnClickListener(this);
        tv_model_out_bed.setOnClickListener(this);

        String myphone = SharedpreferencesUtil.get("userphone", "");
        // Every pass reads the same entry postion - 1, so the row ends as one check leaves it.
        // With an empty list the row keeps its layout visibility.
        for (int i = 0; i < adInfoList.size(); i++) {
            // The row shows only when the entry has a share name and its shareNumber differs from
            // the stored "userphone". For example, a named share from another number is shown, and
            // one from the user's own number is hidden.
            if (!TextUtils.isEmpty(adInfoList.get(postion - 1).getShareName())) {
                if (!adInfoList.get(postion - 1).getShareNumber().equals(myphone)) {
                    tv_share_name.setText(adInfoList.get(postion - 1).getShareName());
                    ll_share_name.setVisibility(View.VISIBLE);
                } else {
                    ll_share_name.setVisibility(View.GONE);
                }

            } else {
                ll_share_name.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Message message;
        switch (view.getId()) {
            case R.id.tv_model_in_home://在家模式
                // All four cases send the same what and obj, and differ only in arg1. postion is
                // boxed to an Integer for obj.
                message = handler.obtainMessage();
                message.what = 223;
                message.obj = postion;
                message.arg1 = 1;
                handler.sendMessage(message);
                break;

            case R.id.tv_model_out_home://离家模式
                message = handler.obtainMessage();
                message.what = 223;
                message.obj = postion;
                message.arg1 = 2;
                handler.sendMessage(message);
                break;

            case R.id.tv_model_in_bed://睡眠模式
                message = handler.obtainMessage();
                message.what = 223;
                message.obj = postion;
                message.arg1 = 3;
                handler.sendMessage(message);
                break;

            case R.id.tv_model_out_bed://起床模式
                message = handler.obtainMessage();
                message.what = 223;
                message.obj = postion;
                message.arg1 = 4;
                handler.sendMessage(message);
                break;
        }
    }

    /**
     * This matches against the stored "userName", while initView matches against "userphone". It
     * must run after onCreateView, because both views are looked up there.
     */
    public void setSharename(String shareName) {
        String myName = SharedpreferencesUtil.get("userName", "");
        if (!TextUtils.isEmpty(shareName)) {
            if (!shareName.equals(myName)) {
                ll_share_name.setVisibility(View.VISIBLE);
                tv_share_name.setText(shareName);
            } else {
                ll_share_name.setVisibility(View.GONE);
            }
        } else {
            ll_share_name.setVisibility(View.GONE);

        }
    }
}
