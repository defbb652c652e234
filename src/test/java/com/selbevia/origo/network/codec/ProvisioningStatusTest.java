package com.selbevia.origo.network.codec;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ProvisioningStatusTest {

  // A response without a provisioning id still hashes, like it compares, by its status code.
  @Test
  public void statusWithoutIdHashes() {
    ProvisioningStatus status = new Gson().fromJson("{\"statusCode\":620}", ProvisioningStatus.class);
    Set<ProvisioningStatus> statuses = new HashSet<>();
    statuses.add(status);
    assertTrue(statuses.contains(new Gson().fromJson("{\"statusCode\":620}", ProvisioningStatus.class)));
  }
}
