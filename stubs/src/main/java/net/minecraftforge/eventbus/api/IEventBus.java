// Stand-in for Forge's IEventBus (net.minecraftforge.eventbus.api); standin.EventBus implements it.
package net.minecraftforge.eventbus.api;

import standin.EventBus;

public interface IEventBus {
    <T> void addListener(EventBus.Listener<T> listener);
}
