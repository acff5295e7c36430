package dev.j_a.ide.lsp4j

import dev.j_a.ide.dap.client.dapClientLogger

object RunSafely {
    /**
     * Runs [block]; a failure is logged and swallowed, so one shutdown step that fails does not
     * skip the next. Inline, so the block may also suspend.
     */
    inline fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            dapClientLogger.warn("Shutdown step failed", e)
        }
    }
}
