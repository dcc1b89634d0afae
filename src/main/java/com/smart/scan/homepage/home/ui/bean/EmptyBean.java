package com.smart.scan.homepage.home.ui.bean;

/**
 * A blank row of the given size in pixels (-1 = match the parent).
 */
public class EmptyBean {

    public final int width;
    public final int height;

    public EmptyBean(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
