/*
 * Keeps an in-memory list of scanned document items plus one group per category, loaded from
 * ScanDataManager, and pushes both to a DocumentView. The public reload and delete calls hand
 * their work to BackgroundExecutor. Each worker changes the store and the lists, then reports to
 * the view: reload and checked-item deletion call refreshView and then filterItems, group deletion
 * calls only refreshView, and single-item deletion calls only filterItems. Groups are derived from
 * items and hold a per-category count. Code that touches items locks on the list itself. The
 * checked flags on items and the selected flags on groups are read here to decide what gets
 * deleted.
 */
package document.manage;

import android.text.TextUtils;

import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.homepage.document.view.DocumentView;
import com.smart.scan.library.thread.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import documentmodel.DocumentGroup;
import documentmodel.DocumentGroupFactory;
import documentmodel.DocumentItem;

public class DocumentPresenter {
    /**
     * Only scan results of these types are loaded by reloadData, so items and groups hold nothing
     * else.
     */
    private static final String[] queryTypes = new String[]{
            "WRONG_QUESTION"
    };

    private DocumentView view;
    /**
     * Every loaded item, in the order the query returned them; the worker and filter methods lock
     * on this list.
     */
    private List<DocumentItem> items;
    /**
     * One DocumentGroup per category; it is cleared and rebuilt from the loaded beans on each
     * reload.
     */
    private List<DocumentGroup> groups;

    public DocumentPresenter(DocumentView v) {
        view = v;
        items = new ArrayList<>();
        groups = new ArrayList<>();
    }

    // Counts one more item in the matching group, or creates the group
    private void selectGroup(String type, String cate) {
        // Matching is by category only; the first bean of a category creates the group, and each
        // later bean of that category calls increment on it instead.
        DocumentGroup documentGroup = null;
        for (DocumentGroup group : groups) {
            if (!TextUtils.equals(group.getCategory(), cate)) {
                continue;
            }
            group.increment();
            documentGroup = group;
            break;
        }

        if (documentGroup == null) {
            // The type of the first bean seen in a category is the one passed to
            // DocumentGroupFactory for that group.
            documentGroup = new DocumentGroup(cate, DocumentGroupFactory.create(type, cate));
            groups.add(documentGroup);
        }
    }

    /**
     * Gives the count of the first group with this category, or 0 when no group matches;
     * refreshView uses it as the total while a category is open.
     */
    private int getGroupCount(String cate) {
        if (groups.isEmpty()) {
            return 0;
        }
        for (DocumentGroup group : groups) {
            if (!TextUtils.equals(group.getCategory(), cate)) {
                continue;
            }
            return group.getCount();
        }
        return 0;
    }

    /**
     * The first pass removes selected and null groups and collects their categories. The second
     * pass deletes every item in those categories from the store and from items.
     */
    private void removeSelectedGroups() {
        Iterator<DocumentGroup> iterator = groups.iterator();
        List<String> cateList = new ArrayList<>();
        while (iterator != null && iterator.hasNext()) {
            DocumentGroup group = iterator.next();
            if (group == null) {
                iterator.remove();
                continue;
            }

            if (group.isSelected()) {
                cateList.add(group.getCategory());
                iterator.remove();
            }
        }

        // The group pass must finish first, because the item pass needs the full list of removed
        // categories.
        synchronized (items) {
        if (!cateList.isEmpty()) {
            Iterator<DocumentItem> itemIterator = items.iterator();
            while (itemIterator != null && itemIterator.hasNext()) {
                DocumentItem item = itemIterator.next();
                if (item == null || item.bean == null) {
                    itemIterator.remove();
                    continue;
                }

                if (cateList.contains(item.bean.getCategory())) {
                    ScanDataManager.deleteBean(item.bean);
                    itemIterator.remove();
                }
            }
        }
        }

        // An empty category makes the view's total the full item count.
        refreshView("");
    }

    /**
     * Deletes each checked item from the store and from items, and lowers its group's count, so a
     * group that loses its last item is dropped; then totals and the filtered list are re-sent for
     * cate.
     */
    private void deleteCheckedItems(String cate, String keyword) {
        synchronized (items) {
        Iterator<DocumentItem> iterator = items.iterator();
        while (iterator != null && iterator.hasNext()) {
            DocumentItem item = iterator.next();
            if (item == null || item.bean == null) {
                iterator.remove();
                continue;
            }

            if (item.checked) {
                ScanDataManager.deleteBean(item.bean);
                iterator.remove();
                // The removed item is still held in the local variable, so its bean's category can
                // be read after the removal.
                decrementGroup(item.bean.getCategory());
            }
        }
        }

        refreshView(cate);
        filterItems(keyword, cate);
    }

    private void reloadData(String cate, String keyword) {
        // If the query returns null, items and groups keep their old contents, and the view is
        // still refreshed with them.
        List<ScanResultBean> resultList = ScanDataManager.queryByTypes(queryTypes);
        synchronized (items) {
        if (resultList != null) {
            // Both lists are cleared so that selectGroup rebuilds the counts from nothing; keeping
            // the old groups would add to the previous counts on every reload.
            items.clear();
            groups.clear();
            for (ScanResultBean resultBean : resultList) {
                items.add(new DocumentItem(resultBean));
                selectGroup(resultBean.getType(), resultBean.getCategory());
            }
        }
        }

        refreshView(cate);
        filterItems(keyword, cate);
    }

    /**
     * Passes the bean to ScanDataManager.updateBean and re-sends the filtered list; items, groups
     * and totals are left as they are.
     */
    private void deleteItem(ScanResultBean resultBean, String keyword, String cate) {
        ScanDataManager.updateBean(resultBean);
        filterItems(keyword, cate);
    }

    /**
     * Groups are always sent. The total is items.size() when no category is given; otherwise it is
     * that group's count, which is 0 once the group has been removed.
     */
    private void refreshView(String cate) {
        if (view != null) {
            view.onGroupChange(groups);
            if (TextUtils.isEmpty(cate)) {
                view.totalSizeChange(items.size());
            } else {
                view.totalSizeChange(getGroupCount(cate));
            }
        }
    }

    // Counts one item less in the matching group and drops the group when it is empty
    private void decrementGroup(String cate) {
        if (groups.isEmpty()) {
            return;
        }

        DocumentGroup documentGroup = null;
        for (DocumentGroup group : groups) {
            if (!TextUtils.equals(group.getCategory(), cate)) {
                continue;
            }

            group.decrement();
            documentGroup = group;
            break;
        }

        // For example, a group with count 1 whose last item is deleted drops to 0 and is removed
        // from the list.
        if (documentGroup != null && documentGroup.getCount() <= 0) {
            groups.remove(documentGroup);
        }
    }

    public void reloadAsync(String keyword, String cate) {
        // The private method takes category first and keyword second, the reverse of this method's
        // parameters.
        BackgroundExecutor.execute(() -> reloadData(cate, keyword));
    }

    public void deleteChecked(String keyword, String cate) {
        // Schedules nothing when there are no items to check.
        if (items == null || items.size() == 0) {
            return;
        }

        BackgroundExecutor.execute(() -> deleteCheckedItems(cate, keyword));
    }

    public void deleteSelectedGroups() {
        if (groups == null || groups.size() == 0) {
            return;
        }

        BackgroundExecutor.execute(() -> removeSelectedGroups());
    }

    public void reloadGroup(String keyword) {
        // Reloading with an empty category makes the total cover all items.
        reloadAsync(keyword, "");
    }

    public int countSelectedGroups() {
        // Returns 0 for an empty group list; otherwise it counts one for each group flagged
        // selected.
        if (groups == null || groups.size() == 0) {
            return 0;
        }

        int result = 0;
        for (DocumentGroup group : groups) {
            if (!group.isSelected()) {
                continue;
            }
            result += 1;
        }

        return result;
    }

    public int countCheckedItems() {
        int result = 0;
        if (items == null) {
            return result;
        }

        synchronized (items) {
        for (DocumentItem item : items) {
            if (item == null || !item.checked) {
                continue;
            }

            result += 1;
        }
        }

        return result;
    }

    // Shows the items whose title contains the keyword, limited to the category if one is given
    public void filterItems(String keyword, String cate) {
        // Filtering runs only when a keyword or a category is given; otherwise, or when there are
        // no items, the whole items list is sent unchanged.
        boolean isEmptyKeyword = TextUtils.isEmpty(keyword);
        if (!isEmptyKeyword || !TextUtils.isEmpty(cate)) {
            if (items == null || items.size() == 0) {
            } else {
                ArrayList<DocumentItem> itemList = new ArrayList<>();
                synchronized (items) {
                for (DocumentItem item : items) {
                    // Items without a title are skipped here, even when only a category was given.
                    if (item == null || item.bean == null || TextUtils.isEmpty(item.bean.getTitle())) {
                        continue;
                    }

                    // This is a case-insensitive substring test, so the title "Math Notes" matches
                    // "notes"; an empty keyword matches any title, because contains("") is true.
                    if (!item.bean.getTitle().toLowerCase().contains(keyword.toLowerCase())) {
                        continue;
                    }

                    if (TextUtils.isEmpty(cate)) {
                        itemList.add(item);
                        continue;
                    }

                    if (TextUtils.equals(cate, item.bean.getCategory())) {
                        itemList.add(item);
                    }
                }
                }
                if (view != null) {
                    // The second argument tells the view whether a keyword search is active;
                    // groups are re-sent only when there is no keyword.
                    view.onDataChange(itemList, !isEmptyKeyword, cate);
                    if (isEmptyKeyword) {
                        view.onGroupChange(groups);
                    }
                }
                return;
            }
        }

        if (view != null) {
            synchronized (items) {
            // The live items list itself is handed over, under its lock, rather than a filtered
            // copy.
            view.onDataChange(items, !isEmptyKeyword, cate);
            }
            if (isEmptyKeyword) {
                view.onGroupChange(groups);
            }
        }
    }

    /**
     * Unlike filterItems, the category test always applies, and when the keyword is empty, items
     * without a title are kept.
     */
    public void filterItemsByGroup(String keyword, String cate) {
        boolean isEmptyKeyword = TextUtils.isEmpty(keyword);
        ArrayList<DocumentItem> itemList = new ArrayList<>();
        synchronized (items) {
        for (DocumentItem item : items) {
            if (item == null || item.bean == null) {
                continue;
            }

            if (!TextUtils.equals(cate, item.bean.getCategory())) {
                continue;
            }

            if (isEmptyKeyword) {
                itemList.add(item);
                continue;
            }

            if (TextUtils.isEmpty(item.bean.getTitle())) {
                continue;
            }

            if (item.bean.getTitle().toLowerCase().contains(keyword.toLowerCase())) {
                itemList.add(item);
            }
        }
        }
        if (view != null) {
            view.onDataChange(itemList, !isEmptyKeyword, cate);
            if (isEmptyKeyword) {
                view.onGroupChange(groups);
            }
        }
    }

    /**
     * Resets the checked flag on every item; nothing is sent to the view.
     */
    public void clearItemChecks() {
        if (items == null) {
            return;
        }

        synchronized (items) {
        for (DocumentItem item : items) {
            if (item == null) {
                continue;
            }

            item.checked = false;
        }
        }
    }

    /**
     * Clears the selected flag on every group; nothing is sent to the view.
     */
    public void clearGroupSelection() {
        if (groups == null || groups.isEmpty()) {
            return;
        }

        for (DocumentGroup group : groups) {
            if (group == null) {
                continue;
            }

            group.setSelected(false);
        }
    }

    /**
     * Runs deleteItem on BackgroundExecutor, so the store update and the re-filtering happen off
     * the caller's thread.
     */
    public void deleteItemAsync(ScanResultBean resultBean, String keyword, String cate) {
        BackgroundExecutor.execute(() -> deleteItem(resultBean, keyword, cate));
    }
}
