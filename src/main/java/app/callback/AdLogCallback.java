/*
 * Common root, so loaders can forward vendor log entries the same way for every ad type.
 */
package app.callback;

import app.ad.model.LogEntry;

/**
 * Base of every ad callback: each one receives the vendor's log entries.
 */
public interface AdLogCallback {
    void printLog(LogEntry log);
}
