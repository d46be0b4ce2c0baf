// Stand-in for Minecraft's MinecraftClient (intermediary class_310): holds the open screen.
package net.minecraft;

public class class_310 {
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;

    // Opens a screen as the game does: sizes, inits and renders it; null closes it
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 320, 240);
            screen.method_25394(new class_332(), 0, 0, 0f);
        } else {
            System.out.println("(screen closed)");
        }
    }
}
