/*
 * Extends the Material TabLayout with tabs whose custom views, inflated from a layout, hold a
 * title and an indicator view of their own, replacing the built-in indicator, which is set to zero
 * height. Sizes, colours and the indicator drawable are read once from attributes at construction,
 * with dp-based defaults. addTitleTab builds each tab styled as selected when its position is 0
 * and as normal otherwise; after that, a selection listener registered in the constructor restyles
 * tabs as they are selected and unselected.
 */
package com.torletec.zhuozan.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torletec.zhuozan.widget.DensityUtils;
import com.torletec.zhuozan.widget.R;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TitleTabLayout extends TabLayout {

    /**
     * Kept for inflating tab views and resolving resources after construction.
     */
    private Context context;

    private int indicatorHeight; //设置Tab指示器的高度
    private int indicatorWidth; //设置Tab指示器的宽度
    private Drawable indicatorDrawable; //设置Tab指示器的样式
    private boolean showIndicator;  //指示器是否显示

    private int tabTitleHeight; //设置Tab标题的高度
    private int normalColor; //设置Tab标题的普通状态颜色
    private int selectedColor; //设置Tab标题选中状态颜色
    private float tabTextSize; //设置Tab标题普通状态的文字大小
    private float selectedTabTextSize; //设置Tab标题选中状态的文字大小

    public TitleTabLayout(Context context) {
        this(context, null);
    }

    public TitleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupAttributes(attrs);
        setupTabListener();
    }

    private void setupAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleTabLayout);

        // getDimension gives float pixels that the cast truncates; the defaults use DensityUtils'
        // rounded int overload, so 2 dp at density 2.75 becomes 6 px and 30 dp becomes 83.
        indicatorHeight = (int) typedArray.getDimension(R.styleable.TitleTabLayout_dadaTabIndicatorHeight, DensityUtils.dpToPx(context, 2));
        indicatorWidth = (int) typedArray.getDimension(R.styleable.TitleTabLayout_dadaTabIndicatorWidth, DensityUtils.dpToPx(context, 30));
        indicatorDrawable = typedArray.getDrawable(R.styleable.TitleTabLayout_dadaTabIndicatorDrawable);
        if (indicatorDrawable == null) {
            // Falls back to a bundled line drawable when the attribute is absent.
            indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.bg_tab_view_line_red);
        }
        showIndicator = typedArray.getBoolean(R.styleable.TitleTabLayout_dadaTabIndicatorIsShow, true);

        tabTitleHeight = (int) typedArray.getDimension(R.styleable.TitleTabLayout_dadaTabTitleHeight, DensityUtils.dpToPx(context, 48));
        normalColor = typedArray.getColor(R.styleable.TitleTabLayout_dadaTabTitleNormalColor, ContextCompat.getColor(context, R.color.framework_dada_black_main));
        selectedColor = typedArray.getColor(R.styleable.TitleTabLayout_dadaTabTitleSelectedColor, ContextCompat.getColor(context, R.color.framework_dada_red));
        // Both text size defaults are 16 dp, converted with screen density rather than font scale,
        // so selected and normal text match unless an attribute sets them apart.
        tabTextSize = typedArray.getDimension(R.styleable.TitleTabLayout_dadaTabTitleTextSize, DensityUtils.dpToPx(context, 16));
        selectedTabTextSize = typedArray.getDimension(R.styleable.TitleTabLayout_dadaTabTitleSelectedTextSize, DensityUtils.dpToPx(context, 16));

        typedArray.recycle();
    }

    private void setupTabListener() {
        // Registered at construction so it covers every tab added later; reselects leave the style
        // unchanged.
        this.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @SensorsDataInstrumented
            @Override
            public void onTabSelected(Tab tab) {
                updateTabStyle(true, tab);
                // The analytics call runs after restyling, and only for selections.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                updateTabStyle(false, tab);
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

        // 隐藏系统默认的指示器，使用自定义的指示器
        setSelectedTabIndicatorHeight(0);
    }

    /**
     * 添加一个带标题的tab
     */
    public void addTitleTab(String title, int position) {
        Tab tab = newTab();
        View view = createTabView(title, position);
        tab.setCustomView(view);
        // The tab is appended at the end, so position should equal its index; it only decides the
        // starting style in createTabView.
        addTab(tab);
    }


    /**
     * 自定义Tab View，这样方便做样式，在刚开始创建TabView的时候把不是默认选中的tab样式弄好。
     * <p>
     * position == 0 且允许显示时指示器显示
     * <p>
     * 其余情况指示器隐藏
     */
    private View createTabView(String title, int position) {
        // Inflated without a parent; the title and indicator still carry layout params from the
        // layout, so views with the tabTitleView and tabIndicator ids must exist in it.
        View view = LayoutInflater.from(context).inflate(R.layout.toolbar_tab_item_view, null);
        TextView tabTitleView = view.findViewById(R.id.tabTitleView);
        View tabIndicator = view.findViewById(R.id.tabIndicator);

        tabTitleView.setText(title);

        // 设置Tab标题的高度
        ViewGroup.LayoutParams tabTitleViewParams = tabTitleView.getLayoutParams();
        tabTitleViewParams.height = tabTitleHeight;
        tabTitleView.setLayoutParams(tabTitleViewParams);

        // 设置Tab指示器的宽度与高度
        ViewGroup.LayoutParams tabIndicatorParams = tabIndicator.getLayoutParams();
        tabIndicatorParams.width = indicatorWidth;
        tabIndicatorParams.height = indicatorHeight;
        tabIndicator.setLayoutParams(tabIndicatorParams);

        // 设置默认的文本颜色
        tabTitleView.setTextColor(position == 0 ? selectedColor : normalColor);

        // 设置指示器的显示与隐藏和指示器的样式
        int showLine = position == 0 && showIndicator ? View.VISIBLE : View.GONE;
        // Only position 0 starts with a visible indicator, and only when showIndicator is on;
        // every tab still gets the drawable so the listener can show it later.
        tabIndicator.setVisibility(showLine);
        tabIndicator.setBackground(indicatorDrawable);

        // Every tab starts at the normal size, position 0 included; the selected size is applied
        // only by updateTabStyle.
        tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        return view;
    }

    /**
     * 更新Tab的样式
     * <p>
     * isSelected是否选中，tab是被选中还是被反选
     */
    private void updateTabStyle(boolean isSelected, Tab tab) {
        // Tabs without a custom view, such as ones added without addTitleTab, are skipped.
        if (tab == null) {
            return;
        }

        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView tabTitleView = customView.findViewById(R.id.tabTitleView);
        View tabIndicator = customView.findViewById(R.id.tabIndicator);

        // 更新字体颜色
        tabTitleView.setTextColor(isSelected ? selectedColor : normalColor);
        // 更新字体大小
        tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected ? selectedTabTextSize : tabTextSize);
        // 更新指示器显示与隐藏
        int showLine = isSelected && showIndicator ? View.VISIBLE : View.GONE;
        // Selected and unselected states mirror createTabView, except that the text size also
        // switches here.
        tabIndicator.setVisibility(showLine);
    }
}
