/*
 * Wraps an lsp4j launcher so that shutting it down first cancels the running message listener and
 * then runs a supplied shutdown action, while proxy and endpoint lookups pass straight to the
 * wrapped launcher.
 */
package dev.j_a.ide.dap.api

import dev.j_a.ide.lsp4j.RunSafely
import dev.j_a.ide.lsp4j.jsonrpc.ShutdownAwareLauncher

import java.util.concurrent.Future

import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import org.eclipse.lsp4j.jsonrpc.Launcher
import org.eclipse.lsp4j.jsonrpc.RemoteEndpoint

internal class ServerSocketLauncher<T : IDebugProtocolServer>(
  val delegate: Launcher<T>,
  val onShutdown: () -> Unit,
) : Launcher<T>,
  ShutdownAwareLauncher<T> {

  /**
   * Set only by startListening; it stays null if shutdown comes first, and then nothing is
   * cancelled.
   */
  private var listenerFuture: Future<Void>? = null

  override fun getRemoteProxy(): T {
    return delegate.remoteProxy
  }

  override fun getRemoteEndpoint(): RemoteEndpoint {
    return delegate.remoteEndpoint
  }

  override fun startListening(): Future<Void> {
    return delegate.startListening().also {
      listenerFuture = it
    }
  }

  override fun shutdown() {
    // Cancelled before onShutdown runs: the listener thread stops reading, so onShutdown can close
    // the executor it runs on.
    listenerFuture?.cancel(true)
    RunSafely.runSafely(onShutdown)
  }
}
