// Stand-in for Minecraft's Component (net.minecraft.network.chat): a text, translated on display. The 1.20.1
// SRG names the Forge classes call (m_237115_, m_237110_, m_237119_) delegate to the Mojang-named ones.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, null, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, text, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent m_237115_(String key) {
        return translatable(key);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return translatable(key, args);
    }

    static MutableComponent m_237119_() {
        return empty();
    }
}
