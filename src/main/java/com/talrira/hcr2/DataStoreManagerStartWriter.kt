package com.talrira.hcr2

// Writer loop: waits for the next write operation, drains any further
// operations already queued without suspending, processes them as one batch,
// then repeats.
private suspend fun startWriterLoop(){
    val batch = mutableListOf<DataStoreManager.WriteOperation>()
    while (true) {
        batch.add(DataStoreManager.writeChannel.receive())
        while (true) {
            // An empty or closed channel gives null, which ends the drain without suspending.
            batch.add(DataStoreManager.writeChannel.tryReceive().getOrNull() ?: break)
        }
        DataStoreManager.processBatch(batch)
        // The same list is reused, so processBatch must not keep a reference to it.
        batch.clear()
    }
}
