/*
 * Stand-in for the CircularReveal library's io.codetail.animation (not served here), used below
 * API 21: a platform ValueAnimator runs the radius from start to end, and the view is scaled from
 * the centre of the circle in step with it (radius / largest radius), so it opens from that point
 * and closes back into it.
 */
package io.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class SupportAnimator {

    public interface AnimatorListener {
        void onAnimationStart();
        void onAnimationEnd();
        void onAnimationCancel();
        void onAnimationRepeat();
    }

    private final View vista;
    private final int centroX;
    private final int centroY;
    private final float radioInicial;
    private final float radioFinal;
    private final ValueAnimator animador;
    private Interpolator interpolador;
    private long duracion = 300;

    SupportAnimator(final View vista, int centroX, int centroY, float radioInicial, float radioFinal) {
        this.vista = vista;
        this.centroX = centroX;
        this.centroY = centroY;
        this.radioInicial = radioInicial;
        this.radioFinal = radioFinal;
        final float radioMaximo = Math.max(radioInicial, radioFinal);
        animador = ValueAnimator.ofFloat(radioInicial, radioFinal);
        animador.setDuration(duracion);
        animador.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float escala = radioMaximo == 0 ? 1 : (Float) animation.getAnimatedValue() / radioMaximo;
                vista.setScaleX(escala);
                vista.setScaleY(escala);
            }
        });
    }

    public void setInterpolator(Interpolator interpolador) {
        this.interpolador = interpolador;
        animador.setInterpolator(interpolador);
    }

    public void setDuration(int duracion) {
        this.duracion = duracion;
        animador.setDuration(duracion);
    }

    /** The same circle run backwards, with the same interpolator and duration. */
    public SupportAnimator reverse() {
        SupportAnimator inverso = new SupportAnimator(vista, centroX, centroY, radioFinal, radioInicial);
        if (interpolador != null) inverso.setInterpolator(interpolador);
        inverso.setDuration((int) duracion);
        return inverso;
    }

    public void addListener(final AnimatorListener listener) {
        animador.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat();
            }
        });
    }

    public void start() {
        vista.setPivotX(centroX);
        vista.setPivotY(centroY);
        animador.start();
    }
}
