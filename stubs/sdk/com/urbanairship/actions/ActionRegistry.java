/*
 * Stand-in for Airship's action registry (see UAirship in the folder above). It starts with the
 * built-in entries that the app configures: deep link ("deep_link_action", "^d") and open
 * Message Center ("open_mc_action", "^mc"); their default actions are set by the app.
 */
package com.urbanairship.actions;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionRegistry {

    public interface Predicate {
        boolean apply(ActionArguments arguments);
    }

    public static class Entry {
        private final List<String> names;
        private Action defaultAction;
        private Predicate predicate;

        Entry(String... names) {
            this.names = Arrays.asList(names);
        }

        public List<String> getNames() {
            return names;
        }

        public synchronized void setDefaultAction(Action action) {
            defaultAction = action;
        }

        public synchronized Action getDefaultAction() {
            return defaultAction;
        }

        public synchronized void setPredicate(Predicate predicate) {
            this.predicate = predicate;
        }

        public synchronized Predicate getPredicate() {
            return predicate;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public ActionRegistry() {
        entries.add(new Entry("deep_link_action", "^d"));
        entries.add(new Entry("open_mc_action", "^mc"));
    }

    public synchronized Entry getEntry(String name) {
        for (Entry entry : entries) {
            if (entry.names.contains(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Runs the action registered under the name, if its predicate accepts the arguments.
     */
    public ActionResult run(String name, Object value, int situation, Bundle metadata) {
        Entry entry = getEntry(name);
        Bundle data = metadata == null ? new Bundle() : metadata;
        data.putString(ActionArguments.REGISTRY_ACTION_NAME_METADATA, name);
        ActionArguments arguments = new ActionArguments(situation, new ActionValue(value), data);
        if (entry == null || entry.getDefaultAction() == null) {
            return ActionResult.newEmptyResult();
        }
        Predicate predicate = entry.getPredicate();
        if ((predicate != null && !predicate.apply(arguments)) || !entry.getDefaultAction().acceptsArguments(arguments)) {
            return ActionResult.newEmptyResult();
        }
        return entry.getDefaultAction().perform(arguments);
    }
}
