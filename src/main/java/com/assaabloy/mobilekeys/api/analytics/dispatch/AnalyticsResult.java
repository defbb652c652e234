package com.assaabloy.mobilekeys.api.analytics.dispatch;

public final class AnalyticsResult {

  public static final Defaults DEFAULT = new Defaults();

  /** The status code. */
  public final int code;

  /** The associated message, if any. */
  public final String message;

  /**
   * Creates a new result with the given status and message.
   *
   * @param code The status.
   * @param message The message.
   */
  public AnalyticsResult(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public static final class Defaults {
    private Defaults() {
    }
  }
}
