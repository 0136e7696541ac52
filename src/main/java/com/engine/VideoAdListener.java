/*
 * Reports whether a rewarded video played through, as a single boolean.
 */
package com.engine;

/**
 * Receives the result of a rewarded video: true when it played through.
 */
public interface VideoAdListener {
    void onVideoAdCompleted(boolean completed);
}
