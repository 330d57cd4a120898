// Stand-in for Fabric API's FabricClientCommandSource (net.fabricmc.fabric.api.client.command.v2): feedback
// goes to the player's chat.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class FabricClientCommandSource {
    public void sendFeedback(Component message) {
        Minecraft.getInstance().player.sendSystemMessage(message);
    }
}
