/*
 * Runs lldb-vscode-14 and small shell commands as real processes to check the run-profile states
 * and the default configuration. The tests cover initialize over stdio and a socket, whether
 * shutdown stops the process, stderr logging, the ten-second port timeout, line and column
 * mapping, and the three ways of sending requests. Most tests wait on the process handler
 * afterwards to see whether the process ended.
 */
package dev.j_a.ide.dap.api

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import dev.j_a.ide.dap.client.DefaultDebugServerConfiguration
import example.LldbClient
import example.LldbSocketState
import example.LldbStdioState
import example.LldbSupport
import example.connect
import java.util.concurrent.TimeUnit
import java.util.logging.Handler
import java.util.logging.LogRecord
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout
import org.junit.jupiter.api.assertThrows

/**
 * Each test is cut off after 60 seconds, should an adapter hang.
 */
@Timeout(60)
class DebugAdapterTest {
    private val environment = ExecutionEnvironment(Project { false })
    private val arguments = InitializeRequestArguments().apply { adapterID = "lldb" }

    /**
     * Starts, connects and initializes an adapter, shuts the launcher down and returns the process
     * handler, so the caller checks what the process does next.
     */
    private fun startAndInitialize(state: DebugServerRunProfileState<IDebugProtocolServer>, childSession: Boolean) =
        runBlocking {
            val adapter = state.startDebugAdapter()
            val launcher = state.createServerLauncher(adapter, LldbClient(), childSession)
            launcher.startListening()
            // A missing answer fails with a TimeoutException after ten seconds instead of hanging.
            val capabilities = launcher.remoteProxy.initialize(arguments).get(10, TimeUnit.SECONDS)
            assertTrue(capabilities.supportsConfigurationDoneRequest)
            launcher.shutdown()
            adapter.adapterProcessHandler!!
        }

    @Test
    fun `stdio adapter answers initialize and stops on shutdown`() {
        // waitFor returns true only if the process ended within five seconds.
        assertTrue(startAndInitialize(LldbStdioState(environment), false).waitFor(5000))
    }

    @Test
    fun `socket adapter answers initialize over loopback and stops on shutdown`() {
        assertTrue(startAndInitialize(LldbSocketState(environment), false).waitFor(5000))
    }

    @Test
    fun `child session leaves the adapter running`() {
        val adapter = startAndInitialize(LldbStdioState(environment), true)
        // false means the process was still alive after one second; it is then killed so it does
        // not outlive the test.
        assertFalse(adapter.waitFor(1000))
        adapter.destroyProcess()
    }

    @Test
    fun `stderr of the adapter is logged when it terminates`() {
        val logged = StringBuilder()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.append(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        // The handler collects every message logged under this logger name.
        java.util.logging.Logger.getLogger("#dev.j-a.dap.client").addHandler(handler)
        val state = object : StdioDebugServerRunProfileState<IDebugProtocolServer>(
            LldbSupport, environment, IDebugProtocolServer::class.java,
        ) {
            // Writes to stderr and exits at once, without ever speaking DAP.
            override fun createCommandLine() = GeneralCommandLine("sh", "-c", "echo boom >&2")
        }
        runBlocking {
            val adapter = state.startDebugAdapter()
            state.createServerLauncher(adapter, LldbClient(), false).startListening()
            adapter.adapterProcessHandler!!.waitFor(5000)
            // The log line may arrive after the process ends, so it is polled every 20 ms for up
            // to five seconds.
            withTimeout(5.seconds) { while ("boom" !in logged) delay(20) }
        }
    }

    @Test
    fun `a port that never comes fails after ten seconds and shuts the adapter down`() {
        var shutDown = false
        val state = object : ServerSocketDebugServerRunProfileState<IDebugProtocolServer>(
            LldbSupport, environment, IDebugProtocolServer::class.java,
        ) {
            // The port deferred never completes, there is no process, and the shutdown callback
            // only records that it ran.
            override fun launchDebugAdapter() = ServerSocketConfiguration(CompletableDeferred(), null) { shutDown = true }
        }
        val started = System.nanoTime()
        assertThrows<TimeoutCancellationException> { runBlocking { state.startDebugAdapter() } }
        // 10_000_000_000 ns is ten seconds.
        assertTrue(System.nanoTime() - started >= 10_000_000_000)
        assertTrue(shutDown)
    }

    @Test
    fun `configuration maps lines and sends requests to the adapter`() = runBlocking {
        val configuration = connect(LldbStdioState(environment))
        // A nested session whose adapter is not initialized yet, so that initialize can be sent
        // through it: lldb-vscode-14 answers initialize only once.
        val state = LldbStdioState(environment)
        val adapter = state.startDebugAdapter()
        val launcher = state.createServerLauncher(adapter, LldbClient(), false).apply { startListening() }
        val debuggee = DebugServerDebuggeeSettings(DebugServerLaunchType.Attach, emptyMap())
        // Capabilities come from DefaultDebugServerCapabilities because this adapter has not been
        // initialized yet.
        val nested = DefaultDebugServerConfiguration(
            state, launcher, DefaultDebugServerCapabilities, arguments, LldbClient(), adapter, debuggee,
        )
        // Once registered, this session is also reached by the outer shutdown.
        configuration.addNestedSession(nested)

        assertEquals(10, configuration.dapLineNumber(9))
        assertEquals(9, configuration.ideLine(10))
        // Columns are treated as 1-based while columnsStartAt1 is unset, and column 0 stays 0
        // instead of becoming -1.
        assertEquals(4, configuration.ideColumn(5))
        assertEquals(0, configuration.ideColumn(0))
        // The mapping reads clientCapabilities on each call, so switching both flags off makes
        // lines and columns pass through unchanged.
        configuration.clientCapabilities.linesStartAt1 = false
        configuration.clientCapabilities.columnsStartAt1 = false
        assertEquals(9, configuration.dapLineNumber(9))
        assertEquals(10, configuration.ideLine(10))
        assertEquals(5, configuration.ideColumn(5))

        // Goes to the nested adapter, which has not yet answered initialize.
        val answer = nested.sendRequestSync(10.seconds) { it.initialize(arguments) }
        assertTrue(answer!!.supportsConfigurationDoneRequest)
        assertNull(configuration.sendRequestSync(100.milliseconds) { delay(10_000) })
        assertNull(configuration.sendRequestAsync<Unit> { error("the request fails") })
        val inPluginScope = CompletableDeferred<Boolean>()
        configuration.sendRequest {
            // The request's job must be a direct child of the plugin scope's job.
            inPluginScope.complete(currentCoroutineContext().job in LldbSupport.pluginScope.coroutineContext.job.children)
        }
        assertTrue(inPluginScope.await())

        // Shutting the outer configuration down stops both adapters.
        configuration.shutdown()
        assertTrue(configuration.adapterSettings.adapterProcessHandler!!.waitFor(5000))
        assertTrue(nested.adapterSettings.adapterProcessHandler!!.waitFor(5000))
    }
}
