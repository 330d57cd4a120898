// Stand-in for Forge's ForgeGui (net.minecraftforge.client.gui.overlay): the HUD that overlays are drawn on.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
