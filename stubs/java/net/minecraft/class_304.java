// Stand-in for Minecraft's KeyBinding (class_304): counts the presses that the host records for its key code.
package net.minecraft;

public class class_304 {
    public final int code;
    public int timesPressed;

    /**
     * Only the code is kept, whereas Minecraft's KeyBinding also keeps the key, type and category.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
