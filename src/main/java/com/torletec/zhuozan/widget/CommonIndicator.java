/*
 * Draws a row of page dots for a ViewPager and moves a filled marker over them as pages change.
 * setViewPager registers the view as the pager's page-change listener. The callbacks record
 * position, swipe offset, selected page and scroll state, then forward each event to an optional
 * outside listener. Measuring and drawing go to the current IndicatorStyle: DotStyle draws a
 * filled circle over the active dot, and SlidingStyle draws a rounded pill roundWidth wide. Both
 * nested styles read this view's paints, radius, spacing and page fields directly, so the setters
 * only change fields and invalidate. A pager must be bound before moveToItem or setCurrentItem.
 */
package com.torletec.zhuozan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Page indicator for a ViewPager. The actual measuring and drawing is done by an
 * {@link IndicatorStyle}.
 */
public class CommonIndicator extends View implements PageChangeListener {
  /**
   * Holds the paint that will be used to draw with for the page
   */
  protected final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * Holds the paint that will be used to draw with for the stroke
   */
  protected final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * Holds the paint that will be used to draw with for the fill color
   */
  protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * Listener that page change events are forwarded to.
   */
  protected ViewPager.OnPageChangeListener pageChangeListener;

  /**
   * Bound pager; null until setViewPager, and onDraw draws nothing while it is null.
   */
  protected ViewPager viewPager;

  /**
   * When true, the styles place the dot row around the middle of the padded width instead of
   * starting at the left padding.
   */
  protected boolean centered;

  /**
   * The current position
   */
  protected int currentPage;

  /**
   * Page that snap-mode dots are drawn at; it is written only by onPageSelected and state restore,
   * never by onPageScrolled.
   */
  protected int selectedPage;

  /**
   * Dot radius in pixels; dot diameter plus spacing is the step between neighbouring dot centres.
   */
  protected float radius;

  /**
   * Gap between the edges of neighbouring dots, not between their centres.
   */
  protected float spacing;

  /**
   * The current scroll state
   */
  protected int scrollState;

  /**
   * The position offset (i.e. the swipe progress)
   */
  protected float positionOffset;

  /**
   * If it should snap to page or smooth between pages.
   */
  protected boolean snap;

  /**
   * Strategy that measures and draws; onMeasure and onDraw throw if it is null.
   */
  private IndicatorStyle indicatorStyle;

  /**
   * Full width of the sliding pill; SlidingStyle shifts the dots up to the current page left by
   * roundWidth minus one diameter to make room for it.
   */
  private float roundWidth;

  /**
   * Attribute value 1 selects SlidingStyle; any other value, including the default 2 or 0 without
   * attributes, selects DotStyle.
   */
  private int styleType;

  public CommonIndicator(final Context context) {
    this(context, null);
  }

  public CommonIndicator(final Context context, final AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public CommonIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);

    if (isInEditMode()) {
      return;
    }

    if (attrs != null) {
      // Without attributes none of this block runs, so radius, spacing and roundWidth stay 0 and
      // only the style is chosen below.
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonIndicator);

      centered = a.getBoolean(R.styleable.CommonIndicator_centered, true);

      pagePaint.setStyle(Paint.Style.FILL);
      pagePaint.setColor(a.getColor(R.styleable.CommonIndicator_pageColor, -1));
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setColor(a.getColor(R.styleable.CommonIndicator_strokeColor, -1));
      strokePaint.setStrokeWidth(a.getDimension(R.styleable.CommonIndicator_strokeWidth, 0));
      fillPaint.setStyle(Paint.Style.FILL);
      fillPaint.setColor(a.getColor(R.styleable.CommonIndicator_fillColor, 0xFF000000));

      // The radius is read first because the spacing and roundWidth defaults are derived from it.
      // For example, a 4px radius gives 8px spacing and a 16px pill.
      radius = a.getDimension(R.styleable.CommonIndicator_radius,
          DensityUtils.dpToPx(context, 2.0));
      spacing = a.getDimension(R.styleable.CommonIndicator_spacing, radius * 2);

      snap = a.getBoolean(R.styleable.CommonIndicator_snap, false);

      roundWidth = a.getDimension(R.styleable.CommonIndicator_roundWidth, radius * 4);

      styleType = a.getInt(R.styleable.CommonIndicator_indicatorStyle, 2);
      a.recycle();
    }
    if (styleType == 1) {
      setPageIndicatorStyle(new SlidingStyle());
    } else {
      setPageIndicatorStyle(new DotStyle());
    }
  }

  public void setCentered(boolean centered) {
    this.centered = centered;
    invalidate();
  }

  public int getPageColor() {
    return pagePaint.getColor();
  }

  public void setPageColor(int pageColor) {
    pagePaint.setColor(pageColor);
    invalidate();
  }

  public int getFillColor() {
    return fillPaint.getColor();
  }

  public void setFillColor(int fillColor) {
    fillPaint.setColor(fillColor);
    invalidate();
  }

  public int getStrokeColor() {
    return strokePaint.getColor();
  }

  public void setStrokeColor(int strokeColor) {
    strokePaint.setColor(strokeColor);
    invalidate();
  }

  public float getStrokeWidth() {
    return strokePaint.getStrokeWidth();
  }

  public void setStrokeWidth(float strokeWidth) {
    strokePaint.setStrokeWidth(strokeWidth);
    invalidate();
  }

  public float getRadius() {
    return radius;
  }

  public void setRadius(float radius) {
    this.radius = radius;
    invalidate();
  }

  public void setSnap(boolean snap) {
    this.snap = snap;
    invalidate();
  }

  /**
   * Requires a bound pager, because it dereferences viewPager; an adapter-less pager counts as 0
   * pages.
   */
  protected int getCount() {
    PagerAdapter adapter = viewPager.getAdapter();
    return adapter == null ? 0 : adapter.getCount();
  }

  public void setViewPager(ViewPager view) {
    // Rebinding the same pager returns early, so its listener is not added twice.
    if (viewPager == view) {
      return;
    }
    if (viewPager != null) {
      viewPager.removeOnPageChangeListener(this);
    }
    // The adapter check comes after the old pager's listener has been removed.
    if (view.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }

    viewPager = view;
    viewPager.addOnPageChangeListener(this);
    invalidate();
  }

  /**
   * The pager is bound first because moveToItem throws while no pager is set.
   */
  public void bindViewPager(ViewPager viewPager, int currentItem) {
    setViewPager(viewPager);
    setCurrentItem(currentItem);
  }

  public void moveToItem(int item, boolean smooth) {
    if (viewPager == null) {
      throw new IllegalStateException("ViewPager has not been bound.");
    }
    viewPager.setCurrentItem(item, smooth);
    // Sets the page here directly, because onPageSelected only updates it in snap mode or while
    // the pager is idle.
    currentPage = mapPosition(item);
    invalidate();
  }

  public void setCurrentItem(int item) {
    moveToItem(item, true);
  }

  protected void setPageIndicatorStyle(final IndicatorStyle indicatorStyle) {
    this.indicatorStyle = indicatorStyle;
    requestLayout();
  }

  public IndicatorStyle getIndicatorStyle() {
    return indicatorStyle;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    scrollState = state;
    if (pageChangeListener != null) {
      pageChangeListener.onPageScrollStateChanged(state);
    }
  }

  @Override
  public void onPageScrolled(
      int position, float positionOffset, int positionOffsetPixels) {

    if (!snap) {
      // In smooth mode the marker follows the finger: the page and fractional offset are stored on
      // every scroll frame. In snap mode these frames are ignored.
      currentPage = mapPosition(position);
      this.positionOffset = positionOffset;
      invalidate();
    }

    if (pageChangeListener != null) {
      pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position) {
    // In smooth mode during a drag, onPageScrolled already tracks the page. The page is taken here
    // only when snapping, or for changes made while idle, such as a programmatic setCurrentItem.
    if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
      currentPage = mapPosition(position);
      selectedPage = mapPosition(position);
      invalidate();
    }

    if (pageChangeListener != null) {
      // The outside listener gets the mapped position here, but onPageScrolled forwards the raw
      // position.
      pageChangeListener.onPageSelected(mapPosition(position));
    }
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
    this.pageChangeListener = pageChangeListener;
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // The cast assumes the state was produced by onSaveInstanceState below.
    SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    currentPage = savedState.currentItem;
    // Only one page is saved, so after restore the smooth and snap pages are equal.
    selectedPage = savedState.currentItem;
    requestLayout();
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState savedState = new SavedState(superState);
    savedState.currentItem = currentPage;
    return savedState;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    checkStyle();
    assert indicatorStyle != null;
    setMeasuredDimension(indicatorStyle.measureWidth(widthMeasureSpec),
        indicatorStyle.measureHeight(heightMeasureSpec));
  }

  private void checkStyle() {
    if (indicatorStyle == null) {
      throw new IllegalStateException(
          "Did you forget to call setPageIndicatorStyle() to set the IndicatorStyle?");
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (viewPager == null) {
      return;
    }
    final int count = getCount();

    // Nothing is drawn for zero or one page.
    if (count <= 1) {
      return;
    }
    // If the adapter shrank below the current page, the pager is moved to the last page and this
    // frame is skipped. moveToItem invalidates, so the next frame draws.
    if (currentPage >= count) {
      setCurrentItem(count - 1);
      return;
    }

    checkStyle();
    assert indicatorStyle != null;
    indicatorStyle.draw(canvas);
  }

  /**
   * Identity mapping, applied to every page position taken from the pager or from moveToItem;
   * subclasses can override it to translate pager positions.
   */
  protected int mapPosition(int position) {
    return position;
  }

  /**
   * Carries the current page across view state save and restore; the parcel holds the superclass
   * state and then one int.
   */
  private static class SavedState extends BaseSavedState {

    int currentItem;

    SavedState(Parcelable superState) {
      super(superState);
    }

    private SavedState(Parcel in) {
      super(in);
      currentItem = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(currentItem);
    }

    /**
     * Parcelable factory that rebuilds the state via the Parcel constructor.
     */
    public static final Creator<SavedState> CREATOR = new Creator() {
      @Override
      public SavedState createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
      }

      @Override
      public SavedState[] newArray(int size) {
        return newArrayOf(size);
      }

      public SavedState readFromParcel(Parcel source) {
        return new SavedState(source);
      }

      public SavedState[] newArrayOf(int size) {
        return new SavedState[size];
      }
    };
  }


  /**
   * Draws each page as a dot and the current page as a rounded pill spanning roundWidth.
   */
  public class SlidingStyle implements IndicatorStyle {

    protected RectF rect = new RectF();

    @Override
    public int measureWidth(int measureSpec) {
      int result = 0;
      int specMode = MeasureSpec.getMode(measureSpec);
      int specSize = MeasureSpec.getSize(measureSpec);

      // An exact size, or no bound pager yet, uses the parent's size as is.
      if (specMode == MeasureSpec.EXACTLY || viewPager == null) {
        result = specSize;
      } else {
        PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter == null ? 0 : adapter.getCount();
        // Width is all diameters, the gaps between them and the extra pill width. For example, 3
        // pages, radius 4, spacing 8, pill 16 and no padding gives 24 + 16 + 16 = 56.
        result = (int) (getPaddingLeft() + getPaddingRight()
            + (count * 2 * radius) + ((count - 1) * spacing) + roundWidth);
        if (specMode == MeasureSpec.AT_MOST) {
          result = Math.min(result, specSize);
        }
      }
      return result;
    }

    @Override
    public int measureHeight(int measureSpec) {
      int result = 0;

      int specMode = MeasureSpec.getMode(measureSpec);
      int specSize = MeasureSpec.getSize(measureSpec);

      if (specMode == MeasureSpec.EXACTLY) {
        result = specSize;
      } else {
        // The extra 1px keeps the dot from being clipped by truncation. For example, radius 4 with
        // no padding gives 9.
        result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        if (specMode == MeasureSpec.AT_MOST) {
          result = Math.min(result, specSize);
        }
      }
      return result;
    }

    @Override
    public void draw(Canvas canvas) {
      final int count = getCount();
      final int viewWidth = getWidth();
      final int paddingLeft = getPaddingLeft();
      final int paddingRight = getPaddingRight();
      final float nY = getPaddingTop() + radius;
      // Start is pushed right by roundWidth minus one diameter, because the dots up to the current
      // page are later shifted back left by that amount.
      float nX = paddingLeft + radius + roundWidth - radius * 2;

      if (centered) {
        nX = (viewWidth - paddingLeft - paddingRight) / 2.0f - ((count - 1) * spacing) / 2.0f
            - (count - 1) * radius;
      }

      float pageRadius = radius;
      final boolean hasStroke = strokePaint.getStrokeWidth() > 0;
      if (hasStroke) {
        // The fill circle shrinks by half the stroke width so it sits inside the stroke, which is
        // centred on the outline.
        pageRadius -= strokePaint.getStrokeWidth() / 2.0f;
      }
      for (int i = 0; i < count; i++) {
        float dX;
        dX = nX + (i * (radius * 2 + spacing));
        // Dots at or before the current page move left, leaving the space to their right for the
        // pill. For example, with no padding, radius 4, spacing 8 and pill 16, nX is 12, dot 0 is
        // drawn at 4, and dot 1 stays at 28.
        if (i <= currentPage) {
          dX -= roundWidth - radius * 2;
        }
        if (pagePaint.getAlpha() > 0) {
          canvas.drawCircle(dX, nY, pageRadius, pagePaint);
        }
        // The radius differs only when a stroke width is set, so this draws the outline only in
        // that case.
        if (pageRadius != radius) {
          canvas.drawCircle(dX, nY, radius, strokePaint);
        }
      }
      float cx = 0;
      float pageWidth = currentPage * (radius * 2 + spacing);
      if (!snap) {
        cx = pageWidth + (positionOffset * (radius * 2 + spacing));
      } else {
        cx = pageWidth;
      }
      // The pill's right edge is one radius past the unshifted centre of the current position. Its
      // left edge is roundWidth before that. In the example above the pill spans 0 to 16 and dot 1
      // starts at 24.
      rect.set(nX - radius + cx - roundWidth + radius * 2, nY - radius, nX - radius + cx + radius
          * 2, nY + radius);
      canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
  }

  /**
   * Draws equal dots and a filled circle of the same radius over the active one.
   */
  public class DotStyle implements IndicatorStyle {

    @Override
    public int measureWidth(int measureSpec) {
      int result = 0;
      int specMode = MeasureSpec.getMode(measureSpec);
      int specSize = MeasureSpec.getSize(measureSpec);

      if (specMode == MeasureSpec.EXACTLY || viewPager == null) {
        result = specSize;
      } else {
        PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter == null ? 0 : adapter.getCount();
        // Width is all diameters plus the gaps between them. For example, 3 pages with radius 4
        // and spacing 8 and no padding gives 24 + 16 = 40.
        result = (int) (getPaddingLeft() + getPaddingRight()
            + (count * 2 * radius) + ((count - 1) * spacing));
        if (specMode == MeasureSpec.AT_MOST) {
          result = Math.min(result, specSize);
        }
      }
      return result;
    }

    @Override
    public int measureHeight(int measureSpec) {
      int result = 0;

      int specMode = MeasureSpec.getMode(measureSpec);
      int specSize = MeasureSpec.getSize(measureSpec);

      if (specMode == MeasureSpec.EXACTLY) {
        result = specSize;
      } else {
        result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        if (specMode == MeasureSpec.AT_MOST) {
          result = Math.min(result, specSize);
        }
      }
      return result;
    }

    @Override
    public void draw(Canvas canvas) {
      final int count = getCount();
      final int viewWidth = getWidth();
      final int paddingLeft = getPaddingLeft();
      final int paddingRight = getPaddingRight();
      final float nY = getPaddingTop() + radius;
      float nX = paddingLeft + radius;

      if (centered) {
        // Half the padded width, minus half the span from the first to the last centre. For
        // example, width 100, 3 dots, radius 4 and spacing 8 give nX = 50 - 8 - 8 = 34, so the
        // centres are 34, 50 and 66.
        nX = (viewWidth - paddingLeft - paddingRight) / 2.0f - ((count - 1) * spacing) / 2.0f
            - (count - 1) * radius;
      }

      float pageRadius = radius;
      final boolean hasStroke = strokePaint.getStrokeWidth() > 0;
      if (hasStroke) {
        pageRadius -= strokePaint.getStrokeWidth() / 2.0f;
      }
      for (int i = 0; i < count; i++) {
        float dX = nX + (i * (spacing + radius * 2));
        if (pagePaint.getAlpha() > 0) {
          canvas.drawCircle(dX, nY, pageRadius, pagePaint);
        }
        if (pageRadius != radius) {
          canvas.drawCircle(dX, nY, radius, strokePaint);
        }
      }
      float cx = 0;
      // Snap mode uses selectedPage, which changes only on selection; smooth mode uses the
      // scrolled page.
      final int selectPage = snap ? selectedPage : currentPage;
      float pageWidth = selectPage * (spacing + radius * 2);
      if (!snap) {
        // The offset moves the marker part of one step. For example, page 1, offset 0.5, radius 4
        // and spacing 8 give cx = 16 + 8 = 24, halfway between dots 1 and 2.
        cx = pageWidth + (positionOffset * (spacing + radius * 2));
      } else {
        cx = pageWidth;
      }
      canvas.drawCircle(cx + nX, nY, radius, fillPaint);
    }
  }
}
