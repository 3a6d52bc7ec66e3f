package common.ui.widget.list.select;

/**
 * A list item that can be selected, for lists that let the user pick several items.
 */
public interface Selectable {
    boolean isSelected();

    void setSelected(boolean selected);
}
