/*
 * Integer message codes held as interface constants, referenced as MessageType names.
 * ToneListAdapter posts TYPE_ON_TONE_SHARE_FRIEND and TYPE_ON_TONE_SHARE_CIRCLE inside a
 * MessageEvent together with the row position.
 */
package com.melterio.tone.clone.dto;

public interface MessageType {
    int TYPE_START_LOGIN_ACTIVITY = 1;
    int TYPE_ON_LOGIN_START = 2;
    int TYPE_START_HOME_ACTIVITY = 3;
    int TYPE_FINISH_REGISTER_ACTIVITY = 4;
    int TYPE_ON_WX_CODE_RESULT = 5;
    int TYPE_ON_USER_PHONE_CHANGED = 6;
    int TYPE_ON_LOGIN_SUCCESS = 7;
    int TYPE_ON_USER_AVATAR_CLICK = 8;
    int TYPE_ON_USER_INFO_UPLOAD_SUCCESS = 9;
    int TYPE_ON_USER_NAME_EDIT_CLICK = 16;
    int TYPE_ON_LOGOUT_CLICK = 17;
    int TYPE_ON_CANCEL_USER_CLICK = 18;
    int TYPE_ON_CREATE_TONE_SUCCESS = 19;
    int TYPE_ON_USER_INFO_NEED_REFRESH = 20;
    int TYPE_ON_TONE_CHOOSE = 21;
    int TYPE_ON_AUDIO_DETAIL_DELETE_SUCCESS = 22;
    int TYPE_ON_AUDIO_DETAIL_COLLECT_SUCCESS = 23;
    int TYPE_ON_AUDIO_DETAIL_TITLE_EDIT = 24;
    int TYPE_ON_AUDIO_LIST_NEED_BLINK = 25;
    /**
     * Codes are neither contiguous nor in declared order (36 is listed before 32, and the last is
     * 264), so a new constant has to be checked against every existing value to stay unique.
     */
    int TYPE_ON_CLONE_LIST_SOUND_PLAY = 36;
    int TYPE_ON_AUDIO_CLONE_SUCCESS = 32;
    int TYPE_ON_AUDIO_SHARE_CLICK = 33;
    int TYPE_ON_TONE_SHARE_FRIEND = 34;
    int TYPE_ON_TONE_SHARE_CIRCLE = 35;
    int TYPE_ON_CONFIG_GET_SUCCESS = 37;
    int TYPE_ON_WXPAY_RESULT = 264;
}
