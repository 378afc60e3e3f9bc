// Stand-in for AppLovin MAX's error: the project only passes it on.
package com.applovin.mediation;

public interface MaxError {
}
