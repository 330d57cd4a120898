/*
 * Starts the mod through its Fabric client entrypoint, with one client for the whole class driven
 * by Player. Checks the default config file written at start, automatic lowering of the render
 * distance, the /drd commands and the HUD. Before each test, Player.reset saves the defaults,
 * restores render distance 12 at 60 FPS and re-enters the world.
 */
package ru.selrorel.dynamicrenderdistance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod started as Fabric does: fabric.mod.json's client entrypoint. */
class FabricClientTest {
    private static Player player;
    private static String configFileAtStart;

    @BeforeAll
    static void start() throws Exception {
        player = Player.start("fabric");
        // Read before any reset, so it holds exactly what start wrote.
        configFileAtStart = player.configFile();
    }

    @BeforeEach
    void reset() throws InterruptedException {
        player.reset();
    }

    @Test
    void startCreatesTheConfigFileWithDefaults() {
        assertEquals(new Gson().toJsonTree(DynamicRenderDistanceConfig.defaults()), JsonParser.parseString(configFileAtStart));
    }

    @Test
    void lowFpsLowersTheRenderDistanceAndSavesTheOption() throws Exception {
        // With a 1 s check and no cooldown, 1.5 s at 20 FPS brings one decrease by the default
        // step of 2, from 12 to 10. The new value is saved to options and announced in the action
        // bar.
        String lowered = player.type("/drd checkInterval 1", "/drd cooldown 0", "fps 20", "wait 1.5");
        assertTrue(lowered.contains("[options] renderDistance=10\n[action bar] Render distance lowered: 12 -> 10 (average FPS "), lowered);

        // Once showMessages is false, the next decrease to 8 is still saved but nothing appears in
        // the action bar.
        String quiet = player.type("/drd showMessages false", "wait 1.5");
        assertTrue(quiet.contains("[options] renderDistance=8"), quiet);
        assertFalse(quiet.contains("[action bar]"), quiet);
    }

    @Test
    void commandsShowSetAndRefuseValues() throws Exception {
        String out = player.type("/drd minFps", "/dynamicrenderdistance minFps 30", "/drd maxFps 501", "/drd enabled maybe", "/drd status");

        assertEquals("""
                [chat] Min FPS: %s -> 45
                [chat] Min FPS: %s -> 30
                [chat] Integer must be between 6 and 500, found 501
                [chat] Invalid boolean, expected true or false: maybe
                [chat] Dynamic Render Distance: ON | FPS 30-75 | render distance 6-32 | step -2/+1 | check every 5s | cooldown 10s
                """, out);
        // Refused values are not saved: minFps holds the accepted 30 and maxFps keeps its default
        // 75.
        assertEquals(30, player.savedConfig().minFps);
        assertEquals(75, player.savedConfig().maxFps);
    }

    @Test
    void hudShowsDistanceAndFpsOnlyWhenEnabledAndNoDebugScreen() throws Exception {
        // The HUD is off by default, so nothing is drawn.
        assertEquals("[hud] nothing drawn\n", player.type("hud"));

        String shown = player.type("/drd showHud true", "hud");
        // 60 FPS lies within 45 to 75, which gives the middle colour, FFFF55.
        assertTrue(shown.endsWith("[hud] Render distance: 12 #FFFF55\n[hud] FPS: 60 #FFFF55\n"), shown);

        // With options.f_92063_ set, the HUD draws nothing again.
        Minecraft.getInstance().options.f_92063_ = true;
        assertEquals("[hud] nothing drawn\n", player.type("hud"));
    }
}
