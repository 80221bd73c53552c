/*
 * An annotation placed on other annotations, carrying a string array that is empty by default and
 * exists only in source.
 */
package sollelin.tattoo.photo.editor.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface ValueList {

    String[] values() default {} ;
}
