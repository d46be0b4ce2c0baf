// Stand-in for Minecraft's Screen (intermediary class_437): size, widgets, render and close.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_332 blurred;

    // The stand-in draws no title: a screen draws its own texts
    protected class_437(class_2561 title) {
    }

    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public List<class_339> method_25396() {
        return children;
    }

    // As the game's Screen: the background first, then the widgets
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        children.forEach(widget -> widget.method_25394(context, mouseX, mouseY, delta));
    }

    // The background blurs the world, which the game allows once per frame (one DrawContext here)
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        if (context == blurred) {
            throw new IllegalStateException("Can only blur once per frame");
        }
        blurred = context;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
