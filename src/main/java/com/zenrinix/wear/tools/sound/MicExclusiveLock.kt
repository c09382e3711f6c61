package com.zenrinix.wear.tools.sound

import kotlinx.coroutines.sync.Mutex

/**
 * Mutual exclusion between the sound meter and anything else that needs the microphone.
 *
 * Every feature that uses the microphone must acquire this lock while it is active, and
 * release it as soon as it is done.
 */
object MicExclusiveLock {
    /**
     * Mutex is not reentrant, so a holder that locks it again suspends forever.
     */
    val mutex = Mutex()
}
