/* Stand-in of the IntelliJ Platform (the host IDE): an open project. */
package com.intellij.openapi.project;

public interface Project {
    boolean isDisposed();
}
