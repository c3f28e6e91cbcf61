package zenvilin.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Порядок следование полей в сериализованном массиве.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface OrderAttribute {

	/**
	 * Порядок поля в массиве
	 * 
	 * @return порядок
	 */
	public int O() default 0;
}
