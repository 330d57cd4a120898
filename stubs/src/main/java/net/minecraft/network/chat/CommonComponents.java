// Stand-in for Minecraft's CommonComponents (net.minecraft.network.chat), with the 1.20.1 SRG names the Forge
// classes call (f_130655_ GUI_DONE, f_130656_ GUI_CANCEL, m_130663_ optionStatus).
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
    public static final Component f_130655_ = GUI_DONE;
    public static final Component f_130656_ = GUI_CANCEL;

    private CommonComponents() {
    }

    public static MutableComponent optionStatus(Component option, boolean value) {
        return Component.translatable("options.generic_value", option, Component.translatable(value ? "options.on" : "options.off"));
    }

    public static MutableComponent m_130663_(Component option, boolean value) {
        return optionStatus(option, value);
    }
}
