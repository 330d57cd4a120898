/*
 * Sets up the mod's Fabric client side. Shared state is initialized first with the game directory
 * and logger. Then it registers key mappings, the HUD, a handler that runs at the end of each
 * client tick, and client commands.
 */
package ru.selrorel.dynamicrenderdistance;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

public final class DynamicRenderDistanceFabricClient implements ClientModInitializer {
    private static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitializeClient() {
        DynamicRenderDistanceCommon.init(FabricLoader.getInstance().getGameDir(), LOGGER);
        NeoForgeDynamicRenderDistanceController.registerKeyMappings(KeyMappingHelper::registerKeyMapping);
        FabricDynamicRenderDistanceHud.register();
        ClientTickEvents.END_CLIENT_TICK.register(NeoForgeDynamicRenderDistanceController::onClientTick);
        // The same command tree is registered twice, under the mod id and under the short root
        // "drd", so both roots accept identical subcommands.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(FabricDynamicRenderDistanceCommands.createRoot(DynamicRenderDistanceCommon.MOD_ID));
            dispatcher.register(FabricDynamicRenderDistanceCommands.createRoot("drd"));
        });
        LOGGER.info("{} initialized", DynamicRenderDistanceCommon.MOD_NAME);
    }
}
