package com.google.firebase.l;

import androidx.annotation.NonNull;

/**
 * Provides the heartbeat type for an SDK.
 */
public interface f_2 {

  /**
   * Returns the heartbeat type for the given sdk.
   *
   * @param sdkName the given SDK name.
   */
  @NonNull
  a_2 a(@NonNull String sdkName);

  /** Enum representing various categories of heartbeats. */
  enum a_2 {
    /** Neither an SDK nor a global heartbeat is due. */
    NONE(0),

    /** Only the heartbeat for the given SDK is due. */
    SDK(1),

    /** Only the global heartbeat is due. */
    GLOBAL(2),

    /** Both the SDK and the global heartbeat are due. */
    COMBINED(3);

    /**
     * Numeric code 0 to 3. COMBINED's 3 is SDK's 1 plus GLOBAL's 2, so bit 0 marks the SDK
     * heartbeat and bit 1 the global one.
     */
    private final int a;

    a_2(int value) {
      this.a = value;
    }

    public int a() {
      return a;
    }
  }
}
