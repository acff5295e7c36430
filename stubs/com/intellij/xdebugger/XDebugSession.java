/* Stand-in of the IntelliJ Platform (the host IDE): a debug session. */
package com.intellij.xdebugger;

public interface XDebugSession {
}
