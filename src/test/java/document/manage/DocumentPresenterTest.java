package document.manage;

import static com.smart.scan.camera.ScanDataManagerTest.store;
import static org.junit.Assert.assertEquals;

import com.smart.scan.TestServer;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.homepage.document.view.DocumentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import documentmodel.DocumentGroup;
import documentmodel.DocumentItem;

@RunWith(RobolectricTestRunner.class)
public class DocumentPresenterTest {

    private List<DocumentGroup> groups = new ArrayList<>();
    private List<DocumentItem> items = new ArrayList<>();
    private int total = -1;
    private int calls;

    private final DocumentPresenter presenter = new DocumentPresenter(new DocumentView() {
        @Override
        public synchronized void onGroupChange(List<DocumentGroup> list) {
            groups = new ArrayList<>(list);
            calls++;
        }

        @Override
        public synchronized void totalSizeChange(int size) {
            total = size;
        }

        @Override
        public synchronized void onDataChange(List<DocumentItem> list, boolean isSearch, String cate) {
            items = new ArrayList<>(list);
        }
    });

    /** Runs the presenter's step and waits until it has pushed its groups. */
    private void await(Runnable step) {
        int before = calls;
        step.run();
        TestServer.idleUntil(() -> calls > before);
    }

    private List<String> groupNames() {
        List<String> names = new ArrayList<>();
        for (DocumentGroup group : groups) {
            names.add(group.getName() + " " + group.getCount());
        }
        return names;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (DocumentItem item : items) {
            titles.add(item.bean.getTitle());
        }
        return titles;
    }

    @Test
    public void groupsByCategoryFiltersAndDeletesFromTheStore() {
        store("WRONG_QUESTION", "数学", "函数");
        store("WRONG_QUESTION", "数学", "方程");
        store("WRONG_QUESTION", null, "Word");
        store("MEASURE", null, "尺子");
        await(() -> presenter.reloadAsync("", ""));
        assertEquals(List.of("错题 1", "数学 2"), groupNames());
        assertEquals(3, total);

        presenter.filterItems("word", "");
        assertEquals(List.of("Word"), titles());
        presenter.filterItems("函", "WRONG_QUESTION");
        assertEquals(List.of(), titles());
        presenter.filterItemsByGroup("", "数学");
        assertEquals(List.of("方程", "函数"), titles());

        // Deleting both documents of a category drops its group.
        for (DocumentItem item : items) {
            item.checked = true;
        }
        assertEquals(2, presenter.countCheckedItems());
        await(() -> presenter.deleteChecked("", "数学"));
        assertEquals(List.of("错题 1"), groupNames());
        assertEquals(0, total);
        assertEquals(List.of(), titles());

        groups.get(0).setSelected(true);
        assertEquals(1, presenter.countSelectedGroups());
        await(presenter::deleteSelectedGroups);
        assertEquals(List.of(), groupNames());
        assertEquals(List.of("尺子"), titlesOf(ScanDataManager.queryByTypes(new String[]{"WRONG_QUESTION", "MEASURE"})));
    }

    private static List<String> titlesOf(List<com.smart.scan.dao.ScanResultBean> beans) {
        List<String> titles = new ArrayList<>();
        for (com.smart.scan.dao.ScanResultBean bean : beans) {
            titles.add(bean.getTitle());
        }
        return titles;
    }
}
