// Stand-in for Minecraft's GameOptions (class_315): options.txt as key:value lines. The constructor ends by
// loading it with method_1636 ("load" in the refmap); method_1640 writes it back ("write"), keeping the lines that it does not know.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_315 {
    private class_7172<Integer> menuBackgroundBlurriness = new class_7172<>(5, value -> {});
    public class_5498 perspective = class_5498.FIRST_PERSON;
    private final File optionsFile;
    private final Map<String, String> lines = new LinkedHashMap<>();

    public class_315(class_310 client, File optionsFile) {
        this.optionsFile = new File(optionsFile, "options.txt");
        method_1636();
    }

    public class_5498 method_31044() {
        return perspective;
    }

    public File method_37294() {
        return optionsFile;
    }

    public void method_1636() {
        try {
            if (optionsFile.exists()) {
                for (String line : Files.readAllLines(optionsFile.toPath())) {
                    String[] pair = line.split(":", 2);
                    if (pair.length == 2) {
                        lines.put(pair[0], pair[1]);
                    }
                }
            }
        } catch (IOException e) {
            // Read failures throw here, while Minecraft's loader catches them and logs the error.
            throw new UncheckedIOException(e);
        }
        // A value that is not an integer throws NumberFormatException here, while Minecraft's
        // loader logs such errors instead.
        menuBackgroundBlurriness.method_41748(Integer.parseInt(lines.getOrDefault("menuBackgroundBlurriness", "5")));
    }

    public void method_1640() {
        lines.put("menuBackgroundBlurriness", String.valueOf(menuBackgroundBlurriness.method_41753()));
        try {
            Files.write(optionsFile.toPath(), lines.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).toList());
        } catch (IOException e) {
            // A failed write throws too, where Minecraft logs it.
            throw new UncheckedIOException(e);
        }
    }
}
