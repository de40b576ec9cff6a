/*
 * Stand-in for the q.rorbin badgeview library, which no package registry serves. A View that
 * draws a red count (or a dot) in a corner of the view it is bound to. bindTarget lays it over
 * the target: inside a RelativeLayout it is aligned to the target's four edges, inside a
 * FrameLayout it takes the target's size, gravity and margins, and under any other parent the
 * target is wrapped in a FrameLayout that holds both. Touches outside the drawn badge fall
 * through to the target; a tap on the badge goes to the badge's own OnClickListener.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class QBadgeView extends View implements Badge {

    private static final int BADGE_COLOR = 0xFFE84E40;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();

    private int badgeNumber;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private View targetView;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(BADGE_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    @Override
    public Badge bindTarget(View view) {
        // A null target is ignored here without a word, unlike the library, which throws
        // IllegalStateException.
        if (view == null || view == targetView) {
            return this;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        targetView = view;
        // A target with no parent is kept but nothing is added to the layout. The library throws
        // IllegalStateException instead.
        if (!(view.getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams targetParams = view.getLayoutParams();
        // The library always swaps the target for its own container holding the target and the
        // badge. This stub does that only for parents other than RelativeLayout and FrameLayout,
        // and adds itself beside the target in those two.
        if (parent instanceof RelativeLayout) {
            if (view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_LEFT, view.getId());
            params.addRule(RelativeLayout.ALIGN_TOP, view.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, view.getId());
            parent.addView(this, params);
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = targetParams instanceof FrameLayout.LayoutParams
                    ? new FrameLayout.LayoutParams((FrameLayout.LayoutParams) targetParams)
                    : new FrameLayout.LayoutParams(targetParams);
            parent.addView(this, params);
        } else {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            FrameLayout container = new FrameLayout(getContext());
            container.setClipChildren(false);
            parent.addView(container, index, targetParams);
            container.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics())
                : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeGravity() {
        return badgeGravity;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored, and the badge simply disappears. In the library, true plays
        // an animation as the badge is hidden.
        setBadgeNumber(0);
    }

    private String badgeText() {
        if (badgeNumber > 99) {
            return "99+";
        }
        return badgeNumber > 0 ? String.valueOf(badgeNumber) : "";
    }

    /** Works out where the badge goes; false while it is hidden (number 0). */
    private boolean computeBadgeRect() {
        if (badgeNumber == 0) {
            return false;
        }
        float density = getResources().getDisplayMetrics().density;
        String text = badgeText();
        float height;
        float width;
        if (text.length() == 0) {
            height = 8 * density;
            width = height;
        } else {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            height = (metrics.descent - metrics.ascent) + 2 * density;
            width = Math.max(height, textPaint.measureText(text) + height * 0.6f);
        }
        float inset = 1 * density;
        int gravity = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection());
        float left;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = inset;
                break;
            case Gravity.CENTER_HORIZONTAL:
                left = (getWidth() - width) / 2f;
                break;
            default:
                left = getWidth() - width - inset;
                break;
        }
        float top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = getHeight() - height - inset;
                break;
            case Gravity.CENTER_VERTICAL:
                top = (getHeight() - height) / 2f;
                break;
            default:
                top = inset;
                break;
        }
        badgeRect.set(left, top, left + width, top + height);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!computeBadgeRect()) {
            return;
        }
        float radius = badgeRect.height() / 2f;
        canvas.drawRoundRect(badgeRect, radius, radius, backgroundPaint);
        String text = badgeText();
        if (text.length() > 0) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, badgeRect.centerX(), baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the drawn badge takes a touch; the rest of the area belongs to the target below.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (!computeBadgeRect() || !badgeRect.contains(event.getX(), event.getY()))) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
