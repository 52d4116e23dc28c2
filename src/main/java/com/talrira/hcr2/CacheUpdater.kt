/*
 * Pushes each Preferences snapshot it receives into DataStoreManager's cache, filed under the
 * store name given at construction.
 */
package com.talrira.hcr2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CacheUpdater(
    private val name: String,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        DataStoreManager.updateCache(name, value)
    }
}
