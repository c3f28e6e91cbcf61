/*
 * Runtime field annotation giving the fixed byte count the serializer uses for arrays and narrowed
 * integers.
 */
package zenvilin.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ByteArrayAttribute {
	public int Size() default 0;
}
