package app.ad.model;

/**
 * Numeric error codes. The fields are non-final, so any assignment changes the value for every
 * later reader.
 */
public class ErrorCodes {

  public static int codeLoadTimeout = 99902;
  public static int codeNullTarget = 99903;
  public static int codeNoIds = 99904;
  public static int codeUnknown = 99999;
  public static int codeTimeout = 98765;

}
