package app.ui.placeholder.scroller;

/**
 * An adapter that names the section an item belongs to, shown in the scroll bar's indicator while
 * the user drags the handle.
 */
public interface SectionIndexer {
    String getSectionName(int position);
}
