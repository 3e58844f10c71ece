/*
 * Stands in for ColumnAnnotation of the in-house db library (not in the first commit), written from
 * its callers here.
 */
package db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a BaseDbBean as a column of its table. The column's SQL type follows the field's
 * Java type (whole numbers and booleans INTEGER, fractions REAL, the rest TEXT).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ColumnAnnotation {

    /**
     * 列名
     */
    String column();

    /**
     * The column's DEFAULT, none when empty.
     */
    String defaultValue() default "";

    /**
     * "unique" makes the column unique, the key that identifies a row; any other text only notes
     * the stored type ("INTEGER", "LONG", "Boolean").
     */
    String info() default "";
}
