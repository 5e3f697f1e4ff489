// Stand-in for Minecraft's Screen (class_437): renders its children and hands clicks to them; the child
// that took the click gets the drags until the release.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    public final class_2561 field_22785;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    protected void method_25426() {
    }

    protected void method_37063(class_339 child) {
        children.add(child);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) {
            child.render(context, field_22793);
        }
    }

    public void method_25420(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : children) {
            if (child.clicked(mouseX, mouseY, button)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        // The focus is cleared on release, while Minecraft's screen only stops dragging and keeps
        // the focused child.
        focused = null;
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drags reach the focused slider with any button, while Minecraft passes on only
        // left-button drags.
        if (focused instanceof class_357 slider) {
            slider.press(mouseX);
            return true;
        }
        return false;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }
}
