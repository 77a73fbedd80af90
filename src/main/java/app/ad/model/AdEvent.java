package app.ad.model;

/**
 * Each constant carries the event name returned by getEventName, e.g. SHOW_SUCCESS gives
 * "showadsuc".
 */
public enum AdEvent {
    SHOW_SUCCESS("showadsuc"), SHOW_FAIL("showadfail"), CLICK_AD("clickad");

    String eventName;

    AdEvent(String eventName) {
        this.eventName = eventName;
    }


    public String getEventName() {
        return eventName;
    }
}
