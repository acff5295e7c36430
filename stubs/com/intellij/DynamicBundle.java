/* Stand-in of the IntelliJ Platform (the host IDE): a message bundle read through ResourceBundle and MessageFormat. */
package com.intellij;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class DynamicBundle {
    private final ResourceBundle bundle;

    public DynamicBundle(Class<?> bundleClass, String pathToBundle) {
        // Always reads the root-locale bundle, where the platform's bundle follows the IDE's
        // chosen locale.
        bundle = ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, bundleClass.getClassLoader());
    }

    public String getMessage(String key, Object... params) {
        return MessageFormat.format(bundle.getString(key), params);
    }
}
