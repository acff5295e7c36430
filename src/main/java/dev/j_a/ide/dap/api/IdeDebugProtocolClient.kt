package dev.j_a.ide.dap.api

import dev.j_a.ide.dap.api.xdebug.XDebugProtocolProcess
import dev.j_a.ide.dap.kotlin.services.SuspendingDebugProtocolClient

/**
 * IDE specific methods of the debug protocol client.
 */
interface IdeDebugProtocolClient : SuspendingDebugProtocolClient {
    /**
     * Deferred initialization of the receiver with the debug process and the server configuration.
     */
    fun init(
        debugProcess: XDebugProtocolProcess,
        configuration: DebugServerConfiguration<*>,
    )

    /**
     * Suspends until the debug adapter has signalled that it is initialized.
     */
    suspend fun waitForInitialized()
}
