package com.zenrinix.wear.util

/** Signals a missing or expired session; [runApi] fails with it when auth is required but no token is stored. */
class AuthExpiredException(message: String = "Session expirée") : Exception(message)
