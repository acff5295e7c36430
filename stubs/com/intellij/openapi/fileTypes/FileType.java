/* Stand-in of the IntelliJ Platform (the host IDE): a type of file. */
package com.intellij.openapi.fileTypes;

public interface FileType {
    String getDefaultExtension();
}
