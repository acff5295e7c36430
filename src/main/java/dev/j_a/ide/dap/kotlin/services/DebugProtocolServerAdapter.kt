package dev.j_a.ide.dap.kotlin.services

import kotlinx.coroutines.future.await
import org.eclipse.lsp4j.debug.DisconnectArguments
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

/**
 * Sends the requests to [server], usually a launcher's remote proxy, and suspends until it answers.
 */
class DebugProtocolServerAdapter(
    private val server: IDebugProtocolServer,
) : SuspendingDebugProtocolServer<IDebugProtocolServer> {
    /**
     * Suspends until the adapter answers. A failed request rethrows here.
     */
    override suspend fun initialize(args: InitializeRequestArguments) = server.initialize(args).await()

    /**
     * The answer carries no body. It is awaited so that shutdown does not go on before the adapter
     * has answered or failed.
     */
    override suspend fun disconnect(args: DisconnectArguments) {
        server.disconnect(args).await()
    }
}
