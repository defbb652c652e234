// Stand-in for Google's Tap and Pay client, which no registry serves. It answers as an
// unprovisioned wallet: every linking token request fails with TAP_AND_PAY_NO_ACTIVE_WALLET.
package com.google.android.gms.tapandpay;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class TapAndPayClient {

  private final Context context;

  TapAndPayClient(Context context) {
    this.context = context;
  }

  public Task<String> getLinkingToken(String applicationId) {
    return Tasks.forException(new ApiException(new Status(TapAndPayStatusCodes.TAP_AND_PAY_NO_ACTIVE_WALLET)));
  }
}
