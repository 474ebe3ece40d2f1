// Stand-in for the Luffy key-value store (com.bytedance.ttgame.library.luffy): string values by
// config name and key, kept in memory for the process.
package com.bytedance.ttgame.library.luffy

import java.util.concurrent.ConcurrentHashMap

class Luffy private constructor() {
    private val configs = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()

    fun putString(configName: String, key: String, value: String?) {
        val config = configs.getOrPut(configName) { ConcurrentHashMap() }
        if (value == null) config.remove(key) else config[key] = value
    }

    fun getString(configName: String, key: String, defaultValue: String?): String? =
        configs[configName]?.get(key) ?: defaultValue

    companion object {
        private val instance = Luffy()

        fun getInstance(): Luffy = instance
    }
}
