/*
 * Lists the breakpoint kinds that isBreakpointTypeSupported is asked about for a given file and
 * line.
 */
package dev.j_a.ide.dap.api

enum class DebugServerBreakpointType {
    LineBreakpoint,
    FunctionBreakpoint,
    ExceptionBreakpoint,
    DataBreakpoint,
    InstructionBreakpoint,
}
