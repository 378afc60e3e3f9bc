// Stand-in for AppLovin MAX's reward: the project only passes it on.
package com.applovin.mediation;

public interface MaxReward {
}
