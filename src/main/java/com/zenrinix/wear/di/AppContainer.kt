package com.zenrinix.wear.di

import android.content.Context
import com.zenrinix.wear.BuildConfig
import com.zenrinix.wear.alerts.AlertsNotifier
import com.zenrinix.wear.data.api.AuthInterceptor
import com.zenrinix.wear.data.api.ZenrinixApi
import com.zenrinix.wear.data.api.TokenAuthenticator
import com.zenrinix.wear.data.auth.TokenStore
import com.zenrinix.wear.data.cache.OfflineCache
import com.zenrinix.wear.data.repo.ActorsRepository
import com.zenrinix.wear.data.repo.AlertsRepository
import com.zenrinix.wear.data.repo.AuthRepository
import com.zenrinix.wear.data.repo.BattleRepository
import com.zenrinix.wear.data.repo.EcosystemRepository
import com.zenrinix.wear.data.repo.EventsRepository
import com.zenrinix.wear.data.repo.FavoritesRepository
import com.zenrinix.wear.data.repo.LiveRepository
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/**
 * Manual DI container. Repositories are lazily built singletons scoped to the
 * container, so they can be shared between screens.
 */
class AppContainer(context: Context) {

    private val appContext: Context = context.applicationContext

    /**
     * Tolerant Json: `ignoreUnknownKeys` so an unknown API field doesn't break
     * the wear client, `isLenient` for loosely formatted values, `encodeDefaults`
     * so default values are sent, and `explicitNulls = false` so nulls are omitted.
     */
    val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
        explicitNulls = false
    }

    val tokenStore: TokenStore = TokenStore(appContext)

    val offlineCache: OfflineCache = OfflineCache(appContext, json)

    val alertsNotifier: AlertsNotifier = AlertsNotifier(appContext)

    /** REST base URL, built from the host and the REST namespace. */
    val apiBaseUrl: String = resolveApiBaseUrl()

    /**
     * Shared OkHttp with an interceptor to stamp the bearer. Logging is kept off,
     * and the auth headers are redacted regardless.
     */
    private val okHttp: OkHttpClient by lazy {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
            redactHeader("Authorization")
            redactHeader("Cookie")
        }
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor(tokenStore))
            .authenticator(TokenAuthenticator(tokenStore, apiBaseUrl, json))
            .addInterceptor(logging)
            .build()
    }

    val api: ZenrinixApi by lazy {
        Retrofit.Builder()
            .baseUrl(apiBaseUrl)
            .client(okHttp)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ZenrinixApi::class.java)
    }

    val authRepository: AuthRepository by lazy { AuthRepository(api, tokenStore) }

    val eventsRepository: EventsRepository by lazy {
        EventsRepository(api, offlineCache, tokenStore)
    }

    val favoritesRepository: FavoritesRepository by lazy {
        FavoritesRepository(api, offlineCache, tokenStore)
    }

    val liveRepository: LiveRepository by lazy {
        LiveRepository(api, offlineCache, tokenStore)
    }

    val alertsRepository: AlertsRepository by lazy {
        AlertsRepository(api, offlineCache, tokenStore)
    }

    val battleRepository: BattleRepository by lazy {
        BattleRepository(api, offlineCache, tokenStore)
    }

    val actorsRepository: ActorsRepository by lazy { ActorsRepository(api, tokenStore) }

    val ecosystemRepository: EcosystemRepository by lazy {
        EcosystemRepository(api, tokenStore)
    }

    companion object {
        /** Builds the API base as `<host>/wp-json/<namespace>/`; system property `zenrinix.api.base` overrides the host. */
        fun resolveApiBaseUrl(): String {
            val base = System.getProperty("zenrinix.api.base", BuildConfig.API_BASE_URL).trimEnd('/')
            val namespace = BuildConfig.API_NAMESPACE.trim('/')
            return "$base/wp-json/$namespace/"
        }
    }
}
