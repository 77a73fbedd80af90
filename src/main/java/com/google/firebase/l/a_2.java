package com.google.firebase.l;

import android.content.Context;

/**
 * Provider that obtains {@link g} for the given context.
 */
final class a_2 implements com.google.firebase.m.b_2<g> {
  private final Context a;

  /**
   * Looks up g for the stored context on every get(); this provider keeps no result.
   */
  private a_2(Context context) {
    this.a = context;
  }

  public static com.google.firebase.m.b_2<g> a(Context context) {
    return new a_2(context);
  }

  @Override
  public g get() {
    return g.a(a);
  }
}
