// Stand-in for Minecraft's SimpleOption (class_7172): a value that calls its change callback when it changes.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Function;

public class class_7172<T> {
    private T value;
    private final Consumer<T> onChange;

    public class_7172(T value, Consumer<T> onChange) {
        this.value = value;
        this.onChange = onChange;
    }

    /**
     * The key and tooltip are ignored, so the option has no name or tooltip here.
     */
    public static class_7172<Boolean> method_41750(String key, Function<Boolean, class_2561> tooltip, boolean defaultValue, Consumer<Boolean> onChange) {
        return new class_7172<>(defaultValue, onChange);
    }

    public static <T> Function<T, class_2561> method_42717(class_2561 tooltip) {
        return value -> tooltip;
    }

    public void method_41748(T value) {
        if (!value.equals(this.value)) {
            this.value = value;
            onChange.accept(value);
        }
    }

    public T method_41753() {
        return value;
    }
}
