/*
 * Draws a vertical timeline down the left side of a RecyclerView whose adapter is an
 * ItemTypeAdapter. onDraw walks the visible children in layout order and asks the adapter for each
 * child's view type. From that type it decides whether to call drawTimeline, which draws a time
 * icon for timedate items and line segments above and below. findPrecedingItemPosition scans
 * backward for the nearest timedate item so content items can be spaced relative to it. The paint
 * and the icon bitmap are built once in the constructor and shared by every draw. With any other
 * adapter type, nothing is drawn.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torletec.zhuozan.dadaabcstudent.audiobook.R;
import com.torletec.zhuozan.recyclerview.ItemTypeAdapter;

public class ListTimelineDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared by the line segments and the icon bitmap draw; the constructor gives it a 2-pixel
     * stroke and a common gray.
     */
    private final Paint linePaint = new Paint();
    private final Bitmap timeIcon;

    public ListTimelineDecoration(Context context) {
        super();
        linePaint.setStrokeWidth(2F);
        linePaint.setColor(ContextCompat.getColor(context, R.color.common_dada_gray_2));
        // Decoded once and reused. Its width sets the timeline's x position, and its height sets
        // the gap left in the line around each timedate item.
        timeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.audio_book_icon_item_audio_book_list_time);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        if (parent.getAdapter() instanceof ItemTypeAdapter) {
            ItemTypeAdapter adapter = (ItemTypeAdapter) parent.getAdapter();
            // 记录一个类型为timedate的item是否已经显示
            boolean timeDateDraw = false;
            // Children are visited in screen order, so a timedate child sets the flag that changes
            // how the very next content child is handled.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                int type = adapter.getItemViewType(position);
                // 860112198 为内容item, 860112197 为timedate item
                if (type == 860112198) {
                    // With no timedate child just before it, a content item gets a line only when
                    // its distance from the slot after the nearest preceding timedate item is a
                    // multiple of 3. For example, a timedate at 4 gives timeDatePos 5, so
                    // positions 5, 8 and 11 draw while 6 and 7 do not. When no timedate is found,
                    // the search returns -1, so counting starts from 0.
                    if (!timeDateDraw) {
                        int timeDatePos = findPrecedingItemPosition(adapter, position, 860112197) + 1;
                        if (timeDatePos != -1 && (position - timeDatePos) % 3 == 0) {
                            // position 为内容item 且 position与之前的timeDate item 相差3个单位,则绘制时间线
                            drawTimeline(child, adapter, position, type, c);
                        }
                    } else {
                        // 已经绘制,下次为新的日期,所以只要绘制该群item的第一个元素
                        drawTimeline(child, adapter, position, type, c);
                        // Clearing the flag sends the following content children back to the
                        // every-third rule above.
                        timeDateDraw = false;
                    }
                } else if (type == 860112197) {
                    // A timedate item always gets its icon and lines, and it marks the next
                    // content child to be drawn unconditionally.
                    drawTimeline(child, adapter, position, type, c);
                    timeDateDraw = true;
                } else if (type == Integer.MIN_VALUE) {
                    // Items of this type get only the line segments, because drawTimeline draws
                    // the icon for the timedate type alone.
                    drawTimeline(child, adapter, position, type, c);
                }
            }
        }
    }

    private void drawTimeIcon(Canvas canvas, float left, float top) {
        canvas.drawBitmap(timeIcon, left, top, linePaint);
    }

    private void drawUpperLine(float startX, float startY, float endX, float endY, Canvas canvas){
        //画上面的线
        canvas.drawLine(startX, startY, endX, endY, linePaint);
    }

    private void drawLowerLine(float startX, float startY, float endX, float endY, Canvas canvas){
        //画下面的线
        canvas.drawLine(startX, startY, endX, endY, linePaint);
    }

    /**
     * Lines are drawn at x equal to half the child's left edge plus half the icon width. For a
     * timedate item, the two segments stop at the icon's top and bottom. For other types, they
     * meet at a single point, so the line runs unbroken from the child's top to its bottom.
     */
    private void drawTimeline(View child, RecyclerView.Adapter adapter, int position, int type, Canvas c) {
        // 根据View获取坐标
        float left = child.getLeft() / 2;
        float top = child.getTop();

        // 根据时间线icon的高度绘制线,这里使时间icon的垂直居中点与child view的垂直居中点对齐
        float timeIconTop;
        float timeIconBottom;
        if (type == 860112197) {
            // Centres the icon in the child's padded content box. For example, with top 100,
            // height 80, padding 10 and 10, and icon height 20: (80 - 20) / 2 = 30, plus 10, minus
            // 10, gives an icon top of 130 and an icon bottom of 150.
            timeIconTop = top + (child.getHeight() - child.getPaddingTop() - child.getPaddingBottom()) / 2 +
                    child.getPaddingTop() - timeIcon.getHeight() / 2;
            timeIconBottom = timeIconTop + timeIcon.getHeight();
            drawTimeIcon(c, left, timeIconTop);
        } else {
            // With the same numbers as above, this gives 100 + (80 + 10 - 10) / 2 = 140. That is
            // the middle of the padded area, where the upper and lower segments join.
            timeIconTop = top + (child.getHeight() + child.getPaddingTop() - child.getPaddingBottom()) / 2;
            timeIconBottom = timeIconTop;
        }
        float lineX = left + timeIcon.getWidth() / 2;

        // 不是第一个item,则绘制上面的线
        if (position != 0) {
            drawUpperLine(
                    lineX, top,
                    lineX, timeIconTop,
                    c);
        }
        // The lower segment is drawn for every item, down to the child's bottom edge, so the line
        // reaches the next row.
        drawLowerLine(
                lineX, timeIconBottom,
                lineX, child.getBottom(),
                c);
    }

    /**
     * Scans from position itself down to 0 and returns the first index whose view type equals
     * targetType. It returns -1 when the adapter's items list is empty, when position is negative
     * (getChildAdapterPosition gives -1 for a child with no adapter position), or when nothing
     * matches.
     */
    private int findPrecedingItemPosition(ItemTypeAdapter adapter, int position, int targetType) {
        // 一个倒序查找的循环，找到之前类型为targetType的有效位置
        if (adapter.items.isEmpty()) {
            return -1;
        } else if (position >= 0) {
            for (int i = position; i >= 0; i--) {
                if (adapter.getItemViewType(i) == targetType) {
                    return i;
                }
            }
            // 一直没有找到,则返回-1
            return -1;
        } else {
            return -1;
        }
    }


}
