package popup;

/**
 * One entry of a gallery popup menu. The id is the string resource of its label (the menu shows
 * it and the click handlers switch on it); a few menus use small raw ids instead. An entry is
 * plain, checked (shown with a check mark), opens a sub menu, or expands in place.
 */
public class MenuEntry {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CHECKED = 1;
    public static final int TYPE_SUB_MENU = 2;
    public static final int TYPE_EXPANDABLE = 3;

    private final int id;
    private final int type;

    public MenuEntry(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public static MenuEntry create(int id) {
        return new MenuEntry(id, TYPE_NORMAL);
    }

    public static MenuEntry createChecked(int id) {
        return new MenuEntry(id, TYPE_CHECKED);
    }

    public static MenuEntry createSubMenu(int id) {
        return new MenuEntry(id, TYPE_SUB_MENU);
    }

    public static MenuEntry createExpandable(int id) {
        return new MenuEntry(id, TYPE_EXPANDABLE);
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return type == TYPE_CHECKED;
    }
}
