// Stand-in for NeoForge's RegisterGuiLayersEvent (net.neoforged.neoforge.client.event): collects the HUD layers.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent implements IModBusEvent {
    private final List<GuiLayer> layers = new ArrayList<>();

    /**
     * Ignores the id; NeoForge keys each layer by it.
     */
    public void registerAboveAll(Identifier id, GuiLayer layer) {
        layers.add(layer);
    }

    public List<GuiLayer> layers() {
        return layers;
    }
}
