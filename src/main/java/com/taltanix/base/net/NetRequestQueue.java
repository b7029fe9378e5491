/*
 * Runs network requests one at a time, in arrival order, through one shared queue. Callers enqueue
 * requests. start() registers for login-state changes and begins a loop in which an io thread
 * takes one request, sets resultCallback as its finish listener and sends it, so each finished
 * request triggers taking the next. While loggedIn is false, the taken request is parked in
 * pendingRequest instead of being sent, and the loop pauses. When the login listener reports a
 * connection, the parked request is rebuilt as a retry of the matching kind and sent.
 */
package com.taltanix.base.net;

import android.util.Log;

import com.taltanix.base.net.base.BatchUploadRequestBean;
import com.taltanix.base.net.base.BooleanCallback;
import com.taltanix.base.net.base.DownloadRequestBean;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.base.RequestBean;
import com.taltanix.base.net.base.SingleUploadRequestBean;
import com.taltanix.base.net.bean.NetRequest;
import com.taltanix.base.net.bean.RetryBatchUploadNetRequest;
import com.taltanix.base.net.bean.RetryDownloadNetRequest;
import com.taltanix.base.net.bean.RetryEncryptNetRequest;
import com.taltanix.base.net.bean.RetryUploadNetRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetRequestQueue {
    private final String TAG = NetRequestQueue.class.getName();

    private static final Logger logger = LoggerFactory.getLogger(NetRequestQueue.class);

    /**
     * Unbounded, so put() in enqueue does not wait for space, while take() in processNextRequest
     * blocks its io thread until a request arrives.
     */
    private final BlockingQueue<NetRequest> requestQueue = new LinkedBlockingQueue<>();
    /**
     * Read only when a request is taken from the queue.
     */
    private boolean running = true;
    private static NetRequestQueue instance = null;
    /**
     * Holds at most one request waiting for login, and a new park overwrites the previous one.
     */
    private RequestBean pendingRequest = null;
    /**
     * Goes false only through setLoggedIn, and the login listener sets it back to true on a
     * connection.
     */
    private boolean loggedIn = true;

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    private NetRequestQueue() {
    }

    /**
     * Creates the single shared instance on the first call.
     */
    public static NetRequestQueue getInstance() {
        if (instance == null) {
            instance = new NetRequestQueue();
        }
        return instance;
    }

    public void enqueue(NetRequest netRequest) {
        try {
            logger.debug("add request {} to queue…", netRequest.getRequestBean().getPath());
            Log.i("ZX", "add request to queue, request: "+netRequest.getRequestBean().getPath());
            requestQueue.put(netRequest);
        } catch (InterruptedException e) {
            logger.error("add request to queue throw out an exception", e);
            e.printStackTrace();
            // Restores the interrupt status that catching InterruptedException cleared, so code
            // further up the stack still sees it.
            Thread.currentThread().interrupt();
            // The request never reached the queue, so its listener, if one is set, gets onResult
            // with both arguments null.
            if (netRequest.getRequestBean().getListener() != null) {
                netRequest.getRequestBean().getListener().onResult(null, null);
            }
        }
    }

    public void start() {
        logger.debug("start to send network request…");

        Log.i(this.TAG, "start to send network request…");

        // Registered before the first take, so a login change can release a parked request.
        NetManager.getInstance().addLoginStateChangeListener(loginStateListener);
        running = true;
        // Starts the loop by taking the first request; every later take is started by the finish
        // callback of the request before it.
        resultCallback.onComplete();
    }

    public void stop() {
        logger.debug("stop sending network request…");
        Log.i(this.TAG, "stop sending network request…");
        // Nothing is interrupted here; a request already sending finishes, and the next take drops
        // it and the rest of the queue if still logged in.
        running = false;
        NetManager.getInstance().removeLoginStateChangeListener(loginStateListener);

    }

    private NetCallback resultCallback = new NetCallback() {
        @Override
        public void onComplete() {
            Log.i(NetRequestQueue.this.TAG, "on request finish, try to count down signal…");
            // Takes the next queued request on an io thread; each finished request triggers the next one
            Observable.create(emitter -> processNextRequest(emitter)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(o -> {
            }, throwable -> {
                logger.error("process next request throw out an exception", throwable);
                // Restarts the loop after a failed take or send, so the queue keeps moving;
                // because of observeOn this handler runs on the main thread.
                onComplete();
            });
        }

        private void processNextRequest(ObservableEmitter emitter) throws Exception {
            NetRequest netRequest = requestQueue.take();
            // This is what chains requests: when the request finishes it calls onComplete, which
            // takes the next one.
            netRequest.getRequestBean().setOnRequestFinishListener(NetRequestQueue.this.resultCallback);
            if (running && loggedIn) {
                netRequest.sendRequest();
            } else if (!loggedIn) {
                Log.i(NetRequestQueue.this.TAG, "is logined false,wait for login state change");
                logger.debug("is logined false, wait for Login State Change");
                pendingRequest = netRequest.getRequestBean();
            } else {
                // Stopped while logged in, so the taken request and everything queued behind it
                // are dropped. With nothing sent, the loop ends until start() runs again.
                requestQueue.clear();
            }
            // Completing the emitter only ends this one-shot Observable; the next iteration comes
            // from the request's finish callback.
            emitter.onComplete();
        }

        @Override
        public void onResult(RequestBean requestBean) {
            // Any request already parked is replaced, and this one is resent by the login listener
            // on the next connection.
            pendingRequest = requestBean;
            logger.debug("on request fail, wait for Login State Change");
            Log.i(NetRequestQueue.this.TAG, "on request fail, wait for Login State Change");

        }
    };

    private BooleanCallback loginStateListener = new BooleanCallback() {
        @Override
        public void onComplete(boolean isConnected) {
            NetRequestQueue.this.logger.info("on login state change,isConect {} ", isConnected);
            Log.i(NetRequestQueue.this.TAG, "on login state change,isConect = " + isConnected);
            // A disconnect report changes nothing here.
            if (isConnected) {
                loggedIn = true;
                if (pendingRequest != null) {
                    // Rebuild the pending request as a retry of the same kind
                    NetRequest newRequest;
                    // Each branch copies the fields its kind needs into a new bean, including the
                    // finish listener. For a request parked in processNextRequest that listener is
                    // resultCallback, so the retry resumes the queue loop when it finishes.
                    if (pendingRequest instanceof BatchUploadRequestBean) {
                        BatchUploadRequestBean bean = new BatchUploadRequestBean();
                        bean.setResultClass(pendingRequest.getResultClass());

                        bean.setOnUploadFileListener(((BatchUploadRequestBean) pendingRequest).getUploadListener());
                        bean.setMethod(pendingRequest.getMethod());
                        bean.setPath(pendingRequest.getPath());
                        bean.setParams(((BatchUploadRequestBean) pendingRequest).getParams());
                        bean.setUploadFiles(((BatchUploadRequestBean) pendingRequest).getUploadFiles());
                        bean.setOnRequestFinishListener(pendingRequest.getOnRequestFinishListener());

                        newRequest = new RetryBatchUploadNetRequest(bean);
                    } else if (pendingRequest instanceof DownloadRequestBean) {
                        DownloadRequestBean bean = new DownloadRequestBean();
                        bean.setResultClass(pendingRequest.getResultClass());

                        bean.setOnDownloadFileListener(((DownloadRequestBean) pendingRequest).getDownloadListener());
                        bean.setMethod(pendingRequest.getMethod());
                        bean.setPath(pendingRequest.getPath());
                        bean.setFilePath(((DownloadRequestBean) pendingRequest).getFilePath());
                        bean.setOnRequestFinishListener(pendingRequest.getOnRequestFinishListener());
                        newRequest = new RetryDownloadNetRequest(bean);
                    } else if (pendingRequest instanceof SingleUploadRequestBean) {
                        SingleUploadRequestBean bean = new SingleUploadRequestBean();
                        bean.setResultClass(pendingRequest.getResultClass());

                        bean.setOnUploadFileListener(((SingleUploadRequestBean) pendingRequest).getUploadListener());
                        bean.setMethod(pendingRequest.getMethod());
                        bean.setPath(pendingRequest.getPath());
                        bean.setUploadFile(((SingleUploadRequestBean) pendingRequest).getUploadFile());
                        bean.setOnRequestFinishListener(pendingRequest.getOnRequestFinishListener());
                        newRequest = new RetryUploadNetRequest(bean);
                    } else {
                        RequestBean bean = new RequestBean();
                        bean.setResultClass(pendingRequest.getResultClass());
                        bean.setListener(pendingRequest.getListener());
                        bean.setMethod(pendingRequest.getMethod());
                        // Only this plain branch copies the body and listener; the typed
                        // branches copy their own file listeners instead.
                        bean.setBody(pendingRequest.getBody());
                        bean.setPath(pendingRequest.getPath());
                        bean.setOnRequestFinishListener(pendingRequest.getOnRequestFinishListener());
                        newRequest = new RetryEncryptNetRequest(bean);
                    }
                    // Cleared before sending, so a later connection report does not send the same
                    // request again.
                    pendingRequest = null;
                    newRequest.sendRequest();
                }
            }
        }
    };
}
