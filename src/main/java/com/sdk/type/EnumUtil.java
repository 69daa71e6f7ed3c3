package com.sdk.type;

public class EnumUtil {

    /**
     * The Resource whose value is type, or null for a value no Resource has.
     */
    public static Resource getResourceTypeEnumByType(int type) {
        for (Resource resource : Resource.values()) {
            if (resource.getValue() == type) {
                return resource;
            }
        }
        return null;
    }
}
