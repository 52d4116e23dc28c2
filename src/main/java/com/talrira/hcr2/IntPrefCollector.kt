/*
 * Reads one Int key from each Preferences snapshot and re-emits it, so callers can observe a
 * single setting.
 */
package com.talrira.hcr2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class IntPrefCollector(
    private val collector: FlowCollector<Int>,
    private val prefKey: Preferences.Key<Int>,
    private val defaultValue: Int,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key falls back to defaultValue; an emission happens for every snapshot.
        collector.emit(value[prefKey] ?: defaultValue)
    }
}
