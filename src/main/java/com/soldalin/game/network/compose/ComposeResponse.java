/*
 * Wraps an API request so it runs only after the network availability check emits. Responses whose
 * code is not 1 are turned into errors, and all failures are mapped through ResponseErrorHandle.
 * The work runs on the IO scheduler, and results are delivered on the Android main thread.
 */
package com.soldalin.game.network.compose;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;

import com.soldalin.game.model.Response;
import com.soldalin.game.network.ResponseErrorHandle;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.util.NetworkUtils;

/** compose */
public class ComposeResponse<T> implements FlowableTransformer<Response<T>, Response<T>> {

  private ComposeResponse() {

  }

  public static ComposeResponse newCompose() {
    return new ComposeResponse();
  }

  @Override public Publisher<Response<T>> apply(Flowable<Response<T>> source) {
    // NetworkGateFunc ignores the value from the check and returns the request, so the request is
    // subscribed for each emission.
    return NetworkUtils.isNetworkAvailableObservable()
      .flatMap(new NetworkGateFunc(source))
      .flatMap(new ReadResponseFunc<>())
      .onErrorResumeNext(ResponseErrorHandle.errorResumeFunc())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  protected static class ReadResponseFunc<T> implements Function<Response<T>, Flowable<Response<T>>> {

    @Override public Flowable<Response<T>> apply(Response<T> tResponse) throws Exception {
      // Code 1 marks success. Any other code becomes an ErrorThrowable built from the whole
      // response.
      if(tResponse.code == 1) {
        return Flowable.just(tResponse);
      } else {
        return Flowable.error(new ErrorThrowable(tResponse));
      }
    }
  }
}
