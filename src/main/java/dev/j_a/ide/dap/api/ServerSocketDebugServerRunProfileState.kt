package dev.j_a.ide.dap.api

import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.util.concurrency.AppExecutorUtil

import dev.j_a.ide.dap.client.dapClientLogger
import dev.j_a.ide.lsp4j.RunSafely
import dev.j_a.ide.lsp4j.jsonrpc.LoggingMessageWrapper
import dev.j_a.ide.lsp4j.jsonrpc.ShutdownAwareLauncher

import java.net.InetSocketAddress
import java.net.StandardProtocolFamily
import java.nio.channels.SocketChannel
import java.util.concurrent.ExecutorService

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import org.eclipse.lsp4j.debug.services.IDebugProtocolClient
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import org.eclipse.lsp4j.jsonrpc.Launcher
import org.eclipse.lsp4j.jsonrpc.debug.DebugLauncher

/**
 * This class is designed to start a [IDebugProtocolServer] based on a debug adapter
 * that is started by running a custom [launchDebugAdapter].
 *
 * It is assumed that the [launchDebugAdapter] starts a server that listens for socket connections
 * for a debug adapter connection. The port is returned via [ServerSocketConfiguration.port].
 *
 * Then the debug launcher connection is established to communicate with the started debug adapter via debug launcher.
 *
 * Please override [launchDebugAdapter] and return a
 * [ServerSocketConfiguration] allowing the default implementation
 * to connect to the server.
 */
abstract class ServerSocketDebugServerRunProfileState<T : IDebugProtocolServer>(
  serverSupport: DebugServerSupport,
  environment: ExecutionEnvironment,
  serverType: Class<out T>
) : DebugServerRunProfileState<T>(serverSupport, environment, serverType) {

  protected abstract fun launchDebugAdapter(): ServerSocketConfiguration

  /**
   * Represents the configuration to connect to the process of the debug adapter.
   *
   * @property port to which a socket connection can be established
   * @property processHandler handling the lifecycle of the debug adapter process
   * @property shutdown called to shut down the debug adapter when the launcher of a non-child session shuts down
   */
  protected data class ServerSocketConfiguration(
    val port: Deferred<Int>,
    val processHandler: ProcessHandler?,
    val shutdown: () -> Unit,
  )

  private data class SocketAdapterConfiguration(
    val serverPort: Int,
    override val adapterProcessHandler: ProcessHandler?,
    override val debugAdapterShutdown: () -> Unit
  ) : DebugAdapterConfiguration

  override suspend fun startDebugAdapter(): DebugAdapterConfiguration {
    val adapterConfiguration = launchDebugAdapter()
    adapterConfiguration.processHandler?.let {
      // Attached before awaiting the port, so termination is reported even if the adapter dies
      // before publishing its port.
      ProcessTerminatedListener.attach(it, environment.project)
    }
    return withContext(Dispatchers.IO) {
      // Throws a timeout cancellation if the port is not completed within 10 seconds, after the
      // adapter is shut down.
      val port = try {
        withTimeout(10.seconds) {
          adapterConfiguration.port.await()
        }
      } catch (e: Exception) {
        RunSafely.runSafely(adapterConfiguration.shutdown)
        throw e
      }
      SocketAdapterConfiguration(port, adapterConfiguration.processHandler, adapterConfiguration.shutdown)
    }
  }

  override fun createServerLauncher(
    adapterConfiguration: DebugAdapterConfiguration,
    debugClient: IDebugProtocolClient,
    childSession: Boolean
  ): ShutdownAwareLauncher<T> {
    // Only valid for configurations built by startDebugAdapter of this class; any other type
    // throws ClassCastException.
    val configuration = adapterConfiguration as SocketAdapterConfiguration

    val socketChannel = SocketChannel.open(StandardProtocolFamily.INET)
    val connected = socketChannel.connect(InetSocketAddress("127.0.0.1", configuration.serverPort))
    if (!connected) {
      // A freshly opened channel is blocking, where connect returns true; finishConnect covers the
      // non-blocking case.
      val finishConnected = socketChannel.finishConnect()
      // Checked only when JVM assertions are enabled; otherwise a failed connect goes unnoticed
      // here.
      assert(finishConnected) { "Failed to connect to the debug adapter $adapterConfiguration" }
    }

    // dedicated executor for the client listener, closed on shutdown
    val clientExecutor = createClientExecutor()

    val launcher: Launcher<T> = DebugLauncher.Builder<T>()
      .setClassLoader(this.javaClass.classLoader)
      .setLocalService(debugClient)
      .setRemoteInterface(serverType)
      .setInput(socketChannel.socket().getInputStream())
      .setOutput(socketChannel.socket().getOutputStream())
      .setExecutorService(clientExecutor)
      .wrapMessages { LoggingMessageWrapper(it, dapClientLogger, false) }.create()

    // The adapter is stopped before the client executor is closed; each step is isolated so one
    // failure does not skip the other.
    return ServerSocketLauncher<T>(launcher) {
      // shut down the debug adapter, unless this is a child session
      if (!childSession) {
        // A child session does not stop the adapter, because only a non-child session's launcher
        // triggers the adapter shutdown.
        RunSafely.runSafely(configuration.debugAdapterShutdown)
      }
      // close the connection to the debug adapter
      RunSafely.runSafely(socketChannel::close)
      // shutdown the debug client listener thread
      RunSafely.runSafely(clientExecutor::close)
    }
  }

  /**
   * Pool bounded to one thread, so incoming messages are handled one at a time, in order.
   */
  protected open fun createClientExecutor(): ExecutorService =
    AppExecutorUtil.createBoundedApplicationPoolExecutor("DAP executor for $serverSupport", 1)
}
