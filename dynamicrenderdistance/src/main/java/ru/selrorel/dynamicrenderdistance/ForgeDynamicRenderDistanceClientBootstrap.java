/*
 * Connects the mod's client side to Forge's events. `init` adds listeners to the game event bus
 * (client ticks and client commands) and to the mod event bus (key mappings and GUI overlays), and
 * registers a factory for the config screen. Each handler only forwards to the controller, the HUD
 * class or the command builder, so all behaviour lives in those classes. The command tree is
 * registered twice, under the mod id and under "drd", from the same builder, so both roots accept
 * identical subcommands.
 */
package ru.selrorel.dynamicrenderdistance;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ForgeDynamicRenderDistanceClientBootstrap {
    private ForgeDynamicRenderDistanceClientBootstrap() {
    }

    public static void init() {
        MinecraftForge.EVENT_BUS.addListener(ForgeDynamicRenderDistanceClientBootstrap::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(ForgeDynamicRenderDistanceClientBootstrap::onRegisterClientCommands);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ForgeDynamicRenderDistanceClientBootstrap::onRegisterKeyMappings);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ForgeDynamicRenderDistanceClientBootstrap::onRegisterGuiOverlays);
        // The factory ignores the Minecraft argument and builds the config screen with the calling
        // screen as its parent.
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(ForgeDynamicRenderDistanceClientBootstrap::createConfigScreen)
        );
    }

    private static Screen createConfigScreen(Minecraft minecraft, Screen parent) {
        return new ForgeDynamicRenderDistanceConfigScreen(parent);
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client tick events fire in both a START and an END phase, so this filter calls the
        // controller once per tick, after the tick's work.
        if (event.phase == TickEvent.Phase.END) {
            ForgeDynamicRenderDistanceController.onClientTick(Minecraft.m_91087_());
        }
    }

    private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The event's register method is passed as a callback, and the controller hands each of
        // its key mappings to it.
        ForgeDynamicRenderDistanceController.registerKeyMappings(event::register);
    }

    private static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        // registerAboveAll places the HUD overlay above every other registered overlay.
        event.registerAboveAll(ForgeDynamicRenderDistanceHud.ID, new ForgeDynamicRenderDistanceHud());
    }

    private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(ForgeDynamicRenderDistanceCommands.createRoot(DynamicRenderDistanceCommon.MOD_ID));
        event.getDispatcher().register(ForgeDynamicRenderDistanceCommands.createRoot("drd"));
    }
}
