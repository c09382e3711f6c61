/*
 * Wraps each ZenrinixApi call for music, groove, motion and dancepedia in one error-mapping
 * helper, so callers receive a UiState instead of handling exceptions. Every public suspend method
 * delegates to safe, which runs the request and turns HTTP failures into AuthExpired, Empty or
 * Error states.
 */
package com.zenrinix.wear.data.repo

import com.zenrinix.wear.data.api.ZenrinixApi
import com.zenrinix.wear.data.api.DancepediaEntryDto
import com.zenrinix.wear.data.api.DancepediaListResponse
import com.zenrinix.wear.data.api.DancepediaTypesResponse
import com.zenrinix.wear.data.api.GrooveExerciseDto
import com.zenrinix.wear.data.api.GrooveListResponse
import com.zenrinix.wear.data.api.GrooveSessionDto
import com.zenrinix.wear.data.api.GrooveSessionRequest
import com.zenrinix.wear.data.api.MotionListResponse
import com.zenrinix.wear.data.api.MotionMoveDto
import com.zenrinix.wear.data.api.MotionSessionRequest
import com.zenrinix.wear.data.api.MotionSessionResponse
import com.zenrinix.wear.data.api.MusicStylesResponse
import com.zenrinix.wear.data.api.PlaylistDto
import com.zenrinix.wear.data.api.PlaylistsResponse
import com.zenrinix.wear.data.auth.TokenStore
import com.zenrinix.wear.data.model.UiState
import retrofit2.HttpException

class EcosystemRepository(
    private val api: ZenrinixApi,
    private val tokenStore: TokenStore,
) {
    // ── Musique ──
    suspend fun musicStyles(): UiState<MusicStylesResponse> = safe { api.musicStyles() }
    suspend fun playlists(style: String? = null): UiState<PlaylistsResponse> = safe { api.musicPlaylists(style) }
    suspend fun playlist(id: Long): UiState<PlaylistDto> = safe { api.musicPlaylist(id) }

    // ── Groove ──
    suspend fun grooveList(): UiState<GrooveListResponse> = safe { api.grooveList() }
    suspend fun grooveDetail(id: String): UiState<GrooveExerciseDto> = safe { api.grooveDetail(id) }
    /**
     * When no tempo is given, the session is requested at 100 bpm, sent inside a
     * GrooveSessionRequest body.
     */
    suspend fun grooveSession(id: String, bpm: Int = 100): UiState<GrooveSessionDto> =
        safe { api.grooveSession(id, GrooveSessionRequest(bpm)) }

    // ── Motion ──
    suspend fun motionList(scope: String = "all"): UiState<MotionListResponse> = safe { api.motionList(scope) }
    suspend fun motionDetail(id: Long): UiState<MotionMoveDto> = safe { api.motionDetail(id) }
    suspend fun motionProgress(id: Long, status: String): UiState<MotionSessionResponse> =
        safe { api.motionSession(id, MotionSessionRequest(status)) }

    // ── Dancepedia ──
    suspend fun dancepediaTypes(): UiState<DancepediaTypesResponse> = safe { api.dancepediaTypes() }
    suspend fun dancepediaList(type: String? = null): UiState<DancepediaListResponse> =
        safe { api.dancepediaList(type) }
    suspend fun dancepediaDetail(id: Long): UiState<DancepediaEntryDto> = safe { api.dancepediaDetail(id) }

    /**
     * The block runs inside the try, so any failure becomes a returned state and nothing is thrown
     * to the caller.
     */
    private suspend fun <T> safe(block: suspend () -> T): UiState<T> = try {
        UiState.Success(block())
    } catch (e: HttpException) {
        when (e.code()) {
            // A 401 or 403 becomes a premium message only if the error body mentions "premium" in
            // any letter case. For example, a 403 with body "Premium required" yields Error, while
            // a plain 401 yields AuthExpired.
            401, 403 -> {
                // A missing response or error body becomes an empty string, which falls through to
                // AuthExpired.
                val body = e.response()?.errorBody()?.string().orEmpty()
                if (body.contains("premium", ignoreCase = true))
                    UiState.Error("Fonction Premium. Disponible avec votre compte Zenrinix Premium.")
                else UiState.AuthExpired
            }
            // A 404 is reported as Empty, not as an error.
            404 -> UiState.Empty
            else -> UiState.Error(e.message() ?: "Erreur réseau")
        }
    } catch (e: Exception) {
        // Any non-HTTP exception becomes an Error carrying its message, or "Erreur" when the
        // message is null.
        UiState.Error(e.message ?: "Erreur")
    }
}
