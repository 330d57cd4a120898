// Stand-in for NeoForge's IEventBus (net.neoforged.bus.api); standin.EventBus implements it.
package net.neoforged.bus.api;

import standin.EventBus;

public interface IEventBus {
    <T> void addListener(EventBus.Listener<T> listener);
}
