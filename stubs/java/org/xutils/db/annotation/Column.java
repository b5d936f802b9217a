// Stand-in for xUtils 3 org.xutils.db.annotation.Column: the field is stored in the column of this name.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * Lacks the property and autoGen elements of xUtils.
     */
    String name();

    /** The primary key; on an int or long field the database assigns it. */
    boolean isId() default false;
}
