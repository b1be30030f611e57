// Stand-in for Minecraft's RenderTickCounter: handed to the HUD callback, not read.
package net.minecraft;

public final class class_9779 {
}
