/*
 * Immutable-once-built settings for endpoint setup: a setup AKE key, application properties and a
 * region, assembled through the nested Builder. The Builder holds mutable fields, starting with
 * the region at DEFAULT_REGION. build() passes them to the private constructor, which is the only
 * place a null property array is replaced.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey;

public final class EndpointSetupConfiguration {

  public static final Region DEFAULT_REGION = Region.US;

  private final ApplicationProperty[] applicationProperties;
  private final SetupAkeKey           setupAkeKey;
  private final Region                region;

  private EndpointSetupConfiguration(ApplicationProperty[] applicationProperties, SetupAkeKey setupAkeKey, Region region) {
    // A null array becomes an empty array, so applicationProperties() never returns null; a
    // non-null array is stored as given, not copied.
    this.applicationProperties = (applicationProperties == null) ? new ApplicationProperty[0] : applicationProperties;
    this.setupAkeKey = setupAkeKey;
    this.region = region;
  }

  public final SetupAkeKey setupAkeKey() {
    return this.setupAkeKey;
  }

  public final ApplicationProperty[] applicationProperties() {
    return this.applicationProperties;
  }

  public final Region region() {
    return this.region;
  }

  public static class Builder {

    private SetupAkeKey setupAkeKey;
    private ApplicationProperty[] applicationProperties;
    /**
     * Starts at US; setRegion(null) is not guarded, so region() can then return null.
     */
    private Region region = DEFAULT_REGION;

    public Builder setSetupAkeKey(SetupAkeKey setupAkeKey) {
      this.setupAkeKey = setupAkeKey;
      return this;
    }

    public Builder setApplicationProperties(ApplicationProperty... applicationProperties) {
      this.applicationProperties = applicationProperties;
      return this;
    }

    public Builder setRegion(Region region) {
      this.region = region;
      return this;
    }

    /**
     * Each call creates a new instance from the Builder's current fields; the varargs array from
     * setApplicationProperties is shared, not copied.
     */
    public EndpointSetupConfiguration build() {
      return new EndpointSetupConfiguration(this.applicationProperties, this.setupAkeKey, this.region);
    }

  }

}
