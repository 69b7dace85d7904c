/*
 * Declares one custom permission name as a string constant for code to reference.
 */
package com.tortalia.shafamoviedx;

public final class Manifest {

    public static final class permission {
        public static final String shafamoviedx = "getui.permission.GetuiService.com.tortalia.shafamoviedx";
    }
}
