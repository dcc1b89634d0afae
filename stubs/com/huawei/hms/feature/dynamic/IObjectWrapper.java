// Stand-in for the dynamic-module loader's object wrapper interface (com.huawei.hms.feature.dynamic),
// which passes an object (the module's context) to a module's delegate; see DynamicModule.
package com.huawei.hms.feature.dynamic;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
}
