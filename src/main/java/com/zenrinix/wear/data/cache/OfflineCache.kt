package com.zenrinix.wear.data.cache

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Preferences DataStore backing the on-device offline cache.
 */
internal val Context.offlineDataStore: DataStore<Preferences> by preferencesDataStore(name = "cd_wear_offline")
