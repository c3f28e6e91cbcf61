package zenvilin.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * byte[] адаптер строк, размером которых определяется значением свойства указанного класса
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ByteArrayByPropertyAttribute {
    /**
     * Добавка
     */
    int Delta() default 0;

    /**
     * Поле линка
     */
    String Field() default "";

    /**
     * Заданный размер (если линк не задан)
     */
    int Size() default 0;
}
