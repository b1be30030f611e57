// Stand-in for Minecraft's ButtonWidget: a button that calls its action when an active one is clicked.
package net.minecraft;

public class class_4185 {

    final class_2561 message;
    final int x;
    final int y;
    final int width;
    final int height;
    private final class_4241 onPress;
    public boolean field_22763 = true;

    private class_4185(class_2561 message, class_4241 onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /**
     * Checks only the bounds; Minecraft's isMouseOver also requires the widget to be active and
     * visible.
     */
    boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    void press() {
        onPress.method_25306(this);
    }

    public interface class_4241 {
        void method_25306(class_4185 button);
    }

    public static final class class_7840 {

        private final class_2561 message;
        private final class_4241 onPress;
        /**
         * An unset size stays 0 by 0 here; Minecraft's builder defaults to 150 by 20.
         */
        private int x;
        private int y;
        private int width;
        private int height;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y, width, height);
        }
    }
}
