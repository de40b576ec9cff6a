/*
 * Draws a column of index labels that share the view's height equally and turns touch positions
 * into label changes. onTouchEvent maps the finger's y to a row, touchLetter keeps choose in step
 * and calls onLetterTouched only when the row changes, and onDraw paints the chosen row
 * highlighted and bold. A subclass passes its own labels to the protected constructor and may
 * override onLetterTouched instead of using the listener.
 */
package com.torderix.yunshankeji.ui.City;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右边的字母索引条：竖排 热门、全部、A-Z、#。
 * 手指按下或滑过某个字母时通知 OnTouchingLetterChangedListener（同一个字母只通知一次），
 * 按住时索引条显示灰色背景。
 * 子类可以换一组字母并改写 onLetterTouched（见 ui.Home.Secondary.AlphaView）。
 */
public class MyLetterListView extends View {

    /**
     * 触摸的字母改变时回调，参数是字母（或 热门、全部、#）
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"热门", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int COLOR_TEXT = 0xFF8C8C8C;
    private static final int COLOR_CHOOSE = 0xFFF8A046;
    private static final int COLOR_TOUCH_BKG = 0x40000000;

    /**
     * Fixed for the view's life; its length sets both the measured height and the height of each
     * row.
     */
    private final String[] letters;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** 当前按住的字母位置，-1 表示没有 */
    private int choose = -1;
    private boolean showBkg = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12sp in pixels: the cap on label size and the base for measuring.
     */
    private final float maxTextSize;

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, LETTERS);
    }

    protected MyLetterListView(Context context, AttributeSet attrs, int defStyle, String[] letters) {
        super(context, attrs, defStyle);
        this.letters = letters;
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 2.5 label sizes in width and 1.6 per label in height, e.g. 29 labels at 18px
        // ask for about 835px.
        int desiredWidth = (int) (maxTextSize * 2.5f) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (maxTextSize * 1.6f * letters.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(COLOR_TOUCH_BKG);
        }
        int width = getWidth();
        // Zero or negative when the view has no usable height, in which case only the background
        // is drawn.
        float singleHeight = letterHeight();
        if (singleHeight <= 0) {
            return;
        }
        // Text is 75% of the row height but never larger than maxTextSize.
        float textSize = Math.min(maxTextSize, singleHeight * 0.75f);
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        float centerX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < letters.length; i++) {
            boolean chosen = i == choose;
            paint.setColor(chosen ? COLOR_CHOOSE : COLOR_TEXT);
            paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // 两个字的标签按宽度缩小
            float textWidth = paint.measureText(letters[i]);
            float available = width - getPaddingLeft() - getPaddingRight();
            // Labels wider than the padded width are scaled down to fit, e.g. 40px of text in 30px
            // uses 75% of the size; the size is restored after each label.
            if (textWidth > available && available > 0) {
                paint.setTextSize(textSize * available / textWidth);
            }
            // Each label is centred in its own row.
            float centerY = getPaddingTop() + singleHeight * i + singleHeight / 2f;
            canvas.drawText(letters[i], centerX, centerY + baselineShift, paint);
            paint.setTextSize(textSize);
        }
    }

    private float letterHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float singleHeight = letterHeight();
        // floor is used rather than a cast so a touch just above the first row gives -1 and is
        // ignored, instead of rounding toward zero to row 0. Example: 20px rows, top padding 0, y
        // 45 gives row 2.
        int index = singleHeight > 0 ? (int) Math.floor((event.getY() - getPaddingTop()) / singleHeight) : -1;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                if (getParent() != null) {
                    // Keeps a parent from intercepting the drag along the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touchLetter(index);
                break;
            case MotionEvent.ACTION_MOVE:
                touchLetter(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBkg = false;
                // Resetting choose means the next press reports its letter even if it is the one
                // touched last time.
                choose = -1;
                invalidate();
                if (action == MotionEvent.ACTION_UP) {
                    // performClick runs only on a real lift, not on cancel.
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void touchLetter(int index) {
        // Out-of-range rows and the row already chosen are skipped, so a finger resting on a
        // letter does not repeat the callback; the bar is redrawn either way.
        if (index != choose && index >= 0 && index < letters.length) {
            choose = index;
            onLetterTouched(letters[index], index);
        }
        invalidate();
    }

    /** 手指在索引条外（上方或下方）时不调用；同一个字母只调用一次 */
    protected void onLetterTouched(String letter, int index) {
        // With no listener set, touches still highlight but report nothing.
        if (onTouchingLetterChangedListener != null) {
            onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
        }
    }
}
