// Stand-in for Minecraft's CommandBuildContext (net.minecraft.commands): registry access for command
// arguments, which the mod's commands don't use.
package net.minecraft.commands;

public interface CommandBuildContext {
}
