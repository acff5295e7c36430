package dev.j_a.ide.lsp.api.descriptor

import com.intellij.execution.process.ProcessHandler
import dev.j_a.ide.dap.api.ServerSocketLauncher
import dev.j_a.ide.lsp4j.jsonrpc.ShutdownAwareLauncher
import java.util.concurrent.Future
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import org.eclipse.lsp4j.jsonrpc.Launcher

/**
 * Launcher connected to a server process. Listening also starts the notifications of
 * [processHandler], through which the process's output reaches the launcher.
 */
class ProcessLauncher<T : IDebugProtocolServer> private constructor(
    private val processHandler: ProcessHandler,
    private val delegate: ShutdownAwareLauncher<T>,
) : ShutdownAwareLauncher<T> by delegate {

    /**
     * The plain launcher is wrapped in ServerSocketLauncher, which takes onShutdown and provides
     * shutdown.
     */
    constructor(processHandler: ProcessHandler, launcher: Launcher<T>, onShutdown: () -> Unit) :
        this(processHandler, ServerSocketLauncher(launcher, onShutdown))

    /**
     * The launcher starts reading before the handler starts delivering the process output. This
     * way no output is delivered before the launcher is reading.
     */
    override fun startListening(): Future<Void> =
        delegate.startListening().also { processHandler.startNotify() }
}
