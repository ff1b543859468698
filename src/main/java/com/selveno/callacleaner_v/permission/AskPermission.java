/*
 * Method annotation naming a permission, kept at runtime so that reflection can read it.
 */
package com.selveno.callacleaner_v.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AskPermission {
    public String permission() default "";
}
