// Stand-in for Minecraft's ClickableWidget (intermediary class_339): a label that can be pressed while active.
// Layout is not kept: the stand-in DrawContext prints the widgets one per line.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    private class_2561 message;

    protected class_339(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public abstract void method_25306();

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27535(null, class_2561.method_43470("[ ").method_10852(message).method_27693(" ]"), 0, 0, 0xFFFFFF);
    }
}
