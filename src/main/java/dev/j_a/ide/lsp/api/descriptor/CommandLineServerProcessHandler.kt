package dev.j_a.ide.lsp.api.descriptor

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler

/**
 * Handler of the server process that [commandLine] starts.
 */
class CommandLineServerProcessHandler(commandLine: GeneralCommandLine) : OSProcessHandler(commandLine)
