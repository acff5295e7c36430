/* Stand-in of the IntelliJ Platform (the host IDE): the presentation of a value in the debugger's tree. */
package com.intellij.xdebugger.frame.presentation;

public abstract class XValuePresentation {
    public interface XValueTextRenderer {
        void renderValue(String value);
    }
}
