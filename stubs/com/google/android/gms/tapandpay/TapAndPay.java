// Stand-in for Google's Tap and Pay library, which no registry serves. It answers as a device
// with no active wallet: see TapAndPayClient.
package com.google.android.gms.tapandpay;

import android.content.Context;

public final class TapAndPay {

  private TapAndPay() {
  }

  public static TapAndPayClient getClient(Context context) {
    return new TapAndPayClient(context);
  }
}
