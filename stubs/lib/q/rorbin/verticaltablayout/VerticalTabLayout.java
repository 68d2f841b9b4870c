// Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout): a scrolling column of tabs titled from a ViewPager's adapter, kept in step with the pager, selection reported.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout tabs;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int indicatorColor = 0xFFFF4081;
    private int selected = -1;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Custom XML attributes such as the indicator colour are not read from attrs in this stub,
     * unlike the library, which takes them from the layout attributes in its constructor.
     */
    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.VERTICAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        tabs.removeAllViews();
        selected = -1;
        // Tabs are built once from the adapter here; the stub registers no observer on it, unlike
        // the library, which rebuilds the tabs when the adapter's data changes.
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TabView tab = new TabView(getContext(), adapter.getPageTitle(i));
            tab.setOnClickListener(v -> setTabSelected(position));
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selected) {
                    setTabSelected(position);
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        if (count > 0) {
            setTabSelected(pager.getCurrentItem());
        }
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TabView) tabs.getChildAt(i)).setChecked(i == selected, color);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void setTabSelected(int position) {
        boolean reselected = position == selected;
        selected = position;
        setIndicatorColor(indicatorColor);
        TabView tab = (TabView) tabs.getChildAt(position);
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (reselected) {
                l.onTabReselected(tab, position);
            } else {
                l.onTabSelected(tab, position);
            }
        }
    }
}
