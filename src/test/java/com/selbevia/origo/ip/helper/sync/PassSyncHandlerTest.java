package com.selbevia.origo.ip.helper.sync;

import static com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_NO_ERROR;
import static com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_REVOKED;
import static com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_UPDATED;
import static com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_SERVER_ERROR;
import static com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_SERVER_NOT_REACHED_TEMPORARILY;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PassSyncHandlerTest {

  private static final PassSyncHandler.Companion RULES = PassSyncHandler.Companion;

  @Test
  public void noAnswerIsATemporaryOutage() {
    assertEquals(ORIGO_INTERNAL_IP_SERVER_NOT_REACHED_TEMPORARILY, RULES.resultCode(-1, null));
    assertEquals(ORIGO_INTERNAL_IP_SERVER_NOT_REACHED_TEMPORARILY, RULES.resultCode(503, null));
  }

  // The pass status in the body wins over a successful HTTP code.
  @Test
  public void passStatusOfTheBodyComesFirst() {
    assertEquals(ORIGO_INTERNAL_IP_PASS_REVOKED, RULES.resultCode(200, 615));
    assertEquals(ORIGO_INTERNAL_IP_PASS_REVOKED, RULES.resultCode(200, 622));
    assertEquals(ORIGO_INTERNAL_IP_PASS_UPDATED, RULES.resultCode(200, 620));
    assertEquals(ORIGO_INTERNAL_IP_NO_ERROR, RULES.resultCode(204, 607));
    assertEquals(ORIGO_INTERNAL_IP_SERVER_ERROR, RULES.resultCode(500, null));
  }
}
