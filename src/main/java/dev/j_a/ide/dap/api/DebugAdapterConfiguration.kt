/*
 * Exposes the adapter's process handler, which may be null, and a shutdown callback.
 */
package dev.j_a.ide.dap.api

import com.intellij.execution.process.ProcessHandler

interface DebugAdapterConfiguration {
    val adapterProcessHandler: ProcessHandler?
    val debugAdapterShutdown: () -> Unit
}
