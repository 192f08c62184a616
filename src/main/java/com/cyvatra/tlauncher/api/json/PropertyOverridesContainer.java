/*
 * Base for objects that carry a PropertyOverrides set, with the subclass supplying the
 * PropertyTable that maps property names to offsets and types. Each setter ends in
 * PropertyOverrides.addOverride, given either an explicit offset and type or a name looked up in
 * the table.
 */
package com.cyvatra.tlauncher.api.json;

import org.json.JSONObject;

abstract public class PropertyOverridesContainer {

    public final PropertyOverrides properties = new PropertyOverrides();

    public abstract PropertyTable getPropertyTable();

    public void addProperties(JSONObject json) {
        getPropertyTable().resolveJson(properties, json);
    }

    public void setProperty(int offset, PropertyType type, Object value) {
        setProperty(offset, type, value, PropertyOverrideAction.OVERRIDE);
    }

    public void setProperty(int offset, PropertyType type, Object value, PropertyOverrideAction action) {
        properties.addOverride(offset, type, value, action);
    }

    public void setProperty(int offset, String type, Object value) {
        setProperty(offset, type, value, "override");
    }

    /**
     * Type and action names are resolved case-insensitively. If both fail, the message names the
     * type, since it is checked first.
     */
    public void setProperty(int offset, String type, Object value, String action) {
        PropertyType rType = PropertyType.getByName(type);
        PropertyOverrideAction rAction = PropertyOverrideAction.getByName(action);
        if (rType != null && rAction != null) {
            setProperty(offset, rType, value, rAction);
        } else {
            if (rType == null) {
                throw new IllegalArgumentException("invalid property type: " + type);
            } else {
                throw new IllegalArgumentException("invalid override action type: " + action);
            }
        }
    }

    /**
     * A name missing from the table adds nothing and raises no error.
     */
    public void setProperty(String name, Object value) {
        properties.addOverride(getPropertyTable(), name, value);
    }

}
