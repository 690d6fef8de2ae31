/* Stand-in for Umeng social (a share and sign-in service, not part of this project). */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
