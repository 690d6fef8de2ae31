/* Stand-in for the WeChat SDK (a billing and sign-in service, not part of this project). */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Lacks the WeChat onReq, so only responses come through.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
