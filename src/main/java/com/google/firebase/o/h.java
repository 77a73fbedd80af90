package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.q;

/**
 * Factory methods that create components describing a library's name and version.
 */
public class h {

  /**
   * The version is fixed at registration, so this component needs no dependencies.
   */
  public static com.google.firebase.components.d_2<?> a(String libraryName, String version) {
    return com.google.firebase.components.d_2.g(f_2.a(libraryName, version), f_2.class);
  }

  public static com.google.firebase.components.d_2<?> b(
      String libraryName, a_2<Context> extractor) {
    // Context is declared as a dependency so that g can hand it to the extractor when the
    // component is created.
    com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.h(f_2.class);
    builder.b(q.i(Context.class));
    builder.f(g.b(libraryName, extractor));
    return builder.d();
  }

  /**
   * Simple interface to allow version lookup that might require a context.
   */
  public interface a_2<T> {
    String a(T payload);
  }
}
