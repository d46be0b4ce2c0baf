// Stand-in for Minecraft's PlayerListHud (intermediary class_355): the target of PlayerListHudMixin, never run here.
package net.minecraft;

public class class_355 {
}
