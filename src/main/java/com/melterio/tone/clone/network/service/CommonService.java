/*
 * Sends each of the app's remote calls through one fixed RxJava pipeline and passes the outcome to
 * a callback supplied by the caller. Each public method picks a base URL from the string fields
 * and gets a CommonApi proxy from one of three RxService factories. It then calls the matching
 * CommonApi method with the caller's arguments and passes the stream through
 * RxUtil.handleRestfullResult. The work runs on the IO scheduler and is delivered on the Android
 * main thread. A success value goes straight to callback.onSuccess, and any throwable goes to the
 * inherited handlerThrowable with the same callback. The only shared state is the lazily created
 * singleton and its base URL strings, which are computed once when that instance is constructed.
 */
package com.melterio.tone.clone.network.service;

import android.graphics.Bitmap;

import com.melterio.tone.clone.network.NetworkMaster;
import com.melterio.tone.clone.network.callback.ServiceCallback;
import com.melterio.tone.clone.network.callback.UploadCallback;
import com.melterio.tone.clone.network.networkframe.api.CommonApi;
import com.melterio.tone.clone.network.networkframe.bean.BitmapRequestBody;
import com.melterio.tone.clone.network.networkframe.bean.FileRequestBody;
import com.melterio.tone.clone.network.networkframe.net.rx.RxService;
import com.melterio.tone.clone.network.networkframe.net.rx.RxUtil;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps no per-request state. Every method asks an RxService factory for a proxy on each call, so
 * a request depends only on its arguments, the base URL field it reads and the factory it picks.
 */
public class CommonService extends BaseService {
    /**
     * The one instance that getInstance hands out. The request methods read their base URLs and
     * the error handler through this static field rather than through this, so getInstance must
     * have run before any request is made.
     */
    private static CommonService mInstance;
    /**
     * Fixed absolute base used only by the two WeChat calls. It is a literal, unlike the fields
     * below, so the host reported by NetworkMaster has no effect on it.
     */
    public String WX_SERVER = "https://api.weixin.qq.com/sns/";
    public String COMMON_SERVER = NetworkMaster.getInstance().getHostUrl() + "/mapi/common/";
    /**
     * Read only by getBanner.
     */
    public String SLIDE_SERVER = NetworkMaster.getInstance().getHostUrl() + "/mapi/slide/";
    /**
     * Shared by register, login, numberAuthLogin and forgetPassword, all through createBasicApi.
     */
    public String LOGIN_SERVER = NetworkMaster.getInstance().getHostUrl() + "/mapi/login/";
    /**
     * Shared by seven methods. removeAccount and replaceMobile reach it through createBasicApi,
     * while saveUserInfo, getUser, registerReward, userCollect and getUserCollectList use
     * createApiFor.
     */
    public String USER_SERVER = NetworkMaster.getInstance().getHostUrl() + "/mapi/user/";
    /**
     * Used by createSoundBanks, getUserSoundBanksList and deleteSoundBanksById, all through
     * createApiFor.
     */
    public String SOUND_BANKS_SERVER = NetworkMaster.getInstance().getHostUrl() + "/mapi/soundBanks/";
    /**
     * Read only by getChargeList.
     */
    public String CHARGE_RULE_SERVER = NetworkMaster.getInstance().getHostUrl() + "/mapi/userChargeRule/";
    /**
     * Shared by charge and getChargeRecordList.
     */
    public String CHARGE_LOG_SERVER = NetworkMaster.getInstance().getHostUrl() + "/mapi/userChargeLog/";
    /**
     * Read only by getUserConsumeList.
     */
    public String CONSUME_LOG_SERVER = NetworkMaster.getInstance().getHostUrl() + "/mapi/userConsumeLog/";
    /**
     * The busiest base, used by twelve methods from getLanguageList through lastSoundInfo, all
     * through createApiFor.
     */
    public String SOUND_SERVER = NetworkMaster.getInstance().getHostUrl() + "/mapi/sound/";
    /**
     * Shared by oauthLogin and oauthBindMobile.
     */
    public String OAUTH_LOGIN_SERVER = NetworkMaster.getInstance().getHostUrl() + "/mapi/oauthLogin/";

    /**
     * Builds the instance on the first call and returns that same object afterwards. Because
     * construction evaluates every base URL field, this first call fixes all host-derived URLs
     * from whatever NetworkMaster reports at that moment.
     */
    public static CommonService getInstance() {
        if (mInstance == null) {
            mInstance = new CommonService();
        }
        return mInstance;
    }

    /**
     * Passes the params map unchanged to CommonApi.getSmsCode against COMMON_SERVER through
     * createBasicApi. The caller hears back through onSuccess or through handlerThrowable, and
     * both run on the main thread.
     */
    public void getSmsCode(Map<String, Object> params, ServiceCallback callback) {
        // The proxy is requested from RxService anew on every call. The Subscription that
        // subscribe returns is not kept, so the caller has no handle with which to cancel a
        // request already in flight.
        RxService.createBasicApi(CommonApi.class, mInstance.COMMON_SERVER)
                .getSmsCode(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            // resp is whatever handleRestfullResult emits, passed on untouched. It
                            // reaches this lambda on the main thread because of the observeOn step
                            // above.
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            // Any error upstream, including one raised inside
                            // handleRestfullResult, is handed to BaseService's handler through
                            // mInstance together with the caller's callback. The caller therefore
                            // gets the same failure treatment as every other method here.
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Same pipeline as getSmsCode against COMMON_SERVER. The params map is neither copied nor
     * checked here, so an empty or null map reaches CommonApi exactly as given.
     */
    public void getConfig(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.COMMON_SERVER)
                .getConfig(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Differs from getConfig only in the CommonApi method it invokes, with the same base and the
     * same createBasicApi factory.
     */
    public void getCommonIntro(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.COMMON_SERVER)
                .getCommonIntro(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * COMMON_SERVER via createBasicApi. Since delivery happens on the main thread, the callback
     * can update views without posting back to the UI thread.
     */
    public void getH5Text(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.COMMON_SERVER)
                .getH5Text(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Uses the same CommonApi interface as the COMMON_SERVER calls. The base passed to the
     * factory, SLIDE_SERVER, is the only thing that separates this request's target from theirs.
     */
    public void getBanner(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.SLIDE_SERVER)
                .getBanner(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Goes to LOGIN_SERVER through createBasicApi. Its response is handed on as received, and this
     * class stores nothing from it.
     */
    public void register(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.LOGIN_SERVER)
                .register(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Uses createBasicApi on USER_SERVER, although saveUserInfo and getUser on that same base use
     * createApiFor. Moving this call to the other factory would change whatever RxService sets up
     * differently between the two.
     */
    public void removeAccount(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.USER_SERVER)
                .removeAccount(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Same LOGIN_SERVER pipeline as register. Any session data in the response is kept by neither
     * this method nor the singleton, so the caller must save it from onSuccess.
     */
    public void login(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.LOGIN_SERVER)
                .login(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * A third entry point on LOGIN_SERVER with the same factory and threading as login. Only the
     * CommonApi method differs.
     */
    public void numberAuthLogin(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.LOGIN_SERVER)
                .numberAuthLogin(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * LOGIN_SERVER via createBasicApi. The map is forwarded without any local checks, so required
     * keys are enforced only by the server or by CommonApi.
     */
    public void forgetPassword(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.LOGIN_SERVER)
                .forgetPassword(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Like removeAccount, this USER_SERVER call goes through createBasicApi rather than
     * createApiFor.
     */
    public void replaceMobile(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.USER_SERVER)
                .replaceMobile(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * The first method here to use createApiFor. Every later method on the USER, SOUND_BANKS,
     * CHARGE_RULE, CHARGE_LOG, CONSUME_LOG and SOUND bases uses this same factory.
     */
    public void saveUserInfo(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_SERVER)
                .saveUserInfo(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Reads from USER_SERVER through createApiFor. It shares that factory and base with
     * saveUserInfo, so both follow the same RxService setup.
     */
    public void getUser(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_SERVER)
                .getUser(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Takes four strings as separate arguments instead of a map and sends them to the fixed
     * WX_SERVER. The reply still goes through handleRestfullResult, so this third-party response
     * gets the same result handling as the app's own endpoints.
     */
    public void getWxOpenID(String appId, String secret, String code, String grantType, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.WX_SERVER)
                .getWxOpenID(appId, secret, code, grantType)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Second WX_SERVER call with two string arguments. They are passed on without null checks, so
     * a null accessToken or openId reaches CommonApi unchanged.
     */
    public void getWxUserInfo(String accessToken, String openId, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.WX_SERVER)
                .getWxUserInfo(accessToken, openId)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * OAUTH_LOGIN_SERVER through createBasicApi. Failures end in handlerThrowable exactly as they
     * do for the password login.
     */
    public void oauthLogin(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.OAUTH_LOGIN_SERVER)
                .oauthLogin(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Shares OAUTH_LOGIN_SERVER and createBasicApi with oauthLogin, and differs only in the
     * CommonApi method it calls.
     */
    public void oauthBindMobile(Map<String, Object> params, ServiceCallback callback) {
        RxService.createBasicApi(CommonApi.class, mInstance.OAUTH_LOGIN_SERVER)
                .oauthBindMobile(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Uploads a file as one multipart part, reports progress while the body is written, and
     * delivers the final result like the other methods.
     */
    public void uploadFile(File file, UploadCallback callback) {
        // Tags the body with the multipart/form-data media type. OkHttp reads the file when the
        // body is written during the request, not at this line, so a missing or unreadable file
        // fails later, in the request.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The wrapper calls the lambda with bytesWritten and totalSize, which are passed straight
        // to callback.onProgress. The lambda does not go through the observeOn step, so it runs on
        // whatever thread FileRequestBody calls it from.
        FileRequestBody fileRequestBody = new FileRequestBody(requestBody, (bytesWritten, totalSize) -> callback.onProgress(bytesWritten, totalSize));
        // Names the form field "file" and uses only the last path element as the file name, so
        // /x/a.mp3 is sent as a.mp3.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);
        // createApiUploadFor is the third RxService factory and is used only by the two upload
        // methods, both against COMMON_SERVER.
        RxService.createApiUploadFor(CommonApi.class, mInstance.COMMON_SERVER)
                .uploadFile(body)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            // Only the final response arrives here, after the whole body has been
                            // sent. Progress was already reported through onProgress while it was
                            // being written.
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            // Errors use the same handler as the plain requests, with the
                            // UploadCallback in the callback's place.
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Bitmap overload that reaches the same endpoint. It reports no progress, because nothing in
     * this method ever calls callback.onProgress.
     */
    public void uploadFile(Bitmap bitmap, UploadCallback callback) {
        // Turning the bitmap into request bytes is left entirely to BitmapRequestBody. This method
        // adds no media type and no progress listener.
        BitmapRequestBody fileRequestBody = new BitmapRequestBody(bitmap);
        // The file name comes from the clock, so a reading of 1234 gives "1234.png". Two uploads
        // started in the same millisecond therefore send the same name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", System.currentTimeMillis() + ".png", fileRequestBody);
        // Same factory, base and CommonApi.uploadFile as the File overload, so the server receives
        // the same "file" field from both.
        RxService.createApiUploadFor(CommonApi.class, mInstance.COMMON_SERVER)
                .uploadFile(body)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * The first of three sound-bank calls on SOUND_BANKS_SERVER through createApiFor. Whatever the
     * caller places in params is the whole request payload.
     */
    public void createSoundBanks(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_BANKS_SERVER)
                .createSoundBanks(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Same base and factory as createSoundBanks. Any paging keys the caller puts in params are
     * passed through untouched.
     */
    public void getUserSoundBanksList(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_BANKS_SERVER)
                .getUserSoundBanksList(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Forwards the caller's map, which carries whatever identifies the bank, unchanged. Success
     * and failure come back on the main thread like every other call.
     */
    public void deleteSoundBanksById(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_BANKS_SERVER)
                .deleteSoundBanksById(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * The only user of CHARGE_RULE_SERVER. It follows the same createApiFor path as the other
     * account-data calls.
     */
    public void getChargeList(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.CHARGE_RULE_SERVER)
                .getChargeList(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * CHARGE_LOG_SERVER through createApiFor. It returns whatever the server sends, and the result
     * is not cached or reused.
     */
    public void charge(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.CHARGE_LOG_SERVER)
                .charge(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Shares CHARGE_LOG_SERVER with charge, and differs only in the CommonApi method it invokes.
     */
    public void getChargeRecordList(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.CHARGE_LOG_SERVER)
                .getChargeRecordList(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * The sole request on CONSUME_LOG_SERVER, again through createApiFor.
     */
    public void getUserConsumeList(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.CONSUME_LOG_SERVER)
                .getUserConsumeList(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Targets USER_SERVER through createApiFor, whereas register targets LOGIN_SERVER through
     * createBasicApi. The two calls therefore differ in both base and factory.
     */
    public void registerReward(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_SERVER)
                .registerReward(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * The first of twelve SOUND_SERVER methods, all built identically with createApiFor, so
     * changing one base or factory here does not affect the others.
     */
    public void getLanguageList(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .getLanguageList(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * SOUND_SERVER via createApiFor. The text and language choices travel only inside params and
     * are not checked locally.
     */
    public void translate(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .translate(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Passes the build request to SOUND_SERVER. The callback is not tied to any later status call,
     * so tracking progress is left to the caller.
     */
    public void buildSound(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .buildSound(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Same shape as buildSound. Only the CommonApi method differs, so the two share threading and
     * error handling.
     */
    public void anewBuildSound(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .anewBuildSound(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Reads a list from SOUND_SERVER. The map is forwarded as given, including any paging fields.
     */
    public void getSoundList(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .getSoundList(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Deletes through SOUND_SERVER. A failure reaches handlerThrowable, so the caller's onSuccess
     * runs only when handleRestfullResult lets a value through.
     */
    public void deleteSoundById(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .deleteSoundById(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Back on USER_SERVER, but through createApiFor like the other signed-in user calls after
     * saveUserInfo.
     */
    public void userCollect(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_SERVER)
                .userCollect(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Looks up detail on SOUND_SERVER. The response is handed to the callback as received, with no
     * typing or caching in this class.
     */
    public void getSoundDetailById(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .getSoundDetailById(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Sends params to SOUND_SERVER. Any length check happens on the server side, and none is done
     * locally.
     */
    public void calculateTextLength(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .calculateTextLength(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Same SOUND_SERVER and createApiFor pipeline, with the caller's map forwarded unchanged.
     */
    public void detectLanguage(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .detectLanguage(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Issues a separate cancel request to the server. It does not unsubscribe the earlier build
     * call, whose Subscription was never kept.
     */
    public void cancelBuild(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .cancelBuild(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Saves through SOUND_SERVER, and the result arrives on the main thread.
     */
    public void saveSoundInfoById(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .saveSoundInfoById(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * Lists from USER_SERVER through createApiFor, pairing with userCollect on the same base.
     */
    public void getUserCollectList(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.USER_SERVER)
                .getUserCollectList(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }

    /**
     * The last SOUND_SERVER call, built exactly like the others. Errors go to handlerThrowable
     * with the caller's callback.
     */
    public void lastSoundInfo(Map<String, Object> params, ServiceCallback callback) {
        RxService.createApiFor(CommonApi.class, mInstance.SOUND_SERVER)
                .lastSoundInfo(params)
                .compose(RxUtil.handleRestfullResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                            callback.onSuccess(resp);
                        },
                        (throwable) -> {
                            mInstance.handlerThrowable(throwable, callback);
                        });
    }
}
