/*
 * Narrows a flow of Preferences snapshots to the Float held under prefKey and passes each result
 * to the downstream collector.
 */
package com.talrira.hcr2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FloatPrefCollector(
    private val collector: FlowCollector<Float>,
    private val prefKey: Preferences.Key<Float>,
    private val defaultValue: Float,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A snapshot without the key still produces an emission, carrying defaultValue.
        collector.emit(value[prefKey] ?: defaultValue)
    }
}
