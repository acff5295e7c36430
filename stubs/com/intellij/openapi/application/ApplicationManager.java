/* Stand-in of the IntelliJ Platform (the host IDE): holds the one application. */
package com.intellij.openapi.application;

public final class ApplicationManager {
    private static final Application application = new Application();

    private ApplicationManager() {
    }

    public static Application getApplication() {
        return application;
    }
}
