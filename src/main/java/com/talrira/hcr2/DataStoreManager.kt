/*
 * Keeps named Preferences DataStores behind an in-memory cache per store, so reads are answered
 * synchronously and writes return at once. init opens a store, blocks once to load its first
 * snapshot into the cache, then collects later snapshots into it. Reads that miss the cache fall
 * back to a blocking disk read unless the store is fully loaded. Setters update the cache first,
 * count a pending write, and queue a WriteOperation on one shared channel; a single writer
 * coroutine drains that channel in batches and commits them with one edit per store. init must run
 * for a store before its writes can commit or it can be observed.
 */
package com.talrira.hcr2

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

object DataStoreManager {

    /**
     * One DataStore per name; creating a second instance for the same file is avoided by the
     * locked double check in init().
     */
    private val dataStores = ConcurrentHashMap<String, DataStore<Preferences>>()
    /**
     * One cache per store name, created on first use by cache(), shared by readers, setters and
     * the snapshot collector.
     */
    private val caches = ConcurrentHashMap<String, LRUCache>()
    /**
     * Names whose warm-up has started; add() returning true lets exactly one init call run the
     * blocking first load.
     */
    private val warmedStores = ConcurrentHashMap.newKeySet<String>()
    /**
     * Stores whose whole first snapshot is in the cache, so a cache miss for them means the key is
     * absent and no disk read is needed.
     */
    private val fullyLoadedStores = ConcurrentHashMap.newKeySet<String>()
    /** Writes queued and not yet committed, per store: while any are, the cache is ahead of disk. */
    private val pendingWrites = ConcurrentHashMap<String, AtomicInteger>()

    /**
     * Only a warning threshold: LRUCache.put logs when its size passes this but does not evict.
     */
    private const val MAX_CACHE_ENTRIES = 1024
    /**
     * Cached under keys known to be absent, compared by identity, so a miss that was already
     * checked is not read from disk again.
     */
    private val NULL_SENTINEL: Any = Any()
    private const val CHANNEL_CAPACITY = 2048
    private const val TAG = "DataStoreManager"

    /**
     * Serializes the creation step of init() across all store names.
     */
    private val initLock = Any()

    /**
     * IO threads for blocking DataStore work; the SupervisorJob keeps one failed child, such as a
     * collector, from cancelling the writer or the other collectors. The same scope is handed to
     * every DataStore it creates.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Holds up to 2048 pending writes. With SUSPEND, trySend into a full buffer fails, and the
     * setter's overflow handling runs.
     */
    internal val writeChannel = Channel<WriteOperation>(
        capacity = CHANNEL_CAPACITY,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    init {
        // The writer starts the first time the object is touched, before any setter can queue
        // work.
        startWriter()
    }

    /** LRU cache for DataStore values. */
    private class LRUCache(private val maxEntries: Int = MAX_CACHE_ENTRIES) {
        /**
         * Access order (the third argument true) moves each key read by get to the end, but put
         * never removes entries; maps grow until remove or clear is called.
         */
        private val map = LinkedHashMap<String, Any>(16, 0.75f, true)

        operator fun get(key: String): Any? =
            synchronized(this) { map[key] }

        fun put(key: String, value: Any) {
            synchronized(this) {
                map[key] = value
                if (map.size > maxEntries) {
                    Log.w(TAG, "LRUCache over capacity: size=${map.size} > $maxEntries -- bounded-store assumption violated; memory may grow")
                }
            }
        }

        fun remove(key: String): Any? =
            synchronized(this) { map.remove(key) }

        fun containsKey(key: String): Boolean =
            synchronized(this) { map.containsKey(key) }

        fun clear() {
            synchronized(this) { map.clear() }
        }

        fun snapshot(): Map<String, Any> =
            synchronized(this) { map.toMap() }
    }

    /**
     * ConcurrentHashMap.getOrPut inserts atomically, so racing callers get the same LRUCache
     * instance, which matters because callers lock on that instance.
     */
    private fun cache(name: String): LRUCache = caches.getOrPut(name) { LRUCache() }

    /**
     * Same atomic creation as cache(); a store's counter lives for the life of the object.
     */
    private fun pending(name: String): AtomicInteger = pendingWrites.getOrPut(name) { AtomicInteger() }

    /**
     * Each operation carries its store name, so one channel and one writer serve every store.
     */
    internal sealed class WriteOperation {
        /**
         * Keeps the written value's type so putInPrefs can choose the matching typed preferences
         * key.
         */
        sealed class Value {
            data class IntVal(val v: Int) : Value()
            data class StringVal(val v: String) : Value()
            data class BoolVal(val v: Boolean) : Value()
            data class FloatVal(val v: Float) : Value()
            data class LongVal(val v: Long) : Value()
            data class DoubleVal(val v: Double) : Value()
        }

        data class Put(val store: String, val key: String, val value: Value) : WriteOperation()
        data class Batch(val store: String, val values: Map<String, Value>) : WriteOperation()
        data class Clear(val store: String) : WriteOperation()
    }

    private fun startWriter() {
        scope.launch {
            // Drain everything queued so far and write it as one batch
            for (first in writeChannel) {
                // The for loop suspends until one operation arrives; everything else already
                // buffered is then pulled in without waiting.
                val batch = mutableListOf(first)
                while (true) {
                    // tryReceive fails on an empty channel, getOrNull turns that into null, and
                    // the loop ends. For example, five setInt calls made while the previous edit
                    // runs arrive here together and are written in one edit.
                    val next = writeChannel.tryReceive().getOrNull() ?: break
                    batch.add(next)
                }
                // A store's failed writes are dropped and not retried. Cache entries already set for
                // them keep their new values until the store's next committed snapshot.
                try {
                    processBatch(batch)
                } catch (e: Exception) {
                    // processBatch has logged the failure; keep the writer running
                }
            }
        }
    }

    // --- Type coercion helpers ---

    private fun coerceInt(value: Any, key: String, default: Int): Int = when (value) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull() ?: run {
            // toIntOrNull takes whole decimal text only: "12" gives 12 while "12.5" logs and gives
            // default. Numbers above convert by toInt, so 3.9 becomes 3.
            Log.w(TAG, "Expected Int, got unparseable String '$value' for key '$key'")
            default
        }
        else -> {
            // Reached for values that are neither Number nor String, such as a Boolean stored
            // under the key and read with getInt.
            Log.w(TAG, "Expected Int, got ${value.javaClass.simpleName} for key '$key'")
            default
        }
    }

    private fun coerceLong(value: Any, key: String, default: Long): Long = when (value) {
        is Number -> value.toLong()
        is String -> value.toLongOrNull() ?: run {
            // Text outside the Long range, such as "9223372036854775808", also fails to parse and
            // gives default.
            Log.w(TAG, "Expected Long, got unparseable String '$value' for key '$key'")
            default
        }
        else -> {
            Log.w(TAG, "Expected Long, got ${value.javaClass.simpleName} for key '$key'")
            default
        }
    }

    private fun coerceFloat(value: Any, key: String, default: Float): Float = when (value) {
        is Number -> value.toFloat()
        is String -> value.toFloatOrNull() ?: run {
            // toFloatOrNull accepts exponent text, so "1e3" reads as 1000.0.
            Log.w(TAG, "Expected Float, got unparseable String '$value' for key '$key'")
            default
        }
        else -> {
            Log.w(TAG, "Expected Float, got ${value.javaClass.simpleName} for key '$key'")
            default
        }
    }

    private fun coerceDouble(value: Any, key: String, default: Double): Double = when (value) {
        is Number -> value.toDouble()
        is String -> value.toDoubleOrNull() ?: run {
            // A Float taken by the Number branch widens exactly, so 0.1f reads back as
            // 0.10000000149011612 rather than 0.1.
            Log.w(TAG, "Expected Double, got unparseable String '$value' for key '$key'")
            default
        }
        else -> {
            Log.w(TAG, "Expected Double, got ${value.javaClass.simpleName} for key '$key'")
            default
        }
    }

    private fun coerceBoolean(value: Any, key: String, default: Boolean): Boolean = when (value) {
        is Boolean -> value
        is Number -> value.toInt() != 0
        is String -> value.toBoolean()
        else -> {
            // Numbers count as true when toInt() is nonzero, so 2 is true but 0.5 truncates to 0
            // and is false; strings are true only for "true" in any letter case, and other text
            // gives false with no warning.
            Log.w(TAG, "Expected Boolean, got ${value.javaClass.simpleName} for key '$key'")
            default
        }
    }

    private fun coerceString(value: Any, key: String, default: String): String = when (value) {
        is String -> value
        else -> {
            // Numbers are not turned into text: getString on a stored Int 5 logs and returns
            // default.
            Log.w(TAG, "Expected String, got ${value.javaClass.simpleName} for key '$key'")
            default
        }
    }

    // --- Ensure DataStore is initialized (idempotent) ---

    @JvmStatic
    fun init(context: Context, name: String) {
        // Lock-free fast path for stores already opened.
        if (dataStores.containsKey(name)) return

        synchronized(initLock) {
            // Checked again under the lock because another thread may have opened the store
            // between the first check and taking the lock.
            if (dataStores.containsKey(name)) return
            // The application context outlives any Activity, so the store holds no reference to a
            // shorter-lived context.
            val appContext = context.applicationContext
            // On first access the migration copies the SharedPreferences file of the same name
            // into the store.
            val store = PreferenceDataStoreFactory.create(
                corruptionHandler = ReplaceFileCorruptionHandler { ex ->
                    Log.e(TAG, "DataStore '$name' is corrupt - resetting to empty preferences", ex)
                    // The unreadable file is replaced by an empty one, so that store's earlier
                    // values are gone and reads return defaults.
                    emptyPreferences()
                },
                migrations = listOf(SharedPreferencesMigration(appContext, name)),
                scope = scope,
                produceFile = { appContext.preferencesDataStoreFile(name) }
            )
            // Only the call that registers this store goes on to warm it.
            if (dataStores.putIfAbsent(name, store) == null) {
                if (warmedStores.add(name)) {
                    try {
                        // Blocks the calling thread until the first snapshot, migration included,
                        // has been read and copied into the cache.
                        runBlocking(Dispatchers.IO) {
                            val initial = store.data.first()
                            updateCache(name, initial)
                        }
                        // Set only after the full snapshot is cached; from here getValue and
                        // contains treat every miss for this store as absent.
                        fullyLoadedStores.add(name)
                        // Keeps the cache in step with every later committed change, including
                        // writes made by the writer. A snapshot that comes while writes are pending
                        // is older than the cache and is skipped; setters count a write before they
                        // touch the cache, under whose lock this check runs.
                        scope.launch {
                            store.data.collect { prefs ->
                                synchronized(cache(name)) { if (pending(name).get() == 0) updateCache(name, prefs) }
                            }
                        }
                    } catch (e: Exception) {
                        // On failure the store stays registered but not fully loaded, so each
                        // cache miss reads disk. Later init calls return at the fast path, so
                        // warm-up is not tried again.
                        Log.e(TAG, "Warm cache blocking failed: $name", e)
                        warmedStores.remove(name)
                    }
                }
            }
        }
    }

    /**
     * Throws IllegalStateException for a name init() has not opened; observers fail at call time,
     * and processBatch and getStoreValue catch it.
     */
    internal fun getStore(name: String): DataStore<Preferences> =
        dataStores[name] ?: error("DataStore not initialized: $name")


    // --- Read helpers ---

    private fun getStoreValue(name: String, key: String): Any? =
        try {
            // Reads one snapshot and matches by key name alone, so a value of any stored type
            // under that name is returned. Any failure, including a store not yet opened, is
            // logged and read as null.
            runBlocking(Dispatchers.IO) {
                getStore(name).data.first().asMap().entries.firstOrNull { it.key.name == key }?.value
            }
        } catch (e: Exception) {
            Log.e(TAG, "DataStore read failed store=$name key=$key", e)
            null
        }

    /**
     * Looks in the cache first, then disk, and caches the answer either way.
     */
    private fun getValue(name: String, key: String): Any? {
        // A hit on NULL_SENTINEL means the key was already found absent.
        cache(name)[key]?.let { return if (it === NULL_SENTINEL) null else it }
        val value = if (name in fullyLoadedStores) null else getStoreValue(name, key)
        // Caching the sentinel for a miss makes the next read of the same key free, e.g. getInt on
        // an unknown key reads disk once and afterwards returns default from memory.
        putCache(name, key, value ?: NULL_SENTINEL)
        return value
    }

    /**
     * Memory only: a miss and a cached absence both give null.
     */
    private fun getCache(name: String, key: String): Any? {
        val value = cache(name)[key]
        return if (value === NULL_SENTINEL) null else value
    }

    // --- Public read API ---

    @JvmStatic
    fun getInt(name: String, key: String, default: Int): Int =
        getValue(name, key)?.let { coerceInt(it, key, default) } ?: default

    /**
     * As with getInt, absence or a failed read gives default, and another numeric type is coerced,
     * so a stored Int 7 reads as 7L.
     */
    @JvmStatic
    fun getLong(name: String, key: String, default: Long): Long =
        getValue(name, key)?.let { coerceLong(it, key, default) } ?: default

    @JvmStatic
    fun getString(name: String, key: String, default: String): String =
        getValue(name, key)?.let { coerceString(it, key, default) } ?: default

    @JvmStatic
    fun getBoolean(name: String, key: String, default: Boolean): Boolean =
        getValue(name, key)?.let { coerceBoolean(it, key, default) } ?: default

    @JvmStatic
    fun getFloat(name: String, key: String, default: Float): Float =
        getValue(name, key)?.let { coerceFloat(it, key, default) } ?: default

    @JvmStatic
    fun getDouble(name: String, key: String, default: Double): Double =
        getValue(name, key)?.let { coerceDouble(it, key, default) } ?: default

    /**
     * Returns true if a value exists for [key] in [name], false otherwise.
     * Fast path: cache hit. Slow path: disk read (same fullyLoadedStores optimization as getValue).
     */
    @JvmStatic
    fun contains(name: String, key: String): Boolean {
        val cached = cache(name)[key]
        if (cached != null) return cached !== NULL_SENTINEL
        // Slow path: disk read, same logic as getValue
        val value = if (name in fullyLoadedStores) null else getStoreValue(name, key)
        // The answer is cached as in getValue, so a later containsCached agrees without disk
        // access.
        putCache(name, key, value ?: NULL_SENTINEL)
        return value != null
    }

    /**
     * Returns true if a value exists in the in-memory cache for [key] without blocking.
     * Does not trigger a disk read on miss. Use when non-blocking is important.
     */
    @JvmStatic
    fun containsCached(name: String, key: String): Boolean {
        val cached = cache(name)[key]
        return cached != null && cached !== NULL_SENTINEL
    }

    // --- Write API (async, batched) ---

    @JvmStatic
    fun setInt(name: String, key: String, value: Int) {
        // Equality compares boxed values, so a cached Long 5 differs from Int 5 and a write is
        // queued. A key not in the cache always queues a write.
        if (getCache(name, key) != value) {
            pending(name).incrementAndGet()
            putCache(name, key, value)
            // The channel is never closed, so trySend here fails only when all 2048 slots are
            // full.
            if (writeChannel.trySend(WriteOperation.Put(name, key, WriteOperation.Value.IntVal(value))).isFailure) {
                Log.e(TAG, "setInt: Write buffer overflow, cache may be out of sync")
                // The entry is dropped rather than restored, and the count is undone at 333
                // because no write will ever commit it.
                cache(name).remove(key)
                pending(name).decrementAndGet()
            }
        }
    }

    @JvmStatic
    fun setString(name: String, key: String, value: String) {
        // Same count, cache update and queue sequence as setInt; the other setters differ only in
        // value type.
        if (getCache(name, key) != value) {
            pending(name).incrementAndGet()
            putCache(name, key, value)
            if (writeChannel.trySend(WriteOperation.Put(name, key, WriteOperation.Value.StringVal(value))).isFailure) {
                Log.e(TAG, "setString: Write buffer overflow, cache may be out of sync")
                cache(name).remove(key)
                pending(name).decrementAndGet()
            }
        }
    }

    @JvmStatic
    fun setBoolean(name: String, key: String, value: Boolean) {
        if (getCache(name, key) != value) {
            pending(name).incrementAndGet()
            putCache(name, key, value)
            if (writeChannel.trySend(WriteOperation.Put(name, key, WriteOperation.Value.BoolVal(value))).isFailure) {
                Log.e(TAG, "setBoolean: Write buffer overflow, cache may be out of sync")
                cache(name).remove(key)
                pending(name).decrementAndGet()
            }
        }
    }

    @JvmStatic
    fun setFloat(name: String, key: String, value: Float) {
        if (getCache(name, key) != value) {
            pending(name).incrementAndGet()
            putCache(name, key, value)
            if (writeChannel.trySend(WriteOperation.Put(name, key, WriteOperation.Value.FloatVal(value))).isFailure) {
                Log.e(TAG, "setFloat: Write buffer overflow, cache may be out of sync")
                cache(name).remove(key)
                pending(name).decrementAndGet()
            }
        }
    }

    @JvmStatic
    fun setBatch(name: String, values: Map<String, Any>) {
        val ops = mutableMapOf<String, WriteOperation.Value>()
        val cacheUpdates = mutableMapOf<String, Any>()
        for ((key, value) in values) {
            // Values equal to the cached ones are skipped, so an unchanged map queues nothing.
            if (getCache(name, key) == value) continue
            // Types outside these six, such as a Short, are skipped without a log.
            val op = when (value) {
                is Int -> WriteOperation.Value.IntVal(value)
                is String -> WriteOperation.Value.StringVal(value)
                is Boolean -> WriteOperation.Value.BoolVal(value)
                is Float -> WriteOperation.Value.FloatVal(value)
                is Long -> WriteOperation.Value.LongVal(value)
                is Double -> WriteOperation.Value.DoubleVal(value)
                else -> continue
            }
            ops[key] = op
            cacheUpdates[key] = value
        }
        // The whole map travels as one Batch operation, so it adds one to the count, matching the
        // one that processBatch subtracts for it. For example, three changed keys give +1 here and
        // -1 after the edit.
        if (ops.isNotEmpty()) {
            pending(name).incrementAndGet()
            for ((key, value) in cacheUpdates) {
                putCache(name, key, value)
            }
            if (writeChannel.trySend(WriteOperation.Batch(name, ops)).isFailure) {
                Log.e(TAG, "setBatch: Write buffer overflow, cache may be out of sync")
                // Only the keys this call changed are dropped from the cache; skipped keys keep
                // their entries.
                for (key in cacheUpdates.keys) {
                    cache(name).remove(key)
                }
                pending(name).decrementAndGet()
            }
        }
    }

    @JvmStatic
    fun clear(name: String) {
        // Counted first so a snapshot arriving before the Clear commits cannot refill the cache
        // with old values.
        pending(name).incrementAndGet()
        // Clearing also removes sentinels; for a fully loaded store every read then returns
        // absent, which matches the state after the Clear commits.
        cache(name).clear()
        if (writeChannel.trySend(WriteOperation.Clear(name)).isFailure) {
            Log.e(TAG, "clear: Write buffer overflow")
            pending(name).decrementAndGet()
        }
    }

    // --- Reactive Flow API ---

    @JvmStatic
    fun observeInt(name: String, key: String, defaultValue: Int): Flow<Int> {
        // The typed key selects which value type this flow reads from each snapshot.
        val prefKey = intPreferencesKey(key)
        // Resolved eagerly, so a store not yet opened fails when observeInt is called, not when
        // the flow is collected.
        val store = getStore(name)
        // A cold flow: each collect starts its own subscription and emits for every store
        // snapshot, even when this key did not change.
        return object : Flow<Int> {
            override suspend fun collect(collector: FlowCollector<Int>) {
                // An absent key emits defaultValue rather than skipping the snapshot.
                store.data.collect { prefs -> collector.emit(prefs[prefKey] ?: defaultValue) }
            }
        }
    }

    @JvmStatic
    fun observeLong(name: String, key: String, defaultValue: Long): Flow<Long> {
        val prefKey = longPreferencesKey(key)
        val store = getStore(name)
        return object : Flow<Long> {
            override suspend fun collect(collector: FlowCollector<Long>) {
                store.data.collect { prefs -> collector.emit(prefs[prefKey] ?: defaultValue) }
            }
        }
    }

    @JvmStatic
    fun observeString(name: String, key: String, defaultValue: String): Flow<String> {
        val prefKey = stringPreferencesKey(key)
        val store = getStore(name)
        return object : Flow<String> {
            override suspend fun collect(collector: FlowCollector<String>) {
                store.data.collect { prefs -> collector.emit(prefs[prefKey] ?: defaultValue) }
            }
        }
    }

    @JvmStatic
    fun observeBoolean(name: String, key: String, defaultValue: Boolean): Flow<Boolean> {
        val prefKey = booleanPreferencesKey(key)
        val store = getStore(name)
        return object : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                store.data.collect { prefs -> collector.emit(prefs[prefKey] ?: defaultValue) }
            }
        }
    }

    @JvmStatic
    fun observeFloat(name: String, key: String, defaultValue: Float): Flow<Float> {
        val prefKey = floatPreferencesKey(key)
        val store = getStore(name)
        return object : Flow<Float> {
            override suspend fun collect(collector: FlowCollector<Float>) {
                store.data.collect { prefs -> collector.emit(prefs[prefKey] ?: defaultValue) }
            }
        }
    }

    @JvmStatic
    fun observeDouble(name: String, key: String, defaultValue: Double): Flow<Double> {
        val prefKey = doublePreferencesKey(key)
        val store = getStore(name)
        return object : Flow<Double> {
            override suspend fun collect(collector: FlowCollector<Double>) {
                store.data.collect { prefs -> collector.emit(prefs[prefKey] ?: defaultValue) }
            }
        }
    }

    // --- Cached variants (sync, no disk) ---

    @JvmStatic
    fun getCachedInt(name: String, key: String, default: Int): Int =
        getCache(name, key)?.let { coerceInt(it, key, default) } ?: default

    /**
     * Never blocks: a miss, a cached absence or a read before warm-up gives default, and values
     * are coerced as in the blocking getters.
     */
    @JvmStatic
    fun getCachedLong(name: String, key: String, default: Long): Long =
        getCache(name, key)?.let { coerceLong(it, key, default) } ?: default

    @JvmStatic
    fun getCachedString(name: String, key: String, default: String): String =
        getCache(name, key)?.let { coerceString(it, key, default) } ?: default

    @JvmStatic
    fun getCachedBoolean(name: String, key: String, default: Boolean): Boolean =
        getCache(name, key)?.let { coerceBoolean(it, key, default) } ?: default

    @JvmStatic
    fun getCachedFloat(name: String, key: String, default: Float): Float =
        getCache(name, key)?.let { coerceFloat(it, key, default) } ?: default

    @JvmStatic
    fun getCachedDouble(name: String, key: String, default: Double): Double =
        getCache(name, key)?.let { coerceDouble(it, key, default) } ?: default

    // --- Internal write engine ---

    internal suspend fun processBatch(ops: List<WriteOperation>) {
        // Grouping keeps first-appearance order of stores and the queued order of operations
        // inside each store.
        if (ops.isEmpty()) return
        // Puts, batches and clears all carry their store name, so one grouping covers every kind
        // of operation.
        val byStore = ops.groupBy { op ->
            when (op) {
                is WriteOperation.Put -> op.store
                is WriteOperation.Batch -> op.store
                is WriteOperation.Clear -> op.store
            }
        }
        // Each store is handled on its own, so one failing store does not stop the others.
        for ((storeName, storeOps) in byStore) {
            try {
                // A store that init() has not opened fails here, alone.
                val store = getStore(storeName)
                // All operations for one store commit in one transaction in queue order, so a
                // later Put of a key wins, and a Clear erases only the writes queued before it.
                store.edit { prefs ->
                    for (op in storeOps) {
                        when (op) {
                            is WriteOperation.Put -> putInPrefs(prefs, op.key, op.value)
                            is WriteOperation.Batch -> for ((key, value) in op.values) {
                                putInPrefs(prefs, key, value)
                            }
                            is WriteOperation.Clear -> prefs.clear()
                        }
                    }
                }
            } catch (e: Exception) {
                // The other stores in this batch are still written.
                Log.e(TAG, "processBatch failed store=$storeName ops=${storeOps.size}", e)
            } finally {
                // Each queued operation added one to the count, so the whole group is subtracted
                // whether the edit committed or failed. For example, two Puts and a Clear subtract
                // 3.
                pending(storeName).addAndGet(-storeOps.size)
            }
        }
    }

    private fun putCache(name: String, key: String, value: Any?) {
        // Callers replace absence with NULL_SENTINEL first, so value is non-null here; a null
        // would throw.
        cache(name).put(key, value!!)
    }

    /**
     * The Value subtype picks the typed key, so an IntVal is stored as an Int preference and a
     * LongVal as a Long.
     */
    internal fun putInPrefs(prefs: MutablePreferences, key: String, value: WriteOperation.Value) {
        when (value) {
            is WriteOperation.Value.IntVal -> prefs[intPreferencesKey(key)] = value.v
            is WriteOperation.Value.StringVal -> prefs[stringPreferencesKey(key)] = value.v
            is WriteOperation.Value.BoolVal -> prefs[booleanPreferencesKey(key)] = value.v
            is WriteOperation.Value.FloatVal -> prefs[floatPreferencesKey(key)] = value.v
            is WriteOperation.Value.LongVal -> prefs[longPreferencesKey(key)] = value.v
            is WriteOperation.Value.DoubleVal -> prefs[doublePreferencesKey(key)] = value.v
        }
    }

    /**
     * Copies a committed snapshot into the cache; callers other than the first load run it under
     * the cache's lock.
     */
    internal fun updateCache(name: String, prefs: Preferences) {
        val storeCache = cache(name)
        // Keys no longer in prefs leave the cache (a later miss reads as absent); equal values
        // are not rewritten.
        val names = prefs.asMap().keys.mapTo(HashSet()) { it.name }
        storeCache.snapshot().keys.filter { it !in names }.forEach { storeCache.remove(it) }
        // Iterates asMap() a second time, so the snapshot is read as it stands, not from the name
        // set built above.
        for ((prefKey, value) in prefs.asMap()) {
            val keyName = prefKey.name
            if (storeCache[keyName] != value) {
                storeCache.put(keyName, value)
            }
        }
    }
}
