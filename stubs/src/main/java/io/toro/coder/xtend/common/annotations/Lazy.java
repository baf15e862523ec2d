package io.toro.coder.xtend.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the host IDE's Xtend @Lazy active annotation (the generated code is already in place). */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Lazy {
}
