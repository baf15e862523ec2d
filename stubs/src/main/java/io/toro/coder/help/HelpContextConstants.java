package io.toro.coder.help;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the host IDE's marker of a class holding help context ids of one plug-in. */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface HelpContextConstants {
    String pluginId();
}
