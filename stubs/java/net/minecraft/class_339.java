// Stand-in for Minecraft's ClickableWidget (class_339): a box with its message; a left click inside presses it.
package net.minecraft;

public abstract class class_339 {
    final int x, y, width, height;
    private class_2561 message;

    class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    boolean clicked(double mouseX, double mouseY, int button) {
        // Only the bounds and button are checked, while Minecraft's widget also requires it to be
        // active and visible and plays a click sound.
        if (button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        press(mouseX);
        return true;
    }

    abstract void press(double mouseX);

    void render(class_332 context, class_327 textRenderer) {
        context.method_25294(x, y, x + width, y + height, 0xFF404040);
        if (this instanceof class_357 slider) {
            int handleX = x + (int) (slider.field_22753 * (width - 8));
            context.method_25294(handleX, y, handleX + 8, y + height, 0xFF909090);
        }
        context.text(textRenderer, message, x + width / 2, y + (height - 9) / 2, 0xFFFFFF, true);
    }
}
