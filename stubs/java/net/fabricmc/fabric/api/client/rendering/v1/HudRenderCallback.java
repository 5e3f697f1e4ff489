// Stand-in for Fabric API's HudRenderCallback: the host's HUD render calls it after InGameHud's own parts.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (context, tickDelta) -> listeners.forEach(l -> l.onHudRender(context, tickDelta)));

    void onHudRender(class_332 drawContext, float tickDelta);
}
