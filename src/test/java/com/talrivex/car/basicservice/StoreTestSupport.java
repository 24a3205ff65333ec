package com.talrivex.car.basicservice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The stores part's test helpers: the answers the event bus delivers, the texts a view shows. */
final class StoreTestSupport {

    private StoreTestSupport() {
    }

    /** Counts what the event bus delivers to the screens' thread, by type, from its registration on. */
    public static class Delivered {
        private final List<Object> events = new ArrayList<Object>();

        Delivered() {
            EventBus.getDefault().register(this);
        }

        public void onEventMainThread(Object event) {
            events.add(event);
        }

        int count(Class<?> type) {
            int n = 0;
            for (Object e : events) {
                n += type.isInstance(e) ? 1 : 0;
            }
            return n;
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Every text shown under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
