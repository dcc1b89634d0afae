package documentmodel;

import com.smart.scan.dao.ScanResultBean;

/**
 * One stored result in the document list, and whether the user has checked it.
 */
public class DocumentItem {

    public final ScanResultBean bean;
    public boolean checked;

    public DocumentItem(ScanResultBean bean) {
        this.bean = bean;
    }
}
