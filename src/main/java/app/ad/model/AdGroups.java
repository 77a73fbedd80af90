package app.ad.model;

/**
 * Seven switch configurations, fixed at construction. Each getter returns the instance passed in
 * the matching constructor slot, so it may be null if null was passed.
 */
public class AdGroups {

    private final SwitchConfig first;
    private final SwitchConfig second;
    private final SwitchConfig third;
    private final SwitchConfig fourth;
    private final SwitchConfig fifth;
    private final SwitchConfig sixth;
    private final SwitchConfig seventh;

    /**
     * Argument order matters: the n-th argument is what the n-th ordinal getter returns.
     */
    public AdGroups(SwitchConfig first, SwitchConfig second, SwitchConfig third, SwitchConfig fourth, SwitchConfig fifth, SwitchConfig sixth,
                    SwitchConfig seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    public SwitchConfig getSecond() {
        return second;
    }

    public SwitchConfig getFourth() {
        return fourth;
    }

    public SwitchConfig getSixth() {
        return sixth;
    }

    public SwitchConfig getFifth() {
        return fifth;
    }

    public SwitchConfig getSeventh() {
        return seventh;
    }

    public SwitchConfig getFirst() {
        return first;
    }

    public SwitchConfig getThird() {
        return third;
    }
}
