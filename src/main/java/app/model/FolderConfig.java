package app.model;

public class FolderConfig {
    public String name;
    public int type;
    public String path;
    /**
     * Defaults to the folder icon name unless overwritten.
     */
    public String iconName = "icons_40_folder";
    public String[] folders;
    public String[] files;
}
