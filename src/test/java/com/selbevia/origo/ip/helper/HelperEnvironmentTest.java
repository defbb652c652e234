package com.selbevia.origo.ip.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selbevia.origo.network.codec.CredentialUpdateEvent;
import org.junit.After;
import org.junit.Test;

public class HelperEnvironmentTest {

  @After
  public void clear() {
    HelperEnvironment.INSTANCE.clearCache();
  }

  // A configuration with a token makes the pass active; it is ready only when enabled with a URL.
  @Test
  public void configurationDrivesActiveAndReady() {
    HelperEnvironment state = HelperEnvironment.INSTANCE;
    state.setPositionConfig(new CredentialUpdateEvent("tok", "n", "", 10L, 20L, 3, true));
    assertTrue(state.isActive());
    assertFalse(state.isReady());
    state.setPositionConfig(new CredentialUpdateEvent("tok", "n", "https://x", 10L, 20L, 3, true));
    assertTrue(state.isReady());
    assertEquals(3, state.getRetryCount());

    state.setPositionConfig(new CredentialUpdateEvent(null, "n", "https://x", 10L, 20L, 3, true));
    assertFalse(state.isActive());
    assertFalse(state.isReady());
  }

  @Test
  public void clearCacheDropsThePass() {
    HelperEnvironment state = HelperEnvironment.INSTANCE;
    state.setPositionConfig(new CredentialUpdateEvent("tok", "n", "https://x", 10L, 20L, 3, true));
    state.setStartTime(5L);
    state.clearCache();
    assertFalse(state.isActive());
    assertEquals("", state.getToken());
    assertEquals(0L, state.getStartTime());
  }
}
