/*
 * Mixin accessor, client side only, that reads the menuBackgroundBlurriness option object (a
 * class_7172 of Integer) held by class_315, so other code can read or set it.
 */
package org.norvirel.criticalhithelper.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_315;
import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_315.class)
public interface GameOptionsAccessor {
    @Accessor("menuBackgroundBlurriness")
    class_7172<Integer> getMenuBackgroundBlurriness();
}
