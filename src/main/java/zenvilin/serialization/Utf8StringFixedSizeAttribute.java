package zenvilin.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * String UTF8 адаптер фиксированой длинны
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Utf8StringFixedSizeAttribute {
    /**
     * Маркер неинициализированой строки
     */
    byte UnInitMarker() default 0;

    /**
     * Кодировка (CodePage)
     */
    int CodePage() default 0;

    /**
     * Размер
     */
    int Size() default 0;
}
