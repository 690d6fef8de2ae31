/*
 * Lists the failure kinds a pay request can end in, from crypto errors to server and pay-method
 * failures.
 */
package com.evnodor.junfutongnewsdk.evnodor;

public enum JTPExceptionType {
    ENCRYPT_EXCEPTION,
    DECRYPT_EXCEPTION,
    PAY_SYSTEM_ID_EMPTY,
    DATA_EXCEPTION,
    RETURN_ERROR_DATA,
    SERVER_CONNECTION_EXCEPTION,
    GET_PAY_METHOD_FAILED
}
