// Stand-in for Minecraft's Identifier: namespace:path, namespace minecraft when left out.
package net.minecraft;

public final class class_2960 {

    private final String id;

    public class_2960(String id) {
        this.id = id.contains(":") ? id : "minecraft:" + id;
    }

    @Override
    public String toString() {
        return id;
    }
}
