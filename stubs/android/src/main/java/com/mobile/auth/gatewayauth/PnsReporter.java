// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth.PnsReporter, carrier one-tap
// login), which no registry here serves: there is nothing to report.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
