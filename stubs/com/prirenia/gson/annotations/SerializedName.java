// Stand-in for the ad service client's SerializedName annotation: the JSON key of a bean field,
// read by the real Gson through AdRequestTask.GSON's field-naming hook.
package com.prirenia.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {
	String value();
}
