// Stand-in for Fabric API's KeyBindingHelper: makes a key binding known to the game's key handling.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // Allows duplicates, unlike Fabric, which throws.
        class_304.KNOWN.add(keyBinding);
        return keyBinding;
    }
}
