// Stand-in for Minecraft's ClientWorld: the world the client shows, in one dimension.
package net.minecraft;

public class class_638 {

    private final class_5321 registryKey;

    public class_638(String dimensionId) {
        this.registryKey = new class_5321(new class_2960(dimensionId));
    }

    public class_5321 method_27983() {
        return registryKey;
    }
}
