// Stand-in for Minecraft's DebugScreenOverlay (net.minecraft.client.gui.components): shown when the options'
// debug flag is set.
package net.minecraft.client.gui.components;

import net.minecraft.client.Options;

public class DebugScreenOverlay {
    private final Options options;

    public DebugScreenOverlay(Options options) {
        this.options = options;
    }

    public boolean showDebugScreen() {
        return options.f_92063_;
    }
}
