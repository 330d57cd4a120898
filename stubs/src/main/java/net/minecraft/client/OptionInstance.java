// Stand-in for Minecraft's OptionInstance (net.minecraft.client.OptionInstance): one option's value.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /**
     * Stores any value unchecked; Minecraft validates and notifies.
     */
    public void set(T value) {
        this.value = value;
    }

    public T m_231551_() {
        return get();
    }

    public void m_231514_(T value) {
        set(value);
    }
}
