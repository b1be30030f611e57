// Stand-in for Minecraft's CommandRegistryAccess: handed to the command callback, not read.
package net.minecraft;

public final class class_7157 {
}
