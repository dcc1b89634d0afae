// Stands in for the SDK-internal side of a services-app client: its connection state without a
// check with the services app.
package com.huawei.hms.support.api.client;

public interface InnerApiClient extends ApiClient {
    boolean innerIsConnected();
}
