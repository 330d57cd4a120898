/*
 * Client-only entry point that wires the mod into the game. After every client tick it hands the
 * game instance to the controller. It registers the same command tree under two root names and
 * lets the mod list open the config screen.
 */
package ru.selrorel.dynamicrenderdistance;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = DynamicRenderDistanceCommon.MOD_ID, dist = Dist.CLIENT)
public final class DynamicRenderDistanceClient {
	public DynamicRenderDistanceClient(ModContainer container) {
		NeoForge.EVENT_BUS.addListener(DynamicRenderDistanceClient::onClientTick);
		NeoForge.EVENT_BUS.addListener(DynamicRenderDistanceClient::onRegisterClientCommands);
		// The factory ignores the game argument and passes only the screen that was open when the
		// config screen was requested.
		container.registerExtensionPoint(IConfigScreenFactory.class, (minecraft, parent) -> new NeoForgeDynamicRenderDistanceConfigScreen(parent));
	}

	private static void onClientTick(ClientTickEvent.Post event) {
		NeoForgeDynamicRenderDistanceController.onClientTick(Minecraft.getInstance());
	}

	private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
		event.getDispatcher().register(NeoForgeDynamicRenderDistanceCommands.createRoot(DynamicRenderDistanceCommon.MOD_ID));
		// The same tree under the short alias drd, so both roots reach identical subcommands.
		event.getDispatcher().register(NeoForgeDynamicRenderDistanceCommands.createRoot("drd"));
	}
}
