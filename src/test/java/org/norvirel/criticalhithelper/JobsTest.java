/*
 * Runs the start script as a child process in a new empty directory and types commands on its
 * standard input. It then checks what the run left behind: console output, PNG frames, the saved
 * JSON config, the two drawn crosshair images and options.txt. start launches the run and fails
 * the test if the process exits with a nonzero code. pixel, read, config and color read the
 * results back. A test that starts twice passes state between the runs only through the files in
 * that directory.
 */
package org.norvirel.criticalhithelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of shared/JOBS.md, run through ./start (the stand-in loader) in a fresh directory. GUI centre (480, 270). */
class JobsTest {
    /**
     * Opaque ARGB values in the form BufferedImage.getRGB returns. BACKGROUND is the colour each
     * rendered frame is filled with first, so a pixel still equal to it had nothing drawn over it.
     */
    static final int BACKGROUND = 0xFF4A6A8A, RED = 0xFFFF0000, WHITE = 0xFFFFFFFF;
    /**
     * Command lines for the input loop. SETTINGS presses M, and the others click fixed GUI points.
     * In these tests ENABLE flips enableMod and MODE steps the mode once. EDITOR_DONE is the last
     * input of the editor runs, after which their drawings are found saved.
     */
    static final String SETTINGS = "key M\n", ENABLE = "click 480 135\n", MODE = "click 480 165\n", EDITOR_DONE = "click 520 375\n";

    /**
     * JUnit gives each test its own fresh directory, so a test that calls start twice sees the
     * first run's files in the second.
     */
    @TempDir
    Path dir;

    String start(String commands, String... args) throws Exception {
        // The basedir system property must name the folder that holds the start script. If the
        // property is unset, the concatenation yields the path null/start.
        List<String> command = new ArrayList<>(List.of("sh", System.getProperty("basedir") + "/start"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        process.getOutputStream().write(commands.getBytes());
        // Closing standard input ends the command loop at end of input, so a run with no quit line
        // still finishes and saves.
        process.getOutputStream().close();
        // All output is read before waitFor so a full output pipe cannot stall the child. Stderr
        // is merged in, so assertion messages show everything the run printed.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    int pixel(String file, int x, int y) throws Exception {
        // getRGB returns alpha in the top byte, so comparisons against the colour constants
        // include alpha.
        return ImageIO.read(dir.resolve(file).toFile()).getRGB(x, y);
    }

    String read(String file) throws Exception {
        return Files.readString(dir.resolve(file));
    }

    JsonObject config() throws Exception {
        return JsonParser.parseString(read("config/criticalhithelper.json")).getAsJsonObject();
    }

    int color(JsonObject config, String name) {
        JsonObject rgba = config.getAsJsonObject(name);
        // Alpha is dropped. For example {red 255, green 100, blue 0} gives 255<<16 | 100<<8 | 0 =
        // 0xFF6400.
        return rgba.get("red").getAsInt() << 16 | rgba.get("green").getAsInt() << 8 | rgba.get("blue").getAsInt();
    }

    @Test
    void loadAppliesBothMixinsThenCallsMainThenClient() throws Exception {
        // quit ends the run right after both entrypoints, so the output holds only the loading and
        // mixin lines.
        String output = start("quit\n");
        assertTrue(output.contains("Mixing GameOptionsMixin from criticalhithelper.mixins.json into net.minecraft.class_315"), output);
        assertTrue(output.contains("Mixing InGameHudMixin from criticalhithelper.mixins.json into net.minecraft.class_329"), output);
        int main = output.indexOf("main entrypoint: org.norvirel.criticalhithelper.Criticalhithelper");
        // The main entrypoint's line must appear, and the client entrypoint's line must come after
        // it.
        assertTrue(main >= 0 && output.indexOf("client entrypoint: org.norvirel.criticalhithelper.client.CriticalhithelperClient") > main, output);
    }

    @Test
    void clientInitWritesDefaultsAndTurnsTheBlurOff() throws Exception {
        // Empty input runs initialisation only. The loop then hits end of input and the options
        // are saved.
        start("");
        JsonObject config = config();
        assertEquals("HORIZONTAL", config.get("mode").getAsString());
        assertTrue(config.get("enableMod").getAsBoolean());
        assertEquals(0xFF0000, color(config, "criticalColor"));
        for (String image : List.of("normal", "critical")) {
            BufferedImage drawn = ImageIO.read(dir.resolve("config/crosshair_drawn_" + image + ".ccmpng").toFile());
            // Both drawings are written as 15x15 images on first start.
            assertEquals(List.of(15, 15), List.of(drawn.getWidth(), drawn.getHeight()));
        }
        // With no options.txt present at start, the saved file holds a blurriness of 0.
        assertTrue(read("options.txt").contains("menuBackgroundBlurriness:0"));
    }

    @Test
    void hudDrawsTheModesCrosshairOnlyInFirstPersonWhenEnabled() throws Exception {
        // fall 0.5 with target on is the critical case. Each SETTINGS MODE close steps the mode
        // once, so h, n/n0 and s0/s show the default mode, the next and the one after it. t is in
        // third person, and off is taken after ENABLE has turned the mod off.
        start("fall 0.5\ntarget on\nframe h.png\n" + SETTINGS + MODE + "close\nframe n.png\ntarget off\nframe n0.png\n"
                + SETTINGS + MODE + "close\nframe s0.png\ntarget on\nframe s.png\nview third\nframe t.png\n"
                + "view first\n" + SETTINGS + ENABLE + "close\nframe off.png\n");
        // The GUI centre is (480, 270), so (480, 264) is six pixels above it.
        assertEquals(RED, pixel("h.png", 480, 264));
        assertEquals(RED, pixel("n.png", 484, 270));
        assertEquals(WHITE, pixel("n0.png", 484, 270));
        // In the third mode without a target, (476, 266) is drawn white but (478, 268) is left
        // empty. With a target, (478, 268) turns red, so the critical image differs in shape, not
        // only in colour.
        assertEquals(List.of(WHITE, BACKGROUND), List.of(pixel("s0.png", 476, 266), pixel("s0.png", 478, 268)));
        assertEquals(RED, pixel("s.png", 478, 268));
        // Neither third person nor a disabled mod draws anything at a point the third mode filled.
        assertEquals(BACKGROUND, pixel("t.png", 476, 266));
        assertEquals(BACKGROUND, pixel("off.png", 476, 266));
    }

    @Test
    void vanillaCrosshairIsHiddenOnlyForTheModsOwnCrosshairs() throws Exception {
        // No fall or target is set here, so every frame shows the non-critical case.
        start("frame h.png\n" + SETTINGS + MODE + "close\nframe n.png\n" + SETTINGS + ENABLE + "close\nframe off.png\n");
        // (486, 270) is six pixels right of centre. It is white in the default mode and with the
        // mod off, but empty in the next mode.
        assertEquals(WHITE, pixel("h.png", 486, 270));
        assertEquals(BACKGROUND, pixel("n.png", 486, 270));
        assertEquals(WHITE, pixel("off.png", 486, 270));
    }

    @Test
    void settingsScreenChangesAndSavesEachSetting() throws Exception {
        // The three MODE clicks step HORIZONTAL through to CUSTOM. The critical colour ends as
        // 0x00FF00 after the click at (405, 195) and the drag along y = 225. The click at (480,
        // 285) opens what e.png shows, and the click at (480, 315) leaves the settings screen.
        start(SETTINGS + "frame s.png\nclick 405 195\nclick 409 225\ndrag 600 225\nrelease 600 225\n" + ENABLE + MODE + MODE + MODE
                + "click 480 285\nframe e.png\nclose\n" + SETTINGS + "click 480 315\nframe d.png\n");
        assertEquals(0xFF404040, pixel("s.png", 406, 136));
        boolean title = false;
        // Any white pixel on row 25 between x 400 and 559 counts as the title being drawn.
        for (int x = 400; x < 560; x++) {
            title |= pixel("s.png", x, 25) == WHITE;
        }
        assertTrue(title);
        assertEquals(WHITE, pixel("e.png", 325, 180));
        // After the click at (480, 315), the panel colour at (406, 136) is gone.
        assertEquals(BACKGROUND, pixel("d.png", 406, 136));
        JsonObject config = config();
        assertEquals("CUSTOM", config.get("mode").getAsString());
        assertEquals(false, config.get("enableMod").getAsBoolean());
        assertEquals(0x00FF00, color(config, "criticalColor"));
    }

    @Test
    void editorPaintsErasesSyncsPicksColoursAndSaves() throws Exception {
        // The blurriness is preset to 10 so the test can check that the editor run and the save on
        // exit keep it.
        Files.writeString(dir.resolve("options.txt"), "menuBackgroundBlurriness:10\n");
        // The mod is turned off before key X, and the rows below prove the editor still opens and
        // saves drawings. Button 1 marks the last two strokes.
        start(SETTINGS + ENABLE + "close\nkey X\nclick 325 180\nclick 480 405\nclick 335 180\nclick 452 475\ndrag 402 445\n"
                + "click 345 180\ndrag 355 180\ndrag 365 180\nrelease 365 180\nclick 525 180 1\ndrag 535 180 1\n" + EDITOR_DONE);
        for (String image : List.of("normal", "critical")) {
            BufferedImage drawn = ImageIO.read(dir.resolve("config/crosshair_drawn_" + image + ".ccmpng").toFile());
            List<Integer> row = new ArrayList<>();
            for (int x = 0; x < 5; x++) {
                row.add(drawn.getRGB(x, 0));
            }
            // Only cell 0 differs between the two drawings. Cell 2 holds the picked colour
            // 0x326400 at full alpha, and cells 3 and 4 end transparent.
            assertEquals(List.of(image.equals("normal") ? RED : 0, RED, 0xFF326400, 0, 0), row, image);
        }
        assertEquals(0x326400, color(config(), "customColor"));
        // The blurriness preset to 10 is written back unchanged after the editor run.
        assertTrue(read("options.txt").contains("menuBackgroundBlurriness:10"));
    }

    @Test
    void settingsAndDrawingsAreReadBackAtTheNextStart() throws Exception {
        // The first run chooses CUSTOM with three MODE steps, turns the mod off with ENABLE, and
        // draws in the editor opened by X. The second run reads all of that back from the files.
        start(SETTINGS + MODE + MODE + MODE + "click 405 195\n" + ENABLE + "close\nkey X\nclick 452 475\nclick 325 180\nclick 635 320\nclose\n");
        // The second run begins with the mod off as saved, takes off.png, then turns the mod back
        // on with ENABLE before the critical and normal frames.
        start("fall 0.5\ntarget on\nframe off.png\n" + SETTINGS + ENABLE + "close\nframe crit.png\ntarget off\nframe normal.png\n");
        // With the mod off as saved, the pixel six right of centre is white, as in the disabled
        // case above.
        assertEquals(WHITE, pixel("off.png", 486, 270));
        // The critical frame has orange 13 pixels right of and below centre and nothing 15
        // up-left. The normal frame is the reverse, so each state draws its own saved image.
        assertEquals(List.of(0xFFFF6400, BACKGROUND), List.of(pixel("crit.png", 493, 283), pixel("crit.png", 465, 255)));
        assertEquals(List.of(0xFFFF6400, BACKGROUND), List.of(pixel("normal.png", 465, 255), pixel("normal.png", 493, 283)));
        JsonObject config = config();
        assertEquals("CUSTOM", config.get("mode").getAsString());
        // The critical colour ends black and the custom colour ends as the picked orange.
        assertEquals(List.of(0x00_00_00, 0xFF6400), List.of(color(config, "criticalColor"), color(config, "customColor")));
    }

    @Test
    void blurOptionIsReadAtLoadAndWrittenBackOnSave() throws Exception {
        start("quit\n");
        // A first run with no options file saves blurBackground as false, as the file's final
        // text.
        assertTrue(read("options.txt").endsWith("blurBackground:false"));
        Files.writeString(dir.resolve("options.txt"), "menuBackgroundBlurriness:0\nblurBackground:true\n");
        start(SETTINGS + ENABLE + "quit\n");
        String options = read("options.txt");
        assertTrue(options.contains("menuBackgroundBlurriness:10"), options);
        // Splitting with limit -1 keeps empty trailing parts, so n matches give n + 1 parts; this
        // asserts the line appears exactly once.
        assertEquals(1, options.split("blurBackground:true", -1).length - 1, options);
    }

    @Test
    void dataGenerationCreatesOnePack() throws Exception {
        // The extra argument is passed to the start script after the script path.
        String output = start("", "--datagen");
        assertTrue(output.contains("fabric-datagen entrypoint: org.norvirel.criticalhithelper.client.CriticalhithelperDataGenerator"), output);
        assertTrue(output.contains("datagen: 1 pack(s) created"), output);
    }

    // The rules that the jobs rest on, and the harmless mistakes that the code handles.

    @Test
    void criticalNeedsAFallOfAtLeast002AndATarget() throws Exception {
        // In the default mode, (477, 264) is red only when the fall is at least 0.02 and a target
        // is set. 0.0199 is just under the limit and stays empty.
        start("target on\nfall 0.0199\nframe under.png\nfall 0.02\nframe at.png\ntarget off\nframe none.png\n");
        assertEquals(List.of(BACKGROUND, RED, BACKGROUND), List.of(pixel("under.png", 477, 264), pixel("at.png", 477, 264), pixel("none.png", 477, 264)));
    }

    @Test
    void nullConfigFieldsAndBrokenJsonFallBackToDefaults() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // A truncated file with an unknown mode falls back to the default HORIZONTAL. One MODE
        // step then turns it into NORMAL, as asserted.
        Files.writeString(dir.resolve("config/criticalhithelper.json"), "{\"mode\": \"SQUARE\", \"enableMod\": fal");
        start(SETTINGS + MODE);
        assertEquals("NORMAL", config().get("mode").getAsString());
        // Fields present but null also fall back. Mode becomes NORMAL after one step, enableMod
        // becomes true, and both colours become red.
        Files.writeString(dir.resolve("config/criticalhithelper.json"), "{\"mode\": null, \"customColor\": null, \"enableMod\": null, \"criticalColor\": null}");
        start(SETTINGS + MODE);
        JsonObject config = config();
        assertEquals(List.of("NORMAL", "true"), List.of(config.get("mode").getAsString(), config.get("enableMod").getAsString()));
        assertEquals(List.of(0xFF0000, 0xFF0000), List.of(color(config, "criticalColor"), color(config, "customColor")));
    }

    @Test
    void modeButtonWrapsFromCustomToHorizontal() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/criticalhithelper.json"), "{\"mode\": \"CUSTOM\"}");
        // One MODE step from CUSTOM wraps back to HORIZONTAL, the first mode.
        start(SETTINGS + MODE);
        assertEquals("HORIZONTAL", config().get("mode").getAsString());
    }

    @Test
    void blurLineThatIsNeitherTrueNorFalseIsIgnored() throws Exception {
        // TRUE is not in the exact case true or false, so the line is ignored. The file is
        // rewritten as exactly the two lines below, with blurBackground false and blurriness still
        // 0.
        Files.writeString(dir.resolve("options.txt"), "menuBackgroundBlurriness:0\nblurBackground:TRUE\n");
        start(SETTINGS + ENABLE);
        assertEquals("menuBackgroundBlurriness:0\nblurBackground:false\n", read("options.txt"));
    }

    @Test
    void clickOutsideEveryGridPaletteAndButtonChangesNothing() throws Exception {
        // Clicks at (10, 10) with buttons 0 and 1, and a press at (300, 445) dragged to (300,
        // 475), fall outside every control. Mode, enableMod, both colours and both drawings must
        // keep their defaults.
        start(SETTINGS + "click 10 10\nclose\nkey X\nclick 10 10\nclick 10 10 1\nclick 300 445\ndrag 300 475\n" + EDITOR_DONE);
        JsonObject config = config();
        assertEquals(List.of("HORIZONTAL", "true"), List.of(config.get("mode").getAsString(), config.get("enableMod").getAsString()));
        assertEquals(List.of(0xFF0000, 0xFF0000), List.of(color(config, "criticalColor"), color(config, "customColor")));
        for (String image : List.of("normal", "critical")) {
            BufferedImage drawn = ImageIO.read(dir.resolve("config/crosshair_drawn_" + image + ".ccmpng").toFile());
            for (int x = 0; x < 15; x++) {
                for (int y = 0; y < 15; y++) {
                    // 0 is a fully transparent pixel, so every cell of both 15x15 drawings must be
                    // untouched.
                    assertEquals(0, drawn.getRGB(x, y));
                }
            }
        }
    }
}
