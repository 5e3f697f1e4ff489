/*
 * Declares the mod's common entrypoint, whose initialization hook does nothing.
 */
package org.norvirel.criticalhithelper;

import net.fabricmc.api.ModInitializer;

public class Criticalhithelper implements ModInitializer {

	@Override
	public void onInitialize() {

	}
}
