/*
 * Route strings for wear navigation: the constants are route patterns, some with placeholders such
 * as {eventId}, {type} and {id}, and each builder fills one pattern's placeholders with concrete
 * values. A builder's output has to have the same segments as its pattern, so a change to a
 * pattern needs the matching builder changed with it.
 */
package com.zenrinix.wear.nav

/**
 * Wear navigation routes, plus builders for the routes that carry arguments.
 */
object WearNav {
    const val HOME = "home"
    const val AGENDA = "agenda"
    /**
     * Pattern for the detail route; detail(42) yields "detail/42", the same two segments with the
     * value in the {eventId} position.
     */
    const val DETAIL = "detail/{eventId}"
    const val FAVORITES = "favorites"
    const val LIVE = "live"
    const val BATTLE = "battle"
    const val BATTLE_PLAY = "battle/play"
    const val BATTLE_RESULT = "battle/result"
    const val UPCOMING = "upcoming"
    const val ALERTS = "alerts"
    const val NEARBY = "nearby"
    const val PAIRING = "pairing"
    const val TOOLS = "tools"
    const val TOOLS_MUSIC = "tools/music"
    const val TOOLS_SOUND = "tools/sound"

    const val TONIGHT = "tonight"
    const val LIVE_DETAIL = "live/{eventId}"
    const val DISCOVER = "discover"
    /**
     * ACTORS and ACTOR_DETAIL share the "actors/{type}" prefix and differ only by the trailing id
     * segment.
     */
    const val ACTORS = "actors/{type}"
    const val ACTOR_DETAIL = "actors/{type}/{id}"
    const val MUSIC_HUB = "music"
    const val PLAYLISTS = "music/playlists"
    const val PLAYLIST_DETAIL = "music/playlists/{id}"
    const val GROOVE = "music/groove"
    const val GROOVE_SESSION = "music/groove/{id}"

    const val LEARN_HUB = "learn"
    const val MOTION = "learn/motion"
    const val MOTION_PRACTICE = "learn/motion/{id}"
    const val DANCEPEDIA = "learn/dancepedia"
    const val DANCEPEDIA_DETAIL = "learn/dancepedia/{id}"
    const val DANCE_HUB = "dance"

    fun detail(eventId: Long): String = "detail/$eventId"
    fun liveDetail(eventId: Long): String = "live/$eventId"
    fun actors(type: String): String = "actors/$type"
    fun actorDetail(type: String, id: Long): String = "actors/$type/$id"
    fun playlistDetail(id: Long): String = "music/playlists/$id"
    /**
     * Only this builder takes a String id, inserted as-is; an id containing '/' would add segments
     * and no longer match GROOVE_SESSION.
     */
    fun grooveSession(id: String): String = "music/groove/$id"
    fun motionPractice(id: Long): String = "learn/motion/$id"
    fun dancepediaDetail(id: Long): String = "learn/dancepedia/$id"
}
