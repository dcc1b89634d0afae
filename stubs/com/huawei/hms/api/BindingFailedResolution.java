// Stands in for the resolution screen (the services app's UI) BridgeActivity runs when binding to
// the services app failed (code 6). BridgeActivity is started with this class's name.
package com.huawei.hms.api;

public class BindingFailedResolution {
}
