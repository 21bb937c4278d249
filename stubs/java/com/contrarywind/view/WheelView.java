// Stand-in for the wheel picker library's WheelView (com.contrarywind.view): a vertical wheel that
// shows the current item between its neighbours. Dragging or tapping above/below the centre
// changes the item; when the user's gesture ends on another item the OnItemSelectedListener is told.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    /** Items drawn: the current one and two on each side. */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic = true;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final int touchSlop;

    private float downY;
    private float lastY;
    private float dragOffset;
    private boolean dragged;
    private int itemAtDown;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        itemHeight = textSize * 2f;
        paintCenter.setTextSize(textSize);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(0xFF2A2A2A);
        paintOuter.setTextSize(textSize * 0.85f);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(0xFFA8A8A8);
        paintDivider.setColor(0xFFD5D5D5);
        paintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        dragOffset = 0;
        invalidate();
    }

    /** The current index, kept inside the adapter's range. */
    public int getCurrentItem() {
        return normalize(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        if (cyclic) {
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, index));
    }

    /** Index shown at the given offset from the current item, or -1 where nothing is drawn. */
    private int indexAt(int offset) {
        int n = count();
        if (n == 0) {
            return -1;
        }
        int index = getCurrentItem() + offset;
        if (cyclic) {
            return ((index % n) + n) % n;
        }
        return index >= 0 && index < n ? index : -1;
    }

    private void step(int delta) {
        currentItem = normalize(getCurrentItem() + delta);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (int i = 0; i < count(); i++) {
            maxWidth = Math.max(maxWidth, paintCenter.measureText(String.valueOf(adapter.getItem(i))));
        }
        int width = (int) (maxWidth + itemHeight) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Draws flat rows, without the curved 3D look of the library's wheel.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, paintDivider);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, paintDivider);
        int side = VISIBLE_ITEMS / 2 + 1;
        for (int k = -side; k <= side; k++) {
            int index = indexAt(k);
            if (index < 0) {
                continue;
            }
            float y = centerY + k * itemHeight + dragOffset;
            Paint paint = Math.abs(y - centerY) < half ? paintCenter : paintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(String.valueOf(adapter.getItem(index)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragOffset = 0;
                dragged = false;
                itemAtDown = getCurrentItem();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragged && Math.abs(y - downY) > touchSlop) {
                    dragged = true;
                }
                // The wheel follows the finger item by item, with no fling or settling animation
                // as in the library.
                if (dragged) {
                    dragOffset += y - lastY;
                    // 手指下移显示前一项，上移显示后一项
                    while (dragOffset > itemHeight / 2f && (cyclic || getCurrentItem() > 0)) {
                        step(-1);
                        dragOffset -= itemHeight;
                    }
                    while (dragOffset < -itemHeight / 2f && (cyclic || getCurrentItem() < count() - 1)) {
                        step(1);
                        dragOffset += itemHeight;
                    }
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                // A tap moves only one item toward the tapped side, while the library scrolls to
                // the tapped item itself.
                if (!dragged) {
                    // 点击中心上方选前一项，下方选后一项
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    if (event.getY() < centerY - itemHeight / 2f) {
                        step(-1);
                    } else if (event.getY() > centerY + itemHeight / 2f) {
                        step(1);
                    }
                    performClick();
                }
                finishGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishGesture();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The listener is told at once when the finger lifts, whereas the library tells it shortly
     * after scrolling stops.
     */
    private void finishGesture() {
        dragOffset = 0;
        dragged = false;
        invalidate();
        int selected = getCurrentItem();
        if (selected != itemAtDown && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selected);
        }
    }
}
