/* Stand-in for the WeChat SDK (a billing and sign-in service, not part of this project). */
package com.tencent.mm.sdk.modelbase;

/**
 * Has none of the WeChat BaseReq members, such as checkArgs.
 */
public abstract class BaseReq {
}
