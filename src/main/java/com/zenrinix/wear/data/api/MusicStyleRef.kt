/*
 * Serializable slug and name pair; both take their defaults when their keys are missing from the
 * input.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class MusicStyleRef(val slug: String = "", val name: String = "")
