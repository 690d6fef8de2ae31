/* Stand-in for Umeng social (a share and sign-in service, not part of this project). */
package com.umeng.socialize.bean;

public class SocializeConfig {
    public SHARE_MEDIA[] platforms = {};

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }
}
