/*
 * Turns a stream of whole Preferences snapshots into a stream of Boolean values, one for each
 * snapshot, read from a single key.
 */
package com.talrira.hcr2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BooleanPrefCollector(
    private val collector: FlowCollector<Boolean>,
    private val prefKey: Preferences.Key<Boolean>,
    private val defaultValue: Boolean,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // If the key is absent, defaultValue is emitted instead, so downstream never sees null.
        collector.emit(value[prefKey] ?: defaultValue)
    }
}
