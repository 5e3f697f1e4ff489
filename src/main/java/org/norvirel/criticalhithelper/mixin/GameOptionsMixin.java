/*
 * Mixin into class_315 that adds a boolean blurBackground option and keeps it in sync with the
 * options file. The constructor injection creates the option. Its change callback sets the
 * target's menuBackgroundBlurriness to 10 or 0 and then calls method_1640. After the target's load
 * finishes, onLoad scans the file text for a blurBackground line and applies it. After write
 * finishes, onWrite re-reads the same file and either appends that line or replaces it.
 */
package org.norvirel.criticalhithelper.mixin;

import java.io.File;
import java.nio.file.Files;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_315.class)
public abstract class GameOptionsMixin {
    /**
     * Mixin binds this stub to the target's own method_1640, so calling it runs the target's
     * version and not this empty body.
     */
    @Shadow private void method_1640() {}

    @Shadow private class_7172<Integer> menuBackgroundBlurriness;
    /**
     * Null until the constructor injection runs. The accessors check for null, while onLoad and
     * onWrite assume it is set and otherwise end up in their catch blocks.
     */
    private class_7172<Boolean> blurBackground;

    /**
     * Fires inside the constructor just before the call to method_1636, so the option already
     * exists when that call executes.
     */
    @Inject(method = "<init>", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_315;method_1636()V"))
    private void init(class_310 client, File optionsFile, CallbackInfo ci) {
        blurBackground = class_7172.method_41750(
                "options.blurBackground",
                class_7172.method_42717(class_2561.method_43471("options.blurBackground.tooltip")),
                false,
                value -> {
                    if (menuBackgroundBlurriness != null) {
                        menuBackgroundBlurriness.method_41748(value ? 10 : 0);
                    }
                    method_1640();
                }
        );
    }

    public void setBlurBackground(boolean value) {
        if (blurBackground != null) {
            blurBackground.method_41748(value);
        }
    }

    public boolean getBlurBackground() {
        // Reports false while the option has not been created yet.
        return blurBackground != null ? blurBackground.method_41753() : false;
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void onLoad(CallbackInfo ci) {
        class_315 options = (class_315) (Object) this;
        try {
            File optionsFile = options.method_37294(); // 使用混淆类名的实际方法名
            if (!optionsFile.exists()) {
                return;
            }
            
            String content = Files.readString(optionsFile.toPath());
            // Splitting on \n alone leaves a trailing \r with CRLF files, which the trim below
            // strips.
            String[] lines = content.split("\n");
            for (String line : lines) {
                if (line.startsWith("blurBackground:")) {
                    // The limit of 2 keeps further colons in the value, e.g. "blurBackground:
                    // true" gives "true" after trim; if several lines match, the last valid one
                    // wins.
                    String value = line.split(":", 2)[1].trim();
                    // 确保值不包含多余的空格或其他无效字符
                    if (value.equals("true") || value.equals("false")) {
                        blurBackground.method_41748(Boolean.parseBoolean(value));
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so options the target already loaded stay in place.
            System.err.println("Failed to load blurBackground option: " + e.getMessage());
        }
    }

    /**
     * Runs after the target has written its file, then rewrites that file with this option's line.
     */
    @Inject(method = "write", at = @At("TAIL"))
    private void onWrite(CallbackInfo ci) {
        try {
            class_315 options = (class_315) (Object) this;
            File optionsFile = options.method_37294(); // 使用混淆类名的实际方法名
            String content = Files.readString(optionsFile.toPath());
            
            // 检查是否已存在 blurBackground 行
            if (!content.contains("blurBackground:")) {
                content += "\nblurBackground:" + blurBackground.method_41753();
                Files.writeString(optionsFile.toPath(), content);
            } else {
                // 替换现有的值
                content = content.replaceAll("blurBackground:.*", "blurBackground:" + blurBackground.method_41753());
                Files.writeString(optionsFile.toPath(), content);
            }
        } catch (Exception e) {
            System.err.println("Failed to save blurBackground option: " + e.getMessage());
        }
    }
}
