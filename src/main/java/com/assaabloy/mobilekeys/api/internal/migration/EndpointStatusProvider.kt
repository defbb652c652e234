package com.assaabloy.mobilekeys.api.internal.migration

/**
 * One step of the start-up check: moves stored data of an older SDK version into the current store, or checks that
 * the stored state is usable. [com.assaabloy.mobilekeys.api.internal.migration.MigrationChecker] runs the steps in turn.
 */
interface EndpointStatusProvider {
    enum class ItemOutcome {
        /** Data was moved or updated. */
        MIGRATED,
        /** Nothing was moved; the stored state is as it should be. */
        NOT_MIGRATED,
        /** There was nothing for this step to do. */
        SKIPPED,
        /** The step failed. */
        FAILED
    }

    @Throws(com.assaabloy.mobilekeys.api.internal.util.ApiException::class)
    fun status(): ItemOutcome
}
