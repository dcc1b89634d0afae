package com.huawei.hms.api;

import com.huawei.hms.common.api.ConnectionPostProcessor;
import com.huawei.hms.support.api.entity.auth.PermissionInfo;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.Collections;
import java.util.List;

/**
 * Describes an HMS api by its name and optional permission provider.
 */
public class Api<O extends Api.ApiOptions> {
    private final String name;
    private final ApiPermissionProvider<O> permissionProvider;
    /**
     * Public and never initialised here, so it stays null until setPostProcessors or a direct
     * write assigns it; getPostProcessors returns whatever was assigned last.
     */
    public List<ConnectionPostProcessor> postProcessors;

    public Api(String apiName) {
        this.name = apiName;
        // This constructor leaves the provider null, so callers of getPermissionProvider must
        // handle null.
        this.permissionProvider = null;
    }

    public Api(String apiName, ApiPermissionProvider<O> permissionProvider) {
        this.name = apiName;
        this.permissionProvider = permissionProvider;
    }

    /**
     * The identifier of HMS api
     *
     * @return api name
     */
    public String getName() {
        return name;
    }

    /**
     * Provider of the permissions and scopes used by the api.
     *
     * @return The permission provider, or null if none was given.
     */
    public ApiPermissionProvider<O> getPermissionProvider() {
        return permissionProvider;
    }

    /**
     * Post processors run for the connection of this api.
     *
     * @return The post processors, or null if none were set.
     */
    public List<ConnectionPostProcessor> getPostProcessors() {
        return postProcessors;
    }

    /**
     * Stores the caller's list reference as given, with no null or empty check.
     */
    public void setPostProcessors(List<ConnectionPostProcessor> postProcessors) {
        this.postProcessors = postProcessors;
    }

    /**
     * Supplies the permissions and scopes an api needs; both are empty by default.
     */
    public static abstract class ApiPermissionProvider<O> {
        /**
         * Both defaults return the immutable empty list, so callers must not add to the result;
         * subclasses override only what their api needs.
         */
        public List<PermissionInfo> getPermissions(O options) {
            return Collections.emptyList();
        }

        public List<Scope> getScopes(O options) {
            return Collections.emptyList();
        }
    }

    /**
     * Interface to indicate the api options.
     */
    public interface ApiOptions {

        /**
         * Interface to indicate the optional api options.
         */
        interface Optional extends HasOptions, NotRequiredOptions {}


        /**
         * Interface to indicate that api options are present.
         */
        interface HasOptions extends ApiOptions {}


        /**
         * Interface to indicate that the api options are not required.
         */
        interface NotRequiredOptions extends ApiOptions {}


        /**
         * Class to indicate the default api options.
         */
        final class DefaultApiOptions implements NotRequiredOptions {}
    }
}
