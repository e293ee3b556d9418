// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth.TokenResultListener, carrier
// one-tap login), which no registry here serves.
package com.mobile.auth.gatewayauth;

/** Both callbacks get a TokenRet JSON string. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
