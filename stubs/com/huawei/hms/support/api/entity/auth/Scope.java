// Stands in for the services app's description of an authorisation scope an api asks for; no
// member of it is used in this build.
package com.huawei.hms.support.api.entity.auth;

public class Scope {
}
