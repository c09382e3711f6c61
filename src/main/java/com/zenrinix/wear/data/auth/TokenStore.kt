/*
 * Keeps the access token, refresh token, absolute expiry time and scopes in one SharedPreferences
 * instance, chosen once at construction: encrypted if the AndroidX security store can be built,
 * otherwise a private plain file. hasSession starts from whether an access token is stored and
 * afterwards changes only through saveTokens and clear. isAccessExpired compares the stored
 * epoch-millisecond expiry, minus a skew, with the clock. The companion also normalizes and
 * validates XXXX-XXXX pairing codes.
 */
package com.zenrinix.wear.data.auth

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.zenrinix.wear.data.api.TokenResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Stores access + refresh tokens. Backed by encrypted prefs when available;
 * falls back to plain SharedPreferences if the encrypted store can't be created.
 */
class TokenStore(context: Context) {

    private val prefs: SharedPreferences = createEncryptedPrefs(context.applicationContext)

    /**
     * This must follow prefs, because Kotlin runs property initializers in declaration order and
     * readAccessToken reads prefs.
     */
    private val _hasSession = MutableStateFlow(!readAccessToken().isNullOrBlank())
    val hasSession: StateFlow<Boolean> = _hasSession.asStateFlow()

    fun readAccessToken(): String? = prefs.getString(KEY_ACCESS, null)?.takeIf { it.isNotBlank() }
    fun readRefreshToken(): String? = prefs.getString(KEY_REFRESH, null)?.takeIf { it.isNotBlank() }
    fun readExpiresAtEpochMs(): Long = prefs.getLong(KEY_EXPIRES_AT, 0L)

    fun isAccessExpired(skewMs: Long = 60_000L): Boolean {
        val expAt = readExpiresAtEpochMs()
        // With no stored expiry, the token counts as unexpired if it is present and as expired if
        // it is missing.
        if (expAt <= 0L) return readAccessToken().isNullOrBlank()
        // For example, expAt 1_000_000 with the default skew is treated as expired from 940_000
        // on.
        return System.currentTimeMillis() >= (expAt - skewMs)
    }

    suspend fun saveTokens(response: TokenResponse) = withContext(Dispatchers.IO) {
        // expiresIn is taken as seconds with a floor of 60. With the default skew, a floored token
        // is already expired when it is saved.
        val expiresInMs = (response.expiresIn.coerceAtLeast(60L)) * 1000L
        val expiresAt = System.currentTimeMillis() + expiresInMs
        prefs.edit()
            .putString(KEY_ACCESS, response.accessToken)
            .putString(KEY_REFRESH, response.refreshToken)
            .putLong(KEY_EXPIRES_AT, expiresAt)
            .putString(KEY_SCOPES, response.scopes.joinToString(","))
            .apply()
        // apply() writes to disk in the background, but the in-memory prefs update at once, so
        // reads after this see the new tokens.
        _hasSession.value = true
    }

    suspend fun clear() = withContext(Dispatchers.IO) {
        // Removes every key in the chosen file, scopes and expiry included.
        prefs.edit().clear().apply()
        _hasSession.value = false
    }

    /**
     * Blank entries are dropped, and a store with no scopes yields an empty list.
     */
    fun scopes(): List<String> =
        prefs.getString(KEY_SCOPES, "")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?: emptyList()

    companion object {
        private const val PREFS_FILE = "cd_wear_tokens"
        private const val KEY_ACCESS = "access_token"
        private const val KEY_REFRESH = "refresh_token"
        private const val KEY_EXPIRES_AT = "expires_at_ms"
        private const val KEY_SCOPES = "scopes"

        private fun createEncryptedPrefs(context: Context): SharedPreferences {
            return try {
                val masterKey = MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                EncryptedSharedPreferences.create(
                    context,
                    PREFS_FILE,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                )
            } catch (e: Exception) {
                // The fallback uses a different file name, so tokens saved in one store cannot be
                // seen from the other.
                context.getSharedPreferences("${PREFS_FILE}_fallback", Context.MODE_PRIVATE)
            }
        }

        /** Normalize `ABCD1234` or `abcd-1234` -> `ABCD-1234`. */
        fun normalizePairingCode(raw: String): String {
            val upper = raw.trim().uppercase()
            // For example, " abcd_1234 " becomes "ABCD-1234".
            val stripped = upper.replace(" ", "").replace("_", "-")
            // Any hyphenated input is returned as is, which leaves misplaced hyphens for the regex
            // to reject.
            if (stripped.contains('-')) return stripped
            if (stripped.length == 8 && stripped.all { it.isLetterOrDigit() }) {
                return "${stripped.substring(0, 4)}-${stripped.substring(4)}"
            }
            return stripped
        }

        private val PAIRING_REGEX = Regex("^[A-Z0-9]{4}-[A-Z0-9]{4}$")

        fun isValidPairingCode(raw: String): Boolean {
            // The check runs on the normalized form, so "abcd1234" passes.
            return PAIRING_REGEX.matches(normalizePairingCode(raw))
        }
    }
}
