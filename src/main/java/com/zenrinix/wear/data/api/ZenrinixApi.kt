package com.zenrinix.wear.data.api

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Zenrinix REST API as used by the wear app.
 */
interface ZenrinixApi {

    @GET("session")
    suspend fun session(): SessionResponse

    /** The agenda for the next few days. */
    @GET("agenda")
    suspend fun agenda(
        @Query("days") days: Int = 3,
        @Query("per_page") perPage: Int = 30,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int? = null,
    ): EventsResponse

    /**
     * Events near a position. Both `radius_km` and `radius` can be sent.
     */
    @GET("events/nearby")
    suspend fun nearby(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("radius_km") radiusKm: Double = 25.0,
        @Query("radius") radius: Double? = null,
        @Query("per_page") perPage: Int = 20,
        @Query("limit") limit: Int? = null,
    ): EventsResponse

    /** Upcoming events, optionally cursor-paginated and limited to N days. */
    @GET("events/upcoming")
    suspend fun upcoming(
        @Query("per_page") perPage: Int = 20,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int? = null,
        @Query("cursor") cursor: String? = null,
        @Query("days") days: Int? = null,
    ): EventsResponse

    /**
     * Tonight's events, optionally around a position.
     */
    @GET("events/tonight")
    suspend fun tonight(
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null,
        @Query("radius_km") radiusKm: Double? = null,
        @Query("radius") radius: Double? = null,
        @Query("per_page") perPage: Int? = null,
        @Query("limit") limit: Int? = null,
    ): EventsResponse

    /**
     * Like every suspend call in this interface, this returns the decoded body only on a 2xx
     * status. Any other status throws Retrofit's HttpException, and transport failures throw
     * IOException, so callers must catch both.
     */
    @GET("me")
    suspend fun me(): MeResponse

    /** One event's detail. */
    @GET("events/{id}")
    suspend fun event(@Path("id") id: Long): EventDto

    /** Directions to an event. */
    @GET("events/{id}/directions")
    suspend fun directions(@Path("id") id: Long): DirectionsResponse

    /** Artists & organizers — `search` filters by name, `type` narrows the kind. */
    @GET("actors")
    suspend fun actors(
        @Query("type") type: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 12,
        @Query("search") search: String? = null,
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null,
        @Query("radius_km") radiusKm: Double? = null,
    ): ActorsResponse

    /** One actor of the given type. */
    @GET("actors/{type}/{id}")
    suspend fun actorDetail(
        @Path("type") type: String,
        @Path("id") id: Long,
    ): ActorDto

    /** An actor's events. */
    @GET("actors/{type}/{id}/events")
    suspend fun actorEvents(
        @Path("type") type: String,
        @Path("id") id: Long,
        @Query("limit") limit: Int = 10,
    ): ActorEventsResponse

    /**
     * The actor type is fixed to organizer in this path. actorDetail and actorEvents take the type
     * as a path argument instead. The response carries its own ActorFollowResponse, so callers can
     * read the resulting state from it rather than assuming the toggle took effect.
     */
    @POST("actors/organizer/{id}/follow")
    suspend fun followOrganizer(@Path("id") id: Long): ActorFollowResponse

    /**
     * This uses the same path as followOrganizer, so only the HTTP method decides between follow
     * and unfollow. Swapping the annotation would silently invert the action.
     */
    @DELETE("actors/organizer/{id}/follow")
    suspend fun unfollowOrganizer(@Path("id") id: Long): ActorFollowResponse

    /** The signed-in user's favourites. */
    @GET("favorites")
    suspend fun favorites(
        @Query("per_page") perPage: Int = 30,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int? = null,
    ): EventsResponse

    /**
     * The favourite's event id goes into the path and there is no request body. Adding and
     * removing differ only by POST versus DELETE on the same path.
     */
    @POST("favorites/{id}")
    suspend fun addFavorite(@Path("id") id: Long): FavoriteToggleResponse

    /**
     * This is the counterpart of addFavorite on the same path. Both return FavoriteToggleResponse,
     * so one result handler can serve either direction.
     */
    @DELETE("favorites/{id}")
    suspend fun removeFavorite(@Path("id") id: Long): FavoriteToggleResponse

    /** Live detection: sends the watch's detection data, returns matching live events. */
    @POST("live/detect")
    suspend fun liveDetect(@Body body: LiveDetectRequest): LiveDetectResponse

    /** Redeem a pairing code for a device token. */
    @POST("auth/pair/complete")
    suspend fun pairComplete(@Body body: PairCompleteRequest): TokenResponse

    /** Refresh the access token. */
    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshRequest): TokenResponse

    /** Server-side logout: revoke this device's token. */
    @POST("auth/revoke")
    suspend fun revoke(@Body body: RevokeRequest = RevokeRequest()): Unit

    // ── live events ─────────────────────────────────────────────────────

    /** Events currently live. */
    @GET("live")
    suspend fun liveList(
        @Query("limit") limit: Int = 20,
        @Query("per_page") perPage: Int? = null,
    ): LiveListResponse

    /** Summary of one live event. */
    @GET("live/{eventId}")
    suspend fun liveSummary(@Path("eventId") eventId: Long): LiveSummaryDto

    /** Feed of one live event. */
    @GET("live/{eventId}/feed")
    suspend fun liveFeed(
        @Path("eventId") eventId: Long,
        @Query("limit") limit: Int = 10,
    ): LiveFeedResponse

    /** "I'm here" check-in at a live event. */
    @POST("live/{eventId}/check-in")
    suspend fun liveCheckIn(
        @Path("eventId") eventId: Long,
        @Body body: LiveCheckInRequest = LiveCheckInRequest("here"),
    ): LiveCheckInResponse

    /** Feedback on a live event. */
    @POST("live/{eventId}/feedback")
    suspend fun liveFeedback(
        @Path("eventId") eventId: Long,
        @Body body: LiveFeedbackRequest,
    ): LiveFeedbackResponse

    // ── alerts ──────────────────────────────────────────────────────────

    /** The user's notifications. */
    @GET("alerts")
    suspend fun alerts(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
        @Query("status") status: String? = null,
    ): AlertsResponse

    /** Mark one notification read. */
    @POST("alerts/{id}/read")
    suspend fun markAlertRead(@Path("id") id: Long): AlertReadResponse

    /** Mark all notifications read. */
    @POST("alerts/read-all")
    suspend fun markAllAlertsRead(): AlertsReadAllResponse

    // ── music — styles + playlists ──────────────────────────────────────

    /** The music styles. */
    @GET("music/styles")
    suspend fun musicStyles(): MusicStylesResponse

    /** Playlists; `style` filters to one style. */
    @GET("music/playlists")
    suspend fun musicPlaylists(
        @Query("style") style: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 12,
    ): PlaylistsResponse

    /** One playlist. */
    @GET("music/playlists/{id}")
    suspend fun musicPlaylist(@Path("id") id: Long): PlaylistDto

    // ── motion — move catalog + learning sessions ───────────────────────

    /** The move catalog, filtered by `scope` and optionally `style`. */
    @GET("motion")
    suspend fun motionList(
        @Query("scope") scope: String = "all",
        @Query("style") style: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 12,
    ): MotionListResponse

    /** One move's detail. */
    @GET("motion/{id}")
    suspend fun motionDetail(@Path("id") id: Long): MotionMoveDto

    /** Writes a learning session for a move. */
    @POST("motion/{id}/session")
    suspend fun motionSession(
        @Path("id") id: Long,
        @Body body: MotionSessionRequest = MotionSessionRequest(),
    ): MotionSessionResponse

    // ── Dancepedia ──────────────────────────────────────────────────────

    /** The encyclopedia entry types. */
    @GET("dancepedia/types")
    suspend fun dancepediaTypes(): DancepediaTypesResponse

    /** Encyclopedia entries; `type` filters by entry type. */
    @GET("dancepedia")
    suspend fun dancepediaList(
        @Query("type") type: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 12,
    ): DancepediaListResponse

    /** One encyclopedia entry. */
    @GET("dancepedia/{id}")
    suspend fun dancepediaDetail(@Path("id") id: Long): DancepediaEntryDto

    // ── groove exercises ────────────────────────────────────────────────

    /** The groove exercises. */
    @GET("groove")
    suspend fun grooveList(): GrooveListResponse

    /** One groove exercise. */
    @GET("groove/{id}")
    suspend fun grooveDetail(@Path("id") id: String): GrooveExerciseDto

    /** Writes a session for a groove exercise. */
    @POST("groove/{id}/session")
    suspend fun grooveSession(
        @Path("id") id: String,
        @Body body: GrooveSessionRequest = GrooveSessionRequest(),
    ): GrooveSessionDto

    // ── battle ──────────────────────────────────────────────────────────

    /** The battle leaderboard for the given `scope`. */
    @GET("battle/leaderboard")
    suspend fun battleLeaderboard(
        @Query("scope") scope: String = "global",
        @Query("limit") limit: Int = 5,
    ): BattleLeaderboardDto

    /** The user's battle status. */
    @GET("battle/status")
    suspend fun battleStatus(): BattleStatusDto

    /** Start a battle session. */
    @POST("battle/session")
    suspend fun battleStart(@Body body: BattleStartRequest): BattleSessionDto

    /** A battle session by id. */
    @GET("battle/session/{id}")
    suspend fun battleSession(@Path("id") id: Long): BattleSessionDto

    /** Submit one answer in a battle session. */
    @POST("battle/session/{id}/answer")
    suspend fun battleAnswer(
        @Path("id") id: Long,
        @Body body: BattleAnswerRequest,
    ): BattleAnswerResultDto

    /** Finish a battle session. */
    @POST("battle/session/{id}/finish")
    suspend fun battleFinish(
        @Path("id") id: Long,
        @Body body: BattleFinishRequest = BattleFinishRequest(),
    ): BattleFinishDto
}
