// Stand-in for NeoForge's ClientTickEvent (net.neoforged.neoforge.client.event): fired before and after each
// client tick.
package net.neoforged.neoforge.client.event;

public abstract class ClientTickEvent {
    public static class Pre extends ClientTickEvent {
    }

    public static class Post extends ClientTickEvent {
    }
}
