/*
 * Draws a vertical wheel of adapter items with the selected item centred between two lines, and
 * turns drags, flings and taps into item changes. Touch events go through a GestureDetector: drags
 * call doScroll directly, while flings and the final snap run through a Scroller that
 * animationStep polls each frame and feeds into doScroll as pixel deltas. All movement lives in
 * two pieces of shared state, currentItem and scrollingOffset, which doScroll keeps less than one
 * row apart by moving whole rows into currentItem. isScrollingPerformed brackets a gesture so
 * scroll listeners hear one start and one finish, and justify runs when motion stops to bring the
 * offset back to zero.
 */
package com.torderix.yunshankeji.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列 WheelAdapter 的条目，中间一行为当前选中项。
 * 手指拖动或快速滑动滚轮，松手后停在最近的一项上。
 * 当前项改变时通知 OnWheelChangedListener，开始、结束滚动时通知 OnWheelScrollListener。
 */
public class WheelView extends View {

    /** 默认可见条目数 */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** 默认字体大小（sp） */
    private static final int DEF_TEXT_SIZE = 18;
    /** 松手后对齐到条目的动画时长 */
    private static final int JUSTIFY_DURATION = 300;
    /** 动画每一帧的间隔 */
    private static final int FRAME_DELAY = 16;

    private static final int COLOR_ITEM = 0xFF999999;
    private static final int COLOR_CURRENT = 0xFF333333;
    private static final int COLOR_LINE = 0xFFF8A046;

    private WheelAdapter adapter;
    /**
     * Index of the row drawn at the centre; it stays within 0..count-1, or 0 when there are no
     * items, and doScroll changes it whenever scrollingOffset passes a full row.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean cyclic = false;
    private String label;

    private int textSize;
    /**
     * Row pitch in pixels, set only by setTextSize; offsets, taps, measuring and drawing all
     * multiply or divide by it.
     */
    private int itemHeight;
    private final Paint itemPaint;
    private final Paint currentPaint;
    private final Paint linePaint;

    /** 条目整体相对当前项的偏移（像素），正数表示向下 */
    private int scrollingOffset = 0;
    /**
     * True from the first drag or fling of a gesture until finishScrolling, so startScrolling
     * notifies listeners once per gesture; onDown also uses it to tell whether motion is still in
     * progress.
     */
    private boolean isScrollingPerformed = false;
    /**
     * True while the Scroller is running a snap started by justify rather than a fling;
     * animationStep and doScroll use it to tell the two apart.
     */
    private boolean justifying = false;
    /**
     * Scroller position already applied; each frame passes only the difference to doScroll, so it
     * is reset to 0 whenever a new fling or snap starts from 0.
     */
    private int lastScrollY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Listeners are kept in the order they were added; adding the same one twice makes it be
     * called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setColor(COLOR_ITEM);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPaint.setColor(COLOR_CURRENT);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setFakeBoldText(true);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(COLOR_LINE);
        // The stroke is at least one pixel even if one dip rounds down to zero.
        linePaint.setStrokeWidth(Math.max(1, dip(1)));
        // The default size is converted to pixels here so that setTextSize also sets itemHeight
        // and the current-row text size before the first layout.
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEF_TEXT_SIZE,
                context.getResources().getDisplayMetrics()));

        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during a running fling or snap stops it in place so the finger takes
                // over from the current offset.
                if (isScrollingPerformed) {
                    scroller.forceFinished(true);
                    removeCallbacks(animationStep);
                    justifying = false;
                    return true;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // startScrolling only notifies on the first move of a gesture. distanceY is the
                // previous position minus the current one, so it is negated to make a downward
                // drag a positive offset.
                startScrolling();
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (adapter == null || adapter.getItemsCount() == 0) {
                    return false;
                }
                startScrolling();
                lastScrollY = 0;
                justifying = false;
                // The fling starts at 0 with bounds wide enough never to stop it; the wheel's ends
                // are enforced in doScroll, which cuts the fling short when it reaches the first
                // or last item.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                // Any frame already queued is dropped so only one animation loop runs.
                removeCallbacks(animationStep);
                post(animationStep);
                return true;
            }
        });
        // With long press off, holding the finger still before dragging does not stop the detector
        // from reporting scrolls.
        gestureDetector.setIsLongpressEnabled(false);
    }

    private int dip(float value) {
        // Rounds to the nearest pixel, e.g. 1dip at density 1.5 gives (int)(1.5 + 0.5) = 2.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ------------------------------------------------------------ 设置

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置数据；当前项超出新数据的范围时移到最后一项（不通知监听）
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter != null ? adapter.getItemsCount() : 0;
        // For example, index 9 with a new 4-item adapter becomes 3, and a count of 0 gives 0; any
        // partial offset is dropped as well.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        // Layout is requested because the measured width depends on the adapter's maximum length.
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * 可见条目数，取奇数时当前项正好在中间
     */
    public void setVisibleItems(int count) {
        // Values below 1 become 1; only the measured height and the number of rows onDraw walks
        // depend on it.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * 是否循环滚动（最后一项之后接第一项）
     */
    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    /**
     * 当前项右边显示的单位文字，例如 "年"
     */
    public void setLabel(String newLabel) {
        label = newLabel;
        invalidate();
    }

    /**
     * 字体大小（像素），行高随之改变
     */
    public void setTextSize(int px) {
        // Text size is at least 1px. The current row is drawn 10% larger and each row is 2.2 times
        // the text size, so 40px text gives 44px current text and an 88px row.
        textSize = Math.max(1, px);
        itemPaint.setTextSize(textSize);
        currentPaint.setTextSize(textSize * 1.1f);
        itemHeight = (int) (textSize * 2.2f);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中某一项，位置变化时通知 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        // Ignored until the adapter has items, so an index set before setAdapter is lost.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // Out-of-range indexes wrap when cyclic and clamp otherwise: with 12 items, -1 becomes 11
        // when cyclic and 0 when not, and 15 becomes 3 or 11.
        if (index < 0 || index >= count) {
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(count - 1, index));
            }
        }
        // Any running fling or snap is cancelled and the offset zeroed, so the jump is immediate
        // and not animated; finishScrolling then closes an open scroll for the listeners.
        scroller.forceFinished(true);
        removeCallbacks(animationStep);
        justifying = false;
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        finishScrolling();
        invalidate();
    }

    // ------------------------------------------------------------ 监听

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * Iterates over a copy so a listener may add or remove listeners from inside onChanged.
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * The redraw happens even when no scroll was open.
     */
    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    // ------------------------------------------------------------ 滚动

    /**
     * 按像素移动滚轮；移过整行时换当前项。不循环时停在第一项和最后一项。
     */
    private void doScroll(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        scrollingOffset += delta;
        // Whole rows in the offset move into currentItem; integer division truncates toward zero,
        // so the leftover keeps the sign of the drag. Example with 40px rows: item 5 at offset 30
        // plus delta 25 gives 55, shift 1, item 4 and offset 15.
        int shift = scrollingOffset / itemHeight;
        int pos = currentItem - shift;
        int moved;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
            moved = shift;
        } else {
            // Without cycling the target is clamped and only the rows actually moved are taken off
            // the offset; any leftover pushing past an end is zeroed below. Example: item 1,
            // offset 0, delta 100 gives shift 2, pos -1 clamped to 0, offset 60, then 0.
            pos = Math.max(0, Math.min(count - 1, pos));
            moved = currentItem - pos;
        }
        scrollingOffset -= moved * itemHeight;
        if (!cyclic) {
            boolean atEnd = false;
            if (pos == 0 && scrollingOffset > 0) {
                scrollingOffset = 0;
                atEnd = true;
            } else if (pos == count - 1 && scrollingOffset < 0) {
                scrollingOffset = 0;
                atEnd = true;
            }
            // Only a fling is cut short here; a snap is left to run out so that animationStep can
            // clear justifying.
            if (atEnd && !justifying && !scroller.isFinished()) {
                // 快速滑动到了头，不必再滑
                scroller.forceFinished(true);
            }
        }
        // Listeners hear the net change of this call, so a fast move over several rows reports one
        // jump rather than every row passed.
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /**
     * 松手或快速滑动结束后，把滚轮对齐到最近的一项
     */
    private void justify() {
        if (adapter == null || adapter.getItemsCount() == 0 || itemHeight == 0) {
            finishScrolling();
            return;
        }
        int offset = scrollingOffset;
        int target;
        // Offsets over half a row complete the move to the next row, and smaller ones fall back.
        // With 40px rows an offset of 25 gets target 15 and ends on the previous item, while 15
        // gets target -15.
        if (Math.abs(offset) > itemHeight / 2) {
            target = (offset > 0 ? itemHeight : -itemHeight) - offset;
        } else {
            target = -offset;
        }
        if (!cyclic) {
            int count = adapter.getItemsCount();
            // 已在第一项或最后一项时不能再向外移
            if ((currentItem == 0 && offset + target > 0) || (currentItem == count - 1 && offset + target < 0)) {
                target = -offset;
            }
        }
        // With nothing to move, the gesture is closed at once and no animation starts.
        if (target == 0) {
            justifying = false;
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        // The Scroller runs from 0 to target, and animationStep turns its progress into doScroll
        // deltas.
        scroller.startScroll(0, 0, 0, target, JUSTIFY_DURATION);
        removeCallbacks(animationStep);
        post(animationStep);
    }

    /** 滚动动画的一帧 */
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            // Advances the Scroller and applies only the change since the last frame.
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Runs again after about one frame while the Scroller is still moving.
            if (more && !scroller.isFinished()) {
                postDelayed(this, FRAME_DELAY);
            } else if (justifying) {
                justifying = false;
                if (scrollingOffset != 0 && Math.abs(scrollingOffset) < itemHeight / 2) {
                    // 舍入误差
                    scrollingOffset = 0;
                }
                if (scrollingOffset != 0) {
                    justify();
                } else {
                    finishScrolling();
                }
            } else {
                // A fling has ended, either on its own or cut short at an end, so the wheel snaps
                // to the nearest item.
                justify();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view, or one without an adapter, consumes touches without reacting.
        if (!isEnabled() || adapter == null) {
            return true;
        }
        if (getParent() != null) {
            // Keeps a scrolling parent from taking over a vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // A release is handled here only when no fling has started and no snap is running; a fling
        // keeps the Scroller busy and is snapped later by animationStep.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished() && !justifying) {
            // A plain tap is one the detector did not report and during which no drag began;
            // anything else, such as the end of a drag, snaps.
            if (!handled && action == MotionEvent.ACTION_UP && !isScrollingPerformed) {
                // 点击上下的条目：滚到那一项
                int centerY = getHeight() / 2;
                // Tap distance from the centre in rows, rounded: with 40px rows and the centre at
                // 100, a tap at y 170 gives 1.75, so the wheel moves two items down.
                int steps = Math.round((event.getY() - centerY) / (float) itemHeight);
                if (steps != 0) {
                    setCurrentItem(currentItem + steps);
                }
                performClick();
            } else {
                justify();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame loop so animationStep does not keep reposting after the view leaves the
        // window.
        removeCallbacks(animationStep);
        scroller.forceFinished(true);
        super.onDetachedFromWindow();
    }

    // ------------------------------------------------------------ 测量与绘制

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a positive maximum length from the adapter, room for four characters is used.
        int maxLength = adapter != null ? adapter.getMaximumLength() : -1;
        if (maxLength <= 0) {
            maxLength = 4;
        }
        float labelWidth = label != null ? itemPaint.measureText(label) + dip(4) : 0;
        // Width is the width of the digit '0' times the length, plus the label width on each side
        // so the centred text leaves room for the label on its right, plus 24dip and the padding.
        int desiredWidth = (int) (currentPaint.measureText("0") * maxLength + labelWidth * 2)
                + dip(24) + getPaddingLeft() + getPaddingRight();
        // Height fits exactly visibleItems rows; resolveSize then applies the parent's limits.
        int desiredHeight = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    /**
     * 第 index 项的文字；循环时取模，不循环时超出范围返回 null
     */
    private String itemText(int index) {
        // Null is also returned with no adapter or no items, and onDraw skips those rows.
        if (adapter == null) {
            return null;
        }
        int count = adapter.getItemsCount();
        if (count == 0) {
            return null;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int centerX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = height / 2;

        // 中间选中行的上下两条线
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, width, top, linePaint);
        canvas.drawLine(0, bottom, width, bottom, linePaint);

        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // One extra row on each side so rows sliding in from the edges are drawn during a scroll;
        // 5 visible items give half 3, so seven rows are walked.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics metrics = itemPaint.getFontMetrics();
        // Shifts the baseline so the text is centred vertically on y rather than sitting on it.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = -half; i <= half; i++) {
            String text = itemText(currentItem + i);
            if (text == null) {
                continue;
            }
            // Rows move with scrollingOffset; rows more than one row outside the view are skipped.
            float y = centerY + i * itemHeight + scrollingOffset;
            if (y < -itemHeight || y > height + itemHeight) {
                continue;
            }
            // The bold, larger paint goes to whichever row lies within half a row of the centre,
            // so it moves to the next row mid-scroll before currentItem changes.
            boolean current = Math.abs(y - centerY) < itemHeight / 2f;
            Paint paint = current ? currentPaint : itemPaint;
            // 离中间越远越淡
            float distance = Math.min(1f, Math.abs(y - centerY) / (height / 2f + 1));
            // Alpha drops from 255 at the centre to about 102 (1 - 0.6) at the edge; it is reset
            // afterwards because both paints are shared by all rows.
            paint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            canvas.drawText(text, centerX, y + baselineShift, paint);
            paint.setAlpha(255);
        }
        if (label != null && label.length() > 0) {
            String currentText = itemText(currentItem);
            // The label starts 4dip to the right of the current item's text, measured with the
            // current-row paint; itemPaint's alignment and colour are borrowed and then restored.
            float textWidth = currentText != null ? currentPaint.measureText(currentText) : 0;
            Paint.Align align = itemPaint.getTextAlign();
            itemPaint.setTextAlign(Paint.Align.LEFT);
            itemPaint.setColor(COLOR_CURRENT);
            canvas.drawText(label, centerX + textWidth / 2f + dip(4), centerY + baselineShift, itemPaint);
            itemPaint.setColor(COLOR_ITEM);
            itemPaint.setTextAlign(align);
        }
    }
}
