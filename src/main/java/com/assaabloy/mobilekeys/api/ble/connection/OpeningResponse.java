/*
 * Parses a reader's opening reply: the first byte is the status, the rest is kept as payload, and
 * the status is mapped to an OpeningStatus.
 */
package com.assaabloy.mobilekeys.api.ble.connection;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;

public class OpeningResponse {

  public final byte status;

  public final OpeningStatus openingStatus;

  /**
   * The bytes that follow the status byte.
   */
  final byte[] payload;

  public OpeningResponse(final byte[] payload) {
    // A null or empty reply yields 0xFF, which is -1 as a byte and falls to the default
    // READER_FAILURE.
    this.status = (payload == null) || (payload.length <= 0) ? (byte) 0xFF : payload[0];

    // A copy of the bytes after the status; with null or a single byte, payload is an empty array.
    // Example: {4, 16} gives payload {16}.
    if (payload != null && payload.length > 1) {
      final byte[] p = new byte[payload.length - 1];
      for (int i = 1, j = 0; i < payload.length; i++, j++) {
        p[j] = payload[i];
      }

      this.payload = p;
    } else {
      this.payload = new byte[0];
    }

    // 1 is SUCCESS, 2 REJECTED, 3 READER_ANTI_PASSBACK, 4 to 6 TIMED_OUT, and 7 or anything else
    // READER_FAILURE; so {4, 16} gives TIMED_OUT.
    switch (status) {
      case 1:
        openingStatus = OpeningStatus.SUCCESS;
        break;
      case 2:
        openingStatus = OpeningStatus.REJECTED;
        break;
      case 3:
        openingStatus = OpeningStatus.READER_ANTI_PASSBACK;
        break;
      case 4:
        openingStatus = OpeningStatus.TIMED_OUT;
        break;
      case 5:
        openingStatus = OpeningStatus.TIMED_OUT;
        break;
      case 6:
        openingStatus = OpeningStatus.TIMED_OUT;
        break;
      case 7:
        openingStatus = OpeningStatus.READER_FAILURE;
        break;
      default:
        openingStatus = OpeningStatus.READER_FAILURE;
        break;
    }
  }
}
