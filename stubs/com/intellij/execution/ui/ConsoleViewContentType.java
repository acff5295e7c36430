/* Stand-in of the IntelliJ Platform (the host IDE): the kind of text printed to a console. */
package com.intellij.execution.ui;

public class ConsoleViewContentType {
}
