package com.zenrinix.wear.data.battle

import com.zenrinix.wear.data.api.BattleFinishDto
import com.zenrinix.wear.data.api.BattleSessionDto

/**
 * Battle state shared between screens.
 */
object BattleNavHolder {

    /** Current battle session. */
    @Volatile
    var session: BattleSessionDto? = null

    /** Result of the finished battle. */
    @Volatile
    var result: BattleFinishDto? = null

    /**
     * Each field clears on its own, so a screen can drop the session and leave the result
     * readable.
     */
    fun clearSession() { session = null }
    fun clearResult() { result = null }
}
