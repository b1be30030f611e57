// Stand-in for Minecraft's IntegratedServer: the singleplayer world's server, known by its save folder.
package net.minecraft;

import java.nio.file.Path;

public class class_1132 {

    private final Path saveDirectory;

    public class_1132(Path saveDirectory) {
        this.saveDirectory = saveDirectory;
    }

    public Path method_27050(class_5218 savePath) {
        return saveDirectory.resolve(savePath.relativePath);
    }
}
