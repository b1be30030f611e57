// Stand-in for Minecraft's KeyBinding: counts the presses of its key until they are taken.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {

    public static final List<class_304> KNOWN = new ArrayList<>();

    private final int code;
    private int timesPressed;

    /**
     * Unlike Minecraft's KeyBinding, it registers nowhere; presses reach only bindings added to
     * KNOWN.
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

    public static void onKeyPressed(int code) {
        for (class_304 binding : KNOWN) {
            if (binding.code == code) {
                binding.timesPressed++;
            }
        }
    }
}
