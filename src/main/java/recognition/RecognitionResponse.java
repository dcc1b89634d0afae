package recognition;

import java.util.List;

/**
 * The answer of the cloud text service (version 1): its result code ("0" for success) and the
 * recognised items, the first being the whole text.
 */
public class RecognitionResponse {
    private String code;

    private List<RecognitionItem> items;

    public String getCode() {
        return code;
    }

    public List<RecognitionItem> getItems() {
        return items;
    }
}
