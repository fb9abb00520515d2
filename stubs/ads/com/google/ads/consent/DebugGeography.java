// Stand-in for the consent SDK's DebugGeography: the geography that a test device claims.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA
}
