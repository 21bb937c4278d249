/*
 * Runtime-retained type annotation giving an activity its layout resource id and toolbar title
 * resource id, both defaulting to -1.
 */
package com.lordavo.financial.online.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityFragmentInject {
    public int contentViewId() default -1; //定义UI资源id

    public int toolbarTitle() default -1;//定义toolbar显示的标题
}
