/*
 * Mod entry point whose constructor sets up the shared common state, using the game directory and
 * logger.
 */
package ru.selrorel.dynamicrenderdistance;

import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod(DynamicRenderDistanceCommon.MOD_ID)
public final class ForgeDynamicRenderDistance {
    private static final Logger LOGGER = LogUtils.getLogger();

    public ForgeDynamicRenderDistance() {
        DynamicRenderDistanceCommon.init(FMLPaths.GAMEDIR.get(), LOGGER);
        // The client bootstrap runs only on the client distribution.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ForgeDynamicRenderDistanceClientBootstrap::init);
        LOGGER.info("{} initialized", DynamicRenderDistanceCommon.MOD_NAME);
    }
}
