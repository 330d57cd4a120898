// Stand-in for Minecraft's CommandSourceStack (net.minecraft.commands), as a client command's source:
// feedback goes to the player's chat.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Minecraft.getInstance().player.sendSystemMessage(message.get());
    }
}
