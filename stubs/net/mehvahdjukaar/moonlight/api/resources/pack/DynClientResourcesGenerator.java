// Stand-in for Moonlight's DynClientResourcesGenerator (the library can't be had here): fills a
// texture pack, and adds names once the language is loaded.
package net.mehvahdjukaar.moonlight.api.resources.pack;

import net.mehvahdjukaar.moonlight.api.events.AfterLanguageLoadEvent;

public abstract class DynClientResourcesGenerator extends DynResourceGenerator<DynamicTexturePack> {

    protected DynClientResourcesGenerator(DynamicTexturePack pack) {
        super(pack);
    }

    public abstract void addDynamicTranslations(AfterLanguageLoadEvent event);
}
