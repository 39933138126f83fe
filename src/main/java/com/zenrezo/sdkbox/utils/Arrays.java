package com.zenrezo.sdkbox.utils;

public class Arrays {

    /**
     * Returns false for a null or empty array. Otherwise it scans linearly with each element's
     * equals(), skipping null elements, so a null o never matches.
     */
    public static boolean contain(Object[] aArray, Object o) {
        if (aArray == null || aArray.length == 0) return false;
        for (Object itor : aArray) {
            if (itor != null && itor.equals(o)) return true;
        }
        return false;
    }
}
