package com.solvefen.adpps.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on the Application class: clazz is the class that holds the app's keys (it implements the
 * settings.models interfaces), logging turns the library's logs on, customSplash picks the splash
 * layout over the preload one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Register {
    Class<?> clazz();

    boolean logging() default true;

    boolean customSplash() default false;
}
