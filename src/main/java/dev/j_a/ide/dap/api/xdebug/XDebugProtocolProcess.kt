/*
 * Abstract IDE debug process that protocol-based debuggers extend with two hooks: one starts a
 * session from a server configuration and one writes text to the console.
 */
package dev.j_a.ide.dap.api.xdebug

import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession

import dev.j_a.ide.dap.api.DebugServerConfiguration

abstract class XDebugProtocolProcess(session: XDebugSession) : XDebugProcess(session) {

    abstract suspend fun initializeNewSession(newConfiguration: DebugServerConfiguration<*>)

    abstract fun outputToConsole(message: String, contentType: ConsoleViewContentType)
}
