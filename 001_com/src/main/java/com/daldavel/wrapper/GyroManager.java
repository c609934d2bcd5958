package com.daldavel.wrapper;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class GyroManager implements SensorEventListener {

	// shared instance
	private static GyroManager gyroManager = new GyroManager();

	// accelerometer x, y, z, shared with the engine through nativeInit
	private static float[] gyro = new float[3];

	public static GyroManager getInstance() {
		return gyroManager;
	}

	public static float[] getGyro() {
		return gyro;
	}

	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			gyro[0] = event.values[0];
			gyro[1] = event.values[1];
			gyro[2] = event.values[2];
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
