package documentmodel;

import android.text.TextUtils;

import label.LabelProvider;

/**
 * The name shown for a group of documents: the label of its category, or of its type when it has
 * no category.
 */
public class DocumentGroupFactory {

    public static String create(String type, String cate) {
        return LabelProvider.getGroupName(TextUtils.isEmpty(cate) ? type : cate);
    }
}
