/*
 * Maps any failure in a request stream to an ErrorThrowable with a code and a message from string
 * resources. It is meant for onErrorResumeNext, and every branch returns an error of that one
 * type.
 */
package com.soldalin.game.network;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import com.google.gson.JsonParseException;
import com.soldalin.game.R;
import com.soldalin.game.app.App;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.network.exception.NoNetworkException;

import org.reactivestreams.Publisher;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ResponseErrorHandle {

  public static <T> Function<Throwable, ? extends Publisher<? extends T>> errorResumeFunc() {
    return (Function<Throwable, Publisher<? extends T>>) throwable -> {
      // Gson parse failures and HTTP or connection failures both get code -1, but they get
      // different messages.
      if(throwable instanceof JsonParseException) {
        return Flowable.error(new ErrorThrowable(-1, App.getInstance()
          .getString(R.string.loading_error_net)));
      } else if(throwable instanceof HttpException || throwable instanceof UnknownHostException
        || throwable instanceof ConnectException
        || throwable instanceof SocketTimeoutException) {
        return Flowable.error(new ErrorThrowable(-1, App.getInstance()
          .getString(R.string.error_server_unknown)));
      } else if(throwable instanceof NoNetworkException) {
        return Flowable
          .error(new ErrorThrowable(-90001, App.getInstance().getString(R.string.error_no_network)));
      } else if(throwable instanceof ErrorThrowable) {
        return Flowable.error(throwable);
      } else {
        // A null throwable gets the generic unknown-error text. Otherwise toString keeps the
        // exception class name in the message.
        return Flowable.error(new ErrorThrowable(-90000, throwable == null ? App.getInstance()
          .getString(R.string.error_unknown) : throwable.toString()));
      }
    };
  }
}
