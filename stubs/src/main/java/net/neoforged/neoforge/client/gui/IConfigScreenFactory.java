// Stand-in for NeoForge's IConfigScreenFactory (net.neoforged.neoforge.client.gui): the mod list's Config button.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface IConfigScreenFactory {
    Screen createScreen(Minecraft minecraft, Screen parent);
}
