// Stand-in for Minecraft's DrawContext (class_332): draws for real into a BufferedImage, one pixel a GUI unit.
// Fills are alpha blended and moved by the matrix stack's translation; text is drawn with the text renderer's font.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_332 {
    public final BufferedImage image;
    private final class_4587 matrices = new class_4587();

    public class_332(BufferedImage image) {
        this.image = image;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int dx = (int) matrices.translation()[0], dy = (int) matrices.translation()[1];
        int alpha = color >>> 24;
        for (int y = Math.max(0, Math.min(y1, y2) + dy); y < Math.min(image.getHeight(), Math.max(y1, y2) + dy); y++) {
            for (int x = Math.max(0, Math.min(x1, x2) + dx); x < Math.min(image.getWidth(), Math.max(x1, x2) + dx); x++) {
                int under = image.getRGB(x, y), blended = 0xFF000000;
                for (int shift = 0; shift < 24; shift += 8) {
                    int channel = ((color >> shift & 0xFF) * alpha + (under >> shift & 0xFF) * (255 - alpha)) / 255;
                    blended |= channel << shift;
                }
                image.setRGB(x, y, blended);
            }
        }
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        text(textRenderer, text, centerX, y, color, true);
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        text(textRenderer, text, x, y, color, false);
    }

    /**
     * No shadow is drawn, unlike Minecraft's method_27534 and method_27535, which draw text with a
     * shadow.
     */
    void text(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean centred) {
        Graphics2D graphics = image.createGraphics();
        graphics.setFont(textRenderer.font);
        graphics.setColor(new Color(color | 0xFF000000));
        int width = centred ? graphics.getFontMetrics().stringWidth(text.string) : 0;
        graphics.drawString(text.string, x - width / 2 + (int) matrices.translation()[0],
                y + graphics.getFontMetrics().getAscent() + (int) matrices.translation()[1]);
        graphics.dispose();
    }
}
