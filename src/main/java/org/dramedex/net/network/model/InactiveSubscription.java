/*
 * Carries the same five text values as ActiveSubscription, under the same keys, filled by Gson.
 * The two are separate types with no shared parent, so a renamed server key must be changed in
 * both.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entry of the subscription history, as InactiveSubscriptionAdapter shows it.
 */
public class InactiveSubscription {

    @SerializedName("subscription_id")
    @Expose
    private String subscriptionId;

    @SerializedName("plan_title")
    @Expose
    private String planTitle;

    @SerializedName("payment_timestamp")
    @Expose
    private String paymentTimestamp;

    @SerializedName("start_date")
    @Expose
    private String startDate;

    @SerializedName("expire_date")
    @Expose
    private String expireDate;

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public String getPaymentTimestamp() {
        return paymentTimestamp;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
