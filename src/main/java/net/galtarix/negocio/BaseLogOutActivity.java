package net.galtarix.negocio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base de las pantallas que se cierran cuando llega el cierre de sesión (el reinicio remoto lo
 * envía).
 */
public class BaseLogOutActivity extends AppCompatActivity {

    public static final String ACTION_LOGOUT = "com.ancar.sd4_ancar.LOGOUT";

    private final BroadcastReceiver logOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(logOutReceiver, new IntentFilter(ACTION_LOGOUT));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(logOutReceiver);
        super.onDestroy();
    }
}
