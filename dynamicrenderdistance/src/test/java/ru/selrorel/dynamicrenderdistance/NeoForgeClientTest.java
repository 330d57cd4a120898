/*
 * Starts the mod as NeoForge does and works the settings screen from the mod list, the /drd
 * command and the keys. Checks what is drawn and what reaches the config file. Changes made on the
 * screen stay there until Done saves them, clamped, with an action bar message; Cancel drops them.
 * Each test starts from Player.reset's defaults.
 */
package ru.selrorel.dynamicrenderdistance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod started as NeoForge does: its @Mod classes and @EventBusSubscriber class for neoforge.mods.toml's id. */
class NeoForgeClientTest {
    private static Player player;

    @BeforeAll
    static void start() throws Exception {
        player = Player.start("neoforge");
    }

    @BeforeEach
    void reset() throws InterruptedException {
        player.reset();
    }

    @Test
    void modListScreenSavesClampedSettingsOnDone() throws Exception {
        // The screen lists the switches first, then the sliders, presets, Reset, Done and Cancel,
        // and ends with the F8 hint.
        String screen = player.type("mods", "screen");
        assertTrue(screen.startsWith("""
                [screen] Dynamic Render Distance
                [text] Dynamic Render Distance
                [widget] Enabled: ON
                [widget] Show messages: ON
                [widget] Show HUD: OFF
                [widget] Min FPS: 45
                """), screen);
        assertTrue(screen.endsWith("[widget] Done\n[widget] Cancel\n[text] Press F8 to open this screen\n"), screen);

        // Enabled flips off, Min FPS at 0.999 reaches its cap of 360, Max FPS goes to its low end,
        // and scrolling by -5 moves Enabled out of view. Cooldown at 0.25 then reads 15s.
        String scrolled = player.type("click Enabled", "click Min FPS 0.999", "click Max FPS 0", "scroll -5", "click Cooldown 0.25", "screen");
        assertTrue(scrolled.contains("[widget] Cooldown: 15s\n"), scrolled);
        assertFalse(scrolled.contains("[widget] Enabled"), scrolled);
        // Nothing is saved yet, so the file still holds enabled true.
        assertTrue(player.savedConfig().enabled);

        String done = player.type("click Done", "screen");
        assertEquals("[action bar] Dynamic Render Distance settings saved\n[screen] none\n", done);
        DynamicRenderDistanceConfig saved = player.savedConfig();
        assertFalse(saved.enabled);
        // Done saves clamped values: maxFps, set to its low end, ends at 361, one above minFps
        // 360.
        assertEquals(360, saved.minFps);
        assertEquals(361, saved.maxFps);
        assertEquals(15.0, saved.cooldownSeconds);
    }

    @Test
    void presetAndResetButtonsShowValuesThatOnlyDoneOrCancelDecide() throws Exception {
        // Performance shows 60, 100 and 4 on the screen, while the file keeps the 50 set by the
        // command.
        player.type("/drd minFps 50", "mods", "click Performance");
        assertTrue(player.type("screen").contains("[widget] Min FPS: 60\n[widget] Max FPS: 100\n[widget] Min render distance: 4\n"));
        assertEquals(50, player.savedConfig().minFps);

        // Reset shows the default 45, but Cancel discards it, so 50 stays saved.
        assertTrue(player.type("click Reset", "screen").contains("[widget] Min FPS: 45\n"));
        assertEquals("[screen] none\n", player.type("click Cancel", "screen"));
        assertEquals(50, player.savedConfig().minFps);

        // Quality followed by Done saves its minFps of 30.
        player.type("mods", "click Quality", "click Done");
        assertEquals(30, player.savedConfig().minFps);
    }

    @Test
    void openCommandAndOpenConfigKeyOpenTheScreen() throws Exception {
        // /drd with no arguments opens the screen and says so in chat.
        assertTrue(player.type("/drd", "screen").endsWith("[chat] Opening the Dynamic Render Distance settings\n[screen] Dynamic Render Distance\n"
                + "[text] Dynamic Render Distance\n[widget] Enabled: ON\n[widget] Show messages: ON\n[widget] Show HUD: OFF\n[widget] Min FPS: 45\n"
                + "[widget] Max FPS: 75\n[widget] Min render distance: 6\n[widget] Quality\n[widget] Balanced\n[widget] Performance\n"
                + "[widget] Reset\n[widget] Done\n[widget] Cancel\n[text] Press F8 to open this screen\n"));
        player.type("click Cancel");

        // F8 opens the screen without any bind command first.
        assertTrue(player.type("key F8", "screen").startsWith("[screen] Dynamic Render Distance\n"));
    }

    @Test
    void toggleKeysWorkOnceBound() throws Exception {
        // While unbound, H does nothing and prints nothing.
        assertEquals("", player.type("key H"));

        String toggled = player.type("bind dynamicrenderdistance.key.toggle_enabled H", "bind dynamicrenderdistance.key.toggle_hud J", "key H", "key J");
        assertTrue(toggled.endsWith("[action bar] Enabled -> OFF\n[action bar] Show HUD -> ON\n"), toggled);
        assertFalse(player.savedConfig().enabled);
        assertTrue(player.savedConfig().showHud);
        // With enabled off, the HUD draws in grey, AAAAAA, whatever the FPS.
        assertEquals("[hud] Render distance: 12 #AAAAAA\n[hud] FPS: 60 #AAAAAA\n", player.type("hud"));
    }

    @Test
    void presetCommandSavesThePreset() throws Exception {
        // The preset command saves at once and names the preset in chat.
        assertEquals("[chat] Preset applied: Performance\n", player.type("/drd preset performance"));
        DynamicRenderDistanceConfig saved = player.savedConfig();
        assertEquals(60, saved.minFps);
        assertEquals(12, saved.maxRenderDistance);
    }
}
