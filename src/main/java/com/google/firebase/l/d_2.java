/*
 * Decides which heartbeat type is due for an SDK by asking the provided object two yes/no
 * questions with one shared timestamp and mapping the pair of answers onto the four f_2.a_2
 * values. The component returned by b() is built by the b_2 factory, which reads a Context and a
 * set of e_2 from the container and passes them to the package-private constructor.
 */
package com.google.firebase.l;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.components.q;
import com.google.firebase.components.t;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Provides the {@link f_2.a_2} heartbeat type for the given sdk.
 */
public class d_2 implements f_2 {
  /**
   * Names each worker thread so the executor's threads can be told apart in thread dumps and logs.
   */
  private static final ThreadFactory c =
      runnable -> new Thread(runnable, "heartbeat-information-executor");
  /**
   * The provider is asked for its object again on every query rather than caching the result here.
   */
  private com.google.firebase.m.b_2<g> a;

  private final Executor b;

  d_2(Context context, Set<e_2> contributors) {
    // With zero core threads, one maximum thread and an unbounded queue, tasks run one at a time
    // on a single thread that starts on demand and ends after 30 idle seconds.
    this(
        new t<g>(com.google.firebase.l.a_2.a(context)),
        contributors,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            c));
  }

  /**
   * Lets tests inject their own provider and executor instead of the real ones.
   */
  @VisibleForTesting
  d_2(
      com.google.firebase.m.b_2<g> provider,
      Set<e_2> contributors,
      Executor executor) {
    this.a = provider;
    this.b = executor;
  }

  @NonNull
  public static com.google.firebase.components.d_2<f_2> b() {
    // The dependencies declared here must match what b_2 reads from the container, a Context and a
    // set of e_2, or the factory cannot build the instance.
    com.google.firebase.components.d_2.b_2 builder = com.google.firebase.components.d_2.a(f_2.class);
    builder.b(q.i(Context.class));
    builder.b(q.j(e_2.class));
    builder.f(b_2.b());
    return builder.d();
  }

  /**
   * Provides the heartbeat type for the given sdk.
   *
   * @param sdkName the given sdk name.
   * @return the heartbeat type for the given sdk.
   */
  @NonNull
  @Override
  public f_2.a_2 a(@NonNull String sdkName) {
    // Both checks get the same instant, so they judge "due" against one consistent time.
    long now = System.currentTimeMillis();

    // Both queries always run, in this order; neither is skipped based on the other's answer.
    boolean sendCurrentHeartBeat = a.get().d(sdkName, now);
    boolean sendFlushCache = a.get().c(now);

    // For example, d true and c false gives SDK, d false and c true gives GLOBAL, and both false
    // gives NONE.
    if (sendCurrentHeartBeat && sendFlushCache) {
      return f_2.a_2.COMBINED;
    } else if (sendFlushCache) {
      return f_2.a_2.GLOBAL;
    } else if (sendCurrentHeartBeat) {
      return f_2.a_2.SDK;
    }

    return f_2.a_2.NONE;
  }
}
