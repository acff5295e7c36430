package dev.j_a.ide.dap.kotlin.services

import org.eclipse.lsp4j.debug.Capabilities
import org.eclipse.lsp4j.debug.DisconnectArguments
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

/**
 * Suspending forms of the DAP requests sent to a debug adapter of type [T].
 */
interface SuspendingDebugProtocolServer<T : IDebugProtocolServer> {
    /**
     * Returns the adapter's capabilities.
     */
    suspend fun initialize(args: InitializeRequestArguments): Capabilities

    /**
     * Completes once the adapter has answered.
     */
    suspend fun disconnect(args: DisconnectArguments)
}
