// Stand-in for Minecraft's KeyMapping (net.minecraft.client.KeyMapping): a named key binding that counts
// the presses of its key until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private int key;
    private int clickCount;

    /**
     * Type and category are not kept here; Minecraft's KeyMapping stores both and adds itself to
     * its list of all mappings.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.key = keyCode;
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean m_90859_() {
        return consumeClick();
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(InputConstants.keyName(key));
    }

    public Component m_90863_() {
        return getTranslatedKeyMessage();
    }

    public record Category(String id) {
        public static final Category MISC = new Category("misc");
    }
}
