/*
 * One shared Api instance maps each call onto a server path through HttpCall. The three
 * configuration calls are plain GETs with no arguments, and featureAuth is a POST that carries the
 * given headers and parameters. Each call returns the Call that HttpCall builds, typed by the
 * class of its response body.
 */
package com.smart.scan.homepage.home.api;

import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.homepage.tutorial.data.TutorialInfoData;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.HttpCall;
import com.smart.scan.library.http.bean.Response;

import java.util.Map;

/**
 * The app server's home, tool and tutorial configuration calls.
 */
public class HomeApiHolder {

    public interface Api {

        Call<Response<Object>> featureAuth(Map<String, String> headers, Map<String, String> params);

        Call<Response<HomeInfoEntity>> getHomeConfigInfo();

        Call<Response<ToolInfoEntity>> getToolsInfo();

        Call<Response<TutorialInfoData>> getTutorialInfo();
    }

    /**
     * A single stateless instance; each method builds a fresh Call on every invocation.
     */
    private static final Api API = new Api() {
        @Override
        public Call<Response<Object>> featureAuth(Map<String, String> headers, Map<String, String> params) {
            // featureAuth has no body type of its own, so its data is read as a plain Object.
            return HttpCall.post("/api/feature/auth", headers, params, Object.class);
        }

        @Override
        public Call<Response<HomeInfoEntity>> getHomeConfigInfo() {
            return HttpCall.get("/api/home/config", HomeInfoEntity.class);
        }

        @Override
        public Call<Response<ToolInfoEntity>> getToolsInfo() {
            return HttpCall.get("/api/tool/info", ToolInfoEntity.class);
        }

        @Override
        public Call<Response<TutorialInfoData>> getTutorialInfo() {
            return HttpCall.get("/api/tutorial/info", TutorialInfoData.class);
        }
    };

    public static Api getApi() {
        return API;
    }
}
