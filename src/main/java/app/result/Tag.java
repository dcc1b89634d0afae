/*
 * Label with an integer index, both given to the constructor and changeable later through setters;
 * the index is not range-checked.
 */
package app.result;

public class Tag {
    private String label;
    private int index;

    public Tag(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
