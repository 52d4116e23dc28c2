/*
 * Replays a list of pending write operations onto one mutable preferences object, handing each key
 * and value write to DataStoreManager.putInPrefs.
 */
package com.talrira.hcr2

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyWriteOperations(
    preferences: MutablePreferences,
    operations: List<DataStoreManager.WriteOperation>,
) {
    // Operations apply in list order, so a Clear erases every earlier Put or Batch but keeps the
    // ones after it.
    for (operation in operations) {
        when (operation) {
            is DataStoreManager.WriteOperation.Clear -> preferences.clear()

            is DataStoreManager.WriteOperation.Put -> {
                DataStoreManager.putInPrefs(preferences, operation.key, operation.value)
            }

            is DataStoreManager.WriteOperation.Batch -> {
                operation.values.forEach { (key, value) ->
                    DataStoreManager.putInPrefs(preferences, key, value)
                }
            }
        }
    }
}
