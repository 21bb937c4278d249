// Stand-in for the load-more fork of ultra-ptr's PtrClassicFrameLayout (in.srain.cube.views.ptr):
// a PtrFrameLayout with a plain text header (refresh) and footer (load more) that show the pull state.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private TextView mHeaderText;
    private TextView mFooterText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Header and footer are bare TextViews in this stub; the library's classic header is a
        // layout with a rotating arrow, a progress spinner and a last-update time line.
        mHeaderText = createText(context);
        mFooterText = createText(context);
        setHeaderView(mHeaderText);
        setFooterView(mFooterText);
        onPullStateChanged(true, STATE_IDLE);
        onPullStateChanged(false, STATE_IDLE);
    }

    private TextView createText(Context context) {
        TextView text = new TextView(context);
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF666666);
        return text;
    }

    @Override
    protected void onPullStateChanged(boolean down, int state) {
        if (down) {
            switch (state) {
                case STATE_RELEASE:
                    mHeaderText.setText("释放刷新");
                    break;
                case STATE_LOADING:
                    mHeaderText.setText("正在刷新...");
                    break;
                default:
                    mHeaderText.setText("下拉刷新");
                    break;
            }
        } else {
            switch (state) {
                case STATE_RELEASE:
                    mFooterText.setText("释放加载更多");
                    break;
                case STATE_LOADING:
                    mFooterText.setText("正在加载...");
                    break;
                default:
                    mFooterText.setText("上拉加载更多");
                    break;
            }
        }
    }
}
