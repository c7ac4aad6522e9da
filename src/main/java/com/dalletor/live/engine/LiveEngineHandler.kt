package com.dalletor.live.engine

/**
 * Holds the one live engine the live screens share; it is active from its creation until a screen
 * releases it.
 */
object LiveEngineHandler {
    var engine: LiveEngine? = null

    fun isEngineActive(): Boolean = engine != null
}
