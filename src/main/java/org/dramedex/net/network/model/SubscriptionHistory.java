/*
 * Gson fills two lists from the keys active_subscription and inactive_subscription, and either is
 * null when its key is missing. SubscriptionUtils.checkSession therefore tests the active list for
 * null as well as empty, and it takes the first entry as the current plan.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionHistory {

    @SerializedName("active_subscription")
    @Expose
    private List<ActiveSubscription> activeSubscription;

    @SerializedName("inactive_subscription")
    @Expose
    private List<InactiveSubscription> inactiveSubscription;

    public List<ActiveSubscription> getActiveSubscription() {
        return activeSubscription;
    }

    public List<InactiveSubscription> getInactiveSubscription() {
        return inactiveSubscription;
    }
}
