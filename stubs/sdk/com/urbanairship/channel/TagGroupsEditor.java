/*
 * Stand-in for Airship's tag group editor (see UAirship in the folder above): the edits are
 * applied together, in order, to the owner's tag groups.
 */
package com.urbanairship.channel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagGroupsEditor {

    private final Map<String, Set<String>> tagGroups;
    private final List<Object[]> edits = new ArrayList<>();

    public TagGroupsEditor(Map<String, Set<String>> tagGroups) {
        this.tagGroups = tagGroups;
    }

    public TagGroupsEditor addTag(String group, String tag) {
        edits.add(new Object[] {true, group, tag});
        return this;
    }

    public TagGroupsEditor addTags(String group, Set<String> tags) {
        for (String tag : tags) {
            addTag(group, tag);
        }
        return this;
    }

    public TagGroupsEditor removeTag(String group, String tag) {
        edits.add(new Object[] {false, group, tag});
        return this;
    }

    /**
     * Changes only the map passed in, in memory; Airship's editor sends the queued changes to its
     * servers instead.
     */
    public void apply() {
        synchronized (tagGroups) {
            for (Object[] edit : edits) {
                String group = (String) edit[1];
                Set<String> tags = tagGroups.get(group);
                if (tags == null) {
                    tags = new HashSet<>();
                    tagGroups.put(group, tags);
                }
                if ((Boolean) edit[0]) {
                    tags.add((String) edit[2]);
                } else {
                    tags.remove(edit[2]);
                }
            }
            edits.clear();
        }
    }

    public static Map<String, Set<String>> newTagGroups() {
        return new LinkedHashMap<>();
    }
}
