/*
 * Supplies the layout and the loading, failure and end child view ids for a list adapter's
 * load-more footer, which switches among them by load state.
 */
package app.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.galrifen.vmplayer.R;

public final class LoadMoreFooterView extends LoadMoreView {

    @Override public int getLayoutId() {
        return R.layout.item_load_more;
    }

    @Override public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
