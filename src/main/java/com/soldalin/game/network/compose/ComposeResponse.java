package com.soldalin.game.network.compose;

import c.a.a0.n;
import c.a.f_2;
import c.a.h;

import com.soldalin.game.model.Response;
import com.soldalin.game.network.ResponseErrorHandle;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.util.NetworkUtils;

/** compose */
public class ComposeResponse<T> implements h<Response<T>, Response<T>> {

  private ComposeResponse() {

  }

  public static ComposeResponse newCompose() {
    return new ComposeResponse();
  }

  /**
   * Network check first, then the request, then code validation. Error mapping comes after
   * validation so non-1 codes also reach subscribers as ErrorThrowable.
   */
  @Override public f.b.a_2<Response<T>> apply(f_2<Response<T>> source) {
    return NetworkUtils.isNetworkAvailableObservable()
      .g(new NetworkGateFunc(source))
      .g(new ReadResponseFunc<>())
      .s(ResponseErrorHandle.errorResumeFunc())
      .x(c.a.f0.a_2.c())
      .m(c.a.y.c.a_2.a());
  }

  protected static class ReadResponseFunc<T> implements n<Response<T>, f_2<Response<T>>> {

    @Override public f_2<Response<T>> apply(Response<T> tResponse) throws Exception {
      // Only code 1 is success; any other code becomes an ErrorThrowable built from the whole
      // response.
      if(tResponse.code == 1) {
        return f_2.k(tResponse);
      } else {
        return f_2.e(new ErrorThrowable(tResponse));
      }
    }
  }
}
