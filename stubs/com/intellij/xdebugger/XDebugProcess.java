/* Stand-in of the IntelliJ Platform (the host IDE): the debug process of a session. */
package com.intellij.xdebugger;

public abstract class XDebugProcess {
    protected XDebugProcess(XDebugSession session) {
    }
}
