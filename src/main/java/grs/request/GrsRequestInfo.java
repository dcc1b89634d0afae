/*
 * Describes one request: the base info, a context and an optional set of service names.
 * getPostBody picks the body by whether that set is empty. With no names added, it lists the keys
 * the local manager knows for this package, or returns "" when there are none. With names added,
 * it lists those names. Both bodies take the form {"services":[...]}. GrsCacheManager uses the
 * same emptiness test to store a response either as the service map or as the geoip country code.
 */
package grs.request;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.LocalManagerProxy;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsRequestInfo {
    private final GrsBaseInfo baseInfo;
    private final Context context;
    private final Set<String> services = new HashSet<>();

    /**
     * 构造函数，需要注入baseInfo
     *
     * @param baseInfo GrsBaseInfo对象
     */
    public GrsRequestInfo(GrsBaseInfo baseInfo, Context context) {
        this.baseInfo = baseInfo;
        this.context = context;
    }

    /**
     * 构造POST请求体
     *
     * @return POST请求体
     */
    private String buildServiceListJson() {

        String sPackageName = context.getPackageName();
        Set<String> keys = LocalManagerProxy.getInstance(sPackageName, baseInfo).getKeys();
        // An empty body is returned instead of a JSON object with an empty "services" array.
        if (keys.isEmpty()) {
            // if empty then do no ask server any thing
            return "";
        }
        JSONObject object = new JSONObject();
        JSONArray thisArray = new JSONArray();
        for (String key : keys) {
            thisArray.put(key);
        }

        try {
            object.put("services", thisArray);
        } catch (JSONException ignored) {
            return "";
        }
        Logger.i("GrsRequestInfo", "post service list is:%s", object.toString());
        return object.toString();
    }

    private String buildGeoipServiceJson() {
        Logger.v("GrsRequestInfo", "getGeoipService enter");
        JSONObject object = new JSONObject();
        JSONArray thisArray = new JSONArray();
        // The names come from a HashSet, so their order in the array is not fixed.
        for (String s : services) {
            thisArray.put(s);
        }

        try {
            object.put("services", thisArray);
        } catch (JSONException ignored) {
            return "";
        }
        Logger.v("GrsRequestInfo", "post query service list is:%s", object.toString());
        return object.toString();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 调用这个方法会在services集合中添加一个服务名
     *
     * @param serviceType
     */
    public void addService(String serviceType) {
        services.add(serviceType);
    }

    /**
     * 获取baseInfo对象
     *
     * @return baseInfo对象
     */
    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    /**
     * 构造POST请求的BODY
     *
     * @return POST请求的BODY
     */
    public String getPostBody() {
        if (services.size() == 0) {
            return buildServiceListJson();
        } else {
            return buildGeoipServiceJson();
        }
    }

    /**
     * The set is returned directly, so adding to it changes which body getPostBody builds.
     */
    public Set<String> getServices() {
        return services;
    }
}
