/*
 * Cancels the vanilla crosshair rendering at the start of renderCrosshair whenever
 * CriticalhithelperClient has the mod enabled and its line mode is NORMAL, SQUARE or CUSTOM. With
 * the mod disabled or any other line mode, the original rendering runs unchanged.
 */
package org.norvirel.criticalhithelper.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.norvirel.criticalhithelper.client.CriticalhithelperClient;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class InGameHudMixin {
    @Inject(method = "renderCrosshair", at = @At("HEAD"), cancellable = true)
    private void cancelCrosshairRender(class_332 context, CallbackInfo ci) {
        // 只在模组启用且使用自定义准星时取消原版准星渲染
        if (CriticalhithelperClient.enableMod && (CriticalhithelperClient.lineMode == CriticalhithelperClient.LineMode.NORMAL || 
            CriticalhithelperClient.lineMode == CriticalhithelperClient.LineMode.SQUARE ||
            CriticalhithelperClient.lineMode == CriticalhithelperClient.LineMode.CUSTOM)) {
            // Cancelling at HEAD skips the entire original method body.
            ci.cancel();
        }
    }

}
