package subtitle.style;

/**
 * One colour choice in the subtitle style grid and whether it is the selected one.
 */
public class SubtitleColor {
    public int color;
    public boolean select;

    public SubtitleColor(int color, boolean select) {
        this.color = color;
        this.select = select;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
