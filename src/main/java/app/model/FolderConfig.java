package app.model;

public class FolderConfig {
    public String name;
    public int type;
    public String path;
    /**
     * Defaults to the folder icon name unless overwritten.
     */
    public String iconName = "icons_40_folder";
    /**
     * Background colour of the folder's icon plate, as "#AARRGGBB"; null for the default.
     */
    public String color;
    public String[] folders;
    public String[] files;
}
