/*
 * Builds the request body that completes pairing, sending the code, a device_name with a fixed
 * default (null is allowed), and a platform that defaults to wear_os.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PairCompleteRequest(
    val code: String,
    @SerialName("device_name") val deviceName: String? = "Example Watch",
    val platform: String = "wear_os"
)
