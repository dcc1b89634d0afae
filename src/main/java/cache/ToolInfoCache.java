package cache;

import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.library.util.GsonUtils;
import com.smart.scan.library.util.Prefs;

/**
 * The tool list last fetched from the app server, kept as JSON.
 */
public class ToolInfoCache {

    private static final String STORE = "tool_info";
    private static final String KEY_TOOL_INFO = "key_tool_info";

    /**
     * Null clears the cache.
     */
    public static void save(ToolInfoEntity toolInfo) {
        Prefs.putString(STORE, KEY_TOOL_INFO, toolInfo == null ? "" : GsonUtils.toJson(toolInfo));
    }

    public static ToolInfoEntity get() {
        return GsonUtils.fromJson(Prefs.getString(STORE, KEY_TOOL_INFO, ""), ToolInfoEntity.class);
    }
}
