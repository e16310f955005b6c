// Stand-in for the Crashlytics kit (crash reports, not served here): it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
