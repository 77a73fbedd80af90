package com.google.firebase.o;

import android.content.Context;

/**
 * The component factory that creates {@link f_2} objects from the library name set via the
 * constructor and the version given by the extractor.
 */
final class g implements com.google.firebase.components.h {

  private final String a;
  private final h.a_2<Context> b;

  private g(
      String libraryName, h.a_2<Context> versionExtractor) {
    this.a = libraryName;
    this.b = versionExtractor;
  }

  public static com.google.firebase.components.h b(
      String libraryName, h.a_2<Context> versionExtractor) {
    return new g(libraryName, versionExtractor);
  }

  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    // The version is computed once, when the component is created, by passing the resolved Context
    // to the extractor.
    return f_2.a(
        a, b.a(container.a(Context.class)));
  }
}
