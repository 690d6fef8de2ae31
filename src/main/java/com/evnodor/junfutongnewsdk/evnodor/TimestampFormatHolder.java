package com.evnodor.junfutongnewsdk.evnodor;

import java.text.SimpleDateFormat;

final class TimestampFormatHolder extends ThreadLocal {
    TimestampFormatHolder() {
    }

    @Override
    protected final Object initialValue() {
return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }
}
