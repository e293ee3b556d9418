/*
 * Declares the Retrofit endpoints the app calls. Each returns an RxJava 1 Observable that emits
 * one parsed answer once it is subscribed. All app calls except the upload share one shape: a JSON
 * body posted to a relative path, differing only in the data type inside BaseResp. The upload
 * sends one multipart part instead. The last two are GET requests with query parameters, and their
 * answers come without the BaseResp wrapper.
 */
package com.melterio.tone.clone.network.networkframe.api;

import com.melterio.tone.clone.dto.AudioBean;
import com.melterio.tone.clone.dto.BannerBean;
import com.melterio.tone.clone.dto.ChargeBean;
import com.melterio.tone.clone.dto.ChargeRecordBean;
import com.melterio.tone.clone.dto.CloneAudioResp;
import com.melterio.tone.clone.dto.CoinBean;
import com.melterio.tone.clone.dto.CommonBean;
import com.melterio.tone.clone.dto.ConfigBean;
import com.melterio.tone.clone.dto.ConfigList;
import com.melterio.tone.clone.dto.ConsumeRecordBean;
import com.melterio.tone.clone.dto.LoginBean;
import com.melterio.tone.clone.dto.PageBean;
import com.melterio.tone.clone.dto.ToneBean;
import com.melterio.tone.clone.dto.TranslateResultBean;
import com.melterio.tone.clone.dto.UploadBean;
import com.melterio.tone.clone.dto.WxBean;
import com.melterio.tone.clone.network.networkframe.bean.BaseResp;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * One method per CommonService call. App calls POST the params map as a JSON body (null entries
 * are dropped) to base URL + method name; the data type is what the callers' callbacks expect.
 */
public interface CommonApi {

    /**
     * The data of this answer is a plain String, parsed straight from the data field.
     */
    @POST("getSmsCode")
    Observable<BaseResp<String>> getSmsCode(@Body Map<String, Object> params);

    /**
     * The ConfigBean this yields is what UserPresenter.getConfig saves through ConfigStorage.
     */
    @POST("getConfig")
    Observable<BaseResp<ConfigBean>> getConfig(@Body Map<String, Object> params);

    /**
     * getCommonIntro, getH5Text and detectLanguage all use the ConfigList data type, so a change
     * to ConfigList affects all three.
     */
    @POST("getCommonIntro")
    Observable<BaseResp<ConfigList>> getCommonIntro(@Body Map<String, Object> params);

    @POST("getH5Text")
    Observable<BaseResp<ConfigList>> getH5Text(@Body Map<String, Object> params);

    /**
     * data arrives as a JSON array and is parsed into a list, so an empty array gives an empty
     * list.
     */
    @POST("getBanner")
    Observable<BaseResp<List<BannerBean>>> getBanner(@Body Map<String, Object> params);

    /**
     * register, login, numberAuthLogin, saveUserInfo, getUser, oauthLogin and oauthBindMobile all
     * answer with LoginBean. A field added to LoginBean is therefore read from all seven.
     */
    @POST("register")
    Observable<BaseResp<LoginBean>> register(@Body Map<String, Object> params);

    @POST("login")
    Observable<BaseResp<LoginBean>> login(@Body Map<String, Object> params);

    @POST("numberAuthLogin")
    Observable<BaseResp<LoginBean>> numberAuthLogin(@Body Map<String, Object> params);

    /**
     * With Object as the data type, Gson parses whatever payload arrives into maps, lists or
     * primitives, and the callers need not know its shape.
     */
    @POST("forgetPassword")
    Observable<BaseResp<Object>> forgetPassword(@Body Map<String, Object> params);

    @POST("removeAccount")
    Observable<BaseResp<Object>> removeAccount(@Body Map<String, Object> params);

    @POST("replaceMobile")
    Observable<BaseResp<Object>> replaceMobile(@Body Map<String, Object> params);

    @POST("saveUserInfo")
    Observable<BaseResp<LoginBean>> saveUserInfo(@Body Map<String, Object> params);

    @POST("getUser")
    Observable<BaseResp<LoginBean>> getUser(@Body Map<String, Object> params);

    @POST("registerReward")
    Observable<BaseResp<Object>> registerReward(@Body Map<String, Object> params);

    @POST("userCollect")
    Observable<BaseResp<Object>> userCollect(@Body Map<String, Object> params);

    /**
     * Paged lists arrive wrapped in PageBean, with the item type as its parameter. Five endpoints
     * use this shape.
     */
    @POST("getUserCollectList")
    Observable<BaseResp<PageBean<AudioBean>>> getUserCollectList(@Body Map<String, Object> params);

    @POST("oauthLogin")
    Observable<BaseResp<LoginBean>> oauthLogin(@Body Map<String, Object> params);

    @POST("oauthBindMobile")
    Observable<BaseResp<LoginBean>> oauthBindMobile(@Body Map<String, Object> params);

    @POST("createSoundBanks")
    Observable<BaseResp<Object>> createSoundBanks(@Body Map<String, Object> params);

    @POST("getUserSoundBanksList")
    Observable<BaseResp<PageBean<ToneBean>>> getUserSoundBanksList(@Body Map<String, Object> params);

    @POST("deleteSoundBanksById")
    Observable<BaseResp<Object>> deleteSoundBanksById(@Body Map<String, Object> params);

    /**
     * getChargeList returns a bare list of CoinBean, not a page.
     */
    @POST("getChargeList")
    Observable<BaseResp<List<CoinBean>>> getChargeList(@Body Map<String, Object> params);

    @POST("charge")
    Observable<BaseResp<ChargeBean>> charge(@Body Map<String, Object> params);

    @POST("getChargeRecordList")
    Observable<BaseResp<PageBean<ChargeRecordBean>>> getChargeRecordList(@Body Map<String, Object> params);

    @POST("getUserConsumeList")
    Observable<BaseResp<PageBean<ConsumeRecordBean>>> getUserConsumeList(@Body Map<String, Object> params);

    /**
     * getLanguageList gives a list of ConfigList entries, while detectLanguage returns a single
     * one.
     */
    @POST("getLanguageList")
    Observable<BaseResp<List<ConfigList>>> getLanguageList(@Body Map<String, Object> params);

    @POST("translate")
    Observable<BaseResp<TranslateResultBean>> translate(@Body Map<String, Object> params);

    /**
     * buildSound and anewBuildSound share CloneAudioResp, so one callback type can handle both
     * answers.
     */
    @POST("buildSound")
    Observable<BaseResp<CloneAudioResp>> buildSound(@Body Map<String, Object> params);

    @POST("anewBuildSound")
    Observable<BaseResp<CloneAudioResp>> anewBuildSound(@Body Map<String, Object> params);

    @POST("getSoundList")
    Observable<BaseResp<PageBean<AudioBean>>> getSoundList(@Body Map<String, Object> params);

    @POST("deleteSoundById")
    Observable<BaseResp<Object>> deleteSoundById(@Body Map<String, Object> params);

    @POST("getSoundDetailById")
    Observable<BaseResp<AudioBean>> getSoundDetailById(@Body Map<String, Object> params);

    @POST("calculateTextLength")
    Observable<BaseResp<CommonBean>> calculateTextLength(@Body Map<String, Object> params);

    @POST("detectLanguage")
    Observable<BaseResp<ConfigList>> detectLanguage(@Body Map<String, Object> params);

    @POST("cancelBuild")
    Observable<BaseResp<Object>> cancelBuild(@Body Map<String, Object> params);

    @POST("saveSoundInfoById")
    Observable<BaseResp<Object>> saveSoundInfoById(@Body Map<String, Object> params);

    @POST("lastSoundInfo")
    Observable<BaseResp<AudioBean>> lastSoundInfo(@Body Map<String, Object> params);

    @Multipart
    @POST("uploadFile")
    Observable<BaseResp<UploadBean>> uploadFile(@Part MultipartBody.Part file);

    /**
     * WeChat answers WxBean directly, without the {code, msg, data} wrapper.
     */
    @GET("oauth2/access_token")
    Observable<WxBean> getWxOpenID(@Query("appid") String appId, @Query("secret") String secret,
                                   @Query("code") String code, @Query("grant_type") String grantType);

    /**
     * Takes the access_token and openid values that the WxBean from getWxOpenID carries, both sent
     * as query parameters.
     */
    @GET("userinfo")
    Observable<WxBean> getWxUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);
}
