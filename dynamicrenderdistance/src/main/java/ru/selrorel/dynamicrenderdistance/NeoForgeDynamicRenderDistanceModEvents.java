/*
 * A client-only NeoForge subscriber. It hands the controller's three key bindings to the
 * key-mapping registration event and adds the HUD as a GUI layer above all others, under the id
 * made from the mod id and "hud".
 */
package ru.selrorel.dynamicrenderdistance;

import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = DynamicRenderDistanceCommon.MOD_ID, value = Dist.CLIENT)
public final class NeoForgeDynamicRenderDistanceModEvents {
    private NeoForgeDynamicRenderDistanceModEvents() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // event::register serves as the Consumer the controller feeds each key binding into.
        NeoForgeDynamicRenderDistanceController.registerKeyMappings(event::register);
    }

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(
            Identifier.fromNamespaceAndPath(DynamicRenderDistanceCommon.MOD_ID, "hud"),
            new NeoForgeDynamicRenderDistanceHud()
        );
    }
}
