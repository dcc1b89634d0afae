// Stands in for the resolution screen (the services app's UI) BridgeActivity runs from the error
// dialog's button when the services app is missing or too old (codes 1 and 2): nothing to do.
// BridgeActivity is started with this class's name.
package com.huawei.hms.update.note;

public class DoNothingResolution {
}
