/* Stand-in for com.tonyodev.fetch2.FetchConfiguration (not served here); see Fetch. */
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {
    public static class Builder {
        public Builder(Context context) { }

        public FetchConfiguration build() {
            return new FetchConfiguration();
        }
    }
}
