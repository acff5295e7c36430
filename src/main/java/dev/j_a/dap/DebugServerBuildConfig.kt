/*
 * Holds compile-time constants for the build version and IDE baseline.
 */
package dev.j_a.dap

object DebugServerBuildConfig {
    const val VERSION = "0.2.0.251"
    const val IDE_BASELINE = 251
}
