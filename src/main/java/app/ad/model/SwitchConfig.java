package app.ad.model;

import java.util.List;

/**
 * Parallel lists: jumps.get(i) is the jump value for ids.get(i), so both must have the same
 * length.
 */
public class SwitchConfig {

    private List<String> ids;
    private List<Number> jumps;

    public SwitchConfig(List<String> ids, List<Number> jumps) {
        this.ids = ids;
        this.jumps = jumps;
    }

    public List<String> getIds() {
        return ids;
    }

    public List<Number> getJumps() {
        return jumps;
    }
}
