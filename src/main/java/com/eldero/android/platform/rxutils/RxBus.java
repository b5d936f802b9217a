package com.eldero.android.platform.rxutils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * An app-wide event bus on RxJava: {@link #post(Object, Object)} hands a value under a tag to
 * whoever observes that tag through {@link #toObservable(Object, Class)} at that moment.
 */
public class RxBus {

    /**
     * volatile lets the double-checked locking in getInstace publish a fully built bus.
     */
    private static volatile RxBus instance;

    /**
     * Serialized so that post may be called from several threads. A PublishSubject keeps nothing,
     * so values posted before a subscription are not delivered to it.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstace() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object tag, Object value) {
        bus.onNext(new TaggedEvent(tag, value));
    }

    /**
     * The values posted under {@code tag} that are of {@code type}.
     */
    public <T> Observable<T> toObservable(final Object tag, final Class<T> type) {
        // Tags are matched with equals; a value of another type under the same tag is silently
        // dropped.
        return bus.ofType(TaggedEvent.class)
                .filter(event -> tag.equals(event.tag) && type.isInstance(event.value))
                .map(event -> type.cast(event.value));
    }

    private static class TaggedEvent {
        final Object tag;
        final Object value;

        TaggedEvent(Object tag, Object value) {
            this.tag = tag;
            this.value = value;
        }
    }
}
