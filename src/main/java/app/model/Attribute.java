/*
 * Name and value pair with an optional array of options, which is kept as a private copy so
 * outside edits cannot reach it.
 */
package app.model;

import java.util.Arrays;

public class Attribute {
    /** 名称 */
    private String name;

    /** 值 */
    private String value;

    /** 选项 */
    private String[] options;

    public Attribute(String name, String value, String[] options) {
        this.name = name;
        this.value = value;
        // Copies the array so later changes to the caller's array do not show up here; null stays
        // null.
        this.options = options == null ? null : Arrays.copyOf(options, options.length);
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String[] getOptions() {
        // Returns a fresh copy on each call, and an empty array when no options are held, so
        // callers never get null.
        return options != null ? Arrays.copyOf(options, options.length) : new String[0];
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOptions(String[] options) {
        if (options == null) this.options = null;
        else this.options = Arrays.copyOf(options, options.length);
    }

    public void setName(String name) {
        this.name = name;
    }
}
