// Stand-in for the load-more fork of ultra-ptr's PtrFrameLayout (in.srain.cube.views.ptr): a layout
// around one content view (e.g. a list). Dragging the content down past the header's height, when
// the handler allows it, starts a refresh; dragging it up past the footer's height starts a
// load-more. The content stays shifted until refreshComplete().
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {
    /** Pulling, not yet far enough. */
    protected static final int STATE_PULL = 1;
    /** Pulled far enough: releasing starts the work. */
    protected static final int STATE_RELEASE = 2;
    /** Refresh or load-more running. */
    protected static final int STATE_LOADING = 3;
    /** Back at rest. */
    protected static final int STATE_IDLE = 0;

    private static final float RESISTANCE = 1.7f;
    private static final long SCROLL_DURATION = 200;

    private View mHeaderView;
    private View mFooterView;
    private View mContent;
    private PtrHandler2 mPtrHandler;

    /** Content shift: > 0 pulled down (header shows), < 0 pulled up (footer shows). */
    private int mOffset;
    private final int mTouchSlop;
    private final int mDefaultThreshold;
    private float mDownY;
    private boolean mDragging;
    /** 1 pulling down, -1 pulling up. */
    private int mDirection;
    private boolean mLoading;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        // The attributes go only to ViewGroup here; this stub reads none of the library's ptr_ XML
        // attributes (such as resistance, close duration or header and content ids), so the values
        // in this class are fixed.
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultThreshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setPtrHandler(PtrHandler2 handler) {
        mPtrHandler = handler;
    }

    protected void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header);
    }

    protected void setFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        addView(footer);
    }

    public View getContentView() {
        return mContent;
    }

    /** Called when the pull state changes; down tells a refresh (true) from a load-more (false). */
    protected void onPullStateChanged(boolean down, int state) {
    }

    /** 刷新或加载完成：内容回到原位 */
    public void refreshComplete() {
        // The content goes back at once here; the library keeps a refresh on screen for a minimum
        // loading time before closing.
        mLoading = false;
        onPullStateChanged(true, STATE_IDLE);
        onPullStateChanged(false, STATE_IDLE);
        scrollOffsetTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        if (mContent != null && mContent.getParent() == this) {
            return;
        }
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContent = child;
                return;
            }
        }
    }

    private int headerHeight() {
        return mHeaderView != null && mHeaderView.getMeasuredHeight() > 0 ? mHeaderView.getMeasuredHeight() : mDefaultThreshold;
    }

    private int footerHeight() {
        return mFooterView != null && mFooterView.getMeasuredHeight() > 0 ? mFooterView.getMeasuredHeight() : mDefaultThreshold;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findContent();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child == mContent) {
                maxWidth = child.getMeasuredWidth();
                maxHeight = child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        int contentBottom = top;
        if (mContent != null) {
            contentBottom = top + mContent.getMeasuredHeight();
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), contentBottom);
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, contentBottom, left + mFooterView.getMeasuredWidth(),
                    contentBottom + mFooterView.getMeasuredHeight());
        }
    }

    /** Starts a drag when the move is past the slop and the handler allows that direction. */
    private boolean tryStartDrag(float y) {
        if (mDragging) {
            return true;
        }
        if (mLoading || mPtrHandler == null || mContent == null || !isEnabled()) {
            return false;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
            mDirection = 1;
        } else if (dy < -mTouchSlop && mPtrHandler.checkCanDoLoadMore(this, mContent, mFooterView)) {
            mDirection = -1;
        } else {
            return false;
        }
        mDragging = true;
        // 从越过阈值的位置开始计算位移，避免跳动
        mDownY = y - mDirection * mTouchSlop;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return tryStartDrag(ev.getY());
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tryStartDrag(ev.getY())) {
                    int offset = (int) ((ev.getY() - mDownY) / RESISTANCE);
                    setOffset(mDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                    boolean down = mDirection > 0;
                    int threshold = down ? headerHeight() : footerHeight();
                    onPullStateChanged(down, Math.abs(mOffset) >= threshold ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    private void onRelease(boolean up) {
        boolean down = mDirection > 0;
        // Work starts once the pull reaches exactly the header or footer height here; the
        // library's default needs 1.2 times the header height.
        int threshold = down ? headerHeight() : footerHeight();
        if (up && Math.abs(mOffset) >= threshold) {
            mLoading = true;
            onPullStateChanged(down, STATE_LOADING);
            scrollOffsetTo(down ? threshold : -threshold);
            if (down) {
                mPtrHandler.onRefreshBegin(this);
            } else {
                mPtrHandler.onLoadMoreBegin(this);
            }
        } else {
            onPullStateChanged(down, STATE_IDLE);
            scrollOffsetTo(0);
        }
    }

    private void setOffset(int offset) {
        if (offset != mOffset) {
            mOffset = offset;
            requestLayout();
        }
    }

    private void scrollOffsetTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(SCROLL_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
