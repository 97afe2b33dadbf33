package net.galtarix.negocio;

import android.support.v7.app.AppCompatActivity;

/**
 * Base de las pantallas que siguen abiertas aunque llegue el cierre de sesión.
 */
public class BaseActivity extends AppCompatActivity {
}
