/*
 * Builds a row of equal-width TabView children, one per page of a bound ViewPager, and keeps the
 * selected child in step with the pager in both directions. Binding registers this view as the
 * pager's page listener, rebuilds the tabs from the adapter's titles and the icon array, then
 * selects the start page; pager callbacks update the tab states and are passed on to an optional
 * listener. A tab click stores its index in the one shared TabSelector and either commits it at
 * once or hands it to the intercept listener to decide. setSpecialItem and setTabIcons must come
 * before binding, showBadge and setTabTitle after it.
 */
package com.torletec.zhuozan.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torletec.zhuozan.widget.PageChangeListener;
import com.torletec.zhuozan.widget.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DadaTabLayout extends LinearLayout implements PageChangeListener {

    private int selectedTextColor;
    private int defaultTextColor;
    private float tabTextSize;
    private float tabIconTextGap;
    /**
     * Indexed by page position during populateTabs, so it must be set and hold at least one entry
     * per adapter page before binding.
     */
    private int[] tabIcons;

    private int badgeColor;
    private float badgeSize;
    private float badgeRadius;
    private float badgeTranslationY;
    private float badgeTranslationX;

    private ViewPager viewPager;
    private int currentPosition;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnInterceptTabClickListener interceptListener;
    private OnTabReselectedListener reselectedListener;
    /**
     * -1 matches no position, so by default every tab is a plain TabView.
     */
    private int specialItem = -1;

    /**
     * Stands in for null page titles; TabView hides its title view for empty text.
     */
    private static final CharSequence emptyTitle = "";

    private final TabSelector selector = new TabSelector();
    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Each tab's index is set in addTab, so it equals its page position.
            int position = ((TabView) v).getIndex();

            // 获取旧位置
            int oldPosition = viewPager.getCurrentItem();
            // 设置新位置
            selector.setPosition(position);
            // oldPosition is read before anything moves the pager, and the clicked index is stored
            // first so that a later commitSelection call on the controller applies it; a newer
            // click overwrites the stored index.
            if (interceptListener != null) {
                // 如果要拦截tab的点击事件，则把选择权交给开发者
                interceptListener.onInterceptTabClick(oldPosition, position, selector);
            } else {
                // 不拦截tab的点击事件，则直接提交位置给viewPager
                selector.commitSelection();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public DadaTabLayout(Context context) {
        this(context, null);
    }

    public DadaTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);

        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.DadaTabLayout);
        selectedTextColor = types.getColor(R.styleable.DadaTabLayout_SelectedTextColor, 0);
        // An unset default colour falls back to the selected colour, as does the badge colour;
        // TabView treats a colour of 0 as unset.
        defaultTextColor = types.getColor(R.styleable.DadaTabLayout_DefaultTextColor, selectedTextColor);
        // The fallback is the field's own value, still 0 here, and TabView keeps the TextView's
        // own text size when it receives 0.
        tabTextSize = types.getDimension(R.styleable.DadaTabLayout_TabTextSize, tabTextSize);
        tabIconTextGap = types.getDimension(R.styleable.DadaTabLayout_TabIconTextGap, dipToPx(3));

        badgeColor = types.getColor(R.styleable.DadaTabLayout_TabBadgeColor, selectedTextColor);
        badgeSize = types.getDimension(R.styleable.DadaTabLayout_TabBadgeSize, dipToPx(6));
        // Half the size by default makes the badge a circle: at density 2 the 6 dp default gives
        // 12 px with radius 6.
        badgeRadius = types.getDimension(R.styleable.DadaTabLayout_TabBadgeRadius, badgeSize * 0.5F);
        badgeTranslationY = types.getDimension(R.styleable.DadaTabLayout_TabBadgeTranslationY, 0);
        badgeTranslationX = types.getDimension(R.styleable.DadaTabLayout_TabBadgeTranslationX, 0);
        types.recycle();

    }

    /**
     * 设置要绑定的ViewPager
     */
    public void setViewPager(ViewPager pager) {
        bindViewPager(pager, 0);
    }

    public void bindViewPager(ViewPager pager, int currentPosition) {
        // Binding the already bound pager again does nothing, so it neither rebuilds the tabs nor
        // moves to currentPosition.
        if (viewPager == pager) {
            return;
        }

        // 移除监听
        if (viewPager != null) {
            // This clears every listener on the old pager, including ones other code added.
            viewPager.clearOnPageChangeListeners();
        }

        final PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            // Thrown before viewPager changes, though the old pager's listeners are already
            // cleared by then.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // Must be assigned before populateTabs, which reads the adapter through this field.
        this.viewPager = pager;
        // 注册监听
        pager.addOnPageChangeListener(this);
        // 填充tab,并刷新
        populateTabs();
        // populateTabs selects the previously stored position; this then moves to the requested
        // one.
        setCurrentItem(currentPosition);
    }

    public void setCurrentItem(int currentPosition) {
        selectTab(currentPosition, true);
    }

    public void selectTab(int currentPosition, boolean smoothScroll) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        this.currentPosition = currentPosition;

        // 主动设置ViewPager
        viewPager.setCurrentItem(currentPosition, smoothScroll);

        // 设置状态
        int tabCount = getChildCount();
        // Marks only the child at currentPosition as selected and clears the rest; a position with
        // no tab leaves all unselected.
        for (int i = 0; i < tabCount; i++) {
            View child = getChildAt(i);
            child.setSelected(i == currentPosition);
        }
    }

    /**
     * 设置特殊的Item项。
     */
    public void setSpecialItem(int specialItem) {
        if (viewPager != null) {
            // Tabs are built when binding, so a later change could not reach them.
            throw new IllegalStateException("setSpecialItem() must called before setViewPager().");
        }
        this.specialItem = specialItem;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }


    public void populateTabs() {
        // Clearing first lets repeated calls rebuild the row instead of appending duplicates.
        removeAllViews();

        final PagerAdapter adapter = viewPager.getAdapter();
        final int adapterCount = adapter.getCount();

        for (int i = 0; i < adapterCount; i++) {
            // 添加Tab
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = emptyTitle;
            }
            addTab(i, title, tabIcons[i]);
        }

        // Pulls a stored position back into range: with 3 pages a stored 5 becomes 2.
        if (currentPosition > adapterCount) {
            currentPosition = adapterCount - 1;
        }
        setCurrentItem(currentPosition);

        // 刷新布局
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab states in step with swipes before the outside listener hears of the
        // change.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void addTab(final int position, final CharSequence title, int drawResId) {
        final TabView tabView;
        // Only the tab at specialItem gets the subclass that hides its title while selected.
        if(position == specialItem){
            tabView = new SpecialTabView(getContext());
        }else {
            tabView = new TabView(getContext());
        }
        tabView.setOnClickListener(tabClickListener);
        tabView.setIndex(position);
        // Styling goes on before setText and setIcon because those build the child views and read
        // the text size and colours at that moment.
        tabView.setSelectedTextColor(selectedTextColor);
        tabView.setDefaultTextColor(defaultTextColor);
        tabView.setGapTextIcon(tabIconTextGap);
        tabView.setTabTextSize(tabTextSize);

        tabView.setBadgeColor(badgeColor);
        tabView.setBadgeSize(badgeSize);
        tabView.setBadgeRadius(badgeRadius);
        tabView.setBadgeTranslationY(badgeTranslationY);
        tabView.setBadgeTranslationX(badgeTranslationX);

        tabView.setText(title);
        tabView.setIcon(drawResId);
        // Width 0 with weight 1 splits the row's width equally among all tabs.
        addView(tabView, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }


    int dipToPx(int dip) {
        return Math.round(getResources().getDisplayMetrics().density * dip);
    }

    public void setTabIcons(int[] tabIcons) {
        this.tabIcons = tabIcons;
    }

    /**
     * 设置拦截tab的点击事件
     *
     * @param listener 监听
     */
    public void setOnInterceptTabClickListener(OnInterceptTabClickListener listener) {
        this.interceptListener = listener;
    }

    /**
     * 设置tab重复选中事件
     *
     * @param listener 监听
     */
    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.reselectedListener = listener;
    }

    /**
     * 设置对应tab的badge视图是否显示
     */
    public void showBadge(int position, boolean show) {
        checkPosition(position);
        ((TabView) getChildAt(position)).setBadgeVisible(show);
    }

    /**
     * 设置对应tab的title
     */
    public void setTabTitle(int position, CharSequence title) {
        checkPosition(position);
        ((TabView) getChildAt(position)).setText(title);
    }

    private void checkPosition(int position) {
        final int size = getChildCount();
        // No children means no pager has been bound yet.
        if (size == 0) {
            throw new IllegalStateException("You should call this method after setViewPager().");
        }
        if (position >= size) {
            throw new IndexOutOfBoundsException(position + " is an invalid position for size " + size);
        }
    }

    /**
     * tab的点击拦截接口
     */
    public static interface OnInterceptTabClickListener {
        /**
         * The controller is the shared TabSelector, so a click commits only when the listener
         * calls commitSelection on it.
         */
        void onInterceptTabClick(int oldPosition, int newPosition, TabController controller);
    }

    /**
     * tab重复选中事件接口
     */
    public static interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * 控制tab选中
     */
    public static interface TabController {
        /**
         * Implemented here only by TabSelector; calling it commits the index stored by the most
         * recent tab click.
         */
        void commitSelection();
    }

    private class TabSelector implements TabController {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public void commitSelection() {
            final int currentItem = viewPager.getCurrentItem();
            // Clicking the page already shown counts as a reselect and is reported before the
            // pager is told to move.
            if (reselectedListener != null
                    && position == currentItem) {
                reselectedListener.onTabReselected(position);
            }

            // Jumps without smooth scrolling; when the page changes, the pager's onPageSelected
            // callback then updates the tab states.
            viewPager.setCurrentItem(position, false);
        }
    }
}
