package com.torderix.yunshankeji.ui.Home.Secondary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右边的竖排字母索引条：A-Z、#（与 Utils.PinyinComparator 的排序一致，# 在最后）。
 * 手指按下或滑到另一个字母时通知 OnAlphaChangedListener，参数是字母和它在索引条里的位置；
 * 按住时索引条显示灰色背景，选中的字母高亮。
 */
public class AlphaView extends View {

    /**
     * 触摸的字母改变时回调：s 是字母，index 是字母在索引条中的位置（A 为 0，# 为 26）
     */
    public interface OnAlphaChangedListener {
        void OnAlphaChanged(String s, int index);
    }

    private static final String[] ALPHAS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int COLOR_TEXT = 0xFF8C8C8C;
    private static final int COLOR_CHOOSE = 0xFFF8A046;
    private static final int COLOR_TOUCH_BKG = 0x40000000;

    private OnAlphaChangedListener listener;
    /** 当前按住的字母位置，-1 表示没有 */
    private int choose = -1;
    private boolean showBkg = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnAlphaChangedListener(OnAlphaChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) (maxTextSize * 2f) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (maxTextSize * 1.6f * ALPHAS.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(COLOR_TOUCH_BKG);
        }
        float singleHeight = alphaHeight();
        if (singleHeight <= 0) {
            return;
        }
        paint.setTextSize(Math.min(maxTextSize, singleHeight * 0.75f));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < ALPHAS.length; i++) {
            boolean chosen = i == choose;
            paint.setColor(chosen ? COLOR_CHOOSE : COLOR_TEXT);
            paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float centerY = getPaddingTop() + singleHeight * i + singleHeight / 2f;
            canvas.drawText(ALPHAS[i], centerX, centerY + baselineShift, paint);
        }
    }

    /** 每个字母占的高度 */
    private float alphaHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) ALPHAS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float singleHeight = alphaHeight();
        int index = singleHeight > 0 ? (int) Math.floor((event.getY() - getPaddingTop()) / singleHeight) : -1;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touchAlpha(index);
                break;
            case MotionEvent.ACTION_MOVE:
                touchAlpha(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBkg = false;
                choose = -1;
                invalidate();
                if (action == MotionEvent.ACTION_UP) {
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

    /** 手指在索引条外（上方或下方）时不通知；同一个字母只通知一次 */
    private void touchAlpha(int index) {
        if (index != choose && index >= 0 && index < ALPHAS.length) {
            choose = index;
            if (listener != null) {
                listener.OnAlphaChanged(ALPHAS[index], index);
            }
        }
        invalidate();
    }
}
