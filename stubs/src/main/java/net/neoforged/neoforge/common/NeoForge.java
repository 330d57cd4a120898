// Stand-in for NeoForge's NeoForge (net.neoforged.neoforge.common): the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.IEventBus;

import standin.EventBus;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = new EventBus();

    private NeoForge() {
    }
}
