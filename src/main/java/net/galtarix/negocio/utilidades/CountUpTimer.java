package net.galtarix.negocio.utilidades;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Cronómetro ascendente: cada segundo llama a onTick, en el hilo principal, con los segundos
 * pasados desde start(). Deja de contar al pasar la duración o con cancel(); start() lo vuelve a
 * poner a cero.
 */
public abstract class CountUpTimer {

    private final long duracion;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long inicio;

    private final Runnable tic = new Runnable() {
        @Override
        public void run() {
            long transcurrido = SystemClock.elapsedRealtime() - inicio;
            if (transcurrido > duracion) return;
            onTick((int) (transcurrido / 1000));
            // El siguiente tic cae en el próximo segundo entero desde el inicio
            handler.postDelayed(this, 1000 - transcurrido % 1000);
        }
    };

    public CountUpTimer(long duracion) {
        this.duracion = duracion;
    }

    public abstract void onTick(int second);

    public void start() {
        handler.removeCallbacks(tic);
        inicio = SystemClock.elapsedRealtime();
        handler.post(tic);
    }

    public void cancel() {
        handler.removeCallbacks(tic);
    }
}
