// Stand-in for Forge's RegisterGuiOverlaysEvent (net.minecraftforge.client.event): collects the HUD overlays.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class RegisterGuiOverlaysEvent {
    private final List<IGuiOverlay> overlays = new ArrayList<>();

    /**
     * Id ignored here; Forge keys overlays by it.
     */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.add(overlay);
    }

    public List<IGuiOverlay> overlays() {
        return overlays;
    }
}
