package com.assaabloy.mobilekeys.api.analytics.coroutines

import kotlinx.coroutines.CoroutineScope

// Coroutine body that runs the given plain action within the launching scope.
internal class SuspendActionRunner(
    private val action: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        action()
    }
}
