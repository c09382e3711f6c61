/*
 * Names the five phases the sound meter screen can be in.
 */
package com.zenrinix.wear.tools.sound

enum class SoundMeterUiState {
    IDLE,
    NEED_PERMISSION,
    MEASURING,
    STOPPED,
    ERROR,
}
