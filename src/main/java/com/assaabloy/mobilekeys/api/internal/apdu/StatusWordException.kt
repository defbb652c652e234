/*
 * Reports a failure tied to a status word as a MobileKeysException, and keeps the status word in a
 * public field for callers.
 */
package com.assaabloy.mobilekeys.api.internal.apdu

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.seos.access.apdu.StatusWord

internal class StatusWordException : MobileKeysException {
  @JvmField
  val statusWord: StatusWord

  constructor(message: String, statusWord: StatusWord) : this(message, null as Throwable?, statusWord)

  constructor(message: String, cause: Throwable?, statusWord: StatusWord) :
    super(message, MobileKeysApiErrorCode.INTERNAL_ERROR, cause, statusWord) {
    this.statusWord = statusWord
  }

  /**
   * Takes the wrapped exception's error code instead of INTERNAL_ERROR, so the original error
   * category survives the wrapping.
   */
  constructor(message: String, cause: MobileKeysException, statusWord: StatusWord) :
    super(message, cause.errorCode, cause as Throwable, statusWord) {
    this.statusWord = statusWord
  }
}
