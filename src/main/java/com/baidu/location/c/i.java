/*
 * Reads the accelerometer and orientation sensors and turns acceleration magnitude into peak
 * events, each sent to an a callback with a value E and a heading. a() registers the j listener
 * and schedules a k task on a timer every 30 ms after 500 ms; b() unregisters the listener and
 * cancels the timer. The listener writes raw samples into m, n and L and bumps the counters r and
 * s, and g() reads those copies. g() keeps a 31-sample window for a variance-based motion flag and
 * a 6-entry ring for peak detection.
 */
package com.baidu.location.c;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Timer;

public class i {
    Timer a;
    private boolean e;
    int r;
    int s;
    private final long i;
    /**
     * Volatile because both the sensor listener and g() write it; it holds the motion state, 1 or
     * 0.
     */
    volatile int j;
    /**
     * Bit flags OR-ed in by a(int) and cleared only by e().
     */
    private int k;
    private float[] l;
    float[] m;
    double[] n;
    private int o;
    /**
     * Ring of the last o (31) magnitudes; q is the next slot, and the variance is taken each time
     * q wraps.
     */
    private double[] p;
    private int q;
    /**
     * Six-entry ring of magnitudes for peak tests; u is the next slot and stays within 0..5.
     */
    private double[] t;
    private int u;
    /**
     * x is the time of the last peak; w (440 ms) is the minimum gap between peaks and v (1.6) the
     * drop a peak needs.
     */
    private long x;
    private int y;
    private int z;
    private double A;
    private double B;
    private double C;
    /**
     * E is clamped between D (0.5) and F (0.85); G (0.42) scales the magnitude range when E is
     * computed.
     */
    private double D;
    private double E;
    private double F;
    private double G;
    private int H;
    private float I;
    int J;
    int K;
    /**
     * Ring of the last J (20) raw headings, filled at index K; M is true when any of them is above
     * 1e-7.
     */
    double[] L;
    boolean M;
    public SensorEventListener b;
    private double v;
    private int w;
    SensorManager d;
    private int f;
    private Sensor g;
    Sensor h;
    private a c;

    private i(Context context, int f) {
        i = 30L;
        j = 1;
        k = 1;
        l = new float[3];
        m = new float[]{0.0F, 0.0F, 0.0F};
        n = new double[]{0.0, 0.0, 0.0};
        o = 31;
        p = new double[o];
        q = 0;
        t = new double[6];
        u = 0;
        x = 0L;
        y = 0;
        z = 0;
        A = 0.0;
        B = 0.0;
        C = 100.0;
        D = 0.5;
        E = D;
        F = 0.85;
        G = 0.42;
        H = -1;
        I = 0.0F;
        J = 20;
        K = 0;
        L = new double[J];
        M = false;
        b = new j(this);
        v = 1.6;
        w = 440;
        try {
            d = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            this.f = f;
            g = d.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            h = d.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        } catch (Exception e) {}
    }

    /**
     * Rate 1 is SensorManager.SENSOR_DELAY_GAME, used for both sensor registrations.
     */
    public i(Context context, a c) {
        this(context, 1);
        this.c = c;
    }

    // Interpolates between two angles in degrees along the shorter arc
    private double a(double from, double to, double ratio) {
        double delta = to - from;
        if (delta < -180.0) {
            delta += 360.0;
        } else if (delta > 180.0) {
            delta -= 360.0;
        }
        // Example: from 350, to 10, ratio 0.7 gives delta -340, then 20, result 364, which is not
        // wrapped back into 0..360.
        return delta * ratio + from;
    }

    /**
     * Static bridge so the j listener can reach the private interpolation.
     */
    static double interpolateAngle(i tracker, double from, double to, double ratio) {
        return tracker.a(from, to, ratio);
    }

    // Sample variance of the values
    private double a(double[] values) {
        int index = 0;
        double sumSquares = 0.0;
        int length = values.length;
        double sum = 0.0;
        for (int sumIndex = 0; sumIndex < length; sumIndex++) {
            sum += values[sumIndex];
        }
        double mean = sum / length;
        for (; index < length; index++) {
            sumSquares += (values[index] - mean) * (values[index] - mean);
        }
        // With p's 31 entries the divisor is 30; a one-element array would divide by zero.
        return sumSquares / (length - 1);
    }

    private void a(double value) {
        t[u % 6] = value;
        u++;
        u %= 6;
    }

    private synchronized void a(int flag) {
        // Flags only accumulate, so a(0) leaves k unchanged and only e() clears it.
        k |= flag;
    }

    // Removes gravity with a low-pass filter and returns the remaining acceleration
    private float[] a(float x, float y, float z) {
        float[] filtered = new float[3];
        // l keeps 80% of its old value each sample, so it tracks the slowly changing part and the
        // result is the sample minus that.
        l[0] = l[0] * 0.8F + 0.19999999F * x;
        l[1] = l[1] * 0.8F + 0.19999999F * y;
        l[2] = l[2] * 0.8F + 0.19999999F * z;
        filtered[0] = x - l[0];
        filtered[1] = y - l[1];
        filtered[2] = z - l[2];
        return filtered;
    }

    static float[] removeGravity(i tracker, float x, float y, float z) {
        return tracker.a(x, y, z);
    }

    private boolean b(double threshold) {
        boolean exceeded = true;
        for (int offset = 1; offset <= 5; offset++) {
            // Compares the newest entry with each of the five before it; adding 12 keeps the index
            // non-negative, e.g. u = 0 and offset 1 gives slot 4 against newest slot 5.
            if (t[(u - 1 - offset + 6 + 6) % 6] - t[(u - 1 + 6) % 6] > threshold) {
                return exceeded;
            }
        }
        exceeded = false;
        return exceeded;
    }

    final boolean f() {
        boolean active = false;
        for (int index = 0; index < J; index++) {
            // Exactly zero or negative headings count as inactive, so twenty such readings give
            // false.
            if (L[index] > 1e-07) {
                active = true;
                break;
            }
        }
        return active;
    }

    final void g() {
        // Nothing runs until the listener has seen 20 accelerometer samples.
        if (r >= 20) {
            long currentTimeMillis = System.currentTimeMillis();
            float[] accel = new float[3];
            // Snapshots are taken because the listener thread replaces m and updates n while this
            // method runs.
            System.arraycopy(m, 0, accel, 0, 3);
            double[] orientation = new double[3];
            System.arraycopy(n, 0, orientation, 0, 3);
            float xySquared = accel[0] * accel[0] + accel[1] * accel[1];
            float accelZ = accel[2];
            double magnitude = Math.sqrt(accel[2] * accelZ + xySquared);
            p[q] = magnitude;
            a(magnitude);
            z++;
            // The else-if means one sample updates either the maximum B or the minimum C, never
            // both.
            if (magnitude > B) {
                B = magnitude;
            } else if (magnitude < C) {
                C = magnitude;
            }
            q++;
            if (q == o) {
                q = 0;
                double variance = a(p);
                // Motion stays 0 only if it was already 0 and the 31-sample variance is under 0.3;
                // otherwise it becomes 1.
                if (j == 0 && variance < 0.3) {
                    a(0);
                    j = 0;
                } else {
                    a(1);
                    j = 1;
                }
            }
            // A peak needs more than 440 ms since the last one and a drop above 1.6 within the
            // ring.
            if (currentTimeMillis - x > w && b(v)) {
                y++;
                x = currentTimeMillis;
                double heading = orientation[0];
                if (z < 40 && z > 0) {
                    // Example: B - C = 16 gives 2 after two square roots, times 0.42 is 0.84,
                    // inside the bounds; B - C = 1 gives 0.42, raised to 0.5.
                    E = Math.sqrt(Math.sqrt(B - C)) * G;
                    if (E > F) {
                        E = F;
                    } else if (E < D) {
                        E = D;
                    }
                } else {
                    E = D;
                }
                double adjustedHeading = heading + I;
                // Wraps the heading into 0..360, e.g. 364 becomes 4.
                if (adjustedHeading > 360.0) {
                    adjustedHeading -= 360.0;
                }
                if (adjustedHeading < 0.0) {
                    adjustedHeading += 360.0;
                }
                // Resets the sample count and the range so the next interval starts from this
                // sample.
                z = 1;
                B = magnitude;
                C = magnitude;
                if (M) {
                    // The callback fires only after nonzero heading data has been seen.
                    c.a(E, adjustedHeading);
                }
            }
        }
    }

    public void a() {
        // The e guard stops double registration; the timer and e are set only when an
        // accelerometer exists.
        if (!this.e) {
            if (g != null) {
                try {
                    d.registerListener(b, g, f);
                } catch (Exception e) {}
                a = new Timer("UpdateData", false);
                k task = new k(this);
                a.schedule(task, 500L, 30L);
                this.e = true;
            }
            if (h != null) {
                try {
                    d.registerListener(b, h, f);
                } catch (Exception e) {}
            }
        }
    }

    public void b() {
        if (this.e) {
            try {
                d.unregisterListener(b);
            } catch (Exception e) {}
            a.cancel();
            a.purge();
            // The timer is set to null so the next a() creates a fresh one, since a cancelled
            // Timer cannot be reused.
            a = null;
            this.e = false;
        }
    }

    public synchronized int c() {
        // Reports 1 until 20 accelerometer samples have arrived, then the accumulated flags.
        return r < 20 ? 1 : k;
    }

    public synchronized int d() {
        // Returns -1 during warm-up, then the peak count.
        return r < 20 ? -1 : y;
    }

    public synchronized void e() {
        k = 0;
    }

    /**
     * Callback given E and the wrapped heading for each peak.
     */
    public interface a {
        void a(double epsilon, double heading);
    }
}
