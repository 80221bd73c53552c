/*
 * An element-free marker for methods, constructors and types, kept in class files but not visible
 * to reflection at runtime.
 */
package sollelin.tattoo.photo.editor.activity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface CodeMarker {
}
