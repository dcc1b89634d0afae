package route;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApp;

/**
 * The routing server's part of a route config: the path its routing queries go to. The server's
 * address is not in the config but a setting ({@link GrsApp#KEY_SERVER_URL}).
 */
public class RouteConfig {

    private final String queryPath;

    public RouteConfig(String queryPath) {
        this.queryPath = queryPath;
    }

    /**
     * The routing server's address followed by the query path; "" when either is missing.
     */
    public String getQueryUrl(Context context) {
        String serverUrl = GrsApp.getInstance().getServerUrl(context);
        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(queryPath)) {
            return "";
        }
        return serverUrl + queryPath;
    }
}
