package documentmodel;

/**
 * The documents of one category: its shown name, how many there are (it starts with the one that
 * created it) and whether the user has selected it.
 */
public class DocumentGroup {

    private final String category;
    private final String name;
    private int count = 1;
    private boolean selected;

    public DocumentGroup(String category, String name) {
        this.category = category;
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public void increment() {
        count++;
    }

    public void decrement() {
        count--;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
