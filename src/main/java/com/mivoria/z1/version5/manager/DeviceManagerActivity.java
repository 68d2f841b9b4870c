/*
 * Shows a device-management screen for one home taken from the shared Constans.homeListEntity. A
 * home-name label opens a RankingPopupWindow of home names, and two tabbed DeviceTypeFragment
 * pages sit in a pager that cannot be swiped. initView reads the shared home list, clamps the
 * shared selected index and builds the shortened name list, then calls initAllDevice to build the
 * pages and tab strip for that home index. Choosing a name in the popup calls initAllDevice again
 * with the chosen position, so the name list and the home data must stay in the same order.
 */
package com.mivoria.z1.version5.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.utils.AppIdUtil;
import com.mivoria.z1.version4.fragment.ScrollViewPager;
import com.mivoria.z1.version5.weidget.BaseFragmentPagerAdapter;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.listpopupwindow.RankingPopupWindow;
import com.mivoria.z1.view.magicindicator.MagicIndicator;
import com.mivoria.z1.view.magicindicator.ViewPagerHelper;
import com.mivoria.z1.view.magicindicator.buildins.UIUtil;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ScrollViewPager mViewPager;
    /**
     * Tab titles, cleared and refilled with the same two labels on every initAllDevice call; the
     * navigator adapter reads both its count and its title text from here.
     */
    private List<String> mStringList = new ArrayList<>();
    /**
     * Pages for the pager, index-aligned with mStringList and recreated for the selected home in
     * initAllDevice.
     */
    private List<BaseFragment> fragmentList;
    private BaseFragmentPagerAdapter mExamplePagerAdapter;//创建适配器
    private TitleView titleView;
    private TextView tv_my_home;
    /**
     * Recreated each time the popup opens, just before the popup is built with it.
     */
    private RankingPopupWindow.Listener listener;
    private RankingPopupWindow mWindow;
    /**
     * Display names for the popup, one per entry of the shared home data and in the same order, so
     * a popup position can index that data directly.
     */
    private List<String> deviceNumListBind = new ArrayList<>();
    private View changeHeightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_manager);
        initView();
    }

    /**
     * Looks up the views and wires the back button to finish. Only when the shared home list has
     * at least one entry does it pick a home and build the pages; with a null or empty list the
     * pager gets no adapter and the popup list stays empty.
     */
    private void initView() {
        fragmentList = new ArrayList<>();
        tv_my_home = (TextView) findViewById(R.id.tv_my_home);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mViewPager = (ScrollViewPager) findViewById(R.id.view_pager);
        titleView = (TitleView) findViewById(R.id.title_time_manager);
        titleView.setHead("设备管理");
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {
            }
        });
        if (Constans.homeListEntity != null && Constans.homeListEntity.getData() != null && !Constans.homeListEntity.getData().isEmpty()) {
            // An out-of-range shared index is reset to the first home: with 3 homes and an index
            // of 5 it becomes 0, so the lookups below stay in range.
            if (Constans.deviceNumListPosition > Constans.homeListEntity.getData().size() - 1) {
                Constans.deviceNumListPosition = 0;
            }
            tv_my_home.setText(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
            deviceNumListBind.clear();
            for (int i = 0; i < Constans.homeListEntity.getData().size(); i++) {
                // Names longer than 9 characters are cut to their first 6 plus an ellipsis, so a
                // 12-character name shows as 7 characters; a name of exactly 9 is kept whole.
                if (Constans.homeListEntity.getData().get(i).getName().length() > 9) {
                    deviceNumListBind.add(Constans.homeListEntity.getData().get(i).getName().substring(0, 6) + "…");
                } else {
                    deviceNumListBind.add(Constans.homeListEntity.getData().get(i).getName());
                }
            }
            initAllDevice(Constans.deviceNumListPosition);
        }
        tv_my_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup with the label's current text as its title and always passes 0
                // as the checked position.
                initListItem(deviceNumListBind, 0, tv_my_home.getText().toString());
            }
        });
    }

    /**
     * Builds the listener first so the new popup receives the current one, then creates a fresh
     * RankingPopupWindow anchored to tv_my_home.
     */
    private void initListItem(List<String> deviceNumList, int checkedPosition, String title) {
        setPopupWindowListener();
        mWindow = null;
        mWindow = new RankingPopupWindow(UniKongApp.getActivity(), deviceNumList, title, listener, tv_my_home, checkedPosition);
    }


    // 设置RankingPopupWindow事件监听
    private void setPopupWindowListener() {
        listener = null;
        listener = new RankingPopupWindow.Listener() {

            @Override
            public void onItemClickListener(int position) {
                // The label takes the shortened display name, and the same position indexes the
                // shared home data inside initAllDevice; Constans.deviceNumListPosition is left as
                // it was.
                tv_my_home.setText(deviceNumListBind.get(position));
                initAllDevice(position);
            }

            @Override
            public void onPopupWindowDismissListener() {

            }
        };

    }

    /**
     * Rebuilds both pages and the tab strip for the home at the given index of the shared data, so
     * that index must be valid there. Each call creates new fragments, a new adapter and a new
     * navigator.
     */
    private void initAllDevice(int position) {
        mStringList.clear();
        mStringList.add("场景隐藏");
        mStringList.add("设备隐藏");
        fragmentList.clear();
        for (int i = 0; i < mStringList.size(); i++) {
            // Each fragment gets its tab index, an empty list and the selected home's id, so pages
            // 0 and 1 differ only by that index.
            DeviceTypeFragment fragment = DeviceTypeFragment.getInstance(this, new ArrayList<>(), i, getSupportFragmentManager(), Constans.homeListEntity.getData().get(position).getId());
            fragmentList.add(fragment);
        }
        mExamplePagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setScanScroll(false);    //禁止viewpager滑动
        mViewPager.setAdapter(mExamplePagerAdapter);
        // Keeping as many offscreen pages as there are fragments (2) keeps the unselected page
        // alive instead of letting the pager destroy it.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mExamplePagerAdapter.notifyDataSetChanged();
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs rather than throwing.
                return mStringList == null ? 0 : mStringList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_time_manager, null);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);

                titleText.setText(mStringList.get(index));
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected tab text takes an opaque ARGB colour chosen by
                        // AppIdUtil.isWork(), the same colour getIndicator uses for the underline.
                        if (AppIdUtil.isWork()) {
                            titleText.setTextColor(0xFF24C1DA);
                        } else {
                            titleText.setTextColor(0xFFBAAC7D);
                        }
                        Log.i("TAG", "HomepagerRecycleAdapter onSelected()" + index);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Deselected tabs revert to a fixed dark grey whatever the app flavour.
                        titleText.setTextColor(0xFF333333);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                        // Only logs; the value is 1.1 - 0.2 × enterPercent, e.g. 1.0 when
                        // enterPercent is 0.5.
                        Log.i("TAG", "LoadCustomLayoutExampleActivity onEnter()" + (1.1f + enterPercent * (-1.2f + 1.0f)) + "===" + index);
                    }
                });
                commonPagerTitleView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // With swiping turned off, tab clicks are how the page changes; the
                        // captured index selects the matching fragment.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                if (AppIdUtil.isWork()) {
                    indicator.setColors(Color.parseColor("#24C1DA"));
                } else {
                    indicator.setColors(Color.parseColor("#BAAC7D"));
                }
                // The underline is 2 dp tall, converted to pixels for this context.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setMode(1);
                indicator.setXOffset(10f);
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to this pager so tab highlight and underline follow page selection.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    @Override
    public void callBackUiThread(Message message) {

    }

    /**
     * Writes the height directly into changeHeightView's current LayoutParams; the field must hold
     * a view before this is called.
     */
    public void setLayoutParamsHeight(int height) {
        changeHeightView.getLayoutParams().height = height;
    }

}
