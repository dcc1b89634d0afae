/*
 * Plain data holder for one product match: an id, name, category and confidence, set through a
 * constructor or setters and read back unchanged by the getters.
 */
package com.huawei.hms.mlsdk.productvisionsearch;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * ProductSearch item of the image search results
 */
public class ProductSearchItem {

    private String id;
    private String name;
    private String category;
    private float confidence;

    /**
     * Leaves category null; call setCategory afterwards if it is needed.
     */
    @KeepOriginal
    public ProductSearchItem(String id, String name, float confidence) {
        this.id = id;
        this.name = name;
        this.confidence = confidence;
    }

    /**
     * All strings start null and confidence starts at 0.0f until the setters are called.
     */
    @KeepOriginal
    public ProductSearchItem() {
    }

    /**
     * Name of the item
     * @return String
     */
    @KeepOriginal
    public String getName() {
        return this.name;
    }

    /**
     * Item category
     * @return String
     */
    @KeepOriginal
    public String getCategory() {
        return this.category;
    }

    /**
     * Item confidence
     * @return float
     */
    @KeepOriginal
    public float getConfidence() {
        return this.confidence;
    }

    /**
     * Item id
     * @return String
     */
    @KeepOriginal
    public String getId() {
        return this.id;
    }

    @KeepOriginal
    public void setCategory(String category) {
        this.category = category;
    }

    @KeepOriginal
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stored as given, with no range check.
     */
    @KeepOriginal
    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    /**
     * No validation is done, so a null id is kept.
     */
    @KeepOriginal
    public void setId(String id) {
        this.id = id;
    }
}
