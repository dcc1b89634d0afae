package com.huawei.hms.mlsdk.cloud;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The ML cloud services: a JSON request posted to a path under the service's root address.
 */
public interface RemoteRequestService {
    @POST
    Call<String> detect(@Url String path, @HeaderMap Map<String, String> headers, @Body String body);
}
