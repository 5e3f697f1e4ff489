// Stand-in for Minecraft's InGameHud (class_329): its own crosshair (method_19346, "renderCrosshair" in the
// refmap) is a plain 15-pixel white cross at the centre; then the HudRenderCallback listeners draw.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    public void render(class_332 context, float tickDelta) {
        method_19346(context);
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
    }

    /**
     * Unlike Minecraft, drawn even outside first person.
     */
    private void method_19346(class_332 context) {
        int centerX = context.image.getWidth() / 2, centerY = context.image.getHeight() / 2;
        context.method_25294(centerX - 7, centerY, centerX + 8, centerY + 1, 0xFFFFFFFF);
        context.method_25294(centerX, centerY - 7, centerX + 1, centerY + 8, 0xFFFFFFFF);
    }
}
