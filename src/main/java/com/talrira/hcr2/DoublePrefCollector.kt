/*
 * Maps each incoming Preferences snapshot to the Double stored under one key and forwards it to
 * the wrapped collector.
 */
package com.talrira.hcr2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DoublePrefCollector(
    private val collector: FlowCollector<Double>,
    private val prefKey: Preferences.Key<Double>,
    private val defaultValue: Double,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits once per snapshot, even if the value has not changed; an absent key yields
        // defaultValue.
        collector.emit(value[prefKey] ?: defaultValue)
    }
}
