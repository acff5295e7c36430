/* Stand-in of the IntelliJ Platform (the host IDE): a position in source code. */
package com.intellij.xdebugger;

public interface XSourcePosition {
}
