/*
 * Per-build options for RetrofitDao. setBasicBuild decides whether the shared request parameters
 * are attached.
 */
package com.soldalin.game.network;

public class RetrofitConfig {

  public boolean setBasicBuild = true;

  public RetrofitConfig() {
    this.setBasicBuild = true;
  }

}
