// Stand-in for Mojang's Brigadier CommandSyntaxException: a command that does not parse, with its message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
