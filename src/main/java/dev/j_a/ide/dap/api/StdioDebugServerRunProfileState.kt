/*
 * Starts a debug adapter as a local process and exchanges protocol messages with it over its
 * standard streams. startDebugAdapter launches the process, copies its output into an in-memory
 * pipe, and returns a configuration holding the process stdin, the pipe's read end and a shutdown
 * action. createServerLauncher then builds a launcher that reads from that pipe and writes to
 * stdin on a single-thread executor. The launcher's own shutdown runs the adapter shutdown only
 * for non-child sessions, then closes the executor.
 */
package dev.j_a.ide.dap.api

import com.intellij.execution.KillableProcess
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.util.concurrency.AppExecutorUtil
import dev.j_a.ide.dap.client.dapClientLogger
import dev.j_a.ide.lsp.api.descriptor.CommandLineServerProcessHandler
import dev.j_a.ide.lsp.api.descriptor.ProcessLauncher
import dev.j_a.ide.lsp.api.descriptor.ServerOutputStreamProcessListener
import dev.j_a.ide.lsp4j.RunSafely.runSafely
import dev.j_a.ide.lsp4j.jsonrpc.LoggingMessageWrapper
import dev.j_a.ide.lsp4j.jsonrpc.ShutdownAwareLauncher
import java.io.InputStream
import java.io.OutputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.nio.charset.StandardCharsets
import java.util.concurrent.ExecutorService
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import org.eclipse.lsp4j.jsonrpc.debug.DebugLauncher

abstract class StdioDebugServerRunProfileState<T : IDebugProtocolServer>(
  serverSupport: DebugServerSupport,
  environment: ExecutionEnvironment,
  serverType: Class<out T>
) : DebugServerRunProfileState<T>(serverSupport, environment, serverType) {

  abstract fun createCommandLine(): GeneralCommandLine

  open fun createServerProcess(): OSProcessHandler {
    return CommandLineServerProcessHandler(createCommandLine())
  }

  private data class StdioAdapterConfiguration(
    override val adapterProcessHandler: ProcessHandler,
    val serverInput: OutputStream,
    val serverOutput: InputStream,
    override val debugAdapterShutdown: () -> Unit
  ) : DebugAdapterConfiguration

  override suspend fun startDebugAdapter(): DebugAdapterConfiguration {
    // The process output is written into this pipe and read by the debug launcher
    val serverOutput = PipedInputStream()
    // Constructing the sink connects it to serverOutput, so bytes written here become readable
    // from the pipe; this runs on the IO dispatcher.
    val serverOutputSink =
      withContext(Dispatchers.IO) { PipedOutputStream(serverOutput) }

    val serverProcess = createServerProcess()

    // Attaches the platform's listener that reports the process exit to the project when the
    // process terminates.
    ProcessTerminatedListener.attach(serverProcess, environment.project)

    // Process output is forwarded into the sink using the handler's charset, or UTF-8 when the
    // handler reports none.
    val serverOutputGoesTo =
      ServerOutputStreamProcessListener(
        serverOutputSink,
        serverProcess.charset ?: StandardCharsets.UTF_8
      )
    serverProcess.addProcessListener(serverOutputGoesTo)

    val terminationListener = ProcessTerminationListener(environment.project)
    serverProcess.addProcessListener(terminationListener)

    // The field names are from the client's side: serverInput is the process's stdin, which the
    // client writes requests to, and serverOutput is the pipe's read end, which the client reads
    // responses from.
    return StdioAdapterConfiguration(
      serverProcess, serverProcess.processInput, serverOutput
    ) {
      // Each listener is removed before the pipe ends are closed, so no further output is written
      // into a closed sink; runSafely keeps one failing step from skipping the rest.
      runSafely { serverProcess.removeProcessListener(serverOutputGoesTo) }
      runSafely {
        serverProcess.removeProcessListener(
          terminationListener
        )
      }
      runSafely { serverOutputSink.close() }
      runSafely { serverOutput.close() }

      // The process gets up to 5 seconds (5000 ms) to exit on its own before it is forced:
      // killProcess when a KillableProcess allows it, otherwise destroyProcess.
      if (!serverProcess.isProcessTerminated) {
        serverProcess.waitFor(5.seconds.inWholeMilliseconds)
        if (!serverProcess.isProcessTerminated) {
          runSafely {
            when (serverProcess) {
              is KillableProcess -> when {
                serverProcess.canKillProcess() -> serverProcess.killProcess()
                else -> serverProcess.destroyProcess()
              }

              else -> serverProcess.destroyProcess()
            }
          }
        }
      }
    }
  }

  /**
   * The pool is bounded to one thread, so incoming messages are handled one at a time in arrival
   * order.
   */
  protected open fun createClientExecutor(): ExecutorService {
    return AppExecutorUtil.createBoundedApplicationPoolExecutor(
      "LSP command line client executor for $serverSupport",
      1
    )
  }

  override fun createServerLauncher(
    adapterConfiguration: DebugAdapterConfiguration,
    debugClient: IDebugProtocolClient,
    childSession: Boolean
  ): ShutdownAwareLauncher<T> {
    // Only a StdioAdapterConfiguration works here; any other configuration type fails the cast
    // with a ClassCastException.
    val config = adapterConfiguration as StdioAdapterConfiguration
    val executorService = createClientExecutor()
    // The launcher reads responses from the pipe fed by process output and writes requests to the
    // process stdin, logging every message.
    val launcher = DebugLauncher.Builder<T>()
      .setClassLoader(javaClass.classLoader)
      .setLocalService(debugClient)
      .setRemoteInterface(serverType)
      .setInput(config.serverOutput)
      .setOutput(config.serverInput)
      .setExecutorService(executorService)
      .wrapMessages { consumer -> LoggingMessageWrapper(consumer, dapClientLogger) }
      .create()

    return ProcessLauncher(config.adapterProcessHandler, launcher) {
      // Child sessions skip the adapter shutdown, so the process and pipes stay open, but the
      // executor is closed either way.
      if (!childSession) {
        runSafely { config.debugAdapterShutdown() }
      }
      runSafely { executorService.close() }
    }
  }
}
