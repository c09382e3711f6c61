package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.WearScreen
import com.zenrinix.wear.util.toUiError
import kotlinx.coroutines.launch

/**
 * Pairing: the code shown on the phone is typed here and sent to [AuthRepository.completePairing],
 * which refuses a malformed code before any call; success hands on to [onPairingStarted].
 */
@Composable
fun PairingScreen(
    container: AppContainer,
    onPairingStarted: () -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    var code by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf<String?>(null) }

    WearScreen(title = stringResource(R.string.action_pair_watch)) {
        item {
            Text(
                text = stringResource(R.string.pairing_hint),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        item {
            BasicTextField(
                value = code,
                onValueChange = { code = it },
                singleLine = true,
                textStyle = MaterialTheme.typography.titleMedium.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                ),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .background(MaterialTheme.colorScheme.surfaceContainer, RoundedCornerShape(12.dp))
                    .padding(8.dp),
            )
        }
        item {
            FilledTonalButton(
                onClick = {
                    busy = true
                    message = null
                    scope.launch {
                        container.authRepository.completePairing(code)
                            .onSuccess { onPairingStarted() }
                            .onFailure { message = it.toUiError().message }
                        busy = false
                    }
                },
                enabled = !busy,
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
            ) { Text(stringResource(R.string.action_pair)) }
        }
        message?.let { text ->
            item {
                Text(
                    text = text,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                )
            }
        }
        item {
            FilledTonalButton(
                onClick = onBack,
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
            ) { Text(stringResource(R.string.action_back)) }
        }
    }
}
