package com.ixsazo.yxchat.http;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Result callback of the HttpUtils requests, called on the main thread by ProgressSubscriber.
 * The code passed to each method is the caller's own request code, so one implementation can
 * serve several requests.
 */
public interface Response<E> {

    /**
     * The server answered with code 0; data is the envelope's data parsed with getTypeToken.
     */
    void next(E data, int code) throws IOException;

    /**
     * The server answered with another code, or the request failed.
     */
    void error(ResponseErrorException e, int code);

    /**
     * The Gson type of the whole answer for this request code, e.g.
     * new TypeToken&lt;BaseResponse&lt;X&gt;&gt;(){}.getType().
     */
    Type getTypeToken(int code);
}
