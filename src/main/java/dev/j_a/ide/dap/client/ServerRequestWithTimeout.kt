package dev.j_a.ide.dap.client

import dev.j_a.ide.dap.kotlin.services.DebugProtocolServerAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

/**
 * Runs [action] against the debug protocol server and returns its result or null on timeout.
 *
 * @param timeout Maximum time to wait for [action].
 * @param action Closure executed on the debug protocol server.
 * @param configuration Default debug server configuration providing the server.
 */
internal class ServerRequestWithTimeout(
    private val timeout: Duration,
    private val action: suspend DebugProtocolServerAdapter.() -> Any?,
    private val configuration: DefaultDebugServerConfiguration,
) : suspend (CoroutineScope) -> Any? {

    /**
     * @return Result of invoking [action], or null if the timeout expires.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        withTimeoutOrNull(timeout) { action(configuration.server) }
}
