// Stand-in for Realm's @PrimaryKey: the Realm engine is native code for Android devices only; the
// in-memory store here keys each class's objects by the field carrying it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
