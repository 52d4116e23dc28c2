/*
 * Tests DataStoreManager's named stores. It covers migration from SharedPreferences of the same
 * name at init, typed and batched writes, clear, and writes to a store init never opened. It also
 * covers a commit held back until after a clear, and type coercion on read. onDisk reads what was
 * persisted by copying the store's file and opening the copy with a fresh DataStore, never the
 * manager's own instance. assertOnDisk polls, since writes reach the file later than the in-memory
 * value.
 */
package com.talrira.hcr2

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataStoreManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** What a new process finds on disk: a fresh DataStore over a copy of the store's file. */
    private fun onDisk(name: String): Map<String, Any> = runBlocking {
        // A store with no file yet reads as an empty map.
        if (!context.preferencesDataStoreFile(name).exists()) return@runBlocking emptyMap()
        // A unique name per read, from nanoTime, keeps each copy's DataStore the only one on its
        // file, since DataStore allows one active instance per file.
        val copy = context.preferencesDataStoreFile(name).copyTo(context.preferencesDataStoreFile("$name-${System.nanoTime()}"), true)
        // Keys become plain names so the map compares directly with the expected one.
        PreferenceDataStoreFactory.create { copy }.data.first().asMap().mapKeys { it.key.name }
    }

    /**
     * Waits for the writer to put [expected] on disk: DataStore emits a write before it renames
     * the file into place.
     */
    private suspend fun assertOnDisk(name: String, expected: Map<String, Any>) {
        // Polls every 50 ms for up to ten seconds, then asserts anyway so a timeout reports the
        // difference.
        withTimeoutOrNull(10_000) { while (onDisk(name) != expected) delay(50) }
        assertEquals(expected, onDisk(name))
    }

    @Test
    fun migratesSharedPreferencesAndCommitsWritesToDisk() = runBlocking {
        // 1 shl 40 is 1099511627776, outside the Int range, so this checks that a long survives
        // the migration.
        context.getSharedPreferences("game", Context.MODE_PRIVATE).edit()
            .putInt("level", 3).putLong("coins", 1L shl 40).commit()
        DataStoreManager.init(context, "game")
        assertEquals(3, DataStoreManager.getInt("game", "level", 0))
        assertEquals(1L shl 40, DataStoreManager.getLong("game", "coins", 0))

        DataStoreManager.setInt("game", "level", 4)
        DataStoreManager.setString("game", "name", "ace")
        // The list value is dropped while the other batch values are stored, as the expected map
        // below shows.
        DataStoreManager.setBatch("game", mapOf("best" to 12.5, "ghost" to true, "unsupported" to listOf(1)))
        // Waits for the cache to hold 12.5 before checking the file.
        withTimeout(10_000) { DataStoreManager.observeDouble("game", "best", 0.0).first { it == 12.5 } }
        assertOnDisk("game", mapOf("level" to 4, "coins" to (1L shl 40), "name" to "ace", "best" to 12.5, "ghost" to true))

        DataStoreManager.clear("game")
        withTimeout(10_000) { DataStoreManager.observeString("game", "name", "").first { it.isEmpty() } }
        assertOnDisk("game", emptyMap())
    }

    @Test
    fun aStoreThatInitHasNotOpenedCostsNoOtherStoreItsWrites() = runBlocking {
        // Only opened was initialised; the put to unopened must not stop opened's put from being
        // written.
        DataStoreManager.init(context, "opened")
        DataStoreManager.processBatch(listOf(
            DataStoreManager.WriteOperation.Put("unopened", "k", DataStoreManager.WriteOperation.Value.IntVal(1)),
            DataStoreManager.WriteOperation.Put("opened", "k", DataStoreManager.WriteOperation.Value.IntVal(2))))
        assertEquals(mapOf("k" to 2), onDisk("opened"))
    }

    @Test
    fun aCommitThatReachesTheCacheAfterAClearDoesNotRestoreTheClearedKey() = runBlocking {
        DataStoreManager.init(context, "late")
        val caches = DataStoreManager::class.java.getDeclaredField("caches").apply { isAccessible = true }
        // Holding the store's cache keeps the commit of k from reaching it until after the clear.
        synchronized((caches.get(DataStoreManager) as Map<*, *>)["late"]!!) {
            DataStoreManager.setInt("late", "k", 1)
            // The nested runBlocking is needed because a suspend call cannot run inside a
            // synchronized block; k is already on disk while its cache update waits for the lock.
            runBlocking { assertOnDisk("late", mapOf("k" to 1)) }
            // Gives the blocked commit time to queue behind the lock before clear runs.
            Thread.sleep(200)
            DataStoreManager.clear("late")
        }
        assertOnDisk("late", emptyMap())
        // Polled for up to two seconds: the cache must drop k once the held commit has gone
        // through.
        withTimeoutOrNull(2_000) { while (DataStoreManager.containsCached("late", "k")) delay(50) }
        assertFalse(DataStoreManager.containsCached("late", "k"))
    }

    @Test
    fun readsCoerceStoredValuesToTheRequestedType() {
        DataStoreManager.init(context, "coerce")
        DataStoreManager.setString("coerce", "number", "42")
        DataStoreManager.setFloat("coerce", "ratio", 2.5f)
        DataStoreManager.setString("coerce", "word", "yes")
        DataStoreManager.setBoolean("coerce", "flag", true)

        // The string 42 reads as the Int 42 and as the Long 42.
        assertEquals(42, DataStoreManager.getInt("coerce", "number", 0))
        assertEquals(42L, DataStoreManager.getCachedLong("coerce", "number", 0))
        // The float 2.5 reads as the Int 2, the Double 2.5 and the boolean true.
        assertEquals(2, DataStoreManager.getInt("coerce", "ratio", 0))
        assertEquals(2.5, DataStoreManager.getDouble("coerce", "ratio", 0.0), 0.0)
        assertTrue(DataStoreManager.getBoolean("coerce", "ratio", false))
        // "yes" is not "true": false, not the default; an unparseable number gives the default.
        assertFalse(DataStoreManager.getBoolean("coerce", "word", true))
        assertEquals(7, DataStoreManager.getInt("coerce", "word", 7))
        // A stored boolean read as a string gives the default.
        assertEquals("none", DataStoreManager.getString("coerce", "flag", "none"))
        assertEquals(-1f, DataStoreManager.getFloat("coerce", "missing", -1f), 0f)
        // containsCached is true for a key stored under another type, and contains is false for a
        // key never written.
        assertTrue(DataStoreManager.containsCached("coerce", "word"))
        assertFalse(DataStoreManager.contains("coerce", "missing"))
    }
}
