package com.zenrinix.wear.data.repo

import com.zenrinix.wear.data.api.ZenrinixApi
import com.zenrinix.wear.data.api.CachedEventSummary
import com.zenrinix.wear.data.api.DirectionsResponse
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.data.auth.TokenStore
import com.zenrinix.wear.data.cache.OfflineCache
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.util.isAuthExpired
import com.zenrinix.wear.util.isOffline
import com.zenrinix.wear.util.toUiError
import kotlin.coroutines.cancellation.CancellationException

/**
 * Thin repository over [ZenrinixApi] that produces [UiState] values and
 * serves cached data when a request fails.
 */
class EventsRepository(private val api: ZenrinixApi, private val cache: OfflineCache, private val tokenStore: TokenStore) {

    /** Upcoming events. Caches the first item; on failure falls back to the cached next event. */
    suspend fun upcoming(limit: Int = 20): UiState<List<EventDto>> = try {
        // The same value is sent as limit and page size, so the result fits in one page.
        val resp = api.upcoming(limit = limit, perPage = limit)
        val items = resp.items
        // Only the first item is cached, before the empty check. An empty response leaves the
        // previously cached next event in place.
        items.firstOrNull()?.let { cache.saveNextEvent(it) }
        if (items.isEmpty()) UiState.Empty else UiState.Success(items)
    } catch (t: Throwable) {
        mapListFailure(t) {
            // The cache holds a single event, so a cached fallback list has at most one item.
            val list = cache.getNextEvent()?.let { listOf(it.toEventDto()) } ?: emptyList()
            if (list.isNotEmpty()) UiState.Success(list, fromCache = true) else null
        }
    }

    /**
     * Returns only the first upcoming event. When offline, returns the
     * cached next event with `fromCache = true`.
     */
    suspend fun nextEvent(): UiState<EventDto> = when (val state = upcoming(limit = 5)) {
        is UiState.Success -> {
            // Only the first of up to five events is kept, and fromCache is carried over so
            // callers can tell cached data apart.
            val first = state.data.firstOrNull()
            if (first != null) UiState.Success(first, state.fromCache) else UiState.Empty
        }
        UiState.Empty -> UiState.Empty

        UiState.Loading -> UiState.Loading

        // Fall back to whatever the cache has (possibly absent).
        UiState.Offline -> cache.getNextEvent()?.let { UiState.Success(it.toEventDto(), fromCache = true) } ?: UiState.Offline

        UiState.AuthExpired -> UiState.AuthExpired

        is UiState.Error -> state
    }

    /** Events for tonight. */
    suspend fun tonight(limit: Int = 20): UiState<List<EventDto>> = try {
        val resp = api.tonight(limit = limit, perPage = limit)
        if (resp.items.isEmpty()) UiState.Empty else UiState.Success(resp.items)
    } catch (t: Throwable) {
        mapListFailure(t) { null }
    }

    /** Events around [lat]/[lng] within [radiusKm]. */
    suspend fun nearby(lat: Double, lng: Double, radiusKm: Double = 25.0): UiState<List<EventDto>> = try {
        val resp = api.nearby(
            lat,
            lng,
            radiusKm,
            radiusKm,
            20,
            20,
        )
        if (resp.items.isEmpty()) UiState.Empty else UiState.Success(resp.items)
    } catch (t: Throwable) {
        mapListFailure(t) { null }
    }

    /**
     * Agenda for the next [days] days. Caches the items; on failure returns
     * the cached agenda mapped to events, with `fromCache = true`.
     */
    suspend fun agenda(days: Int = 3): UiState<List<EventDto>> = try {
        // No stored token → AuthExpired without issuing the request.
        val token = tokenStore.readAccessToken()
        // A blank token counts as missing. This AuthExpired is returned from inside the try, so no
        // cache fallback is consulted.
        if (token == null || token.isBlank()) {
            UiState.AuthExpired
        } else {
            val resp = api.agenda(
                days = days,
                limit = 30,
                perPage = 30,
            )
            val items = resp.items
            // The agenda is saved before the empty check, so an empty response is also passed to
            // the cache.
            cache.saveAgenda(items)
            if (items.isEmpty()) UiState.Empty else UiState.Success(items)
        }
    } catch (t: Throwable) {
        mapListFailure(t) {
            val cached = cache.getAgenda()?.events?.map { it.toEventDto() } ?: emptyList()
            if (cached.isNotEmpty()) UiState.Success(cached, fromCache = true) else null
        }
    }

    /** Single event by [id]; when offline, looks it up in the cached agenda or next event. */
    suspend fun detail(id: Long): UiState<EventDto> = try {
        UiState.Success(api.event(id))
    } catch (t: Throwable) {
        when {
            // Auth expiry wins over any cached copy, matching mapListFailure.
            t.isAuthExpired() -> UiState.AuthExpired

            t.isOffline() -> {
                // Detail cache is best-effort: reuse the agenda snapshot if the
                // event happens to be in it, else offline sentinel.
                val fromAgenda = cache.getAgenda()?.events?.firstOrNull { it.id == id }
                // The agenda snapshot is searched first; the cached next event is used only when
                // the agenda has no match.
                val fromNext = cache.getNextEvent()?.takeIf { it.id == id }
                (fromAgenda ?: fromNext)?.let { UiState.Success(it.toEventDto(), fromCache = true) } ?: UiState.Offline
            }

            else -> t.toUiError()
        }
    }

    /** Directions to the event; any failure is returned as a failed [Result]. */
    suspend fun directions(id: Long): Result<DirectionsResponse> = runCatching { api.directions(id) }

    /** Maps a failed list request: auth expiry first, then cached data, then offline or error. */
    private suspend fun mapListFailure(t: Throwable, cacheFallback: suspend () -> UiState.Success<List<EventDto>>?): UiState<List<EventDto>> {
        // A cancelled caller stops instead of getting cached data or an error.
        if (t is CancellationException) throw t
        if (t.isAuthExpired()) return UiState.AuthExpired
        // Any failure except auth expiry can be answered from cache, not only offline ones. Auth
        // expiry is checked first so cached data never hides a signed-out state.
        cacheFallback()?.let { return it }
        return if (t.isOffline()) UiState.Offline else t.toUiError()
    }
}

// Mapping de la fiche cache (jeu réduit) vers EventDto (jeu partiel).
internal fun CachedEventSummary.toEventDto() = EventDto(
    id = id,
    title = title,
    start = start,
    place = place,
    favorite = favorite,
    live = live,
)
