/*
 * Shared logger for the client package, under category #dev.j-a.dap.client.
 */
package dev.j_a.ide.dap.client

import com.intellij.openapi.diagnostic.Logger

val dapClientLogger: Logger = Logger.getInstance("#dev.j-a.dap.client")
