/*
 * List view of dated videos that also reports its count, name and emptiness.
 */
package app.mvp.contract;

import app.mvp.ListView2;

import com.galrifen.player.bean.ui.UIDateVideo;

public interface DateVideoListView extends ListView2<UIDateVideo> {
    int getCount();

    String getName();

    boolean isEmpty();
}
