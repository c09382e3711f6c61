// Stand-in for the app's REST API (ZenrinixApi, /wp-json/zenrinix-app/v1/), which cannot be had here.
// Used by the tests and the start run only; never shipped with the app.
package com.zenrinix.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.Json
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * In-process HTTP server answering every call of ZenrinixApi from a JSON data file, with state in memory.
 *
 * Data format (one JSON object, every section optional; see stubs/data/demo.json):
 * - `users`: { "lea": { "id": 7, "name": "Léa", "favorites": [101] } }  (a user is named by its key)
 * - `pairing`: { "ABCD-2345": "lea" }  pairing code -> user key
 * - `actors`: [ { "id", "type": organizer|dj|location, "name", "subtitle", "city", "address", "country",
 *   "styles": [..], "lat", "lng", "thumbnail" } ]
 * - `events`: [ { "id", "title", "place", "city", "address", "lat", "lng" (default: from its location actor),
 *   "location_id", "organizers": [ids], "djs": [ids], "styles", "thumbnail", "tags", "feedback_types", time } ]
 * - `alerts`: [ { "id", "user" (absent: every user), "type", "severity", "title", "message", "event_id",
 *   "deep_link", "read", time "created" } ]
 * - `battle`: { "questions_per_game": 5, "points_correct": 100, "points_wrong": 0, "leaderboard": [ { "display_name",
 *   "score" } ], "questions": [ { "id", "text", "level", "answers": [ { "id", "label" } ], "correct": "a", "explanation" } ] }
 *   (solo and the daily game, one a user and day, whose questions are picked from these by the date)
 * - `music`: { "styles": [ { "slug", "name" } ], "playlists": [ { "id", "title", "styles": [slugs], "spotify_url",
 *   "spotify_uri", "resource_type", "track_count", "image", "phone_url", "context", "excerpt", "premium" } ] }
 * - `groove`: { "default_bpm": 100, "items": [ { "id": "text", "title", "family", "duration", "teaser", "premium",
 *   "watch_mode", "objective", "hint", "steps": [..], "phase_seconds" } ] }
 * - `motion`: [ { "id", "title", "styles", "level", "summary", "duration_s", "phone_url", "hint" } ]
 * - `dancepedia`: { "types": [ { "slug", "name" } ], "items": [ { "id", "title", "type", "styles", "summary",
 *   "takeaway", "phone_url" } ] }
 * Times (events: "start" and "end"; alerts: "created") are written one of three ways, in the JVM's time zone:
 * `"start": "2025-06-14 21:00"` (absolute), `"start_in_hours": 3` (from the clock), or `"start_day": 1` with
 * `"start_time": "21:00"` (a day from today at that time). An event without an end lasts `duration_hours` (3).
 * Relative times are taken from [now] at the first request after [load] (so set [now] after load, before calls).
 * Sent times are local "yyyy-MM-dd HH:mm". Token lifetimes use the real clock, not [now].
 * [requests] logs "METHOD path?query" with the path relative to /wp-json/zenrinix-app/v1/ (e.g. "GET events/upcoming?...").
 */
class ApiStub(dataJson: String) {
    @Volatile var accessTtlSeconds: Long = 3600
    @Volatile var now: () -> Long = System::currentTimeMillis
    /** When true every call is answered by closing the connection (the app sees an IOException: offline). */
    @Volatile var failAll: Boolean = false
    /** When set, only calls whose path ends with it are answered that way. */
    @Volatile var failPath: String? = null
    val requests: List<String> get() = synchronized(log) { log.toList() }
    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    private val log = mutableListOf<String>()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private val lock = Any()
    private val random = SecureRandom()

    private var data = JsonObject(emptyMap())
    private var anchorMs: Long? = null
    private var evCache: List<Ev>? = null
    private class Tok(val user: String, val expiresAt: Long)
    private val access = HashMap<String, Tok>()
    private val refresh = HashMap<String, String>()
    private val userIds = LinkedHashMap<String, Long>()
    private val premium = HashSet<String>()
    private val favs = HashMap<String, LinkedHashSet<Long>>()
    private val follows = HashMap<String, MutableSet<Long>>()
    private val readAlerts = HashSet<Pair<String, Long>>()
    private class Presence(val id: Long, val type: String)
    private val presences = HashMap<Long, LinkedHashMap<String, Presence>>()
    private class Feedback(val id: Long, val eventId: Long, val user: String, val type: String, val value: String, val at: Long)
    private val feedbacks = mutableListOf<Feedback>()
    private class Battle(val id: Long, val user: String, val mode: String, val qs: List<JsonObject>, val day: LocalDate) {
        val answers = LinkedHashMap<Long, Boolean>(); var score = 0; var finished: JsonObject? = null
    }
    private val battles = HashMap<Long, Battle>()
    private class Stats { var xp = 0; var games = 0; var correct = 0; var best = 0 }
    private val stats = HashMap<String, Stats>()
    private val motionProgress = HashMap<Pair<String, Long>, String>()
    private val grooveSessions = mutableListOf<Pair<String, String>>()
    private var seq = 1L

    init { load(dataJson) }

    fun start(): ApiStub {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        val p = Executors.newCachedThreadPool { r -> Thread(r, "api-stub").apply { isDaemon = true } }
        s.executor = p
        s.createContext("/") { ex -> try { handle(ex) } catch (e: Exception) { ex.close() } }
        s.start()
        server = s; pool = p
        return this
    }

    fun stop() { server?.stop(0); pool?.shutdownNow(); server = null }

    fun load(dataJson: String) = synchronized(lock) {
        data = Json.parseToJsonElement(dataJson).jsonObj()
        anchorMs = null; evCache = null
        listOf(access, refresh, userIds, favs, follows, presences, battles, stats, motionProgress).forEach { it.clear() }
        listOf(premium, readAlerts).forEach { it.clear() }
        feedbacks.clear(); grooveSessions.clear(); seq = 1
        synchronized(log) { log.clear() }
        accessTtlSeconds = 3600; now = System::currentTimeMillis; failAll = false; failPath = null
        users().forEach { (k, u) -> userIds[k] = u.long("id") ?: (1000L + userIds.size); favs[k] = LinkedHashSet(u.longs("favorites")) }
    }

    fun setPremium(user: String, premium: Boolean) = synchronized(lock) {
        if (premium) this.premium += user else this.premium -= user
    }

    fun issueTokens(user: String): Pair<String, String> = synchronized(lock) {
        val r = "rt_" + hex(); refresh[r] = user
        newAccess(user) to r
    }

    // ── HTTP plumbing ───────────────────────────────────────────────────

    private class Http(val code: Int, val body: JsonElement) : Exception()
    private class Call(val p: Map<String, String>, val q: Map<String, String>, val body: JsonObject, val user: String?) {
        fun qi(k: String) = q[k]?.toDoubleOrNull()?.toInt()
        fun qd(k: String) = q[k]?.toDoubleOrNull()
        fun id(k: String = "id") = p[k]?.toLongOrNull() ?: throw notFound()
        fun me() = user ?: throw Http(401, err("rest_not_logged_in", "Session requise.", 401))
    }
    private class Route(val method: String, pattern: String, val auth: Boolean, val h: (Call) -> JsonElement) {
        val segs = pattern.split('/')
        fun match(m: String, s: List<String>): Map<String, String>? {
            if (m != method || s.size != segs.size) return null
            val out = HashMap<String, String>()
            segs.forEachIndexed { i, p -> if (p.startsWith("{")) out[p.trim('{', '}')] = s[i] else if (p != s[i]) return null }
            return out
        }
    }

    private fun handle(ex: HttpExchange) {
        val uri = ex.requestURI
        val rel = uri.rawPath.removePrefix(PREFIX).trim('/')
        synchronized(log) { log += "${ex.requestMethod} $rel" + (uri.query?.let { "?$it" } ?: "") }
        if (failAll || failPath?.let { rel.endsWith(it) } == true) { ex.close(); return }
        val text = ex.requestBody.readBytes().decodeToString()
        val (code, body) = try {
            if (!uri.rawPath.startsWith(PREFIX)) throw notFound()
            synchronized(lock) { 200 to dispatch(ex.requestMethod, rel, uri.rawQuery, text, ex.requestHeaders.getFirst("Authorization")) }
        } catch (e: Http) { e.code to e.body } catch (e: Exception) { 500 to err("internal_error", e.toString(), 500) }
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(method: String, rel: String, rawQuery: String?, text: String, authHeader: String?): JsonElement {
        val q = rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val k = it.substringBefore('='); URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val body = if (text.isBlank()) JsonObject(emptyMap()) else runCatching { Json.parseToJsonElement(text).jsonObj() }
            .getOrElse { throw Http(400, err("rest_invalid_json", "Corps JSON invalide.", 400)) }
        val bearer = authHeader?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        // A bearer that is unknown or expired is refused on every call but auth/*, as a real token check would.
        val user = if (bearer == null || rel.startsWith("auth/")) null else access[bearer]
            ?.takeIf { it.expiresAt > System.currentTimeMillis() }?.user
            ?: throw Http(401, err("invalid_token", "Jeton invalide ou expiré.", 401))
        val segs = rel.split('/')
        for (r in routes) {
            val p = r.match(method, segs) ?: continue
            val call = Call(p, q, body, user)
            if (r.auth) call.me()
            return r.h(call)
        }
        throw Http(404, err("rest_no_route", "Aucune route ne correspond.", 404))
    }

    // ── routes ──────────────────────────────────────────────────────────

    private val routes: List<Route> = listOf(
        // auth (pairing is the sign-in service stand-in)
        Route("POST", "auth/pair/complete", false) { c ->
            val code = c.body.str("code").orEmpty().trim().uppercase()
            val user = data.obj("pairing")?.str(code) ?: throw Http(400, err("invalid_code", "Code d'appairage inconnu.", 400))
            tokens(user, issueTokens(user))
        },
        Route("POST", "auth/refresh", false) { c ->
            val r = c.body.str("refresh_token")
            val user = r?.let { refresh[it] } ?: throw Http(401, err("invalid_refresh_token", "Jeton de rafraîchissement inconnu.", 401))
            tokens(user, newAccess(user) to r)
        },
        Route("POST", "auth/revoke", false) { c ->
            c.body.str("access_token")?.let { access.remove(it) }
            c.body.str("refresh_token")?.let { refresh.remove(it) }
            j("ok" to true)
        },
        Route("GET", "session", false) { c ->
            val t = access.values.filter { it.user == c.user }.maxByOrNull { it.expiresAt }
            j("authenticated" to (c.user != null), "user_id" to c.user?.let { uid(it) }, "expires_at" to t?.let { iso(it.expiresAt) })
        },
        Route("GET", "me", false) { c ->
            val u = c.user ?: return@Route j("authenticated" to false)
            val pr = u in premium
            j("authenticated" to true, "user_id" to uid(u), "display_name" to name(u),
                "capabilities" to listOf("favorites", "live", "battle", "alerts"), "entitlements" to if (pr) listOf("premium") else emptyList(),
                "premium" to j("member" to pr, "organizer" to false, "source" to if (pr) "stub" else "none", "stripe_status" to if (pr) "active" else "none"),
                "flags" to j())
        },
        // events
        Route("GET", "events/upcoming", false) { c ->
            val t = now(); val days = c.qi("days")
            page(evs().filter { it.end >= t && (days == null || it.start < t + days * DAY) }.sortedBy { it.start }.map { ev(it, c.user) }, c, 20)
        },
        Route("GET", "events/tonight", false) { c ->
            val t = now(); val today = local(t).toLocalDate()
            val from = if (local(t).hour < 6) today.minusDays(1) else today
            val (a, b) = ms(from.atTime(17, 0)) to ms(from.plusDays(1).atTime(6, 0))
            val geo = geo(c)
            page(evs().filter { it.end >= t && it.start >= a && it.start < b }.mapNotNull { e -> near(e, geo)?.let { e to it } }
                .sortedBy { it.first.start }.map { ev(it.first, c.user, it.second.takeIf { geo != null }) }, c, 20)
        },
        Route("GET", "events/nearby", false) { c ->
            val geo = geo(c) ?: throw Http(400, err("rest_missing_callback_param", "lat et lng requis.", 400))
            page(evs().filter { it.end >= now() }.mapNotNull { e -> near(e, geo)?.let { e to it } }
                .sortedWith(compareBy({ it.second }, { it.first.start })).map { ev(it.first, c.user, it.second) }, c, 20)
        },
        Route("GET", "agenda", true) { c ->
            val t = now(); val until = ms(local(t).toLocalDate().plusDays((c.qi("days") ?: 3).toLong()).atStartOfDay())
            page(evs().filter { it.end >= t && it.start < until }.sortedBy { it.start }.map { ev(it, c.user) }, c, 30)
        },
        Route("GET", "events/{id}", false) { c -> ev(event(c.id()), c.user) },
        Route("GET", "events/{id}/directions", false) { c ->
            val e = event(c.id())
            val dest = if (e.lat != null && e.lng != null) "${e.lat},${e.lng}" else enc(listOfNotNull(e.place, e.address, e.city).joinToString(", "))
            j("url" to "https://www.google.com/maps/dir/?api=1&destination=$dest", "event_id" to e.id)
        },
        // actors
        Route("GET", "actors", false) { c ->
            val type = c.q["type"]; val search = c.q["search"]?.lowercase(); val geo = geo(c)
            val items = data.objs("actors").filter { a -> (type == null || a.str("type") == type) &&
                (search.isNullOrBlank() || a.str("name").orEmpty().lowercase().contains(search)) }
                .mapNotNull { a -> if (geo == null) a to null else actorNear(a, geo)?.let { a to it } }
                .sortedWith(compareBy({ it.second ?: 0.0 }, { it.first.str("name") }))
                .map { actor(it.first, c.user, it.second, false) }
            JsonObject(page(items, c, 12) + j("type" to type.orEmpty(), "label" to LABELS[type].orEmpty()))
        },
        Route("GET", "actors/{type}/{id}", false) { c -> actor(actorOf(c.p["type"]!!, c.id()), c.user, null, true) },
        Route("GET", "actors/{type}/{id}/events", false) { c ->
            val a = actorOf(c.p["type"]!!, c.id()); val list = actorEvents(a)
            j("items" to list.take(c.qi("limit") ?: 10).map { ev(it, c.user) }, "total" to list.size, "type" to a.str("type"), "id" to c.id())
        },
        Route("POST", "actors/organizer/{id}/follow", true) { c -> follow(c, true) },
        Route("DELETE", "actors/organizer/{id}/follow", true) { c -> follow(c, false) },
        // favourites
        Route("GET", "favorites", true) { c ->
            val ids = fav(c.me())
            page(evs().filter { it.id in ids }.sortedBy { it.start }.map { ev(it, c.user) }, c, 30)
        },
        Route("POST", "favorites/{id}", true) { c -> val e = event(c.id()); fav(c.me()) += e.id; j("event_id" to e.id, "favorite" to true) },
        Route("DELETE", "favorites/{id}", true) { c -> val e = event(c.id()); fav(c.me()) -= e.id; j("event_id" to e.id, "favorite" to false) },
        // live
        Route("POST", "live/detect", true) { c ->
            val geo = (c.body.num("lat") ?: 0.0) to (c.body.num("lng") ?: 0.0)
            val found = evs().filter { live(it) }.mapNotNull { e -> e.lat?.let { e to km(geo.first, geo.second, it, e.lng ?: 0.0) } }
                .filter { it.second <= DETECT_KM }.sortedBy { it.second }
            j("candidates" to found.map { ev(it.first, c.user, it.second) }, "event_id" to found.firstOrNull()?.first?.id)
        },
        Route("GET", "live", true) { c ->
            val items = evs().filter { live(it) }.sortedBy { it.start }.map { ev(it, c.user) }
            j("items" to items.take(c.qi("per_page") ?: c.qi("limit") ?: 20), "fetched_at" to iso(now()), "freshness_seconds" to 30, "source" to "stub")
        },
        Route("GET", "live/{eventId}", true) { c -> liveSummary(event(c.id("eventId"))) },
        Route("GET", "live/{eventId}/feed", true) { c ->
            val id = event(c.id("eventId")).id
            j("items" to feedbacks.filter { it.eventId == id }.reversed().take(c.qi("limit") ?: 10).map {
                j("id" to it.id, "feedback_type" to it.type, "type" to it.type, "value" to it.value, "created_at" to iso(it.at))
            }, "fetched_at" to iso(now()))
        },
        Route("POST", "live/{eventId}/check-in", true) { c ->
            val e = liveEvent(c.id("eventId")); val type = c.body.str("type")?.takeIf { it.isNotBlank() } ?: "here"
            val map = presences.getOrPut(e.id) { LinkedHashMap() }
            val p = map[c.me()]?.takeIf { it.type == type } ?: Presence(seq++, type).also { map[c.me()] = it }
            j("ok" to true, "event_id" to e.id, "presence_id" to p.id, "type" to type)
        },
        Route("POST", "live/{eventId}/feedback", true) { c ->
            val e = liveEvent(c.id("eventId"))
            val type = c.body.str("type").orEmpty(); val value = c.body.str("value").orEmpty()
            if (type !in feedbackTypes(e)) throw Http(400, err("invalid_feedback_type", "Type de retour inconnu.", 400))
            if (type in RATED && value.toIntOrNull() !in 1..5) throw Http(400, err("invalid_value", "Note de 1 à 5 attendue.", 400))
            val f = Feedback(seq++, e.id, c.me(), type, value, now()).also { feedbacks += it }
            j("ok" to true, "feedback_id" to f.id, "type" to type)
        },
        // alerts
        Route("GET", "alerts", true) { c ->
            val u = c.me(); val all = alertsOf(u)
            val shown = when (c.q["status"]) { "unread" -> all.filter { !read(u, it) }; "read" -> all.filter { read(u, it) }; else -> all }
            val pg = page(shown.map { alert(u, it) }, c, 20)
            j("items" to pg["items"], "unread" to all.count { !read(u, it) }, "has_more" to pg["has_more"], "total" to shown.size)
        },
        Route("POST", "alerts/read-all", true) { c ->
            val u = c.me(); val unread = alertsOf(u).filter { !read(u, it) }
            unread.forEach { readAlerts += u to it.long("id")!! }
            j("ok" to true, "updated" to unread.size, "unread" to 0)
        },
        Route("POST", "alerts/{id}/read", true) { c ->
            val u = c.me(); val a = alertsOf(u).firstOrNull { it.long("id") == c.id() } ?: throw notFound()
            readAlerts += u to c.id()
            j("ok" to true, "item" to alert(u, a))
        },
        // battle
        Route("GET", "battle/status", true) { c ->
            val b = battleCfg(); val n = questions().size; val st = stats(c.me()); val d = daily(c.me())
            j("available" to (n > 0), "can_play" to (n > 0), "modes" to j("solo" to (n > 0), "daily" to (n > 0)),
                "solo" to j("can_play" to (n > 0), "questions_per_game" to minOf(perGame(), n), "questions_available" to n,
                    "points_per_correct" to (b.long("points_correct") ?: 100), "message" to if (n > 0) "" else "Aucune question disponible."),
                "daily" to j("available" to (n > 0), "can_play" to (n > 0 && d?.finished == null), "has_played_today" to (d?.finished != null),
                    "in_progress" to (d != null && d.finished == null), "game_id" to d?.id, "quiz_date" to today().toString(),
                    "question_count" to minOf(perGame(), n), "my_score" to d?.takeIf { it.finished != null }?.score),
                "stats" to j("level" to 1 + st.xp / 100, "xp" to st.xp, "games_count" to st.games, "correct_total" to st.correct, "best_score" to st.best),
                "mycred_enabled" to false, "source" to "stub")
        },
        Route("GET", "battle/leaderboard", true) { c ->
            val rows = battleCfg().objs("leaderboard").map { (it.str("display_name") ?: "") to (it.long("score") ?: 0L).toInt() } +
                stats.filter { it.value.best > 0 }.map { name(it.key) to it.value.best }
            j("scope" to (c.q["scope"] ?: "global"), "items" to rows.sortedByDescending { it.second }.take(c.qi("limit") ?: 5)
                .mapIndexed { i, r -> j("rank" to i + 1, "display_name" to r.first, "score" to r.second) })
        },
        Route("POST", "battle/session", true) { c ->
            val mode = c.body.str("mode") ?: "solo"
            if (mode != "solo" && mode != "daily") throw Http(400, err("mode_unavailable", "Mode indisponible.", 400))
            val qs = questions(); if (qs.isEmpty()) throw Http(409, err("no_questions", "Aucune question disponible.", 409))
            // The daily game: one per user and day, its questions picked by the date; an unfinished one is handed back.
            val d = if (mode == "daily") daily(c.me()) else null
            if (d?.finished != null) throw Http(409, err("daily_done", "Défi du jour déjà joué.", 409))
            if (d != null) return@Route session(d, true)
            val n = minOf(perGame(), qs.size)
            val off = if (mode == "daily") (today().toEpochDay() * n % qs.size).toInt() else stats(c.me()).games * n
            val b = Battle(seq++, c.me(), mode, List(n) { qs[(off + it) % qs.size] }, today()).also { battles[it.id] = it }
            session(b, false)
        },
        Route("GET", "battle/session/{id}", true) { c -> session(battle(c), true) },
        Route("POST", "battle/session/{id}/answer", true) { c ->
            val b = battle(c)
            if (b.finished != null) throw Http(409, err("session_finished", "Partie terminée.", 409))
            val qid = c.body.long("question_id"); val q = b.qs.firstOrNull { it.long("id") == qid }
                ?: throw Http(400, err("invalid_question", "Question hors de la partie.", 400))
            if (qid!! in b.answers) throw Http(409, err("already_answered", "Question déjà répondue.", 409))
            val sel = c.body.str("answer").orEmpty(); val ok = sel == q.str("correct")
            val delta = (if (ok) scoring().first else scoring().second); b.score += delta; b.answers[qid] = ok
            j("correct" to ok, "score_delta" to delta, "score" to b.score, "selected" to sel, "correct_answer" to q.str("correct"),
                "correct_label" to q.objs("answers").firstOrNull { it.str("id") == q.str("correct") }?.str("label"),
                "explanation" to q.str("explanation").orEmpty(), "progress" to progress(b), "finished" to false,
                "ready_to_finish" to (b.answers.size == b.qs.size), "question_id" to qid)
        },
        Route("POST", "battle/session/{id}/finish", true) { c ->
            val b = battle(c)
            b.finished?.let { return@Route JsonObject(it + j("already_done" to true)) }
            val st = stats(b.user); val before = 1 + st.xp / 100; val correct = b.answers.values.count { it }; val xp = b.score / 10
            st.games++; st.correct += correct; st.best = maxOf(st.best, b.score); st.xp += xp
            j("finished" to true, "session_id" to b.id, "game_id" to b.id, "mode" to b.mode, "score" to b.score, "correct_count" to correct,
                "answer_count" to b.answers.size, "question_count" to b.qs.size, "already_done" to false, "level" to 1 + st.xp / 100,
                "level_up" to (1 + st.xp / 100 > before), "xp_gained" to xp).also { b.finished = it }
        },
        // music
        Route("GET", "music/styles", false) { c ->
            val pls = data.obj("music")?.objs("playlists").orEmpty()
            j("items" to styles().map { (slug, nm) -> j("slug" to slug, "name" to nm, "count" to pls.count { slug in it.strs("styles") }) },
                "ready" to true, "full_library" to (c.user in premium))
        },
        Route("GET", "music/playlists", false) { c ->
            val style = c.q["style"]?.takeIf { it.isNotBlank() }
            val list = data.obj("music")?.objs("playlists").orEmpty().filter { style == null || style in it.strs("styles") }
            JsonObject(page(list.map { playlist(it, c.user) }, c, 12) + j("style" to style.orEmpty(), "premium_gated" to list.any { locked(it, c.user) }))
        },
        Route("GET", "music/playlists/{id}", false) { c ->
            val p = data.obj("music")?.objs("playlists").orEmpty().firstOrNull { it.long("id") == c.id() } ?: throw notFound()
            if (locked(p, c.user)) throw premiumRequired()
            playlist(p, c.user)
        },
        // groove
        Route("GET", "groove", false) { c ->
            j("items" to grooves().map { groove(it, c.user) }, "default_bpm" to (data.obj("groove")?.long("default_bpm") ?: 100),
                "mode" to "haptic", "audio" to false, "haptics" to true)
        },
        Route("GET", "groove/{id}", false) { c -> groove(unlockedGroove(c), c.user) },
        Route("POST", "groove/{id}/session", false) { c ->
            val g = unlockedGroove(c); val bpm = (c.body.long("bpm") ?: 100L).toInt().coerceIn(30, 240)
            grooveSessions += (c.user ?: "") to g.str("id")!!
            j("ok" to true, "exercise_id" to g.str("id"), "title" to g.str("title"), "bpm" to bpm, "beat_ms" to 60000 / bpm,
                "steps" to g.strs("steps"), "phase_seconds" to (g.long("phase_seconds") ?: 30), "hint" to g.str("hint").orEmpty(),
                "objective" to g.str("objective").orEmpty(), "mode" to (g.str("watch_mode") ?: "haptic"))
        },
        // motion
        Route("GET", "motion", false) { c ->
            val u = c.user ?: ""; val scope = c.q["scope"] ?: "all"; val style = c.q["style"]?.takeIf { it.isNotBlank() }
            val list = data.objs("motion").filter { m -> (style == null || style in m.strs("styles")) &&
                when (scope) { "all" -> true; "mine" -> (u to m.long("id")) in motionProgress; else -> motionProgress[u to m.long("id")] == scope } }
            JsonObject(page(list.map { move(it, u) }, c, 12) + j("scope" to scope, "mode" to "catalog"))
        },
        Route("GET", "motion/{id}", false) { c -> move(moveOf(c), c.user ?: "") },
        Route("POST", "motion/{id}/session", false) { c ->
            val m = moveOf(c); val status = c.body.str("status")?.takeIf { it.isNotBlank() } ?: "practice"
            motionProgress[(c.user ?: "") to m.long("id")!!] = status
            j("ok" to true, "id" to seq++, "status" to status)
        },
        // dancepedia
        Route("GET", "dancepedia/types", false) { _ ->
            val items = data.obj("dancepedia")?.objs("items").orEmpty()
            j("items" to dpTypes().map { (slug, nm) -> j("slug" to slug, "name" to nm, "count" to items.count { it.str("type") == slug }) })
        },
        Route("GET", "dancepedia", false) { c ->
            val type = c.q["type"]?.takeIf { it.isNotBlank() }
            val list = data.obj("dancepedia")?.objs("items").orEmpty().filter { type == null || it.str("type") == type }
            JsonObject(page(list.map { entry(it) }, c, 12) + j("type" to type.orEmpty(), "mode" to "browse", "favorites_supported" to false))
        },
        Route("GET", "dancepedia/{id}", false) { c ->
            entry(data.obj("dancepedia")?.objs("items").orEmpty().firstOrNull { it.long("id") == c.id() } ?: throw notFound())
        },
    )

    // ── users and tokens ────────────────────────────────────────────────

    private fun users() = data.obj("users")?.mapValues { it.value.jsonObj() }.orEmpty()
    private fun uid(u: String) = userIds.getOrPut(u) { 1000L + userIds.size }
    private fun name(u: String) = users()[u]?.str("name") ?: u
    private fun hex() = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    private fun newAccess(user: String): String {
        val a = "at_" + hex(); access[a] = Tok(user, System.currentTimeMillis() + accessTtlSeconds * 1000); uid(user); return a
    }
    private fun tokens(user: String, t: Pair<String, String>) = j("access_token" to t.first, "refresh_token" to t.second,
        "expires_in" to accessTtlSeconds, "scopes" to listOf("read", "write"), "token_type" to "Bearer", "user_id" to uid(user))
    private fun fav(u: String) = favs.getOrPut(u) { LinkedHashSet() }

    // ── events ──────────────────────────────────────────────────────────

    private class Ev(val o: JsonObject, val start: Long, val end: Long, loc: JsonObject?) {
        val id = o.long("id") ?: 0L
        val place = o.str("place") ?: loc?.str("name")
        val city = o.str("city") ?: loc?.str("city")
        val address = o.str("address") ?: loc?.str("address")
        val lat = o.num("lat") ?: loc?.num("lat")
        val lng = o.num("lng") ?: loc?.num("lng")
        fun has(type: String?, id: Long?) = when (type) {
            "organizer" -> id in o.longs("organizers"); "dj" -> id in o.longs("djs"); "location" -> o.long("location_id") == id; else -> false
        }
    }

    private fun anchor() = anchorMs ?: now().also { anchorMs = it }

    private fun evs(): List<Ev> = evCache ?: data.objs("events").map { o ->
        val start = time(o, "start") ?: anchor()
        val loc = o.long("location_id")?.let { id -> data.objs("actors").firstOrNull { it.str("type") == "location" && it.long("id") == id } }
        Ev(o, start, time(o, "end") ?: (start + ((o.num("duration_hours") ?: 3.0) * HOUR).toLong()), loc)
    }.also { evCache = it }

    private fun event(id: Long) = evs().firstOrNull { it.id == id } ?: throw notFound()
    private fun live(e: Ev) = now().let { e.start <= it && it <= e.end }
    private fun liveEvent(id: Long) = event(id).also { if (!live(it)) throw Http(409, err("not_live", "Cet évènement n'est pas en cours.", 409)) }

    private fun ev(e: Ev, u: String?, dist: Double? = null) = j(
        "id" to e.id, "title" to e.o.str("title").orEmpty(), "start" to fmt(e.start), "end" to fmt(e.end),
        "date" to fmt(e.start).take(10), "time" to fmt(e.start).takeLast(5),
        "place" to e.place, "address" to e.address, "location" to j("name" to e.place, "city" to e.city, "address" to e.address).takeIf { it.isNotEmpty() },
        "lat" to e.lat, "lng" to e.lng, "distance_km" to dist?.let { Math.round(it * 10) / 10.0 },
        "favorite" to (u != null && e.id in fav(u)), "live" to live(e), "thumbnail" to e.o.str("thumbnail"),
        "thumb_url" to e.o.str("thumbnail"), "styles" to e.o.strs("styles"))

    private fun geo(c: Call): Triple<Double, Double, Double?>? {
        val lat = c.qd("lat") ?: return null; val lng = c.qd("lng") ?: return null
        return Triple(lat, lng, c.qd("radius_km") ?: c.qd("radius"))
    }

    /** Distance in km when [e] lies within the radius of [geo] (no position asked: 0.0); null when outside. */
    private fun near(e: Ev, geo: Triple<Double, Double, Double?>?): Double? {
        if (geo == null) return 0.0
        val d = km(geo.first, geo.second, e.lat ?: return null, e.lng ?: return null)
        return d.takeIf { d <= (geo.third ?: 25.0) }
    }

    // ── actors ──────────────────────────────────────────────────────────

    private fun actorOf(type: String, id: Long) =
        data.objs("actors").firstOrNull { it.str("type") == type && it.long("id") == id } ?: throw notFound()

    private fun actorNear(a: JsonObject, geo: Triple<Double, Double, Double?>): Double? {
        val d = km(geo.first, geo.second, a.num("lat") ?: return null, a.num("lng") ?: return null)
        return d.takeIf { geo.third == null || d <= geo.third!! }
    }

    private fun actorEvents(a: JsonObject) = evs().filter { it.has(a.str("type"), a.long("id")) && it.end >= now() }.sortedBy { it.start }

    private fun actor(a: JsonObject, u: String?, dist: Double?, withEvents: Boolean): JsonObject {
        val id = a.long("id") ?: 0L; val type = a.str("type").orEmpty(); val list = actorEvents(a); val next = list.firstOrNull()
        return j("id" to "$id", "type" to type, "numeric_id" to id, "mec_term_id" to id, "name" to a.str("name").orEmpty(),
            "subtitle" to a.str("subtitle").orEmpty(), "city" to a.str("city").orEmpty(), "address" to a.str("address").orEmpty(),
            "country" to a.str("country"), "thumbnail" to a.str("thumbnail").orEmpty(), "styles" to a.strs("styles"),
            "followed" to (type == "organizer" && u != null && id in follows[u].orEmpty()), "follow_available" to (type == "organizer"),
            "upcoming_count" to list.size, "next_event" to next?.let { j("id" to it.id, "title" to it.o.str("title"), "start" to fmt(it.start)) },
            "coords" to a.num("lat")?.let { j("lat" to it, "lng" to a.num("lng")) }, "distance_km" to dist?.let { Math.round(it * 10) / 10.0 },
            "events" to if (withEvents) list.take(10).map { ev(it, u) } else null)
    }

    /** Following needs premium (403 naming it); unfollowing is always allowed. */
    private fun follow(c: Call, on: Boolean): JsonElement {
        val a = actorOf("organizer", c.id()); val id = c.id()
        if (on && c.me() !in premium) throw premiumRequired()
        val set = follows.getOrPut(c.me()) { HashSet() }; val already = (id in set) == on
        if (on) set += id else set -= id
        return j("ok" to true, "followed" to on, "already" to already, "mec_term_id" to id, "organizer_id" to id, "id" to "$id",
            "message" to if (on) "Vous suivez ${a.str("name")}." else "Vous ne suivez plus ${a.str("name")}.")
    }

    // ── live ────────────────────────────────────────────────────────────

    private fun feedbackTypes(e: Ev) = e.o.strs("feedback_types").ifEmpty { listOf("ambiance", "musique", "affluence", "ratio", "like", "recommend") }

    private fun liveSummary(e: Ev): JsonObject {
        val fb = feedbacks.filter { it.eventId == e.id }; val pres = presences[e.id].orEmpty().values
        val summary = LinkedHashMap<String, Any?>()
        RATED.forEach { t -> fb.filter { it.type == t }.mapNotNull { it.value.toIntOrNull() }.takeIf { it.isNotEmpty() }
            ?.let { summary[t] = String.format(Locale.ROOT, "%.1f/5", it.average()) } }
        fb.count { it.type == "like" }.takeIf { it > 0 }?.let { summary["likes"] = it }
        fb.count { it.type == "recommend" }.takeIf { it > 0 }?.let { summary["recommends"] = it }
        e.o.str("tags")?.let { summary["tags"] = it }
        return j("event_id" to e.id, "title" to e.o.str("title").orEmpty(), "live" to live(e),
            "location" to j("name" to e.place, "city" to e.city, "address" to e.address).takeIf { it.isNotEmpty() }, "start" to fmt(e.start), "fetched_at" to iso(now()),
            "counts" to j("here" to pres.count { it.type == "here" }, "going" to pres.count { it.type == "going" }),
            "summary" to summary, "feedback_types" to feedbackTypes(e), "actions" to j("check_in" to live(e), "feedback" to live(e)))
    }

    // ── alerts ──────────────────────────────────────────────────────────

    private fun alertsOf(u: String) = data.objs("alerts").filter { it.str("user") == null || it.str("user") == u }
        .sortedWith(compareByDescending<JsonObject> { time(it, "created") ?: anchor() }.thenByDescending { it.long("id") })
    private fun read(u: String, a: JsonObject) = a.bool("read") == true || (u to a.long("id")) in readAlerts
    private fun alert(u: String, a: JsonObject) = j("id" to a.long("id"), "type" to a.str("type").orEmpty(), "severity" to (a.str("severity") ?: "info"),
        "title" to a.str("title").orEmpty(), "message" to a.str("message").orEmpty(), "event_id" to a.long("event_id"),
        "created_at" to iso(time(a, "created") ?: anchor()), "read" to read(u, a), "status" to if (read(u, a)) "read" else "unread",
        "deep_link" to a.str("deep_link"))

    // ── battle ──────────────────────────────────────────────────────────

    private fun battleCfg() = data.obj("battle") ?: JsonObject(emptyMap())
    private fun questions() = battleCfg().objs("questions")
    private fun perGame() = (battleCfg().long("questions_per_game") ?: 5L).toInt()
    private fun scoring() = (battleCfg().long("points_correct") ?: 100L).toInt() to (battleCfg().long("points_wrong") ?: 0L).toInt()
    private fun stats(u: String) = stats.getOrPut(u) { Stats() }
    private fun today() = local(now()).toLocalDate()
    private fun daily(u: String) = battles.values.firstOrNull { it.user == u && it.mode == "daily" && it.day == today() }
    private fun battle(c: Call) = battles[c.id()]?.takeIf { it.user == c.me() } ?: throw notFound()
    private fun progress(b: Battle) = j("current" to minOf(b.answers.size + 1, b.qs.size), "total" to b.qs.size, "answered" to b.answers.size)
    private fun question(q: JsonObject) = j("id" to q.long("id"), "text" to q.str("text").orEmpty(), "level" to q.str("level").orEmpty(),
        "answers" to q.objs("answers").map { j("id" to it.str("id"), "label" to it.str("label")) })
    private fun session(b: Battle, resumed: Boolean) = j("session_id" to b.id, "game_id" to b.id, "mode" to b.mode, "resumed" to resumed,
        "questions" to b.qs.map { question(it) }, "question" to b.qs.firstOrNull { it.long("id") !in b.answers }?.let { question(it) },
        "progress" to progress(b), "score" to b.score, "scoring" to j("points_correct" to scoring().first, "points_wrong" to scoring().second),
        "finished" to (b.finished != null), "correct_count" to b.answers.values.count { it },
        "status" to if (b.finished != null) "finished" else "in_progress")

    // ── music, groove, motion, dancepedia ───────────────────────────────

    private fun styles() = data.obj("music")?.objs("styles").orEmpty().map { it.str("slug").orEmpty() to it.str("name").orEmpty() }
    private fun locked(o: JsonObject, u: String?) = o.bool("premium") == true && u !in premium
    private fun playlist(p: JsonObject, u: String?): JsonObject {
        val names = styles().toMap(); val lock = locked(p, u)
        return j("id" to p.long("id"), "title" to p.str("title").orEmpty(), "styles" to p.strs("styles").map { j("slug" to it, "name" to (names[it] ?: it)) },
            "spotify_url" to if (lock) "" else p.str("spotify_url").orEmpty(), "spotify_uri" to if (lock) "" else p.str("spotify_uri").orEmpty(),
            "resource_type" to (p.str("resource_type") ?: "playlist"), "is_preview" to lock, "track_count" to (p.long("track_count") ?: 0),
            "image" to p.str("image").orEmpty(), "phone_url" to p.str("phone_url").orEmpty(), "context" to p.str("context").orEmpty(),
            "excerpt" to p.str("excerpt").orEmpty())
    }
    private fun grooves() = data.obj("groove")?.objs("items").orEmpty()
    private fun unlockedGroove(c: Call) = (grooves().firstOrNull { it.str("id") == c.p["id"] } ?: throw notFound())
        .also { if (locked(it, c.user)) throw premiumRequired() }
    private fun groove(g: JsonObject, u: String?) = j("id" to g.str("id"), "title" to g.str("title").orEmpty(), "family" to g.str("family").orEmpty(),
        "duration" to g.str("duration").orEmpty(), "teaser" to g.str("teaser").orEmpty(), "premium" to (g.bool("premium") == true),
        "locked" to locked(g, u), "watch_mode" to g.str("watch_mode").orEmpty(), "objective" to g.str("objective").orEmpty(),
        "hint" to g.str("hint").orEmpty(), "steps" to g.strs("steps"))
    private fun moveOf(c: Call) = data.objs("motion").firstOrNull { it.long("id") == c.id() } ?: throw notFound()
    private fun move(m: JsonObject, u: String) = j("id" to m.long("id"), "title" to m.str("title").orEmpty(), "styles" to m.strs("styles"),
        "level" to m.str("level").orEmpty(), "summary" to m.str("summary").orEmpty(), "progress" to motionProgress[u to m.long("id")].orEmpty(),
        "duration_s" to (m.long("duration_s") ?: 30), "phone_url" to m.str("phone_url").orEmpty(), "hint" to m.str("hint").orEmpty())
    private fun dpTypes() = data.obj("dancepedia")?.objs("types").orEmpty().map { it.str("slug").orEmpty() to it.str("name").orEmpty() }
    private fun entry(e: JsonObject) = j("id" to e.long("id"), "title" to e.str("title").orEmpty(), "type" to e.str("type").orEmpty(),
        "type_label" to (dpTypes().toMap()[e.str("type")] ?: e.str("type").orEmpty()), "styles" to e.strs("styles"),
        "summary" to e.str("summary").orEmpty(), "takeaway" to e.str("takeaway").orEmpty(), "phone_url" to e.str("phone_url").orEmpty())

    // ── time ────────────────────────────────────────────────────────────

    /** A time written as `key` (absolute local), `key_in_hours` (from the anchor) or `key_day` + `key_time`. */
    private fun time(o: JsonObject, key: String): Long? {
        o.str(key)?.let { return ms(LocalDateTime.parse(it.trim().replace(' ', 'T'))) }
        o.num("${key}_in_hours")?.let { return anchor() + (it * HOUR).toLong() }
        val day = o.long("${key}_day") ?: return null
        return ms(local(anchor()).toLocalDate().plusDays(day).atTime(LocalTime.parse(o.str("${key}_time") ?: "21:00")))
    }
    private fun local(t: Long): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault())
    private fun ms(t: LocalDateTime) = t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private fun fmt(t: Long) = local(t).format(FMT)
    private fun iso(t: Long) = Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    private companion object {
        const val PREFIX = "/wp-json/zenrinix-app/v1/"
        const val HOUR = 3_600_000.0
        const val DAY = 86_400_000L
        const val DETECT_KM = 1.0
        val FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        val RATED = listOf("ambiance", "musique", "affluence", "ratio")
        val LABELS = mapOf("organizer" to "Organisateurs", "dj" to "DJs", "location" to "Lieux")

        fun err(code: String, message: String, status: Int) = j("code" to code, "message" to message, "data" to j("status" to status))
        fun notFound() = Http(404, err("rest_not_found", "Introuvable.", 404))
        fun premiumRequired() = Http(403, err("premium_required", "Fonction réservée aux membres Premium.", 403))
        fun enc(s: String): String = java.net.URLEncoder.encode(s, "UTF-8")

        /** Haversine distance in km. */
        fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val r = Math.toRadians(1.0)
            val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
            return 2 * 6371.0 * asin(sqrt(a))
        }

        /** items (after `limit`) cut into one page by `per_page` and `page` or `cursor` (an offset). */
        fun page(items: List<JsonElement>, c: Call, defPer: Int): JsonObject {
            val all = c.qi("limit")?.let { items.take(it) } ?: items
            val per = (c.qi("per_page") ?: defPer).coerceAtLeast(1)
            val off = c.q["cursor"]?.toIntOrNull() ?: (((c.qi("page") ?: 1).coerceAtLeast(1) - 1) * per)
            val more = off + per < all.size
            return j("items" to all.drop(off).take(per), "total" to all.size, "page" to off / per + 1, "per_page" to per,
                "has_more" to more, "next_cursor" to if (more) "${off + per}" else null)
        }

        /** JSON object from pairs; null values are left out. */
        fun j(vararg p: Pair<String, Any?>): JsonObject = JsonObject(p.filter { it.second != null }.associate { it.first to el(it.second) })
        fun el(v: Any?): JsonElement = when (v) {
            null -> JsonNull
            is JsonElement -> v
            is String -> JsonPrimitive(v)
            is Number -> JsonPrimitive(v)
            is Boolean -> JsonPrimitive(v)
            is Map<*, *> -> JsonObject(v.entries.filter { it.value != null }.associate { it.key.toString() to el(it.value) })
            is Iterable<*> -> JsonArray(v.map { el(it) })
            else -> JsonPrimitive(v.toString())
        }

        fun JsonElement.jsonObj() = this as? JsonObject ?: JsonObject(emptyMap())
        fun JsonObject.str(k: String) = (this[k] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
        fun JsonObject.num(k: String) = str(k)?.toDoubleOrNull()
        fun JsonObject.long(k: String) = num(k)?.toLong()
        fun JsonObject.bool(k: String) = str(k)?.toBooleanStrictOrNull()
        fun JsonObject.obj(k: String) = this[k] as? JsonObject
        fun JsonObject.arr(k: String) = this[k] as? JsonArray ?: JsonArray(emptyList())
        fun JsonObject.objs(k: String) = arr(k).filterIsInstance<JsonObject>()
        fun JsonObject.strs(k: String) = arr(k).mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p !is JsonNull }?.content }
        fun JsonObject.longs(k: String) = strs(k).mapNotNull { it.toDoubleOrNull()?.toLong() }
    }
}
