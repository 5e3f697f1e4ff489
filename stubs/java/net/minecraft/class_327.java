// Stand-in for Minecraft's TextRenderer (class_327): a plain AWT font, 9 pixels high.
package net.minecraft;

import java.awt.Font;

public class class_327 {
    final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
}
