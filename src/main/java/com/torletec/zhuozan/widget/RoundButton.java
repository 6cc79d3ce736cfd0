/*
 * Button whose background is built in code as a rounded rectangle with per-state fill and stroke
 * colours, taken from XML attributes or setters. Each setter stores its field and calls
 * updateBackground. That method assembles a StateListDrawable from fresh GradientDrawables made by
 * buildShape: first a disabled shape, then either a ripple over the normal shape or a pressed
 * shape, then the normal shape for every other state. In the colour and size fields, -1 means the
 * value is unset.
 */
package com.torletec.zhuozan.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

public class RoundButton extends AppCompatButton {
  private static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
  /**
   * The negated attribute matches when the view is not enabled, that is, when it is disabled.
   */
  private static final int[] DISABLED_STATE = new int[]{-android.R.attr.state_enabled};
  /**
   * 圆角半径
   */
  private float radius;

  /**
   * 圆角类型
   */
  private int type;

  /**
   * 正常状态背景颜色
   */
  private int normalColor;

  /**
   * 禁用状态背景颜色
   */
  private int disableColor;

  /**
   * 按压状态背景颜色
   */
  private int pressColor;

  /**
   * 正常状态描边颜色
   */
  private int strokeColor;

  /**
   * 禁用状态描边颜色
   */
  private int disableStrokeColor;

  /**
   * 描边宽度
   */
  private float strokeWidth;

  /**
   * Honoured only on Lollipop and later; when it is on, pressColor is not used.
   */
  private boolean rippleEnabled;

  public RoundButton(Context context) {
    this(context, null);
  }

  public RoundButton(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.buttonStyle);
  }

  public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Without attributes the fields keep Java's 0 rather than -1. A 0 normal colour therefore
    // still builds a transparent background, and type 0 rounds all corners with radius 0.
    if (null != attrs) {
      TypedArray array =
          context.obtainStyledAttributes(attrs, R.styleable.RoundButton);
      radius = array.getDimension(R.styleable.RoundButton_roundCornerRadius, -1f);
      type = array.getInt(R.styleable.RoundButton_roundType, -1);
      rippleEnabled = array.getBoolean(R.styleable.RoundButton_enableRipple, false);
      normalColor = array.getColor(R.styleable.RoundButton_normalBackground, -1);
      disableColor = array.getColor(R.styleable.RoundButton_disabledBackground, -1);
      pressColor = array.getColor(R.styleable.RoundButton_pressedBackground, -1);
      strokeWidth = array.getDimension(R.styleable.RoundButton_strokeWidth, -1f);
      strokeColor = array.getColor(R.styleable.RoundButton_normalStrokeColor, -1);
      disableStrokeColor = array.getColor(R.styleable.RoundButton_disabledStrokeColor, -1);
      array.recycle();
    }
    setGravity(Gravity.CENTER);
    // Builds the background once at construction, so the XML values take effect without any setter
    // call.
    updateBackground();
  }

  public float getRadius() {
    return radius;
  }

  public void setRadius(float radius) {
    this.radius = radius;
    updateBackground();
    invalidate();
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
    updateBackground();
    invalidate();
  }

  public int getNormalColor() {
    return normalColor;
  }

  public void setNormalColor(int normalColor) {
    this.normalColor = normalColor;
    updateBackground();
    invalidate();
  }

  public int getDisableColor() {
    return disableColor;
  }

  public void setDisableColor(int disableColor) {
    this.disableColor = disableColor;
    updateBackground();
    invalidate();
  }

  public int getPressColor() {
    return pressColor;
  }

  public void setPressColor(int pressColor) {
    this.pressColor = pressColor;
    updateBackground();
    invalidate();
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
    updateBackground();
    invalidate();
  }

  public void setDisableStrokeColor(int disableStrokeColor) {
    this.disableStrokeColor = disableStrokeColor;
    updateBackground();
    invalidate();
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
    updateBackground();
    invalidate();
  }

  private void updateBackground() {
    // Without a normal colour the existing background is left as it is.
    if (-1 == normalColor) return;
    StateListDrawable listDrawable = new StateListDrawable();
    RippleDrawable rippleDrawable;
    GradientDrawable mDrawable = buildShape();
    //设置禁用状态的颜色
    if (-1 != disableColor || -1 != disableStrokeColor) {
      GradientDrawable disableDrawable = buildShape();
      //设置填充色
      if (-1 != disableColor) {
        disableDrawable.setColor(disableColor);
      }
      //设置描边颜色
      if (-1 != disableStrokeColor && strokeWidth != -1) {
        // The stroke width is truncated to an int, so for example 1.5 becomes 1. Without a stroke
        // width the shape keeps whatever stroke buildShape set.
        disableDrawable.setStroke((int) strokeWidth, disableStrokeColor);
      }
      listDrawable.addState(DISABLED_STATE, disableDrawable);
    }


    //水波效果
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnabled) {
      // Fixed translucent colour for the ripple itself, independent of the button colours.
      ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#40000000"));
      //水波纹背景
      GradientDrawable rippleBackgroundDrawable = (GradientDrawable) mDrawable.mutate();
      rippleBackgroundDrawable.setColor(normalColor);
      //构造水波纹对象,参数依次为水波纹颜色、内容和遮罩,这里内容与遮罩共用同一个drawable
      rippleDrawable = new RippleDrawable(colorStateList, rippleBackgroundDrawable,
          rippleBackgroundDrawable);
      //将水波纹背景作为按钮正常状态的背景
      listDrawable.addState(EMPTY_STATE_SET, rippleDrawable);
      //设置按钮的背景
      setBackgroundDrawable(listDrawable);
    } else {  //普通按下的效果
      //设置按钮按下状态的颜色
      if (-1 != pressColor) {
        // Only this branch uses the pressed colour.
        GradientDrawable pressDrawable = buildShape();
        pressDrawable.setColor(pressColor);
        listDrawable.addState(PRESSED_STATE, pressDrawable);
      }
      //设置正常状态的颜色
      GradientDrawable normalDrawable = mDrawable;
      normalDrawable.setColor(normalColor);
      listDrawable.addState(EMPTY_STATE_SET, normalDrawable);
      setBackgroundDrawable(listDrawable);
    }
  }

  private GradientDrawable buildShape() {
    GradientDrawable mDrawable = new GradientDrawable();
    mDrawable.setShape(GradientDrawable.RECTANGLE);
    // A negative radius is clamped and written back to the field, so after the first build
    // getRadius returns 0 instead of -1.
    radius = radius < 0 ? 0 : radius;
    float[] radiusFloat = null;
    // setCornerRadii takes x,y pairs for top-left, top-right, bottom-right and bottom-left. So
    // type 1 rounds the top corners, 2 the bottom, 3 the left and 4 the right. Any other type
    // passes null, so no per-corner radii are set.
    switch (type) {
      case 0:
        radiusFloat = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        break;
      case 1:
        radiusFloat = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        break;
      case 2:
        radiusFloat = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        break;
      case 3:
        radiusFloat = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        break;
      case 4:
        radiusFloat = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        break;
      default:
        break;
    }
    //绘制边框
    if (strokeColor != -1 && strokeWidth != -1) {
      mDrawable.setStroke((int) strokeWidth, strokeColor);
    }
    mDrawable.setCornerRadii(radiusFloat);
    return mDrawable;
  }
}
