// Stand-in for Minecraft's client (net.minecraft.client.Minecraft). It carries the 26.x Mojang names and the
// 1.20.1 runtime (SRG) names that the Forge classes call; each SRG member is the same object as, or delegates
// to, its Mojang-named twin. No game runs here: the stand-in client (standin.StandInClient) drives it.
package net.minecraft.client;

import java.io.PrintStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    public final Options options;
    public final Options f_91066_;
    public final Font font = new Font();
    public final Font f_91062_ = font;
    public final Gui gui = new Gui(this);
    public LocalPlayer player;
    public LocalPlayer f_91074_;
    public ClientLevel level;
    public ClientLevel f_91073_;
    /** The open screen (1.20.1 {@code screen}); {@link Gui#setScreen} keeps it in step. */
    public Screen f_91080_;

    private final DebugScreenOverlay debugOverlay;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int fps;

    public Minecraft(PrintStream out) {
        options = new Options(out);
        f_91066_ = options;
        debugOverlay = new DebugScreenOverlay(options);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static Minecraft m_91087_() {
        return getInstance();
    }

    public int getFps() {
        return fps;
    }

    public int m_260875_() {
        return getFps();
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public void m_91152_(Screen screen) {
        gui.setScreen(screen);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void joinWorld(LocalPlayer player, ClientLevel level) {
        this.player = player;
        this.f_91074_ = player;
        this.level = level;
        this.f_91073_ = level;
    }
}
