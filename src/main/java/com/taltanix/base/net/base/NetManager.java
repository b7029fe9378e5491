/*
 * Builds and sends signed HTTP requests through Ion, and keeps the login session that those
 * requests depend on. Server addresses are stored as "ip:port" per server key and get a scheme
 * prefix when a request URL is built. Every sender adds the same family of headers: signature,
 * timestamp, nonce, user name, client version, host and visitor, plus the token when the sender
 * checks for it. Password and token logins run through an RxJava pipeline whose result reaches
 * LoginCallback. A successful login stores the token and contact, fetches the network
 * configuration, and only then reports to the caller and the login-state listeners. sendWithRetry
 * logs in again and, on a status code 0 result, resends the original request with its retry count
 * raised.
 */
package com.taltanix.base.net.base;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.net.SslUtils;
import com.taltanix.base.net.StringParser;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.NetConfigInfo;
import com.taltanix.base.net.bean.NetRequestBean;
import com.taltanix.base.net.bean.NiuxinLoginInfo;
import com.taltanix.base.net.bean.NiuxinNetConfigInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.net.callback.DownloadCallback;
import com.taltanix.base.net.callback.EncryptCallback;
import com.taltanix.base.net.callback.LogoutCallback;
import com.taltanix.base.net.callback.ResponseCallback;
import com.taltanix.base.net.callback.RetryCallback;
import com.taltanix.base.net.config.EVisitor;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.GLogger;
import com.taltanix.base.utils.NetworkUtils;
import com.taltanix.base.utils.SystemUtils;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.sdk.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.ProgressCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @brief Manager for HTTP communication
 */
public class NetManager {
    /**
     * Tag for the android Log calls; the slf4j logger below receives most of the same messages.
     */
    private static final String tag = NetManager.class.getName();
    private static final Logger logger = LoggerFactory.getLogger(NetManager.class);
    /**
     * Parses the decrypted login reply in LoginCallback.
     */
    protected JsonParser jsonParser;
    /**
     * Sent as the X-Visitor header by every sender and getHeaders, and used as the first part of
     * the request tag built in sendWithRetry.
     */
    private EVisitor visitor = EVisitor.nuchat; // 默认访问者是nuchat
    /**
     * Assigned only in saveLoginInfo, from data.token of a login reply with status code 0. Each
     * login path sets it to null before sending, so the login request carries no X-Token. Most
     * senders add X-Token only when it is non-null; the download sender and getHeaders put it in
     * even when null.
     */
    private String token; //server server responds this String
    /**
     * Replaced on each successful configuration fetch in fetchNetworkConfig.
     */
    private NetConfigInfo netConfigInfo;
    /**
     * Built by setUseSsl and handed to Glide for image loading; the Ion requests in this class do
     * not use it.
     */
    private OkHttpClient okHttpClient;
    /**
     * Timeout in milliseconds (21,000) for encrypted and plain JSON requests. Downloads set their
     * own 30,000 ms, and the upload builders set none.
     */
    private int timeout = 21 * 1000;

    private Context context;
    /**
     * Scheme prefix that getHttpServerUrl puts in front of a stored "ip:port" value.
     */
    private String protocol = "http://";
    /**
     * Set by checkLoginAllowed and loginByPhone. Cleared by LoginCallback.onCompleted and by
     * cancelLogin. While it is true, checkLoginAllowed turns away password and token logins.
     */
    private boolean loggingIn = false;
    private static NetManager instance;
    /**
     * Subscription of the login pipeline currently running. A new login disposes the previous one,
     * onComplete clears it, and cancelLogin disposes it.
     */
    private Disposable disposable;
    /**
     * Keyed by EnumServer value strings, and values are "ip:port" without a scheme. As a
     * ConcurrentHashMap it rejects null keys and values, so setServerUrl with a null throws
     * NullPointerException.
     */
    private Map<String, String> serverUrls = new ConcurrentHashMap<>();// the server urls
    /**
     * Plain list, notified in insertion order on whatever thread calls notifyLoginStateChanged.
     */
    private List<BooleanCallback> loginStateListeners = new ArrayList<>();
    /**
     * @brief contructor
     */
    private NetManager() {
        // The parser is needed before any login reply arrives.
        jsonParser = new JsonParser();
        // Boolean.valueOf is true only for "true" (any case), so a missing or other setting value
        // gives http. This sets only the scheme; the SSL context and OkHttp client are built only
        // by setUseSsl.
        boolean useSsl = Boolean.valueOf(SettingManager.getInstance().getValue(SettingManager.SettingKey.USE_SSL));
        if (useSsl) {
            setProtocol("https://");
        } else {
            setProtocol("http://");
        }
    }

    /**
     * Null before the first successful login, and again from the moment any login request is sent
     * until it succeeds.
     */
    public String getToken() {
        return token;
    }

    /**
     * The equals check keeps the list free of duplicates, so a listener is notified once per state
     * change even if it is added twice.
     */
    public void addLoginStateChangeListener(BooleanCallback loginStateListener) {
        if (!loginStateListeners.contains(loginStateListener)) {
            loginStateListeners.add(loginStateListener);
        }
    }

    /**
     * Removes the first matching entry; an unknown listener is ignored.
     */
    public void removeLoginStateChangeListener(BooleanCallback loginStateListener) {
        if (loginStateListeners.contains(loginStateListener)) {
            loginStateListeners.remove(loginStateListener);
        }
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Every sender reads this context for the network check and for Ion.with, and setUseSsl needs
     * it to load the certificate. Nothing else assigns it.
     */
    public void setContext(Context context) {
        this.context = context;
    }
    public void setUseSsl(boolean isUseSsl) {
        if (isUseSsl) {
            // getInstance() returns this same object here, because the constructor is private and
            // only getInstance creates instances.
            getInstance().setProtocol("https://");
            try {
                Certificate caFromRaw = SslUtils.loadCertificate(context);
                // An in-memory BKS store is built holding just the certificate loaded from the
                // app's resources, under alias "ca". load(null, null) initializes an empty store,
                // and this must happen before setCertificateEntry.
                KeyStore trustStore = KeyStore.getInstance("BKS");
                trustStore.load(null, null);
                trustStore.setCertificateEntry("ca", caFromRaw);
                TrustManagerFactory trustManagerFactory = javax.net.ssl.TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(trustStore);
                // The merged managers are used for both the TLS SSLContext and Ion's middleware,
                // so Ion connections check server certificates against them.
                TrustManager[] mergeTrustManagers = SslUtils.mergeTrustManagers(trustManagerFactory.getTrustManagers(), caFromRaw);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, mergeTrustManagers, null);
                // Ion.with(context) in the senders uses this same default Ion instance, which is
                // why configuring its middleware once affects every request.
                com.koushikdutta.async.http.AsyncSSLSocketMiddleware sslMiddleware = com.koushikdutta.ion.Ion.getDefault(context).getHttpClient().getSSLSocketMiddleware();
                sslMiddleware.setTrustManagers(mergeTrustManagers);
                sslMiddleware.setHostnameVerifier(SslUtils.createHostnameVerifier(getServerUrl(EnumServer.AS.valueOf()).split(":")[0]));
                sslMiddleware.setSSLContext(sslContext);
                // Built from the factory's own trust managers plus the certificate, not from the
                // merged array. This client is used only by the Glide registration below.
                okHttpClient = SslUtils.createClient(trustManagerFactory.getTrustManagers(), caFromRaw);
                GLogger.debug("setSSLContext use ssl");
            } catch (CertificateException e) {
                // For any of these exceptions only a stack trace is printed. The protocol has
                // already been switched to https, and okHttpClient keeps whatever value it had
                // before.
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Without SSL, a default OkHttp client is used, and Ion's SSL middleware is left
            // untouched.
            getInstance().setProtocol("http://");
            okHttpClient = new OkHttpClient();
            GLogger.debug("okHttpClient do not use ssl");
        }

        try {
            // Replaces Glide's GlideUrl loader so that image loads go through okHttpClient, with
            // the same TLS settings as chosen above. A failure here is only logged.
            Glide.get(Utils.getApp()).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
        } catch (Exception ex) {
            ex.printStackTrace();
            GLogger.error("replace okHttpClient throw out an exception", ex);
        }
    }

    /**
     * @brief singleton
     */
    public static NetManager getInstance() {
        // Created lazily on the first call, and the constructor reads the SSL setting at that
        // moment.
        if (instance == null)
            instance = new NetManager();
        return instance;
    }

    /**
     * @param serverKey server key
     * @param serverUrl server url with port
     * @brief set server url
     */
    public void setServerUrl(String serverKey, String serverUrl) {
        Log.d(tag, "set serverKey:" + serverKey + " Server Url: " + serverUrl);
        // Overwrites any earlier URL for the key; switchServer and fetchNetworkConfig rely on this
        // to change addresses at runtime.
        serverUrls.put(serverKey, serverUrl);
    }

    /**
     * @param serverKey server key
     * @brief get http server url with port
     */
    public String getHttpServerUrl(String serverKey) {
        String url = serverUrls.get(serverKey);
        Log.d(tag, "get http server key:" + serverKey + " Url: " + protocol + url);
        return protocol + url;
    }

    /**
     * @param serverKey server key
     * @brief get server url with port
     */
    public String getServerUrl(String serverKey) {
        // Returns the bare "ip:port", or null for an unknown key. The senders send this value as
        // the X-Host header.
        String url = serverUrls.get(serverKey);
        Log.d(tag, "get server key:" + serverKey + " Url: " + url);
        return url;
    }

    /**
     * @param baseRequest request packet
     * @param response    HTTP reply
     * @param bean        result info
     * @brief invoke callbacks
     */
    private void invokeCallbacks(RequestBean baseRequest, Response<String> response, NiuxinResultInfo bean) {
        // Every listener here receives a null result info. Upload and download listeners also get
        // onStart, the same call the senders make when the network is unavailable. The bean
        // argument is not passed on.
        if (baseRequest != null) {
            if (baseRequest.getListener() != null)
                baseRequest.getListener().onResult(response, null);
            if (baseRequest instanceof UploadRequestBean) {
                UploadRequestBean req1 = (UploadRequestBean) baseRequest;
                if (req1.getUploadListener() != null)
                    req1.getUploadListener().onStart();
            }
            if (baseRequest instanceof DownloadRequestBean) {
                DownloadRequestBean req2 = (DownloadRequestBean) baseRequest;
                if (req2.getDownloadListener() != null)
                    req2.getDownloadListener().onStart();
            }
        }
    }


    /**
     * retry logic: logs in again and then resends the origin request
     *
     * @param doRetry when doRetry is true, a request with an action is resent encrypted after the login,
     *                otherwise it is resent as a plain HTTP message
     */
    public void sendWithRetry(final RequestBean request, boolean doRetry) {
        // Marks that a reconnect is in progress. Only LoginCallback resets it to "false", after a
        // login reply with status code 0.
        SettingManager.getInstance().setValue(SettingManager.SettingKey.RECONNECTING_STATE, "true");
        // Decides, from the login outcome, whether to resend the original request or finish it.
        OnRequestResultListener onLogin = new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
                // Status 100000 ends the request without a resend: the listener gets a null
                // result, and the finish listener gets onComplete.
                if (resultInfo != null && resultInfo.getStatus().code == 100000) {
                    if (request != null) {
                        invokeCallbacks(request, response, null);
                        if (request.getOnRequestFinishListener() != null) {
                            request.getOnRequestFinishListener().onComplete();
                        }
                    }
                } else if (resultInfo != null && resultInfo.getStatus().code == 233300) {
                    // 233300 is the code checkLoginAllowed fabricates when a login is already
                    // running. In this case the finish listener gets onResult(request) instead of
                    // onComplete.
                    Log.e(tag, "app is logining,do nothing");
                    logger.info("app is logining,do nothing");
                    if (request != null) {
                        invokeCallbacks(request, response, null);
                        if (request.getOnRequestFinishListener() != null) {
                            request.getOnRequestFinishListener().onResult(request);
                        }
                    }
                } else if (resultInfo == null) {
                    // A null result covers these cases: no network, a transport exception, a
                    // non-200 reply, a decrypt or parse failure, and a failed configuration fetch.
                    // It also shows a toast.
                    ToastUtils.showRes(R.string.connection_error);
                    if (request != null) {
                        invokeCallbacks(request, response, null);
                        if (request.getOnRequestFinishListener() != null) {
                            request.getOnRequestFinishListener().onComplete();
                        }
                    }
                } else if (resultInfo.getStatus().code == 0) {
                    // Code 0 reaches this listener only after the login succeeded and the network
                    // configuration was fetched, because LoginCallback defers the call to
                    // fetchNetworkConfig. onRetry receives the upcoming count: a request with
                    // count 1 gets onRetry(2) and is then resent with count 2.
                    if (request != null) {
                        if (request.getOnRetryFinishListener() != null) {
                            request.getOnRetryFinishListener().onRetry(request.getRetryCount() + 1);
                        }
                        // Upload and download request types are checked before the path-based
                        // cases, so each is resent through its own sender with a matching
                        // callback.
                        if(request instanceof BatchUploadRequestBean){
                            request.setRetryCount(request.getRetryCount()+1);
                            BatchUploadRequestBean req = (BatchUploadRequestBean) request;
                            sendBatchUploadMessage(req, new RetryCallback(req));
                        } else if (request instanceof SingleUploadRequestBean) {
                            request.setRetryCount(request.getRetryCount()+1);
                            SingleUploadRequestBean req = (SingleUploadRequestBean) request;
                            sendUploadMessage(req, new RetryCallback(req));
                        } else if (request instanceof DownloadRequestBean) {
                            request.setRetryCount(request.getRetryCount()+1);
                            DownloadRequestBean req = (DownloadRequestBean) request;
                            sendDownloadMessage(req, new DownloadCallback(req));
                        } else if (request.getPath() != null && doRetry) {
                            // doRetry picks the encrypted sender; without it, a request that has a
                            // path is resent as plain JSON.
                            request.setRetryCount(request.getRetryCount()+1);
                            sendEncryptedMessage(request, new EncryptCallback(request));
                        } else if (request.getPath() != null) {
                            request.setRetryCount(request.getRetryCount()+1);
                            sendHttpMessage(request, new ResponseCallback(request));
                        } else {
                            // A request with no path cannot be resent, so the login result itself
                            // is passed to its listener.
                            if (request.getListener() != null)
                                request.getListener().onResult(response, resultInfo);
                            if (request.getOnRequestFinishListener() != null) {
                                request.getOnRequestFinishListener().onComplete();
                            }
                        }
                    }
                } else {
                    // Any other status code ends the request the same way as a failure, with a
                    // null result.
                    if (request != null) {
                        invokeCallbacks(request, response, null);
                        if (request.getOnRequestFinishListener() != null) {
                            request.getOnRequestFinishListener().onComplete();
                        }
                    }
                }
            }
        };
        // The request tag is the visitor, then the user, then the device id if non-empty. Example:
        // visitor nuchat, user "user1", device id "8612" give "nuchat_user1_8612". It is sent in
        // the login body's "imei" field.
        String userName = SettingManager.getUser();
        String password = SettingManager.getPassword();
        String devUid = SystemUtils.getImei();
        String requestTag = NetManager.getInstance().getVisitor() + "_" + userName;
        if (!"".equals(devUid)) {
            requestTag = requestTag + "_" + devUid;
        }
        // Reuses the style of the last login. Token login stores "2". Password login stores "0"
        // and phone login stores "1", and both of those fall through to the password branch here.
        if (SettingManager.getInstance().getLoginStyle().equals("2"))
            loginWithToken(SettingManager.getInstance().getLoginToken(), requestTag, onLogin);
        else
            loginWithPassword(userName, password, requestTag, onLogin);
    }

    /**
     * @param baseRequest request packet
     * @param callback    callback
     * @brief send encrypted message
     */
    public void sendEncryptedMessage(RequestBean baseRequest, com.koushikdutta.async.future.FutureCallback callback) {
        // When the body is non-null, it is encrypted and the ciphertext is both signed and sent.
        // The network check comes after encryption. If encryption returns null, the method returns
        // without calling any listener or the callback.
        String traceMsg = String.format("Command:%s, data:%s, url:%s",
                baseRequest.getMethod(), baseRequest.getBody(), baseRequest.getPath());
        logger.debug("sendHttpEncryptMessage : " + traceMsg);
        Log.i(tag, "sendHttpEncryptMessage " + traceMsg);
        // A null body is sent as an empty string, and that empty string is what gets signed.
        String data = "";
        if (baseRequest.getBody() != null) {
            data = CryptoUtil.encrypt(baseRequest.getBody());
            if (data == null)
                return;
        }
        // When offline, the callback is never invoked; the request's listener gets (null, null)
        // directly, and the finish listener gets onComplete.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            baseRequest.getListener().onResult(null, null);
            if (baseRequest.getOnRequestFinishListener() != null) {
                baseRequest.getOnRequestFinishListener().onComplete();
            }
            return;
        }
        // The signature covers the exact string sent as the body below, so the data must not
        // change between signing and setStringBody.
        RequestSigner.SignInfo signInfo = RequestSigner.buildSignInfo(data);
        // The path is appended to the server URL.
        // X-Visitor is added twice, once from the field and once from getVisitor(), both with the
        // same value.
        com.koushikdutta.ion.builder.Builders.Any.B builder = com.koushikdutta.ion.Ion.with(context)
                .load(baseRequest.getMethod(), getHttpServerUrl(baseRequest.getServer().valueOf()) + baseRequest.getPath()).setTimeout(timeout)
                .setHeader("Content-Type", "application/json; charset=utf-8").setHeader("X-Encrypt-Type", "encrypt")
                .setHeader("X-Visitor", visitor.valueOf()).setHeader("X-Signature", signInfo.signature)
                .setHeader("X-Timestamp", signInfo.timestamp).setHeader("X-nonce", signInfo.nonce)
                .setHeader("Accept-Encoding", "gzip").setHeader("X-User-Name", SettingManager.getUser())
                .setHeader("X-Client-Version", CommonUtils.getAppVersionName(context))
                .setHeader("X-Host", serverUrls.get(baseRequest.getServer().valueOf())).setHeader("X-Visitor", getVisitor().valueOf());
        //if token is null,that means the app is in the process of log in
        if (token != null) {
            // Omitted while a login is in flight, because each login path sets token to null
            // before sending.
            builder.setHeader("X-Token", token);
        }
        // The reply body is decoded as UTF-8. withResponse hands the callback a Response, giving
        // it access to the HTTP status and headers and not just the text.
        builder.setStringBody(data)
                .as(new StringParser(com.koushikdutta.async.util.Charsets.UTF_8)).withResponse().setCallback(callback);
    }

    /**
     * @param baseRequest request data
     * @param callback    callback
     * @brief send request to HTTP server
     */
    public void sendHttpMessage(RequestBean baseRequest, com.koushikdutta.async.future.FutureCallback callback) {
        // The body goes out unencrypted, marked "raw" in X-Encrypt-Type. Unlike the encrypted
        // sender, this one has no network-availability check.
        String data = baseRequest.getBody() != null ? baseRequest.getBody() : "";
        String traceMsg = String.format("Command:%s, data:%s, url:%s",
                baseRequest.getMethod(), baseRequest.getBody(), baseRequest.getPath());
        logger.debug("sendHttpMessage : " + traceMsg);
        Log.i(tag, "sendHttpMessage " + traceMsg);
        // The signature is built with null, so it does not cover the body.
        RequestSigner.SignInfo signInfo = RequestSigner.buildSignInfo(null);
        com.koushikdutta.ion.builder.Builders.Any.B builder = com.koushikdutta.ion.Ion.with(context)
                .load(baseRequest.getMethod(), getHttpServerUrl(baseRequest.getServer().valueOf()) + baseRequest.getPath()).setTimeout(timeout)
                .setHeader("Content-Type", "application/json; charset=utf-8").setHeader("X-Encrypt-Type", "raw")
                .setHeader("X-Visitor", visitor.valueOf()).setHeader("X-Signature", signInfo.signature)
                .setHeader("X-Timestamp", signInfo.timestamp).setHeader("X-nonce", signInfo.nonce)
                .setHeader("Accept-Encoding", "gzip").setHeader("X-User-Name", SettingManager.getUser())
                .setHeader("X-Client-Version", CommonUtils.getAppVersionName(context))
                .setHeader("X-Host", serverUrls.get(baseRequest.getServer().valueOf())).setHeader("X-Visitor", getVisitor().valueOf());
        if (token != null) {
            builder.setHeader("X-Token", token);
        }
        builder.setStringBody(data)
                .as(new StringParser(com.koushikdutta.async.util.Charsets.UTF_8)).withResponse().setCallback(callback);
    }


    /**
     * The signature is computed over an API-key-encrypted JSON summary of the parameters and file
     * MD5s, which is not itself sent. The server receives the same parameters and the file as
     * multipart parts.
     */
    public void sendUploadMessage(final SingleUploadRequestBean baseRequest, com.koushikdutta.async.future.FutureCallback callback) {
        String traceMsg = String.format("url:%s",baseRequest.getPath());
        logger.debug("sendUploadMessage : " + traceMsg);
        Log.i(tag, "sendUploadMessage " + traceMsg);
        // When offline, the upload listener gets onStart and the finish listener gets onComplete,
        // without calling the callback.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            baseRequest.getUploadListener().onStart();
            if (baseRequest.getOnRequestFinishListener() != null) {
                baseRequest.getOnRequestFinishListener().onComplete();
            }
            return;
        }
        // Example: params {b:"2", a:"1"} produce
        // {"a":"1","b":"2","fileMD5":[{"fileName":"x.jpg","md5":"…"}]}. The keys are sorted, with
        // "fileMD5" placed among them by that sort.
        JsonObject reqJson = new JsonObject();
        UploadFileInfo uploadFile = baseRequest.getUploadFile();
        Map<String,String> mapParams = uploadFile.getParam();
        // The MD5 is computed over the whole file before the upload starts.
        File file = new File(uploadFile.getPath());
        JsonObject fileArrayObj = new JsonObject();
        String md5 = CryptoUtil.md5(file);
        fileArrayObj.addProperty("fileName", file.getName());
        fileArrayObj.addProperty("md5", md5);
        JsonArray array = new JsonArray();
        array.add(fileArrayObj);
        if (mapParams != null) {
            // Sorting fixes the JSON property order, because Gson's JsonObject keeps insertion
            // order. This makes the signed string the same for the same inputs.
            List<String> keys = new ArrayList<String>(mapParams.keySet());
            keys.add("fileMD5");
            Collections.sort(keys);
            for (String key : keys) {
                if ("fileMD5".equals(key)) {
                    reqJson.add("fileMD5", array);
                } else {
                    reqJson.addProperty(key, mapParams.get(key));
                }
            }
        } else {
            reqJson.add("fileMD5", array);
        }
        GLogger.debug("encryptFileSignature : " + reqJson.toString());
        // Only this encrypted string is signed; it is not put into the request body.
        String encryptedData = CryptoUtil.encryptWithApiKey(reqJson.toString());
        GLogger.debug("encryptFileSignature encrypt result "+encryptedData);
        RequestSigner.SignInfo signInfo = RequestSigner.buildSignInfo(encryptedData);
        // No Content-Type is set here, because the multipart body below supplies its own. No
        // timeout is set either.
        com.koushikdutta.ion.builder.Builders.Any.B builder = com.koushikdutta.ion.Ion.with(context)
                .load(getHttpServerUrl(baseRequest.getServer().valueOf()) + baseRequest.getPath()).uploadProgress(new ProgressCallback() {
            @Override
            public void onProgress(long downloaded, long total) {
                Log.d(tag, "uploading file," + downloaded + "bytes transfered");
                // Example: 512 of 2048 bytes gives 512*100/2048 = 25. The multiplication is done
                // in long, so large files do not overflow before the division.
                int progress = (int) (downloaded * 100 / total);
                baseRequest.getUploadListener().onProgress(progress);
            }
        }).setHeader("connection", "keep-alive").setHeader("X-Encrypt-Type", "encrypt").setHeader("X-Signature", signInfo.signature)
                .setHeader("X-Timestamp", signInfo.timestamp).setHeader("X-nonce", signInfo.nonce).setHeader("Accept-Encoding", null)
                .setHeader("X-User-Name", SettingManager.getUser()).setHeader("X-Client-Version", CommonUtils.getAppVersionName(context))
                .setHeader("Charsert", "UTF-8").setHeader("X-Host", serverUrls.get(baseRequest.getServer().valueOf()))
                .setHeader("X-Visitor", getVisitor().valueOf());
        // The token is added only when it is set, the same rule the JSON senders follow.
        if (token != null) {
            builder.setHeader("X-Token", token);
        }
        // Each parameter is sent as a multipart field, in addition to appearing in the signed
        // JSON.
        if (mapParams != null)
            for (String key : mapParams.keySet()) {
                builder.setMultipartParameter(key, mapParams.get(key));
            }
        // The single file goes under the part name "file"; the batch sender uses "files".
        builder.setMultipartFile("file", file);
        builder.as(new StringParser(com.koushikdutta.async.util.Charsets.UTF_8)).withResponse().setCallback(callback);
    }

    /**
     * Works like sendUploadMessage, except that the parameters come from the request rather than
     * from one file's info, and every file's name and MD5 goes into the "fileMD5" array.
     */
    public void sendBatchUploadMessage(final BatchUploadRequestBean baseRequest, com.koushikdutta.async.future.FutureCallback callback) {
        String traceMsg = String.format("url:%s",baseRequest.getPath());
        logger.debug("sendBatchUploadMessage : " + traceMsg);
        Log.i(tag, "sendBatchUploadMessage " + traceMsg);
        // When offline, this returns the same way as the single upload: onStart, then onComplete,
        // and no callback.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            baseRequest.getUploadListener().onStart();
            if (baseRequest.getOnRequestFinishListener() != null) {
                baseRequest.getOnRequestFinishListener().onComplete();
            }
            return;
        }
        JsonObject reqJson = new JsonObject();
        Map<String,String> mapParams = baseRequest.getParams();
        List<UploadFileInfo> uploadFiles = baseRequest.getUploadFiles();
        List<File> filesList = new ArrayList<>();
        JsonArray array = new JsonArray();
        // filesList and the MD5 array are filled in the same loop, so the array order matches the
        // order of the multipart parts.
        for (UploadFileInfo uploadFileInfo : uploadFiles) {
            File file = new File(uploadFileInfo.getPath());
            filesList.add(file);
            JsonObject fileArrayObj = new JsonObject();
            String md5 = CryptoUtil.md5(file);
            fileArrayObj.addProperty("fileName", file.getName());
            fileArrayObj.addProperty("md5", md5);
            array.add(fileArrayObj);
        }
        if (mapParams != null) {
            // The key sorting matches the single upload, so the signed JSON has the same layout
            // with more entries in "fileMD5".
            List<String> keys = new ArrayList<String>(mapParams.keySet());
            keys.add("fileMD5");
            Collections.sort(keys);
            for (String key : keys) {
                if ("fileMD5".equals(key)) {
                    reqJson.add("fileMD5", array);
                } else {
                    reqJson.addProperty(key, mapParams.get(key));
                }
            }
        } else {
            reqJson.add("fileMD5", array);
        }
        // Encrypts and signs in one step. The encrypted string is used only for the signature.
        RequestSigner.SignInfo signInfo = RequestSigner.buildSignInfo(CryptoUtil.encryptWithApiKey(reqJson.toString()));
        com.koushikdutta.ion.builder.Builders.Any.B builder = com.koushikdutta.ion.Ion.with(context)
                .load(getHttpServerUrl(baseRequest.getServer().valueOf()) + baseRequest.getPath()).uploadProgress(new ProgressCallback() {
            @Override
            public void onProgress(long downloaded, long total) {
                Log.d(tag, "uploading files," + downloaded + "bytes transfered");
                // The percentage covers the whole multipart body, all files together, not each
                // file separately.
                int progress = (int) (downloaded * 100 / total);
                baseRequest.getUploadListener().onProgress(progress);
            }
        }).setHeader("connection", "keep-alive").setHeader("X-Encrypt-Type", "encrypt").setHeader("X-Signature", signInfo.signature)
                .setHeader("X-Timestamp", signInfo.timestamp).setHeader("X-nonce", signInfo.nonce).setHeader("Accept-Encoding", null)
                .setHeader("X-User-Name", SettingManager.getUser()).setHeader("X-Client-Version", CommonUtils.getAppVersionName(context))
                .setHeader("Charsert", "UTF-8").setHeader("X-Host", serverUrls.get(baseRequest.getServer().valueOf()))
                .setHeader("X-Visitor", getVisitor().valueOf());
        if (token != null) {
            builder.setHeader("X-Token", token);
        }
        if (mapParams != null)
            for (String key : mapParams.keySet()) {
                builder.setMultipartParameter(key, mapParams.get(key));
            }
        for (File file : filesList) {
            // Every file is added under the same part name "files".
            builder.setMultipartFile("files", file);
        }
        builder.as(new StringParser(com.koushikdutta.async.util.Charsets.UTF_8)).withResponse().setCallback(callback);
    }


    /**
     * @param baseRequest request data
     * @param callback    callback
     * @brief send download request to HTTP server
     */
    public void sendDownloadMessage(final DownloadRequestBean baseRequest, com.koushikdutta.async.future.FutureCallback callback) {
        // The reply body is written to getFilePath() + ".temp" rather than to the path itself,
        // using a 30,000 ms timeout.
        String traceMsg = String.format("Command:%s, data:%s, url:%s",
                baseRequest.getMethod(), baseRequest.getBody(), baseRequest.getPath());
        logger.debug("sendDownloadMessage : " + traceMsg);
        Log.i(tag, "sendDownloadMessage " + traceMsg);
        // When offline, the download listener gets onStart and the finish listener gets
        // onComplete, without calling the callback.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            baseRequest.getDownloadListener().onStart();
            if (baseRequest.getOnRequestFinishListener() != null) {
                baseRequest.getOnRequestFinishListener().onComplete();
            }
            return;
        }
        // The signature is built with null, since the request has no body.
        RequestSigner.SignInfo signInfo = RequestSigner.buildSignInfo(null);
        (com.koushikdutta.ion.Ion.with(context)
                .load(getHttpServerUrl(baseRequest.getServer().valueOf()) + baseRequest.getPath()).progress(new ProgressCallback() {
            @Override
            public void onProgress(long downloaded, long totalSize) {
                Log.i("ZX", "downloading file," + downloaded + " bytes downloadedtotal size is " + totalSize);
                // The percentage is computed the same way as for uploads, e.g. 3,000 of 12,000
                // bytes gives 25.
                int progress = (int) (downloaded * 100 / totalSize);
                baseRequest.getDownloadListener().onProgress(progress);
            }
        }).setHeader("Content-Type", "application/json; charset=utf-8").setHeader("connection", "keep-alive")
                .setHeader("X-Encrypt-Type", "raw").setHeader("X-Signature", signInfo.signature)
                .setHeader("X-Timestamp", signInfo.timestamp).setHeader("X-nonce", signInfo.nonce).setHeader("Charsert", "UTF-8")
                .setHeader("X-Token", token).setHeader("Accept-Encoding", null)
                .setHeader("X-User-Name", SettingManager.getUser()).setHeader("X-Client-Version", CommonUtils.getAppVersionName(context))
                .setHeader("X-Host", serverUrls.get(baseRequest.getServer().valueOf())).setHeader("X-Visitor", getVisitor().valueOf())
                .setTimeout(30 * 1000)).write(new File(baseRequest.getFilePath() + ".temp")).setCallback(callback);
    }

    /**
     * @brief get HTTP request headers
     */
    public HashMap<String, String> getHeaders() {
        // Gives the signed header set as a map, for requests not built through Ion here. A fresh
        // signature, timestamp and nonce are made on each call. X-Host always refers to the AS
        // server. The token is stored even when null, which a HashMap allows.
        HashMap<String, String> headers = new HashMap<String, String>();
        RequestSigner.SignInfo signInfo = RequestSigner.buildSignInfo(null);
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("connection", "keep-alive");
        headers.put("X-Encrypt-Type", "raw");
        headers.put("X-Signature", signInfo.signature);
        headers.put("X-Timestamp", signInfo.timestamp);
        headers.put("X-nonce", signInfo.nonce);
        headers.put("Charsert", "UTF-8");
        headers.put("X-Token", token);
        // The value here is the four-letter string "null". The Ion senders instead pass a Java
        // null to setHeader.
        headers.put("Accept-Encoding", "null");
        headers.put("X-User-Name", SettingManager.getUser());
        headers.put("X-Client-Version", CommonUtils.getAppVersionName(context));
        headers.put("X-Host", serverUrls.get(EnumServer.AS.valueOf()));
        headers.put("X-Visitor", getVisitor().valueOf());
        return headers;
    }

    /*
     * Switch between the main server and standby server
     */
    public void switchServer() {
        if (getMainServerUrl().equals(serverUrls.get(EnumServer.AS.valueOf()))) {
            setServerUrl(EnumServer.AS.valueOf(), getStandbyServerUrl());
        } else {
            setServerUrl(EnumServer.AS.valueOf(), getMainServerUrl());
        }
    }

    /*
     * Get the main server url with format ip:port
     */
    public String getMainServerUrl() {
        // Reads the main address from settings on every call, so a settings change takes effect at
        // the next switchServer.
        String serverUrl = SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_IP) + ":" + SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_PORT);
        Log.d(tag, "main Server Url : " + serverUrl);
        return serverUrl;
    }

    /*
     * Get the standby server url with format ip:port
     */
    public String getStandbyServerUrl() {
        // The standby address is assembled the same way, from the second IP and port settings.
        String serverUrl = SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_IP2) +
                ":" + SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_PORT2);
        Log.d(tag, "standby Server Url : " + serverUrl);
        return serverUrl;
    }

    /**
     * @brief get server config info
     */
    public void fetchNetworkConfig(final JsonObject respJson, final Response<String> response, final RequestBean request) {
        // Only after the configuration arrives is the login result reported. On success, the CTP
        // address and several settings are stored first, so a listener can read them when it is
        // called. On failure, the listener gets the configuration response with a null result, and
        // no login-state listener is notified, even though the token is already saved.
        getNetworkConfiguration(new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> configResponse, NiuxinResultInfo bean) {
                if (bean != null && bean.getStatus().code == 0) {
                    // The cast holds because getNetworkConfiguration sets NiuxinNetConfigInfo as
                    // the result class.
                    NiuxinNetConfigInfo configInfo = (NiuxinNetConfigInfo) bean;
                    netConfigInfo = parseNetConfig(configInfo.data);
                    setServerUrl(EnumServer.CTP.valueOf(), netConfigInfo.getPemsAddress());
                    // The `+ ""` turns the value into a string, and a null value becomes the text
                    // "null".
                    SettingManager.getInstance().setValue(SettingManager.SettingKey.GMEET_SERVER_ADDRESS, netConfigInfo.getgMeetAddress() + "");
                    SettingManager.getInstance().setValue(SettingManager.SettingKey.INFORBUS_IP, netConfigInfo.getInforbusIp() + "");
                    SettingManager.getInstance().setValue(SettingManager.SettingKey.INFORBUS_FILE_PORT, netConfigInfo.getInforbusFilePort() + "");
                    if (request != null && request.getListener() != null) {
                        // The original login reply, not the configuration, is converted into the
                        // caller's result class. Its status code is 0, which is what sendWithRetry
                        // treats as grounds for a resend.
                        NiuxinResultInfo loginInfo = (NiuxinResultInfo) new Gson().fromJson(respJson, request.getResultClass());
                        request.getListener().onResult(response, loginInfo);
                    }
                    // Login-state listeners hear about a login only at this point, after the
                    // configuration has been applied.
                    notifyLoginStateChanged(true);
                } else {
                    // The caller receives the configuration reply here, not the login reply.
                    if (request != null && request.getListener() != null)
                        request.getListener().onResult(configResponse, null);
                }
            }
        });
    }

    /**
     * @param respJson response in json format
     * @brief parse the key-value of server configs
     */
    private NetConfigInfo parseNetConfig(JsonObject respJson) {
        // The first five keys are read without checks, so if one is absent its get returns null
        // and getAsString throws. "pems.address" and "gmeet.address" fall back to "" when absent
        // or JSON null. "inforbus.file.port" is read as an int and is left unset when absent.
        NetConfigInfo netConfigInfo = new NetConfigInfo();
        netConfigInfo.setBaseNetwork(respJson.get("base.network").getAsString());
        netConfigInfo.setInforbusWs2sPort(respJson.get("inforbus.ws2s.port").getAsString());
        netConfigInfo.setInforbusBoshPort(respJson.get("inforbus.bosh.port").getAsString());
        netConfigInfo.setInforbusBasePort(respJson.get("inforbus.base.port").getAsString());
        netConfigInfo.setInforbusIp(respJson.get("inforbus.ip").getAsString());
        if (respJson.get("pems.address") != null && !respJson.get("pems.address").isJsonNull())
            netConfigInfo.setPemsAddress(respJson.get("pems.address").getAsString());
        else
            netConfigInfo.setPemsAddress("");
        if (respJson.get("gmeet.address") != null && !respJson.get("gmeet.address").isJsonNull())
            netConfigInfo.setgMeetAddress(respJson.get("gmeet.address").getAsString());
        else
            netConfigInfo.setgMeetAddress("");
        if (respJson.get("inforbus.file.port") != null && !respJson.get("inforbus.file.port").isJsonNull())
            netConfigInfo.setInforbusFilePort(respJson.get("inforbus.file.port").getAsInt());

        return netConfigInfo;
    }

    /**
     * @brief get server config
     */
    public void getNetworkConfiguration(OnRequestResultListener listener) {
        // This goes through the encrypted sender with a null body, so an empty string is encrypted
        // and signed. The reply is delivered through EncryptCallback to the listener.
        RequestBean request = new RequestBean();
        request.setResultClass(NiuxinNetConfigInfo.class);
        request.setListener(listener);
        request.setMethod("GET");
        request.setPath("/nuas/api/v1/network/configuration");
        sendEncryptedMessage(request, new EncryptCallback(request));
    }


    /**
     * Listeners are called synchronously on the calling thread: the Ion callback thread for a
     * login, or the caller's thread for logout.
     */
    private void notifyLoginStateChanged(boolean loginState) {
        for (BooleanCallback loginStateListener : loginStateListeners) {
            loginStateListener.onComplete(loginState);
        }
    }

    public void setVisitor(EVisitor visitor) {
        this.visitor = visitor;
    }

    public EVisitor getVisitor() {
        return this.visitor;
    }

    /**
     * The token and contact are saved only when status.code is 0. The token comes from data.token,
     * and data.userInfo is converted to a ContactInfo and stored via CommonUtils.
     */
    public void saveLoginInfo(JsonObject respJson) {
        System.out.println("aaaaaaaaaa-----------------登录保存信息");
        // keep the token and save the contact info of the logged in account
        if (respJson.get("status").getAsJsonObject().get("code").getAsInt() == 0) {
            JsonObject contactJson = respJson.get("data").getAsJsonObject();
            if (contactJson != null) {
                token = contactJson.get("token").getAsString();
                Log.d("mac", "CmdConstants.TOKEN ----------->>>>>>>>");
                JsonObject contactJsonObject = contactJson.get("userInfo").getAsJsonObject();
                ContactInfo contact = new Gson().fromJson(contactJsonObject, ContactInfo.class);
                CommonUtils.saveContact(context, contact);
            }
        }
    }

    /**
     * @param userName username
     * @param password password
     * @param devUid   device uid
     * @brief login by username and password
     */
    public void loginWithPassword(String userName, String password, String devUid, OnRequestResultListener listener) {
        // The style is stored before the allow check, so even a refused login changes which branch
        // sendWithRetry takes next time.
        SettingManager.getInstance().setLoginStyle("0");

        // if is logining? network not available?
        if (checkLoginAllowed(listener)) return;

        // When called from sendWithRetry, the devUid argument holds the combined request tag, not
        // a bare device id.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userName", userName);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("imei", devUid);

        RequestBean request = new RequestBean();
        request.setMethod("POST");
        request.setBody(jsonObject.toString());
        request.setPath("/nuas/api/v1/signin");
        request.setListener(listener);
        request.setResultClass(NiuxinLoginInfo.class);

        // The request is sent through the RxJava pipeline, which disposes any earlier login
        // subscription.
        executeRequest(request);
    }


    /**
     * @param token  login token
     * @param devUid device uid
     * @brief login by token
     */
    public void loginWithToken(String token, String devUid, OnRequestResultListener listener) {
        // The token is persisted before the allow check, so sendWithRetry can reuse it even if
        // this attempt is refused.
        SettingManager.getInstance().setLoginStyle("2");
        SettingManager.getInstance().setLoginToken(token);

        // if is logining? network not available?
        if (checkLoginAllowed(listener)) return;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("imei", devUid);

        RequestBean request = new RequestBean();
        request.setMethod("POST");
        request.setBody(jsonObject.toString());
        request.setPath("/nuas/api/v1/token/signin");
        request.setListener(listener);
        request.setResultClass(NiuxinLoginInfo.class);

        executeRequest(request);
    }


    /**
     * performRequest runs on an io thread. Its result is passed to LoginCallback on the Android
     * main thread. The emitter reports one item and then completes, so each subscription handles
     * exactly one login reply.
     */
    private void executeRequest(RequestBean request) {
        Observable.create(emitter -> {
            performRequest(request, emitter);
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Disposing the earlier subscription drops its pending result. Only the latest
                // pipeline reaches LoginCallback.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = d;
            }

            @Override
            public void onNext(Object o) {
                handleResult((NetRequestBean) o);
            }

            private void handleResult(NetRequestBean o) {
                Log.i("tagg", "登录接口结果返回并处理");
                // A new LoginCallback is made for each result, so its retried flag starts out
                // false. If it resends, it calls sendEncryptedMessage with itself directly,
                // outside this pipeline.
                new LoginCallback(request).onCompleted(o.e, (Response<String>) o.result);
            }

            @Override
            public void onError(Throwable e) {
                // Only logs; loggingIn is not touched here.
                Log.i("tagg", "Rxjava.onError");
            }

            @Override
            public void onComplete() {
                // After completion, disposable is null, so a later cancelLogin finds nothing to
                // dispose and leaves loggingIn unchanged.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = null;
            }
        });
    }

    private void performRequest(RequestBean request, ObservableEmitter emitter) throws Exception {
        Log.i("tagg", "请求登录接口");
        // Clearing the token keeps X-Token off the login request. getToken returns null until
        // saveLoginInfo runs.
        token = null;
        sendEncryptedMessage(request, new com.koushikdutta.async.future.FutureCallback() {
            @Override
            public void onCompleted(Exception e, Object result) {
                // The exception and the result travel together, so the observer can pass both to
                // LoginCallback.onCompleted unchanged.
                emitter.onNext(new NetRequestBean(e, result));
                emitter.onComplete();
            }
        });
    }

    /**
     * Returns true when the login must not go ahead, after the listener has been answered. When
     * offline, the listener gets (null, null). When a login is running, it gets a made-up result
     * with code 233300. Otherwise loggingIn is set and false is returned.
     */
    private boolean checkLoginAllowed(OnRequestResultListener listener) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            logger.debug("NetworkUtils isNetWorkAvailable return false,not going to try login");
            Log.d(tag, "NetworkUtils isNetWorkAvailable return false,not going to try login");
            listener.onResult(null, null);
            return true;
        }
        if (loggingIn) {
            logger.error("app is logining,give up repeat login request ");
            Log.e(tag, "app is logining,give up repeat login request");
            if (listener != null) {
                NiuxinResultInfo resultInfo = new NiuxinResultInfo();
                NiuxinResultInfo.Status status = new NiuxinResultInfo.Status();
                status.setCode(233300);
                resultInfo.setStatus(status);
                listener.onResult(null, resultInfo);
            }
            return true;
        }
        // From here on, only LoginCallback.onCompleted or cancelLogin sets the flag back to false.
        loggingIn = true;
        return false;
    }

    public void cancelLogin() {
        // loggingIn is reset only while a pipeline subscription is still active.
        if (disposable != null && !disposable.isDisposed()) {
            Log.i("tagg", "2移除登录请求调用dispose");
            loggingIn = false;
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Ends the session's local state on logout: a login still in flight is cancelled. The token
     * stays for the logout request.
     */
    public void clearSession() {
        cancelLogin();
    }

    /**
     * Bypasses checkLoginAllowed and the RxJava pipeline. An offline check is made, but there is
     * no check for a login already running. The request goes straight to sendEncryptedMessage with
     * a LoginCallback, so the result arrives on Ion's callback thread.
     */
    public void loginByPhone(String phoneNumber, String password, String devUid, OnRequestResultListener listener) {
        SettingManager.getInstance().setLoginStyle("1");

        if (!NetworkUtils.isNetworkAvailable(context)) {
            listener.onResult(null, null);
            return;
        }
        loggingIn = true;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("number", phoneNumber);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("imei", devUid);

        RequestBean request = new RequestBean();
        request.setMethod("POST");
        request.setBody(jsonObject.toString());
        request.setPath("/nuas/api/v1/phone/sessions");
        request.setListener(listener);
        request.setResultClass(NiuxinLoginInfo.class);

        // The token is cleared for the same reason as in performRequest.
        token = null;
        sendEncryptedMessage(request, new LoginCallback(request));
    }

    /**
     * Listeners are told about the logout before the network check, so the local state becomes
     * logged-out even when offline. The token is not cleared, so the DELETE request still carries
     * X-Token.
     */
    public void logout(OnRequestResultListener listener) {
        notifyLoginStateChanged(false);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            listener.onResult(null, null);
            return;
        }
        RequestBean request = new RequestBean();
        request.setMethod("DELETE");
        request.setPath("/nuas/api/v1/sessions");
        request.setListener(listener);
        request.setResultClass(NiuxinLoginInfo.class);
        sendEncryptedMessage(request, new LogoutCallback(request));
    }


    /**
     * Handles a single login attempt. The retried flag allows at most one switch to the standby
     * server per instance.
     */
    private class LoginCallback implements com.koushikdutta.async.future.FutureCallback<Response<String>> {
        boolean retried = false;
        RequestBean request;

        public LoginCallback(RequestBean request) {
            this.request = request;
        }

        @Override
        public void onCompleted(Exception e, Response<String> response) {
            // A transport exception may trigger one resend on the other server. A 200 reply is
            // decrypted, parsed and checked for status code 0. Every other outcome gives the
            // listener a null result.
            JsonObject respJson;
            if (e != null) {
                logger.error("LoginCallback throws out an exception :", e);
                Log.e(tag, "LoginCallback throws out an exception :", e);
                Log.w(tag, "Http exception: --++" + e.toString());
                // parseBoolean is true only for "true" (any case), so a missing setting disables
                // the standby retry.
                boolean isNeedRetry = Boolean.parseBoolean(SettingManager.getInstance().getValue(SettingManager.SettingKey.USE_STANDBY_IP));
                if (!retried && isNeedRetry) {
                    // Example: the first failure on the main address switches AS to the standby
                    // and resends with this same callback. A second failure then reaches the else
                    // branch, and the listener gets a null result.
                    switchServer();
                    retried = true;
                    token = null;
                    sendEncryptedMessage(request, this);
                } else {
                    if (request != null && request.getListener() != null) {
                        request.getListener().onResult(response, null);
                    }
                }

            } else {
                // -1 stands for "no response", and it fails the 200 check below.
                int statusCode = -1;
                if (response != null) {
                    statusCode = response.getHeaders().code();
                }
                if (statusCode == 200) {
                    try {
                        String respStr;
                        // Decryption, parsing and the JsonObject cast all sit inside the try, so
                        // any failure in them gives the listener a null result.
                        respStr = CryptoUtil.decrypt(response.getResult());
                        logger.debug("login response result" + response.getRequest().getUri() + " = " + respStr);
                        Log.i(tag, "login response result " + response.getRequest().getUri() + " = " + respStr);
                        respJson = (JsonObject) jsonParser.parse(respStr);

                        // With code 0, the listener is called later by fetchNetworkConfig, not
                        // here. Any other code is converted into the result class and reported
                        // immediately.
                        if (respJson.get("status").getAsJsonObject().get("code").getAsInt() == 0) {
                            SettingManager.getInstance().setValue(SettingManager.SettingKey.RECONNECTING_STATE, "false");
                            saveLoginInfo(respJson);
                            fetchNetworkConfig(respJson, response, request);
                        } else {
                            if (request != null && request.getListener() != null) {
                                NiuxinResultInfo loginInfo = (NiuxinResultInfo) new Gson().fromJson(respJson, request.getResultClass());
                                request.getListener().onResult(response, loginInfo);
                            }
                        }

                    } catch (Exception ex) {
                        logger.error("login throws out an exception :", ex);
                        Log.e(tag, "login throws out an exception :", ex);
                        if (request != null && request.getListener() != null) {
                            request.getListener().onResult(response, null);
                        }
                    }
                } else {
                    // A non-200 status is reported with a null result; the raw reply body is only
                    // logged.
                    logger.error("login throws out an exception,httpCode = {},message = {}",
                            statusCode, response.getResult());
                    Log.e(tag, "login throws out an exception :" + response.getResult());
                    if (request != null && request.getListener() != null) {
                        request.getListener().onResult(response, null);
                    }
                }
            }
            // Runs after every completion, including one that has just resent the request to the
            // standby server.
            NetManager.this.loggingIn = false;
        }
    }
}
