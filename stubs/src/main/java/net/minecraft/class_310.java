// Stand-in for Minecraft's MinecraftClient: the game's client, with the members the mod calls.
package net.minecraft;

import java.io.File;

public class class_310 {

    private static class_310 instance;

    public final File field_1697;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309();
    public class_1132 integratedServer;
    public class_642 currentServerEntry;
    public class_437 currentScreen;

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public boolean method_1542() {
        return integratedServer != null;
    }

    public class_1132 method_1576() {
        return integratedServer;
    }

    public class_642 method_1558() {
        return currentServerEntry;
    }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) {
            // Screens always get a fixed 427 by 240 here, while Minecraft passes the window's
            // scaled size.
            screen.method_25423(this, 427, 240);
        }
    }
}
