/*
 * Registers LldbSupport through its activity, then starts the lldb-vscode-14 adapter twice: once
 * on stdio and once on a TCP port found by polling /proc/net/tcp. Each run-profile state goes
 * through connect, which starts the adapter, starts listening, sends initialize with 1-based lines
 * and wraps the result in a configuration. main prints the capabilities the adapter answered, maps
 * a line both ways and shuts the adapter down. Its last part reads the default frame view and
 * variable rendering with no adapter involved.
 */
package example

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.dap.api.BaseDebugServerSupport
import dev.j_a.ide.dap.api.ClientDebuggerSettings
import dev.j_a.ide.dap.api.DebugServerBreakpointType
import dev.j_a.ide.dap.api.DebugServerConfiguration
import dev.j_a.ide.dap.api.DebugServerDebuggeeSettings
import dev.j_a.ide.dap.api.DebugServerLaunchType
import dev.j_a.ide.dap.api.DebugServerRunProfileState
import dev.j_a.ide.dap.api.DebugServerSupportRegistry
import dev.j_a.ide.dap.api.IdeDebugProtocolClient
import dev.j_a.ide.dap.api.RegisterDebugServerSupportActivity
import dev.j_a.ide.dap.api.ServerSocketDebugServerRunProfileState
import dev.j_a.ide.dap.api.StdioDebugServerRunProfileState
import dev.j_a.ide.dap.api.xdebug.XDebugProtocolProcess
import dev.j_a.ide.dap.client.DefaultDebugServerConfiguration
import dev.j_a.ide.lsp.api.descriptor.CommandLineServerProcessHandler
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.future.await
import kotlinx.coroutines.runBlocking
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.Scope
import org.eclipse.lsp4j.debug.Variable
import org.eclipse.lsp4j.debug.VariablePresentationHint
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

// The plugin author's part: its support, the activity that registers it, its two ways to start
// lldb-vscode-14, and its debug client.

object LldbSupport : BaseDebugServerSupport("lldb") {
    /**
     * Only line breakpoints are accepted, whatever the file or line.
     */
    override fun isBreakpointTypeSupported(type: DebugServerBreakpointType, file: VirtualFile, line: Int) =
        type == DebugServerBreakpointType.LineBreakpoint
}

/**
 * Running this activity registers LldbSupport; the registry tests show that a second run, or a run
 * in unit test mode, adds nothing.
 */
class LldbActivity : RegisterDebugServerSupportActivity(LldbSupport)

class LldbStdioState(environment: ExecutionEnvironment) :
    StdioDebugServerRunProfileState<IDebugProtocolServer>(LldbSupport, environment, IDebugProtocolServer::class.java) {
    override fun createCommandLine() = GeneralCommandLine("lldb-vscode-14")
}

class LldbSocketState(environment: ExecutionEnvironment) :
    ServerSocketDebugServerRunProfileState<IDebugProtocolServer>(LldbSupport, environment, IDebugProtocolServer::class.java) {
    override fun launchDebugAdapter(): ServerSocketConfiguration {
        // Binding port 0 lets the system pick a free port, and the socket is closed at once so
        // lldb-vscode-14 can bind that port itself.
        val port = ServerSocket(0).use { it.localPort }
        val process = CommandLineServerProcessHandler(GeneralCommandLine("lldb-vscode-14", "--port", "$port"))
        // lldb-vscode-14 accepts a single connection and prints nothing, so wait until the port
        // is listening (state 0A of /proc/net/tcp) rather than connect to it.
        val listening = serverSupport.pluginScope.async(Dispatchers.IO) {
            while (File("/proc/net/tcp").readLines().none { line ->
                    line.trim().split(Regex("\\s+")).let { it[1].endsWith(":%04X".format(port)) && it[3] == "0A" }
                }) delay(20)
            port
        }
        // destroyProcess is the shutdown callback, which the ten-second timeout also runs.
        return ServerSocketConfiguration(listening, process, process::destroyProcess)
    }
}

class LldbClient : IDebugProtocolClient, IdeDebugProtocolClient {
    /**
     * Both hooks are empty: the client keeps no state, and waitForInitialized returns at once, so
     * nothing waits for the adapter's initialized event.
     */
    override fun init(debugProcess: XDebugProtocolProcess, configuration: DebugServerConfiguration<*>) {}

    override suspend fun waitForInitialized() {}
}

// The host's part: start the adapter, connect, and initialize.

suspend fun connect(state: DebugServerRunProfileState<IDebugProtocolServer>): DefaultDebugServerConfiguration {
    val adapter = state.startDebugAdapter()
    val client = LldbClient()
    // false marks a top-level session, so shutting its launcher down also stops the adapter.
    val launcher = state.createServerLauncher(adapter, client, false)
    // Replies are read by the listening loop, so listening must start before initialize is sent,
    // or the await below would never return.
    launcher.startListening()
    val arguments = InitializeRequestArguments().apply { adapterID = "lldb"; linesStartAt1 = true }
    val capabilities = launcher.remoteProxy.initialize(arguments).await()
    val debuggee = DebugServerDebuggeeSettings(DebugServerLaunchType.Launch, emptyMap())
    return DefaultDebugServerConfiguration(state, launcher, capabilities, arguments, client, adapter, debuggee)
}

fun main() = runBlocking {
    val project = Project { false }
    LldbActivity().execute(project)
    println("Registered supports: " + DebugServerSupportRegistry.getInstance().registered.map { it.id })
    val editors = ClientDebuggerSettings.Default.createEditorsProvider()
    println("Expression languages: " + editors.getSupportedLanguages(project, null).map { it.id })

    for (state in listOf(LldbStdioState(ExecutionEnvironment(project)), LldbSocketState(ExecutionEnvironment(project)))) {
        val configuration = connect(state)
        val capabilities = configuration.serverCapabilities
        println("${state.javaClass.simpleName}: configurationDone=${capabilities.supportsConfigurationDoneRequest}, " +
            "functionBreakpoints=${capabilities.supportsFunctionBreakpoints}, " +
            "exceptionFilters=${capabilities.exceptionBreakpointFilters.map { it.filter }}")
        val dapLine = configuration.dapLineNumber(9)
        println("IDE line 9 -> DAP line $dapLine -> IDE line ${configuration.ideLine(dapLine)}")
        configuration.shutdown()
        // Prints true if the adapter ended within five seconds of shutdown, or null when no
        // process handler is known.
        println("Adapter stopped: ${configuration.adapterSettings.adapterProcessHandler?.waitFor(5000)}")
    }

    val settings = ClientDebuggerSettings.Default
    // Two named plus three indexed variables give the comment "5 variables".
    val scope = Scope().apply { name = "Locals"; namedVariables = 2; indexedVariables = 3 }
    println("Scope comment: " + settings.frameView.getScopeComment(scope))
    val hint = VariablePresentationHint().apply { kind = "property"; attributes = arrayOf("readOnly") }
    val variable = Variable().apply { name = "count"; value = "3"; type = "int"; presentationHint = hint }
    println("Variable icon: " + settings.variableRendering.getIcon(variable))
}
