// Stands in for the resolution screen (the services app's UI) BridgeActivity runs when the
// services app on this device is not genuine (code 9). BridgeActivity is started with this
// class's name.
package com.huawei.hms.update.note;

public class AppSpoofResolution {
}
