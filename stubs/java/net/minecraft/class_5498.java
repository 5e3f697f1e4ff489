// Stand-in for Minecraft's Perspective (class_5498).
package net.minecraft;

public enum class_5498 {
    /**
     * Minecraft splits third person into back and front.
     */
    FIRST_PERSON, THIRD_PERSON;

    public boolean method_31034() {
        return this == FIRST_PERSON;
    }
}
