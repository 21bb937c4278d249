// Stand-in for the load-more fork of ultra-ptr (in.srain.cube.views.ptr): what a PtrFrameLayout asks
// and tells its owner about pull-down refresh and pull-up load-more.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 {

    /** Whether the content may be pulled down to refresh now. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** Whether the content may be pulled up to load more now. */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    /** A pull-down went past the threshold: refresh; call frame.refreshComplete() when done. */
    void onRefreshBegin(PtrFrameLayout frame);

    /** A pull-up went past the threshold: load more; call frame.refreshComplete() when done. */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
