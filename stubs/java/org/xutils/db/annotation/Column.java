// Stand-in for xUtils 3 org.xutils.db.annotation.Column: the field is stored in the column of this name.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    /** Extra column constraint text, e.g. "NOT NULL". */
    String property() default "";

    /** The primary key. */
    boolean isId() default false;

    /** With isId on an int or long field: the database assigns the key. */
    boolean autoGen() default true;
}
