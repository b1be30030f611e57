// Stand-in for Minecraft's DrawContext: prints each text and button drawn with its position; fills and borders draw nothing.
package net.minecraft;

import java.io.PrintStream;

public class class_332 {

    private final PrintStream out;

    public class_332(PrintStream out) {
        this.out = out;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    /**
     * The color argument is ignored and the text is printed, unlike Minecraft, which draws the
     * text in that color.
     */
    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        out.println("text " + x + "," + y + ": " + text);
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        method_25303(textRenderer, text.getString(), x, y, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String string = text.getString();
        method_25303(textRenderer, string, centerX - textRenderer.method_1727(string) / 2, y, color);
    }

    void drawButton(class_4185 button) {
        out.println("button " + button.x + "," + button.y + " " + button.width + "x" + button.height + ": "
                + button.message.getString() + (button.field_22763 ? " (active)" : " (inactive)"));
    }
}
