/*
 * Pairs the launch-or-attach choice with free-form debuggee parameters.
 */
package dev.j_a.ide.dap.api

data class DebugServerDebuggeeSettings(
    val type: DebugServerLaunchType,
    val parameters: Map<String, Any>,
)
