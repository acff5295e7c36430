/* Stand-in of the IntelliJ Platform (the host IDE): a named key. */
package com.intellij.openapi.util;

public class Key<T> {
    private final String name;

    public Key(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
