package dev.j_a.ide.dap.api

import com.intellij.openapi.components.service

/**
 * Application level service that stores debug server support implementations.
 */
interface DebugServerSupportRegistry {
    val registered: List<DebugServerSupport>

    fun register(languageServerSupport: DebugServerSupport)

    fun remove(languageServerSupport: DebugServerSupport)

    companion object {
        // Application-level service lookup. @JvmStatic lets Java call getInstance() without going
        // through Companion.
        @JvmStatic
        fun getInstance(): DebugServerSupportRegistry = service()
    }
}
