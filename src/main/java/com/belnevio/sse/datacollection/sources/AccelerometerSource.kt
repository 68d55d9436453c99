/*
 * Answers two queries from one live sensor sample. ACC_GYRO_DATA gives the raw accelerometer and
 * gyroscope readings as AccelerometerData, while SNAPSHOT reduces the accelerometer reading to a
 * magnitude and a moving flag. readSample registers a listener per sensor, blocks on a latch until
 * the first event or the timeout, then unregisters. Reading both sensors in turn can therefore
 * block the caller for about one second. Any exception is logged through bio and becomes null, and
 * get turns that null into a NullPointerException.
 */
package com.belnevio.sse.datacollection.sources

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.IDataSource
import com.belnevio.sse.datacollection.IDataSourceValues
import com.belnevio.sse.datacollection.snapshots.models.AccelerometerModel
import com.belnevio.sse.datacollection.sources.values.AccelerometerValues
import com.belnevio.sse.ext.bio
import com.belnevio.sse.models.AccelerometerData
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Reads one sample of the accelerometer and the gyroscope (waiting at most half a second for each).
 */
object AccelerometerSource : IDataSource {
    private const val WAIT_MILLIS = 500L
    /**
     * This is the allowed distance, in m/s², between the measured magnitude and standard gravity
     * before the device counts as moving.
     */
    private const val MOVING_THRESHOLD = 0.5

    override fun <T> get(dataSourceValue: IDataSourceValues): T = getOrNull<T>(dataSourceValue)!!

    @Suppress("UNCHECKED_CAST")
    override fun <T> getOrNull(dataSourceValue: IDataSourceValues): T? = try {
        when (dataSourceValue) {
            AccelerometerValues.ACC_GYRO_DATA -> readSample()
            // Example: with x=0, y=0 and z=9.9, total is 9.9, and |9.9 − 9.80665| ≈ 0.09, which is
            // not above 0.5, so moving is "false". A null x yields null; a null y or z counts as
            // 0.
            AccelerometerValues.SNAPSHOT -> readSample()?.let { sample ->
                val x = sample.accelerometerX ?: return@let null
                val y = sample.accelerometerY ?: 0.0
                val z = sample.accelerometerZ ?: 0.0
                val total = sqrt(x * x + y * y + z * z)
                AccelerometerModel(total.toString(), (abs(total - SensorManager.GRAVITY_EARTH) > MOVING_THRESHOLD).toString())
            }
            else -> null
        } as T?
    } catch (e: Exception) {
        e.bio()
        null
    }

    private fun readSample(): AccelerometerData? {
        val manager = MMECore.instance.appContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return null
        val acc = read(manager, Sensor.TYPE_ACCELEROMETER) ?: return null
        // The gyroscope is optional. Without one, the sample keeps null gyro fields but still
        // carries the accelerometer values.
        val gyro = read(manager, Sensor.TYPE_GYROSCOPE)
        return AccelerometerData(
            acc[0].toDouble(), acc[1].toDouble(), acc[2].toDouble(),
            gyro?.get(0)?.toDouble(), gyro?.get(1)?.toDouble(), gyro?.get(2)?.toDouble()
        )
    }

    private fun read(manager: SensorManager, type: Int): FloatArray? {
        val sensor = manager.getDefaultSensor(type) ?: return null
        val latch = CountDownLatch(1)
        // This is set from the sensor callback and returned after the latch opens or the wait
        // times out. It stays null if no event arrived within WAIT_MILLIS.
        var values: FloatArray? = null
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // The event's array is copied because the framework may reuse it for later events.
                values = event.values.copyOf()
                latch.countDown()
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST)
        try {
            latch.await(WAIT_MILLIS, TimeUnit.MILLISECONDS)
        } finally {
            // Unregistering in finally removes the listener even when await is interrupted, so no
            // listener outlives the call.
            manager.unregisterListener(listener)
        }
        return values
    }
}
