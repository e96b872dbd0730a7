/*
 * Wraps the Sentry static API in one instance that callers reach through app injection. It offers
 * event capture with extras, exception and message capture, breadcrumbs, a card tag on the current
 * scope, and SDK setup.
 */
package com.seldera.service;

import android.content.Context;
import android.text.TextUtils;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;
import io.sentry.protocol.Message;

import java.util.Map;

public class SentryProxy {

    /**
     * Passes a null logger, so the event's logger stays unset.
     */
    public void captureEvent(String messageStr, Map<String, Object> extras) {
        captureEvent(messageStr, extras, null);
    }

    public void captureEvent(String messageStr, Map<String, Object> extras, String logger) {
        SentryEvent event = new SentryEvent();
        Message message = new Message();
        message.setMessage(messageStr);
        event.setMessage(message);
        // Every event built here is sent at INFO level, including the error reports from the
        // wallet module.
        event.setLevel(SentryLevel.INFO);

        if (logger != null) {
            event.setLogger(logger);
        }

        // The extras map must not be null. Each entry becomes one event extra, and an empty map
        // sends the event with none.
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            event.setExtra(entry.getKey(), entry.getValue());
        }

        Sentry.captureEvent(event);
    }

    public void captureException(Throwable throwable) {
        Sentry.captureException(throwable);
    }

    public void addBreadcrumb(String message) {
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setMessage(message);
        Sentry.addBreadcrumb(breadcrumb);
    }

    public void captureMessage(String message) {
        Sentry.captureMessage(message);
    }

    public void setCardId(String cardId) {
        // The tag goes on the current scope, so it applies to events captured after this call.
        Sentry.configureScope(scope -> scope.setTag("card_id", cardId));
    }

    public void init(Context context, String cardName, OnInitializedListener onInitializedListener) {
        SentryAndroid.init(context, options -> {
            options.setEnvironment("production");
            options.setDebug(false);
            options.setTag("logger", "native");

            // The "card_id" tag is set only when a card name is given; setCardId can add it later.
            if(!TextUtils.isEmpty(cardName)){
                options.setTag("card_id", cardName);
            }


            // The listener is called from inside the options callback, not after
            // SentryAndroid.init returns.
            if(onInitializedListener != null){
                onInitializedListener.onInitialized();
            }
        });
    }

    public interface OnInitializedListener {
        void onInitialized();
    }
}
