package com.vellenex.configurator.bus;

import k.h.c_2;
import k.h.e_2;
import k.h.f_2;
import k.h_2;

public final class EventBus {

	/**
	 * One subject per bus instance, and every post goes to all of its current subscribers.
	 */
	private final f_2<Object, Object> subject = new e_2<>(c_2.e());

	public h_2<Object> asObservable() {
		return subject;
	}

	public void post(Object object) {
		subject.onNext(object);
	}
}
