package dev.j_a.ide.dap.api

import com.intellij.execution.runners.ExecutionEnvironment
import dev.j_a.ide.lsp4j.jsonrpc.ShutdownAwareLauncher
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

/**
 * Starts the debug adapter of a run and connects a launcher of [serverType] to it.
 */
abstract class DebugServerRunProfileState<T : IDebugProtocolServer>(
    val serverSupport: DebugServerSupport,
    val environment: ExecutionEnvironment,
    val serverType: Class<out T>,
) {
    /**
     * Starts the debug adapter and returns how to reach it.
     */
    abstract suspend fun startDebugAdapter(): DebugAdapterConfiguration

    /**
     * Creates the launcher that connects [debugClient] to the adapter; shutting down a
     * [childSession]'s launcher leaves the adapter running.
     */
    abstract fun createServerLauncher(
        adapterConfiguration: DebugAdapterConfiguration,
        debugClient: IDebugProtocolClient,
        childSession: Boolean,
    ): ShutdownAwareLauncher<T>
}
