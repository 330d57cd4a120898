/*
 * Starts the mod as Forge does, in a game folder prepared before start with a config file holding
 * partial and out-of-range values. Checks how that file is read, the /drd commands, raising on
 * high FPS, the settings screen and the toggle keys. Player.reset restores the defaults before
 * each test, so only configAtStart reflects the prepared file.
 */
package ru.selrorel.dynamicrenderdistance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod started as Forge does: the @Mod class for mods.toml's id, which starts the Forge client bootstrap. */
class ForgeClientTest {
    private static Player player;
    private static DynamicRenderDistanceConfig configAtStart;

    @BeforeAll
    static void start() throws Exception {
        Path gameDir = Files.createTempDirectory("drd-forge");
        Files.createDirectories(gameDir.resolve("config"));
        // minFps 1 and maxRenderDistance 99 are out of range, maxFps 40 and showHud are valid, and
        // cooldown is left out.
        Files.writeString(gameDir.resolve("config").resolve("dynamicrenderdistance.json"),
                "{\"minFps\": 1, \"maxFps\": 40, \"maxRenderDistance\": 99, \"showHud\": true}");
        player = new Player("forge", gameDir);
        // Taken right after start and before any reset, so it reflects the file written above.
        configAtStart = DynamicRenderDistanceCommon.getConfigSnapshot();
    }

    @BeforeEach
    void reset() throws InterruptedException {
        player.reset();
    }

    @Test
    void startReadsAndClampsTheConfigFile() {
        // minFps rises to 5, distance 99 falls to 64, and the missing cooldown takes its default
        // of 10. maxFps 40 stays because it is already above minFps.
        assertEquals(5, configAtStart.minFps);
        assertEquals(40, configAtStart.maxFps);
        assertEquals(64, configAtStart.maxRenderDistance);
        assertTrue(configAtStart.showHud);
        assertEquals(10.0, configAtStart.cooldownSeconds);
    }

    @Test
    void commandsSetAndRefuseValues() throws Exception {
        // Cooldown 61 is outside 0 to 60, and a boolean option given with no value is an unknown
        // command, so only the check interval changes, as the status line shows.
        String out = player.type("/drd checkInterval 2.5", "/drd cooldown 61", "/drd showHud", "/drd status");
        assertEquals("""
                [chat] Check interval: %ss -> 2.5
                [chat] Double must be between 0.0 and 60.0, found 61
                [chat] Unknown or incomplete command: drd showHud
                [chat] Dynamic Render Distance: ON | FPS 45-75 | render distance 6-32 | step -2/+1 | check every 2.5s | cooldown 10s
                """, out);
        assertEquals(2.5, player.savedConfig().checkIntervalSeconds);

        // reset restores the defaults on disk as well, so the interval saved as 2.5 is back to
        // 5.0.
        assertEquals("[chat] Dynamic Render Distance config reset to defaults\n", player.type("/dynamicrenderdistance reset"));
        assertEquals(5.0, player.savedConfig().checkIntervalSeconds);
    }

    @Test
    void highFpsRaisesTheRenderDistance() throws Exception {
        // 200 FPS is above the 75 maximum, so the distance rises by the default step of 1, to 13.
        String raised = player.type("/drd checkInterval 1", "/drd cooldown 0", "fps 200", "wait 1.5");
        assertTrue(raised.contains("[options] renderDistance=13\n[action bar] Render distance raised: 12 -> 13 (average FPS "), raised);
    }

    @Test
    void screenFromKeyCommandAndModListSavesOnDoneOnly() throws Exception {
        // F8 opens the screen, and clicking the Min FPS slider at position 0 sets it to its low
        // end, 5.
        String screen = player.type("key F8", "click Show HUD", "click Min FPS 0", "screen");
        assertTrue(screen.contains("[widget] Show HUD: ON\n[widget] Min FPS: 5\n"), screen);
        assertTrue(screen.endsWith("[text] Press F8 to open this screen\n"), screen);

        // Cancel closes the screen without saving, so showHud stays false on disk.
        assertEquals("[screen] none\n", player.type("click Cancel", "screen"));
        assertFalse(player.savedConfig().showHud);

        // Only Done saves the screen's values and announces it in the action bar.
        assertEquals("[action bar] Dynamic Render Distance settings saved\n", player.type("/drd open", "click Show HUD", "click Done"));
        assertTrue(player.savedConfig().showHud);

        // The mod list opens the same screen, and a preset applied there keeps the showHud switch
        // as it was.
        player.type("mods", "click Quality", "click Done");
        assertEquals(12, player.savedConfig().minRenderDistance);
        assertTrue(player.savedConfig().showHud);
    }

    @Test
    void toggleKeysAndHud() throws Exception {
        // Once bound, K turns the HUD on, and at 30 FPS, below 45, it draws in red.
        String toggled = player.type("bind dynamicrenderdistance.key.toggle_hud K", "key K", "fps 30", "hud");
        assertTrue(toggled.endsWith("[action bar] Show HUD -> ON\n[hud] Render distance: 12 #FF5555\n[hud] FPS: 30 #FF5555\n"), toggled);

        // L turns enabled off, and the change is saved at once, with no screen involved.
        player.type("bind dynamicrenderdistance.key.toggle_enabled L", "key L");
        assertFalse(player.savedConfig().enabled);
    }
}
