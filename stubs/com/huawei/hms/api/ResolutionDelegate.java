// Stands in for the screen (the services app's UI) BridgeActivity runs for
// ApiAvailability.resolveAvailability, which hands it the resolution intent to start.
// BridgeActivity is started with this class's name.
package com.huawei.hms.api;

public class ResolutionDelegate {
}
