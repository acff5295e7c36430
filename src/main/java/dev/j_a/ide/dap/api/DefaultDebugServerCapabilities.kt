package dev.j_a.ide.dap.api

import org.eclipse.lsp4j.debug.Capabilities

/**
 * Default server capabilities with no capability set.
 */
object DefaultDebugServerCapabilities : Capabilities()
