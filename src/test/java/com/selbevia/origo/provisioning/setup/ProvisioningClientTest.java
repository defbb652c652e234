package com.selbevia.origo.provisioning.setup;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.provisioning.OrigoProvisioning.SetupStatus;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import org.junit.Test;

public class ProvisioningClientTest {

  private static OrigoProvisionResponse parse(String provisioningData) {
    return new Gson().fromJson("{\"organization\":{\"id\":\"org\",\"name\":\"n\"},\"provisioningData\":"
        + provisioningData + "}", OrigoProvisionResponse.class);
  }

  @Test
  public void targetFollowsTheProvisionedPart() {
    assertEquals(OrigoMobileKeys.Target.OIP, ProvisioningClient.targetOf(parse(
        "{\"identityPositioning\":{\"siteIds\":[\"s\"],\"deviceTrackingId\":\"d\",\"provisioningId\":\"p\","
            + "\"serviceType\":\"t\"},\"googleWallet\":{\"blob\":\"b\",\"cardInstanceId\":\"c\",\"deepLinkId\":\"l\"}}")));
    assertEquals(OrigoMobileKeys.Target.GOOGLE_WALLET, ProvisioningClient.targetOf(parse(
        "{\"googleWallet\":{\"blob\":\"b\",\"cardInstanceId\":\"c\",\"deepLinkId\":\"l\"}}")));
    OrigoProvisionResponse seos = parse("{\"seosTsm\":{\"invitationToken\":\"tok\"}}");
    assertEquals(OrigoMobileKeys.Target.SEOS_SDK, ProvisioningClient.targetOf(seos));
    assertEquals("tok", seos.getProvisioningData().getSeosTsm().getInvitationToken());
    assertEquals(null, ProvisioningClient.targetOf(parse("{}")));
  }

  @Test
  public void failureStatusReadsTheErrorHeaderThenTheHttpCode() {
    assertEquals(SetupStatus.NETWORK_ERROR, ProvisioningClient.failureStatus(-1, "timeout"));
    assertEquals(SetupStatus.INVALID_APPLICATION_ID, ProvisioningClient.failureStatus(400,
        "{\"responseHeader\":{\"statusCode\":\"403\",\"statusMessage\":\"m\",\"subStatusCode\":\"\"}}"));
    assertEquals(SetupStatus.INTERNAL_SERVER_ERROR, ProvisioningClient.failureStatus(500, "not json"));
    assertEquals(SetupStatus.UNKNOWN_ERROR, ProvisioningClient.failureStatus(418, "{}"));
  }
}
