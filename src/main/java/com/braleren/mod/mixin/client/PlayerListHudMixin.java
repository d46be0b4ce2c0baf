/*
 * Post-processes the text that class_355's method_1918 returns for a class_640 entry, passing it
 * to BralerenTiers.appendTierToText along with the profile ID and name from method_2966.
 */
package com.braleren.mod.mixin.client;

import com.braleren.mod.BralerenTiers;
import com.braleren.mod.config.ModConfig;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_355.class)
public abstract class PlayerListHudMixin
{
	@ModifyReturnValue(method = "method_1918(Lnet/minecraft/class_640;)Lnet/minecraft/class_2561;", at = @At("RETURN"))
	private @Nullable class_2561 appendTierToName(@Nullable class_2561 original, class_640 entry)
	{
		// Both config switches must be on. A null original is returned unchanged, so
		// appendTierToText never receives null text.
		if (!ModConfig.isModEnabled() || !ModConfig.isTabTiersEnabled() || original == null) return original;

		return BralerenTiers.appendTierToText(entry.method_2966().getId(), entry.method_2966().getName(), original);
	}
}
