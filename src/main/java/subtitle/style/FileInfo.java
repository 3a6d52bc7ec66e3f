package subtitle.style;

/**
 * One row of the subtitle file picker: the file's path, the name shown, its icon and text colour.
 */
public class FileInfo {
    public String filePart;
    public String name;
    public int icon;
    public int textColor;

    public FileInfo(String filePart, String name, int icon, int textColor) {
        this.filePart = filePart;
        this.name = name;
        this.icon = icon;
        this.textColor = textColor;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getTextColor() {
        return textColor;
    }
}
