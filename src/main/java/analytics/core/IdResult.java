package analytics.core;

import com.huawei.hms.hatool.y0;

/**
 * Holds the values passed to the constructor, and the getters return them unchanged.
 */
public class IdResult {
    public y0 info;

    public String token;

    public IdResult(y0 info, String token) {
        this.info = info;
        this.token = token;
    }

    public y0 getInfo() {
        return info;
    }

    public String getToken() {
        return token;
    }
}
