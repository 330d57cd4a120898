// Stand-in for Minecraft's ClientLevel (net.minecraft.client.multiplayer): the world the player is in.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
