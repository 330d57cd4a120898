// Stand-in for Minecraft's Options (net.minecraft.client.Options): the render-distance option, the key mappings
// and the debug-screen flag. Saving prints the saved render distance instead of writing options.txt.
package net.minecraft.client;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** The debug screen is shown (1.20.1 {@code renderDebug}). */
    public boolean f_92063_;

    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final PrintStream out;

    public Options(PrintStream out) {
        this.out = out;
    }

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }

    public OptionInstance<Integer> m_231984_() {
        return renderDistance();
    }

    public void save() {
        out.println("[options] renderDistance=" + renderDistance.get());
    }

    public void m_92169_() {
        save();
    }
}
