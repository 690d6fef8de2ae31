/* Stand-in for Umeng social (a share and sign-in service, not part of this project). */
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
