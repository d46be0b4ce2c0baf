// Stand-in for Minecraft's EntityRenderDispatcher (intermediary class_898), the type that EntityRendererAccessor returns.
package net.minecraft;

public class class_898 {
}
