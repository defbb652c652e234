/*
 * Declares one callback that receives the provisioning target along with the response returned for
 * it.
 */
package com.selbevia.origo.provisioning.callback;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;

public interface ProvisionSuccessListener {

    void onProvisionSuccess(OrigoMobileKeys.Target target, OrigoProvisionResponse provisionResponse);
}
