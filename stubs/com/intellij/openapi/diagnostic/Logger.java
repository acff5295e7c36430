/* Stand-in of the IntelliJ Platform (the host IDE): a logger over java.util.logging. */
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

public class Logger {
    private final java.util.logging.Logger logger;

    private Logger(String category) {
        logger = java.util.logging.Logger.getLogger(category);
    }

    public static Logger getInstance(String category) {
        return new Logger(category);
    }

    public void debug(String message) {
        logger.fine(message);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void warn(String message) {
        logger.warning(message);
    }

    public void warn(String message, Throwable t) {
        logger.log(Level.WARNING, message, t);
    }
}
