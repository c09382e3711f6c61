/*
 * Keeps on-device snapshots of server data (the next event, agenda, favorites, live list, alerts
 * and a battle session reference) so they can be read back without a network call. Each save wraps
 * its input in a `Cached*` payload stamped with the local clock, encodes it to JSON and writes it
 * under its own key in one DataStore edit. Each get takes the store's current snapshot with
 * `first()` and decodes that key through `decodeOrNull`. Two plain long values sit beside the JSON
 * blobs: the next-event save time and the last alert id seen. Every instance goes through the
 * `offlineDataStore` extension, so all of them share the one store named `cd_wear_offline`.
 */
package com.zenrinix.wear.data.cache

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.zenrinix.wear.data.api.AlertDto
import com.zenrinix.wear.data.api.CachedAgendaPayload
import com.zenrinix.wear.data.api.CachedAlertsPayload
import com.zenrinix.wear.data.api.CachedBattleSessionRef
import com.zenrinix.wear.data.api.CachedEventSummary
import com.zenrinix.wear.data.api.CachedFavoritesPayload
import com.zenrinix.wear.data.api.CachedLivePayload
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.data.api.EventDtoMapper
import com.zenrinix.wear.data.api.LiveListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Preferences DataStore backing the on-device offline cache.
 */
internal val Context.offlineDataStore: DataStore<Preferences> by preferencesDataStore(name = "cd_wear_offline")

/**
 * Offline cache backed by Preferences DataStore. Stores JSON blobs, one key
 * per value, each being a JSON serialization of a `Cached*` container.
 * Undecodable values are read back as null.
 */
class OfflineCache(
    private val context: Context,
    private val json: Json = Json {
        // Extra fields in a stored blob are ignored instead of failing the decode, and properties
        // left at their default values are still written into the JSON.
        ignoreUnknownKeys = true
        encodeDefaults = true
    },
) {
    // The `preferencesDataStore` delegate yields one instance per name in a process, so every call
    // to this getter reaches the same store.
    private val store: DataStore<Preferences> get() = context.offlineDataStore

    // ── next event ──────────────────────────────────────────────────────────

    val nextEventFlow: Flow<CachedEventSummary?> = store.data.map { prefs ->
        prefs[KEY_NEXT_EVENT]?.let { decodeOrNull<CachedEventSummary>(it) }
    }

    // A null event removes both keys, and a non-null event sets both. Because this happens inside
    // one edit, the JSON and its timestamp always change together.
    suspend fun saveNextEvent(event: EventDto?) {
        store.edit { prefs ->
            if (event == null) {
                prefs.remove(KEY_NEXT_EVENT)
                prefs.remove(KEY_NEXT_EVENT_AT)
            } else {
                prefs[KEY_NEXT_EVENT] = json.encodeToString(EventDtoMapper.toCachedSummary(event))
                prefs[KEY_NEXT_EVENT_AT] = System.currentTimeMillis()
            }
        }
    }

    // One-shot read of the current value, whereas `nextEventFlow` emits again on every later
    // change to the store.
    suspend fun getNextEvent(): CachedEventSummary? =
        store.data.first()[KEY_NEXT_EVENT]?.let { decodeOrNull<CachedEventSummary>(it) }

    // ── agenda ──────────────────────────────────────────────────────────────

    suspend fun saveAgenda(events: List<EventDto>) {
        val payload = CachedAgendaPayload(
            events = events.map { EventDtoMapper.toCachedSummary(it) },
            cachedAt = System.currentTimeMillis(),
        )
        // Replaces the whole agenda. An empty list is stored as a payload with no events rather
        // than removing the key.
        store.edit { it[KEY_AGENDA] = json.encodeToString(payload) }
    }

    suspend fun getAgenda(): CachedAgendaPayload? =
        store.data.first()[KEY_AGENDA]?.let { decodeOrNull<CachedAgendaPayload>(it) }

    // ── favorites (ids + titles) ────────────────────────────────────────────

    suspend fun saveFavoriteIds(events: List<EventDto>) {
        // `ids` keeps the input order, while `associate` keeps the last title for a repeated id.
        // For example, events (5, "A") and (5, "B") give ids [5, 5] and titles {"5": "B"}.
        val payload = CachedFavoritesPayload(
            ids = events.map { it.id },
            // Titles keyed by the event id as a string.
            titles = events.associate { it.id.toString() to it.title },
            cachedAt = System.currentTimeMillis(),
        )
        store.edit { it[KEY_FAVS] = json.encodeToString(payload) }
    }

    suspend fun getFavoriteIds(): CachedFavoritesPayload? =
        store.data.first()[KEY_FAVS]?.let { decodeOrNull<CachedFavoritesPayload>(it) }

    // ── live events snapshot ────────────────────────────────────────────────

    suspend fun saveLiveList(response: LiveListResponse) {
        // `cachedAt` is this device's save time and is kept apart from the server's `fetchedAt`.
        // Only `cachedAt` is used by `isLiveStale`.
        val payload = CachedLivePayload(
            items = response.items,
            fetchedAt = response.fetchedAt,
            freshnessSeconds = response.freshnessSeconds,
            cachedAt = System.currentTimeMillis(),
        )
        store.edit { it[KEY_LIVE] = json.encodeToString(payload) }
    }

    suspend fun getLiveList(): CachedLivePayload? =
        store.data.first()[KEY_LIVE]?.let { decodeOrNull<CachedLivePayload>(it) }

    /**
     * True when the cached blob is older than its own freshnessSeconds
     * (at least one second).
     */
    fun isLiveStale(payload: CachedLivePayload, nowMs: Long = System.currentTimeMillis()): Boolean {
        // A `freshnessSeconds` of 0 or below becomes 1, i.e. 1000 ms. With 30 s and cachedAt =
        // 10_000, now = 40_000 is not stale (age 30_000) but now = 40_001 is. If the clock moves
        // backwards, the age is negative and the payload counts as fresh.
        val maxAgeMs = payload.freshnessSeconds.coerceAtLeast(1) * 1000L
        return nowMs - payload.cachedAt > maxAgeMs
    }

    // ── alerts ──────────────────────────────────────────────────────────────

    suspend fun saveAlerts(items: List<AlertDto>, unread: Int) {
        // `unread` is stored exactly as passed and is not computed from `items`.
        val payload = CachedAlertsPayload(
            items = items,
            unread = unread,
            cachedAt = System.currentTimeMillis(),
        )
        store.edit { it[KEY_ALERTS] = json.encodeToString(payload) }
    }

    suspend fun getAlerts(): CachedAlertsPayload? =
        store.data.first()[KEY_ALERTS]?.let { decodeOrNull<CachedAlertsPayload>(it) }

    /** Id of the last alert already seen, or 0 when none is stored. */
    suspend fun getLastAlertIdSeen(): Long =
        store.data.first()[KEY_LAST_ALERT_ID] ?: 0L

    // Overwrites the value without comparing it to the stored one, so a smaller id replaces a
    // larger one.
    suspend fun setLastAlertIdSeen(id: Long) {
        store.edit { it[KEY_LAST_ALERT_ID] = id }
    }

    // ── battle session ──────────────────────────────────────────────────────

    suspend fun saveBattleSession(sessionId: Long, mode: String) {
        val payload = CachedBattleSessionRef(
            sessionId = sessionId, mode = mode, cachedAt = System.currentTimeMillis(),
        )
        store.edit { it[KEY_BATTLE] = json.encodeToString(payload) }
    }

    suspend fun getBattleSession(): CachedBattleSessionRef? =
        store.data.first()[KEY_BATTLE]?.let { decodeOrNull<CachedBattleSessionRef>(it) }

    suspend fun clearBattleSession() {
        store.edit { it.remove(KEY_BATTLE) }
    }

    // ── maintenance ─────────────────────────────────────────────────────────

    suspend fun clearAll() {
        // Removes every key, including the last alert id, so `getLastAlertIdSeen` returns 0
        // afterwards.
        store.edit { it.clear() }
    }

    // ── helpers ─────────────────────────────────────────────────────────────

    private inline fun <reified T> decodeOrNull(raw: String): T? = try {
        // `reified` lets `decodeFromString` pick the serializer for `T` at each call site, which
        // is why the helper must be `inline`.
        json.decodeFromString<T>(raw)
    } catch (e: Throwable) {
        null
    }

    companion object {
        /**
         * These strings are the persisted key names. Renaming one makes data already on the device
         * unreachable under the new key.
         */
        private val KEY_NEXT_EVENT = stringPreferencesKey("next_event_json")
        private val KEY_NEXT_EVENT_AT = longPreferencesKey("next_event_at")
        private val KEY_AGENDA = stringPreferencesKey("agenda_json")
        private val KEY_FAVS = stringPreferencesKey("favs_json")
        private val KEY_LIVE = stringPreferencesKey("live_json")
        private val KEY_ALERTS = stringPreferencesKey("alerts_json")
        private val KEY_LAST_ALERT_ID = longPreferencesKey("last_alert_id_seen")
        private val KEY_BATTLE = stringPreferencesKey("battle_session_json")
    }
}
