/* Stand-in of the IntelliJ Platform (the host IDE): the IDE's icons, as blank placeholders that carry their names. */
package com.intellij.icons;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public final class AllIcons {
    private AllIcons() {
    }

    private static Icon icon(String name) {
        return new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
            }

            public int getIconWidth() {
                return 16;
            }

            public int getIconHeight() {
                return 16;
            }

            public String toString() {
                return name;
            }
        };
    }

    public static final class Nodes {
        public static final Icon AnonymousClass = icon("Nodes.AnonymousClass");
        public static final Icon Class = icon("Nodes.Class");
        public static final Icon Constant = icon("Nodes.Constant");
        public static final Icon Interface = icon("Nodes.Interface");
        public static final Icon Method = icon("Nodes.Method");
        public static final Icon ModelClass = icon("Nodes.ModelClass");
        public static final Icon Package = icon("Nodes.Package");
        public static final Icon Private = icon("Nodes.Private");
        public static final Icon Property = icon("Nodes.Property");
        public static final Icon PropertyRead = icon("Nodes.PropertyRead");
        public static final Icon PropertyReadStatic = icon("Nodes.PropertyReadStatic");
        public static final Icon PropertyReadWriteStatic = icon("Nodes.PropertyReadWriteStatic");
        public static final Icon Protected = icon("Nodes.Protected");
        public static final Icon Public = icon("Nodes.Public");
        public static final Icon Variable = icon("Nodes.Variable");
    }

    public static final class Debugger {
        public static final Icon Value = icon("Debugger.Value");
    }
}
