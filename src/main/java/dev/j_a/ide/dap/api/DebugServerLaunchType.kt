/*
 * Chooses whether the session starts the debuggee or attaches to it.
 */
package dev.j_a.ide.dap.api

enum class DebugServerLaunchType {
    Launch,
    Attach,
}
