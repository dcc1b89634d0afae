/*
 * Pairs an IdType with a token string, both set by the constructor and read through getters.
 */
package analytics.core;

import com.huawei.hms.hatool.IdType;

public class IdResult {
    public IdType info;

    public String token;

    public IdResult(IdType info, String token) {
        this.info = info;
        this.token = token;
    }

    public IdType getInfo() {
        return info;
    }

    public String getToken() {
        return token;
    }
}
