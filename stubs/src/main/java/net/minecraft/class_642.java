// Stand-in for Minecraft's ServerInfo: the multiplayer server joined.
package net.minecraft;

public class class_642 {

    public String field_3761;

    public class_642(String address) {
        this.field_3761 = address;
    }
}
