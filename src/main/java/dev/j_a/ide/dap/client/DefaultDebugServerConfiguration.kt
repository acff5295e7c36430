/*
 * Wraps one connected debug adapter. Requests go to the launcher's remote proxy through a
 * suspending adapter. shutdown walks the nested sessions first, then sends disconnect, then shuts
 * the launcher down. Requests can be sent blocking with a timeout, fire-and-forget in the
 * support's plugin scope, or suspending, with failures logged and turned into null.
 */
package dev.j_a.ide.dap.client

import dev.j_a.ide.dap.api.DebugAdapterConfiguration
import dev.j_a.ide.dap.api.DebugServerConfiguration
import dev.j_a.ide.dap.api.DebugServerDebuggeeSettings
import dev.j_a.ide.dap.api.DebugServerRunProfileState
import dev.j_a.ide.dap.api.IdeDebugProtocolClient
import dev.j_a.ide.dap.kotlin.services.DebugProtocolServerAdapter
import dev.j_a.ide.dap.kotlin.services.SuspendingDebugProtocolServer
import dev.j_a.ide.lsp4j.RunSafely.runSafely
import dev.j_a.ide.lsp4j.jsonrpc.ShutdownAwareLauncher
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.eclipse.lsp4j.debug.Capabilities
import org.eclipse.lsp4j.debug.DisconnectArguments
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

/**
 * Configuration of one debug adapter connected through [launcher].
 */
class DefaultDebugServerConfiguration(
    override val profileState: DebugServerRunProfileState<IDebugProtocolServer>,
    private val launcher: ShutdownAwareLauncher<IDebugProtocolServer>,
    override val serverCapabilities: Capabilities,
    override val clientCapabilities: InitializeRequestArguments,
    override val ideClient: IdeDebugProtocolClient,
    override val adapterSettings: DebugAdapterConfiguration,
    override val debuggeeSettings: DebugServerDebuggeeSettings,
) : DebugServerConfiguration<IDebugProtocolServer> {
    override val serverSupport = profileState.serverSupport
    override val server = DebugProtocolServerAdapter(launcher.remoteProxy)
    /**
     * Copy-on-write, so sessions can be added while shutdown iterates; forEach sees a snapshot.
     */
    private val nestedSessions = CopyOnWriteArrayList<DebugServerConfiguration<*>>()

    override fun addNestedSession(configuration: DebugServerConfiguration<*>) {
        nestedSessions += configuration
    }

    /**
     * Shuts the nested sessions down, sends `disconnect`, then shuts the launcher down, which
     * stops the adapter unless this is a child session.
     */
    override suspend fun shutdown() {
        // Each nested shutdown is wrapped on its own, so one that throws keeps neither the other
        // sessions nor this adapter from stopping.
        nestedSessions.forEach { runSafely { it.shutdown() } }
        runSafely { server.disconnect(DisconnectArguments()) }
        runSafely(launcher::shutdown)
    }

    /**
     * Blocks the calling thread; the tests show that a request slower than timeout yields null
     * rather than an exception.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <R> sendRequestSync(
        timeout: Duration,
        action: suspend (SuspendingDebugProtocolServer<IDebugProtocolServer>) -> R,
    ): R? = runBlocking(block = ServerRequestWithTimeout(timeout, action, this)) as R?

    override fun sendRequest(action: suspend (SuspendingDebugProtocolServer<IDebugProtocolServer>) -> Unit) {
        // Not awaited, so failures are not reported back to the caller; the job is a child of the
        // plugin scope's job.
        serverSupport.pluginScope.launch { action(server) }
    }

    /**
     * Runs in the caller's coroutine; any thrown failure is logged as a warning and becomes null.
     */
    override suspend fun <R> sendRequestAsync(
        action: suspend (SuspendingDebugProtocolServer<IDebugProtocolServer>) -> R,
    ): R? = runCatching { action(server) }.onFailure { dapClientLogger.warn("DAP request failed", it) }.getOrNull()
}
