/*
 * Function object that wraps each given string in single quotes for SQL text.
 */
package com.assaabloy.mobilekeys.api.analytics.events.storage

internal object SqlQuoter : Function1<String, CharSequence> {
    override fun invoke(it: String): CharSequence {
        return "'$it'"
    }
}
