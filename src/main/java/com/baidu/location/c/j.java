/*
 * Feeds sensor events into its i instance: accelerometer samples replace i.m and, after gravity
 * filtering, switch the motion state j, while orientation samples fill the L ring and update the
 * smoothed heading in n.
 */
package com.baidu.location.c;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class j implements SensorEventListener {
    final i a;

    j(i tracker) {
        a = tracker;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                {
                    // The values are cloned because the framework may reuse the event's array.
                    float[] values = event.values.clone();
                    a.m = values.clone();
                    float[] filtered = i.removeGravity(a, values[0], values[1], values[2]);
                    // r counts every accelerometer event; the first 19 never change the motion
                    // state.
                    if (++a.r >= 20) {
                        float xySquared = filtered[0] * filtered[0] + filtered[1] * filtered[1];
                        float filteredZ = filtered[2];
                        double magnitudeSquared = filtered[2] * filteredZ + xySquared;
                        if (a.j == 0) {
                            // Squared magnitude above 4.0 (magnitude 2) moves state 0 to 1, and
                            // below about 0.01 (magnitude 0.1) moves state 1 to 0; the break keeps
                            // a sample that has just switched to 1 from being tested again.
                            if (magnitudeSquared > 4.0) {
                                a.j = 1;
                            }
                            break;
                        }
                        if (magnitudeSquared < 0.009999999776482582) {
                            a.j = 0;
                        }
                    }
                    break;
                }
            case Sensor.TYPE_ORIENTATION:
                {
                    float[] values = event.values.clone();
                    a.L[a.K] = values[0];
                    a.K++;
                    if (a.K == a.J) {
                        // K wraps at J, so L always holds the latest 20 headings.
                        a.K = 0;
                    }
                    if (++a.s >= 20) {
                        // From the 20th event on, the orientation listener is dropped if all
                        // buffered headings are zero or negative.
                        a.M = a.f();
                        if (!a.M) {
                            a.d.unregisterListener(a.b, a.h);
                        }
                        // The heading moves 70% toward the new value along the shorter arc; pitch
                        // and roll are copied unsmoothed.
                        a.n[0] = i.interpolateAngle(a, a.n[0], values[0], 0.7);
                        a.n[1] = values[1];
                        a.n[2] = values[2];
                    }
                    break;
                }
            default:
                break;
        }
    }
}
