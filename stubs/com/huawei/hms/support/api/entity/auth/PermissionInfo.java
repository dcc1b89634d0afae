// Stands in for the services app's description of a permission an api needs; no member of it is
// used in this build.
package com.huawei.hms.support.api.entity.auth;

public class PermissionInfo {
}
