// Stand-in for Fabric's SDK start (analytics, not served here): it keeps nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Fabric fabric) {
        return fabric;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder kits(Object... kits) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
