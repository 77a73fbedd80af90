package com.soldalin.game.network.compose;

import c.a.a0.n;
import c.a.f_2;

/**
 * Continues with the wrapped request once the network check has emitted.
 */
public final class NetworkGateFunc implements n {

  public final f_2 source;

  public NetworkGateFunc(f_2 source) {
    this.source = source;
  }

  /**
   * The emitted value is ignored; whatever the check emits, the wrapped request is returned.
   */
  @Override
  public final Object apply(Object t) throws Exception {
    f_2 source = this.source;
    return source;
  }
}
