package app.ui.placeholder.scroller;

/**
 * An adapter that measures its own items, so a scroll bar can map the handle to a position when
 * rows have different heights: the total height of the list, the offset of a position, and the
 * position at a fraction of the total height.
 */
public interface ProxyUtils {
    int getTotalExtent();

    int getSectionOffset(int position);

    int getSectionPosition(float fraction, boolean forScroll);
}
