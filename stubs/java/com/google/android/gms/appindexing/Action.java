/*
 * Stand-in for Google Play services App Indexing (not served here): the screen a user views, as
 * AppIndex.AppIndexApi receives it.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String tipo;
    private final String titulo;
    private final Uri webUrl;
    private final Uri appUri;

    private Action(String tipo, String titulo, Uri webUrl, Uri appUri) {
        this.tipo = tipo;
        this.titulo = titulo;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static Action newAction(String tipo, String titulo, Uri webUrl, Uri appUri) {
        return new Action(tipo, titulo, webUrl, appUri);
    }
}
