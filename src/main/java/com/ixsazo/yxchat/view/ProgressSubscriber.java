package com.ixsazo.yxchat.view;

import android.content.Context;

import com.google.gson.Gson;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.utils.ItalkLog;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Subscriber of every HttpUtils request. It shows the loading dialog while the request runs (when
 * isProgress), reads the answer's envelope with the caller's TypeToken and reports on the main
 * thread: code 0 goes to next(data), any other code or a failed request to error(). Code 60000
 * (login expired) also sends the user back to the login screen.
 */
public class ProgressSubscriber<E> implements FlowableSubscriber<ResponseBody> {

    /** The server's "login expired / token invalid" code. */
    private static final int CODE_LOGIN_EXPIRED = 60000;
    /** No answer: connection failed, timed out, or the server answered with an HTTP error. */
    private static final int CODE_NETWORK_ERROR = -1;
    /** The answer could not be read as the caller's type. */
    private static final int CODE_PARSE_ERROR = -2;

    private static final Gson GSON = new Gson();

    private final Context context;
    private final boolean isProgress;
    private final int requestType;
    private final Response<E> response;

    public ProgressSubscriber(Context context, boolean isProgress, int requestType, Response<E> response) {
        this.context = context;
        this.isProgress = isProgress;
        this.requestType = requestType;
        this.response = response;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Called on the subscribing (caller's) thread, before the request starts.
        if (isProgress && context != null) {
            MyLoadingView.getInstance().show(context);
        }
        s.request(Long.MAX_VALUE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(ResponseBody body) {
        dismissProgress();
        BaseResponse<E> result;
        try {
            String json = body.string();
            Type type = response == null ? null : response.getTypeToken(requestType);
            // Without a type from the caller only the envelope is read; data stays Gson's plain form.
            result = (BaseResponse<E>) GSON.fromJson(json, type != null ? type : BaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(new ResponseErrorException(CODE_PARSE_ERROR, e.getMessage()));
            return;
        } finally {
            body.close();
        }
        if (result == null) {
            reportError(new ResponseErrorException(CODE_PARSE_ERROR, "empty answer"));
            return;
        }
        if (result.getCode() == 0) {
            if (response == null) {
                return;
            }
            try {
                response.next(result.getData(), requestType);
            } catch (Exception e) {
                // A failure inside the caller's own handler is not a request error.
                e.printStackTrace();
            }
            return;
        }
        ItalkLog.sysOut("request " + requestType + " failed, code " + result.getCode() + ": " + result.getMessage());
        reportError(new ResponseErrorException(result.getCode(), result.getMessage()));
        if (result.getCode() == CODE_LOGIN_EXPIRED && context != null) {
            LoginRegisterActivity.startLoginActivity(context);
        }
    }

    @Override
    public void onError(Throwable t) {
        dismissProgress();
        t.printStackTrace();
        String message = t.getMessage();
        if (t instanceof HttpException) {
            message = "HTTP " + ((HttpException) t).code();
        }
        reportError(new ResponseErrorException(CODE_NETWORK_ERROR, message));
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    private void reportError(ResponseErrorException e) {
        if (response == null) {
            return;
        }
        try {
            response.error(e, requestType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void dismissProgress() {
        if (isProgress) {
            MyLoadingView.getInstance().dismiss();
        }
    }
}
