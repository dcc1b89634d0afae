package com.huawei.hms.mlsdk.productvisionsearch;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.List;

/**
 * A product the product search found: its type, its text and the matching items. Its id is set
 * from the answer; nothing reads it.
 */
public class MLVisionSearchProduct {
    private String productId;

    private String type;

    private String text;

    private List<ProductSearchItem> itemList;

    @KeepOriginal
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @KeepOriginal
    public String getType() {
        return type;
    }

    @KeepOriginal
    public void setType(String type) {
        this.type = type;
    }

    @KeepOriginal
    public String getText() {
        return text;
    }

    @KeepOriginal
    public void setText(String text) {
        this.text = text;
    }

    @KeepOriginal
    public List<ProductSearchItem> getItemList() {
        return itemList;
    }

    @KeepOriginal
    public void setItemList(List<ProductSearchItem> itemList) {
        this.itemList = itemList;
    }
}
