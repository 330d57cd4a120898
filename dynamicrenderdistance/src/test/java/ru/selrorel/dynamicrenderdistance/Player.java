package ru.selrorel.dynamicrenderdistance;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import standin.StandInClient;

/** Starts the stand-in client under a loader, in a game folder of its own, and types lines as a player does. */
final class Player {
    /**
     * Each Player gets its own game folder, so the config files of different loaders never mix.
     */
    private final Path gameDir;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final StandInClient client;

    Player(String loader, Path gameDir) throws Exception {
        this.gameDir = gameDir;
        // Auto-flush makes every printed line reach the buffer before type() reads it.
        this.client = StandInClient.start(loader, gameDir, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    static Player start(String loader) throws Exception {
        return new Player(loader, Files.createTempDirectory("drd-" + loader));
    }

    /** Types each line (one tick each) and returns what the client printed meanwhile. */
    String type(String... lines) throws InterruptedException {
        // Only what this call printed is returned.
        output.reset();
        for (String line : lines) {
            // An empty line still makes one tick.
            client.tick(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    String configFile() throws IOException {
        return Files.readString(gameDir.resolve("config").resolve("dynamicrenderdistance.json"));
    }

    DynamicRenderDistanceConfig savedConfig() throws IOException {
        return new Gson().fromJson(configFile(), DynamicRenderDistanceConfig.class);
    }

    /** Default settings saved, no screen open, render distance 12 at 60 FPS; a tick out of the world, one back in. */
    void reset() throws InterruptedException {
        // Written to the file, so savedConfig() reads the defaults until a test changes them.
        DynamicRenderDistanceCommon.saveConfig(DynamicRenderDistanceConfig.defaults());
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.gui.setScreen(null);
        minecraft.options.renderDistance().set(12);
        // Clears the debug-screen flag a test may have set; the HUD draws nothing while it is
        // true.
        minecraft.options.f_92063_ = false;
        minecraft.setFps(60);
        LocalPlayer localPlayer = minecraft.player;
        ClientLevel level = minecraft.level;
        // Out of the world for one tick, then back in with the same player and level.
        minecraft.joinWorld(null, null);
        type("");
        minecraft.joinWorld(localPlayer, level);
        type("");
    }
}
