package com.smart.scan.homepage.document.view;

import java.util.List;

import documentmodel.DocumentGroup;
import documentmodel.DocumentItem;

/**
 * The document tab's page as DocumentPresenter sees it. The presenter may call it from its
 * background thread.
 */
public interface DocumentView {

    void onGroupChange(List<DocumentGroup> groups);

    void totalSizeChange(int size);

    void onDataChange(List<DocumentItem> items, boolean isSearch, String cate);
}
