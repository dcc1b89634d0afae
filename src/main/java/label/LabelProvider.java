package label;

import java.util.HashMap;
import java.util.Map;

/**
 * The names shown for the scan types the app files results under: a group name and a feature
 * name per type. An unknown type is shown as itself.
 */
public class LabelProvider {

    private static final Map<String, String> GROUP_NAMES = new HashMap<>();
    private static final Map<String, String> FEATURE_NAMES = new HashMap<>();

    static {
        GROUP_NAMES.put("MEASURE", "测量");
        FEATURE_NAMES.put("MEASURE", "距离测量");
        GROUP_NAMES.put("WRONG_QUESTION", "错题");
        FEATURE_NAMES.put("WRONG_QUESTION", "拍错题");
    }

    public static String getGroupName(String type) {
        String name = GROUP_NAMES.get(type);
        return name == null ? type : name;
    }

    public static String getFeatureName(String type) {
        String name = FEATURE_NAMES.get(type);
        return name == null ? type : name;
    }
}
