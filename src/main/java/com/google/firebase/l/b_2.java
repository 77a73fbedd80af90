package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.h;

/**
 * The component factory that instantiates {@link d_2}.
 */
final class b_2 implements h {
  private static final b_2 a = new b_2();

  private b_2() {
    // NO OP
  }

  public static h b() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    // Resolves the two dependencies that d_2.b() declares: the Context and the set of e_2.
    return new d_2(container.a(Context.class), container.d(e_2.class));
  }
}
