package com.zenrinix.wear.data.api

import com.zenrinix.wear.data.auth.TokenStore
import okhttp3.Interceptor
import okhttp3.Response

/** Stamps the stored access token as a bearer on each call. */
class AuthInterceptor(private val tokenStore: TokenStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenStore.readAccessToken() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
