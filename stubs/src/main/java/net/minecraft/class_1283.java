// Stand-in for Minecraft's DamageTracker: holds the message of the player's death.
package net.minecraft;

public class class_1283 {

    /**
     * Fixed; Minecraft builds the message.
     */
    public class_2561 deathMessage = class_2561.method_43470("");

    public class_2561 method_5548() {
        return deathMessage;
    }
}
