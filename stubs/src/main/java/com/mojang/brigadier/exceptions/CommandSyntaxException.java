// Stand-in for Brigadier's CommandSyntaxException (com.mojang:brigadier): unknown, incomplete or invalid input.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
