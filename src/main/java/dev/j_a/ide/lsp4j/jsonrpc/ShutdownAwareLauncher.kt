package dev.j_a.ide.lsp4j.jsonrpc

import org.eclipse.lsp4j.jsonrpc.Launcher

/**
 * A launcher that can be shut down, together with what it connects to.
 */
interface ShutdownAwareLauncher<T> : Launcher<T> {
    /**
     * Unless the launcher belongs to a child session, the adapter process stops as well.
     */
    fun shutdown()
}
