// Stands in for the message contract of the services app's AIDL: a request or answer body, which
// the codec (MessageCodec) writes into a Bundle field by field. A marker, as its users need it.
package com.huawei.hms.core.aidl;

public interface IMessageEntity {
}
