// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): the target of PlayerNameTagMixin, never run here.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public abstract class class_1657 {
    public abstract UUID method_5667();

    public abstract GameProfile method_7334();
}
