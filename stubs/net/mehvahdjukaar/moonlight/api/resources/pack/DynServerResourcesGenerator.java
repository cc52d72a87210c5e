// Stand-in for Moonlight's DynServerResourcesGenerator (the library can't be had here): fills a data pack.
package net.mehvahdjukaar.moonlight.api.resources.pack;

public abstract class DynServerResourcesGenerator extends DynResourceGenerator<DynamicDataPack> {

    protected DynServerResourcesGenerator(DynamicDataPack pack) {
        super(pack);
    }
}
