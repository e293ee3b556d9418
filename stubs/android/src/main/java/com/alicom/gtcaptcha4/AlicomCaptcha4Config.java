// Stand-in for the Alicom GTCaptcha4 SDK (com.alicom.gtcaptcha4.AlicomCaptcha4Config, a captcha
// service), which no registry here serves.
package com.alicom.gtcaptcha4;

public class AlicomCaptcha4Config {
    private final String language;
    private final int timeOut;
    private final boolean canceledOnTouchOutside;

    private AlicomCaptcha4Config(Builder builder) {
        this.language = builder.language;
        this.timeOut = builder.timeOut;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
    }

    @Override
    public String toString() {
        return "language=" + language + " timeOut=" + timeOut + " canceledOnTouchOutside=" + canceledOnTouchOutside;
    }

    public static class Builder {
        private String language;
        private int timeOut;
        private boolean canceledOnTouchOutside;

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public AlicomCaptcha4Config build() {
            return new AlicomCaptcha4Config(this);
        }
    }
}
