package com.soldalin.game.network.compose;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * Continues with the wrapped request once the network check has emitted.
 */
public final class NetworkGateFunc implements Function {

  public final Flowable source;

  public NetworkGateFunc(Flowable source) {
    this.source = source;
  }

  /**
   * The emitted value is ignored; whatever the check emits, the wrapped request is returned.
   */
  @Override
  public final Object apply(Object t) throws Exception {
    return source;
  }
}
