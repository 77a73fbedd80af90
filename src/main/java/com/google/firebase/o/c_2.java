package com.google.firebase.o;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a user agent string from a set of libraries and their versions.
 */
public class c_2 implements i {
  private final String a;
  private final d_2 b;

  c_2(
      Set<f_2> libraries, d_2 registrar) {
    // Built once here, so a() never rebuilds it from libraries.
    this.a = d(libraries);
    this.b = registrar;
  }

  public static com.google.firebase.components.d_2<i> b() {
    com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.a(i.class);
    builder.b(q.j(f_2.class));
    builder.f(b_2.b());
    return builder.d();
  }

  /** Joins the libraries as "name/version" entries separated by spaces. */
  private static String d(Set<f_2> libraries) {
    StringBuilder sb = new StringBuilder();
    // Two entries give, for example, "x/1.0 y/2.1", in the set's iteration order. An empty set
    // gives an empty string.
    for (Iterator<f_2> it = libraries.iterator(); it.hasNext(); ) {
      f_2 lib = it.next();
      sb.append(lib.b()).append('/').append(lib.c());
      if (it.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  @Override
  public String a() {
    // Registrar entries are re-read on every call. With none, no trailing space is added.
    if (b.b().isEmpty()) {
      return a;
    }
    return a + " " + d(b.b());
  }
}
