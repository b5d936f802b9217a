// Stand-in for xUtils 3 org.xutils.ViewInjector: fills @ViewInject fields of activities, fragments and holders
// by id. A view that is not found is logged and the field left as it was, as xUtils does.
package org.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ViewInjector {
    static final ViewInjector INSTANCE = new ViewInjector();

    private interface Finder {
        View findViewById(int id);
    }

    private ViewInjector() {
    }

    /** Fields of the activity, looked up in its content. */
    public void inject(Activity activity) {
        // Only @ViewInject is handled here; xUtils also reads @ContentView to call setContentView
        // and binds @Event handlers.
        injectObject(activity, activity::findViewById);
    }

    /** Fields of a fragment or holder, looked up in the given view. */
    public void inject(Object handler, View view) {
        injectObject(handler, view::findViewById);
    }

    private static void injectObject(Object handler, Finder finder) {
        for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                View view = finder.findViewById(inject.value());
                if (view == null) {
                    Log.e("ViewInjector", "Invalid @ViewInject for " + c.getSimpleName() + "." + field.getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e("ViewInjector", "cannot inject " + c.getSimpleName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return c == Object.class || name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}
