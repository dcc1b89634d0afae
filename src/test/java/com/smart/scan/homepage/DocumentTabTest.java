/*
 * Drives the document tab of the main screen over documents put in the store through
 * ScanDataManagerTest.store, checking the category group row, the total line, search filtering,
 * filtering by group, and deleting checked documents and whole groups. Reloads are not finished
 * when a click returns, so each step waits with TestServer.idleUntil until the list, the group row
 * or the store shows the expected count. stored() reads the store back, so a deletion is checked
 * both on screen and in the data.
 */
package com.smart.scan.homepage;

import static com.smart.scan.camera.ScanDataManagerTest.store;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.TestServer;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.homepage.document.DocumentFragment;
import com.smart.scan.library.thread.BackgroundExecutor;
import com.smart.scan.os.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DocumentTabTest {

    /**
     * Reads the label of each child of a row in order; every child must be a TextView, or the cast
     * throws.
     */
    private static List<String> texts(LinearLayout row) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Counts adapter items, not laid-out children, so rows scrolled off screen are still counted.
     */
    private static int shown(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Counts only WRONG_QUESTION entries, so the MEASURE entry stored below never adds to it.
     */
    private static int stored() {
        return ScanDataManager.queryByTypes(new String[]{"WRONG_QUESTION"}).size();
    }

    @Test
    public void listsStoredDocumentsByCategoryFiltersAndDeletes() {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        store("WRONG_QUESTION", "数学", "函数");
        store("WRONG_QUESTION", "数学", "方程");
        store("WRONG_QUESTION", "英语", "单词");
        // A document of another type, so the expected counts of 3 shown and "共 3 个文档" prove it is
        // left out.
        store("MEASURE", null, "尺子");
        View page = HomeTabTest.page(HomeTabTest.openMain("document"), DocumentFragment.class);
        RecyclerView list = page.findViewById(R.id.rv_documents);
        LinearLayout groups = page.findViewById(R.id.ll_document_groups);
        // Three WRONG_QUESTION documents: two under 数学 and one under 英语.
        TestServer.idleUntil(() -> shown(list) == 3);
        assertEquals(List.of("全部", "英语 1", "数学 2"), texts(groups));
        assertEquals("共 3 个文档", ((TextView) page.findViewById(R.id.tv_document_total)).getText().toString());

        EditText search = page.findViewById(R.id.et_document_search);
        // Only "函数" contains "函", leaving one row.
        search.setText("函");
        TestServer.idleUntil(() -> shown(list) == 1);
        // The search is cleared first, so tapping group index 2 ("数学 2") filters by category
        // alone, showing 2.
        search.setText("");
        groups.getChildAt(2).performClick();
        TestServer.idleUntil(() -> shown(list) == 2);

        // Checks the first 数学 row; after deletion the store drops from 3 to 2 and "函数" is left, so
        // the checked row was "方程".
        list.getChildAt(0).performClick();
        page.findViewById(R.id.btn_delete_checked).performClick();
        TestServer.idleUntil(() -> stored() == 2 && shown(list) == 1);
        assertEquals("函数", ((TextView) list.getChildAt(0)).getText().toString());

        // A long press on index 1 ("英语 1") picks that group, and deleting groups removes its one
        // document: store 2 → 1, group row down to two labels.
        groups.getChildAt(1).performLongClick();
        page.findViewById(R.id.btn_delete_groups).performClick();
        TestServer.idleUntil(() -> stored() == 1 && texts(groups).size() == 2);
        assertEquals(List.of("全部", "数学 1"), texts(groups));
        // The list keeps the 数学 filter and still shows "函数".
        assertEquals(1, shown(list));

        // Deleting the last document of a category drops its group (once the reload after the groups'
        // deletion, queued on the background thread, is shown).
        AtomicBoolean reloaded = new AtomicBoolean();
        BackgroundExecutor.execute(() -> reloaded.set(true));
        TestServer.idleUntil(reloaded::get);
        // Waits for the adapter to apply its updates, so child 0 is bound to the current data
        // before it is tapped.
        TestServer.idleUntil(() -> !list.hasPendingAdapterUpdates());
        list.getChildAt(0).performClick();
        page.findViewById(R.id.btn_delete_checked).performClick();
        // With the last 数学 document gone only "全部" is left in the group row.
        TestServer.idleUntil(() -> stored() == 0 && texts(groups).size() == 1);
        assertEquals(0, shown(list));
    }
}
