/*
 * Rewrites the text returned by two class_1657 methods, passing it through
 * BralerenTiers.appendTierToText when ModConfig enables both the mod and its overlay.
 */
package com.braleren.mod.mixin.client;

import com.braleren.mod.BralerenTiers;
import com.braleren.mod.config.ModConfig;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1657.class)
public abstract class PlayerNameTagMixin
{
	@ModifyReturnValue(method = "method_5476()Lnet/minecraft/class_2561;", at = @At("RETURN"))
	private class_2561 appendTierToDisplayName(class_2561 original)
	{
		// Both flags are read on every call, so toggling either one takes effect on the next call.
		if (!ModConfig.isModEnabled() || !ModConfig.isOverlayEnabled()) return original;
		class_1657 self = (class_1657)(Object) this;
		// The name comes from method_7334's getName rather than from the returned text.
		return BralerenTiers.appendTierToText(self.method_5667(), self.method_7334().getName(), original);
	}

	@ModifyReturnValue(method = "method_5477()Lnet/minecraft/class_2561;", at = @At("RETURN"))
	private class_2561 appendTierToName(class_2561 original)
	{
		if (!ModConfig.isModEnabled() || !ModConfig.isOverlayEnabled()) return original;
		class_1657 self = (class_1657)(Object) this;
		// Here the name is taken from the original text itself via getString.
		return BralerenTiers.appendTierToText(self.method_5667(), original.getString(), original);
	}
}
