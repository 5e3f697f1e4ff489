// Stand-in for Minecraft's Entity (class_1297).
package net.minecraft;

/**
 * Built with no arguments here, whereas Minecraft's Entity needs a type and a world.
 */
public class class_1297 {
    public float field_6017; // fall distance
}
