package dev.j_a.ide.dap.kotlin.services

/**
 * Base of the debug protocol clients that the IDE side implements.
 */
interface SuspendingDebugProtocolClient
