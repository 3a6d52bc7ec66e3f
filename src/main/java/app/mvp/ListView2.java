/*
 * Message view that reports its item count and displays a typed item list.
 */
package app.mvp;

import java.util.List;

public interface ListView2<T> extends MessageView {
    int getItemCount();

    void showItems(List<T> list);
}
