package toolinfo;

import com.smart.scan.homepage.tool.bean.ToolInfoEntity;

import cache.ToolInfoCache;

public class ToolInfoProvider {

    /**
     * The cached tool list, null before the first fetch.
     */
    public static ToolInfoEntity getToolInfo() {
        return ToolInfoCache.get();
    }
}
