// Stand-in for Minecraft's MinecraftClient (class_310): the one client, in a world with its player;
// opens screens at the window's GUI size and renders a frame: a plain background, the HUD, the open screen.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;

public class class_310 {
    private static class_310 instance;
    public final class_315 field_1690;
    public final class_746 field_1724 = new class_746();
    public class_1297 field_1692;
    public class_437 currentScreen;
    private final class_1041 window = new class_1041();
    private final class_327 textRenderer = new class_327();
    private final class_329 inGameHud = new class_329();

    public class_310(File runDirectory) {
        instance = this;
        field_1690 = new class_315(this, runDirectory);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /**
     * Unlike Minecraft's setScreen, this does not tell the previous screen that it was removed.
     */
    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) {
            screen.field_22789 = window.method_4486();
            screen.field_22790 = window.method_4502();
            screen.field_22793 = textRenderer;
            screen.method_25426();
        }
    }

    public BufferedImage render(int mouseX, int mouseY) {
        class_332 context = new class_332(new BufferedImage(window.method_4486(), window.method_4502(), BufferedImage.TYPE_INT_ARGB));
        context.method_25294(0, 0, window.method_4486(), window.method_4502(), 0xFF4A6A8A);
        inGameHud.render(context, 1.0F);
        if (currentScreen != null) {
            currentScreen.method_25394(context, mouseX, mouseY, 1.0F);
        }
        return context.image;
    }
}
