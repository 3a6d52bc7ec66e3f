/*
 * Plain data holder for an ad's reward notify URL and remaining-seconds count.
 */
package com.torrono.sdk.response;

public class Reward {

    public String rewardNotifyUrl;

    public int remainSec;
}
