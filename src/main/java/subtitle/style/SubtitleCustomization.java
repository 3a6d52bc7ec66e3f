package subtitle.style;

/**
 * The user's subtitle look: text size (sp) and text colour.
 */
public class SubtitleCustomization {
    public int textSize;
    public int color;

    public SubtitleCustomization(int textSize, int color) {
        this.textSize = textSize;
        this.color = color;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
