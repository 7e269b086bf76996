/*
 * Stand-in for the Airship channel of this app install (see UAirship in the folder above): its id
 * is fixed for this device and app, and its tag groups are kept in memory.
 */
package com.urbanairship.channel;

import android.content.Context;
import android.provider.Settings;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AirshipChannel {

    private final String id;
    private final Map<String, Set<String>> tagGroups = TagGroupsEditor.newTagGroups();

    public AirshipChannel(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        id = UUID.nameUUIDFromBytes((context.getPackageName() + "|" + device).getBytes()).toString();
    }

    public String getId() {
        return id;
    }

    public TagGroupsEditor editTagGroups() {
        return new TagGroupsEditor(tagGroups);
    }

    public Map<String, Set<String>> getTagGroups() {
        return tagGroups;
    }
}
