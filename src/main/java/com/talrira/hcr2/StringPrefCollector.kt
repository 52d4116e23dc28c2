/*
 * Extracts the String stored under one key from each Preferences snapshot and forwards it to the
 * wrapped collector.
 */
package com.talrira.hcr2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class StringPrefCollector(
    private val collector: FlowCollector<String>,
    private val prefKey: Preferences.Key<String>,
    private val defaultValue: String,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // When the key is missing, defaultValue is sent, so every snapshot produces exactly one
        // String.
        collector.emit(value[prefKey] ?: defaultValue)
    }
}
