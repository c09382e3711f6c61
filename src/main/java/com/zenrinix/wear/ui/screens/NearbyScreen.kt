package com.zenrinix.wear.ui.screens

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.UiStateContent
import com.zenrinix.wear.ui.components.WearScreen
import com.zenrinix.wear.util.LocationHelper

/** Events around the watch's location; without permission or without a fix, says so. */
@Composable
fun NearbyScreen(
    container: AppContainer,
    onOpenDetail: (Long) -> Unit,
    onPair: () -> Unit,
) {
    val context = LocalContext.current
    var reloadToken by remember { mutableIntStateOf(0) }
    var state by remember { mutableStateOf<UiState<List<EventDto>>>(UiState.Loading) }
    var permitted by remember { mutableStateOf(LocationHelper.hasLocationPermission(context)) }
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) {
        permitted = LocationHelper.hasLocationPermission(context)
        reloadToken++
    }

    LaunchedEffect(reloadToken) {
        state = UiState.Loading
        permitted = LocationHelper.hasLocationPermission(context)
        val here = LocationHelper.currentLocation(context)
        state = when {
            !permitted -> UiState.Error(context.getString(R.string.nearby_no_permission))
            here == null -> UiState.Error(context.getString(R.string.nearby_no_location))
            else -> container.eventsRepository.nearby(here.lat, here.lng)
        }
    }

    WearScreen(title = stringResource(R.string.nav_nearby)) {
        when (val s = state) {
            is UiState.Success -> {
                val list = s.data
                items(list.size, NearbyItemKey({ it.id }, list)) { index ->
                    NearbyItemContent(list, onOpenDetail)(this, index)
                }
            }
            else -> {
                item { UiStateContent(s, stringResource(R.string.nearby_empty), { reloadToken++ }, onPair) { _, _ -> } }
                if (!permitted) {
                    item {
                        FilledTonalButton(
                            onClick = {
                                permissionLauncher.launch(
                                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                                )
                            },
                            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                        ) { Text(stringResource(R.string.nearby_grant)) }
                    }
                }
            }
        }
    }
}
