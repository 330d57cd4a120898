// Stand-in for Minecraft's LocalPlayer (net.minecraft.client.player): chat and action-bar messages print as
// "[chat] ..." and "[action bar] ...". m_5661_ is 1.20.1's displayClientMessage(Component, boolean overlay).
package net.minecraft.client.player;

import java.io.PrintStream;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    private final PrintStream out;

    public LocalPlayer(PrintStream out) {
        this.out = out;
    }

    public void sendOverlayMessage(Component message) {
        out.println("[action bar] " + message.getString());
    }

    public void sendSystemMessage(Component message) {
        out.println("[chat] " + message.getString());
    }

    public void m_5661_(Component message, boolean overlay) {
        if (overlay) {
            sendOverlayMessage(message);
        } else {
            sendSystemMessage(message);
        }
    }
}
