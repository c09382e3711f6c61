/*
 * Immutable latitude and longitude pair; as a data class, equality compares both values.
 */
package com.zenrinix.wear.util

data class LatLng(val lat: Double, val lng: Double)
