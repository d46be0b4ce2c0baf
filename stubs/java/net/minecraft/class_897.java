// Stand-in for Minecraft's EntityRenderer (intermediary class_897): the target of EntityRendererAccessor, never run here.
package net.minecraft;

public abstract class class_897 {
}
