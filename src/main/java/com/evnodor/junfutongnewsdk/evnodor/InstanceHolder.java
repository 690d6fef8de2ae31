/*
 * Holds the single JFTExceptionHandler, created when this class first loads.
 */
package com.evnodor.junfutongnewsdk.evnodor;

final class InstanceHolder {
    static JFTExceptionHandler instance = new JFTExceptionHandler();
}
