/*
 * Relays any posted object only to subscribers present at that moment. The serialized wrapper lets
 * several threads post while delivering one event at a time.
 */
package com.vellenex.configurator.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class EventBus {

	private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

	public Observable<Object> asObservable() {
		return subject;
	}

	public void post(Object object) {
		subject.onNext(object);
	}
}
