package com.zenrinix.wear.data.api

import com.zenrinix.wear.data.auth.TokenStore
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401, refreshes the tokens once through `auth/refresh` and retries the request with the new
 * bearer. A second 401 on the retried request, or a failed refresh, clears the session.
 */
class TokenAuthenticator(
    private val tokenStore: TokenStore,
    private val apiBaseUrl: String,
    private val json: Json,
) : Authenticator {

    /** Plain client for the refresh call, without this authenticator. */
    private val client = OkHttpClient()

    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        val sent = response.request.header("Authorization")
        val stored = tokenStore.readAccessToken()
        // Another call refreshed meanwhile: retry with the token it stored.
        if (stored != null && sent != null && sent != "Bearer $stored") return withBearer(response, stored)
        val refresh = tokenStore.readRefreshToken()
        val tokens = if (response.priorResponse != null || refresh == null) null else try {
            val body = json.encodeToString(RefreshRequest(refresh)).toRequestBody("application/json".toMediaType())
            client.newCall(Request.Builder().url(apiBaseUrl + "auth/refresh").post(body).build()).execute().use {
                if (it.isSuccessful) json.decodeFromString<TokenResponse>(it.body!!.string()) else null
            }
        } catch (e: Exception) {
            null
        }
        if (tokens == null) {
            runBlocking { tokenStore.clear() }
            return null
        }
        runBlocking { tokenStore.saveTokens(tokens) }
        return withBearer(response, tokens.accessToken)
    }

    private fun withBearer(response: Response, token: String): Request =
        response.request.newBuilder().header("Authorization", "Bearer $token").build()
}
