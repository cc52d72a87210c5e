// Stand-in for Moonlight's AfterLanguageLoadEvent (the library can't be had here): the loaded
// language's entries, and those added to it.
package net.mehvahdjukaar.moonlight.api.events;

import java.util.LinkedHashMap;
import java.util.Map;

public class AfterLanguageLoadEvent {

    private final Map<String, String> language;
    private final Map<String, String> added = new LinkedHashMap<>();

    public AfterLanguageLoadEvent(Map<String, String> language) {
        this.language = language;
    }

    public String getEntry(String key) {
        return language.get(key);
    }

    public void addEntry(String key, String value) {
        added.put(key, value);
    }

    public Map<String, String> getAddedEntries() {
        return added;
    }
}
