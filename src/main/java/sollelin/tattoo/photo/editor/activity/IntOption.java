/*
 * An annotation kept in class files, with an int level element defaulting to VALUE_TWO; the
 * constants name the values two to five.
 */
package sollelin.tattoo.photo.editor.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface IntOption {
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_FOUR = 4;
    public static final int VALUE_FIVE = 5;

    int level() default (VALUE_TWO) ;
}
