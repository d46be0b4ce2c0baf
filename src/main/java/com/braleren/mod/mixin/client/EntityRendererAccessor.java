/*
 * Mixin accessor that lets callers read class_897's field_4676 by casting an instance to this
 * interface.
 */
package com.braleren.mod.mixin.client;

import net.minecraft.class_897;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_897.class)
public interface EntityRendererAccessor {
   @Accessor("field_4676")
   class_898 getDispatcher();
}
