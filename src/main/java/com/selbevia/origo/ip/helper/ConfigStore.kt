package com.selbevia.origo.ip.helper

/**
 * Holds the name of the pass key last seen by the data status check.
 */
object ConfigStore {
    @Volatile
    private var keyName: String = ""

    @JvmStatic
    fun getKeyName(): String? = keyName

    @JvmStatic
    fun setKeyName(name: String) {
        keyName = name
    }
}
