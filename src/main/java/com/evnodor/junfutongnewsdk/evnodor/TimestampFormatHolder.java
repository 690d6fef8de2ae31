/*
 * Gives each thread its own SimpleDateFormat with the yyyy-MM-dd-HH-mm-ss pattern in the default
 * time zone.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import java.text.SimpleDateFormat;

final class TimestampFormatHolder extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected final SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    }
}
