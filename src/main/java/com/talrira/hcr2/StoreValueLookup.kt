package com.talrira.hcr2

import kotlinx.coroutines.flow.first

/** Returns the value stored under the key named [key] in the store [name], or null if there is none. */
internal suspend fun storeValueLookup(
    name: String,
    key: String,
): Any? =
    DataStoreManager.getStore(name).data.first().asMap()
        .filterKeys { k -> k.name == key }
        .firstNotNullOfOrNull { it.value }
