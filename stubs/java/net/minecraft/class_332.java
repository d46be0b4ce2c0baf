// Stand-in for Minecraft's DrawContext (intermediary class_332): "draws" a text by printing it, one line each.
package net.minecraft;

public class class_332 {
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        System.out.println(text.getString());
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        System.out.println(text.getString());
    }
}
