/*
 * Stores scan records through ScanDataManager and reads them back by type. store builds a TmpData,
 * runs scan with an 8 by 8 bitmap and mode 2, then calls saveResult with state 3, so each record
 * gets both an image file and a stored row. The tests check a round trip through update and
 * delete. They also check that queries return only the requested types, newest first.
 */
package com.smart.scan.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.smart.scan.dao.ScanResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanDataManagerTest {

    public static ScanResultBean store(String type, String category, String title) {
        // The first and fourth arguments are the type, and the fifth and sixth are category and
        // title. Group, feature, stat and tab take fixed values, and the read-back check covers
        // feature and tab.
        TmpData data = new TmpData(type, "group", "feature", type, category, title, "stat", "tab");
        ScanResultBean bean = ScanDataManager.scan(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), data, 2);
        // A record becomes queryable only after saveResult. The image-less bean below goes through
        // scan alone and does not appear in the FILE query.
        ScanDataManager.saveResult(bean, bean.path, 3);
        return bean;
    }

    @Test
    public void aBeanRoundTripsThroughTheStoreAndItsDeleteRemovesTheImage() {
        ScanResultBean saved = store("WRONG_QUESTION", "数学", "函数题");
        assertTrue(new File(saved.path).isFile());

        saved.title = "方程题";
        ScanDataManager.updateBean(saved);
        List<ScanResultBean> read = ScanDataManager.queryByTypes(new String[]{"WRONG_QUESTION"});
        assertEquals(1, read.size());
        ScanResultBean bean = read.get(0);
        assertEquals(saved.id, bean.id);
        assertEquals(saved.path, bean.path);
        assertEquals("数学", bean.getCategory());
        assertEquals("方程题", bean.getTitle());
        assertEquals("feature", bean.featureName);
        assertEquals("tab", bean.tabType);
        assertEquals(2, bean.mode);
        assertEquals(3, bean.state);

        // Deleting removes both the row and the image file at its path.
        ScanDataManager.deleteBean(bean);
        assertTrue(ScanDataManager.queryByTypes(new String[]{"WRONG_QUESTION"}).isEmpty());
        assertFalse(new File(saved.path).exists());
    }

    @Test
    public void queriesKeepTheirTypesNewestFirstAndScanFillsMissingNames() {
        // With null category and title, scan fills them in: the category falls back to the type,
        // and the title begins with the feature name and a space.
        ScanResultBean first = store("WRONG_QUESTION", null, null);
        store("MEASURE", null, null);
        ScanResultBean last = store("WRONG_QUESTION", "英语", "单词");
        ScanResultBean withoutImage = ScanDataManager.scan(RuntimeEnvironment.getApplication(), null,
                new TmpData("FILE", null, "文件", "FILE", null, null, null, null), 2);

        // Only WRONG_QUESTION rows match, newest first, because the FILE bean was never saved.
        List<ScanResultBean> read = ScanDataManager.queryByTypes(new String[]{"WRONG_QUESTION", "FILE"});
        assertEquals(2, read.size());
        assertEquals(last.id, read.get(0).id);
        assertEquals("WRONG_QUESTION", read.get(1).getCategory());
        assertTrue(read.get(1).getTitle().startsWith("feature "));
        assertEquals(first.id, read.get(1).id);
        // With no bitmap there is no image, so path stays null.
        assertNull(withoutImage.path);
        assertEquals(3, ScanDataManager.queryByTypes(new String[]{"WRONG_QUESTION", "MEASURE"}).size());
        // An empty type list matches nothing.
        assertTrue(ScanDataManager.queryByTypes(new String[0]).isEmpty());
    }
}
