/*
 * Stand-in for Google Play services App Indexing (not served here): a plain stand-in. The real
 * service tells Google which screen the user views; here there is nowhere to report it, so start
 * and end only accept the action.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    /** What GoogleApiClient.Builder.addApi receives to connect to App Indexing. */
    public static final Object API = "AppIndex.API";

    public static final class AppIndexApi {

        public static void start(GoogleApiClient client, Action action) {
        }

        public static void end(GoogleApiClient client, Action action) {
        }
    }
}
