// Stands in for the resolution screen (the services app's UI) BridgeActivity runs when the
// services app is not installed or too old (codes 1 and 2), to install it. BridgeActivity is
// started with this class's name.
package com.huawei.hms.update.note;

public class NotInstalledHmsResolution {
}
