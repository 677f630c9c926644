/*
 * Step sequence that sends the fragment's starAnimator six messages, one per index, with a fixed
 * pause before each.
 */
package com.zenlanor.cma.clauncher.theme;

import android.os.Bundle;
import android.os.Message;

/**
 * Fills the five stars one by one, then shows the second notice text (indexes 1 to 6).
 */
final class HandTask implements Runnable {

    static final long PAUSE_MILLIS = 200;

    final PreviewFragment fragment;

    HandTask(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        for (int index = 1; index <= 6; index++) {
            try {
                // Sleeps before each send, so index 1 arrives after about 200 ms and index 6 after
                // about 1.2 s. An interrupt ends the sequence without sending the rest.
                Thread.sleep(PAUSE_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            Message message = fragment.starAnimator.obtainMessage();
            Bundle data = new Bundle();
            data.putInt("index", index);
            // The index travels in the message's data bundle under the key "index".
            message.setData(data);
            fragment.starAnimator.sendMessage(message);
        }
    }
}
