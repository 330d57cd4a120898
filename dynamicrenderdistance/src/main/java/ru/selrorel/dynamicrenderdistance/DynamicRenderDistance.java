/*
 * Entry point the mod loader constructs on every side. It points the shared config handling at the
 * game directory's config folder, which loads or creates the file, and then logs that
 * initialization finished.
 */
package ru.selrorel.dynamicrenderdistance;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod(DynamicRenderDistanceCommon.MOD_ID)
public final class DynamicRenderDistance {
	private static final Logger LOGGER = LogUtils.getLogger();

	public DynamicRenderDistance() {
		DynamicRenderDistanceCommon.init(FMLPaths.GAMEDIR.get(), LOGGER);
		LOGGER.info("{} initialized", DynamicRenderDistanceCommon.MOD_NAME);
	}
}
