/* Stand-in for Umeng social (a share and sign-in service, not part of this project). */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
