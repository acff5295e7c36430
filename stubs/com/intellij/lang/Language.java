/* Stand-in of the IntelliJ Platform (the host IDE): a programming language. */
package com.intellij.lang;

public abstract class Language {
    private final String id;

    protected Language(String id) {
        // There is no registry here, so a repeated id is accepted, where the platform throws.
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
