/*
 * Function object that captures a url and a file path. Its apply passes both, plus its argument,
 * to FileUtil.access$2100 and returns the argument unchanged.
 */
package com.soldalin.game.util;

import c.a.a0.n;

public final class FileCopyFunction implements n {
  public final String url;

  public final String filePath;

  public FileCopyFunction(final String url, final String filePath) {
    this.url = url;
    this.filePath = filePath;
  }

  @Override
  public final Object apply(final Object realFilePath) throws Exception {
    FileUtil.access$2100(this.url, this.filePath, realFilePath);
    return realFilePath;
  }
}
