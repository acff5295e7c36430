/* Stand-in of the IntelliJ Platform (the host IDE): an icon painted as layers, the first at the bottom. */
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class LayeredIcon implements Icon {
    private final Icon[] layers;

    private LayeredIcon(Icon[] layers) {
        this.layers = layers.clone();
    }

    public static LayeredIcon layeredIcon(Icon[] layers) {
        return new LayeredIcon(layers);
    }

    public Icon[] getAllLayers() {
        return layers.clone();
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        for (Icon layer : layers) {
            layer.paintIcon(c, g, x, y);
        }
    }

    @Override
    public int getIconWidth() {
        // Takes its size from the first layer only, where the platform's icon spans all its
        // layers.
        return layers[0].getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return layers[0].getIconHeight();
    }
}
