// Stand-in for Minecraft's CheckboxWidget (intermediary class_4286) and its builder: pressing toggles it.
package net.minecraft;

public class class_4286 extends class_339 {
    private boolean checked;

    private class_4286(class_2561 message, boolean checked) {
        super(message);
        this.checked = checked;
    }

    public static Builder method_54787(class_2561 message, class_327 textRenderer) {
        return new Builder(message);
    }

    public boolean method_20372() {
        return checked;
    }

    @Override
    public void method_25306() {
        checked = !checked;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27535(null, class_2561.method_43470(checked ? "[x] " : "[ ] ").method_10852(method_25369()), 0, 0, 0xFFFFFF);
    }

    public static class Builder {
        private final class_2561 message;
        private boolean checked;

        private Builder(class_2561 message) {
            this.message = message;
        }

        /**
         * The position is ignored in this stub, unlike Minecraft's checkbox builder, which places
         * the widget at x, y.
         */
        public Builder method_54789(int x, int y) {
            return this;
        }

        public Builder method_54794(boolean checked) {
            this.checked = checked;
            return this;
        }

        public class_4286 method_54788() {
            return new class_4286(message, checked);
        }
    }
}
