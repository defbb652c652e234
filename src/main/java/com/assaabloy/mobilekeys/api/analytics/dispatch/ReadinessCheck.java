/*
 * Single boolean query of whether something is ready.
 */
package com.assaabloy.mobilekeys.api.analytics.dispatch;

public interface ReadinessCheck {
  boolean isReady();
}
