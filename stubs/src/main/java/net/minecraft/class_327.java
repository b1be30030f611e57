// Stand-in for Minecraft's TextRenderer: a font 9 high and 6 wide a character.
package net.minecraft;

public class class_327 {

    private static final int CHARACTER_WIDTH = 6;

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text.length() * CHARACTER_WIDTH;
    }

    public String method_27523(String text, int width) {
        return text.substring(0, Math.min(text.length(), width / CHARACTER_WIDTH));
    }
}
