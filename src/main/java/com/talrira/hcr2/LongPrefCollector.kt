/*
 * Adapts a Preferences flow into a Long flow by extracting prefKey from each snapshot it is given.
 */
package com.talrira.hcr2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LongPrefCollector(
    private val collector: FlowCollector<Long>,
    private val prefKey: Preferences.Key<Long>,
    private val defaultValue: Long,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Absent keys emit defaultValue, and repeated identical values are forwarded without
        // filtering.
        collector.emit(value[prefKey] ?: defaultValue)
    }
}
