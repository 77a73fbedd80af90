package com.soldalin.game.network;

import c.a.a0.n;
import c.a.f_2;

import com.google.gson.JsonParseException;
import com.soldalin.game.R;
import com.soldalin.game.app.App;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.network.exception.NoNetworkException;

import f.b.a_2;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ResponseErrorHandle {

  /**
   * Turns any upstream error into an ErrorThrowable so subscribers handle one error type; existing
   * ErrorThrowables pass through unchanged.
   */
  public static <T> n<Throwable, ? extends a_2<? extends T>> errorResumeFunc() {
    return (n<Throwable, a_2<? extends T>>) throwable -> {
      // Parse failures get code -1 with the loading-error text, the same code used for transport
      // failures below.
      if(throwable instanceof JsonParseException) {
        return f_2.e(new ErrorThrowable(-1, App.getInstance()
          .getString(R.string.loading_error_net)));
      } else if(throwable instanceof HttpException || throwable instanceof UnknownHostException
        || throwable instanceof ConnectException
        || throwable instanceof SocketTimeoutException) {
        return f_2.e(new ErrorThrowable(-1, App.getInstance()
          .getString(R.string.error_server_unknown)));
      } else if(throwable instanceof NoNetworkException) {
        return f_2
          .e(new ErrorThrowable(-90001, App.getInstance().getString(R.string.error_no_network)));
      } else if(throwable instanceof ErrorThrowable) {
        return f_2.e(throwable);
      } else {
        // Unmatched errors get code -90000 with their toString as the message, or the generic
        // unknown text when null.
        return f_2.e(new ErrorThrowable(-90000, throwable == null ? App.getInstance()
          .getString(R.string.error_unknown) : throwable.toString()));
      }
    };
  }
}
