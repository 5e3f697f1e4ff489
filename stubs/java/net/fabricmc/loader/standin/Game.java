// Stand-in for the game side of Fabric Loader and Minecraft's main loop, loaded through Mixin's class loader:
// calls the mod's entrypoints, then drives the stand-in client with the commands typed on standard input.
package net.fabricmc.loader.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_5498;

public final class Game {
    public static void run(Map<String, List<String>> entrypoints, boolean datagen) throws Exception {
        if (datagen) {
            FabricDataGenerator generator = new FabricDataGenerator();
            for (String name : entrypoints.getOrDefault("fabric-datagen", List.of())) {
                ((DataGeneratorEntrypoint) create("fabric-datagen", name)).onInitializeDataGenerator(generator);
            }
            System.out.println("[loader] datagen: " + generator.packs.size() + " pack(s) created");
            return;
        }
        class_310 client = new class_310(new File("."));
        for (String name : entrypoints.getOrDefault("main", List.of())) {
            ((ModInitializer) create("main", name)).onInitialize();
        }
        for (String name : entrypoints.getOrDefault("client", List.of())) {
            ((ClientModInitializer) create("client", name)).onInitializeClient();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        int mouseX = 0, mouseY = 0;
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] word = line.trim().split("\\s+");
            class_437 screen = client.currentScreen;
            switch (word[0]) {
                case "key" -> {
                    int code = Character.toUpperCase(word[1].charAt(0)); // GLFW's code of a letter or digit
                    for (class_304 keyBinding : KeyBindingHelper.REGISTERED) {
                        if (keyBinding.code == code && screen == null) {
                            keyBinding.timesPressed++;
                        }
                    }
                    // Client ticks run only here, one per key command, whereas Minecraft ticks the
                    // client by itself about twenty times a second.
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
                case "click", "drag", "release" -> {
                    int x = Integer.parseInt(word[1]), y = Integer.parseInt(word[2]);
                    int button = word.length > 3 ? Integer.parseInt(word[3]) : 0;
                    if (screen != null && word[0].equals("click")) {
                        screen.method_25402(x, y, button);
                    } else if (screen != null && word[0].equals("drag")) {
                        screen.method_25403(x, y, button, x - mouseX, y - mouseY);
                    } else if (screen != null) {
                        screen.method_25406(x, y, button);
                    }
                    mouseX = x;
                    mouseY = y;
                }
                case "close" -> {
                    if (screen != null) {
                        screen.method_25419();
                    }
                }
                case "fall" -> client.field_1724.field_6017 = Float.parseFloat(word[1]);
                case "target" -> client.field_1692 = word[1].equals("on") ? new class_1297() : null;
                case "view" -> client.field_1690.perspective = word[1].equals("first") ? class_5498.FIRST_PERSON : class_5498.THIRD_PERSON;
                case "frame" -> ImageIO.write(client.render(mouseX, mouseY), "PNG", new File(word[1]));
                case "" -> { }
                default -> System.out.println("[loader] unknown command: " + line);
            }
        }
        client.field_1690.method_1640();
    }

    private static Object create(String entrypoint, String name) throws Exception {
        System.out.println("[loader] " + entrypoint + " entrypoint: " + name);
        // Each entrypoint is built from a class name through its no-argument constructor. Fabric
        // Loader also accepts method and field references, which this lookup cannot load.
        return Class.forName(name, true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }
}
