// Stands in for the codec factory of the services app's AIDL: every protocol level uses the one
// Bundle codec (MessageCodec) here.
package com.huawei.hms.core.aidl;

public class CodecLookup {
    private static final MessageCodec CODEC = new MessageCodec();

    public static MessageCodec find(int protocol) {
        return CODEC;
    }
}
