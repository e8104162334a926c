/*
 * Annotation kept at runtime that gives a method or type a title and a message. AllFunction reads
 * both by reflection, and each one defaults to empty.
 */
package com.learn.modpejs.more;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD, ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface Message {
	String msg() default "";
	String title() default "";
}
