package zenvilin.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * String UTF8 адаптер строк, размером которых определяется значением свойства указанного класса
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Utf8StringByPropertyAttribute {
    /**
     * Маркер неинициализированой строки
     */
    byte UnInitMarker() default 0;

    /**
     * Кодировка (CodePage)
     */
    int CodePage() default 0;

    /**
     * Поле линка
     */
    String Field() default "";
}
