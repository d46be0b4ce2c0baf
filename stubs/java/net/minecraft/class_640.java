// Stand-in for Minecraft's PlayerListEntry (intermediary class_640): a tab list entry and its profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_640 {
    /**
     * Abstract here, whereas Minecraft implements it to return the entry's profile.
     */
    public abstract GameProfile method_2966();
}
