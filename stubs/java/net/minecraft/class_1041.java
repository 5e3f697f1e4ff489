// Stand-in for Minecraft's Window (class_1041): a fixed GUI size of 960x540.
package net.minecraft;

public class class_1041 {
    /**
     * Fixed here, whereas Minecraft's scaled width follows the window and the GUI scale.
     */
    public int method_4486() {
        return 960;
    }

    public int method_4502() {
        return 540;
    }
}
