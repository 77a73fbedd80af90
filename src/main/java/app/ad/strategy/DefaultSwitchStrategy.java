package app.ad.strategy;

import android.os.Handler;

import ads.AdManager;
import app.ad.model.AdLoadInfo;
import app.ad.model.SwitchConfig;
import app.ads.core.AdSlotParser;
import app.ads.core.Logger;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

/**
 * Rotates through the configured ids in order, and may skip an id at random according to its jump
 * value.
 */
public class DefaultSwitchStrategy implements SwitchStrategy {
    private final ExecutorService executor;
    private final Handler handler;
    protected Random random;
    private List<String> ids;
    private List<Number> jumps;
    private int index = 0;
    private int errorCount = 0;
    private boolean initialized;

    public DefaultSwitchStrategy(SwitchConfig config) {
        setConfig(config);
        random = new Random();
        executor = AdManager.getInstance().getExecutor();
        handler = AdManager.getInstance().getHandler();
    }

    /**
     * On the async path the index has already advanced in pickNext; the id is handed over here, on
     * the handler thread.
     */
    private void deliver(SwitchCallback callback, String id) {
        callback.onResult(AdSlotParser.parseSlotKey(id));
    }

    private void dispatch(boolean retry, SwitchCallback callback) {
        pickNext(true, retry, callback);
    }

    private synchronized AdLoadInfo pickNext(boolean isAsync, boolean error, SwitchCallback callback) {

        // With no ids, the async path still posts null, so the callback always fires.
        if (!hasIds()) {
            if (isAsync)
                handler.post(() -> callback.onResult(null));
            return null;
        }

        // Wraps back to the first id after the last one.
        if (index >= ids.size()) {
            index = 0;
        }

        String id = ids.get(index);
        int jump = jumps.get(index).intValue();
        int random = nextRandom();

        // jump is a skip threshold against a draw of 1 to 100. The id is skipped when the draw
        // exceeds jump, so jump 30 skips 70% of the time, and 0 or 100 and above never skips.
        boolean needJump = false;
        if (jump > 0 && jump < random) {
            needJump = true;
        }

        Logger.verbose("switch id = " + id + ", random = " + random + ", jump = " + jump + ", need jump : " + needJump + ", originIds: " + ids.size());

        // A lone id is never skipped. A skip moves on to the next id and draws again, so the
        // number of steps before an id is returned is random.
        if (ids.size() > 1 && needJump) {
            index++;
            if (isAsync) {
                requestAsync(error, callback);
                return null;
            } else {
                return request(error);
            }
        }

        // The async path advances the index here, then hands the id to the handler.
        if (isAsync) {
            index++;
            handler.post(() -> deliver(callback, id));
            return null;
        }

        index++;
        return AdSlotParser.parseSlotKey(id);
    }

    @Override
    public synchronized void reset() {
        // Before any config has been set, reset does nothing.
        if (!initialized) {
            return;
        }
        index = 0;
        errorCount = 0;
    }

    @Override
    public void requestAsync(boolean error, SwitchCallback callback) {
        executor.execute(() -> dispatch(error, callback));
    }

    @Override
    public AdLoadInfo request(boolean error) {
        return pickNext(false, error, null);
    }

    @Override
    public boolean shouldRetry() {
        // Counts one failure and allows retries while failures are fewer than the ids. With 3 ids,
        // the first two calls return true and the third returns false.
        errorCount++;
        boolean result = errorCount < getIdCount();
        Logger.warn("switch id error count = " + errorCount + ", total ids count = " + getIdCount());
        return result;
    }

    /**
     * Returns a value from 1 to 100 inclusive; protected so subclasses can override the draw.
     */
    protected int nextRandom() {
        return random.nextInt(100) + 1;
    }

    public int getIdCount() {
        return ids == null ? 0 : ids.size();
    }

    public void setConfig(SwitchConfig config) {
        // A null config is ignored and the previous lists are kept. Otherwise the lists are
        // copied, so later changes to the config's lists have no effect here. The index is not
        // reset.
        if (config == null) return;
        this.ids = new LinkedList<>();
        this.jumps = new LinkedList<>();
        ids.addAll(0, config.getIds());
        jumps.addAll(0, config.getJumps());
        initialized = true;
    }

    public boolean hasIds() {
        return ids != null && !ids.isEmpty();
    }
}
