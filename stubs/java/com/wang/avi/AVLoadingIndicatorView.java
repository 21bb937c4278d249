// Stand-in for the AVLoadingIndicatorView library view (com.wang.avi): a small loading indicator,
// three dots pulsing in turn, with the fade in/out calls the app makes.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final long FRAME_DELAY = 16;
    private static final long FADE_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float phase;
    private boolean animating;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            phase = (phase + 0.02f) % 1f;
            invalidate();
            if (animating) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go only to View here: this stub reads no indicator name or colour and always
     * draws three blue dots, unlike the library, which takes its indicator and colour from XML
     * attributes.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF2196F3);
    }

    /** 淡入显示并开始动画 */
    public void smoothToShow() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
        animate().alpha(1f).setDuration(FADE_DURATION).start();
        startAnimating();
    }

    /** 淡出隐藏并停止动画 */
    public void smoothToHide() {
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                setAlpha(1f);
                stopAnimating();
            }
        }).start();
    }

    private void startAnimating() {
        if (!animating) {
            animating = true;
            removeCallbacks(ticker);
            post(ticker);
        }
    }

    private void stopAnimating() {
        animating = false;
        removeCallbacks(ticker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startAnimating();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimating();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float step = w / 3f;
        float maxRadius = Math.min(step, h) / 2f * 0.8f;
        float cy = getPaddingTop() + h / 2f;
        for (int i = 0; i < 3; i++) {
            // 三个圆点依次放大缩小
            double t = 2 * Math.PI * (phase - i / 3f);
            float scale = 0.5f + 0.5f * (float) (0.5 + 0.5 * Math.sin(t));
            float cx = getPaddingLeft() + step * i + step / 2f;
            canvas.drawCircle(cx, cy, maxRadius * scale, paint);
        }
    }
}
