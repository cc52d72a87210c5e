/*
 * Immutable record pairing a source slab and its id with the generated vertical slab and its id.
 */
package com.soldelio.verticalslabs;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.SlabBlock;

public record RegisteredSlab(ResourceLocation parentId, SlabBlock parent, ResourceLocation newId, VerticalSlabBlock verticalSlab) {}
