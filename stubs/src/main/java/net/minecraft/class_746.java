// Stand-in for Minecraft's ClientPlayerEntity: the local player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 {

    private final GameProfile profile;
    public final class_1283 damageTracker = new class_1283();
    public double x;
    public double y;
    public double z;
    public boolean dead;
    public float health = 20.0F;

    public class_746(GameProfile profile) {
        this.profile = profile;
    }

    /**
     * Reads the dead flag only, unlike Minecraft, where isDead means health at or below zero.
     */
    public boolean method_29504() {
        return dead;
    }

    public float method_6032() {
        return health;
    }

    public class_1283 method_6066() {
        return damageTracker;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public String method_5845() {
        return profile.getId().toString();
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }
}
