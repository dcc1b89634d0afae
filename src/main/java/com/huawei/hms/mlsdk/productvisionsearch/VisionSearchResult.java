/*
 * Plain data holder for one search hit: a bounding box, a title and the list of matching products,
 * filled through the constructor or setters and returned as stored by the getters.
 */
package com.huawei.hms.mlsdk.productvisionsearch;

import android.graphics.Rect;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

/**
 * Vision search result
 */
public class VisionSearchResult {
    private Rect boundingBox;
    private String title;
    private List<MLVisionSearchProduct> products;

    /**
     * Keeps the given Rect and list references, so later changes the caller makes to them show
     * through the getters.
     */
    @KeepOriginal
    public VisionSearchResult(String title, Rect boundingBox, List<MLVisionSearchProduct> products) {
        this.title = title;
        this.boundingBox = boundingBox;
        this.products = products;
    }

    /**
     * Leaves every field null until the setters run.
     */
    @KeepOriginal
    public VisionSearchResult() {
    }

    /**
     * Bounding box of result item
     * @return Rect
     */
    @KeepOriginal
    public Rect getBoundingBox() {
        return this.boundingBox;
    }

    /**
     * Matching products of result item
     * @return list of MLVisionSearchProduct
     */
    @KeepOriginal
    public List<MLVisionSearchProduct> getProducts() {
        // Returns the stored list itself, which may be null.
        return this.products;
    }

    /**
     * Title of result item
     * @return String
     */
    @KeepOriginal
    public String getTitle() {
        return this.title;
    }

    @KeepOriginal
    public void setBoundingBox(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    @KeepOriginal
    public void setTitle(String title) {
        this.title = title;
    }

    @KeepOriginal
    public void setProducts(List<MLVisionSearchProduct> products) {
        this.products = products;
    }
}
