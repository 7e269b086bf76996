/*
 * Stand-in for the Airship contact (see UAirship in the folder above): the named user it is
 * identified as and its tag groups, in memory. Identifying as another user starts new tag groups.
 */
package com.urbanairship.contacts;

import com.urbanairship.channel.TagGroupsEditor;

import java.util.Map;
import java.util.Set;

public class Contact {

    private String namedUserId;
    private Map<String, Set<String>> tagGroups = TagGroupsEditor.newTagGroups();

    public synchronized void identify(String namedUserId) {
        if (!namedUserId.equals(this.namedUserId)) {
            this.namedUserId = namedUserId;
            tagGroups = TagGroupsEditor.newTagGroups();
        }
    }

    public synchronized String getNamedUserId() {
        return namedUserId;
    }

    public synchronized TagGroupsEditor editTagGroups() {
        return new TagGroupsEditor(tagGroups);
    }

    public synchronized Map<String, Set<String>> getTagGroups() {
        return tagGroups;
    }
}
