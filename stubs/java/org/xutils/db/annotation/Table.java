// Stand-in for xUtils 3 org.xutils.db.annotation.Table: the class is stored in the table of this name.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /**
     * Lacks the onCreated element of xUtils.
     */
    String name();
}
