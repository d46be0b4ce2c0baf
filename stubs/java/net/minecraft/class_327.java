// Stand-in for Minecraft's TextRenderer (intermediary class_327): the stand-in DrawContext needs no font.
package net.minecraft;

public class class_327 {
}
