/*
 * Groups everything tied to one connected debug session: its support, run profile state, server
 * proxy, negotiated capabilities, client and settings. The project comes from the run profile
 * environment. Default methods convert between zero-based IDE positions and the DAP numbering that
 * the client declared. Requests can be sent in three ways: fire-and-forget, suspending, or bounded
 * by a timeout.
 */
package dev.j_a.ide.dap.api

import com.intellij.openapi.project.Project
import dev.j_a.ide.dap.client.dapClientLogger
import dev.j_a.ide.dap.kotlin.services.SuspendingDebugProtocolServer
import kotlin.time.Duration
import org.eclipse.lsp4j.debug.Capabilities
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

/**
 * Instances of this class provide access to debug server connected to the corresponding debug session/process.
 */
interface DebugServerConfiguration<T : IDebugProtocolServer> {
    val serverSupport: DebugServerSupport
    val profileState: DebugServerRunProfileState<T>
    val server: SuspendingDebugProtocolServer<T>
    val serverCapabilities: Capabilities
    val clientCapabilities: InitializeRequestArguments
    val ideClient: IdeDebugProtocolClient
    val adapterSettings: DebugAdapterConfiguration
    val debuggeeSettings: DebugServerDebuggeeSettings

    val project: Project
        get() = profileState.environment.project

    fun addNestedSession(configuration: DebugServerConfiguration<*>)

    suspend fun shutdown()

    fun dapLineNumber(ideLine: Int): Int {
        val clientColumnsAndLinesStartAt1 = clientCapabilities.linesStartAt1 != false
        return if (clientColumnsAndLinesStartAt1) ideLine + 1 else ideLine
    }

    fun ideLine(dapLine: Int): Int {
        val clientColumnsAndLinesStartAt1 = clientCapabilities.linesStartAt1 != false
        return if (clientColumnsAndLinesStartAt1) {
            assert(dapLine >= 1)
            dapLine - 1
        } else {
            dapLine
        }
    }

    fun ideColumn(dapColumn: Int): Int {
        val clientColumnsAndLinesStartAt1 = clientCapabilities.columnsStartAt1 != false
        return if (clientColumnsAndLinesStartAt1) {
            // A non-positive column is only logged at debug level, and the result is clamped, so
            // DAP columns 0 and -3 both become IDE column 0.
            if (dapColumn <= 0) {
                dapClientLogger.debug("Unexpected column number $dapColumn")
            }
            (dapColumn - 1).coerceAtLeast(0)
        } else {
            dapColumn
        }
    }

    /**
     * Both this and sendRequestAsync may return null instead of the action's result.
     */
    fun <R> sendRequestSync(
        timeout: Duration,
        action: suspend (SuspendingDebugProtocolServer<T>) -> R,
    ): R?

    fun sendRequest(action: suspend (SuspendingDebugProtocolServer<T>) -> Unit)

    suspend fun <R> sendRequestAsync(action: suspend (SuspendingDebugProtocolServer<T>) -> R): R?
}
