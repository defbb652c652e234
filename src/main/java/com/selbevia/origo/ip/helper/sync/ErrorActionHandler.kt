/*
 * Turns one pass sync result code into follow-up calls on the shared PassSyncHandler. The handler
 * is built with that code and the handler, then run as a suspending function that takes a
 * CoroutineScope. Each action goes through the handler's reusedLocationServiceHelper, handler,
 * timeoutRunnable and timer members.
 */
package com.selbevia.origo.ip.helper.sync

import com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes
import com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME
import com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_NO_ERROR
import com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_REVOKED
import com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_UPDATED
import com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_SERVER_NOT_REACHED_TEMPORARILY
import com.selbevia.origo.ip.helper.OrigoServiceHelper.ActionType.LOCATION_DATA_SYNC
import com.selbevia.origo.ip.helper.OrigoServiceHelper.PassStatus

import kotlinx.coroutines.CoroutineScope

/**
 * Reacts to the result code of a pass sync run by [PassSyncHandler].
 */
internal class ErrorActionHandler(
    private val errorCode: OrigoInternalIPApiErrorCodes,
    private val passSyncHandler: PassSyncHandler
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs exactly one branch per call; the scope argument is never used, so nothing here launches
     * coroutines.
     */
    override suspend fun invoke(scope: CoroutineScope) {

        // Any code not listed below falls to finish() rather than finishSync().
        when (errorCode) {
            ORIGO_INTERNAL_IP_NO_ERROR -> {
                passSyncHandler.reusedLocationServiceHelper.requestAction(LOCATION_DATA_SYNC)
                passSyncHandler.finishSync()
            }

            // Does the same as the success branch, and sets the UPDATED status only after the
            // location sync request and finishSync.
            ORIGO_INTERNAL_IP_PASS_UPDATED -> {
                passSyncHandler.reusedLocationServiceHelper.requestAction(LOCATION_DATA_SYNC)
                passSyncHandler.finishSync()
                passSyncHandler.reusedLocationServiceHelper.updatePassStatus(PassStatus.UPDATED)
            }

            // Revocation calls neither finishSync nor finish; only the pass status changes.
            ORIGO_INTERNAL_IP_PASS_REVOKED -> {
                passSyncHandler.reusedLocationServiceHelper.updatePassStatus(PassStatus.REVOKED)
            }

            // finishSync is called before retry, in that order.
            ORIGO_INTERNAL_IP_INVALID_DATE_TIME -> {
                passSyncHandler.finishSync()
                passSyncHandler.retry()
            }

            // Only the pending timeout callback and the timer are stopped; neither finishSync nor
            // finish is called here.
            ORIGO_INTERNAL_IP_SERVER_NOT_REACHED_TEMPORARILY -> {
                passSyncHandler.handler.removeCallbacks(passSyncHandler.timeoutRunnable)
                passSyncHandler.timer.cancel()
            }

            else -> passSyncHandler.finish()
        }
    }
}
