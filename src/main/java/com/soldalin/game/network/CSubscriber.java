/*
 * Adapts RxJava's DisposableSubscriber so callers implement only onSuccess and a typed onError:
 * each item goes to onSuccess, and every error arrives as an ErrorThrowable.
 */
package com.soldalin.game.network;

import io.reactivex.subscribers.DisposableSubscriber;

import com.soldalin.game.network.exception.ErrorThrowable;

public abstract class CSubscriber<T> extends DisposableSubscriber<T> {


  @Override public void onError(Throwable e) {
    // A null error gets code -90000 with empty text; any other non-ErrorThrowable keeps its
    // message under -90001.
    if(e == null) {
      onError(new ErrorThrowable(-90000, ""));
    } else if(e instanceof ErrorThrowable) {
      onError((ErrorThrowable) e);
    } else {
      onError(new ErrorThrowable(-90001, e.getMessage()));
    }
  }

  @Override public void onStart() {
    super.onStart();
  }

  public abstract void onError(ErrorThrowable e);

  public abstract void onSuccess(T t);

  @Override public void onNext(T t) {
    onSuccess(t);
  }

  @Override public void onComplete() {
  }
}
