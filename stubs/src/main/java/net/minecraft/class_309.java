// Stand-in for Minecraft's Keyboard: holds the clipboard.
package net.minecraft;

public class class_309 {

    private String clipboard = "";

    public void method_1455(String text) {
        clipboard = text;
    }

    public String getClipboard() {
        return clipboard;
    }
}
