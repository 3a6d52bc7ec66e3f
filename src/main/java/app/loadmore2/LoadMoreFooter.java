/*
 * Supplies the load-more footer layout to the adapter library's LoadMoreView base, along with the
 * ids of its loading, load-failed and load-ended child views, which the base class switches
 * between itself.
 */
package app.loadmore2;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.galrifen.videoplayer.library.base.R;

public class LoadMoreFooter extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.base_view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
