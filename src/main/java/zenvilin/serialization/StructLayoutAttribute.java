package zenvilin.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Адаптер массивов bytes
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface StructLayoutAttribute {
    /**
     * Размер массива
     */
    int Size() default 0;

    /**
     * Кодировка (CodePage)
     */
    int CodePage() default 0;

    /**
     * Порядок байтов
     */
    boolean IsLittleEndian() default false;
}
