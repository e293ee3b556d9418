package com.melterio.tone.clone.network;

/**
 * Agreement pages on the host; read once, when the class is first used.
 */
public class Constants {
    /** 隐私政策 */
    public static final String WEB_PAGE_PROTOCOL_1 = NetworkMaster.getInstance().getHostUrl() + "/h5/private_agreement.html";
    /** 用户协议 */
    public static final String WEB_PAGE_PROTOCOL_2 = NetworkMaster.getInstance().getHostUrl() + "/h5/user_agreement.html";
    /** 音色克隆协议 */
    public static final String WEB_PAGE_PROTOCOL_3 = NetworkMaster.getInstance().getHostUrl() + "/h5/clone_agreement.html";
}
