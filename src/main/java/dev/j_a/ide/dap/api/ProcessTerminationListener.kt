/*
 * Gathers a process's standard error output as it arrives and, when the process terminates, logs
 * the gathered text as a warning through the DAP client logger.
 */
package dev.j_a.ide.dap.api

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key

import dev.j_a.ide.dap.client.dapClientLogger
import dev.j_a.ide.lsp.util.LimitedStringBuilder

internal class ProcessTerminationListener(
  val project: Project
) : ProcessListener {
  private var lastStderrOutput = LimitedStringBuilder()

  override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
    if (outputType == ProcessOutputType.STDERR) {
      lastStderrOutput.append(event.text)
    }
  }

  override fun processTerminated(event: ProcessEvent) {
    // No warning is logged once the project has been disposed, so termination after the project
    // closes stays silent.
    if (project.isDisposed) return

    dapClientLogger.warn("Process terminated unexpectedly: $lastStderrOutput")
  }
}
