/*
 * An element-free marker for methods, fields and parameters that the compiler discards, so it
 * exists only in source.
 */
package sollelin.tattoo.photo.editor.activity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface MemberMarker {
}
