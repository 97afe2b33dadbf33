/*
 * Stand-in for Google Play services' GoogleApiClient (not served here): a plain stand-in. It
 * keeps the APIs it was built with and whether it is connected; no service stands behind it.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final List<Object> apis;
    private boolean conectado;

    private GoogleApiClient(List<Object> apis) {
        this.apis = apis;
    }

    public void connect() {
        conectado = true;
    }

    public void disconnect() {
        conectado = false;
    }

    public static final class Builder {
        private final List<Object> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
