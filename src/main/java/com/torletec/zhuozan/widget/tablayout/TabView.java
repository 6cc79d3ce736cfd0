/*
 * Builds a tab as a vertical, centred stack of an icon ImageView over a one-line title TextView,
 * both created on the first setText or setIcon call. Style setters only store values;
 * ensureChildViews, run by each setText and setIcon, applies the colours and visibility, while the
 * text size is taken only when the TextView is first created. Selection is passed down to both
 * children so state-based colours and drawables follow it, and a rounded badge can be painted over
 * the children after they draw.
 */
package com.torletec.zhuozan.widget.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;

/**
 * individual tab，每一个Tab实际上是一个视图，由上下两个控件组成：ImageView(tab icon)和TextView(tab title)。
 */
class TabView extends LinearLayout {

    protected ImageView iconView;
    protected TextView titleView;
    protected Drawable icon;
    private CharSequence text;
    private int selectedTextColor;
    private int defaultTextColor;
    private float tabTextSize;
    private float gapTextIcon;
    private int badgeColor;
    private float badgeSize;
    private float badgeRadius;
    private float badgeTranslationY;
    private float badgeTranslationX;
    /**
     * Off by default; changed only through setBadgeVisible, which redraws on change.
     */
    private boolean badgeVisible;

    private Paint badgePaint;
    private RectF badgeRect;

    private int index;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);
        ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(getContext(),
                PointerIconCompat.TYPE_HAND));

        // Anti-aliased so the badge's rounded corners stay smooth; its colour is set by
        // setBadgeColor.
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgeRect = new RectF();
    }

    @Override
    public boolean performClick() {
        // 调用父类方法，会调用View的OnClickListener
        final boolean handled = super.performClick();

        // 如果没有找到OnClickListener，则自行播放点击音效。
        if (!handled) {
            // super.performClick returns true only when a click listener ran, and that path
            // already plays the sound, so it is played here only when no listener is attached.
            playSoundEffect(SoundEffectConstants.CLICK);
        }

        return handled;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Children are null until the first setText or setIcon.
        if (titleView != null) {
            titleView.setSelected(selected);
        }

        if (iconView != null) {
            iconView.setSelected(selected);
        }
    }

    void ensureChildViews() {
        if (iconView == null) {
            final ImageView iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LayoutParams lp = generateDefaultLayoutParams();
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            // Index 0 keeps the icon above the title whatever order the two are created in.
            addView(iconView, 0, lp);
            this.iconView = iconView;
        }
        if (titleView == null) {
            final TextView textView = new TextView(getContext());
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            // Applied in pixels and only at creation, so setTabTextSize after the first setText or
            // setIcon does not change it; 0 keeps the TextView default.
            if (tabTextSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            }

            LayoutParams lp = generateDefaultLayoutParams();
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            addView(textView, lp);
            titleView = textView;
        }

        // Colours are reapplied on each call; 0 counts as unset, so with both colours 0 the text
        // keeps its theme colour, and a set selected colour with a default of 0 paints unselected
        // text fully transparent.
        if (selectedTextColor != 0) {
            titleView.setTextColor(createTextColors());
        } else if (defaultTextColor != 0) {
            //未设置选中颜色时只使用默认颜色
            titleView.setTextColor(defaultTextColor);
        }

        updateChildViews(titleView, iconView);
    }


    private void updateChildViews(TextView titleView, ImageView iconView) {
        final Drawable icon = this.icon;
        final CharSequence title = this.text;
        // 更新GONE与VISIBLE
        if (iconView != null) {
            if (icon != null) {
                iconView.setImageDrawable(icon);
                iconView.setVisibility(View.VISIBLE);
                // Either child with content makes the whole tab visible again; nothing here hides
                // the tab itself.
                setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
                iconView.setImageDrawable(null);
            }
        }

        final boolean hasText = !TextUtils.isEmpty(title);
        if (titleView != null) {
            if (hasText) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
                titleView.setText(null);
            }
        }

        if (iconView != null) {
            // The cast holds because these params were made by generateDefaultLayoutParams in
            // ensureChildViews, which returns LinearLayout params.
            final MarginLayoutParams lp = ((MarginLayoutParams) iconView.getLayoutParams());
            int bottomMargin = 0;
            // The gap goes below the icon only when both icon and text show; a gap of 7.6 px
            // becomes 8.
            if (hasText && iconView.getVisibility() == VISIBLE) {
                // 如果文字与图片都有效，则为图片的bottomMargin重新设置值。
                bottomMargin = Math.round(gapTextIcon);
            }

            // Comparing first avoids a layout pass when the margin is unchanged.
            if (bottomMargin != lp.bottomMargin) {
                lp.bottomMargin = bottomMargin;
                iconView.requestLayout();
            }
        }
    }

    public void setIcon(@DrawableRes int resId) {
        setIcon(AppCompatResources.getDrawable(getContext(), resId));
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        ensureChildViews();
    }

    public void setText(@StringRes int resId) {
        setText(getResources().getText(resId));
    }

    public void setText(CharSequence text) {
        this.text = text;
        ensureChildViews();
    }

    private ColorStateList createTextColors() {
        // The first matching state set wins, so the selected entry must come before the empty set,
        // which matches every state.
        return new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET},
                new int[]{selectedTextColor, defaultTextColor});
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setGapTextIcon(float gapTextIcon) {
        this.gapTextIcon = gapTextIcon;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setTabTextSize(float tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the badge on top of icon and title.
        super.dispatchDraw(canvas);

        if (badgeVisible) {
            final float centerX = getMeasuredWidth() * 0.5F;
            final float iconOffNonWidth = iconView == null ? 0 : iconView.getWidth() * 0.5F;
            // The badge is centred on the tab, then shifted right by half the icon's width and by
            // the translations: a 100 px wide tab, a 24 px icon and a 12 px badge give left 56,
            // right 68, top 0, bottom 12.
            badgeRect.set(centerX - badgeSize * 0.5F + badgeTranslationX + iconOffNonWidth,
                    badgeTranslationY,
                    centerX + badgeSize * 0.5F + badgeTranslationX + iconOffNonWidth,
                    badgeSize + badgeTranslationY);
            canvas.drawRoundRect(badgeRect, badgeRadius, badgeRadius, badgePaint);
        }
    }

    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
        // Only the colour reaches the paint at once; the other badge setters just store values
        // used at the next draw and do not invalidate.
        badgePaint.setColor(badgeColor);
    }

    public int getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeSize(float badgeSize) {
        this.badgeSize = badgeSize;
    }

    public float getBadgeSize() {
        return badgeSize;
    }

    public void setBadgeRadius(float badgeRadius) {
        this.badgeRadius = badgeRadius;
    }

    public float getBadgeRadius() {
        return badgeRadius;
    }

    public void setBadgeTranslationY(float badgeTranslationY) {
        this.badgeTranslationY = badgeTranslationY;
    }

    public float getBadgeTranslationY() {
        return badgeTranslationY;
    }

    public void setBadgeTranslationX(float badgeTranslationX) {
        this.badgeTranslationX = badgeTranslationX;
    }

    public float getBadgeTranslationX() {
        return badgeTranslationX;
    }

    public void setBadgeVisible(boolean badgeVisible) {
        // Redraws only when visibility actually changes.
        if (this.badgeVisible != badgeVisible) {
            this.badgeVisible = badgeVisible;
            invalidate();
        }
    }
}
