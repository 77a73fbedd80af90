/*
 * Turns OpenMediation impression data into an i entry for a slot. With data, the vendor tag is
 * "OM_" plus the ad network name, for example "OM_X" for a network named X. The network unit id
 * goes to l, every impression field is copied under a snake_case key, and the placement id goes to
 * k. When data is null, a fallback entry tagged "OM" with id "default_id" is built instead.
 */
package com.norrovex.starryadom;

import com.openmediation.sdk.ImpressionData;
import com.norrovex.adbase.f.i;
import com.norrovex.adbase.f.j;

public class OMLogEntry {

    public static i newLogEntry(ImpressionData data, j slot) {
        i entry = null;
        if (data != null) {
            entry = i.h(slot, "OM_" + data.getAdNetworkName());
            entry.l(data.getAdNetworkUnitId());
            // getLogEntry returns the entry it was given, so this reassignment keeps the same
            // object.
            entry = getLogEntry(entry, data);
            entry.k(data.getPlacementId());
        } else {
            entry = i.h(slot, "OM");
            entry.l("default_id");
        }
        return entry;
    }

    /**
     * Copies impression fields as key/value pairs: b is used for the two priorities, a for revenue
     * and lifetime value, and c for the rest.
     */
    private static i getLogEntry(i entry, ImpressionData data) {
        entry.c("impression_id", data.getImpressionId());
        entry.c("instance_id", data.getInstanceId());
        entry.c("instance_name", data.getInstanceName());
        entry.b("instance_priority", data.getInstancePriority());
        entry.c("ad_network_name", data.getAdNetworkName());
        entry.c("ad_network_unit_id", data.getAdNetworkUnitId());
        entry.c("mediation_rule_id", data.getMediationRuleId());
        entry.c("mediation_rule_name", data.getMediationRuleName());
        entry.c("mediation_rule_type", data.getMediationRuleType());
        entry.b("mediation_rule_priority", data.getMediationRulePriority());
        entry.c("placement_id", data.getPlacementId());
        entry.c("placement_name", data.getPlacementName());
        entry.c("placement_ad_type", data.getPlacementAdType());
        entry.c("scene_name", data.getSceneName());
        entry.c("currency", data.getCurrency());
        entry.a("revenue", data.getRevenue());
        entry.c("precision", data.getPrecision());
        entry.c("ab_group", data.getAbGroup());
        entry.a("lifetime_value", data.getLifetimeValue());
        return entry;
    }
}
