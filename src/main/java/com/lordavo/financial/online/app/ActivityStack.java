/*
 * Keeps a static stack of open activities so they can all be closed together; init must run before
 * push, remove or finishAll, because the stack is only created there.
 */
package com.lordavo.financial.online.app;

import android.content.Context;

import com.lordavo.financial.online.base.BaseActivity;

import java.util.Iterator;
import java.util.Stack;

/*
 * 本地Activity管理类
 */
public class ActivityStack {
    private static Stack<BaseActivity> activities;

    public static void init(Context context) {
        // The context argument is not used; each call replaces the stack with a new, empty one.
        activities = new Stack();
    }

    public static void push(BaseActivity activity) {
        activities.add(activity);
    }

    public static void remove(BaseActivity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public static void finishAll() {
        // Calls finish only on activities not already finishing.
        Iterator<BaseActivity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            BaseActivity activity = iterator.next();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The stack is emptied here even though each finished BaseActivity also calls remove from
        // its own onDestroy later.
        activities.clear();
    }
}
