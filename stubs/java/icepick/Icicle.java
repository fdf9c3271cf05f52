// Small replacement for the Icepick library (not served here): marks a field that
// Icepick.saveInstanceState and Icepick.restoreInstanceState keep across recreation.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Icicle {
}
